/*
 * Lists the filter tags shown above product reviews. Each entry carries a display name, a count, a
 * type and an id that is sent back when filtering.
 */
package com.welrirex.teltavia.product.Models;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

/**
 * 商品评论的筛选标签, 例: 全部、有图、"好吃 12"
 */
public class CommentsTagResponse extends GeneralResponse {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * tagType : 标签类型, 为 "tag" 的是用户评价中提取的标签
     * tagId : 标签 id, 查询评论时回传
     * num : 该标签下的评论数
     */
    public static class DataEntity {
        private String name;
        /**
         * The count arrives as a string, so it must be parsed before numeric use.
         */
        private String num;
        private String tagType;
        private String tagId;

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getTagType() {
            return tagType;
        }

        public String getTagId() {
            return tagId;
        }
    }
}
