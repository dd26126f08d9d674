/*
 * A pickup-voucher screen that reads the voucher either from a photo sent for recognition or from
 * its QR code, and hands the number or scanned text to a callback. The field mMode picks the mode.
 * showMode, the click handlers and the delayed or async callbacks (afterBitmapSaved,
 * loadOcrResult, showViewfinderView, onCameraOpened) all check it, so results that arrive after a
 * mode switch are dropped. Moving to capture stops decoding and restarts the preview. Moving to
 * scan creates a CaptureActivityHandler, either at once or when the camera opens. Results and back
 * presses reach the caller only after setQRCodeScanBack has been called.
 */
package com.welrirex.teltavia.main;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.qrcode.QRCode;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;
import com.welrirex.teltavia.common.qrcode.decoding.CaptureActivityHandler;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

/**
 * 提货券扫描界面，两种方式：
 * 拍照 —— 拍下提货券，确认后上传识别（ocr.generalocr），识别出的号码交回调用方；
 * 扫码 —— 扫提货券上的二维码，扫到的内容交回调用方。
 */
@EFragment(R.layout.scan_goods_code_frag)
public class ScanGoodsCodeFragment extends CameraBaseFragment implements QRCode {

    /**
     * These two constants are the only values mMode takes.
     */
    private static final int MODE_CAPTURE = 0;
    private static final int MODE_SCAN = 1;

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

    /**
     * The fragment starts in capture mode, so init builds the photo UI first.
     */
    private int mMode = MODE_CAPTURE;

    /**
     * This stays null until setQRCodeScanBack is called, and every use checks for null, so until
     * then results and back presses are not reported.
     */
    private QRCodeScanBack mQrCodeScanBack;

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
        // The camera is set up with the root height stored in preferences.
        initCameraManager(CameraManager.TYPE_QRCODE, myPref.rootHeight().get());
        llHelper.setVisibility(View.GONE);
        llHelperScan.setVisibility(View.GONE);
        showMode();
    }

    @Override
    protected CharSequence getTitle() {
        return "提货券扫描";
    }

    /**
     * 切换到拍照方式
     */
    @Click(R.id.llCaptrue)
    void onCaptrueClick() {
        // A repeat tap on the active tab returns here, so decoding is not stopped and the preview
        // is not restarted a second time.
        if (mMode == MODE_CAPTURE) {
            return;
        }
        mMode = MODE_CAPTURE;
        // Decoding is stopped before the preview restarts, so the preview serves photo capture
        // only.
        quitDecode();
        cameraManager().startPreview();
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
        // The held photo is cleared, so ivYes finds an empty path and returns until a new photo is
        // taken.
        mBitmap = null;
        mImagePath = null;
        // A handler is created here only if the camera is already open; otherwise onCameraOpened
        // creates it. The null check prevents a second handler.
        if (cameraManager().isOpen() && handler == null) {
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
        // Every mode switch hides the confirm bar, so a photo waiting for confirmation is
        // abandoned.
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
        // This runs 100 ms later, so the user may have switched back to capture or the views may
        // be gone; both cases return without drawing.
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
        takePhoto();
    }

    /**
     * 使用这张照片识别
     */
    @Click(R.id.ivYes)
    void ivYes() {
        // There is nothing to recognize until a photo has been saved with a path.
        if (TextUtils.isEmpty(mImagePath)) {
            return;
        }
        requestOcrResult(mImagePath);
    }

    /**
     * 重拍
     */
    @Click(R.id.ivNo)
    @Override
    void ivNo() {
        llConfirm.setVisibility(View.GONE);
        // In scan mode the capture button stays hidden.
        if (mMode == MODE_CAPTURE) {
            ivCaptrue.setVisibility(View.VISIBLE);
        }
        // Restarting the preview leaves the held frame and returns to the live image.
        cameraManager().startPreview();
    }

    @Click(R.id.tvHelper)
    void onHelperClick() {
        // Only the help panel for the current mode is opened.
        if (mMode == MODE_CAPTURE) {
            llHelper.setVisibility(View.VISIBLE);
        } else {
            llHelperScan.setVisibility(View.VISIBLE);
        }
    }

    @Click({R.id.ivCloseHepler, R.id.ivCloseHeplerScan})
    void onCloseHelperClick() {
        // Both panels are hidden whichever one was open.
        llHelper.setVisibility(View.GONE);
        llHelperScan.setVisibility(View.GONE);
    }

    /**
     * 照片保存后停在这一帧，等用户确认或重拍
     */
    @UiThread
    @Override
    void afterBitmapSaved() {
        hideLoadingView();
        // The save finishes asynchronously, so the mode or views may have changed by now. If
        // holdPhoto returns false, the capture button stays shown and no confirmation is offered.
        if (llConfirm == null || mMode != MODE_CAPTURE || !holdPhoto()) {
            return;
        }
        ivCaptrue.setVisibility(View.GONE);
        llConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * 识别结果：data.code 为识别出的号码，没有识别出来时回到拍照
     */
    @UiThread
    @Override
    void loadOcrResult(JSONObject respose) {
        // If the user switched to scan while recognition was running, the response is discarded.
        if (llConfirm == null || mMode != MODE_CAPTURE) {
            return;
        }
        String code = ocrCode(respose, "未识别出号码，请重新拍摄");
        // A null code means no number was read, so nothing is sent to the callback.
        if (code == null) {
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
        // An empty decoded text is logged but not reported.
        if (mQrCodeScanBack != null && !TextUtils.isEmpty(text)) {
            mQrCodeScanBack.onQrScanSuccess(text, this);
        }
    }

    @Override
    protected void onCameraOpened(CameraManager cameraManager) {
        // This covers a switch to scan made while the camera was still closed, when onScanClick
        // could not create the handler.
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
    public boolean needOnBack() {
        if (null != mQrCodeScanBack) {
            mQrCodeScanBack.onBack(this);
        }
        // The callback is told about the back press before the base class decides the return
        // value.
        return super.needOnBack();
    }
}
