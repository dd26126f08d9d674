package com.prirarix.api;

/**
 * SDK异常: any failure while preparing, sending, verifying, decrypting or parsing a call.
 */
public class PrirarixApiException extends Exception {

    private static final long serialVersionUID = 1L;

    public PrirarixApiException(String message) {
        super(message);
    }

    public PrirarixApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
