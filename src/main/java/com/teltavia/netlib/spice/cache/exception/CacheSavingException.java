package com.teltavia.netlib.spice.cache.exception;

/**
 * Thrown when a result cannot be written to the cache. The request itself still succeeds.
 */
public class CacheSavingException extends SpiceException {

    public CacheSavingException(Throwable throwable) {
        super(throwable);
    }
}
