package com.teltavia.netlib.spice.core.request;

import com.teltavia.netlib.spice.core.retry.RetryPolicy;

/**
 * One piece of work for the request service. spiceLoadDataFromNetwork() runs on one of the
 * service's worker threads; what it returns goes into the cache and then to the listeners, and
 * what it throws is handed to the RetryPolicy and, when no retry is left, to the listeners.
 */
public abstract class SpiceRequest<RESULT> {

    private final Class<RESULT> resultType;

    /**
     * Without a policy a failed load is not tried again.
     */
    private RetryPolicy retryPolicy;

    /** A unique request is not run twice at once: one added while another of its key is pending joins it. */
    private boolean unique;

    public SpiceRequest(Class<RESULT> resultType) {
        this.resultType = resultType;
    }

    public abstract RESULT spiceLoadDataFromNetwork() throws Exception;

    /**
     * The class of the result; the cache keeps one persister per result class.
     */
    public Class<RESULT> getResultType() {
        return resultType;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }
}
