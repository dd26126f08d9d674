/*
 * Builds a TopicDetailRowItemView from code or XML by inflating topic_rowitem_view into itself
 * once and then binding its three TopicDetailItemView slots. Each constructor registers the view
 * with its own OnViewChangedNotifier. onFinishInflate inflates the layout and fires that notifier,
 * which calls onViewChanged to fill rowItemView1 to rowItemView3. The build factories call
 * onFinishInflate themselves, so the slots are set before the instance is returned.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicDetailRowItemView_
    extends TopicDetailRowItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate runs both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TopicDetailRowItemView_(Context context) {
        super(context);
        init_();
    }

    public TopicDetailRowItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TopicDetailRowItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public TopicDetailRowItemView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * Constructing in code does not trigger onFinishInflate, so calling it here inflates the
     * layout and fills the row slots before the caller sees the view.
     */
    public static TopicDetailRowItemView build(Context context) {
        TopicDetailRowItemView_ instance = new TopicDetailRowItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.topic_rowitem_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one only while registering, then
        // restores the previous notifier so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a view of the wrong type fails at the caller's cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    public static TopicDetailRowItemView build(Context context, AttributeSet attrs) {
        TopicDetailRowItemView_ instance = new TopicDetailRowItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TopicDetailRowItemView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TopicDetailRowItemView_ instance = new TopicDetailRowItemView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public static TopicDetailRowItemView build(Context context, AttributeSet attrs, int defStyle) {
        TopicDetailRowItemView_ instance = new TopicDetailRowItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rowItemView1 = ((TopicDetailItemView) hasViews.internalFindViewById(R.id.rowItemView1));
        rowItemView2 = ((TopicDetailItemView) hasViews.internalFindViewById(R.id.rowItemView2));
        rowItemView3 = ((TopicDetailItemView) hasViews.internalFindViewById(R.id.rowItemView3));
    }

}
