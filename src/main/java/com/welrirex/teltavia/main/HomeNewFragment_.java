/*
 * Extends HomeNewFragment with AndroidAnnotations wiring: argument injection, view binding, click
 * listeners and thread dispatch. onCreate registers the fragment on its own notifier and copies
 * the arguments into fields. onCreateView keeps the content view, and onViewCreated fires the
 * notifier so that onViewChanged binds the views, attaches the click listeners and finally calls
 * init. The overridden UI methods are posted to the main thread, some after fixed delays. Parsing,
 * local JSON loading, collect-data sending and log writing run on BackgroundExecutor.
 * FragmentBuilder_ creates instances whose arguments use the same keys that injection reads back.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.main.view.HomeListCommonItemView;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.service.models.HomeBannerSeckillResponse;
import com.welrirex.teltavia.service.models.HomeResponse;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeNewFragment_
    extends HomeNewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys read by injectFragmentArguments_; FragmentBuilder_ writes the same strings as
     * literals, so renaming one side alone breaks argument passing.
     */
    public final static String TAB_ID_ARG = "tabId";
    public final static String TAB_NAME_ARG = "tabName";
    public final static String URL_ARG = "url";
    public final static String INDEX_ARG = "index";
    public final static String STORE_ID_ARG = "storeId";
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the span of init_ and super.onCreate, so the
        // registration in init_ targets it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only the content view, so lookups made before onCreateView or after
        // onDestroyView yield null instead of throwing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view supplied by the parent; only when that is null does wrapNav build the
        // view from main_home_new_frag.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.main_home_new_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view after the parent's teardown, so the fragment holds
        // no destroyed views while it outlives them; they are bound again on the next
        // onViewCreated.
        contentView_ = null;
        fab = null;
        llLoading = null;
        shadow = null;
        vsWebView = null;
        vsEmptyView = null;
        vsEmptyNoNetView = null;
        vsRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses getActivity() during onCreate, when the fragment is already attached, to load the
        // halo animation before any view exists.
        anim_halo = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_halo);
        injectFragmentArguments_();
    }

    public static HomeNewFragment_.FragmentBuilder_ builder() {
        return new HomeNewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, when contentView_ is already set, so every lookup
        // in onViewChanged finds the inflated children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before listeners are attached; an id absent from the layout leaves its
        // field null and skips its listener.
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        shadow = hasViews.internalFindViewById(R.id.shadow);
        vsWebView = ((ViewStub) hasViews.internalFindViewById(R.id.vsWebView));
        vsEmptyView = ((ViewStub) hasViews.internalFindViewById(R.id.vsEmptyView));
        vsEmptyNoNetView = ((ViewStub) hasViews.internalFindViewById(R.id.vsEmptyNoNetView));
        vsRecyclerView = ((ViewStub) hasViews.internalFindViewById(R.id.vsRecyclerView));
        // The refresh button stays local because it needs only a click listener, not a field.
        View view_tvButtonRefesh = hasViews.internalFindViewById(R.id.tvButtonRefesh);
        if (fab!= null) {
            fab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The listener reaches the fragment through HomeNewFragment_.this and forwards
                    // each fab click to onFabClick.
                    HomeNewFragment_.this.onFabClick();
                }

            }
            );
        }
        if (view_tvButtonRefesh!= null) {
            view_tvButtonRefesh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeNewFragment_.this.onRefeshClick();
                }

            }
            );
        }
        // Called last, once every view field and click listener is in place.
        init();
    }

    private void injectFragmentArguments_() {
        // Copies each argument only when its key is present, so an absent key leaves the field at
        // its declared default; a null bundle copies nothing.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TAB_ID_ARG)) {
                tabId = args.getString(TAB_ID_ARG);
            }
            if (args.containsKey(TAB_NAME_ARG)) {
                tabName = args.getString(TAB_NAME_ARG);
            }
            if (args.containsKey(URL_ARG)) {
                url = args.getString(URL_ARG);
            }
            if (args.containsKey(INDEX_ARG)) {
                // getInt is reached only when the key exists, so a missing index is never replaced
                // by the Bundle's 0 default.
                index = args.getInt(INDEX_ARG);
            }
            if (args.containsKey(STORE_ID_ARG)) {
                storeId = args.getString(STORE_ID_ARG);
            }
        }
    }

    @Override
    void resetSwipeRefreshLayout() {
        // Posted with a 500 ms delay on the main thread; the parent's method runs later, not
        // during this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.resetSwipeRefreshLayout();
            }

        }
        , 500L);
    }

    @Override
    void routeToImageDelayShort() {
        // The short route waits 700 ms, half of the 1400 ms used by routeToImageDelayLong.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.routeToImageDelayShort();
            }

        }
        , 700L);
    }

    @Override
    void routeToImageDelayLong() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.routeToImageDelayLong();
            }

        }
        , 1400L);
    }

    @Override
    void restoreScrollDistance() {
        // A 0 ms delay still goes through the main-thread queue, so this may be called from a
        // background thread; the parent's method runs on a later pass of the main loop.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.restoreScrollDistance();
            }

        }
        , 0L);
    }

    @Override
    void showFailedView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.showFailedView();
            }

        }
        , 0L);
    }

    @Override
    void showEmptyView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.showEmptyView();
            }

        }
        , 0L);
    }

    @Override
    void refreshByTimerEnd() {
        // Runs the parent's refresh 1000 ms later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.refreshByTimerEnd();
            }

        }
        , 1000L);
    }

    @Override
    void loadData(final HomeResponse homeResponse, final boolean scrollToTop) {
        // The arguments are captured as final values; the parent's loadData sees the objects as
        // they are when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.loadData(homeResponse, scrollToTop);
            }

        }
        , 0L);
    }

    @Override
    void startInitAnim() {
        // The longest UI delay in this class: the parent's startInitAnim starts 2000 ms after the
        // call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.startInitAnim();
            }

        }
        , 2000L);
    }

    @Override
    void refreshSecKillInfoProducts(final HomeBannerSeckillResponse response, final BannerSet bannerSet) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.refreshSecKillInfoProducts(response, bannerSet);
            }

        }
        , 0L);
    }

    @Override
    void loadSecKillInfo(final HomeBannerSeckillResponse response, final BannerSet bannerSet) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.loadSecKillInfo(response, bannerSet);
            }

        }
        , 0L);
    }

    @Override
    void loadList(final List<HomeListCommonItemView.ItemDataAdapter> adapterList, final boolean scrollToTop, final HomeResponse homeResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.loadList(adapterList, scrollToTop, homeResponse);
            }

        }
        , 0L);
    }

    @Override
    void hideRefreshLayout() {
        // Uses the same 500 ms delay as resetSwipeRefreshLayout.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.hideRefreshLayout();
            }

        }
        , 500L);
    }

    @Override
    void checkScrollDelay(final int dy) {
        // dy is captured now and handed to the parent 1100 ms later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.checkScrollDelay(dy);
            }

        }
        , 1100L);
    }

    @Override
    void getBitmapDropDownBackground(final HomeResponse.DropDownH5 dropDownH5) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.getBitmapDropDownBackground(dropDownH5);
            }

        }
        , 0L);
    }

    @Override
    void scrollToTop(final MyBaseRecyclerView recycleView) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.scrollToTop(recycleView);
            }

        }
        , 0L);
    }

    @Override
    void scrollSmoothToTop(final MyBaseRecyclerView recycleView) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.scrollSmoothToTop(recycleView);
            }

        }
        , 0L);
    }

    @Override
    void scrollToProductRecommend(final RecyclerView recycleView) {
        // Both product-recommend scrolls wait 150 ms, including scrollToProductRecommendImm; only
        // the parent's bodies tell them apart.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.scrollToProductRecommend(recycleView);
            }

        }
        , 150L);
    }

    @Override
    void scrollToProductRecommendImm(final RecyclerView recycleView) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.scrollToProductRecommendImm(recycleView);
            }

        }
        , 150L);
    }

    @Override
    void smoothScrollViewByPositionDown(final RecyclerView.LayoutManager layoutManager, final int pos, final int offset) {
        // Both positional smooth scrolls wait 200 ms before the parent moves the list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.smoothScrollViewByPositionDown(layoutManager, pos, offset);
            }

        }
        , 200L);
    }

    @Override
    void smoothScrollViewByPositionUp(final MyBaseRecyclerView recycleView) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeNewFragment_.super.smoothScrollViewByPositionUp(recycleView);
            }

        }
        , 200L);
    }

    @Override
    void parseData(final HomeResponse homeResponse, final boolean scrollToTop) {
        // Runs the parent's parseData on a background thread with no delay; any Throwable is
        // handed to the default uncaught exception handler so the executor does not swallow it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeNewFragment_.super.parseData(homeResponse, scrollToTop);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getLocalJsonData(final boolean scrollToTop) {
        // Local JSON reading is moved off the calling thread the same way as parseData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeNewFragment_.super.getLocalJsonData(scrollToTop);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getLocalSeckillInfoJsonData(final BannerSet bannerSet) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeNewFragment_.super.getLocalSeckillInfoJsonData(bannerSet);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void sendCollectData(final String sourceUrl) {
        // The only background task with a delay: sending collect data starts 1000 ms after the
        // call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000L, "") {


            @Override
            public void execute() {
                try {
                    HomeNewFragment_.super.sendCollectData(sourceUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void writeLogToSdCard(final Object log) {
        // Log writing runs in the background, so the file write does not block the caller's
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeNewFragment_.super.writeLogToSdCard(log);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent builder: each setter stores one value in args and returns this for chaining; build
     * creates a HomeNewFragment_ and gives it those arguments, which are read back in onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<HomeNewFragment_.FragmentBuilder_, HomeNewFragment>
    {


        @Override
        public HomeNewFragment build() {
            HomeNewFragment_ fragment_ = new HomeNewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public HomeNewFragment_.FragmentBuilder_ tabId(String tabId) {
            args.putString("tabId", tabId);
            return this;
        }

        public HomeNewFragment_.FragmentBuilder_ tabName(String tabName) {
            args.putString("tabName", tabName);
            return this;
        }

        public HomeNewFragment_.FragmentBuilder_ url(String url) {
            args.putString("url", url);
            return this;
        }

        public HomeNewFragment_.FragmentBuilder_ index(int index) {
            // Stored with putInt because injectFragmentArguments_ reads this key with getInt.
            args.putInt("index", index);
            return this;
        }

        public HomeNewFragment_.FragmentBuilder_ storeId(String storeId) {
            args.putString("storeId", storeId);
            return this;
        }

    }

}
