/*
 * Subclass of CategoryLabelTitleView that inflates category_label_title into itself and binds
 * noScrollGridView through an AndroidAnnotations OnViewChangedNotifier. Each constructor registers
 * the view on its own notifier. The first onFinishInflate inflates the layout and fires the
 * notifier. onViewChanged then looks up the grid and runs init, which creates the adapter. The
 * build overloads mirror the constructors and call onFinishInflate, so views created in code are
 * ready to bind.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryLabelTitleView_
        extends CategoryLabelTitleView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation so a later onFinishInflate call, from build and then the framework,
     * does not inflate or run init again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryLabelTitleView_(Context context) {
        super(context);
        init_();
    }

    public CategoryLabelTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryLabelTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CategoryLabelTitleView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CategoryLabelTitleView build(Context context) {
        CategoryLabelTitleView_ instance = new CategoryLabelTitleView_(context);
        // Views made with new get no framework onFinishInflate call, so it is invoked here before
        // the view is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_label_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only during registration, and the previous notifier
        // is restored for others.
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
    public static CategoryLabelTitleView build(Context context, AttributeSet attrs) {
        CategoryLabelTitleView_ instance = new CategoryLabelTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryLabelTitleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CategoryLabelTitleView_ instance = new CategoryLabelTitleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryLabelTitleView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CategoryLabelTitleView_ instance = new CategoryLabelTitleView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        noScrollGridView = ((NoScrollGridView) hasViews.internalFindViewById(R.id.noScrollGridView));
        // init sets the adapter and click listener on noScrollGridView, so it must run after the
        // grid is assigned on the line above.
        init();
    }

}
