/*
 * Drives the full APK update flow as one shared instance. startDownloadApkProcess shows an update
 * dialog, and its OK callback takes one of two paths: it installs an earlier download found by
 * directory, name and MD5, or it starts a download, asking first on some network types. installApk
 * hands the file to the system installer through an ACTION_VIEW intent. When second-channel
 * checking is on, a signature mismatch or a failed download goes to processSecondTry, which
 * advances the shared UpDateUtil.tryTime counter and queries updates again for the second channel.
 * On the next showDialog, that counter together with Global.clickType decides whether the download
 * restarts without asking.
 */
package com.teltavia.apkupdatelibrary.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.apkupdatelibrary.UpDateUtil;
import com.teltavia.apkupdatelibrary.download.MyDownloadManager;
import com.teltavia.apkupdatelibrary.model.ApkUpdateInfo;
import com.teltavia.apkupdatelibrary.patch.PatchManager;
import com.teltavia.apkupdatelibrary.patch.utils.SPUtils;
import com.teltavia.apkupdatelibrary.tinker.util.TinkerManager;
import com.teltavia.apkupdatelibrary.tinker.util.UpgradePatchRetry;
import com.teltavia.apkupdatelibrary.tools.ApkViewUtil;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;
import com.teltavia.apkupdatelibrary.tools.StorageUtils;
import com.teltavia.apkupdatelibrary.tools.Tool;
import com.teltavia.apkupdatelibrary.view.DialogL;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ApkManager {

    /**
     * Set lazily by getInstance and reset to null by free, after which the next getInstance builds
     * a new instance with no dialog, name or receiver.
     */
    private static ApkManager instance = null;
    /**
     * Kept between showDialog calls so a later call reuses it through resetView instead of
     * rebuilding it. It is set to null on cancel and when dismissed while showing, so the next
     * call builds a fresh one.
     */
    private UpdateBaseDialog apkUpdateDialog;
    /**
     * Last mode passed to startDowloadServiceForApk (2 for a direct download, 3 after the user
     * confirms on the network prompt). The retry branch in showDialog passes it again.
     */
    private int downloadType;
    /**
     * File name handed to the download service. processApkUpdate builds
     * relativeName_versionCode.apk, and the retry branch in showDialog adds an apk_ prefix:
     * relative name app with version 12 gives app_12.apk, or apk_app_12.apk on retry.
     */
    private String apkName;
    /**
     * Receiver registered by processInstallation, stored with the context it was registered on,
     * because unregistering needs both; the two are always cleared together.
     */
    private BroadcastReceiver installReceiver;
    private Context receiverContext;
    private static final String TAG = "AppUpdate.ApkManager";

    /**
     * Public entry point; every gate (null info, no usable activity, dialog disabled) is checked
     * in showDialog.
     */
    public void startDownloadApkProcess(final ApkUpdateInfo apkUpdateInfo, final String channelName) {
        //show dialog
        showDialog(apkUpdateInfo, channelName);
    }

    /**
     * Builds or reuses the dialog, wires its callbacks, and then either shows it or, on a retry
     * the user already accepted, starts the download at once. It returns early when the info is
     * null, Global.activity is not effective or Global.showUpdateDialog is false.
     */
    private synchronized void showDialog(final ApkUpdateInfo apkUpdateInfo, final String channelName) {
        DownloadLogUtil.logi(TAG, "showDialog tryTime::" + UpDateUtil.tryTime);
        DownloadLogUtil.logi(TAG, "apkUpdateDialog.getClickType()::" + Global.clickType);
        if (apkUpdateInfo == null) {
            DownloadLogUtil.logi(TAG, "ApkManager showDialog:apkUpdateInfo==null");
            return;
        }
        if (!Tool.isEffective(Global.activity)) {
            return;
        }

        if (!Global.showUpdateDialog) {
            DownloadLogUtil.logi(TAG, "ApkManager do not show updatedialog");
            return;
        }

        if (apkUpdateDialog == null) {
            DownloadLogUtil.logi(TAG, "showDialog apkUpdateDialog == null");
            //如果客户自定义了dialog
            Class<? extends UpdateBaseDialog> dialog = UpDateUtil.updateBuilder.getUpdateApkDialogClass();
            // A custom dialog class is used only when a layout id above zero is also configured.
            // The class needs a (Context) constructor; any reflective failure is printed and the
            // built-in UpdateDialog is created below instead.
            if (dialog != null && UpDateUtil.updateBuilder.getUpdatDialogLayout() > 0) {
                try {
                    Constructor<?> constructor = dialog.getDeclaredConstructor(Context.class);//参数类型
                    constructor.setAccessible(true);
                    apkUpdateDialog = (UpdateBaseDialog) constructor.newInstance(Global.activity);
                    // The custom layout is set before initViews runs, so the subclass can find its
                    // views there.
                    apkUpdateDialog.setContentView(UpDateUtil.updateBuilder.getUpdatDialogLayout());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }
            if (apkUpdateDialog == null) {
                apkUpdateDialog = new UpdateDialog(Global.activity, UpDateUtil.updateBuilder.getColorResource(), UpDateUtil.updateBuilder.isShowCancelButton(), UpDateUtil.updateBuilder.isShowRunBackgroundButton());
            }
            // initViews runs only when the dialog is first created; a reused dialog keeps its text
            // and only has its buttons and progress reset.
            apkUpdateDialog.setCanceledOnTouchOutside(false);
            apkUpdateDialog.initViews(apkUpdateInfo);
        } else {
            apkUpdateDialog.resetView();
        }

        // The listener is replaced on every call, so the callbacks capture the current
        // apkUpdateInfo and channelName.
        apkUpdateDialog.setUpdateListener(new UpdateBaseDialog.UpdateListener() {
            @Override
            public void okClick() {
                // Recording OK first lets a later showDialog, after a channel retry, see that the
                // user already accepted.
                Global.clickType = UpdateBaseDialog.ClickType.OK;
                processApkUpdate(apkUpdateInfo, channelName);
            }

            @Override
            public void cancleClick() {
                // Dropping the reference makes the next showDialog build a new dialog.
                if (apkUpdateDialog != null) {
                    apkUpdateDialog = null;
                }

                if (Global.serviceApkInfo == null)
                    return; // 请求未返回，服务端数据为空

                String forceVersionCode = Global.serviceApkInfo.getPatch_md5_force();

                // The forced patch is downloaded only if all of these hold: its URL and the server
                // MD5 are set, that MD5 is not stored as a failed patch or a failed load,
                // skip_patch_process is not 1, and TinkerManager.isInstalled() is true.
                if (Tool.isEffective(apkUpdateInfo.getPatch_url_force())
                        && Tool.isEffective(forceVersionCode)
                        && !forceVersionCode.equalsIgnoreCase(SPUtils.get("retry_patch_fail_forcepatch", ""))
                        && !forceVersionCode.equalsIgnoreCase(SPUtils.get("retry_load_fail_forcepatch", ""))
                        && !Tool.stringEqual("1", SPUtils.get("skip_patch_process", "0"))
                        && TinkerManager.isInstalled()
                        )
                    PatchManager.getInstance().startDownloadPatchProcess(apkUpdateInfo.getPatch_url_force(),
                            apkUpdateInfo.getPatch_md5_force(), apkUpdateInfo.getPatch_show_restart_force(),
                            apkUpdateInfo.getPatch_force_version_code(), apkUpdateInfo.getPatch_size_force(), channelName);
                else
                    DownloadLogUtil.logi(TAG, "patch force is fail to install");

            }

            @Override
            public void ignoreClick() {
            }
        });

        // A retry (tryTime above 1) after an earlier OK restarts the download without asking. A
        // notice line is appended to the content, the buttons give way to the progress views, and
        // the earlier downloadType is reused.
        if (UpDateUtil.tryTime > 1 && Global.clickType == UpdateBaseDialog.ClickType.OK) {
            apkName = "apk_" + UpDateUtil.updateBuilder.getFileRelativeName() + "_" + apkUpdateInfo.getVersion_code() + ".apk";
            apkUpdateDialog.addUpdateContentText(apkUpdateDialog.getContentTextView(), "由于设备问题，需要重新升级，请耐心等待", apkUpdateDialog.isShowing());
            apkUpdateDialog.hideSomeViews();
            startDowloadServiceForApk(apkUpdateInfo, downloadType);
        }

        // With tryTime 0 the dialog is prepared but stays hidden. It is also kept hidden when the
        // user chose IGNORE, so a background download does not pop it up again.
        if (UpDateUtil.tryTime > 0 && !apkUpdateDialog.isShowing() && Global.clickType != UpdateBaseDialog.ClickType.IGNORE) {
            DownloadLogUtil.logi(TAG, "showDialog apkUpdateDialog.show()");
            apkUpdateDialog.show();
        }
    }

    /**
     * apk 分发最完整的流程
     */
    private void processApkUpdate(final ApkUpdateInfo apkUpdateInfo, String channelName) {
        DownloadLogUtil.logi(TAG, "processUpdate::channelName:" + channelName + ",getVersion_code::" + apkUpdateInfo.getVersion_code());
        if (!Tool.isEffective(Global.activity)) {
            return;
        }
        // For example, relative name app and version 12 give app_12.apk. The same name and the
        // expected MD5 are used to look for an earlier download in downloadRawDir/apk; a non-null
        // result is installed directly, with no download.
        this.apkName = UpDateUtil.updateBuilder.getFileRelativeName() + "_" + apkUpdateInfo.getVersion_code() + ".apk";
        File file = MyDownloadManager.findLocalFileExist(MyDownloadManager.downloadRawDir + "/apk", apkName, apkUpdateInfo.getApk_md5());
        if (file != null) {
            //文件存在，不需要下载，直接安装apk文件
            installApk(file);
        } else {
            //检测是否有apk文件可用
            if (!Tool.isEffective(apkUpdateInfo.getApk_url())) {
                // Without a URL there is nothing to download, so the flow ends by closing the
                // dialog.
                getInstance().dissmissApkUpdateDialog();
                return;
            }
            //apk 文件不存在,调用服务下载apk
            int netType = Tool.getNetworkType(Global.activity);
            // Network types 0 and 1 download directly with type 2. Any other type first shows a
            // confirm prompt: confirming downloads with type 3, and cancelling closes the update
            // dialog.
            if (netType != 0 && 1 != netType) {
                ApkViewUtil.showAlertDialogInBackground(Global.activity, "当前使用非wifi流量，是否继续更新软件", "更新", "取消", new DialogL.ClickListener() {

                    @Override
                    public void onConfirmClick() {
                        startDowloadServiceForApk(apkUpdateInfo, 3);
                    }

                    @Override
                    public void onCancelClick() {
                        dissmissApkUpdateDialog();
                    }
                });
            } else {
                startDowloadServiceForApk(apkUpdateInfo, 2);
            }
        }

    }

    /**
     * @param downloadType 2: 直接下载；3: 用户确认使用流量后下载
     */
    private void startDowloadServiceForApk(ApkUpdateInfo apkUpdateInfo, int downloadType) {
        MyDownloadManager.startTime = System.currentTimeMillis();
        // Stored so the retry branch in showDialog can start the same kind of download again.
        this.downloadType = downloadType;
        if (apkUpdateDialog != null) {
            // Switches the dialog to its progress state before the service starts reporting.
            apkUpdateDialog.hideSomeViews();
        }
        MyDownloadManager.getInstance().startDowloadService(apkUpdateInfo.getApk_url(), apkUpdateInfo.getApk_md5(), apkName, "apk", downloadType, true);
    }

    /**
     * Hands the APK to the system installer. When second-channel checking is on and the APK's
     * signature differs from the running app's, processSecondTry runs instead and nothing is
     * installed.
     */
    public void installApk(File file) {
        if (!Tool.isEffective(Global.activity)) {
            return;
        }
        // The directory (755) and the file (644) are made readable for the installer. The
        // processes are started without waiting, and an IOException is ignored, so installation
        // goes ahead either way.
        try {
            // 修改下载目录和apk文件的权限
            String command = "chmod 755 " + MyDownloadManager.downloadRawDir + "/apk";
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);

            String[] args1 = {"chmod", "644", file.getAbsolutePath()};
            ProcessBuilder builder = new ProcessBuilder(args1);
            builder.start();
        } catch (IOException ioException) {
        }

        DownloadLogUtil.logi(TAG, "file.exists()::" + file.exists() + ",channel:" + SPUtils.get("request_channel_name", ""));

        if (UpDateUtil.checkSecondChannel && !compareSignInfo(file)) {
            processSecondTry();
        } else {
            DownloadLogUtil.logi(TAG, "installApk not second try ");
            // Reaching installation with tryTime above 1 means the second channel's APK passed the
            // signature check, so success is reported with that channel.
            if (UpDateUtil.checkSecondChannel && UpDateUtil.tryTime > 1) {
                DownloadLogUtil.logi(TAG, "onSecondTrySuccess");
                if (UpDateUtil.onSecondTryListener != null) {
                    UpDateUtil.onSecondTryListener.onSecondTrySuccess(UpDateUtil.secondChannel);
                }
            }
            Intent itn = new Intent();
            itn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            itn.setAction(Intent.ACTION_VIEW);
            itn.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            itn.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri;
            // From API 24 a file URI cannot be shared with another app, so a content URI is taken
            // from the FileProvider with authority applicationId + .apkupdate.provider, which the
            // host app's manifest must declare. Older releases use the file URI directly.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DownloadLogUtil.logi(TAG, "use FileProvider");
                uri = FileProvider.getUriForFile(Global.context, UpDateUtil.updateBuilder.getApplicationId() + ".apkupdate.provider", file);
            } else {
                DownloadLogUtil.logi(TAG, "use normal");
                uri = Uri.fromFile(file);
            }
            itn.setDataAndType(uri, "application/vnd.android.package-archive");
            Global.activity.startActivity(itn);
            // Written once the installer activity is launched, not when the install completes.
            SPUtils.put("first_channel_name", SPUtils.get("request_channel_name", ""));
        }
    }

    /**
     * Returns true, which counts as a match, whenever no comparison can be made: no activity, null
     * file, unreadable archive, missing signatures or package not found. Otherwise it compares the
     * hashCode of the first signature of the archive and of the installed app, and returns false
     * only when they differ.
     */
    private boolean compareSignInfo(File file) {
        if (!Tool.isEffective(Global.activity) || file == null)
            return true;
        boolean result = false;
        try {
            Signature[] signApk = Global.activity.getPackageManager().getPackageInfo(Global.activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;//当前应用的签名信息

            PackageInfo signatureFromAPK = Global.activity.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (signatureFromAPK == null || signatureFromAPK.signatures == null || signatureFromAPK.signatures.length <= 0
                    || signApk == null || signApk.length <= 0)
                return true;
            if (signatureFromAPK.signatures[0].hashCode() == signApk[0].hashCode()) {
                DownloadLogUtil.loge(TAG, "compareSignInfo signature same");
                result = true;
            } else {
                DownloadLogUtil.loge(TAG, "compareSignInfo signature is not the same!!!!!");
                result = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result = true;
        }
        return result;
    }

    /**
     * @功能: 重置dismissType状态
     */
    public void resetApkUpdateDialog() {
        // With NONE, a later dismiss fires cancleClick again, and showDialog will not restart a
        // download without asking.
        Global.clickType = UpdateBaseDialog.ClickType.NONE;
    }

    /**
     * @功能: 设置dissmiss状态，并隐藏dialog
     */
    public void dissmissApkUpdateDialog() {
        // Only a showing dialog is dismissed and dropped; a hidden one is kept for reuse. The base
        // dismiss also fires cancleClick when clickType is NONE or CANCEL.
        if (apkUpdateDialog != null && apkUpdateDialog.isShowing()) {
            apkUpdateDialog.dismiss();
            apkUpdateDialog = null;
        }
    }

    public static ApkManager getInstance() {
        if (instance == null) {
            instance = new ApkManager();
        }
        return instance;
    }

    public UpdateBaseDialog getApkUpdateDialog() {
        return apkUpdateDialog;
    }

    /**
     * 下载安装apk失败的处理 进行下一个渠道的二次安装，或者上报
     */
    public boolean processSecondTry() {
        if (!Tool.isEffective(Global.activity)) {
            return false;
        }
        DownloadLogUtil.loge(TAG, "processSecondTry::tryTime:" + UpDateUtil.tryTime);
        // First failure (tryTime 1) with a second channel set and checking on: downloaded APKs are
        // deleted, tryTime becomes 2, the patch retry state is cleared and updates are queried
        // again for the second channel, and it returns true. A failure at tryTime 2 only notifies
        // onSecondTryFail; every other case returns false and does nothing.
        if (UpDateUtil.tryTime == 1 && Tool.isEffective(UpDateUtil.secondChannel) && (UpDateUtil.checkSecondChannel)) {
            //二次下载失败处理
            DownloadLogUtil.loge(TAG, "installApk second try !!!!!!");
            // Clearing the directory keeps the rejected APK from being found again when the second
            // channel's update is processed.
            StorageUtils.clearDir(MyDownloadManager.downloadRawDir + "/apk");
            UpDateUtil.tryTime++;
            UpgradePatchRetry.getInstance(Global.context).clearRetryFile(SPUtils.get("retry_patch_fail_patch", ""));//清空patch retry缓存
            SPUtils.put("retry_patch_fail_patch", "");
            SPUtils.put("patch_reported_md5", "");
            UpDateUtil.checkUpdateInfomationFinal(Global.activity, UpDateUtil.secondChannel);
            return true;
        } else if (UpDateUtil.tryTime == 2 && (UpDateUtil.checkSecondChannel)) {
            //二次下载安装失败
            DownloadLogUtil.loge(TAG, "installApk second try error");
            if (UpDateUtil.onSecondTryListener != null) {
                UpDateUtil.onSecondTryListener.onSecondTryFail();
            }
        }
        return false;
    }

    /**
     * 啟動安裝過程
     */
    public void processInstallation(final File file) {
        if (!Tool.isEffective(Global.activity)) {
            return;
        }
        // Deletes the APK and unregisters itself once an added or replaced broadcast names
        // Global.packageName. Broadcasts for other packages are ignored.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadLogUtil.logi(TAG, "onReceive::" + intent.getAction());
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {//接收安装广播
                    if (Tool.stringEqual(intent.getData().getSchemeSpecificPart(), Global.packageName)) {
                        file.delete();
                        unregisterInstallReceiver();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // These broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        // Any receiver left from an earlier call is removed first, so at most one is registered at
        // a time.
        unregisterInstallReceiver();
        Global.activity.registerReceiver(receiver, filter);
        installReceiver = receiver;
        receiverContext = Global.activity;
        installApk(file);
    }

    /**
     * Unregisters from the same context that registered. An IllegalArgumentException for an
     * already removed receiver is printed and ignored, and both fields are then cleared.
     */
    private void unregisterInstallReceiver() {
        if (installReceiver != null && receiverContext != null) {
            try {
                receiverContext.unregisterReceiver(installReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        installReceiver = null;
        receiverContext = null;
    }

    /**
     * 下载安装apk失败的处理 本地获取apk信息成功时，如果下载apk失败,进入此方法
     *
     * @param reason
     */
    public void downloadApkFail(String reason) {
        //关闭更新弹窗
        DownloadLogUtil.logd(TAG, "downloadApkFail::" + reason);
        // Closes the dialog, then tries the second channel. When no retry applies,
        // processSecondTry does nothing more at tryTime 1 and only notifies onSecondTryFail at
        // tryTime 2.
        getInstance().dissmissApkUpdateDialog();
        processSecondTry();
    }

    public static void free() {
        instance = null;
    }
}
