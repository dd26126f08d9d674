/*
 * Subclass of TopicItemView that builds its layout and binds every @ViewById field, whether it is
 * created from code through build or from XML. The constructors register the instance with a
 * private OnViewChangedNotifier. The first onFinishInflate inflates topic_item_view into the view
 * and notifies that notifier, and onViewChanged then looks up the seven views by id. bind in the
 * parent depends on these fields, so it must be called after that inflation.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.common.widget.ResizableImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicItemView_
    extends TopicItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a second call, for example from XML inflation after
     * build, skips inflating again.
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

    public TopicItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public TopicItemView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * Views created in code never get onFinishInflate from the framework, so it is called here to
     * inflate and bind before returning.
     */
    public static TopicItemView build(Context context) {
        TopicItemView_ instance = new TopicItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.topic_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, after the fields are bound.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only for the registration, then puts back the
        // previous one so outer views still under construction are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails at the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    public static TopicItemView build(Context context, AttributeSet attrs) {
        TopicItemView_ instance = new TopicItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TopicItemView build(Context context, AttributeSet attrs, int defStyle) {
        TopicItemView_ instance = new TopicItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static TopicItemView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TopicItemView_ instance = new TopicItemView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup assumes the id exists in topic_item_view; a missing id leaves that field
        // null.
        rivImage = ((ResizableImageView) hasViews.internalFindViewById(R.id.rivImage));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvDescription = ((TextView) hasViews.internalFindViewById(R.id.tvDescription));
        tvShare = ((TextView) hasViews.internalFindViewById(R.id.tvShare));
        tvComment = ((TextView) hasViews.internalFindViewById(R.id.tvComment));
        llContent = ((LinearLayout) hasViews.internalFindViewById(R.id.llContent));
        htmlTextView = ((HtmlTextView) hasViews.internalFindViewById(R.id.htmlTextView));
    }

}
