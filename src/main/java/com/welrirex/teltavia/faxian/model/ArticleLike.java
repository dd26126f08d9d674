/*
 * Reply to an article like or unlike request. The nested data keeps the raw status string, and
 * isLike turns it into a boolean for callers.
 */
package com.welrirex.teltavia.faxian.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

/**
 * 点赞/取消点赞文章的返回
 */
public class ArticleLike extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * id : 文章 id
     * status : "1" 点赞后的状态为已赞, "0" 为已取消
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

        public boolean isLike() {
            // The literal is compared against status, so a null status gives false. Any value
            // other than "1", such as "0", also reads as not liked.
            return "1".equals(status);
        }
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", status:" + (data == null ? null : data.status) + "}";
    }
}
