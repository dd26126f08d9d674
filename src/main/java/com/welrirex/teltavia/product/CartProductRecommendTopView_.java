/*
 * Subclass of CartProductRecommendTopView that inflates R.layout.cart_product_recommend_top into
 * itself on the first onFinishInflate, then sets tvGuess and tvGuessTag by looking up their ids.
 * Each constructor registers the view with its own OnViewChangedNotifier. onFinishInflate inflates
 * the layout, fires that notifier so onViewChanged runs, and only then calls the parent's
 * onFinishInflate, with the fields already set. The static build methods create an instance and
 * call onFinishInflate at once, for views made in code rather than from XML.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartProductRecommendTopView_ extends CartProductRecommendTopView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate call from inflating the layout again, which would add a
     * second copy of its children.
     */
    private boolean alreadyInflated_ = false;
    /**
     * A notifier for this instance alone; only this view registers on it, so notifyViewChanged
     * reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartProductRecommendTopView_(Context context) {
        super(context);
        init_();
    }

    public CartProductRecommendTopView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartProductRecommendTopView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CartProductRecommendTopView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CartProductRecommendTopView build(Context context) {
        CartProductRecommendTopView_ instance = new CartProductRecommendTopView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children to this view, which is where
            // the later findViewById calls search.
            inflate(getContext(), R.layout.cart_product_recommend_top, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the fields are bound, so the parent's onFinishInflate can already use tvGuess
        // and tvGuessTag.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the static register call attaches the listener to it,
        // then puts the previous notifier back so an enclosing scope keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a wrong type fails with
        // ClassCastException where the result is assigned, and an id not in the tree gives null.
        return ((T) findViewById(id));
    }

    public static CartProductRecommendTopView build(Context context, AttributeSet attrs) {
        CartProductRecommendTopView_ instance = new CartProductRecommendTopView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartProductRecommendTopView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CartProductRecommendTopView_ instance = new CartProductRecommendTopView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CartProductRecommendTopView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CartProductRecommendTopView_ instance = new CartProductRecommendTopView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        tvGuess = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvGuess));
        tvGuessTag = ((TextView) hasViews.internalFindViewById(R.id.tvGuessTag));
    }

}
