/*
 * Subclass of CommentItemView that inflates R.layout.comment_item into itself on the first
 * onFinishInflate, then sets the four display fields by id. Each constructor registers the view
 * with its own notifier. onFinishInflate inflates the layout, fires the notifier so onViewChanged
 * sets the fields, and then calls the parent's onFinishInflate. The build methods do this at once
 * for rows made in code, so bind can be called on the returned view.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentItemView_ extends CommentItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * True after the first inflation; stops the comment layout's children from being added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommentItemView_(Context context) {
        super(context);
        init_();
    }

    public CommentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CommentItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Returns the parent type. Code that creates rows should use build rather than a constructor,
     * because the constructors alone never inflate the layout.
     */
    public static CommentItemView build(Context context) {
        CommentItemView_ instance = new CommentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.comment_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap, register and restore steps keep the registration limited to this view's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static CommentItemView build(Context context, AttributeSet attrs) {
        CommentItemView_ instance = new CommentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CommentItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CommentItemView_ instance = new CommentItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and a later bind then fails on
        // that field.
        tvNickName = ((TextView) hasViews.internalFindViewById(R.id.tvNickName));
        tvCommentContent = ((TextView) hasViews.internalFindViewById(R.id.tvCommentContent));
        tvCommentTime = ((TextView) hasViews.internalFindViewById(R.id.tvCommentTime));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
    }

}
