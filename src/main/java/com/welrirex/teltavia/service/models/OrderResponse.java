/*
 * Models a reply made of a code and a msg object, which carries money amounts, payment and address
 * ids, invoice flags and limits. The ship date and time arrive as raw JsonElement values that may
 * be a plain value or an object, and their getters turn either form into a string.
 * isSupportCashOnDelivery walks the nested payments chain, checking for null at each level.
 */
package com.welrirex.teltavia.service.models;

import com.google.gson.JsonElement;

import java.util.Iterator;
import java.util.Map;

/**
 * OrderResponse->提交订单
 */
public class OrderResponse {

    public int code;
    public msg msg;

    public class msg {
        public String money;//实付金额
        public String goods_money;//商品金额
        public String card_money;//抵用券
        public String method_money;//付款方式折扣
        public String pay_id;
        public String pay_parent_id; //1=线上，2=线下，3=其他；
        public String pay_name;//方式名称
        public String address_id;//地址ID
        public double jf_money;//获取的积分
        public String pay_discount;
        public JsonElement stime;
        public JsonElement shtime;
        public String order_limit;
        public int support_einvoice; // 该参数表示是否支持电子发票 ( 0 为不支持
        // 1 为支持 )。如 果为 1， 则添加一个“报头”选择项
        public int has_invoice; // 等于 1 时表示该用户在该订单中可以添加发票 ( 即是订单中不包 含酒水类商品，
        public String no_invoice_message; // 当 has_invoice 等于 1 时表示该描述文案用户在
        public String need_send_code; // 等于 1 时表示该用户在订单填写页面需要填写收货地址中的手机号码
        public int need_clear_einvoice; // 1 为需清除，发票接口需要传入该参数；
        public double order_jf_limit;//使用积分最大值


        public OrderInitResponse.Payments payments;

        public String getShipDate() {
            // For an object, returns the value of its first entry in JSON order, so {"k":"v"}
            // gives "v"; otherwise returns the element itself as a string. shtime must be present,
            // and an empty object makes next() throw NoSuchElementException.
            if (shtime.isJsonObject()) {
                Iterator<Map.Entry<String, JsonElement>> iterator = shtime.getAsJsonObject().entrySet().iterator();

                Map.Entry<String, JsonElement> next = iterator.next();
                if (next == null) return null;
                return next.getValue().getAsString();
            } else {
                return shtime.getAsString();
            }
        }

        /**
         * Uses the same conversion as getShipDate, applied to stime.
         */
        public String getShipTime() {
            if (stime.isJsonObject()) {
                Iterator<Map.Entry<String, JsonElement>> iterator = stime.getAsJsonObject().entrySet().iterator();
                Map.Entry<String, JsonElement> next = iterator.next();
                if (next == null) return null;
                return next.getValue().getAsString();
            } else {
                return stime.getAsString();
            }
        }
    }

    /**
     * True only when msg, payments, the offline group and its pays list all exist and pays has at
     * least one entry.
     */
    public boolean isSupportCashOnDelivery() {
        return msg != null && msg.payments != null && msg.payments.offline != null &&
                msg.payments.offline.pays != null && !msg.payments.offline.pays.isEmpty();
    }

    @Override
    public String toString() {
        return super.toString() + ", msg = " + this.msg;
    }
}
