/*
 * Connects HomeRotationImagesViewV2 to its layout. build constructs the view and calls
 * onFinishInflate, which inflates home_rotation_images_view_v2 once and then notifies
 * onViewChanged to look up recyclerView. It also makes restoreOffset run later on the main thread
 * instead of inline.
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

public final class HomeRotationImagesViewV2_ extends HomeRotationImagesViewV2
        implements HasViews, OnViewChangedListener {

    /**
     * Makes a second onFinishInflate call skip inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeRotationImagesViewV2_(Context context) {
        super(context);
        init_();
    }

    public static HomeRotationImagesViewV2 build(Context context) {
        HomeRotationImagesViewV2_ instance = new HomeRotationImagesViewV2_(context);
        // Must happen before bind, because recyclerView stays null until this inflation and lookup
        // finish.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_rotation_images_view_v2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register itself, then puts the
        // previous notifier back so other views are unaffected.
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
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
    }

    @Override
    void restoreOffset() {
        // Queues the base restore with zero delay on the main thread, so it runs after bind has
        // returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeRotationImagesViewV2_.super.restoreOffset();
            }
        }, 0);
    }
}
