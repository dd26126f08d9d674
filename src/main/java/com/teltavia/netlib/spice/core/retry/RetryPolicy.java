package com.teltavia.netlib.spice.core.retry;

import com.teltavia.netlib.spice.cache.exception.SpiceException;

/**
 * Decides whether a failed network load is tried again. After each failed attempt the service
 * first calls retry(e) with that failure, then asks getRetryCount() once: a value above 0 means
 * one more attempt after getDelayBeforeRetry() milliseconds, 0 or less ends the request with the
 * failure.
 */
public interface RetryPolicy {

    int getRetryCount();

    void retry(SpiceException e);

    long getDelayBeforeRetry();
}
