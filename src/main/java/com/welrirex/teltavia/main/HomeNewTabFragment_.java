/*
 * Extends HomeNewTabFragment to bind the home tab screen's views and click handlers, and to move
 * many superclass methods onto the UI thread or a background executor. During onCreate the
 * fragment swaps in its own change notifier and registers itself as a listener. onCreateView then
 * inflates the layout and stores the root in contentView_. onViewCreated fires the notifier, which
 * runs onViewChanged to look up every view field, attach four click listeners and call init().
 * onDestroyView drops all view references, and FragmentBuilder_ creates instances with arguments
 * attached.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.HomeAskTipView;
import com.welrirex.teltavia.common.widget.indicator.HomeTabIndicator;
import com.welrirex.teltavia.messagecenter.model.MessageCenterInfo;
import com.welrirex.teltavia.my.model.CardGiftAlertResponse;
import com.welrirex.teltavia.my.model.CardTipsResponse;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BottomTab;
import com.welrirex.teltavia.service.models.HomeResponse;
import com.welrirex.teltavia.service.models.OrderDeliveryHomeResponse;
import com.welrirex.teltavia.service.models.UserConfig;
import com.viewpagerindicator.PagerSlidingTabStrip;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The class serves as both the view source (HasViews) and the listener that receives the lookup
 * callback. Its view fields can therefore only be filled while contentView_ is set, which is from
 * onCreateView until onDestroyView.
 */
public final class HomeNewTabFragment_
    extends HomeNewTabFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this instance. It collects the listeners registered while onCreate
     * has it installed and is fired once per created view in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the root returned by onCreateView. It is null before the view exists and after
     * onDestroyView, and in both states internalFindViewById returns null for every id.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the notifier
        // it displaced. That is why the registration in init_ lands in onViewChangedNotifier_ and
        // not in a notifier owned by something else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The superclass onCreate runs while this notifier is still installed, so any listener it
        // registers also receives this fragment's view callback.
        super.onCreate(savedInstanceState);
        // Restoring the displaced notifier limits the swap to this call, so later registrations by
        // other components go back to their own notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so this method never fails itself. A view whose type does not
        // match the caller's target only throws ClassCastException where the result is assigned.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view. A non-null result is kept as is
        // and the default layout is not inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only as a fallback when the superclass returned null. The
            // main_home_new_tab_frag layout is built through wrapNav with the given container, and
            // its result becomes the root.
            contentView_ = wrapNav(inflater, R.layout.main_home_new_tab_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass teardown runs first, while the view fields still point at live views.
        // Only afterwards are they cleared, so the fragment instance does not keep the destroyed
        // hierarchy in memory if it outlives its view.
        super.onDestroyView();
        contentView_ = null;
        imgFloat = null;
        triangle = null;
        ivMessage = null;
        ivSearchHint = null;
        ivDeliveryType = null;
        llLoading = null;
        llActionbar = null;
        shadow = null;
        shadowTitleBar = null;
        llLocation = null;
        rlSearch = null;
        tvLocation = null;
        red_point = null;
        progressBar = null;
        mTabPageIndicator = null;
        mTabPageRecommand = null;
        coordinatorLayout = null;
        mHomeTabViewPager = null;
        vpListTab = null;
        tvSearchHint = null;
        shadowBelowTabBar = null;
        llSearchAndTab = null;
        bgSearchAndTab = null;
        paddingAbovetab = null;
        rlCityShop = null;
        ivCityArrive = null;
        vsHomeDeliverOrder = null;
        vsCouponsTipView = null;
        vsEmptyView = null;
        tvTag = null;
        homeAskTipView = null;
        appBarLayout = null;
        ivCityShop = null;
        ivCityShopArrow = null;
        llBarrage = null;
        tvBarrage = null;
        ivBarrage = null;
        ivBarrageArrow = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs inside onCreate while onViewChangedNotifier_ is the current notifier. Without this
        // step onViewChanged would never be called and no view field would be assigned.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass onViewCreated runs first, and then the binding pass starts. The views are
        // found through this.internalFindViewById, so they come from contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a fresh builder each time. Arguments set on one builder do not leak into fragments
     * built by another.
     */
    public static HomeNewTabFragment_.FragmentBuilder_ builder() {
        return new HomeNewTabFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the inflated layout, and later code
        // that uses a field must allow for that. A view of the wrong class fails right here with
        // ClassCastException.
        imgFloat = ((ImageView) hasViews.internalFindViewById(R.id.imgFloat));
        triangle = ((ImageView) hasViews.internalFindViewById(R.id.triangle));
        ivMessage = ((ImageView) hasViews.internalFindViewById(R.id.ivMessage));
        ivSearchHint = ((ImageView) hasViews.internalFindViewById(R.id.ivSearchHint));
        ivDeliveryType = ((ImageView) hasViews.internalFindViewById(R.id.ivDeliveryType));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llActionbar = hasViews.internalFindViewById(R.id.llActionbar);
        shadow = hasViews.internalFindViewById(R.id.shadow);
        shadowTitleBar = hasViews.internalFindViewById(R.id.shadowTitleBar);
        llLocation = hasViews.internalFindViewById(R.id.llLocation);
        rlSearch = hasViews.internalFindViewById(R.id.rlSearch);
        tvLocation = ((TextView) hasViews.internalFindViewById(R.id.tvLocation));
        red_point = ((TextView) hasViews.internalFindViewById(R.id.red_point));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        mTabPageIndicator = ((HomeTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator));
        mTabPageRecommand = ((PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.tabPageRecommand));
        coordinatorLayout = ((CoordinatorLayout) hasViews.internalFindViewById(R.id.coordinatorLayout));
        mHomeTabViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        vpListTab = ((ViewPager) hasViews.internalFindViewById(R.id.vpListTab));
        tvSearchHint = ((TextView) hasViews.internalFindViewById(R.id.tvSearchHint));
        shadowBelowTabBar = hasViews.internalFindViewById(R.id.shadowBelowTabBar);
        llSearchAndTab = hasViews.internalFindViewById(R.id.llSearchAndTab);
        bgSearchAndTab = hasViews.internalFindViewById(R.id.bgSearchAndTab);
        paddingAbovetab = hasViews.internalFindViewById(R.id.paddingAbovetab);
        rlCityShop = hasViews.internalFindViewById(R.id.rlCityShop);
        ivCityArrive = hasViews.internalFindViewById(R.id.ivCityArrive);
        vsHomeDeliverOrder = ((ViewStub) hasViews.internalFindViewById(R.id.vsHomeDeliverOrder));
        vsCouponsTipView = ((ViewStub) hasViews.internalFindViewById(R.id.vsCouponsTipView));
        vsEmptyView = ((ViewStub) hasViews.internalFindViewById(R.id.vsEmptyView));
        tvTag = ((TextView) hasViews.internalFindViewById(R.id.tvTag));
        homeAskTipView = ((HomeAskTipView) hasViews.internalFindViewById(R.id.homeAskTipView));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout));
        ivCityShop = ((ImageView) hasViews.internalFindViewById(R.id.ivCityShop));
        ivCityShopArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivCityShopArrow));
        llBarrage = hasViews.internalFindViewById(R.id.llBarrage);
        tvBarrage = ((TextView) hasViews.internalFindViewById(R.id.tvBarrage));
        ivBarrage = ((ImageView) hasViews.internalFindViewById(R.id.ivBarrage));
        ivBarrageArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivBarrageArrow));
        // The message and search containers are kept only as locals because they are needed just
        // to attach click listeners.
        View view_rlMessage = hasViews.internalFindViewById(R.id.rlMessage);
        View view_llSearch = hasViews.internalFindViewById(R.id.llSearch);
        // A listener is attached only when its view was found, so a layout without one of these
        // ids simply has no click handling for it. Each handler calls straight into the superclass
        // method on the UI thread that delivers the click.
        if (rlCityShop!= null) {
            rlCityShop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeNewTabFragment_.this.onCityShopClick();
                }

            }
            );
        }
        if (view_rlMessage!= null) {
            view_rlMessage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeNewTabFragment_.this.onMessageClick();
                }

            }
            );
        }
        if (view_llSearch!= null) {
            view_llSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeNewTabFragment_.this.onSearchClick();
                }

            }
            );
        }
        if (llLocation!= null) {
            llLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeNewTabFragment_.this.onLocationClick();
                }

            }
            );
        }
        // init() is called only after every field is assigned and every listener is attached, so
        // it can rely on both.
        init();
    }

    @Override
    void doExternalRouto() {
        // The caller returns at once, and the superclass routing runs on the UI thread 500 ms
        // later. Any state it changes is not visible to code that runs right after the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.doExternalRouto();
            }
        }, 500L);
    }

    @Override
    void loadCardGiftAlert(final CardGiftAlertResponse rsp) {
        // The parameter is final so the runnable can capture it. The superclass sees the same
        // object reference, including any change made to it before the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.loadCardGiftAlert(rsp);
            }
        }, 0L);
    }

    @Override
    void showCardGiftAlertDelay(final CardGiftAlertResponse res) {
        // The gift alert is shown on the UI thread 3000 ms, or 3 seconds, after this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.showCardGiftAlertDelay(res);
            }
        }, 3000L);
    }

    @Override
    void showH5Tips() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.showH5Tips();
            }
        }, 0L);
    }

    @Override
    void showMsgCenterTipsDelay(final MessageCenterInfo info) {
        // This is the longest wait in the class: the message-center tip appears on the UI thread
        // 15000 ms, or 15 seconds, after the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.showMsgCenterTipsDelay(info);
            }
        }, 15000L);
    }

    @Override
    void loadData(final HomeResponse rsp, final int msgCount) {
        // Data loading is queued to the UI thread with zero delay, so the view updates it makes
        // happen on the main thread even when a background task calls it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.loadData(rsp, msgCount);
            }
        }, 0L);
    }

    @Override
    void setHomeResponse(final HomeResponse rsp) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.setHomeResponse(rsp);
            }
        }, 0L);
    }

    /**
     * Like the other zero-delay UI wrappers, it returns before the work is done. Several such
     * calls made in a row reach the UI thread as separate tasks.
     */
    @Override
    void showUI(final HomeResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.showUI(response);
            }
        }, 0L);
    }

    @Override
    void startAnim() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.startAnim();
            }
        }, 0L);
    }

    @Override
    void updateBottomTabs(final HomeResponse rsp) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.updateBottomTabs(rsp);
            }
        }, 0L);
    }

    @Override
    void updateActionBar(final HomeResponse rsp) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.updateActionBar(rsp);
            }
        }, 0L);
    }

    @Override
    void updateActionBarDeliveryType(final String url) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.updateActionBarDeliveryType(url);
            }
        }, 0L);
    }

    @Override
    void loadFloatBanner(final Banner banner) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.loadFloatBanner(banner);
            }
        }, 0L);
    }

    @Override
    void showTabFragments(final HomeResponse rsp, final boolean showAni) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.showTabFragments(rsp, showAni);
            }
        }, 0L);
    }

    /**
     * The RecyclerView is captured by reference. If the view is destroyed before the task runs,
     * the superclass receives the same, now detached, instance.
     */
    @Override
    void scrollToTop(final RecyclerView rv) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.scrollToTop(rv);
            }
        }, 0L);
    }

    @Override
    void showEmptyView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.showEmptyView();
            }
        }, 0L);
    }

    @Override
    public void changeTabTo(final String tabId) {
        // Unlike the other public entry points, the tab change waits 200 ms before running on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.changeTabTo(tabId);
            }
        }, 200L);
    }

    @Override
    void requestCardTips() {
        // Card tips are requested on the UI thread 1000 ms after the call. Their display,
        // showCouponsTipsDelay, adds another 3000 ms.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.requestCardTips();
            }
        }, 1000L);
    }

    @Override
    void showCouponsTipsDelay(final CardTipsResponse rsp) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.showCouponsTipsDelay(rsp);
            }
        }, 3000L);
    }

    @Override
    void loadCardTips(final CardTipsResponse rsp) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.loadCardTips(rsp);
            }
        }, 0L);
    }

    @Override
    void loadDeliverOrder(final OrderDeliveryHomeResponse rsp) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewTabFragment_.super.loadDeliverOrder(rsp);
            }
        }, 0L);
    }

    @Override
    void getUserConfigLocalJsonData() {
        // Runs on a background executor thread with no delay. Any Throwable, including an Error,
        // is passed to the default uncaught-exception handler instead of being thrown back to the
        // caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeNewTabFragment_.super.getUserConfigLocalJsonData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void saveBottomTabs(final List<BottomTab> bottomTabs) {
        // The list is captured by reference, so changes the caller makes to it after this call
        // returns can be seen by the background save.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeNewTabFragment_.super.saveBottomTabs(bottomTabs);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getLocalJsonData(final boolean showAni) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeNewTabFragment_.super.getLocalJsonData(showAni);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * This is the only background task with a delay. The 1000L argument holds sendCollectData back
     * by one second on the executor thread.
     */
    @Override
    void sendCollectData(final String appPushTitle) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000L, "") {
            @Override
            public void execute() {
                try {
                    HomeNewTabFragment_.super.sendCollectData(appPushTitle);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Both sendCollection overloads are sent to the background executor the same way. Each call
     * starts its own task, and the two share no state in this class.
     */
    @Override
    void sendCollection() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeNewTabFragment_.super.sendCollection();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void sendCollection(final UserConfig userConfig) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeNewTabFragment_.super.sendCollection(userConfig);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getLocalJsonDataCardTips() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeNewTabFragment_.super.getLocalJsonDataCardTips();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getLocalJsonDataCardGifts() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeNewTabFragment_.super.getLocalJsonDataCardGifts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The logged object is passed through as is to the superclass on a background thread. Failures
     * go to the default uncaught-exception handler like every other background wrapper here.
     */
    @Override
    void writeLogToSdCard(final Object object) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeNewTabFragment_.super.writeLogToSdCard(object);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The build type argument is HomeNewTabFragment, but the instance actually created is this
     * subclass. That means the view binding and threading above always apply to fragments built
     * this way.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<HomeNewTabFragment_.FragmentBuilder_, HomeNewTabFragment>
    {


        @Override
        public HomeNewTabFragment build() {
            HomeNewTabFragment_ fragment_ = new HomeNewTabFragment_();
            // The args bundle comes from the FragmentBuilder base and holds whatever values were
            // set on this builder before build() was called.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
