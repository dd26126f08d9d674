/*
 * Coupon states: unused, used, overtime, plus Mixed.
 */
package com.welrirex.teltavia.service.models;

/**
 * 优惠卷状态
 *
 */
public enum CouponStatus {
    UnUse, Used, Overtime, Mixed
}
