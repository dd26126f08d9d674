/*
 * One row of the shop order detail list. It holds a view type, the order detail and a product
 * item, each with a getter and setter. The head and bottom row views read getOrderShopDetail from
 * it. Unset fields stay 0 or null.
 */
package com.welrirex.teltavia.order.view;

import com.welrirex.teltavia.order.model.OrderShopDetail;
import com.welrirex.teltavia.order.model.ShopOrder;

public class OrderShopDetailAdapter {

    int viewType;

    OrderShopDetail orderShopDetail;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public OrderShopDetail getOrderShopDetail() {
        return orderShopDetail;
    }

    public void setOrderShopDetail(OrderShopDetail orderShopDetail) {
        this.orderShopDetail = orderShopDetail;
    }

    public ShopOrder.ProductListItem getItem() {
        return item;
    }

    public void setItem(ShopOrder.ProductListItem item) {
        this.item = item;
    }

    ShopOrder.ProductListItem item;
}
