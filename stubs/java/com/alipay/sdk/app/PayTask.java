/*
 * Stand-in for the wallet pay SDK's com.alipay.sdk.app.PayTask. No wallet app or pay service is
 * reachable here, so payV2 answers at once, as a user who backed out of the pay sheet:
 * resultStatus "6001" (cancelled). Only a test's own call to setTestAnswersPaid(true) makes it
 * answer "9000" (paid). Like the SDK, payV2 blocks its caller and is called off the main thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean testAnswersPaid = false;

    public PayTask(Activity activity) {
    }

    /** Test hook: true makes payV2 answer resultStatus 9000 instead of 6001. */
    public static void setTestAnswersPaid(boolean paid) {
        testAnswersPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (testAnswersPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo == null ? "" : orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
