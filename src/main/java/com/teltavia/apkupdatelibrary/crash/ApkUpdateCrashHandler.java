/*
 * Installs itself as the process-wide uncaught-exception handler while keeping whatever handler
 * was there before. init saves the previous default handler once, then sets the singleton as the
 * default. uncaughtException renders the throwable's stack trace to a string, logs it and sends it
 * to the registered IDownloadCallBack. It then passes the exception on to the saved handler.
 */
package com.teltavia.apkupdatelibrary.crash;

import android.content.Context;
import android.os.RemoteException;

import com.teltavia.apkupdatelibrary.IDownloadCallBack;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class ApkUpdateCrashHandler implements Thread.UncaughtExceptionHandler {
    public  static final String TAG = "AppUpdate";

    private static ApkUpdateCrashHandler INSTANCE = new ApkUpdateCrashHandler();

    private IDownloadCallBack callBack;

    private Thread.UncaughtExceptionHandler defaultHandler;


    public void init(Context context, IDownloadCallBack callBack){
        // The check against this stops a repeated init from saving the singleton as its own
        // previous handler, which would make uncaughtException call itself forever.
        if (defaultHandler == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Each init replaces the callback, so crash reports go to the most recently registered
        // one.
        this.callBack = callBack;
    }

    private ApkUpdateCrashHandler() {
    }

    public static ApkUpdateCrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(bos);
        try {
            e.printStackTrace(printStream);
        } finally {
            try {
                bos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // A RemoteException from the callback is caught here, so the saved handler below still
        // runs.
        try {
            DownloadLogUtil.logi(TAG,"uncaughtException::"+bos.toString());
            if(null != callBack){
                callBack.OnProgramCrash(bos.toString());
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        // When no earlier handler existed, the exception ends here after being logged and
        // reported.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

}
