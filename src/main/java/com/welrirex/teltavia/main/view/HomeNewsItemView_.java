/*
 * Subclass of HomeNewsItemView that inflates home_news_item_view into itself and assigns tvTitle
 * from it. Each constructor registers the instance on its own OnViewChangedNotifier. The first
 * onFinishInflate inflates the layout and fires that notifier, which sets tvTitle through
 * onViewChanged. The build methods call onFinishInflate themselves, so tvTitle is set before bind
 * can use it.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeNewsItemView_ extends HomeNewsItemView implements HasViews, OnViewChangedListener {
    /**
     * Ensures the layout is inflated only once, whether onFinishInflate comes from build or from
     * an inflater.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeNewsItemView_(Context context) {
        super(context);
        init_();
    }

    public HomeNewsItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeNewsItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static HomeNewsItemView build(Context context) {
        HomeNewsItemView_ instance = new HomeNewsItemView_(context);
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
            inflate(getContext(), R.layout.home_news_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering on it, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of another type under this id fails where it is
        // assigned, and a missing id gives null.
        return (T) findViewById(id);
    }

    public static HomeNewsItemView build(Context context, AttributeSet attrs) {
        HomeNewsItemView_ instance = new HomeNewsItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeNewsItemView build(Context context, AttributeSet attrs, int defStyle) {
        HomeNewsItemView_ instance = new HomeNewsItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // For a non-null banner, bind calls setText on tvTitle without a null check, so the layout
        // must contain this id as a TextView.
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
    }
}
