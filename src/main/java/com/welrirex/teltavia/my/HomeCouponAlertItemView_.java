/*
 * Extends HomeCouponAlertItemView with view injection. Each constructor registers the instance
 * with its own notifier. The first onFinishInflate inflates home_coupon_alert_item into this view
 * and fires the notifier, and onViewChanged then assigns the six fields that bind needs. The build
 * factories construct an instance and call onFinishInflate directly, so the result is ready to
 * bind without XML inflation.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeCouponAlertItemView_
    extends HomeCouponAlertItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Once set, later onFinishInflate calls skip inflation and notification, so the layout's
     * children are added only once.
     */
    private boolean alreadyInflated_ = false;

    public HomeCouponAlertItemView_(Context context) {
        super(context);
        init_();
    }

    public HomeCouponAlertItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeCouponAlertItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static HomeCouponAlertItemView build(Context context) {
        HomeCouponAlertItemView_ instance = new HomeCouponAlertItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_coupon_alert_item, this);
            // Fires onViewChanged only after inflate has added the children, so the lookups find
            // them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // During the swap, registerOnViewChangedListener targets this instance's notifier;
        // restoring the previous notifier lets an outer component's registration continue
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy, which holds the inflated layout.
        return ((T) findViewById(id));
    }

    public static HomeCouponAlertItemView build(Context context, AttributeSet attrs) {
        HomeCouponAlertItemView_ instance = new HomeCouponAlertItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeCouponAlertItemView build(Context context, AttributeSet attrs, int defStyle) {
        HomeCouponAlertItemView_ instance = new HomeCouponAlertItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only assigns fields and runs no follow-up method, so bind must still be called
        // afterwards.
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.tvDate));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvCouponUseCondition = ((TextView) hasViews.internalFindViewById(R.id.tvCouponUseCondition));
        ptvMoney = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvMoney));
        shadowView = ((TextView) hasViews.internalFindViewById(R.id.shadowView));
        llRoot = ((ViewGroup) hasViews.internalFindViewById(R.id.llRoot));
    }

}
