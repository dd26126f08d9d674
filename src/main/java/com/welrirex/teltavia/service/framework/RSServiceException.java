/*
 * Carries a numeric code, a message and an optional raw JSON string. Because it extends
 * ConversionException, RSRequestBase's retry policy can find it inside a conversion failure and
 * stop retrying.
 */
package com.welrirex.teltavia.service.framework;

import com.teltavia.netlib.service.converter.gson.ConversionException;

public class RSServiceException extends ConversionException {

    //框架错误代码枚举类
    public enum CustomServiceExceptionCode{
        /**
         * Its code is -100, which getTitle returns.
         */
        NullPointerReturn(-100)
        ;

        private final int mCode;

        CustomServiceExceptionCode(int code) {
            mCode = code;
        }

        public int getTitle() {
            return mCode;
        }
    }

    private int code;
    private String message;
    private String json;

    public RSServiceException(int code, String message, String json) {
        super(message);
        this.code = code;
        this.message = message;
        this.json = json;
    }
    public RSServiceException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
        // Without a JSON argument, json is "" rather than null.
        this.json = "";
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getJson() {
        return json;
    }
}
