/*
 * Extends the header item view so that it inflates its own layout and resolves its child views.
 * Each constructor registers this view with a private notifier. onFinishInflate inflates the
 * layout once and fires that notifier, which calls onViewChanged to look up the three views by id
 * and assign the parent's fields. The static build methods construct the view and call
 * onFinishInflate at once, so a view created in Java is already populated.
 */
package com.welrirex.teltavia.gokitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoKitchenCookHeadItemView_ extends GoKitchenCookHeadItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation, because onFinishInflate runs from build and also when the
     * framework finishes inflating an instance declared in XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GoKitchenCookHeadItemView_(Context context) {
        super(context);
        init_();
    }

    public GoKitchenCookHeadItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GoKitchenCookHeadItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static GoKitchenCookHeadItemView build(Context context) {
        GoKitchenCookHeadItemView_ instance = new GoKitchenCookHeadItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.go_kitchen_cook_head_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only while registering and then restores the previous one.
        // The listener therefore lands on this instance's notifier rather than on whichever global
        // notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a wrong type fails with
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    public static GoKitchenCookHeadItemView build(Context context, AttributeSet attrs) {
        GoKitchenCookHeadItemView_ instance = new GoKitchenCookHeadItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GoKitchenCookHeadItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        GoKitchenCookHeadItemView_ instance = new GoKitchenCookHeadItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_type = ((TextView) hasViews.internalFindViewById(R.id.tv_type));
        tv_decs = ((TextView) hasViews.internalFindViewById(R.id.tv_decs));
        iv_head = ((ImageView) hasViews.internalFindViewById(R.id.iv_head));
    }

}
