/*
 * Stand-in for the construction-bank pay SDK's com.ccb.ccbnetpay.platform.CcbPayPlatform. No
 * bank app or bank page is reachable here, so pay() tells the listener, on the main thread, that
 * the payment was cancelled (onFailed). Only a test's own call to setTestAnswersPaid(true) makes
 * it answer onSuccess with SUCCESS=Y.
 */
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.HashMap;
import java.util.Map;

public class CcbPayPlatform extends Platform {
    private static volatile boolean testAnswersPaid = false;

    private final CcbPayResultListener listener;
    private final String params;

    private CcbPayPlatform(Builder builder) {
        this.listener = builder.listener;
        this.params = builder.params;
    }

    /** Test hook: true makes pay() answer onSuccess instead of a cancel. */
    public static void setTestAnswersPaid(boolean paid) {
        testAnswersPaid = paid;
    }

    @Override
    public void pay() {
        final boolean paid = testAnswersPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (paid) {
                    Map<String, String> result = new HashMap<>();
                    result.put("SUCCESS", "Y");
                    result.put("PARAMS", params == null ? "" : params);
                    listener.onSuccess(result);
                } else {
                    listener.onFailed("支付已取消");
                }
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private CcbPayResultListener listener;
        private String params;
        private PayStyle payStyle;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        public Platform build() {
            return new CcbPayPlatform(this);
        }
    }
}
