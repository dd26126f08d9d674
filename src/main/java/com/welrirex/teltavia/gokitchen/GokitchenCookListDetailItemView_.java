/*
 * Final subclass that inflates the product row layout into itself, fills the ten view fields of
 * GokitchenCookListDetailItemView and wires two click handlers. The constructors register this
 * object on a private notifier. The static build methods then call onFinishInflate, which inflates
 * the layout once and fires the notifier. The notifier calls onViewChanged, which looks up every
 * view by id and sends imageView and iv_noProduct clicks to imageClcik and toGoodDetail.
 */
package com.welrirex.teltavia.gokitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GokitchenCookListDetailItemView_
    extends GokitchenCookListDetailItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated again if onFinishInflate is called a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GokitchenCookListDetailItemView_(Context context) {
        super(context);
        init_();
    }

    public GokitchenCookListDetailItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GokitchenCookListDetailItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code that creates a row should use build rather than a constructor, because only build
     * triggers inflation; the product adapter in GokitchenCookListItemView creates its rows this
     * way.
     */
    public static GokitchenCookListDetailItemView build(Context context) {
        GokitchenCookListDetailItemView_ instance = new GokitchenCookListDetailItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.go_kitchen_cook_list_item_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the previous
        // one so other views' registrations are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static GokitchenCookListDetailItemView build(Context context, AttributeSet attrs) {
        GokitchenCookListDetailItemView_ instance = new GokitchenCookListDetailItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GokitchenCookListDetailItemView build(Context context, AttributeSet attrs, int defStyle) {
        GokitchenCookListDetailItemView_ instance = new GokitchenCookListDetailItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = hasViews.internalFindViewById(R.id.imageView);
        iv_noProduct = hasViews.internalFindViewById(R.id.iv_noProduct);
        checkBox = hasViews.internalFindViewById(R.id.checkBox);
        llDeliveryType = hasViews.internalFindViewById(R.id.llDeliveryType);
        tvDeliveryType = hasViews.internalFindViewById(R.id.tvDeliveryType);
        tvTag = hasViews.internalFindViewById(R.id.tvTag);
        tvName = hasViews.internalFindViewById(R.id.tvName);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        tvSpec = hasViews.internalFindViewById(R.id.tvSpec);
        tv_noProduct = hasViews.internalFindViewById(R.id.tv_noProduct);
        // Each click is wired only when its view exists in the layout, so inflation succeeds even
        // if an id is missing.
        if (imageView!= null) {
            // This imageView listener lasts only until bind installs its own on the same view.
            imageView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    GokitchenCookListDetailItemView_.this.imageClcik();
                }

            });
        }
        if (iv_noProduct!= null) {
            // iv_noProduct taps go to toGoodDetail, which needs the row's listener to be set
            // already.
            iv_noProduct.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    GokitchenCookListDetailItemView_.this.toGoodDetail();
                }

            });
        }
    }

}
