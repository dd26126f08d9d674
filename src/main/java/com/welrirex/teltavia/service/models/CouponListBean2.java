package com.welrirex.teltavia.service.models;

import java.util.List;

public class CouponListBean2 extends GeneralResponse {
    private CouponListBean data;

    public CouponListBean getData() {
        return data;
    }

    public void setData(CouponListBean data) {
        this.data = data;
    }

    /**
     * Appends another response's lists onto these lists in place. A group whose list is null here
     * is skipped and stays null. Nothing happens when data is null.
     */
    public void addAll(CouponListBean2 couponListBean2) {
        if (data == null) {
            return;
        }
        if (data.getNotused() != null) {
            data.getNotused().addAll(couponListBean2.getData().getNotused());
        }
        if (data.getOverdue() != null) {
            data.getOverdue().addAll(couponListBean2.getData().getOverdue());
        }
        if (data.getUsed() != null) {
            data.getUsed().addAll(couponListBean2.getData().getUsed());
        }
    }

    /**
     * Marks every coupon in all three groups as a city-shop coupon. Expects data and all three
     * lists to be non-null.
     */
    public void setCityShop() {
        setCityShop(data.getNotused());
        setCityShop(data.getOverdue());
        setCityShop(data.getUsed());
    }

    private void setCityShop(List<Coupon> overdue) {
        for (Coupon co : overdue) {
            co.setCityShop(true);
        }
    }
}
