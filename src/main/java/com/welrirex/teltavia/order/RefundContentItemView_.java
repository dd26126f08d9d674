/*
 * Inflates the refund content row layout into a RefundContentItemView and binds its three child
 * fields. Each constructor registers the view with its own notifier. onFinishInflate inflates once
 * and notifies, which runs onViewChanged to look up the children and then call init. The three
 * build overloads mirror the constructors and call onFinishInflate immediately, so a view made by
 * build is ready for bind.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefundContentItemView_ extends RefundContentItemView implements HasViews, OnViewChangedListener {

    /**
     * Stops a later framework call to onFinishInflate, after build, from inflating the layout a
     * second time into the same view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RefundContentItemView_(Context context) {
        super(context);
        init_();
    }

    public RefundContentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RefundContentItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static RefundContentItemView build(Context context) {
        RefundContentItemView_ instance = new RefundContentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.refund_content_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is replaced only while this view registers and is then restored, so
        // the registration reaches this view's own notifier and no other.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static RefundContentItemView build(Context context, AttributeSet attrs) {
        RefundContentItemView_ instance = new RefundContentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RefundContentItemView build(Context context, AttributeSet attrs, int defStyle) {
        RefundContentItemView_ instance = new RefundContentItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null for an id missing from the layout. The casts assume the layout
        // declares these view types.
        ptvRefund = (PriceTextView) hasViews.internalFindViewById(R.id.ptvRefund);
        tvType = (TextView) hasViews.internalFindViewById(R.id.tvType);
        ptvRefundnew = (TextView) hasViews.internalFindViewById(R.id.ptvRefundnew);
        // init is called only after all three fields are assigned, so it can use any of them.
        init();
    }

}
