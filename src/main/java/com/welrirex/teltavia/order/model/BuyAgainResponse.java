package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

/**
 * 再来一单(replaceOrder)的返回; data 为未能加入购物车的商品 id, 以逗号分隔, 例 "12,34"
 */
public class BuyAgainResponse extends GeneralResponse {

    private String data;

    public String getData() {
        return data;
    }
}
