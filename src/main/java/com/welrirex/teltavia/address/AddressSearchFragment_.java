/*
 * Wires a place-search screen into the fragment lifecycle. onCreate stores preferences and reads
 * an optional city name, onCreateView supplies the layout, and onViewCreated triggers
 * onViewChanged, which binds the views, attaches three click handlers and calls init(). Beyond
 * binding, the class mainly decides which thread each superclass method runs on. initBlackList,
 * doSearch and getHistoryKeys go to a background executor. search, hideLoading, showInputTips,
 * clearResult, loadResult and showHistoryKeys are posted to the main thread. Any of these
 * overrides can be called from any thread, and the override alone decides where the superclass
 * body executes.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.MyRecyclerView;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressSearchFragment_ extends AddressSearchFragment
        implements HasViews, OnViewChangedListener {
    public final static String CITY_NAME_ARG = "city_name";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current for the duration of onCreate so the
        // registration in init_ attaches to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate runs, so the superclass already sees myPref and
        // city_name.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view exists, that is, before onCreateView and after
        // onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view wins if it returns one; otherwise the building-search layout is
        // inflated through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.offline_buildingsearch_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // All bound views are dropped so the destroyed hierarchy is not held by a fragment that
        // may outlive it; they are rebound in onViewChanged when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        llWholeLayout = null;
        rlResult = null;
        lvResult = null;
        lvLocal = null;
        llLoading = null;
        llEmptyTips = null;
        searchView = null;
        tvSearchCity = null;
        tvEmptyTips = null;
        tvEmptySubTips = null;
        tvNote = null;
        ivSearch = null;
        ivSearchCityArrow = null;
        imgEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_; calling init_ outside that window would register elsewhere.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because this fragment registered itself in init_, this calls its own onViewChanged with
        // itself as the view source.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddressSearchFragment_.FragmentBuilder_ builder() {
        return new AddressSearchFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        this.rlResult = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlResult));
        this.lvResult = ((MyRecyclerView) hasViews.internalFindViewById(R.id.lvResult));
        this.lvLocal = ((MyRecyclerView) hasViews.internalFindViewById(R.id.lvLocal));
        // No cast is written for llLoading and llEmptyTips; the generic return type of
        // internalFindViewById is inferred from the field's type.
        this.llLoading = hasViews.internalFindViewById(R.id.llLoading);
        this.llEmptyTips = hasViews.internalFindViewById(R.id.llEmptyTips);
        this.searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        this.tvSearchCity = ((TextView) hasViews.internalFindViewById(R.id.tvSearchCity));
        this.tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        this.tvEmptySubTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptySubTips));
        this.tvNote = ((TextView) hasViews.internalFindViewById(R.id.tvNote));
        this.ivSearch = ((ImageView) hasViews.internalFindViewById(R.id.ivSearch));
        this.ivSearchCityArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivSearchCityArrow));
        this.imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        // rlRight, llBack and llCity are kept only long enough to attach click listeners, so they
        // are locals rather than fields.
        View rlRight = (View) hasViews.internalFindViewById(R.id.rlRight);
        View llBack = (View) hasViews.internalFindViewById(R.id.llBack);
        View llCity = (View) hasViews.internalFindViewById(R.id.llCity);
        if (rlRight != null) {
            rlRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressSearchFragment_.this.onSearchBtnClick();
                }
            });
        }
        if (llBack != null) {
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressSearchFragment_.this.onBackClick();
                }
            });
        }
        if (llCity != null) {
            llCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressSearchFragment_.this.onClickCity();
                }
            });
        }
        // init() is called after every view and listener is in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments or without the city_name key, city_name keeps its existing value.
        if (args != null)
            if (args.containsKey(AddressSearchFragment_.CITY_NAME_ARG))
                this.city_name = args.getString(AddressSearchFragment_.CITY_NAME_ARG);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<AddressSearchFragment_.FragmentBuilder_, AddressSearchFragment> {
        @Override
        public AddressSearchFragment build() {
            // Example: builder().city_name(name).build() puts name under CITY_NAME_ARG in the
            // bundle, and injectFragmentArguments_ copies it into city_name during onCreate.
            AddressSearchFragment_ fragment_ = new AddressSearchFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public AddressSearchFragment_.FragmentBuilder_ city_name(String city_name) {
            this.args.putString(AddressSearchFragment_.CITY_NAME_ARG, city_name);
            return this;
        }
    }

    @Override
    void search(final String searchContent) {
        // The superclass search is posted to the main thread with zero delay; searchContent is
        // final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressSearchFragment_.super.search(searchContent);
            }
        }, 0L);
    }

    @Override
    void hideLoading() {
        // Posted to the main thread like search, so hiding the loading view can be requested from
        // a background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressSearchFragment_.super.hideLoading();
            }
        }, 0L);
    }

    @Override
    void showInputTips(final String searchContent) {
        // Posted to the main thread with the search text captured for the superclass call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressSearchFragment_.super.showInputTips(searchContent);
            }
        }, 0L);
    }

    @Override
    void clearResult() {
        // Clearing results is posted to the main thread as well, so it can be requested from any
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressSearchFragment_.super.clearResult();
            }
        }, 0L);
    }

    @Override
    void loadResult(final List<GyLocation> poiItems) {
        // The result list is handed unchanged to the superclass on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressSearchFragment_.super.loadResult(poiItems);
            }
        }, 0L);
    }

    @Override
    void showHistoryKeys(final List<GyLocation> localRecords) {
        // History records reach the superclass on the main thread, so getHistoryKeys running in
        // the background can deliver them here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressSearchFragment_.super.showHistoryKeys(localRecords);
            }
        }, 0L);
    }

    @Override
    void initBlackList() {
        // BackgroundExecutor runs the superclass body on a worker thread with zero delay, so the
        // calling thread does not wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddressSearchFragment_.super.initBlackList();
                } catch (Throwable e) {
                    // Any throwable is forwarded to the default uncaught-exception handler, so a
                    // failure in background work is reported like an uncaught error on that thread
                    // rather than being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void doSearch(final String searchContent) {
        // The search itself runs on a worker thread, and the text is captured as a final
        // parameter.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddressSearchFragment_.super.doSearch(searchContent);
                } catch (Throwable e) {
                    // Failures are reported through the default handler, as in initBlackList.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getHistoryKeys() {
        // Loading history keys runs off the main thread; showing them goes through
        // showHistoryKeys, which posts back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddressSearchFragment_.super.getHistoryKeys();
                } catch (Throwable e) {
                    // Same failure path as the other background tasks.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
