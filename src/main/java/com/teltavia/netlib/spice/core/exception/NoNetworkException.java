package com.teltavia.netlib.spice.core.exception;

import com.teltavia.netlib.configuration.Constant;

/**
 * The device had no connected network when the request was due, so it was not sent and not
 * retried.
 */
public class NoNetworkException extends NetworkException {

    public NoNetworkException() {
        super(Constant.NET_INVALID, (Throwable) null);
    }
}
