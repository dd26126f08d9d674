/*
 * Fetches a payment payload for an order and hands it to a listener. Each pay method builds a
 * PayService.GetUniPluginPaySign request and posts it through NetRequestIf with an anonymous
 * callback. On success the response's JSON object is turned back into a string for
 * onPaymentSuccess; otherwise onPaymentFailed is called. The two methods differ only in the last
 * request argument and the response field they read. The listener is read when the callback runs,
 * so it must be set before the response arrives.
 */
package com.welrirex.teltavia.common.uniPluginPay;

import android.app.Activity;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.UniPluginPayResponse;
import com.welrirex.teltavia.service.requests.PayService;
import com.welrirex.teltavia.util.LogUtil;

public class UniPluginPay {

    private Activity activity;
    private final String mMode = "00";
    /**
     * Read inside the callbacks when the response comes, not when the request is sent. If it is
     * null, outcomes are silently dropped.
     */
    private UniPluginPayListener mListener = null;

    public UniPluginPay(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void setListener(UniPluginPayListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Requests with the fixed code "58" and reports the response's miniPayRequest object as a JSON
     * string.
     */
    public void uniWeixinPay(String orderCode, double amount, String title, String description){
        PayService.GetUniPluginPaySign request = new PayService.GetUniPluginPaySign(orderCode, amount,title,description, "58");
        BaseRequestListener<UniPluginPayResponse> callback =
                new BaseRequestListener<UniPluginPayResponse>() {
                    @Override
                    public void onSuccess(UniPluginPayResponse resp) {
                        LogUtil.logi("Dorin", "[uniWeixinPay] onSuccess resp:" + resp);
                        if (resp != null) {
                            JsonObject miniPayRequestJsonObj = resp.getData().getMiniPayRequest();
                            LogUtil.logi("Dorin", "[uniWeixinPay] onSuccess appPayRequest:" + miniPayRequestJsonObj);
                            if (miniPayRequestJsonObj != null) {
                                // Gson re-serializes the JsonObject, so the listener receives JSON
                                // text rather than the object.
                                String miniPayRequest = new Gson().toJson(miniPayRequestJsonObj);
                                LogUtil.logi("Dorin", "[uniWeixinPay] onSuccess mListener:" + mListener);
                                if (null != mListener){
                                    mListener.onPaymentSuccess(miniPayRequest);
                                }

                            } else if (null != mListener) {
                                // A response without the payload object counts as failure, the
                                // same as a null response.
                                mListener.onPaymentFailed();
                            }
                        }else{
                            if (null != mListener)
                                mListener.onPaymentFailed();
                        }
                    }

                    @Override
                    public void onFailed(SpiceException e) {
                        LogUtil.logi("Dorin", "[uniWeixinPay] onFailed:" + e.getMessage());
                        // Base failure handling runs first, then the listener is told. The
                        // exception itself is not passed on.
                        super.onFailed(e);
                        if (null != mListener)
                            mListener.onPaymentFailed();
                    }
                };
        // Posted with the application context. The last argument joins the request class name and
        // the order code, so calls for the same order use the same key.
        NetRequestIf.postReq(MyTinkerApplicationLike.getInstance().getApplication().getApplicationContext(), request, callback, true, request.getClass().getName() + orderCode);
    }

    /**
     * Same flow as uniWeixinPay, but sends "59" and reads appPayRequest instead of miniPayRequest.
     */
    public void uniAliPay(String orderCode, double amount, String title, String description) {
        PayService.GetUniPluginPaySign request = new PayService.GetUniPluginPaySign(orderCode, amount,title,description, "59");
        BaseRequestListener<UniPluginPayResponse> callback =
                new BaseRequestListener<UniPluginPayResponse>() {
                    @Override
                    public void onSuccess(UniPluginPayResponse resp) {
                        LogUtil.logi("Dorin", "[uniAliPay] onSuccess resp:" + resp);
                        if (resp != null) {
                            JsonObject appPayRequestJsonObj = resp.getData().getAppPayRequest();
                            if (appPayRequestJsonObj != null) {
                                String appPayRequest = new Gson().toJson(appPayRequestJsonObj);
                                if (null != mListener){
                                    mListener.onPaymentSuccess(appPayRequest);
                                }

                            } else if (null != mListener) {
                                mListener.onPaymentFailed();
                            }
                        }else{
                            if (null != mListener)
                                mListener.onPaymentFailed();
                        }
                    }

                    @Override
                    public void onFailed(SpiceException e) {
                        super.onFailed(e);
                        LogUtil.logi("Dorin", "[uniAliPay] onFailed:" + e.getMessage());
                        if (null != mListener)
                            mListener.onPaymentFailed();
                    }
                };
        NetRequestIf.postReq(MyTinkerApplicationLike.getInstance().getApplication().getApplicationContext(), request, callback, true, request.getClass().getName() + orderCode);
    }

}
