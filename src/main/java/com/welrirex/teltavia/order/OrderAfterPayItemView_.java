/*
 * Concrete OrderAfterPayItemView that inflates pay_after_item into itself and binds my_image.
 * Every constructor registers the view with its own notifier through init_. onFinishInflate
 * inflates the children once and fires the notifier, which runs onViewChanged. The build factories
 * call onFinishInflate themselves, so views created in code get their children too.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderAfterPayItemView_ extends OrderAfterPayItemView implements HasViews, OnViewChangedListener {
    /**
     * Guards against a second inflation, since both a build factory and layout inflation from XML
     * can call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderAfterPayItemView_(Context context) {
        super(context);
        init_();
    }

    public OrderAfterPayItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderAfterPayItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static OrderAfterPayItemView build(Context context) {
        OrderAfterPayItemView_ instance = new OrderAfterPayItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderAfterPayItemView build(Context context, AttributeSet attrs) {
        OrderAfterPayItemView_ instance = new OrderAfterPayItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderAfterPayItemView build(Context context, AttributeSet attrs, int defStyle) {
        OrderAfterPayItemView_ instance = new OrderAfterPayItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.pay_after_item, this);
            // Fired only after the children exist, so the lookup in onViewChanged finds my_image.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only for the registration, then restores the previous
        // one so the caller's notifier is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which exist only after onFinishInflate has inflated
        // the layout.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        my_image = ((ImageView) hasViews.internalFindViewById(R.id.my_image));
    }
}
