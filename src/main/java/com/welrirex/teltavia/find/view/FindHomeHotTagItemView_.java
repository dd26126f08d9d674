/*
 * Inflates find_home_hot_tag_item_view into a FindHomeHotTagItemView and assigns its tvTitle
 * field. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * look up the view. The build factories call onFinishInflate directly after construction so the
 * returned item is ready to bind.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindHomeHotTagItemView_
    extends FindHomeHotTagItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation if onFinishInflate is called again after build has already
     * called it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindHomeHotTagItemView_(Context context) {
        super(context);
        init_();
    }

    public FindHomeHotTagItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FindHomeHotTagItemView build(Context context) {
        FindHomeHotTagItemView_ instance = new FindHomeHotTagItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_home_hot_tag_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier, registers this as its listener, and restores the
        // previous notifier so that registrations made by any outer view are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static FindHomeHotTagItemView build(Context context, AttributeSet attrs) {
        FindHomeHotTagItemView_ instance = new FindHomeHotTagItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The base class's bind calls tvTitle.setText, so an instance must pass through
        // onFinishInflate before it is bound.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
    }

}
