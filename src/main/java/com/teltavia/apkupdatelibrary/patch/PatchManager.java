/*
 * Runs the patch lifecycle in the app's main process. For each patch the server offers, it decides
 * whether the patch is already loaded, already applied, cached on disk or must be downloaded, then
 * version-checks it and hands it to the injected IPatchManager. Progress lives in a persisted
 * "stage" value in SPUtils that works as a guard: queryAndPatch starts only at STAGE_IDLE, and the
 * success, failure and cleanup paths write idle back. Persisted md5 markers (patched, loaded,
 * reported) record how far a patch got. The download, patch and load callbacks update these
 * markers, notify registered PatchResultListeners and report to the update server. After repeated
 * failure they clean the Tinker patch and start a fresh update check.
 */
package com.teltavia.apkupdatelibrary.patch;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.apkupdatelibrary.UpDateUtil;
import com.teltavia.apkupdatelibrary.UpdateServerBase;
import com.teltavia.apkupdatelibrary.UpdateServerImp;
import com.teltavia.apkupdatelibrary.download.MyDownloadManager;
import com.teltavia.apkupdatelibrary.exception.ApkUpdateRequestException;
import com.teltavia.apkupdatelibrary.patch.utils.PatchUtils;
import com.teltavia.apkupdatelibrary.patch.utils.SPUtils;
import com.teltavia.apkupdatelibrary.tinker.util.TinkerManager;
import com.teltavia.apkupdatelibrary.tinker.util.UpgradePatchRetry;
import com.teltavia.apkupdatelibrary.tools.ApkTool;
import com.teltavia.apkupdatelibrary.tools.ApkViewUtil;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;
import com.teltavia.apkupdatelibrary.tools.StorageUtils;
import com.teltavia.apkupdatelibrary.tools.Tool;
import com.teltavia.apkupdatelibrary.view.DialogL;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public final class PatchManager {

    /**
     * Values stored under the "stage" key. Any value above STAGE_IDLE makes queryAndPatch return
     * early, so every flow that starts must end by writing STAGE_IDLE.
     */
    public interface PatchProcessStatus {
        int STAGE_IDLE = 0;
        int STAGE_QUERY = 1;
        int STAGE_DOWNLOAD = 2;
        int STAGE_PATCH = 3;
        int STAGE_INIT = 4;
    }

    /**
     * Result codes sent to the update server by report. PATCH_LOAD_CRASH_FAIL is the only code
     * that is sent again for an md5 already recorded as reported.
     */
    public interface PatchReportResult{
        int PATCH_SUCCESS = 1;
        int PATCH_FAIL = 2;
        int LOAD_FAIL = 3;
        int PATCH_LOAD_CRASH_FAIL = 4;
        int PATCH_FORCE_FAIL = 5;
        int SERVICE_RESPONSE_ERROR = 5;
    }


    /**
     * Causes passed to onPatchFailure. For the server's normal patch, check, patch and
     * version-check failures delete the file and re-check, LOAD_FAIL_FOUND_FAIL_DEX resubmits it
     * to Tinker, and LOAD_FAIL_FOUND_FAIL_NORMAL cleans the installed patch.
     */
    public interface PatchFailCause{
        int PATCH_CHECK_FAIL = 1;
        int PATCH_FAIL = 2;
        int LOAD_FAIL_FOUND_FAIL_DEX = 3;
        int LOAD_FAIL_FOUND_FAIL_NORMAL = 4;
        int LOAD_FAIL = 5;
        int PATCH_VERSIONCHECK_FAIL = 6;
    }



    private static final String TAG = "AppUpdate.PatchManager";
    /**
     * Created lazily by getInstance and dropped by free. The next getInstance builds a fresh
     * manager with an empty listener list, queue and version map.
     */
    private static PatchManager instance;
    /**
     * Listeners are notified in registration order. Adding the same listener twice makes it hear
     * each event twice.
     */
    private List<PatchResultListener> patchPatchResultListeners = new ArrayList<>();
    /**
     * Installs a verified patch file. It is set by init and called from startPatchProcess only
     * after both version checks pass.
     */
    private IPatchManager actualPatchManager;
    /**
     * The "patch" subfolder of MyDownloadManager.downloadRawDir. startDownloadPatchProcess
     * rebuilds it when init returned before setting it.
     */
    private String patchDownloadDir;
    /**
     * Counts download failures that led to a retry through updateCheckRetry. It is static, so it
     * survives free(), and this class never resets it; after three increments, later failures only
     * log.
     */
    public static int downloadPatchRetryTime=0;
    /**
     * Holds load callbacks that arrived while Global.context was null. They are replayed in
     * arrival order on the next register call.
     */
    private Queue<Runnable> loadResultQueue = new LinkedList<>();
    /**
     * Maps each md5 sent for download to its target version code so downloadPatchSuccess can pass
     * it to startPatchProcess. Entries are kept in memory only and never removed.
     */
    private Map<String,Integer> patchMd5VersionCodeMap = new HashMap<>();
    private final int DOWNLOAD_PATCH_MAX_RETRY_TIME = 3;
    public PatchManager() {  }

    // Resets all patch state when the current version equals the base version
    public void clearSPAndPatch(int currentVersionCode, int baseVersionCode) {
        // Inside this branch, the Tinker patch is cleaned only when a patched md5 is recorded. The
        // reported md5 and all retry and skip markers are cleared either way.
        if (currentVersionCode == baseVersionCode) {
            DownloadLogUtil.logd(TAG, "clearSPAndPatch::baseVersionCode:" + baseVersionCode);
            if (Tool.isEffective(SPUtils.get("patch_patched_md5", ""))) {
                checkAndCleanPatch();
                SPUtils.put("patch_patched_md5", "");
                SPUtils.put("patch_loaded_md5", "");
            }
            SPUtils.put("patch_reported_md5", "");
            SPUtils.put("retry_patch_fail_patch", "");
            SPUtils.put("retry_load_fail_patch", "");
            SPUtils.put("skip_patch_process", "");
            SPUtils.put("retry_patch_fail_forcepatch", "");
            SPUtils.put("retry_load_fail_forcepatch", "");
        }
    }

    public static PatchManager getInstance() {
        if (instance == null) {
            instance = new PatchManager();
        }
        return instance;
    }

    public static void free() {
        instance = null;
    }

    /**
     * The IPatchManager is stored before any early return, so patching can still be delegated from
     * a non-main process or when the download directory is unusable.
     */
    public void init(IPatchManager actualPatchManager) {
        DownloadLogUtil.loge(TAG, "patch manager init");
        this.actualPatchManager = actualPatchManager;
        // A missing context is fatal here, while queryAndPatch only logs and returns in the same
        // case.
        if (Global.context == null) {
            throw new RuntimeException("global context ==null");
        } else {
            if (!PatchUtils.isMainProcess(Global.context)) {
                return;
            }
        }

        if(!Tool.isEffective(MyDownloadManager.downloadRawDir)) {
            DownloadLogUtil.loge(TAG,"MyDownloadManager.downloadRawDir is not effective");
            return;
        }
        // Clean up leftover patch files that do not match the patched md5
        SPUtils.put("stage", PatchProcessStatus.STAGE_INIT);

        patchDownloadDir = MyDownloadManager.downloadRawDir+"/patch";
        final File patchDir = new File(patchDownloadDir);
        // No patch directory means nothing to prune, so the stage drops straight back to idle.
        if (!patchDir.exists()) {
            SPUtils.put("stage", PatchProcessStatus.STAGE_IDLE);
            return;
        }

        // Both markers are read on the calling thread and captured as finals for the cleanup
        // thread.
        final String patchedPatchMd5 = SPUtils.get("patch_patched_md5", "");
        final String loadedPatchMD5 = SPUtils.get("patch_loaded_md5", "");
        DownloadLogUtil.logi(TAG, "patchMananger init patchedPatchMd5::" + patchedPatchMd5+",loadedPatchMD5::"+loadedPatchMD5);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Matching markers mean the applied patch is also loaded, so no downloaded file is
                // still needed and the whole directory goes.
                if (Tool.stringEqual(patchedPatchMd5, loadedPatchMD5)) {
                    SharePatchFileUtil.deleteDir(patchDir);
                } else {
                    // Otherwise only the file whose content MD5 equals the patched md5 (applied
                    // but not yet loaded) is kept; with no patched md5, every file is deleted. A
                    // file whose MD5 cannot be read throws IOException and is left in place.
                    for (File file : patchDir.listFiles()) {
                        try {
                            if (!Tool.isEffective(patchedPatchMd5) || !patchedPatchMd5.equalsIgnoreCase(StorageUtils.fileMD5(file))) {
                                file.delete();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
                SPUtils.put("stage", PatchProcessStatus.STAGE_IDLE);
            }
        }).start();
    }

    /**
     * Entry point for a server-offered patch. It does nothing without Tinker or without a url and
     * md5. It stores the channel and restart-dialog flag for onPatchSuccess and updateCheckRetry,
     * and names the file from the app's relative file name plus the target version code.
     */
    public void startDownloadPatchProcess(final String url, final String md5,String showRestartDialog,final int toVersionCode,String patchSize,String channel){
        if(!TinkerManager.isInstalled()){
            DownloadLogUtil.logi(TAG,"startDownloadPatchProcess TinkerManager is not installed");
            return;
        }
        if(!Tool.isEffective(patchDownloadDir)){
            DownloadLogUtil.loge(TAG,"patchDownloadDir is null");
            patchDownloadDir = MyDownloadManager.downloadRawDir+"/patch";
        }
        if(!Tool.isEffective(url) || !Tool.isEffective(md5)){
            return;
        }
        SPUtils.put("patch_channel",channel);
        SPUtils.put("show_restart_dialog",showRestartDialog);
        queryAndPatch(Tool.getPatchName(UpDateUtil.updateBuilder.getFileRelativeName(),toVersionCode), url, md5,toVersionCode,patchSize);
    }

    /**
     * Queued load results run after the new listener is added, so it receives them along with any
     * earlier listeners.
     */
    public void register(PatchResultListener patchResultListener) {
        patchPatchResultListeners.add(patchResultListener);
        Runnable runnable = loadResultQueue.poll();
        while (runnable != null) {
            runnable.run();
            runnable = loadResultQueue.poll();
        }
    }

    public void unregister(PatchResultListener patchResultListener) {
        patchPatchResultListeners.remove(patchResultListener);
    }

    /**
     * Decision order: patch loaded on a current base, then stop; already applied, then re-signal
     * success; cached file, then patch; otherwise download.
     */
    public void queryAndPatch(String fileName,String url, String md5, int toVersionCode,String patchSize) {
        if (Global.context == null) {
            DownloadLogUtil.loge(TAG, "global context is null!!!");
            return;
        }
        if (!PatchUtils.isMainProcess(Global.context)) {
            DownloadLogUtil.loge(TAG, "patch is not in main process!!!");
            return;
        }
        // The stage lives in SPUtils, so it persists across calls. init writes idle when it
        // finishes pruning, and cleanStatusFlag can force it back to idle.
        final int stage = SPUtils.get("stage", PatchProcessStatus.STAGE_IDLE);
        if (stage > PatchProcessStatus.STAGE_IDLE) {
            Log.e(TAG, "already started, stage is " + stage);
            return;
        }
        SPUtils.put("stage", PatchProcessStatus.STAGE_QUERY);
        // A non-null result is a local file for this name and md5, which lets the flow skip the
        // download.
        final File downloadPatchFile = MyDownloadManager.findLocalFileExist(patchDownloadDir,fileName, md5);
        String downloadFileDir = patchDownloadDir+"/"+fileName;
        DownloadLogUtil.logi(TAG, "queryAndPatch::downloadFileDir::" + downloadFileDir);
        String loadedPatchMd5 = SPUtils.get("patch_loaded_md5", "");
        DownloadLogUtil.logi(TAG, "queryAndPatch::loadedPatchMd5::" + loadedPatchMd5);
        String patchedPatchMd5 = SPUtils.get("patch_patched_md5", "");
        DownloadLogUtil.logi(TAG, "queryAndPatch::patchedPatchMd5::" + patchedPatchMd5);
        if(Tool.isEffective(loadedPatchMd5)  && loadedPatchMd5.equalsIgnoreCase(md5)){
            // A loaded patch with the same md5 counts as working only while the local base version
            // equals the server's version. Otherwise the loaded and patched markers are cleared and
            // the flow falls through to patch again.
            if(Global.localBaseVersioncode==Global.serviceApkInfo.getVersion_code()){
                Log.d(TAG, "patch is working " + downloadFileDir);
                if (downloadPatchFile != null) {
                    downloadPatchFile.delete();
                }
                return;
            }else{
                SPUtils.put("patch_loaded_md5","");
                SPUtils.put("patch_patched_md5","");
                patchedPatchMd5 = "";
                SPUtils.put("stage", PatchProcessStatus.STAGE_IDLE);
            }
        }

        // The patch was applied but not loaded yet. The cached copy is removed and onPatchSuccess
        // runs again, so the restart prompt and listeners fire once more.
        if (Tool.isEffective(patchedPatchMd5) && patchedPatchMd5.equalsIgnoreCase(md5)) {
            Log.d(TAG, "patch is patched: " + downloadFileDir);
            if (downloadPatchFile != null) {
                downloadPatchFile.delete();
            }
            getInstance().onPatchSuccess(downloadFileDir, md5);
            SPUtils.put("stage", PatchProcessStatus.STAGE_IDLE);
            return;
        }

        // The stage moves to STAGE_PATCH before metadata is checked. The failure path in
        // startPatchProcess resets it through onPatchFailure.
        if (downloadPatchFile != null) {
            SPUtils.put("stage", PatchProcessStatus.STAGE_PATCH);
            DownloadLogUtil.logi(TAG, "find downloadPatch patch::" + downloadPatchFile.getAbsolutePath() + ",startPatchProcess");
            startPatchProcess(md5,downloadPatchFile.getAbsolutePath(),toVersionCode);
            return;
        }

        DownloadLogUtil.logi(TAG, "downloadAndPatch::fileName::" + fileName);
        // Recorded before the download starts because downloadPatchSuccess looks up the target
        // version code by md5.
        patchMd5VersionCodeMap.put(md5,toVersionCode);
        downloadAndPatch(url,md5,fileName,patchSize);
    }

    private void  downloadAndPatch(final String url,final String md5,String fileName,String patchSize) {
        SPUtils.put("stage", PatchProcessStatus.STAGE_DOWNLOAD);
        // A missing or unparsable size stays 0, which takes the small-patch branch.
        int intpatchSize=0;
        try{
            intpatchSize=Integer.parseInt(patchSize);
        }catch (Exception e){
            DownloadLogUtil.loge(e.getMessage());
        }

        // The threshold is 4*1024*1024 = 4194304 bytes. For example, "3000000" starts the download
        // with mode 3 (logged as "both"), while "5000000" uses mode 2 (logged as "wifi").
        if(intpatchSize<4*1024*1024){
            DownloadLogUtil.logi(TAG,"downloadAndPatch::use both,patchSize:" + patchSize);
            MyDownloadManager.getInstance().startDowloadService(url, md5, fileName,"patch", 3,false);
        }else{
            DownloadLogUtil.logi(TAG,"downloadAndPatch::use wifi,patchSize:" + patchSize);
            MyDownloadManager.getInstance().startDowloadService(url, md5, fileName,"patch", 2,false);
        }
    }

    /**
     * Reads the patch's metadata through an ApkTool callback. The file is handed to
     * actualPatchManager only when its target version matches the server's and its source version
     * matches the local base.
     */
    private void startPatchProcess(final String md5, final String newPatchPath, final int patchServiceToVersionCode) {
        DownloadLogUtil.logi(TAG, "startPatchProcess::newPatchPath:" + newPatchPath);
        ApkTool.getInstance(Global.context).getPatchInfoMap(newPatchPath, new ApkTool.PatchInfoCallBack() {
            @Override
            public void OnPatchInfoSuccess(Map<String, String> infoMap) {
                String patchToVersionCode = infoMap.get(Global.PATCHVERSIONKEY);
                String tinkerId = infoMap.get(Global.TINKERIDKEY);
                String patchFromVersionCode="";
                if(Tool.isEffective(tinkerId)){
                    // The source version is whatever follows the 10-character "tinker_id_" prefix;
                    // for example, "tinker_id_120" gives "120".
                    int index=tinkerId.indexOf("tinker_id_");
                    if(tinkerId.length()>10)
                        patchFromVersionCode=tinkerId.substring(index+10);
                }

                // Both checks compare strings. For example, metadata target "130" must equal
                // server toVersionCode 130, and source "120" must equal a local base of 120.
                if (Tool.stringEqual(patchToVersionCode, patchServiceToVersionCode + "") && Tool.stringEqual(Global.localBaseVersioncode+"", patchFromVersionCode)) {
                    DownloadLogUtil.logd(TAG, "OnPatchInfoSuccess::" + newPatchPath + ",patchServiceToVersionCode::" + patchServiceToVersionCode);
                    actualPatchManager.patch(Global.context, newPatchPath);
                } else {
                    DownloadLogUtil.loge(TAG, "OnPatchInfoSuccess::but patch version does not match::patchToVersionCode:" + patchToVersionCode +",patchServiceToVersionCode:"+patchServiceToVersionCode+",patchFromVersionCode:"+patchFromVersionCode+",Global.localBaseVersioncode::"+Global.localBaseVersioncode);
                    onPatchFailure(PatchFailCause.PATCH_VERSIONCHECK_FAIL,newPatchPath, "retry_patch_fail_patch");
                }
            }

            @Override
            public void OnPatchInfoFail(ApkUpdateRequestException apkUpdateRequestException) {
                onPatchFailure(PatchFailCause.PATCH_VERSIONCHECK_FAIL,newPatchPath, "retry_patch_fail_patch");
                DownloadLogUtil.loge(TAG,"OnPatchInfoFail::"+apkUpdateRequestException.getMessage());
            }
        });
    }

    /**
     * Listeners get onQuerySuccess before anything else. If this md5 is already loaded, the flow
     * just goes idle; otherwise patching continues with the version code recorded in
     * queryAndPatch.
     */
    public void downloadPatchSuccess(String patchMd5,String patchPath) {
        DownloadLogUtil.logi(TAG, "downloadPatchSuccess");
        for (PatchResultListener patchResultListener : patchPatchResultListeners) {
            patchResultListener.onQuerySuccess(patchMd5,patchPath);
        }

        String loadedPatchMd5 = SPUtils.get("patch_loaded_md5", "");
        if (Tool.isEffective(loadedPatchMd5) && loadedPatchMd5.equalsIgnoreCase(patchMd5)) {
            SPUtils.put("stage", PatchProcessStatus.STAGE_IDLE);
        }else{
            if(patchMd5VersionCodeMap.get(patchMd5)!=null){
                startPatchProcess(patchMd5,patchPath,patchMd5VersionCodeMap.get(patchMd5));
            }else{
                DownloadLogUtil.loge(TAG,"downloadPatchSuccess, but version code is null");
            }
        }
    }

    /**
     * The stage goes idle first so the retried update check can start a new query. Listeners get
     * onQueryFailure on every failure, retried or not.
     */
    public void downloadPatchFail(String reason) {
        DownloadLogUtil.logi(TAG, "downloadPatchFail");
        SPUtils.put("stage", PatchProcessStatus.STAGE_IDLE);

        if(downloadPatchRetryTime<DOWNLOAD_PATCH_MAX_RETRY_TIME){
            downloadPatchRetryTime++;
            updateCheckRetry();
        }else{
            DownloadLogUtil.loge(TAG,"download address error");
        }

        for (PatchResultListener patchResultListener : patchPatchResultListeners) {
            patchResultListener.onQueryFailure(new Exception("onDownloadFailure: " + reason));
        }
    }

    /**
     * Storing the patched md5 makes a later queryAndPatch for the same md5 take the
     * already-patched branch instead of downloading again.
     */
    public void onPatchSuccess(String patchPath,String patchMd5) {
        SPUtils.put("stage", PatchProcessStatus.STAGE_IDLE);
        SPUtils.put("patch_patched_md5", patchMd5);
        String showRestartView = SPUtils.get("show_restart_dialog", "");
        // Only a stored value of "0" suppresses the restart prompt.
        boolean showRestartViewbool=!Tool.stringEqual(showRestartView,"0");
        DownloadLogUtil.logi(TAG, "onPatchSuccess patchPath::" + patchPath + ",channel::" + SPUtils.get("patch_channel", "")+"，showRestartView：："+showRestartViewbool);

        if(showRestartViewbool && Tool.isEffective(Global.activity)){
            // Posted to the main looper so the dialog is built on the UI thread whichever thread
            // calls this.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    ApkViewUtil.showAlertDialogInBackground(Global.activity, "","应用已更新，需要重启", "重启", "取消", new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // Confirming restarts the app process; cancelling does nothing.
                            UpDateUtil.restartProgress(Global.context);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                }
            });
        }

        for (PatchResultListener patchResultListener : patchPatchResultListeners) {
            patchResultListener.onPatchSuccess(patchPath, patchMd5);
        }
        // After a successful patch, its channel is saved as first_channel_name.
        SPUtils.put("first_channel_name",SPUtils.get("patch_channel", ""));
    }

    /**
     * Logs a retry with UpgradePatchRetry and resets the stage. It then branches on whether the
     * file's own MD5 matches the server's normal patch md5 or its forced patch md5, as long as
     * UpgradePatchRetry still allows it. Otherwise it gives up: reports PATCH_FAIL, cleans up and
     * notifies listeners.
     */
    public void onPatchFailure(int patchFailcause,String patchPath, String failReason) {
        DownloadLogUtil.loge(TAG, "onPatchFailure errorCode::" + patchFailcause+",patchPath::"+patchPath);
        UpgradePatchRetry.getInstance(Global.context).onPatchServiceRetry(patchPath);
        final File receivedPatchFile = new File(patchPath);
        // Uses the MD5 of the file on disk, not an md5 passed by the caller.
        final String fileMD5 = SharePatchFileUtil.getMD5(receivedPatchFile);
        SPUtils.put("stage", PatchProcessStatus.STAGE_IDLE);
        if (UpgradePatchRetry.getInstance(Global.context).onPatchListenerCheck(fileMD5) && Tool.isEffective(fileMD5) && Global.serviceApkInfo != null&&fileMD5.equalsIgnoreCase(Global.serviceApkInfo.getPatch_md5())) {
            switch (patchFailcause){
                // Deleting the file means the update check triggered next will download it again.
                case PatchFailCause.PATCH_CHECK_FAIL:
                case PatchFailCause.PATCH_FAIL:
                    receivedPatchFile.delete();
                    updateCheckRetry();
                    break;
                // Resubmits the same file to Tinker.
                case PatchFailCause.LOAD_FAIL_FOUND_FAIL_DEX:
                    DownloadLogUtil.logi(TAG, "try to repair oat file on patch process");
                    TinkerInstaller.onReceiveUpgradePatch(Global.context, patchPath);
                    break;
                // Cleans the installed patch but keeps the downloaded file.
                case PatchFailCause.LOAD_FAIL_FOUND_FAIL_NORMAL:
                    checkAndCleanPatch();
                    break;
                case PatchFailCause.PATCH_VERSIONCHECK_FAIL:
                    receivedPatchFile.delete();
                    updateCheckRetry();
                    break;

            }
        } else if (UpgradePatchRetry.getInstance(Global.context).onPatchListenerCheck(fileMD5) && Tool.isEffective(fileMD5) && Global.serviceApkInfo != null&&fileMD5.equalsIgnoreCase(Global.serviceApkInfo.getPatch_md5_force())) {
            if(patchFailcause==PatchFailCause.LOAD_FAIL_FOUND_FAIL_NORMAL){
                checkAndCleanPatch();
            }
            TinkerInstaller.onReceiveUpgradePatch(Global.context, patchPath);
        } else {
                DownloadLogUtil.logi(TAG, "onPatchFailure:repair retry exceed must max time, just clean ::MD5::" + fileMD5);
                report(fileMD5, PatchReportResult.PATCH_FAIL);
                checkPatchProcessFailTurnApk(fileMD5);
                for (PatchResultListener patchResultListener : patchPatchResultListeners) {
                    patchResultListener.onPatchFailure(patchPath, fileMD5);
                }
        }
    }

    /**
     * A load failure of the server's normal patch (stored under "service_patch_md5") records
     * retry_load_fail_patch, cleans up and starts a new update check. Any other md5 is treated as
     * the forced patch and is cleaned with no new check.
     */
    public void checkLoadProcessFailTurnApk(String patchMD5){
        String servicePatchMD5 = SPUtils.get("service_patch_md5", "");
        if(Tool.stringEqual(patchMD5,servicePatchMD5)){
            DownloadLogUtil.logd(TAG, "checkLoadProcessFailTurnApk1");
            patchProcessFailTurnApk("retry_load_fail_patch", patchMD5);
        }else{
            DownloadLogUtil.logd(TAG, "checkLoadProcessFailTurnApk2");
            patchFailCleanProcess("retry_load_fail_forcepatch", patchMD5);
        }
    }

    /**
     * Same split as checkLoadProcessFailTurnApk, but for patch-time failures, using the
     * retry_patch_fail keys.
     */
    public void checkPatchProcessFailTurnApk(String patchMD5){
        String servicePatchMD5 = SPUtils.get("service_patch_md5", "");
        if(Tool.stringEqual(patchMD5, servicePatchMD5)){
            DownloadLogUtil.logd(TAG, "checkPatchProcessFailTurnApk1");
            patchProcessFailTurnApk("retry_patch_fail_patch", patchMD5);
        }else{
            DownloadLogUtil.logd(TAG, "checkPatchProcessFailTurnApk2");
            patchFailCleanProcess("retry_patch_fail_forcepatch", patchMD5);
        }
    }

    /**
     * Sends the crash code, which bypasses report's duplicate check, then stores "1" under
     * skip_patch_process, cleans up and re-checks for updates.
     */
    public void checkCrashStopPatchProcessTurnApk(){
        DownloadLogUtil.loge(TAG, "checkCrashStopPatchProcessTurnApk");
        getInstance().report(SPUtils.get("patch_patched_md5", ""),PatchReportResult.PATCH_LOAD_CRASH_FAIL);
        patchProcessFailTurnApk("skip_patch_process","1");
    }

    public void patchProcessFailTurnApk(String retry_patch_key,String service_version_patchMD5){
        patchFailCleanProcess(retry_patch_key,service_version_patchMD5);
        updateCheckRetry();
    }

    /**
     * The md5 is stored under the retry key before cleaning. Clearing both markers means the next
     * queryAndPatch cannot take the loaded or already-patched branches.
     */
    public void patchFailCleanProcess(String retry_patch_key,String service_version_patchMD5){
        SPUtils.put(retry_patch_key, service_version_patchMD5);
        DownloadLogUtil.loge(TAG, "patchFailCleanProcess key::"+retry_patch_key+",value:"+service_version_patchMD5);
        checkAndCleanPatch();
        SPUtils.put("patch_loaded_md5", "");
        SPUtils.put("patch_patched_md5", "");
    }

    /**
     * Static so it can be called without an instance. It needs Global.activity and a stored patch
     * channel, and after 1000 ms on the main looper it re-runs the update check for that channel.
     */
    public static void updateCheckRetry(){
        if(!Tool.isEffective(Global.activity)){
            DownloadLogUtil.loge(TAG,"updateCheckRetry Global.activity==null");
            return;
        }
        DownloadLogUtil.logi(TAG, "updateCheckRetry::" +Tool.isEffective(SPUtils.get("patch_channel", "")));
        if(Tool.isEffective(SPUtils.get("patch_channel", "")))
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpDateUtil.checkUpdateInfomationFinal(Global.activity, SPUtils.get("patch_channel", ""));
                }
            }, 1000);
    }

    public void checkAndCleanPatch() {
        DownloadLogUtil.loge(TAG, "checkAndCleanPatch");
        Tinker tinker = Tinker.with(Global.context);
        // Other app processes are killed before cleaning only in the main process, after a version
        // change, and when the patch info records an old version.
        if (tinker.isMainProcess()) {
            TinkerLoadResult result = tinker.getTinkerLoadResultIfPresent();
            if (result.versionChanged) {
                SharePatchInfo info = result.patchInfo;
                if (info != null && !ShareTinkerInternals.isNullOrNil(info.oldVersion)) {
                    TinkerLog.w(TAG, "checkAndCleanPatch, oldVersion %s is not null, try kill all other process", info.oldVersion);
                    ShareTinkerInternals.killAllOtherProcess(Global.context);
                }
            }
        }
        // The patch is cleaned whether or not the kill step ran.
        tinker.cleanPatch();
    }

    /**
     * A load result that arrives before Global.context is set is queued and replayed on the next
     * register call.
     */
    public void onLoadSuccess(final File patchDirectory) {
        if (Global.context == null) {
            loadResultQueue.offer(new Runnable() {
                @Override
                public void run() {
                    onLoadSuccessInternal(patchDirectory);
                }
            });
        } else {
            onLoadSuccessInternal(patchDirectory);
        }
    }

    private void onLoadSuccessInternal(File patchDirectory) {
        // Non-main processes ignore load results. Listener exceptions are caught so one listener
        // cannot stop the others or the marker update below.
        if (!PatchUtils.isMainProcess(Global.context)) return;
        for (PatchResultListener patchResultListener : patchPatchResultListeners) {
            try {
                patchResultListener.onLoadSuccess(patchDirectory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final String patchMd5 = SPUtils.get("patch_patched_md5", "");
        if (TextUtils.isEmpty(patchMd5)) {
            DownloadLogUtil.loge(TAG, "onLoadSuccessInternal patchMd5 isEmpty");
            return;
        }
        // Promoting the patched md5 to loaded makes queryAndPatch treat this patch as working.
        SPUtils.put("patch_loaded_md5", patchMd5);
        // The Handler is created with no Looper argument, so it binds to the calling thread's
        // Looper; the report is sent 10 seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                report(patchMd5, PatchReportResult.PATCH_SUCCESS);
            }
        }, 10 * 1000);
    }

    public void onLoadFailure(final File patchDirectory) {
        if (Global.context == null) {
            loadResultQueue.offer(new Runnable() {
                @Override
                public void run() {
                    onLoadFailureInternal(patchDirectory);
                }
            });
        } else {
            onLoadFailureInternal(patchDirectory);
        }
    }

    /**
     * Listeners are told first. If a patched md5 is recorded, LOAD_FAIL is reported and the
     * failure goes to checkLoadProcessFailTurnApk.
     */
    private void onLoadFailureInternal(File patchDirectory) {
        DownloadLogUtil.loge(TAG, "onLoadFailureInternal");
        if (!PatchUtils.isMainProcess(Global.context)) return;
        for (PatchResultListener patchResultListener : patchPatchResultListeners) {
            try {
                patchResultListener.onLoadFailure(patchDirectory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String patchMD5 = SPUtils.get("patch_patched_md5", "");
        DownloadLogUtil.logd(TAG, "onLoadFailureInternal::patchMD5:"+patchMD5);
        if (TextUtils.isEmpty(patchMD5)) return;
        report(patchMD5, PatchReportResult.LOAD_FAIL);
        checkLoadProcessFailTurnApk(patchMD5);
    }

    /**
     * The reported marker is written only when the server confirms, so a failed report is sent
     * again next time. If the server asks for cleanup, skip_patch_process is set to "1" and the
     * patch is removed; other failures are ignored.
     */
    public void report(final String patchMD5, final int result) {
        // For example, once a success for an md5 is confirmed, a later LOAD_FAIL for the same md5
        // is not sent, but PATCH_LOAD_CRASH_FAIL still is.
        if (Tool.stringEqual(SPUtils.get("patch_reported_md5", ""), patchMD5) && result!=PatchReportResult.PATCH_LOAD_CRASH_FAIL) {
            DownloadLogUtil.logi(TAG, "report already reported");
            return;
        }
        DownloadLogUtil.logi(TAG, "report result::" + result + ",patchMd5::" + patchMD5);
        String patchChannelName = SPUtils.get("patch_channel", "");
        UpdateServerImp.getInstance().report(
                patchChannelName,
                Tool.isEffective(patchMD5) ? patchMD5 : "",
                result, new UpdateServerBase.UpdateServerCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        DownloadLogUtil.logi(TAG, "patch report success::result::" + result);
                        SPUtils.put("patch_reported_md5", patchMD5);
                    }

                    @Override
                    public void onFailureCleanPatch(ApkUpdateRequestException e) {
                        DownloadLogUtil.loge(TAG, "需要清除patch：code::"+e.getCode());
                        SPUtils.put("skip_patch_process","1");
                        getInstance().checkAndCleanPatch();
                    }

                    @Override
                    public void onFailure(ApkUpdateRequestException e) {
                        // ignore
                    }
                });
    }

    /**
     * Forces the stage back to idle, clearing the queryAndPatch guard without touching any md5
     * marker.
     */
    public static void cleanStatusFlag() {
        SPUtils.put("stage", PatchProcessStatus.STAGE_IDLE);
    }


}
