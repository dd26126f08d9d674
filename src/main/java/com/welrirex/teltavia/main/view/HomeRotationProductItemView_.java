/*
 * Supplies the concrete view for one banner item in the rotating product list. Each constructor
 * attaches the instance to its own notifier. onFinishInflate inflates
 * home_rotation_product_item_view into this view once, then has the notifier call onViewChanged,
 * which fills the parent class's imageView and tvTitle fields. The static build methods construct
 * the view and call onFinishInflate at once, so views created in code get their children before
 * they are returned.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeRotationProductItemView_
    extends HomeRotationProductItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the fields are looked up at most once,
     * even when the callback runs both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier; init_ registers this view on it, and onFinishInflate fires it after
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeRotationProductItemView_(Context context) {
        super(context);
        init_();
    }

    public HomeRotationProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeRotationProductItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates the children; without it imageView and tvTitle
     * would stay null for a view made in code.
     */
    public static HomeRotationProductItemView build(Context context) {
        HomeRotationProductItemView_ instance = new HomeRotationProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_rotation_product_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call acts on whichever notifier is current, so this view's notifier
        // is swapped in, the view is registered on it, and the previous notifier is put back so
        // other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view whose type differs from the target fails with ClassCastException
        // at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    public static HomeRotationProductItemView build(Context context, AttributeSet attrs) {
        HomeRotationProductItemView_ instance = new HomeRotationProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeRotationProductItemView build(Context context, AttributeSet attrs, int defStyle) {
        HomeRotationProductItemView_ instance = new HomeRotationProductItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs only after inflation; if an id is missing from the layout, the matching field
        // becomes null.
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
    }

}
