/*
 * Concrete PromotionGiftItemView that inflates promotionlist_gift_item into itself and assigns
 * each child view found by id to the parent's fields. The constructors register the instance with
 * its own OnViewChangedNotifier. onFinishInflate inflates once and fires that notifier, which runs
 * onViewChanged. The build methods do the same for views made in code by calling onFinishInflate
 * right after construction.
 */
package com.welrirex.teltavia.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromotionGiftItemView_
    extends PromotionGiftItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * True after the first inflation; keeps repeated onFinishInflate calls from inflating the
     * layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PromotionGiftItemView_(Context context) {
        super(context);
        // Registration happens in every constructor, before any onFinishInflate, so the notifier
        // already knows this view when inflation fires it.
        init_();
    }

    public PromotionGiftItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PromotionGiftItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PromotionGiftItemView build(Context context) {
        PromotionGiftItemView_ instance = new PromotionGiftItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view itself, so the layout's children become children of this
            // LinearLayout.
            inflate(getContext(), R.layout.promotionlist_gift_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swap, register, restore: only this instance's notifier gets the listener, and the
        // previously current notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static PromotionGiftItemView build(Context context, AttributeSet attrs) {
        PromotionGiftItemView_ instance = new PromotionGiftItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PromotionGiftItemView build(Context context, AttributeSet attrs, int defStyle) {
        PromotionGiftItemView_ instance = new PromotionGiftItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null, and bind later dereferences these
        // fields without checks.
        ivProduct = ((ImageView) hasViews.internalFindViewById(R.id.ivProduct));
        tvProductName = ((TextView) hasViews.internalFindViewById(R.id.tvProductName));
        tvSpec = ((TextView) hasViews.internalFindViewById(R.id.tvSpec));
        tvDeliveryType = ((TextView) hasViews.internalFindViewById(R.id.tvDeliveryType));
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        llDeliveryType = ((ViewGroup) hasViews.internalFindViewById(R.id.llDeliveryType));
        llTags = ((ViewGroup) hasViews.internalFindViewById(R.id.llTags));
    }

}
