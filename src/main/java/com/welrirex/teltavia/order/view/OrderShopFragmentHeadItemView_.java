/*
 * Subclass that carries out the annotation-declared setup of OrderShopFragmentHeadItemView.
 * Construction registers the instance with its own notifier. A build factory then calls
 * onFinishInflate, which inflates order_shop_frag_head_item once and fires that notifier.
 * onViewChanged then assigns the eight @ViewById fields by id. bind and the copy click depend on
 * those fields being set first.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderShopFragmentHeadItemView_
    extends OrderShopFragmentHeadItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Once true, later onFinishInflate calls skip inflation and only run the superclass hook.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderShopFragmentHeadItemView_(Context context) {
        super(context);
        init_();
    }

    public OrderShopFragmentHeadItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderShopFragmentHeadItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Because the constructors do not inflate anything, code that creates this view directly
     * should use a build method.
     */
    public static OrderShopFragmentHeadItemView build(Context context) {
        OrderShopFragmentHeadItemView_ instance = new OrderShopFragmentHeadItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated into this view before notifying, so the id lookups in
            // onViewChanged can find its children.
            inflate(getContext(), R.layout.order_shop_frag_head_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier just for registration and then restores the previous
        // one, so registration never touches a notifier owned elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast to T is unchecked; a wrong type fails only when the result is assigned.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static OrderShopFragmentHeadItemView build(Context context, AttributeSet attrs) {
        OrderShopFragmentHeadItemView_ instance = new OrderShopFragmentHeadItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderShopFragmentHeadItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        OrderShopFragmentHeadItemView_ instance = new OrderShopFragmentHeadItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id not present in the inflated layout leaves the matching field null.
        siv_icon = ((ImageView) hasViews.internalFindViewById(R.id.siv_icon));
        stvNext = ((ImageView) hasViews.internalFindViewById(R.id.stvNext));
        stv_limit = ((TextView) hasViews.internalFindViewById(R.id.stv_limit));
        stv_copy = ((TextView) hasViews.internalFindViewById(R.id.stv_copy));
        stv_state = ((TextView) hasViews.internalFindViewById(R.id.stv_state));
        stv_time = ((TextView) hasViews.internalFindViewById(R.id.stv_time));
        tvProductCount = ((TextView) hasViews.internalFindViewById(R.id.tvProductCount));
        tvOrderNo = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
    }

}
