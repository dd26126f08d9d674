/*
 * Stand-in for the construction-bank pay SDK's com.ccb.ccbnetpay.message.CcbPayResultListener:
 * told how a payment ended.
 */
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String reason);
}
