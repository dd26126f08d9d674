/*
 * Makes a SubjectItemView that inflates the subject_item layout into itself once and then binds
 * its child views to the parent class's fields. Each constructor registers the instance with its
 * own OnViewChangedNotifier. onFinishInflate inflates the layout and fires that notifier, which
 * calls back onViewChanged to look up each child by id. The static build methods construct an
 * instance and call onFinishInflate right away, so views created in code get their children too.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectItemView_
    extends SubjectItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is added only once, whether the first onFinishInflate call comes from
     * build or from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    /**
     * One notifier per instance, so onViewChanged binds only this view's children.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubjectItemView_(Context context) {
        super(context);
        init_();
    }

    public SubjectItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubjectItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public SubjectItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view created with new in code is not inflated from XML, so build calls onFinishInflate
     * itself to add and bind the children before returning.
     */
    public static SubjectItemView build(Context context) {
        SubjectItemView_ instance = new SubjectItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.subject_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The super call runs on every call, including repeats that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds the listener to whichever notifier is current in the
        // static slot. Swapping this instance's notifier in first routes the registration to it.
        // Restoring the previous notifier afterwards leaves the slot as it was for any other view
        // being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static SubjectItemView build(Context context, AttributeSet attrs) {
        SubjectItemView_ instance = new SubjectItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubjectItemView build(Context context, AttributeSet attrs, int defStyle) {
        SubjectItemView_ instance = new SubjectItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static SubjectItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SubjectItemView_ instance = new SubjectItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the widget type used in subject_item. A mismatched type throws
        // ClassCastException, and an id absent from the layout leaves its field null.
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
        my_shadow = ((ImageView) hasViews.internalFindViewById(R.id.my_shadow));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvBest = ((TextView) hasViews.internalFindViewById(R.id.tvBest));
        tvAttentNum = ((TextView) hasViews.internalFindViewById(R.id.tvAttentNum));
        llFuns = ((LinearLayout) hasViews.internalFindViewById(R.id.llFuns));
        ivPlus = ((ImageView) hasViews.internalFindViewById(R.id.ivPlus));
        tvOnFocus = ((TextView) hasViews.internalFindViewById(R.id.tvOnFocus));
        tvHasfocus = ((TextView) hasViews.internalFindViewById(R.id.tvHasfocus));
        rlOnFoucs = ((View) hasViews.internalFindViewById(R.id.rlOnFoucs));
        tvMark = ((TextView) hasViews.internalFindViewById(R.id.tvMark));
    }

}
