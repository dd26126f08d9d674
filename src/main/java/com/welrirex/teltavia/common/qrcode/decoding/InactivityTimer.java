/*
 * Keeps at most one pending task on a one-thread scheduler. Each onActivity cancels that task and
 * schedules a new one, so finish runs only after five minutes without a call. Both public methods
 * hold the object lock while they replace the future. After shutdown, onActivity only cancels and
 * returns.
 */
package com.welrirex.teltavia.common.qrcode.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫码无操作计时：每次 onActivity() 重新计时，5 分钟内没有新的扫描结果就结束所在的 Activity，
 * 避免相机长时间空开耗电。shutdown() 取消计时。
 */
public final class InactivityTimer {

    /**
     * 5 × 60 = 300 seconds.
     */
    private static final long INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final Activity activity;
    private final ScheduledExecutorService inactivityTimer =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "QRCodeInactivityTimer");
                    // As a daemon thread, the timer does not keep the JVM from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    /**
     * 有扫描活动，重新开始计时
     */
    public synchronized void onActivity() {
        cancel();
        if (inactivityTimer.isShutdown() || activity == null) {
            return;
        }
        inactivityFuture = inactivityTimer.schedule(new Runnable() {
            @Override
            public void run() {
                // Skips finish when the activity is already finishing.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    private void cancel() {
        if (inactivityFuture != null) {
            // cancel(true) also interrupts the task if it has already started.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    /**
     * 取消计时并结束计时线程
     */
    public synchronized void shutdown() {
        cancel();
        inactivityTimer.shutdown();
    }
}
