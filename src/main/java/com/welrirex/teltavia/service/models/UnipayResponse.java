/*
 * Single-field holder for the string tn, with no behavior.
 */
package com.welrirex.teltavia.service.models;

public class UnipayResponse {
/**
 * unionpay 返回数据
 */
    public String tn;
}
