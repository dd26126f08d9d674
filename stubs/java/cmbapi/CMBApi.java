/*
 * Stand-in for the merchant-bank pay SDK's cmbapi.CMBApi. No bank app is installed and the bank's
 * pay page is not reachable here. sendReq opens the stand-in pay page (CMBPayActivity) for result
 * with request code 3, as the SDK does; it answers a cancel (respCode 8). handleIntent reads that
 * answer back for the app. Only a test's own call to CMBApiFactory.setTestAnswersPaid(true) makes
 * the page answer respCode 0 (paid).
 */
package cmbapi;

import android.app.Activity;
import android.content.Intent;

public class CMBApi {
    /** Request code the SDK's result comes back with. */
    private static final int PAY_REQUEST_CODE = 3;

    static final String EXTRA_RESP_CODE = "cmb_resp_code";
    static final String EXTRA_RESP_MSG = "cmb_resp_msg";

    private final Activity activity;
    private final String appId;

    CMBApi(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public boolean isCMBAppInstalled() {
        return false;
    }

    public boolean sendReq(CMBRequest request) {
        if (activity == null || request == null) {
            return false;
        }
        final Intent intent = new Intent(activity, CMBPayActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("requestData", request.requestData);
        intent.putExtra("url", isCMBAppInstalled() ? request.CMBJumpAppUrl : request.CMBH5Url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(intent, PAY_REQUEST_CODE);
            }
        });
        return true;
    }

    public void handleIntent(Intent data, CMBEventHandler handler) {
        if (data == null || handler == null || !data.hasExtra(EXTRA_RESP_CODE)) {
            return;
        }
        CMBResponse response = new CMBResponse();
        response.respCode = data.getIntExtra(EXTRA_RESP_CODE, -1);
        response.respMsg = data.getStringExtra(EXTRA_RESP_MSG);
        handler.onResp(response);
    }
}
