/*
 * Subclass that binds CouponsTipView's view fields and runs hide on the main thread. Each
 * constructor registers the view with its own notifier. onFinishInflate inflates the layout once
 * and fires that notifier, which calls onViewChanged to look up the fields and then initViews. The
 * build factories call onFinishInflate themselves, so views built in code are bound before use.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * @brief 优惠券提示
 */
public final class CouponsTipView_ extends CouponsTipView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CouponsTipView_(Context context) {
        super(context);
        init_();
    }

    public CouponsTipView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CouponsTipView build(Context context) {
        CouponsTipView_ instance = new CouponsTipView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.coupons_tip_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current just long enough for the registration to land in it,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CouponsTipView build(Context context, AttributeSet attrs) {
        CouponsTipView_ instance = new CouponsTipView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields stay null until this runs, so show works only after onFinishInflate.
        tvCouponsTip = (TextView) hasViews.internalFindViewById(R.id.tvCouponsTip);

        tvGiftTip = (TextView) hasViews.internalFindViewById(R.id.tvGiftTip);

        llCoupon = hasViews.internalFindViewById(R.id.llCoupon);
        llGift = hasViews.internalFindViewById(R.id.llGift);
        initViews();
    }

    @Override
    void hide() {
        // Posts the base hide to the main thread, so calls from the Timer thread and from the
        // gesture callback both end up there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponsTipView_.super.hide();
            }
        }, 0L);
    }
}
