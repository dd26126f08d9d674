/*
 * Wraps the products a store offers online; the list sits directly in data and is null when the
 * response has none.
 */
package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;

import java.util.List;

/**
 * 门店可在线购买的商品列表
 */
public class ShopOnlineResponse extends GeneralResponse {

    private List<Product> data;

    public List<Product> getData() {
        return data;
    }
}
