/*
 * Outcome callbacks for UniPluginPay: a JSON payload string on success, or a bare failure.
 */
package com.welrirex.teltavia.common.uniPluginPay;

public interface UniPluginPayListener {
    public void onPaymentSuccess(String appPayRequest);
    public void onPaymentFailed();
}
