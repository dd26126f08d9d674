/*
 * Reply to an article favourite or unfavourite request. The base response carries the shared
 * fields, and the nested data carries the article id and the new status string.
 */
package com.welrirex.teltavia.faxian.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

/**
 * 收藏/取消收藏文章的返回
 */
public class ArticleFavourite extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * status : "1" 已收藏, "0" 已取消收藏
     */
    public static class DataBean {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }

    @Override
    public String toString() {
        // Prints the base fields and only the status. A missing data object prints status as null
        // instead of throwing.
        return "{" + super.toString() + ", status:" + (data == null ? null : data.status) + "}";
    }
}
