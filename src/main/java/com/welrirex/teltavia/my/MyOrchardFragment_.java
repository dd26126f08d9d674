/*
 * Extends MyOrchardFragment with the view lookup, click wiring and thread switching that the
 * AndroidAnnotations runtime expects. During onCreate the fragment registers itself on its own
 * OnViewChangedNotifier. Once onViewCreated runs, that notifier calls back onViewChanged, which
 * fills the parent's view fields, attaches click listeners that call parent handler methods, and
 * then calls init(). Several parent methods are overridden so that their bodies run on the main
 * thread through UiThreadExecutor, two of them after a 500 ms delay, while one runs on a
 * background thread through BackgroundExecutor. onDestroyView clears the view fields that
 * onViewChanged assigned, and the nested builder creates instances with their arguments already
 * attached.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nvanbenschoten.motion.ParallaxImageView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyScrollView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.my.model.ChartResponse;
import com.welrirex.teltavia.service.models.MyOrchardNotice;
import com.welrirex.teltavia.service.models.UserConfig;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.GifView;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Holds no state of its own beyond the notifier and the root view; every view field assigned here
 * is declared in MyOrchardFragment and read by its code.
 */
public final class MyOrchardFragment_ extends MyOrchardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: onCreate makes it the current notifier while init_ registers this
     * fragment, and onViewCreated later fires it so that onViewChanged runs each time a new view
     * is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView and searched by internalFindViewById; it is null before
     * onCreateView and after onDestroyView, so lookups made at those times return null.
     */
    private View contentView_;

    /**
     * Sets up preferences and view-change registration around the parent's onCreate, in a fixed
     * order that the steps below depend on.
     */
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier installs this instance's notifier as the current one and returns the
        // notifier that was current before, so the registration inside init_ lands on
        // onViewChangedNotifier_ and not on another component's notifier.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPref is already assigned when the parent's
        // onCreate executes.
        init_(bundle);
        super.onCreate(bundle);
        // Putting the previous notifier back keeps other components that are being set up at the
        // same time bound to their own notifiers; without this step, this fragment's notifier
        // would stay current for them.
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    /**
     * Gives the parent the first chance to supply a view and records the result for later id
     * lookups.
     */
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Only when the parent returns null does wrapNav receive the main_my_orchard_frag layout
        // id together with the inflater and container.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = wrapNav(layoutinflater, R.layout.main_my_orchard_frag, viewgroup, false);
        // The stored view is the one internalFindViewById searches, so the fields bound in
        // onViewChanged always come from the hierarchy returned here.
        return contentView_;
    }

    /**
     * Runs super.onDestroyView first, so the parent can still reach its views during teardown, and
     * only then drops the references.
     */
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing contentView_ and each bound field keeps the destroyed hierarchy from staying
        // reachable while the fragment has no view; the next onCreateView and onViewCreated pass
        // assigns them again through onViewChanged.
        contentView_ = null;
        llLoading = null;
        tvCredit = null;
        tvCoupon = null;
        tvGift = null;
        tvBadge4Pay = null;
        tvBadge4Send = null;
        tvBadge4Receive = null;
        tvBadge4Comment = null;
        tvBadge4Return = null;
        tvNewCoupon = null;
        tvNewGift = null;
        tvNewUserScore = null;
        tvSign = null;
        tvBalance = null;
        tvUserName = null;
        tvUserName2 = null;
        llEmpty = null;
        shadow = null;
        llHiddenTitleBar = null;
        llHiddenTitleBarInner = null;
        llAvatarArea = null;
        rlGift = null;
        rlOrder4Pay = null;
        rlOrder4Send = null;
        rlOrder4Receive = null;
        rlOrder4Comment = null;
        rlOrder4Return = null;
        refreshLayout = null;
        rlBalance = null;
        rlCouPon = null;
        rlUserScore = null;
        ivVip1 = null;
        ivVip2 = null;
        civSmileface = null;
        civSmileface2 = null;
        civGifSmileface = null;
        civGifSmileface2 = null;
        scrollView = null;
        tv_open = null;
        tvChart = null;
        iv_cancel = null;
        ivGetCoupon = null;
        ivGetGift = null;
        llMenus = null;
        llMyPanel = null;
        rvCharge = null;
        tvCreditTag = null;
        tvBalanceTag = null;
        tvCouponTag = null;
        tvGiftTag = null;
        tvOpenCityShop = null;
        ivScan = null;
        ivMemberCode = null;
        ivBarScan = null;
        ivBarCode = null;
        slSign = null;
        llSign = null;
        slCharge = null;
        llOpenMsgPush = null;
        llCityShop = null;
        ivPlus = null;
        ivCharging = null;
        ivCityShopCodeTip = null;
        ivOrder4Pay = null;
        ivOrder4Send = null;
        ivOrder4Receive = null;
        ivOrder4Comment = null;
        ivOrder4Return = null;
        llScanAndCode = null;
        llCityShopBinded = null;
        llCityShopBindedTop = null;
        llVipPlusExpired = null;
        tvCityShopPortal = null;
        tvVipPlusExpired = null;
        tvVipPlusSaved = null;
        pivBackground = null;
        tvScanTips = null;
        tvQrCodeTips = null;
        llScanTips = null;
        llQrCodeTips = null;
    }

    /**
     * Called only from onCreate, after the fragment is attached, so getActivity() has an activity
     * to pass to the preferences wrapper.
     */
    private void init_(Bundle bundle)
    {
        myPref = new MyPref_(getActivity());
        // Registers on whichever notifier is current at this moment, which onCreate has just set
        // to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The parent's onViewCreated runs first. Firing the notifier afterwards calls onViewChanged on
     * this fragment, so view binding and init() happen only once the content view exists and
     * contentView_ is set.
     */
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Static entry point for creating the fragment with arguments; for example, builder().build()
     * returns a MyOrchardFragment_ whose arguments are the builder's bundle.
     */
    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Finds a view by id under contentView_. The cast to T is unchecked, so a type mismatch only
     * fails where the caller assigns or uses the result.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        View contentView = contentView_;
        // When there is no root view, the lookup returns null instead of throwing, which is why
        // every use in onViewChanged is null-tolerant.
        if(contentView == null)
            return null;
        else
            return (T)contentView.findViewById(i);
    }

    /**
     * Binds the parent's view fields from the current hierarchy, attaches click handlers, and
     * finishes by calling init().
     */
    public void onViewChanged(HasViews hasviews)
    {
        // A lookup yields null when the id is absent from the inflated layout, and the explicit
        // casts throw ClassCastException if the layout uses an incompatible view class for an id.
        llLoading = hasviews.internalFindViewById(R.id.llLoading);
        tvCredit = (TextView)hasviews.internalFindViewById(R.id.tvCredit);
        tvCoupon = (TextView)hasviews.internalFindViewById(R.id.tvCoupon);
        tvGift = (TextView)hasviews.internalFindViewById(R.id.tvGift);
        tvBadge4Pay = (TextView)hasviews.internalFindViewById(R.id.tvBadge4Pay);
        tvBadge4Send = (TextView)hasviews.internalFindViewById(R.id.tvBadge4Send);
        tvBadge4Receive = (TextView)hasviews.internalFindViewById(R.id.tvBadge4Receive);
        tvBadge4Comment = (TextView)hasviews.internalFindViewById(R.id.tvBadge4Comment);
        tvBadge4Return = (TextView)hasviews.internalFindViewById(R.id.tvBadge4Return);
        tvNewCoupon = (TextView)hasviews.internalFindViewById(R.id.tvNewCoupon);
        tvNewGift = (TextView)hasviews.internalFindViewById(R.id.tvNewGift);
        tvNewUserScore = (TextView)hasviews.internalFindViewById(R.id.tvNewUserScore);
        tvSign = (TextView)hasviews.internalFindViewById(R.id.tvSign);
        tvBalance = (TextView)hasviews.internalFindViewById(R.id.tvBalance);
        tvUserName = (PhoneNumTextView)hasviews.internalFindViewById(R.id.tvUserName);
        tvUserName2 = (PhoneNumTextView)hasviews.internalFindViewById(R.id.tvUserName2);
        llEmpty = hasviews.internalFindViewById(R.id.llEmpty);
        shadow = hasviews.internalFindViewById(R.id.shadow);
        llHiddenTitleBar = hasviews.internalFindViewById(R.id.llHiddenTitleBar);
        llHiddenTitleBarInner = hasviews.internalFindViewById(R.id.llHiddenTitleBarInner);
        llAvatarArea = hasviews.internalFindViewById(R.id.llAvatarArea);
        rlGift = (RelativeLayout)hasviews.internalFindViewById(R.id.rlGift);
        rlOrder4Pay = (RelativeLayout)hasviews.internalFindViewById(R.id.rlOrder4Pay);
        rlOrder4Send = (RelativeLayout)hasviews.internalFindViewById(R.id.rlOrder4Send);
        rlOrder4Receive = (RelativeLayout)hasviews.internalFindViewById(R.id.rlOrder4Receive);
        rlOrder4Comment = (RelativeLayout)hasviews.internalFindViewById(R.id.rlOrder4Comment);
        rlOrder4Return = (RelativeLayout)hasviews.internalFindViewById(R.id.rlOrder4Return);
        refreshLayout = (MySuperSwipeRefreshLayout2)hasviews.internalFindViewById(R.id.refreshLayout);
        rlBalance = (RelativeLayout)hasviews.internalFindViewById(R.id.rlBalance);
        rlCouPon = (RelativeLayout)hasviews.internalFindViewById(R.id.rlCouPon);
        rlUserScore = (RelativeLayout)hasviews.internalFindViewById(R.id.rlUserScore);
        ivVip1 = (ImageView)hasviews.internalFindViewById(R.id.ivVip1);
        ivVip2 = (ImageView)hasviews.internalFindViewById(R.id.ivVip2);
        civSmileface = (CircleImageView)hasviews.internalFindViewById(R.id.civSmileface);
        civSmileface2 = (CircleImageView)hasviews.internalFindViewById(R.id.civSmileface2);
        civGifSmileface = (GifView)hasviews.internalFindViewById(R.id.civGifSmileface);
        civGifSmileface2 = (GifView)hasviews.internalFindViewById(R.id.civGifSmileface2);
        scrollView = (MyScrollView)hasviews.internalFindViewById(R.id.scrollView);
        tv_open = (TextView)hasviews.internalFindViewById(R.id.tv_open);
        tvChart = (TextView)hasviews.internalFindViewById(R.id.tvChart);
        iv_cancel = (ImageView)hasviews.internalFindViewById(R.id.iv_cancel);
        ivGetCoupon = (ImageView)hasviews.internalFindViewById(R.id.ivGetCoupon);
        ivGetGift = (ImageView)hasviews.internalFindViewById(R.id.ivGetGift);
        llMenus = (LinearLayout)hasviews.internalFindViewById(R.id.llMenus);
        llMyPanel = hasviews.internalFindViewById(R.id.llMyPanel);
        rvCharge = (RecyclerView)hasviews.internalFindViewById(R.id.rvCharge);
        tvCreditTag = (TextView)hasviews.internalFindViewById(R.id.tvCreditTag);
        tvBalanceTag = (TextView)hasviews.internalFindViewById(R.id.tvBalanceTag);
        tvCouponTag = (TextView)hasviews.internalFindViewById(R.id.tvCouponTag);
        tvGiftTag = (TextView)hasviews.internalFindViewById(R.id.tvGiftTag);
        tvOpenCityShop = (TextView)hasviews.internalFindViewById(R.id.tvOpenCityShop);
        ivScan = (ImageView)hasviews.internalFindViewById(R.id.ivScan);
        ivMemberCode = (ImageView)hasviews.internalFindViewById(R.id.ivMemberCode);
        ivBarScan = (ImageView)hasviews.internalFindViewById(R.id.ivBarScan);
        ivBarCode = (ImageView)hasviews.internalFindViewById(R.id.ivBarCode);
        slSign = (ShadowLayout)hasviews.internalFindViewById(R.id.slSign);
        llSign = (ViewGroup)hasviews.internalFindViewById(R.id.llSign);
        slCharge = (ViewGroup)hasviews.internalFindViewById(R.id.slCharge);
        llOpenMsgPush = (ViewGroup)hasviews.internalFindViewById(R.id.llOpenMsgPush);
        llCityShop = (ViewGroup)hasviews.internalFindViewById(R.id.llCityShop);
        ivPlus = (ImageView)hasviews.internalFindViewById(R.id.ivPlus);
        ivCharging = (ImageView)hasviews.internalFindViewById(R.id.ivCharging);
        ivCityShopCodeTip = (ImageView)hasviews.internalFindViewById(R.id.ivCityShopCodeTip);
        ivOrder4Pay = (ImageView)hasviews.internalFindViewById(R.id.ivOrder4Pay);
        ivOrder4Send = (ImageView)hasviews.internalFindViewById(R.id.ivOrder4Send);
        ivOrder4Receive = (ImageView)hasviews.internalFindViewById(R.id.ivOrder4Receive);
        ivOrder4Comment = (ImageView)hasviews.internalFindViewById(R.id.ivOrder4Comment);
        ivOrder4Return = (ImageView)hasviews.internalFindViewById(R.id.ivOrder4Return);
        llScanAndCode = (ViewGroup)hasviews.internalFindViewById(R.id.llScanAndCode);
        llCityShopBinded = hasviews.internalFindViewById(R.id.llCityShopBinded);
        llCityShopBindedTop = hasviews.internalFindViewById(R.id.llCityShopBindedTop);
        llVipPlusExpired = hasviews.internalFindViewById(R.id.llVipPlusExpired);
        tvCityShopPortal = (TextView)hasviews.internalFindViewById(R.id.tvCityShopPortal);
        tvVipPlusExpired = (TextView)hasviews.internalFindViewById(R.id.tvVipPlusExpired);
        tvVipPlusSaved = (TextView)hasviews.internalFindViewById(R.id.tvVipPlusSaved);
        pivBackground = (ParallaxImageView)hasviews.internalFindViewById(R.id.pivBackground);
        tvScanTips = (TextView)hasviews.internalFindViewById(R.id.tvScanTips);
        tvQrCodeTips = (TextView)hasviews.internalFindViewById(R.id.tvQrCodeTips);
        llScanTips = hasviews.internalFindViewById(R.id.llScanTips);
        llQrCodeTips = hasviews.internalFindViewById(R.id.llQrCodeTips);
        // These six views are only needed to attach click handlers, so they are held in locals and
        // not stored in fields.
        android.view.View view = hasviews.internalFindViewById(R.id.llChargeTitle);
        android.view.View view1 = hasviews.internalFindViewById(R.id.lv_memberCode);
        android.view.View view2 = hasviews.internalFindViewById(R.id.llMyOrder);
        android.view.View view3 = hasviews.internalFindViewById(R.id.llScan);
        android.view.View view4 = hasviews.internalFindViewById(R.id.llReceipt);
        android.view.View view5 = hasviews.internalFindViewById(R.id.llEnterpriseBuying);
        // Each listener is guarded by a null check, so a layout that lacks one of these ids simply
        // gets no handler for it instead of crashing.
        if(tvOpenCityShop != null)
            tvOpenCityShop.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onCityShopClick();
                }

            }
);
        // The bound city shop block shares onCityShopClick with tvOpenCityShop, so both taps reach
        // the same handler.
        if(llCityShopBinded != null)
            llCityShopBinded.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onCityShopClick();
                }

            }
);
        if(rlUserScore != null)
            rlUserScore.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    userScore();
                }

            }
);
        if(rlCouPon != null)
            rlCouPon.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    couponList();
                }

            }
);
        if(rlGift != null)
            rlGift.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    giftList();
                }

            }
);
        if(rlBalance != null)
            rlBalance.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onClickCharge();
                }

            }
);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onClickFreshChargeTitle();
                }

            }
);
        // Both lv_memberCode and ivBarCode lead to toMemberCodeFrag.
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    toMemberCodeFrag();
                }

            }
);
        if(ivBarCode != null)
            ivBarCode.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    toMemberCodeFrag();
                }

            }
);
        // A tap on either the avatar area or the hidden title bar calls getUserInfo.
        if(llAvatarArea != null)
            llAvatarArea.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    getUserInfo();
                }

            }
);
        if(llHiddenTitleBar != null)
            llHiddenTitleBar.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    getUserInfo();
                }

            }
);
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    llMyOrder();
                }

            }
);
        if(rlOrder4Pay != null)
            rlOrder4Pay.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    rlOrder4Pay();
                }

            }
);
        if(rlOrder4Send != null)
            rlOrder4Send.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    rlOrder4Send();
                }

            }
);
        if(rlOrder4Receive != null)
            rlOrder4Receive.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    rlOrder4Receive();
                }

            }
);
        if(rlOrder4Comment != null)
            rlOrder4Comment.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    rlOrder4Comment();
                }

            }
);
        if(rlOrder4Return != null)
            rlOrder4Return.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    rlOrder4Return();
                }

            }
);
        // llScan and ivBarScan share onClickScan.
        if(view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onClickScan();
                }

            }
);
        if(ivBarScan != null)
            ivBarScan.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onClickScan();
                }

            }
);
        if(view4 != null)
            view4.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    llReceipt();
                }

            }
);
        if(slSign != null)
            slSign.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    sign();
                }

            }
);
        if(view5 != null)
            view5.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onClickEnterpriseBuying();
                }

            }
);
        if(tv_open != null)
            tv_open.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onOpenClick();
                }

            }
);
        if(iv_cancel != null)
            iv_cancel.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onCancelClick();
                }

            }
);
        // ivPlus, tvVipPlusSaved and tvVipPlusExpired all route to onPlusClick.
        if(ivPlus != null)
            ivPlus.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onPlusClick();
                }

            }
);
        if(tvVipPlusSaved != null)
            tvVipPlusSaved.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onPlusClick();
                }

            }
);
        if(tvVipPlusExpired != null)
            tvVipPlusExpired.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onPlusClick();
                }

            }
);
        if(tvChart != null)
            tvChart.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    onChartClick();
                }

            }
);
        // init() comes last, so every field above is assigned and every listener attached before
        // the parent's init runs.
        init();
    }

    /**
     * Each wrapper of this kind places the parent method in a Runnable and hands it to
     * UiThreadExecutor, so the body runs on the main thread whatever thread calls it. The wrapper
     * may return before the body has run, so callers must not rely on its effects immediately
     * afterwards.
     */
    void restoreScrollDistance()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                // MyOrchardFragment_.super selects the parent's implementation; an unqualified
                // call would resolve to this override and keep posting new tasks without ever
                // reaching the parent.
                MyOrchardFragment_.super.restoreScrollDistance();
            }

        }
, 0L);
    }

    void scrollToTop()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MyOrchardFragment_.super.scrollToTop();
            }

        }
, 0L);
    }

    /**
     * The list reference is captured, not copied, so the parent sees whatever the list holds when
     * the task runs on the main thread, not a snapshot taken when the method was called.
     */
    void updateMenusUi(final List<UserConfig.UserCenterMenu> menuCategoryList)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MyOrchardFragment_.super.updateMenusUi(menuCategoryList);
            }

        }
, 0L);
    }

    /**
     * info is passed unchanged to the parent on the main thread; wrappers that use the same zero
     * delay run in the order they were called.
     */
    void loadData(final UserInfo info)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MyOrchardFragment_.super.loadData(info);
            }

        }
, 0L);
    }

    /**
     * The notice reaches the parent's loadMyOrchardNotice on the main thread, in the same posting
     * order as the other zero-delay wrappers.
     */
    void loadMyOrchardNotice(final MyOrchardNotice notice)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MyOrchardFragment_.super.loadMyOrchardNotice(notice);
            }

        }
, 0L);
    }

    /**
     * checkScroll is deferred by 500 ms, so the parent body sees the layout as it stands at least
     * half a second after the call.
     */
    void checkScroll()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MyOrchardFragment_.super.checkScroll();
            }

        }
, 500L);
    }

    /**
     * Also deferred by 500 ms. For example, if hideRefreshLayout is called and loadData follows
     * immediately, loadData runs first, because it uses a delay of 0 while this task waits 500 ms.
     */
    void hideRefreshLayout()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MyOrchardFragment_.super.hideRefreshLayout();
            }

        }
, 500L);
    }

    /**
     * res is captured and passed to the parent's loadUserChart once the task runs on the main
     * thread.
     */
    void loadUserChart(final ChartResponse res)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MyOrchardFragment_.super.loadUserChart(res);
            }

        }
, 0L);
    }

    /**
     * Unlike the main-thread wrappers, this runs the parent method on a BackgroundExecutor thread,
     * so the parent body must not touch views directly and has to pass any UI work to one of the
     * main-thread wrappers.
     */
    void getUserCenterConfigLocalJsonData()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                // The parent body runs inside a try block so that a failure surfaces instead of
                // vanishing inside the executor.
                try
                {
                    MyOrchardFragment_.super.getUserCenterConfigLocalJsonData();
                }
                catch(Throwable throwable)
                {
                    // Any Throwable is handed to the process's default uncaught-exception handler
                    // together with the current worker thread, so it is reported the same way an
                    // uncaught crash on that thread would be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    /**
     * Builder whose args bundle, filled through the FragmentBuilder base class, becomes the new
     * fragment's arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyOrchardFragment>
    {

        public MyOrchardFragment build()
        {
            // build creates the MyOrchardFragment_ subclass rather than the parent, so the
            // lifecycle overrides and view binding above are in place for the returned instance.
            MyOrchardFragment_ myorchardfragment_ = new MyOrchardFragment_();
            // Arguments are set right after construction because setArguments has to happen before
            // the fragment is attached to a manager.
            myorchardfragment_.setArguments(args);
            return myorchardfragment_;
        }
    }

}
