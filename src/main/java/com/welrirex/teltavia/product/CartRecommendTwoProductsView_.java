/*
 * Subclass of CartRecommendTwoProductsView that inflates R.layout.cart_recommend_two_products_view
 * into itself once, then sets product1, product2 and root by id. Constructors register the view
 * with a private notifier. onFinishInflate inflates the layout, fires the notifier so
 * onViewChanged binds the fields, and then runs the parent's onFinishInflate. The build methods do
 * the same for views made in code, so bind and setNoShadow on the returned view find their
 * children set.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.main.view.HomeListTwoProductItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartRecommendTwoProductsView_ extends CartRecommendTwoProductsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a repeated onFinishInflate goes straight to the parent call instead
     * of adding the children a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartRecommendTwoProductsView_(Context context) {
        super(context);
        init_();
    }

    public CartRecommendTwoProductsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartRecommendTwoProductsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CartRecommendTwoProductsView build(Context context) {
        CartRecommendTwoProductsView_ instance = new CartRecommendTwoProductsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_recommend_two_products_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Runs after the parent constructor, so the parent's init has already set the background.
        // The static notifier is restored afterwards so that only this view's own notifier gets
        // the registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this view's own tree and returns null when the id is not found.
        return ((T) findViewById(id));
    }

    public static CartRecommendTwoProductsView build(Context context, AttributeSet attrs) {
        CartRecommendTwoProductsView_ instance = new CartRecommendTwoProductsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartRecommendTwoProductsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CartRecommendTwoProductsView_ instance = new CartRecommendTwoProductsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; setNoShadow checks root for this, but bind uses
        // product1 and product2 without a check.
        product1 = ((HomeListTwoProductItemView) hasViews.internalFindViewById(R.id.product1));
        product2 = ((HomeListTwoProductItemView) hasViews.internalFindViewById(R.id.product2));
        root = ((ShadowLayout) hasViews.internalFindViewById(R.id.root));
    }

}
