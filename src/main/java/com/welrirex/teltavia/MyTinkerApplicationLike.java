/*
 * Acts as the Tinker application delegate. It captures the host Application in static fields and
 * sets up MultiDex and preferences when the base context attaches. In onCreate it signs the app,
 * loads native libraries and pre-initialises Umeng, then runs the remaining SDK setup only if the
 * stored privacy version allows it. It also holds in-memory session state that other screens read
 * and write through its getters and setters: the offline basket, store list responses, the user's
 * address info and a list of activities. initSdks configures the updater with appContent, so that
 * field must be set first, as onCreate does.
 */
package com.welrirex.teltavia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.teltavia.apkupdatelibrary.UpDateUtil;
import com.teltavia.apkupdatelibrary.patch.PatchResultListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.secneo.core.Helper;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.welrirex.teltavia.address.model.StoreListResponse;
import com.welrirex.teltavia.chat.NativeLoader;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.offline.OfflineBasket;
import com.welrirex.teltavia.service.framework.SignMachine;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.OfflineAddrInfo;
import com.welrirex.teltavia.share.ShareUtils;
import com.welrirex.teltavia.util.FileUtils;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.MyUpdateDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MyTinkerApplicationLike extends DefaultApplicationLike {
    public static final String IS_FRIST_START = "MyApplication";


    /**
     * Bound to the main looper in onCreate, so anything posted to it from any thread runs on the
     * UI thread; volatile so other threads see the assignment.
     */
    public static volatile Handler applicationHandler;
    public static Context appContent;
    public static String customemojifilename;
    /**
     * Set in onBaseContextAttached, which runs before onCreate, so getInstance already returns
     * this delegate when onCreate and initUpdatePre call it.
     */
    private static MyTinkerApplicationLike instance;
    private OfflineBasket mOfflineBasket;

    private StoreListResponse mStoreListResponse;
    private com.welrirex.teltavia.address.model.CityShopStoreListResponse mCityShopStoreListResponse;

    private MyPref_ appPref;
    private OfflineAddrInfo mOfflineAddrInfo;

    /**
     * putActivity appends to this list, and getActivity returns the first entry added.
     */
    public List<Activity> activityList = new ArrayList<>();

    public static MyTinkerApplicationLike getInstance() {
        return instance;
    }

    public MyTinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }


    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Assigned first so any code reached during startup through getInstance sees this
        // delegate.
        instance = this;
        MultiDex.install(base);
        // Created here rather than in onCreate because onCreate reads privacyVersion from it to
        // decide whether to run initSdks.
        appPref = new MyPref_(getApplication());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContent = getApplication();

        SignMachine.Sign(getApplication());

        applicationHandler = new Handler(getApplication().getMainLooper());

        // Relies on getInstance, which is valid because instance was set in onBaseContextAttached.
        NativeLoader.initNativeLibs(MyTinkerApplicationLike.getInstance().getApplication());
        //UmengCommonSdk  2. 预初始化
        UMConfigure.preInit(getApplication(), "", "");
        //UmengCommonSdk  3. 如果用户有同意协议, 则调用友盟SDK初始化
        if (BuildConfig.PRIVACY_VERSION <= appPref.privacyVersion().get()) {
            // Runs only when the stored privacy version is at least the build's; e.g. build
            // version 3 with stored 2 skips all SDK setup, while stored 3 or higher runs it.
            initSdks();
        }

        // Created after the privacy gate, so an empty basket exists once onCreate completes,
        // whether or not the SDKs were initialised.
        mOfflineBasket = new OfflineBasket();
    }

    public OfflineBasket getOfflineBasket() {
        return mOfflineBasket;
    }

    public void setOfflineBasket(OfflineBasket mOfflineBasket) {
        this.mOfflineBasket = mOfflineBasket;
    }

    public void setStoreListResponse(StoreListResponse storeListResponse) {
        mStoreListResponse = storeListResponse;
    }


    public StoreListResponse getStoreListResponse() {
        return mStoreListResponse;
    }

    public com.welrirex.teltavia.address.model.CityShopStoreListResponse getCityShopStoreListResponse() {
        return mCityShopStoreListResponse;
    }

    public void setCityShopStoreListResponse(com.welrirex.teltavia.address.model.CityShopStoreListResponse cityShopStoreListResponse) {
        mCityShopStoreListResponse = cityShopStoreListResponse;
    }

    public Address getAddress() {
        // Returns null when no address info exists yet; unlike getOfflineAddrInfo, it does not
        // create one.
        if (mOfflineAddrInfo == null) return null;
        return mOfflineAddrInfo.getAddress();
    }

    public void setAddress(Address address) {
        // Creates the holder lazily so an address can be set before any info object has been
        // supplied.
        if (mOfflineAddrInfo == null) mOfflineAddrInfo = new OfflineAddrInfo();
        mOfflineAddrInfo.setAddress(address);
    }

    /**
     * 返回我的收货地址信息，即本地缓存地址信息，为null时创建一个空的地址信息
     *
     * @return
     */
    public OfflineAddrInfo getOfflineAddrInfo() {
        if (mOfflineAddrInfo == null) mOfflineAddrInfo = new OfflineAddrInfo();
        return mOfflineAddrInfo;
    }

    public void setOfflineAddrInfo(OfflineAddrInfo addrInfo) {
        mOfflineAddrInfo = addrInfo;
    }

    /**
     * 返回（1）我的收货地址、我的地址经纬度 或者 （2）当前定位的经纬度（默认经纬度）
     *
     * @return
     */
    public GyLocation getHomeLocation() {
        // Falls back to the device location from HardWare when there is no info object or it
        // carries no location.
        if (mOfflineAddrInfo == null || mOfflineAddrInfo.getMyLocation() == null) {
            return HardWare.getInstance(MyTinkerApplicationLike.this.getApplication()).getGyLocation();
        }
        return mOfflineAddrInfo.getMyLocation();
    }


    public void putActivity(Activity act) {
        activityList.add(act);
    }

    public Activity getActivity() {
        // Throws IndexOutOfBoundsException if putActivity has never added an activity.
        return activityList.get(0);
    }

    public static String getCustomemojifilename() {
        return customemojifilename;
    }

    /**
     * Order matters here: the updater and Tinker are set up first, UMConfigure.init follows the
     * preInit done in onCreate, and ImageLoader must be initialised before any image is loaded
     * through it.
     */
    public void initSdks() {
        Helper.install(getApplication());

        initUpdatePre();

        // Failures while copying the map style are swallowed so the remaining SDKs still
        // initialise.
        try {
            // MapStyle样式加载到SDCard
            FileUtils.copyResourceFromRaw(getApplication(), R.raw.map_style, FileUtils.getMapStylePath(MyTinkerApplicationLike.getInstance().getApplication()), FileUtils.getMapStyleFileName());
        } catch (Exception e) {
        }

        LitePal.initialize(getApplication());

        //初始化 UMENG PUSH AND ANALYTICS
        UMConfigure.init(getApplication(), UMConfigure.DEVICE_TYPE_PHONE, "");

        //友盟初始化分享信息
        ShareUtils.initShareConfig();

        //Universal || Image Loader :  初始化ImageLoader
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this.getApplication());
        ImageLoader.getInstance().init(config);

        //按页面埋点时候：  手动统计页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * The system property can override the update-info endpoint; otherwise the default is used.
     * The response timeout is 600 * 1000 = 600000 ms, ten minutes. Tinker is installed only after
     * the updater's init() call, and the listener is registered after that install.
     */
    private void initUpdatePre() {
        new UpDateUtil.UpdateBuilder()
                .apkInfoSpec(System.getProperty("teltavia.stub.update", "https://updates.shop.example/api"))//apk更新信息接口地址
                .dowloadType(2)
                .downloadDir("/Download/apkdownload/")//apk文件存放路径
                .apkRelativeName("teltavia")
                .apkSkipCheckSecSpec(true)
                .showLog(false)//是否显示日志
                .noResponseTimeOut(600 * 1000)//下载请求响应超时时间（毫秒）
                .dialogStyle(true, true)
                .applicationId("com.welrirex.teltavia")//应用包名
                .dialogMainColor(R.color.main_green)//对话框主色调
                .application(getApplication())
                .exactVersionCode(167)
                .programCrashListener(new UpDateUtil.ProgramCrashListener() {
                    /**
                     * 程序崩溃时回调
                     * @param throwInfo 崩溃记录
                     */
                    @Override
                    public void onProgramCrash(String throwInfo) {
                        //推送给友盟
                        MobclickAgent.reportError(MyTinkerApplicationLike.this.getApplication(), throwInfo);
                    }
                })
                .useUmengListener(new UpDateUtil.UseUmengListener() {
                    @Override
                    public void onUmengUpdate() {
                    }
                })
                .context(appContent)
                .updateDialog(MyUpdateDialog.class, R.layout.my_update_dialog)
                .init();

        //安装tinker
        UpDateUtil.installTinker(MyTinkerApplicationLike.getInstance());
        // Registers the field below, whose initializer ran when this object was constructed, so it
        // is already set here.
        UpDateUtil.registerTinkerListener(patchResultListener);
    }

    /**
     * Registered with the updater in initUpdatePre to receive the outcomes of patch version
     * queries, installs and loads.
     */
    PatchResultListener patchResultListener = new PatchResultListener() {
        @Override
        public void onPatchSuccess(String version, String fileSize) {
            //补丁包安装成功.
        }

        @Override
        public void onPatchFailure(String code, String msg) {
            //补丁包安装失败.
        }

        @Override
        public void onQueryFailure(Throwable t) {
            //补丁包版本信息查询失败.
        }

        @Override
        public void onQuerySuccess(String version, String fileSize) {
            //版本信息查询成功.
        }

        @Override
        public void onLoadSuccess(File file) {
            //补丁包加载成功.
        }

        @Override
        public void onLoadFailure(File file) {
            //补丁包加载失败.
        }
    };

}
