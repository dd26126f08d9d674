package com.teltavia.netlib.spice.cache.exception;

/**
 * Thrown when a cache folder or an object persister cannot be set up.
 */
public class CacheCreationException extends SpiceException {

    public CacheCreationException(String detailMessage) {
        super(detailMessage);
    }
}
