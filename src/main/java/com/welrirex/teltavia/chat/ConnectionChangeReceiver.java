package com.welrirex.teltavia.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Maps connectivity broadcasts to NO_NETWORK (-1) or HAVE_NETWORK, which is left at the int
 * default 0. setListener must be called before any broadcast arrives.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    public static int NO_NETWORK = -1;
    public static int HAVE_NETWORK;
    public NetWorkEventListener netWorkEventListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // NO_NETWORK is reported when the mobile info is missing or not connected and the Wi-Fi
        // info exists and is not connected. A missing Wi-Fi info counts as having network.
        if (mobNetInfo == null || !mobNetInfo.isConnected()) {
            if (wifiNetInfo != null && !wifiNetInfo.isConnected()) {//移动网络和WiFi都未连接
                netWorkEventListener.onNetChange(NO_NETWORK);
            } else {
                netWorkEventListener.onNetChange(HAVE_NETWORK);
            }
        } else {
            netWorkEventListener.onNetChange(HAVE_NETWORK);
        }

    }

    //创建接口
    public interface NetWorkEventListener {
        void onNetChange(int status);
    }


    public void setListener(NetWorkEventListener listener) {
        netWorkEventListener = listener;

    }

}
