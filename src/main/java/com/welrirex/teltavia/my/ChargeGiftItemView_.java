/*
 * Builds a charge gift item row: a RelativeLayout subclass that inflates the charge_gift_item
 * layout into itself and then fills the parent's view fields from it. Each constructor registers
 * this object with its own notifier. The first onFinishInflate call inflates the layout and fires
 * that notifier, whose callback onViewChanged looks up ten child views by id and casts them. The
 * static build methods construct the view and call onFinishInflate at once, so views made in code
 * are filled in before they are returned. Views inflated from XML get the same step from the
 * framework.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeGiftItemView_ extends ChargeGiftItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation, so a second onFinishInflate call skips inflating and only
     * reaches the parent's method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChargeGiftItemView_(Context context) {
        super(context);
        init_();
    }

    public ChargeGiftItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChargeGiftItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ChargeGiftItemView build(Context context) {
        ChargeGiftItemView_ instance = new ChargeGiftItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.charge_gift_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration goes to whichever notifier is current, so this view's own
        // notifier is swapped in just for the call and the previous one restored afterwards,
        // leaving any enclosing inflation's notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ChargeGiftItemView build(Context context, AttributeSet attrs) {
        ChargeGiftItemView_ instance = new ChargeGiftItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChargeGiftItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChargeGiftItemView_ instance = new ChargeGiftItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the element type in charge_gift_item; a mismatch throws
        // ClassCastException here, and an id missing from the layout leaves its field null.
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvChargeTips = (TextView) hasViews.internalFindViewById(R.id.tvChargeTips);
        tvProductName = (TextView) hasViews.internalFindViewById(R.id.tvProductName);
        tvSpec = (TextView) hasViews.internalFindViewById(R.id.tvSpec);
        tvNum = (TextView) hasViews.internalFindViewById(R.id.tvNum);
        tvComment = (TextView) hasViews.internalFindViewById(R.id.tvComment);
        tvExpiredDesc = (TextView) hasViews.internalFindViewById(R.id.tvExpiredDesc);
        tvDesc = (TextView) hasViews.internalFindViewById(R.id.tvDesc);
        ptvMoney = (PriceTextView) hasViews.internalFindViewById(R.id.ptvMoney);
        rlExpiredDesc = (RelativeLayout) hasViews.internalFindViewById(R.id.rlExpiredDesc);
    }

}
