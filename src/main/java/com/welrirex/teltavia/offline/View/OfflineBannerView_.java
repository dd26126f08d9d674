/*
 * Subclass of OfflineBannerView that inflates offline_banner into itself once, then finds
 * viewPager and numberPageIndicator so the parent's bind can use them. The build methods construct
 * the view and call onFinishInflate straight away; a view inflated from XML has onFinishInflate
 * called by the framework instead. Every constructor calls init_, which registers this view as a
 * listener on its own notifier. onFinishInflate fires that notifier after inflating, which runs
 * onViewChanged.
 */
package com.welrirex.teltavia.offline.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.indicator.NumberPageIndicator;
import com.welrirex.teltavia.util.view.LoopImageViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfflineBannerView_ extends OfflineBannerView
    implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call from inflating the layout again and adding a duplicate
     * set of children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OfflineBannerView_(Context context) {
        super(context);
        init_();
    }

    public OfflineBannerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OfflineBannerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static OfflineBannerView build(Context context) {
        OfflineBannerView_ instance_ = new OfflineBannerView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.offline_banner, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view's own notifier is made the current one just long enough to register this view,
        // then the previous one is put back. This order ties the listener to this instance only
        // and leaves any other notifier in use unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
            onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: a view whose type differs from the assigned field fails with
     * ClassCastException at the assignment.
     */
    @Override public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static OfflineBannerView build(Context context, AttributeSet attrs) {
        OfflineBannerView_ instance_ = new OfflineBannerView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static OfflineBannerView build(Context context, AttributeSet attrs, int defStyle) {
        OfflineBannerView_ instance_ = new OfflineBannerView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override public void onViewChanged(HasViews hasViews) {
        // An id missing from offline_banner leaves its field null, since findViewById returns null
        // for unknown ids.
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        numberPageIndicator = hasViews.internalFindViewById(R.id.numberPageIndicator);
    }
}
