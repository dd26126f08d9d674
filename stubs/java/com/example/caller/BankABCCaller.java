/*
 * Stand-in for the agricultural-bank app caller com.example.caller.BankABCCaller. No bank app is
 * on this device; the stand-in takes its place. startBankABC answers as the bank app does when it
 * returns: it starts the caller's given activity with extra "from_bankabc_param", here
 * "STT=9999&..." (not paid). Only a test's own call to setTestAnswersPaid(true) makes it answer
 * "STT=0000" (paid).
 */
package com.example.caller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class BankABCCaller {
    private static volatile boolean testAnswersPaid = false;

    /** Test hook: true makes the stand-in bank app answer STT=0000 instead of STT=9999. */
    public static void setTestAnswersPaid(boolean paid) {
        testAnswersPaid = paid;
    }

    /** The stand-in plays the bank app, so it is always there. */
    public static boolean isBankABCAvaiable(Context context) {
        return true;
    }

    public static void startBankABC(Context context, String packageName, String className, String method, String tokenId) {
        boolean paid = testAnswersPaid;
        String param = "STT=" + (paid ? "0000" : "9999")
                + "&Msg=" + (paid ? "支付成功" : "用户取消支付")
                + "&Method=" + method
                + "&TokenID=" + tokenId;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.putExtra("from_bankabc_param", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
