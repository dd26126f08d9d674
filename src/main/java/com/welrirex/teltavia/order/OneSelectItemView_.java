/*
 * Subclass that gives OneSelectItemView its content when it is built in code. build creates the
 * view and calls onFinishInflate, which inflates one_item_list_view into it once and tells the
 * view's own notifier. The notifier then calls onViewChanged, which binds tvTitle and ivIsSelected
 * so that bind and updateSelected can use them.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OneSelectItemView_
        extends OneSelectItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OneSelectItemView_(Context context) {
        super(context);
        init_();
    }

    public static OneSelectItemView build(Context context) {
        OneSelectItemView_ instance = new OneSelectItemView_(context);
        // A view built in code gets no framework onFinishInflate call at this point, so it is made
        // here to inflate and bind the views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // alreadyInflated_ keeps any later onFinishInflate call from adding the layout's
            // children a second time.
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.one_item_list_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers this view on its own notifier while it is swapped in, then puts the previous
        // notifier back.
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
        // ivIsSelected is looked up in the same one_item_list_view layout as tvTitle; bind and
        // updateSelected both use it.
        ivIsSelected = (ImageView) hasViews.internalFindViewById(R.id.ivIsSelected);
    }

}
