/*
 * Singleton facade that forwards every call to OxSdk and routes asynchronous results back to the
 * app. init stores the caller's ShNotifier in a static field and hands OxSdk one shared
 * ResultBridge. Each result OxSdk later delivers to that bridge is rebuilt as an ShRequestResult
 * and passed to the stored notifier. Because the notifier is static and read at delivery time, a
 * later init replaces it for every result delivered after that.
 */
package org.sh;

import android.content.Context;

import org.json.JSONObject;
import org.ox.base.OxRequest;
import org.ox.base.RequestResult;
import org.ox.base.ResultCallback;
import org.ox.web.OxSdk;
import org.sh.base.ShAuthLoginActivityCallbacks;
import org.sh.base.ShLoginThemeConfig;
import org.sh.base.ShNotifier;
import org.sh.base.ShRequestParam;
import org.sh.base.ShRequestResult;

public class SdkManager {

    /**
     * Created lazily once and then reused, so every init passes the same callback object to OxSdk.
     */
    private static ResultBridge resultBridge;
    private static ShNotifier notifier;
    private static SdkManager instance;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public static void setDebugMode(boolean debugMode) {
        OxSdk.setLogEnabled(debugMode);
    }

    public static void setDefaultTimeout(int millis) {
        OxSdk.setEnvironment(millis);
    }

    public static void finishAuthActivity() {
        OxSdk.release();
    }

    public static void setCheckBoxStatus(boolean checked) {
        OxSdk.setPreloadEnabled(checked);
    }

    public static void deinit() {
        OxSdk.prefetch();
    }

    private SdkManager() {
    }

    public int init(Context ctx, ShRequestParam initParam, ShNotifier notifier) {
        // Stored before startAuth so that the bridge can find it once results start arriving.
        SdkManager.notifier = notifier;
        return OxSdk.startAuth(ctx, initParam, getResultBridge());
    }

    public int requestAction(ShRequestParam param) {
        return OxSdk.dispatch(param);
    }

    public void setLoginThemeConfig(ShLoginThemeConfig config) {
        OxSdk.setAuthConfig(config);
    }

    public void setAuthLoginActivityCallback(ShAuthLoginActivityCallbacks callback) {
        OxSdk.setAuthListener(callback);
    }

    public String getNetworkType() {
        return OxSdk.getVersion();
    }

    public JSONObject getLocalDevEnv() {
        return OxSdk.getDeviceInfo();
    }

    /**
     * Synchronized so that concurrent first calls still share a single bridge instance.
     */
    private synchronized ResultCallback getResultBridge() {
        if (resultBridge == null) {
            resultBridge = new ResultBridge();
        }
        return resultBridge;
    }

    /**
     * Converts results of the underlying SDK into ShRequestResult and forwards them to the notifier.
     */
    private static class ResultBridge implements ResultCallback {

        @Override
        public void onResult(RequestResult result) {
            // The result is rebuilt in this package's own types: the action type, the request's
            // five fields and the result string are each set on a new ShRequestResult and
            // ShRequestParam.
            ShRequestResult res = new ShRequestResult();
            res.setActionType(result.getActionType());
            ShRequestParam req = new ShRequestParam();
            OxRequest r = result.getRequest();

            req.setActionType(r.getActionType());
            req.setBinData(r.getBinData());
            req.setExtra(r.getExtra());
            req.setStrData(r.getStrData());
            req.setTimeout(r.getTimeout());
            res.setParam(req);
            res.setStrData(result.getResultData());
            // Uses whichever notifier the most recent init stored.
            notifier.onActionResult(res);
        }

    }

}
