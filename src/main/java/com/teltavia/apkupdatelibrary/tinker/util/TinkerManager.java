package com.teltavia.apkupdatelibrary.tinker.util;

import android.content.Context;
import android.os.SystemClock;

import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.apkupdatelibrary.patch.PatchManager;
import com.teltavia.apkupdatelibrary.patch.utils.SPUtils;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;

/**
 * Installs Tinker for the update library and passes what Tinker reports on to PatchManager: the
 * load result of the patch at start, a patch refused before patching, and (through
 * PatchResultService) the outcome of patching.
 */
public class TinkerManager {
    private static final String TAG = "AppUpdate.TinkerManager";

    /**
     * A crash this soon (ms) after the app started, with a patch loaded, is taken as caused by
     * the patch.
     */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    /**
     * After this many such crashes with one patch, the patch is dropped.
     */
    private static final int MAX_QUICK_CRASH_COUNT = 3;

    private static ApplicationLike applicationLike;
    private static boolean isInstalled = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static boolean isInstalled() {
        return isInstalled;
    }

    /**
     * A second call does nothing.
     */
    public static void installTinker(ApplicationLike appLike) {
        if (isInstalled) {
            DownloadLogUtil.logw(TAG, "installTinker, but tinker is already installed");
            return;
        }
        Context context = appLike.getApplication();
        TinkerInstaller.install(appLike, new LoadReporter(context), new DefaultPatchReporter(context),
                new DefaultPatchListener(context), PatchResultService.class, new UpgradePatch());
        isInstalled = true;
    }

    /**
     * Lets a failed patch be tried again a few times (UpgradePatchRetry).
     */
    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(Global.context).setRetryEnable(enable);
    }

    /**
     * Counts crashes that come within QUICK_CRASH_ELAPSE of start while a patch is loaded; at
     * MAX_QUICK_CRASH_COUNT of them PatchManager drops the patch and turns to the apk. The crash
     * then goes on to the handler that was set before.
     */
    public static void initFastCrashProtect() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    checkQuickCrash();
                } catch (Throwable throwable) {
                    DownloadLogUtil.loge(TAG, "checkQuickCrash fail::" + throwable.getMessage());
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    private static void checkQuickCrash() {
        if (applicationLike == null || Global.context == null || !TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            return;
        }
        long alive = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
        if (alive > QUICK_CRASH_ELAPSE) {
            return;
        }
        String key = "quick_crash_count_" + TinkerApplicationHelper.getCurrentVersion(applicationLike);
        int count = SPUtils.get(key, 0) + 1;
        DownloadLogUtil.loge(TAG, "quick crash with patch::" + key + ",count::" + count);
        if (count >= MAX_QUICK_CRASH_COUNT) {
            SPUtils.put(key, 0);
            PatchManager.getInstance().checkCrashStopPatchProcessTurnApk();
        } else {
            SPUtils.put(key, count);
        }
    }

    /**
     * Tinker's default handling, plus PatchManager's: a loaded patch is a load success, a patch
     * that is there but does not load is a load failure, a patch refused on receipt is a failed
     * check.
     */
    private static class LoadReporter extends DefaultLoadReporter {

        LoadReporter(Context context) {
            super(context);
        }

        @Override
        public void onLoadResult(File patchDirectory, int loadCode, long cost) {
            super.onLoadResult(patchDirectory, loadCode, cost);
            switch (loadCode) {
                case ShareConstants.ERROR_LOAD_OK:
                    PatchManager.getInstance().onLoadSuccess(patchDirectory);
                    break;
                // No patch to load.
                case ShareConstants.ERROR_LOAD_DISABLE:
                case ShareConstants.ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST:
                case ShareConstants.ERROR_LOAD_PATCH_INFO_NOT_EXIST:
                case ShareConstants.ERROR_LOAD_PATCH_INFO_BLANK:
                    break;
                default:
                    PatchManager.getInstance().onLoadFailure(patchDirectory);
                    break;
            }
        }

        @Override
        public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
            super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
            PatchManager.getInstance().onPatchFailure(PatchManager.PatchFailCause.PATCH_CHECK_FAIL, patchFile.getAbsolutePath(), "retry_patch_fail_patch");
        }
    }
}
