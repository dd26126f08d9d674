/*
 * Subclass that inflates R.layout.home_horizontal_themes_view into itself, then fills
 * mRecyclerView and calls initHomeRecyclerView() through an OnViewChangedNotifier. Either
 * constructor registers this view with its own notifier. Inflation happens in onFinishInflate(),
 * which the framework calls after XML inflation and build() calls directly for views created in
 * code.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeHorizontalThemesView_ extends HomeHorizontalThemesView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time when onFinishInflate() is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeHorizontalThemesView_(Context context) {
        super(context);
        init_();
    }

    public HomeHorizontalThemesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static HomeHorizontalThemesView build(Context context) {
        HomeHorizontalThemesView_ instance = new HomeHorizontalThemesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeHorizontalThemesView build(Context context, AttributeSet attrs) {
        HomeHorizontalThemesView_ instance = new HomeHorizontalThemesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_horizontal_themes_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in briefly and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after the parent constructor's init(), so the adapter already exists when
        // initHomeRecyclerView() attaches it.
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        initHomeRecyclerView();
    }

}
