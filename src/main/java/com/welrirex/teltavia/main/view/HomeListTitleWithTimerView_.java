/*
 * Wraps the timer title row so it inflates its own layout once, binds its four child views into
 * the parent's fields, and runs each timer update on the main thread. Construction registers this
 * view with its own notifier. onFinishInflate, called by build or by layout inflation, inflates
 * the layout and fires onViewChanged, which fills tvState, vTimer, llTimer and tvTitle. The
 * overridden timer methods do no work themselves but post the parent's version as a task.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import java.util.Vector;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListTitleWithTimerView_
        extends HomeListTitleWithTimerView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that a repeat call does not add the layout's children a
     * second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListTitleWithTimerView_(Context context) {
        super(context);
        init_();
    }

    public static HomeListTitleWithTimerView build(Context context) {
        HomeListTitleWithTimerView_ instance = new HomeListTitleWithTimerView_(context);
        // Views made in code get no inflation callback, so build calls it to inflate the layout
        // and bind the child fields before returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_title_with_timer_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the previous
        // one, so this view listens to its own notifier and not to one shared with other views.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvState = (TextView) hasViews.internalFindViewById(R.id.tvState);
        vTimer = (HomeTimerView6) hasViews.internalFindViewById(R.id.vTimer);
        llTimer = hasViews.internalFindViewById(R.id.llTimer);
        tvTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle);
    }

    @Override
    void showNextTimer() {
        // Posts the parent method with no delay rather than calling it, so it runs later on the
        // main thread and this call returns first.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeListTitleWithTimerView_.super.showNextTimer();
            }
        }, 0L);
    }

    @Override
    void setBeforeEnd(final Vector<Long> times) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeListTitleWithTimerView_.super.setBeforeEnd(times);
            }
        }, 0L);
    }

    @Override
    void setEnd() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeListTitleWithTimerView_.super.setEnd();
            }
        }, 0L);
    }

    @Override
    void setBeforeStart(final Vector<Long> second) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeListTitleWithTimerView_.super.setBeforeStart(second);
            }
        }, 0L);
    }

}
