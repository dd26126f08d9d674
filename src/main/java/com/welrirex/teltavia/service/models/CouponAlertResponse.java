/*
 * Wraps the coupon-alert payload: a money gap plus direction and description texts. Both
 * canUseCoupon methods come down to one test: data exists and diff_money parses to exactly zero.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

public class CouponAlertResponse extends GeneralResponse{
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data{
        String diff_money;
        String direction_cart;
        String direction_add_more;
        String diff_money_desc;

        public String getDiff_money() {
            return diff_money;
        }

        public String getDirection_cart() {
            return direction_cart;
        }

        public String getDirection_add_more() {
            return direction_add_more;
        }

        public String getDiff_money_desc() {
            return diff_money_desc;
        }

        public boolean canUseCoupon() {
            if (diff_money == null) {
                return false;
            }
            // Exact double comparison, so "0" or "0.00" gives true and "5.5" gives false; a null
            // diff_money has already returned false.
            return Tool.parseDouble(diff_money) == 0;
        }
    }

    public boolean canUseCoupon() {
        if (data == null) {
            return false;
        }
        return data.canUseCoupon();
    }
}
