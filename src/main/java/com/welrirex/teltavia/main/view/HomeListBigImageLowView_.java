/*
 * Gives HomeListBigImageLowView its child views. The constructor registers this view with a
 * private notifier, and onFinishInflate inflates the layout into this view a single time and fires
 * that notifier. onViewChanged then assigns item_root and imageView by id. build is the entry
 * point for instances created in code, because it runs onFinishInflate itself.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListBigImageLowView_ extends HomeListBigImageLowView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListBigImageLowView_(final Context context) {
        super(context);
        init_();
    }

    public static HomeListBigImageLowView build(final Context context) {
        HomeListBigImageLowView_ instance = new HomeListBigImageLowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate call from inflating the layout again, while
        // still forwarding each call to the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_big_image_low_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored right after registering, so only this instance's
        // notifier holds the listener.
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
        item_root = hasViews.internalFindViewById(R.id.item_root);
        imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
    }

}
