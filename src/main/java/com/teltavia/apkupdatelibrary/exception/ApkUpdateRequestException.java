/*
 * A checked exception for update requests, raised either with only a message, optionally with a
 * cause, or with a numeric code and optionally the server's GeneralResponse. Code and response can
 * also be filled in afterwards through the setters, so a handler must allow for both being unset.
 */
package com.teltavia.apkupdatelibrary.exception;

import com.teltavia.apkupdatelibrary.model.GeneralResponse;

/**
 * 请求服务器必须的参数错误 <br/>
 * 请求服务端返回的错误 <br/>
 */
public class ApkUpdateRequestException extends Exception {

    /**
     * Stays null unless the three-argument constructor or setResponse supplies it.
     */
    private GeneralResponse response;
    /**
     * Left at 0 when built through either message-only constructor, so 0 cannot tell apart a real
     * code from an unset one.
     */
    private int code;

    public GeneralResponse getResponse() {
        return response;
    }

    public void setResponse(GeneralResponse response) {
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ApkUpdateRequestException(String detailMessage) {
        super(detailMessage);
    }

    public ApkUpdateRequestException(int code, String message, GeneralResponse response) {
        super(message);
        this.response = response;
        this.code = code;
    }

    public ApkUpdateRequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApkUpdateRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
