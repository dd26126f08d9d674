/*
 * Holds the price parts of an order and derives the amount actually paid.
 */
package com.welrirex.teltavia.order;

/**
 * 订单价格类
 */
public class OrderPrice {
    public double goodsPrice;	//产品金额
    public double shipPrice; //运费
    public double couponReplacedValue; //优惠券抵扣
    public double creditReplacedValue;	//积分抵扣
    public double creditReplacedValueLimit;
    public double otherDiscountValue; //其它优惠
    public double totalPrice = -1;    //总价，默认为-1.如果订单成功返回了总价，为该值不为-1，则用该值来显示

    /**
     * 获得实际支付的价格
     */
    public double getTotalPrice() {
        // A value of -1 means no total was supplied. In that case the total is goods plus shipping
        // minus the coupon, credit and other discounts, e.g. 100 + 10 - 5 - 3 - 2 = 100.
        // creditReplacedValueLimit and invoiceShipPrice never enter it.
        if(this.totalPrice == -1){
            return this.goodsPrice+this.shipPrice-this.couponReplacedValue-this.creditReplacedValue-this.otherDiscountValue;
        }else{
            return this.totalPrice;
        }
    }

    public double invoiceShipPrice;
}
