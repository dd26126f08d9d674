/*
 * Subclass of UserImgGridItemView that inflates R.layout.find_article_user_img_grid_item into
 * itself and binds imageView, llMore and vStub by id once inflation finishes. It has only the
 * context constructor, so build(Context) is its one factory. That method calls onFinishInflate
 * itself, because a view made in code does not get that call.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserImgGridItemView_
        extends UserImgGridItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation, so a second onFinishInflate call, such as one from the framework,
     * skips inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    private void init_() {
        // Registers this view on its own notifier only, then restores the previous global
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public UserImgGridItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_article_user_img_grid_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static UserImgGridItemView build(Context context) {
        UserImgGridItemView_ instance = new UserImgGridItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = hasViews.internalFindViewById(R.id.imageView);
        llMore = hasViews.internalFindViewById(R.id.llMore);
        vStub = hasViews.internalFindViewById(R.id.vStub);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
