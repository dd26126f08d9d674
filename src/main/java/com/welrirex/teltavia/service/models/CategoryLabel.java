/*
 * Holds category labels as a flat recommended list plus titled groups, and each group reuses the
 * same item type. The fields are private with getters only, so their values come from parsing, and
 * afterwards only an item's id and name can be set.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

/**
 * 分类标签: 推荐标签(recommend)与分组标签(labels)
 */
public class CategoryLabel {

    private List<CategoryLabelItem> recommend;
    private List<LabelsBean> labels;

    public List<CategoryLabelItem> getRecommend() {
        return recommend;
    }

    public List<LabelsBean> getLabels() {
        return labels;
    }

    /**
     * 一组标签
     */
    public static class LabelsBean {
        private String title;
        private List<CategoryLabelItem> item;

        public String getTitle() {
            return title;
        }

        public List<CategoryLabelItem> getItem() {
            return item;
        }
    }

    /**
     * 一个标签; selected 为本地选中状态
     */
    public static class CategoryLabelItem {
        private String id;
        private String name;
        /**
         * No setter is declared here, so within this class the flag starts and stays false.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
