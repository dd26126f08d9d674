/*
 * Subclass of HomeListTwoProductItemView that inflates home_list_two_product_item_view into itself
 * and fills the base class's view fields from it. Each constructor registers the instance on its
 * own OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that
 * notifier, which calls onViewChanged to look up the eleven child views and then run init(). When
 * the view is created in code, the static build methods are the entry point, because they call
 * onFinishInflate themselves.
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

public final class HomeListTwoProductItemView_ extends HomeListTwoProductItemView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate, so a later call from an inflater or after build does not
     * add the layout's children a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListTwoProductItemView_(Context context) {
        super(context);
        init_();
    }

    public HomeListTwoProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeListTwoProductItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static HomeListTwoProductItemView build(Context context) {
        HomeListTwoProductItemView_ instance = new HomeListTwoProductItemView_(context);
        // A view created in code gets no onFinishInflate call from an inflater, so it is called
        // here to inflate the layout and assign the fields before the view is returned.
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout only once and notifies the listeners about the new views.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_two_product_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one so the registration below lands on
        // it, then restores the previous one so an enclosing view still under construction keeps
        // its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if the layout holds a view of another type under this id, the
        // ClassCastException appears where the result is assigned, and an id absent from the
        // layout yields null.
        return (T) findViewById(id);
    }

    public static HomeListTwoProductItemView build(Context context, AttributeSet attrs) {
        HomeListTwoProductItemView_ instance = new HomeListTwoProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeListTwoProductItemView build(Context context, AttributeSet attrs, int defStyle) {
        HomeListTwoProductItemView_ instance = new HomeListTwoProductItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = hasViews.internalFindViewById(R.id.imageView);
        tvSubTitle = hasViews.internalFindViewById(R.id.tvSubTitle);
        tvDeliveryType = hasViews.internalFindViewById(R.id.tvDeliveryType);
        tvPlusTag = hasViews.internalFindViewById(R.id.tvPlusTag);
        llMore = hasViews.internalFindViewById(R.id.llMore);
        ivAdd = hasViews.internalFindViewById(R.id.ivAdd);
        llDeliveryType = hasViews.internalFindViewById(R.id.llDeliveryType);
        llTags = hasViews.internalFindViewById(R.id.llTags);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        tvSpec = hasViews.internalFindViewById(R.id.tvSpec);
        // Called last, after all eleven fields are assigned, so init() sees them set.
        init();
    }
}
