/*
 * Detail reply for a topic: title, HTML description, background photo, article count and end flag,
 * plus the products and banner photos listed under it. isExpire turns the end flag into a boolean,
 * and each BannerGroupBean holds a single photo address.
 */
package com.welrirex.teltavia.faxian.model;

import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;

import java.util.List;

/**
 * 话题详情
 */
public class TopicDetail extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * desc : html 描述
     * is_expire : "1" 表示话题已结束
     * productGroup / bannerGroup : 话题下推荐的商品与图片
     */
    public static class DataBean {
        private String id;
        private String title;
        private String desc;
        private String background_photo;
        /**
         * The article count stays a string as received, so any caller that needs a number has to
         * parse it.
         */
        private String article_count;
        private String is_expire;
        private List<Product> productGroup;
        private List<BannerGroupBean> bannerGroup;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getBackground_photo() {
            return background_photo;
        }

        public String getArticle_count() {
            return article_count;
        }

        public boolean isExpire() {
            // Only the exact string "1" means the topic has ended. Null, "0" or any other value
            // counts as still running.
            return "1".equals(is_expire);
        }

        public List<Product> getProductGroup() {
            return productGroup;
        }

        public List<BannerGroupBean> getBannerGroup() {
            return bannerGroup;
        }

        public static class BannerGroupBean {
            private String photo;

            public String getPhoto() {
                return photo;
            }
        }
    }
}
