/*
 * Drives the personal-center screen: it shows the user's profile, asset counters, order badges, a
 * horizontal list of charge offers, a server-configured menu grid and a monthly ranking, and it
 * restyles the header by member level. After the views are bound, init picks the logged-in or
 * logged-out layout. requestUserInfo feeds responseUserInfo, which calls loadData and then fetches
 * notices, clears a notice point and loads the chart. The charge offers, the menu list and the
 * chart response are cached in fields, so a view recreated later redraws from memory instead of
 * refetching. Login and logout messages from the handler, and EventBus events registered for the
 * fragment's lifetime, re-run init or request fresh user info.
 */
package com.welrirex.teltavia.my;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.nvanbenschoten.motion.ParallaxImageView;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.anim.DefaultCrossfadeAnimator;
import com.welrirex.teltavia.common.anim.FragmentAnimator;
import com.welrirex.teltavia.common.decoration.RecycleViewDivider;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.qrcode.QRCodeScanCallback;
import com.welrirex.teltavia.common.widget.MyScrollView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.ReboundAnimation;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.my.model.ChartResponse;
import com.welrirex.teltavia.my.model.UserCenterConfigResponse;
import com.welrirex.teltavia.my.view.MenuView;
import com.welrirex.teltavia.my.view.MenuView_;
import com.welrirex.teltavia.order.GiftTabListFragment;
import com.welrirex.teltavia.push.PushInterface;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ChargeGift2;
import com.welrirex.teltavia.service.models.ChargeGiftRule;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.MyOrchardNotice;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.service.models.UserConfig;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.requests.BannerService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.settings.SettingsFragment;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.GifView;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的小果园(个人中心)
 */
@EFragment(R.layout.main_my_orchard_frag)
public class MyOrchardFragment extends FragmentBase {
    /**
     * Preference store shared with the rest of the app. This screen reads the VIP badge image, the
     * portal tip and flag, the notification opt-in value, scan and QR hints, the day the push
     * alias was last sent, and the new-user redirect values.
     */
    @Pref MyPref_ myPref;

    @ViewById PhoneNumTextView tvUserName;
    @ViewById PhoneNumTextView tvUserName2;
    @ViewById CircleImageView civSmileface;
    @ViewById CircleImageView civSmileface2;
    @ViewById TextView tvSign;
    @ViewById ShadowLayout slSign;
    @ViewById ImageView ivVip1;
    @ViewById ImageView ivVip2;
    /**
     * These counters show "-" while logged out and the user's values once loadData runs;
     * setTextStyleColor2 and setShadow recolor them per member level.
     */
    @ViewById TextView tvCredit, tvCoupon, tvGift, tvBalance,tvCityShopPortal;
    @ViewById TextView tvCreditTag, tvCouponTag, tvGiftTag, tvBalanceTag;
    @ViewById TextView tvChart;
    @ViewById TextView tvOpenCityShop;
    @ViewById TextView tvBadge4Pay;
    @ViewById TextView tvBadge4Send;
    @ViewById TextView tvBadge4Receive;
    @ViewById TextView tvBadge4Comment;
    @ViewById TextView tvBadge4Return;
    /**
     * Background image that reacts to device motion; its sensor listener is registered and
     * unregistered in step with the resume and stop callbacks below.
     */
    @ViewById ParallaxImageView pivBackground;
    @ViewById ImageView ivOrder4Pay,ivOrder4Send,ivOrder4Receive,ivOrder4Comment,ivOrder4Return;
    @ViewById ImageView ivCharging;
    /**
     * Container for the charge-offer list; it is only made visible by loadDataChangeRules once a
     * non-empty offer list arrives.
     */
    @ViewById ViewGroup slCharge;
    @ViewById RecyclerView rvCharge;
    /**
     * Holds the generated menu rows; updateMenusUi clears it and rebuilds it on every call.
     */
    @ViewById LinearLayout llMenus;
    /**
     * Pull-to-refresh wrapper; several places enable it only when the user is logged in and the
     * scroll view is at the top.
     */
    @ViewById MySuperSwipeRefreshLayout2 refreshLayout;

    @ViewById RelativeLayout rlUserScore;
    @ViewById RelativeLayout rlCouPon;
    @ViewById RelativeLayout rlGift;
    @ViewById RelativeLayout rlBalance;
    @ViewById RelativeLayout rlOrder4Pay;
    @ViewById RelativeLayout rlOrder4Send;
    @ViewById RelativeLayout rlOrder4Receive;
    @ViewById RelativeLayout rlOrder4Comment;
    @ViewById RelativeLayout rlOrder4Return;
    @ViewById View llHiddenTitleBar, llHiddenTitleBarInner;
    @ViewById TextView tvNewUserScore;
    @ViewById TextView tvNewCoupon;
    @ViewById TextView tvNewGift;
    @ViewById ImageView ivGetCoupon,ivGetGift;
    @ViewById TextView tv_open;
    @ViewById ImageView iv_cancel;
    @ViewById ImageView ivPlus;
    @ViewById View llMyPanel;
    @ViewById View llAvatarArea;
    /**
     * Animated avatars shown in place of the circular image views when the user is logged out or
     * has no profile picture.
     */
    @ViewById GifView civGifSmileface,civGifSmileface2;

    @ViewById ViewGroup llScanAndCode;
    @ViewById ImageView ivScan,ivMemberCode;
    @ViewById ImageView ivBarScan,ivBarCode;
    @ViewById View llEmpty;
    @ViewById View llLoading;
    @ViewById View shadow;
    @ViewById ImageView ivCityShopCodeTip;
    @ViewById MyScrollView scrollView;
    @ViewById TextView tvScanTips,tvQrCodeTips;
    @ViewById View llScanTips,llQrCodeTips;
    @ViewById TextView tvVipPlusExpired,tvVipPlusSaved;
    @ViewById View llVipPlusExpired;
    @ViewById ViewGroup llOpenMsgPush,llSign,llCityShop;
    @ViewById View llCityShopBinded,llCityShopBindedTop;

    @Override protected CharSequence getTitle() { return null; }
    @Override protected boolean isShowActionBar() { return false; }
    @Override protected boolean registerHandler() { return true; }

    /**
     * Reacts to app-wide login messages: a login rebuilds the screen through init, and a logout
     * first drops the cached user and chart so that init takes the logged-out branch.
     */
    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            case HardWare.UserMsg.LogIn:
                init();
                break;
            case HardWare.UserMsg.LogOut:
                userInfo = null;
                mChartResponse = null;
                // Passing null hides the ranking label, because loadUserChart hides it before
                // checking the response.
                loadUserChart(null );
                init();
                break;
        }
    }

    /**
     * Created in init, so onPause, which calls it without a null check, relies on init having run
     * first.
     */
    private ReboundAnimation reboundAnimation;

    /**
     * Number of menu cells per row; updateMenusUi both starts new rows and pads the last row by
     * this count.
     */
    private final int numOneLine = 4;//每行有多少个Menu
    /**
     * Kept across view recreation so init can redraw the menu grid without another network or
     * asset read.
     */
    private List<UserConfig.UserCenterMenu> mUserCenterMenus;
    private List<ChargeGift2> mChargeGift2s;
    /**
     * Besides holding the last ranking, a non-null value makes requestUserChart skip the request
     * entirely; it is only cleared on logout.
     */
    private ChartResponse mChartResponse;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return new DefaultCrossfadeAnimator();
    }
    /**
     * Runs once per fragment instance, before any view exists, so the adapter and padding made
     * here outlive view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Horizontal padding of each menu row, 18 dp converted to pixels for the current density.
        menuLinePadding = Tool.dip2px(getContext(),18);
        // Adapter for the charge-offer list. Each item shows the top-up amount and remark text,
        // and a tap opens online charging with the item's money value.
        mChargeAdapter = new MySimpleRecyclerAdapter<ChargeGift2>(getActivity()) {
            @Override protected View getView(int position) {
                // Inflated without a parent, so layout params are set by hand; without them
                // RecyclerView would fall back to default params for the row.
                View view = LayoutInflater.from(MyOrchardFragment.this.getContext()).inflate(R.layout.my_orchard_charge_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override protected void bind(ChargeGift2 data, View convertView, int position) {
                ChargeGift2 chargeGift2 = data;
                PriceTextView ptvAmount = convertView.findViewById(R.id.ptvAmount);
                TextView tvGift = convertView.findViewById(R.id.tvGift);
                // The label shows getMoney_upto, while the click below passes getMoney to the
                // charge screen, so the two fields play separate roles.
                ptvAmount.setText(chargeGift2.getMoney_upto());
                tvGift.setText(chargeGift2.getRemarks());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToFreshCardCharge(chargeGift2.getMoney());
                    }
                });
            }
        };
        // Subscriber methods tagged below start receiving events from here; the matching
        // unregister happens in onDestroy, not when the view is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Pixel value filled in onCreate and applied on both sides of every menu row.
     */
    private int menuLinePadding = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Becoming visible refreshes the user data if logged in; hiding does nothing here.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            refreshUserInfo();
        }
    }

    /**
     * Guard wrapper that only hits the network for a logged-in user, reusing the EventBus handler
     * with an empty value.
     */
    private void refreshUserInfo() {
        if (checkLogin()) {
            refreshUserInfo("");
        }
    }

    /**
     * Entry point after views are bound, also re-run on login and logout messages. It wires
     * scrolling, chooses the login or logout layout, and redraws charge offers, menus and chart
     * from the cache when it has one or fetches them when it does not.
     */
    @AfterViews
    void init() {
        LogUtil.loge(TAG, "init  :");
        // Runs before the null guard so the loading view is dismissed even when the views are
        // gone.
        hideLoadingViewInBackground();
        // A null scroll view means the layout is not bound, for example when a handler message
        // arrives after the view was destroyed.
        if (scrollView == null) return;

        int sdkVersion = Build.VERSION.SDK_INT;
            // Pull-to-refresh may start only at the very top; with t == 0 and a logged-in user it
            // is enabled, and any other offset disables it.
            scrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
                @Override public void onScroll(int l, int t, int oldl, int oldt) {
                    if (refreshLayout == null) return;
                    refreshLayout.setEnabled(checkLogin() && t == 0);
                }
            });

        // loadData is called with whatever user is cached, possibly null, in which case it returns
        // early and the fresh request in initWhenHasLogin fills the screen later.
        if (checkLogin()) {
            loadData(userInfo);
            initWhenHasLogin();
        } else {
            init4Logout();
        }
        // Recreated on each init, so the animation always binds to the current activity.
        reboundAnimation = new ReboundAnimation(getActivity(), 0, null);
        initChargeLayout();
        setButtonsVisible();
        // checkScroll and scrollToTop are both posted to the UI thread, with checkScroll delayed
        // 500 ms so it reads the offset after the jump to the top.
        checkScroll();
        scrollToTop();

        // A cached offer list is redrawn directly; only the first init, or an init after an empty
        // response, goes to the network.
        if (mChargeGift2s != null) {
            loadDataChangeRules(mChargeGift2s);
        } else {
            requestChangeRules();
        }

        // Menus come from the cache, or else from the bundled JSON; loadData and init4Logout also
        // request the remote configuration, which replaces them.
        if(mUserCenterMenus!=null){
            updateMenusUi(mUserCenterMenus);
        }else{
            getUserCenterConfigLocalJsonData();
        }

        // With no cached chart, requestUserChart still returns early until a user is loaded, so
        // the ranking first appears through responseUserInfo.
        if (mChartResponse != null) {
            loadUserChart(mChartResponse);
        } else {
            requestUserChart();
        }

        String img = myPref.luxiaotianVipImg().get();
        LogUtil.logi(TAG, "init luxiaotianVipImg：" + img );

        // The VIP entry icon is only shown when a usable image address is stored; otherwise it is
        // removed from the layout.
        if (Tool.isEffective(img)) {
            ivPlus.setVisibility(View.VISIBLE);
            ImageLoaderAdapter.displayImage(getContext(), myPref.luxiaotianVipImg().get(), ivPlus, DisplayImageOptionsConfig.none);
        } else {
            ivPlus.setVisibility(View.GONE);
        }
        tvCityShopPortal.setText(myPref.cityUserPortalTip().get());
    }

    /**
     * Chooses between the portal banner and the push opt-in bar so at most one is shown. The
     * portal wins when its flag is set. Otherwise the push bar appears only when system
     * notifications are off and the stored opt-in value is exactly "1".
     */
    private void showCityShopPortal(){
        if(myPref.isShowCityUserPortal().get()) {
            llCityShop.setVisibility(View.VISIBLE);
            setOpenMsgPushVisibility(View.GONE);
        }else{
            llCityShop.setVisibility(View.GONE);
            if(Tool.isNotificationEnabled(getContext())){
                setOpenMsgPushVisibility(View.GONE);
            }else{
                // The stored value is set to "1" by onOpenClick and to "0" by onCancelClick or
                // when opening settings fails.
                if(myPref.isOpenNotification().get().equals("1")){
                    setOpenMsgPushVisibility(View.VISIBLE);
                }else{
                    setOpenMsgPushVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Opens the mini program home. A logged-out user logs in first, and the login screen is closed
     * only if it is still resumed before launching.
     */
    @Click({R.id.tvOpenCityShop,R.id.llCityShop})
    void onCityShopClick(){
        if (checkLogin()) {
            Tool.launchMiniProgramHomePage(getContext(),myPref);
        } else {
            RouteTo.login(this, fragment -> {
                if (fragment != null && fragment.isResumed()) {
                    fragment.back();
                }
                Tool.launchMiniProgramHomePage(getContext(),myPref);
            });
        }

    }

    /**
     * Created once and reused, because its saved scroll state is restored onto this same instance
     * after the view is recreated.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Prepares the horizontal charge list. It can run on every init, so it resets listeners and
     * adds the divider only once to avoid stacking them.
     */
    private void initChargeLayout() {
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        // Removes the listener added by an earlier init; otherwise each init would add another
        // copy.
        rvCharge.clearOnScrollListeners();
        rvCharge.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollView != null) {
                    // State 0 is the idle scroll state. While the horizontal list is being dragged
                    // or settling, the outer scroll view is disabled so the two do not fight over
                    // the gesture.
                    if (newState == 0) {
                        scrollView.setEnabled(true);
                    } else {
                        scrollView.setEnabled(false);
                    }
                }
            }
        });
        rvCharge.setLayoutManager(mLinearLayoutManager);
        // The 15 dp transparent spacer is added only when no decoration exists, so gaps do not
        // widen on repeated inits.
        if (rvCharge.getItemDecorationCount() == 0) {
            rvCharge.addItemDecoration(new RecycleViewDivider(
                    getActivity(), mLinearLayoutManager, Tool.dip2px(getActivity(), 15), ContextCompat.getColor(getActivity(), R.color.transparent)));// 分割线
        }
        rvCharge.setAdapter(mChargeAdapter);
    }

    /**
     * Built in onCreate and reattached to each new RecyclerView, so its data survives view
     * recreation.
     */
    private MySimpleRecyclerAdapter<ChargeGift2> mChargeAdapter;
    /**
     * Scroll position of the charge list, captured in onDestroyView and reapplied by
     * restoreScrollDistance.
     */
    private Parcelable mParcelable;

    /**
     * Called from onDestroyView. It saves the horizontal offset and detaches the shared layout
     * manager, because a RecyclerView layout manager cannot be attached to a second RecyclerView
     * while still attached to the first.
     */
    private void saveScrollDistance() {
        LogUtil.logi(TAG, "saveScrollDistance  rvCharge:" + rvCharge);
        if (rvCharge != null) {
            mParcelable = mLinearLayoutManager.onSaveInstanceState();
            rvCharge.setLayoutManager(null);
        }
    }

    /**
     * Reapplies the saved offset after new data is bound; a null state from a first run just
     * leaves the list at its start.
     */
    @UiThread
    void restoreScrollDistance() {
        if (mLinearLayoutManager != null) {
            mLinearLayoutManager.onRestoreInstanceState(mParcelable);
        }
    }

    /**
     * Resets the outer scroll view to the top each time init runs.
     */
    @UiThread
    void scrollToTop() {
        if (scrollView == null) return;
        scrollView.fullScroll(View.FOCUS_UP);
        LogUtil.logi(TAG, "scrollToTop  refreshLayout isEnabled:" + refreshLayout.isEnabled());
    }

    /**
     * Rebuilds the menu grid from scratch. Non-padding entries are laid out numOneLine per row,
     * each row is followed by an 18 dp spacer, and the last row is filled with blank cells so
     * every cell keeps equal width.
     */
    @UiThread
    void updateMenusUi(List<UserConfig.UserCenterMenu> userCenterMenus) {
        // Stored before the view check so that, with no view bound, init can still replay this
        // list later.
        mUserCenterMenus = userCenterMenus;
        if (llMenus == null) return;
        llMenus.removeAllViews();
        // A null list leaves the grid empty instead of keeping the old rows.
        if (userCenterMenus == null) return;
        LogUtil.logi(TAG, "updateMenusUi  menus.size():" + userCenterMenus.size());
        LinearLayout llMenuLine = null;
        int index = 0;
        for (UserConfig.UserCenterMenu menu : userCenterMenus) {
            // Padding entries are skipped here, so they take no cell and do not advance the row
            // count.
            if(menu.isPadding()){
                continue;
            }
            index++;
            // A new row starts at the 1st, 5th, 9th and later entries. With 6 entries the rows
            // hold entries 1 to 4 and 5 to 6.
            if (index % numOneLine == 1) {
                llMenuLine = makeMenuLineView();
                llMenus.addView(llMenuLine);
                llMenus.addView(makeDivider());
            }
            if (llMenuLine != null) {
                llMenuLine.addView(makeMenuView(menu));
            }
        }
        // Blank cells needed to complete the last row: with 6 entries (4 - 6 % 4) % 4 = 2, with 8
        // entries (4 - 0) % 4 = 0, and with no entries it is also 0.
        int emptyMenu = (numOneLine - index % numOneLine) % numOneLine;//:如果需要补充的正好是numOneLine个view时就不用补号了
        LogUtil.logi(TAG, "updateMenusUi  emptyMenu:" + emptyMenu);
        for (int i = 0; i < emptyMenu; i++) {
            if (llMenuLine != null) {
                llMenuLine.addView(makeMenuView(new UserConfig.UserCenterMenu()));
            }
        }
    }

    /**
     * Vertical spacer of 18 dp placed after each menu row.
     */
    private View makeDivider(){
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tool.dip2px(getContext(),18)));
        return view;
    }

    /**
     * Row container that later receives weight-1 cells, so cells share the row width evenly.
     */
    private LinearLayout makeMenuLineView(){
        LogUtil.logi(TAG, "makeMenuLineView  ");
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setPadding(menuLinePadding,0,menuLinePadding,0);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }
    /**
     * Builds either a 10 dp colored strip for padding entries or a clickable MenuView. The click
     * handler maps the entry's type string to a destination, and unknown types do nothing.
     */
    private View makeMenuView(UserConfig.UserCenterMenu bean){
        if(bean.isPadding()){
            View view = new View(getContext());
            String bgColor = bean.getBackgroundcolor();
            if (Tool.isEffective(bgColor)) {
                // An invalid color string makes parseColor throw; the error is swallowed, so the
                // strip keeps no background.
                try {
                    view.setBackgroundColor(Color.parseColor(bgColor));
                } catch (Exception e) {
                }
            }
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tool.dip2px(getContext(),10)));
            return view;
        }else {
            MenuView menuView = MenuView_.build(getActivity());
            LogUtil.logi(TAG, "makeMenuView  userInfo:" + userInfo);
            // Users who are not plus members get a fixed dark icon tint; the entry object itself
            // is changed before it is bound.
            if(userInfo==null||!userInfo.isPlus()){
                bean.setImgColor("#3A3A3A");
            }
            // Dispatches on the menu type. Login-gated types send a logged-out user through login
            // and then continue to the destination.
            menuView.setOnMenuClickListener(menu -> {
                if (menu == null) return;
                String type = menu.getType();
                if ("setting".equals(type)) {
                    goToSetting();
                } else if ("feedback".equals(type)) {
                    goToSpitslot();
                } else if ("customer_services".equals(type)) {
                    // Customer service opens the configured page when it has an address, and
                    // otherwise the built-in common-questions screen.
                    if(Tool.isEffective(menu.getUrl())){
                        routeToMenu(menu);
                    }else{
                        goToCommomQuestion();
                    }
                } else if ("invoice".equals(type)) {
                    addCollectionPoint("invoiceList");
                    llReceipt();
                } else if ("privilege".equals(type)) {
                    goToMyPrivilege();
                } else if ("collect".equals(type)) {
                    if (checkLogin()) {
                        RouteTo.markTabList(MyOrchardFragment.this);
                    } else {
                        RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                            @Override
                            public void onSuccess(LoginFragment LoginFragment) {
                                if (LoginFragment != null && LoginFragment.isResumed()) {
                                    LoginFragment.back();
                                }
                                RouteTo.markTabList(MyOrchardFragment.this);
                            }
                        });
                    }
                } else if ("address".equals(type)) {
                    if (checkLogin()) {
                        RouteTo.addressList(MyOrchardFragment.this);
                    } else {
                        RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                            @Override
                            public void onSuccess(LoginFragment LoginFragment) {
                                if (LoginFragment != null && LoginFragment.isResumed()) {
                                    LoginFragment.back();
                                }
                                RouteTo.addressList(MyOrchardFragment.this);
                            }
                        });
                    }
                } else if ("storeList".equals(type)) {
                    RouteTo.storeList(MyOrchardFragment.this);
                    addCollectionPoint("clickShopInUserHome");
                }else if ("ask".equals(type)) {
                    RouteTo.myAskTab(getRoutoFrom());
                }else if ("cityshop".equals(type)) {
                    onCityShopClick();
                }else if ("url".equals(type)) {
                    // Only a menu with this exact display name records an extra analytics point
                    // before opening its page.
                    if("智能魔盒".equals(menu.getName())){
                        addCollectionPoint("cityBox");
                    }
                    routeToMenu(menu);
                }
            });
            menuView.bind(bean);
            // Zero width with weight 1 lets every cell in a row take an equal share; this is also
            // why blank filler cells are needed.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            menuView.setLayoutParams(lp);
            return menuView;
        }

    }

    /**
     * Opens the menu's page, full screen or with a title bar per its flag. Entries that need login
     * make a logged-out user log in first, then open the same page.
     */
    private void routeToMenu(UserConfig.UserCenterMenu menu){
        if (menu.isNeedLogin()) {
            if (checkLogin()) {
                if (menu.isFullscreen()) {
                    RouteTo.image(this, MoreType.URL_FULLSCREEN, menu.getUrl());
                } else {
                    RouteTo.image(this, MoreType.URL, menu.getUrl());
                }
            } else {
                RouteTo.login(this, new LoginFragment.LoginCallback() {
                    @Override
                    public void onSuccess(LoginFragment fragment) {
                        if (fragment != null) fragment.back();
                        if (menu.isFullscreen()) {
                            RouteTo.image(MyOrchardFragment.this, MoreType.URL_FULLSCREEN, menu.getUrl());
                        } else {
                            RouteTo.image(MyOrchardFragment.this, MoreType.URL, menu.getUrl());
                        }
                    }
                });
            }
        } else {
            if (menu.isFullscreen()) {
                RouteTo.image(this, MoreType.URL_FULLSCREEN, menu.getUrl());
            } else {
                RouteTo.image(this, MoreType.URL, menu.getUrl());
            }
        }
    }

    /**
     * Login triggered from the avatar or name. On success it closes the login screen if it is
     * still resumed, then shows the new-user landing page.
     */
    void login() {
        RouteTo.login(this, new LoginFragment.LoginCallback() {
            @Override
            public void onSuccess(LoginFragment LoginFragment) {
                if (LoginFragment != null && LoginFragment.isResumed()) {
                    LoginFragment.back();
                }
                checkNewUser();
            }
        });
    }

    /**
     * One-shot check: when the new-user flag is "1" and the stored redirect starts with "http",
     * that page opens full screen.
     */
    private void checkNewUser() {
        if (TextUtils.equals("1", myPref.is_new_user().get())) {
            String url = myPref.redirect_url().get();
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                RouteTo.image(this, MoreType.URL_FULLSCREEN, myPref.redirect_url().get());
            }
            // The flag is cleared whether or not a page opened, so the landing page is offered
            // only once.
            myPref.edit().is_new_user().put("").apply();
        }
    }

    /**
     * Logged-in setup: pull-to-refresh reloads user info and charge offers, and a user-info
     * request with a loading indicator starts straight away.
     */
    public void initWhenHasLogin() {
        setHasOptionsMenu(true);
        LogUtil.loge("start shimer");
        if (refreshLayout == null) return;

        refreshLayout.setOnPullRefreshListener(new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The login check runs again at refresh time because the user may have logged out
                // since the listener was attached.
                if (checkLogin()) {
                    requestUserInfo(true);
                    requestChangeRules();
                    LogUtil.logi(TAG, "onRefresh requestUserInfo ");
                }
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        requestUserInfo(true);
        LogUtil.logi(TAG, "initWhenHasLogin requestUserInfo ");
    }

    /**
     * Resets every user-bound view to its logged-out placeholder: animated default avatar, "-"
     * counters, hidden badges and VIP marks, default styling and default order icons. It also
     * fetches the menu config, which does not need a user.
     */
    void init4Logout() {
        civSmileface.setVisibility(View.INVISIBLE);
        civSmileface2.setVisibility(View.INVISIBLE);
        civGifSmileface.setVisibility(View.VISIBLE);
        civGifSmileface2.setVisibility(View.VISIBLE);
        civGifSmileface.setMovieResource(R.raw.head_unlogin);
        civGifSmileface2.setMovieResource(R.raw.head_unlogin);
        tvUserName.setTextString(MyViewTool.getThickText("登录/注册"));
        tvUserName2.setTextString("未登录");
        tvSign.setText("签到送好礼");
        tvSign.setBackgroundResource(R.drawable.my_orchard_unsign_bg);
        tvCredit.setText("-");
        tvCoupon.setText("-");
        tvGift.setText("-");
        tvBalance.setText("-");
        ivVip1.setVisibility(View.GONE);
        ivVip2.setVisibility(View.GONE);
        // Pull-to-refresh stays off while logged out, matching the login checks in the scroll
        // listeners.
        refreshLayout.setEnabled(false);
        hidePoint(2);
        hidePoint(4);
        tvNewUserScore.setVisibility(View.GONE);
        tvNewCoupon.setVisibility(View.GONE);
        tvNewGift.setVisibility(View.GONE);
        tvBadge4Pay.setVisibility(View.GONE);
        tvBadge4Send.setVisibility(View.GONE);
        tvBadge4Receive.setVisibility(View.GONE);
        tvBadge4Comment.setVisibility(View.GONE);
        tvBadge4Return.setVisibility(View.GONE);
        ivCharging.setVisibility(View.GONE);
        requestUserCenterConfig();
        showStyleDefault();
        showMyOrderIcon(0);
        llCityShopBinded.setVisibility(View.GONE);
        llCityShopBindedTop.setVisibility(View.GONE);
        ivCityShopCodeTip.setVisibility(View.GONE);
        llVipPlusExpired.setVisibility(View.GONE);
    }

    /**
     * When point 2 is currently shown, it asks the server to cancel that notice and hides the
     * point only after a 200 reply code.
     */
    void requestCancelPoint() {
        if (checkPoint(2)) {
            postReq(new MemberService.cancelNoti(0), new BaseRequestListener<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse response) {
                    if (response.code == 200) {
                        hidePoint(2);
                    }
                }
            }, false);
        }
    }

    /**
     * Fetches the current user. Success and failure both end the refresh spinner, through the 500
     * ms delayed hide, and success passes the data to responseUserInfo. The last argument joins
     * the request name with the stored connect id.
     */
    void requestUserInfo(boolean isShowLoading) {
        LogUtil.logi(TAG,"requestUserInfo  isShowLoading:" + isShowLoading);
        postReq(new MemberService.getUserInfo(), new BaseRequestListener<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                LogUtil.logi(TAG,"requestUserInfo  onSuccess  ");
                hideRefreshLayout();
                responseUserInfo(response.getData());
            }

            @Override
            public void onFailed(SpiceException ex) {
                super.onFailed(ex);
                hideRefreshLayout();
            }
        }, isShowLoading, "MemberService.getUserInfo" + myPref.connectId().get());
    }

    /**
     * Fetches badge counts and new-item flags and passes them to loadMyOrchardNotice; a failure
     * leaves the current badges as they are.
     */
    void requestNotice(boolean isShowLoading) {
        postReq(new MemberService.getMyOrchardNotice(), new BaseRequestListener<MyOrchardNotice>() {
            @Override
            public void onSuccess(MyOrchardNotice result) {
                loadMyOrchardNotice(result);
            }

            @Override
            public void onFailed(SpiceException ex) {
                super.onFailed(ex);
            }
        }, isShowLoading, "MemberService.getMyOrchardNotice" + myPref.connectId().get());
    }

    /**
     * Fetches the menu configuration without a loading indicator. A null result or a failure falls
     * back to the bundled JSON, so the grid is never left unbuilt by a failed request.
     */
    void requestUserCenterConfig() {
        LogUtil.loge(TAG,"requestUserCenterConfig ");
        postReq(new MemberService.UserCenterConfig(), new BaseRequestListener<UserCenterConfigResponse>() {
            @Override public void onSuccess(UserCenterConfigResponse result) {
                LogUtil.logi(TAG, "requestUserCenterConfig onSuccess  response:" + result);
                if(result==null){
                    getUserCenterConfigLocalJsonData();
                }else {
                    responseUserCenterConfig(result,false);
                }
            }

            @Override
            public void onFailed(SpiceException ex) {
                super.onFailed(ex);
                LogUtil.logi(TAG, "requestUserCenterConfig onFailed  ");
                getUserCenterConfigLocalJsonData();
            }
        }, false, "MemberService.UserCenterConfig" + myPref.connectId().get());
    }

    /**
     * Fetches the charge offers for the current area. With no location the area code stays null
     * and is still sent.
     */
    private void requestChangeRules() {
        GyLocation gyLocation = getGyLocation();
        String areaCode = null;
        if (gyLocation != null) {
            areaCode = gyLocation.getAreaCode();
        }
        postReq(new BannerService.chargeGiftRules(areaCode), new BaseRequestListener<ChargeGiftRule>() {
            @Override public void onSuccess(ChargeGiftRule response) {
                loadDataChangeRulesPre(response);
                LogUtil.logi(TAG, "requestChangeRules  onSuccess ");
            }

            @Override
            public void onFailed(SpiceException ex) {
                super.onFailed(ex);
                LogUtil.loge(TAG, "requestChangeRules  onFailed ");
            }
        }, true);
    }

    /**
     * Keeps only offers with usable remark text and hands them on. A null response, no bound view,
     * no activity or a null offer list stops here and changes nothing.
     */
    private void loadDataChangeRulesPre(ChargeGiftRule response) {
        if (slCharge != null && getActivity() != null && response != null) {
            List<ChargeGift2> chargeGifts = response.getChargeGifts();
            if(chargeGifts == null){
                return;
            }
            // A local list that shadows the cached field; the field is only replaced inside
            // loadDataChangeRules when the filtered list is non-empty.
            List<ChargeGift2> mChargeGift2s = new ArrayList<>();
            for(ChargeGift2 bean:chargeGifts){
                if(Tool.isEffective(bean.getRemarks())){
                    mChargeGift2s.add(bean);
                }
            }
            loadDataChangeRules(mChargeGift2s);
        }
    }

    private void loadDataChangeRules(List<ChargeGift2> response) {
        // An empty list returns without hiding slCharge, so previously shown offers stay visible.
        if (slCharge != null && getActivity() != null && response != null && !response.isEmpty()) {
            mChargeGift2s = response;
            mChargeAdapter.updateList(mChargeGift2s);
            slCharge.setVisibility(View.VISIBLE);
            // Runs after the adapter has the new items, so the saved offset applies to a populated
            // list.
            restoreScrollDistance();
        }
    }

    /**
     * Applies a menu configuration. An empty remote list falls back to the bundled JSON once;
     * isLocal stops a bundled file with no entries from looping back into another local read.
     */
    private void responseUserCenterConfig(UserCenterConfigResponse response,boolean isLocal) {
        LogUtil.logi(TAG,"responseUserCenterConfig :: response:" + response + ", isLocal:"+isLocal);
        if(response==null){
            return;
        }
        List<UserConfig.UserCenterMenu> userCenterMenus = response.getData();
        if(!Tool.isEffective(userCenterMenus)){
            if(!isLocal){
                getUserCenterConfigLocalJsonData();
            }
            return;
        }
        updateMenusUi(userCenterMenus);
    }


    /**
     * Runs on a background thread: it reads and parses the bundled default configuration, and
     * updateMenusUi, being UI-thread annotated, hands the drawing back to the main thread.
     */
    @Background
    void getUserCenterConfigLocalJsonData() {
        if(getActivity()==null){
            return;
        }
        String json = MyStringUtil.getJsonStr(getContext(),"user/userCenterConfig/default.json");
        Gson gson = new Gson();
        UserCenterConfigResponse userCenterConfigResponse = gson.fromJson(json, UserCenterConfigResponse.class);
        responseUserCenterConfig(userCenterConfigResponse,true);
        LogUtil.logi(TAG, "getUserCenterConfigLocalJsonData :: response = " + userCenterConfigResponse);
    }

    /**
     * Fills the header from a user object on the UI thread. Name, counters, avatar, VIP badges,
     * order icons, sign-in button, panel style, charge icon, hints and VIP alerts all follow from
     * it. It also sends the push alias and refetches the menu config.
     */
    @UiThread
    void loadData(UserInfo userInfo) {
        // The loading view is hidden before the guards, so a null user or an unbound view still
        // clears it.
        hideLoadingView();
        if (getActivity() == null) return;
        if (userInfo == null) return;
        if (tvUserName == null) return;
        tvUserName.setTextString(MyViewTool.getThickText(userInfo.getUserShowName()));
        tvUserName2.setTextString(userInfo.getUserShowName());
        tvCredit.setText(String.valueOf(userInfo.getJf()));
        tvCoupon.setText(userInfo.getCoupon_num());
        tvGift.setText(userInfo.getGift_num());
        LogUtil.logi(TAG, "loadData  userInfo.getTotalMoney():" + userInfo.getTotalMoney());
        tvBalance.setText(userInfo.getTotalMoney());
        ivVip1.setVisibility(View.VISIBLE);
        ivVip2.setVisibility(View.VISIBLE);
        // With a non-empty avatar address the real image replaces the animated placeholder;
        // otherwise a logged-in placeholder animation is shown.
        if (userInfo.getUserface() != null && userInfo.getUserface().length() > 0) {
            civSmileface.setVisibility(View.VISIBLE);
            civSmileface2.setVisibility(View.VISIBLE);
            civGifSmileface.setVisibility(View.INVISIBLE);
            civGifSmileface2.setVisibility(View.INVISIBLE);

            displayImg(userInfo.getUserface(), civSmileface, DisplayImageOptionsConfig.userface_noloading);
            displayImg(userInfo.getUserface(), civSmileface2, DisplayImageOptionsConfig.userface_noloading);
        } else {
            civSmileface.setVisibility(View.INVISIBLE);
            civSmileface2.setVisibility(View.INVISIBLE);
            civGifSmileface.setVisibility(View.VISIBLE);
            civGifSmileface.setMovieResource(R.raw.nohead_login);
            civGifSmileface2.setVisibility(View.VISIBLE);
            civGifSmileface2.setMovieResource(R.raw.nohead_login);
        }

        // The level drives three things: the shadowed badge on ivVip1, the plain badge on ivVip2
        // and the order icon set.
        showRankShadow(ivVip1, userInfo.getRank_info().getLevel());
        showRank(ivVip2, userInfo.getRank_info().getLevel());
        showMyOrderIcon(userInfo.getRank_info().getLevel());


        // Only the exact string "0" counts as not signed, so any other value, null included, shows
        // the signed state.
        boolean isSign = !TextUtils.equals("0", userInfo.getSign_status());
        int level = userInfo.getRank_info().getLevel();
        LogUtil.logi(TAG,"loadData :: level:" +level+", isSign:"+isSign);
        if (isSign) {
            tvSign.setText("今日已签到");
            slSign.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            // Signed-in background per level: 4 and 5 have their own, 6 uses the plus style, and
            // every other level uses the default.
            switch (level) {
                case 4:
                    tvSign.setBackgroundResource(R.drawable.my_orchard_sign_bg_vip4);
                    break;
                case 5:
                    tvSign.setBackgroundResource(R.drawable.my_orchard_sign_bg_vip5);
                    break;
                case 6:
                    tvSign.setBackgroundResource(R.drawable.my_orchard_sign_bg_vip_plus);
                    break;
                default:
                    tvSign.setBackgroundResource(R.drawable.my_orchard_sign_bg_default);
                    break;
            }
        } else {
            slSign.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
            tvSign.setText("签到送好礼");
            tvSign.setBackgroundResource(R.drawable.my_orchard_unsign_bg);
        }

        // JPUSH
        sendJpushAlias();

        // Applied after the sign-in button so the panel colors match the same level.
        changeStyleByUserLevel(level);

        // Requested again on every user load, so the grid is redrawn with the tint that matches
        // the new user's plus status.
        requestUserCenterConfig();

        if(userInfo.isHasChargeGift()){
            ivCharging.setVisibility(View.VISIBLE);
        }else{
            ivCharging.setVisibility(View.GONE);
        }


        String scanHint = myPref.scanHint().get();
        LogUtil.logi(TAG,"loadData  scanHint:" + scanHint);
        if(Tool.isEffective(scanHint)){
            tvScanTips.setText(scanHint);
            llScanTips.setVisibility(View.VISIBLE);
        }else{
            llScanTips.setVisibility(View.GONE);
        }

        // Bound users see the QR entry and its hint. The saved-amount label then drops its
        // centering rule, since a rule value of 0 removes it, and aligns left; unbound users get
        // the opposite.
        boolean isBindCityShop = userInfo.isBindCityShop();
        if(isBindCityShop){
            llCityShopBinded.setVisibility(View.VISIBLE);
            llCityShopBindedTop.setVisibility(View.VISIBLE);
            String qrcodeHint = myPref.qrcodeHint().get();
            LogUtil.logi(TAG,"loadData  qrcodeHint:" + qrcodeHint);
            if(Tool.isEffective(qrcodeHint)){
                tvQrCodeTips.setText(qrcodeHint);
                llQrCodeTips.setVisibility(View.VISIBLE);
            }else{
                llQrCodeTips.setVisibility(View.GONE);
            }
            tvQrCodeTips.setText(myPref.qrcodeHint().get());
            ((RelativeLayout.LayoutParams)tvVipPlusSaved.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            ((RelativeLayout.LayoutParams)tvVipPlusSaved.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }else{
            llCityShopBinded.setVisibility(View.GONE);
            llCityShopBindedTop.setVisibility(View.GONE);
            llQrCodeTips.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)tvVipPlusSaved.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            ((RelativeLayout.LayoutParams)tvVipPlusSaved.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        // Each VIP alert is shown only when the server sends usable text, and is hidden otherwise.
        if(Tool.isEffective(userInfo.getVip_topup_alert())){
            tvVipPlusExpired.setText(userInfo.getVip_topup_alert());
            llVipPlusExpired.setVisibility(View.VISIBLE);
        }else{
            llVipPlusExpired.setVisibility(View.GONE);
        }

        if(Tool.isEffective(userInfo.getVip_save_alert())){
            tvVipPlusSaved.setText(userInfo.getVip_save_alert());
            tvVipPlusSaved.setVisibility(View.VISIBLE);
        }else{
            tvVipPlusSaved.setVisibility(View.GONE);
        }
    }

    /**
     * Level 6 gets the plus-styled order icons; every other level, including the 0 used when
     * logged out, gets the standard set.
     */
    private void showMyOrderIcon(int level){
        switch (level){
            case 6:
                ivOrder4Pay.setImageResource(R.drawable.vector_ic_order_wait_pay_plus);
                ivOrder4Send.setImageResource(R.drawable.vector_ic_order_wait_send_plus);
                ivOrder4Receive.setImageResource(R.drawable.vector_ic_order_wait_receive_plus);
                ivOrder4Comment.setImageResource(R.drawable.vector_ic_order_wait_judge_plus);
                ivOrder4Return.setImageResource(R.drawable.vector_ic_order_4return_plus);
                break;
            default:
                ivOrder4Pay.setImageResource(R.drawable.vector_ic_order_wait_pay);
                ivOrder4Send.setImageResource(R.drawable.vector_ic_order_wait_send);
                ivOrder4Receive.setImageResource(R.drawable.vector_ic_order_wait_receive);
                ivOrder4Comment.setImageResource(R.drawable.vector_ic_order_wait_judge);
                ivOrder4Return.setImageResource(R.drawable.vector_ic_order_4return);
                break;
        }
    }

    /**
     * Plain badge for levels 0 to 5. Any other level, 6 included, resets the image and hides the
     * view, so plus members show only the shadowed badge.
     */
    private void showRank(ImageView ivVip, int level) {
        ivVip.setVisibility(View.VISIBLE);
        switch (level) {
            case 0:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.vip_0));
                break;
            case 1:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.vip_1));
                break;
            case 2:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.vip_2));
                break;
            case 3:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.vip_3));
                break;
            case 4:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.vip_4));
                break;
            case 5:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.vip_5));
                break;
            default:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.vip_0));
                ivVip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shadowed badge for levels 0 to 6; any other level hides the view.
     */
    private void showRankShadow(ImageView ivVip, int level) {
        ivVip.setVisibility(View.VISIBLE);
        switch (level) {
            case 0:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.my_orchard_level_vip0));
                break;
            case 1:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.my_orchard_level_vip1));
                break;
            case 2:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.my_orchard_level_vip2));
                break;
            case 3:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.my_orchard_level_vip3));
                break;
            case 4:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.my_orchard_level_vip4));
                break;
            case 5:
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.my_orchard_level_vip5));
                break;
            case 6://VIP PLUS
                ivVip.setImageDrawable(MyTinkerApplicationLike.getInstance().getApplication().getResources().getDrawable(R.drawable.my_orchard_level_vip6));
                break;
            default:
                ivVip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Applies notice data. "1" flags show the new-item dots, positive counts show order badges,
     * and the server's notice flags swap the coupon dot for a pickup icon and show the gift pickup
     * icon.
     */
    @UiThread
    void loadMyOrchardNotice(MyOrchardNotice response) {
        if (tvNewUserScore == null) return;
        setTextViewAlert(tvNewUserScore, response.getNew_jf_alert());
        setTextViewAlert(tvNewGift, response.getNew_gift_alert());

        setTextViewText(tvBadge4Pay, response.getOrder_paying());
        setTextViewText(tvBadge4Send, response.getOrder_shipped());
        setTextViewText(tvBadge4Receive, response.getOrder_receipt());
        setTextViewText(tvBadge4Comment, response.getOrder_comment());
        setTextViewText(tvBadge4Return, response.getOrder_refund());

        // When the pickup icon is shown, the new-coupon dot is forced off so the two never appear
        // together.
        if(response.isShouldNotice()){
            ivGetCoupon.setVisibility(View.VISIBLE);
            tvNewCoupon.setVisibility(View.GONE);
        }else {
            ivGetCoupon.setVisibility(View.GONE);
            setTextViewAlert(tvNewCoupon, response.getNew_coupon_alert());
        }

        if(response.isShouldGiftNotice()){
            ivGetGift.setVisibility(View.VISIBLE);
        }else {
            ivGetGift.setVisibility(View.GONE);
        }
    }

    /**
     * Visible only for the exact string "1"; null, "0" or any other value hides the view.
     */
    private void setTextViewAlert(TextView tv, String value) {
        if (tv == null) return;
        if (TextUtils.equals("1", value)) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * A count of 3 shows "3"; zero or a negative count hides the badge.
     */
    private void setTextViewText(TextView tv, int num) {
        if (num > 0) {
            tv.setText(num + "");
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the push alias and tags at most once per day of the year and returns whether it
     * sent them. The stored day number is compared with today's, and only after a send is today's
     * number written back.
     */
    protected boolean sendJpushAlias() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (today != myPref.aliasDay().get()) {
            Set<String> tags = new HashSet<>();
            //位置信息
            GyLocation homeLocation = getHomeLocation();
            LogUtil.logi(TAG,"sendJpushAlias  homeLocation:" + homeLocation);
            // City is preferred as the location tag; a missing city falls back to the province,
            // and with no home location no location tag is added.
            if (homeLocation != null) {
                if (Tool.isEffective(homeLocation.getCity())) {
                    tags.add(homeLocation.getCity());
                    LogUtil.logi(TAG,"sendJpushAlias  homeLocation.getCity():" + homeLocation.getCity());
                } else {
                    tags.add(homeLocation.getProvince());
                    LogUtil.logi(TAG,"sendJpushAlias  homeLocation.getProvince():" + homeLocation.getProvince());
                }
            }

            //用户等级
            tags.add(String.valueOf(userInfo.getRank_info().getLevel_id()));

            // 渠道来源
            if (!TextUtils.isEmpty(myPref.channelID().get())) {
                tags.add(myPref.channelID().get());
            }

            // 推送的用户分群组 PushGroup
            if (!myPref.pushGroup().get().isEmpty()) {
                // A stored push group is used as is; an empty one is replaced by a fixed default
                // group tag, so a group tag is always present.
                tags.add(myPref.pushGroup().get());
            } else {
                tags.add("group9999");
            }

            // The user id is the alias. Since tags is a set, a value that repeats across the
            // sources is sent once.
            PushInterface.getInstance(getContext()).getPusher().setAliasAndTags(userInfo.getId(), tags);
            myPref.edit().aliasDay().put(today).apply();
            return true;
        }
        return false;
    }

    @Override public View getLoadingView() {
        return llLoading;
    }

    /**
     * Opens the points screen. A pending new-points dot is hidden at once and cancelled on the
     * server, with no action on the reply. A logged-out user logs in first and this handler runs
     * again.
     */
    @Click(R.id.rlUserScore)
    void userScore() {
        if (!checkLogin()) {
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) fragment.back();
                    userScore();
                }
            });
        } else {
            // Logged in but not yet loaded: the tap is ignored because the screen needs the point
            // total from the user object.
            if (userInfo == null) return;
            if (tvNewUserScore.getVisibility() == View.VISIBLE) {
                tvNewUserScore.setVisibility(View.GONE);
                postReq(new MemberService.cancelNoti(4), new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                    }
                });
            }
            RouteTo.userScore(this, userInfo.getJf());
        }
    }

    /**
     * Same pattern as the points entry with notice code 2. The dot is cleared locally first, and
     * after login the handler re-runs.
     */
    @Click(R.id.rlCouPon)
    void couponList() {
        if (tvNewCoupon == null) return;

        if (checkLogin()) {
            if (tvNewCoupon.getVisibility() == View.VISIBLE) {
                tvNewCoupon.setVisibility(View.GONE);
                postReq(new MemberService.cancelNoti(2), new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                    }
                });
            }
            RouteTo.couponListCheckLogin(this, null);
        } else {
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) fragment.back();
                    couponList();
                }
            });
        }
    }

    /**
     * Gift entry following the same dot-clearing and login-retry pattern, with notice code 3.
     */
    @Click(R.id.rlGift)
    void giftList() {
        if (checkLogin()) {
            if (tvNewGift.getVisibility() == View.VISIBLE) {
                tvNewGift.setVisibility(View.GONE);
                postReq(new MemberService.cancelNoti(3), new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                    }
                });
            }
            RouteTo.giftList(this, "2", GiftTabListFragment.FromType.MyCenter);
        } else {
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) fragment.back();
                    giftList();
                }
            });
        }
    }

    /**
     * Opens the assets screen, then posts an empty event under the "needLogin" tag for any
     * subscriber listening to it.
     */
    @Click(R.id.rlBalance)
    void onClickCharge() {
        RouteTo.myAssets(this);
        EventBus.getDefault().post("", "needLogin");
    }

    @Click(R.id.tvSpLifeTitle)
    void onClickFreshChargeTitle() {
        RouteTo.myAssets(getRoutoFrom());
    }

    /**
     * Entry used by the charge-offer adapter; the price is the offer's money value.
     */
    void goToFreshCardCharge(String price) {
        RouteTo.chargeFreshCardOnline(getRoutoFrom(), price);
    }

    @Click({R.id.ivMemberCode, R.id.ivCityShopCodeTip})
    void toMemberCodeFrag() {
        RouteTo.toMemberCodeFragCheckLogin(MyOrchardFragment.this);
    }

    /**
     * A tap on the avatar or name opens the profile for a logged-in user and the login flow
     * otherwise.
     */
    @Click({R.id.civSmileface,R.id.tvUserName})
    void getUserInfo() {
        if (checkLogin()) {
            RouteTo.userInfo(MyOrchardFragment.this, userInfo);
        } else {
            login();
        }
    }
    /**
     * The animation and motion sensor start only when the fragment is really visible; the portal
     * and push-bar choice is re-evaluated on every resume, since notification settings may have
     * changed.
     */
    @Override
    public void onResume() {
        if (isRealVisible()) {
            reboundAnimation.startReboundAnimation(R.anim.image_in_rebound, new int[]{0, 500, 0});
            if (pivBackground != null) {
                pivBackground.registerSensorManager();
            }
        }
        showCityShopPortal();
        super.onResume();
    }

    /**
     * Pairs with onFragResume: stops the animation and sensor while another fragment covers this
     * one.
     */
    @Override public void onFragStop() {
        if (reboundAnimation != null) {
            reboundAnimation.stopReboundAnimation();
        }
        if (pivBackground != null) {
            pivBackground.unregisterSensorManager();
        }
        super.onFragStop();
    }

    /**
     * Coming back to the front restarts the effects and refreshes the user, so changes made on
     * other screens show up.
     */
    @Override public void onFragResume() {
        if (reboundAnimation != null) {
            reboundAnimation.startReboundAnimation(R.anim.image_in_rebound, new int[]{0, 500, 0});
        }
        if (pivBackground != null) {
            pivBackground.registerSensorManager();
        }
        super.onFragResume();
        refreshUserInfo();
    }

    @Override public void onPause() {
        reboundAnimation.stopReboundAnimation();
        if (pivBackground != null) {
            pivBackground.unregisterSensorManager();
        }
        super.onPause();
    }

    /**
     * Saving runs before the view is torn down, while the RecyclerView and its layout manager are
     * still attached.
     */
    @Override public void onDestroyView() {
        saveScrollDistance();
        super.onDestroyView();
    }

    /**
     * Last user shown. responseUserInfo compares against it to skip redrawing identical data, and
     * logout resets it to null.
     */
    private UserInfo userInfo;

    private void setButtonsVisible() {
        rlOrder4Pay.setVisibility(View.VISIBLE);
        rlOrder4Send.setVisibility(View.VISIBLE);
        rlOrder4Receive.setVisibility(View.VISIBLE);
        rlOrder4Comment.setVisibility(View.VISIBLE);
        rlOrder4Return.setVisibility(View.VISIBLE);
    }
    private void setButtonMargins(View view, int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Opens all orders. Each order entry below follows the same pattern: a logged-out tap goes
     * through login, closes the login screen and calls the same handler again.
     */
    @Click(R.id.llMyOrder)
    void llMyOrder() {
        if (checkLogin()) {
                RouteTo.orderList(MyOrchardFragment.this, OrderStatus.ALL);
        } else {
            RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment LoginFragment) {
                    if (LoginFragment != null) LoginFragment.back();
                    llMyOrder();
                }
            });
        }
    }

    /**
     * Orders awaiting payment.
     */
    @Click(R.id.rlOrder4Pay)
    void rlOrder4Pay() {
        if (checkLogin()) {
                RouteTo.orderList(MyOrchardFragment.this, OrderStatus.UNPAY);
        } else {
            RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment LoginFragment) {
                    if (LoginFragment != null) LoginFragment.back();
                    rlOrder4Pay();
                }
            });
        }
    }

    /**
     * Orders awaiting shipment.
     */
    @Click(R.id.rlOrder4Send)
    void rlOrder4Send() {
        if (checkLogin()) {
                RouteTo.orderList(MyOrchardFragment.this, OrderStatus.TOBEDELIVERED);
        } else {
            RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment LoginFragment) {
                    if (LoginFragment != null) LoginFragment.back();
                    rlOrder4Send();
                }
            });
        }
    }

    /**
     * Orders already shipped and awaiting receipt.
     */
    @Click(R.id.rlOrder4Receive)
    void rlOrder4Receive() {
        if (checkLogin()) {
                RouteTo.orderList(MyOrchardFragment.this, OrderStatus.ISDELIVERED);
        } else {
            RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment LoginFragment) {
                    if (LoginFragment != null) LoginFragment.back();
                    rlOrder4Receive();
                }
            });
        }
    }

    /**
     * Orders awaiting a review.
     */
    @Click(R.id.rlOrder4Comment)
    void rlOrder4Comment() {
        if (checkLogin()) {
                RouteTo.orderList(MyOrchardFragment.this, OrderStatus.TOBECOMMENTED);
        } else {
            RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment LoginFragment) {
                    if (LoginFragment != null) LoginFragment.back();
                    rlOrder4Comment();
                }
            });
        }
    }

    /**
     * Unlike the other order entries, this opens the issue-report center instead of an order list.
     */
    @Click(R.id.rlOrder4Return)
    void rlOrder4Return(){
        if (checkLogin()) {
                RouteTo.issueReportCenter(MyOrchardFragment.this);
        } else {
            RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment LoginFragment) {
                    if (LoginFragment != null) LoginFragment.back();
                    rlOrder4Return();
                }
            });
        }
    }

    /**
     * Starts the QR scanner without a login check. On a result the scanner screen is closed before
     * anything else opens.
     */
    @Click({R.id.ivBarScan,R.id.ivScan})
    void onClickScan(){
                addCollectionPoint("iconCityBox");
                RouteTo.qrCodeScan(MyOrchardFragment.this, new QRCodeScanCallback() {
                    @Override
                    public void onScanSuccess(Result result, Bitmap barcode, Fragment fragment) {
                        if (fragment instanceof FragmentBase) {
                            ((FragmentBase) fragment).back();
                        }
                        // Text with this prefix is appended as a query value to a fixed
                        // voucher-check page; any other text is opened full screen as an address
                        // on its own.
                        if (result.getText().startsWith("FTU::")) {
                            String url = "https://m.shop.example/statics/ticket/check-voucher.html?topup=" + result.getText();
                            RouteTo.image(getRoutoFrom(), MoreType.URL_FULLSCREEN, url);
                            return;
                        }
                        RouteTo.image(getRoutoFrom(), MoreType.URL_FULLSCREEN, result.getText());
                    }
                });
    }

    /**
     * Opens the privilege list, with the user's rank when a user is loaded and without it
     * otherwise; routeToServerConfig returning false selects these built-in routes.
     */
    void goToMyPrivilege() {
        if (checkLogin()) {
            if (userInfo != null) {
                if(!routeToServerConfig("我的福利")){
                    RouteTo.privilegeList(MyOrchardFragment.this, userInfo.getRank_info());
                }
            } else {
                RouteTo.privilegeList(MyOrchardFragment.this);
            }
        } else {
            RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment LoginFragment) {
                    if (LoginFragment != null) LoginFragment.back();
                    goToMyPrivilege();
                }
            });
        }
    }

    // 设置
    void goToSetting() {
        // After a logout in settings, it records an analytics event with the account name, closes
        // the settings screen and resets the cart badge to 0; the badge is reset even when no
        // fragment is passed.
        RouteTo.settings(MyOrchardFragment.this, new SettingsFragment.OnFragmentCallBack() {
            @Override
            public void onLogoutSuccess(FragmentBase fragment) {
                LogUtil.logi(TAG, "onLogoutSuccess :: fragment = " + fragment);
                if (fragment != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", myPref.accountName().get());
                    catchCollectionAction("doLogout", map);
                    fragment.back();
                }
                updateCartIcon(0);
            }
        });
    }

    // 吐槽
    void goToSpitslot() {
        // Opens feedback for logged-in users; others log in and the handler re-runs.
        if (checkLogin()) {
            RouteTo.spitslot(MyOrchardFragment.this, "");
        } else {
            RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment LoginFragment) {
                    if (LoginFragment != null) LoginFragment.back();
                    goToSpitslot();
                }
            });
        }
    }

    // 常见问题
    void goToCommomQuestion() {
        // Opens the built-in customer service screen, used when the configured menu has no page
        // address.
        RouteTo.customerservice(MyOrchardFragment.this);
    }

    // 发票
    @Click(R.id.llReceipt)
    void llReceipt() {
        // Opens the invoice tabs when routeToServerConfig returns false; a logged-out user logs in
        // first and the handler re-runs.
        if (checkLogin()) {
            if(!routeToServerConfig("我的发票")){
                RouteTo.invoiceTab(MyOrchardFragment.this, OrderStatus.ALL);
            }
        } else {
            RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment LoginFragment) {
                    if (LoginFragment != null) LoginFragment.back();
                    llReceipt();
                }
            });
        }
    }

    /**
     * Opens the sign-in page from the user object. A missing user or an empty sign-in address
     * makes the tap do nothing.
     */
    @Click(R.id.slSign)
    void sign() {
        if (checkLogin()) {
            if (userInfo == null || TextUtils.isEmpty(userInfo.getSign_url())) return;
            RouteTo.image(this, MoreType.URL, userInfo.getSign_url());
        } else {
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) fragment.back();
                    sign();
                }
            });
        }
    }

    /**
     * Opens a fixed business-purchase page when routeToServerConfig returns false; a logged-out
     * user logs in first.
     */
    @Click(R.id.rlEnterpriseBuying)
    void onClickEnterpriseBuying() {
        LogUtil.logi(TAG,"onClickEnterpriseBuying  refreshLayout:" + refreshLayout.isEnabled());
        if (checkLogin()) {
            if(!routeToServerConfig("企业购")){
                RouteTo.image(MyOrchardFragment.this, MoreType.URL, "https://m.shop.example/vip/business");
            }
        } else {
            RouteTo.login(MyOrchardFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment LoginFragment) {
                    if (LoginFragment != null) LoginFragment.back();
                    onClickEnterpriseBuying();
                }
            });
        }
    }

    /**
     * Records the opt-in as "1" before leaving for the system settings, so showCityShopPortal can
     * keep the push bar visible until notifications are actually enabled.
     */
    @Click(R.id.tv_open)
    void onOpenClick() {
        myPref.edit().isOpenNotification().put("1").apply();
        try {
            // API 21 and above opens the app's notification settings with package and uid extras;
            // only API 19 exactly uses the app-details screen; older versions open nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //android 5.0跳转
                Intent it = new Intent();
                it.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                it.putExtra("app_package", getActivity().getPackageName());
                it.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                startActivity(it);

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                //android 4.4跳转
                Intent it = new Intent();
                it.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                it.addCategory(Intent.CATEGORY_DEFAULT);
                it.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(it);
            }

        } catch (Exception e) {
            // If no activity can handle the intent, the opt-in is set back to "0"; the analytics
            // point below is still recorded.
            myPref.edit().isOpenNotification().put("0").apply();
        }
        addCollectionPoint("openInformationPush");
    }

    /**
     * Dismissing the bar stores "0", so showCityShopPortal keeps it hidden on later resumes.
     */
    @Click(R.id.iv_cancel)
    void onCancelClick() {
        myPref.edit().isOpenNotification().put("0").apply();
        setOpenMsgPushVisibility(View.GONE);
    }

    /**
     * Delayed 500 ms so it reads the scroll offset after scrollToTop has taken effect; refresh is
     * enabled only at offset 0 for a logged-in user.
     */
    @UiThread(delay = 500)
    void checkScroll() {
        if (refreshLayout == null) return;
        refreshLayout.setEnabled(checkLogin() && scrollView.getScrollY() == 0);
    }

    /**
     * The 500 ms delay keeps the refresh spinner visible briefly even when the request returns at
     * once.
     */
    @UiThread(delay = 500)
    void hideRefreshLayout() {
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(false);
    }

    private boolean routeToServerConfig(String name){
        LogUtil.logi(TAG,"routeToServerConfig  name:" + name);
        LogUtil.logi(TAG,"routeToServerConfig  3 name:" + name);
        return false;
    }
    private void setOpenMsgPushVisibility(int visibility) {
        LogUtil.logi(TAG,"setOpenMsgPushVisibility  visibility:" + visibility);
        llOpenMsgPush.setVisibility(visibility);
    }

    /**
     * Level 6 gets the plus style, 5 and 4 get their own, and every other value, including
     * negatives, uses the level 0 to 3 style.
     */
    private void changeStyleByUserLevel(int level) {
        LogUtil.logi(TAG,"changeStyleByUserLevel  level:" + level);
        switch (level) {
            case 6://plus
                showStyleLevelPlus();
                break;
            case 5:
                showStyleLevel5();
                break;
            case 4:
                showStyleLevel4();
                break;
            default:
                showStyleLevel0_3();
                break;
        }
    }

    /**
     * Plus style: plus panel background, a darker tint behind the scan and code buttons, gold text
     * and icons, and text shadows on.
     */
    private void showStyleLevelPlus() {
        LogUtil.logi(TAG,"showStyleLevelPlus  ");
        if (llMyPanel == null) return;
        llMyPanel.setBackgroundResource(R.drawable.my_orchard_bg_vip_plus);
        LogUtil.logi(TAG,"showStyleLevelPlus  llScanAndCode.getBackground():" + llScanAndCode.getBackground());
        Drawable background = llScanAndCode.getBackground();
        // The tint is applied only when the background is a GradientDrawable; any other drawable
        // keeps its own color.
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.black_transparent20));
        }
        setTextStyleColor(ContextCompat.getColor(getContext(), R.color.gold6));
        setTextStyleColor2(ContextCompat.getColor(getContext(), R.color.gold6));
        setTextStyleColor3(ContextCompat.getColor(getContext(), R.color.gold6));
        setShadow(true);
    }
    /**
     * Level 5 style with white text and icons and shadows on.
     */
    private void showStyleLevel5() {
        LogUtil.logi(TAG,"showStyleLevel5  ");
        if (llMyPanel == null) return;
        llMyPanel.setBackgroundResource(R.drawable.my_orchard_bg_vip5);
        Drawable background = llScanAndCode.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.black_transparent5));
        }
        setTextStyleColor(ContextCompat.getColor(getContext(), R.color.white));
        setTextStyleColor2(ContextCompat.getColor(getContext(), R.color.white));
        setTextStyleColor3(ContextCompat.getColor(getContext(), R.color.white));
        setShadow(true);
    }

    /**
     * Level 4 style, differing from level 5 only in panel background and tint strength.
     */
    private void showStyleLevel4() {
        LogUtil.logi(TAG,"showStyleLevel4  ");
        if (llMyPanel == null) return;
        llMyPanel.setBackgroundResource(R.drawable.my_orchard_bg_vip4);
        Drawable background = llScanAndCode.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.black_transparent10));
        }
        setTextStyleColor(ContextCompat.getColor(getContext(), R.color.white));
        setTextStyleColor2(ContextCompat.getColor(getContext(), R.color.white));
        setTextStyleColor3(ContextCompat.getColor(getContext(), R.color.white));
        setShadow(true);
    }


    /**
     * Levels 0 to 3 use dark text with grey icons and no shadows, for a light panel.
     */
    private void showStyleLevel0_3() {
        LogUtil.logi(TAG,"showStyleLevel0_3  ");
        if (llMyPanel == null) return;
        llMyPanel.setBackgroundResource(R.drawable.my_orchard_bg_vip3);
        Drawable background = llScanAndCode.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.black_transparent5));
        }
        setTextStyleColor(ContextCompat.getColor(getContext(), R.color.black13));
        setTextStyleColor2(ContextCompat.getColor(getContext(), R.color.black13));
        setTextStyleColor3(ContextCompat.getColor(getContext(), R.color.gray_text5));
        setShadow(false);
    }
    /**
     * Logged-out style: the default panel with the same dark text, grey icons and no shadows as
     * the low levels.
     */
    private void showStyleDefault() {
        LogUtil.logi(TAG,"showStyleDefault  ");
        if (llMyPanel == null) return;
        llMyPanel.setBackgroundResource(R.drawable.my_orchard_bg_default);
        Drawable background = llScanAndCode.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.black_transparent5));
        }
        setTextStyleColor(ContextCompat.getColor(getContext(), R.color.black13));
        setTextStyleColor2(ContextCompat.getColor(getContext(), R.color.black13));
        setTextStyleColor3(ContextCompat.getColor(getContext(), R.color.gray_text5));
        setShadow(false);
    }

    /**
     * Colors the name, the counter labels, the new-coupon dot and the ranking label.
     */
    private void setTextStyleColor(int color) {
        tvUserName.setTextColor(color);
        tvCreditTag.setTextColor(color);
        tvBalanceTag.setTextColor(color);
        tvCouponTag.setTextColor(color);
        tvNewCoupon.setTextColor(color);
        tvGiftTag.setTextColor(color);

        tvUserName2.setTextColor(color);
        tvChart.setTextColor(color);
    }
    /**
     * Colors the four counter values.
     */
    private void setTextStyleColor2(int color) {
        tvCredit.setTextColor(color);
        tvCoupon.setTextColor(color);
        tvBalance.setTextColor(color);
        tvGift.setTextColor(color);
    }

    /**
     * Tints the scan and member-code icons, both in the panel and in the bar variant.
     */
    private void setTextStyleColor3(int color) {
        ivScan.setColorFilter(color);
        ivMemberCode.setColorFilter(color);

        ivBarScan.setColorFilter(color);
        ivBarCode.setColorFilter(color);
    }

    /**
     * Switches the scan and code icons between white and black variants and sets a text shadow on
     * name and counters. Radius 4 with offsets 1 and 3 draws it, while radius 0 clears it.
     */
    private void setShadow(boolean hasShadow) {
        LogUtil.loge(TAG,"setShadow  hasShadow:" + hasShadow);
        float level = hasShadow?4:0;
        int darkColor = ContextCompat.getColor(getContext(), R.color.background_white_15percent);
        if(hasShadow){
            ivMemberCode.setImageResource(R.drawable.vector_ic_code_white);
            ivScan.setImageResource(R.drawable.vector_ic_scan_white);
        }else{
            ivMemberCode.setImageResource(R.drawable.vector_ic_code_black);
            ivScan.setImageResource(R.drawable.vector_ic_scan_black);
        }
        LogUtil.logi(TAG,"setShadow  radius:" + level);
        tvUserName.setShadowLayer(level, 1, 3,darkColor);

        tvCreditTag.setShadowLayer(level, 1, 3, darkColor);
        tvCredit.setShadowLayer(level, 1, 3, darkColor);

        tvBalanceTag.setShadowLayer(level, 1, 3, darkColor);
        tvBalance.setShadowLayer(level, 1, 3, darkColor);

        tvCouponTag.setShadowLayer(level, 1, 3, darkColor);
        tvCoupon.setShadowLayer(level, 1, 3, darkColor);

        tvGiftTag.setShadowLayer(level, 1, 3, darkColor);
        tvGift.setShadowLayer(level, 1, 3, darkColor);

    }

    /**
     * A completed offline charge reloads the user so balance and counters update; the event value
     * is not used.
     */
    @Subscriber(tag = "charge_offline_success")
    private void refreshMoney(String value) {
        LogUtil.logi(TAG, "refreshMoney :");
        LogUtil.logi("Carl", TAG + " refreshMoney :");
        requestUserInfo(true);
    }

    /**
     * Applies a user object delivered with the event directly, without a network request.
     */
    @Subscriber(tag = "plusVipLogin")
    public void plusVipLogin(UserInfo info) {
        LogUtil.logi(TAG, "plusVipLogin  code:" + info);
        responseUserInfo(info);
    }

    /**
     * Also called by refreshUserInfo() with an empty value; both paths request the user with a
     * loading indicator.
     */
    @Subscriber(tag = "userinfo_changed")
    public void refreshUserInfo(String value) {
        requestUserInfo(true);
    }

    /**
     * Applies a fetched user. Only a user that differs by equals is stored, saved to preferences,
     * announced to the assets screen and drawn. The follow-up requests run even when it is
     * unchanged, as long as the fragment is attached.
     */
    public void responseUserInfo(UserInfo response) {
        if(response==null){
            return;
        }
        if (!response.equals(userInfo)) {
            userInfo = response;
            Tool.saveUnserInfo(myPref, userInfo);
            EventBus.getDefault().post("", "my_assets_refresh_money");
            loadData(userInfo);
        }
        // No activity means the fragment is detached, so the notice, point and chart requests are
        // skipped.
        if (getActivity() == null) return;
        requestNotice(false);
        requestCancelPoint();
        requestUserChart();
    }

    @Click({R.id.ivPlus,R.id.ivVip1,R.id.ivVip2})
    void onPlusClick(){
        RouteTo.vipPlus(this);
    }

    @Override protected String eventID() {
        return "user_center";
    }

    /** 排名相关 */
    void requestUserChart() {
        // Fetches the ranking once per fragment: a cached response, or no user loaded yet, returns
        // at once, and success caches the result for onChartClick.
        LogUtil.logi(TAG,"requestUserChart  ");
        if (mChartResponse != null) {
            return;
        }
        if (userInfo == null) return;
        postReq(new MemberService.userChart(), new BaseRequestListener<ChartResponse>() {
            @Override public void onSuccess(ChartResponse response) {
                LogUtil.logi(TAG,"requestUserChart  onSuccess");
                mChartResponse = response;
                loadUserChart(response);
            }

            @Override public void onFailed(SpiceException ex) {
                LogUtil.loge(TAG,"requestUserChart  onFailed");
                super.onFailed(ex);
            }
        }, false);
    }

    /**
     * Shows the monthly rank label. It is hidden first, and the area rank is used when positive,
     * with the city rank as fallback. Example: area "0" and city "12" gives rank 12; if neither is
     * positive the label stays hidden.
     */
    @UiThread void loadUserChart(ChartResponse response) {
        if (tvChart == null) return;
        tvChart.setVisibility(View.GONE);
        if (response == null) return;
        ChartResponse.Data data = response.getData();
        ChartResponse.Area area = data.getArea();
        if (area == null || Tool.parseInt(area.getChart()) <= 0) {
            area = data.getCity();
        }
        if (area == null || Tool.parseInt(area.getChart()) <= 0) return;
        tvChart.setText("本月排名第" + area.getChart() + "名 >");
        tvChart.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the ranking details from the cached response: a target address opens as a web page,
     * with a title bar when the response asks for one, and with no address the built-in chart
     * screen opens.
     */
    @Click(R.id.tvChart)
    void onChartClick() {
        if (mChartResponse == null) return;
        ChartResponse.Data data = mChartResponse.getData();
        String url = data.getTarget_url();
        if (Tool.isEffective(url)) {
            if(data.isNeedNavigationBar()){
                RouteTo.image(getRoutoFrom(), MoreType.URL, url,null);
            }else{
                RouteTo.image(getRoutoFrom(), MoreType.URL_FULLSCREEN, url,null);
            }
        }else{
            RouteTo.myChart(getRoutoFrom(), mChartResponse, userInfo.getUserShowName());
        }
    }
}
