/*
 * Inflates the layout of OrderShopListItemView into itself and binds its view fields through an
 * AndroidAnnotations notifier. Each constructor registers the instance with its own notifier.
 * onFinishInflate inflates orderlist_item once and fires the notifier, and onViewChanged then
 * assigns every view field from the inflated children. The build methods construct the view and
 * call onFinishInflate directly, which is how a row created in code gets its fields filled.
 * setBeforeStart is handed to the UI thread before the base method runs.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import java.util.Vector;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderShopListItemView_ extends OrderShopListItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called more than once,
     * for example by build and again by an XML inflater.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderShopListItemView_(Context context) {
        super(context);
        init_();
    }

    public OrderShopListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderShopListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static OrderShopListItemView build(Context context) {
        // onFinishInflate is called by hand because a view created in code is not finished by an
        // XML inflater, so its fields would otherwise stay null.
        OrderShopListItemView_ instance = new OrderShopListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children are inflated into this view itself, which is why internalFindViewById
            // can find them with findViewById.
            inflate(getContext(), R.layout.orderlist_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The registration is made against this instance's notifier, which is swapped in and then
        // restored. That ties this view's onViewChanged only to its own inflation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static OrderShopListItemView build(Context context, AttributeSet attrs) {
        OrderShopListItemView_ instance = new OrderShopListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderShopListItemView build(Context context, AttributeSet attrs, int defStyle) {
        OrderShopListItemView_ instance = new OrderShopListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Any id missing from the layout leaves the matching field null, since findViewById returns
     * null for it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_freightOne = ((TextView) hasViews.internalFindViewById(R.id.tv_freightOne));
        tv_freightTwo = ((TextView) hasViews.internalFindViewById(R.id.tv_freightTwo));
        tvHours = ((TextView) hasViews.internalFindViewById(R.id.tvHours));
        tvMinutes = ((TextView) hasViews.internalFindViewById(R.id.tvMinutes));
        tvSeconds = ((TextView) hasViews.internalFindViewById(R.id.tvSeconds));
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
        tvBtnConnectService = ((TextView) hasViews.internalFindViewById(R.id.tvBtnConnectService));
        tvBtnSend = ((TextView) hasViews.internalFindViewById(R.id.tvBtnSend));
        tvBtnDetail = ((TextView) hasViews.internalFindViewById(R.id.tvBtnDetail));
        ptvSalesPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        ptvLogisticPrice = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvLogisticPrice));
        vBottomLine = hasViews.internalFindViewById(R.id.vBottomLine);
        sBottomSpace = hasViews.internalFindViewById(R.id.sBottomSpace);
        llBottomPanel = ((LinearLayout) hasViews.internalFindViewById(R.id.llBottomPanel));
        llTimer = ((LinearLayout) hasViews.internalFindViewById(R.id.llTimer));
        orderListProdcutItemView = ((OrderListProductItemView) hasViews.internalFindViewById(R.id.orderListProdcutItemView));
    }

    @Override
    void setBeforeStart(final Vector<Long> leftTime) {
        // Hands the call to the UI thread with no delay and an empty id, so callers on any thread
        // can update the countdown. The base method then formats the fields there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderShopListItemView_.super.setBeforeStart(leftTime);
            }
        }, 0L);
    }

}
