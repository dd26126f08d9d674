/*
 * Search reply whose data is the list of matched Article items, returned as parsed and possibly
 * null.
 */
package com.welrirex.teltavia.find.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

/**
 * 发现搜索结果: 匹配的文章
 */
public class FindSearchResult extends GeneralResponse {

    private List<Article> data;

    public List<Article> getData() {
        return data;
    }
}
