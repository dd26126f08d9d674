/*
 * Response type that adds an OrderCreateResponse as its public data field.
 */
package com.welrirex.teltavia.service.models;

/**
 * 创建订单result的序列化
 * */
public class OrderCreateResult extends GeneralResponse {
    public OrderCreateResponse data;
}
