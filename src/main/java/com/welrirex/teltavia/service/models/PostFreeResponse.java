package com.welrirex.teltavia.service.models;

/**
 * Description: 点击提交订单时 回调的实体类
 */
public class PostFreeResponse {
    /**
     * Plain JSON holder. Several money and limit fields are ints here, unlike the String fields in
     * OrderResponse.msg.
     */
    public String shtime;//时分秒
    public String weekday;//年月日
    public String address_id;//地址ID
    public int jf_money;//获取的积分
    public String money;//实付金额
    public String goods_money;//商品金额
    public String card_money;//抵用券
    public int method_money;//付款方式折扣
    public String pay_discount;
    public int order_limit;
    public int order_jf_limit;
}
