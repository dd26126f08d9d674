/*
 * Subclass of TopLevelCategoryItemView that inflates toplevel_category_item into itself and
 * assigns tvLabel and llTag. Each constructor registers this view with its private notifier.
 * onFinishInflate inflates the layout once and fires that notifier, which runs onViewChanged to
 * look up the two fields. The static build methods call onFinishInflate immediately, so the
 * returned view is ready for bind. When the view comes from XML, the framework makes that call.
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

public final class TopLevelCategoryItemView_
    extends TopLevelCategoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against adding the layout's children a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TopLevelCategoryItemView_(Context context) {
        super(context);
        init_();
    }

    public TopLevelCategoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TopLevelCategoryItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public TopLevelCategoryItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static TopLevelCategoryItemView build(Context context) {
        TopLevelCategoryItemView_ instance = new TopLevelCategoryItemView_(context);
        // Views created in code get no framework onFinishInflate, so without this call tvLabel and
        // llTag stay null and bind throws.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.toplevel_category_item, this);
            // Fires only on the first inflation, so onViewChanged runs once per instance.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The registration goes to this view's notifier; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's subtree and returns null when the id is missing.
        return ((T) findViewById(id));
    }

    public static TopLevelCategoryItemView build(Context context, AttributeSet attrs) {
        TopLevelCategoryItemView_ instance = new TopLevelCategoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TopLevelCategoryItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TopLevelCategoryItemView_ instance = new TopLevelCategoryItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TopLevelCategoryItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TopLevelCategoryItemView_ instance = new TopLevelCategoryItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout lacking either id leaves that field null; a view of another type fails the
        // cast.
        tvLabel = ((TextView) hasViews.internalFindViewById(R.id.tvLabel));
        llTag = ((LinearLayout) hasViews.internalFindViewById(R.id.llTag));
    }

}
