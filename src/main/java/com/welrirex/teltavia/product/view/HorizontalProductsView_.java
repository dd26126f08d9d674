/*
 * Concrete HorizontalProductsView that inflates horizontal_products_view into itself and fills in
 * recyclerView through the AndroidAnnotations view-change notifier. Both constructors clear the
 * inflation flag and register this instance on its own notifier. onFinishInflate inflates the
 * layout once and notifies, which runs onViewChanged and assigns recyclerView. When the view is
 * created in code through build, onFinishInflate runs right away, so the recycler view is ready
 * for bind or bindWithGrid on return; those methods need that field set first.
 */
package com.welrirex.teltavia.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HorizontalProductsView_ extends HorizontalProductsView
    implements HasViews , OnViewChangedListener
{

    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HorizontalProductsView_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public HorizontalProductsView_(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        alreadyInflated_ = false;
        init_();
    }

    /**
     * Runs onFinishInflate at once, so recyclerView is assigned before the view is returned.
     */
    public static HorizontalProductsView build(Context context)
    {
        HorizontalProductsView_ horizontalproductsview_ = new HorizontalProductsView_(context);
        horizontalproductsview_.onFinishInflate();
        return horizontalproductsview_;
    }

    public static HorizontalProductsView build(Context context, AttributeSet attributeset)
    {
        HorizontalProductsView_ horizontalproductsview_ = new HorizontalProductsView_(context, attributeset);
        horizontalproductsview_.onFinishInflate();
        return horizontalproductsview_;
    }

    public void onFinishInflate()
    {
        // Keeps the layout from being inflated a second time if onFinishInflate runs again.
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.horizontal_products_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Swaps in this view's notifier so the registration lands on it, then restores the
        // previous notifier.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // The cast expects the layout's recyclerView id to be a MyBaseRecyclerView.
        recyclerView = (MyBaseRecyclerView)hasviews.internalFindViewById(R.id.recyclerView);
    }
}
