/*
 * Adds a Banner list in data to the inherited code and msg fields.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

/**
 * 热卖推荐商品(getTopseller), 以 Banner 列表返回
 */
public class SearchRecomondResponse extends GeneralResponse {

    private List<Banner> data;

    public List<Banner> getData() {
        return data;
    }
}
