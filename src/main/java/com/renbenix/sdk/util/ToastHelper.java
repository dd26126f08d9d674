package com.renbenix.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts with the SDK's context, shown on the main thread whatever thread calls.
 */
public class ToastHelper {

    /**
     * Does nothing before SdkManager has a context.
     */
    public static void show(final String message) {
        final Context context = com.renbenix.sdk.core.SdkManager.getInstance().context;
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
