/*
 * Lazily created singleton that ties a WebView in an Activity to the JsBridge singleton.
 * registerWebView passes the activity, WebView, appId and appKey to JsBridge.init.
 * setAuthLoginActivityListener installs a listener on the same bridge.
 */
package org.sh.face;

import android.app.Activity;
import android.webkit.WebView;

import org.ox.web.JsBridge;

public final class ShWebViewAdapter {

    private static ShWebViewAdapter mAdapter;

    public static synchronized ShWebViewAdapter getInstance() {
        if (null == mAdapter) {
            mAdapter = new ShWebViewAdapter();
        }
        return mAdapter;
    }

    private ShWebViewAdapter() {
    }

    public void setAuthLoginActivityListener(AbstractAuthLoginActivityListener listener) {
        JsBridge.getInstance().setListener(listener);
    }

    /**
     * @param context Activity
     * @param webView WebView
     * @param appId   appId
     * @param appKey  appKey
     */
    public void registerWebView(Activity context, WebView webView, String appId, String appKey) {
        JsBridge.getInstance().init(context, webView, appId, appKey);
    }

    /**
     * Abstract subclass of JsBridge.RequestListener2 with no members of its own, so callers can
     * write listeners without naming the JsBridge type.
     */
    public abstract static class AbstractAuthLoginActivityListener
            extends JsBridge.RequestListener2 {

    }
}
