package com.teltavia.netlib.spice.core.request.listener;

import com.teltavia.netlib.spice.cache.exception.SpiceException;

/**
 * Receives the outcome of one request, always on the main thread. Exactly one of the two methods
 * is called per request, unless the request was cancelled or its listeners were dropped.
 */
public interface RequestListener<RESULT> {

    void onRequestFailure(SpiceException spiceException);

    /**
     * A cache read that found nothing delivers null here.
     */
    void onRequestSuccess(RESULT result);
}
