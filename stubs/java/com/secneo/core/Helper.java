/*
 * Stand-in for the app-protection (hardening) SDK's com.secneo.core.Helper. The protection
 * layer is not part of this build, so install does nothing.
 */
package com.secneo.core;

import android.app.Application;

public class Helper {

    public static void install(Application application) {
    }
}
