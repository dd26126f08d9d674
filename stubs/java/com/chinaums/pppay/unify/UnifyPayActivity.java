/*
 * Stand-in for the unified pay plug-in's pay hand-off screen. It shows nothing: it returns at once
 * to the calling screen (EXTRA_CALLER) with a data uri carrying errCode/errStr, "1000" (cancelled)
 * or, when a test set UnifyPayPlugin.setTestAnswersPaid(true), "0000" (paid), and finishes. Needs
 * a manifest entry.
 */
package com.chinaums.pppay.unify;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UnifyPayActivity extends Activity {
    static final String EXTRA_CHANNEL = "payChannel";
    static final String EXTRA_PAY_DATA = "payData";
    static final String EXTRA_CALLER = "caller";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = UnifyPayPlugin.isTestAnswersPaid();
        Uri uri = new Uri.Builder()
                .scheme("unifypay")
                .authority("result")
                .appendQueryParameter("errCode", paid ? "0000" : "1000")
                .appendQueryParameter("errStr", paid ? "支付成功" : "支付取消")
                .build();
        ComponentName caller = getIntent().getParcelableExtra(EXTRA_CALLER);
        if (caller != null) {
            Intent back = new Intent(Intent.ACTION_VIEW, uri);
            back.setComponent(caller);
            back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(back);
        }
        finish();
    }
}
