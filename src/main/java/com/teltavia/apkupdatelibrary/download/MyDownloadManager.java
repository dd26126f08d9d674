/*
 * Runs the app update download. It starts and binds a separate download service and registers a
 * callback with it. That callback routes finish, failure, progress and crash events to ApkManager
 * or PatchManager. On finish, the MD5 of the downloaded file is compared with the apk, patch and
 * forced-patch MD5 in Global.serviceApkInfo to decide whether to install, apply a patch or discard
 * the file. init must run before startDowloadService so the directories are set. startTime is
 * refreshed on every start and progress event, and checkDownloadTimeEclipse measures stalls
 * against it.
 */
package com.teltavia.apkupdatelibrary.download;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.apkupdatelibrary.IDownloadCallBack;
import com.teltavia.apkupdatelibrary.IDownloadInterface;
import com.teltavia.apkupdatelibrary.UpDateUtil;
import com.teltavia.apkupdatelibrary.apk.ApkManager;
import com.teltavia.apkupdatelibrary.patch.PatchManager;
import com.teltavia.apkupdatelibrary.patch.utils.SPUtils;
import com.teltavia.apkupdatelibrary.tools.ApkViewUtil;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;
import com.teltavia.apkupdatelibrary.tools.StorageUtils;
import com.teltavia.apkupdatelibrary.tools.Tool;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * apk任务管理类
 */
public class MyDownloadManager {
    /**
     * Download id used for downloads that do not go through the system DownloadManager. onFinish
     * compares against it to decide whether to delete the local file or remove a system download
     * task.
     */
    private static int HTTPDOWNLOADID = 1;//非sysdownloadManager下载

    private static final String TAG = "AppUpdate";
    private static MyDownloadManager instance = null;
    /**
     * Acts as a heartbeat: it is set when a download is started and on every progress callback,
     * and checkDownloadTimeEclipse measures inactivity from it.
     */
    public static long startTime;
    public static long endTime;
    /**
     * Relative directory name taken from the update builder in init; startDowloadService appends
     * the per-download subfolder to it.
     */
    public static String downloadDir;
    /**
     * Absolute cache path resolved from downloadDir. It is resolved again in startDowloadService
     * if it is still empty.
     */
    public static String downloadRawDir;
    private MyDownloadConn myDownloadConn = new MyDownloadConn();
    /**
     * Stays null until onServiceConnected runs; startDowloadService checks it to choose between
     * calling the running service directly and starting it again.
     */
    private IDownloadInterface myDownloadService;

    /**
     * Holds the result of bindService and guards every unbindService call, so the connection is
     * unbound at most once per bind.
     */
    private boolean isServiceBind;
    /**
     * Must equal DownloadService's class name, because isServiceRunning matches running services
     * by class name only.
     */
    private final String serviceName = "com.teltavia.apkupdatelibrary.download.DownloadService";
    /**
     * Becomes non-null once a download start has gone through the service-start path;
     * checkDownloadTimeEclipse reports RUNNING or TIMEOUT only after that.
     */
    private Intent intent;
    private boolean isExternalStorage;

    /**
     * The next getInstance builds a fresh manager, with the bind flag false and no service proxy.
     */
    public static void free() {
        instance = null;
    }

    public MyDownloadManager() {
        isServiceBind = false;
        // Runs on the looper of the thread that constructs the manager, so onFinish, which runs on
        // a binder thread, posts the error text here instead of showing the dialog itself.
        md5DownloadErrorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!Tool.isEffective(Global.activity)) return;
                if (Tool.isEffective(msg.getData().getString("msg"))) {
                    ApkViewUtil.showAlertDialogInBackground(Global.activity, msg.getData().getString("msg"));
                }
            }
        };
    }

    public static MyDownloadManager getInstance() {
        if (instance == null) {
            instance = new MyDownloadManager();
        }
        return instance;
    }


    /**
     * Must run before any download starts. It fixes the directories and the storage flag that are
     * passed to the service with every request.
     */
    public void init(Context context) {
        downloadDir = UpDateUtil.updateBuilder.getDownloadDir();
        downloadRawDir = StorageUtils.getCacheDirectory(context, downloadDir);
        isExternalStorage = StorageUtils.isExternalStorage();
        DownloadLogUtil.logi(TAG, "apk downloadRawDir::" + downloadRawDir + ",isExternalStorage::" + isExternalStorage);
    }


    class MyDownloadConn implements ServiceConnection {

        private final String TAG = "AppUpdate";

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Without a live activity the connection is ignored: no proxy is stored and no
            // callback is registered, so no download events arrive.
            if (!Tool.isEffective(Global.activity)) return;
            myDownloadService = IDownloadInterface.Stub.asInterface(service);
            DownloadLogUtil.logi(TAG, "onServiceConnected:" + MyDownloadManager.getInstance().isServiceRunning(Global.activity));
            try {
                IDownloadCallBack.Stub callback = new IDownloadCallBack.Stub() {
                    @Override
                    public void onFinish(long downloadId, final String fileMd5, String dir, String fileName)
                            throws RemoteException {
                        if (!Tool.isEffective(Global.activity)) return;
                        // Unbinds and clears the flag before handling the result, so a later
                        // stopApkDownloadService does not unbind a second time.
                        if (isServiceBind) {
                            DownloadLogUtil.logd(TAG, "stopApkDownloadService: unbindService");
                            Global.activity.unbindService(myDownloadConn);
                            isServiceBind = false;
                        }
                        myDownloadService.unregisterCallback(null);
                        DownloadLogUtil.logi(TAG, "teltavia update download finish:" + downloadId + "fileMd5::" + fileMd5
                                + ",isService running::" + MyDownloadManager.this.isServiceRunning(Global.activity));

                        File file = new File(dir, fileName);
                        // Stays empty if hashing fails; none of the match branches below can then
                        // succeed, so the file or task is removed.
                        String localFileMd5 = "";
                        try {
                            localFileMd5 = StorageUtils.fileMD5(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (Global.serviceApkInfo == null) {
                            DownloadLogUtil.loge(TAG, "download onFinish Global.serviceApkInfo==null");
                            return;
                        }
                        String serviceApkMd5 = Global.serviceApkInfo.getApk_md5();
                        String servicePatchMd5 = Global.serviceApkInfo.getPatch_md5();
                        String servicePatchForceMd5 = Global.serviceApkInfo.getPatch_md5_force();
                        DownloadLogUtil.logi(TAG, "serviceApkMd5::" + serviceApkMd5 + ",servicePatchMd5::" + servicePatchMd5 + ",localFileMd5::" + localFileMd5);
                        // Uses the MD5 computed from the file, compared case-insensitively in the
                        // order apk, patch, forced patch. For example, a file whose hash equals
                        // getApk_md5 closes the dialog and is installed, while a hash equal to
                        // either patch MD5 goes to PatchManager under the requested fileMd5.
                        if (Tool.isEffective(localFileMd5) && localFileMd5.equalsIgnoreCase(serviceApkMd5)) {
                            DownloadLogUtil.logi(TAG, "install apk");
                            ApkManager.getInstance().dissmissApkUpdateDialog();
                            ApkManager.getInstance().processInstallation(file);
                        } else if (Tool.isEffective(localFileMd5) && localFileMd5.equalsIgnoreCase(servicePatchMd5)) {
                            PatchManager.getInstance().downloadPatchSuccess(fileMd5, file.getAbsolutePath());
                        } else if (Tool.isEffective(localFileMd5) && localFileMd5.equalsIgnoreCase(servicePatchForceMd5)) {
                            PatchManager.getInstance().downloadPatchSuccess(fileMd5, file.getAbsolutePath());
                        } else {
                            // Content matched nothing. A system DownloadManager task is removed by
                            // its id; a download with HTTPDOWNLOADID is removed by deleting the
                            // file directly.
                            if (downloadId != HTTPDOWNLOADID) {
                                DownloadManager manager = (DownloadManager) Global.activity.getSystemService(Context.DOWNLOAD_SERVICE);
                                manager.remove(downloadId);//删除下载任务
                            } else {
                                file.delete();
                            }
                            // Failures are reported by the MD5 the download was requested for, not
                            // the computed one. Only an apk mismatch also shows an error dialog,
                            // through md5DownloadErrorHandler.
                            if (Tool.stringEqual(fileMd5, serviceApkMd5)) {
                                Message message = new Message();
                                Bundle b = new Bundle();
                                b.putString("msg", "安装包不正确，请重新下载");
                                message.setData(b);
                                md5DownloadErrorHandler.sendMessage(message);
                                DownloadLogUtil.loge(TAG, "安卓包不正确,remove downloadfile::" + downloadId);
                                ApkManager.getInstance().downloadApkFail(fileMd5);
                            } else if (Tool.stringEqual(fileMd5, servicePatchMd5)) {
                                DownloadLogUtil.loge(TAG, "补丁包不正确,remove downloadfile::" + downloadId);
                                PatchManager.getInstance().downloadPatchFail(fileMd5);
                            } else if (Tool.stringEqual(fileMd5, servicePatchForceMd5)) {
                                DownloadLogUtil.loge(TAG, "强制补丁包不正确,remove downloadfile::" + downloadId);
                                PatchManager.getInstance().downloadPatchFail(fileMd5);
                            } else {
                                DownloadLogUtil.loge(TAG, "down onFinish md5 matches none" + downloadId);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String fileMd5) throws RemoteException {
                        DownloadLogUtil.logi(TAG, "onFail::" + fileMd5);
                        // Stops and unbinds the service before reporting. The patch MD5 is checked
                        // before the apk MD5, and an MD5 matching neither is only logged.
                        stopApkDownloadService();
                        String apkFileMd5 = Global.serviceApkInfo.getApk_md5();
                        String patchFileMd5 = Global.serviceApkInfo.getPatch_md5();
                        if (Tool.isEffective(fileMd5) && fileMd5.equalsIgnoreCase(patchFileMd5)) {
                            PatchManager.getInstance().downloadPatchFail(fileMd5);
                        } else if (Tool.isEffective(fileMd5) && fileMd5.equalsIgnoreCase(apkFileMd5)) {
                            ApkManager.getInstance().downloadApkFail(fileMd5);
                        } else {
                            DownloadLogUtil.loge(TAG, "下载失败::fileMd5::" + fileMd5);
                        }
                    }

                    @Override
                    public void OnProgressChanged(int progress, String fileMd5) throws RemoteException {
                        // Refreshing startTime on every progress event, for any file, keeps
                        // checkDownloadTimeEclipse from timing out an active download.
                        startTime = System.currentTimeMillis();
                        String serviceApkMd5 = Global.serviceApkInfo.getApk_md5();
                        if (Tool.isEffective(fileMd5) && fileMd5.equalsIgnoreCase(serviceApkMd5)) {
                            // Only apk progress reaches the dialog. The value travels in
                            // Message.what, which progressHandler passes to setprogress.
                            progressHandler.obtainMessage(progress).sendToTarget();
                        }
                    }

                    @Override
                    public void OnProgramCrash(String url) throws RemoteException {
                        DownloadLogUtil.logi(TAG, "OnProgramCrash::" + url);
                        // The builder's crash listener gets the URL first; then the service is
                        // stopped and the update dialog closed.
                        UpDateUtil.updateBuilder.getProgramCrashListener().onProgramCrash(url);
                        stopApkDownloadService();
                        ApkManager.getInstance().dissmissApkUpdateDialog();
                    }
                };

                myDownloadService.registerCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DownloadLogUtil.logi(TAG, "update download Service disconnected");
        }
    }


    /**
     * 停止下载更新服务
     */
    public void stopApkDownloadService() {
        if (!Tool.isEffective(Global.activity)) return;
        // Nothing can be stopped until a connection has delivered the service proxy.
        if (null != myDownloadConn && null != myDownloadService) {
            if (isServiceRunning(Global.activity)) {
                DownloadLogUtil.logd(TAG, "stopApkDownloadService: service is running");
                try {
                    // A stored "stage" of 2 is reset to 0 whenever a running service is stopped;
                    // any other value is left as it is.
                    if (2 == (int) SPUtils.get("stage", 0)) {
                        SPUtils.put("stage", 0);
                    }
                    if (!Tool.isEffective(Global.activity)) return;
                    if (isServiceBind) {
                        DownloadLogUtil.logd(TAG, "stopApkDownloadService: unbindService");
                        Global.activity.unbindService(myDownloadConn);
                        isServiceBind = false;
                    }
                    myDownloadService.unregisterCallback(null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 判断服务是否在运行
     */
    public boolean isServiceRunning(Context context) {
        // A null context counts as not running, so callers take the start-service path or report
        // VACANT.
        if (null == context) {
            DownloadLogUtil.loge(TAG, "isServiceRunning context==null");
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans all running services reported by ActivityManager and stops at the first one whose
        // class name equals serviceName.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        boolean isRun = false;
        for (ActivityManager.RunningServiceInfo s : serviceList) {
            if (serviceName.equals(s.service.getClassName())) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }


    private static Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog may not exist, so progress is then only logged.
            if (ApkManager.getInstance().getApkUpdateDialog() != null) {
                ApkManager.getInstance().getApkUpdateDialog().setprogress(msg.what);
            }
            DownloadLogUtil.logi(TAG, "progressHandler Process::setprogress:" + msg.what);
        }
    };

    /**
     * 检查更新状态 0、空闲 1、下载超时 2、下载中 3、异常
     */

    public interface DownloadStatus {
        int VACANT = 0;
        int TIMEOUT = 1;
        int RUNNING = 2;
        int ERROR = 3;
    }

    /**
     * Returns ERROR without a context, and VACANT when the service is not running or no start
     * intent exists. Otherwise it compares the time since startTime with the builder's timeout.
     * Example: timeout 30000 ms and 40000 ms since the last event stops the service, closes the
     * dialog and returns TIMEOUT; 30000 ms exactly still returns RUNNING because the test is
     * strict.
     */
    public int checkDownloadTimeEclipse() {
        if (Global.context == null) {
            DownloadLogUtil.loge(TAG, "checkDownloadTimeEclipse context==null");
            return DownloadStatus.ERROR;
        }
        if (isServiceRunning(Global.context) && null != intent && null != myDownloadConn) {
            long now = System.currentTimeMillis();
            DownloadLogUtil.logi(TAG, "endTime::" + now + ",startTime::" + startTime);
            long eclipse = now - startTime;
            long definedTime = UpDateUtil.updateBuilder.getNoResponseTimeOut();
            if (eclipse > definedTime) {
                DownloadLogUtil.loge(TAG, "time too long， stop service");
                stopApkDownloadService();
                ApkManager.getInstance().dissmissApkUpdateDialog();
                return DownloadStatus.TIMEOUT;
            } else {
                return DownloadStatus.RUNNING;
            }
        }
        return DownloadStatus.VACANT;

    }


    /**
     * Set in the constructor; used by onFinish to show the wrong-package message.
     */
    private Handler md5DownloadErrorHandler;

    /**
     * Three paths. If the service is not running, it is started and bound with a new intent. If it
     * is running and connected, the download is requested over the bound interface. If it is
     * running but not connected, it is started and bound again, and the running service receives
     * the new intent.
     */
    public void startDowloadService(String apkUrl, String fileMd5, String apkName, String downFileDir, int dowloadType, boolean showNotification) {
        if (Global.context == null || !Tool.isEffective(Global.activity)) {
            DownloadLogUtil.loge(TAG, "startDowloadService context==null");
            return;
        }
        // Covers the case where init was not run or did not resolve a path, by resolving the cache
        // path again here.
        if (!Tool.isEffective(downloadRawDir)) {
            DownloadLogUtil.loge(TAG, "downloadRawDir is null");
            if (Global.context != null) {
                downloadRawDir = StorageUtils.getCacheDirectory(Global.context, downloadDir);
            }
        }
        // Resets the heartbeat so a stale value from an earlier download cannot cause an immediate
        // timeout.
        startTime = System.currentTimeMillis();
        if (!isServiceRunning(Global.context)) {
            intent = new Intent();
            intent.putExtra("downloadUrl", apkUrl);
            intent.putExtra("fileMd5", fileMd5);
            intent.putExtra("dowloadType", dowloadType);
            // Each download gets its own subfolder under both the raw and the relative directory.
            intent.putExtra("downloadRawDir", downloadRawDir + "/" + downFileDir);
            intent.putExtra("downloadDir", downloadDir + "/" + downFileDir);
            intent.putExtra("isExternalStorage", isExternalStorage);
            intent.putExtra("showNotification", showNotification);
            intent.putExtra("fileName", apkName);
            DownloadLogUtil.logi(TAG, "startDowloadService::apkUrl:" + apkUrl);
            DownloadLogUtil.logi(TAG, "startDowloadService::dowloadType:" + UpDateUtil.updateBuilder.getDowloadType());
            DownloadLogUtil.logi(TAG, "startDowloadService::apkName:" + apkName);
            DownloadLogUtil.logi(TAG, "startDowloadService::downloadRawDir:" + downloadRawDir + "/" + downFileDir + ",isExternalStorage:" + isExternalStorage);
            intent.setClass(Global.activity, DownloadService.class);
            Global.activity.startService(intent);
            // Binding leads to onServiceConnected, which registers the event callback; no events
            // arrive until the bind completes.
            isServiceBind = Global.activity.bindService(intent, myDownloadConn, Context.BIND_AUTO_CREATE);
            DownloadLogUtil.logi(TAG, "startDowloadService::isServiceBind:" + isServiceBind);
        } else {
            if (null != myDownloadService && null != intent) {
                try {
                    myDownloadService.startDownloading(apkUrl, dowloadType, downloadDir + "/" + downFileDir, downloadRawDir + "/" + downFileDir, apkName, fileMd5, isExternalStorage, showNotification);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed remote call is reported like a failed download. Here the
                    // forced-patch MD5 is routed to PatchManager too, case-insensitively.
                    String apkFileMd5 = Global.serviceApkInfo.getApk_md5();
                    String patchFileMd5 = Global.serviceApkInfo.getPatch_md5();
                    String patchForceMd5 = Global.serviceApkInfo.getPatch_md5_force();
                    if (Tool.isEffective(fileMd5) && fileMd5.equalsIgnoreCase(apkFileMd5)) {
                        ApkManager.getInstance().downloadApkFail(fileMd5);
                    } else if (Tool.isEffective(fileMd5) && (fileMd5.equalsIgnoreCase(patchFileMd5) || fileMd5.equalsIgnoreCase(patchForceMd5))) {
                        PatchManager.getInstance().downloadPatchFail(fileMd5);
                    } else {
                        DownloadLogUtil.loge(TAG, "下载失败::fileMd5::" + fileMd5);
                    }
                }
            } else {
                intent = new Intent();
                intent.putExtra("downloadUrl", apkUrl);
                intent.putExtra("fileMd5", fileMd5);
                intent.putExtra("dowloadType", dowloadType);
                intent.putExtra("downloadDir", downloadDir + "/" + downFileDir);
                intent.putExtra("downloadRawDir", downloadRawDir + "/" + downFileDir);
                intent.putExtra("isExternalStorage", isExternalStorage);
                intent.putExtra("fileName", apkName);
                intent.putExtra("showNotification", showNotification);
                intent.setClass(Global.activity, DownloadService.class);
                Global.activity.startService(intent);
                isServiceBind = Global.activity.bindService(intent, myDownloadConn, Context.BIND_AUTO_CREATE);
                DownloadLogUtil.logi(TAG, "startDowloadService::isServiceBind:" + isServiceBind);
            }
        }
    }


    /**
     * Creates the directory if needed and returns null if it still is not a directory. It then
     * scans entries in listing order. The entry named fileName is returned if its MD5 matches; it
     * is deleted on a mismatch, and deleted with a null return on a hashing error. Other entries
     * visited before a match are deleted; those after a match stay.
     */
    public static File findLocalFileExist(String fileDir, String fileName, String fileMd5) {
        String localFileMd5;
        File file = new File(fileDir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        if (!file.isDirectory()) {
            return null;
        }
        String fileNames[] = file.list();
        for (int i = 0; i < fileNames.length; i++) {
            File child = new File(file, fileNames[i]);
            if (child.getName().equals(fileName)) {
                try {
                    localFileMd5 = StorageUtils.fileMD5(child);
                } catch (IOException e) {
                    e.printStackTrace();
                    child.delete();
                    return null;
                }
                DownloadLogUtil.logi(TAG, "processUpdate localFileMd5::" + localFileMd5 + ",serviceFileMd5::" + fileMd5);
                if (Tool.isEffective(localFileMd5) && localFileMd5.equalsIgnoreCase(fileMd5)) {
                    DownloadLogUtil.logi(TAG, "find file::" + child.getAbsolutePath());
                    return child;
                } else {
                    DownloadLogUtil.loge(TAG, "processUpdate localFileMd5 is not the same as serviceFileMd5");
                    child.delete();
                }
            } else {
                child.delete();
            }
        }
        return null;
    }

}
