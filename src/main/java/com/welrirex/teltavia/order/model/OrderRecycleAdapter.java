/*
 * Plain holder for one list row: an int view type paired with an OrderDetail, an
 * OrderDetailPackage and an OrderDetailItem, each set and read independently. It has no adapter
 * logic, and nothing checks that the payload set matches viewType, so callers must keep the two
 * consistent.
 */
package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.OrderDetail;
import com.welrirex.teltavia.service.models.OrderDetailItem;
import com.welrirex.teltavia.service.models.OrderDetailPackage;

public class OrderRecycleAdapter {

    OrderDetail orderDetail;
    OrderDetailPackage orderDetailPackage;
    /**
     * Stays 0 until setViewType is called.
     */
    int viewType;

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public OrderDetailPackage getOrderDetailPackage() {
        return orderDetailPackage;
    }

    public void setOrderDetailPackage(OrderDetailPackage orderDetailPackage) {
        this.orderDetailPackage = orderDetailPackage;
    }

    OrderDetailItem orderDetailItem;
    public void setOrderDetailItem(OrderDetailItem orderDetailItem) {
        this.orderDetailItem=orderDetailItem;
    }

    public OrderDetailItem getOrderDetailItem() {
        return orderDetailItem;
    }
}
