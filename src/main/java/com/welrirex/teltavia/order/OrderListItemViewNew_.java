/*
 * Concrete subclass of OrderListItemViewNew that inflates orderlist_item_new into itself and fills
 * the @ViewById fields before calling init. Each constructor registers this view with its own
 * OnViewChangedNotifier. onFinishInflate, which the static build methods call directly and the
 * framework calls for XML inflation, inflates the layout and has the notifier call onViewChanged
 * to look up each child by id. Rows should come from build or XML inflation, because a bare
 * constructor leaves every child field null.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListItemViewNew_
        extends OrderListItemViewNew
        implements HasViews, OnViewChangedListener {

    /**
     * Limits inflation and binding to once per instance, even when both build and the framework
     * call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderListItemViewNew_(Context context) {
        super(context);
        init_();
    }

    public OrderListItemViewNew_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderListItemViewNew_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static OrderListItemViewNew build(Context context) {
        OrderListItemViewNew_ instance = new OrderListItemViewNew_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.orderlist_item_new, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes its own notifier the static current one just long enough to register this view, then
     * restores the previous one, so registration lands on this instance without disturbing another
     * view being built.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast to the caller's expected type; a wrong type shows up as ClassCastException at
     * the assignment, and an absent id gives null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Same as build(Context) but passes the attributes through to LinearLayout's constructor.
     */
    public static OrderListItemViewNew build(Context context, AttributeSet attrs) {
        OrderListItemViewNew_ instance = new OrderListItemViewNew_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderListItemViewNew build(Context context, AttributeSet attrs, int defStyleAttr) {
        OrderListItemViewNew_ instance = new OrderListItemViewNew_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each field is looked up by the id of the same name, and an id missing from the layout leaves
     * its field null. init runs last so it sees every child bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvOrderType = ((TextView) hasViews.internalFindViewById(R.id.tvOrderType));
        tvOrderNo = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
        tvOrderStatus = ((TextView) hasViews.internalFindViewById(R.id.tvOrderStatus));
        tvNum = ((TextView) hasViews.internalFindViewById(R.id.tvNum));
        tvBtnReport = ((TextView) hasViews.internalFindViewById(R.id.tvBtnReport));
        tvBtnLogistics = ((TextView) hasViews.internalFindViewById(R.id.tvBtnLogistics));
        tvBtnReceive = ((TextView) hasViews.internalFindViewById(R.id.tvBtnReceive));
        tvBtnComment = ((TextView) hasViews.internalFindViewById(R.id.tvBtnComment));
        tvBtnPay = ((TextView) hasViews.internalFindViewById(R.id.tvBtnPay));
        tvBtnCancel = ((TextView) hasViews.internalFindViewById(R.id.tvBtnCancel));
        tvBtnReplace = ((TextView) hasViews.internalFindViewById(R.id.tvBtnReplace));
        tvBtnDeleteOrder = ((TextView) hasViews.internalFindViewById(R.id.tvBtnDeleteOrder));
        tvBtnSearchRefund = ((TextView) hasViews.internalFindViewById(R.id.tvBtnSearchRefund));
        sendOrderNo = ((TextView) hasViews.internalFindViewById(R.id.sendOrderNo));
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        ptvLogisticPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvLogisticPrice));
        vBottomLine = hasViews.internalFindViewById(R.id.vBottomLine);
        sBottomSpace = hasViews.internalFindViewById(R.id.sBottomSpace);
        llBottomPanel = ((LinearLayout) hasViews.internalFindViewById(R.id.llBottomPanel));
        orderListProdcutItemView = ((OrderListProductItemView) hasViews.internalFindViewById(R.id.orderListProdcutItemView));
        init();
    }

}
