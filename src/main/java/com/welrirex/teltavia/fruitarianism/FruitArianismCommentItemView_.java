/*
 * Extends FruitArianismCommentItemView so that the row fills itself from the
 * fruitarianism_comment_item layout. Construction registers the instance with a private
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier;
 * onViewChanged then binds the six child views and runs init, so the bind methods work only after
 * that point. The build factories perform the onFinishInflate step for rows created in code.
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

public final class FruitArianismCommentItemView_
  extends FruitArianismCommentItemView
  implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation so the layout is never attached twice to the same row.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FruitArianismCommentItemView_(Context context) {
        super(context);
        init_();
    }

    public FruitArianismCommentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FruitArianismCommentItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Rows created here skip XML inflation, so onFinishInflate is called directly to add the
     * children before the row is returned.
     */
    public static FruitArianismCommentItemView build(Context context) {
        FruitArianismCommentItemView_ instance = new FruitArianismCommentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FruitArianismCommentItemView build(Context context, AttributeSet attrs) {
        FruitArianismCommentItemView_ instance = new FruitArianismCommentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FruitArianismCommentItemView build(Context context, AttributeSet attrs, int defStyle) {
        FruitArianismCommentItemView_ instance = new FruitArianismCommentItemView_(context, attrs, defStyle);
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
        // replaceNotifier swaps the static current notifier; restoring it right after registration
        // keeps this row's listener out of any outer view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and a child of another type throws
        // ClassCastException at the cast.
        tvScoreChange = ((TextView) hasViews.internalFindViewById(R.id.tvScoreChange));
        tvCommentContent = ((TextView) hasViews.internalFindViewById(R.id.tvCommentContent));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvIndex = ((TextView) hasViews.internalFindViewById(R.id.tvIndex));
        tvDelete = ((TextView) hasViews.internalFindViewById(R.id.tvDelete));
        ciImage = ((CircleImageView) hasViews.internalFindViewById(R.id.ciImage));
        // Runs the AfterViews hook only after every field above is assigned.
        init();
    }

}
