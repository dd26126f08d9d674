/*
 * Subclass of SpecItemView that inflates the product_spec_item layout into itself and then binds
 * its tvName and ivCheck fields through the AndroidAnnotations view-change notifier. The
 * constructor registers this view on its own notifier. onFinishInflate inflates the layout and
 * fires that notifier, which calls onViewChanged. When the view is created in code, build runs
 * onFinishInflate at once, so the fields are set when it returns.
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

public final class SpecItemView_ extends SpecItemView
    implements HasViews , OnViewChangedListener
{

    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SpecItemView_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public static SpecItemView build(Context context)
    {
        SpecItemView_ specitemview_ = new SpecItemView_(context);
        specitemview_.onFinishInflate();
        return specitemview_;
    }

    public void onFinishInflate()
    {
        // The flag keeps the layout from being inflated a second time if onFinishInflate runs
        // again.
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.product_spec_item, this);
            // Fires onViewChanged, so tvName and ivCheck are set before super.onFinishInflate
            // runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Swaps in this view's notifier so the registration lands on it, then restores the
        // previous notifier so other views are not affected.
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
        tvName = (TextView)hasviews.internalFindViewById(R.id.tvName);
        ivCheck = (ImageView)hasviews.internalFindViewById(R.id.ivCheck);
    }
}
