package com.teltavia.apkupdatelibrary.model;

/**
 * The envelope of every update-server reply: code 200 is success, the payload is in "data".
 */
public class GeneralResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
