package com.welrirex.teltavia.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.qrcode.QRCodeScanCallback;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;
import com.welrirex.teltavia.common.qrcode.view.ViewfinderView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.OcrResponse;
import com.welrirex.teltavia.service.requests.CommentService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照识别界面：对准取景框拍一张照片，确认后上传识别（ocr.generalocr），
 * 识别出的卡号通过 QRCodeScanBack 交回调用方（如充值卡充值）。
 */
@EFragment(R.layout.camera)
public class CameraFragment extends FragmentBase implements SurfaceHolder.Callback {

    /**
     * 取一帧预览数据的消息
     */
    private static final int MSG_PREVIEW_FRAME = 1;

    @ViewById
    View llLoading;

    @ViewById
    SurfaceView surfaceView;

    @ViewById
    ViewfinderView viewfinderView;

    @ViewById
    TextView tvDeclare, tvLight, tvTips, tvConfirmScan, tvTemp;

    @ViewById
    ImageView ivNo, ivYes, ivTemp;

    @ViewById
    LinearLayout llDeclare;

    @ViewById
    RelativeLayout rlTemp;

    @Pref
    MyPref_ myPref;

    /**
     * 识别类型，如 "charge"（充值卡）
     */
    @FragmentArg
    String type;

    /**
     * 预览界面存在时为 true，决定 onResume 直接打开相机还是等 surfaceCreated
     */
    private boolean hasSurface;

    /**
     * 拍下的照片及其保存路径
     */
    private Bitmap mBitmap;
    private String mImagePath;

    private QRCodeScanCallback mQrCodeScanCallback;

    private QRCodeScanBack mQrCodeScanBack;

    /**
     * 接收 CameraManager 送来的一帧预览数据，交给 saveBitmap 保存
     */
    private final Handler mFrameHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PREVIEW_FRAME && msg.obj instanceof byte[]) {
                saveBitmap((byte[]) msg.obj);
            }
        }
    };

    public interface QRCodeScanBack {
        /**
         * 识别成功
         *
         * @param value1    识别出的卡号
         * @param value2    识别出的第二个值（没有时为 null）
         * @param imagePath 识别用的照片
         */
        void onScanSuccess(String value1, String value2, String imagePath, Fragment fragment);

        /**
         * 返回按钮被点击的时候
         */
        void onBack(Fragment fragment);
    }

    public void setOnScanSuccessCallback(QRCodeScanCallback scanCallback) {
        this.mQrCodeScanCallback = scanCallback;
    }

    public void setQRCodeScanBack(QRCodeScanBack backCallback) {
        mQrCodeScanBack = backCallback;
    }

    @AfterViews
    void init() {
        hideLoadingView();
        rlTemp.setVisibility(View.GONE);
        tvConfirmScan.setVisibility(View.VISIBLE);

        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        cameraManager.init(CameraManager.TYPE_REDEMPTION);
        int[] location = new int[2];
        viewfinderView.getLocationInWindow(location);
        cameraManager.setMarginTop(location[1]);
        cameraManager.setVisibalHeight(myPref.rootHeight().get());
        hasSurface = false;

        tvLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraManager manager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
                if (manager.lightOn()) {
                    manager.closeLight();
                    tvLight.setText("打开手电筒");
                } else {
                    manager.openLight();
                    tvLight.setText("关闭手电筒");
                }
            }
        });
    }

    @Override
    protected CharSequence getTitle() {
        if ("charge".equals(type)) {
            return "扫描充值卡";
        }
        return "拍照识别";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * 显示/隐藏拍摄说明
     */
    @Click(R.id.tvTips)
    void tvTips() {
        llDeclare.setVisibility(llDeclare.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Click(R.id.ivClose)
    void ivClose() {
        back();
    }

    /**
     * 拍照：取当前一帧预览
     */
    @Click(R.id.tvConfirmScan)
    void onClickConfirmScan() {
        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        if (!cameraManager.isOpen()) {
            showTips("相机未打开");
            return;
        }
        showLoadingView();
        cameraManager.requestPreviewFrame(mFrameHandler, MSG_PREVIEW_FRAME);
    }

    /**
     * 使用这张照片识别
     */
    @Click(R.id.ivYes)
    void ivYes() {
        if (TextUtils.isEmpty(mImagePath)) {
            return;
        }
        tvTemp.setText("正在识别...");
        requestOcrResult(mImagePath);
    }

    /**
     * 重拍
     */
    @Click(R.id.ivNo)
    void ivNo() {
        rlTemp.setVisibility(View.GONE);
        ivTemp.setImageBitmap(null);
        tvConfirmScan.setVisibility(View.VISIBLE);
        CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication()).startPreview();
    }

    /**
     * 把预览数据（NV21）转成照片，按界面方向旋转、裁成取景框的区域后保存成 jpg
     */
    @Background
    void saveBitmap(byte[] data) {
        mBitmap = null;
        mImagePath = null;
        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        Point resolution = cameraManager.getCameraResolution();
        if (resolution == null || getActivity() == null) {
            afterBitmapSaved();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, resolution.x, resolution.y, null);
        yuvImage.compressToJpeg(new Rect(0, 0, resolution.x, resolution.y), 90, out);
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            afterBitmapSaved();
            return;
        }
        if (cameraManager.isRotated()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        Rect frame = cameraManager.getFramingRectInPreview();
        if (frame != null && !frame.isEmpty()
                && frame.right <= bitmap.getWidth() && frame.bottom <= bitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
        }

        File dir = new File(getActivity().getExternalFilesDir(null), "img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "ocr_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            mBitmap = bitmap;
            mImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.loge(TAG, "saveBitmap :: " + e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.loge(TAG, "saveBitmap :: " + e);
                }
            }
        }
        afterBitmapSaved();
    }

    /**
     * 照片保存后停在这一帧，等用户确认或重拍
     */
    @UiThread
    void afterBitmapSaved() {
        hideLoadingView();
        if (rlTemp == null) {
            return;
        }
        if (mBitmap == null || mImagePath == null) {
            showTips("拍照失败，请重试");
            return;
        }
        CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication()).stopPreview();
        ivTemp.setImageBitmap(mBitmap);
        tvTemp.setText("确认使用这张照片识别？");
        tvConfirmScan.setVisibility(View.GONE);
        rlTemp.setVisibility(View.VISIBLE);
    }

    /**
     * 上传照片识别
     */
    @Background
    void requestOcrResult(String imgPath) {
        postReq(new CommentService.Generalocr(imgPath), new BaseRequestListener<OcrResponse>() {
            @Override
            public void onSuccess(OcrResponse response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(new Gson().toJson(response));
                } catch (JSONException e) {
                    LogUtil.loge(TAG, "requestOcrResult :: " + e);
                }
                loadOcrResult(json);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                loadOcrResult(null);
            }
        });
    }

    /**
     * 识别结果：data.code 为卡号，没有识别出来时回到拍照
     */
    @UiThread
    void loadOcrResult(JSONObject respose) {
        if (rlTemp == null) {
            return;
        }
        String code = null;
        if (respose != null) {
            JSONObject data = respose.optJSONObject("data");
            if (data != null) {
                code = data.optString("code", null);
            }
        }
        if (TextUtils.isEmpty(code)) {
            showTips("未识别出卡号，请重新拍摄");
            ivNo();
            return;
        }
        LogUtil.logi(TAG, "loadOcrResult :: type = " + type);
        if (mQrCodeScanBack != null) {
            mQrCodeScanBack.onScanSuccess(code, null, mImagePath, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        cameraManager.closeLight();
        cameraManager.closeDriver();
        if (tvLight != null) {
            tvLight.setText("打开手电筒");
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        cameraManager.setVisibalHeight(viewfinderView.getHeight());
        try {
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            LogUtil.loge(TAG, "initCamera :: " + e);
            return;
        }
        // 正在确认照片时保持停在拍下的那一帧
        if (rlTemp.getVisibility() != View.VISIBLE) {
            cameraManager.startPreview();
        }
        viewfinderView.drawViewfinder();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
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
        hasSurface = false;
    }

    @Override
    public boolean needOnBack() {
        if (null != mQrCodeScanBack) {
            mQrCodeScanBack.onBack(this);
        }
        return super.needOnBack();
    }
}
