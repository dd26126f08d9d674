/*
 * Response whose data field carries a plain list of Coupon objects.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;

public class Coupon2 extends GeneralResponse {
    ArrayList<Coupon> data;

    public ArrayList<Coupon> getData() {
        return data;
    }

    public void setData(ArrayList<Coupon> data) {
        this.data = data;
    }
}
