/*
 * Concrete ProductShopItemView that inflates product_item into itself and copies each child view
 * found by id into the parent's fields. The constructors register this instance as a listener on
 * its own OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier
 * so that onViewChanged runs. Unlike the chart item, it attaches no click handler. Use a build
 * method when creating the view in code, because only these call onFinishInflate for a view not
 * inflated from XML.
 */
package com.welrirex.teltavia.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductShopItemView_
    extends ProductShopItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and do not add a second copy
     * of the layout.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier whose only registered listener is this view, so notifyViewChanged
     * fills only this view's fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductShopItemView_(Context context) {
        super(context);
        init_();
    }

    public ProductShopItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductShopItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Builds the view from code and runs onFinishInflate at once, so the returned view has its
     * fields set and can be bound right away.
     */
    public static ProductShopItemView build(Context context) {
        ProductShopItemView_ instance = new ProductShopItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.product_item, this);
            // Fired after inflation so onViewChanged finds the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this swaps in the instance
        // notifier for the call and then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ProductShopItemView build(Context context, AttributeSet attrs) {
        ProductShopItemView_ instance = new ProductShopItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductShopItemView build(Context context, AttributeSet attrs, int defStyle) {
        ProductShopItemView_ instance = new ProductShopItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        // llContent and the PriceTextView fields are cast to concrete types, so the layout must
        // declare those ids with matching view classes or the cast throws.
        llContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.llContent));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvSpec = ((TextView) hasViews.internalFindViewById(R.id.tvSpec));
        tvProductDesc = ((TextView) hasViews.internalFindViewById(R.id.tvProductDesc));
        product_spec_new = ((TextView) hasViews.internalFindViewById(R.id.product_spec_new));
        car_tag = ((TextView) hasViews.internalFindViewById(R.id.car_tag));
        tvProductWeight = ((TextView) hasViews.internalFindViewById(R.id.tvProductWeight));
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        ptvPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvPrice));
        ptvMarketPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvMarketPrice));
        ivCart = ((ImageView) hasViews.internalFindViewById(R.id.ivCart));
        ivType = ((ImageView) hasViews.internalFindViewById(R.id.ivType));
        llForOrder = ((LinearLayout) hasViews.internalFindViewById(R.id.llForOrder));
        tvAmount = ((TextView) hasViews.internalFindViewById(R.id.tvAmount));
        tvDeTag = ((TextView) hasViews.internalFindViewById(R.id.tvDeTag));
        tvComment = ((TextView) hasViews.internalFindViewById(R.id.tvComment));
    }

}
