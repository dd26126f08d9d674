/*
 * Detail reply for one subject: title, description, cover picture, the article and follower
 * counts, and the current user's follow flag. The follower count and follow flag are the only
 * fields with setters, so they are the only values that can change after parsing.
 */
package com.welrirex.teltavia.faxian.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

/**
 * 专题详情
 */
public class SubjectDetail extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * selectionCount : 精选文章数
     * subscribeCount : 关注人数
     * isSubscribled : 当前用户是否已关注
     */
    public static class DataBean {
        private String id;
        private String title;
        private String desc;
        private String index_photo;
        private int selectionCount;
        private int subscribeCount;
        private boolean isSubscribled;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIndex_photo() {
            return index_photo;
        }

        public int getSelectionCount() {
            return selectionCount;
        }

        public int getSubscribeCount() {
            return subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        /**
         * The getter is isIsSubscribled because it follows the bean pattern for a boolean field
         * that is itself named isSubscribled.
         */
        public boolean isIsSubscribled() {
            return isSubscribled;
        }

        public void setIsSubscribled(boolean isSubscribled) {
            this.isSubscribled = isSubscribled;
        }
    }
}
