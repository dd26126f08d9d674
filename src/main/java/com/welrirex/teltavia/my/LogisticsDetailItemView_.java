/*
 * A LogisticsDetailItemView that inflates logistics_detail_item into itself on the first
 * onFinishInflate, then assigns the parent's annotated fields by id. The constructor registers the
 * view with its own notifier, and build constructs the view and triggers inflation for instances
 * created in code.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogisticsDetailItemView_
    extends LogisticsDetailItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated and bound once, even across repeated onFinishInflate
     * calls.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LogisticsDetailItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly so the returned row already has its fields assigned and is
     * ready for bind.
     */
    public static LogisticsDetailItemView build(Context context) {
        LogisticsDetailItemView_ instance = new LogisticsDetailItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.logistics_detail_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier so the static registration attaches this
        // view to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Assigns the parent's fields; viewTop, viewBottom and divider take the inferred View type
     * without a cast.
     */
    public void onViewChanged(HasViews hasViews) {
        viewTop = hasViews.internalFindViewById(R.id.viewTop);
        viewBottom = hasViews.internalFindViewById(R.id.viewBottom);
        imgNow = ((ImageView) hasViews.internalFindViewById(R.id.imgNow));
        imgGone = ((ImageView) hasViews.internalFindViewById(R.id.imgGone));
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        divider = hasViews.internalFindViewById(R.id.divider);
    }

}
