/*
 * A RatingItemView that inflates rating_item into itself and binds tvTitle, rb and laybelLayoutTag
 * before calling init(). Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate then inflates once and fires that notifier, which leads
 * to onViewChanged. Instances come from build in code, or from XML, where the framework calls
 * onFinishInflate itself.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RatingItemView_ extends RatingItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RatingItemView_(Context context) {
        super(context);
        init_();
    }

    public static RatingItemView build(Context context) {
        RatingItemView_ instance = new RatingItemView_(context);
        // Nothing else inflates a view created in code, so onFinishInflate is called here to
        // inflate the layout and bind the views.
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration goes to it, then restores the
        // previous notifier for any enclosing view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // This guard stops a second call from inflating the layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.rating_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static RatingItemView build(Context context, AttributeSet attrs) {
        RatingItemView_ instance = new RatingItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public RatingItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle);
        rb = (RatingBar) hasViews.internalFindViewById(R.id.rb);
        laybelLayoutTag = ((LaybelLayout) hasViews.internalFindViewById(R.id.laybelLayoutTag));
        // Called after all three fields are set, because init() uses laybelLayoutTag.
        init();
    }

}
