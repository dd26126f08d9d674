/*
 * Adds the coupon alert layout to the view, fills its two view fields and wires the content click.
 * Each constructor registers the instance on its own notifier. onFinishInflate then inflates once
 * and fires that notifier, which calls onViewChanged to look up the views. A view made in code
 * must come from a build method, because only those call onFinishInflate by hand. When the view
 * comes from XML, the framework makes that call.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartCouponAlertView_
        extends CartCouponAlertView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is added only once, even if both a build method and the
     * framework call it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds only this view as listener; notifying it makes onViewChanged run with this view as the
     * source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartCouponAlertView_(Context context) {
        super(context);
        init_();
    }

    public CartCouponAlertView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartCouponAlertView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CartCouponAlertView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CartCouponAlertView build(Context context) {
        CartCouponAlertView_ instance = new CartCouponAlertView_(context);
        // A view created with new gets no onFinishInflate from the framework, so this call is what
        // adds the layout and fills the fields before the view is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_coupon_alert, this);
            // Triggers onViewChanged below, which assigns tvAlertMsg and ivArrow; bind depends on
            // both.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever static notifier is current. This instance's notifier is
        // swapped in for that one call and the previous one is put back, so the shared slot ends
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: a view of the wrong type fails at the caller's assignment, not
        // here.
        return findViewById(id);
    }

    public static CartCouponAlertView build(Context context, AttributeSet attrs) {
        CartCouponAlertView_ instance = new CartCouponAlertView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartCouponAlertView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CartCouponAlertView_ instance = new CartCouponAlertView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CartCouponAlertView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CartCouponAlertView_ instance = new CartCouponAlertView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        tvAlertMsg = (TextView) hasViews.internalFindViewById(R.id.tvAlertMsg);
        ivArrow = hasViews.internalFindViewById(R.id.ivArrow);
        {
            View view = hasViews.internalFindViewById(R.id.llContent);
            // If the inflated layout has no view with this id, taps are simply not wired and
            // onContentClick is never reached.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener(){

                    public void onClick(View view) {
                        CartCouponAlertView_.this.onContentClick();
                    }

                }
                );
            }
        }
    }

}
