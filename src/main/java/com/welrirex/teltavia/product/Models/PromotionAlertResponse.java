/*
 * Response carrying a promotion alert message, a short form of it and an availability value, all
 * as raw strings.
 */
package com.welrirex.teltavia.product.Models;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class PromotionAlertResponse extends GeneralResponse
{
	private String alert_msg;
	private String available;
	private String alert_msg_simple;

	public String getAlert_msg() {
		return alert_msg;
	}

	public String getAvailable() {
		return available;
	}

	public String getAlert_msg_simple() {
		return alert_msg_simple;
	}
}
