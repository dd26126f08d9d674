/*
 * Attaches the cart_product_recommend_bottom layout to CartProductRecommendBottomView. The layout
 * has no fields to bind, so the class does not listen for view changes. onFinishInflate only
 * inflates the layout on its first call and fires a notifier that has no listeners. The build
 * factories create an instance and call onFinishInflate so that views made in code get their
 * content.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartProductRecommendBottomView_
        extends CartProductRecommendBottomView
        implements HasViews {

    /**
     * Keeps repeated onFinishInflate calls from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartProductRecommendBottomView_(Context context) {
        super(context);
        init_();
    }

    public CartProductRecommendBottomView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartProductRecommendBottomView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CartProductRecommendBottomView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * Without this call a view built in code would stay empty, since the framework calls
     * onFinishInflate only for views inflated from XML.
     */
    public static CartProductRecommendBottomView build(Context context) {
        CartProductRecommendBottomView_ instance = new CartProductRecommendBottomView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_product_recommend_bottom, this);
            // No listener is registered on this notifier, so this leaves every field untouched.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this notifier and restores the previous one straight away, with nothing
        // registered in between, so the shared current notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Exposes this view's own findViewById to code that works through HasViews.
        return findViewById(id);
    }

    public static CartProductRecommendBottomView build(Context context, AttributeSet attrs) {
        CartProductRecommendBottomView_ instance = new CartProductRecommendBottomView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartProductRecommendBottomView build(Context context, AttributeSet attrs, int defStyle) {
        CartProductRecommendBottomView_ instance = new CartProductRecommendBottomView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CartProductRecommendBottomView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        CartProductRecommendBottomView_ instance = new CartProductRecommendBottomView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

}
