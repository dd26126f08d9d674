/*
 * Turns the login activities of several bundled login SDKs into one styled authorization page, and
 * drives that page from app-wide activity lifecycle and configuration callbacks. A single lazily
 * created instance keeps the current auth activity, its bound views and the login/loading flags,
 * so each lifecycle callback first re-caches the activity and onActivityDestroyed drops the view
 * references again. init must run first: it creates the ContextHelper behind every resource lookup
 * and registers the callbacks. On each resume, fillLoginInfo reads the operator type and masked
 * phone number, and setupLayout inflates, binds, positions, styles and shows the page from
 * AuthManager's AuthConfig. A login click checks the privacy box, starts the loading animation and
 * dispatches to a login trigger chosen by the activity's class. The back key or the return button
 * cancels through AuthManager and finishes the page.
 */
package org.ox.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingFormatArgumentException;

import org.ox.sdk.login.auth.operator.LoginFlagHolder;
import org.ox.sdk.login.auth.operator.OneKeyLoginHandler;
import org.ox.base.AuthConfig;
import org.ox.base.AuthListener;
import org.ox.sdk.log.Logger2;
import org.ox.sdk.anim.LoadingAnimator;
import org.ox.sdk.util.ContextHelper;
import org.ox.sdk.util.DensityUtil;
import org.ox.sdk.util.ReflectUtil;
import org.ox.sdk.util.StatusBarUtil2;

/**
 * The type Auth activity initialize. 认证activity生命周期管理工具
 *
 */
public class AuthPageManager implements Application.ActivityLifecycleCallbacks,ComponentCallbacks,
        View.OnClickListener {
    /** The Constant instance. activity实现单列模式,采用懒汉模式 */
    private static AuthPageManager instance;
    /** The activity callbacks. activity的生命周期回调 */
    private Application.ActivityLifecycleCallbacks activityCallbacks = null;
    /** The component callbacks. activity configuration变化时触发回调 */
    private ComponentCallbacks componentCallbacks = null;
    /** The listener. oauth认证回调监听 */
    private AuthListener listener = null;
    /** The task id. 从intent中取得的任务id */
    private String taskId;
    /** The context helper. 动态获取R文件内容的工具类 */
    private ContextHelper contextHelper = null;
    /** The context. 缓存的context */
    private Context context;
    /** The activity. 缓存的activity */
    private Activity activity;
    /** The login in progress. 点击登陆的标记:true:button不可点,转圈圈加载态 ;false: button可点 未加载 */
    private boolean loginInProgress = false;
    /** The loading animator. 加载动画的处理工具类 */
    private LoadingAnimator loadingAnimator;
    /** The loading stopped. loading动画暂停标记 true:暂停 false:未暂停 */
    private boolean loadingStopped = false;
    /** The privacy check box. 协议勾选框 */
    private CheckBox privacyCheckBox;
    /** The agreement text. 协议文本 */
    private TextView agreementText;
    /** The quick login text. 快速登陆文字 */
    private TextView quickLoginText;
    /** The return button. 关闭按钮 */
    private View returnButton;
    /** The login button layout. 登录按钮布局 */
    private ViewGroup loginButtonLayout;
    /** The operator type. 运行商类型,"1"：中国移动，"2"：中国电信，"3"：中国联通 */
    private String operatorType;
    /** the phone slogan. operator recognized log title. eg: 中国移动,天翼账号提供认证服务 */
    private TextView sloganText;
    /** The logo image. logo图标 */
    private ImageView logoImage;
    /** The phone number text. 手机号展示文字 */
    private TextView phoneNumberText;
    /** The title text. 标题文字 */
    private TextView titleText;
    /** The security phone. 脱敏后的手机号 */
    private String securityPhone;
    /** The dummy button. 模拟点击中国移动登录时使用的按钮 */
    private Button dummyButton;
    /** The loading image. 登陆按钮的默认加载图片 */
    private ImageView loadingImage;
    /** The root view. 当前的 布局root容器view */
    private View rootView;
    /** The title layout. 标题布局 */
    private ViewGroup titleLayout;
    /** The dialog layout. 弹窗dialog布局 */
    private ViewGroup dialogLayout;
    /** The custom view margins. customView的margins值缓存的map */
    private Map<String, MarginConfig> customViewMargins;
    /** The window callback. 监听activity window窗口关闭、返回时的Callback*/
    private WindowCallbackWrapper windowCallback;

    /**
     * Instantiates a new auth page manager.
     */
    private AuthPageManager() {

    }

    /**
     * Gets the single instance of AuthPageManager.
     *
     * @return single instance of AuthPageManager
     */
    public synchronized static AuthPageManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls still get one object;
        // every page and caller shares its fields.
        if (instance == null)
            instance = new AuthPageManager();
        return instance;
    }

    /**
     * Initialize data.单列模式初始化预绑定运营商各项资源
     *
     * @param context the context
     */
    void init(Context context) {
        // The context kept here is later used for resource lookups and toasts; the ContextHelper
        // is built only from the first context passed and reused on later init calls.
        WeakReference<Context> contexWeakReference = new WeakReference<>(context);
        this.context = contexWeakReference.get();
        if (contextHelper == null) {
            contextHelper = new ContextHelper(context);
        }
        // On the first call this instance becomes the callback; later calls unregister it before
        // registering again, so repeated init calls leave exactly one registration on the
        // Application.
        if (activityCallbacks == null) {
            activityCallbacks = this;
        } else {
            //如果之前已经注册,则取消并重新注册防止重复注册
            ((Application) (this.context.getApplicationContext())).unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
        ((Application) (this.context.getApplicationContext())).registerActivityLifecycleCallbacks(activityCallbacks);

        // Same unregister-then-register pattern as above, for configuration and low-memory
        // callbacks; it is what routes rotation into onConfigurationChanged.
        if (componentCallbacks == null) {
            componentCallbacks = this;
        } else {
            //如果之前已经注册,则取消并重新注册防止重复注册
            this.context.getApplicationContext().unregisterComponentCallbacks(componentCallbacks);
        }
        this.context.getApplicationContext().registerComponentCallbacks(componentCallbacks);
        // A default listener is installed only when none exists; setListener may replace it at any
        // time, and every listener call below is guarded against null.
        if (listener == null) {
            listener = new DefaultAuthCallback();
        }
    }

    /**
     * activity window窗口关闭、返回, 站点拦截Callback
     * @return
     */
    private WindowCallbackWrapper getWindowCallback(){
        // One wrapper is created lazily and installed on each auth page's window; it reads the
        // activity field at call time, so it always forwards to the most recently cached page.
        if(windowCallback==null){
            windowCallback = new WindowCallbackWrapper();
        }
        return windowCallback;
    }

    /**
     * Sets login page interaction listener.支持用户自定义实现, 是Activity显示、交互、隐藏等操作的回调，
     * 其中 {@link AuthListener#onLayoutCompleted(Activity, View)} 是用户自定义添加控件的回调，
     * 落地点为 {@link AuthPageManager#setupLayout(Activity) }
     *
     * @param listener the listener
     */
    void setListener(AuthListener listener){
        // Calling this after init replaces the default listener; passing null silences all
        // callbacks, and the default privacy toast then shows on unchecked login clicks.
        this.listener = listener;
    }

    /**
     * Gets the dummy button.
     *
     * @return the dummy button
     */
    private Button getDummyButton() {
        // Built against the current page and cleared on destroy, so each page gets its own button;
        // its fixed id is what the activity's click handler receives in triggerCmccLogin.
        if(dummyButton==null){
            dummyButton = new Button(activity);
            dummyButton.setId(0x4444);
        }
        return dummyButton;
    }

    /**
     * 运营商运行的activity类型
     *
     * @param activity
     * @return
     */
    private boolean isAuthActivity(Activity activity) {
        // Matching compares exact classes, so subclasses of these activities do not count; this
        // runs for every activity in the app on each lifecycle event and on every configuration
        // change.
        return (isChinaTelecomActivity(activity)||
                isCmccActivity(activity)||
                isOxLoginActivity(activity)||
                isUnicomActivity(activity)||
                isOtherSdkActivity(activity)
        );
    }

    /**
     * 中国电信的Activity类型
     *
     * @param activity
     * @return
     */
    private boolean isChinaTelecomActivity(Activity activity) {
        Class<?> clazz;
        try {
            // The class is looked up by name on each call; when the SDK is not in the app,
            // ClassNotFoundException is logged at debug level and the check answers false.
            clazz = Class.forName("cn.com.chinatelecom.account.sdk.ui.AuthActivity");
            if (activity != null && activity.getClass().equals(clazz)) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            Logger2.debug("class not found: " + e.getMessage());
        }

        return false;
    }

    /**
     * 中国移动的Activity类型
     *
     * @param activity
     * @return
     */
    private boolean isCmccActivity(Activity activity) {
        Class<?> clazz;
        try {
            // Same exact-class check as above for a different SDK activity; a null activity also
            // gives false.
            clazz = Class.forName("com.cmic.sso.sdk.activity.LoginAuthActivity");
            if (activity != null && activity.getClass().equals(clazz)) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            Logger2.debug("class not found: " + e.getMessage());
        }

        return false;
    }

    /**
     * 中国联通SDK的Activity类型
     *
     * @param activity
     * @return
     */
    private boolean isUnicomActivity(Activity activity) {
        Class<?> clazz;
        try {
            // The class name is matched as written; an absent class only logs and returns false.
            clazz = Class.forName("com.sdk.q.c.a.b.a");
            if (activity != null && activity.getClass().equals(clazz)) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            Logger2.debug("class not found: " + e.getMessage());
        }

        return false;
    }

    /**
     * 其他的SDK的Activity类型
     *
     * @param activity
     * @return
     */
    private boolean isOtherSdkActivity(Activity activity) {
        Class<?> clazz;
        try {
            // Same lookup pattern; this class is handled by the isOtherSdkActivity branches in
            // fillLoginInfo and onClick.
            clazz = Class.forName("com.sdk.q.c.a.a.a");
            if (activity != null && activity.getClass().equals(clazz)) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            Logger2.debug("class not found: " + e.getMessage());
        }

        return false;
    }

    /**
     * OX授权登陆界面Activity
     *
     * @param activity
     * @return
     */
    private boolean isOxLoginActivity(Activity activity) {
        Class<?> clazz;
        try {
            // Same lookup pattern for the in-house login activity, which fillLoginInfo groups with
            // the isCmccActivity case.
            clazz = Class.forName("org.ox.base.OxLoginActivity");
            if (activity != null && activity.getClass().equals(clazz)) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            Logger2.debug("class not found: " + e.getMessage());
        }

        return false;
    }

    /**
     * 从运营商登陆Activity中获取到相关关键数据
     *
     * @param activity
     */
    private void fillLoginInfo(Activity activity) {
        try {
            // Both extras are read for any auth activity first; the branches below may then
            // overwrite operatorType with a fixed value.
            operatorType = activity.getIntent().getStringExtra("operator_type");
            taskId = activity.getIntent().getStringExtra("taskId");


            // For these two activities a missing operator_type extra defaults to "1", which
            // selects the first slogan and agreement in applyClauseText.
            if (isCmccActivity(activity) || isOxLoginActivity(activity)) {      // 中国移动或OX的登录activity
                if (operatorType == null) {
                    operatorType = "1";
                }
                if (activity.getIntent().getExtras() != null) {
                    // When the intent has no extras at all, securityPhone keeps whatever value the
                    // previous call left in it.
                    securityPhone = activity.getIntent().getExtras().getString("securityphone");
                    if (TextUtils.isEmpty(securityPhone)) {
                        try {
                            // Fallback when the extra is empty: the activity's declared field "n"
                            // is read reflectively; any failure is printed and securityPhone stays
                            // empty.
                            Field phone = activity.getClass().getDeclaredField("n");
                            phone.setAccessible(true);
                            if (phone.get(activity) != null) {
                                String phoneStr = phone.get(activity).toString();
                                if (!TextUtils.isEmpty(phoneStr)) {
                                    securityPhone = phoneStr;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (isChinaTelecomActivity(activity)) {          // 如果是中国电信的
                // Views are found by resource name in the activity's current content; a missing
                // view throws, which the outer catch reports through onLayoutError before
                // operatorType is set.
                TextView tvNumber = activity.findViewById(contextHelper.getId("umcsdk_mobile_number"));
                CheckBox mCheckBox = activity.findViewById(contextHelper.getId("umcsdk_service_checkbox"));
                // Checking the SDK's own box here is separate from the privacy box bound later in
                // bindViews.
                mCheckBox.setChecked(true);
                securityPhone = tvNumber.getText().toString();
                operatorType = "2";
            } else if (isUnicomActivity(activity)) {        // 如果是中国联通的
                operatorType = "3";
                // getMobile is called with no arguments by reflection; a null result, including
                // any failure swallowed by invokeActivityMethod, becomes an empty string.
                Object unicomPhone = invokeActivityMethod(activity, "getMobile");
                if (unicomPhone != null) {
                    securityPhone = String.valueOf(unicomPhone);
                } else {
                    securityPhone = "";
                }
            } else if (isOtherSdkActivity(activity)) {      //  第三方的提供的平台
                // Type "2" here means this activity gets the same slogan and agreement link as the
                // isChinaTelecomActivity branch.
                operatorType = "2";
                Object object = invokeActivityMethod(activity, "getMobile");
                if (object != null) {
                    securityPhone = String.valueOf(object);
                } else {
                    securityPhone = "";
                }
            }
        } catch (Exception e) {
            // Errors are reported rather than thrown, so onActivityResumed still goes on to
            // setupLayout with whatever fields were filled.
            listener.onLayoutError(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 当前页面视图被创建(onCreate)之后被回调
     *
     * @param activity the activity
     * @param bundle   the bundle
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // No layout is built here; building waits for onActivityResumed, when the intent extras
        // and SDK views are read.
        if (isAuthActivity(activity)) {
            try {
                Logger2.debug("AuthLoginActivity", activity + "--->onActivityCreated.");
                WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
                // The new page is cached, then loginInProgress, loadingStopped and any leftover
                // animator are cleared, so a fresh page starts with an enabled login button.
                this.activity = activityWeakReference.get();
                //在创建之时进行各种状态的初始化
                resetLoadingState();

                if (listener != null) {
                    listener.onActivityCreated(this.activity);
                }
            } catch (Throwable e) {
                if (listener != null) {
                    // Throwables are wrapped because onLayoutError takes an Exception; the message
                    // passed is the original one.
                    listener.onLayoutError(e.getMessage(), new Exception(e));
                }
            }
        }
    }

    /**
     * 当前页面视图正要(onStart)被回调
     *
     * @param activity the activity
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (isAuthActivity(activity)) {
            try {
                Logger2.verbose("AuthLoginActivity", activity + "--->onActivityStarted.");

                WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
                this.activity = activityWeakReference.get();

                if (listener != null) {
                    listener.onActivityStarted(this.activity);
                }
                //唤起认证页面时的跳转转场动画
                AuthConfig config = AuthManager.getInstance().getAuthConfig();
                // This runs on every start, not just the first, so the configured enter and exit
                // animations are also requested when the page returns to the foreground.
                if (config.isSetStartActivityTransition()) {
                    activity.overridePendingTransition(config.getStartEnterAnim(), config.getStartExitAnim());
                }
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onLayoutError(e.getMessage(), new Exception(e));
                }
            }
        }
    }

    /**
     * 页面视图正要完全显示 (onResume)时被进行页面组装渲染
     *
     * @param activity the activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (isAuthActivity(activity)) {
            try {
                Logger2.verbose("AuthLoginActivity", activity + "--->onActivityResumed.");
                WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
                // Order matters: fillLoginInfo must run before setupLayout, because bindViews
                // shows securityPhone and applyClauseText reads operatorType; the whole layout is
                // rebuilt on every resume.
                this.activity = activityWeakReference.get();
                //回调前提取运营商有效信息
                fillLoginInfo(activity);
                //页面组装渲染
                setupLayout(this.activity);

                if (listener != null) {
                    listener.onActivityResumed(this.activity);
                }

            } catch (Throwable e) {
                if (listener != null) {
                    listener.onLayoutError(e.getMessage(), new Exception(e));
                }
            }
        }
    }

    /**
     * 页面渲染设置自定义样式及 回调自定义View,并回调 onLayoutCompleted,最后显示出来
     *
     * @param activity the activity
     */
    private void setupLayout(Activity activity) {
        // 在每个Activity创建时，进行window回调
        activity.getWindow().setCallback(getWindowCallback());
        // 代码生成rootView布局（自定义View放到ContentView里）
        try {

            // The window callback above is installed even when the rest of setup fails, so the
            // back key still cancels and finishes the page.
            AuthConfig config = AuthManager.getInstance().getAuthConfig();
            // Mode 0 is full screen and 1 is dialog; any other value keeps the full-screen layout
            // chosen on the next line.
            int windowModel = config.getAuthWindowModel();
            int layoutResID = contextHelper.getLayoutId("umcsdk_login_auth");
            //1-设置当前窗口布局
            if (windowModel == 0) {
                //全屏布局
                layoutResID = contextHelper.getLayoutId("umcsdk_login_auth");
            } else if (windowModel == 1) {
                //弹窗布局
                layoutResID = contextHelper.getLayoutId("umcsdk_login_auth_dialog");
                // 自定义布局
                if (config.getLoginDialogLayoutResId() != 0) {
                    // A non-zero dialog layout id from the config overrides the built-in dialog
                    // layout; it must still contain the resource ids bindViews looks up.
                    layoutResID = config.getLoginDialogLayoutResId();
                }
            }
            //2-设置整个布局的设置
            rootView = LayoutInflater.from(activity).inflate(layoutResID, null, false);
            // 占满屏幕布局
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Match-parent params make the inflated root fill the window; applyCustomViews later
            // casts this root to RelativeLayout.
            rootView.setLayoutParams(layoutParam);

            // Replacing the content discards the SDK activity's own views, so any state read from
            // them must already be captured by fillLoginInfo.
            activity.setContentView(rootView);

            //3-绑定各个view
            bindViews(rootView);

            //4-添加自定义控件
            applyCustomViews(activity,windowModel,config);

            //5-应用当前视图,添加各种样式
            applyStyle(config);

            //6-OX 提供的回调接口触发
            if (listener != null) {
                try {
                    // The listener runs after styling, so its changes to rootView override the
                    // config, but showViews runs afterwards and forces the four core views visible
                    // again.
                    listener.onLayoutCompleted(activity, rootView);
                } catch (Exception e) {
                    // A listener failure is reported, and showViews still runs, so the page stays
                    // usable.
                    listener.onLayoutError("user load View Exception", e);
                }
            }

            //7-所有通用控件的显示设置及动作回调的初始化设置
            showViews();
        } catch (Throwable e) {
            if (listener != null) {
                // Any other failure skips the remaining steps, including showViews, so click
                // listeners may be missing on that layout.
                listener.onLayoutError("user load View Exception", new Exception(e.getMessage(), e));
            }
        }
        Logger2.debug("AuthLoginActivity", activity + "--->onLayoutCompleted.");
    }

    /**
     * Portrait width and height of the display in pixels, filled once by applyCustomViews and used
     * to center custom views inside the dialog.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * 根据窗口类型添加customView
     * @param activity
     * @param windowModel
     * @param config
     */
    private void applyCustomViews(Activity activity,int windowModel,AuthConfig config) {
        int currentorientation;

        // Cached only while still 0, so later layouts, including after rotation, reuse the first
        // values. They are stored as portrait values and are not cleared when an activity is
        // destroyed.
        boolean firstLandscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // Example: a first layout in landscape on a 2340x1080 display stores width 1080 and height
        // 2340, the same values a portrait first layout would store.
        if(screenWidth==0){
            screenWidth = firstLandscape ? activity.getResources().getDisplayMetrics().heightPixels
                    : activity.getResources().getDisplayMetrics().widthPixels;
        }
        if(screenHeight==0){
            screenHeight = firstLandscape ? activity.getResources().getDisplayMetrics().widthPixels
                    : activity.getResources().getDisplayMetrics().heightPixels;
        }

        // This reads this.activity, which setupLayout's callers have just set to the same page as
        // the parameter.
        Configuration mConfiguration = this.activity.getResources().getConfiguration();
        currentorientation = mConfiguration.orientation;
        // Margins are reset to their first recorded values before positioning, so the dialog
        // offsets added below do not pile up across repeated layouts.
        Map<String, View> customView = config.getCustomView();
        //记录当前customView的各个margin
        applyCustomViewMargins(customView);

        //竖屏
        if (currentorientation == Configuration.ORIENTATION_PORTRAIT){
            //全屏
            if (windowModel == 0) {
                // In full-screen portrait each view is added with its own params and margins,
                // relative to the RelativeLayout root.
                if(customView!=null&&!customView.isEmpty()){
                    Iterator<View> iterator = customView.values().iterator();
                    while (iterator.hasNext()) {
                        View view = iterator.next();
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeAllViews();
                        }
                        ((RelativeLayout)rootView).addView(view);
                    }
                }
                //弹窗
            } else {
                // Dialog views are added in a runnable posted to dialogLayout, so its height and
                // width are measured before the offsets are computed.
                if(customView!=null&&!customView.isEmpty()){
                    Iterator<Map.Entry<String, View>> iterator = customView.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, View> item = iterator.next();
                        View value = item.getValue();
                        if(value.getParent()!=null){
                            ((ViewGroup)item.getValue().getParent()).removeAllViews();
                        }
                        //得到弹窗布局的长宽之后再把控件位置换算到居中的弹窗内
                        dialogLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: screenHeight 2340 and dialog height 1200 add 570 to
                                // topMargin; screenWidth 1080 and dialog width 900 add 90 to
                                // leftMargin, so margins become relative to the centered dialog.
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)value.getLayoutParams();
                                lp.topMargin = (screenHeight - dialogLayout.getHeight()) / 2+lp.topMargin;
                                lp.leftMargin = (screenWidth - dialogLayout.getWidth()) / 2+lp.leftMargin;
                                ((RelativeLayout)rootView).addView(value, lp);
                            }
                        });
                    }
                }
            }
        }else{
            //全屏
            if (windowModel == 0) {
                // In full-screen landscape, views are added only while layoutPhase is 0.
                if(layoutPhase==0){
                    if(customView!=null&&!customView.isEmpty()){
                        Iterator<View> iterator = customView.values().iterator();
                        while (iterator.hasNext()) {
                            View view = iterator.next();
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeAllViews();
                            }
                            ((RelativeLayout)rootView).addView(view);
                        }
                    }
                }
                //弹窗
            } else {
                // Landscape dialog: the cached portrait values are swapped, because the portrait
                // width is now the screen's height.
                if(customView!=null&&!customView.isEmpty()){
                    Iterator<View> iterator = customView.values().iterator();
                    while (iterator.hasNext()) {
                        View view = iterator.next();
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeAllViews();
                        }
                        //横屏时宽高互换后再换算控件位置
                        dialogLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
                                // Example: with screenWidth 1080 and a dialog 800 high, topMargin
                                // gains 140; with screenHeight 2340 and a dialog 1400 wide,
                                // leftMargin gains 470.
                                lp.topMargin = (screenWidth - dialogLayout.getHeight()) / 2+lp.topMargin;
                                lp.leftMargin = (screenHeight - dialogLayout.getWidth()) / 2+lp.leftMargin;
                                ((RelativeLayout)rootView).addView(view, lp);
                            }
                        });
                    }
                }
            }
        }
    }
    /**
     * customView的margins值缓存map
     * @param customView
     */
    private void applyCustomViewMargins(Map<String, View> customView) {
        // The first call with a non-empty map snapshots each view's four margins under its key;
        // every later call writes that snapshot back instead. The snapshot is never refreshed, so
        // keys added to the config afterwards are not restored.
        if(customViewMargins==null){
            //map的key就是标志 values里面是控件的属性
            if(customView != null && !customView.isEmpty()){
                // Each view must carry RelativeLayout.LayoutParams, because the cast below assumes
                // it.
                customViewMargins = new HashMap<String, MarginConfig>();
                Iterator<Map.Entry<String, View>> iterator = customView.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, View> item = iterator.next();
                    View value = item.getValue();
                    MarginConfig marginConfig = new MarginConfig();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)value.getLayoutParams();
                    marginConfig.setLeftMargin(lp.leftMargin);
                    marginConfig.setTopMargin(lp.topMargin);
                    marginConfig.setRightMargin(lp.rightMargin);
                    marginConfig.setBottomMargin(lp.bottomMargin);
                    customViewMargins.put(item.getKey(), marginConfig);
                }
            }
        }else{
            if(customView != null && !customView.isEmpty()){
                Iterator<Map.Entry<String, MarginConfig>> iterator = customViewMargins.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, MarginConfig> item = iterator.next();
                    // Views are looked up by the keys from the first snapshot, so the current
                    // config map must still hold a view for each of those keys.
                    View view = customView.get(item.getKey());
                    MarginConfig marginConfig = item.getValue();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
                    lp.topMargin = marginConfig.topMargin;
                    lp.bottomMargin = marginConfig.bottomMargin;
                    lp.leftMargin = marginConfig.leftMargin;
                    lp.rightMargin = marginConfig.rightMargin;
                    // setLayoutParams is applied again so the restored margins take effect before
                    // the offsets are added.
                    view.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * 为0时横屏全屏模式下添加自定义控件
     */
    private int layoutPhase = 0;

    /**
     * 控件绑定,各页面的所有View及id
     *
     * @param view the view
     */
    private void bindViews(View view) {
        //标题返回按钮
        returnButton = view.findViewById(contextHelper.getId("umcsdk_btn_title_return"));
        //logo图片
        logoImage = view.findViewById(contextHelper.getId("umcsdk_logo_img"));
        //手机号
        phoneNumberText = view.findViewById(contextHelper.getId("umcsdk_mobile_number"));
        //下方slogan
        sloganText = view.findViewById(contextHelper.getId("umcsdk_slogan_tv"));
        //确认登录按钮
        loginButtonLayout = view.findViewById(contextHelper.getId("umcsdk_login_btn_lay"));
        //快速登陆文字
        quickLoginText = view.findViewById(contextHelper.getId("umcsdk_quick_login_text"));
        //loading
        loadingImage = view.findViewById(contextHelper.getId("umcsdk_btn_loading_animation"));
        //选择checkbox
        privacyCheckBox = view.findViewById(contextHelper.getId("umcsdk_service_checkbox"));

        // The dialog and title layouts may be absent from a given layout; applyStyle and
        // applyStatusBarStyle check these fields for null before using them.
        agreementText = view.findViewById(contextHelper.getId("umcsdk_login_agreement"));
        titleText = view.findViewById(contextHelper.getId("umcsdk_text_title_name"));
        titleLayout = view.findViewById(contextHelper.getId("umcsdk_login_title_lay"));
        dialogLayout = view.findViewById(contextHelper.getId("umcsdk_login_dialog_layout"));

        // A null number shows fixed placeholder text, while an empty string shows as blank.
        phoneNumberText.setText(securityPhone == null ? "本机号码" : securityPhone);
        //回调前先开启loading，避免其他跳转造成没有loading
        resumeLoginLoading();
    }

    /**
     * 显示产品的默认UI样式
     */
    private void showViews() {
        // Forcing these views visible after the listener callback means user code cannot hide them
        // in onLayoutCompleted.
        phoneNumberText.setVisibility(View.VISIBLE);
        sloganText.setVisibility(View.VISIBLE);
        loginButtonLayout.setVisibility(View.VISIBLE);
        agreementText.setVisibility(View.VISIBLE);
        sloganText.setEnabled(false);
        // Each toggle saves the state into the shared config, which applyStyle uses to restore the
        // box on the next layout, and reports event 2 with 1 for checked or 0 for unchecked.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AuthManager.getInstance().getAuthConfig().setPrivacyState(b);
                if (listener != null) {
                    listener.oxActionUsersInteract(2
                            , b ? 1 : 0,
                            "");
                }
            }
        });
        if (returnButton != null) {
            // Both views route clicks to onClick, which tells them apart by resource id.
            returnButton.setOnClickListener(this);
        }
        if (loginButtonLayout != null) {
            loginButtonLayout.setOnClickListener(this);
            // While a login is in progress the rebuilt button stays disabled, so a rotation or
            // resume cannot start a second login.
            loginButtonLayout.setEnabled(!loginInProgress);
        }
        //中国电信SDK在运营商标题前增加一个logo
        final int logoResId = contextHelper.getDrawableId("ct_account_brand_logo");
        if (logoResId != 0 && isChinaTelecomActivity(activity)) {
            Drawable logo = context.getResources().getDrawable(logoResId);
            // Compound drawables need explicit bounds; using the intrinsic minimum size draws the
            // logo unscaled.
            logo.setBounds(0, 0, logo.getMinimumWidth(), logo.getMinimumHeight());
            sloganText.setCompoundDrawables(logo, null, null,
                    null);
        }
    }

    /**
     * 样式设置
     *
     * @param config the config
     */
    private void applyStyle(AuthConfig config) {
        //1-单独的按钮Text文字显示效果及动作处理
        applyClauseText(config);
        //2-当前状态
        int windowModel = config.getAuthWindowModel();

        // Status bar handling runs before backgrounds, so the title padding it sets is in place
        // whatever the window mode.
        applyStatusBarStyle(windowModel,config);

        // Full-screen backgrounds depend on the current orientation; in dialog mode the window is
        // made transparent below instead.
        if (windowModel == 0) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                applyAuthBackground(config);
            } else {
                // Landscape order: a resource id wins over a drawable, and with neither the
                // portrait background logic is used.
                int bgLandRes = config.getAuthBgLandResId();
                Drawable bgLandDrawable = config.getAuthBgLandResDrawable();
                if (bgLandRes != 0) {
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                    activity.getWindow().setBackgroundDrawableResource(bgLandRes);
                } else if (bgLandDrawable != null) {
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                    activity.getWindow().setBackgroundDrawable(bgLandDrawable);
                } else {
                    applyAuthBackground(config);
                }
            }
        }
        // In dialog mode the window and root are transparent, so the content behind the activity
        // shows around the dialog.
        if (windowModel == 1) {
            activity.getWindow().setBackgroundDrawable(
                    new ColorDrawable(
                            Color.TRANSPARENT
                    )
            );
            this.rootView.setBackgroundColor(
                    Color.TRANSPARENT
            );
            int dialogWindowBgRes = config.getDialogWindowBgResId();
            Drawable dialogWindowBgDrawable = config.getDialogWindowBgResDrawable();
            // When both a resource and a drawable are set, the drawable is applied second and
            // wins; the same order holds for the return image, logo, login button and check box
            // below.
            if (dialogWindowBgRes != 0) {
                if (dialogLayout != null) {
                    dialogLayout.setBackgroundResource(dialogWindowBgRes);
                }
            }
            if (dialogWindowBgDrawable != null) {
                if (dialogLayout != null) {
                    dialogLayout.setBackground(dialogWindowBgDrawable);
                }
            }
        }
        //3-标题栏
        if (titleLayout != null && config.isSetNavColor()) {
            // The nav color applies only when the config marks it as set, so a color value of 0
            // can still be chosen on purpose.
            titleLayout.setBackgroundColor(config.getNavColor());
        }

        if (titleText != null && config.getNavText() != null) {
            titleText.setText(config.getNavText());
        }
        if (config.isSetNavTextColor() && titleText != null) {
            titleText.setTextColor(config.getNavTextColor());
        }

        if (returnButton != null) {
            int returnimgRId = config.getNavReturnImgResId();
            Drawable returnimgDrawable = config.getNavReturnImgResDrawable();

            if (returnimgRId != 0) {
                // An ImageView gets the image as its content; any other view type gets it as its
                // background.
                if (returnButton instanceof ImageView) {
                    ((ImageView) returnButton).setImageResource(returnimgRId);
                } else {
                    returnButton.setBackgroundResource(returnimgRId);
                }
            }
            if (returnimgDrawable != null) {
                if (returnButton instanceof ImageView) {
                    ((ImageView) returnButton).setImageDrawable(returnimgDrawable);
                } else {
                    returnButton.setBackground(returnimgDrawable);
                }
            }
        }
        //4-logo
        if (logoImage != null) {
            int logoResId = config.getLogoImgResId();
            Drawable logoDrawable = config.getLogoImgResDrawable();
            if (logoResId != 0) {
                logoImage.setImageResource(logoResId);
            }
            if (logoDrawable != null) {
                logoImage.setImageDrawable(logoDrawable);
            }
            ViewGroup.LayoutParams layoutParams = logoImage.getLayoutParams();
            // Only positive sizes override the layout's values; 0 or negative keeps the inflated
            // width or height.
            if (config.getLogoWidth() > 0) {
                layoutParams.width = config.getLogoWidth();
            }
            if (config.getLogoHeight() > 0) {
                layoutParams.height = config.getLogoHeight();
            }
            logoImage.setLayoutParams(layoutParams);
            // Visibility is set both ways, so a logo hidden by one config shows again when a later
            // layout's config allows it.
            if (config.isLogoHidden()) {
                logoImage.setVisibility(View.GONE);
            } else {
                logoImage.setVisibility(View.VISIBLE);
            }
        }

        //5-手机号码
        if (phoneNumberText != null) {
            if (config.isSetNumberColor()) {
                phoneNumberText.setTextColor(config.getNumberColor());
            }
            // setTextSize(float) uses sp units; values of 5 or less are ignored and the layout's
            // size stays.
            if (config.getNumberSize()>5) {
                phoneNumberText.setTextSize(config.getNumberSize());
            }
        }
        //6-登陆文字
        if (quickLoginText != null) {
            if (config.getLoginBtnText() != null) {
                quickLoginText.setText(config.getLoginBtnText());
            }
            if (config.isSetLoginBtnTextColor()) {
                quickLoginText.setTextColor(config.getLoginBtnTextColor());
            }
            // Same threshold rule as the number size: more than 5 sp is needed to override.
            if (config.getLoginBtnTextSize()>5) {
                quickLoginText.setTextSize(config.getLoginBtnTextSize());
            }
        }
        //7-点击登陆按钮
        if (loginButtonLayout != null) {
            int loginBtnRes = config.getLoginBtnBackgroundResId();
            Drawable loginBtnDrawable = config.getLoginBtnBackgroundResDrawable();
            // A resource id or a drawable replaces the button background; with neither, the
            // layout's background stays.
            if (loginBtnRes != 0) {
                loginButtonLayout.setBackgroundResource(loginBtnRes);
            }
            if (loginBtnDrawable != null) {
                loginButtonLayout.setBackground(loginBtnDrawable);
            }
        }
        //8-点击checkbox
        if (privacyCheckBox != null) {
            // A hidden box is forced checked, so onClick's privacy check always passes and the
            // login is not blocked.
            if (config.isPrivacyCheckBoxHidden()) {
                privacyCheckBox.setChecked(true);
            } else {
                int checkBoxRes = config.getCheckBoxButtonResId();
                Drawable checkBoxDrawable = config.getCheckBoxButtonResDrawable();
                if (checkBoxRes != 0) {
                    privacyCheckBox.setButtonDrawable(checkBoxRes);
                }
                if (checkBoxDrawable != null) {
                    privacyCheckBox.setButtonDrawable(checkBoxDrawable);
                }
                // The visible box is restored from the shared config, which the change listener in
                // showViews keeps current.
                privacyCheckBox.setChecked(config.isPrivacyState());
            }

        }
        //9-登录按钮下方slogan
        if (sloganText != null) {
            final int sloganTextColor = config.getSloganTextColor();
            if (config.isSetSloganTextColor()) {
                sloganText.setTextColor(sloganTextColor);
            }
            // Any positive slogan size is applied, unlike the stricter thresholds used for number
            // and button text.
            if (config.getSloganTextSize() > 0) {
                sloganText.setTextSize(config.getSloganTextSize());
            }
        }
    }

    /**
     * Apply auth background.
     *
     * @param config the config
     */
    private void applyAuthBackground(AuthConfig config) {
        // A resource id wins over a drawable; the root is made transparent so the window
        // background shows through.
        int bgContentRes = config.getAuthBackgroundResId();
        Drawable bgDrawable = config.getAuthBackgroundResDrawable();
        if (bgContentRes != 0) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            activity.getWindow().setBackgroundDrawableResource(bgContentRes);
        } else if (bgDrawable != null) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            activity.getWindow().setBackgroundDrawable(bgDrawable);
        } else {
            // With neither set, a fixed opaque color fills the window while the root keeps the
            // layout's own background.
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0xffefefe5));
        }
    }

    /**
     * Apply status bar style.
     *
     * @param windowModel the window model
     * @param config the config
     */
    private void applyStatusBarStyle(int windowModel,AuthConfig config) {
        // The content is laid out under the status bar in both modes, which is why the full-screen
        // title needs the padding below.
        StatusBarUtil2.layoutUnderStatusBar(activity.getWindow());
        // 设置状态栏颜色
        if (windowModel == 0) {
            StatusBarUtil2.setStatusBarColor(activity.getWindow(), config.getStatusBarColor(), config.isLightColor());
        } else {
            //弹窗模式下状态栏透明
            StatusBarUtil2.setStatusBarColor(activity.getWindow(), Color.TRANSPARENT, false);
            // Dialog mode uses a transparent status bar and a white bar color, then applies the
            // helper's cutout mode.
            StatusBarUtil2.setBarColor(activity.getWindow(), Color.WHITE);
            StatusBarUtil2.setCutoutMode(activity);
        }
        // 全屏模式下标题栏留出状态栏高度
        if (windowModel == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (titleLayout != null) {
                // The padding equals the status bar height and is applied only in full-screen mode
                // on KITKAT and above, pushing the title below the bar.
                titleLayout.setPadding(0, StatusBarUtil2.getStatusBarHeight(titleLayout.getContext()), 0, 0);
            }
        }
    }

    /**
     * 对各个运营商返回过来的协议及跳转解析
     *
     * @param config 授权的设置
     */
    private void applyClauseText(AuthConfig config){
        // The operator type picks the slogan, agreement title and link; any other value, including
        // null, leaves all three empty, so the slogan is cleared.
        String url = "";            //协议跳转url
        String sloganStr = "";      //slogan文本
        String agreementTitle = ""; //协议文本
        if ("1".equals(operatorType)) {
            sloganStr = "中国移动提供认证服务";
            agreementTitle = "中国移动认证服务协议";
            url = "https://wap.cmpassport.com/resources/html/contract.html";
        } else if ("2".equals(operatorType)) {
            sloganStr = "天翼账号提供认证服务";
            agreementTitle = "天翼账号服务与隐私协议";
            url = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true";
        } else if ("3".equals(operatorType)) {
            sloganStr = "中国联通提供认证服务";
            agreementTitle = "中国联通认证服务协议";
            url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        }
        //显示slogan标题
        sloganText.setText(sloganStr);

        // The base color paints plain agreement text, and the clause color is handed to each
        // ClauseSpan for link text.
        int sloganBaseColor = config.getClauseBaseColor(),sloganColor = config.getClauseColor();

        if (config.isOperatorTermsPunctuationMarks()) {
            // When enabled, the agreement title is wrapped in book-title brackets before it
            // becomes link text.
            agreementTitle = "《" + agreementTitle + "》";
        }

        AuthConfig.ClauseLink uniformLink = new AuthConfig.ClauseLink(agreementTitle, url);
        String androidTextTemp = config.getClauseTextFormat();
        AuthConfig.ClauseLink[] userLinks = config.getUserClauseList();

        // Without a '?', this exception leaves applyClauseText; setupLayout's catch reports it and
        // skips the listener callback and showViews.
        if (!androidTextTemp.contains("?")) {
            throw new MissingFormatArgumentException("Missing format specifier ?.must contain '?'");
        }

        // String.replace substitutes every '?', so each one in the template becomes the operator
        // link.
        String parsed = androidTextTemp.replace("?", uniformLink.toString());

        // The user links array must be non-null; each entry's string form becomes one format
        // argument.
        Object[] userHrefs = new Object[userLinks.length];
        for (int i = 0; i < userLinks.length; i++) {
            userHrefs[i] = userLinks[i].toString();
        }

        // Format specifiers consume the user links in order. Example: template "agree ? and %s"
        // with one user link gives the operator link, then the user link; too few arguments
        // throws.
        if (userHrefs.length > 0) {
            //用户协议作为格式化参数填入
            parsed = String.format(parsed, userHrefs);
        }

        float clauseSize = config.getPrivacyTextSize();
        // Sizes of 3 or less are ignored and the layout's text size stays.
        if (clauseSize > 3.0f) {
            agreementText.setTextSize(clauseSize);
        }
        agreementText.setTextColor(sloganBaseColor);
        //设置协议跳转连接
        setClickableClauses(agreementText, parsed, sloganColor);
    }

    /**
     * 其他运营商的协议的处理
     * @param agreementTextView
     * @param htmlText
     * @param highlightColor
     */
    private void setClickableClauses(TextView agreementTextView, String htmlText,int highlightColor) {
        // Html.fromHtml turns anchor markup into URLSpans; only those spans become clickable
        // ClauseSpans here.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence html = Html.fromHtml(htmlText);
        SpannableStringBuilder style = new SpannableStringBuilder(html);

        URLSpan[] urlSpans = style.getSpans(0, html.length(), URLSpan.class);
        // Clearing the copy removes the default URL spans and any other HTML styling, leaving
        // plain text plus the ClauseSpans added below.
        style.clearSpans();
        // Span offsets are read from the original parsed text, because the copy's spans are
        // already gone.
        Spannable spanText = (Spannable) html;
        //协议处理
        for (int i = 0; i < urlSpans.length; i++) {
            final URLSpan urlSpan = urlSpans[i];
            final String url = urlSpan.getURL();
            final int index = i;
            // Each ClauseSpan gets its position in the span array as its index, which ClauseSpan
            // reports as event 3.
            style.setSpan(new ClauseSpan(index, url, highlightColor), spanText.getSpanStart(urlSpan),
                    spanText.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        //设置textview样式
        agreementTextView.setText(style);
        // LinkMovementMethod is what routes taps to ClickableSpan.onClick; without it the clause
        // links would not respond.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 防止协议点击过快导致多次跳转
     */
    private long lastClauseClickTime = 0L;

    /**
     * 弹窗展示运营商协议或平台定义协议
     * @param clauseURL
     */
    private void openClauseUrl(String clauseURL) {
        // Clicks within 1000 ms of the last accepted one are dropped. Example: accepted at 5000,
        // ignored at 5600, accepted at 6100; only accepted clicks update the timestamp.
        URL url = null;
        try {
            //间隔不到1s的点击不处理
            if (System.currentTimeMillis() - lastClauseClickTime < 1000) {
                return;
            }
            lastClauseClickTime = System.currentTimeMillis();
            // The URL constructor only checks the syntax; a malformed string is logged, no dialog
            // opens, and the timestamp is already updated.
            url = new URL(clauseURL);

            //弹窗展示协议
            int styleId = contextHelper.getIdentifier("umcsdk_dialog_style","style");
            // The dialog style is looked up by name; the dialog is shown first and then told to
            // load the page.
            ClauseDialog clauseDialog = new ClauseDialog(activity,styleId);
            clauseDialog.show();
            clauseDialog.loadUrl(url.toString());
            // 打开协议后勾选协议
            if (privacyCheckBox!=null){
                // Checking the box here fires the listener set in showViews, so the config's
                // privacy state becomes true and event 2 is reported.
                privacyCheckBox.setChecked(true);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger2.debug("Clause", "Clause URL Exception," + e.getMessage(), e);
        }
    }

    /**
     * Called when activity is paused
     */
    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing only re-caches the activity and notifies the listener; the layout and loading
        // flags are untouched.
        if (isAuthActivity(activity)) {
            try {
                Logger2.verbose("AuthLoginActivity", activity + "--->onActivityPaused.");
                WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
                this.activity = activityWeakReference.get();

                if (listener != null) {
                    listener.onActivityPaused(this.activity);
                }
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onLayoutError(e.getMessage(), new Exception(e));
                }
            }
        }
    }

    /**
     * Called when activity is stopped
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (isAuthActivity(activity)) {
            Logger2.verbose("AuthLoginActivity", activity + "--->onActivityStopped.");
            try {
                if (listener != null) {
                    // The listener receives the cached page rather than the activity parameter,
                    // which are the same page unless another auth page has been cached since.
                    listener.onActivityStopped(this.activity);
                }
            } catch (Throwable e) {
                listener.onLayoutError(e.getMessage(), new Exception(e));
            }
        }
    }

    /**
     * Called when {@link Activity#onSaveInstanceState(Bundle)}
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * Called when {@link Activity#onDestroy()}
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isAuthActivity(activity)) {
            Logger2.debug("AuthLoginActivity", activity + "--->onActivityDestroyed.");
            try {
                //重置状态
                if (this.activity == activity) {
                    // Loading state is reset only when the destroyed page is the cached one, so a
                    // newer page's in-progress login is not cleared.
                    resetLoadingState();
                }

                if (listener != null) {
                    listener.onActivityDestroyed(this.activity);
                }

                //清空视图并释放各控件引用
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                // The decor view is emptied for every destroyed auth activity, whether or not it
                // is the cached one.
                decorView.removeAllViews();

                // A newer auth page may already be cached; its views and activity are kept.
                if (this.activity != activity) {
                    return;
                }

                // View and activity references are dropped so the singleton does not keep the
                // destroyed page alive. contextHelper, context, customViewMargins, the cached
                // screen size and the window callback are kept for the next page.
                this.rootView = null;
                this.dialogLayout = null;
                this.titleText = null;
                this.phoneNumberText = null;
                this.sloganText = null;
                this.quickLoginText = null;
                this.privacyCheckBox = null;
                this.agreementText = null;

                this.titleLayout = null;
                this.loginButtonLayout = null;
                this.returnButton = null;
                this.logoImage = null;
                this.loadingImage = null;
                this.activity = null;
                this.dummyButton = null;

                // This only asks the runtime to collect garbage; the VM may ignore it.
                System.gc();
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onLayoutError(e.getMessage(), new Exception(e));
                }
            }
        }
    }

    /**
     * click事件,点击除了协议和勾选按钮的控件有效
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // The login button is recognized by its resource id looked up by name, the same id
        // bindViews used.
        if (v.getId() == contextHelper.getId("umcsdk_login_btn_lay")) { //确认登录按钮
            // The listener always gets event 1 with the box state; its return value matters only
            // when the box is unchecked, where true suppresses the default toast.
            int isPrivacyChecked = privacyCheckBox.isChecked() ? 1 : 0;
            boolean interrupt = false;
            if (listener != null) {
                interrupt = listener.oxActionUsersInteract(
                        1
                        , isPrivacyChecked
                        , ""
                );
            }
            // An unchecked box always stops the login here, whatever the listener returned.
            if (isPrivacyChecked == 0) {
                //设置了回调且未拦截时弹出默认提示
                if (listener != null) {
                    if(!interrupt){
                        showCallbackToast();
                    }
                } else {
                    //无回调设置时弹出
                    showCallbackToast();
                }
                //阻止了sdk方法的触发
                return;
            }
            //用户登陆回调
            if (listener != null) {
                listener.onClickLoginListener();
            }
            // Loading starts and the button is disabled before dispatch, so repeated taps cannot
            // start a second login while this one runs.
            startLoginLoading();
            // The masked phone from fillLoginInfo is handed to AuthManager before any login
            // trigger runs.
            AuthManager.getInstance().setSecurityPhone(securityPhone);
            if (isCmccActivity(activity)) {
                triggerCmccLogin();
            } else if (isChinaTelecomActivity(activity)) {
                triggerTelecomLogin();
            } else if (isOxLoginActivity(activity)) {
                // The operator type is read from the intent again here; "1" goes to the phone
                // login handler, and anything else, including null, requests a one-key token with
                // taskId.
                operatorType = activity.getIntent().getStringExtra("operator_type");
                if("1".equals(operatorType)){
                    triggerPhoneLogin();
                } else {
                    requestOneKeyToken();
                }
            } else if (isUnicomActivity(activity)) {
                startUnicomLogin(activity);
            } else if (isOtherSdkActivity(activity)) {
                startOtherLogin(activity);
            }

        } else if (v.getId() == contextHelper.getId("umcsdk_btn_title_return")) { //返回按钮监听
            // Cancel is reported to AuthManager before the page is finished.
            AuthManager.getInstance().cancelLogin();
            finishAuthActivity();
        }
    }

    /**
     * Show callback toast提示
     */
    private void showCallbackToast() {
        // Toast settings come from the shared config; the duration value is passed to makeText
        // unchanged.
        AuthConfig config = AuthManager.getInstance().getAuthConfig();
        String toastStr = config.getCbToastMessage();
        int toastGravity = config.getCbToastGravity();
        int toastDuration = config.getCbToastDuration();
        int toastOffsetX = config.getCbToastOffsetX();
        int toastOffsetY = config.getCbToastOffsetY();

        Toast toast = Toast.makeText(this.context, toastStr, toastDuration);
        // Gravity and offsets apply only for a positive gravity; offsets are given in dp and
        // converted to pixels.
        if (toastGravity > 0) {
            toast.setGravity(toastGravity, DensityUtil.dp2px(this.context, toastOffsetX),
                    DensityUtil.dp2px(this.context, toastOffsetY));
        }
        toast.show();
    }

    /**
     * Reset state.
     */
    private void resetLoadingState() {
        // Clears both flags and drops the animator, so the next login starts from an enabled
        // button with no animation.
        this.loginInProgress = false;
        this.loadingStopped = false;
        if (loadingAnimator != null) {
            this.loadingAnimator.stop();
        }
        loadingAnimator = null;
    }

    /**
     * Start login loading,开始loading动画登陆
     */
    private void startLoginLoading() {
        // loginInProgress stays true even when the listener shows its own loading, so
        // stopLoginLoading later calls onStopLoginLoading.
        loginInProgress = true;
        loginButtonLayout.setEnabled(false);
        if(listener!=null&&listener.onStartLoginLoading(activity)){//用户回调中处理了自己的loading
            return;
        }
        showLoadingAnimation();
    }

    /**
     * Resume login loading, show login loading again. 登录中且动画未停止时重新开启动画
     */
    private void resumeLoginLoading(){
        // bindViews calls this on every rebuilt layout; while a login runs and loading has not
        // been stopped, the animation is restarted on the new loading view.
        if(loginInProgress&&!loadingStopped){
            if(listener!=null&&listener.onStartLoginLoading(activity)){//用户回调中处理了自己的loading
                return;
            }
            showLoadingAnimation();
        }
    }

    /**
     * Show loading animation.显示加载动画
     */
    private void showLoadingAnimation(){
        // A new animator is created on the current loadingImage each time, because each layout
        // rebuild brings a new view.
        loadingAnimator = new LoadingAnimator(this.loadingImage,
                contextHelper.getDrawableId("umcsdk_load_dot_white"),
                contextHelper.getAnimId("umcsdk_anim_loading"));
        loadingAnimator.start();
    }

    /**
     * Stop login loading.停止loading动画
     */
    void stopLoginLoading() {
        // Runs at most once per login: loadingStopped blocks later calls and resumeLoginLoading
        // until resetLoadingState, while loginInProgress stays true and the button stays disabled.
        if (loginInProgress && !loadingStopped) {
            loadingStopped = true;
            if(listener!=null&&listener.onStopLoginLoading()){//用户回调中处理了loading
                return;
            }
            if (loadingAnimator != null) {
                loadingAnimator.stop();
            }
        }
    }

    /**
     * finish openAuthActivity.close and stop loading
     */
    void finishAuthActivity() {
        // This does nothing when no auth page is cached; runOnUiThread runs the body at once when
        // already on the UI thread, otherwise it posts it.
        if (activity != null && isAuthActivity(activity)) {
            Runnable finishAuthActiivtyRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        //关闭时关闭loading
                        stopLoginLoading();
                        // The finish transition is requested right after finish(), which is when
                        // Android applies overridePendingTransition.
                        activity.finish();

                        // 关闭Activity时的转场动画
                        AuthConfig config = AuthManager.getInstance().getAuthConfig();
                        if (config.isSetFinishActivityTransition()) {
                            activity.overridePendingTransition(config.getFinishEnterAnim(),
                                    config.getFinishExitAnim());
                        }
                        // The shared login flag is cleared only when the steps above succeed; an
                        // exception is just logged and the flag stays set.
                        LoginFlagHolder.loginFlag.set(false);
                    } catch (Exception e) {
                        Logger2.debug("AuthActivity", "finishAuthActivity", e);
                    }
                }
            };
            activity.runOnUiThread(finishAuthActiivtyRunnable);
        }
    }

    /**
     * Called when configuration changed.当前Activity配置发生变化时触发，如：横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This callback is app-wide; it acts only while the cached activity is an auth page, and a
        // null cache counts as not an auth page.
        if (isAuthActivity(activity)) {
            activity.getBaseContext().getResources().updateConfiguration(newConfig,
                    activity.getResources().getDisplayMetrics());
            // The full layout is rebuilt from the stored operatorType and securityPhone;
            // fillLoginInfo is not run again here.
            setupLayout(activity);
        }
    }

    /**
     * Called when low memory low.
     */
    @Override
    public void onLowMemory() {
        // Low memory is only logged; no cached state is released.
        Logger2.warn("AuthLoginActivity", "onLowMemory");
    }



    /************************************************* 各运营商操作处理************************************/
    /**
     * Trigger cmcc login.中国移动登陆
     */
    private void triggerCmccLogin(){
        // The activity must implement View.OnClickListener; its handler gets the dummy button's
        // fixed id.
        View.OnClickListener clickListener = (View.OnClickListener) activity;
        clickListener.onClick(getDummyButton());
    }
    /**
     * 手机登陆
     */
    private void triggerPhoneLogin() {
        // Login for operator type "1" in the in-house page goes to AuthManager's phone login
        // handler.
        AuthManager.getInstance().getPhoneLoginHandler().login();
    }
    /**
     * Trigger telecom login.中国电信登陆
     */
    private void triggerTelecomLogin(){
        try {
            // 模拟点击电信SDK的登录按钮
            View dummyView = new View(activity);
            // The fake view carries the SDK's login button resource id, so the SDK's listener
            // treats the call as a login button click.
            dummyView.setId(contextHelper.getId("umcsdk_login_btn_lay"));
            // The SDK's listener is read from the activity field "t"; a missing or inaccessible
            // field is printed and no click is sent.
            View.OnClickListener clickListener = (View.OnClickListener) ReflectUtil.getFieldValue(activity, "t");
            clickListener.onClick(dummyView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * 一键登陆第二次获得accessToken,获得access_token，accessCode等
     */
    private void requestOneKeyToken() {
        OneKeyLoginHandler oneKeyLoginHandler = AuthManager.getInstance().getOneKeyLoginHandler();
        // The one-key handler is asked for a token with the taskId read from the intent in
        // fillLoginInfo.
        oneKeyLoginHandler.requestToken(taskId,"get_onekey_login_token");
    }

    /**
     * Start unicom login.中国联通登陆
     *
     * @param activity the activity
     */
    private void startUnicomLogin(Activity activity){
        // The SDK's no-argument login method is called reflectively; any failure is swallowed by
        // invokeActivityMethod.
        invokeActivityMethod(activity,"login");
    }

    /**
     * Start other login.其他登陆
     *
     * @param activity the activity
     */
    private void startOtherLogin(Activity activity){
        // Same reflective login call as startUnicomLogin, for the other SDK activity class.
        invokeActivityMethod(activity,"login");
    }

    /**
     * Invoke activity method 反射调用activity中的方法
     *
     * @param activity  the activity
     * @param paramName the param name
     * @return the object
     */
    private Object invokeActivityMethod(Activity activity, String paramName) {
        // Null comes back both on failure and when the method itself returns null, and callers
        // cannot tell these apart.
        Object result = null;
        try {
            result = ReflectUtil.invokeMethod(activity, paramName, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("classNotFound", e.getMessage());
        }
        return result;
    }

    /**
     * 设置协议勾选状态
     *
     */
    public void setPrivacyChecked(boolean privacyChecked){
        // Before a layout exists or after the page is destroyed this does nothing; otherwise the
        // change listener also updates the config and reports event 2.
        if(privacyCheckBox!=null){
            privacyCheckBox.setChecked(privacyChecked);
        }
    }

    /**
     * 默认的登陆认证监听
     */
    private class DefaultAuthCallback extends AuthListener {
        /**
         * Only these two callbacks are overridden, both empty; every other callback keeps
         * AuthListener's own behavior.
         */
        @Override
        public void onLayoutCompleted(Activity activity, View view) {
        }

        @Override
        public void onLayoutError(String message, Exception e) {
        }
    }

    /**
     * 代理activity的window回调, 拦截返回键关闭授权页
     */
    final class WindowCallbackWrapper implements Window.Callback {

        WindowCallbackWrapper(){

        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Only the key-up of back cancels and finishes, so one press triggers it once; the
            // event is still forwarded, so the activity handles back too.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                AuthManager.getInstance().cancelLogin();
                finishAuthActivity();
            }
            // Forwarding targets the activity cached at call time, not the window's own activity.
            return activity.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return activity.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Touch and the other dispatch methods below forward to the cached activity unchanged,
            // so normal input still reaches the page.
            return activity.dispatchTouchEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return activity.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return activity.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return activity.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            // Panel and menu callbacks forward to the cached activity so its menus work while the
            // wrapper is installed.
            return activity.onCreatePanelView(featureId);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return activity.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return activity.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return activity.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return activity.onMenuItemSelected(featureId, item);
        }

        /**
         * activity已释放或参数为空时不转发
         * @param params
         */
        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
            if(activity != null && params != null){
                activity.onWindowAttributesChanged(params);
            }
        }

        /**
         * The empty callbacks here and below are not forwarded, so the activity's own handlers for
         * them are not called while this wrapper is installed.
         */
        @Override
        public void onActionModeStarted(ActionMode mode) {

        }

        @Override
        public void onAttachedToWindow() {

        }

        @Override
        public void onContentChanged() {

        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {

        }

        @Override
        public void onDetachedFromWindow() {

        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            // Panel close is forwarded like the other menu callbacks.
            activity.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onSearchRequested() {
            // Search requests are handed to the cached activity, which decides whether to start
            // search.
            return activity.onSearchRequested();
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            // The lint warning for this newer platform overload is suppressed.
            return activity.onSearchRequested(searchEvent);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            // Action mode start requests are forwarded, so the activity can still supply or refuse
            // an action mode.
            return activity.onWindowStartingActionMode(callback);
        }

        @SuppressLint("NewApi")
        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int actionMode) {
            return activity.onWindowStartingActionMode(callback, actionMode);
        }

    }

    /**
     * Holds one view's four recorded margins; the outer class reads the private fields directly,
     * so only setters are declared.
     */
    private static class MarginConfig implements Serializable {
        private int topMargin;
        private int leftMargin;
        private int rightMargin;
        private int bottomMargin;

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        public void setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
        }

        public void setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
        }

        public void setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
        }
    }

    /**
     * 协议点击区域处理，以及html描述处理
     */
    private class ClauseSpan extends ClickableSpan {

        private int clauseIndex;
        private String clauseUrl;
        private int clauseColor;

        /**
         * idx is the link's position among the parsed URL spans, url its target, and cl the link
         * text color.
         */
        ClauseSpan(int idx, String url, int cl) {
            this.clauseIndex = idx;
            this.clauseUrl = url;
            this.clauseColor = cl;
        }

        @Override
        public void onClick(View widget) {
            //回调返回true时由用户自行处理协议点击
            if (listener != null) {
                // Event 3 passes the link index and URL; a true return means the listener handles
                // the click and the dialog is not opened.
                boolean doSDKCheckBeforeClick = listener.oxActionUsersInteract(
                        3
                        , clauseIndex
                        , clauseUrl
                );

                if (!doSDKCheckBeforeClick) {
                    openClauseUrl(clauseUrl);
                    // Setting the highlight color to 0 removes the tap highlight
                    // LinkMovementMethod leaves on the text once the dialog opens.
                    clearHighlightColor(widget);
                }
            } else {
                openClauseUrl(clauseUrl);
                clearHighlightColor(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base class applies the default link style first; the color, underline and shadow
            // are then overridden so links show only in the clause color.
            super.updateDrawState(ds);
            ds.setColor(clauseColor);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }

        private void clearHighlightColor(View widget) {
            // Only TextView widgets have a highlight color to clear; other widgets are left
            // unchanged.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(0);
            }
        }

    }

}
