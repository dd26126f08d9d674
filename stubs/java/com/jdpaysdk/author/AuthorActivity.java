/*
 * Stand-in for the e-commerce pay SDK's pay screen. It shows nothing: it answers the caller at
 * once with result code 1024 and extra "jdpay_Result" holding the pay status, JDP_PAY_CANCEL or,
 * when a test set JDPayAuthor.setTestAnswersPaid(true), JDP_PAY_SUCCESS, and finishes. Needs a
 * manifest entry.
 */
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorActivity extends Activity {
    static final String EXTRA_ORDER_ID = "orderId";
    static final String EXTRA_MERCHANT = "merchant";
    static final String EXTRA_APP_ID = "appId";

    /** Result code the SDK answers with. */
    private static final int RESULT_JDPAY = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject result = new JSONObject();
        try {
            result.put("payStatus", JDPayAuthor.isTestAnswersPaid() ? "JDP_PAY_SUCCESS" : "JDP_PAY_CANCEL");
            result.put("orderId", String.valueOf(getIntent().getStringExtra(EXTRA_ORDER_ID)));
        } catch (JSONException e) {
            // put only fails for a null key or a non-finite number
        }
        Intent data = new Intent();
        data.putExtra("jdpay_Result", result.toString());
        setResult(RESULT_JDPAY, data);
        finish();
    }
}
