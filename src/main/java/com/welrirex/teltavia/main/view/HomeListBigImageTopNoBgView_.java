/*
 * Wires HomeListBigImageTopNoBgView to its layout. build constructs the view and runs
 * onFinishInflate, which inflates the layout into it once and notifies the listener registered in
 * the constructor. onViewChanged then fills imageView, ivBannerCircle and item_root by id. Until
 * that happens, those fields are null.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListBigImageTopNoBgView_ extends HomeListBigImageTopNoBgView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListBigImageTopNoBgView_(final Context context) {
        super(context);
        init_();
    }

    /**
     * Entry point for views created in code, since no inflater will call onFinishInflate for them.
     */
    public static HomeListBigImageTopNoBgView build(final Context context) {
        HomeListBigImageTopNoBgView_ instance = new HomeListBigImageTopNoBgView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_big_image_top_no_bg_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the static current notifier. This instance's notifier is therefore
        // made current briefly, and the old one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this view's own hierarchy.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
        ivBannerCircle = (ImageView) hasViews.internalFindViewById(R.id.ivBannerCircle);
        item_root = hasViews.internalFindViewById(R.id.item_root);
    }

}
