/*
 * Carries a product list in data. It is typed as ArrayList, so it can be handed on where that
 * concrete type is required; it is null if absent.
 */
package com.welrirex.teltavia.product.Models;

import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;

import java.util.ArrayList;

/**
 * 商品列表(关注、买过、按券、按 id 查询等), 商品放在 data 中
 */
public class ProductFocusedListResult extends GeneralResponse {

    private ArrayList<Product> data;

    public ArrayList<Product> getData() {
        return data;
    }
}
