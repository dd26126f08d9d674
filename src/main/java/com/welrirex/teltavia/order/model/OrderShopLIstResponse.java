package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

//订单列表
public class OrderShopLIstResponse extends GeneralResponse {
}
