/*
 * Static front for the SDK. Each method forwards to the core org.ox.sdk.OxSdk singleton or to
 * AuthManager, adding no state or checks of its own, and int results are returned unchanged.
 * Several names differ from their targets: setEnvironment forwards to setTimeout, getVersion to
 * getDeviceInfo, getDeviceInfo to getExtraInfo and prefetch to release, so read the target rather
 * than the name.
 */
package org.ox.web;

import android.content.Context;

import org.json.JSONObject;
import org.ox.auth.AuthManager;
import org.ox.base.AuthConfig;
import org.ox.base.AuthListener;
import org.ox.base.OxRequest;
import org.ox.base.ResultCallback;

/**
 * This class serves as the entry point for the Ox SDK.
 */
public final class OxSdk {

    public static void setLogEnabled(boolean enabled) {
        org.ox.sdk.OxSdk.getInstance().setDebug(enabled);
    }

    public static void setEnvironment(int environment) {
        org.ox.sdk.OxSdk.getInstance().setTimeout(environment);
    }

    /**
     * Dispatch the request to OX SDK.
     */
    public static int startAuth(Context context, OxRequest oxRequest, ResultCallback oxResultCb) {
        // Used by JsBridge.initSdk with an init_sdk request; the callback is passed on to the core
        // init unchanged.
        return org.ox.sdk.OxSdk.getInstance().init(context,  oxRequest, oxResultCb);
    }

    /**
     * Dispatch the request to OX SDK.
     */
    public static int dispatch(OxRequest oxRequest) {
        return org.ox.sdk.OxSdk.getInstance().submitRequest(oxRequest);
    }

    /**
     * Set Auth config
     */
    public static void setAuthConfig(AuthConfig config) {
        AuthManager.getInstance().setAuthConfig(config);
    }

    public static void setAuthListener(AuthListener listener) {
        AuthManager.getInstance().setAuthListener(listener);
    }

    /**
     * Closes the auth activity through AuthManager; JsBridge calls it after a token result and
     * when the page asks.
     */
    public static void release() {
        AuthManager.getInstance().finishAuthActivity();
    }

    public static void setPreloadEnabled(boolean enabled) {
        AuthManager.getInstance().setPreloadEnabled(enabled);
    }

    public static String getVersion() {
        return org.ox.sdk.OxSdk.getInstance().getDeviceInfo();
    }

    public static JSONObject getDeviceInfo() {
        return org.ox.sdk.OxSdk.getInstance().getExtraInfo();
    }

    public static void prefetch() {
        org.ox.sdk.OxSdk.getInstance().release();
    }

}
