/*
 * Maps the checkout response returned when a coupon or points are applied: a code plus a msg
 * object of amounts and limits. Money values arrive as strings, while points, limits and the
 * invoice flag are ints.
 */
package com.welrirex.teltavia.service.models;

/**
 * 使用优惠券或积分时结算页对应返回的数据结构
 */
public class chosePayTypeResponse {
	public String code;
	public msg msg;

	/**
	 * Non-static inner class that shares its name with the field of its own type.
	 */
	public class msg {
		public String goods_money;
		public String pay_discount;
		public String money;//账户总余额。使用优惠券或积分时返回
		public String  card_money;//卡支付总额。    使用优惠券或积分时返回
		public String  method_money;//可用支付方式的总额。使用优惠券或积分时返回
		public int      jf_money;//需要的积分总数。使用优惠券或积分时返回
		public int      has_invoice;//是否支持发票。使用优惠券或积分时返回  1：支持  0：不支持
		public String order_limit;//使用礼券或积分时本单计算抵扣限制信息（如果有）
		public int order_jf_limit;
	}
}
