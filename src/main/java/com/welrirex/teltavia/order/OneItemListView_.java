/*
 * Subclass that gives OneItemListView its content when it is built in code. build creates the view
 * and calls onFinishInflate itself, which inflates one_item_list_view into the view and tells the
 * notifier. The notifier then calls onViewChanged to bind tvTitle, and alreadyInflated_ keeps
 * later onFinishInflate calls from inflating a second time.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OneItemListView_
        extends OneItemListView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OneItemListView_(Context context) {
        super(context);
        init_();
    }

    public static OneItemListView build(Context context) {
        OneItemListView_ instance = new OneItemListView_(context);
        // No layout inflater calls onFinishInflate for a view built in code, so it is called here
        // to inflate and bind the view.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation to the first call, so a second onFinishInflate does not add
        // the layout's children again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.one_item_list_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view's own notifier is swapped in so this view registers on it alone; the previous
        // notifier is then restored.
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
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
    }

}
