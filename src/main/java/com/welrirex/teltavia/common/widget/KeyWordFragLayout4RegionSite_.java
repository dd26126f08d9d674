/*
 * Subclass that inflates keyword_frag_layout4region into itself once, then looks up llHistroy and
 * tvTitle by id and calls afterView. Each constructor registers the instance as a view-change
 * listener on its own notifier. The build methods construct an instance and call onFinishInflate
 * at once, so a view made in code comes back with its children bound. A view inflated from XML
 * gets the same call from the framework.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeyWordFragLayout4RegionSite_
extends KeyWordFragLayout4RegionSite
implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, since onFinishInflate runs both from build and
     * from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KeyWordFragLayout4RegionSite_(Context context) {
        super(context);
        init_();
    }

    public KeyWordFragLayout4RegionSite_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KeyWordFragLayout4RegionSite_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static KeyWordFragLayout4RegionSite build(Context context, AttributeSet attrs, int defStyleAttr) {
        KeyWordFragLayout4RegionSite_ instance = new KeyWordFragLayout4RegionSite_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.keyword_frag_layout4region, this);
            // Triggers onViewChanged, which binds the child views and calls afterView.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough to register the listener, then
        // restores the previous one so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    public static KeyWordFragLayout4RegionSite build(Context context, AttributeSet attrs) {
        KeyWordFragLayout4RegionSite_ instance = new KeyWordFragLayout4RegionSite_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KeyWordFragLayout4RegionSite build(Context context) {
        KeyWordFragLayout4RegionSite_ instance = new KeyWordFragLayout4RegionSite_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the parent class's fields, which stay null until this runs.
        llHistroy = ((LinearLayout) hasViews.internalFindViewById(R.id.llHistroy));
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        afterView();
    }

}
