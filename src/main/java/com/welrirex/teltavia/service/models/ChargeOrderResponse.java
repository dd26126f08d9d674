package com.welrirex.teltavia.service.models;

import java.io.Serializable;

/**
 * Response whose only exposed value is the trade number inside its private data object.
 */
public class ChargeOrderResponse extends GeneralResponse implements Serializable {

    private Data data;

    /**
     * Returns null when no data object is present, so callers must handle a null trade number.
     */
    public String getTrade_no() {
        if (data != null)
            return data.getTrade_no();
        return null;
    }

    private class Data {

        private String trade_no;

        public String getTrade_no() {
            return trade_no;
        }
    }
}
