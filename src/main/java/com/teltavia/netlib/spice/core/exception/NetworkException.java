package com.teltavia.netlib.spice.core.exception;

import com.teltavia.netlib.spice.cache.exception.SpiceException;

import retrofit2.Response;

/**
 * A request failed while it was loaded from the network. Either the server answered with an error
 * (the Response is kept, the message is a key such as "SERVICE_INVALID"), or the load threw, and
 * that exception is the cause. Listeners read the cause chain, e.g. a ConversionException whose
 * cause is the server's error code.
 */
public class NetworkException extends SpiceException {

    private Response response;

    public NetworkException(String detailMessage, Response response) {
        super(detailMessage);
        this.response = response;
    }

    public NetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * The unsuccessful reply, or null when the failure was an exception.
     */
    public Response getResponse() {
        return response;
    }
}
