/*
 * Holds the result of changing an order's delivery address, with the resulting address read
 * through getData().getAddress(); data is null if the node is absent.
 */
package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

/**
 * 修改订单收货地址(及配送时间)的返回, data.address 为修改后的完整地址
 */
public class ChangeReturnAddress extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
