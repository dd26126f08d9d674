/*
 * Subclass used at run time for the banner card. Each constructor registers the view for view
 * wiring. The first onFinishInflate inflates home_list_banner_card into it and fills ivBackground.
 * The build factories construct an instance and call onFinishInflate before returning it, so
 * ivBackground is set and bind can load an image straight away. An instance made with new and not
 * inflated by the framework keeps a null ivBackground until onFinishInflate runs.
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

public final class HomeListBannerCardView_ extends com.welrirex.teltavia.main.view.HomeListBannerCardView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListBannerCardView_(Context context) {
        super(context);
        init_();
    }

    public HomeListBannerCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeListBannerCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public HomeListBannerCardView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * The four build methods match the four constructors one for one, each adding the
     * onFinishInflate call.
     */
    public static HomeListBannerCardView build(Context context) {
        HomeListBannerCardView_ instance = new HomeListBannerCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeListBannerCardView build(Context context, AttributeSet attrs) {
        HomeListBannerCardView_ instance = new HomeListBannerCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeListBannerCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HomeListBannerCardView_ instance = new HomeListBannerCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeListBannerCardView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        HomeListBannerCardView_ instance = new HomeListBannerCardView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_banner_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's own notifier only long enough to register the view, then restores the
     * previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called once the layout is in place; until then ivBackground is null.
        ivBackground = ((ImageView) hasViews.internalFindViewById(R.id.ivBackground));
    }
}
