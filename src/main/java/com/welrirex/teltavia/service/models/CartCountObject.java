/*
 * Public-field pair of a connect id and an integer item count.
 */
package com.welrirex.teltavia.service.models;

/**
 * 购物车的商品数量信息
 */

public class CartCountObject {

    public String connect_id;//cart_connect_id
    public int count;
}
