/*
 * Subclass of CategoryGridItemView that inflates the category_grid_item layout into itself and
 * fills the tvName and imageView fields through an AndroidAnnotations OnViewChangedNotifier. The
 * constructor registers the view as a listener on its own notifier. onFinishInflate then inflates
 * the layout once and fires that notifier, which calls onViewChanged to look up the children.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryGridItemView_
        extends CategoryGridItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and bind at most once per instance, even when both build and
     * the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryGridItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Creating the view with new skips the framework's onFinishInflate call, so this calls it
     * directly to get the children in place.
     */
    public static CategoryGridItemView build(Context context) {
        CategoryGridItemView_ instance = new CategoryGridItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_grid_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only for the registration, then restores the
        // previous one so registrations made elsewhere go to their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
    }

}
