/*
 * Subclass of BaikeCommentItemView that inflates the comment layout into itself and fills the
 * @ViewById fields. Each constructor registers the instance with its own notifier. The first
 * onFinishInflate call inflates the layout and fires the notifier, which calls onViewChanged to
 * look up the child views and then run init. The build factories call onFinishInflate themselves
 * because a view constructed in code is not inflated from XML, so the framework never triggers
 * that call.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaikeCommentItemView_
        extends BaikeCommentItemView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Guards against a second inflation: if onFinishInflate runs again, for example after build or
     * during XML inflation, the layout is not added twice.
     */
    private boolean alreadyInflated_ = false;

    public BaikeCommentItemView_(Context context) {
        super(context);
        init_();
    }

    public BaikeCommentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BaikeCommentItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BaikeCommentItemView build(Context context) {
        BaikeCommentItemView_ instance = new BaikeCommentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fruitarianism_comment_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in so that the registration lands on it, then restores
        // the previous one so the shared static notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller asking for the wrong view type fails only where the
        // result is used.
        return (T) findViewById(id);
    }

    public static BaikeCommentItemView build(Context context, AttributeSet attrs) {
        BaikeCommentItemView_ instance = new BaikeCommentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BaikeCommentItemView build(Context context, AttributeSet attrs, int defStyle) {
        BaikeCommentItemView_ instance = new BaikeCommentItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * If an id is missing from the layout, findViewById returns null, and bind would then fail
     * when it touches that field.
     */
    public void onViewChanged(HasViews hasViews) {
        tvScoreChange = (TextView) hasViews.internalFindViewById(R.id.tvScoreChange);
        tvCommentContent = (TextView) hasViews.internalFindViewById(R.id.tvCommentContent);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        tvIndex = (TextView) hasViews.internalFindViewById(R.id.tvIndex);
        tvDelete = (TextView) hasViews.internalFindViewById(R.id.tvDelete);
        ciImage = (CircleImageView) hasViews.internalFindViewById(R.id.ciImage);
        init();
    }

}
