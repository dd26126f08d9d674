/*
 * Binds CouponItemViewNew to its layout through AndroidAnnotations. Each constructor registers the
 * instance as a listener on its own notifier. onFinishInflate, called by the framework or by a
 * build factory, inflates the layout once and fires that notifier. onViewChanged then assigns
 * every view field by id and runs the parent's init, so bind works only after this sequence.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponItemViewNew_ extends CouponItemViewNew implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice into the same instance if onFinishInflate runs
     * more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CouponItemViewNew_(Context context) {
        super(context);
        init_();
    }

    public CouponItemViewNew_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CouponItemViewNew_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Views created in code get no framework onFinishInflate call, so each factory triggers it to
     * inflate and bind before returning.
     */
    public static CouponItemViewNew build(Context context) {
        CouponItemViewNew_ instance = new CouponItemViewNew_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.my_coupon_item_v2_new, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, after the fields are bound on the first
        // one.
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier so the static register call adds the listener to it, then
     * restores the previous notifier so other views being set up keep theirs.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: a layout id whose view has a different type fails with ClassCastException at
     * the assignment in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CouponItemViewNew build(Context context, AttributeSet attrs) {
        CouponItemViewNew_ instance = new CouponItemViewNew_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CouponItemViewNew build(Context context, AttributeSet attrs, int defStyleAttr) {
        CouponItemViewNew_ instance = new CouponItemViewNew_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ten fields are looked up in this order; an id missing from the layout leaves its field
        // null.
        ivCouponSelected = (ImageView) hasViews.internalFindViewById(R.id.ivCouponSelected);
        tvDate = (TextView) hasViews.internalFindViewById(R.id.tvDate);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvCouponRange = (TextView) hasViews.internalFindViewById(R.id.tvCouponRange);
        tvNotUseReason = (TextView) hasViews.internalFindViewById(R.id.tvNotUseReason);
        ptvMoney = (PriceTextView) hasViews.internalFindViewById(R.id.ptvMoney);
        ivMask = (ImageView) hasViews.internalFindViewById(R.id.ivMask);
        llBottom = hasViews.internalFindViewById(R.id.llBottom);
        tvCouponUseCondition = (TextView) hasViews.internalFindViewById(R.id.tvCouponUseCondition);
        tvDateTips = (TextView) hasViews.internalFindViewById(R.id.tvDateTips);
        // Runs the parent's @AfterViews setup only after all fields are assigned, so the padding
        // step sees a bound view.
        init();
    }

}
