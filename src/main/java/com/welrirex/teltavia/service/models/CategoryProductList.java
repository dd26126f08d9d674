/*
 * Models a category's products nested three deep: groups hold products, and products hold spec
 * items.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

/**
 * 分类下按组排列的商品
 */
public class CategoryProductList {

    private List<ProductGroup> product_group;

    public static class ProductGroup {
        private String title;
        private List<ProductsBean> products;

        /**
         * 组内商品; title 为所在组的标题, 用于滚动时同步左侧菜单
         */
        public static class ProductsBean {
            private String title;
            private List<ProductSpecItemsBean> product_spec_items;

            public String getTitle() {
                return title;
            }

            /**
             * 商品的一个规格; selected 为本地选中状态
             */
            public static class ProductSpecItemsBean {
                /**
                 * Price and volume stay strings, so any arithmetic or formatting on them is left
                 * to callers.
                 */
                private String price;
                private String volume;
                /**
                 * No setter is declared, so the flag reads false unless the parsed data sets it.
                 */
                private boolean selected;

                public String getPrice() {
                    return price;
                }

                public String getVolume() {
                    return volume;
                }

                public boolean isSelected() {
                    return selected;
                }
            }
        }
    }
}
