/*
 * Stand-in for the unified pay plug-in's com.chinaums.pppay.unify.UnifyPayPlugin. No pay channel
 * is reachable here. sendPayRequest opens the stand-in pay screen (UnifyPayActivity) for result
 * with request code 696327, the code the app's order pay service reads the channel's answer from;
 * the screen answers at once with data uri "?errCode=1000&errStr=..." (cancelled). Only a test's
 * own call to setTestAnswersPaid(true) makes it answer errCode "0000" (paid).
 */
package com.chinaums.pppay.unify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UnifyPayPlugin {
    /** Request code the app's order pay service reads the pay answer from. */
    private static final int PAY_REQUEST_CODE = 696327;

    private static volatile boolean testAnswersPaid = false;

    private final Context context;

    private UnifyPayPlugin(Context context) {
        this.context = context;
    }

    /** Test hook: true makes the stand-in pay screen answer errCode "0000" instead of "1000". */
    public static void setTestAnswersPaid(boolean paid) {
        testAnswersPaid = paid;
    }

    static boolean isTestAnswersPaid() {
        return testAnswersPaid;
    }

    /** A new plug-in for each context, so the answer goes to the activity that asked. */
    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin(context);
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Intent intent = new Intent(context, UnifyPayActivity.class);
        if (request != null) {
            intent.putExtra(UnifyPayActivity.EXTRA_CHANNEL, request.payChannel);
            intent.putExtra(UnifyPayActivity.EXTRA_PAY_DATA, request.payData);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, PAY_REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
