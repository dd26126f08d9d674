/*
 * Builds and inflates the product row and assigns its view fields by id. Each constructor
 * registers this object with its own notifier. The first onFinishInflate inflates
 * open_plus_product_item into this view and fires that notifier, so onViewChanged runs and sets
 * the fields that bind uses. The static build methods construct an instance and call
 * onFinishInflate at once, so a built row is ready for bind.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenPlusProductItemView_
    extends OpenPlusProductItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures a repeated onFinishInflate call inflates and notifies only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OpenPlusProductItemView_(Context context) {
        super(context);
        init_();
    }

    public OpenPlusProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OpenPlusProductItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static OpenPlusProductItemView build(Context context) {
        OpenPlusProductItemView_ instance = new OpenPlusProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is added as children of this view, so the field lookups search this
            // view's own hierarchy.
            inflate(getContext(), R.layout.open_plus_product_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call still runs on every call, whether or not inflation happened this
        // time.
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call adds to whichever notifier is current, so this view's own
        // notifier is swapped in and the previous one restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's descendants; an id not in the layout gives null, and the matching
        // field stays null.
        View view = this.findViewById(id);
        return ((T) view);
    }

    public static OpenPlusProductItemView build(Context context, AttributeSet attrs) {
        OpenPlusProductItemView_ instance = new OpenPlusProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OpenPlusProductItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        OpenPlusProductItemView_ instance = new OpenPlusProductItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All lookups happen in one pass after inflation; bind dereferences these fields without
        // null checks, so it must not run before this pass.
        tvName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvName));
        tvSpec = ((TextView) hasViews.internalFindViewById(R.id.tvSpec));
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvProductCount = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvProductCount));
        tvTag1 = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag1));
        tvTag2 = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag2));
        tvTag3 = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag3));
        tvTag4 = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag4));
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        horizontalScrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.horizontalScrollView));
        ivShadow = ((ImageView) hasViews.internalFindViewById(R.id.ivShadow));
        tvPlusTip = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvPlusTip));
        tvSave = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvSave));
        llReminderTag = hasViews.internalFindViewById(R.id.llReminderTag);
        ivReminder = hasViews.internalFindViewById(R.id.ivReminder);
        tvReminderTag = ((TextView) hasViews.internalFindViewById(R.id.tvReminderTag));
        tvPlusTag = ((TextView) hasViews.internalFindViewById(R.id.tvPlusTag));
    }

}
