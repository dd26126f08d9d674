package com.welrirex.teltavia.common.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.welrirex.teltavia.common.qrcode.view.ViewfinderView;

/**
 * 扫码界面需要实现的接口，CaptureActivityHandler 和解码线程通过它把结果交回界面。
 */
public interface QRCode {

    /**
     * 取景框视图，用于绘制扫描框和候选点
     */
    ViewfinderView getViewfinderView();

    /**
     * 接收解码结果的 Handler（即 CaptureActivityHandler），相机暂停时为 null
     */
    Handler getHandler();

    /**
     * 解码成功
     *
     * @param result  解码结果
     * @param barcode 扫描框内的灰度图，可能为 null
     */
    void handleDecode(Result result, Bitmap barcode);

    /**
     * 重新绘制取景框
     */
    void drawViewfinder();
}
