/*
 * Concrete row view that inflates postprivilege_history_item into itself and binds the parent's
 * three text fields. Each constructor registers this object on its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires the notifier, and onViewChanged looks up the
 * fields and then calls init(). The static build methods construct an instance and call
 * onFinishInflate directly, so a row created in code is ready to bind on return.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostPrivilegeHistoryItemView_
    extends PostPrivilegeHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that any later call skips inflation and does not add the
     * row's children twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PostPrivilegeHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public PostPrivilegeHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public PostPrivilegeHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PostPrivilegeHistoryItemView build(Context context) {
        PostPrivilegeHistoryItemView_ instance = new PostPrivilegeHistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the row layout's views under this RelativeLayout, where the lookups in
            // onViewChanged search.
            inflate(getContext(), R.layout.postprivilege_history_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the static register call targets it, then restores the
        // previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this row's subtree. The cast is unchecked, so a type mismatch shows up at
        // the casts in onViewChanged.
        return (T) findViewById(id);
    }

    public static PostPrivilegeHistoryItemView build(Context context, AttributeSet attrs) {
        PostPrivilegeHistoryItemView_ instance = new PostPrivilegeHistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PostPrivilegeHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        PostPrivilegeHistoryItemView_ instance = new PostPrivilegeHistoryItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs right after inflation. An id missing from the layout leaves its field null, which
        // bind would hit, and init() runs last, once all three fields are set.
        tvScoreChange = ((TextView) hasViews.internalFindViewById(R.id.tvScoreChange));
        tvScoreReason = ((TextView) hasViews.internalFindViewById(R.id.tvScoreReason));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        init();
    }

}
