/*
 * Adds layout inflation and view binding to KitchenDetailStepView: the kitchen_detail_step layout
 * is inflated into this view once, then tvName, tvDesc and llList are looked up by id and init()
 * is called. Each constructor registers the instance as a listener on its own notifier.
 * onFinishInflate fires that notifier, and the call lands in onViewChanged. The static build
 * methods construct the view and then call onFinishInflate themselves, so a view made in code has
 * its fields set before it is returned.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KitchenDetailStepView_
    extends KitchenDetailStepView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so any later call does not add the layout's children a
     * second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KitchenDetailStepView_(Context context) {
        super(context);
        init_();
    }

    public KitchenDetailStepView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KitchenDetailStepView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static KitchenDetailStepView build(Context context) {
        KitchenDetailStepView_ instance = new KitchenDetailStepView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.kitchen_detail_step, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough to register, so
        // registration lands on this view's own notifier. It then puts back whatever notifier was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static KitchenDetailStepView build(Context context, AttributeSet attrs) {
        KitchenDetailStepView_ instance = new KitchenDetailStepView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KitchenDetailStepView build(Context context, AttributeSet attrs, int defStyle) {
        KitchenDetailStepView_ instance = new KitchenDetailStepView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvDesc = ((TextView) hasViews.internalFindViewById(R.id.tvDesc));
        llList = ((LinearLayout) hasViews.internalFindViewById(R.id.llList));
        init();
    }

}
