package com.teltavia.apkupdatelibrary.tinker.util;

import android.content.Context;

import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Counts how often the patch being applied has failed, so that PatchManager retries it a few
 * times and then gives it up. Only the latest failing patch is counted: its md5 and its number of
 * failures are kept in a small file in the app's files directory, which Tinker's patch cleaning
 * does not touch.
 */
public class UpgradePatchRetry {
    private static final String TAG = "AppUpdate.UpgradePatchRetry";
    private static final String RETRY_FILE_NAME = "apk_update_patch_retry.info";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_TIMES = "times";
    /**
     * A patch is retried after each of its first MAX_RETRY_TIMES failures; the next one is final.
     */
    private static final int MAX_RETRY_TIMES = 3;

    private static UpgradePatchRetry instance;

    private final File retryFile;
    /**
     * Off, every failure is final.
     */
    private boolean retryEnable = false;

    private UpgradePatchRetry(Context context) {
        retryFile = new File(context.getFilesDir(), RETRY_FILE_NAME);
    }

    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradePatchRetry(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void setRetryEnable(boolean retryEnable) {
        this.retryEnable = retryEnable;
    }

    /**
     * Counts one more failure of the patch file at patchPath. A patch other than the counted one
     * starts again at 1.
     */
    public synchronized void onPatchServiceRetry(String patchPath) {
        if (!retryEnable || patchPath == null) {
            return;
        }
        String md5 = SharePatchFileUtil.getMD5(new File(patchPath));
        if (md5 == null) {
            return;
        }
        Properties info = read();
        int times = md5.equalsIgnoreCase(info.getProperty(KEY_MD5)) ? getTimes(info) + 1 : 1;
        info.setProperty(KEY_MD5, md5);
        info.setProperty(KEY_TIMES, String.valueOf(times));
        write(info);
        DownloadLogUtil.logi(TAG, "onPatchServiceRetry md5::" + md5 + ",times::" + times);
    }

    /**
     * True while the patch with this md5 may be tried again: retries are on and it has failed at
     * most MAX_RETRY_TIMES times.
     */
    public synchronized boolean onPatchListenerCheck(String md5) {
        if (!retryEnable || md5 == null) {
            return false;
        }
        Properties info = read();
        if (!md5.equalsIgnoreCase(info.getProperty(KEY_MD5))) {
            return true;
        }
        return getTimes(info) <= MAX_RETRY_TIMES;
    }

    /**
     * Forgets the failures counted for this md5; another md5 leaves the count as it is.
     */
    public synchronized void clearRetryFile(String md5) {
        if (md5 == null) {
            return;
        }
        if (md5.equalsIgnoreCase(read().getProperty(KEY_MD5))) {
            retryFile.delete();
        }
    }

    private static int getTimes(Properties info) {
        try {
            return Integer.parseInt(info.getProperty(KEY_TIMES, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Properties read() {
        Properties info = new Properties();
        if (!retryFile.isFile()) {
            return info;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(retryFile);
            info.load(in);
        } catch (IOException e) {
            DownloadLogUtil.loge(TAG, "read retry file fail::" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return info;
    }

    private void write(Properties info) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(retryFile, false);
            info.store(out, null);
        } catch (IOException e) {
            DownloadLogUtil.loge(TAG, "write retry file fail::" + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
