package com.welrirex.teltavia.service.models;

/**
 * 本地购物车与服务端比较(cart.compare)的返回; 只用到 code 与 msg
 */
public class CartCompareV2 extends GeneralResponse {
}
