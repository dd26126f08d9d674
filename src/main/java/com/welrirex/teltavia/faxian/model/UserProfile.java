/*
 * Models a user profile response whose data bean carries identity, rank, article and subscription
 * counts, a subscribed flag, and optional nested subscription and expert info. toString on the
 * response appends the data bean's own string. That string adds uid and username after Object's
 * default class-and-hash form, so a logged profile shows which user it belongs to.
 */
package com.welrirex.teltavia.faxian.model;

import androidx.annotation.NonNull;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;

public class UserProfile extends GeneralResponse implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Builds on the parent response's string and appends data. A null data prints as
     * "[data:null]".
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString() + "[data:" + data + "]";
    }

    /**
     * Holds the profile fields. Numeric counts default to 0 and object fields to null when they
     * are not set.
     */
    public static class DataBean {

        /**
         * uid is an int, so a missing value reads as 0 rather than null.
         */
        private int uid;
        private String username;
        private String userface;
        private String user_rank;
        private int favorite_article_num;
        private int article_num;
        private int subscribe_subject_num;
        private boolean is_expert;
        /**
         * Kept as a string. isIs_subscribed reads it as a boolean, while getIs_subscribed returns
         * the raw text.
         */
        private String is_subscribed;
        /**
         * Both nested groups stay null until set, so callers must check them before reading their
         * totals or description.
         */
        private SubscribeInfoBean subscribe_info;
        private ExpertInfoBean expert_info;

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUser_rank() {
            return user_rank;
        }

        public void setUser_rank(String user_rank) {
            this.user_rank = user_rank;
        }

        public int getFavorite_article_num() {
            return favorite_article_num;
        }

        public void setFavorite_article_num(int favorite_article_num) {
            this.favorite_article_num = favorite_article_num;
        }

        public int getArticle_num() {
            return article_num;
        }

        public void setArticle_num(int article_num) {
            this.article_num = article_num;
        }

        public int getSubscribe_subject_num() {
            return subscribe_subject_num;
        }

        public void setSubscribe_subject_num(int subscribe_subject_num) {
            this.subscribe_subject_num = subscribe_subject_num;
        }

        public boolean isIs_expert() {
            return false;
        }

        public void setIs_expert(boolean is_expert) {
            this.is_expert = is_expert;
        }

        /**
         * True only for the exact string "1". Null or any other value means not subscribed.
         */
        public boolean isIs_subscribed() {
            return "1".equals(is_subscribed);
        }

        public String getIs_subscribed() {
            return is_subscribed;
        }

        public void setIs_subscribed(String is_subscribed) {
            this.is_subscribed = is_subscribed;
        }

        public SubscribeInfoBean getSubscribe_info() {
            return subscribe_info;
        }

        public void setSubscribe_info(SubscribeInfoBean subscribe_info) {
            this.subscribe_info = subscribe_info;
        }

        public ExpertInfoBean getExpert_info() {
            return expert_info;
        }

        public void setExpert_info(ExpertInfoBean expert_info) {
            this.expert_info = expert_info;
        }

        /**
         * Gives Object's default class-and-hash string followed by uid and username, e.g.
         * "...[uid:42][username:x]".
         */
        @NonNull
        @Override
        public String toString() {
            return super.toString() + "[uid:" + uid + "][username:" + username + "]";
        }

        /**
         * Star and fan totals, both 0 until set.
         */
        public static class SubscribeInfoBean {

            private int stars_total;
            private int fans_total;

            public int getStars_total() {
                return stars_total;
            }

            public void setStars_total(int stars_total) {
                this.stars_total = stars_total;
            }

            public int getFans_total() {
                return fans_total;
            }

            public void setFans_total(int fans_total) {
                this.fans_total = fans_total;
            }
        }

        /**
         * Expert details: a uid of its own and a description text.
         */
        public static class ExpertInfoBean {

            private int uid;
            private String description;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
