/*
 * Item view that inflates region_site_item2 into itself once, binds tvName and ivEnter from it,
 * then runs the superclass init(). The constructor's init_ registers this view on its own
 * notifier. onFinishInflate then inflates the layout and fires notifyViewChanged, which calls back
 * into onViewChanged for the view lookups. build calls onFinishInflate at once, so the view it
 * returns already has its children bound.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegionSiteItemView2_
    extends RegionSiteItemView2
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RegionSiteItemView2_(Context context) {
        super(context);
        init_();
    }

    public static RegionSiteItemView2 build(Context context) {
        RegionSiteItemView2_ instance = new RegionSiteItemView2_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.region_site_item2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so registration lands on it, then restores the previous
        // notifier so an outer registration is left intact.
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
        // The layout's tvName must be a MyThickableTextView or this cast throws.
        tvName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvName));
        ivEnter = ((ImageView) hasViews.internalFindViewById(R.id.ivEnter));
        init();
    }

}
