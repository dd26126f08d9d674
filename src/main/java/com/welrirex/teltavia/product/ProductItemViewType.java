/*
 * Lists the kinds of product list rows, from search and cart rows to order, issue, discovery and
 * kitchen-detail items.
 */
package com.welrirex.teltavia.product;

public enum ProductItemViewType {
    SEARCH_PRODUCT,
    PRODUCT,
    CART_PMT,
    ORDER_PRODUCT,
    ORDEREDIT_PRODUCT,
    ORDER_GIFT,
    ISSUE_PRODUCT,
    RECOMMEND_PRODUCT_4SPECIALTOP,
    ISSUE_PRODUCT_GROUP_TITLE,
    PRODUCT_FIND,
    PRODUCT_KITCHENDETAIL;

}
