/*
 * Holds search suggestions or hot keywords as Bean entries under data. Bean has a no-argument
 * constructor for parsing. It also has a keyword-and-type constructor for building entries
 * locally, which leaves icon and target_url null.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;

/**
 * 搜索联想词 / 热门搜索词
 */
public class AutoCompleteResult extends GeneralResponse {

    private ArrayList<Bean> data;

    public ArrayList<Bean> getData() {
        return data;
    }

    /**
     * 一个关键字; type 为 "url" 时点击打开 target_url, 其它类型按关键字搜索。
     * 搜索历史也以本类的 json 列表保存
     */
    public static class Bean {
        private String keyword;
        private String type;
        private String icon;
        private String target_url;

        public Bean() {
        }

        /**
         * Entries built here, such as saved history, carry no icon or target_url.
         */
        public Bean(String keyword, String type) {
            this.keyword = keyword;
            this.type = type;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getTarget_url() {
            return target_url;
        }

        @Override
        public String toString() {
            // The icon is left out of the printed form.
            return "{keyword:" + keyword + ", type:" + type + ", target_url:" + target_url + "}";
        }
    }
}
