/*
 * Concrete FocusFindFansItemView that inflates R.layout.focus_find_fans_item into itself and fills
 * the six child fields the row's bind method relies on. Each constructor attaches this object to a
 * private OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that
 * notifier, and onViewChanged then looks up each child by id. Rows built in code should come from
 * the build factories, which run that step before returning.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FocusFindFansItemView_ extends FocusFindFansItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards the one-time inflation; later onFinishInflate calls only reach the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FocusFindFansItemView_(Context context) {
        super(context);
        init_();
    }

    public FocusFindFansItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FocusFindFansItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The factories call onFinishInflate directly, because views created with new are never
     * finished by an XML inflater; skipping them would leave every child field null and make bind
     * fail.
     */
    public static FocusFindFansItemView build(Context context) {
        FocusFindFansItemView_ instance = new FocusFindFansItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.focus_find_fans_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped to this instance's notifier, the listener is
        // registered, and the previous notifier is put back, in that order, so registration lands
        // on this instance only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static FocusFindFansItemView build(Context context, AttributeSet attrs) {
        FocusFindFansItemView_ instance = new FocusFindFansItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FocusFindFansItemView build(Context context, AttributeSet attrs, int defStyle) {
        FocusFindFansItemView_ instance = new FocusFindFansItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_fans = hasViews.internalFindViewById(R.id.tv_fans);
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        tv_focus = hasViews.internalFindViewById(R.id.tv_focus);
        civSmileface = hasViews.internalFindViewById(R.id.civSmileface);
        rl_top = hasViews.internalFindViewById(R.id.rl_top);
        // focusButtonView is resolved as whatever view carries that id in the row layout; its own
        // inflation happens while the row layout is inflated, before this lookup.
        focusButtonView = hasViews.internalFindViewById(R.id.focusButtonView);
    }

}
