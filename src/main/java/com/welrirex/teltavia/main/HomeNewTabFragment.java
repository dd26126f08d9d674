/*
 * Runs the home tab of the main screen. It asks the server for the home reply, with the located or
 * chosen place, and writes the store and delivery area from that reply into the preferences. It
 * builds one child page per home tab in a ViewPager under a collapsing header coloured by the
 * reply, and serves those pages the header state, a floating strip that mirrors their list's tab
 * row, and the cart bounce. After the views are bound it also starts side requests for the user
 * configuration, unread messages, coupon and gift notices, the order on its way and the barrage
 * lines, each of which shows its own view when its reply comes. FragmentBase messages for login,
 * logout, store change and location fix make it ask again.
 */
package com.welrirex.teltavia.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.viewpagerindicator.PagerSlidingTabStrip;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.collection.ICollectionService;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.ITabFragment;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.common.widget.CouponsTipView;
import com.welrirex.teltavia.common.widget.CouponsTipView_;
import com.welrirex.teltavia.common.widget.HomeAskTipView;
import com.welrirex.teltavia.common.widget.indicator.HomeTabIndicator;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.fruitarianism.IFragmentInViewPager;
import com.welrirex.teltavia.main.view.HomeListTabView;
import com.welrirex.teltavia.messagecenter.model.MessageCenterInfo;
import com.welrirex.teltavia.messagecenter.model.MessageResults;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.my.HomeCouponAlertItemView;
import com.welrirex.teltavia.my.HomeCouponAlertItemView_;
import com.welrirex.teltavia.my.HomeGiftAlertItemView;
import com.welrirex.teltavia.my.HomeGiftAlertItemView_;
import com.welrirex.teltavia.my.model.CardGiftAlertResponse;
import com.welrirex.teltavia.my.model.CardTipsResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BarrageResponse;
import com.welrirex.teltavia.service.models.BottomTab;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.service.models.Gift;
import com.welrirex.teltavia.service.models.HomeResponse;
import com.welrirex.teltavia.service.models.OrderDeliveryHomeResponse;
import com.welrirex.teltavia.service.models.UserConfig;
import com.welrirex.teltavia.service.models.UserConfigResponse;
import com.welrirex.teltavia.service.requests.BannerService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.MessageSevice;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.simple.eventbus.EventBus;

/**
 * 首页页签: 顶部定位、搜索、消息栏, 首页分类 tab 与其 ViewPager (每页一个 HomeNewFragment),
 * 推荐 tab 的悬浮条, 以及首页的各种提醒 (卡券、礼遇、配送中订单、弹幕、消息中心)。
 * The fields are bound and the annotated methods moved to the main thread or the background
 * executor by HomeNewTabFragment_, so create it through that class.
 */
@EFragment(R.layout.main_home_new_tab_frag)
public class HomeNewTabFragment extends FragmentBase implements ITabFragment {

    /**
     * handleMyMessage switches on these four codes; they are copied from HardWare so the cases
     * compare against the same values.
     */
    private static final int MSG_USER_LOGIN = HardWare.UserMsg.LogIn;
    private static final int MSG_USER_LOGOUT = HardWare.UserMsg.LogOut;
    private static final int MSG_STORE_CHANGED = HardWare.UserMsg.LocationChange;
    private static final int MSG_LOCATED = HardWare.LocationMsg.LocationSuccessed;

    /** Whether the last home request sent a place (the fix or the chosen address) for its stores. */
    private boolean askedWithPlace;

    /**
     * Bundled test replies, read only when isDebug is set (the same hooks as the other pages).
     */
    private final boolean isDebug = false;

    /**
     * The screen image is offered once per process.
     */
    private static boolean isScreenImageShown = false;

    @ViewById
    ImageView imgFloat;
    @ViewById
    ImageView triangle;
    @ViewById
    ImageView ivMessage;
    @ViewById
    ImageView ivSearchHint;
    @ViewById
    ImageView ivDeliveryType;
    @ViewById
    View llLoading;
    @ViewById
    View llActionbar;
    @ViewById
    View shadow;
    @ViewById
    View shadowTitleBar;
    @ViewById
    View llLocation;
    @ViewById
    View rlSearch;
    @ViewById
    TextView tvLocation;
    @ViewById
    TextView red_point;
    @ViewById
    ProgressBar progressBar;
    @ViewById(R.id.tabPageIndicator)
    HomeTabIndicator mTabPageIndicator;
    @ViewById(R.id.tabPageRecommand)
    PagerSlidingTabStrip mTabPageRecommand;
    @ViewById
    CoordinatorLayout coordinatorLayout;
    @ViewById(R.id.viewPager)
    ViewPager mHomeTabViewPager;
    @ViewById
    ViewPager vpListTab;
    @ViewById
    TextView tvSearchHint;
    @ViewById
    View shadowBelowTabBar;
    @ViewById
    View llSearchAndTab;
    @ViewById
    View bgSearchAndTab;
    @ViewById
    View paddingAbovetab;
    @ViewById
    View rlCityShop;
    @ViewById
    View ivCityArrive;
    /**
     * The three stubs are used lazily. vsHomeDeliverOrder and vsEmptyView are inflated at most
     * once per view into mDeliverOrderView and mEmptyView. vsCouponsTipView is swapped by hand for
     * a CouponsTipView in loadCardTips.
     */
    @ViewById
    ViewStub vsHomeDeliverOrder;
    @ViewById
    ViewStub vsCouponsTipView;
    @ViewById
    ViewStub vsEmptyView;
    @ViewById
    TextView tvTag;
    @ViewById
    HomeAskTipView homeAskTipView;
    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    ImageView ivCityShop;
    @ViewById
    ImageView ivCityShopArrow;
    @ViewById
    View llBarrage;
    @ViewById
    TextView tvBarrage;
    @ViewById
    ImageView ivBarrage;
    @ViewById
    ImageView ivBarrageArrow;

    /**
     * The last home reply taken. It outlives the view, so init can redraw from it without asking
     * again. While it is null, requestHomeData passes true as postReq's last argument, and a
     * failed request falls back to the bundled page.
     */
    private HomeResponse mHomeResponse;
    /**
     * The home tab adapter and mTabs are kept when the view is destroyed, so a recreated view with
     * the same tabs gets the existing pages back in showTabFragments. mRecommendAdapter holds only
     * blank pages for the floating strip.
     */
    private MyFragmentNotificationPagerAdapter mTabAdapter;
    private MyFragmentNotificationPagerAdapter mRecommendAdapter;
    /**
     * The tab list the current mTabAdapter was built from. isSameTabs compares against it by id
     * and title, in order, and changeTabTo searches it by id.
     */
    private List<HomeResponse.Tab> mTabs;
    /**
     * The segment list the floating strip was last built from. showListTab compares it by
     * identity, not content, so setting it to null forces the next showListTab to rebuild the
     * strip.
     */
    private List<HomeResponse.Segment> mRecommendSegments;
    private HomeListTabView mListTabView;

    /**
     * True exactly when the reply's top colour parsed to a non-zero int. A fully transparent
     * "#00000000" also parses to 0, so it gives the light style, just as a missing or unparseable
     * colour does.
     */
    private boolean isDeepColorStyle;
    private int promotionTopColor;
    /**
     * The last offset reported by the app bar: 0 when fully expanded, down to minus the total
     * scroll range when collapsed, for example -300 with a range of 300.
     */
    private int appBarOffset;
    /**
     * True from startAnim until its 1500 ms runnable fires.
     */
    private boolean isAnimStarting;
    private boolean isSearchTabBarClose;
    /**
     * The number of message center entries that have messages, not the number of messages. It is
     * reset to 0 on logout and passed to loadData so a new home reply redraws the red point
     * consistently.
     */
    private int msgCount;
    /**
     * Set by the first loadData, whether the reply came from the server or from the bundled file,
     * so doExternalRouto is asked for at most once per fragment instance.
     */
    private boolean isExternalRouted;

    private View mEmptyView;
    private View mDeliverOrderView;
    private CouponsTipView mCouponsTipView;
    /**
     * The web page laid over the home page, and the page url that showH5Tips loads into it. Both
     * are set from the screen image banner in showUI.
     */
    private WebView mH5FlashView;
    private String mH5FlashUrl;

    /**
     * A main-thread handler that drives the barrage loop, the end of the entrance animation and
     * the posted search hint update. onDestroyView clears everything queued on it at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Barrage state: the lines, the index of the next line to show, and the show and pause
     * durations in seconds. mBarrageRunnable multiplies the durations by 1000 when it posts
     * itself.
     */
    private List<BarrageResponse.Bean> mBarrages;
    private int mBarrageIndex;
    private long mBarrageShowTime;
    private long mBarrageNextTime;

    /**
     * Runs for each newly created view. It sizes the header and hooks the listeners, then either
     * redraws from the kept mHomeResponse or asks the server with the entrance animation. It
     * always starts the side requests; of these, the message, coupon, gift and order requests
     * return early when checkLogin fails.
     */
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init  mHomeResponse:" + mHomeResponse);
        // The header is drawn under the transparent status bar.
        ViewGroup.LayoutParams params = paddingAbovetab.getLayoutParams();
        // The spacer takes the status bar height, so the location and search row start below the
        // transparent status bar instead of under it.
        params.height = HardWare.getStatusBarHeight(getActivity());
        paddingAbovetab.setLayoutParams(params);

        // Shows the last saved search hint at once. saveUserConfig replaces it when the server
        // configuration arrives.
        if (Tool.isEffective(myPref.searchHint().get())) {
            tvSearchHint.setText(myPref.searchHint().get());
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout bar, int verticalOffset) {
                appBarOffset = verticalOffset;
                int range = bar.getTotalScrollRange();
                // Collapsed means fully scrolled away. With a range of 300, an offset of -300
                // counts as closed and -299 does not. A range of 0, where nothing can scroll,
                // never counts as closed.
                isSearchTabBarClose = range > 0 && -verticalOffset >= range;
                if (shadowBelowTabBar != null) {
                    shadowBelowTabBar.setVisibility(isSearchTabBarClose ? View.VISIBLE : View.GONE);
                }
                // The child lists enable pull-to-refresh only when the bar has settled.
                if (verticalOffset == 0 || isSearchTabBarClose) {
                    // The offset is posted as text, for example "0" or "-300", under the same
                    // "anim_end" tag that startAnim uses for its own end.
                    EventBus.getDefault().post("" + verticalOffset, "anim_end");
                }
            }
        });
        mHomeTabViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.logi(TAG, "onPageSelected  position:" + position);
                // The floating strip mirrors the previous page's list, so it is hidden on every
                // page change. The new page loads lazily, only if it has not already requested its
                // data.
                hideListTab();
                IFragmentInViewPager child = getCurChildFragment();
                if (child != null && !child.isRequestedData()) {
                    child.requestData();
                }
            }
        });
        mTabPageRecommand.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position, View v) {
                // Goes through the list's own tab row, which loads that tab's products.
                if (mListTabView != null) {
                    mListTabView.onTapClick(position);
                }
            }
        });
        // A kept reply means only the view was recreated, so no request goes out. Otherwise the
        // first load asks the server with the entrance animation and falls back to the bundled
        // page if the request fails.
        if (mHomeResponse != null) {
            updateActionBar(mHomeResponse);
            showUI(mHomeResponse);
        } else {
            requestHomeData(true);
        }
        requestUserConfig();
        requestMessageCenter();
        requestCardTips();
        requestCardGiftAlert();
        requestDeliverOrder();
        requestBarrage();
        sendCollection();
    }

    @Override
    public void onResume() {
        // checkPushOpen runs on every resume; it removes the title extra once read, so the same
        // intent is not counted twice.
        super.onResume();
        checkPushOpen();
    }

    @Override
    public void onFragResume() {
        // The unread count is refreshed each time this tab comes to the front, which also restores
        // the red point that onMessageClick hid.
        super.onFragResume();
        requestMessageCenter();
    }

    @Override
    public void onDestroyView() {
        // Drops the pending barrage steps, the delayed animation end and the search hint update so
        // none of them touch views of the destroyed layout. The lazily made views and the strip's
        // segment list are forgotten, so a new view inflates its own stubs and rebuilds the strip.
        // mTabAdapter and mTabs are kept on purpose.
        mHandler.removeCallbacksAndMessages(null);
        closeH5Flash();
        mEmptyView = null;
        mDeliverOrderView = null;
        mCouponsTipView = null;
        mListTabView = null;
        mRecommendSegments = null;
        super.onDestroyView();
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    protected void handleMyMessage(Message msg) {
        // A store change asks again without animation. A location fix asks again only if the last
        // request went out without a place.
        switch (msg.what) {
            case MSG_STORE_CHANGED:
                requestHomeData(false);
                break;
            case MSG_LOCATED:
                // The device's first fix may come after the home asked without a place.
                if (!askedWithPlace) {
                    requestHomeData(false);
                }
                break;
            case MSG_USER_LOGIN:
                // Only the requests that depend on the user are repeated on login; the
                // configuration and the barrage are not.
                requestMessageCenter();
                requestCardTips();
                requestCardGiftAlert();
                requestDeliverOrder();
                break;
            case MSG_USER_LOGOUT:
                // Zeroing msgCount keeps a home reply that arrives after logout from showing the
                // red point again through loadData.
                msgCount = 0;
                if (red_point != null) {
                    red_point.setVisibility(View.GONE);
                }
                if (mDeliverOrderView != null) {
                    mDeliverOrderView.setVisibility(View.GONE);
                }
                break;
        }
    }

    // ------------------------------------------------------------------ clicks

    @Click(R.id.rlCityShop)
    void onCityShopClick() {
        RouteTo.cityShopStoreList(this);
    }

    @Click(R.id.rlMessage)
    void onMessageClick() {
        // The red point is hidden at once, before the message center opens; the next
        // requestMessageCenter sets it again from the server count.
        red_point.setVisibility(View.GONE);
        RouteTo.messageCenter(this);
    }

    @Click(R.id.llSearch)
    void onSearchClick() {
        RouteTo.search(this);
    }

    @Click(R.id.llLocation)
    void onLocationClick() {
        // The picker calls back with its own fragment and the chosen location, which may be null.
        // A chosen place is stored as the user's location, shown, and used to ask for the home
        // page again without animation. The picker is closed in either case.
        RouteTo.addressSearch(this, (frag, gyLocation) -> {
            if (gyLocation != null) {
                setMyLocation(gyLocation);
                if (tvLocation != null) {
                    tvLocation.setText(gyLocation.getSimpleAddrStr());
                }
                requestHomeData(false);
            }
            if (frag != null) {
                frag.back();
            }
        });
    }

    // ------------------------------------------------------------------ home data

    private void requestHomeData(final boolean showAni) {
        // The first of the two strings from getLocationAddress decides askedWithPlace. Both
        // strings go into the banner request with the fixed first argument 3 and a null last
        // argument. postReq's final flag is true only while no reply is kept.
        String[] locationAddress = getLocationAddress();
        askedWithPlace = locationAddress[0] != null;
        postReq(new BannerService.BannerRequest(3, locationAddress[0], locationAddress[1], null),
                new BaseRequestListener<HomeResponse>() {
                    @Override
                    public void onSuccess(HomeResponse homeResponse) {
                        LogUtil.logi(HomeNewTabFragment.this.TAG, "requestHomeData  onSuccess:" + homeResponse);
                        // A null reply is ignored, so whatever is on screen stays.
                        if (homeResponse == null) {
                            return;
                        }
                        // The count passed is msgCount at the moment the reply arrives, so the red
                        // point matches the latest message center answer.
                        loadData(homeResponse, msgCount);
                        if (showAni) {
                            startAnim();
                        }
                        // The reply is written out on the background executor, and only when
                        // logging is enabled.
                        if (LogUtil.isEnableLog()) {
                            writeLogToSdCard(homeResponse);
                        }
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        // With nothing on screen yet, the bundled home page is shown instead.
                        if (mHomeResponse == null) {
                            getLocalJsonData(showAni);
                        }
                    }
                }, mHomeResponse == null);
    }

    @UiThread
    void loadData(HomeResponse rsp, int msgCount) {
        // As a tab (ITabFragment) the answer also comes while another tab shows and this one's view is gone:
        // the store and the bottom tabs are taken then too.
        setHomeResponse(rsp);
        updateBottomTabs(rsp);
        if (getActivity() == null || mHomeTabViewPager == null) {
            return;
        }
        // The empty view from an earlier failure is hidden as soon as any reply loads.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        updateActionBar(rsp);
        showUI(rsp);
        if (red_point != null) {
            red_point.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
        }
        // The first successful load, real or bundled, lets MainActivity route its pending link;
        // later loads do not.
        if (!isExternalRouted) {
            isExternalRouted = true;
            doExternalRouto();
        }
    }

    /**
     * The home reply decides the store and delivery area that every later request sends.
     */
    @UiThread
    void setHomeResponse(HomeResponse rsp) {
        mHomeResponse = rsp;
        if (rsp == null) {
            return;
        }
        // The old store id and served flag are read before editing so a change can be detected
        // after apply.
        String lastStoreId = myPref.storeId().get();
        boolean wasSupport = myPref.isSupport().get();
        MyPref_.MyPrefEditor_ editor = myPref.edit();
        // Example: stored store "A", reply store "B" with a delivery id gives "B" and posts
        // "storeIdChange" with "B". If the reply's store is empty, "A" stays and no event is
        // posted unless the served flag changed. This method only ever sets isSupport to true,
        // never false.
        if (Tool.isEffective(rsp.getStoreId())) {
            editor.storeId().put(rsp.getStoreId());
        }
        if (Tool.isEffective(rsp.getDeliverId())) {
            editor.deliverId().put(rsp.getDeliverId());
        }
        // As with a store lookup (FragmentBase.getAddrStoreId): a store and a delivery area mean the
        // area is served, which the category tab waits for.
        if (Tool.isEffective(rsp.getStoreId()) && Tool.isEffective(rsp.getDeliverId())) {
            editor.isSupport().put(true);
        }
        if (rsp.getTmsRegionType() != null) {
            editor.tmsRegionType().put(rsp.getTmsRegionType());
        }
        if (rsp.getTmsRegionTime() != null) {
            editor.tmsRegionTime().put(rsp.getTmsRegionTime());
        }
        if (rsp.getIsDayNight() != null) {
            editor.isDayNight().put(rsp.getIsDayNight());
        }
        HomeResponse.Data data = rsp.getData();
        if (data != null) {
            editor.isShowCityMainPortal().put(data.isShowCityMainPortal());
            editor.isShowCityUserPortal().put(data.isShowCityUserPortal());
            if (data.getCity_store_id_list() != null) {
                editor.cityStoreIdList().put(data.getCity_store_id_list());
            }
            if (data.getCity_user_portal_tip() != null) {
                editor.cityUserPortalTip().put(data.getCity_user_portal_tip());
            }
        }
        // SharedPreferences.apply updates the in-memory values at once, so the reads just below
        // already see the new store id and flag.
        editor.apply();
        // A new store, or the area now served, is told as a store lookup tells it (FragmentBase.getAddrStoreId):
        // the category tab and the cart reload for it.
        if (!TextUtils.equals(lastStoreId, myPref.storeId().get()) || wasSupport != myPref.isSupport().get()) {
            EventBus.getDefault().post(myPref.storeId().get(), "storeIdChange");
        }
        // The reply's current address becomes the fragment's address, which later requests read
        // through FragmentBase.
        Address address = rsp.getCurrentAddress();
        if (address != null) {
            setAddress(address);
        }
    }

    public HomeResponse getHomeResponse() {
        return mHomeResponse;
    }

    @UiThread
    void showUI(HomeResponse response) {
        if (response == null || mHomeTabViewPager == null) {
            return;
        }
        promotionTopColor = parseColor(response.getPromotionTopColor());
        isDeepColorStyle = promotionTopColor != 0;
        applyStyle();
        loadFloatBanner(response.getFloatBanner());
        showTabFragments(response, false);
        Banner screenImage = response.getScreenImageBanner();
        if (screenImage != null) {
            // Example: h5Flash holds "X" and the banner's page is "X", so no web page opens, and
            // the image branch can still run on its first time in the process.
            if (Tool.isEffective(screenImage.getPageUrl()) && !screenImage.getPageUrl().equals(myPref.h5Flash().get())) {
                mH5FlashUrl = screenImage.getPageUrl();
                showH5Tips();
            } else if (!isScreenImageShown && Tool.isEffective(screenImage.getImage()) && getMainActivity() != null) {
                isScreenImageShown = true;
                getMainActivity().showImage(screenImage.getImage());
            }
        }
    }

    private void applyStyle() {
        // Deep style means white text and icons on the promotion colour; light style means black13
        // on white. The halo behind the header follows the same choice.
        int textColor = isDeepColorStyle ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.black13);
        bgSearchAndTab.setBackgroundColor(isDeepColorStyle ? promotionTopColor : Color.WHITE);
        mTabPageIndicator.setDeepColorStyle(isDeepColorStyle);
        // The indicator is refreshed so its tab titles are redrawn in the new style.
        mTabPageIndicator.notifyDataSetChanged();
        rlSearch.setBackgroundResource(isDeepColorStyle ? R.drawable.bg_corner_rect_trasparent_home_search_white
                : R.drawable.bg_corner_rect_trasparent_home_search_black);
        tvLocation.setTextColor(textColor);
        tvSearchHint.setTextColor(textColor);
        ivSearchHint.setColorFilter(textColor);
        ivMessage.setColorFilter(textColor);
        ivCityShop.setColorFilter(textColor);
        ivCityShopArrow.setColorFilter(textColor);
        if (shadow != null) {
            shadow.setBackgroundResource(isDeepColorStyle ? R.drawable.icon_halo_white : R.drawable.icon_halo_orange);
        }
    }

    /**
     * Returns 0 for an empty or unparseable colour, so callers treat 0 as "none". For example
     * "#FF0000" gives 0xFFFF0000, while "#zz" throws inside Color.parseColor and gives 0.
     */
    private int parseColor(String color) {
        if (!Tool.isEffective(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * A short entrance of the tab strip; the child lists wait for "anim_end" before they allow
     * pull-to-refresh again.
     */
    @UiThread
    void startAnim() {
        // Without a bound indicator there is no animation, and isAnimStarting stays unchanged.
        if (mTabPageIndicator == null) {
            return;
        }
        isAnimStarting = true;
        mTabPageIndicator.startAnimIn();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnimStarting = false;
                // The payload "startAnim" tells this post apart from the offset strings that the
                // app bar listener posts under the same tag.
                EventBus.getDefault().post("startAnim", "anim_end");
            }
        }, 1500);
    }

    @UiThread
    void updateBottomTabs(HomeResponse rsp) {
        List<BottomTab> bottomTabs = rsp.getBottomTabs();
        if (!Tool.isEffective(bottomTabs)) {
            return;
        }
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.updateBottomTab(bottomTabs);
        }
        saveBottomTabs(bottomTabs);
    }

    /**
     * Kept so that the next start shows the same tabs before the home reply arrives.
     */
    @Background
    void saveBottomTabs(List<BottomTab> bottomTabs) {
        // Stored as Gson JSON of the whole list, on the background executor so the write stays off
        // the main thread.
        myPref.edit().bottomTabHost().put(new Gson().toJson(bottomTabs)).apply();
    }

    @UiThread
    void updateActionBar(HomeResponse rsp) {
        if (tvLocation == null || rsp == null) {
            return;
        }
        Address address = rsp.getCurrentAddress();
        if (address != null && Tool.isEffective(address.getAddressHome())) {
            tvLocation.setText(address.getAddressHome());
        } else if (getHomeLocation() != null && Tool.isEffective(getHomeLocation().getSimpleAddrStr())) {
            tvLocation.setText(getHomeLocation().getSimpleAddrStr());
        }
        HomeResponse.Data data = rsp.getData();
        // The city shop entry and its arrow show only when the reply's data says so; missing data
        // hides both.
        boolean showCityShop = data != null && data.isShowCityMainPortal();
        rlCityShop.setVisibility(showCityShop ? View.VISIBLE : View.GONE);
        ivCityArrive.setVisibility(showCityShop ? View.VISIBLE : View.GONE);
        // The tag shows the region time text from the reply and is hidden when that text is empty.
        if (Tool.isEffective(rsp.getTmsRegionTime())) {
            tvTag.setText(rsp.getTmsRegionTime());
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }
        updateActionBarDeliveryType(rsp.getDeliveryType());
    }

    @UiThread
    void updateActionBarDeliveryType(String url) {
        if (ivDeliveryType == null) {
            return;
        }
        if (Tool.isEffective(url)) {
            ivDeliveryType.setVisibility(View.VISIBLE);
            displayImg(url, ivDeliveryType, DisplayImageOptionsConfig.home_one_hour_arrive_tag);
        } else {
            ivDeliveryType.setVisibility(View.GONE);
        }
    }

    @UiThread
    void loadFloatBanner(final Banner banner) {
        if (imgFloat == null) {
            return;
        }
        if (banner == null || !Tool.isEffective(banner.getImage())) {
            imgFloat.setVisibility(View.GONE);
            return;
        }
        imgFloat.setVisibility(View.VISIBLE);
        displayImg(banner.getImage(), imgFloat, DisplayImageOptionsConfig.none);
        imgFloat.setOnClickListener(v -> RouteTo.bannerSwitcher(HomeNewTabFragment.this, banner, myPref));
    }

    /**
     * One HomeNewFragment per home tab. The page of the current tab gets this reply so it does
     * not ask again; with the same tabs only that page is refreshed.
     */
    @UiThread
    void showTabFragments(final HomeResponse rsp, boolean showAni) {
        if (mHomeTabViewPager == null) {
            return;
        }
        // An empty tab list becomes one tab titled with getTitle() and the current tab id; with a
        // single tab the indicator is hidden below.
        List<HomeResponse.Tab> tabs = rsp.getTabList();
        if (!Tool.isEffective(tabs)) {
            tabs = new ArrayList<>();
            tabs.add(new HomeResponse.Tab(getTitle().toString(), rsp.getCurrentTabId()));
        }
        // The page to select is the first tab whose id equals the current tab id, or 0 if none
        // does. For ids [a, b, c] and current "b" it is 1; for current "z" it is 0.
        int currentIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() != null && tabs.get(i).getId().equals(rsp.getCurrentTabId())) {
                currentIndex = i;
                break;
            }
        }
        if (mTabAdapter != null && isSameTabs(tabs)) {
            // A recreated view's pager has no adapter yet, so the kept adapter is attached again
            // without rebuilding the pages.
            if (mHomeTabViewPager.getAdapter() == null) {
                // A view made anew (after another tab) takes the kept pages again.
                mHomeTabViewPager.setAdapter(mTabAdapter);
                mHomeTabViewPager.setCurrentItem(currentIndex, false);
                mTabPageIndicator.setViewPager(mHomeTabViewPager);
            }
            // With the same tabs, only the visible page receives the new reply and reloads; the
            // other pages keep what they have.
            IFragmentInViewPager child = getCurChildFragment();
            if (child instanceof HomeNewFragment) {
                ((HomeNewFragment) child).setHomeResponse(rsp);
                ((HomeNewFragment) child).loadDataPre();
            }
        } else {
            // Different tabs rebuild the adapter. Creators build pages lazily, and only the page
            // at the selected index gets the reply up front; other pages request their own data
            // when selected, through onPageSelected.
            mTabs = tabs;
            final int finalCurrent = currentIndex;
            final String storeId = rsp.getStoreId();
            List<MyFragmentNotificationPagerAdapter.Creator> creators = new ArrayList<>();
            for (final HomeResponse.Tab tab : tabs) {
                creators.add(new MyFragmentNotificationPagerAdapter.Creator(tab) {
                    @Override
                    public Fragment create(int pos) {
                        HomeNewFragment fragment = HomeNewFragment_.builder().index(pos).tabId(tab.getId())
                                .tabName(tab.getTitle()).url(tab.getUrl()).storeId(storeId).build();
                        if (pos == finalCurrent) {
                            fragment.setHomeResponse(rsp);
                        }
                        return fragment;
                    }
                });
            }
            mTabAdapter = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(), creators);
            mTabAdapter.updateTimeMillis();
            mHomeTabViewPager.setAdapter(mTabAdapter);
            mHomeTabViewPager.setCurrentItem(currentIndex, false);
            mTabPageIndicator.setViewPager(mHomeTabViewPager);
        }
        // The indicator is shown only for more than one tab. showUI always passes false for
        // showAni.
        mTabPageIndicator.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
        if (showAni) {
            mTabPageIndicator.startAnimIn();
        }
    }

    /**
     * Order matters. [a, b] against [b, a] is different, and so is a change of title alone under
     * the same id.
     */
    private boolean isSameTabs(List<HomeResponse.Tab> tabs) {
        if (mTabs == null || mTabs.size() != tabs.size()) {
            return false;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (!TextUtils.equals(mTabs.get(i).getId(), tabs.get(i).getId())
                    || !TextUtils.equals(mTabs.get(i).getTitle(), tabs.get(i).getTitle())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Selects the home tab with this id (banner type 12).
     */
    @UiThread(delay = 200)
    public void changeTabTo(String tabId) {
        if (mTabs == null || mHomeTabViewPager == null) {
            return;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            if (TextUtils.equals(mTabs.get(i).getId(), tabId)) {
                mHomeTabViewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Returns null when no tab adapter is built, or when the page does not implement
     * IFragmentInViewPager.
     */
    public IFragmentInViewPager getCurChildFragment() {
        if (mTabAdapter == null || mHomeTabViewPager == null) {
            return null;
        }
        int position = mHomeTabViewPager.getCurrentItem();
        // FragmentPagerAdapter tags its pages with the pager id and the item id.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + mHomeTabViewPager.getId() + ":" + mTabAdapter.getItemId(position));
        if (fragment == null) {
            fragment = mTabAdapter.getFragmentList().get(position);
        }
        return fragment instanceof IFragmentInViewPager ? (IFragmentInViewPager) fragment : null;
    }

    @UiThread
    void scrollToTop(RecyclerView rv) {
        if (rv != null) {
            rv.scrollToPosition(0);
        }
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }
    }

    @UiThread
    void showEmptyView() {
        if (vsEmptyView == null) {
            return;
        }
        if (mEmptyView == null) {
            mEmptyView = vsEmptyView.inflate();
            mEmptyView.setOnClickListener(v -> requestHomeData(true));
            ((ImageView) mEmptyView.findViewById(R.id.imgEmptyTips)).setImageResource(R.drawable.empty_luxiaotian_no_network);
            ((TextView) mEmptyView.findViewById(R.id.tvEmptyTips)).setText(R.string.home_load_failed);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The bundled home page (assets), shown when the first request fails.
     */
    @Background
    void getLocalJsonData(boolean showAni) {
        if (getActivity() == null) {
            return;
        }
        String json = MyStringUtil.getJsonStr(getContext(), "banner/mobileHomepage/default.json");
        HomeResponse response = json == null ? null : new Gson().fromJson(json, HomeResponse.class);
        LogUtil.logi(TAG, "getLocalJsonData  response:" + response);
        if (response == null) {
            showEmptyView();
            return;
        }
        loadData(response, msgCount);
        if (showAni) {
            startAnim();
        }
    }

    @Background
    void writeLogToSdCard(Object object) {
        Tool.writeLogToSdCard(object);
    }

    // ------------------------------------------------------------------ for the child pages

    void setTurnAlpha(float alpha) {
        if (appBarLayout != null) {
            appBarLayout.setAlpha(alpha);
        }
    }

    boolean isDeepColorStyle() {
        return isDeepColorStyle;
    }

    int getPromotionTopColor() {
        return promotionTopColor;
    }

    boolean isAnimStarting() {
        return isAnimStarting;
    }

    boolean isSearchTabBarClose() {
        return isSearchTabBarClose;
    }

    int getAppBarOffset() {
        return appBarOffset;
    }

    /**
     * Collapses the header with animation; the offset listener then sets isSearchTabBarClose once
     * it reaches the full range.
     */
    void closeSearchTabBar() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false, true);
        }
    }

    /**
     * The title bar shadow appears as soon as the child list has scrolled by any amount, and
     * disappears at 0.
     */
    void onChildScrollY(int scrollY) {
        if (shadowTitleBar != null) {
            shadowTitleBar.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Bounces the cart tab after an add and refreshes its count.
     */
    void showAddCartAnim(View vAdd) {
        // The cart count is refreshed even when there is no activity to animate.
        ServiceNotification.getInstance().asyncCartNum();
        MainActivity mainActivity = getMainActivity();
        if (mainActivity == null || mainActivity.getCurTabHost() == null) {
            return;
        }
        TabWidget tabWidget = mainActivity.getCurTabHost().getTabWidget();
        // The fourth child of the tab widget is animated. A null widget, or fewer than four
        // children (getChildAt then returns null), means no animation.
        View cartTab = tabWidget == null ? null : tabWidget.getChildAt(3);
        if (cartTab != null) {
            cartTab.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale));
        }
    }

    /**
     * The list's tab row changed its selection: the floating strip follows.
     */
    void onListTabChange(HomeListTabView listTabView, int pos) {
        // The position is checked against the strip's pager. With 3 pages, pos 5 is ignored, while
        // the list view is still remembered for later taps.
        mListTabView = listTabView;
        if (vpListTab != null && vpListTab.getAdapter() != null && pos < vpListTab.getAdapter().getCount()) {
            vpListTab.setCurrentItem(pos, false);
        }
    }

    /**
     * The list's tab row is on screen at top; the floating strip shows once the row reaches the
     * bottom of the header.
     */
    void onListTabScroll(HomeListTabView listTabView, int top) {
        // Example: the row's top at 0 or above the header bottom (negative) shows the strip; at 12
        // the strip hides.
        if (top <= 0) {
            showListTab(listTabView);
        } else {
            hideListTab();
        }
    }

    /**
     * The strip is rebuilt only when the list hands over a different segment list object; the same
     * list only moves the selection. Its pages are blank because the strip only mirrors titles,
     * and taps go back to the list through the tab click listener in init.
     */
    void showListTab(HomeListTabView listTabView) {
        if (listTabView == null || listTabView.getAdapter() == null || vpListTab == null) {
            return;
        }
        mListTabView = listTabView;
        List<HomeResponse.Segment> segments = listTabView.getAdapter().getSegments();
        if (!Tool.isEffective(segments)) {
            return;
        }
        if (segments != mRecommendSegments) {
            mRecommendSegments = segments;
            List<MyFragmentNotificationPagerAdapter.Creator> creators = new ArrayList<>();
            for (HomeResponse.Segment segment : segments) {
                creators.add(new MyFragmentNotificationPagerAdapter.Creator(segment) {
                    @Override
                    public Fragment create(int pos) {
                        return BlankFragment_.builder().build();
                    }
                });
            }
            mRecommendAdapter = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(), creators);
            mRecommendAdapter.updateTimeMillis();
            vpListTab.setAdapter(mRecommendAdapter);
            mTabPageRecommand.setViewPager(vpListTab);
        }
        // Selects without animation the segment the list's own row has selected, so both rows
        // agree.
        vpListTab.setCurrentItem(listTabView.getSelectedIndex(), false);
        mTabPageRecommand.setVisibility(View.VISIBLE);
    }

    void hideListTab() {
        if (mTabPageRecommand != null) {
            mTabPageRecommand.setVisibility(View.GONE);
        }
    }

    /**
     * Forgets the segments so the next showListTab rebuilds the strip, moves it back to the first
     * page if any, and hides it.
     */
    void resetTabPageRecommand() {
        mRecommendSegments = null;
        if (vpListTab != null && vpListTab.getAdapter() != null && vpListTab.getAdapter().getCount() > 0) {
            vpListTab.setCurrentItem(0, false);
        }
        hideListTab();
    }

    // ------------------------------------------------------------------ H5 flash

    /**
     * A web page over the home page (the screen image's page). Its links go through
     * Tool.checkURL from this fragment, so the page's closeRocketWebView action closes it.
     */
    @UiThread
    void showH5Tips() {
        // Nothing is shown without a url or a layout, and a second call while a page is open does
        // nothing.
        if (!Tool.isEffective(mH5FlashUrl) || coordinatorLayout == null || mH5FlashView != null) {
            return;
        }
        ViewGroup parent = (ViewGroup) coordinatorLayout.getParent();
        if (parent == null) {
            return;
        }
        // The web view is added to the parent of the coordinator layout at full size, on top of
        // the whole home content, with a transparent background so the page can show what lies
        // beneath.
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means Tool.checkURL handled the link inside the app; false lets
                // the WebView load it itself.
                return Tool.checkURL(url, HomeNewTabFragment.this, getChildFragmentManager());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The progress bar shows while the page loads and hides at 100.
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mH5FlashView = webView;
        webView.loadUrl(Tool.decorateUrl(mH5FlashUrl, myPref));
        // Each page is offered once.
        myPref.edit().h5Flash().put(mH5FlashUrl).apply();
    }

    /**
     * Removes the web view from its parent and destroys it. A call with no page open does nothing,
     * and onDestroyView relies on that.
     */
    public void closeH5Flash() {
        if (mH5FlashView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mH5FlashView.getParent();
        if (parent != null) {
            parent.removeView(mH5FlashView);
        }
        mH5FlashView.destroy();
        mH5FlashView = null;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    // ------------------------------------------------------------------ external links, push

    /**
     * Lets MainActivity route its pending teltavia:// link once the home page has loaded.
     */
    @UiThread(delay = 500)
    void doExternalRouto() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.doExternalRouto();
        }
    }

    /**
     * A tapped push notification (MainActivity_ started with type 696325) is counted once.
     */
    private void checkPushOpen() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        // Only an intent carrying that type goes on; any other start is ignored.
        if (intent == null || intent.getIntExtra("type", 0) != 696325) {
            return;
        }
        String title = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        // The title extra is removed after reading, so the later resumes that rerun this check on
        // the same intent find no title and send nothing.
        intent.removeExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        if (title != null) {
            sendCollectData(title);
        }
    }

    @Background(delay = 1000)
    void sendCollectData(String appPushTitle) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", appPushTitle);
        addCollectionPoint("appPush", map);
    }

    // ------------------------------------------------------------------ user config, collection

    private void requestUserConfig() {
        // A reply with data is stored and scheduled; an empty reply or a failure uses the bundled
        // configuration instead.
        postReq(new MemberService.userConfig(), new BaseRequestListener<UserConfigResponse>() {
            @Override
            public void onSuccess(UserConfigResponse response) {
                if (response != null && response.getData() != null) {
                    sendCollection(response.getData());
                } else {
                    getUserConfigLocalJsonData();
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                getUserConfigLocalJsonData();
            }
        }, false);
    }

    /**
     * The bundled server configuration, used when the request brings none.
     */
    @Background
    void getUserConfigLocalJsonData() {
        if (getActivity() == null) {
            return;
        }
        String json = MyStringUtil.getJsonStr(getContext(), "user/config/default.json");
        UserConfigResponse response = json == null ? null : new Gson().fromJson(json, UserConfigResponse.class);
        LogUtil.logi(TAG, "getUserConfigLocalJsonData  response:" + response);
        if (response != null && response.getData() != null) {
            sendCollection(response.getData());
        }
    }

    /**
     * Starts timed sending of the collected pages and actions, at the stored interval (20 s when
     * none is stored).
     */
    @Background
    void sendCollection() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity == null) {
            return;
        }
        ICollectionService service = mainActivity.getMyCollectionService();
        if (service == null) {
            return;
        }
        int interval = myPref.reported_interval().get();
        if (interval <= 0) {
            interval = 20;
        }
        service.sendDataAtRate(interval, interval);
    }

    /**
     * Stores the server configuration the pages read from the preferences, then sends the
     * collected data at the interval it gives.
     */
    @Background
    void sendCollection(UserConfig userConfig) {
        // The configuration is saved even when there is no collection service; an interval of 0 or
        // less leaves the earlier schedule running.
        if (userConfig == null) {
            return;
        }
        saveUserConfig(userConfig);
        MainActivity mainActivity = getMainActivity();
        if (mainActivity == null || mainActivity.getMyCollectionService() == null) {
            return;
        }
        if (userConfig.getReportedInterval() > 0) {
            mainActivity.getMyCollectionService().sendDataAtRate(userConfig.getReportedInterval(), userConfig.getReportedInterval());
        }
    }

    /**
     * Runs on the background executor through sendCollection. String settings are written only
     * when not null, so missing ones keep their stored value. The interval and the boolean
     * settings are always written, so an interval of 0 is stored, and the next sendCollection()
     * then uses 20.
     */
    private void saveUserConfig(UserConfig config) {
        MyPref_.MyPrefEditor_ editor = myPref.edit();
        editor.reported_interval().put(config.getReportedInterval());
        putIfNotNull(editor.doOrderAlert(), config.getDo_order_alert());
        putIfNotNull(editor.is_open_light(), config.getIs_open_light());
        putIfNotNull(editor.no_need_transport(), config.getNo_need_transport());
        putIfNotNull(editor.isStoreExist(), config.getIsStoreExist());
        putIfNotNull(editor.isPostage(), config.getIs_postage());
        putIfNotNull(editor.qrcodeHint(), config.getQrcode_hint());
        putIfNotNull(editor.scanHint(), config.getScan_hint());
        putIfNotNull(editor.isSupport_online_service(), config.getSupport_online_service());
        putIfNotNull(editor.support_luxiaotian(), config.getSupport_luxiaotian());
        editor.support_wxlogin().put(config.isSupportWXLogin());
        putIfNotNull(editor.service_alert_text(), config.getServiceAlertText());
        editor.service_phone_alert().put(config.getServicePhoneAlert());
        putIfNotNull(editor.giftDesc(), config.getRegisterGiftDesc());
        putIfNotNull(editor.searchHint(), config.getSearchHint());
        putIfNotNull(editor.snsExpert(), config.getSnsExpert());
        editor.support_local_mobile().put(config.isSupportLocalMobile());
        putIfNotNull(editor.jf_rule(), config.getJf_rule());
        putIfNotNull(editor.poiQueryType(), config.getPoiQueryType());
        putIfNotNull(editor.poiBlackCodeType(), config.getPoiBlackCodeType());
        putIfNotNull(editor.isOpenFresh(), config.getIsOpenFresh());
        putIfNotNull(editor.tab3Url(), config.getTab3Url());
        putIfNotNull(editor.luxiaotianVipUrl(), config.getLuxiaotianvipUrl());
        putIfNotNull(editor.luxiaotianVipImg(), config.getLuxiaotianvip());
        putIfNotNull(editor.self_pick(), config.getSelf_pick());
        // The self-pick stores are kept as Gson JSON and only when the list is present.
        if (config.getSelf_pick_store() != null) {
            editor.selfPickStoreBeans().put(new Gson().toJson(config.getSelf_pick_store()));
        }
        editor.open_over_time().put(config.isOpenOverTime());
        putIfNotNull(editor.over_time_text(), config.getOver_time_text());
        if (config.getDeliver_config() != null) {
            // Delivery texts map by type "1", "2" and "3" to three settings. Other types, null
            // items and empty texts are skipped, and for a repeated type the last item wins.
            for (UserConfig.DeliverConfigItem item : config.getDeliver_config()) {
                if (item == null || !Tool.isEffective(item.getText())) {
                    continue;
                }
                if ("1".equals(item.getDeliver_type())) {
                    editor.deliverTypeText1().put(item.getText());
                } else if ("2".equals(item.getDeliver_type())) {
                    editor.deliverTypeText2().put(item.getText());
                } else if ("3".equals(item.getDeliver_type())) {
                    editor.deliverTypeText3().put(item.getText());
                }
            }
        }
        editor.apply();
        // The hint is applied through the main-thread handler because this runs in the background;
        // onDestroyView removes it if the view goes away first.
        final String searchHint = config.getSearchHint();
        mHandler.post(() -> {
            if (tvSearchHint != null && Tool.isEffective(searchHint)) {
                tvSearchHint.setText(searchHint);
            }
        });
    }

    /**
     * Only null is skipped; an empty string is stored and replaces the old value.
     */
    private void putIfNotNull(StringPrefEditorField<MyPref_.MyPrefEditor_> field, String value) {
        if (value != null) {
            field.put(value);
        }
    }

    // ------------------------------------------------------------------ message center

    private void requestMessageCenter() {
        // A user who is not logged in is not asked, and msgCount and the red point stay as they
        // are.
        if (!checkLogin()) {
            return;
        }
        postReq(new MessageSevice.MessageCenter(), new BaseRequestListener<MessageResults>() {
            @Override
            public void onSuccess(MessageResults response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                // Example: three entries, two with messages, gives a count of 2 and the red point.
                // The first such entry of type "7" is kept for the tip.
                int count = 0;
                MessageCenterInfo askInfo = null;
                for (MessageCenterInfo info : response.getData()) {
                    if (info != null && info.hasMessage()) {
                        count++;
                        // Type 7: answers to the user's product questions.
                        if (askInfo == null && "7".equals(info.getType())) {
                            askInfo = info;
                        }
                    }
                }
                msgCount = count;
                if (red_point != null) {
                    red_point.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
                if (askInfo != null) {
                    // The tip is offered 15 seconds later, and only if this page is still visible
                    // then.
                    showMsgCenterTipsDelay(askInfo);
                }
            }
        }, false);
    }

    @UiThread(delay = 15000)
    void showMsgCenterTipsDelay(MessageCenterInfo info) {
        // The tip is dropped if the view is gone or this page is no longer really visible after
        // the 15 second wait.
        if (homeAskTipView == null || !isRealVisible()) {
            return;
        }
        homeAskTipView.setOnClickListener(v -> RouteTo.askAnswerMsgList(HomeNewTabFragment.this));
        homeAskTipView.show(info);
    }

    // ------------------------------------------------------------------ coupon and gift tips

    @UiThread(delay = 1000)
    void requestCardTips() {
        if (!checkLogin()) {
            return;
        }
        if (isDebug) {
            getLocalJsonDataCardTips();
            return;
        }
        postReq(new MemberService.CardTips(), new BaseRequestListener<CardTipsResponse>() {
            @Override
            public void onSuccess(CardTipsResponse response) {
                if (response != null && response.isShouldNotice()) {
                    showCouponsTipsDelay(response);
                }
            }
        }, false);
    }

    @UiThread(delay = 3000)
    void showCouponsTipsDelay(CardTipsResponse rsp) {
        loadCardTips(rsp);
    }

    @UiThread
    void loadCardTips(CardTipsResponse rsp) {
        // Nothing is shown without a notice flag or once the stub is gone with the view.
        if (rsp == null || !rsp.isShouldNotice() || vsCouponsTipView == null) {
            return;
        }
        if (mCouponsTipView == null) {
            // The stub's place is taken by the tip view itself.
            ViewGroup parent = (ViewGroup) vsCouponsTipView.getParent();
            if (parent == null) {
                return;
            }
            // The tip view takes the stub's index and layout params, so it sits exactly where the
            // stub was. Later calls reuse it and only call show again.
            mCouponsTipView = CouponsTipView_.build(getActivity());
            int index = parent.indexOfChild(vsCouponsTipView);
            ViewGroup.LayoutParams params = vsCouponsTipView.getLayoutParams();
            parent.removeView(vsCouponsTipView);
            parent.addView(mCouponsTipView, index, params);
            mCouponsTipView.setOnGetClickListener(new CouponsTipView.OnGetClickListener() {
                @Override
                public void onGetCouponClick(String url) {
                    RouteTo.image(HomeNewTabFragment.this, MoreType.URL, url);
                }

                @Override
                public void onGetGiftClick(String url) {
                    RouteTo.image(HomeNewTabFragment.this, MoreType.URL, url);
                }
            });
        }
        mCouponsTipView.show(rsp);
    }

    @Background
    void getLocalJsonDataCardTips() {
        if (getActivity() == null) {
            return;
        }
        String json = MyStringUtil.getJsonStr(getContext(), "user/cardtips/test.json");
        CardTipsResponse response = json == null ? null : new Gson().fromJson(json, CardTipsResponse.class);
        loadCardTips(response);
    }

    /**
     * Login-gated like the other notices; in debug the bundled test file is used instead of the
     * request.
     */
    private void requestCardGiftAlert() {
        if (!checkLogin()) {
            return;
        }
        if (isDebug) {
            getLocalJsonDataCardGifts();
            return;
        }
        postReq(new MemberService.CardGiftAlert(), new BaseRequestListener<CardGiftAlertResponse>() {
            @Override
            public void onSuccess(CardGiftAlertResponse response) {
                loadCardGiftAlert(response);
            }
        }, false);
    }

    @UiThread
    void loadCardGiftAlert(CardGiftAlertResponse rsp) {
        if (rsp != null && rsp.isShouldNotice()) {
            showCardGiftAlertDelay(rsp);
        }
    }

    /**
     * Lists the coupons and gifts the user has just received; the button opens the matching
     * list.
     */
    @UiThread(delay = 3000)
    void showCardGiftAlertDelay(CardGiftAlertResponse res) {
        if (getActivity() == null || getActivity().isFinishing() || !isRealVisible() || res.getData() == null) {
            return;
        }
        final CardGiftAlertResponse.Data data = res.getData();
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        int padding = Tool.dip2px(getContext(), 15);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        int bgColor = parseColor(data.getBackground_color());
        // A missing or unparseable background colour falls back to white, because parseColor gives
        // 0 for both.
        content.setBackgroundColor(bgColor != 0 ? bgColor : Color.WHITE);

        TextView title = new TextView(getActivity());
        title.setText("礼遇提醒");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout items = new LinearLayout(getActivity());
        items.setOrientation(LinearLayout.VERTICAL);
        if (data.getCard_list() != null) {
            for (Coupon coupon : data.getCard_list()) {
                HomeCouponAlertItemView itemView = HomeCouponAlertItemView_.build(getActivity());
                itemView.bind(coupon);
                items.addView(itemView);
            }
        }
        if (data.getGift_list() != null) {
            for (Gift gift : data.getGift_list()) {
                HomeGiftAlertItemView itemView = HomeGiftAlertItemView_.build(getActivity());
                itemView.bind(gift);
                items.addView(itemView);
            }
        }
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(items);
        // Height 0 with weight 1 lets the list take the space between the title and the button,
        // scrolling when the items do not fit.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        scrollParams.topMargin = padding;
        content.addView(scrollView, scrollParams);

        TextView button = new TextView(getActivity());
        button.setText("去查看");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.shape_round_rect_button_solid_orange);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        // Any gift in the list opens the gift list; otherwise the coupon list opens, through a
        // login check.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (Tool.isEffective(data.getGift_list())) {
                RouteTo.giftList(HomeNewTabFragment.this);
            } else {
                RouteTo.couponListCheckLogin(HomeNewTabFragment.this, null);
            }
        });
        content.addView(button, buttonParams);

        dialog.setContentView(content, new ViewGroup.LayoutParams(HardWare.getScreenWidth(getActivity()) * 4 / 5,
                HardWare.getScreenHeight(getActivity()) / 2));
        dialog.show();
    }

    @Background
    void getLocalJsonDataCardGifts() {
        if (getActivity() == null) {
            return;
        }
        // The debug path reads the bundled gift alert test file; a null result shows nothing.
        String json = MyStringUtil.getJsonStr(getContext(), "user/cardGiftAlert/test.json");
        CardGiftAlertResponse response = json == null ? null : new Gson().fromJson(json, CardGiftAlertResponse.class);
        loadCardGiftAlert(response);
    }

    // ------------------------------------------------------------------ order on its way

    private void requestDeliverOrder() {
        // Not asked for logged-out users; on logout handleMyMessage hides any bar already shown.
        if (!checkLogin()) {
            return;
        }
        postReq(new OrderService.DeliverOrder(), new BaseRequestListener<OrderDeliveryHomeResponse>() {
            @Override
            public void onSuccess(OrderDeliveryHomeResponse response) {
                loadDeliverOrder(response);
            }
        }, false);
    }

    /**
     * A bar for the user's order being delivered today; a tap opens its delivery map.
     */
    @UiThread
    void loadDeliverOrder(final OrderDeliveryHomeResponse rsp) {
        // With the stub already replaced, or no view at all, and no inflated bar, there is nothing
        // to show into.
        if (vsHomeDeliverOrder == null && mDeliverOrderView == null) {
            return;
        }
        // No order, no existing order or a finished order hides the bar instead of leaving stale
        // text.
        if (rsp == null || !rsp.isExist() || rsp.isFinish()) {
            if (mDeliverOrderView != null) {
                mDeliverOrderView.setVisibility(View.GONE);
            }
            return;
        }
        if (mDeliverOrderView == null) {
            mDeliverOrderView = vsHomeDeliverOrder.inflate();
        }
        mDeliverOrderView.setVisibility(View.VISIBLE);
        TextView tvTitle = mDeliverOrderView.findViewById(R.id.tvTitle);
        TextView tvStatus = mDeliverOrderView.findViewById(R.id.tvStatus);
        TextView tvTime = mDeliverOrderView.findViewById(R.id.tvTime);
        View ivClose = mDeliverOrderView.findViewById(R.id.ivClose);
        if (tvTitle != null) {
            tvTitle.setText(rsp.getOrder_name());
        }
        if (tvStatus != null) {
            // Overtime shows the server's overtime text; otherwise it shows "配送中" when delivering
            // and "待配送" when not.
            tvStatus.setText(rsp.isOverTime() ? rsp.getOverTimeText() : (rsp.isDeliverying() ? "配送中" : "待配送"));
        }
        if (tvTime != null) {
            tvTime.setText(rsp.getDeliver_end_time());
        }
        if (ivClose != null) {
            // Closing only hides the bar; the next loadDeliverOrder with an open order shows it
            // again.
            ivClose.setOnClickListener(v -> mDeliverOrderView.setVisibility(View.GONE));
        }
        // Opens the delivery map for the order, with its start and end times parsed to longs.
        mDeliverOrderView.setOnClickListener(v -> RouteTo.logisticsDetails(HomeNewTabFragment.this, rsp.getOrder_name(),
                Tool.parseLong(rsp.getStartTime()), Tool.parseLong(rsp.getEnd_time())));
    }

    // ------------------------------------------------------------------ barrage

    private void requestBarrage() {
        // Not login-gated. A new reply restarts the sequence from the first line, with 3 seconds
        // on screen and a 2 second pause when the reply gives no positive values.
        postReq(new BannerService.getBarrage(), new BaseRequestListener<BarrageResponse>() {
            @Override
            public void onSuccess(BarrageResponse response) {
                if (response == null || response.getData() == null || !Tool.isEffective(response.getData().getInfo())) {
                    return;
                }
                mBarrages = response.getData().getInfo();
                mBarrageIndex = 0;
                // Seconds each line stays and the pause before the next one.
                mBarrageShowTime = response.getData().getShow_time_long() > 0 ? response.getData().getShow_time_long() : 3;
                mBarrageNextTime = response.getData().getNext_time_long() > 0 ? response.getData().getNext_time_long() : 2;
                // Removing the pending step first keeps two loops from running at once when
                // replies overlap.
                mHandler.removeCallbacks(mBarrageRunnable);
                mHandler.post(mBarrageRunnable);
            }
        }, false);
    }

    /**
     * Shows the lines one after the other, once each.
     */
    private final Runnable mBarrageRunnable = new Runnable() {
        @Override
        public void run() {
            if (llBarrage == null || mBarrages == null) {
                return;
            }
            if (llBarrage.getVisibility() == View.VISIBLE) {
                llBarrage.setVisibility(View.GONE);
                if (mBarrageIndex < mBarrages.size()) {
                    mHandler.postDelayed(this, mBarrageNextTime * 1000);
                }
                return;
            }
            if (mBarrageIndex >= mBarrages.size()) {
                return;
            }
            final BarrageResponse.Bean bean = mBarrages.get(mBarrageIndex++);
            tvBarrage.setText(bean.getTitle());
            if (Tool.isEffective(bean.getIcon())) {
                ivBarrage.setVisibility(View.VISIBLE);
                displayImg(bean.getIcon(), ivBarrage, DisplayImageOptionsConfig.userface_noloading);
            } else {
                ivBarrage.setVisibility(View.GONE);
            }
            boolean hasLink = Tool.isEffective(bean.getUrl());
            ivBarrageArrow.setVisibility(hasLink ? View.VISIBLE : View.GONE);
            // The cast gives the conditional expression a listener type; a line without a url
            // clears the click listener and hides the arrow.
            llBarrage.setOnClickListener(hasLink ? (View.OnClickListener) v -> {
                // Links that Tool.checkURL does not handle open as a web page.
                if (!Tool.checkURL(bean.getUrl(), HomeNewTabFragment.this, getChildFragmentManager())) {
                    RouteTo.image(HomeNewTabFragment.this, MoreType.URL, bean.getUrl());
                }
            } : null);
            llBarrage.setVisibility(View.VISIBLE);
            mHandler.postDelayed(this, mBarrageShowTime * 1000);
        }
    };

    // ------------------------------------------------------------------ FragmentBase

    @Override
    public View getLoadingView() {
        // FragmentBase uses this view as the loading indicator for requests made through postReq.
        return llLoading;
    }

    @Override
    protected CharSequence getTitle() {
        // Also serves as the title of the single fallback tab in showTabFragments.
        return "首页";
    }

    @Override
    protected boolean isShowActionBar() {
        // The header here draws its own bar and status bar spacer, so FragmentBase shows neither.
        return false;
    }

    @Override
    protected boolean isShowStatusBar() {
        return false;
    }
}
