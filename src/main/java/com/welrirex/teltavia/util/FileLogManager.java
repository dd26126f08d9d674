/*
 * Process-wide singleton that queues each log line onto one background thread, which appends it
 * with a time stamp to a per-day file under the app's external Log/ directory. Because the
 * executor has a single thread, lines are written in the order writeLog was called, and write
 * failures are dropped silently.
 */
package com.welrirex.teltavia.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把日志追加写到外部存储 Log/ 目录下按天分开的文件中, 写文件在单独的线程里按顺序进行
 */
public class FileLogManager {

    /**
     * volatile makes the double-checked locking in getFileLogManager publish a fully constructed
     * instance.
     */
    private static volatile FileLogManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private FileLogManager() {
    }

    public static FileLogManager getFileLogManager() {
        if (sInstance == null) {
            synchronized (FileLogManager.class) {
                if (sInstance == null) {
                    sInstance = new FileLogManager();
                }
            }
        }
        return sInstance;
    }

    public void writeLog(final String logInfo) {
        // The time is taken on the caller's thread, so the stamp and the day file reflect when the
        // line was logged, not when the queue reached it.
        final long now = System.currentTimeMillis();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                write(now, logInfo);
            }
        });
    }

    private void write(long time, String logInfo) {
        FileWriter writer = null;
        try {
            // getExternalStorageDirectoryPath ends with a separator, so this resolves to
            // .../teltavia/Log/.
            File dir = new File(FileUtils.getExternalStorageDirectoryPath() + "Log/");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
            String stamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date(time));
            // Opened in append mode; a new file starts once the logged time falls on a new day.
            writer = new FileWriter(new File(dir, "log-" + day + ".txt"), true);
            writer.write(stamp + " " + logInfo + "\n");
        } catch (Exception ignored) {
            // 没有存储权限等情况下不写文件
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
