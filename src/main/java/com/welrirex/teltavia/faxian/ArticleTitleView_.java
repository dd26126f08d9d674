/*
 * Subclass that builds `ArticleTitleView`'s content by inflating `article_title_view` into itself
 * and then assigning the parent's `@ViewById` fields by looking up each id. Each constructor
 * registers the instance as a listener on its own notifier. `onFinishInflate` inflates the layout
 * once and fires that notifier, which calls `onViewChanged`. The `build` factories construct an
 * instance and call `onFinishInflate` themselves, so instances created in code get their children.
 * Instances inflated from XML reach `onFinishInflate` through the framework.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.find.view.FocusButtonView;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleTitleView_
    extends ArticleTitleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time, which would add a duplicate set of
     * children if `onFinishInflate` were called again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier. It holds only this view as listener, so notifying it fills only this
     * view's fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArticleTitleView_(Context context) {
        super(context);
        init_();
    }

    public ArticleTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ArticleTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ArticleTitleView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Creating a view in code never triggers `onFinishInflate`, so the factory calls it to inflate
     * the children and bind the fields before returning.
     */
    public static ArticleTitleView build(Context context) {
        ArticleTitleView_ instance = new ArticleTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the root, so the layout's children become children of
            // this `RelativeLayout`.
            inflate(getContext(), R.layout.article_title_view, this);
            // Fires `onViewChanged` on this view, which is what fills `tvTitle`, `tvName` and the
            // other fields; before this they are null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call comes after inflation so that any super-level handling sees the
        // children already attached.
        super.onFinishInflate();
    }

    private void init_() {
        // Briefly makes this instance's notifier the current static one so that the registration
        // below attaches to it. The previous notifier is then restored so other views under
        // construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "TryWithIdenticalCatches"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with `ClassCastException` where the
        // result is assigned, and a missing id yields null.
        return ((T)findViewById(id));
    }

    public static ArticleTitleView build(Context context, AttributeSet attrs) {
        ArticleTitleView_ instance = new ArticleTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ArticleTitleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ArticleTitleView_ instance = new ArticleTitleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ArticleTitleView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ArticleTitleView_ instance = new ArticleTitleView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in `article_title_view` with a compatible view type; otherwise the
        // matching field stays null or the cast throws.
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        civSmileface = ((CircleImageView) hasViews.internalFindViewById(R.id.civSmileface));
        tvName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvName));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        ivRank = ((ImageView) hasViews.internalFindViewById(R.id.ivRank));
        focusButtonView = ((FocusButtonView) hasViews.internalFindViewById(R.id.focusButtonView));
    }
}
