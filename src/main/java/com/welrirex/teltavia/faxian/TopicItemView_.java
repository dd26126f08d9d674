/*
 * Subclass that supplies the inflation and view lookup for TopicItemView through the
 * AndroidAnnotations view API. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate then inflates topic_item into the view once and fires
 * that notifier, whose callback onViewChanged fills the parent's view fields by id. The static
 * build methods construct the view and call onFinishInflate directly, because a view created in
 * code never gets that callback from a layout inflater.
 */
package com.welrirex.teltavia.faxian;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicItemView_ extends TopicItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when onFinishInflate runs both from build and from a layout
     * inflater.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TopicItemView_(Context context) {
        super(context);
        init_();
    }

    public TopicItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TopicItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static TopicItemView build(Context context) {
        TopicItemView_ view_ = new TopicItemView_(context);
        view_.onFinishInflate();
        return view_;
    }

    @Override
    public void onFinishInflate() {
        // Children must be inflated before notifying; otherwise onViewChanged would find no views
        // and leave the fields null.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.topic_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one just long enough to register this
        // view as its listener. It then restores the previous notifier, so whatever was current
        // before stays current.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast: the caller's expected type must match the view class in the
        // layout, or a ClassCastException appears at the assignment.
        return (T) findViewById(id);
    }

    public static TopicItemView build(Context context, AttributeSet attrs) {
        TopicItemView_ view_ = new TopicItemView_(context, attrs);
        view_.onFinishInflate();
        return view_;
    }

    public static TopicItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TopicItemView_ view_ = new TopicItemView_(context, attrs, defStyleAttr);
        view_.onFinishInflate();
        return view_;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static TopicItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TopicItemView_ view_ = new TopicItemView_(context, attrs, defStyleAttr, defStyleRes);
        view_.onFinishInflate();
        return view_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids resolve against this view's own inflated children; an id missing from topic_item
        // leaves its field null.
        imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
        my_shadow = (ImageView) hasViews.internalFindViewById(R.id.my_shadow);
        tvTag = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag);
        tvPeople = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvPeople);
        tv_states = (MyThickableTextView) hasViews.internalFindViewById(R.id.tv_states);
        tvDot = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvDot);
    }

}
