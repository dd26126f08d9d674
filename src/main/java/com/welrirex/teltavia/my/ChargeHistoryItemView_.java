/*
 * Builds the record row used by ChargeHistoryFragment. Each constructor registers this view with
 * its own notifier, and the first onFinishInflate inflates charge_history_item into the view and
 * fires that notifier. onViewChanged then finds tvTime, tvScoreReason and tvScoreChange by id and
 * calls the parent's init. The build methods construct the view and call onFinishInflate at once,
 * so a view made in code is ready for bind when it is returned.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeHistoryItemView_ extends ChargeHistoryItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation, so repeated onFinishInflate calls skip straight to the parent's
     * method instead of adding the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChargeHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public ChargeHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChargeHistoryItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ChargeHistoryItemView build(Context context) {
        ChargeHistoryItemView_ instance = new ChargeHistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.charge_history_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the previous
        // one so an enclosing inflation keeps its own listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ChargeHistoryItemView build(Context context, AttributeSet attrs) {
        ChargeHistoryItemView_ instance = new ChargeHistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChargeHistoryItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChargeHistoryItemView_ instance = new ChargeHistoryItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        tvScoreReason = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvScoreReason);
        tvScoreChange = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvScoreChange);
        // Runs after all three fields are set, so init can use them.
        init();
    }

}
