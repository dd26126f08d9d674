package com.welrirex.teltavia;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.teltavia.netlib.service.NetManager;
import com.teltavia.netlib.service.converter.gson.GsonRequestBodyConverter;
import com.welrirex.teltavia.cart.CartFragment_;
import com.welrirex.teltavia.category.CategoryTopLevelFragment_;
import com.welrirex.teltavia.chat.ChatMsgAdapter;
import com.welrirex.teltavia.chat.ChatTools;
import com.welrirex.teltavia.collection.CollectionService;
import com.welrirex.teltavia.collection.ICollectionService;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.view.MyBottomTabImageView;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.fruitarianism.IFragmentInViewPager;
import com.welrirex.teltavia.main.HomeNewFragment;
import com.welrirex.teltavia.main.HomeNewTabFragment;
import com.welrirex.teltavia.main.HomeNewTabFragment_;
import com.welrirex.teltavia.main.SplashDialogFragment;
import com.welrirex.teltavia.main.SplashDialogFragment_;
import com.welrirex.teltavia.more.VipPlusHomeFragment_;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.my.MyOrchardFragment_;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.push.PushInterface;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.framework.RSBaseService;
import com.welrirex.teltavia.service.framework.ServiceUtils;
import com.welrirex.teltavia.service.framework.converter.RSGsonResponseBodyConverter;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCartIF;
import com.welrirex.teltavia.service.models.BottomTab;
import com.welrirex.teltavia.service.models.IndicatorResult2;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.system.statusbar.StatusBarHelper;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPermissionManager;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.welrirex.teltavia.util.model.SelfUrlObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import cn.jpush.android.api.JPushInterface;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 主界面: 底部五个页签 (0 首页, 1 分类, 2 发现, 3 购物车, 4 我的) 的 TabHost, 压栈页面放在 R.id.root 中。
 * It also does the one-time set-up the rest of the app relies on: request preferences and
 * signing, the request service, collection, chat, cart count and push, and hands activity
 * results, push intents and bank-app returns on to the fragments. Create it through
 * MainActivity_, which binds the chat banner click and moves the annotated methods to the main
 * thread or the background executor.
 */
@EActivity
public class MainActivity extends BaseActivity implements SplashDialogFragment.OnCompleteListener {

    /**
     * Simple class name of the top-level fragment resumed last (written by FragmentBase.onResume).
     */
    public static String curFragment;

    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_FIND = 2;
    public static final int TAB_CART = 3;
    public static final int TAB_MY = 4;

    private static final String[] TAB_TAGS = {"home", "category", "find", "cart", "my"};
    private static final String[] TAB_NAMES = {"首页", "分类", "发现", "购物车", "我的"};
    private static final Class<?>[] TAB_FRAGMENTS = {HomeNewTabFragment_.class, CategoryTopLevelFragment_.class,
            VipPlusHomeFragment_.class, CartFragment_.class, MyOrchardFragment_.class};
    private static final int[] TAB_ICONS_NOR = {R.drawable.icon_tab_home_nor, R.drawable.icon_tab_category_nor,
            R.drawable.icon_tab_find_nor, R.drawable.icon_tab_cart_nor, R.drawable.icon_tab_my_nor};
    private static final int[] TAB_ICONS_SEL = {R.drawable.icon_tab_home_sel, R.drawable.icon_tab_category_sel,
            R.drawable.icon_tab_find_sel, R.drawable.icon_tab_cart_sel, R.drawable.icon_tab_my_sel};

    private static final String SPLASH_TAG = "SplashDialogFragment";

    /**
     * Request codes that arrive at the activity itself: 19 the multi-image picker of PhotoTools,
     * 23 the H5 file chooser of ImageFragment, 22 the Agricultural Bank app, 696327 the payment
     * app return with errCode, 10001 the push plugin.
     */
    private static final int REQUEST_IMAGE_PICKER = 19;
    private static final int REQUEST_BANK_ABC = 22;
    private static final int REQUEST_CHOOSE_FILE = 23;
    private static final int REQUEST_PAY_APP_RETURN = 696327;
    private static final int REQUEST_PUSH_PLUGIN = 10001;
    private static final int INTENT_TYPE_PUSH = 696325;

    private static final int MSG_USER_LOGIN = HardWare.UserMsg.LogIn;
    private static final int MSG_USER_LOGOUT = HardWare.UserMsg.LogOut;

    MyPref_ myPref;

    private FragmentTabHost mTabHost;
    private View rlChatNotification;
    private TextView tvChatMessage;
    private View belowToolbar;
    private View flMain;

    private NetManager mNetManager;
    private ICollectionService mCollectionService;
    private boolean isCollectionBound;

    private final Lock sendCollectionLock = new ReentrantLock();
    private final Condition sendCollectionCondition = sendCollectionLock.newCondition();

    /**
     * Top-level fragments in creation order; FragmentBase adds itself in onCreate and removes
     * itself in onDestroy.
     */
    private final List<FragmentBase> mFragments = new ArrayList<>();
    private final List<MyTouchListener> mTouchListeners = new CopyOnWriteArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideNotiRunnable = new Runnable() {
        @Override
        public void run() {
            hideNoti();
        }
    };

    private boolean isSplashDone;
    private boolean isExit;
    private boolean hasChat;
    private boolean isHomeTabTop;
    private int mLastTab = -1;
    private int mBackStackCount;
    /**
     * teltavia:// link waiting to be routed once the splash is gone and the home tab is up.
     */
    private String mExternalRoute;

    public interface MyTouchListener {
        void onTouchEvent(MotionEvent ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is drawn under a transparent status bar; FragmentBase.wrapNav adds the spacer.
        StatusBarHelper.statusBarLightMode(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_main);

        // The preference file is named after the context class; the fragments build theirs from
        // this activity, so this must be the activity too.
        myPref = new MyPref_(this);
        // Request parameters first: every request reads them from the preferences.
        saveAppInfo();
        // Without this RSRequestBase.fillInParameter sends no service name and no sign.
        ServiceUtils.setMyPref(myPref);
        initNetManager();
        MyTinkerApplicationLike.getInstance().putActivity(this);
        ServiceNotification.getInstance().init(getApplicationContext());
        ServiceNotification.getInstance().addListener(mCartNumListener);
        bindCollectionService();
        ChatTools.getInstance(getApplicationContext()).init(myPref);
        // JGPusherImp.init keeps the context as its Activity, so the first call must pass this.
        PushInterface.getInstance(this).getPusher();
        saveDeviceId();
        EventBus.getDefault().register(this);

        initViews();
        initTabHost();
        getSupportFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);

        if (savedInstanceState == null) {
            showSplash();
        } else {
            isSplashDone = getSupportFragmentManager().findFragmentByTag(SPLASH_TAG) == null;
        }
        updateBottomTab();
        refreshUserInfo();
        ServiceNotification.getInstance().asyncCartNum();
        dealWithIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dealWithIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PushInterface.getInstance(this).getPusher().onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PushInterface.getInstance(this).getPusher().onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushInterface.getInstance(this).getPusher().onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PushInterface.getInstance(this).getPusher().onActivityStop();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        ServiceNotification.getInstance().removeListener(mCartNumListener);
        getSupportFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
        if (isCollectionBound) {
            unbindService(mCollectionConnection);
            isCollectionBound = false;
            mCollectionService = null;
        }
        if (mNetManager != null) {
            mNetManager.stopNet();
        }
        MyTinkerApplicationLike.getInstance().activityList.remove(this);
        super.onDestroy();
    }

    @Override
    protected Boolean registerHandler() {
        return true;
    }

    @Override
    protected void handleMyMessage(Message msg) {
        switch (msg.what) {
            case MSG_USER_LOGIN:
                refreshUserInfo();
                break;
            case MSG_USER_LOGOUT:
                hasChat = false;
                hideNoti();
                break;
        }
    }

    // ------------------------------------------------------------------ set-up

    /**
     * versionName and channelID are read by every request, web page and settings row. A stored
     * channel is kept (FragmentBase.getChannelId prefers it too); the channel sent with requests
     * defaults to it until Settings changes it.
     */
    private void saveAppInfo() {
        String channelId = null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                channelId = appInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyPref_.MyPrefEditor_ editor = myPref.edit();
        editor.versionName().put(BuildConfig.VERSION_NAME);
        if (channelId != null && !Tool.isEffective(myPref.channelID().get())) {
            editor.channelID().put(channelId);
        }
        String sendId = Tool.isEffective(myPref.channelID().get()) ? myPref.channelID().get() : channelId;
        if (!Tool.isEffective(myPref.channelSendID().get()) && sendId != null) {
            editor.channelSendID().put(sendId);
        }
        editor.apply();
        LogUtil.logi(TAG, "saveAppInfo  versionName:" + BuildConfig.VERSION_NAME + ", channelID:" + channelId);
    }

    /**
     * The device id is made once and kept. Threads waiting in HomeNewFragment.sendCollectData
     * are woken once it is stored.
     */
    private void saveDeviceId() {
        sendCollectionLock.lock();
        try {
            if (!Tool.isEffective(myPref.deviceId().get())) {
                myPref.edit().deviceId().put(Tool.getUUID()).apply();
            }
            sendCollectionCondition.signalAll();
        } finally {
            sendCollectionLock.unlock();
        }
    }

    private void initNetManager() {
        mNetManager = new NetManager.Builder()
                .context(getApplicationContext())
                .spiceService(RSBaseService.class)
                .converterFactory(new RSConverterFactory())
                .gsonResponseBodyConverter(RSGsonResponseBodyConverter.class)
                .gsonRequestBodyConverter(GsonRequestBodyConverter.class)
                .retrofitedInterfaceClass(RSCartIF.class)
                .retryTime(1)
                .init();
        mNetManager.startNet();
    }

    private void bindCollectionService() {
        CollectionService.setMyPref(myPref);
        isCollectionBound = bindService(new Intent(this, CollectionService.class), mCollectionConnection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection mCollectionConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (!(service instanceof ICollectionService)) {
                return;
            }
            mCollectionService = (ICollectionService) service;
            FragmentBase.isStartCollectData = true;
            mCollectionService.routeInit();
            // Sends what the last run saved when its service was unbound.
            mCollectionService.sendDataAtStartup();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mCollectionService = null;
        }
    };

    private final ServiceNotification.onNotifyListener mCartNumListener = new ServiceNotification.onNotifyListener() {
        @Override
        public void onUpdated() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateCartBadge(ServiceNotification.getInstance().getmPool().getCartNum());
                }
            });
        }
    };

    private void initViews() {
        flMain = findViewById(R.id.flMain);
        rlChatNotification = findViewById(R.id.rl_chat_notification);
        tvChatMessage = findViewById(R.id.tv_chatMessage);
        belowToolbar = findViewById(R.id.clBelowToolbar);
        final View root = findViewById(R.id.root);
        // rootHeight is read by the scanners and the home pull-down page.
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                if (height > 0 && height != myPref.rootHeight().get()) {
                    myPref.edit().rootHeight().put(height).apply();
                }
            }
        });
    }

    private void initTabHost() {
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        LayoutInflater inflater = LayoutInflater.from(this);
        ColorStateList textColor = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(this, R.color.main_green6), ContextCompat.getColor(this, R.color.black13)});
        for (int i = 0; i < TAB_TAGS.length; i++) {
            View tabView = inflater.inflate(R.layout.main_tab_item, mTabHost.getTabWidget(), false);
            TextView tvTab = tabView.findViewById(R.id.tvTab);
            tvTab.setText(TAB_NAMES[i]);
            tvTab.setTextColor(textColor);
            setImageView((ImageView) tabView.findViewById(R.id.ivTab), TAB_ICONS_NOR[i], TAB_ICONS_SEL[i]);
            TabHost.TabSpec spec = mTabHost.newTabSpec(TAB_TAGS[i]).setIndicator(tabView);
            mTabHost.addTab(spec, TAB_FRAGMENTS[i], null);
        }
        TabWidget tabWidget = mTabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            final int index = i;
            // Replaces the widget's own click handling so that tapping the current home tab again
            // reaches the home list.
            tabWidget.getChildTabViewAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabHost.getCurrentTab() == index) {
                        onTabRepeatClick(index);
                    } else {
                        mTabHost.setCurrentTab(index);
                    }
                }
            });
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                onTabChange();
            }
        });
        mLastTab = mTabHost.getCurrentTab();
    }

    /**
     * Tab switches stop the fragment left and resume the one shown (FragmentBase relies on
     * onFragStop/onFragResume for its visibility flag and page collection).
     */
    private void onTabChange() {
        getSupportFragmentManager().executePendingTransactions();
        int current = mTabHost.getCurrentTab();
        if (mLastTab >= 0 && mLastTab != current) {
            Fragment last = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[mLastTab]);
            if (last instanceof FragmentBase) {
                ((FragmentBase) last).onFragStop();
            }
            playTabAnimation(mLastTab, false);
        }
        Fragment now = getTabHostCurTagFragment();
        if (now instanceof FragmentBase) {
            ((FragmentBase) now).onFragResume();
        }
        playTabAnimation(current, true);
        mLastTab = current;
    }

    private void onTabRepeatClick(int index) {
        if (index != TAB_HOME) {
            return;
        }
        Fragment fragment = getTabHostCurTagFragment();
        if (fragment instanceof HomeNewTabFragment) {
            IFragmentInViewPager child = ((HomeNewTabFragment) fragment).getCurChildFragment();
            if (child instanceof HomeNewFragment) {
                ((HomeNewFragment) child).handlerOnTabRepeatClick();
            }
        }
    }

    private void playTabAnimation(int index, boolean selected) {
        View tabView = getTabView(index);
        if (tabView == null) {
            return;
        }
        LottieAnimationView lav = tabView.findViewById(R.id.lavTab);
        if (lav != null && lav.getComposition() != null) {
            setComposition(lav.getComposition(), lav, !selected);
        }
    }

    private View getTabView(int index) {
        if (mTabHost == null) {
            return null;
        }
        TabWidget tabWidget = mTabHost.getTabWidget();
        if (tabWidget == null || index < 0 || index >= tabWidget.getTabCount()) {
            return null;
        }
        return tabWidget.getChildTabViewAt(index);
    }

    private void updateCartBadge(int quantity) {
        View cartTab = getTabView(TAB_CART);
        if (cartTab == null) {
            return;
        }
        TextView tvBadge = cartTab.findViewById(R.id.tvBadge);
        if (tvBadge == null) {
            return;
        }
        if (quantity > 0) {
            tvBadge.setText(String.valueOf(quantity));
            tvBadge.setVisibility(View.VISIBLE);
        } else {
            tvBadge.setVisibility(View.INVISIBLE);
        }
    }

    // ------------------------------------------------------------------ splash

    private void showSplash() {
        SplashDialogFragment splash = SplashDialogFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, splash, SPLASH_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * The splash may call this more than once (timer end, taps, failed banner); only the first
     * call removes it and goes on.
     */
    @Override
    public void onComplete() {
        LogUtil.logi(TAG, "onComplete  isSplashDone:" + isSplashDone);
        if (isSplashDone) {
            return;
        }
        isSplashDone = true;
        FragmentManager fm = getSupportFragmentManager();
        Fragment splash = fm.findFragmentByTag(SPLASH_TAG);
        if (splash != null) {
            fm.beginTransaction().remove(splash).commitAllowingStateLoss();
        }
        Fragment current = getTabHostCurTagFragment();
        if (current instanceof FragmentBase) {
            ((FragmentBase) current).onFragResume();
        }
        doExternalRouto();
    }

    // ------------------------------------------------------------------ intents and links

    /**
     * Push notifications, teltavia:// links and payment-app returns come in here, at start and
     * through onNewIntent (the activity is singleTask).
     */
    private void dealWithIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtil.logi(TAG, "dealWithIntent  intent:" + intent);
        // Agricultural Bank app return (OrderPayService starts it with MainActivity_ as callback).
        if (intent.hasExtra("from_bankabc_param")) {
            dispatchActivityResult(REQUEST_BANK_ABC, RESULT_OK, intent);
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String errCode = null;
            if (uri.isHierarchical()) {
                errCode = uri.getQueryParameter("errCode");
            }
            if (errCode != null) {
                // Payment app return: OrderPayService reads errCode and errStr from the uri.
                dispatchActivityResult(REQUEST_PAY_APP_RETURN, RESULT_OK, intent);
                return;
            }
            if (Tool.parserUrl(uri.toString(), new SelfUrlObject())) {
                mExternalRoute = uri.toString();
            }
        }
        if (intent.getIntExtra("type", 0) == INTENT_TYPE_PUSH) {
            String route = findRouteInPushExtra(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            if (route != null) {
                mExternalRoute = route;
            }
        }
        if (mExternalRoute != null && isSplashDone) {
            doExternalRouto();
        }
    }

    /**
     * The push extra is a JSON object; its first teltavia:// value is the page to open.
     */
    private String findRouteInPushExtra(String extra) {
        if (!Tool.isEffective(extra)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String value = jsonObject.optString(keys.next());
                if (Tool.parserUrl(value, new SelfUrlObject())) {
                    return value;
                }
            }
        } catch (Exception e) {
            LogUtil.loge(TAG, "findRouteInPushExtra  extra:" + extra + ", e:" + e);
        }
        return null;
    }

    /**
     * Routes the pending external link, if any, once the splash is done. HomeNewTabFragment also
     * calls this after its first data load.
     */
    @UiThread(delay = 100)
    public void doExternalRouto() {
        if (!isSplashDone || mExternalRoute == null) {
            return;
        }
        SelfUrlObject object = new SelfUrlObject();
        String route = mExternalRoute;
        mExternalRoute = null;
        if (Tool.parserUrl(route, object)) {
            dealWithRouteDelay(object);
        }
    }

    /**
     * Opens a parsed teltavia:// link from the current page, 1.5 s later so the home tab has
     * loaded first.
     */
    @UiThread(delay = 1500)
    void dealWithRouteDelay(SelfUrlObject routeUrlObject) {
        if (routeUrlObject == null || isFinishing()) {
            return;
        }
        FragmentBase from = getTopFragment();
        if (from == null) {
            return;
        }
        Tool.checkURL(buildUrl(routeUrlObject), from, getSupportFragmentManager());
    }

    private String buildUrl(SelfUrlObject object) {
        StringBuilder sb = new StringBuilder("teltavia://").append(object.getAction());
        for (int i = 0; i < object.getValueList().size(); i++) {
            sb.append(i == 0 ? "?" : "&")
                    .append(object.getValueList().get(i).getName())
                    .append("=")
                    .append(object.getValueList().get(i).getValue());
        }
        return sb.toString();
    }

    /**
     * A scanned text that is not a web address: an app link opens its page, anything else is
     * shown as it is.
     */
    public void dealWithUrlJump(String content) {
        LogUtil.logi(TAG, "dealWithUrlJump  content:" + content);
        FragmentBase from = getTopFragment();
        if (from != null && Tool.checkURL(content, from, getSupportFragmentManager())) {
            return;
        }
        showTips(content);
    }

    // ------------------------------------------------------------------ activity results

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logi(TAG, "onActivityResult  requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Results of a fragment's own startActivityForResult carry the fragment index in the high
        // bits and were delivered by super.
        if ((requestCode >> 16) != 0) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE_PICKER:
                PhotoTools.onActivityResult(requestCode, resultCode, data, this);
                break;
            case REQUEST_CHOOSE_FILE:
                // ImageFragment hands a non-Intent as "nothing chosen" to the web page.
                EventBus.getDefault().post(resultCode == RESULT_OK && data != null ? data : "", "chossFileReturn");
                break;
            case REQUEST_PUSH_PLUGIN:
                PushInterface.getInstance(this).getPusher().onActivityResult(requestCode, resultCode, data);
                break;
            default:
                // Payment pages and SDKs are started from the activity; the pay services live in
                // the fragments, which check the request code and their own visibility.
                dispatchActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyPermissionManager.getInstance().OnGetPermission(requestCode, permissions, grantResults);
    }

    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = new ArrayList<>(getSupportFragmentManager().getFragments());
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // ------------------------------------------------------------------ back and touch

    @Override
    public void onBackPressed() {
        FragmentBase top = getTopFragment();
        if (top != null && !top.needOnBack()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if (isExit) {
            if (mCollectionService != null) {
                mCollectionService.saveSendData();
            }
            exitDelay();
        } else {
            isExit = true;
            showTips("再按一次退出程序");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        }
    }

    @UiThread(delay = 500)
    void exitDelay() {
        finish();
    }

    /**
     * The page under a popped one is resumed again (RouteTo stops it when it pushes).
     */
    private final FragmentManager.OnBackStackChangedListener mBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count < mBackStackCount) {
                FragmentBase top = getTopFragment();
                if (top != null) {
                    // A page shown again after a pop gets no onResume, which is what sets curFragment.
                    curFragment = top.getClass().getSimpleName();
                    top.onFragResume();
                }
            }
            mBackStackCount = count;
        }
    };

    /**
     * The last created top-level fragment that is showing; the current tab page when nothing is
     * pushed.
     */
    private FragmentBase getTopFragment() {
        for (int i = mFragments.size() - 1; i >= 0; i--) {
            FragmentBase fragment = mFragments.get(i);
            if (fragment.isAdded() && !fragment.isHidden() && !fragment.isDetached()
                    && fragment.getView() != null && !SPLASH_TAG.equals(fragment.getTag())
                    && fragment.getDialog() == null) {
                return fragment;
            }
        }
        Fragment fragment = getTabHostCurTagFragment();
        return fragment instanceof FragmentBase ? (FragmentBase) fragment : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyTouchListener listener : mTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        if (listener != null && !mTouchListeners.contains(listener)) {
            mTouchListeners.add(listener);
        }
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        mTouchListeners.remove(listener);
    }

    // ------------------------------------------------------------------ used by other classes

    public void addFragment(FragmentBase fragment) {
        if (fragment != null && !mFragments.contains(fragment)) {
            mFragments.add(fragment);
        }
    }

    public void removeFragment(FragmentBase fragment) {
        mFragments.remove(fragment);
    }

    public ICollectionService getMyCollectionService() {
        return mCollectionService;
    }

    public TabHost getCurTabHost() {
        return mTabHost;
    }

    public Fragment getTabHostCurTagFragment() {
        if (mTabHost == null) {
            return null;
        }
        return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    public MyPref_ getMyPref() {
        return myPref;
    }

    public View getBelowToolbar() {
        return belowToolbar;
    }

    public Lock getSendCollectionLock() {
        return sendCollectionLock;
    }

    public Condition getSendCollectionCondition() {
        return sendCollectionCondition;
    }

    public boolean isHasChat() {
        return hasChat;
    }

    public void showTips(String msg) {
        ViewUtil.showTips(this, msg);
    }

    /**
     * Slides the tab bar out (home pull-down page). The window behind takes the home header
     * colour while the page opens.
     */
    public void hideTabHost(Animation.AnimationListener listener, boolean isDeepColorStyle, int promotionTopColor) {
        final TabWidget tabWidget = mTabHost.getTabWidget();
        if (flMain != null) {
            flMain.setBackgroundColor(isDeepColorStyle && promotionTopColor != 0
                    ? promotionTopColor : ContextCompat.getColor(this, R.color.white));
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tabWidget.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        tabWidget.startAnimation(animation);
    }

    public void showTabHost() {
        TabWidget tabWidget = mTabHost.getTabWidget();
        if (flMain != null) {
            flMain.setBackgroundColor(Color.TRANSPARENT);
        }
        if (tabWidget.getVisibility() == View.VISIBLE) {
            return;
        }
        tabWidget.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        tabWidget.startAnimation(animation);
    }

    // ------------------------------------------------------------------ chat, login, user

    @Subscriber(tag = "chat_notification")
    public void onChatNotification(ChatMsgAdapter msgAdapter) {
        // No banner while the chat page itself is open.
        if ("ChatFragment_".equals(curFragment) || rlChatNotification == null) {
            return;
        }
        String msg = msgAdapter != null ? msgAdapter.getMsg() : null;
        tvChatMessage.setText(Tool.isEffective(msg) && "text".equals(msgAdapter.getMsgType()) ? msg : "您有一条新的客服消息");
        rlChatNotification.setVisibility(View.VISIBLE);
        HardWare.vibrate();
        mHandler.removeCallbacks(mHideNotiRunnable);
        mHandler.postDelayed(mHideNotiRunnable, 5000);
    }

    @Subscriber(tag = "chat_redIcon")
    public void onChatRedIcon(String show) {
        hasChat = "1".equals(show);
    }

    @Subscriber(tag = "needLogin")
    public void onNeedLogin(String msg) {
        if (!TextUtils.isEmpty(myPref.connectId().get())) {
            return;
        }
        RouteTo.login(this, new LoginFragment.LoginCallback() {
            @Override
            public void onSuccess(LoginFragment fragment) {
                if (fragment != null) {
                    fragment.back();
                }
            }
        });
    }

    @Click(R.id.rl_chat_notification)
    void onNotifationClick() {
        hideNoti();
        FragmentBase from = getTopFragment();
        if (from != null) {
            RouteTo.toChat(from);
        }
    }

    @UiThread
    public void hideNoti() {
        mHandler.removeCallbacks(mHideNotiRunnable);
        if (rlChatNotification != null) {
            rlChatNotification.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the stored user data (level, points, balance...) that the pages read from the
     * preferences, and the red points of the tabs. Runs at start and after each login.
     */
    @UiThread(delay = 1000)
    void refreshUserInfo() {
        if (isFinishing() || TextUtils.isEmpty(myPref.connectId().get())) {
            return;
        }
        NetRequestIf.postReq(this, new MemberService.getUserInfo(), new BaseRequestListener<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (response != null) {
                    Tool.saveUnserInfo(myPref, response.getData());
                }
            }
        }, false);
        NetRequestIf.postReq(this, new MemberService.checkNoti(), new BaseRequestListener<IndicatorResult2>() {
            @Override
            public void onSuccess(IndicatorResult2 response) {
                FragmentBase top = getTopFragment();
                if (response != null && top != null) {
                    top.refreshPoint(response.getData());
                }
            }
        }, false);
    }

    /**
     * Hands the prefs that hold the request addresses to the request layer again.
     */
    @Background
    public void refreshApiAddress() {
        // the request addresses are read from MyPref at each request (RSRequestBase.filledInRequestAddress)
        ServiceUtils.setMyPref(myPref);
    }

    // ------------------------------------------------------------------ screen image

    /**
     * Shows a full-screen image over the app (the home response's screen image); a tap closes it.
     */
    @UiThread(delay = 1600)
    public void showImage(String image_url) {
        if (isFinishing() || !Tool.isEffective(image_url)) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.Dialog_FullScreen);
        FrameLayout frameLayout = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        int margin = Tool.dip2px(this, 40);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin * 2, margin, margin * 2);
        frameLayout.addView(imageView, params);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(frameLayout);
        dialog.show();
        getBitmap(imageView, image_url, R.drawable.no_pic, -1);
    }

    // ------------------------------------------------------------------ bottom tabs

    /**
     * Applies the tabs the server gave last time (saved by HomeNewTabFragment).
     */
    @Background
    void updateBottomTab() {
        String json = myPref.bottomTabHost().get();
        if (!Tool.isEffective(json)) {
            return;
        }
        try {
            List<BottomTab> menus = new Gson().fromJson(json, new TypeToken<List<BottomTab>>() {
            }.getType());
            updateBottomTab(menus);
        } catch (Exception e) {
            LogUtil.loge(TAG, "updateBottomTab  json:" + json + ", e:" + e);
        }
    }

    @UiThread
    public void updateBottomTab(List<BottomTab> menus) {
        if (menus == null) {
            return;
        }
        for (BottomTab menu : menus) {
            if (menu != null) {
                updateBottomTab(menu.getTab(), menu.getUrl(), menu.getSelUrl(), menu.getName());
            }
        }
    }

    /**
     * Replaces a tab's name and its icons; the icons keep the built-in ones until both images
     * have loaded. A selUrl ending in .json is a Lottie animation played on selection.
     */
    @UiThread
    public void updateBottomTab(int tab, String url, String selUrl, String name) {
        View tabView = getTabView(tab);
        if (tabView == null) {
            return;
        }
        if (Tool.isEffective(name)) {
            ((TextView) tabView.findViewById(R.id.tvTab)).setText(name);
        }
        if (!Tool.isEffective(url) || !Tool.isEffective(selUrl)) {
            return;
        }
        MyBottomTabImageView ivTab = tabView.findViewById(R.id.ivTab);
        ivTab.resetLoadTag();
        updateBottomTabInBack(ivTab, url, selUrl, new StateListDrawable());
    }

    @Background
    void updateBottomTabInBack(MyBottomTabImageView tv, String normal, String selUrl, StateListDrawable myBackDrawable) {
        int tab = getTabIndex(tv);
        if (selUrl.endsWith(".json")) {
            LottieComposition composition = LottieCompositionFactory.fromUrlSync(getApplicationContext(), selUrl).getValue();
            View tabView = getTabView(tab);
            if (composition != null && tabView != null) {
                LottieAnimationView lav = tabView.findViewById(R.id.lavTab);
                setComposition(composition, lav, mTabHost.getCurrentTab() != tab);
            }
            return;
        }
        Bitmap selected = loadBitmap(selUrl);
        if (selected == null) {
            return;
        }
        myBackDrawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), selected));
        // The selected state goes in first: a state list uses the first entry that matches.
        getBitmap(tv, myBackDrawable, normal, 0, 0, true, tab);
    }

    /**
     * Loads one icon of a tab's state list. draw is the state the image is for (0 the default
     * state), backturn the number of images still to come after this one, and addState whether
     * the image goes into the list. type is the tab index. The list is shown once the last image
     * is in.
     */
    @Background
    void getBitmap(MyBottomTabImageView tv, StateListDrawable bottom, String normal, int draw, int backturn, boolean addState, int type) {
        Bitmap bitmap = loadBitmap(normal);
        if (bitmap == null) {
            return;
        }
        if (addState) {
            bottom.addState(draw == 0 ? new int[]{} : new int[]{draw}, new BitmapDrawable(getResources(), bitmap));
        }
        if (backturn > 0) {
            return;
        }
        updateImageView(tv, bottom, type);
    }

    /**
     * Loads an image as a view's background; draw is used when it cannot be loaded. type is the
     * tab the view belongs to, -1 for views outside the tab bar.
     */
    @Background
    void getBitmap(View v, String normal, int draw, int type) {
        Bitmap bitmap = loadBitmap(normal);
        LogUtil.logi(TAG, "getBitmap  type:" + type + ", bitmap:" + bitmap);
        if (bitmap == null) {
            setViewBackgroundResource(v, draw);
        } else {
            updateViewBg(v, new BitmapDrawable(getResources(), bitmap));
        }
    }

    private Bitmap loadBitmap(String url) {
        if (!Tool.isEffective(url)) {
            return null;
        }
        try {
            return Glide.with(getApplicationContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            LogUtil.loge(TAG, "loadBitmap  url:" + url + ", e:" + e);
            return null;
        }
    }

    private int getTabIndex(View view) {
        for (int i = 0; i < TAB_TAGS.length; i++) {
            View tabView = getTabView(i);
            if (tabView != null && tabView.findViewById(R.id.ivTab) == view) {
                return i;
            }
        }
        return -1;
    }

    @UiThread
    void updateImageView(MyBottomTabImageView mbti, StateListDrawable stateDrawable, int type) {
        mbti.setStateListDrawable(stateDrawable);
        mbti.setLoadTag(MyBottomTabImageView.TAG_LOADED);
        // The home tab keeps its "back to top" icon while that is showing.
        if (type == TAB_HOME && isHomeTabTop) {
            return;
        }
        updateBottomTab(mbti, stateDrawable);
    }

    @UiThread
    void updateBottomTab(MyBottomTabImageView mbti, StateListDrawable stateDrawable) {
        mbti.setImageDrawable(stateDrawable);
    }

    /**
     * Swaps the home tab icon to "back to top" while the home list is scrolled into the
     * recommendations; tapping the home tab again then scrolls the list.
     */
    @UiThread
    public void updateHomeTabIcon(boolean show) {
        if (isHomeTabTop == show) {
            return;
        }
        isHomeTabTop = show;
        View tabView = getTabView(TAB_HOME);
        if (tabView == null) {
            return;
        }
        MyBottomTabImageView ivTab = tabView.findViewById(R.id.ivTab);
        if (show) {
            setImageView(ivTab, R.drawable.icon_tab_home_top);
        } else if (ivTab.getLoadTag() == MyBottomTabImageView.TAG_LOADED && ivTab.getStateListDrawable() != null) {
            updateBottomTab(ivTab, ivTab.getStateListDrawable());
        } else {
            setImageView(ivTab, TAB_ICONS_NOR[TAB_HOME], TAB_ICONS_SEL[TAB_HOME]);
        }
    }

    @UiThread
    void setComposition(LottieComposition composition, LottieAnimationView lav, boolean reverse) {
        if (lav == null || composition == null) {
            return;
        }
        if (lav.getComposition() != composition) {
            lav.setComposition(composition);
        }
        View parent = (View) lav.getParent();
        View ivTab = parent.findViewById(R.id.ivTab);
        if (ivTab != null) {
            ivTab.setVisibility(View.INVISIBLE);
        }
        lav.setVisibility(View.VISIBLE);
        // Reversed play ends on the first frame, the unselected look.
        lav.setSpeed(reverse ? -1f : 1f);
        lav.playAnimation();
    }

    @UiThread
    void setViewBackgroundResource(View view, int drawableSel) {
        view.setBackgroundResource(drawableSel);
    }

    @UiThread
    void setImageView(ImageView img, int resId) {
        img.setImageResource(resId);
    }

    @UiThread
    void setImageView(ImageView img, int resId, int selResId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(this, selResId));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(this, resId));
        img.setImageDrawable(drawable);
    }

    @UiThread
    void updateViewBg(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    // ------------------------------------------------------------------ request converters

    /**
     * Gson converters for the request service: replies go through the converter class given to
     * NetManager (RSGsonResponseBodyConverter checks the reply code), bodies through the request
     * converter class.
     */
    static class RSConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return NetManager.getGsonResponseBodyConverter(gson, adapter);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return NetManager.getGsonRequestBodyConverter(gson, adapter);
        }
    }
}
