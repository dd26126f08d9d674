/*
 * Subclass that supplies the layout and view wiring HomeNewsView relies on. Each constructor
 * registers the instance on its own view-change notifier. Inflating the home news layout then
 * fires that notifier, which looks up the two title views. onSwitch is rerouted through the
 * main-thread executor, so the timer thread never touches views directly.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeNewsView_
        extends HomeNewsView
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeNewsView_(Context context) {
        super(context);
        init_();
    }

    public HomeNewsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeNewsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The notifier slot is static: this swaps in the instance's own notifier so registration lands
     * there, then restores the previous one for any enclosing inflation.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Views created in code receive no inflation callback, so build calls onFinishInflate itself
     * to load the layout and find the titles.
     */
    public static HomeNewsView build(Context context) {
        HomeNewsView_ instance = new HomeNewsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeNewsView build(Context context, AttributeSet attrs) {
        HomeNewsView_ instance = new HomeNewsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeNewsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HomeNewsView_ instance = new HomeNewsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private boolean alreadyInflated_ = false;

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when onFinishInflate runs both from
        // build and from the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_news_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the fields that bindCurBanner, bindNextBanner and onSwitch read; before this runs
        // they are null.
        tvTitle1 = ((TextView) hasViews.internalFindViewById(R.id.tvTitle1));
        tvTitle2 = ((TextView) hasViews.internalFindViewById(R.id.tvTitle2));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    void onSwitch() {
        // Posts the parent's switch to the main thread with no delay, so the animation code runs
        // there even though the TimerTask calls from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeNewsView_.super.onSwitch();
            }
        }, 0L);
    }

}
