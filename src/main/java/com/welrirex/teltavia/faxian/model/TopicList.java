/*
 * Models a response whose data splits topics into an unexpired list and an expired list. The outer
 * response exposes DataBean, which holds the two lists of TopicItemBean entries. Each entry
 * carries its flags and counts as strings, and isExpire turns the is_expire string into a boolean.
 */
package com.welrirex.teltavia.faxian.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;
import java.util.List;

public class TopicList extends GeneralResponse implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the two topic lists. Neither gets a default value, so either stays null unless it is
     * set.
     */
    public static class DataBean {
        private List<TopicItemBean> unexpired;
        private List<TopicItemBean> expired;

        public List<TopicItemBean> getUnexpired() {
            return unexpired;
        }

        public void setUnexpired(List<TopicItemBean> unexpired) {
            this.unexpired = unexpired;
        }

        public List<TopicItemBean> getExpired() {
            return expired;
        }

        public void setExpired(List<TopicItemBean> expired) {
            this.expired = expired;
        }

        /**
         * One topic entry. Its flags and counts are kept as strings rather than numbers, so
         * callers parse them if they need arithmetic.
         */
        public static class TopicItemBean implements Serializable {

            private int id;
            private String title;
            private String background_photo;
            private String is_selection;
            private String is_expire;
            private String user_count;
            private String article_count;

            /**
             * Only the exact string "1" counts as expired. Null, "0" or any other text, such as "
             * 1", yields false.
             */
            public boolean isExpire() {
                return "1".equals(is_expire);
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBackground_photo() {
                return background_photo;
            }

            public void setBackground_photo(String background_photo) {
                this.background_photo = background_photo;
            }

            /**
             * Returned as raw text. Unlike is_expire, no boolean helper interprets this flag.
             */
            public String getIs_selection() {
                return is_selection;
            }

            public void setIs_selection(String is_selection) {
                this.is_selection = is_selection;
            }

            public String getUser_count() {
                return user_count;
            }

            public void setUser_count(String user_count) {
                this.user_count = user_count;
            }

            public String getArticle_count() {
                return article_count;
            }

        }
    }
}
