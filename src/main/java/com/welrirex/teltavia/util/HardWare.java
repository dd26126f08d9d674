/*
 * Keeps one shared instance that owns a location client and fans out integer message codes to
 * registered Android Handlers, and also offers static helpers for screen size, system bar heights,
 * vibration and network type. startLocation(Activity) checks the stored privacy agreement and the
 * location permissions, then sets the interval and starts the client. MyLocationListener counts
 * each callback and, through sendMessage, sends a LocationMsg code to every Handler in handlers
 * and to onlyHandler. On a fix that carries a city it saves province, city and district to
 * preferences and caches the fix for getGyLocation(). free() destroys the client and clears the
 * instance, so a later getInstance builds a fresh one.
 */
package com.welrirex.teltavia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.location.GyLocation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HardWare {

    /**
     * Location codes are posted by MyLocationListener and startLocation as Message.what; every
     * group below is an offset from BASE_MSG.
     */
    public interface LocationMsg {
        int TimeOut = BASE_MSG + 1;
        int LocationUpdated = BASE_MSG + 2;
        int LocationSuccessed = BASE_MSG + 3;
        int LocationFailed = BASE_MSG + 4;
        int LastLocation = BASE_MSG + 5;
        int LocationFailedOnce = BASE_MSG + 6;
    }

    /**
     * The offsets in use are 1–6, 10–19, 20–29 and 41–49, and they do not overlap. sendMessage
     * delivers every code to every registered Handler, so a new code needs an offset no other
     * group uses, or receivers cannot tell the codes apart.
     */
    public interface UserMsg {
        int LogIn = BASE_MSG + 20;
        int LogOut = BASE_MSG + 21;
        int MessageCenter = BASE_MSG + 23;   //有新的信息推送
        int LocationChange = BASE_MSG + 24;  //真实位置更改
        int StoreIdListChange = BASE_MSG + 25; //待获取最新的服务器门店id列表
        int EcloadComplete = BASE_MSG + 26; //电子卷下载完成
        int GTPusherCID = BASE_MSG + 27; //推送推送拿到 GTPusherCID 啦
        int ChatMessage = BASE_MSG + 28; //新的客服聊天消息来啦
        int OrderafterPay = BASE_MSG + 29;
    }

    //下面是和Fragment通信的MSG
    public interface FragmentMsg {
        int OnBasketChange = BASE_MSG + 11;  //篮子生改变
        int OnBasketHide = BASE_MSG + 12;    //购物篮隐藏
        int RefreshBasket = BASE_MSG + 10;  //通知购物车数据刷新
        int RefreshAddress = BASE_MSG + 13;  //刷新地址
        int OnBasketGiftAdd = BASE_MSG + 14; //加了赠品
        int PRODUCT_RECEIVED = BASE_MSG + 15;  //通知订单货物已送达
        int INVOICE_POST_PAYED = BASE_MSG + 16;  //某个订单已付款
        int ORDERAGAIN_MISSPRODUCT = BASE_MSG + 17;  //通知订单再办有商品选定后购物车返回后执行一次，需要是单例对象
        int DropDownH5Shown = BASE_MSG + 18;  //通知页面显示了H5单页
        int RefreshOrderList = BASE_MSG + 19; //通知订单列表页刷新数据
    }

    //下面是我对Find事件的MSG
    public interface FindMsg {
        int FocusedUser    = BASE_MSG + 41 ; //关注了用户
        int CollectArticle = BASE_MSG + 42; //收藏了文章
        int DeleteArticle  = BASE_MSG + 43;  //删除了文章
        int FocusedSubject = BASE_MSG + 44;  //收藏了专题
        int WriteArticle   = BASE_MSG + 45; //发表了文章
        int LikeArticle    = BASE_MSG + 46;  //点赞文章
        int CommentArticle = BASE_MSG + 48;  //评论文章（写入评论）
        int DeleteCommentArticle = BASE_MSG + 49;  //删除了评论
        int CancelLikeArticle = BASE_MSG + 47; //取消了点赞
    }

    /**
     * Base for all message codes: 0x00ff0000 is 16711680, so for example LocationFailed is
     * 16711684.
     */
    public static final int BASE_MSG = 0x00ff0000;
    /**
     * Return values of getNetworkType; 0 means no active network, or a mobile network whose extra
     * info was rejected.
     */
    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_CMWAP = 0x02;
    public static final int NETTYPE_CMNET = 0x03;

    private MyPref_ myPref;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;
    //声明定位回调监听器
    private AMapLocationListener mLocationListener;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    /**
     * A fix with an empty city counts as a failure; the third such callback stops the client.
     * locationCount is reset to 0 on each startLocation(long).
     */
    private int locationMaxCount = 3;
    private int locationCount = 0;
    /**
     * Keyed by messageId only so unRegisterHandler can find an entry; sendMessage ignores the key
     * and sends to every entry. Registering again under the same id replaces the earlier Handler.
     */
    private SparseArray<Handler> handlers = null;
    /**
     * A single extra receiver, kept apart from the keyed map; a later registerHandler(Handler)
     * replaces it.
     */
    private Handler onlyHandler = null;

    /**
     * Fetched lazily by vibrate() and then reused for the life of the process.
     */
    private static Vibrator vibrator;

    /**
     * The last fix with a non-empty city; it stays null until the first such fix.
     */
    private GyLocation mGyLocation;

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object to
     * another thread.
     */
    private static volatile HardWare instance;
    /**
     * -1 selects single-shot mode, in which the listener stops the client after the first fix with
     * a city; any other value keeps continuous updates at that many milliseconds.
     */
    private long interval = -1;

    /**
     * The privacy show and agree flags are set before the client is constructed. If construction
     * throws, locationClient stays null: the option and listener are then never set, and
     * startLocation and stopLocation skip the client.
     */
    public HardWare(Context context) {
        handlers = new SparseArray<>();
        myPref = new MyPref_(context);
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            //初始化定位
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            LogUtil.loge("HardWare", "HardWare()  Exception:" + e);
            e.printStackTrace();
        }
        if (locationClient != null) {
            //初始化AMapLocationClientOption对象
            mLocationOption = getDefaultOption();
            //设置定位回调监听
            mLocationListener = new MyLocationListener();
            locationClient.setLocationListener(mLocationListener);
            locationClient.setLocationOption(mLocationOption);
        }
    }

    /**
     * Only the Context from the first call is used; later arguments are ignored until free()
     * clears the instance.
     */
    public static HardWare getInstance(Context c) {
        if (instance == null) {
            synchronized (HardWare.class) {
                if (instance == null) {
                    instance = new HardWare(c);
                }
            }
        }
        return instance;
    }

    /**
     * After this the instance can no longer locate, because locationClient is null; free() also
     * drops the shared instance.
     */
    public void destroy() {
        stopLocation();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(mLocationListener);
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    public void registerHandler(Handler handler, int messageId) {
        if (handlers != null) {
            handlers.put(messageId, handler);
        }
    }

    public void registerHandler(Handler handler) {
        onlyHandler = handler;
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending message and callback on that Handler,
     * not just those carrying messageId.
     */
    public void unRegisterHandler(int messageId) {
        if (handlers != null) {
            Handler mHandler = handlers.get(messageId);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            handlers.remove(messageId);
        }
    }

    /**
     * Only drops the reference; messages already queued to the old Handler are still delivered.
     */
    public void unRegisterHandler() {
        if (onlyHandler != null) {
            onlyHandler = null;
        }
    }

    /**
     * Each receiver gets its own Message, delivered later on that Handler's looper. A Handler
     * registered under two keys, or also set as onlyHandler, receives the message once per
     * registration.
     */
    public void sendMessage(int messageId, Object msgData) {
        if (handlers != null) {
            int size = handlers.size();
            for (int i = 0; i < size; i++) {
                Handler handler = handlers.valueAt(i);
                if (handler != null) {
                    Message msg = Message.obtain(handler, messageId, msgData);
                    msg.sendToTarget();
                }
            }
        }
        if (onlyHandler != null) {
            Message msg = Message.obtain(onlyHandler, messageId, msgData);
            msg.sendToTarget();
        }
    }

    /**
     * Same fan-out as the object-only overload, also carrying arg1 and arg2.
     */
    public void sendMessage(int messageId, int arg1, int arg2, Object msgData) {
        if (handlers != null) {
            int size = handlers.size();
            for (int i = 0; i < size; i++) {
                Handler handler = handlers.valueAt(i);
                if (handler != null) {
                    Message msg = Message.obtain(handler, messageId, arg1, arg2, msgData);
                    msg.sendToTarget();
                }
            }
        }
        if (onlyHandler != null) {
            Message msg = Message.obtain(onlyHandler, messageId, arg1, arg2, msgData);
            msg.sendToTarget();
        }
    }

    /**
     * Same fan-out with no payload, so obj is null at the receiver.
     */
    public void sendMessage(int messageId) {
        if (handlers != null) {
            int size = handlers.size();
            for (int i = 0; i < size; i++) {
                Handler handler = handlers.valueAt(i);
                if (handler != null) {
                    Message msg = Message.obtain(handler, messageId);
                    msg.sendToTarget();
                }
            }
        }

        if (onlyHandler != null) {
            Message msg = Message.obtain(onlyHandler, messageId);
            msg.sendToTarget();
        }
    }

    public static void free() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    public GyLocation getGyLocation() {
        return mGyLocation;
    }

    /**
     * Receives client callbacks; the presence of a city in the fix decides success or failure.
     */
    class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Counts every callback, successes included.
            locationCount++;
            String province = location.getCity();
            //可在其中AMapLocation获取相应内容。
            LogUtil.loge("HardWare" ,"onLocationChanged :: errorCode:" + location.getErrorCode() +
                    ", errorInfo:" + location.getErrorInfo());
            LogUtil.loge("HardWare", "onLocationChanged :: getAddress:" + location.getAddress());
            LogUtil.loge("HardWare", "onLocationChanged :: city:" + province +
                    ", district:" + location.getDistrict() + ", locationCount:" + locationCount);
            if (TextUtils.isEmpty(province)) {
                // With locationMaxCount 3: callbacks 1 and 2 with an empty city send
                // LocationFailedOnce, and callback 3 stops the client and sends LocationFailed.
                // Both carry a GyLocation built from the failed fix.
                if (locationCount >= locationMaxCount) {
                    stopLocation();
                    LogUtil.loge("HardWare", "onLocationChanged :: sendMessage LocationMsg.LocationFailed:");
                    sendMessage(LocationMsg.LocationFailed, new GyLocation(location));
                } else {
                    LogUtil.loge("HardWare", "onLocationChanged :: sendMessage LocationMsg.LocationFailedOnce:");
                    sendMessage(LocationMsg.LocationFailedOnce, new GyLocation(location));
                }
            } else {
                // In single-shot mode (-1) the first fix with a city stops the client; otherwise
                // it keeps running and each new fix is sent again.
                if (interval == -1) {
                    stopLocation();
                }
                LogUtil.loge("HardWare", "onLocationChanged :: sendMessage LocationMsg.LocationSuccessed:");
                // The cache and the preferences are updated before the message is queued, so a
                // Handler that calls getGyLocation() when it runs already sees this fix.
                mGyLocation = new GyLocation(location);
                myPref.edit().provinceName().put(mGyLocation.getProvince()).apply();
                myPref.edit().cityName().put(mGyLocation.getCity()).apply();
                myPref.edit().districtName().put(mGyLocation.getDistrict()).apply();
                sendMessage(LocationMsg.LocationSuccessed, mGyLocation);
            }
        }
    }

    /**
     * Uses -1, single-shot mode.
     */
    public void startLocation(Activity activity) {
        startLocation(activity, -1);
    }

    public void startLocation(Activity activity, long interval) {
        LogUtil.loge("HardWare", "startLocation 1 :: checkSelfPermission1:" +
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION));
        LogUtil.loge("HardWare", "startLocation 1 :: checkSelfPermission2:" +
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION));
        // Without the stored privacy agreement the method returns without sending any message, so
        // callers that wait for a location code get nothing.
        boolean hasAgreeSecret = new MyPref_(MyTinkerApplicationLike.appContent)
                .agree_secret().get();
        if (!hasAgreeSecret) {
            return;
        }
        // On API 23 and above, if either permission is missing, LocationFailed is sent and the
        // client is not started; no permission request is made here. Below 23 permissions are
        // granted at install, so the client starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 校验是否已具有精确定位和模糊定位权限
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            LogUtil.logi("HardWare", "getPersimmions 1 :: permissions = " + permissions);
            if (permissions.size() > 0) {
                // Sent with a null obj, whereas the listener sends LocationFailed with a
                // GyLocation, so receivers must allow both.
                sendMessage(LocationMsg.LocationFailed);
            } else {
                startLocation(interval);
            }
        } else {
            //系统版本低于23
            LogUtil.logi("HardWare", "getPersimmions 2 :: ");
            startLocation(interval);
        }
    }

    /**
     * Stores the interval that the listener reads; -1 runs the client at a 2000 ms interval and
     * relies on the listener to stop after the first fix.
     */
    private void startLocation(long interval) {
        this.interval = interval;
        if (locationClient != null) {
            AMapLocation lastKnownLocation = locationClient.getLastKnownLocation();
            if (interval != -1) {
                mLocationOption.setInterval(interval);
                LogUtil.loge("HardWare", "startLocation setInterval interval:" + interval);
            } else {
                mLocationOption.setInterval(2000);
                LogUtil.loge("HardWare", "startLocation setInterval:");
            }
            LogUtil.loge("HardWare", "startLocation lastKnownLocation:" + lastKnownLocation);
            if (null != lastKnownLocation) {
                LogUtil.loge("HardWare", "startLocation lastKnownLocation :: city = "
                        + lastKnownLocation.getCity() + ", district = " +
                        lastKnownLocation.getDistrict());
                // The cached fix is sent before starting, as a raw AMapLocation rather than a
                // GyLocation, and it is not written to preferences.
                sendMessage(HardWare.LocationMsg.LastLocation, lastKnownLocation);
            }
            LogUtil.loge("HardWare", "startLocation :: isStarted = " + locationClient.isStarted());
            // Gives each start a full set of failure attempts.
            locationCount = 0;
            // The option is set again so the interval just changed goes to the client before it
            // starts.
            locationClient.setLocationOption(mLocationOption);
            locationClient.startLocation();
        }
    }

    /**
     * When locationClient is null, only the logging runs.
     */
    public void stopLocation() {
        LogUtil.loge("HardWare", "stopLocation :: 1 isStarted = "
                + (locationClient != null && locationClient.isStarted()));
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        LogUtil.loge("HardWare", "stopLocation :: 2 isStarted = "
                + (locationClient != null && locationClient.isStarted()));
    }

    /**
     * Always continuous mode; single-shot behaviour comes from the listener stopping the client.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置不优先使用gps
        // A 30000 ms timeout for each network request.
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息

        mOption.setOnceLocation(false);//设置为连续定位
        mOption.setWifiScan(true); //设置开启wifi扫描
        return mOption;
    }

    /**
     * Static cache shared by all callers; 0 means not yet measured.
     */
    public static int screenHeight;//手机屏幕的高度像素
    public static int screenWidth;//手机屏幕的宽度像素
    public static int densityDpi;

    /**
     * Fills all three fields at once from the default display's metrics. These may leave out
     * system decorations, so the height can be smaller than getScreenRealHeight.
     */
    private static void getScreenSize(Context activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowservice = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        windowservice.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        densityDpi = dm.densityDpi;
        LogUtil.loge("HardWare", "getScreenSize screenWidth = " + screenWidth +
                ", screenHeight = " + screenHeight + ", densityDpi = " + densityDpi);
    }

    /**
     * Once the value is non-zero it is returned without measuring again, so a later rotation does
     * not update it. With a null context and nothing cached the result is 0.
     */
    public static int getScreenWidth(Context activity) {
        if (screenWidth == 0) {
            if (activity != null) {
                getScreenSize(activity);
            }
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context activity) {
        if (screenHeight == 0) {
            if (activity != null) {
                getScreenSize(activity);
            }
        }
        return screenHeight;
    }

    public static int getDensityDpi(Context activity) {
        if (densityDpi == 0) {
            if (activity != null) {
                getScreenSize(activity);
            }
        }
        return densityDpi;
    }

    /**
     * 方法1：通过WindowManager获取
     */
    public static int getScreenRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        LogUtil.logi("HardWare", "getScreenRealHeight :: height: " + height +
                ", Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT > 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                height = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                // 保留默认高度
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                height = realSize.y;
            } catch (Exception e) {
                // 保留默认高度
            }
        }
        LogUtil.logi("HardWare", "getScreenRealHeight :: height: " + height);
        return height;
    }

    /**
     * 方法2：通过读取系统setting的 resource id 获取
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        LogUtil.logi("HardWare", "getNavigationBarHeight :: height: " + height);
        return height;
    }

    /**
     * -1 means not yet read; a missing resource stores 0, which is cached too.
     */
    private static int mStatusBarHeight = -1;

    /**
     * 方法1:获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (mStatusBarHeight != -1) {
            return mStatusBarHeight;
        }
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = res.getDimensionPixelSize(resourceId);
        } else {
            mStatusBarHeight = 0;
        }
        return mStatusBarHeight;
    }

    /**
     * 方法1:  根据resource id判断
     */
    public static boolean checkDeviceHasNavigationBar(Context c) {
        boolean hasNavigationBar = false;
        Resources rs = c.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            LogUtil.logi("HardWare", "checkDeviceHasNavigationBar :: Exception:" + e);
        }
        return hasNavigationBar;
    }


    /**
     * When the current activity passes Tool.isEffective, haptic feedback is played on its
     * tv_chatMessage view, and nothing happens if that view is not in the activity. Otherwise the
     * vibrator runs for 30 ms, at amplitude 100 out of 1–255 on API 26 and above.
     */
    public static void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator)MyTinkerApplicationLike.getInstance().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            Activity activity = MyTinkerApplicationLike.getInstance().getActivity();
            if (Tool.isEffective(activity)) {
                LogUtil.logi("HardWare", "vibrate  1");
                vibrate(activity.findViewById(R.id.tv_chatMessage));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.logi("HardWare", "vibrate  2");
                vibrator.vibrate(VibrationEffect.createOneShot(30, 100));
            } else {
                LogUtil.logi("HardWare", "vibrate  3");
                vibrator.vibrate(30);
            }
        }
    }

    public static void vibrate(View view) {
        if (view == null) {
            return;
        }
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
    }

    /**
        判断当前网络连接类型 获取当前网络是WIFI，还是CMWAP
     */
    public static int getNetworkType(Activity activity) {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // 没有拿到网络
        if (networkInfo == null) {
            return netType;
        }
        // 判断当前的网络类型
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (Tool.isEffective(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    /**
     * True only when the active network is Wi-Fi, not merely when the Wi-Fi radio is on.
     */
    public static boolean isWifiEnable(Activity activity) {
        return getNetworkType(activity) == NETTYPE_WIFI;
    }

}
