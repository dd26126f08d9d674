/*
 * Subclass of IssueHeadView that inflates R.layout.issue_list_header into itself and then assigns
 * tvTitle and tvTime. The constructor registers the instance as a view-change listener.
 * onFinishInflate inflates and notifies, and onViewChanged then looks up both fields.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueHeadView_
        extends IssueHeadView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IssueHeadView_(Context context) {
        super(context);
        init_();
    }

    public static IssueHeadView build(Context context) {
        IssueHeadView_ instance = new IssueHeadView_(context);
        // Calling onFinishInflate by hand is what inflates the layout when the view is made in
        // code; without it tvTitle and tvTime stay null and bind would fail.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag is set on the first call, so a later onFinishInflate does not add the layout's
        // children a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.issue_list_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's own notifier is current only while the listener registers, and the previous
        // one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
    }

}
