/*
 * Reads the cart item count; a missing count stays at the int default of 0.
 */
package com.welrirex.teltavia.service.models;

/**
 * 购物车商品数量
 */
public class CartNumV2 extends GeneralResponse {

    /**
     * count : 0
     */
    private int count;

    public int getCount() {
        return count;
    }
}
