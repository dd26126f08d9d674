/*
 * Makes CategoryParentItemView usable from code and from XML. Every constructor registers the view
 * with a private notifier, and the first onFinishInflate inflates category_parent_list_item into
 * the view and notifies that listener. The callback, onViewChanged, looks up tvName, so the row
 * can be bound only after inflation. Each static build overload constructs the view with the
 * matching arguments and calls onFinishInflate at once, returning a row that is ready to bind.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryParentItemView_ extends CategoryParentItemView implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is added only once, even though both build and the framework may call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryParentItemView_(Context context) {
        super(context);
        init_();
    }

    public CategoryParentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryParentItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CategoryParentItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CategoryParentItemView build(Context context) {
        CategoryParentItemView_ instance = new CategoryParentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_parent_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own during registration and
        // restored afterwards, so this listener does not attach to another view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to whatever view type the caller expects, so a mismatch surfaces as a
        // ClassCastException where the result is used.
        return (T) findViewById(id);
    }

    public static CategoryParentItemView build(Context context, AttributeSet attrs) {
        CategoryParentItemView_ instance = new CategoryParentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryParentItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CategoryParentItemView_ instance = new CategoryParentItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryParentItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CategoryParentItemView_ instance = new CategoryParentItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Only tvName is bound here, and no click handlers are attached.
     */
    public void onViewChanged(HasViews hasViews) {
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
    }
}
