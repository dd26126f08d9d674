/*
 * Subclass that wires up the annotated view. build creates the view and inflates the layout into
 * it once, and the view-changed callback then fills recyclerView. restoreOffset becomes a task
 * posted to the UI thread.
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

public final class HomeHorizontalImagesTagUnderImageView_ extends HomeHorizontalImagesTagUnderImageView implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation, because build calls onFinishInflate itself and inflation
     * from XML calls it too.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeHorizontalImagesTagUnderImageView_(Context context) {
        super(context);
        init_();
   }

    /**
     * Inflates the layout only once, then notifies view listeners.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            HomeHorizontalImagesTagUnderImageView_.inflate(getContext(), R.layout.home_horizontal_images_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static HomeHorizontalImagesTagUnderImageView build(Context context) {
        HomeHorizontalImagesTagUnderImageView_ instance = new HomeHorizontalImagesTagUnderImageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier so the registration lands on it, then puts back the
        // previous notifier for other views.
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
        // Runs right after inflation, and this is the only place recyclerView is assigned.
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
    }

    @Override
    void restoreOffset() {
        // Posted with a zero delay, so the restore runs after the current bind call has finished
        // rather than inside it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeHorizontalImagesTagUnderImageView_.super.restoreOffset();
            }
        }, 0L);
    }

}
