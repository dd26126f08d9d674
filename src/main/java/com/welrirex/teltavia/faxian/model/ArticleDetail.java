/*
 * Holds the article detail payload: the article body in DetailBean, its author in UInfoBean, topic
 * tags, recommended products, and the viewer's like, collect and follow state with counts.
 * DataBean and each nested bean implement Serializable. Most content is read through getters only;
 * the outer counts and the three flags are the only fields with setters, so only they can be
 * changed in place after loading.
 */
package com.welrirex.teltavia.faxian.model;

import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 种草文章详情
 */
public class ArticleDetail extends GeneralResponse implements Serializable {

    /**
     * There is no setter or initializer here, so getData returns null unless something fills the
     * field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 文章内容(detail)、作者(uInfo)、话题标签(tagGroup)、推荐商品(productGroup), 以及当前用户的点赞/收藏/关注状态与各项计数
     */
    public static class DataBean implements Serializable {
        private DetailBean detail;
        /**
         * Top-level author. DetailBean carries its own uInfo, and the two are independent fields.
         */
        private UInfoBean uInfo;
        /**
         * The lists have no initializer, so getTagGroup and getProductGroup return null unless
         * filled; check before iterating.
         */
        private List<TagGroupBean> tagGroup;
        private List<Product> productGroup;//文中推荐的商品
        /**
         * These counts are ints with setters, while DetailBean keeps likeNum and viewNum as
         * Strings without setters; updating one does not change the other.
         */
        private int viewNum;
        private int likeNum;
        private int favoriteNum;
        private int shareNum;
        private boolean liked;
        /**
         * The getter and setter names keep the field's is prefix, giving isIsCollect,
         * setIsCollect, isIsSubscribled and setIsSubscribled.
         */
        private boolean isCollect;
        private boolean isSubscribled;//是否已关注作者

        public DetailBean getDetail() {
            return detail;
        }

        public UInfoBean getUInfo() {
            return uInfo;
        }

        public List<TagGroupBean> getTagGroup() {
            return tagGroup;
        }

        public List<Product> getProductGroup() {
            return productGroup;
        }

        public int getViewNum() {
            return viewNum;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getFavoriteNum() {
            return favoriteNum;
        }

        public void setFavoriteNum(int favoriteNum) {
            this.favoriteNum = favoriteNum;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public boolean isIsCollect() {
            return isCollect;
        }

        public void setIsCollect(boolean isCollect) {
            this.isCollect = isCollect;
        }

        public boolean isIsSubscribled() {
            return isSubscribled;
        }

        public void setIsSubscribled(boolean isSubscribled) {
            this.isSubscribled = isSubscribled;
        }

        /**
         * 文章正文与展示信息; 作为 Serializable 传给文章页
         */
        public static class DetailBean implements Serializable {
            private String id;
            private String uid;
            private String title;
            private String subtitle;
            private String content;//html 正文
            private String cover_photo;
            /**
             * Declared as ArrayList, a Serializable type, and returned without copying, so callers
             * share the same list.
             */
            private ArrayList<String> custom_photo_group;
            private String share_url;
            private String create_time;
            /**
             * Counts are Strings in this bean; convert them before doing any arithmetic.
             */
            private String commentNum;
            private String likeNum;
            private String viewNum;
            private String subject_title;//所属专题
            private String admin_product_id_group;//关联商品 id, 逗号分隔
            /**
             * Defaults to false when not set.
             */
            private boolean cannotComment;
            /**
             * Kept apart from DataBean.uInfo; its getter is spelled getuInfo, unlike getUInfo on
             * DataBean.
             */
            private UInfoBean uInfo;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getContent() {
                return content;
            }

            public String getCover_photo() {
                return cover_photo;
            }

            public ArrayList<String> getCustom_photo_group() {
                return custom_photo_group;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getCommentNum() {
                return commentNum;
            }

            public String getLikeNum() {
                return likeNum;
            }

            public String getViewNum() {
                return viewNum;
            }

            public String getSubject_title() {
                return subject_title;
            }

            public String getAdmin_product_id_group() {
                return admin_product_id_group;
            }

            public boolean isCannotComment() {
                return cannotComment;
            }

            public UInfoBean getuInfo() {
                return uInfo;
            }

            @Override
            public String toString() {
                // Prints only id, title and commentNum, and unset fields print as null, e.g.
                // {id:null, title:Tea, commentNum:3}.
                return "{id:" + id + ", title:" + title + ", commentNum:" + commentNum + "}";
            }
        }

        /**
         * 话题标签
         */
        public static class TagGroupBean implements Serializable {
            private String id;
            private String title;
            /**
             * The article count is kept as a String.
             */
            private String article_count;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getArticle_count() {
                return article_count;
            }

            @Override
            public String toString() {
                // Prints only id and title, e.g. {id:7, title:Spring}.
                return "{id:" + id + ", title:" + title + "}";
            }
        }

        /**
         * 作者; id 为 "0" 表示官方
         */
        public static class UInfoBean implements Serializable {
            private String id;
            private String username;
            private String userface;
            private String user_rank;
            /**
             * Defaults to false when not set; its getter keeps the field name, giving isIs_expert.
             */
            private boolean is_expert;//达人

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getUserface() {
                return userface;
            }

            public String getUser_rank() {
                return user_rank;
            }

            public boolean isIs_expert() {
                return is_expert;
            }
        }
    }
}
