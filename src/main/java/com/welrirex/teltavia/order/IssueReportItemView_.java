/*
 * Builds IssueReportItemView cells. Each constructor registers the view with its own notifier. The
 * static build methods construct the view and then call onFinishInflate, which inflates
 * issue_report_item into this view once and fires the notifier. onViewChanged then looks up every
 * child by id, routes btnOk clicks to btnOk(), and calls init. A view inflated from XML reaches
 * onFinishInflate through the framework instead.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueReportItemView_
    extends IssueReportItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IssueReportItemView_(Context context) {
        super(context);
        init_();
    }

    public IssueReportItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IssueReportItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static IssueReportItemView build(Context context) {
        IssueReportItemView_ instance = new IssueReportItemView_(context);
        // Called by hand because a view created in code never receives onFinishInflate from the
        // framework. Without it the view has no children and the bound fields stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this
            // LinearLayout.
            inflate(getContext(), R.layout.issue_report_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and goes to whichever notifier is current.
        // Swapping in this instance's notifier for the call, then restoring the previous one,
        // keeps the registration local to this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this view's own hierarchy, and returns null for an id the layout lacks.
        return ((T) findViewById(id));
    }

    public static IssueReportItemView build(Context context, AttributeSet attrs) {
        IssueReportItemView_ instance = new IssueReportItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IssueReportItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        IssueReportItemView_ instance = new IssueReportItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvOrderTitle = ((TextView) hasViews.internalFindViewById(R.id.tvOrderTitle));
        tvItemSpec = ((TextView) hasViews.internalFindViewById(R.id.tvItemSpec));
        tvitemNum = ((TextView) hasViews.internalFindViewById(R.id.tvitemNum));
        tvApplyDate = ((TextView) hasViews.internalFindViewById(R.id.tvApplyDate));
        tvApplyState = ((TextView) hasViews.internalFindViewById(R.id.tvApplyState));
        tvBtnCommentService = ((TextView) hasViews.internalFindViewById(R.id.tvBtnCommentService));
        btnOk = ((TextView) hasViews.internalFindViewById(R.id.btnOk));
        ptvPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.ptvPrice));
        vBottomLine = ((View) hasViews.internalFindViewById(R.id.vBottomLine));
        rlState = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlState));
        slBtnOk = ((View) hasViews.internalFindViewById(R.id.slBtnOk));
        // The click route is attached only if the layout actually contains btnOk.
        if (btnOk != null) {
            btnOk.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IssueReportItemView_.this.btnOk();
                }
            });
        }
        init();
    }

}
