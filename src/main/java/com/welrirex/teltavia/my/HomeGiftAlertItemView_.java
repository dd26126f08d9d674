/*
 * Extends HomeGiftAlertItemView with view injection. Each constructor registers the instance with
 * its own notifier. The first onFinishInflate inflates home_gift_alert_item into this view and
 * fires the notifier, so onViewChanged assigns the four view fields that bind uses. The build
 * factories return an instance that is already inflated and ready to bind.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeGiftAlertItemView_
    extends HomeGiftAlertItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate, so repeated calls neither inflate home_gift_alert_item
     * again nor repeat the lookups.
     */
    private boolean alreadyInflated_ = false;

    public HomeGiftAlertItemView_(Context context) {
        super(context);
        init_();
    }

    public HomeGiftAlertItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeGiftAlertItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate itself because the framework only calls it for views inflated from
     * XML; the returned view already has its fields set and can be bound.
     */
    public static HomeGiftAlertItemView build(Context context) {
        HomeGiftAlertItemView_ instance = new HomeGiftAlertItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_gift_alert_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier while it is swapped in; the earlier
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static HomeGiftAlertItemView build(Context context, AttributeSet attrs) {
        HomeGiftAlertItemView_ instance = new HomeGiftAlertItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeGiftAlertItemView build(Context context, AttributeSet attrs, int defStyle) {
        HomeGiftAlertItemView_ instance = new HomeGiftAlertItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivPhoto = ((ImageView) hasViews.internalFindViewById(R.id.ivPhoto));
        tvQty = ((TextView) hasViews.internalFindViewById(R.id.tvQty));
        tvSpec = ((TextView) hasViews.internalFindViewById(R.id.tvSpec));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
    }

}
