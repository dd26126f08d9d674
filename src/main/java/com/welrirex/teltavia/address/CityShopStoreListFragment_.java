/*
 * Subclass of CityShopStoreListFragment that does the wiring its annotations ask for: it inflates
 * the layout, finds the @ViewById views, calls init, and moves loadData to the UI thread and
 * parseStoreDistance to a background executor. onCreate registers this object on its own notifier,
 * and onCreateView produces the content view. onViewCreated then fires that notifier, which runs
 * onViewChanged to bind views and call init. onDestroyView drops every view reference so the base
 * class's null checks see that the view is gone.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.model.CityShopStoreListResponse;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CityShopStoreListFragment_
        extends CityShopStoreListFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that init_ registers this fragment on its own notifier;
        // the previous one is restored afterwards so outer registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // returns null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, wrapNav is used with this fragment's layout
        // instead.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.city_shop_store_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these makes loadData and onFailed skip their work once the view is gone.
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
        // This leads to onViewChanged and so to init on every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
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
        init();
    }

    @Override
    void loadData(final CityShopStoreListResponse result) {
        // Runs the base loadData through UiThreadExecutor with no delay, so @UiThread callers such
        // as the background sort never touch views from their own thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CityShopStoreListFragment_.super.loadData(result);
            }
        }, 0L);
    }

    @Override
    void parseStoreDistance(final CityShopStoreListResponse response, final GyLocation myLocation) {
        // The base parseStoreDistance runs on BackgroundExecutor. Any Throwable is passed to the
        // default uncaught-exception handler, so it is not silently lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CityShopStoreListFragment_.super.parseStoreDistance(response, myLocation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CityShopStoreListFragment>
    {

        @Override
        public CityShopStoreListFragment build() {
            // The builder returns this subclass, so built fragments get the view binding and
            // threading shown here.
            CityShopStoreListFragment_ fragment_ = new CityShopStoreListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
