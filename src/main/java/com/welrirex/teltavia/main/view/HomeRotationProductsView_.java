/*
 * Supplies the concrete HomeRotationProductsView. It inflates home_rotation_products_view once,
 * then sets recyclerView through its own notifier. restoreOffset is deferred to the UI thread.
 * build constructs the view and calls onFinishInflate, so recyclerView exists before bind is first
 * used.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeRotationProductsView_
    extends HomeRotationProductsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the inflation and field lookup to a single run, even if onFinishInflate is called
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeRotationProductsView_(Context context) {
        super(context);
        init_();
    }

    public static HomeRotationProductsView build(Context context) {
        HomeRotationProductsView_ instance = new HomeRotationProductsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_rotation_products_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view is registered on its own notifier by swapping it in, then the previous notifier
        // is restored so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // bind dereferences this field, so it must be set before any bind.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    }

    @Override
    void restoreOffset() {
        // Posts the parent's restoreOffset to the main-thread handler with no delay, so it runs
        // after the current bind, including its first jump, has finished.
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        HomeRotationProductsView_.super.restoreOffset();
                    }
                }
                ,0L);
    }

}
