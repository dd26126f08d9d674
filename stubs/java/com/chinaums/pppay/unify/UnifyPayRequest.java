/*
 * Stand-in for the unified pay plug-in's com.chinaums.pppay.unify.UnifyPayRequest: the channel
 * and the pre-pay data of one payment.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
