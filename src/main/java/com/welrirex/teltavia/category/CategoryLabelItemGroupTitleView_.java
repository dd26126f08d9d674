/*
 * Subclass of CategoryLabelItemGroupTitleView that inflates category_label_itemgroup_title into
 * itself and binds tvLabelGroupTitle through an AndroidAnnotations OnViewChangedNotifier. Each
 * constructor registers the view on its own notifier, and onFinishInflate inflates the layout once
 * and fires it so onViewChanged can look up the child. The build overloads mirror the constructors
 * and call onFinishInflate themselves.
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

public final class CategoryLabelItemGroupTitleView_
        extends CategoryLabelItemGroupTitleView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a second call, from build and then from the framework,
     * does not inflate the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryLabelItemGroupTitleView_(Context context) {
        super(context);
        init_();
    }

    public CategoryLabelItemGroupTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryLabelItemGroupTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CategoryLabelItemGroupTitleView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CategoryLabelItemGroupTitleView build(Context context) {
        CategoryLabelItemGroupTitleView_ instance = new CategoryLabelItemGroupTitleView_(context);
        // The instance is not created from XML, so the framework never calls onFinishInflate;
        // calling it here inflates and binds before the view is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_label_itemgroup_title, this);
            // Fires onViewChanged on this instance, which assigns tvLabelGroupTitle from the views
            // just inflated.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers on this instance's notifier by making it current only briefly, then restores
        // the previous notifier for other registrations.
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
     * Same steps as the single-argument build, passing the attributes to the matching constructor.
     */
    public static CategoryLabelItemGroupTitleView build(Context context, AttributeSet attrs) {
        CategoryLabelItemGroupTitleView_ instance = new CategoryLabelItemGroupTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryLabelItemGroupTitleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CategoryLabelItemGroupTitleView_ instance = new CategoryLabelItemGroupTitleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryLabelItemGroupTitleView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CategoryLabelItemGroupTitleView_ instance = new CategoryLabelItemGroupTitleView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvLabelGroupTitle = ((TextView) hasViews.internalFindViewById(R.id.tvLabelGroupTitle));
    }

}
