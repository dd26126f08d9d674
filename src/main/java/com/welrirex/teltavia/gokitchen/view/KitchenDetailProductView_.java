/*
 * Concrete KitchenDetailProductView that inflates kitchen_detail_product into itself and assigns
 * the parent's five @ViewById fields. Every constructor registers the instance on its private
 * notifier. The first onFinishInflate inflates the layout and fires it, and onViewChanged then
 * looks up the children and calls the parent's init(), which collapses them. The build methods run
 * onFinishInflate immediately, so a view built in code is ready for bind, bindProductTitleSecond
 * or bindItemBottom.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KitchenDetailProductView_ extends KitchenDetailProductView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents the layout from being inflated twice if onFinishInflate is called again, for
     * example after build already called it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KitchenDetailProductView_(Context context) {
        super(context);
        init_();
    }

    public KitchenDetailProductView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KitchenDetailProductView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * This constructor forwards to a parent constructor annotated as requiring Lollipop, so it is
     * only valid on that API level or later.
     */
    public KitchenDetailProductView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static KitchenDetailProductView build(Context context) {
        KitchenDetailProductView_ instance = new KitchenDetailProductView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.kitchen_detail_product, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier long enough to register the listener on it, then restores
        // the one that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The return type is inferred from the assignment target, and each caller in onViewChanged
        // casts explicitly.
        return ((T) findViewById(id));
    }

    public static KitchenDetailProductView build(Context context, AttributeSet attrs) {
        KitchenDetailProductView_ instance = new KitchenDetailProductView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KitchenDetailProductView build(Context context, AttributeSet attrs, int defStyle) {
        KitchenDetailProductView_ instance = new KitchenDetailProductView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static KitchenDetailProductView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        KitchenDetailProductView_ instance = new KitchenDetailProductView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five lookups finish before init() runs, because init immediately changes the
        // visibility of tvMoreTag, tvMore, tvName, tvDesc and llList.
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvDesc = (TextView) hasViews.internalFindViewById(R.id.tvDesc);
        llList = (LinearLayout) hasViews.internalFindViewById(R.id.llList);
        tvMoreTag = (TextView) hasViews.internalFindViewById(R.id.tvMoreTag);
        tvMore = (TextView) hasViews.internalFindViewById(R.id.tvMore);
        init();
    }

}
