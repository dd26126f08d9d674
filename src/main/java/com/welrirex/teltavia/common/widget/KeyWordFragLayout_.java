/*
 * Subclass of KeyWordFragLayout that inflates keyword_frag_layout into itself once, then assigns
 * llHistroy and groupLLTitle by id and calls afterView. The constructors register the instance on
 * its own notifier, restoring the previous notifier afterward. The build methods call
 * onFinishInflate right after construction, so a view made in code is already inflated and bound
 * when returned.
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

public final class KeyWordFragLayout_
extends KeyWordFragLayout
implements HasViews, OnViewChangedListener
{

    /**
     * Keeps repeated onFinishInflate calls, from build and from the framework, from inflating the
     * layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KeyWordFragLayout_(Context context) {
        super(context);
        init_();
    }

    public KeyWordFragLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KeyWordFragLayout_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static KeyWordFragLayout build(Context context, AttributeSet attrs, int defStyleAttr) {
        KeyWordFragLayout_ instance = new KeyWordFragLayout_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.keyword_frag_layout, this);
            // Calls onViewChanged on this instance, binding the child views before
            // super.onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration goes to onViewChangedNotifier_ while it is temporarily the current
        // notifier.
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

    public static KeyWordFragLayout build(Context context, AttributeSet attrs) {
        KeyWordFragLayout_ instance = new KeyWordFragLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KeyWordFragLayout build(Context context) {
        KeyWordFragLayout_ instance = new KeyWordFragLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are assigned only here, after the layout is inflated.
        llHistroy = ((LinearLayout) hasViews.internalFindViewById(R.id.llHistroy));
        groupLLTitle = ((GroupLinearLayout) hasViews.internalFindViewById(R.id.groupLLTitle));
        afterView();
    }

}
