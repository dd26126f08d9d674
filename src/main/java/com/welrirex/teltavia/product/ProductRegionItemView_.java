/*
 * Creates ProductRegionItemView instances in code. The constructor registers the view on its own
 * notifier; onFinishInflate inflates region_item into the view once and then notifies, which binds
 * tvName, ivSelected and ivEnter. build performs both steps, so a view obtained from it is ready
 * for bind.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductRegionItemView_ extends ProductRegionItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating region_item twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductRegionItemView_(Context context) {
        super(context);
        init_();
    }

    public static ProductRegionItemView build(Context context) {
        ProductRegionItemView_ instance = new ProductRegionItemView_(context);
        // A view made in code is never inflated from XML, so onFinishInflate is called by hand to
        // add the child layout and bind the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.region_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped only around the registration, which keeps this listener
        // off whatever notifier was current. The previous notifier is restored before the
        // constructor returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        ivSelected = (ImageView) hasViews.internalFindViewById(R.id.ivSelected);
        ivEnter = (ImageView) hasViews.internalFindViewById(R.id.ivEnter);
    }

}
