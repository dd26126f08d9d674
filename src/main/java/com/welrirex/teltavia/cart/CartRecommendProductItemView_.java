/*
 * Builds the recommended-product item view. Each constructor registers the view with its own
 * OnViewChangedNotifier. Each static build method constructs the view and then calls
 * onFinishInflate, which inflates R.layout.cart_recommend_product_item into the view once and
 * notifies listeners. onViewChanged then copies the child views into the inherited fields. Those
 * fields are only assigned by that step, so code in the parent class that touches them must run
 * after build or after the framework's own onFinishInflate.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartRecommendProductItemView_ extends CartRecommendProductItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate, so the layout is inflated only once even when both build
     * and the framework's XML inflation call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public CartRecommendProductItemView_(Context context) {
        super(context);
        init_();
    }

    public CartRecommendProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartRecommendProductItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CartRecommendProductItemView build(Context context) {
        CartRecommendProductItemView_ instance = new CartRecommendProductItemView_(context);
        // Called by hand because a view made in code never gets the framework's onFinishInflate;
        // without it the children are not inflated and the fields stay unassigned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_recommend_product_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one just long enough to register this view as its
        // listener, then restores the previous notifier, so a view built while another is being
        // constructed does not take over the outer view's registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast where the caller's target type decides T, so a layout id that names a
        // different widget type fails with ClassCastException at the assignment in onViewChanged,
        // not here.
        return ((T) findViewById(id));
    }

    public static CartRecommendProductItemView build(Context context, AttributeSet attrs) {
        CartRecommendProductItemView_ instance = new CartRecommendProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartRecommendProductItemView build(Context context, AttributeSet attrs, int defStyle) {
        CartRecommendProductItemView_ instance = new CartRecommendProductItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from notifyViewChanged right after inflation; an id missing from
        // cart_recommend_product_item makes findViewById return null, and that field is left null.
        imageView = hasViews.internalFindViewById(R.id.imageView);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvTag = hasViews.internalFindViewById(R.id.tvTag);
        tvdeliveryType = hasViews.internalFindViewById(R.id.tvdeliveryType);
        tvSpec = hasViews.internalFindViewById(R.id.tvSpec);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        llMore = hasViews.internalFindViewById(R.id.llMore);
        llDeliveryType = ((LinearLayout) hasViews.internalFindViewById(R.id.llDeliveryType));
        ivAdd = hasViews.internalFindViewById(R.id.ivAdd);
        llTags = ((LinearLayout) hasViews.internalFindViewById(R.id.llTags));

    }

}
