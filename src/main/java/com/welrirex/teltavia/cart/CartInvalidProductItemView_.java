/*
 * Builds the invalid-product row by inflating cart_invalid_product_item into itself once and
 * filling the five view fields by id, so the parent's bind can use them. The constructor registers
 * the view on its own notifier; build() calls onFinishInflate so a view made in code is inflated
 * at once.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartInvalidProductItemView_
    extends CartInvalidProductItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate; a later framework call then skips inflation and only
     * reaches the parent's onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public CartInvalidProductItemView_(Context context) {
        super(context);
        init_();
    }

    public static CartInvalidProductItemView build(Context context) {
        CartInvalidProductItemView_ instance = new CartInvalidProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_invalid_product_item, this);
            // Fires onViewChanged, which assigns the view fields.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener goes to this view's own notifier, and the previous shared notifier is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children; the cast to T is unchecked.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns only the fields; no further setup runs here, and bind uses these views later.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvName));
        tvInvalidCount = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvInvalidCount));
        slBtnFindSimilar = ((ShadowLayout) hasViews.internalFindViewById(R.id.slBtnFindSimilar));
        tvInvalidReason = ((TextView) hasViews.internalFindViewById(R.id.tvInvalidReason));
    }

}
