/*
 * Stand-in for the merchant-bank pay SDK's cmbapi.CMBApiFactory: makes the CMBApi of an activity,
 * and holds the test hook that makes the stand-in pay page answer paid.
 */
package cmbapi;

import android.app.Activity;

public class CMBApiFactory {
    private static volatile boolean testAnswersPaid = false;

    /** Test hook: true makes the stand-in pay page answer respCode 0 instead of a cancel. */
    public static void setTestAnswersPaid(boolean paid) {
        testAnswersPaid = paid;
    }

    static boolean isTestAnswersPaid() {
        return testAnswersPaid;
    }

    public static CMBApi createCMBAPI(Activity activity, String appId) {
        return new CMBApi(activity, appId);
    }
}
