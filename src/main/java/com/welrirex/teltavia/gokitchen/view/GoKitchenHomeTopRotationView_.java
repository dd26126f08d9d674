/*
 * Inflates the rotation layout into GoKitchenHomeTopRotationView, finds its recycler view and then
 * starts the parent's afterViews. Either constructor registers the view with its own notifier.
 * onFinishInflate inflates the layout once and fires that notifier, which leads to onViewChanged.
 * The build factories are for views made in code, where nothing else calls onFinishInflate.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyRecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoKitchenHomeTopRotationView_
    extends GoKitchenHomeTopRotationView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GoKitchenHomeTopRotationView_(Context context) {
        super(context);
        init_();
    }

    public static GoKitchenHomeTopRotationView build(Context context) {
        GoKitchenHomeTopRotationView_ instance = new GoKitchenHomeTopRotationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public GoKitchenHomeTopRotationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_top_rotation_zoomable_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this view's notifier current only for the registration, then puts the previous one
     * back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Same as the one-argument build, but forwards the attribute set to the constructor.
     */
    public static GoKitchenHomeTopRotationView build(Context context, AttributeSet attrs) {
        GoKitchenHomeTopRotationView_ instance = new GoKitchenHomeTopRotationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = ((MyRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // afterViews runs only after mRecyclerView is set; the field is null if the layout lacks
        // the recyclerView id.
        afterViews();
    }

}
