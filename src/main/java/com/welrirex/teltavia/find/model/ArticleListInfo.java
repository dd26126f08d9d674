/*
 * Wraps a cached list response whose articles are exposed by getData; code and msg have no
 * accessors here.
 */
package com.welrirex.teltavia.find.model;

import com.welrirex.teltavia.service.models.CacheBaseModel;

import java.util.List;

public class ArticleListInfo extends CacheBaseModel{
    private String code;
    private String msg;
    private List<Article> data;

    public ArticleListInfo() {
    }

    public List<Article> getData() {
        return data;
    }

}
