/*
 * Inflates the home_list_buyed_card layout into itself and assigns ivBackground, ivProduct and
 * bgCart. Each of the four constructors first runs the parent constructor, which sets the corner
 * radius. It then runs init_, which registers this view with its own notifier. Each build overload
 * constructs an instance and calls onFinishInflate. The first such call inflates the layout and
 * notifies, and onViewChanged then looks the three views up by id.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListBuyedCardView_ extends HomeListBuyedCardView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated only on its first call, whether that call
     * comes from build or from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListBuyedCardView_(Context context) {
        super(context);
        init_();
    }

    public HomeListBuyedCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeListBuyedCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public HomeListBuyedCardView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static HomeListBuyedCardView build(Context context) {
        HomeListBuyedCardView_ instance = new HomeListBuyedCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_buyed_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration attaches to whichever notifier is current, so this instance's
        // notifier is put in place for the call and the previous one is restored after it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The attributes and style values go to the view's constructor, while the children still come
     * from inflating the layout in onFinishInflate.
     */
    public static HomeListBuyedCardView build(Context context, AttributeSet attrs) {
        HomeListBuyedCardView_ instance = new HomeListBuyedCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeListBuyedCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HomeListBuyedCardView_ instance = new HomeListBuyedCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeListBuyedCardView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        HomeListBuyedCardView_ instance = new HomeListBuyedCardView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type declared for that id in the layout, or the lookup
        // throws ClassCastException.
        ivBackground = (ImageView) hasViews.internalFindViewById(R.id.ivBackground);
        ivProduct = (MyRoundedImageView) hasViews.internalFindViewById(R.id.ivProduct);
        bgCart = hasViews.internalFindViewById(R.id.bgCart);
    }

}
