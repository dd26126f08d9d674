/*
 * Contract for sending a request and tying its replies to a listener.
 */
package com.teltavia.wsnetlibrary.request;

import com.teltavia.wsnetlibrary.request.listener.RequestListener;

public interface RequestRunner {

    void executeRequest(GeneralWSSRequest request, RequestListener listenerOnSocket);

}
