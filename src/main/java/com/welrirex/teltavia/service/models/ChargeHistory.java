/*
 * One charge-history row, all fields text, with an order number that can be pulled out of the
 * status text.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class ChargeHistory implements Serializable {

    public String status;
    public String money;
    public String type;
    public String time;
    public String trade_number;

    public String getTime() {
        return time;
    }

    public String getTrade_number() {
        return trade_number;
    }

    /**
     * Keeps everything from the first "订单号" marker on, then strips every occurrence of that
     * marker. For example, "成功订单号123" gives "123". Returns null when status is null or has no
     * marker.
     */
    public String getOrderNum() {
        if (status != null && status.contains("订单号")) {
            String temp = status.substring(status.indexOf("订单号"));
            temp = temp.replace("订单号", "");
            return temp;
        }
        return null;
    }
}
