/*
 * Stand-in for the map search SDK's com.amap.api.services.core.AMapException: a failed search,
 * with the SDK's error codes (1000 is success, 18xx/19xx are client-side failures).
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION = 1802;
    public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1806;
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1902;

    private final int errorCode;
    private final String errorType;

    public AMapException() {
        this("未知错误", CODE_AMAP_CLIENT_UNKNOWN_ERROR, "CLIENT_UNKNOWN_ERROR");
    }

    /**
     * This stub gives every exception made from a message alone code 1900, while the SDK's
     * constructor matches the message against its known error messages to pick the code.
     */
    public AMapException(String errorMessage) {
        this(errorMessage, CODE_AMAP_CLIENT_UNKNOWN_ERROR, "CLIENT_UNKNOWN_ERROR");
    }

    public AMapException(String errorMessage, int errorCode, String errorType) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorType = errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getErrorType() {
        return errorType;
    }
}
