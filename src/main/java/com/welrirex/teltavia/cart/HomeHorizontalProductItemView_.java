/*
 * Adds layout inflation and view wiring to HomeHorizontalProductItemView. Each constructor
 * registers this object with its own notifier. onFinishInflate inflates
 * home_horizontal_product_item into this view once and then notifies the registered listener,
 * which runs onViewChanged. onViewChanged looks up each child by id into the parent's fields,
 * links btnPlus to addCart and calls AfterViews. The static build methods construct an instance
 * and call onFinishInflate directly, so a view created in code is ready for bind when build
 * returns; a view inflated from XML gets the same call from the framework.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeHorizontalProductItemView_
        extends HomeHorizontalProductItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated and the fields are wired only once, even if onFinishInflate
     * is called more than once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds this view as its only registered listener, so notifying it runs onViewChanged on this
     * instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeHorizontalProductItemView_(Context context) {
        super(context);
        init_();
    }

    public HomeHorizontalProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeHorizontalProductItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creating a view in code never triggers onFinishInflate, so build calls it to inflate and
     * wire the children before returning.
     */
    public static HomeHorizontalProductItemView build(Context context) {
        HomeHorizontalProductItemView_ instance = new HomeHorizontalProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly under this
            // FrameLayout.
            inflate(getContext(), R.layout.home_horizontal_product_item, this);
            // This runs onViewChanged, which fills the @ViewById fields.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including after the first inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only long enough to register the view with it, then
        // restores the previous notifier so other registrations are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; if a view's type does not match its field, the failure appears at
        // the cast in onViewChanged.
        return (T) findViewById(id);
    }

    public static HomeHorizontalProductItemView build(Context context, AttributeSet attrs) {
        HomeHorizontalProductItemView_ instance = new HomeHorizontalProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeHorizontalProductItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HomeHorizontalProductItemView_ instance = new HomeHorizontalProductItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in the layout; an id missing from the layout leaves
        // its field null.
        tvSpec = (TextView) hasViews.internalFindViewById(R.id.tvSpec);
        tvName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvName);
        tvSubName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvSubName);
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        btnPlus = (ImageView) hasViews.internalFindViewById(R.id.btnPlus);
        ptvSalesPrice = (MyThickableTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice);
        ptvSubPrice = (MyThickableTextView) hasViews.internalFindViewById(R.id.ptvSubPrice);
        horizontalScrollView = (HorizontalScrollView) hasViews.internalFindViewById(R.id.horizontalScrollView);
        tvPlusTag = (TextView) hasViews.internalFindViewById(R.id.tvPlusTag);
        tvDeliveryType = (TextView) hasViews.internalFindViewById(R.id.tvDeliveryType);
        llContent = (ViewGroup) hasViews.internalFindViewById(R.id.llContent);
        llDeliveryType = (ViewGroup) hasViews.internalFindViewById(R.id.llDeliveryType);
        tvTag1 = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag1);
        tvTag2 = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag2);
        tvTag3 = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag3);
        tvTag4 = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag4);
        // The click link is skipped if the layout has no btnPlus.
        if (btnPlus != null) {
            btnPlus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeHorizontalProductItemView_.this.addCart();
                }
            });
        }
        // Runs only after every field above is assigned.
        AfterViews();
    }

}
