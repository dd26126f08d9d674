/*
 * Inflates the divider layout into GoKitchenHomeListDividerView and fills its item_root field once
 * the layout is in place. The constructor registers the view with its own notifier.
 * onFinishInflate inflates the layout and then fires that notifier, which calls onViewChanged.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoKitchenHomeListDividerView_
    extends GoKitchenHomeListDividerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GoKitchenHomeListDividerView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Factory for views made in code, where no inflater calls onFinishInflate.
     */
    public static GoKitchenHomeListDividerView build(Context context) {
        GoKitchenHomeListDividerView_ instance = new GoKitchenHomeListDividerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_home_list_divider_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Installs this view's notifier just long enough to register on it, then restores the previous
     * one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only item_root is looked up; it stays null if the layout has no such id.
        item_root = ((View) hasViews.internalFindViewById(R.id.item_root));
    }

}
