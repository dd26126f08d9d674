package com.teltavia.netlib.spice.cache.exception;

/**
 * Thrown when cached data exists but cannot be read back.
 */
public class CacheLoadingException extends SpiceException {

    public CacheLoadingException(Throwable throwable) {
        super(throwable);
    }
}
