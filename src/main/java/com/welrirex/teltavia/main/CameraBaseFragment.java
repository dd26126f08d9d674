/*
 * Shared base for the camera screens. onResume opens the camera at once if the preview surface
 * already exists; otherwise it registers as the SurfaceHolder callback and opens the camera in
 * surfaceCreated. onPause stops decoding and then closes the driver. For a photo, takePhoto
 * requests one preview frame, which mFrameHandler hands to saveBitmap on the main looper;
 * saveBitmap converts it from NV21, rotates it, optionally crops it, writes a JPEG and calls
 * afterBitmapSaved. Subclasses then use holdPhoto and requestOcrResult, and read the result
 * through loadOcrResult and ocrCode.
 */
package com.welrirex.teltavia.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.Gson;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;
import com.welrirex.teltavia.common.qrcode.decoding.CaptureActivityHandler;
import com.welrirex.teltavia.common.qrcode.view.ViewfinderView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.OcrResponse;
import com.welrirex.teltavia.service.requests.CommentService;
import com.welrirex.teltavia.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相机界面共用的部分：预览界面就绪后打开相机、扫码时的解码 Handler；
 * 拍照识别时取一帧预览存成照片，确认后上传识别（ocr.generalocr）。
 * 拍照识别（CameraFragment）、提货券扫描（ScanGoodsCodeFragment）、溯源扫码（TrackScanFragment）共用。
 */
public abstract class CameraBaseFragment extends FragmentBase implements SurfaceHolder.Callback {

    /**
     * 取一帧预览数据的消息
     */
    private static final int MSG_PREVIEW_FRAME = 1;

    @ViewById
    protected View llLoading;

    @ViewById
    protected SurfaceView surfaceView;

    @ViewById
    protected ViewfinderView viewfinderView;

    /**
     * 预览界面存在时为 true，决定 onResume 直接打开相机还是等 surfaceCreated
     */
    private boolean hasSurface;

    /**
     * 扫码时的解码 Handler，相机暂停或不扫码时为 null
     */
    protected CaptureActivityHandler handler;

    /**
     * 拍下的照片及其保存路径
     */
    Bitmap mBitmap;
    /**
     * The photo and its path stay null until a save succeeds. saveBitmap clears both before it
     * starts, so a failed capture never leaves an earlier photo looking valid.
     */
    String mImagePath;

    /**
     * 接收 CameraManager 送来的一帧预览数据，交给 saveBitmap 保存
     */
    private final Handler mFrameHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message, or one without a byte array, is dropped. Because the handler uses
            // the main looper, saveBitmap runs on the UI thread.
            if (msg.what == MSG_PREVIEW_FRAME && msg.obj instanceof byte[]) {
                saveBitmap((byte[]) msg.obj);
            }
        }
    };

    /**
     * Every camera access in this class and its subclasses goes through here, always passing the
     * application rather than the hosting activity.
     */
    protected static CameraManager cameraManager() {
        return CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
    }

    /**
     * 按类型初始化相机，记下取景框在窗口中的位置和可见高度
     */
    protected void initCameraManager(int type, int visibalHeight) {
        CameraManager cameraManager = cameraManager();
        cameraManager.init(type);
        int[] location = new int[2];
        // getLocationInWindow fills the array as [x, y]. Only y is used, as the viewfinder's top
        // offset in the window.
        viewfinderView.getLocationInWindow(location);
        cameraManager.setMarginTop(location[1]);
        cameraManager.setVisibalHeight(visibalHeight);
        // Resetting the flag makes the next onResume wait for surfaceCreated instead of opening
        // the camera on a surface that may not exist yet.
        hasSurface = false;
    }

    /**
     * 相机打开后：开始预览或开始扫码
     */
    protected abstract void onCameraOpened(CameraManager cameraManager);

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * 停止扫码解码
     */
    protected void quitDecode() {
        if (handler != null) {
            // Clearing the field makes a repeated call do nothing, for example when onPause runs
            // after a subclass has already quit decoding.
            handler.quitSynchronously();
            handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // On the first resume no surface exists yet, so the camera opens later from the callback.
        // After a pause that left the surface alive, surfaceCreated will not fire again, so the
        // camera is opened here directly.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The decoder is quit before the driver is closed.
        quitDecode();
        cameraManager().closeDriver();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        CameraManager cameraManager = cameraManager();
        // The visible height is replaced by the viewfinder's measured height once the view is laid
        // out, overriding the value passed to initCameraManager.
        cameraManager.setVisibalHeight(viewfinderView.getHeight());
        try {
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            LogUtil.loge(TAG, "initCamera :: " + e);
            return;
        }
        onCameraOpened(cameraManager);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second surfaceCreated from opening the camera again while hasSurface
        // is already true.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for a new surface before it opens the
        // camera.
        hasSurface = false;
    }

    /**
     * 拍照：取当前一帧预览
     */
    void takePhoto() {
        CameraManager cameraManager = cameraManager();
        // With no open camera, no frame would ever arrive, so the loading view is not shown at
        // all.
        if (!cameraManager.isOpen()) {
            showTips("相机未打开");
            return;
        }
        showLoadingView();
        // The frame arrives later, as MSG_PREVIEW_FRAME on mFrameHandler. The loading view stays
        // up until a subclass hides it in afterBitmapSaved.
        cameraManager.requestPreviewFrame(mFrameHandler, MSG_PREVIEW_FRAME);
    }

    /**
     * 照片是否裁成取景框的区域
     */
    boolean cropToFrame() {
        // By default the whole frame is kept. CameraFragment overrides this to return true.
        return false;
    }

    /**
     * 把预览数据（NV21）转成照片，按界面方向旋转（需要时裁成取景框的区域）后保存成 jpg
     */
    void saveBitmap(byte[] data) {
        // Both fields are cleared first, so any early return or failed write leaves them null,
        // which holdPhoto reads as a failed capture.
        mBitmap = null;
        mImagePath = null;
        CameraManager cameraManager = cameraManager();
        Point resolution = cameraManager.getCameraResolution();
        // Without a preview size the bytes cannot be decoded, and without an activity there is no
        // files directory to write to. afterBitmapSaved still runs, so a subclass can hide its
        // loading view.
        if (resolution == null || getActivity() == null) {
            afterBitmapSaved();
            return;
        }
        // The pixels are decoded at the camera resolution. For example, 1280x720 gives 921600
        // ints, and data must hold width*height*3/2 bytes for the chroma lookups.
        Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(data, resolution.x, resolution.y),
                resolution.x, resolution.y, Bitmap.Config.ARGB_8888);
        if (cameraManager.isRotated()) {
            Matrix matrix = new Matrix();
            // Rotating by 90 degrees swaps width and height, so 1280x720 becomes 720x1280 before
            // the crop check runs.
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        Rect frame = cameraManager.getFramingRectInPreview();
        // The crop happens only if the subclass asks for it, the framing rect exists and is not
        // empty, and the rect fits inside the rotated bitmap. Otherwise the full frame is saved.
        if (cropToFrame() && frame != null && !frame.isEmpty()
                && frame.right <= bitmap.getWidth() && frame.bottom <= bitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
        }

        File dir = new File(getActivity().getExternalFilesDir(null), "img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each capture its own file, so a retake does not
        // overwrite the last photo.
        File file = new File(dir, "ocr_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG quality is 90 out of 100. The bitmap and path are set only after the write, so
            // a write that fails leaves both null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            mBitmap = bitmap;
            mImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.loge(TAG, "saveBitmap :: " + e);
        } finally {
            // close also runs after a failed write, and a failure while closing is only logged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.loge(TAG, "saveBitmap :: " + e);
                }
            }
        }
        // afterBitmapSaved runs on every path, whether or not the file was written.
        afterBitmapSaved();
    }

    /**
     * NV21（先是每个像素的亮度，再是每 2x2 像素一对 V、U）转成 ARGB 像素
     */
    private static int[] nv21ToArgb(byte[] data, int width, int height) {
        int[] argb = new int[width * height];
        // NV21 stores frameSize luma bytes first, followed by one interleaved V,U row for every
        // two rows of pixels.
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            // uvp is the start of the chroma row shared by rows j and j+1. For example, with width
            // 4 and height 2, frameSize is 8 and both rows use uvp 8.
            int uvp = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = data[j * width + i] & 0xff;
                // i & ~1 rounds i down to an even number, so pixels 2k and 2k+1 share the V at
                // uvp+2k and the U just after it. Subtracting 128 centres both values on zero.
                int v = (data[uvp + (i & ~1)] & 0xff) - 128;
                int u = (data[uvp + (i & ~1) + 1] & 0xff) - 128;
                // These are YUV-to-RGB coefficients. For example, y 100, u 0, v 20 gives r = 100 +
                // 28 = 128, g = 100 - 14 = 86 and b = 100.
                int r = clamp(y + (int) (1.402f * v));
                int g = clamp(y - (int) (0.344f * u + 0.714f * v));
                int b = clamp(y + (int) (1.772f * u));
                // Color.rgb sets alpha to 255, so every pixel in the result is opaque.
                argb[j * width + i] = Color.rgb(r, g, b);
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        // Keeps each channel within 0..255, the range Color.rgb expects. For example, 300 becomes
        // 255 and -12 becomes 0.
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    /**
     * 照片保存后停在这一帧，等用户确认或重拍
     */
    void afterBitmapSaved() {
    }

    /**
     * 照片没拍成时提示重拍；拍成时停在这一帧，返回 true
     */
    boolean holdPhoto() {
        // A null in either field means saveBitmap failed or returned early.
        if (mBitmap == null || mImagePath == null) {
            showTips("拍照失败，请重试");
            return false;
        }
        // Stopping the preview leaves the captured frame on screen.
        cameraManager().stopPreview();
        return true;
    }

    /**
     * 重拍
     */
    void ivNo() {
    }

    /**
     * 上传照片识别
     */
    void requestOcrResult(String imgPath) {
        // Uploads the photo at imgPath. Success and failure both end in loadOcrResult, which
        // receives null when the request fails.
        postReq(new CommentService.Generalocr(imgPath), new BaseRequestListener<OcrResponse>() {
            @Override
            public void onSuccess(OcrResponse response) {
                JSONObject json = null;
                try {
                    // Gson turns the parsed response back into JSON, so subclasses read it with
                    // optJSONObject. If that conversion fails, json stays null and is handled like
                    // a failed request.
                    json = new JSONObject(new Gson().toJson(response));
                } catch (JSONException e) {
                    LogUtil.loge(TAG, "requestOcrResult :: " + e);
                }
                loadOcrResult(json);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // The shared failure handling in super runs before the subclass sees the null
                // result.
                super.onFailed(spiceException);
                loadOcrResult(null);
            }
        });
    }

    /**
     * 识别结果
     */
    void loadOcrResult(JSONObject respose) {
    }

    /**
     * 识别结果中的号码（data.code）；没有识别出来时提示后回到拍照，返回 null
     */
    String ocrCode(JSONObject respose, String failTips) {
        // A null response and a missing data object both lead to a null code rather than an
        // exception.
        JSONObject data = respose == null ? null : respose.optJSONObject("data");
        String code = data == null ? null : data.optString("code", null);
        // TextUtils.isEmpty catches both null and an empty code. The user gets the tip and is sent
        // back to retake the photo through ivNo.
        if (TextUtils.isEmpty(code)) {
            showTips(failTips);
            ivNo();
            return null;
        }
        return code;
    }
}
