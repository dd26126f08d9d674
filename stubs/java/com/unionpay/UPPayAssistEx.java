/*
 * Stand-in for the UnionPay payment control's com.unionpay.UPPayAssistEx. No payment control or
 * bank is reachable here. startPay/startSEPay open the stand-in pay screen
 * (com.unionpay.uppay.PayActivity) for result with request code 10, as the control does; it
 * answers "pay_result" = "cancel" at once, so the app's onActivityResult sees an unpaid order.
 * Only a test's own call to setTestAnswersPaid(true) makes it answer "success".
 * getSEPayInfo reports, on the main thread, that this device has no secure-element pay.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** Request code the control's result comes back with. */
    private static final int PAY_REQUEST_CODE = 10;

    private static volatile boolean testAnswersPaid = false;

    /** Test hook: true makes the stand-in pay screen answer "success" instead of "cancel". */
    public static void setTestAnswersPaid(boolean paid) {
        testAnswersPaid = paid;
    }

    public static boolean isTestAnswersPaid() {
        return testAnswersPaid;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return start(context, orderInfo, mode, null);
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        return start(context, orderInfo, mode, seType);
    }

    public static int getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(null, null, "01", "no secure-element pay on this device");
                }
            }
        });
        return 0;
    }

    private static int start(Context context, String orderInfo, String mode, String seType) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_TN, orderInfo);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        if (seType != null) {
            intent.putExtra(PayActivity.EXTRA_SE_TYPE, seType);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, PAY_REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return 0;
    }
}
