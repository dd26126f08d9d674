/*
 * One charge or invoice record, held as public mutable fields. money is the only numeric field and
 * selected the only boolean; every other field is text.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class ChargeInvoice implements Serializable {

    public String status;
    public String msg;
    public String has_rec;
    public String has_deal;
    public String time;
    public double money;

    public String trade_no;
    public String trade_number;
    public String order_name;

    public String region;
    public String type;
    public String post_at;

    public String id;

    public String uid;
    public String payment;
    public String invoice;
    public String bonus;
    public String bonus_score;//充值会员积分
    public String bonus_point;//享有会员折扣
    public String bonus_products;//发放赠品信息
    public String bonus_expire_time;//充值会员到期时间
    public String bonus_order;//赠品
    public String payer_email;
    public String card_number;
    public String out_trade_no;

    /**
     * A plain flag stored with the record; nothing in this class sets or reads it.
     */
    public boolean selected;
}
