/*
 * Adds a product list in data to the inherited code and msg fields.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

/**
 * 发表晒单时可关联的商品(已购商品)列表
 */
public class FindCommentAddProduct extends GeneralResponse {

    private List<Product> data;

    public List<Product> getData() {
        return data;
    }
}
