/*
 * Extends HomeListThreeImageView so that the annotated layout is inflated and the three image
 * fields are set. Constructing the view registers it with a notifier private to this instance. The
 * first onFinishInflate inflates home_list_three_image_item_view into this view and notifies, and
 * onViewChanged then finds the images by id. build wraps construction and that first
 * onFinishInflate, so its result is ready for bind.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListThreeImageView_
        extends HomeListThreeImageView
        implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so repeated onFinishInflate calls inflate only once but still reach
     * the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListThreeImageView_(Context context) {
        super(context);
        init_();
    }

    public static HomeListThreeImageView build(Context context) {
        HomeListThreeImageView_ instance = new HomeListThreeImageView_(context);
        // Without this call the image fields stay null, and the first bind would fail inside init.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_three_image_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is put back after registering, so only this instance's notifier
        // holds this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Generic, unchecked cast; the assignment at the call site decides the type.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id in the layout leaves its field null, because findViewById returns null.
        ivLeftImage = (ImageView) hasViews.internalFindViewById(R.id.ivLeftImage);
        ivTopImage = (ImageView) hasViews.internalFindViewById(R.id.ivTopImage);
        ivBottomImage = (ImageView) hasViews.internalFindViewById(R.id.ivBottomImage);
    }
}
