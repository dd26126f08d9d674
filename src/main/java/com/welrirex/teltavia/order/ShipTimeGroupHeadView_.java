/*
 * Builds ShipTimeGroupHeadView in code. The constructor registers the view as a listener on its
 * own notifier, and build then calls onFinishInflate, which inflates group_head into the view and
 * fires the notifier so that onViewChanged fills tvTitle.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShipTimeGroupHeadView_
    extends ShipTimeGroupHeadView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so that a repeated onFinishInflate does not inflate group_head a
     * second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShipTimeGroupHeadView_(Context context) {
        super(context);
        init_();
    }

    public static ShipTimeGroupHeadView build(Context context) {
        ShipTimeGroupHeadView_ instance = new ShipTimeGroupHeadView_(context);
        // Views created in code never get onFinishInflate from the framework, so it is called here
        // to inflate the layout and bind tvTitle before the instance is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.group_head, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped out only around the registration, so this view lands on
        // onViewChangedNotifier_ and the previous notifier is restored unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
    }

}
