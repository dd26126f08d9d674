/*
 * Stand-in for the merchant-bank pay SDK's pay page. It shows nothing: it answers the caller at
 * once with respCode 8 "用户取消支付" (cancelled) or, when a test set
 * CMBApiFactory.setTestAnswersPaid(true), respCode 0, and finishes. Needs a manifest entry.
 */
package cmbapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CMBPayActivity extends Activity {
    private static final int RESP_CANCELLED = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = CMBApiFactory.isTestAnswersPaid();
        Intent data = new Intent();
        data.putExtra(CMBApi.EXTRA_RESP_CODE, paid ? 0 : RESP_CANCELLED);
        data.putExtra(CMBApi.EXTRA_RESP_MSG, paid ? "支付成功" : "用户取消支付");
        setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
