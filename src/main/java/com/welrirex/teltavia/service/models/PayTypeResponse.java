package com.welrirex.teltavia.service.models;

import java.util.ArrayList;

/**
 支付方式分类 列表响应
 */
//格式：List<List<PayType>>
//第一个List -> 按分组分
//第二个List -> 当前分组下的支付方式列表
public class PayTypeResponse extends ArrayList<PayTypeGroup> {
}
