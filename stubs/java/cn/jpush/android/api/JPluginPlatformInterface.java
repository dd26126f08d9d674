/*
 * Stand-in for the push SDK's vendor-channel plugin cn.jpush.android.api.JPluginPlatformInterface.
 * No vendor push channel exists here, so its lifecycle and result hooks do nothing.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
