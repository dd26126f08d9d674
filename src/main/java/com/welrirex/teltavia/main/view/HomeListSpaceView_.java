/*
 * Concrete spacer view generated by AndroidAnnotations. Its constructor registers the view with a
 * private notifier, and build or the framework's onFinishInflate inflates the layout once. The
 * resulting notification then assigns item_root, which bind needs.
 */
package com.welrirex.teltavia.main.view;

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

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public HomeListSpaceView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Code-created instances must go through build, because item_root stays null until
     * onFinishInflate runs.
     */
    public static HomeListSpaceView build(Context context) {
        HomeListSpaceView_ instance = new HomeListSpaceView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout again and adding duplicate
        // children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_space_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Restoring the previous notifier keeps this registration from leaking into any other view
        // being built.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The generic lookup infers View here, so no cast is needed.
        item_root = hasViews.internalFindViewById(R.id.item_root);
    }

}
