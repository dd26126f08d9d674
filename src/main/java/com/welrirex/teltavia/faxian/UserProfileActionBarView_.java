/*
 * A subclass of UserProfileActionBarView that inflates R.layout.userprofile_actionbar into itself
 * and assigns each @ViewById field. Each constructor registers the view with its own
 * OnViewChangedNotifier after the parent constructor has run. onFinishInflate inflates once and
 * fires the notifier, which calls onViewChanged to look every child up by id. The static build
 * methods construct the view and call onFinishInflate directly, so views made in code get their
 * children and fields before they are returned.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileActionBarView_ extends UserProfileActionBarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a second call, from build and then from the framework,
     * does not add the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserProfileActionBarView_(Context context) {
        super(context);
        init_();
    }

    public UserProfileActionBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserProfileActionBarView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public UserProfileActionBarView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate itself; without it a view created in code would have no children and
     * null fields.
     */
    public static UserProfileActionBarView build(Context context) {
        UserProfileActionBarView_ instance = new UserProfileActionBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root adds the layout's children straight into this
            // RelativeLayout.
            inflate(getContext(), R.layout.userprofile_actionbar, this);
            // Triggers onViewChanged before super.onFinishInflate, so the fields are set by the
            // time the framework callback finishes.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register, then restores the
        // previous one so other views being set up are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a child of the wrong type fails with ClassCastException where the field
        // is assigned.
        return ((T) findViewById(id));
    }

    public static UserProfileActionBarView build(Context context, AttributeSet attrs) {
        UserProfileActionBarView_ instance = new UserProfileActionBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserProfileActionBarView build(Context context, AttributeSet attrs, int defStyleAttr) {
        UserProfileActionBarView_ instance = new UserProfileActionBarView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static UserProfileActionBarView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        UserProfileActionBarView_ instance = new UserProfileActionBarView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null, and methods such as setTitle or
        // onOffsetChanged that use it would then fail.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        llBack = ((LinearLayout) hasViews.internalFindViewById(R.id.llBack));
        llBackInvisible = ((LinearLayout) hasViews.internalFindViewById(R.id.llBackInvisible));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvSubTitle = ((TextView) hasViews.internalFindViewById(R.id.tvSubTitle));
        llRight = ((LinearLayout) hasViews.internalFindViewById(R.id.llRight));
        // viewAcitonBarLine is declared as a plain View, so no cast is needed.
        viewAcitonBarLine = hasViews.internalFindViewById(R.id.viewAcitonBarLine);
        rlActionBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlActionBar));
    }

}
