/*
 * Wraps a RefundProgressReturn as the data of a GeneralResponse, so the common response fields sit
 * beside the refund payload.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class RefundProgressReturnAdapter extends GeneralResponse implements Serializable {
    private RefundProgressReturn data;

    public RefundProgressReturn getData() {
        return data;
    }

    public void setData(RefundProgressReturn data) {
        this.data = data;
    }
}
