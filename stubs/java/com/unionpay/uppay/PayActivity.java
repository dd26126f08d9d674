/*
 * Stand-in for the UnionPay payment control's pay screen. It shows nothing: it answers the
 * caller at once with extra "pay_result" = "cancel" (or "success" when a test set
 * UPPayAssistEx.setTestAnswersPaid(true)) and finishes. Needs a manifest entry.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_SE_TYPE = "seType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.isTestAnswersPaid() ? "success" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
