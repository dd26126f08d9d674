/*
 * Concrete form of the two-image view. Construction registers it with its own notifier, and
 * onFinishInflate inflates the layout once. onViewChanged then looks up the two image views and
 * the root and sizes the images.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListTwoImageView_
        extends HomeListTwoImageView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListTwoImageView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view built in code gets no inflation callback; before
     * that call the image fields are null.
     */
    public static HomeListTwoImageView build(Context context) {
        HomeListTwoImageView_ instance = new HomeListTwoImageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_two_image_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView1 = (ImageView) hasViews.internalFindViewById(R.id.imageView1);
        imageView2 = (ImageView) hasViews.internalFindViewById(R.id.imageView2);
        item_root = (ViewGroup) hasViews.internalFindViewById(R.id.item_root);
        // Runs after the lookups because initViews reads both image views' layout parameters.
        initViews();
    }

}
