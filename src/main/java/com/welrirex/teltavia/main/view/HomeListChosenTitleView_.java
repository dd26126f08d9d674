/*
 * Inflates the home_list_chosen_title_item_view layout into itself and assigns tvTitle. The two
 * constructors register this view with its own notifier through init_. Each build overload creates
 * an instance and calls onFinishInflate, which inflates on its first call and notifies, so
 * onViewChanged can find tvTitle by id.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListChosenTitleView_ extends HomeListChosenTitleView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListChosenTitleView_(Context context) {
        super(context);
        init_();
    }

    public HomeListChosenTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static HomeListChosenTitleView build(Context context) {
        HomeListChosenTitleView_ instance = new HomeListChosenTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_chosen_title_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets the current static notifier, so this instance's notifier is swapped
        // in for the call and the earlier one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Like build(Context), but the attributes reach the RelativeLayout constructor; the children
     * still come from the manual inflate.
     */
    public static HomeListChosenTitleView build(Context context, AttributeSet attrs) {
        HomeListChosenTitleView_ instance = new HomeListChosenTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
    }

}
