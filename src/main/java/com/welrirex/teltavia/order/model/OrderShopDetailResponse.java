/*
 * Wraps one OrderShopDetail in data, with GeneralResponse supplying the remaining fields; data
 * stays null until set.
 */
package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class OrderShopDetailResponse extends GeneralResponse {
    public OrderShopDetail data;

    public OrderShopDetail getData() {
        return data;
    }

    public void setData(OrderShopDetail data) {
        this.data = data;
    }
}
