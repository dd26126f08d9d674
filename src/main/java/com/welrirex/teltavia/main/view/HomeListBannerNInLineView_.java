/*
 * Builds a HomeListBannerNInLineView whose child views come from its layout file. The constructor
 * registers this view with its own notifier, and onFinishInflate inflates the layout once and
 * fires that notifier. onViewChanged then looks up every view field by id. The fields stay null
 * until onFinishInflate has run, so bind must come after build or after inflation.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListBannerNInLineView_ extends HomeListBannerNInLineView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation when onFinishInflate is called more than once, as when both
     * build and the framework call it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListBannerNInLineView_(final Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand, because a view created in code gets no inflation callback.
     * The returned instance is ready for bind.
     */
    public static HomeListBannerNInLineView build(final Context context) {
        HomeListBannerNInLineView_ instance = new HomeListBannerNInLineView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_banner_n_in_line_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough for the registration to
        // attach to it, then restores the previous one so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The caller casts the result, so a mismatched view type shows up at that assignment as a
     * ClassCastException.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llMenu1 = (LinearLayout) hasViews.internalFindViewById(R.id.llMenu1);
        llMenu2 = (LinearLayout) hasViews.internalFindViewById(R.id.llMenu2);
        llMenu3 = (LinearLayout) hasViews.internalFindViewById(R.id.llMenu3);
        llMenu4 = (LinearLayout) hasViews.internalFindViewById(R.id.llMenu4);
        llMenu5 = (LinearLayout) hasViews.internalFindViewById(R.id.llMenu5);
        imgMenu1 = (ImageView) hasViews.internalFindViewById(R.id.imgMenu1);
        imgMenu2 = (ImageView) hasViews.internalFindViewById(R.id.imgMenu2);
        imgMenu3 = (ImageView) hasViews.internalFindViewById(R.id.imgMenu3);
        imgMenu4 = (ImageView) hasViews.internalFindViewById(R.id.imgMenu4);
        imgMenu5 = (ImageView) hasViews.internalFindViewById(R.id.imgMenu5);
        space1 = (Space) hasViews.internalFindViewById(R.id.space1);
        space2 = (Space) hasViews.internalFindViewById(R.id.space2);
        space3 = (Space) hasViews.internalFindViewById(R.id.space3);
        space4 = (Space) hasViews.internalFindViewById(R.id.space4);
        space5 = (Space) hasViews.internalFindViewById(R.id.space5);
        divider1 = hasViews.internalFindViewById(R.id.divider1);
        divider2 = hasViews.internalFindViewById(R.id.divider2);
        divider3 = hasViews.internalFindViewById(R.id.divider3);
        divider4 = hasViews.internalFindViewById(R.id.divider4);
        llBanners = hasViews.internalFindViewById(R.id.llBanners);
        llDividers = hasViews.internalFindViewById(R.id.llDividers);
    }

}
