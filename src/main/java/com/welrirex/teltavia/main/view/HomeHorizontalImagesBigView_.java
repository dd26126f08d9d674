/*
 * Subclass of HomeHorizontalImagesBigView that inflates its layout, fills recyclerView and moves
 * restoreOffset onto the main thread. The build methods construct an instance and call
 * onFinishInflate, which inflates home_horizontal_images_item_view and notifies the listener
 * registered in init_; onViewChanged then looks up recyclerView. restoreOffset is overridden to
 * run the parent's version through UiThreadExecutor with a zero delay.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;

public final class HomeHorizontalImagesBigView_ extends HomeHorizontalImagesBigView
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Guards inflation so it happens once, even though build calls onFinishInflate itself and the
     * framework may call it again.
     */
    private boolean alreadyInflated_ = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public HomeHorizontalImagesBigView_(Context context) {
        super(context);
        init_();
    }

    public HomeHorizontalImagesBigView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static HomeHorizontalImagesBigView build(Context context) {
        HomeHorizontalImagesBigView_ instance = new HomeHorizontalImagesBigView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_horizontal_images_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration lands on it, then puts the previous
        // notifier back so other views are unaffected.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static HomeHorizontalImagesBigView build(Context context, AttributeSet attrs) {
        HomeHorizontalImagesBigView_ instance = new HomeHorizontalImagesBigView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation, so recyclerView is set before bind can use it.
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    }

    @Override
    void restoreOffset() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeHorizontalImagesBigView_.super.restoreOffset();
            }
        }, 0L);
    }

}
