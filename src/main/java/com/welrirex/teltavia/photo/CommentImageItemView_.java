/*
 * Subclass that inflates the comment_imageitem layout into the view and assigns the ivDelete and
 * ivIssueReport fields used by bind. Each constructor registers the view with its own notifier.
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to look up the two ImageViews. The static build methods call onFinishInflate themselves, because
 * a view created in code is not inflated from XML and so would not get that call otherwise.
 */
package com.welrirex.teltavia.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentImageItemView_ extends CommentImageItemView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommentImageItemView_(Context context) {
        super(context);
        init_();
    }

    public CommentImageItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CommentImageItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CommentImageItemView build(Context context) {
        CommentImageItemView_ instance = new CommentImageItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.comment_imageitem, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, not just the first.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one so the registration below lands on
        // it, then puts the previous one back so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view with that id, or a
        // ClassCastException follows where the result is assigned.
        return (T) findViewById(id);
    }

    public static CommentImageItemView build(Context context, AttributeSet attrs) {
        CommentImageItemView_ instance = new CommentImageItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CommentImageItemView build(Context context, AttributeSet attrs, int defStyle) {
        CommentImageItemView_ instance = new CommentImageItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in comment_imageitem; otherwise the field stays null and bind fails
        // on first use.
        ivDelete = ((ImageView) hasViews.internalFindViewById(R.id.ivDelete));
        ivIssueReport = ((ImageView) hasViews.internalFindViewById(R.id.ivIssueReport));
    }

}
