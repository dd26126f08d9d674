/*
 * Generated AndroidAnnotations subclass of HomeHorThreeImageItemView. The constructor registers
 * the view as a view-change listener. On the first onFinishInflate it inflates
 * home_hor_three_image_item_view into itself, then fills iv1, iv2, iv3, llTitle and tvTitle by id.
 * build(context) calls onFinishInflate directly, so instances made in code get their children
 * before bind is used.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeHorThreeImageItemView_
    extends HomeHorThreeImageItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since onFinishInflate can be reached from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeHorThreeImageItemView_(Context context) {
        super(context);
        init_();
    }

    public static HomeHorThreeImageItemView build(Context context) {
        HomeHorThreeImageItemView_ instance = new HomeHorThreeImageItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_hor_three_image_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier only for the registration call, then restores the
        // previous one so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must exist in the inflated layout, or the fields stay null and bind fails on
        // them.
        iv1 = ((ImageView) hasViews.internalFindViewById(R.id.iv1));
        iv2 = ((ImageView) hasViews.internalFindViewById(R.id.iv2));
        iv3 = ((ImageView) hasViews.internalFindViewById(R.id.iv3));
        llTitle = ((LinearLayout) hasViews.internalFindViewById(R.id.llTitle));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
    }

}
