/*
 * Subclass of HomeListTwoProductsView that inflates home_list_two_products_view into itself and
 * assigns product1 and product2 from it. Construction registers the instance on its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * which runs onViewChanged. The build methods create an instance and call onFinishInflate at once,
 * so the cards are assigned before the view is returned.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListTwoProductsView_ extends HomeListTwoProductsView implements HasViews, OnViewChangedListener {
    /**
     * Keeps onFinishInflate from inflating the layout twice when both build and an inflater call
     * it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListTwoProductsView_(Context context) {
        super(context);
        init_();
    }

    public HomeListTwoProductsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeListTwoProductsView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static HomeListTwoProductsView build(Context context) {
        HomeListTwoProductsView_ instance = new HomeListTwoProductsView_(context);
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
            inflate(getContext(), R.layout.home_list_two_products_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register on it, then restores
        // the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type of the field being assigned; an id missing from the layout
        // yields null.
        return (T) findViewById(id);
    }

    public static HomeListTwoProductsView build(Context context, AttributeSet attrs) {
        HomeListTwoProductsView_ instance = new HomeListTwoProductsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeListTwoProductsView build(Context context, AttributeSet attrs, int defStyle) {
        HomeListTwoProductsView_ instance = new HomeListTwoProductsView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must be in the layout, because the base class's bind calls methods on these
        // fields without null checks.
        product1 = hasViews.internalFindViewById(R.id.product1);
        product2 = hasViews.internalFindViewById(R.id.product2);
    }
}
