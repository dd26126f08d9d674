/*
 * Concrete subclass of OrderListItemView that inflates orderlist_item into itself, binds its child
 * view fields by id and then calls init. Each constructor registers this view with a private
 * OnViewChangedNotifier; onFinishInflate inflates once and notifies, and onViewChanged looks up
 * each child. It also overrides setBeforeStart so that the parent's version runs on the main
 * thread. Instances should come from build or XML inflation, since the constructors alone leave
 * the child fields unset.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;

import java.util.Vector;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListItemView_
        extends OrderListItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate; later calls skip inflating so the children are not added a
     * second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderListItemView_(Context context) {
        super(context);
        init_();
    }

    public OrderListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderListItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Returns a row whose children are already inflated and bound and whose init has already run.
     */
    public static OrderListItemView build(Context context) {
        OrderListItemView_ instance = new OrderListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.orderlist_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers this view on its own notifier, then restores the global notifier that was current
     * before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The generic return type lets each assignment below take its type from the field it fills.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Same as build(Context) but forwards the attributes to LinearLayout's constructor.
     */
    public static OrderListItemView build(Context context, AttributeSet attrs) {
        OrderListItemView_ instance = new OrderListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same again, also forwarding the default style attribute.
     */
    public static OrderListItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        OrderListItemView_ instance = new OrderListItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Lookups with an explicit cast are checked against that class here. The uncast ones take
     * their type from the target field through the generic lookup, so a layout view whose type
     * does not match that field fails with ClassCastException on assignment. Any id missing from
     * the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvHours = ((TextView) hasViews.internalFindViewById(R.id.tvHours));
        tvMinutes = ((TextView) hasViews.internalFindViewById(R.id.tvMinutes));
        tvSeconds = ((TextView) hasViews.internalFindViewById(R.id.tvSeconds));
        tvOrderType = ((TextView) hasViews.internalFindViewById(R.id.tvOrderType));
        tvNum = ((TextView) hasViews.internalFindViewById(R.id.tvNum));
        ptvLogisticPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvLogisticPrice));
        sBottomSpace = hasViews.internalFindViewById(R.id.sBottomSpace);
        llBottomPanel = ((LinearLayout) hasViews.internalFindViewById(R.id.llBottomPanel));
        llTimer = ((LinearLayout) hasViews.internalFindViewById(R.id.llTimer));
        orderListProdcutItemView = ((OrderListProductItemView) hasViews.internalFindViewById(R.id.orderListProdcutItemView));
        tvBtnReport = hasViews.internalFindViewById(R.id.tvBtnReport);
        tvBtnCancel = hasViews.internalFindViewById(R.id.tvBtnCancel);
        tvBtnConnectService = hasViews.internalFindViewById(R.id.tvBtnConnectService);
        tvBtnDeleteOrder = hasViews.internalFindViewById(R.id.tvBtnDeleteOrder);
        tvBtnSearchRefund = hasViews.internalFindViewById(R.id.tvBtnSearchRefund);
        tvBtnLogistics = hasViews.internalFindViewById(R.id.tvBtnLogistics);
        slBtnReplace = hasViews.internalFindViewById(R.id.slBtnReplace);
        tvBtnDetail = hasViews.internalFindViewById(R.id.tvBtnDetail);
        tvBtnPay = hasViews.internalFindViewById(R.id.tvBtnPay);
        tvBtnReceive = hasViews.internalFindViewById(R.id.tvBtnReceive);
        tvBtnComment = hasViews.internalFindViewById(R.id.tvBtnComment);
        tvBtnSend = hasViews.internalFindViewById(R.id.tvBtnSend);
        tvOrderDate = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOrderDate));
        tvOrderStatus = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOrderStatus));
        tvBtnReplace = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvBtnReplace));
        tvCheckDetails = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvCheckDetails));
        tvSendGift = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvSendGift));
        tvComment = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvComment));
        tvConfirmReceived = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvConfirmReceived));
        tvPay = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvPay));
        tvCancel = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvCancel));
        tvLogistics = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvLogistics));
        tvCheckRefund = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvCheckRefund));
        tvAfterSale = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvAfterSale));
        tvDelete = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvDelete));
        tvService = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvService));
        tvSalesPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvSalesPrice));
        // init runs only after every child above is bound.
        init();
    }

    /**
     * Posts the parent's setBeforeStart to the main thread with no delay instead of running it on
     * the caller's thread, so it may run after this call returns. Changes made to leftTime before
     * the task runs are seen by it.
     */
    @Override
    void setBeforeStart(final Vector<Long> leftTime) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches OrderListItemView's version from inside the
                // anonymous Runnable, so it does not loop back into this override.
                OrderListItemView_.super.setBeforeStart(leftTime);
            }
        }, 0L);
    }

}
