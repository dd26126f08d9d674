package com.teltavia.wsnetlibrary.networkstate;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teltavia.wsnetlibrary.util.WSLogUtil;

/**
 * Asks the ConnectivityManager whether the active network is connected.
 */
public class DefaultNetworkStateChecker implements NetworkStateChecker {
    private final String TAG = "WSS";

    @Override
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The socket needs INTERNET, and isNetworkAvailable needs ACCESS_NETWORK_STATE; a missing one is
     * logged, since the socket cannot work without it.
     */
    @Override
    public void checkPermissions(Context context) {
        String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                WSLogUtil.loge(TAG, "permission missing in the manifest: " + permission);
            }
        }
    }
}
