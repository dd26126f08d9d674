/*
 * A subclass that inflates the spec-row layout and binds its views by id. It builds the row in one
 * of two ways: static build methods construct it in code and call onFinishInflate at once, while
 * inflation from XML reaches the same onFinishInflate through the framework. A per-instance
 * notifier links inflation to onViewChanged, which assigns the parent's view fields.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryProductSpecItemView_ extends CategoryProductSpecItemView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * This flag lets the layout be inflated only once per instance. Without it, build followed by
     * a framework call to onFinishInflate would add the child views a second time.
     */
    private boolean alreadyInflated_ = false;

    public CategoryProductSpecItemView_(Context context) {
        super(context);
        init_();
    }

    public CategoryProductSpecItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryProductSpecItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CategoryProductSpecItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Each build overload constructs an instance and calls onFinishInflate directly, so the
     * returned row already has its views bound and can be bound to data straight away.
     */
    public static CategoryProductSpecItemView build(Context context) {
        CategoryProductSpecItemView_ instance = new CategoryProductSpecItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag is set before inflating, and listeners are notified only after the children
        // exist, so onViewChanged always finds them.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_product_spec_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own notifier just long enough
        // to register this view, then restored. This keeps the registration from reaching any
        // other notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CategoryProductSpecItemView build(Context context, AttributeSet attrs) {
        CategoryProductSpecItemView_ instance = new CategoryProductSpecItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryProductSpecItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CategoryProductSpecItemView_ instance = new CategoryProductSpecItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryProductSpecItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CategoryProductSpecItemView_ instance = new CategoryProductSpecItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and the cast only fails if the
        // view is of a different type.
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        ptvSubPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSubPrice));
        tvSpec = ((TextView) hasViews.internalFindViewById(R.id.tvSpec));
        tvTodayDeliver = ((TextView) hasViews.internalFindViewById(R.id.tvTodayDeliver));
        tvPlusTag = ((TextView) hasViews.internalFindViewById(R.id.tvPlusTag));
        ivType = ((ImageView) hasViews.internalFindViewById(R.id.ivType));
    }
}
