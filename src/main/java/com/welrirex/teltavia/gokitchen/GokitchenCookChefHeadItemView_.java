/*
 * Final subclass that inflates the chef head layout into itself and fills the three view fields of
 * GokitchenCookChefHeadItemView. The constructors only register this object as listener on a
 * private notifier. Each static build method constructs an instance and calls onFinishInflate at
 * once, so the views are ready when it returns. Inflating fires the notifier, which calls
 * onViewChanged, and that method looks up each view by id.
 */
package com.welrirex.teltavia.gokitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GokitchenCookChefHeadItemView_
    extends GokitchenCookChefHeadItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once, for
     * example from build and again from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GokitchenCookChefHeadItemView_(Context context) {
        super(context);
        init_();
    }

    public GokitchenCookChefHeadItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GokitchenCookChefHeadItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static GokitchenCookChefHeadItemView build(Context context) {
        GokitchenCookChefHeadItemView_ instance = new GokitchenCookChefHeadItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.go_kitchen_cook_chef_head_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's own notifier current only long enough to register this object, then
        // puts back whatever was current before. Registration therefore never reaches another
        // view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Supplies the HasViews lookup that onViewChanged uses, through the standard findViewById on
     * this layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static GokitchenCookChefHeadItemView build(Context context, AttributeSet attrs) {
        GokitchenCookChefHeadItemView_ instance = new GokitchenCookChefHeadItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GokitchenCookChefHeadItemView build(Context context, AttributeSet attrs, int defStyle) {
        GokitchenCookChefHeadItemView_ instance = new GokitchenCookChefHeadItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        tv_decs = hasViews.internalFindViewById(R.id.tv_decs);
        iv_head = hasViews.internalFindViewById(R.id.iv_head);
    }

}
