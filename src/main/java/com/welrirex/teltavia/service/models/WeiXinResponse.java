/*
 * Holds a result code and a msg whose prepayid field carries the prepay id.
 */
package com.welrirex.teltavia.service.models;

public class WeiXinResponse {
	public int code;
	public Msg msg;

	public class Msg {
		public String prepayid;
	}
}
