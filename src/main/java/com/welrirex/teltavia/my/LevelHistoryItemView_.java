/*
 * Makes LevelHistoryItemView inflate user_level_history_item into itself and bind its three text
 * views. Each constructor registers the view on its own notifier. onFinishInflate then inflates
 * the layout and fires that notifier, which calls onViewChanged to fill the fields. The static
 * build methods call onFinishInflate at once, so a view created in code is ready to bind when it
 * is returned.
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

public final class LevelHistoryItemView_
    extends LevelHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops onFinishInflate from adding the layout a second time when it is called more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LevelHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public LevelHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LevelHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static LevelHistoryItemView build(Context context) {
        LevelHistoryItemView_ instance_ = new LevelHistoryItemView_(context);
        // Triggers inflation and field binding right away for a view constructed in code.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_level_history_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance notifier is current only while registering, so this view attaches to its
        // own notifier, and the previous global one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's children, which hold the layout inflated in onFinishInflate.
        return ((T)findViewById(id));
    }

    public static LevelHistoryItemView build(Context context, AttributeSet attrs) {
        LevelHistoryItemView_ instance_ = new LevelHistoryItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static LevelHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        LevelHistoryItemView_ instance_ = new LevelHistoryItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvScoreChange = ((TextView) hasViews.internalFindViewById(R.id.tvScoreChange));
        tvScoreReason = ((TextView) hasViews.internalFindViewById(R.id.tvScoreReason));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
    }

}
