/*
 * Holds the order-setup data for one order in public fields named after the JSON keys, covering
 * the address, cart, payment groups and money figures. The ship date and time arrive as raw
 * JsonElement values that may be a single value or an object, and getShipDate and getShipTime
 * reduce each to one string. isSupportCashOnDelivery looks only at the offline payment group.
 */
package com.welrirex.teltavia.service.models;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

public class OrderInitResponse {
	public String address_id;
	public String need_authen_code;
	public String need_send_code;
	public String order_money;
	public String pay_id;
	public String pay_name;
	public int pay_parent_id;
	public String can_use_card;
	public String can_use_card_number;
	public String is_enterprise;
	public double pay_discount_money;
	public String user_money;
	public double order_jf_limit;
	public int use_jf;
	public double jf_money;
	public int order_id;
	public CartDetail.CartItem cart_info;
	public String user_coupon_num;
	public String pay_discount;
	public String method_money;
	public Address order_address;
	public String can_use_jf;
	public String remarks;
	public String card_money;
	public String fp;
	public String order_limit;
	public String goods_money;
	public String user_mobile;
	public Payments payments;
	public String no_invoice_message;
	public int support_einvoice;
	public String use_card;
	/**
	 * Kept as raw JSON because it may be either a plain value or an object, so read it through
	 * getShipDate.
	 */
	public JsonElement shtime;
    public JsonElement stime;
	public int has_invoice;
	public String icon;

	/**
	 * For an object, returns the first entry's value as a string (so {"a":"x"} gives "x"), or null
	 * when the object is empty; a plain value is returned as its string form.
	 */
	public String getShipDate(){
		if(shtime.isJsonObject()){
			Map.Entry<String, JsonElement> entry=shtime.getAsJsonObject().entrySet().isEmpty()?null:shtime.getAsJsonObject().entrySet().iterator().next();
			if(entry==null){
				return null;
			}else return entry.getValue().getAsString();
		}else return shtime.getAsString();
	}

	/**
	 * Same rule as getShipDate, applied to stime.
	 */
	public String getShipTime(){
		if(stime.isJsonObject()){
			Map.Entry<String,JsonElement> entry=stime.getAsJsonObject().entrySet().isEmpty()?null:stime.getAsJsonObject().entrySet().iterator().next();
			if(entry==null){
				return null;
			}else return entry.getValue().getAsString();
		}else return stime.getAsString();
	}

	/**
	 * One group of payment types; a group missing from the JSON stays null.
	 */
	public class PayGroup{
		public List<PayType> pays;
	}

	public class Payments{
		public PayGroup bank;
		public PayGroup fday;
		public PayGroup online;
		public PayGroup offline;
	}

	/**
	 * True only when the offline group exists and lists at least one pay type; payments itself
	 * must be non-null.
	 */
	public boolean isSupportCashOnDelivery() {
		return payments.offline != null
				&& payments.offline.pays != null
				&& !payments.offline.pays.isEmpty();
	}
}
