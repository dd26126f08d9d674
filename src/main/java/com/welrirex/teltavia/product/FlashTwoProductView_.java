/*
 * Adds layout inflation and view lookup to FlashTwoProductView. Each constructor registers this
 * view with its own OnViewChangedNotifier. onFinishInflate then inflates
 * R.layout.flash_product_two_item into this view and notifies the notifier, which makes
 * onViewChanged assign the @ViewById fields and attach the btnOrder click. The build methods call
 * onFinishInflate right after construction, so the fields are set before bind is called.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlashTwoProductView_ extends FlashTwoProductView
    implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is inflated and the fields are assigned only once, however often
     * onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FlashTwoProductView_(Context context) {
        super(context);
        init_();
    }

    public FlashTwoProductView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FlashTwoProductView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FlashTwoProductView build(Context context) {
        FlashTwoProductView_ instance = new FlashTwoProductView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static com.welrirex.teltavia.product.FlashTwoProductView build(Context context, AttributeSet attrs) {
        com.welrirex.teltavia.product.FlashTwoProductView_ instance = new com.welrirex.teltavia.product.FlashTwoProductView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static com.welrirex.teltavia.product.FlashTwoProductView build(Context context, AttributeSet attrs, int defStyle) {
        com.welrirex.teltavia.product.FlashTwoProductView_ instance = new com.welrirex.teltavia.product.FlashTwoProductView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.flash_product_two_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the registration and the previous one is restored.
        // This puts this view's listener on its own notifier and leaves any enclosing notifier
        // unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type fails with a ClassCastException where the result is
        // assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        countDownView = (CountDownView) hasViews.internalFindViewById(R.id.countDownView);
        llCountdownTime = (ViewGroup) hasViews.internalFindViewById(R.id.llCountdownTime);
        flProduct1 = (ViewGroup) hasViews.internalFindViewById(R.id.flProduct1);
        flProduct2 = (ViewGroup) hasViews.internalFindViewById(R.id.flProduct2);
        tvCountdownTitle = (TextView) hasViews.internalFindViewById(R.id.tvCountdownTitle);
        covering = hasViews.internalFindViewById(R.id.covering);
        // btnOrder is optional in the layout; without it, no click handler is attached.
        View view_btnOrder = hasViews.internalFindViewById(R.id.btnOrder);
        if (view_btnOrder != null) {
            view_btnOrder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOrderClick();
                }
            });
        }
    }

}
