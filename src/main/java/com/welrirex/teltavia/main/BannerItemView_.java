/*
 * Subclass of BannerItemView that inflates banner_item_view into itself and fills the two view
 * fields. The constructor registers this object as a listener on its own notifier. onFinishInflate
 * inflates the layout once and notifies that notifier, and onViewChanged then looks up ivImage and
 * tvTitle. build calls onFinishInflate itself, because an instance created in code is not inflated
 * from XML.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BannerItemView_
    extends BannerItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating the layout a second time when onFinishInflate runs more than once,
     * for example from build and again from the framework.
     */
    private boolean alreadyInflated_ = false;

    public BannerItemView_(Context context) {
        super(context);
        init_();
    }

    public static BannerItemView build(Context context) {
        BannerItemView_ instance = new BannerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.banner_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static registerOnViewChangedListener call
        // attaches this listener to it, then restores the previous notifier for other objects.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the result is null when no child has the given id.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivImage = ((ImageView) hasViews.internalFindViewById(R.id.ivImage));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
    }

}
