/*
 * Builds UserScoreItemView rows whose layout is inflated into the row itself and whose text views
 * are assigned before init() runs. Each constructor registers the row with its own notifier. The
 * first onFinishInflate inflates user_score_item and notifies, which leads onViewChanged to look
 * up the three text views and call init(). The static build methods create a row and call
 * onFinishInflate directly, so a row made in code is ready to bind at once.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserScoreItemView_
    extends UserScoreItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since build calls onFinishInflate itself and the framework
     * also calls it when the row comes from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserScoreItemView_(Context context) {
        super(context);
        init_();
    }

    public UserScoreItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserScoreItemView_(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init_();
    }

    /**
     * A row created in code is not inflated by the framework, so build triggers inflation itself
     * before returning.
     */
    public static UserScoreItemView build(Context context) {
        UserScoreItemView_ instance = new UserScoreItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout only on the first call.
     */
    @Override
    public void onFinishInflate() {
        // Only the first call inflates the layout into this view and fires the notifier. Later
        // calls just reach the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_score_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped only around registration, so this row registers with its own
        // notifier and the shared slot is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById searches this row's own children, and the cast to T is unchecked.
        return ((T) findViewById(id));
    }

    public static UserScoreItemView build(Context context, AttributeSet attrs) {
        UserScoreItemView_ instance = new UserScoreItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserScoreItemView build(Context context, AttributeSet attrs, int defStyleAttrs) {
        UserScoreItemView_ instance = new UserScoreItemView_(context, attrs, defStyleAttrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvScoreChange = (TextView) hasViews.internalFindViewById(R.id.tvScoreChange);
        tvScoreReason = (TextView) hasViews.internalFindViewById(R.id.tvScoreReason);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        // init() runs only after all three text views have been assigned.
        init();
    }

}
