/*
 * Stand-in for the unified pay plug-in's com.chinaums.pppay.unify.UnifyPayPlugin. No pay channel
 * is reachable here. sendPayRequest opens the stand-in pay screen (UnifyPayActivity), naming the
 * calling screen; the pay screen answers at once by returning to that screen, as a pay app does,
 * with data uri "?errCode=1000&errStr=..." (cancelled). The app takes such a return as the answer
 * of request code 696327 (a code over 16 bits, which startActivityForResult refuses, so it is not
 * used for the hand-off). Only a test's own call to setTestAnswersPaid(true) makes it answer
 * errCode "0000" (paid).
 */
package com.chinaums.pppay.unify;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class UnifyPayPlugin {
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
            intent.putExtra(UnifyPayActivity.EXTRA_CALLER, new ComponentName(context, context.getClass()));
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
