/*
 * Inflates the offline buy-list item layout into this view once and binds its child views to the
 * fields declared in OfflineBuyListItemView, using AndroidAnnotations' view-change notifier. Each
 * constructor registers the instance on its own notifier. onFinishInflate inflates the layout on
 * its first call and fires the notifier, which runs onViewChanged to look up each child by id. The
 * static build methods call onFinishInflate right after construction, because Android only calls
 * it for views inflated from XML, so code-created instances get their views bound too.
 */
package com.welrirex.teltavia.offline.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.EditNumber2;
import com.welrirex.teltavia.common.widget.MySwipeLayout;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfflineBuyListItemView_
    extends OfflineBuyListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the layout inflate only once, even when onFinishInflate runs more than once, for
     * example from build and again from the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Owned by this instance alone; init_ registers this view on it and onFinishInflate fires it
     * after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OfflineBuyListItemView_(Context context) {
        super(context);
        init_();
    }

    public OfflineBuyListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OfflineBuyListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static OfflineBuyListItemView build(Context context) {
        OfflineBuyListItemView_ instance = new OfflineBuyListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly under this view.
            inflate(getContext(), R.layout.offline_buylist_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The super call comes after binding, so any override in the parent sees the fields
        // already set.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the process-wide current notifier. Registering while ours is
        // current ties this listener to our notifier, and restoring the previous one leaves other
        // views' registrations alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: T is inferred from the caller, so a mismatched view type fails
        // with ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    public static OfflineBuyListItemView build(Context context, AttributeSet attrs) {
        OfflineBuyListItemView_ instance = new OfflineBuyListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OfflineBuyListItemView build(Context context, AttributeSet attrs, int defStyle) {
        OfflineBuyListItemView_ instance = new OfflineBuyListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is declared in the parent class; a lookup yields null if the layout has no
        // view with that id.
        coverSwipeLayout = ((MySwipeLayout) hasViews.internalFindViewById(R.id.coverSwipeLayout));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvGiftNum = ((TextView) hasViews.internalFindViewById(R.id.tvGiftNum));
        tvDelete = ((TextView) hasViews.internalFindViewById(R.id.tvDelete));
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        editNumber = ((EditNumber2) hasViews.internalFindViewById(R.id.editNumber));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
    }

}
