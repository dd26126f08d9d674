/*
 * Attaches HomeListBigImageTopView to its layout. The constructor registers this view with a
 * private notifier, and onFinishInflate inflates the layout once and fires it. onViewChanged then
 * fills imageView and item_root by id. build creates an instance and runs onFinishInflate straight
 * away, so the fields are set before any bind.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListBigImageTopView_ extends HomeListBigImageTopView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListBigImageTopView_(final Context context) {
        super(context);
        init_();
    }

    public static HomeListBigImageTopView build(final Context context) {
        HomeListBigImageTopView_ instance = new HomeListBigImageTopView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag is checked and set before inflating, so a repeated call from build and the
        // framework inflates only once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_big_image_top_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap, register and restore order makes registerOnViewChangedListener attach to this
        // instance's notifier without changing the current notifier seen elsewhere.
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
        imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
        item_root = hasViews.internalFindViewById(R.id.item_root);
    }

}
