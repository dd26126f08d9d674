package com.welrirex.teltavia.common.qrcode;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;

/**
 * 扫描二维码成功后的回调
 */
public interface QRCodeScanCallback {

    /**
     * @param result  解码结果，文本不为空
     * @param barcode 扫描框内的图像，可能为 null
     * @param fragment 发起回调的扫码界面
     */
    void onScanSuccess(Result result, Bitmap barcode, Fragment fragment);
}
