/*
 * Sort options for product lists, each mapped to a fixed integer code from 0 to 4 that getSort
 * returns.
 */
package com.welrirex.teltavia.service.models;

public enum ProductSortRule {
    DEFAULT(0),// 默认
    SALES_COUNT(1),// 销量
    PRICE_ASC(2),// 价格升序
    PRICE_DESC(3),// 价格降序
    BROWSE_COUNT(4);// 浏览量

    private final int mSort;

    ProductSortRule(int sort) {
        this.mSort = sort;
    }

    public int getSort() {
        return mSort;
    }
}
