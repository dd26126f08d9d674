/*
 * Reply holding the comments of an article. The data gives a count next to the list of items, and
 * each item carries its author's info and, for replies, the info of the user replied to. Every
 * nested class is Serializable too, because Java serialization of the outer object must be able to
 * serialize each object it reaches.
 */
package com.welrirex.teltavia.faxian.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 文章评论列表
 */
public class CommentList extends GeneralResponse implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * count : 评论总数
     */
    public static class DataBean implements Serializable {
        /**
         * count arrives as its own field and is not computed from the list, so it need not equal
         * list.size().
         */
        private int count;
        private List<CommentItemBean> list;

        public int getCount() {
            return count;
        }

        public List<CommentItemBean> getList() {
            return list;
        }

        /**
         * 一条评论; parentUInfo 为被回复者, 顶层评论没有
         */
        public static class CommentItemBean implements Serializable {
            private int id;
            private String uid;
            private String content;
            private String create_time;
            private UInfoBean uInfo;
            private UInfoBean parentUInfo;

            public int getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public UInfoBean getUInfo() {
                return uInfo;
            }

            public UInfoBean getParentUInfo() {
                return parentUInfo;
            }

            /**
             * 评论者
             */
            public static class UInfoBean implements Serializable {
                private String id;
                private String username;
                private String userface;
                private String user_rank;
                private boolean is_expert;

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

                /**
                 * The getter keeps the field's underscore name, so callers read getIs_expert()
                 * rather than an is-prefixed form.
                 */
                public boolean getIs_expert() {
                    return is_expert;
                }
            }
        }
    }
}
