/*
 * Supplies the concrete HomeTimerView2. Each constructor registers the instance on its own
 * notifier. onFinishInflate inflates home_timer_view2 once, then has the notifier call
 * onViewChanged, which sets the three digit views and the two tag views. The static build methods
 * construct the view and call onFinishInflate, so views made in code have their children before
 * bind or setEnable is called.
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

public final class HomeTimerView2_
    extends HomeTimerView2
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and the field lookup to one run per instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeTimerView2_(Context context) {
        super(context);
        init_();
    }

    public HomeTimerView2_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeTimerView2_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Without the onFinishInflate call, the text fields would stay null and bind would fail for a
     * view made in code.
     */
    public static HomeTimerView2 build(Context context) {
        HomeTimerView2_ instance = new HomeTimerView2_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_timer_view2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in briefly so the static register call attaches this view to it,
        // then the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a type mismatch surfaces as ClassCastException at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    public static HomeTimerView2 build(Context context, AttributeSet attrs) {
        HomeTimerView2_ instance = new HomeTimerView2_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeTimerView2 build(Context context, AttributeSet attrs, int defStyle) {
        HomeTimerView2_ instance = new HomeTimerView2_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setEnable and bind2 use all five of these fields, so each id must exist in
        // home_timer_view2.
        tvHours = ((TextView) hasViews.internalFindViewById(R.id.tvHours));
        tvMinutes = ((TextView) hasViews.internalFindViewById(R.id.tvMinutes));
        tvSeconds = ((TextView) hasViews.internalFindViewById(R.id.tvSeconds));
        tag1 = ((TextView) hasViews.internalFindViewById(R.id.tag1));
        tag2 = ((TextView) hasViews.internalFindViewById(R.id.tag2));
    }

}
