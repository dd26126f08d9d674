/*
 * Public fields for a created order's data; money and pay_parent_id stay strings.
 */
package com.welrirex.teltavia.service.models;

/**
 * 创建订单result对应的data
 * */
public class OrderCreateResponse {
    public String order_name;       // 订单名
    public String money;            // 订单金额
    public String pay_parent_id;    // 关联ID
    public int code;
    public String msg;
}
