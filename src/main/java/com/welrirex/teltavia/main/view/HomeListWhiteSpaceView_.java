/*
 * Subclass of HomeListWhiteSpaceView that inflates the 5dp spacer layout into itself and assigns
 * item_root from it. It has no AttributeSet constructor, so it is created from code through build.
 * build calls onFinishInflate, so item_root is set before the view is returned and bind can use
 * it.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListWhiteSpaceView_ extends HomeListWhiteSpaceView implements HasViews, OnViewChangedListener {
    /**
     * Guards onFinishInflate so the layout is inflated once, even if the callback runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListWhiteSpaceView_(Context context) {
        super(context);
        init_();
    }

    public static HomeListWhiteSpaceView build(Context context) {
        HomeListWhiteSpaceView_ instance = new HomeListWhiteSpaceView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout only once and notifies the listeners about the new views.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_space_item_view_5dp, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier swap registers this instance on its own notifier, then restores whichever
        // notifier was current before.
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
        // item_root is the only field the base class reads in bind, so this single lookup is all
        // the layout has to supply.
        item_root = hasViews.internalFindViewById(R.id.item_root);
    }
}
