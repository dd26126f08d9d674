/*
 * Builds ShipTimeItemView in code. The constructor registers the view on its own notifier, and
 * build calls onFinishInflate, which inflates order_ship_time_item once and fires the notifier.
 * onViewChanged then sets tvName and slCheckBox so that bind can use them.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShipTimeItemView_
    extends ShipTimeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so that a repeated onFinishInflate does not add the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShipTimeItemView_(Context context) {
        super(context);
        init_();
    }

    public static ShipTimeItemView build(Context context) {
        ShipTimeItemView_ instance = new ShipTimeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.order_ship_time_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the notifier only around the registration attaches this view to
        // onViewChangedNotifier_ and restores the caller's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        // slCheckBox is kept as a plain View because bind only changes its visibility.
        slCheckBox = hasViews.internalFindViewById(R.id.slCheckBox);
    }

}
