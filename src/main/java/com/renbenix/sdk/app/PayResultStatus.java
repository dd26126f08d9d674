package com.renbenix.sdk.app;

/**
 * Payment status codes. getText is the code a PayResult carries; getMessage is shown to the user.
 */
public enum PayResultStatus {
    REQ_SUCCESS_CODE("0000", "支付成功"),
    REQ_CANCEL_CODE("0001", "支付已取消");

    private final String text;
    private final String message;

    PayResultStatus(String text, String message) {
        this.text = text;
        this.message = message;
    }

    public String getText() {
        return text;
    }

    public String getMessage() {
        return message;
    }
}
