/*
 * Static entry point for an Android update library. UpdateBuilder validates settings and publishes
 * itself in the static updateBuilder field and in Global. checkUpdateInfomation then picks a first
 * channel, and sometimes a fallback, and hands the version query to UpdateServerImp on a new
 * thread. installTinker routes PatchManager's patch and clean requests to Tinker, and doRestart
 * relaunches the app through an alarm. Call order matters: context(...) and then init() must run
 * before any update check, or the check throws.
 */
package com.teltavia.apkupdatelibrary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.teltavia.apkupdatelibrary.apk.ApkManager;
import com.teltavia.apkupdatelibrary.apk.UpdateBaseDialog;
import com.teltavia.apkupdatelibrary.download.MyDownloadManager;
import com.teltavia.apkupdatelibrary.model.ApkUpdateInfo;
import com.teltavia.apkupdatelibrary.patch.IPatchManager;
import com.teltavia.apkupdatelibrary.patch.PatchManager;
import com.teltavia.apkupdatelibrary.patch.PatchResultListener;
import com.teltavia.apkupdatelibrary.patch.utils.SPUtils;
import com.teltavia.apkupdatelibrary.tinker.Log.MyLogImp;
import com.teltavia.apkupdatelibrary.tinker.util.TinkerManager;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;
import com.teltavia.apkupdatelibrary.tools.Tool;
import com.teltavia.apkupdatelibrary.view.DialogL;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

/**
 * Every member is static, so the channel choices, listeners and builder here are shared by the
 * whole process. Each update check overwrites them.
 */
public class UpDateUtil {
    private static final String TAG = "AppUpdate";

    /**
     * 是否联友机器
     */
    private static final String UROVO = "urovo";

    /**
     * In the code here it is only reset to 1 or logged. The reset is skipped while the download
     * service is running, so an ongoing download keeps its count.
     */
    public static int tryTime = 1;
    public static OnSecondTryListener onSecondTryListener;
    /**
     * Holds the alternate channel prepared by the last check that chose two channels. The
     * skip-second-spec branch leaves it unchanged, so it can still hold an older value.
     */
    public static String secondChannel = "";
    public static UpdateListener updateListener;
    public static UpdateBuilder updateBuilder;
    public static String firstChannel;
    /**
     * Set to true only on the branches that fill both firstChannel and secondChannel. Set to false
     * when only the passed channel is used.
     */
    public static boolean checkSecondChannel;

    public static void setOnSecondTryListener(OnSecondTryListener onSecondTryListener) {
        UpDateUtil.onSecondTryListener = onSecondTryListener;
    }

    /**
     * 设置检查更新是否为wifi模式，默认为wifi条件
     */
    public static void setUpdateOnlyWifi(boolean isOnlyWifi) {
        // updateBuilder is assigned only in UpdateBuilder.init(), so calling this before a
        // successful init dereferences null. True maps to type 2, which is the builder's default,
        // and false maps to type 3.
        if (isOnlyWifi){
            updateBuilder.dowloadType = 2;
        }else {
            updateBuilder.dowloadType = 3;
        }
    }

    /**
     * 自定义检查更新结果返回监听
     *
     * @param updateListener
     */
    public static void setUpdateListener(UpdateListener updateListener) {
        UpDateUtil.updateListener = updateListener;
    }

    public static void checkUpdateInfomation(Activity activity) {
        checkUpdateInfomation(activity, true);
    }

    /**
     * Reads the channel from the manifest's application meta-data. If the package lookup fails,
     * appInfo stays null and the method falls into the missing meta-data branch below.
     */
    public static void checkUpdateInfomation(Activity activity, boolean showUpdateDialog) {
        if (activity == null)
            return;
        //获取channel name
        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // With no meta-data, the check is abandoned after logging: no channel is chosen and no
        // request starts.
        if (appInfo == null || appInfo.metaData == null) {
            DownloadLogUtil.loge(TAG, "checkUpdateInfomation::no meta-data, UMENG_CHANNEL unavailable");
            return;
        }
        // getString returns null when the key is absent. That null is passed on unchanged and ends
        // up concatenated into the channel names.
        String msg = appInfo.metaData.getString("UMENG_CHANNEL");
        checkUpdateInfomation(activity, msg, showUpdateDialog);
    }

    public static void checkUpdateInfomation(Activity activity, String channel) {
        checkUpdateInfomation(activity, channel, true);
    }


    /**
     * activity是用来做dialog的
     * 流程说明：开启线程获取更新信息，根据获取到的信息做进一步的执行
     *
     * @param activity
     * @param channel
     */
    public static void checkUpdateInfomation(Activity activity, String channel, boolean showUpdateDialog) {
        // A null activity returns silently, but a missing builder throws. Activity problems are
        // treated as soft and setup problems as hard.
        if (activity == null)
            return;

        if (updateBuilder == null) {
            throw new IllegalArgumentException("update service is not initiated, please initiated in application");
        }
        // The activity and the dialog flag go into Global rather than being passed down, so later
        // dialog code reads whatever the most recent check stored.
        Global.activity = activity;
        Global.showUpdateDialog = showUpdateDialog;
        DownloadLogUtil.logi(TAG, "checkUpdateInfomation::channel:" + "channel before transferring：" + channel + ",showUpdateDialog:" + showUpdateDialog + ",skipCheckSecondSpec::" + updateBuilder.skipCheckSecondSpec);

        // When the download service is idle, the retry count and the update dialog start fresh.
        // When it is running, both are kept so the current download's dialog survives a repeated
        // check.
        if (!MyDownloadManager.getInstance().isServiceRunning(Global.context)) {
            //不是正在下载的情况下才重置
            tryTime = 1;
            ApkManager.getInstance().resetApkUpdateDialog();
        }

        // The patch download retry counter restarts at 0 on every check, whichever branch follows.
        PatchManager.downloadPatchRetryTime = 0;

        if (!updateBuilder.skipCheckSecondSpec) {
            DownloadLogUtil.logi("do second check init");
            //自动检测
            if (!"UBX".equals(Tool.getManufacturer()) && !"SQ51".equals(Tool.getMOBILE_MODEL())) {
                if ("basewin".equals(Tool.getManufacturer())){
                    //basewin
                    if (Tool.isEffective(SPUtils.get("first_channel_name",""))){
                        if (SPUtils.get("first_channel_name","").contains(UROVO)){
                            firstChannel = channel + "_urovo";
                            secondChannel = channel;
                        }else {
                            firstChannel = channel;
                            secondChannel = channel + "_urovo";
                        }
                    }else {
                        firstChannel = channel;
                        secondChannel = channel + "_urovo";
                    }
                    // Both orders leave a fallback in secondChannel, so the flag is true whatever
                    // the stored preference says.
                    checkSecondChannel = true;
                    DownloadLogUtil.logi(TAG, "checkUpdateInfomation from basewin::" + firstChannel);
                    checkUpdateInfomationFinal(activity, firstChannel);
                }else {
                    //普通机器，只用传入的渠道检测
                    firstChannel = channel;
                    // Only the passed channel is used. secondChannel keeps its previous value but
                    // is marked unused by this flag.
                    checkSecondChannel = false;
                    DownloadLogUtil.logi(TAG, "checkUpdateInfomation from normal channel::" + firstChannel);
                    checkUpdateInfomationFinal(activity, firstChannel);
                }
            } else {
                //联友或者UBX
                //先拿第二渠道获取
                if (Tool.isEffective(SPUtils.get("first_channel_name",""))){
                    if (SPUtils.get("first_channel_name","").contains(UROVO)){
                        firstChannel = channel + "_urovo";
                        secondChannel = channel;
                    }else {
                        firstChannel = channel;
                        secondChannel = channel + "_urovo";
                    }
                }else {
                    firstChannel = channel + "_urovo";
                    secondChannel = channel;
                }
                checkSecondChannel = true;
                DownloadLogUtil.logi(TAG, "checkUpdateInfomation from UBX::" + firstChannel);
                checkUpdateInfomationFinal(activity, firstChannel);
            }
        } else {
            //指定用非第二渠道来检测
            DownloadLogUtil.logi("skip second check init");
            // The builder's skip flag bypasses every device test, so only the channel passed in is
            // queried.
            firstChannel = channel;
            checkSecondChannel = false;
            DownloadLogUtil.logi(TAG, "checkUpdateInfomation from normal channel::" + firstChannel);
            checkUpdateInfomationFinal(activity, firstChannel);
        }
    }

    /**
     * 根据下载耗时的状态决定是否开启线程检查更新
     *
     * @param activity
     * @param channel
     */
    public static void checkUpdateInfomationFinal(final Activity activity, final String channel) {
        if (activity == null)
            return;

        // The download manager returns a state code, and each value decides a different path. 1
        // means the download took too long: the dialog is closed and the timer restarts. 2 returns
        // with no action. 0 starts the server query. Any other value falls through all three
        // branches and does nothing.
        int timeState = MyDownloadManager.getInstance().checkDownloadTimeEclipse();
        if (timeState == 1) {
            // 时间太久，停掉service
            DownloadLogUtil.logi(TAG, "time too long， stop service");
            ApkManager.getInstance().dissmissApkUpdateDialog();
            // Resetting startTime to now restarts the time measurement, so the next check measures
            // from this moment instead of again hitting the too-long state.
            MyDownloadManager.startTime = System.currentTimeMillis();
            tryTime = 1;
            return;
        } else if (timeState == 2) {
            return;
        }
        else if (timeState == 0) {
            // 时间合格，检查更新
            DownloadLogUtil.loge(TAG, "checkUpdateInfomationFinal tryTime::" + tryTime + ",checkSecondChannel::" + checkSecondChannel);
            DownloadLogUtil.loge(TAG, "checkUpdateInfomation::versionCode:" + Global.localBaseVersioncode + ",channel:" + channel + ",packageName:" + Global.packageName);

            // The query runs on a new thread, so this method returns at once. Any outcome comes
            // from UpdateServerImp, not from a return value here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request carries the patch version, the base versionCode recorded in
                    // init, and the chosen channel. patchVersion comes from installTinker, so it
                    // is whatever Global holds if installTinker never ran.
                    UpdateServerImp.getInstance().getUpdateInfoFromService(Global.patchVersion, Global.localBaseVersioncode, channel);
                }
            }).start();
        }
    }

    /**
     * 在Application中调用
     *
     * @param tinkerApplicationLike
     */
    public static void installTinker(ApplicationLike tinkerApplicationLike) {
        // Global.context is set by UpdateBuilder.context(...). Without it, hot-fix setup is
        // skipped entirely and enableHotfix stays unchanged.
        if (Global.context == null) {
            return;
        }

        Global.enableHotfix = true;

        // 我们可以从这里获得Tinker加载过程的信息
        TinkerManager.installTinker(tinkerApplicationLike);
        TinkerManager.setTinkerApplicationLike(tinkerApplicationLike);

        // 开启崩溃保护
        TinkerManager.initFastCrashProtect();

        //开启upgrade retry
        TinkerManager.setUpgradeRetryEnable(true);

        // patchVersion is read from the loaded patch's package config under
        // Global.PATCHVERSIONKEY. When no load result is present, the previous Global value stays.
        Tinker tinker = Tinker.with(Global.context);
        if (tinker != null){
            if (tinker.getTinkerLoadResultIfPresent() != null){
                Global.patchVersion = tinker.getTinkerLoadResultIfPresent().getPackageConfigByName(Global.PATCHVERSIONKEY);

            }
        }
        DownloadLogUtil.loge(TAG, "patchVersion::" + Global.patchVersion);
        // 启动的时候打印一下信息
        Intent intent = tinkerApplicationLike.getTinkerResultIntent();
        // The result intent may be null, for example when no patch was loaded, so the version log
        // is written only when it exists.
        if (intent != null) {
            DownloadLogUtil.loge(TAG, "currentVersion::" + TinkerApplicationHelper.getCurrentVersion(tinkerApplicationLike) + ",oldVersion::" + ShareIntentUtil.getStringExtra(intent, "intent_patch_old_version") + ",newVersion::" + ShareIntentUtil.getStringExtra(intent, "intent_patch_new_version"));
        }

        // PatchManager gets an adapter rather than Tinker itself: its patch and clean requests go
        // straight to TinkerInstaller with the same context and path.
        PatchManager.getInstance().init(new IPatchManager() {
            @Override
            public void patch(Context context, String path) {
                //patch口子
                TinkerInstaller.onReceiveUpgradePatch(context, path);
            }

            @Override
            public void cleanPatch(Context context) {
                //patch口子
                TinkerInstaller.cleanPatch(context);
            }
        });


    }

    /**
     * 重启进程
     *
     * @param context
     */
    public static void restartProgress(Context context) {
        // The argument only guards the call. The restart itself uses Global.context, so that must
        // also be set for the restart to happen.
        if (context == null) {
            DownloadLogUtil.logi(TAG, "restartProgress context::" + context);
            return;
        }
        restartAppByAlarmManager();
    }

    private static void restartAppByAlarmManager() {
        // Posting to the main looper runs doRestart on the main thread, whichever thread asks for
        // the restart.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadLogUtil.logi(TAG, "restartAppByAlarmManager");
                doRestart(Global.context);
            }
        });
    }

    /**
     * Builds the app's launch intent and schedules it 500 ms ahead with an RTC alarm, then ends
     * the process. The alarm relaunches the app from a fresh process. Every failure path only
     * logs, and the process keeps running.
     */
    public static void doRestart(Context c) {
        try {
            if (c != null) {
                PackageManager pm = c.getPackageManager();
                if (pm != null) {
                    Intent mStartActivity = pm.getLaunchIntentForPackage(
                            c.getPackageName());
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        int mPendingIntentId = 223344;
                        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same
                        // request code, so repeated restarts never reuse a stale one.
                        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
                        PendingIntent mPendingIntent = PendingIntent
                                .getActivity(c, mPendingIntentId, mStartActivity,
                                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager mgr = (AlarmManager) c
                                .getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500,
                                mPendingIntent);
                        // This must come after mgr.set. Exiting first would leave nothing to
                        // relaunch the app.
                        System.exit(0);
                    } else {
                        DownloadLogUtil.loge(TAG, "Was not able to restart application, mStartActivity null");
                    }
                } else {
                    DownloadLogUtil.loge(TAG, "Was not able to restart application, PM null");
                }
            } else {
                DownloadLogUtil.loge(TAG, "Was not able to restart application, Context null");
            }
        } catch (Exception ex) {
            DownloadLogUtil.loge(TAG, "Was not able to restart application");
        }
    }

    public interface OnSecondTryListener {
        /**
         * 使用不是第二渠道号第二次检查更新成功时的回调
         */
        void onSecondTrySuccess(String useSecondUpdateChannel);

        /**
         * 使用不是第二渠道号第二次检查更新失败时的回调
         */
        void onSecondTryFail();
    }

    public interface UpdateListener {
        /**
         * 检查更新的回调
         *
         * @param resultCode     对应status
         * @param apkUpdateInfos 存储的更新信息
         */
        void onUpdateReturned(int resultCode, ApkUpdateInfo apkUpdateInfos);
    }

    /**
     * Plain int constants, matched against the resultCode given to
     * UpdateListener.onUpdateReturned.
     */
    public interface ApkUpdateStatus {
        int NEWVERSION = 0;
        int OLDVERSION = 1;
        int REQUESTERROR = 2;
        int SERVICESTOPUPDATE = 3;   //暂时不更新
    }


    public static void registerTinkerListener(PatchResultListener patchResultListener) {
        PatchManager.getInstance().register(patchResultListener);
    }

    /**
     * 停止apk的下载服务
     */
    public static void stopApkDownloadService() {
        MyDownloadManager.getInstance().stopApkDownloadService();
    }

    /**
     * Releases the four manager singletons. updateBuilder and the other static fields here are not
     * cleared.
     */
    public static void free() {
        //释放各管理类
        PatchManager.free();
        ApkManager.free();
        MyDownloadManager.free();
        UpdateServerImp.free();
    }

    /**
     * Collects configuration through chained setters. Most setters throw at once on invalid input,
     * and init() checks the required fields again before publishing the builder.
     */
    public static final class UpdateBuilder {
        private Application application;
        private int exactVersionCode;
        /**
         * Default of 10 minutes, that is 1000 × 60 × 10 = 600000 ms.
         */
        private long noResponseTimeOut = 1000 * 60 * 10;
        private String applicationId;
        private String apkInfoSpec = "";
        private String fileRelativeName;
        private boolean skipCheckSecondSpec = false;
        private ProgramCrashListener programCrashListener;
        private UseUmengListener useUmengListener;
        private int updatDialogLayout;
        private Class<? extends UpdateBaseDialog> updateBaseDialogClass;
        private String downloadDir = "/Download/.apkdownload/";
        /**
         * 2 is the value setUpdateOnlyWifi uses for the wifi-only case, so wifi-only is the
         * default.
         */
        private int dowloadType = 2;
        private boolean showCancelButton = true;
        private boolean showRunBackgroundButton = true;
        private boolean showTips = true;
        private boolean showLog = false;
        private int colorResource = R.color.main_blue;

        public int getUpdatDialogLayout() {
            return updatDialogLayout;
        }

        public Class<? extends UpdateBaseDialog> getUpdateApkDialogClass() {
            return updateBaseDialogClass;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public long getNoResponseTimeOut() {
            return noResponseTimeOut;
        }

        public String getApkInfoSpec() {
            return apkInfoSpec;
        }

        public String getFileRelativeName() {
            return fileRelativeName;
        }

        public String getDownloadDir() {
            return downloadDir;
        }

        public int getDowloadType() {
            return dowloadType;
        }

        public boolean isShowCancelButton() {
            return showCancelButton;
        }

        public boolean isShowRunBackgroundButton() {
            return showRunBackgroundButton;
        }

        public boolean isShowTips() {
            return showTips;
        }

        public boolean isShowLog() {
            return showLog;
        }

        public int getColorResource() {
            return colorResource;
        }

        public ProgramCrashListener getProgramCrashListener() {
            return programCrashListener;
        }

        public UseUmengListener getUseUmengListener() {
            return useUmengListener;
        }

        public UpdateBuilder noResponseTimeOut(long noResponseTimeOut) {
            // Anything below one second is rejected. For example, 500 throws and 1000 is accepted.
            if (noResponseTimeOut < 1000) {
                throw new IllegalArgumentException("noResponseTimeOut error, time out too short!!!");
            } else {
                this.noResponseTimeOut = noResponseTimeOut;
            }

            return this;
        }

        public UpdateBuilder apkInfoSpec(String apkInfoSpec) {
            // Values that Tool.isEffective rejects throw here, so the default "" can only be
            // replaced by an accepted string.
            if (!Tool.isEffective(apkInfoSpec)) {
                throw new IllegalArgumentException("apkInfoSpec error, please set it!!!");
            } else {
                this.apkInfoSpec = apkInfoSpec;
            }

            return this;
        }

        public UpdateBuilder apkSkipCheckSecSpec(boolean skipCheckSecondSpec) {
            this.skipCheckSecondSpec = skipCheckSecondSpec;
            return this;
        }

        public UpdateBuilder apkRelativeName(String apkRelativeName) {
            if (!Tool.isEffective(apkRelativeName)) {
                throw new IllegalArgumentException("apkName error, please set it!!!");
            } else {
                this.fileRelativeName = apkRelativeName;
            }

            return this;
        }

        public UpdateBuilder programCrashListener(ProgramCrashListener programCrashListener) {
            if (programCrashListener == null) {
                throw new IllegalArgumentException("programCrashListener error, please set it!!!");
            } else {
                this.programCrashListener = programCrashListener;
            }

            return this;
        }

        public UpdateBuilder useUmengListener(UseUmengListener useUmengListener) {
            this.useUmengListener = useUmengListener;

            return this;
        }

        public UpdateBuilder downloadDir(String downloadDir) {
            if (!Tool.isEffective(downloadDir)) {
                throw new IllegalArgumentException("downloadDir error,  please set it!!!");
            } else {
                this.downloadDir = downloadDir;
            }

            return this;
        }

        public UpdateBuilder dowloadType(int dowloadType) {
            this.dowloadType = dowloadType;
            return this;
        }

        public UpdateBuilder dialogStyle(boolean showCancelButton, boolean showRunBackgroundButton){
            this.showCancelButton = showCancelButton;
            this.showRunBackgroundButton = showRunBackgroundButton;
            return this;
        }

        public UpdateBuilder dialogMainColor(int colorResource){
            this.colorResource = colorResource;
            return this;
        }

        public UpdateBuilder showTips(boolean showTips){
            this.showTips = showTips;
            return this;
        }

        public UpdateBuilder exactVersionCode(int exactVersionCode) {
            // Global is written at once, even if init() never succeeds later.
            Global.exactBaseVersioncode = exactVersionCode;
            this.exactVersionCode = exactVersionCode;

            return this;
        }

        public UpdateBuilder showLog(boolean showLog) {
            this.showLog = showLog;

            return this;
        }

        public UpdateBuilder application(Application application) {
            this.application = application;
            return this;
        }

        public UpdateBuilder applicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /**
         * Checks, in order, the application, Global.context, apkInfoSpec, the apk name, the crash
         * listener and applicationId, and throws on the first one missing. Only after all pass
         * does it read package info and publish the builder.
         */
        public void init() {
            if (application == null) {
                throw new IllegalArgumentException("context is not leagal");
            }

            if (Global.context == null) {
                throw new IllegalArgumentException("context error, please set it!!!");
            }

            if (!Tool.isEffective(apkInfoSpec)) {
                throw new IllegalArgumentException("apkInfoSpec is not leagal");
            }

            if (!Tool.isEffective(fileRelativeName)) {
                throw new IllegalArgumentException("apkName is not leagal");
            }

            if (programCrashListener == null) {
                throw new IllegalArgumentException("programCrashListener error, please set it!!!");
            }


            if (applicationId == null) {
                throw new IllegalArgumentException("applicationId error, please set it!!!");
            }

            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo;

            try {
                packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
            // This versionCode becomes the base version sent with every update request.
            Global.localBaseVersioncode = packageInfo.versionCode;
            Global.packageName = packageInfo.packageName;
            if(showLog) {
                TinkerInstaller.setLogIml(new MyLogImp());
            }

            DialogL.mainColor = colorResource;

            DownloadLogUtil.isEnableLog = showLog;

            // Publishing here makes checkUpdateInfomation usable; before this line it throws.
            // Download manager setup comes after.
            updateBuilder = this;

            MyDownloadManager.getInstance().init(application);
        }

        public UpdateBuilder context(Context context){
            // Writes Global directly instead of a builder field, so it must be called before
            // init(), which checks Global.context.
            Global.context = context;
            return this;
        }

        public UpdateBuilder updateDialog(Class<? extends UpdateBaseDialog> updateBaseDialog, int updatDialogLayout) {
            if (updateBaseDialog == null) {
                throw new IllegalArgumentException("updateBaseDialogClass cannot be null!!");
            }

            // A layout id of 0 is rejected because 0 is never a valid Android resource id.
            if (updatDialogLayout == 0) {
                throw new IllegalArgumentException("updatDialogLayout cannot be null!!");
            }

            this.updateBaseDialogClass = updateBaseDialog;

            this.updatDialogLayout = updatDialogLayout;

            return this;
        }

    }


    /**
     * 获取程序崩溃的监听
     */
    public interface ProgramCrashListener {
        /**
         * Required: init() and programCrashListener(...) both reject a null listener.
         */
        void onProgramCrash(String stackMessage);
    }

    public interface UseUmengListener{
        void onUmengUpdate();

    }
}
