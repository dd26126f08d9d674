/*
 * Subclass used at run time: on the first onFinishInflate it inflates
 * home_horizontal_images_item_view into itself and fills recyclerView through its view-changed
 * notifier. It also makes restoreOffset run as a posted UI-thread task. build returns an instance
 * on which onFinishInflate has already run, so its views are ready for bind.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeHorizontalSeckillProductView_ extends com.welrirex.teltavia.main.view.HomeHorizontalSeckillProductView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeHorizontalSeckillProductView_(Context context) {
        super(context);
        init_();
    }

    public static HomeHorizontalSeckillProductView build(Context context) {
        HomeHorizontalSeckillProductView_ instance = new HomeHorizontalSeckillProductView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen at most once even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_horizontal_images_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier only long enough to register the view, then puts the
        // previous notifier back so other registrations are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    }

    @Override
    void restoreOffset() {
        // Posted with zero delay, so the parent's restore runs on a later main-thread turn, after
        // the caller such as bind has returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeHorizontalSeckillProductView_.super.restoreOffset();
            }
        }, 0L);
    }
}
