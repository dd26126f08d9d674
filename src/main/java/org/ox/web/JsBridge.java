/*
 * Connects a WebView page to the Ox SDK. JavaScript calls oxJsCallNative on the object registered
 * as oxWeb, and the call is turned into an OxRequest and dispatched. Each result comes back
 * through onResult, which wraps it as JSON and passes it to the page's ox_native_to_js function.
 * One shared instance holds the activity, WebView, listener and last request string, and a later
 * init replaces them. init must run before the page calls in, and for the get_onekey_login_token
 * action the listener hears the start and finish before the auth page is released.
 */
package org.ox.web;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.ox.base.AuthListener;
import org.ox.base.OxRequest;
import org.ox.base.RequestResult;
import org.ox.base.ResultCallback;
import org.ox.sdk.log.Logger2;
import org.ox.sdk.util.JsonUtil;

public final class JsBridge implements ResultCallback {
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still create
     * a single instance.
     */
    private static JsBridge instance;

    private Activity activity;
    private WebView webView;
    private RequestListener2 listener = null;
    /**
     * Raw JSON of the most recently dispatched call; onResult hands it to onRequestFinish, so it
     * always reflects the latest call made.
     */
    private String lastRequestParams;

    /**
     * Extends AuthListener with start and finish callbacks for the token request; the same object
     * is also registered with the SDK as its AuthListener.
     */
    public abstract static class  RequestListener2 extends AuthListener  {

        public abstract void onRequestStart(String request);

        public abstract void onRequestFinish(String request, String result);

    }

    /**
     * No-op listener that setListener installs when given null, so the listener calls in
     * handleJsCall and onResult always have a target after init.
     */
    private class DefaultListener extends RequestListener2 {

        @Override
        public void onLayoutError(String msg, Exception e) {

        }

        @Override
        public void onLayoutCompleted(Activity activity, View view) {

        }

        @Override
        public void onRequestStart(String request) {

        }

        @Override
        public void onRequestFinish(String request, String result) {

        }

    }

    private JsBridge() {}

    public static synchronized JsBridge getInstance() {
        if (instance == null) {
            instance = new JsBridge();
        }
        return instance;
    }

    /**
     * params must be a JSON object string, and the action type is added under action_type,
     * replacing any such key. For example, actionType "x" with params {"request_id":"7"} becomes
     * {"request_id":"7","action_type":"x"}. Malformed JSON is logged and dropped, and no reply
     * reaches the page.
     */
    @JavascriptInterface
    public void oxJsCallNative(String actionType, String params) {
        try {
            Logger2.debug("oxJsCallNative params:" + params);
            final JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("action_type", actionType);
            handleJsCall(jsonObject.toString());
        } catch (Exception e) {
            Logger2.error("ERROR: jsCallJava ", e.toString());
        }
    }

    /**
     * Lets the page close the auth activity through OxSdk.release.
     */
    @JavascriptInterface
    public void finishAuthActivity() {
        OxSdk.release();
    }

    /**
     * Null is replaced by a DefaultListener, and the resulting listener is also handed to the SDK
     * through OxSdk.setAuthListener.
     */
    public void setListener(RequestListener2 listener) {
        this.listener = listener;
        if (this.listener == null) {
            this.listener = new DefaultListener();
        }
        OxSdk.setAuthListener(this.listener);
    }

    /**
     * Stores the activity before initSdk uses it, enables JavaScript and exposes the singleton to
     * the page under the name oxWeb, then starts the SDK.
     */
    public void init(Activity activity, WebView webView, String appId, String appSecret) {
        this.activity = activity;
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(getInstance(), "oxWeb");
        initSdk(appId, appSecret);
    }

    /**
     * Sends an init_sdk request carrying app_id and app_secret as JSON, with this bridge as the
     * ResultCallback passed to OxSdk.startAuth.
     */
    private void initSdk(String appId, String appSecret) {
        JSONObject param = new JSONObject();
        try {
            param.put("app_id", appId);
            param.put("app_secret", appSecret);

            OxRequest oxRequest = new OxRequest();
            oxRequest.setActionType("init_sdk");
            oxRequest.setStrData(param.toString());
            oxRequest.setExtra(null);
            OxSdk.startAuth(activity, oxRequest, this);
            // Re-applying the current listener turns a null listener into a DefaultListener and
            // registers it with the SDK.
            setListener(listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleJsCall(String params) {
        try {
            Logger2.debug("oxJsCallNative", "params:" + params);
            final String dispatchName = "ox_js_call_native";
            JSONObject requestJson = JsonUtil.toJsonObject((Object) params);
            if (requestJson != null) {
                // oxJsCallNative always puts action_type, but JSONObject.put with a null value
                // removes the key, so a null action type from JavaScript ends up on this error
                // branch.
                String actionType = requestJson.optString("action_type", null);
                if (actionType == null) {
                    Logger2.error(dispatchName, "-1,request action is null");
                } else {
                    // Saved before dispatch so onRequestStart here and onRequestFinish in onResult
                    // see the same string.
                    this.lastRequestParams = params;
                    if ("get_onekey_login_token".equals(actionType)) {
                        listener.onRequestStart(lastRequestParams);
                    }
                    OxRequest request = new OxRequest();
                    request.setActionType(actionType);
                    // The whole JSON, including action_type and any request_id, goes to the SDK as
                    // strData; onResult later reads request_id back from it.
                    request.setStrData(params);
                    OxSdk.dispatch(request);
                }
            } else {
                Logger2.error(dispatchName, "json format error...");
            }
        } catch (Exception e) {
            final String dispatchName = "ox_js_call_native";
            Logger2.debug(dispatchName, "json format error...", e);
        }
    }

    @Override
    public void onResult(RequestResult requestResult) {
        JSONObject actionResult = new JSONObject();
        try {
            // The result data must parse as a JSON object and the result must carry its request;
            // otherwise the exception is logged and nothing reaches the page.
            String error = requestResult.getResultData();
            String requestStrData = requestResult.getRequest().getStrData();
            if (requestStrData != null) {
                // request_id is copied from the original request JSON so the page can match
                // replies to calls; a missing id becomes an empty string through optString.
                actionResult.put("request_id", new JSONObject(requestStrData).optString("request_id"));
            }
            actionResult.put("action_type", requestResult.getRequest().getActionType());
            actionResult.put("result", new JSONObject(error));
            actionResult.put("extra", requestResult.getRequest().getExtra());

            callJs(actionResult.toString());
            // Checked against the result's own action type, after callJs, so the page still gets
            // the reply if this comparison throws; the listener hears first and the auth page is
            // released last.
            if (requestResult.getActionType().equals("get_onekey_login_token")) {
                listener.onRequestFinish(lastRequestParams, actionResult.toString());
                OxSdk.release();
            }
        } catch (Exception e) {
            Logger2.debug("OxWebViewAdapter", "", e);
        }
    }

    /**
     * Does nothing when init has not supplied a WebView; loadUrl runs through post, so it runs on
     * the WebView's thread whichever thread delivered the result.
     */
    private void callJs(final String actionResult) {
        Logger2.debug("OxWebViewAdapter", "actionResult:" + actionResult);
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Pass the result as a quoted JS string literal so quotes and escapes survive
                    webView.loadUrl("javascript:ox_native_to_js(" + JSONObject.quote(actionResult) + ")");
                }
            });
        }
    }

}
