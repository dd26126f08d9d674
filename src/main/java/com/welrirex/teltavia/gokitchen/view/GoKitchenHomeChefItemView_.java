/*
 * Builds the chef card by inflating its layout into itself and filling the three view fields from
 * it. The constructors register this view on its own notifier in init_. onFinishInflate then
 * inflates once and notifies, which runs onViewChanged to find the views by id. The build methods
 * call onFinishInflate themselves, so cards made in code are ready for bind right away. Cards
 * inflated from XML get that call from the framework.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoKitchenHomeChefItemView_ extends GoKitchenHomeChefItemView implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public GoKitchenHomeChefItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GoKitchenHomeChefItemView_(Context context) {
        super(context);
        init_();
    }

    public static GoKitchenHomeChefItemView build(Context context, AttributeSet attrs) {
        GoKitchenHomeChefItemView_ instance = new GoKitchenHomeChefItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GoKitchenHomeChefItemView build(Context context) {
        GoKitchenHomeChefItemView_ instance = new GoKitchenHomeChefItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // alreadyInflated_ stops the layout from being added a second time when onFinishInflate
        // runs again, for example after build.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.go_kitchen_home_chef_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance notifier is swapped in only for the registration call, then the previous
        // one is put back, so other views keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and bind then fails on it.
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvDesc = ((TextView) hasViews.internalFindViewById(R.id.tvDesc));
        civPic = ((CircleImageView) hasViews.internalFindViewById(R.id.civPic));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type fails only where the result is
        // assigned.
        return (T) findViewById(id);
    }

}
