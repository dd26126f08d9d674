/*
 * Subclass that binds StoreListFragment's views and runs its threaded methods. It tracks the
 * inflated content view, looks up each annotated view once the view is created and then calls
 * init. loadData is redirected to the UI thread and parseStoreDistance to a background executor.
 * onDestroyView clears every view reference, so callbacks arriving later see nulls and skip view
 * work.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.model.StoreListResponse;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreListFragment_
        extends StoreListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed while init_ registers the listener, then the
        // previous one is restored, so registration targets only this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the base class supplies no view, store_list_frag is inflated through wrapNav.
            contentView_ = wrapNav(inflater, R.layout.store_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling mRecyclerView is what makes loadData and the request failure callback bail out
        // once the view is gone.
        mRecyclerView = null;
        llLoading = null;
        llEmpty = null;
        llButtons = null;
        tvEmptyTips = null;
        tvButton = null;
        imgEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so view lookup and init run after each view creation, including
        // when the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = (MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llButtons = hasViews.internalFindViewById(R.id.llButtons);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        tvButton = (TextView) hasViews.internalFindViewById(R.id.tvButton);
        imgEmptyTips = (ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips);
        // init is called only after all views are found, since it uses mRecyclerView and the
        // adapter.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, StoreListFragment> {

        @Override
        public StoreListFragment build() {
            StoreListFragment_ fragment_ = new StoreListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    void loadData(final StoreListResponse response) {
        // Posts with no delay, so a call from the background sort renders on the UI thread. The
        // base method's lock guards the list while it is read.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreListFragment_.super.loadData(response);
            }
        }, 0L);
    }
    @Override
    void parseStoreDistance(final StoreListResponse response, final GyLocation gyMyLocation) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    StoreListFragment_.super.parseStoreDistance(response, gyMyLocation);
                } catch (Throwable e) {
                    // Errors are passed to the default uncaught-exception handler, so they are
                    // reported as they would be on an ordinary thread instead of being lost in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
