/*
 * Holds two lists of Coupon objects, receive and unreceive, with plain getters and setters;
 * neither list is initialised here, so either may be null.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

public class ProductCardListBean {
    private List<Coupon> receive;
    private List<Coupon> unreceive;

    public List<Coupon> getReceive() {
        return receive;
    }

    public List<Coupon> getUnreceive() {
        return unreceive;
    }

    public void setReceive(List<Coupon> receive) {
        this.receive = receive;
    }

    public void setUnreceive(List<Coupon> unreceive) {
        this.unreceive = unreceive;
    }
}
