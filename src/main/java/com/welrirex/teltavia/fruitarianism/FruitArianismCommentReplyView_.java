/*
 * Extends FruitArianismCommentReplyView so that it fills itself from the
 * fruitarianism_comment_reply layout and binds tvScoreChange, tvDelete and ciImage. The
 * constructors register it with its own OnViewChangedNotifier. The first onFinishInflate inflates
 * the layout and triggers onViewChanged, which assigns the fields and then calls init. bind needs
 * all of this done first, since it uses the fields directly.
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

public final class FruitArianismCommentReplyView_
  extends FruitArianismCommentReplyView
  implements HasViews, OnViewChangedListener
{

    /**
     * Keeps repeated onFinishInflate calls from inflating the layout a second time into this view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FruitArianismCommentReplyView_(Context context) {
        super(context);
        init_();
    }

    public FruitArianismCommentReplyView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FruitArianismCommentReplyView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For views made in code, the XML path that would call onFinishInflate never runs, so the
     * factory calls it before returning.
     */
    public static FruitArianismCommentReplyView build(Context context) {
        FruitArianismCommentReplyView_ instance = new FruitArianismCommentReplyView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FruitArianismCommentReplyView build(Context context, AttributeSet attrs) {
        FruitArianismCommentReplyView_ instance = new FruitArianismCommentReplyView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FruitArianismCommentReplyView build(Context context, AttributeSet attrs, int defStyle) {
        FruitArianismCommentReplyView_ instance = new FruitArianismCommentReplyView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fruitarianism_comment_reply, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous current notifier is put back right after registration, so this view's
        // listener does not leak into the setup of other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, and a mismatch surfaces as
        // ClassCastException where the result is used.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvScoreChange = ((TextView) hasViews.internalFindViewById(R.id.tvScoreChange));
        tvDelete = ((TextView) hasViews.internalFindViewById(R.id.tvDelete));
        ciImage = ((CircleImageView) hasViews.internalFindViewById(R.id.ciImage));
        init();
    }

}
