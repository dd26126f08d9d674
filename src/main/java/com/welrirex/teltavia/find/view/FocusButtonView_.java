/*
 * Concrete FocusButtonView that inflates R.layout.focus_button_view into itself and injects its
 * five child fields by id. Each of the three constructors registers this object on its own
 * OnViewChangedNotifier. The first onFinishInflate, whether called by the framework after XML
 * inflation or by one of the build factories, inflates the layout and fires the notifier;
 * onViewChanged then assigns slFocus, llFocus, iv_plus, tv_onFocus and tv_hasfocus, after which
 * switchSubscribe can be used.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FocusButtonView_ extends FocusButtonView implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation happen once per instance, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FocusButtonView_(Context context) {
        super(context);
        init_();
    }

    public FocusButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FocusButtonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Each build factory calls onFinishInflate itself, because a view built in code has no XML
     * pass that would trigger it.
     */
    public static FocusButtonView build(Context context) {
        FocusButtonView_ instance = new FocusButtonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.focus_button_view, this);
            // Runs only after the layout is attached as children, so the id lookups in
            // onViewChanged can find the views.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only briefly, so this listener is attached to this instance's
        // notifier and not to any other notifier that is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static FocusButtonView build(Context context, AttributeSet attrs) {
        FocusButtonView_ instance = new FocusButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FocusButtonView build(Context context, AttributeSet attrs, int defStyle) {
        FocusButtonView_ instance = new FocusButtonView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each findViewById result is assigned as found, so an id missing from the layout leaves
        // its field null.
        slFocus = hasViews.internalFindViewById(R.id.slFocus);
        llFocus = hasViews.internalFindViewById(R.id.llFocus);
        iv_plus = hasViews.internalFindViewById(R.id.iv_plus);
        tv_onFocus = hasViews.internalFindViewById(R.id.tv_onFocus);
        tv_hasfocus = hasViews.internalFindViewById(R.id.tv_hasfocus);
    }

}
