/*
 * Concrete subclass that inflates home_ask_tip_layout into itself, binds tvTitle, and moves hide
 * onto the main thread. Instances made in code should come from build, which calls onFinishInflate
 * by hand because no layout inflater does it for them.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeAskTipView_
    extends HomeAskTipView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeAskTipView_(Context context) {
        super(context);
        init_();
    }

    public HomeAskTipView_(Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static HomeAskTipView build(Context context) {
        HomeAskTipView_ instance = new HomeAskTipView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag ensures the layout is inflated and the views are bound at most once per
        // instance, even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_ask_tip_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Briefly swaps this instance's notifier in as the static current one, registers this view
        // as its listener, then restores the previous notifier so other views under construction
        // are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static HomeAskTipView build(Context context, AttributeSet attrs) {
        HomeAskTipView_ instance = new HomeAskTipView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks tvTitle up in the freshly inflated layout, then runs the base initViews hook.
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        initViews();
    }

    @Override
    void hide() {
        // The timer's task calls hide from a background thread, so the real work is posted to the
        // main thread through UiThreadExecutor with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeAskTipView_.super.hide();
            }
        }, 0L);
    }

}
