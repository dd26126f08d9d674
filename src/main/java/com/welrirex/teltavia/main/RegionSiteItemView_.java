/*
 * Row and header view for the region list that inflates region_site_item into itself once, binds
 * tvName as a plain TextView and ivEnter, then runs the superclass init(). Registration happens in
 * the constructor through init_. Inflation happens in onFinishInflate, whose notifyViewChanged
 * call reaches onViewChanged for the lookups. The static build method forces onFinishInflate, so
 * callers get a fully bound view.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegionSiteItemView_
    extends RegionSiteItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures repeated onFinishInflate calls inflate the layout only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RegionSiteItemView_(Context context) {
        super(context);
        init_();
    }

    public static RegionSiteItemView build(Context context) {
        RegionSiteItemView_ instance = new RegionSiteItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.region_site_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier the static current one so the listener registers
        // there, and puts the previous notifier back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        ivEnter = ((ImageView) hasViews.internalFindViewById(R.id.ivEnter));
        // Runs only after both child fields are assigned.
        init();
    }

}
