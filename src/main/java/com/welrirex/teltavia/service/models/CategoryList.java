/*
 * Wraps a response whose data node carries two parallel lists of category items, scene and
 * product. Every class here is Serializable, so the whole tree can be passed as one value, and
 * selected is the only field with a setter.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

/**
 * 一级分类下的子分类: 场景分类(scene)与商品分类(product)。作为 Serializable 放进 Bundle
 */
public class CategoryList implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<CategoryItem> scene;
        private List<CategoryItem> product;

        public List<CategoryItem> getScene() {
            return scene;
        }

        public List<CategoryItem> getProduct() {
            return product;
        }
    }

    /**
     * 一个分类; selected 为本地选中状态
     */
    public static class CategoryItem implements Serializable {
        private String id;
        private String name;
        private String photo;
        /**
         * Starts false and changes only through setSelected; as a normal field it is serialized
         * along with the rest.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
