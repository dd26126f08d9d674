/*
 * Adapts the library's RequestListener callbacks for plain message responses. Success and failure
 * are logged under the "WSS" tag and then passed to the abstract onMessageReceiveSuccess and
 * onMessageReceiveFail, which subclasses implement. The link open and close callbacks do nothing
 * here.
 */
package com.welrirex.teltavia.websocket;

import com.teltavia.wsnetlibrary.WSNetManager;
import com.teltavia.wsnetlibrary.exception.WSExcetption;
import com.teltavia.wsnetlibrary.request.listener.RequestListener;
import com.teltavia.wsnetlibrary.response.GeneralWSSResponse;
import com.teltavia.wsnetlibrary.util.WSLogUtil;

public abstract class WSMessageListener<T extends GeneralWSSResponse> implements RequestListener<T> {



    private final String TAG = "WSS";

    private WSNetManager manager;


    @Override
    public void onRequestFailure(WSExcetption exc) {
        WSLogUtil.loge(TAG,"onMessageReceiveFail::"+exc.getExcetpionType());
        onMessageReceiveFail(exc);
    }

    @Override
    public void onRequestSuccess(T result) {

        WSLogUtil.loge(TAG,"onMessageReceiveSuccess");
        onMessageReceiveSuccess(result);

    }



    @Override
    public void onLinkCls(int failCode, String msg) {

    }

    @Override
    public void onLinkOpenFail(WSExcetption exc) {

    }

    @Override
    public void onLinkOpenSuccess(int arg0) {


    }


    /**
     * Receives each successful response of type T after it has been logged.
     */
    public abstract void onMessageReceiveSuccess(T result);

    public abstract void onMessageReceiveFail(WSExcetption exc);

    @Override
    public void setWSManager(WSNetManager manager) {
        this.manager = manager;
    }

}
