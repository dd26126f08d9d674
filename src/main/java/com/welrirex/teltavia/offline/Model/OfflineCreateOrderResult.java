/*
 * Result of creating an order: a status code, msg holding the order number, a payment parent id
 * and the money, all as strings. getOrderNum returns msg.
 */
package com.welrirex.teltavia.offline.Model;

public class OfflineCreateOrderResult {

	/**
	 * 订单状态
	 */
	public String code;
	
	public String msg; //订单号
	
	public String pay_parent_id; 
	
	public String money;
	
	public String getCode() {
		return code;
	}
	
	public String getOrderNum() {
		return msg;
	}
	
	@Override
	public String toString() {
		return super.toString() + ", code = " + code  + ", orderNo = " + msg  + ", pay_parent_id = " + pay_parent_id + ", money = " + money;
	}
}
