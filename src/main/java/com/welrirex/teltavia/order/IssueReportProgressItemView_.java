/*
 * Subclass that inflates the row layout into itself and binds its annotated views. Each
 * constructor registers the instance with its own notifier. The first onFinishInflate inflates the
 * layout and fires that notifier, which runs onViewChanged to look up the six views and then call
 * init. The static build methods are how code creates a usable row, since a bare constructor
 * leaves the view fields null.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueReportProgressItemView_
    extends IssueReportProgressItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so the layout is added only once, even if onFinishInflate is called again,
     * for example by build and then by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IssueReportProgressItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public IssueReportProgressItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IssueReportProgressItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view made in code is not inflated from XML, so the
     * framework would not call it.
     */
    public static IssueReportProgressItemView build(Context context) {
        IssueReportProgressItemView_ instance = new IssueReportProgressItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.issue_report_progress_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration happens against this row's notifier, then the previous one is restored so
        // other objects being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this row's own children, which exist only after the layout has been inflated
        // into it.
        return ((T) findViewById(id));
    }

    public static IssueReportProgressItemView build(Context context, AttributeSet attrs) {
        IssueReportProgressItemView_ instance = new IssueReportProgressItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IssueReportProgressItemView build(Context context, AttributeSet attrs, int defStyle) {
        IssueReportProgressItemView_ instance = new IssueReportProgressItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.imgNow = ((ImageView) hasViews.internalFindViewById(R.id.imgNow));
        this.imgLast = ((ImageView) hasViews.internalFindViewById(R.id.imgLast));
        this.viewTop = ((View) hasViews.internalFindViewById(R.id.viewTop));
        this.tvOrderTitle = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTitle));
        this.tvItemSpec = ((TextView) hasViews.internalFindViewById(R.id.tvItemSpec));
        this.tvitemNum = ((TextView) hasViews.internalFindViewById(R.id.tvitemNum));
        init();
    }

}
