/*
 * Response that wraps one NewOrder in a private data field, reached through getData and setData.
 */
package com.welrirex.teltavia.service.models;

public class NewOrderResponse extends GeneralResponse {
    private NewOrder data;

    public NewOrder getData() {
        return data;
    }

    public void setData(NewOrder data) {
        this.data = data;
    }
}
