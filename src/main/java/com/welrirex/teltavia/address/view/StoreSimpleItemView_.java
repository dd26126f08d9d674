/*
 * Subclass that makes StoreSimpleItemView usable: it inflates store_simple_item into itself once
 * and then assigns tvName, tvDistance, tvAddress and tvSelfPick by id. The notifier links the two
 * steps, with each constructor registering this view on it and onFinishInflate firing it after
 * inflating. Views built in code should come from the build methods, which call onFinishInflate
 * right away, while views created from XML get that call from the framework.
 */
package com.welrirex.teltavia.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreSimpleItemView_ extends StoreSimpleItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating a duplicate set of children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StoreSimpleItemView_(Context context) {
        super(context);
        init_();
    }

    public StoreSimpleItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StoreSimpleItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static StoreSimpleItemView build(Context context) {
        StoreSimpleItemView_ instance_ = new StoreSimpleItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.store_simple_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration targets the current notifier, so this view's own is installed
        // first and the previous one put back afterwards, keeping other views' registrations
        // apart.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static StoreSimpleItemView build(Context context, AttributeSet attrs) {
        StoreSimpleItemView_ instance_ = new StoreSimpleItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static StoreSimpleItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        StoreSimpleItemView_ instance_ = new StoreSimpleItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields stay null until this runs, so a bind before inflation fails on tvName.
        tvName =  hasViews.internalFindViewById(R.id.tvName);
        tvDistance =  hasViews.internalFindViewById(R.id.tvDistance);
        tvAddress =  hasViews.internalFindViewById(R.id.tvAddress);
        tvSelfPick =  hasViews.internalFindViewById(R.id.tvSelfPick);
    }

}
