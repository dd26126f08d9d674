/*
 * Subclass that makes CouponItemMyViewNew usable. It inflates the row layout into itself once and
 * assigns each of the parent's view fields by looking up its id. The constructors register this
 * instance as a listener on its own notifier. onFinishInflate inflates the layout and then
 * notifies, and the notifier calls back into onViewChanged to fill the fields. The build methods
 * call onFinishInflate themselves, so a view created in code is complete before it is returned.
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

public final class CouponItemMyViewNew_ extends CouponItemMyViewNew implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Use this rather than the constructor: a bare constructor leaves the layout uninflated and
     * every view field null, so bind would fail.
     */
    public static CouponItemMyViewNew build(Context context) {
        CouponItemMyViewNew_ instance = new CouponItemMyViewNew_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the children to this view. Only after that can notifyViewChanged find them,
            // through onViewChanged and internalFindViewById.
            inflate(getContext(), R.layout.my_coupon_my_item_v2_new, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called after the fields are set, so any parent logic in onFinishInflate already sees the
        // children.
        super.onFinishInflate();
    }

    public CouponItemMyViewNew_(Context context) {
        super(context);
        init_();
    }

    public CouponItemMyViewNew_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CouponItemMyViewNew_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so the static register call
        // lands on it, then puts the previous notifier back so other views being built are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast; if the id names a view of another type, the ClassCastException
        // happens at the caller's assignment.
        return (T) findViewById(id);
    }

    public static CouponItemMyViewNew build(Context context, AttributeSet attrs) {
        CouponItemMyViewNew_ instance = new CouponItemMyViewNew_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CouponItemMyViewNew build(Context context, AttributeSet attrs, int defStyle) {
        CouponItemMyViewNew_ instance = new CouponItemMyViewNew_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is missing from the layout, the matching field stays null, and bind then throws
        // a NullPointerException on it.
        tvDate = (TextView) hasViews.internalFindViewById(R.id.tvDate);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvCouponRange = (TextView) hasViews.internalFindViewById(R.id.tvCouponRange);
        ptvMoney = (PriceTextView) hasViews.internalFindViewById(R.id.ptvMoney);
        prlone = (RelativeLayout) hasViews.internalFindViewById(R.id.prlone);
        rlCenterBG = (RelativeLayout) hasViews.internalFindViewById(R.id.rlCenterBG);
        ivMask = (ImageView) hasViews.internalFindViewById(R.id.ivMask);
        ivPatternRight = (ImageView) hasViews.internalFindViewById(R.id.ivPatternRight);
        llClickToUse = hasViews.internalFindViewById(R.id.llClickToUse);
    }

}
