/*
 * Pairs a numeric code with an Info data payload.
 */
package com.welrirex.teltavia.service.models;

public class OrderPayBalence {
	public  int code;
	private Info data;

	public Info getData() {
		return data;
	}

	public void setData(Info data) {
		this.data = data;
	}
}
