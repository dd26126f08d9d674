/*
 * Declares the callbacks a listener implements: a typed response or an error, link open success or
 * failure, link close with a status code and reason, and receiving a WSNetManager.
 */
package com.teltavia.wsnetlibrary.request.listener;

import com.teltavia.wsnetlibrary.WSNetManager;
import com.teltavia.wsnetlibrary.exception.WSExcetption;
import com.teltavia.wsnetlibrary.response.GeneralWSSResponse;

/**
 * 请求回调基类
 */
public interface RequestListener<T extends GeneralWSSResponse> {
    void onRequestSuccess(T response);

    void onRequestFailure(WSExcetption err);

    void onLinkOpenSuccess(int statusCode);

    void onLinkOpenFail(WSExcetption err);

    void onLinkCls(int statusCode, String reason);

    void setWSManager(WSNetManager wsManager);
}
