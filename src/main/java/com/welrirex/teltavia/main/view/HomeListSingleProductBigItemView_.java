/*
 * Subclass of the large product item that inflates its layout into itself and assigns its six view
 * fields. The constructor registers the instance with its own notifier. The first onFinishInflate
 * call inflates the layout and triggers onViewChanged, and build calls onFinishInflate so that
 * views made in code are ready before bind.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListSingleProductBigItemView_
    extends HomeListSingleProductBigItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a repeat onFinishInflate call from adding the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListSingleProductBigItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_single_product_big_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is briefly made the static current one so that this view's
        // registration lands there; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The returned view already has its children inflated and its fields assigned.
     */
    public static HomeListSingleProductBigItemView build(Context context) {
        HomeListSingleProductBigItemView_ instance = (new HomeListSingleProductBigItemView_(context));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is absent from the layout, its field stays null and bind fails when it touches
        // that view.
        imageView = hasViews.internalFindViewById(R.id.imageView);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvSubTitle = hasViews.internalFindViewById(R.id.tvSubTitle);
        tvTag = hasViews.internalFindViewById(R.id.tvTag);
        tvSpec = hasViews.internalFindViewById(R.id.tvSpec);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
    }

}
