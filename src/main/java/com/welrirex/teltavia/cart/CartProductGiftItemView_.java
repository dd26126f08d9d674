/*
 * Inflates cart_product_gift_item into CartProductGiftItemView once and assigns its view fields
 * through an OnViewChangedNotifier. Each of the three constructors mirrors a superclass
 * constructor and then registers this view as the notifier's listener. The matching build
 * factories create an instance and call onFinishInflate themselves. That makes the children exist
 * before bind is called on a view created in code.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartProductGiftItemView_ extends CartProductGiftItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is reached from build and
     * again from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartProductGiftItemView_(Context context) {
        super(context);
        // Registration happens right after the superclass constructor, so the listener is in place
        // before any inflation can notify it.
        init_();
    }

    public CartProductGiftItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartProductGiftItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Only the layout inflater calls onFinishInflate by itself, so views made in code need this
     * call before bind touches the view fields.
     */
    public static CartProductGiftItemView build(Context context) {
        CartProductGiftItemView_ instance_ = new CartProductGiftItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CartProductGiftItemView build(Context context, AttributeSet attrs) {
        CartProductGiftItemView_ instance_ = new CartProductGiftItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CartProductGiftItemView build(Context context, AttributeSet attrs, int defStyle) {
        CartProductGiftItemView_ instance_ = new CartProductGiftItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children directly to this FrameLayout.
            inflate(getContext(), R.layout.cart_product_gift_item, this);
            // Calls onViewChanged to assign the view fields; any bind before this point would
            // dereference null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the previous
        // one so unrelated views are not attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this view's own hierarchy; an id whose view has another type fails with a
        // ClassCastException at the cast in onViewChanged.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when its id is missing from the layout, and bind dereferences every
        // one of these fields.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        llCover = ((RelativeLayout) hasViews.internalFindViewById(R.id.llCover));
        tvSpec = ((TextView) hasViews.internalFindViewById(R.id.tvSpec));
        tvWeight = ((TextView) hasViews.internalFindViewById(R.id.tvWeight));
        tvTag = ((TextView) hasViews.internalFindViewById(R.id.tvTag));
        tvReminderTag = ((TextView) hasViews.internalFindViewById(R.id.tvReminderTag));
        tvOranglePromotion = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOranglePromotion));
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        tvDeliveryType = ((TextView) hasViews.internalFindViewById(R.id.tvDeliveryType));
        llDeliveryType = ((LinearLayout) hasViews.internalFindViewById(R.id.llDeliveryType));
        tvName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvName));
        tvProductCount = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvProductCount));
    }

}
