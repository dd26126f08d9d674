/*
 * A subclass that inflates region_item into the view and assigns tvName and ivEnter. The
 * constructor registers the view with its own notifier; onFinishInflate inflates the layout once
 * and notifies, which runs onViewChanged to look up the children. build calls onFinishInflate
 * directly so that the returned view can be bound at once.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegionItemView_ extends RegionItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call does not add the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RegionItemView_(Context context) {
        super(context);
        init_();
    }

    public static RegionItemView build(Context context) {
        RegionItemView_ instance = new RegionItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.region_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration and restores the previous one
        // afterwards, so other views keep their own notifier.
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
        // Both ids must exist in region_item; a missing one leaves its field null for bind.
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        ivEnter = (ImageView) hasViews.internalFindViewById(R.id.ivEnter);
    }

}
