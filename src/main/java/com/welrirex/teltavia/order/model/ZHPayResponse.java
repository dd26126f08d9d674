/*
 * Response whose nested data object carries only a requestData string.
 */
package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class ZHPayResponse extends GeneralResponse {
    Data data;

    public Data getData() {
        return data;
    }

    /**
     * Inner, non-static class, so every Data needs an enclosing ZHPayResponse.
     */
    public class Data {
        String requestData;

        public String getRequestData() {
            return requestData;
        }
    }
}
