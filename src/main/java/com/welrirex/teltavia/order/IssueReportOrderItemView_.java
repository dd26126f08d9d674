/*
 * Builds IssueReportOrderItemView cards. Each constructor registers the view with its own
 * notifier. The build factories construct the view and call onFinishInflate, which inflates
 * issue_report_order_item once and fires the notifier. onViewChanged then binds the child views by
 * id and calls init. The parent's bind reads these fields, so a card has to come from build or
 * from XML inflation; the constructor alone leaves the fields null.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueReportOrderItemView_
    extends IssueReportOrderItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated only once, even if onFinishInflate runs both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IssueReportOrderItemView_(Context context) {
        super(context);
        init_();
    }

    public IssueReportOrderItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IssueReportOrderItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static IssueReportOrderItemView build(Context context) {
        IssueReportOrderItemView_ instance = new IssueReportOrderItemView_(context);
        // A view built in code gets no framework onFinishInflate call, so it is made here to
        // create the children.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are added directly under this FrameLayout.
            inflate(getContext(), R.layout.issue_report_order_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is made current only for the static registration call, then the
        // previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id that is not in this view's hierarchy.
        return ((T) findViewById(id));
    }

    public static IssueReportOrderItemView build(Context context, AttributeSet attrs) {
        IssueReportOrderItemView_ instance = new IssueReportOrderItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IssueReportOrderItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        IssueReportOrderItemView_ instance = new IssueReportOrderItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. The parent's bind checks only noScrollGV before
        // using it.
        tvOrderNo = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
        tvOrderStatus = ((TextView) hasViews.internalFindViewById(R.id.tvOrderStatus));
        tvNum = ((TextView) hasViews.internalFindViewById(R.id.tvNum));
        tvOrderType = ((TextView) hasViews.internalFindViewById(R.id.tvOrderType));
        ptvSalesPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        ptvLogisticPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.ptvLogisticPrice));
        noScrollGV = ((NoScrollGridView) hasViews.internalFindViewById(R.id.noScrollGV));
        llPriceArea = ((LinearLayout) hasViews.internalFindViewById(R.id.llPriceArea));
        init();
    }

}
