/*
 * Builds CategoryListItemView rows from code. The constructor registers the view with its own
 * notifier. build then calls onFinishInflate, which inflates category_list_item once and binds the
 * three child views through onViewChanged.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ResizableImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryListItemView_ extends CategoryListItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryListItemView_(Context context) {
        super(context);
        init_();
    }

    public static CategoryListItemView build(Context context) {
        CategoryListItemView_ instance = new CategoryListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores the previous one
        // so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Runs during the first onFinishInflate. Until then the fields are null, so bind must come
     * after build.
     */
    public void onViewChanged(HasViews hasViews) {
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvEname = (TextView) hasViews.internalFindViewById(R.id.tvEname);
        rivCategoryIcon = (ResizableImageView) hasViews.internalFindViewById(R.id.rivCategoryIcon);
    }
}
