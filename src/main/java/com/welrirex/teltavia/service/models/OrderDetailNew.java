/*
 * Pairs the inherited GeneralResponse fields with one OrderDetail payload held in data.
 */
package com.welrirex.teltavia.service.models;

public class OrderDetailNew extends GeneralResponse {
    OrderDetail data;

    public OrderDetail getData() {
        return data;
    }

    public void setData(OrderDetail data) {
        this.data = data;
    }
}
