package com.renbenix.sdk.app;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import com.renbenix.sdk.core.SdkManager;
import com.renbenix.sdk.model.PayResult;
import com.renbenix.sdk.util.RenbenixLogger;

/**
 * Stands in for the e-wallet payment: this build carries no wallet, so every payment answers
 * cancelled (unpaid). Only a test's own call to setTestResultStatus changes the answer.
 * pay blocks like a wallet payment would, so call it off the main thread.
 */
public class PayTask {

    private static final String TAG = "PayTask";
    private static volatile PayResultStatus testResultStatus = null;

    public PayTask(Activity activity) {
        SdkManager.getInstance().init(activity);
    }

    /**
     * Pays the order described by orderInfo (the signed order text from the server). Returns
     * cancelled unless a test has set another status.
     */
    public PayResult pay(String orderInfo, boolean showLoading) {
        RenbenixLogger.debug(TAG, "pay orderInfo:" + orderInfo + ", showLoading:" + showLoading);
        PayResultStatus status = testResultStatus != null ? testResultStatus : PayResultStatus.REQ_CANCEL_CODE;
        PayResult result = new PayResult(status.getText(), status.getMessage());
        RenbenixLogger.debug(TAG, "pay result:" + result);
        return result;
    }

    /**
     * For tests only: the status every later pay answers with; null restores cancelled.
     */
    @VisibleForTesting
    public static void setTestResultStatus(PayResultStatus status) {
        testResultStatus = status;
    }
}
