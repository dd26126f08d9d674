/*
 * Subclass of TopicTagItemView that inflates R.layout.topic_tag_item into itself and copies its
 * child views into the inherited fields. Construction registers the instance with its own
 * notifier. Inflation happens in onFinishInflate, which then fires that notifier so onViewChanged
 * looks up each view by id. Code that creates the view directly should use a build method, because
 * only those call onFinishInflate for the caller.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicTagItemView_
        extends TopicTagItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate can run both from build and from the
     * framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches this view to it,
        // then restores whichever notifier was current so other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public TopicTagItemView_(Context context) {
        super(context);
        init_();
    }

    public TopicTagItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TopicTagItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.topic_tag_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static TopicTagItemView build(Context context) {
        TopicTagItemView_ instance = new TopicTagItemView_(context);
        // A view made in code gets no onFinishInflate from the framework, so it is called here to
        // inflate and bind the children before returning.
        instance.onFinishInflate();
        return instance;
    }

    public static TopicTagItemView build(Context context, AttributeSet attrs) {
        TopicTagItemView_ instance = new TopicTagItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TopicTagItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TopicTagItemView_ instance = new TopicTagItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        tv_num = hasViews.internalFindViewById(R.id.tv_num);
        iv_image = hasViews.internalFindViewById(R.id.iv_image);
        checkBox = hasViews.internalFindViewById(R.id.checkBox);
        slCheckBox = hasViews.internalFindViewById(R.id.slCheckBox);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
