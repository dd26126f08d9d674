/*
 * Wraps one ShopOrder in a public data field that can also be read and replaced through accessors.
 */
package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class ShopOrderResponse extends GeneralResponse {
    public ShopOrder data;

    public ShopOrder getData() {
        return data;
    }

    public void setData(ShopOrder data) {
        this.data = data;
    }
}
