/*
 * Concrete tab-row view that AndroidAnnotations generates. Its constructor registers the view with
 * a private notifier. A single inflation, triggered by build or by the framework, assigns root,
 * which bind and every tab method use.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListTabView_
    extends HomeListTabView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public HomeListTabView_(Context context) {
        super(context);
        init_();
    }

    /**
     * root is null until onFinishInflate runs, so code-created tab rows have to be obtained
     * through build.
     */
    public static HomeListTabView build(Context context) {
        HomeListTabView_ instance = new HomeListTabView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates, so a later framework callback cannot add a second copy of
        // the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_tab_item_view, this);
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
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the LinearLayout that holds one child view per segment.
        root = (LinearLayout) hasViews.internalFindViewById(R.id.root);
    }

}
