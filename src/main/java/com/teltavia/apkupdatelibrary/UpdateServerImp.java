/*
 * Builds the two server calls, report and update-info, on top of the base request, and decides
 * which update path to take. getUpdateInfoFromService posts to "/patch". A successful reply moves
 * to the main thread, where compareApkInfo checks the server's version code against the local one.
 * It then starts a patch download through PatchManager or an APK download through ApkManager, or
 * it clears downloaded files and patch state. Flags kept in SPUtils, such as skip_patch_process,
 * the retry-failure md5 keys and service_patch_md5, tie this decision to the patch and APK
 * managers.
 */
package com.teltavia.apkupdatelibrary;

import android.os.Handler;
import android.os.Looper;

import com.teltavia.apkupdatelibrary.apk.ApkManager;
import com.teltavia.apkupdatelibrary.download.MyDownloadManager;
import com.teltavia.apkupdatelibrary.exception.ApkUpdateRequestException;
import com.teltavia.apkupdatelibrary.model.ApkUpdateInfo;
import com.teltavia.apkupdatelibrary.patch.PatchManager;
import com.teltavia.apkupdatelibrary.patch.utils.SPUtils;
import com.teltavia.apkupdatelibrary.tinker.util.TinkerManager;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;
import com.teltavia.apkupdatelibrary.tools.StorageUtils;
import com.teltavia.apkupdatelibrary.tools.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * description：服务管理单例
 */

public class UpdateServerImp extends UpdateServerBase {

    /**
     * Created lazily by getInstance and reused until free clears it; each new instance brings its
     * own worker thread from the base class.
     */
    private static UpdateServerImp instance;

    public static UpdateServerImp getInstance() {
        if (instance == null) {
            instance = new UpdateServerImp();
        }
        return instance;
    }

    /**
     * The versionCode argument is sent under the "channelName" key, next to the patch md5 and
     * apply result; the reply is mapped to String and passed to the raw callback.
     */
    public void report(String versionCode, String patchmd5, int applyResult,
                       UpdateServerCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("channelName", versionCode);
        params.put("patchMd5", patchmd5);
        params.put("applyResult", applyResult);

        // Called after the report fields are added, so they are included in the signature.
        assembleParam(params);
        String url = "/report";
        request(url, String.class, params, callback);
    }

    public void getUpdateInfoFromService(final String versionName, final int baseVersionCode, final String channelName) {
        Map<String, Object> params = new HashMap<>();
        // When versionName is empty or invalid, "0" is sent as currentVersionCode.
        String baseVersion = "0";
        if (Tool.isEffective(versionName)) {
            baseVersion = versionName;
        }
        params.put("channelName", channelName);
        params.put("currentVersionCode", baseVersion);

        assembleParam(params);

        String url = "/patch";
        // The base class calls back on its worker thread; onSuccess moves to the main looper,
        // while both failure handlers run directly on the worker.
        request(url, ApkUpdateInfo.class, params, new UpdateServerCallback<ApkUpdateInfo>() {
            @Override
            public void onSuccess(int code, final ApkUpdateInfo apkUpdateInfo) {
                DownloadLogUtil.logi(TAG, "getUpdateInfoFromService onSuccess");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result, meaning the envelope had no "data" object, ends silently
                        // without notifying the listener.
                        if (apkUpdateInfo == null) {
                            return;
                        }
                        // Status 0 stops the flow here: the listener gets 3, and processSecondTry
                        // runs only when checkSecondChannel is set.
                        if (apkUpdateInfo.getStatus() == 0) {
                            // 服务端停止更新流程
                            if (UpDateUtil.updateListener != null) {
                                UpDateUtil.updateListener.onUpdateReturned(3, apkUpdateInfo);
                            }
                            if (UpDateUtil.checkSecondChannel) {
                                DownloadLogUtil.logi(TAG, "getUpdateInfoFromService: service stop update process");
                                if (!ApkManager.getInstance().processSecondTry()) {
                                    DownloadLogUtil.loge(TAG, "version code wrong");
                                }

                            }
                            return;
                        }
                        // versionName "105" gives 105; "1.0.5", or any empty or invalid value,
                        // keeps baseVersionCode because the parse fails or is skipped.
                        int exactCode = baseVersionCode;
                        // 本地版本号无效时使用baseVersionCode
                        if (Tool.isEffective(versionName)) {
                            try {
                                exactCode = Integer.parseInt(versionName);
                            } catch (Exception e) {

                            }
                        }
                        DownloadLogUtil.logi(TAG, "getUpdateInfoFromService localVersionCode::" + versionName + ",baseVersionCode::" + baseVersionCode + ",exactVersionCode::" + exactCode);
                        compareApkInfo(exactCode, baseVersionCode, apkUpdateInfo, channelName);
                    }
                });
            }

            @Override
            public void onFailure(ApkUpdateRequestException e) {
                DownloadLogUtil.loge(TAG, "getUpdateInfoFromService onFailure e:" + e.getMessage());
                if (UpDateUtil.updateListener != null) {
                    UpDateUtil.updateListener.onUpdateReturned(2, null);
                }
                // Unlike the status-0 path, a failed request always tries the second channel,
                // whatever checkSecondChannel says.
                ApkManager.getInstance().processSecondTry();
            }

            @Override
            public void onFailureCleanPatch(ApkUpdateRequestException exception) {
                // 由于接口错误，自清除patch
                DownloadLogUtil.loge(TAG, "需要清除patch：code::" + exception.getCode());
                // 置跳过
                SPUtils.put("skip_patch_process", "1");
                // The skip flag is stored before the cleanup, so the next compareApkInfo sends the
                // update down the APK path.
                PatchManager.getInstance().checkAndCleanPatch();
            }
        });
    }

    /**
     * Runs on the main thread with server data that is already non-null and has a non-zero status.
     */
    private void compareApkInfo(int localVersionCode, int baseVersionCode, final ApkUpdateInfo apkUpdateInfo, final String channelName) {
        int serviceVersionCode = apkUpdateInfo.getVersion_code();
        // A server version code of zero or below counts as invalid, returns early and leaves
        // Global.serviceApkInfo unchanged.
        if (serviceVersionCode <= 0) {
            if (UpDateUtil.checkSecondChannel) {
                if (!ApkManager.getInstance().processSecondTry()) {
                    DownloadLogUtil.loge(TAG, "version code wrong");
                }
            } else {
                DownloadLogUtil.loge(TAG, "version code wrong");
            }

            return;
        }
        // Stored before the comparison, so the latest server info stays available even when no
        // update follows.
        Global.serviceApkInfo = apkUpdateInfo;
        try {
            DownloadLogUtil.logi(TAG, "compareVersion::serviceVersionCode::" + serviceVersionCode + ",localVersionCode::" + localVersionCode + ",channelName::" + channelName);
            // With a local code of 115, a server code of 120 starts an update, while 115 or lower
            // counts as current, since equal codes are not newer.
            if (serviceVersionCode > localVersionCode) {
                //  保存通道名到本地
                SPUtils.put("request_channel_name", channelName);
                //  保存补丁md5
                String servicePatchMd5 = apkUpdateInfo.getPatch_md5();
                SPUtils.put("service_patch_md5", servicePatchMd5);
                SPUtils.put("service_patchforce_md5", apkUpdateInfo.getPatch_md5_force());

                DownloadLogUtil.logi(TAG, "compareApkInfo:ApkUpdateStatus.NEWVERSION");
                DownloadLogUtil.logi(TAG, "compareApkInfo apkUpdateInfo.getPatch_md5()::" + servicePatchMd5
                        + "， KEY_SKIP_PATCH_PROCESS：："
                        + SPUtils.get("skip_patch_process", "") + "， KEY_RETRY_PATCH_FAIL_PATCH_MD5：："
                        + SPUtils.get("retry_patch_fail_patch", "") + "， KEY_RETRY_LOAD_FAIL_PATCH_MD5：："
                        + SPUtils.get("retry_load_fail_patch", ""));

                if (UpDateUtil.updateListener != null) {
                    UpDateUtil.updateListener.onUpdateReturned(0, apkUpdateInfo);
                }

                // 补丁有效、未失败过、未跳过补丁流程且tinker已安装时走补丁流程，否则走apk流程
                if (Tool.isEffective(apkUpdateInfo.getPatch_url())
                        && Tool.isEffective(servicePatchMd5) && !servicePatchMd5.equalsIgnoreCase(SPUtils.get("retry_patch_fail_patch", ""))
                        && !servicePatchMd5.equalsIgnoreCase(SPUtils.get("retry_load_fail_patch", ""))
                        && !Tool.stringEqual("1", SPUtils.get("skip_patch_process", "0"))
                        && TinkerManager.isInstalled()
                        ) {
                    // patch流程
                    DownloadLogUtil.loge(TAG, "go patch process");
                    // The md5 checks against the two retry-failure keys ignore case, so a patch
                    // that failed before in either case form is not tried again.
                    PatchManager.getInstance().startDownloadPatchProcess(apkUpdateInfo.getPatch_url(), apkUpdateInfo.getPatch_md5(),
                            apkUpdateInfo.getPatch_show_restart(), apkUpdateInfo.getVersion_code(),
                            apkUpdateInfo.getPatch_size(), channelName);
                } else {
                    DownloadLogUtil.loge(TAG, "go apk process");
                    ApkManager.getInstance().startDownloadApkProcess(apkUpdateInfo, channelName);
                }

            } else {
                if (UpDateUtil.updateListener != null) {
                    UpDateUtil.updateListener.onUpdateReturned(1, apkUpdateInfo); // 提示当前为最新版本
                }
                // Removes the apk and patch subfolders under downloadRawDir, since nothing newer
                // needs to be installed.
                StorageUtils.clearDir(MyDownloadManager.downloadRawDir + "/apk");
                StorageUtils.clearDir(MyDownloadManager.downloadRawDir + "/patch");
                DownloadLogUtil.logi(TAG, "compareApkInfo:ApkUpdateStatus.OLDVERSION");

                // Hands both the server version code and the base version code to clearSPAndPatch
                // for its own comparison.
                PatchManager.getInstance().clearSPAndPatch(apkUpdateInfo.getVersion_code(),baseVersionCode);
            }
        } catch (Exception e) {
            // Any exception from the comparison, storage or managers resets PatchManager's status
            // flag and, if checkSecondChannel is set, falls back to processSecondTry.
            DownloadLogUtil.loge(TAG, e.getMessage());
            PatchManager.cleanStatusFlag();
            e.printStackTrace();
            if (UpDateUtil.checkSecondChannel) {
                if (!ApkManager.getInstance().processSecondTry()) {
                    DownloadLogUtil.loge(TAG, "version code compare wrong");
                }
            } else {
                DownloadLogUtil.loge(TAG, "version code compare wrong");
            }
        }
    }



    /**
     * Only drops the reference; the next getInstance builds a new instance with its own worker
     * thread, and requests already queued on the old one still run.
     */
    public static void free() {
        instance = null;
    }
}
