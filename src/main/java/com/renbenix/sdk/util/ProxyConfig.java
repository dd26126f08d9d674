package com.renbenix.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.os.Build;

/**
 * Reads the HTTP proxy the device is set to use.
 */
public class ProxyConfig {

    /**
     * Host of the current HTTP proxy, or "" when there is none. Uses the proxy of the active
     * network where the platform reports it, else the http.proxyHost system property.
     */
    public static String getProxyHost(Context context) {
        String host = null;
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                ProxyInfo proxyInfo = cm.getDefaultProxy();
                if (proxyInfo != null) {
                    host = proxyInfo.getHost();
                }
            }
        }
        if (host == null) {
            host = System.getProperty("http.proxyHost");
        }
        return host == null ? "" : host;
    }
}
