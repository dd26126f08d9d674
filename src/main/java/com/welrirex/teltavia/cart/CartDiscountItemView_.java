/*
 * Concrete CartDiscountItemView that inflates R.layout.cart_discount_item into itself and finds
 * its two text views. Its only constructor registers the instance with a per-instance notifier.
 * onFinishInflate inflates the layout once and fires the notifier, which calls onViewChanged to
 * fill tvTitle and tvHint. build creates an instance and calls onFinishInflate directly, so bind
 * can be called on it right away.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class CartDiscountItemView_
    extends CartDiscountItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartDiscountItemView_(Context context) {
        super(context);
        init_();
    }

    public static CartDiscountItemView build(Context context) {
        CartDiscountItemView_ instance = new CartDiscountItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_discount_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering, then restores the previous
        // global notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Only fills the fields; the view has no click handlers and no after-binding setup.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvHint = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvHint));
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
    }

}
