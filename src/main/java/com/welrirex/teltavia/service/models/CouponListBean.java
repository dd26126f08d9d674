/*
 * Groups coupons into three lists: not used, used and overdue. Each list is stored as given and
 * may be null; CouponListBean2 appends to these lists in place.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

public class CouponListBean {
    private List<Coupon> notused;
    private List<Coupon> used;
    private List<Coupon> overdue;

    public List<Coupon> getNotused() {
        return notused;
    }

    public void setNotused(List<Coupon> notused) {
        this.notused = notused;
    }

    public List<Coupon> getUsed() {
        return used;
    }

    public void setUsed(List<Coupon> used) {
        this.used = used;
    }

    public List<Coupon> getOverdue() {
        return overdue;
    }

    public void setOverdue(List<Coupon> overdue) {
        this.overdue = overdue;
    }


}
