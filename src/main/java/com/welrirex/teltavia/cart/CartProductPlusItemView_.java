/*
 * Binds a CartProductPlusItemView to the cart_product_item3_plus layout at runtime. Each
 * constructor registers the instance on its own OnViewChangedNotifier. The first onFinishInflate
 * inflates the layout and fires that notifier, which calls onViewChanged to resolve the inherited
 * view fields by id and hook up clicks on the price area, cover and checkbox container. It then
 * hands control to AfterViews. The build factories create the view and run onFinishInflate
 * straight away for callers that build it in code rather than from XML.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartProductPlusItemView_
    extends CartProductPlusItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one time per instance, whether onFinishInflate is reached through build
     * or through the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Owned by this instance alone, so only this view's onViewChanged fires when its layout is
     * ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartProductPlusItemView_(Context context) {
        super(context);
        init_();
    }

    public CartProductPlusItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartProductPlusItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Returns a ready view. A plain constructor call would skip inflation and leave the bound
     * fields null.
     */
    public static CartProductPlusItemView build(Context context) {
        CartProductPlusItemView_ instance_ = new CartProductPlusItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the plus layout with this view as root, which is why later id lookups on
            // this view find the children.
            inflate(getContext(), R.layout.cart_product_item3_plus, this);
            // Synchronously invokes onViewChanged, so the fields are filled before the parent's
            // onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeated ones, even though inflation itself is skipped
        // after the first.
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the static current one, so the register call
        // below targets it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Puts back whatever notifier was current before, so unrelated views being constructed are
        // unaffected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's inferred type. A type mismatch fails at the assignment,
        // and an absent id returns null.
        return ((T) findViewById(id));
    }

    public static CartProductPlusItemView build(Context context, AttributeSet attrs) {
        CartProductPlusItemView_ instance_ = new CartProductPlusItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CartProductPlusItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CartProductPlusItemView_ instance_ = new CartProductPlusItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field names match those bound for the other cart layout. Ids missing from the plus
        // layout leave their field null.
        tvSpec = hasViews.internalFindViewById(R.id.tvSpec);
        tvReminderTag = hasViews.internalFindViewById(R.id.tvReminderTag);
        tvName = hasViews.internalFindViewById(R.id.tvName);
        ivCover = hasViews.internalFindViewById(R.id.ivCover);
        tvProductCount = hasViews.internalFindViewById(R.id.tvProductCount);
        ptvSalesPrice = hasViews.internalFindViewById(R.id.ptvSalesPrice);
        ptvSubPrice = hasViews.internalFindViewById(R.id.ptvSubPrice);
        editNumber = hasViews.internalFindViewById(R.id.editNumber);
        checkBox = hasViews.internalFindViewById(R.id.checkBox);
        slCheckBox = hasViews.internalFindViewById(R.id.slCheckBox);
        horizontalScrollView = hasViews.internalFindViewById(R.id.horizontalScrollView);
        ivShadow = hasViews.internalFindViewById(R.id.ivShadow);
        tvPlusTag = hasViews.internalFindViewById(R.id.tvPlusTag);
        tvDeliveryType = hasViews.internalFindViewById(R.id.tvDeliveryType);
        llContent = hasViews.internalFindViewById(R.id.llContent);
        llDeliveryType = hasViews.internalFindViewById(R.id.llDeliveryType);
        tvTag1 = hasViews.internalFindViewById(R.id.tvTag1);
        tvTag2 = hasViews.internalFindViewById(R.id.tvTag2);
        tvTag3 = hasViews.internalFindViewById(R.id.tvTag3);
        tvTag4 = hasViews.internalFindViewById(R.id.tvTag4);
        ivArrowPrice = hasViews.internalFindViewById(R.id.ivArrowPrice);
        viewPriceArea = hasViews.internalFindViewById(R.id.viewPriceArea);
        llReminderTag = hasViews.internalFindViewById(R.id.llReminderTag);
        ivReminder = hasViews.internalFindViewById(R.id.ivReminder);
        // Click handlers are set only when the view exists in this layout, which avoids a
        // NullPointerException.
        if (viewPriceArea!= null) {
            viewPriceArea.setOnClickListener(new OnClickListener() {


                                                 public void onClick(View view) {
                                                     CartProductPlusItemView_.this.onArrowPriceClick();
                                                 }

                                             }
            );
        }
        if (ivCover!= null) {
            ivCover.setOnClickListener(new OnClickListener() {


                                           public void onClick(View view) {
                                               CartProductPlusItemView_.this.onCoverClick();
                                           }

                                       }
            );
        }
        if (slCheckBox!= null) {
            slCheckBox.setOnClickListener(new OnClickListener() {


                                              public void onClick(View view) {
                                                  CartProductPlusItemView_.this.onCoverClick();
                                              }

                                          }
            );
        }
        // Called after all lookups and listeners, so it can safely use the bound views.
        AfterViews();
    }

}
