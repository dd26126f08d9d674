/*
 * Concrete subclass of HomeListSpaceView that inflates the spacer layout into itself and assigns
 * item_root. Only build creates and inflates an instance in one step; it calls onFinishInflate,
 * which inflates once and notifies this instance's listener. Until then bind silently skips the
 * colour, because item_root is still null.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListSpaceView_
    extends HomeListSpaceView
    implements HasViews, OnViewChangedListener
{

    /**
     * Flips to true on the first onFinishInflate so repeated calls never add the layout a second
     * time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListSpaceView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Only one constructor exists, so this is the single factory; it returns a spacer with
     * item_root already assigned.
     */
    public static HomeListSpaceView build(Context context) {
        HomeListSpaceView_ instance = new HomeListSpaceView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The notification must follow the inflate call, since onViewChanged looks up item_root
        // among the children just added.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.go_kitchen_home_list_space_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The registration goes to this instance's notifier; restoring the previous one keeps the
        // shared static slot as it was for other views.
        OnViewChangedNotifier onViewChangedNotifier_previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Generic lookup with no cast: the type is inferred from item_root, and null is assigned
        // if the id is absent.
        item_root = hasViews.internalFindViewById(R.id.item_root);
    }

}
