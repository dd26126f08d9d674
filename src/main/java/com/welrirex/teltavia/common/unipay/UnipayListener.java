/*
 * Outcome callbacks for Unipay: success gives the response tn and mode, failure gives nothing.
 */
package com.welrirex.teltavia.common.unipay;

public interface UnipayListener {
    public void onPaymentSuccess(String tn, String mode);
    public void onPaymentFailed();
}
