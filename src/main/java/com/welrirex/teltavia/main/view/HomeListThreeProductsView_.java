/*
 * Subclass that inflates the three-product layout and fills the parent's annotated fields. Each
 * constructor registers this instance with its own notifier. onFinishInflate inflates the layout
 * into this view once and then fires that notifier, which calls onViewChanged to look up product1,
 * product2, product3 and item_root by id. The build factories call onFinishInflate at once, so a
 * view created in code has its children before bind. When the view is inflated from XML, the
 * framework makes that call instead.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListThreeProductsView_
    extends HomeListThreeProductsView
    implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is added only once, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListThreeProductsView_(Context context) {
        super(context);
        init_();
    }

    public HomeListThreeProductsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeListThreeProductsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HomeListThreeProductsView build(Context context) {
        HomeListThreeProductsView_ instance = new HomeListThreeProductsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_three_products_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current static one, so
        // registerOnViewChangedListener attaches to it. The previous notifier is then restored so
        // that no other view being built is affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A mismatched type fails with a ClassCastException where the
        // caller uses the result.
        return (T) findViewById(id);
    }

    public static HomeListThreeProductsView build(Context context, AttributeSet attrs) {
        HomeListThreeProductsView_ instance = new HomeListThreeProductsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeListThreeProductsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HomeListThreeProductsView_ instance = new HomeListThreeProductsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once after inflation. An id that is missing from the layout leaves its field null.
        product1 = ((HomeListThreeProductItemView) hasViews.internalFindViewById(R.id.product1));
        product2 = ((HomeListThreeProductItemView) hasViews.internalFindViewById(R.id.product2));
        product3 = ((HomeListThreeProductItemView) hasViews.internalFindViewById(R.id.product3));
        item_root = ((ViewGroup) hasViews.internalFindViewById(R.id.item_root));
    }

}
