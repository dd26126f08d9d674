/*
 * Shows toasts and DialogL dialogs from any thread by posting work to the main looper. Each posted
 * runnable calls a show method that first checks Tool.isEffective on the activity, meaning it is
 * non-null and not finishing, and does nothing otherwise. That check runs when the runnable
 * executes, not when it is posted. Toasts appear only when isDev is true.
 */
package com.teltavia.apkupdatelibrary.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.teltavia.apkupdatelibrary.view.DialogL;

public class ApkViewUtil {
    /**
     * Created at class load on the main looper and shared by every dialog method, so the dialogs
     * are always built on the main thread.
     */
    private static Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * With isDev false nothing is posted at all; showTips checks isDev again, so it can also be
     * called directly.
     */
    public static void showTipsInBackground(final Activity activity, final CharSequence text, final boolean isDev) {
        if(isDev){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ApkViewUtil.showTips(activity, text, isDev);
                }
            });
        }
    }

    public static void showTips(Activity act, CharSequence text, boolean isDev){
        // Skips the toast when the activity is null or finishing, and when isDev is false.
        if(!Tool.isEffective(act) || !isDev) return;
        Toast.makeText(act, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts a two-button dialog with a title; clickListener is attached before show.
     */
    public static void showAlertDialogInBackground(final Activity act, final String title, final String message, final String AlertViewOk, final String AlertViewCancel, final DialogL.ClickListener clickListener) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ApkViewUtil.showAlertDialog(act, title, message, AlertViewOk, AlertViewCancel, clickListener);
            }
        });
    }

    /**
     * Same as the titled version, but the title is passed as an empty string.
     */
    public static void showAlertDialogInBackground(final Activity act, final String message, final String AlertViewOk, final String AlertViewCancel, final DialogL.ClickListener clickListener) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ApkViewUtil.showAlertDialog(act, message, AlertViewOk, AlertViewCancel, clickListener);
            }
        });
    }

    /**
     * Posts a message-only dialog whose single button uses a fixed label; no click listener is
     * attached.
     */
    public static void showAlertDialogInBackground(final Activity act, final String message) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ApkViewUtil.showAlertDialog(act, message);
            }
        });
    }

    private static void showAlertDialog(Activity act, String message) {
        if(!Tool.isEffective(act)) return;
        DialogL dialog = new DialogL(act, "", message, "知道了");
        dialog.show();
    }

    private static void showAlertDialog(Activity act, String title, String message, String AlertViewOk, String AlertViewCancel, DialogL.ClickListener clickListener) {
        if(!Tool.isEffective(act)) return;
        DialogL dialog = new DialogL(act, title, message, AlertViewOk, AlertViewCancel);
        dialog.setClickListener(clickListener);
        dialog.show();
    }

    private static void showAlertDialog(Activity act, String message, String AlertViewOk, String AlertViewCancel, DialogL.ClickListener clickListener) {
        if(!Tool.isEffective(act)) return;
        DialogL dialog = new DialogL(act, "", message, AlertViewOk, AlertViewCancel);
        dialog.setClickListener(clickListener);
        dialog.show();
    }
}
