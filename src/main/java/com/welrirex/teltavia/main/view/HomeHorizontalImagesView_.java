/*
 * Subclass that builds the banner row in code and wires it up. build() constructs it and calls
 * onFinishInflate, which inflates the row layout into the view once and notifies listeners so
 * onViewChanged can look up recyclerView. init_() registers this view with its own notifier by
 * swapping that notifier in briefly. restoreOffset is overridden to post the parent's logic to the
 * main thread.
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

public final class HomeHorizontalImagesView_
    extends HomeHorizontalImagesView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeHorizontalImagesView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this rather than the constructor alone: only onFinishInflate inflates the layout, so
     * without it recyclerView stays null.
     */
    public static HomeHorizontalImagesView build(Context context) {
        HomeHorizontalImagesView_ instance = new HomeHorizontalImagesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout only once, then notifies view listeners.
     */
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
        // The swap directs the registration to this instance's notifier; restoring the previous
        // one keeps other views' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Until this runs, bind() cannot use recyclerView.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    }

    @Override
    void restoreOffset() {
        // With zero delay the task is queued on the main thread and runs after the current bind()
        // returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeHorizontalImagesView_.super.restoreOffset();
            }
        }, 0L);
    }

}
