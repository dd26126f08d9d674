/*
 * Wraps a ProductCardListBean as the data of a GeneralResponse and exposes its two coupon lists,
 * returning null for either list when data itself is absent.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

public class ProductCardListResponse extends GeneralResponse {


    ProductCardListBean data;


    public ProductCardListBean getData() {
        return data;
    }



    public List<Coupon> getReceivedCardList() {
        if (data == null) {
            return null;
        }
        return data.getReceive();
    }



    public List<Coupon> getUnreceivedCardList() {
        if (data == null) {
            return null;
        }
        return data.getUnreceive();
    }




    /**
     * Returns false as soon as either list has at least one coupon. A null data counts as empty,
     * and so do two lists that are each null or empty, e.g. receive=[] and unreceive=null gives
     * true.
     */
    public boolean isEmpty() {
        if (data == null) {
            return true;
        }
        if (data.getReceive() != null && !data.getReceive().isEmpty()) {
            return false;
        }
        if (data.getUnreceive() != null && !data.getUnreceive().isEmpty()) {
            return false;
        }
        return true;
    }




}
