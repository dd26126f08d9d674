/*
 * Subclass of the countdown item that inflates its layout into itself, assigns its view fields and
 * then runs afterViews. It also overrides the two timer update methods so that each one posts its
 * work to the UI thread. The build factory calls onFinishInflate, so the returned view is ready
 * for bind.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import java.util.Vector;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListSingleProductCountDownItemView_
    extends HomeListSingleProductCountDownItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a repeat onFinishInflate call from adding the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListSingleProductCountDownItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_single_product_countdown_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is temporarily made the static current one so that registration
        // lands in it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static HomeListSingleProductCountDownItemView build(Context context) {
        HomeListSingleProductCountDownItemView_ instance = (new HomeListSingleProductCountDownItemView_(context));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = hasViews.internalFindViewById(R.id.imageView);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        tvOldPrice = hasViews.internalFindViewById(R.id.tvOldPrice);
        vTimer = hasViews.internalFindViewById(R.id.vTimer);
        // Runs after every field is assigned, because afterViews uses both vTimer and tvTitle.
        afterViews();
    }

    /**
     * Posts the call to the UI thread.
     */
    @Override
    void setBeforeEnd(final Vector<Long> leftTime) {
        // The update is queued on the main thread with no delay and an empty id, so the caller's
        // thread never touches the views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the base implementation instead of re-entering
                // this override.
                HomeListSingleProductCountDownItemView_.super.setBeforeEnd(leftTime);
            }
        }, 0L);
    }

    /**
     * Posts the call to the UI thread.
     */
    @Override
    void setBeforeStart(final Vector<Long> leftTime) {
        // Same UI-thread posting as setBeforeEnd, with the remaining-time vector captured
        // unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeListSingleProductCountDownItemView_.super.setBeforeStart(leftTime);
            }
        }, 0L);
    }

}
