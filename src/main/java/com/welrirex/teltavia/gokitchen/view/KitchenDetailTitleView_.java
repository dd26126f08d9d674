/*
 * Wires KitchenDetailTitleView to the kitchen_detail_title layout. The first onFinishInflate
 * inflates the layout into this view and fires the notifier, whose listener onViewChanged assigns
 * ivBg, ivBg2, tvContent and tvTitle and then calls init(). Construction only registers the
 * listener, so the fields stay null until onFinishInflate. Use a build method when creating the
 * view in code, because it calls onFinishInflate before returning.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KitchenDetailTitleView_
    extends KitchenDetailTitleView
    implements HasViews, OnViewChangedListener
{

    /**
     * True once the layout has been inflated; keeps a repeated onFinishInflate from inflating it
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KitchenDetailTitleView_(Context context) {
        super(context);
        init_();
    }

    public KitchenDetailTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KitchenDetailTitleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static KitchenDetailTitleView build(Context context) {
        KitchenDetailTitleView_ instance = new KitchenDetailTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.kitchen_detail_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Reached on every call, including repeats that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier current so the static registration targets it,
        // then restores the notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static KitchenDetailTitleView build(Context context, AttributeSet attrs) {
        KitchenDetailTitleView_ instance = new KitchenDetailTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KitchenDetailTitleView build(Context context, AttributeSet attrs, int defStyle) {
        KitchenDetailTitleView_ instance = new KitchenDetailTitleView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Lookups are by id within this view's subtree; init() runs after all four assignments.
     */
    public void onViewChanged(HasViews hasViews) {
        ivBg = ((ImageView) hasViews.internalFindViewById(R.id.ivBg));
        ivBg2 = ((ImageView) hasViews.internalFindViewById(R.id.ivBg2));
        tvContent = ((TextView) hasViews.internalFindViewById(R.id.tvContent));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        init();
    }

}
