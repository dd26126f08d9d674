package org.sh.face;

import android.content.Context;

import org.json.JSONObject;
import org.sh.SdkManager;
import org.sh.base.ShAuthLoginActivityCallbacks;
import org.sh.base.ShLoginThemeConfig;
import org.sh.base.ShNotifier;
import org.sh.base.ShRequestParam;

/**
 * Client interface.
 */

public final class ShClientEntry {

    /***
     * sdk version
     */
    public static final String SDK_VERSION = "2.3.5";

    /**
     * Static facade only; instance calls go through the SdkManager singleton.
     */
    private ShClientEntry() {
    }


    /**
     * Set log status.
     *
     * @param debug true is on
     */
    public static void setDebugMode(boolean debug) {
        SdkManager.setDebugMode(debug);
    }

    /**
     * Sets the default timeout of request operations.
     *
     * @param defaultOperationTimeout request timeout
     */
    public static void setDefaultTimeout(int defaultOperationTimeout) {
        // Value is in milliseconds, the unit SdkManager names for it.
        SdkManager.setDefaultTimeout(defaultOperationTimeout);
    }

    /**
     * Initializes the sdk.
     *
     * @param ctx      context
     * @param param    initialization parameter
     * @param notifier receives the results of all actions
     * @return request status
     */
    public static int init(Context ctx, ShRequestParam param, ShNotifier notifier) {
        // The notifier replaces any earlier one and receives every later result, including those
        // of actions requested before this call.
        return SdkManager.getInstance().init(ctx, param, notifier);
    }

    /**
     * @param param Request action parameters
     * @return request status
     */
    public static int requestAction(ShRequestParam param) {
        return SdkManager.getInstance().requestAction(param);
    }

    /**
     * Sets the theme of the authorization page.
     *
     * @param themeConfig theme settings
     */
    public static void setLoginThemeConfig(ShLoginThemeConfig themeConfig) {
        SdkManager.getInstance().setLoginThemeConfig(themeConfig);
    }

    /**
     * @param callback callback
     */
    public static void setAuthLoginActivityCallback(ShAuthLoginActivityCallbacks callback) {
        SdkManager.getInstance().setAuthLoginActivityCallback(callback);
    }

    /**
     * Closes the authorization page.
     */
    public static void finishAuthActivity() {
        // Like setDebugMode, setDefaultTimeout, setCheckBoxStatus and deinit, this calls a static
        // SdkManager method and never creates the singleton.
        SdkManager.finishAuthActivity();
    }

    /**
     * Set the check status of the check box.
     *
     * @param checked true is checked
     */
    public static void setCheckBoxStatus(boolean checked) {
        SdkManager.setCheckBoxStatus(checked);
    }

    /**
     * @return Network type
     */
    public static String getNetworkType() {
        return SdkManager.getInstance().getNetworkType();
    }

    /**
     * Get the local environment.
     *
     * @return local environment parameters.
     */
    public static JSONObject getLocalDevEnv() {
        return SdkManager.getInstance().getLocalDevEnv();
    }

    public static void deinit() {
        SdkManager.deinit();
    }

}
