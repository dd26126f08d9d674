/*
 * Subclass that inflates region_site_child_item2 into the row, binds tvName and calls init.
 * Instances come from build, which forces the inflation that the constructor alone does not do.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegionSiteChildItemView2_
        extends com.welrirex.teltavia.main.RegionSiteChildItemView2
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RegionSiteChildItemView2_(Context context) {
        super(context);
        init_();
    }

    public static RegionSiteChildItemView2 build(Context context) {
        RegionSiteChildItemView2_ instance = new RegionSiteChildItemView2_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.region_site_child_item2, this);
            // Binds tvName and runs init once the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view on its own notifier, then restores whichever notifier was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's children; returns null before inflation.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = hasViews.internalFindViewById(R.id.tvName);
        init();
    }
}
