/*
 * Wraps the tag list under data. Each tag keeps its id and title from parsing, plus two flags that
 * the picker changes through setters.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

/**
 * 发现-发表时可选的标签列表
 */
public class Tag extends GeneralResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个标签。selected 与 isDefault 为本地选择状态: 系统带入的标签为 default, 不能取消
     */
    public static class DataBean {
        private String id;
        private String title;
        private boolean selected;
        private boolean isDefault;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isDefault() {
            return isDefault;
        }

        /**
         * The setters do not tie the two flags together; setDefault(true) leaves selected as it
         * was, so callers set both.
         */
        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
