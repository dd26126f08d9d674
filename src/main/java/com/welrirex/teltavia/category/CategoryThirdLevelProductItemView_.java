/*
 * Completes CategoryThirdLevelProductItemView by inflating category_product_item into itself on
 * the first onFinishInflate, then looking up each child by id into the parent's view fields and
 * calling afterViews. Each constructor registers the instance as listener on its own notifier, and
 * that notifier is fired right after inflation. The build methods construct an instance and call
 * onFinishInflate at once, so views made in code get their children without passing through the
 * framework's inflater.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryThirdLevelProductItemView_
    extends CategoryThirdLevelProductItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a second call does not add a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds only this view's registration, so the notify in onFinishInflate reaches this instance
     * and no other.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryThirdLevelProductItemView_(Context context) {
        super(context);
        init_();
    }

    public CategoryThirdLevelProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryThirdLevelProductItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CategoryThirdLevelProductItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Instances made in code are not inflated by the framework, so each build variant calls
     * onFinishInflate right away; use these instead of the constructors.
     */
    public static CategoryThirdLevelProductItemView build(Context context) {
        CategoryThirdLevelProductItemView_ instance = new CategoryThirdLevelProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are inflated into this view before the notify, so the id lookups in
            // onViewChanged can find them.
            inflate(getContext(), R.layout.category_product_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one just long enough to register this
        // listener, then restores the previous notifier so other views under construction are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static CategoryThirdLevelProductItemView build(Context context, AttributeSet attrs) {
        CategoryThirdLevelProductItemView_ instance = new CategoryThirdLevelProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryThirdLevelProductItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CategoryThirdLevelProductItemView_ instance = new CategoryThirdLevelProductItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryThirdLevelProductItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CategoryThirdLevelProductItemView_ instance = new CategoryThirdLevelProductItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and a child of another type fails
        // at these casts.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        ivShadow = ((ImageView) hasViews.internalFindViewById(R.id.ivShadow));
        tvProductTag = ((TextView) hasViews.internalFindViewById(R.id.tvProductTag));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvProductDesc = ((TextView) hasViews.internalFindViewById(R.id.tvProductDesc));
        llTop = ((LinearLayout) hasViews.internalFindViewById(R.id.llTop));
        ivCart = ((ImageView) hasViews.internalFindViewById(R.id.ivCart));
        ivNoProduct = ((ImageView) hasViews.internalFindViewById(R.id.ivNoProduct));
        ivCartMinus = ((ImageView) hasViews.internalFindViewById(R.id.ivCartMinus));
        categoryProductSpecItemView = ((CategoryProductSpecItemView) hasViews.internalFindViewById(R.id.categoryProductSpecItemView));
        tvDeliveryType = ((TextView) hasViews.internalFindViewById(R.id.tvDeliveryType));
        llDeliveryType = ((LinearLayout) hasViews.internalFindViewById(R.id.llDeliveryType));
        ll_poLiner = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_poLiner));
        horizontalScrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.horizontalScrollView));
        tvAlert = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvAlert));
        tvQty = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvQty));
        llAlert = ((ShadowLayout) hasViews.internalFindViewById(R.id.llAlert));
        // Called last, after every field is set, since afterViews uses horizontalScrollView.
        afterViews();
    }

}
