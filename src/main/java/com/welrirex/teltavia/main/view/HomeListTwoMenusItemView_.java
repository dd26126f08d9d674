/*
 * Concrete form of the two-icon row. Each constructor registers the row with its own notifier, and
 * onFinishInflate inflates the layout once and fills ivIcon1 and ivIcon2 through onViewChanged.
 * The two build methods match the two constructors and inflate before returning.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListTwoMenusItemView_
        extends HomeListTwoMenusItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListTwoMenusItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Used when the row is declared in a layout file; inflation then calls onFinishInflate itself.
     */
    public HomeListTwoMenusItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static HomeListTwoMenusItemView build(Context context) {
        HomeListTwoMenusItemView_ instance = new HomeListTwoMenusItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_two_menus_items_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Same as the one-argument build, but passes the attributes to the parent constructor.
     */
    public static HomeListTwoMenusItemView build(Context context, AttributeSet attrs) {
        HomeListTwoMenusItemView_ instance = new HomeListTwoMenusItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivIcon1 = (ImageView) hasViews.internalFindViewById(R.id.ivIcon1);
        // The parent's bind uses these fields, so it must not run before this lookup.
        ivIcon2 = (ImageView) hasViews.internalFindViewById(R.id.ivIcon2);
    }

}
