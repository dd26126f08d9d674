/*
 * Subclass that inflates the title layout and assigns the parent's annotated fields. Both
 * constructors register this object as the listener of its own notifier. onFinishInflate inflates
 * home_list_title_item_view into this view once and then triggers onViewChanged, which looks up
 * the title, subtitle, arrow, row and padding views by id. The build factories call
 * onFinishInflate directly, so views created in code are usable at once.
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

public final class HomeListTitleView_
    extends HomeListTitleView
    implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate call, so any later call skips inflation and only runs the
     * superclass step.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListTitleView_(Context context) {
        super(context);
        init_();
    }

    public HomeListTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static HomeListTitleView build(Context context) {
        HomeListTitleView_ instance = new HomeListTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_list_title_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Temporarily installs this object's notifier as the static current one so the registration
     * lands on it, then puts the earlier notifier back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. The caller's expected type decides T, and a mismatch fails where
        // the result is used.
        return ((T) findViewById(id));
    }

    public static HomeListTitleView build(Context context, AttributeSet attrs) {
        HomeListTitleView_ instance = new HomeListTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose id is missing from the layout is stored as null, and the parent's null
        // checks on tvTitle and ivArrow cover that case.
        tvTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvSubTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvSubTitle);
        ivArrow = (ImageView) hasViews.internalFindViewById(R.id.ivArrow);
        rlTitle = hasViews.internalFindViewById(R.id.rlTitle);
        padding = hasViews.internalFindViewById(R.id.padding);
    }

}
