/*
 * Process-wide singleton, created lazily under the class lock, that forwards the app's trim-memory
 * and low-memory callbacks to Glide so its caches shrink under memory pressure.
 */
package com.welrirex.FdCommonLib;

import android.content.Context;

import com.bumptech.glide.Glide;

public class FdCommonLib {

    private static FdCommonLib mInstance;

    public static synchronized FdCommonLib getInstance() {
        if (mInstance == null) {
            mInstance = new FdCommonLib();
        }
        return mInstance;
    }

    public void onTrimMemory (Context context, int level) {
        Glide.get(context).onTrimMemory(level);
    }

    public void onLowMemory (Context context) {
        Glide.get(context).onLowMemory();
    }

}
