/*
 * Builds the membership card view: inflates its layout once, then fills the five view fields that
 * bind and setInCartTop use. Each constructor registers the view on its own notifier.
 * onFinishInflate fires that notifier after inflating, so onViewChanged runs. Build methods call
 * onFinishInflate for views created in code; an XML-inflated view gets the call from the
 * framework.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartOpenVipPlusView_
        extends CartOpenVipPlusView
        implements HasViews, OnViewChangedListener
{

    /**
     * True once the layout has been added, so later onFinishInflate calls only reach the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds only this view as listener; notifying it calls onViewChanged with this view as the
     * source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartOpenVipPlusView_(Context context) {
        super(context);
        init_();
    }

    public CartOpenVipPlusView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartOpenVipPlusView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CartOpenVipPlusView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CartOpenVipPlusView build(Context context) {
        CartOpenVipPlusView_ instance = new CartOpenVipPlusView_(context);
        // Construction alone adds no children; this call inflates the layout and fills the fields
        // before the view is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_open_vip_plus, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is replaced for this single registration, then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static CartOpenVipPlusView build(Context context, AttributeSet attrs) {
        CartOpenVipPlusView_ instance = new CartOpenVipPlusView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartOpenVipPlusView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CartOpenVipPlusView_ instance = new CartOpenVipPlusView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CartOpenVipPlusView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CartOpenVipPlusView_ instance = new CartOpenVipPlusView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        tvPlus = (TextView) hasViews.internalFindViewById(R.id.tvPlus);
        tvArrow = (TextView) hasViews.internalFindViewById(R.id.tvArrow);
        tvTagPlus = hasViews.internalFindViewById(R.id.tvTagPlus);
        llBackground = hasViews.internalFindViewById(R.id.llBackground);
        // Until this runs, slLuxiaotian is null and setInCartTop returns without doing anything.
        slLuxiaotian = (ShadowLayout) hasViews.internalFindViewById(R.id.slLuxiaotian);
    }

}
