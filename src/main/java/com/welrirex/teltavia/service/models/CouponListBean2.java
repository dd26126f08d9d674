/*
 * Response carrying a CouponListBean. addAll appends another response's coupons group by group,
 * and setCityShop marks every coupon it holds as a city-shop coupon.
 */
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

    public void addAll(CouponListBean2 couponListBean2) {
        // The argument must be non-null; if either side has no data, nothing is merged.
        if (data == null || couponListBean2.getData() == null) {
            return;
        }
        // Each group merges only when both lists exist, so a null list here stays null and that
        // group's incoming coupons are dropped. The lists are changed in place, so they must be
        // mutable.
        if (data.getNotused() != null && couponListBean2.getData().getNotused() != null) {
            data.getNotused().addAll(couponListBean2.getData().getNotused());
        }
        if (data.getOverdue() != null && couponListBean2.getData().getOverdue() != null) {
            data.getOverdue().addAll(couponListBean2.getData().getOverdue());
        }
        if (data.getUsed() != null && couponListBean2.getData().getUsed() != null) {
            data.getUsed().addAll(couponListBean2.getData().getUsed());
        }
    }

    /**
     * Marks every coupon in all three groups as a city-shop coupon. A missing data or list is
     * skipped.
     */
    public void setCityShop() {
        if (data == null) return;
        setCityShop(data.getNotused());
        setCityShop(data.getOverdue());
        setCityShop(data.getUsed());
    }

    private void setCityShop(List<Coupon> overdue) {
        if (overdue == null) return;
        for (Coupon co : overdue) {
            co.setCityShop(true);
        }
    }
}
