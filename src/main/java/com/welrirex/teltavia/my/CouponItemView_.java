/*
 * Binds CouponItemView to the coupon_item_view layout through AndroidAnnotations. Each constructor
 * registers the instance on a private notifier. onFinishInflate inflates the layout the first time
 * it runs and fires that notifier. onViewChanged then fills seventeen view fields by id. The
 * static build overloads construct the view and call onFinishInflate themselves, because views
 * made in code get no such call from the framework.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponItemView_ extends CouponItemView implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so a second onFinishInflate call skips inflation and only reaches the
     * parent method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CouponItemView_(Context context) {
        super(context);
        init_();
    }

    public CouponItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CouponItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Returns the parent type while the instance is this subclass, so callers get a view whose
     * fields are already bound.
     */
    public static CouponItemView build(Context context) {
        CouponItemView_ instance = new CouponItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as root, so the layout's children become its children and
            // findViewById can reach them.
            inflate(getContext(), R.layout.coupon_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The replace, register, restore order ties the listener to this instance's notifier and then
     * puts the previously active static notifier back unchanged.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Casts to whatever type the caller's assignment expects; a mismatched id fails only at that
     * assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CouponItemView build(Context context, AttributeSet attrs) {
        CouponItemView_ instance = new CouponItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CouponItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CouponItemView_ instance = new CouponItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Unlike CouponItemViewNew_, this ends after assigning fields and calls no further setup
     * method, and several text fields are cast to MyThickableTextView, so the layout must use that
     * type for those ids.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvCouponRange = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvCouponRange);
        ptvMoney = (PriceTextView) hasViews.internalFindViewById(R.id.ptvMoney);
        tvClickToUse = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvClickToUse);
        tvArea = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvArea);
        tvDate = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvDate);
        tvCouponUseCondition = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvCouponUseCondition);
        tvGoToStores = (TextView) hasViews.internalFindViewById(R.id.tvGoToStores);
        tvDateTips = (TextView) hasViews.internalFindViewById(R.id.tvDateTips);
        tvMore = (TextView) hasViews.internalFindViewById(R.id.tvMore);
        tvBarcode = (TextView) hasViews.internalFindViewById(R.id.tvBarcode);
        tvShopTag = (TextView) hasViews.internalFindViewById(R.id.tvShopTag);
        tvCheckBarcode = (TextView) hasViews.internalFindViewById(R.id.tvCheckBarcode);
        ivArrow = (ImageView) hasViews.internalFindViewById(R.id.ivArrow);
        ivCouponSelected = (ImageView) hasViews.internalFindViewById(R.id.ivCouponSelected);
        ivBarcode = (ImageView) hasViews.internalFindViewById(R.id.ivBarcode);
        // No cast here: the generic return type is inferred from the field's declared type.
        llBottom = hasViews.internalFindViewById(R.id.llBottom);
        slClickToUse = (ShadowLayout) hasViews.internalFindViewById(R.id.slClickToUse);
    }

}
