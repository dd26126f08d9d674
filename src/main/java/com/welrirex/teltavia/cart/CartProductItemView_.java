/*
 * Wires a CartProductItemView to its cart_product_item3 layout at runtime. Each constructor
 * registers the instance as a listener on its own OnViewChangedNotifier. The first onFinishInflate
 * call inflates the layout into the view and fires that notifier. The notification reaches
 * onViewChanged, which looks up every view field by id, attaches click handlers to the price area,
 * cover and checkbox container, and then calls AfterViews. The static build methods construct the
 * view and call onFinishInflate at once, so code that creates the view outside XML still gets a
 * fully bound instance.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartProductItemView_
    extends CartProductItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice. Both build and the framework's XML path call
     * onFinishInflate, and a second inflate would add a duplicate child tree.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, so onViewChanged receives only this view's own inflation event.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartProductItemView_(Context context) {
        super(context);
        init_();
    }

    public CartProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartProductItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Use this instead of the constructor when creating the view in code. The constructor alone
     * leaves the layout uninflated and every view field null.
     */
    public static CartProductItemView build(Context context) {
        CartProductItemView_ instance_ = new CartProductItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the inflated layout as children of this view, which is why later id lookups
            // on this view find it.
            inflate(getContext(), R.layout.cart_product_item3, this);
            // Calls onViewChanged on this view synchronously, so fields are bound before
            // super.onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // old one, so the static register call on the next line attaches to this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restores the previous notifier so other views under construction keep their own
        // registration target.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a layout view of another type fails with ClassCastException at
        // the field assignment, not here. A missing id yields null.
        return ((T) findViewById(id));
    }

    public static CartProductItemView build(Context context, AttributeSet attrs) {
        CartProductItemView_ instance_ = new CartProductItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CartProductItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CartProductItemView_ instance_ = new CartProductItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id, and the field then stays null.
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
        // Listeners are attached only to views that were found, so a layout without one of these
        // ids still binds without a NullPointerException.
        if (viewPriceArea!= null) {
            viewPriceArea.setOnClickListener(new OnClickListener() {


                                                 public void onClick(View view) {
                                                     CartProductItemView_.this.onArrowPriceClick();
                                                 }

                                             }
            );
        }
        if (ivCover!= null) {
            ivCover.setOnClickListener(new OnClickListener() {


                                           public void onClick(View view) {
                                               CartProductItemView_.this.onCoverClick();
                                           }

                                       }
            );
        }
        if (slCheckBox!= null) {
            slCheckBox.setOnClickListener(new OnClickListener() {


                                              public void onClick(View view) {
                                                  CartProductItemView_.this.onCoverClick();
                                              }

                                          }
            );
        }
        // Runs last, after every field and listener is set, so it can rely on the bound views.
        AfterViews();
    }

}
