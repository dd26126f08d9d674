package org.ox.base;

/**
 * This interface is used to notify the sdk user of a request result.
 *
 */
public interface ResultCallback {

    void onResult(RequestResult requestResult);
}
