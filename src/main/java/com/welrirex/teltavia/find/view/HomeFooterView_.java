/*
 * Generated subclass that builds the footer in code: it inflates the layout once, fills the
 * indicator and pager fields, runs init, and posts setAdapter to the main thread. build runs the
 * constructor and then onFinishInflate, which triggers the whole sequence.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.indicator.FindTabIndicator;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFooterView_
        extends HomeFooterView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public HomeFooterView_(Context context, HomeParentRecyclerView parentListView) {
        super(context, parentListView);
        init_();
    }

    public static HomeFooterView build(Context context, HomeParentRecyclerView parentListView) {
        HomeFooterView_ instance = new HomeFooterView_(context, parentListView);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_home_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register this view as its
        // listener, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked", "TypeParameterHidesVisibleType"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Fills the injected fields before calling init, because init and setAdapter use the pager and
     * the indicator.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabPageIndicator = (FindTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator);
        mHomeTabViewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        init();
    }

    @Override
    void setAdapter() {
        // Runs the body on the main thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFooterView_.super.setAdapter();
            }
        }, 0L);
    }

}
