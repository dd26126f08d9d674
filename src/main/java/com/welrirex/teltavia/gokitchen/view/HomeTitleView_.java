/*
 * Concrete subclass of HomeTitleView that inflates the title layout and assigns tvTitle and
 * tvSubTitle. Build constructs an instance and immediately calls onFinishInflate. That inflates
 * once and notifies this instance, whose onViewChanged fills both text fields. An instance made
 * only through a constructor has null text views, and its bind calls change nothing.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeTitleView_ extends HomeTitleView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation when onFinishInflate is called by both build and the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeTitleView_(Context context) {
        super(context);
        init_();
    }

    public HomeTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A code-created row needs this factory; the constructor alone leaves the layout uninflated.
     */
    public static HomeTitleView build(Context context) {
        HomeTitleView_ instance = new HomeTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflation adds the title layout below the padding and background set by the parent
     * constructor.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.go_kitchen_home_title_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Keeps the previous current notifier in a local variable, registers this object on its own
     * notifier, then puts the previous one back.
     */
    private void init_() {
        OnViewChangedNotifier currentNotifier;
        currentNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(currentNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The return type is inferred at the call site; a mismatched view type surfaces as
        // ClassCastException where the result is assigned.
        return findViewById(id);
    }

    public static HomeTitleView build(Context context, AttributeSet attrs) {
        HomeTitleView_ instance = new HomeTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once per inflation; after it, the null checks in HomeTitleView.bind pass, and the texts
     * are set.
     */
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvSubTitle = hasViews.internalFindViewById(R.id.tvSubTitle);
    }
}
