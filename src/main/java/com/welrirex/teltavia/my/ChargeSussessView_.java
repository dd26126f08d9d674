/*
 * Concrete subclass that inflates the charge_success layout into itself, fills the @ViewById
 * fields and then runs init(). Each constructor registers the instance as a listener on its own
 * notifier. onFinishInflate inflates the layout once and fires that notifier, which calls
 * onViewChanged. The static build methods call onFinishInflate directly, so the views and the
 * recycler are ready by the time build returns.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyRecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeSussessView_
    extends ChargeSussessView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, because onFinishInflate is reached both from build and when
     * the framework finishes inflating this view from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChargeSussessView_(Context context) {
        super(context);
        init_();
    }

    public ChargeSussessView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChargeSussessView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ChargeSussessView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    public static ChargeSussessView build(Context context) {
        ChargeSussessView_ instance = new ChargeSussessView_(context);
        // Called here because a view created in code gets no onFinishInflate from the framework.
        // Without this call the fields would stay null and init would never run.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.charge_success, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register, then restores the
        // previous one so other instances keep their own registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ChargeSussessView build(Context context, AttributeSet attrs) {
        ChargeSussessView_ instance = new ChargeSussessView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChargeSussessView build(Context context, AttributeSet attrs, int defStyle) {
        ChargeSussessView_ instance = new ChargeSussessView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ChargeSussessView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ChargeSussessView_ instance = new ChargeSussessView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvDesc = ((TextView) hasViews.internalFindViewById(R.id.tvDesc));
        myRecyclerView = ((MyRecyclerView) hasViews.internalFindViewById(R.id.myRecyclerView));
        init();
    }

}
