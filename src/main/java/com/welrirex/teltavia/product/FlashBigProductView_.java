/*
 * Subclass of FlashBigProductView that inflates the card layout and fills its view fields. Each
 * constructor registers this object with its own OnViewChangedNotifier. onFinishInflate then
 * inflates once and notifies, which calls onViewChanged to look up every child by id and wire the
 * order button to onOrderClick. The static build methods construct an instance and call
 * onFinishInflate straight away, so views created in code are ready before bind.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlashBigProductView_
    extends FlashBigProductView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is called by both build and the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FlashBigProductView_(Context context) {
        super(context);
        init_();
    }

    public FlashBigProductView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FlashBigProductView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static FlashBigProductView build(Context context) {
        FlashBigProductView_ instance = new FlashBigProductView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated into this view, so its views become children of this
            // RelativeLayout.
            inflate(getContext(), R.layout.flash_product_big_item, this);
            // This must follow inflation so the lookups in onViewChanged can find the children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs only after the fields are filled.
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only long enough to register, and the previous
        // one is then restored, so the shared static notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong type at the call site fails with ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    public static FlashBigProductView build(Context context, AttributeSet attrs) {
        FlashBigProductView_ instance = new FlashBigProductView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FlashBigProductView build(Context context, AttributeSet attrs, int defStyleAttr) {
        FlashBigProductView_ instance = new FlashBigProductView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; only btnOrder is checked for null
        // before use.
        tvRemainder = ((TextView) hasViews.internalFindViewById(R.id.tvRemainder));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvSpec = ((TextView) hasViews.internalFindViewById(R.id.tvSpec));
        countDownView = ((CountDownView) hasViews.internalFindViewById(R.id.countDownView));
        ivProduct = ((ImageView) hasViews.internalFindViewById(R.id.ivProduct));
        imgSoldOut = ((ImageView) hasViews.internalFindViewById(R.id.imgSoldOut));
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        ptvMarketPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvMarketPrice));
        btnOrder = ((Button) hasViews.internalFindViewById(R.id.btnOrder));
        llCountdownTime = ((ViewGroup) hasViews.internalFindViewById(R.id.llCountdownTime));
        rlSoldOut = ((ViewGroup) hasViews.internalFindViewById(R.id.rlSoldOut));
        llGoodsInfo = ((ViewGroup) hasViews.internalFindViewById(R.id.llGoodsInfo));
        llViewContent = ((LinearLayout) hasViews.internalFindViewById(R.id.llViewContent));
        if (btnOrder != null) {
            // FlashBigProductView.bind replaces this listener when it sets its own click listener
            // on the same button.
            btnOrder.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FlashBigProductView_.this.onOrderClick();
                }

            });
        }
    }

}
