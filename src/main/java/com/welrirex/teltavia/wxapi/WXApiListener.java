package com.welrirex.teltavia.wxapi;

/**
 * 微信支付发起结果：onPaymentSuccess 表示已拉起微信支付，支付结果由微信回调另行通知；
 * onPaymentFailed 表示未能拉起（签名获取失败、微信未安装等）。
 */
public interface WXApiListener {
    void onPaymentSuccess();

    void onPaymentFailed();
}
