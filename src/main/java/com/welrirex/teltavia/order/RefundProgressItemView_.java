/*
 * Generated subclass that must be used instead of RefundProgressItemView so its fields get filled.
 * Each constructor registers the view with its own notifier. onFinishInflate inflates
 * refund_progress_item into this view once and fires the notifier, which runs onViewChanged to
 * find each child and call init. The static build methods call onFinishInflate themselves, since
 * views created in code never receive it from an inflater.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefundProgressItemView_
    extends RefundProgressItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RefundProgressItemView_(Context context) {
        super(context);
        init_();
    }

    public RefundProgressItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RefundProgressItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static RefundProgressItemView build(Context context, AttributeSet attrs) {
        RefundProgressItemView_ instance = new RefundProgressItemView_(context, attrs);
        // Calling it here adds the children and binds the fields before the caller reaches bind.
        instance.onFinishInflate();
        return instance;
    }

    public static RefundProgressItemView build(Context context) {
        RefundProgressItemView_ instance = new RefundProgressItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static RefundProgressItemView build(Context context, AttributeSet attrs, int defStyle) {
        RefundProgressItemView_ instance = new RefundProgressItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // A repeated call skips inflation but still reaches super.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children directly to this LinearLayout.
            inflate(getContext(), R.layout.refund_progress_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap makes registration target this view's notifier; restoring the previous one
        // leaves an outer component's current notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this view's own subtree.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A child of another type makes the cast throw; a missing id leaves the field null.
        imgNow = ((ImageView) hasViews.internalFindViewById(R.id.imgNow));
        imgLast = ((ImageView) hasViews.internalFindViewById(R.id.imgLast));
        viewTop = hasViews.internalFindViewById(R.id.viewTop);
        tvOrderTitle = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTitle));
        tvItemSpec = ((TextView) hasViews.internalFindViewById(R.id.tvItemSpec));
        tvitemNum = ((TextView) hasViews.internalFindViewById(R.id.tvitemNum));
        init();
    }

}
