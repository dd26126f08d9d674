/*
 * Subclass of CategoryLabelItemView that inflates category_label_item into itself and binds
 * tvLabel and llTag through an AndroidAnnotations OnViewChangedNotifier. Each constructor
 * registers the view as a listener on its own notifier. onFinishInflate inflates the layout once
 * and fires the notifier, so onViewChanged looks both children up before bind uses them. The build
 * overloads mirror the constructors and call onFinishInflate for views created in code.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryLabelItemView_
        extends CategoryLabelItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate idempotent, so the layout is not inflated twice when build and the
     * framework both call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryLabelItemView_(Context context) {
        super(context);
        init_();
    }

    public CategoryLabelItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryLabelItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CategoryLabelItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CategoryLabelItemView build(Context context) {
        CategoryLabelItemView_ instance = new CategoryLabelItemView_(context);
        // No XML inflation happens for this instance, so onFinishInflate is called here to inflate
        // and bind before returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's views under this view rather than returning a separate tree, which
            // is why findViewById on this finds them.
            inflate(getContext(), R.layout.category_label_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current notifier, so this instance's notifier is made current
        // only for this call and the previous one is put back.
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

    /**
     * Same as the single-argument build, passing the attributes through to the matching
     * constructor.
     */
    public static CategoryLabelItemView build(Context context, AttributeSet attrs) {
        CategoryLabelItemView_ instance = new CategoryLabelItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryLabelItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CategoryLabelItemView_ instance = new CategoryLabelItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryLabelItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CategoryLabelItemView_ instance = new CategoryLabelItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvLabel = ((TextView) hasViews.internalFindViewById(R.id.tvLabel));
        llTag = ((LinearLayout) hasViews.internalFindViewById(R.id.llTag));
    }

}
