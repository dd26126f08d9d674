package com.welrirex.teltavia.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.RequestListener;
import com.teltavia.netlib.service.converter.gson.ConversionException;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.welrirex.teltavia.BaseActivity;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.address.model.CityShopStoreListResponse;
import com.welrirex.teltavia.address.model.StoreListResponse;
import com.welrirex.teltavia.collection.CollectionPointData;
import com.welrirex.teltavia.collection.CollectionRouteData;
import com.welrirex.teltavia.collection.CollectionService;
import com.welrirex.teltavia.collection.ICollectionService;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.offline.OfflineBasket;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.CartStoreIdResponse;
import com.welrirex.teltavia.service.models.IndicatorResult;
import com.welrirex.teltavia.service.models.OfflineAddrInfo;
import com.welrirex.teltavia.service.requests.AddressService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.share.model.ShareResponse;
import com.welrirex.teltavia.system.statusbar.StatusBarHelper;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.StatisticsUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.welrirex.teltavia.util.view.ButtonDialog;
import com.welrirex.teltavia.util.view.ButtonDialogNew;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public abstract class FragmentBase extends FragmentCore {

    /**
     * Static, so every fragment instance shares it. While it is false, onStart, onFragResume,
     * catchCollectionAction and addCollectionPoint skip all route and point collection.
     */
    public static boolean isStartCollectData;
    /**
     * Taken from the runtime class, so each subclass logs under its own simple name without
     * declaring a tag.
     */
    public String TAG = getClass().getSimpleName();
    protected Activity _activity;
    protected Context appContext;
    protected MyPref_ myPref;
    protected View mStatus;
    protected Toolbar mToolbar;
    protected Bundle mSavedInstanceState;
    /**
     * The page handed to the collection service as the origin when a PAGE route record is built.
     * It stays null unless setFragmentFrom is called.
     */
    protected FragmentBase fragmentFrom;
    /**
     * Bound to the main looper, so runnables posted by the InBackground helpers, updateCartIcon,
     * showPoint and hidePoint run on the UI thread. onCreate replaces this instance with one that
     * also forwards messages to handleMyMessage.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * The key under which handler_ is registered with HardWare. onCreate sets it from hashCode(),
     * and onDestroy uses the same value to unregister.
     */
    private int handlerTag;
    private Snackbar mSnackBar;
    /**
     * Built by initRouteDataCollection and consumed by updateRouteCollectData. The two must run in
     * that order, because the update returns early while this is still null.
     */
    private CollectionRouteData collectionRouteData;
    private CollectionPointData collectionPointData;
    /**
     * Set in onResume rather than onViewCreated and cleared in onDestroyView. It therefore reads
     * true only after the current view has been resumed at least once.
     */
    private boolean isViewCreated = false;
    private boolean isVisible = true;//是否对用户可见
    private boolean isOrderPayRequest = false;
    private int loadingCount = 0;//正在加载的个数
    public void setOrderPayRequest(boolean orderPayRequest) {
        isOrderPayRequest = orderPayRequest;
    }

    /**
     * Stops the same page from being collected twice in one visible period. It is set when a PAGE
     * record is sent and cleared by onStop and onFragStop.
     */
    private boolean isCollectInit;

    /**
     * Builds the preference wrapper and caches the application context. initHandler, run from
     * onCreate, passes appContext to HardWare, so it relies on attach happening before create.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myPref = new MyPref_(activity);
        appContext = activity.getApplicationContext();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning the options menu on makes onCreateOptionsMenu fire, and that is one of the
        // places the toolbar is rebuilt for visible fragments.
        setHasOptionsMenu(true);
        mSavedInstanceState = savedInstanceState;
        handlerTag = hashCode();
        initHandler();
        // Only a fragment that has no parent and was created fresh, with no saved state, registers
        // with MainActivity here. A restored fragment is not added again, while onDestroy removes
        // any top-level one.
        if (getParentFragment() == null && savedInstanceState == null) {
            MainActivity activity = getMainActivity();
            if (activity != null){
                activity.addFragment(this);
            }
        }

        LogUtil.logi(getClass().getSimpleName() + " :: onCreate getParentFragment = " + getParentFragment());
    }

    private void initHandler() {
        // Exceptions thrown by subclass message handling are caught and printed, so one failing
        // message does not propagate out of the main looper's dispatch.
        handler_ = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    handleMyMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Subscribing to HardWare messages is opt-in through registerHandler, which defaults to
        // false. onDestroy unregisters by the same tag whether or not registration happened.
        if (registerHandler()) {
            HardWare.getInstance(appContext).registerHandler(handler_, handlerTag);
        }
    }


    /**
     * Only a top-level fragment with an activity gets wrapped, in a vertical LinearLayout holding
     * an optional status-bar spacer, then the shared toolbar layout, then the content filling the
     * rest. Child fragments get the bare inflated view, which leaves mStatus and mToolbar null, so
     * startInitActionBar stops at its null-toolbar check.
     */
    protected View wrapNav(LayoutInflater inflater, @LayoutRes int resource, ViewGroup root, boolean attachToRoot) {
        LinearLayout wrap = new LinearLayout(inflater.getContext());
        wrap.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wrap.setOrientation(LinearLayout.VERTICAL);
        View view = inflater.inflate(resource, root, attachToRoot);
        if (getParentFragment() == null && getActivity() != null) {
            if (isShowStatusBar()) {
                mStatus = new View(getActivity());
                // Gives the spacer exactly the status-bar height that HardWare reports for this
                // activity.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HardWare.getStatusBarHeight(getActivity()));
                mStatus.setLayoutParams(params);
                wrap.addView(mStatus);
            }
            // Runs even when no spacer was added, because it also sets the status-bar text color
            // through StatusBarHelper.
            refreshStatusBar();
            if (isShowActionBar()) {
                // Inflating with a non-null root and no attach flag attaches the toolbar layout to
                // wrap and returns wrap itself. The lookup therefore searches all of wrap for the
                // toolbar id.
                View action = inflater.inflate(R.layout.toolbar, wrap);
                mToolbar = action.findViewById(R.id.toolbar);
            }
            wrap.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return wrap;
        } else {
            return view;
        }
    }

    /**
     * Both bars are suppressed whenever getDialog() returns non-null. Subclasses can override
     * either method on its own.
     */
    protected boolean isShowStatusBar() {
        return getDialog() == null;
    }

    protected boolean isShowActionBar() {
        return getDialog() == null;
    }

    public boolean needOnBack() {
        return true;
    }

    @ColorInt
    protected int getStatusColor() {
        // -1 marks "no color set" and falls back to the white resource. -1 is also the ARGB int of
        // opaque white, so passing that exact color to setStatusBarBackgroundColor behaves the
        // same as leaving it unset.
        if (STATUS_BAR_BACKBROUND_COLOR == -1) {
            return getResources().getColor(R.color.white);
        }
        return STATUS_BAR_BACKBROUND_COLOR;
    }

    @ColorInt
    private int STATUS_BAR_BACKBROUND_COLOR = -1;

    /**
     * Takes effect immediately through refreshStatusBar, which updates both the spacer and the
     * status-bar text color.
     */
    public void setStatusBarBackgroundColor(@ColorInt int STATUS_BAR_BACKBROUND_COLOR) {
        this.STATUS_BAR_BACKBROUND_COLOR = STATUS_BAR_BACKBROUND_COLOR;
        refreshStatusBar();
    }

    private void refreshStatusBar() {
        // mStatus is null for child fragments, for dialogs, when isShowStatusBar is false, and
        // before wrapNav runs. In those cases only the text color is updated, and getActivity() is
        // passed on even if it is null.
        if (mStatus != null) {
            mStatus.setBackgroundColor(getStatusColor());
        }
        StatusBarHelper.setStatusTxtColor(getActivity(), getStatusColor());
    }

    protected void resetNavBar() {

    }

    protected void setNavBarBackgroundTransparent() {

    }

    public void setFragmentFrom(FragmentBase fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The order on destroy is: dismiss a snackbar still showing, remove a top-level fragment
        // from MainActivity's list, then drop HardWare's reference to handler_ by tag. Without the
        // last step HardWare could still hold a handler tied to a destroyed fragment.
        LogUtil.logi(getClass().getSimpleName() + " :: onDestroy getParentFragment = " + getParentFragment());
        if (mSnackBar != null){
            mSnackBar.dismiss();
        }
        if (getParentFragment() == null) {
            MainActivity activity = getMainActivity();
            if (activity != null){
            activity.removeFragment(this);
        }}
        HardWare.getInstance(appContext).unRegisterHandler(handlerTag);
    }

    protected boolean isShowBack() {
      return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A clickable root consumes touches, so taps on empty parts of this page do not reach
        // views of a fragment stacked underneath it. The toolbar is then built now that the view
        // exists.
        view.setClickable(true);
        startInitActionBar();
    }

    public Handler getHandler_() {
        return handler_;
    }

    /**
     * 可覆写，做一些消息处理
     *
     * @param msg
     */
    protected void handleMyMessage(Message msg) {

    }

    /**
     * 是否向HardWare订阅handler_
     *
     * @return 是否订阅handler_
     */
    protected boolean registerHandler() {
        return false;
    }

    /**
     * Returns true only when v is a SearchView and the touch lies outside its rectangle. Any other
     * view, or null, returns false so the keyboard is left alone. The bounds come from
     * getLocationInWindow and are compared with the event's X and Y using strict inequalities, so
     * a touch exactly on an edge counts as outside.
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof SearchView)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Example: with the view at left 0, top 100, width 300 and height 50, bottom is 150
            // and right is 300. A touch at (150,120) returns false; a touch at (150,200) returns
            // true.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            LogUtil.logd("shaojia", "" + left + " " + top + " " + bottom + " " + right + " " + event.getX() + "  " + event.getY());
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                LogUtil.logd("shaojia", "111");
                // 点击在SearchView范围内，忽略它。
                return false;
            } else {
                LogUtil.logd("shaojia", "222");
                return true;
            }
        }
        LogUtil.logd("shaojia", "333");
        // 不是SearchView则忽略
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.logi(getClass().getSimpleName() + " :: onStart ");
        // Page collection happens at most once per start cycle. isCollectInit is cleared again in
        // onStop and onFragStop.
        if (!isCollectInit) {
            if (isStartCollectData) {
                isCollectInit = true;
                // The class is compared by exact simple name, so only a class with precisely that
                // name gets its page record deferred 200 ms through the window's decor view.
                if (getClass().getSimpleName().equals("HomeNewTabFragment_")) {
                    // If the activity is not usable here, isCollectInit is already true. Nothing
                    // more is sent until onStop or onFragStop clears it.
                    if (!Tool.isEffective(getActivity())) {
                        return;
                    }
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initRouteDataCollection(CollectionService.OpertationType.PAGE);
                            updateRouteCollectData(CollectionService.OpertationType.PAGE);
                        }
                    }, 200);
                } else {
                    initRouteDataCollection(CollectionService.OpertationType.PAGE);
                    updateRouteCollectData(CollectionService.OpertationType.PAGE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Cleared before the super call so the next onStart collects this page again.
        isCollectInit = false;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() == null) {
            // Only top-level fragments update the activity's record of the current page, so a
            // child fragment resuming does not overwrite its parent's name.
            MainActivity.curFragment = getClass().getSimpleName();
        }
        LogUtil.logi(TAG, "onResume :: ");
        // The page timing opened here is closed by onPageEnd in onPause under the same fully
        // qualified class name.
        MobclickAgent.onPageStart(getClass().getName());
        // An empty eventID means the subclass defines no resume event, so nothing is sent.
        if (!"".equals(eventID())) {
            LogUtil.logi("umeng", "send eventID " + eventID());
            StatisticsUtil.onEvent(getActivity(), eventID());
        }
        LogUtil.logi(getClass().getSimpleName() + " :: onResume ");
        isViewCreated = true;
        // The listener is one-shot. It is cleared after firing, so a later resume does not call it
        // again.
        if (mOnViewCreatedListener != null) {
            mOnViewCreatedListener.onViewCreated();
            mOnViewCreatedListener = null;
        }
        // loadingCount is a field and survives view recreation. A request still outstanding when
        // the view was rebuilt shows the new loading view again here.
        if (loadingCount > 0){
            View v = getLoadingView();
            if (v != null){
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化当前fragment
     *
     * @param pageOrAction
     * @param actionName
     * @param jsonObject
     */
    private void initRouteDataCollection(CollectionService.OpertationType pageOrAction, String actionName, Map<String, String> jsonObject) {
        if (!Tool.isEffective(getMainActivity())) {
            return;
        }
        if (getMainActivity().getMyCollectionService() == null) {
            return;
        }
        // PAGE records take their origin from getFragmentFrom, and ACTION records carry the action
        // name and map. A null or any other type leaves collectionRouteData unchanged, so a
        // following update resends the previous record.
        if (pageOrAction != null && pageOrAction.equals(CollectionService.OpertationType.PAGE)) {//页面
            collectionRouteData = getMainActivity().getMyCollectionService().operateRouteParam(this, pageOrAction, getFragmentFrom());
        } else if (pageOrAction != null && pageOrAction.equals(CollectionService.OpertationType.ACTION)) {//事件
            collectionRouteData = getMainActivity().getMyCollectionService().operateRouteParam(this, CollectionService.OpertationType.ACTION, actionName, jsonObject);
        }
    }

    /**
     * 初始化当前fragment
     *
     * @param pageOrAction
     */
    private void initRouteDataCollection(CollectionService.OpertationType pageOrAction) {
        // Shortcut used for PAGE records, where no action name or attribute map applies.
        initRouteDataCollection(pageOrAction, null, null);
    }

    /**
     * 初始化fragment
     *
     * @param currentFragment
     */
    public void initRouteDataCollection(FragmentBase currentFragment, CollectionService.OpertationType pageOrAction) {
        // Builds the record for another fragment, but the origin still comes from this fragment's
        // fragmentFrom.
        if (!Tool.isEffective(getMainActivity())) {
            return;
        }
        if (getMainActivity().getMyCollectionService() == null) {
            return;
        }
        collectionRouteData = getMainActivity().getMyCollectionService().operateRouteParam(currentFragment, pageOrAction, getFragmentFrom());
    }

    /**
     * 开始收集数据
     *
     * @param currentFragment
     */
    public void startCollectionData(FragmentBase currentFragment) {
        // The usability check is on getActivity(), while the service is reached through
        // getMainActivity(). Both delegate the start or stop of collection for the given fragment
        // to the activity's collection service.
        if (!Tool.isEffective(getActivity())) return;
        if (getMainActivity().getMyCollectionService() == null) {
            return;
        }
        getMainActivity().getMyCollectionService().startCollectionData(currentFragment);
    }

    /**
     * 停止收集数据
     *
     * @param currentFragment
     */
    public void stopCollectionData(FragmentBase currentFragment) {
        if (!Tool.isEffective(getActivity())) return;
        if (getMainActivity().getMyCollectionService() == null) {
            return;
        }
        getMainActivity().getMyCollectionService().stopCollectionData(currentFragment);
    }

    /**
     * 更新当前收集的路由数据并检查是否需要发送
     *
     * @param pageOrAction
     */
    public void updateRouteCollectData(CollectionService.OpertationType pageOrAction) {
        if (!Tool.isEffective(getMainActivity())) {
            return;
        }
        if (getMainActivity().getMyCollectionService() == null) {
            return;
        }

        // Nothing is sent until initRouteDataCollection has produced a record.
        if (collectionRouteData == null) {
            return;
        }

        if (getCollectionData() != null){
            // Subclass attributes from getCollectionData are attached only to named non-ACTION
            // records. pageOrAction must not be null once getCollectionData returns a map, since
            // equals is called on it.
            if (Tool.isEffective(collectionRouteData.getName()) && !pageOrAction.equals(CollectionService.OpertationType.ACTION)) {
                collectionRouteData.setAttributes(getCollectionData());
            }
        }
        // Hands the record to the activity's collection service together with the activity.
        getMainActivity().getMyCollectionService().checkNeedSendTime(collectionRouteData, getMainActivity());
    }

    public void catchCollectionAction(String actionName, Map<String, String> jsonObject) {
        if (!isStartCollectData) {
            return;
        }
        Map<String, String> jsonObj = jsonObject;
        // A null map becomes an empty HashMap, so the service always receives a non-null attribute
        // map.
        if (jsonObject == null) {
            jsonObj = new HashMap<>();
        }
        // Builds an ACTION record and passes it straight on. Because the type is ACTION,
        // getCollectionData attributes are not added.
        initRouteDataCollection(CollectionService.OpertationType.ACTION, actionName, jsonObj);
        updateRouteCollectData(CollectionService.OpertationType.ACTION);
    }

    /**
     * 添加数据收集埋点
     */
    public void addCollectionPoint(String point, Map<String, String> jsonObject) {
        if (!isStartCollectData) {
            return;
        }
        Map<String, String> jsonObj = jsonObject;
        if (jsonObj == null) {
            jsonObj = new HashMap<>();
        }
        // Only stores the point record the service returns. Unlike catchCollectionAction, no
        // update or send call follows here.
        MainActivity mainActivity = getMainActivity();
        if (Tool.isEffective(mainActivity)) {
            ICollectionService service = mainActivity.getMyCollectionService();
            if (service != null) {
                collectionPointData = service.operatePointParam(CollectionService.OpertationType.POINT, point, jsonObj);
            }
        }
    }

    /**
     * Hook for subclasses to attach page attributes to PAGE records. The default null skips
     * attribute attachment in updateRouteCollectData.
     */
    public HashMap<String, String> getCollectionData() {
        return null;
    }

    public void addCollectionPoint(String point) {
        addCollectionPoint(point, null);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logi(TAG, "onPause :: ");
        MobclickAgent.onPageEnd(getClass().getName());
        // The keyboard is hidden only while the activity is not finishing, so a closing screen is
        // left alone.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Tool.hideSoftInput(getActivity());
            LogUtil.logi(getClass().getSimpleName() + " :: onPause ");
        }
    }

    @Override
    public void onDestroyView() {
        LogUtil.logi(getClass().getSimpleName() + " :: onDestroyView ");
        super.onDestroyView();
        // Cleared after the super call. isViewCreated() reports false until the next onResume.
        isViewCreated = false;
    }



    /**
     * The single source of the toolbar for every toolbar method here. Subclasses can override it
     * to supply their own.
     */
    protected Toolbar actionBar() {
        return mToolbar;
    }

    protected void refreshActionBar() {
        LogUtil.logi(TAG, "refreshActionBar :: ");
        startInitActionBar();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtil.logi("Carl", TAG + " :: onCreateOptionsMenu :: isRealVisible() = " + isRealVisible() + ", this = " + this);
        // Hidden tabs and hidden fragments skip this. Otherwise every fragment that received the
        // callback would rebuild the shared toolbar.
        if (!isRealVisible()) {
            return;
        }
        startInitActionBar();

        // The menu is cleared after the toolbar is rebuilt, so no inflated option items show.
        // Actions live in the custom view added to the toolbar.
        menu.clear();
    }

    /**
     * Called from onViewCreated, onCreateOptionsMenu and refreshActionBar. It first forces the
     * toolbar visible through setActionBarBackgroundTransparent(false).
     */
    public void startInitActionBar() {
        LogUtil.logi("Carl", TAG + " :: startInitActionBar :: isRealVisible() = " + isRealVisible() + ", this = " + this);
        if (getActivity() == null) {
            return;
        }
        if (isShowActionBar()) {
            setActionBarBackgroundTransparent(false);
            Toolbar actionBar = actionBar();
            if (actionBar == null) {
                return;
            }
            // Existing children are removed before inflating, so repeated calls replace the custom
            // view rather than stacking copies.
            actionBar.removeAllViews();
            // Inflating with a null root means layout parameters declared on the layout's root
            // element are not applied when it is added to the toolbar.
            View customActionbarView = getLayoutInflater().inflate(getActionbarLayoutId(), null);
            actionBar.addView(customActionbarView);
            initActionBarCustomView(customActionbarView);
        }
    }

    protected int getActionbarLayoutId() {
        return R.layout.new_actionbar_back_view;
    }



    /**
     * Expects the layout from getActionbarLayoutId to contain tvTitle, llBack and llBackInvisible.
     * llRight is optional and checked for null.
     */
    protected void initActionBarCustomView(View view) {
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ViewGroup llBack = view.findViewById(R.id.llBack);
        ViewGroup llRight = view.findViewById(R.id.llRight);
        View llBackInvisible = view.findViewById(R.id.llBackInvisible);

        // When a back button is wanted, a subclass listener replaces the default back() call.
        // Otherwise a custom left view is shown with getLeftViewListener as its handler, or the
        // back area and its placeholder are both hidden as INVISIBLE so the title keeps its
        // position.
        if (isShowBack()) {
            if (getLeftViewListener() == null) {
                llBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
            } else {
                llBack.setOnClickListener(getLeftViewListener());
            }
            llBack.setVisibility(View.VISIBLE);
        } else {
            View actionBarLeftView = getActionBarLeftView();
            if (actionBarLeftView != null) {
                llBack.removeAllViews();
                llBack.addView(actionBarLeftView);
                llBack.setVisibility(View.VISIBLE);
                llBack.setOnClickListener(getLeftViewListener());
            } else {
                llBack.setVisibility(View.INVISIBLE);
                llBackInvisible.setVisibility(View.INVISIBLE);
            }
        }
        //标题
        if (tvTitle instanceof MyThickableTextView) {
            ((MyThickableTextView) tvTitle).setThickText(getTitle());
        } else {
            tvTitle.setText(getTitle());
        }

        //扩展区
        if (llRight != null) {
            // The right area is filled by the first of these that applies: a custom view, then a
            // drawable id greater than 0, then a text view. If none applies, the area is GONE.
            View actionBarRightView = getActionBarRightView();
            if (actionBarRightView != null) {
                llRight.addView(actionBarRightView);
                llRight.setVisibility(View.VISIBLE);
                llRight.setOnClickListener(getRightViewListener());
            } else {
                int rightDrawableId = getActionBarRightDrawableId();
                TextView rightTextView = getActionBarRightTextView();
                // A resource id of 0 is the default and means no icon. The ImageView is built with
                // getContext().
                if (rightDrawableId > 0) {
                    ImageView iv = new ImageView(getContext());
                    iv.setImageResource(rightDrawableId);
                    llRight.addView(iv);
                    llRight.setVisibility(View.VISIBLE);
                    llRight.setOnClickListener(getRightViewListener());
                } else if (rightTextView != null) {
                    // A view can have only one parent. A right text view already placed elsewhere
                    // is detached by clearing its LinearLayout or RelativeLayout parent before
                    // being added here.
                    ViewParent parent = rightTextView.getParent();
                    if (parent != null) {
                        if (parent instanceof LinearLayout) {
                            ((LinearLayout) parent).removeAllViews();
                        } else if (parent instanceof RelativeLayout) {
                            ((RelativeLayout) parent).removeAllViews();
                        }
                    }
                    llRight.addView(rightTextView);
                    llRight.setVisibility(View.VISIBLE);
                    // In the text case the click listener is set only when one exists. In the
                    // custom-view and drawable cases it is set unconditionally.
                    if (getRightViewListener() != null) {
                        llRight.setOnClickListener(getRightViewListener());
                    }
                } else {
                    llRight.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Supplies the toolbar title. It is written into a MyThickableTextView with setThickText, or
     * into a plain TextView with setText.
     */
    protected abstract CharSequence getTitle();

    public String getRightText(){ return null;}

    protected int getActionBarRightDrawableId() {
        return 0;
    }

    protected View.OnClickListener getRightViewListener() {
        return null;
    }

    protected View.OnClickListener getLeftViewListener() {
        return null;
    }

    protected View getActionBarRightView() {
        return null;
    }

    /**
     * Returns null when getRightText is not effective, which makes the right area fall through to
     * GONE. A non-empty text produces a new MyThickableTextView on every call.
     */
    protected TextView getActionBarRightTextView() {
        MyThickableTextView rightTextView = null;
        if (Tool.isEffective(getRightText())) {
            rightTextView = new MyThickableTextView(getContext());
            rightTextView.setThickText(getRightText());
            rightTextView.setTextColor(getResources().getColor(getActionBarRightTextViewColorResId()));
            // setTextSize with a plain float uses scaled pixels, so this is 14sp.
            rightTextView.setTextSize(14);
        }
        return rightTextView;
    }


    protected int getActionBarRightTextViewColorResId() {
        return R.color.black13;
    }

    protected View getActionBarLeftView() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item is routed to the activity's back handling and reported as
        // consumed.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public MyPref_ getMyPref() {
        return myPref;
    }

    protected void postCacheReq(RSRequestBase rsRequestBase, final BaseRequestListener requestListener, Object cacheKey) {
        // Each request helper first binds the listener to this fragment through setmFragment, then
        // delegates to NetRequestIf.
        requestListener.setmFragment(this);
        NetRequestIf.postCacheReq(rsRequestBase, requestListener, cacheKey);
    }

    protected void postCacheReq(RSRequestBase rsRequestBase, final BaseRequestListener requestListener) {
        requestListener.setmFragment(this);
        // When no cache key is given, the request's class name is used. Two requests of the same
        // class share one cache entry unless callers pass distinct keys.
        NetRequestIf.postCacheReq(rsRequestBase, requestListener, rsRequestBase.getClass().getName());
    }

    protected void postReqWithCache(RSRequestBase rsRequestBase, final BaseRequestListener requestListener, boolean showLoading, Object cacheKey) {
        requestListener.setmFragment(this);
        NetRequestIf.postReqWithCache(rsRequestBase, requestListener, showLoading, cacheKey);
    }

    protected void postReqWithCache(RSRequestBase rsRequestBase, final BaseRequestListener requestListener, Object cacheKey) {
        requestListener.setmFragment(this);
        // The postReqWithCache variants without a showLoading argument pass true.
        NetRequestIf.postReqWithCache(rsRequestBase, requestListener, true, cacheKey);
    }

    protected void postReqWithCache(RSRequestBase rsRequestBase, final BaseRequestListener requestListener) {
        requestListener.setmFragment(this);
        NetRequestIf.postReqWithCache(rsRequestBase, requestListener, true, rsRequestBase.getClass().getName());
    }

    protected void postReqWithCache(RSRequestBase rsRequestBase, final BaseRequestListener requestListener, boolean showLoading) {
        requestListener.setmFragment(this);
        NetRequestIf.postReqWithCache(rsRequestBase, requestListener, showLoading, rsRequestBase.getClass().getName());
    }

    public void postReq(RSRequestBase rsRequestBase, final BaseRequestListener requestListener) {
        requestListener.setmFragment(this);
        // The two-argument postReq always asks for the loading indicator. Pass showLoading false
        // for silent requests, as getAddrStoreId does.
        NetRequestIf.postReq(this, rsRequestBase, requestListener, true);
    }

    public void postReq(RSRequestBase rsRequestBase, final BaseRequestListener requestListener, boolean showLoading) {
        requestListener.setmFragment(this);
        NetRequestIf.postReq(this, rsRequestBase, requestListener, showLoading);
    }

    protected void postReq(RSRequestBase rsRequestBase, final BaseRequestListener requestListener, boolean showLoading, String requestKey) {
        requestListener.setmFragment(this);
        NetRequestIf.postReq(this, rsRequestBase, requestListener, showLoading, requestKey);
    }


    public void showTipsInBackground(final CharSequence msg) {
        // The tip and dialog helpers below forward to ViewUtil with whatever getActivity() returns
        // at call time, which is null once the fragment is detached.
        ViewUtil.showTipsInBackground(getActivity(), msg);
    }

    public void showTips(final CharSequence msg) {
        ViewUtil.showTips(getActivity(), msg);
    }

    public void showAlertDialog(String msg) {
        ViewUtil.showAlertDialog(getActivity(), msg);
    }

    protected void showAlertDialogInBackground(final String msg) {
        ViewUtil.showAlertDialogInBackground(getActivity(), msg);
    }

    protected void showChatAlertDialog(String title, String msg, final DialogL.ClickListener clickListener) {
        ViewUtil.showChatAlertDialog(getActivity(), title, msg, clickListener);
    }

    public void showPayCancelDialog(final DialogL.ClickListener clickListener) {
        ViewUtil.showPayCancelAlertDialog(getActivity(), clickListener);
    }

    protected void showCancleOrderAlertDialog(String msg, final DialogL.ClickListener clickListener) {
        ViewUtil.showCancleOrderAlertDialog(getActivity(), msg, clickListener);
    }

    protected void showChangeAddrAlertDialog(String msg, final DialogL.ClickListener clickListener) {
        ViewUtil.showChangeAddrAlertDialog(getActivity(), msg, clickListener);
    }

    public void showAlertDialog(final String msg, final DialogL.ClickListener clickListener) {
        ViewUtil.showAlertDialog(getActivity(), msg, clickListener);
    }

    protected void showAlertDialogInBackground(final String msg, final DialogL.ClickListener clickListener) {
        ViewUtil.showAlertDialogInBackground(getActivity(), msg, clickListener);
    }

    protected void showAlertDialog(String msg, String confirmText, String cancelText, final DialogL.ClickListener clickListener, boolean isOrderPayWarning) {
        ViewUtil.showAlertDialog(getActivity(), msg, confirmText, cancelText, clickListener, isOrderPayWarning);
    }

    public AlertDialog showAlertDialog(final String msg, String confirmText, String cancelText, final DialogL.ClickListener clickListener) {
        return ViewUtil.showAlertDialog(getActivity(), msg, confirmText, cancelText, clickListener);
    }

    protected void showAlertDialogInBackground(final String msg, String confirmText, String cancelText, final DialogL.ClickListener clickListener) {
        ViewUtil.showAlertDialogInBackground(getActivity(), msg, confirmText, cancelText, clickListener);
    }

    protected void showAlertDialogItems(int itemsId, final String title, DialogInterface.OnClickListener listener) {
        ViewUtil.showAlertDialogItems(getActivity(), itemsId, title, listener);
    }

    protected void showAlertDialogItemTouchDismiss(int itemsId, final String title, DialogInterface.OnClickListener listener) {
        ViewUtil.showAlertDialogItemTouchDismiss(getActivity(), itemsId, title, listener);
    }

    public void showAlertDialog4Image(String title, int drawable1, int drawable2, ButtonDialog.ButtonOnClickListener listener) {
        // The keyboard is hidden first so it does not cover the bottom button dialog.
        if (this.getActivity() != null) {
            Tool.hideSoftInput(this.getActivity());
        }
        showButtonDialog(title, drawable1, drawable2, listener, null);
    }

    /**
     * 照相
     * 相册
     *
     * @param listener
     */
    public void showAlertDialog4Image(ButtonDialog.ButtonOnClickListener listener) {
        if (this.getActivity() != null) {
            Tool.hideSoftInput(this.getActivity());
        }
        // The camera and album drawables are fixed here; only the click listener varies.
        showButtonDialog(null, R.drawable.photobtn, R.drawable.albumbtn, listener, null);
    }

    /**
     * 照相
     * 相册
     *
     * @param listener
     */
    public void showAlertDialog4Image(ButtonDialog.ButtonOnClickListener listener, DialogInterface.OnCancelListener OnCancelListener) {
        if (this.getActivity() != null) {
            Tool.hideSoftInput(this.getActivity());
        }
        showButtonDialog(null, R.drawable.photobtn, R.drawable.albumbtn, listener, OnCancelListener);
    }

    private void showButtonDialog(String title, int drawable1, int drawable2, ButtonDialog.ButtonOnClickListener listener, DialogInterface.OnCancelListener OnCancelListener) {
        // Returns without showing anything when there is no activity or it is finishing, so no
        // dialog window is opened on a page that is going away.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final ButtonDialog button = new ButtonDialog(getActivity());
        button.setOnClickListener(listener);
        button.initButton(drawable1, drawable2);//(拍照drawableID,从相册选择drawableID)
        button.setScreenSize(HardWare.getScreenWidth(getActivity()), HardWare.getScreenHeight(getActivity()));
        button.disappearButtom();
        // The window animation style must be set before show() to apply to the entrance.
        button.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;//添加动画
        button.show();
        // The cancel listener is attached after show(). A null listener means cancelling does
        // nothing extra.
        button.setOnCancelListener(OnCancelListener);
        // new Handler() binds to the calling thread's looper, so these methods must be called from
        // a thread with a Looper, normally the main one. The 200 ms delay lets the dialog appear
        // before its buttons animate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.prepareAnimation();
                button.startAnimation();
            }
        }, 200);
    }

    /**
     * 在线、微信、电话
     *
     * @param listener
     */
    public void showAlertDialog5Image(ButtonDialogNew.ButtonOnClickListener listener) {
        if (this.getActivity() != null) {
            Tool.hideSoftInput(this.getActivity());
        }
        showButtonDialog(null, R.drawable.onlinebtn, R.drawable.weichatcallservicebtn, R.drawable.callservicebtn, listener);
    }

    public void showAlertDialog5Image(int drawable1, int drawable2, int drawable3, ButtonDialogNew.ButtonOnClickListener listener) {
        if (this.getActivity() != null) {
            Tool.hideSoftInput(this.getActivity());
        }
        showButtonDialog(null, drawable1, drawable2, drawable3, listener);
    }

    /**
     * A three-button variant with no cancel listener. The dialog is built from getMainActivity()
     * rather than getActivity().
     */
    private void showButtonDialog(String title, int drawable1, int drawable2, int drawable3, ButtonDialogNew.ButtonOnClickListener listener) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final ButtonDialogNew button = new ButtonDialogNew(getMainActivity());
        button.setOnClickListener(listener);
        button.initButton(drawable1, drawable2, drawable3);
        button.setScreenSize(HardWare.getScreenWidth(getMainActivity()),
                HardWare.getScreenHeight(getMainActivity()));
        button.disappearButtom();
        button.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;//添加动画
        button.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.prepareAnimation();
                button.startAnimation();
            }
        }, 200);
    }

    public boolean checkLogin() {
        // Login is judged only by a non-empty connectId preference. Before onAttach, myPref is
        // null and the method returns false.
        return myPref != null && !TextUtils.isEmpty(myPref.connectId().get()) ;
    }

    public boolean checkLogin4ShareReward() {
        return  !TextUtils.isEmpty(myPref.connectId().get());
    }

    public boolean checkLoginAndRouteTo() {
        if (checkLogin()) {
            return true;
        } else {
            // When logged out, this opens the login page and returns false at once, so the caller
            // stops. The callback runs after a successful login.
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    //登录成功
                    if(fragment != null && fragment.isResumed()){
                        // back() here presses back on the hosting activity, closing whatever page
                        // is on top. It runs only if the login fragment is still resumed.
                        back();
                    }
                }
            });
            return false;
        }
    }

    public boolean checkLocationPermission() {
        ArrayList<String> permissions = new ArrayList<>();
        // Fine and coarse location are checked separately. Missing permissions are collected only
        // for the log line; the result is true only when both are granted. getActivity() must be
        // non-null.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        LogUtil.logi(TAG, "checkLocationPermission  permissions:" + permissions);
        return permissions.size() == 0;

    }

    public void onFragStart() {
    }

    /**
     * 当tab切换的时候会有onFragStop和onFragResume
     */
    public void onFragStop() {
        // Called on tab switches. Clearing isCollectInit lets the next onFragResume send a fresh
        // PAGE record for this tab.
        LogUtil.logi(TAG, "onFragStop :: ");
        isVisible = false;
        isCollectInit = false;
    }

    public void onFragResume() {
        LogUtil.logi(TAG, "onFragResume :: ");
        // The visibility flag is restored before the activity check, so isRealVisible is correct
        // even if the method returns early.
        isVisible = true;
        if (getActivity() == null) {
            return;
        }
            // The resume is forwarded to every child FragmentBase, so nested tab pages also
            // restore visibility and collect their own page records.
            FragmentManager fm = getChildFragmentManager();
            if (fm != null) {
                List<Fragment> fragments = fm.getFragments();
                LogUtil.logi(TAG, "onFragResume :: fragments:" + fragments);
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof FragmentBase) {
                            ((FragmentBase) fragment).onFragResume();
                        }
                    }
                }
            }

        // The status bar is recolored on each tab resume, because each tab can use a different
        // status color.
        refreshStatusBar();
        if (!isCollectInit) {//防止重复收集
            if (isStartCollectData) {
                isCollectInit = true;
                initRouteDataCollection(CollectionService.OpertationType.PAGE);
                updateRouteCollectData(CollectionService.OpertationType.PAGE);
                LogUtil.logi(getClass().getSimpleName() + " :: onFragResume collect");
            }
        }

    }

    public boolean isViewCreated() {
        return isViewCreated;
    }

    public FragmentBase getFragmentFrom() {
        return fragmentFrom;
    }

    /**
     * 是否有正在加载数据
     */
    public boolean isShowLoading() {
        // Judged by the loading view's current visibility, not by loadingCount. During the 500 ms
        // fade-out this still returns true.
        return getLoadingView() != null && getLoadingView().getVisibility() == View.VISIBLE;
    }

    /**
     * Supplies the overlay that showLoadingView and hideLoadingView toggle. Returning null turns
     * those methods into counter-only operations.
     */
    public abstract View getLoadingView();

    public void setVisible(boolean isVisible) {
        LogUtil.logi(TAG, "setVisible  isVisible:" + isVisible);
        this.isVisible = isVisible;
    }

    public boolean isRealVisible() {
        // Combines this fragment's own tab flag with Fragment.isVisible(), which requires the
        // fragment to be added, not hidden, and its view attached and visible.
        return isVisible && super.isVisible();
    }

    /**
     * A one-shot callback fired on the next onResume and then cleared.
     */
    private OnViewCreatedListener mOnViewCreatedListener;

    public void setOnViewCreatedListener(OnViewCreatedListener onViewCreatedListener) {
        mOnViewCreatedListener = onViewCreatedListener;
    }

    public interface OnViewCreatedListener{
        void onViewCreated();
    }

    public void showLoadingView(){
        // loadingCount counts overlapping requests. Only the call that moves it from 0 to 1 shows
        // the view, and only the hide that moves it from 1 to 0 fades it out. Example: show, show,
        // hide leaves the count at 1 and the overlay up; the next hide brings it to 0 and starts
        // the fade.
        LogUtil.loge("show loading view ");
        if(loadingCount++ == 0){
            final View v = getLoadingView();
            if (v != null) {
                // An empty click listener makes the overlay consume taps, so controls underneath
                // cannot be pressed while loading. It is attached only when the subclass reports a
                // whole layout.
                if (getWholeLayout() != null){
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                v.setVisibility(View.VISIBLE);
            }
        }
    }
    public ViewGroup getWholeLayout() {
        return null;
    }

    public void hideLoadingView(){
        // Postfix decrement: the test uses the value before the decrement, so only the hide that
        // brings the count to 0 animates.
        if(loadingCount-- == 1){
            final View v = getLoadingView();
            // A view already GONE is not animated again. The alpha fade runs 500 ms, and the view
            // becomes GONE only when the animation ends.
            if (v != null && v.getVisibility() != View.GONE) {
                Animation alpha = new AlphaAnimation(1,0);
                alpha.setDuration(500);
                alpha.setInterpolator(new DecelerateInterpolator());
                alpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        v.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                v.startAnimation(alpha);
            }
        }
        // Extra hides would drive the counter negative. Clamping to 0 keeps the next show working
        // as a first show.
        if(loadingCount < 0){
            loadingCount = 0;
        }
    }

    protected void showLoadingViewInBackground(){
        LogUtil.loge("show loading view ");
        // Posting to the main-looper handler lets these two be called from any thread. The counter
        // is then only touched on the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                showLoadingView();
            }
        });
    }

    protected void hideLoadingViewInBackground(){
        handler_.post(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
            }
        });
    }

    protected void updateCartIcon(final int quantity) {
        // Runs on the main thread through handler_, so it can be called from request callbacks on
        // other threads. It is skipped if MainActivity is gone or finishing.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (getMainActivity() == null || getMainActivity().isFinishing()) {
                    return;
                }
                if (quantity > 0) {
                    TabHost tabHost = getMainActivity().getCurTabHost();
                    if (tabHost != null) {
                        TabWidget tabWidget = tabHost.getTabWidget();
                        if (tabWidget != null) {
                            // The basket badge is looked up on the tab at index 3 of the current
                            // TabHost's widget. A positive quantity such as 12 shows the text
                            // "12".
                            View basketTabView = tabWidget.getChildAt(3);
                            if (basketTabView != null) {
                                TextView cartNumBadge = basketTabView.findViewById(R.id.tvBadge);
                                if (cartNumBadge != null) {
                                    cartNumBadge.setText(String.valueOf(quantity));
                                    cartNumBadge.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } else {
                    // A quantity of zero or less hides the badge as INVISIBLE, which keeps its
                    // layout space. The red dots below use GONE instead.
                    TabHost tabHost = getMainActivity().getCurTabHost();
                    if (tabHost != null) {
                        TabWidget tabWidget = tabHost.getTabWidget();
                        if (tabWidget != null) {
                            View basketTabView = tabWidget.getChildAt(3);
                            if (basketTabView != null) {
                                TextView cartNumBadge = basketTabView.findViewById(R.id.tvBadge);
                                if (cartNumBadge != null) {
                                    cartNumBadge.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public void refreshPoint(IndicatorResult pointBean) {
        if (pointBean == null) return;
        // Each flag equal to exactly 1 shows the dot on its tab (indices 2 and 4); any other value
        // hides it. A null result changes nothing.
        if (pointBean.getGuoshi() == 1) {
            showPoint(2);
        } else {
            hidePoint(2);
        }
        if (pointBean.getUser_center() == 1) {
            showPoint(4);
        } else {
            hidePoint(4);
        }
    }

    /**
     * Posted to the main thread. It finds tvRedPoint inside the tab view at pos and silently does
     * nothing if any link in the chain is missing.
     */
    protected void showPoint(final int pos) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (getMainActivity() == null || getMainActivity().isFinishing()) {
                    return;
                }
                TabHost tabHost = getMainActivity().getCurTabHost();
                if (tabHost != null) {
                    TabWidget tabWidget = tabHost.getTabWidget();
                    if (tabWidget != null) {
                        View meView = tabWidget.getChildAt(pos);
                        if (meView != null) {
                            TextView point = meView.findViewById(R.id.tvRedPoint);
                            if (point != null) {
                                point.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Hides the dot as GONE, unlike the cart badge.
     */
    protected void hidePoint(final int pos) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (getMainActivity() == null || getMainActivity().isFinishing()) {
                    return;
                }
                TabHost tabHost = getMainActivity().getCurTabHost();
                if (tabHost != null) {
                    TabWidget tabWidget = tabHost.getTabWidget();
                    if (tabWidget != null) {
                        View meView = tabWidget.getChildAt(pos);
                        if (meView != null) {
                            TextView point = meView.findViewById(R.id.tvRedPoint);
                            if (point != null) {
                                point.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the dot's visibility synchronously, so it must be called on the main thread. A
     * showPoint or hidePoint still waiting in handler_'s queue is not yet reflected.
     */
    protected boolean checkPoint(int pos) {
        if (getMainActivity() == null || getMainActivity().isFinishing()) {
            return false;
        }
        TabHost tabHost = getMainActivity().getCurTabHost();
        if (tabHost != null) {
            TabWidget tabWidget = tabHost.getTabWidget();
            if (tabWidget != null) {
                View meView = tabWidget.getChildAt(pos);
                if (meView != null) {
                    TextView point = meView.findViewById(R.id.tvRedPoint);
                    return point != null && point.getVisibility() == View.VISIBLE;
                }
            }
        }
        return false;
    }

    public void shareAnalytic(boolean checkshareResult,final String platform, final String shareId, final String link,
                              final String callBackJs, final ImageFragment.ShareCallBack shareCallBack){
        // The request is posted with the loading indicator. A successful non-null response
        // optionally shows its message, then completes the callback with that response. A failure
        // completes it with null. A null success response returns without calling the callback at
        // all.
        postReq(new MemberService.shareAnalytic(platform,shareId,link), new BaseRequestListener<ShareResponse>() {
            @Override
            public void onSuccess(ShareResponse webResponseContent) {
                if(webResponseContent == null){
                    return;
                }
                if(webResponseContent.isNeedAlert()){
                    showTipsInBackground(webResponseContent.msg);
                }
                if(shareCallBack != null){
                    shareCallBack.onComplete(callBackJs,webResponseContent);
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                if(shareCallBack != null){
                    shareCallBack.onComplete(callBackJs,null);
                }
            }
        });
    }

    /**
     * Returns the MD5 digest of the string as 32 lowercase hex characters, or an empty string if
     * hashing throws.
     */
    public String getMd5(String origString) {
        char[] digits = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes() with no argument uses the platform default charset, so the same text
            // always hashes the same way on one device.
            byte[] btInput = origString.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            char[] hexChars = new char[md.length * 2];
            int k = 0;
            for (int i = 0; i < md.length; i++) {
                byte byte0 = md[i];
                // The byte is widened to int with sign extension, then shifted and masked to get
                // the high nibble; the low mask gets the low nibble. Example: byte 0xAB becomes
                // 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf gives 10, which is 'a'; 0xAB & 0xf
                // gives 11, which is 'b'.
                hexChars[k++] = digits[byte0 >>> 4 & 0xf]; 
                hexChars[k++] = digits[byte0 & 0xf];
            }
            return new String(hexChars);
        } catch (Exception e) {
            return "";
        }
    }

    protected String getAndroidId(Activity activity) {
        LogUtil.loge("Carl","FragmentBase  getAndroidId  !!");
        // Reads the device's secure ANDROID_ID setting through the activity's content resolver.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    protected String getIEMI(Activity activity) {
        LogUtil.loge("Carl","FragmentBase  getIEMI  !!");
        return "";
    }

    protected String getChannelId() {
        // A non-empty channel preference wins. Otherwise the value comes from the application's
        // manifest meta-data, with a fixed fallback string when the key is absent.
        if (myPref != null && !"".equals(myPref.channelID().get())) {
            return myPref.channelID().get();
        } else {
            return getActivity().getApplicationInfo().metaData.getString("UMENG_CHANNEL", "UNKNOW");
        }
    }

    protected String[] getLocationAddress() {
        // Returns a two-element array: index 0 is "longitude,latitude" and index 1 is the area
        // code. Both entries stay null when no location is found. The chosen address's location is
        // tried first, then getGyLocation.
        String[] addressInfo = new String[2];
        String lonlat = null;
        String district_code = null;
        GyLocation myLocation = getMyLocation();
        if (myLocation == null) {
            myLocation = getGyLocation();
        }

        if (myLocation != null) {
            // Longitude comes first. A location at longitude 121.5 and latitude 31.2 yields
            // "121.5,31.2".
            lonlat = myLocation.getLongitude() + "," + myLocation.getLatitude();
            district_code = myLocation.getAreaCode();
            LogUtil.logi(TAG, "getLocationAddress :: myLocation lonlat:" + lonlat + ", district_code:" + district_code);
        }
        addressInfo[0] = lonlat;
        addressInfo[1] = district_code;
        return addressInfo;
    }

    protected GyLocation getMyLocation() {
        // Reads the location stored with the app-wide offline address info, and returns null when
        // there is none.
        OfflineAddrInfo offlineAddrInfo = getOfflineAddrInfo();
        if (offlineAddrInfo != null) {
            return offlineAddrInfo.getMyLocation();
        }
        return null;
    }

    public void setMyLocation(GyLocation myLocation) {
        // Does nothing when no app-wide offline address info exists yet, so the location is not
        // stored in that case.
        final OfflineAddrInfo offlineAddrInfo = getOfflineAddrInfo();
        if (offlineAddrInfo != null) {
            offlineAddrInfo.setMyLocation(myLocation);
        }
    }

    public GyLocation getGyLocation() {
        GyLocation gyLocation = null;
        // Checks an override from preferences before using the device location. The override needs
        // a "lon,lat" string containing a comma and a stored location JSON. The JSON is parsed
        // with Gson, its coordinates are replaced by the two parts, and a tip is shown.
        if (Tool.isEffective(myPref.testLonlat().get())) {
            String testLonlat = myPref.testLonlat().get();
            if (testLonlat.contains(",")) {
                String[] strings = testLonlat.split(",");
                String gyLocationJson = myPref.testGyLocation().get();
                if (Tool.isEffective(gyLocationJson)) {
                    try {
                        gyLocation = new Gson().fromJson(gyLocationJson, GyLocation.class);
                        if (gyLocation != null) {
                            // Index 0 is taken as longitude and index 1 as latitude. A string like
                            // "12.3," splits into a single element, so reading index 1 throws and
                            // the failure tip is shown instead.
                            gyLocation.setLongitude(Tool.parseDouble(strings[0]));
                            gyLocation.setLatitude(Tool.parseDouble(strings[1]));
                            showTips("当前定位的经纬度已经被修改为：" + testLonlat);
                            return gyLocation;
                        }
                    } catch (Exception e) {
                        // On any parse failure the tip is shown and the code falls through to the
                        // device location.
                        showTips("修改当前定位的经纬度失败");
                    }
                }
            }
        }
        // Used when there is no override, or the override is incomplete or fails. The location
        // comes from HardWare for the current activity.
        return HardWare.getInstance(getActivity()).getGyLocation();
    }

    protected GyLocation getHomeLocation() {
        // Uses the same priority as getLocationAddress: the chosen address's location first, then
        // the override or device location.
        GyLocation myLocation = getMyLocation();
        if (myLocation != null) {
            return myLocation;
        }
        return getGyLocation();
    }

    @Override
    public String toString() {
        // Appends the visibility, view-created and hidden flags so log lines built with this show
        // the fragment's state.
        return super.toString() + "[isVisible:" + isVisible + "][isViewCreated:"+ isViewCreated + "][isHidden:" + isHidden() + "]";
    }

    public int getLoadingCount() {
        return loadingCount;
    }

    public void setLoadingCount(int loadingCount) {
        // Sets the counter directly without showing or hiding the view. The next show or hide acts
        // on whatever value is set here.
        this.loadingCount = loadingCount;
    }


    protected void setActionBarBackgroundTransparent(boolean setTransparent) {
        // true hides the toolbar entirely (GONE) and false shows it. No transparency is applied.
        if (setTransparent) {
            hideActionBar();
        } else {
            showActionBar();
        }
    }

    protected void hideActionBar() {
        LogUtil.logi(TAG, "hideActionBar  ");
        LogUtil.logi("Carl", TAG + " hideActionBar  ");
        if (actionBar() != null) {
            actionBar().setVisibility(View.GONE);
        }
    }

    protected void showActionBar() {
        LogUtil.logi(TAG, "showActionBar  ");
        LogUtil.logi("Carl", TAG + " showActionBar  ");
        if (actionBar() != null) {
            actionBar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the result of a store-id lookup started through setAddress with a listener.
     */
    public interface OnStoreIdGetListener {
        void onSuccess();
        void onFailed();
    }

    public BaseActivity getBaseActivity(){
        // Both accessors return null when the fragment is detached, the activity is finishing, or
        // it is of another type. Many callers here treat null as "stop".
        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing() && activity instanceof BaseActivity){
            return (BaseActivity) getActivity();
        }
        return null;
    }
    public MainActivity getMainActivity() {
        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing() && activity instanceof MainActivity){
            return (MainActivity) getActivity();
        }
        return null;

    }

    protected void setActionBarTitle(String title) {
        // Sets the Toolbar's own title, and only when hosted by MainActivity. The tvTitle inside
        // the custom view from startInitActionBar is not changed by this.
        if (getMainActivity() != null) {
            if (actionBar() != null) actionBar().setTitle(title);
        }
    }

    /**
     * Setting the system UI visibility flag hides the navigation bar; showNavBar resets the flags
     * to visible.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void hideNavBar(View view) {
        // hide navigation bar:
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void showNavBar(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public FragmentBase getRoutoFrom() {
        // Climbs through parents that are FragmentBase and returns the topmost one. The climb
        // stops at the first parent that is not a FragmentBase. Example: a child page inside a tab
        // inside a top-level page resolves to the top-level page.
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof FragmentBase){
            return ((FragmentBase) parentFragment).getRoutoFrom();
        }
        return this;
    }

    protected Fragment addFragment(int container, String name, Bundle bundle) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The class name doubles as the tag. If a fragment with that tag already exists it is
        // returned as is, with no transaction committed and the bundle ignored.
        Fragment fragment = fm.findFragmentByTag(name);

        if (fragment == null) {
            fragment = Fragment.instantiate(getActivity(), name);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            ft.add(container, fragment, name);
            try {
                // Commit allows state loss so adding after state has been saved does not throw.
                // Any exception from commit is printed and swallowed.
                ft.commitAllowingStateLoss();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Running pending transactions immediately means the new fragment is attached when
            // this returns.
            fm.executePendingTransactions();
        }
        return fragment;
    }

    protected Fragment getFragment(String className, String name, Bundle bundle) {
        // Lookup order is the saved-state reference first, then a child with tag name, then a new
        // instance of className. A new instance is not added to any manager, so the caller must
        // add it.
        Fragment fragment = getFragmentSaved(name);
        if (fragment != null) {
            return fragment;
        }
        FragmentManager fm = getChildFragmentManager();
        fragment = fm.findFragmentByTag(name);
        if (fragment == null) {
            fragment = Fragment.instantiate(getActivity(), className);
            LogUtil.logd(TAG, "getFragment :: instantiate " + className + " = " + fragment);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    protected Fragment findFragmentInViewPager(int viewPagerId, int index) {
        // Rebuilds the tag FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<index>". For example, pager id 7 and index 0 give "android:switcher:7:0".
        String name = "android:switcher:" + viewPagerId + ":" + index;
        FragmentManager fm = getChildFragmentManager();
        return fm.findFragmentByTag(name);
    }

    protected Fragment getFragmentInViewPager(int viewPagerId, int index, String className, Bundle bundle) {
        // The saved-state lookup uses className as the key; otherwise this works like getFragment
        // but finds the fragment by pager position.
        Fragment fragment = getFragmentSaved(className);
        if (fragment != null) {
            return fragment;
        }
        fragment = findFragmentInViewPager(viewPagerId, index);
        if (fragment == null) {
            fragment = Fragment.instantiate(getActivity(), className);
            LogUtil.logd(TAG, "getFragment :: instantiate " + className + " = " + fragment);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    protected Fragment getFragmentSaved(String name) {
        // Only works after recreation from saved state, and only for fragments stored with the
        // child manager's putFragment under this key. On a fresh start it returns null.
        if (mSavedInstanceState == null) return null;
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.getFragment(mSavedInstanceState, name);
        LogUtil.loge(name, "getFragmentSaved :: fragment = " + fragment);
        return fragment;
    }

    protected boolean isActivityResumed() {
        FragmentActivity activity = getActivity();
        // Activities that are not a BaseActivity are assumed resumed.
        if (activity instanceof BaseActivity) {
            return  ((BaseActivity) activity).isActivityResumed();
        }
        return true;
    }


    public void clearFragmentManagerBackStack() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            boolean activityResumed = ((BaseActivity) activity).isActivityResumed();
            // Popping immediately after the activity has saved its state throws
            // IllegalStateException, so clearing is skipped unless the activity reports itself
            // resumed.
            if (activityResumed) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's
                // back stack.
                activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    public void back() {
        // A fragment shown as a dialog closes the dialog. Otherwise the activity handles back, or,
        // once detached, this fragment removes itself from its manager.
        if (getDialog() != null) {
            getDialog().onBackPressed();
        } else {
            try {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                } else {
                    // IllegalStateException from back handling, for example after state has been
                    // saved, is swallowed so pressing back cannot crash.
                    backFragment(this);
                }
            } catch (IllegalStateException e) {
            }
        }
    }

    public void backFragment(Fragment fragment){
        FragmentManager manager = getFragmentManager();
        if(manager == null){
            return;
        }
        // Removal allows state loss. popBackStack is asynchronous, so the pop happens after this
        // returns.
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        manager.popBackStack();
    }

    public RSServiceException fetchRSException(SpiceException e) {
        // Unwraps a service error nested as SpiceException, then ConversionException, then
        // RSServiceException. When that chain is absent, a new exception with the
        // NullPointerReturn title and the message "null" is returned, so callers never receive
        // null.
        if (e.getCause() != null && e.getCause() instanceof ConversionException && e.getCause().getCause() != null && e.getCause().getCause() instanceof RSServiceException) {
            return (RSServiceException) e.getCause().getCause();
        }
        return new RSServiceException(RSServiceException.CustomServiceExceptionCode.NullPointerReturn.getTitle(), "null");
    }

    /**
     * An empty string means no statistics event on resume. Subclasses return an id to have one
     * sent.
     */
    protected String eventID(){
        return "";
    }

    protected void parseScanSuccess(Result rawResult, Bitmap barcode) {
        // A scanned link on the matched domain whose last path segment is all digits opens that
        // product. Everything else goes to parseScanLink.
        String content = rawResult.getText();
        if (content.matches("^([a-zA-Z0-9_\\-\\.\\:\\/\\?\\=]*)fruitday.com([a-zA-Z0-9_\\-\\.\\:\\/\\?\\=]*)$")) {
            // Example: content ending in "/123" yields id "123" and opens product 123. Content
            // ending in "/abc", or with no slash, is treated as a link instead.
            int pos = content.lastIndexOf("/");
            if (pos > -1) {
                String p_id = content.substring(pos + 1);
                if (p_id.matches("^[0-9]+$")) {
                    RouteTo.product(this, Tool.parseInt(p_id));
                } else {
                    parseScanLink(content);
                }
            } else {
                parseScanLink(content);
            }
        } else {
            parseScanLink(content);
        }
    }

    protected void parseScanLink(final String content) {
        if (content.matches("^(((http|ftp|https)://)|www.|m.)([a-zA-Z0-9_\\-\\.\\:\\/\\?\\=]+)$")) {
            final StringBuffer sb = new StringBuffer(content);
            if (content.startsWith("www.") || content.startsWith("m.")) {
                sb.insert(0, "http://");
            }
            showAlertDialog("是否打开 " + sb.toString() + " ?", "打开", "取消", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    Tool.openBrowser(getActivity(), sb.toString());
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else {
            // getMainActivity() is dereferenced directly here, so this branch assumes the fragment
            // is hosted by a live MainActivity.
            getMainActivity().dealWithUrlJump(content);
        }
    }

    protected void displayImg(String url, ImageView imageView, DisplayImageOptionsConfig config){
        // Image loading is delegated to ImageLoaderAdapter with this fragment; the overloads add a
        // listener and a default drawable.
        ImageLoaderAdapter.displayImage(this, url, imageView, config);
    }

    protected void displayImg(String url, ImageView imageView, DisplayImageOptionsConfig config, RequestListener<Drawable> listener){
        ImageLoaderAdapter.displayImage(this, url, imageView, config, listener);
    }

    protected void displayImg(String url, ImageView imageView, DisplayImageOptionsConfig config, int defaultDrawable, RequestListener<Drawable> listener){
        ImageLoaderAdapter.displayImage(this, url, imageView, config, defaultDrawable, listener);
    }
    /**
     * 获取离线购物篮
     */
    protected OfflineBasket getOfflineBasket() {
        // App-wide state from the application singleton, read only while attached; detached
        // fragments get null.
        if (getActivity() != null) {
            return MyTinkerApplicationLike.getInstance().getOfflineBasket();
        }
        return null;
    }
    /**
     * 获取用户选择的地址
     */
    protected Address getAddress() {
        if (getActivity() != null) {
            return MyTinkerApplicationLike.getInstance().getAddress();
        }
        return null;
    }

    public void setAddress(Address address){
        setAddress(address, null);
    }

    public void setAddress(Address address, OnStoreIdGetListener listener){
        LogUtil.logi(TAG, "setAddress  OnStoreIdGetListener:" + listener);
        LogUtil.logi(TAG, "setAddress  address:" + address);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Application applicationContext = (Application) activity.getApplicationContext();
        // The stored address is read before anything changes, so the new address can be compared
        // against it.
        Address lastAddress = MyTinkerApplicationLike.getInstance().getAddress();
        LogUtil.loge(TAG, "setAddress  lastAddress:" + lastAddress);
        if (listener != null) {//请求
            // With a listener, the store id is requested again when the new address is null, is
            // the very same object as the stored one, there is no stored address, the id appears,
            // the id changes, or the stored position name differs. A null address reaches
            // getAddrStoreId, which returns without calling the listener.
            if ((address == null && lastAddress != null) || address == lastAddress || lastAddress == null ||
                    (lastAddress.getId() == null && Tool.isEffective(address.getId())) ||
                    (lastAddress.getId() != null && !lastAddress.getId().equals(address.getId())) ||
                    (lastAddress.getPositionName() != null && !lastAddress.getPositionName().equals(address.getPositionName()))) {
                getAddrStoreId(address, listener, true);
                LogUtil.loge(TAG,"setAddress the another address");
            } else {
                // Reached only for a different, non-null object with the same id and position
                // name. Example: stored id "5" position "A" and new id "5" position "A" are saved
                // directly and report success with no request.
                LogUtil.loge(TAG,"setAddress the same address");
                if (applicationContext != null) {
                    MyTinkerApplicationLike.getInstance().setAddress(address);
                    if (address != null) {
                        setMyLocation(new GyLocation(address));
                    }
                }
                listener.onSuccess();
            }
        } else {
            // Without a listener, the address and its location are stored immediately and no
            // store-id request is made.
            MyTinkerApplicationLike.getInstance().setAddress(address);
            if (address != null) {
                setMyLocation(new GyLocation(address));
            }
        }
    }

    protected void getAddrStoreId(Address address) {
        // A quiet variant: only the store preferences are refreshed. The address is not stored and
        // no change is broadcast.
        getAddrStoreId(address, null, false);
    }

    protected void getAddrStoreId(final Address address, final OnStoreIdGetListener listener, final boolean sendMsg) {
        LogUtil.logi(TAG, "getAddrStoreId  address:" + address);
        LogUtil.logi(TAG, "getAddrStoreId  sendMsg:" + sendMsg + ", OnStoreIdGetListener:" + listener);
        // A null address returns before any request, so the listener is never called.
        if (address == null) {
            return;
        }
        // Posted without the loading indicator. The address's GPS value and area code select the
        // store.
        postReq(new AddressService.getAddrStoreId(address.getGps(), address.getAreaCode()), new BaseRequestListener<CartStoreIdResponse>() {
            @Override
            public void onSuccess(CartStoreIdResponse response) {
                LogUtil.logi(TAG, "getAddrStoreId  onSuccess CartStoreIdResponse:" + response);
                // Success requires both the store id list and the delivery code to be effective.
                // Each preference write is applied on its own. City data is written only when the
                // response carries a data block.
                if (Tool.isEffective(response.getStore_id_list()) && Tool.isEffective(response.getDelivery_code())) {
                    myPref.edit().storeId().put(response.getStore_id_list()).apply();
                    myPref.edit().deliverId().put(response.getDelivery_code()).apply();
                    myPref.edit().isDayNight().put(response.getIsDayNight()).apply();
                    myPref.edit().isSupport().put(true).apply();
                    myPref.edit().tmsRegionType().put(response.getTmsRegionType()).apply();
                    myPref.edit().tmsRegionTime().put(response.getTmsRegionTime()).apply();

                    CartStoreIdResponse.Data data = response.getData();
                    if(data!=null){
                        LogUtil.logi(TAG, "getAddrStoreId  onSuccess getCity_store_id_list:" + data.getCity_store_id_list());
                        myPref.edit().isShowCityMainPortal().put(data.isShowCityMainPortal()).apply();
                        myPref.edit().cityStoreIdList().put(data.getCity_store_id_list()).apply();
                        myPref.edit().isShowCityUserPortal().put(data.isShowCityUserPortal()).apply();
                        myPref.edit().cityUserPortalTip().put(data.getCity_user_portal_tip()).apply();
                    }

                    // The address and its location are stored only when a listener was given, then
                    // the listener reports success.
                    if (listener != null) {
                        if (MyTinkerApplicationLike.getInstance() != null) {
                            MyTinkerApplicationLike.getInstance().setAddress(address);
                            if (address != null) {
                                setMyLocation(new GyLocation(address));
                            }
                        }
                        listener.onSuccess();
                    }
                    // Broadcasts only when asked: HardWare gets a location-change message, and
                    // EventBus delivers the new store list under the "storeIdChange" tag.
                    if (sendMsg) {
                        HardWare.getInstance(getActivity()).sendMessage(HardWare.UserMsg.LocationChange);
                        EventBus.getDefault().post(response.getStore_id_list(), "storeIdChange");
                    }
                } else {
                    // An address the service does not cover shows a tip. The listener gets neither
                    // success nor failure in this case.
                    showTips(getResources().getString(R.string.select_addr_not_support_deliver));
                }
            }

            @Override
            public void onFailed(SpiceException error) {
                super.onFailed(error);
                // Network failure runs the base handling first, then reports failure to the
                // listener.
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }, false);
    }

    protected OfflineAddrInfo getOfflineAddrInfo() {
        // These accessors share one app-wide instance of the offline address info and the two
        // store-list responses across all fragments.
        return MyTinkerApplicationLike.getInstance().getOfflineAddrInfo();
    }
    protected void setStoreListResponse(StoreListResponse response) {
        MyTinkerApplicationLike.getInstance().setStoreListResponse(response);
    }

    protected StoreListResponse getStoreListResponse() {
        return MyTinkerApplicationLike.getInstance().getStoreListResponse();
    }

    protected void setCityShopStoreListResponse(CityShopStoreListResponse response) {
        MyTinkerApplicationLike.getInstance().setCityShopStoreListResponse(response);
    }

    protected CityShopStoreListResponse getCityShopStoreListResponse() {
        return MyTinkerApplicationLike.getInstance().getCityShopStoreListResponse();
    }

    public void sendEvent(String ID){
        // An empty id is skipped, and nothing is sent once the fragment is detached.
        if (!"".equals(ID) && getActivity() != null) {
            StatisticsUtil.onEvent(getActivity(), ID);
        }
    }

    public void sendEvent(String ID, HashMap<String, String> hashMap){
        if (!"".equals(ID) && getActivity() != null) {
            StatisticsUtil.onEvent(getActivity(), ID, hashMap);
        }

    }
    public void sendEvent(String ID, HashMap<String, String> hashMap, long ct){
        if (!"".equals(ID) && getActivity() != null) {
            // The ct value is written into the caller's own map under "__ct__" before sending, so
            // the caller sees that key afterwards. The map must not be null.
            hashMap.put("__ct__",String.valueOf(ct));
            StatisticsUtil.onEvent(getActivity(), ID, hashMap);
        }

    }


    protected void initBottomPopStyle(int height){
        // Requires a dialog. It makes the window background transparent with no padding, anchors
        // it to the bottom at full width, and uses the given height or two-thirds of the screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.CouponDialogAnimation;
        int heightScreen = HardWare.getScreenHeight(getContext());
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (height != 0) {
            attributes.height = height;
        } else {
            // Integer division happens before multiplying. A 1920-pixel screen gives 640 * 2 =
            // 1280, while 1000 pixels gives 333 * 2 = 666.
            attributes.height = heightScreen / 3 * 2;
        }
        window.setAttributes(attributes);
    }

    protected void initDialogFullScreenStyle(){
        // The same dialog setup as initBottomPopStyle, but the window fills the screen in both
        // directions and keeps its default gravity.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.CouponDialogAnimation;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }
}
