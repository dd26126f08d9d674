/*
 * Photo recognition screen built on CameraBaseFragment. The confirm button takes a photo; once it
 * is saved, afterBitmapSaved freezes the preview and shows the photo in the rlTemp panel. ivYes
 * uploads the photo, and loadOcrResult passes the recognized code to QRCodeScanBack, while ivNo
 * hides the panel and restarts the preview. rlTemp's visibility doubles as the state flag:
 * onCameraOpened checks it, so reopening the camera while a photo is shown keeps that frame.
 */
package com.welrirex.teltavia.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.qrcode.QRCodeScanCallback;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;


import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

/**
 * 拍照识别界面：对准取景框拍一张照片，确认后上传识别（ocr.generalocr），
 * 识别出的卡号通过 QRCodeScanBack 交回调用方（如充值卡充值）。
 */
@EFragment(R.layout.camera)
public class CameraFragment extends CameraBaseFragment {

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

    private QRCodeScanCallback mQrCodeScanCallback;

    private QRCodeScanBack mQrCodeScanBack;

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
        // The loading view starts hidden and the confirm panel closed, so the screen opens ready
        // to shoot.
        hideLoadingView();
        rlTemp.setVisibility(View.GONE);
        tvConfirmScan.setVisibility(View.VISIBLE);

        // The visible height comes from a stored preference. initCamera replaces it later with the
        // viewfinder's measured height.
        initCameraManager(CameraManager.TYPE_REDEMPTION, myPref.rootHeight().get());

        tvLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraManager manager = cameraManager();
                // The light state is read from CameraManager on each click instead of a local
                // flag, so the toggle stays correct after onPause has turned the light off.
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
        // Only the "charge" type gets its own title. Any other value, including null, falls back
        // to the generic title.
        if ("charge".equals(type)) {
            return "扫描充值卡";
        }
        return "拍照识别";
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
        takePhoto();
    }

    /**
     * 使用这张照片识别
     */
    @Click(R.id.ivYes)
    void ivYes() {
        // Ignores a tap that comes before any photo was saved, since mImagePath stays null until
        // saveBitmap succeeds.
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
    @Override
    void ivNo() {
        rlTemp.setVisibility(View.GONE);
        // Clearing the ImageView drops its reference to the old photo.
        ivTemp.setImageBitmap(null);
        tvConfirmScan.setVisibility(View.VISIBLE);
        // Restarting the preview undoes the stopPreview call in holdPhoto.
        cameraManager().startPreview();
    }

    @Override
    boolean cropToFrame() {
        // The saved and uploaded photo is cropped to the region inside the viewfinder.
        return true;
    }

    /**
     * 照片保存后停在这一帧，等用户确认或重拍
     */
    @UiThread
    @Override
    void afterBitmapSaved() {
        // The loading view is hidden whether or not the photo was saved.
        hideLoadingView();
        // A null rlTemp means the views are no longer bound. holdPhoto shows the retry tip and
        // returns false when the capture failed.
        if (rlTemp == null || !holdPhoto()) {
            return;
        }
        ivTemp.setImageBitmap(mBitmap);
        tvTemp.setText("确认使用这张照片识别？");
        tvConfirmScan.setVisibility(View.GONE);
        rlTemp.setVisibility(View.VISIBLE);
    }

    /**
     * 识别结果：data.code 为卡号，没有识别出来时回到拍照
     */
    @UiThread
    @Override
    void loadOcrResult(JSONObject respose) {
        // The request can finish after the views are released, and then there is nothing to
        // update.
        if (rlTemp == null) {
            return;
        }
        // A null code means ocrCode has already shown the tip and returned the screen to shooting.
        String code = ocrCode(respose, "未识别出卡号，请重新拍摄");
        if (code == null) {
            return;
        }
        LogUtil.logi(TAG, "loadOcrResult :: type = " + type);
        if (mQrCodeScanBack != null) {
            // The second value is always null here, and the photo path is passed along with the
            // code.
            mQrCodeScanBack.onScanSuccess(code, null, mImagePath, this);
        }
    }

    @Override
    public void onPause() {
        // The light is turned off before super closes the driver. The label reset is guarded
        // because the views may already be unbound.
        cameraManager().closeLight();
        super.onPause();
        if (tvLight != null) {
            tvLight.setText("打开手电筒");
        }
    }

    @Override
    protected void onCameraOpened(CameraManager cameraManager) {
        // 正在确认照片时保持停在拍下的那一帧
        if (rlTemp.getVisibility() != View.VISIBLE) {
            cameraManager.startPreview();
        }
        // The viewfinder overlay is redrawn in both cases.
        viewfinderView.drawViewfinder();
    }

    @Override
    public boolean needOnBack() {
        // The back callback runs first, and then the base class decides how to handle back.
        if (null != mQrCodeScanBack) {
            mQrCodeScanBack.onBack(this);
        }
        return super.needOnBack();
    }
}
