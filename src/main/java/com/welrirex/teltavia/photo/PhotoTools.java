/*
 * Captures or picks photos, downsamples each so its longer side is at most mImageSize, applies its
 * stored rotation and saves it as a JPEG in the app's external img directory. It also saves a
 * square thumbnail beside each image and reports both paths to a listener. The launch methods
 * first ensure permission and the directory, which also fixes imgPath. Camera and single gallery
 * requests go through PhotoViewActivity, whose results return through the static onActivityResult.
 * Multi-selection uses MultiImageSelector and is processed on a worker thread that reports through
 * handler. All state is static, so every instance shares one listener, directory, size settings
 * and current image name, and imgGen.moveNext must run after each saved image so the next one gets
 * a fresh name.
 */
package com.welrirex.teltavia.photo;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPermissionManager;
import com.welrirex.teltavia.util.ViewUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

public class PhotoTools {
    /**
     * Request code handed to MultiImageSelector; results carrying it must be forwarded to
     * onActivityResult by the activity that started the selector.
     */
    private static final int REQUEST_IMAGE = 19;  //选择图片标识码


    //比较有用的配置
    private static String imgPath = "";
    /**
     * Longest side kept for saved images and the divisor for the decode sample size.
     */
    private static int mImageSize = 800;
    /**
     * Edge length of the square thumbnail cut by generateThumbnail.
     */
    private static int mThumbnailSize = 128;

    /**
     * Failure codes passed to onFailed: ERR_DIR when the img directory cannot be created,
     * ERR_INTENT when a result is cancelled or a photo cannot be decoded, and ERR_BITMAP when no
     * bitmap reaches thumbnail generation or the gallery source is not found.
     */
    public static final int ERR_DIR = 1;
    public static final int ERR_INTENT = 2;
    public static final int ERR_BITMAP = 3;
    /**
     * Shown when a multi-selection result arrives and dismissed by handler once the worker thread
     * reports.
     */
    private static ProgressDialog progressDialog;
    /**
     * Timestamp shared by the image and thumbnail names; ImageNameGenerator reads it and replaces
     * it in moveNext.
     */
    private static String imgNum = String.valueOf(System.currentTimeMillis());  //图片名
    private static ImageNameGenerator imgGen = new ImageNameGenerator();
    /**
     * Upper bound on selectable images, set by the multi-picker launch before pickImage passes it
     * to selector.count.
     */
    private int maxNum = 1;

    /**
     * Single static listener: constructing another instance or calling setListener replaces it for
     * all instances, and removeListener clears it so callbacks are skipped.
     */
    private static PhotoToolsListener mListener = null;

    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;


    public PhotoTools(PhotoToolsListener listener) {
        mListener = listener;
    }

    /**
     * Delivers worker-thread results: what 0 reports ERR_INTENT for an image that failed to
     * decode, and what 1 passes the MyPath list built by pressThread. After either message the
     * progress dialog is dismissed.
     */
    static final android.os.Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mListener != null) {
                        mListener.onFailed(ERR_INTENT);
                    }
                    break;
                case 1:
                    if (mListener != null) {
                        mListener.onSuccess((ArrayList<MyPath>) msg.obj);
                    }
                    break;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    public PhotoTools() {
    }


    /**
     * 清空 临时文件
     */
    public static void clearDir(Activity activity) {
        // Rebuilds the img path from the activity instead of relying on imgPath, so it can run
        // before checkDir has.
        String _imgPath = activity.getExternalFilesDir(null) + "/img";
        if (!_imgPath.isEmpty()) {
            File dir = new File(_imgPath);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // Only entries directly inside are deleted; File.delete returns false for a
                // subdirectory that still holds files, so such entries stay.
                for (File temp : files) {
                    temp.delete();
                }
            }
        }
    }

    public static void clearDir() {
        // Does nothing until checkDir has set imgPath.
        if (!imgPath.isEmpty()) {
            File dir = new File(imgPath);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File temp : files) {
                    temp.delete();
                }
            }
        }
    }

    /**
     * Handles results of the camera (17) and gallery (18) requests forwarded by PhotoViewActivity
     * and of the multi-selector (REQUEST_IMAGE).
     */
    public static void onActivityResult(final int requestCode, int resultCode, final Intent data, final Activity context) {
        LogUtil.loge(requestCode + " " + resultCode + " " + -1 + " " + imgPath);
        Log.d("imgPath", imgPath);
        // Anything other than RESULT_OK (-1), or a result arriving before checkDir has set
        // imgPath, is reported as ERR_INTENT.
        if (resultCode == -1 && !imgPath.isEmpty())
            switch (requestCode) {
                case 18: //手机图库选择图片后
                    ContentResolver resolver = context.getContentResolver();
                    // 照片的原始资源地址
                    Uri originalUri = data.getData();

                    // Rotation comes from the MediaStore orientation column; it stays 0 when the
                    // query fails or does not return exactly one row.
                    int angle = 0;
                    String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                    Cursor cur = context.getContentResolver().query(originalUri, orientationColumn, null, null, null);

                    if (cur != null && 1 == cur.getCount()) {
                        cur.moveToFirst();
                        angle = cur.getInt(0);
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    Bitmap userPhoto = null;
                    try {
                        // 使用ContentProvider通过URI获取原始图片
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // First pass reads only the dimensions so the sample size can be chosen
                        // before any pixels are loaded.
                        options.inJustDecodeBounds = true;
                        AssetFileDescriptor assetFileDescriptor = resolver.openAssetFileDescriptor(originalUri, "r");
                        if (assetFileDescriptor != null) {
                            BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
                        }
                        // imgSize is the longer side.
                        int imgSize;
                        if (options.outHeight < options.outWidth) {
                            imgSize = options.outWidth;
                        } else {
                            imgSize = options.outHeight;
                        }

                        options.inJustDecodeBounds = false;
                        // Subsample only when the image is at least twice the target: 4000 px with
                        // 800 gives inSampleSize 5, while 1500 px gives 1 by integer division and
                        // is decoded at full size, leaving scaleImgAndSave to shrink it.
                        if (imgSize / mImageSize >= 2) {
                            options.inSampleSize = imgSize / mImageSize;
                        }
                        if (assetFileDescriptor != null) {
                            userPhoto = BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
                            assetFileDescriptor.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        if (mListener != null) {
                            mListener.onFailed(ERR_BITMAP);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A failed decode, including one ended by an IOException, stops here with
                    // ERR_INTENT.
                    if (userPhoto == null) {
                        if (mListener != null) {
                            mListener.onFailed(ERR_INTENT);
                        }
                        return;
                    }
                    int originalW = userPhoto.getWidth();
                    int originalH = userPhoto.getHeight();
                    // scaleImgAndSave returns null when saving fails; generateThumbnail then
                    // reports ERR_BITMAP and the method returns without advancing the name.
                    userPhoto = scaleImgAndSave(originalW, originalH, angle, userPhoto);
                    if (!generateThumbnail(userPhoto)) return;
                    userPhoto.recycle();
                    if (mListener != null) {
                        // Both paths use the current imgNum, so moveNext must come only after the
                        // callback.
                        mListener.onSuccess(imgPath + imgGen.imgName(), imgPath + imgGen.thumbnailName());
                    }
                    imgGen.moveNext();
                    break;


                case 17: //拍照后
                    LogUtil.loge("");
                    Bitmap imgBitmap;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The camera wrote its output to imgPath plus the current image name passed by
                    // launchPhotoCapturePicture, so the name must not have advanced since that
                    // launch.
                    BitmapFactory.decodeFile(imgPath + imgGen.imgName(), options);

                    int imgSize;
                    if (options.outHeight < options.outWidth) {
                        imgSize = options.outWidth;
                    } else {
                        imgSize = options.outHeight;
                    }

                    // Camera files carry their rotation in EXIF rather than in the MediaStore
                    // column used for gallery picks.
                    int _angle = getBitmapOrientation(imgPath + imgGen.imgName());


                    options.inJustDecodeBounds = false;
                    if (imgSize / mImageSize >= 2) {
                        options.inSampleSize = imgSize / mImageSize;
                    }

                    imgBitmap = BitmapFactory.decodeFile(imgPath + imgGen.imgName(), options);
                    if (imgBitmap != null) {
                        // options.outWidth and outHeight are read after the full decode, so they
                        // describe the decoded bitmap that scaleImgAndSave compares against
                        // mImageSize.
                        imgBitmap = scaleImgAndSave(options.outWidth, options.outHeight, _angle, imgBitmap);
                        if (!generateThumbnail(imgBitmap)) return;
                        imgBitmap.recycle();
                        if (mListener != null) {
                            mListener.onSuccess(imgPath + imgGen.imgName(), imgPath + imgGen.thumbnailName());
                        }
                        imgGen.moveNext();

                    } else if (mListener != null) {
                        mListener.onFailed(ERR_INTENT);
                    }
                    break;


                case REQUEST_IMAGE:
                    if (resultCode == Activity.RESULT_OK) {
                        // Modal, non-cancelable dialog stays up until handler dismisses it after
                        // the worker thread reports.
                        progressDialog = ProgressDialog.show(context, "", "请稍等...", true, false);
                        // List of paths returned by the selector; pressThread decodes each one as
                        // a file.
                        ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                        pressThread(mSelectPath);
                    }
                    break;
            }
        else if (mListener != null) {
            mListener.onFailed(ERR_INTENT);
        }
    }

    /**
     * Processes each selected file on a new thread the same way the camera branch does: bounds
     * pass, EXIF angle, sampled decode, scale, rotate, save and thumbnail. The name advances after
     * every path, including one that failed to decode, and the collected MyPath list is posted to
     * handler as what 1 at the end.
     */
    private static void pressThread(final ArrayList<String> mSelectPath) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                ArrayList<MyPath> myPaths = new ArrayList<>();

                int imgSize;
                for (int i = 0; i < mSelectPath.size(); i++) {
                    Bitmap userPhoto;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mSelectPath.get(i), options);

                    if (options.outHeight < options.outWidth) {
                        imgSize = options.outWidth;
                    } else {
                        imgSize = options.outHeight;
                    }

                    int angle = getBitmapOrientation(mSelectPath.get(i));

                    options.inJustDecodeBounds = false;
                    if (imgSize / mImageSize >= 2) {
                        options.inSampleSize = imgSize / mImageSize;
                    }
                    userPhoto = BitmapFactory.decodeFile(mSelectPath.get(i), options);
                    if (userPhoto != null) {
                        int originalW = options.outWidth;
                        int originalH = options.outHeight;
                        userPhoto = scaleImgAndSave(originalW, originalH, angle, userPhoto);

                        // A thumbnail save failure ends the batch early; the images done so far
                        // are still posted as what 1.
                        if (!generateThumbnail(userPhoto)) break;
                        userPhoto.recycle();

                        MyPath myPath = new MyPath();
                        myPath.setOriginalPath(mSelectPath.get(i));
                        myPath.setImgPath(imgPath + imgGen.imgName());
                        myPath.setThumbnailPath(imgPath + imgGen.thumbnailName());
                        myPaths.add(myPath);

                    } else {
                        // A decode failure posts what 0 and moves on to the next path.
                        handler.sendEmptyMessage(0);
                    }
                    imgGen.moveNext();
                }

                Message msg = new Message();
                msg.what = 1;
                msg.obj = myPaths;
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * Returns the scaled, rotated bitmap after writing it under the current image name, or null
     * when the input is null or saving fails.
     */
    private static Bitmap scaleImgAndSave(int originalW, int originalH, int angle, Bitmap userPhoto) {

        if (userPhoto == null) {
            return null;
        }


        // Scales the longer side down to mImageSize: 1000x750 with 800 gives rate 0.8, producing
        // 800x600. A square image takes the first branch.
        double rate = 1;
        if (originalW >= originalH && originalW > mImageSize) {
            rate = (double) mImageSize / originalW;
        }
        if (originalH > originalW && originalH > mImageSize) {
            rate = (double) mImageSize / originalH;
        }
        if (rate < (double) 1) {
            userPhoto = Bitmap.createScaledBitmap(userPhoto, (int) (userPhoto.getWidth() * rate),
                    (int) (userPhoto.getHeight() * rate), false);
            if (userPhoto == null) {
                return null;
            }
        }

        // Rotation is applied after scaling, so a 1000x750 photo with angle 90 is saved as
        // 600x800.
        if (angle != 0) {
            userPhoto = RotateBitmap(userPhoto, angle);
        }


        try {
            saveFile(userPhoto, imgPath + imgGen.imgName());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return userPhoto;
    }

    /**
     * @return 把裁剪好的图片保存
     */
    public static Bitmap scaleImgAndSave(int originalW, int originalH, String path, int angle, Bitmap userPhoto) {

        // Same scaling and rotation as the private overload, but it writes to the given path
        // instead of the generated name and leaves imgGen untouched.
        LogUtil.logi("Carl", "scaleImgAndSave  angle:" + angle);
        if (userPhoto == null) {
            return null;
        }

        double rate = 1;
        if (originalW >= originalH && originalW > mImageSize) {
            rate = (double) mImageSize / originalW;
        }
        if (originalH > originalW && originalH > mImageSize) {
            rate = (double) mImageSize / originalH;
        }

        LogUtil.logi("Carl", "scaleImgAndSave  rate:" + rate);
        if (rate < 1) {
            userPhoto = Bitmap.createScaledBitmap(userPhoto, (int) (userPhoto.getWidth() * rate),
                    (int) (userPhoto.getHeight() * rate), false);
            if (userPhoto == null) {
                return null;
            }
        }

        if (angle != 0) {
            userPhoto = RotateBitmap(userPhoto, angle);
        }

        try {
            saveFile(userPhoto, path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return userPhoto;
    }


    /**
     * Cuts a centered square of mThumbnailSize from the saved image and writes it under the
     * thumbnail name. A null input means the previous step failed, so it reports ERR_BITMAP; a
     * write failure returns false without a callback.
     */
    private static boolean generateThumbnail(Bitmap userPhoto) {
        if (userPhoto == null) {
            if (mListener != null) {
                mListener.onFailed(ERR_BITMAP);
            }
            return false;
        }
        // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the full-size bitmap once the
        // thumbnail is made, freeing its memory before the save.
        userPhoto = ThumbnailUtils.extractThumbnail(userPhoto, mThumbnailSize, mThumbnailSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        try {
            saveFile(userPhoto, imgPath + imgGen.thumbnailName());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * @throws IOException 保存用户裁剪的图片
     */
    private static void saveFile(Bitmap bitmap, String strFilePath) throws IOException {
        // Opening the stream can throw before the try, so the finally only covers a stream that
        // exists, and it closes that stream even if compress fails.
        File fileIcon = new File(strFilePath);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileIcon));
        try {
            // Images and thumbnails are both written as JPEG at quality 80, whatever the source
            // format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }


    /**
     * @return bitmap的角度
     */
    public static int getBitmapOrientation(String filePath) {
        // Maps the EXIF orientation tag to degrees for RotateBitmap; mirrored orientations, a
        // missing tag and unreadable files all give 0.
        int angle = 0;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        switch (rotation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
        }
        return angle;
    }

    /**
     * @return 旋转后的图片
     */
    private static Bitmap RotateBitmap(Bitmap source, int angle) {
        // Rotates about the origin; createBitmap shifts the result back into view, and filter true
        // smooths the resampled pixels. Width and height swap for 90 and 270.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * 外部接口 ，添加回调函数
     */
    public void setListener(PhotoToolsListener listener) {
        mListener = listener;
    }

    /**
     * 外部接口 ，回收回调函数
     */
    public void removeListener() {
        mListener = null;
    }

    /**
     * 选择相册图片
     */
    public void launchPhotoPicker(Activity context) {
        // checkDir also fills imgPath, which onActivityResult needs before it accepts the gallery
        // result.
        if (!checkDir(context)) {
            if (mListener != null) {
                mListener.onFailed(ERR_DIR);
            }
            return;
        }
        // 选择图片的intent
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // key pic makes PhotoViewActivity open the system content picker with request 18.
        intent.putExtra("key", "pic");
        context.startActivity(intent);
    }

    /**
     * 选择相册图片
     */
    public void launchPhotoPicker(Activity context, final int maxNum, boolean multi, final ArrayList<MyPath> myPaths) {

        if (!checkDir(context)) {
            if (mListener != null) {
                mListener.onFailed(ERR_DIR);
            }
            return;
        }

        this.maxNum = maxNum;
        ArrayList<String> mSelectPath = new ArrayList<>();
        // Original paths of images already chosen are passed to the selector as its preselection.
        for (int i = 0; i < myPaths.size(); i++) {
            mSelectPath.add(myPaths.get(i).getOriginalPath());
        }
        pickImage(context, mSelectPath, multi);
    }

    private void pickImage(final Activity activity, final ArrayList<String> myPaths, final boolean multi) {
        // Storage read permission is checked from Jelly Bean on. When it is missing, the
        // permission manager is asked: a grant re-enters pickImage with the same arguments, and a
        // refusal shows a tip string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            MyPermissionManager.getInstance().requestPermission(activity, new MyPermissionManager.OnGetPermissionListener() {
                @Override
                public void onGetPermission() {
                    pickImage(activity, myPaths, multi);
                }

                @Override
                public void onFailed() {
                    String message = activity.getResources().getString(R.string.permission_fail_external_storage_pick_img);
                    ViewUtil.showPermisstionTips(activity, message);
                }
            }, 2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            // Selector without a camera entry, limited to maxNum, single or multi; its result
            // arrives with REQUEST_IMAGE in the activity's onActivityResult.
            MultiImageSelector selector = MultiImageSelector.create(activity);
            selector.showCamera(false);
            selector.count(maxNum);
            if (multi) {
                selector.multi();
            } else {
                selector.single();
            }
            selector.origin(myPaths);
            selector.start(activity, REQUEST_IMAGE);
        }
    }

    /**
     * Asks for one permission, first showing a dialog with the rationale text when the system
     * reports an earlier refusal.
     */
    private void requestPermission(final Activity context, final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, //第二次之后询问权限调用
                permission)) {
            //说明用户以前拒绝了，需要显示一些为什么需要这个权限
            new AlertDialog.Builder(context)
                    .setTitle(R.string.permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //请求权限
                            ActivityCompat.requestPermissions(context,
                                    new String[]{permission},//请求权限列表，可以是多个权限；
                                    requestCode);//请求码可以通过onRequestPermissionsResult回调，标记这次请求权限操作
                        }
                    })
                    .setNegativeButton(R.string.permission_dialog_cancel, null)
                    .create().show();
        } else {
            //请求权限
            ActivityCompat.requestPermissions(context,// 首次询问权限调用
                    new String[]{permission},//请求权限列表，可以是多个权限；
                    requestCode);//请求码可以通过onRequestPermissionsResult回调，标记这次请求权限操作

        }
    }

    /**
     * 拍照
     */
    public void launchPhotoCapturePicture(final Activity context) {
        // Camera permission is checked only from Marshmallow on; a grant re-enters this method,
        // which then checks the directory and launches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            MyPermissionManager.getInstance().requestPermission(context, new MyPermissionManager.OnGetPermissionListener() {
                @Override
                public void onGetPermission() {
                    launchPhotoCapturePicture(context);
                }

                @Override
                public void onFailed() {
                    String message = context.getResources().getString(R.string.permission_fail_camera);
                    ViewUtil.showPermisstionTips(context, message);
                }
            }, 10, new String[]{Manifest.permission.CAMERA});
        } else {
            // checkDir must run before the extras are built, since it sets the imgPath passed to
            // the camera.
            if (!checkDir(context)) {
                if (mListener != null) {
                    mListener.onFailed(ERR_DIR);
                }
                return;
            }

            Intent intent = new Intent(context, PhotoViewActivity.class);
            intent.putExtra("key", "photo");
            intent.putExtra("imgPath", imgPath);
            // The camera writes to this name, and case 17 looks for it under the same name, so
            // moveNext must not run before the result comes back.
            intent.putExtra("imgName", imgGen.imgName());
            context.startActivity(intent);
        }
    }

    /**
     * @return 检查目录是否存在
     */
    private boolean checkDir(Activity context) {
        // Existence is checked again after mkdir, so a failed creation returns false.
        File dir = new File(context.getExternalFilesDir(null), "/img");
        if (!dir.exists()) {
            dir.mkdir();
        }

        if (dir.exists()) {
            // imgPath is set only the first time, so later calls with another activity keep the
            // first path.
            if (imgPath.isEmpty())
                imgPath = dir.getAbsolutePath() + "/";
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param size 设置 原图像素,默认 800
     */
    public void setImageSize(int size) {
        // Non-positive sizes are ignored, which keeps mImageSize above zero for the sample-size
        // division.
        if (size > 0) {
            mImageSize = size;
        }
    }

    /**
     * @param size 设置 缩略图像素，默认 128
     */
    public void setThumbnailSize(int size) {
        // Non-positive sizes are ignored and the previous size is kept.
        if (size > 0) {
            mThumbnailSize = size;
        }
    }

    /**
     * 回调接口
     */
    public interface PhotoToolsListener {
        /**
         * 处理成功
         */
        void onSuccess(String fileName, String thumbName);

        /**
         * 多图处理成功
         */
        void onSuccess(ArrayList<MyPath> myPaths);

        /**
         * 处理失败
         */
        void onFailed(int errType);
    }


    /**
     * 图片名称生成
     */
    static class ImageNameGenerator {
        public ImageNameGenerator() {
        }

        /**
         * Names come from the outer static imgNum, so all generators share one current name.
         */
        public String imgName() {
            return "image" + imgNum + ".jpg";
        }

        public String thumbnailName() {
            return "image" + imgNum + "_thumbnail" + ".jpg";
        }

        /**
         * A new millisecond timestamp becomes the next name; callers advance after each saved
         * image.
         */
        public void moveNext() {
            imgNum = String.valueOf(System.currentTimeMillis());
        }
    }
}
