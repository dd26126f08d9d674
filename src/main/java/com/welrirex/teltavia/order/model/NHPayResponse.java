/*
 * Response whose data object holds a payment URL and a TokenID string, exposed through getters
 * only.
 */
package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class NHPayResponse extends GeneralResponse {

    Data data;

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing NHPayResponse.
     */
    public class Data {
        String paymentURL;
        String TokenID;

        public String getPaymentURL() {
            return paymentURL;
        }

        public String getTokenID() {
            return TokenID;
        }
    }
}
