/*
 * Extends HomeListThreeProductItemView so that its annotated layout is inflated and all its view
 * fields are filled. Each of the three constructors registers this object with a notifier owned by
 * the instance. The first onFinishInflate inflates home_list_three_product_item_view into this
 * view and fires that notifier, and onViewChanged then looks up every field by id. The three build
 * methods match the three constructors: each creates an instance and runs onFinishInflate before
 * returning it, so it can be bound at once.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListThreeProductItemView_
        extends HomeListThreeProductItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs again; the superclass
     * call still happens every time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListThreeProductItemView_(Context context) {
        super(context);
        // Registration happens in the constructor, before any inflation, so the notifier already
        // knows this listener when onFinishInflate fires it.
        init_();
    }

    public HomeListThreeProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeListThreeProductItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HomeListThreeProductItemView build(Context context) {
        HomeListThreeProductItemView_ instance = new HomeListThreeProductItemView_(context);
        // Inflates and fills the fields now; bind on an instance without this step would hit null
        // views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_three_product_item_view, this);
            // Calls onViewChanged on this view; the fields are null until then.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering, then restores the earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a type mismatch shows up as ClassCastException where the result
        // is assigned.
        return (T) findViewById(id);
    }

    /**
     * Same as build(Context), with the attributes passed through to the constructor.
     */
    public static HomeListThreeProductItemView build(Context context, AttributeSet attrs) {
        HomeListThreeProductItemView_ instance = new HomeListThreeProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Also passes the default style attribute through to RelativeLayout.
     */
    public static HomeListThreeProductItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HomeListThreeProductItemView_ instance = new HomeListThreeProductItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills all eleven view fields the parent uses. llMore needs no cast because the generic
        // return is inferred as View. A missing id leaves its field null.
        imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
        tvSubTitle = (TextView) hasViews.internalFindViewById(R.id.tvSubTitle);
        tvSpec = (TextView) hasViews.internalFindViewById(R.id.tvSpec);
        tvPlusTag = (TextView) hasViews.internalFindViewById(R.id.tvPlusTag);
        tvDeliveryType = (TextView) hasViews.internalFindViewById(R.id.tvDeliveryType);
        llMore = hasViews.internalFindViewById(R.id.llMore);
        ivAdd = (ImageView) hasViews.internalFindViewById(R.id.ivAdd);
        llDeliveryType = (ViewGroup) hasViews.internalFindViewById(R.id.llDeliveryType);
        tvPrice = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvTag = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
    }
}
