/*
 * Stand-in for the e-commerce pay SDK's com.jdpaysdk.author.JDPayAuthor. No pay service is
 * reachable here. author() opens the stand-in pay screen (AuthorActivity) for result with request
 * code 100, as the SDK does; it answers result code 1024 with extra "jdpay_Result" =
 * {"payStatus":"JDP_PAY_CANCEL"} (not paid). Only a test's own call to setTestAnswersPaid(true)
 * makes it answer "JDP_PAY_SUCCESS".
 */
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;

public class JDPayAuthor {
    /** Request code the SDK's result comes back with. */
    private static final int PAY_REQUEST_CODE = 100;

    private static volatile boolean testAnswersPaid = false;

    /** Test hook: true makes the stand-in pay screen answer JDP_PAY_SUCCESS. */
    public static void setTestAnswersPaid(boolean paid) {
        testAnswersPaid = paid;
    }

    static boolean isTestAnswersPaid() {
        return testAnswersPaid;
    }

    public void author(Activity activity, String orderId, String merchant, String appId, String signData, String extraInfo) {
        Intent intent = new Intent(activity, AuthorActivity.class);
        intent.putExtra(AuthorActivity.EXTRA_ORDER_ID, orderId);
        intent.putExtra(AuthorActivity.EXTRA_MERCHANT, merchant);
        intent.putExtra(AuthorActivity.EXTRA_APP_ID, appId);
        activity.startActivityForResult(intent, PAY_REQUEST_CODE);
    }
}
