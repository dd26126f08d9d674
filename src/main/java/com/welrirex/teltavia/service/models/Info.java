/*
 * Holds an order's payment values as raw strings: balances, amounts, flags and a prompt, plus the
 * chosen SelectPayments. Only prompt and pay_bank_discount have setters; every other field has
 * only a getter here, and no text is parsed or checked. getDiscount_rule reads through
 * selectPayments instead of from a field of its own.
 */
package com.welrirex.teltavia.service.models;

public class Info {
	private String fresh_money ;
	private String user_money ;//用户余额 
	private String need_online_pay ;
	private String order_name ;//订单名称
	private String order_money ;//商品金额
	private String pay_bank_discount ;//折扣金额
	private String is_pay_balance ;
	private String prompt ;//提示信息
	private String user_can_fresh_money ;
	private String user_can_money ;//余额可取金额
	private String need_send_code ;
	private String need_send_reason ;
	private String use_money_deduction ;
	private SelectPayments selectPayments ;//支付方式

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getDiscount_rule() {
		// Returns null when no payment method is set, so callers need not check selectPayments
		// first.
		if (selectPayments == null) {
			return null;
		}
		return selectPayments.getDiscount_rule();
	}

	public String getPay_bank_discount() {
		return pay_bank_discount;
	}

	public void setPay_bank_discount(String pay_bank_discount) {
		this.pay_bank_discount = pay_bank_discount;
	}

	public String getOrder_name() {
		return order_name;
	}

	public String getUser_money() {
		return user_money;
	}

	public String getUser_can_money() {
		return user_can_money;
	}

	public String getOrder_money() {
		return order_money;
	}

	public String getUse_money_deduction() {
		return use_money_deduction;
	}

	public String getFresh_money() {
		return fresh_money;
	}

	public String getIs_pay_balance() {
		return is_pay_balance;
	}

	public String getNeed_online_pay() {
		return need_online_pay;
	}

	public String getNeed_send_code() {
		return need_send_code;
	}

	public String getNeed_send_reason() {
		return need_send_reason;
	}

	public SelectPayments getSelectPayments() {
		return selectPayments;
	}
}
