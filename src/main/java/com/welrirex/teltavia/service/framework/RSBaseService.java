/*
 * Network service setup that turns debug mode off and sizes the worker pool by the active
 * connection type.
 */
package com.welrirex.teltavia.service.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teltavia.netlib.service.rsbridge.RetrofitSpiceService;
import com.welrirex.teltavia.MyTinkerApplicationLike;

public class RSBaseService extends RetrofitSpiceService {

    @Override
    protected boolean isDebug() {
        return false;
    }

    @Override
    public int getThreadCount() {
        // Eight threads on Wi-Fi, WiMAX or Ethernet. Four on mobile, on any other type, and when
        // no network is active, since a null NetworkInfo returns early.
        ConnectivityManager cm = (ConnectivityManager)MyTinkerApplicationLike.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 4;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_ETHERNET:
                return 8;
            case ConnectivityManager.TYPE_MOBILE:
                return 4;

        }
        return 4;
    }

}
