package com.teltavia.apkupdatelibrary;

import android.app.Activity;
import android.content.Context;

import com.teltavia.apkupdatelibrary.apk.UpdateBaseDialog;
import com.teltavia.apkupdatelibrary.model.ApkUpdateInfo;

/**
 * Process-wide state of the update library, filled by UpdateBuilder, UpDateUtil and the update
 * check, and read by every part of it.
 */
public class Global {

    /**
     * Key in the patch's package config holding the version code the patch brings the app to.
     */
    public static final String PATCHVERSIONKEY = "patchVersion";

    /**
     * Key in the patch's package config holding the tinker id of the base the patch was made
     * from ("tinker_id_" + base version code).
     */
    public static final String TINKERIDKEY = "TINKER_ID";

    /**
     * Set by UpdateBuilder.context(); the application context.
     */
    public static Context context;

    /**
     * The activity of the latest update check; dialogs are shown on it.
     */
    public static Activity activity;

    /**
     * The last update information the server gave, or null before any.
     */
    public static ApkUpdateInfo serviceApkInfo;

    /**
     * The last button pressed on the update dialog, one of UpdateBaseDialog.ClickType.
     */
    public static int clickType = UpdateBaseDialog.ClickType.NONE;

    /**
     * versionCode of the installed package.
     */
    public static int localBaseVersioncode;

    /**
     * The version code given to UpdateBuilder.exactVersionCode().
     */
    public static int exactBaseVersioncode;

    public static String packageName;

    /**
     * The PATCHVERSIONKEY value of the loaded patch, or null without one.
     */
    public static String patchVersion;

    /**
     * Sent as "tag" with every update request, e.g. a device id.
     */
    public static String tag;

    public static boolean showUpdateDialog = true;

    /**
     * Set once Tinker is installed.
     */
    public static boolean enableHotfix;
}
