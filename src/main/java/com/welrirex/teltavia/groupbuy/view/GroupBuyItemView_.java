/*
 * Generated subclass that makes GroupBuyItemView usable by inflating group_buy_item_view into
 * itself and then binding ivImage. Each constructor registers the view with its own notifier
 * through init_. onFinishInflate inflates and notifies, and the notifier calls back onViewChanged
 * to look up the image view. A view created in code never gets the framework's onFinishInflate
 * call, so the static build methods construct an instance and call it themselves; code that needs
 * a ready view should use build rather than a constructor.
 */
package com.welrirex.teltavia.groupbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupBuyItemView_ extends GroupBuyItemView implements HasViews, OnViewChangedListener {

    /**
     * Lets onFinishInflate inflate and notify only once, so calling it again neither adds a second
     * copy of the layout nor rebinds the views.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GroupBuyItemView_(Context context) {
        super(context);
        init_();
    }

    public GroupBuyItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GroupBuyItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public GroupBuyItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static GroupBuyItemView build(Context context) {
        GroupBuyItemView_ instance_ = new GroupBuyItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.group_buy_item_view, this);
            // Triggers onViewChanged on this view, which fills ivImage from the layout that was
            // just added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base onFinishInflate runs only after the children have been added and bound.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current just long enough for the registration to land on it,
        // then restores the previous one so an enclosing component's registrations are not
        // disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means asking for the wrong view type fails at the caller's assignment
        // with a ClassCastException.
        return (T) findViewById(id);
    }

    public static GroupBuyItemView build(Context context, AttributeSet attrs) {
        GroupBuyItemView_ instance_ = new GroupBuyItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static GroupBuyItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        GroupBuyItemView_ instance_ = new GroupBuyItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static GroupBuyItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GroupBuyItemView_ instance_ = new GroupBuyItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Yields null if the layout has no view with this id.
        ivImage = hasViews.internalFindViewById(R.id.ivImage);
    }
}
