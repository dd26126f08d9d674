package com.teltavia.netlib.spice.core.request;

/**
 * A request as the service queues it: the SpiceRequest, the key its result is cached under and
 * how old cached data may be. A cache expiry below 0 never reads the cache, 0 accepts cached data
 * of any age, and a positive value accepts data written at most that many milliseconds ago.
 * Built without a SpiceRequest it is a cache read only: it never goes to the network.
 */
public class CachedSpiceRequest<RESULT> {

    private final SpiceRequest<RESULT> spiceRequest;
    private final Class<RESULT> resultType;
    private final Object requestCacheKey;
    private final long cacheExpiryDuration;
    private volatile boolean cancelled;

    public CachedSpiceRequest(SpiceRequest<RESULT> spiceRequest, Object requestCacheKey, long cacheExpiryDuration) {
        this.spiceRequest = spiceRequest;
        this.resultType = spiceRequest.getResultType();
        this.requestCacheKey = requestCacheKey;
        this.cacheExpiryDuration = cacheExpiryDuration;
    }

    public CachedSpiceRequest(Class<RESULT> resultType, Object requestCacheKey, long cacheExpiryDuration) {
        this.spiceRequest = null;
        this.resultType = resultType;
        this.requestCacheKey = requestCacheKey;
        this.cacheExpiryDuration = cacheExpiryDuration;
    }

    /**
     * Null for a cache read only.
     */
    public SpiceRequest<RESULT> getSpiceRequest() {
        return spiceRequest;
    }

    public boolean isCacheOnly() {
        return spiceRequest == null;
    }

    public Class<RESULT> getResultType() {
        return resultType;
    }

    public Object getRequestCacheKey() {
        return requestCacheKey;
    }

    public long getCacheExpiryDuration() {
        return cacheExpiryDuration;
    }

    /**
     * A cancelled request is not started, not retried and reports to no listener.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
