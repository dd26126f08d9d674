/*
 * Stand-in for the open-bank SDK's com.citic.openbank.sdk.OpenBankSdk. No bank is reachable
 * here, so enter() answers, on the main thread, onStart, then onError with a cancel
 * ({"code":"CANCEL","msg":...}), then onFinish: the payment is not made. Only a test's own call
 * to setTestAnswersPaid(true) makes it answer onResult ({"code":"SUCCESS",...}) instead of
 * onError.
 */
package com.citic.openbank.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenBankSdk {
    private static final OpenBankSdk instance = new OpenBankSdk();

    private static volatile boolean testAnswersPaid = false;

    public interface OpenBankSdkListener {
        void onStart();

        void onFinish();

        void onError(JSONObject jsonObject);

        void onResult(JSONObject jsonObject);
    }

    private OpenBankSdk() {
    }

    public static OpenBankSdk getInstance() {
        return instance;
    }

    /** Test hook: true makes enter() answer onResult (paid) instead of onError (cancelled). */
    public static void setTestAnswersPaid(boolean paid) {
        testAnswersPaid = paid;
    }

    public void enter(Context context, final OpenBankSdkListener listener) {
        final boolean paid = testAnswersPaid;
        final String flowId = SDKInitData.getInstance().getOpenMerFlowId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart();
                JSONObject answer = new JSONObject();
                try {
                    answer.put("code", paid ? "SUCCESS" : "CANCEL");
                    answer.put("msg", paid ? "支付成功" : "用户取消支付");
                    answer.put("OPENMERFLOWID", flowId == null ? "" : flowId);
                } catch (JSONException e) {
                    // put only fails for a null key or a non-finite number
                }
                if (paid) {
                    listener.onResult(answer);
                } else {
                    listener.onError(answer);
                }
                listener.onFinish();
            }
        });
    }
}
