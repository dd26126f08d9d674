/*
 * Connects HomeRotationImagesView to the home_horizontal_images_item_view layout. build constructs
 * the view and calls onFinishInflate, which inflates that layout once and then has onViewChanged
 * assign recyclerView. restoreOffset is overridden to run the superclass version later on the main
 * thread.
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

public final class HomeRotationImagesView_ extends HomeRotationImagesView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeRotationImagesView_(Context context) {
        super(context);
        init_();
    }

    public static HomeRotationImagesView build(Context context) {
        HomeRotationImagesView_ instance = new HomeRotationImagesView_(context);
        // Inflation and the recyclerView lookup happen here, so the view is usable only after
        // build returns.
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
        // Registers this view with its own notifier and then restores whichever notifier was
        // current before.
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
        // Runs the superclass restoreOffset on the main thread after a zero delay, not inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeRotationImagesView_.super.restoreOffset();
            }
        }, 0);
    }
}
