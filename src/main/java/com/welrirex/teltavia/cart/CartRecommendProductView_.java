/*
 * Sets up the recommendation row container. Each constructor registers the view with its own
 * OnViewChangedNotifier, and each build method constructs the view and calls onFinishInflate. That
 * inflates R.layout.cart_recommend_product once and notifies listeners, so onViewChanged can fill
 * myRecyclerView and llRecommend. Both fields must be assigned before
 * CartRecommendProductView.bind runs, since bind calls straight into myRecyclerView.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartRecommendProductView_ extends CartRecommendProductView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating the layout twice, since build and the framework may both call
     * onFinishInflate on the same view.
     */
    private boolean alreadyInflated_ = false;

    public CartRecommendProductView_(Context context) {
        super(context);
        init_();
    }

    public CartRecommendProductView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartRecommendProductView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * The four-argument form passes defStyleRes through to a superclass constructor marked for
     * Lollipop, so it is usable only from API 21.
     */
    public CartRecommendProductView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CartRecommendProductView build(Context context) {
        CartRecommendProductView_ instance = new CartRecommendProductView_(context);
        // Without this call a view created in code would have no children, leaving myRecyclerView
        // unassigned for bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_recommend_product, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily swaps in this view's notifier so the static registration lands on it, then
        // puts the previous notifier back so an enclosing view's registration continues on its own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's declared type picks T; a mismatched widget type surfaces as
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    public static CartRecommendProductView build(Context context, AttributeSet attrs) {
        CartRecommendProductView_ instance = new CartRecommendProductView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartRecommendProductView build(Context context, AttributeSet attrs, int defStyle) {
        CartRecommendProductView_ instance = new CartRecommendProductView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CartRecommendProductView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CartRecommendProductView_ instance = new CartRecommendProductView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called once per inflation from notifyViewChanged; an id absent from
        // cart_recommend_product leaves its field null.
        myRecyclerView = hasViews.internalFindViewById(R.id.myRecyclerView);
        llRecommend = ((LinearLayout) hasViews.internalFindViewById(R.id.llRecommend));

    }

}
