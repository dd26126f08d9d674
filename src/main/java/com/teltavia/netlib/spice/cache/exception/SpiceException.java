package com.teltavia.netlib.spice.cache.exception;

/**
 * Base of every failure the request executor hands to a RequestListener: network, no network,
 * cache and conversion failures alike. The message is a short key such as "CACHE_INVALID" or
 * "SERVICE_INVALID"; the cause, when there is one, is the exception that made the request fail.
 */
public class SpiceException extends Exception {

    public SpiceException(String detailMessage) {
        super(detailMessage);
    }

    public SpiceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SpiceException(Throwable throwable) {
        super(throwable);
    }
}
