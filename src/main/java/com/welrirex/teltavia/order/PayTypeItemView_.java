/*
 * Extends PayTypeItemView so that a view built in code inflates the order pay-type item layout
 * into itself and then fills the parent's six child-view fields. The constructor registers this
 * object with its own OnViewChangedNotifier. onFinishInflate inflates the layout once and fires
 * that notifier, which calls onViewChanged to look up each child by id. Instances come from build,
 * which runs onFinishInflate right after construction so the fields are set before the caller gets
 * the view.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayTypeItemView_ extends PayTypeItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the fields bound at most once, even if
     * the framework calls it again after build already did.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PayTypeItemView_(Context context) {
        super(context);
        init_();
    }

    public static PayTypeItemView build(Context context) {
        PayTypeItemView_ instance = new PayTypeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.order_pay_type_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current. This notifier is
        // swapped in, this view registered, and the previous notifier restored, so the
        // registration reaches only this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvIsSelect = (TextView) hasViews.internalFindViewById(R.id.tvIsSelect);
        ivLogo = (ImageView) hasViews.internalFindViewById(R.id.ivLogo);
        tvDiscountRule = (TextView) hasViews.internalFindViewById(R.id.tvDiscountRule);
        tvName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvName);
        llArea = (LinearLayout) hasViews.internalFindViewById(R.id.llArea);
        slCheckBox = (ShadowLayout) hasViews.internalFindViewById(R.id.slCheckBox);
    }

}
