/*
 * Extends HomeListThreeImageViewV2 to inflate its layout and fill its annotated view fields. Each
 * constructor registers this object with its own notifier. The first onFinishInflate inflates the
 * layout into this view and fires that notifier, which calls onViewChanged to look up the three
 * images and the right-hand container by id. build creates an instance and runs onFinishInflate at
 * once, so the returned view can be bound straight away.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListThreeImageViewV2_
        extends HomeListThreeImageViewV2
        implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so that a second onFinishInflate call does not add the layout's children
     * twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListThreeImageViewV2_(Context context) {
        super(context);
        init_();
    }

    public static HomeListThreeImageViewV2 build(Context context) {
        HomeListThreeImageViewV2_ instance = new HomeListThreeImageViewV2_(context);
        // Runs inflation and the field lookup before returning; without this call the view fields
        // stay null and bind would fail.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_three_image_item_view_v2, this);
            // Fires onViewChanged, which fills the fields; init in the parent depends on them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This swap makes the registration go to this instance's notifier, then restores the
        // previous current notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong type throws ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivLeftImage = (ImageView) hasViews.internalFindViewById(R.id.ivLeftImage);
        ivTopImage = (ImageView) hasViews.internalFindViewById(R.id.ivTopImage);
        ivBottomImage = (ImageView) hasViews.internalFindViewById(R.id.ivBottomImage);
        // llRight must exist in this layout, since init reads its layout params.
        llRight = (LinearLayout) hasViews.internalFindViewById(R.id.llRight);
    }
}
