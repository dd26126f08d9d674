/*
 * View subclass of ProductGroupHeadView that inflates the group_head layout and binds its three
 * view fields. Each constructor registers the instance on its own notifier. The first call to
 * onFinishInflate inflates the layout into the view and fires that notifier, which runs
 * onViewChanged to look up the title, hint and container views. The static build factories
 * construct the view in code and call onFinishInflate themselves.
 */
package com.welrirex.teltavia.product;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductGroupHeadView_
    extends ProductGroupHeadView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once even if onFinishInflate runs twice, for example
     * when the framework calls it after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductGroupHeadView_(Context context) {
        super(context);
        init_();
    }

    public ProductGroupHeadView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductGroupHeadView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Temporarily installs this view's notifier as the current one so the registration below
        // is stored in it, then restores whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Views built in code never get onFinishInflate from a layout inflater, so the factory calls
     * it to inflate the children and bind the fields before returning.
     */
    public static ProductGroupHeadView build(Context context) {
        ProductGroupHeadView_ instance = new ProductGroupHeadView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates group_head with this view as the parent, then fires the notifier so the
            // fields are set before super.onFinishInflate runs.
            inflate(getContext(), R.layout.group_head, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy; returns null for ids absent from the layout.
        return ((T) findViewById(id));
    }

    public static ProductGroupHeadView build(Context context, AttributeSet attrs) {
        ProductGroupHeadView_ instance = new ProductGroupHeadView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductGroupHeadView build(Context context, AttributeSet attrs, int defStyle) {
        ProductGroupHeadView_ instance = new ProductGroupHeadView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductGroupHeadView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ProductGroupHeadView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ProductGroupHeadView_ instance = new ProductGroupHeadView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the fields the bind methods use; until this runs they are null and bind would
        // throw.
        llProductGroupHeadView = ((LinearLayout) hasViews.internalFindViewById(R.id.llProductGroupHeadView));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvHint = ((TextView) hasViews.internalFindViewById(R.id.tvHint));
    }

}
