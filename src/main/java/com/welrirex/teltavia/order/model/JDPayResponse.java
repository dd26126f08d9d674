/*
 * Holds a response that adds an order id and a signData string to the fields inherited from
 * GeneralResponse.
 */
package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class JDPayResponse extends GeneralResponse {

    String orderId;
    String signData;

    public String getOrderId() {
        return orderId;
    }

    public String getSignData() {
        return signData;
    }
}
