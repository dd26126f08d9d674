/*
 * Completes CategoryThirdLevelRowView by inflating category_thirdlevel_row_item into itself on the
 * first onFinishInflate and assigning the three cell fields by id. Each constructor registers the
 * instance on its own notifier, and build constructs an instance and calls onFinishInflate at once
 * so code-created rows get their children.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryThirdLevelRowView_
    extends CategoryThirdLevelRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryThirdLevelRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The plain constructor leaves itemView1 to itemView3 null until onFinishInflate runs, so code
     * should create rows here.
     */
    public static CategoryThirdLevelRowView build(Context context) {
        CategoryThirdLevelRowView_ instance = new CategoryThirdLevelRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_thirdlevel_row_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the three cells are looked up; unlike the product item there is no after-views
        // step.
        itemView1 = ((CategoryThirdLevelView) hasViews.internalFindViewById(R.id.itemView1));
        itemView2 = ((CategoryThirdLevelView) hasViews.internalFindViewById(R.id.itemView2));
        itemView3 = ((CategoryThirdLevelView) hasViews.internalFindViewById(R.id.itemView3));
    }

}
