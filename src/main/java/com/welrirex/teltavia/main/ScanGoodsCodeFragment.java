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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.qrcode.QRCode;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;
import com.welrirex.teltavia.common.qrcode.decoding.CaptureActivityHandler;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提货券扫描界面，两种方式：
 * 拍照 —— 拍下提货券，确认后上传识别（ocr.generalocr），识别出的号码交回调用方；
 * 扫码 —— 扫提货券上的二维码，扫到的内容交回调用方。
 */
@EFragment(R.layout.scan_goods_code_frag)
public class ScanGoodsCodeFragment extends FragmentBase implements SurfaceHolder.Callback, QRCode {

    private static final int MODE_CAPTURE = 0;
    private static final int MODE_SCAN = 1;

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
    View llCaptrue, llScan, llConfirm;

    @ViewById
    TextView tvCaptrue, tvScan, tvDeclare;

    @ViewById
    ImageView ivCaptrue;

    @ViewById
    TextView tvHelper;

    @ViewById
    View llHelper, llHelperScan;

    @ViewById
    View underlineCaptrue, underlineScan;

    @Pref
    MyPref_ myPref;

    private int mMode = MODE_CAPTURE;

    /**
     * 预览界面存在时为 true，决定 onResume 直接打开相机还是等 surfaceCreated
     */
    private boolean hasSurface;

    /**
     * 扫码方式下的解码 Handler，相机暂停或拍照方式时为 null
     */
    private CaptureActivityHandler handler;

    private Bitmap mBitmap;
    private String mImagePath;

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
         * 返回按钮被点击的时候
         */
        void onBack(Fragment scanFrag);

        /**
         * 拍照识别成功
         *
         * @param ocrNumber 识别出的号码
         * @param imagePath 识别用的照片
         */
        void onScanSuccess(String ocrNumber, String imagePath, Fragment scanFrag);

        /**
         * 扫码成功
         */
        void onQrScanSuccess(String qrCode, Fragment scanFrag);
    }

    public void setQRCodeScanBack(QRCodeScanBack backCallback) {
        mQrCodeScanBack = backCallback;
    }

    @AfterViews
    void init() {
        hideLoadingView();
        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        cameraManager.init(CameraManager.TYPE_QRCODE);
        int[] location = new int[2];
        viewfinderView.getLocationInWindow(location);
        cameraManager.setMarginTop(location[1]);
        cameraManager.setVisibalHeight(myPref.rootHeight().get());
        hasSurface = false;
        llHelper.setVisibility(View.GONE);
        llHelperScan.setVisibility(View.GONE);
        showMode();
    }

    @Override
    protected CharSequence getTitle() {
        return "提货券扫描";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * 切换到拍照方式
     */
    @Click(R.id.llCaptrue)
    void onCaptrueClick() {
        if (mMode == MODE_CAPTURE) {
            return;
        }
        mMode = MODE_CAPTURE;
        quitDecode();
        CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication()).startPreview();
        showMode();
    }

    /**
     * 切换到扫码方式
     */
    @Click(R.id.llScan)
    void onScanClick() {
        if (mMode == MODE_SCAN) {
            return;
        }
        mMode = MODE_SCAN;
        mBitmap = null;
        mImagePath = null;
        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        if (cameraManager.isOpen() && handler == null) {
            handler = new CaptureActivityHandler(this, null, null);
        }
        showMode();
    }

    /**
     * 按当前方式显示标签、取景框和按钮
     */
    private void showMode() {
        boolean capture = mMode == MODE_CAPTURE;
        tvCaptrue.setSelected(capture);
        tvScan.setSelected(!capture);
        underlineCaptrue.setVisibility(capture ? View.VISIBLE : View.INVISIBLE);
        underlineScan.setVisibility(capture ? View.INVISIBLE : View.VISIBLE);
        llConfirm.setVisibility(View.GONE);
        if (capture) {
            viewfinderView.setVisibility(View.GONE);
            ivCaptrue.setVisibility(View.VISIBLE);
            tvDeclare.setText("请将提货券的卡号和密码放在画面中拍摄");
        } else {
            ivCaptrue.setVisibility(View.GONE);
            tvDeclare.setText("将提货券上的二维码放入框内，即可自动扫描");
            showViewfinderView();
        }
    }

    /**
     * 相机切换完成后再显示取景框
     */
    @UiThread(delay = 100)
    void showViewfinderView() {
        if (viewfinderView == null || mMode != MODE_SCAN) {
            return;
        }
        viewfinderView.setVisibility(View.VISIBLE);
        viewfinderView.drawViewfinder();
    }

    /**
     * 拍照：取当前一帧预览
     */
    @Click(R.id.ivCaptrue)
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
        requestOcrResult(mImagePath);
    }

    /**
     * 重拍
     */
    @Click(R.id.ivNo)
    void ivNo() {
        llConfirm.setVisibility(View.GONE);
        if (mMode == MODE_CAPTURE) {
            ivCaptrue.setVisibility(View.VISIBLE);
        }
        CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication()).startPreview();
    }

    @Click(R.id.tvHelper)
    void onHelperClick() {
        if (mMode == MODE_CAPTURE) {
            llHelper.setVisibility(View.VISIBLE);
        } else {
            llHelperScan.setVisibility(View.VISIBLE);
        }
    }

    @Click({R.id.ivCloseHepler, R.id.ivCloseHeplerScan})
    void onCloseHelperClick() {
        llHelper.setVisibility(View.GONE);
        llHelperScan.setVisibility(View.GONE);
    }

    /**
     * 把预览数据（NV21）转成照片，按界面方向旋转后保存成 jpg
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
        if (llConfirm == null || mMode != MODE_CAPTURE) {
            return;
        }
        if (mBitmap == null || mImagePath == null) {
            showTips("拍照失败，请重试");
            return;
        }
        CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication()).stopPreview();
        ivCaptrue.setVisibility(View.GONE);
        llConfirm.setVisibility(View.VISIBLE);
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
     * 识别结果：data.code 为识别出的号码，没有识别出来时回到拍照
     */
    @UiThread
    void loadOcrResult(JSONObject respose) {
        if (llConfirm == null) {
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
            showTips("未识别出号码，请重新拍摄");
            ivNo();
            return;
        }
        if (mQrCodeScanBack != null) {
            mQrCodeScanBack.onScanSuccess(code, mImagePath, this);
        }
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        String text = result.getText();
        LogUtil.logi(TAG, "handleDecode :: result = " + text);
        if (mQrCodeScanBack != null && !TextUtils.isEmpty(text)) {
            mQrCodeScanBack.onQrScanSuccess(text, this);
        }
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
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
        quitDecode();
        CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication()).closeDriver();
    }

    /**
     * 停止扫码解码
     */
    private void quitDecode() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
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
        if (mMode == MODE_SCAN) {
            if (handler == null) {
                handler = new CaptureActivityHandler(this, null, null);
            }
        } else if (llConfirm.getVisibility() != View.VISIBLE) {
            // 正在确认照片时保持停在拍下的那一帧
            cameraManager.startPreview();
        }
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
