/*
 * Subclass of OrderItemView that inflates the order_item layout into itself and assigns each view
 * field by id. Construction registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged to look up the
 * views and then run init. Create rows through build, or inflate them from XML, so onFinishInflate
 * runs before bind touches any field.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderItemView_ extends OrderItemView implements  HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Swaps in this instance's notifier so the static register call adds this object to it, not to
     * whatever notifier was current. The previous notifier is then restored.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public OrderItemView_(Context context) {
        super(context);
        init_();
    }

    public OrderItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code never gets onFinishInflate from the framework, so build calls it to
     * inflate the layout and assign the fields.
     */
    public static OrderItemView build(Context context,  AttributeSet attrs) {
        OrderItemView_ instance = new OrderItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderItemView build(Context context,  AttributeSet attrs, int defStyle) {
        OrderItemView_ instance = new OrderItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderItemView build(Context context) {
        OrderItemView_ instance = new OrderItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen only once, even if onFinishInflate runs more than once.
        // A second inflate would add the row's children again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches order_item's views as children of this layout.
            inflate(getContext(), R.layout.order_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup uses ids from order_item; an id missing from that layout leaves its field
        // null.
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvOrderType = (TextView) hasViews.internalFindViewById(R.id.tvOrderType);
        tvOrderNo = (TextView) hasViews.internalFindViewById(R.id.tvOrderNo);
        tvOrderTitle = (TextView) hasViews.internalFindViewById(R.id.tvOrderTitle);
        tvOrderStatus = (TextView) hasViews.internalFindViewById(R.id.tvOrderStatus);
        tvItemSpec = (TextView) hasViews.internalFindViewById(R.id.tvItemSpec);
        tvitemNum = (TextView) hasViews.internalFindViewById(R.id.tvitemNum);
        tvNum = (TextView) hasViews.internalFindViewById(R.id.tvNum);
        tvBtnReport = (TextView) hasViews.internalFindViewById(R.id.tvBtnReport);
        tvBtnLogistics = (TextView) hasViews.internalFindViewById(R.id.tvBtnLogistics);
        tvBtnReceive = (TextView) hasViews.internalFindViewById(R.id.tvBtnReceive);
        tvBtnComment = (TextView) hasViews.internalFindViewById(R.id.tvBtnComment);
        tvBtnPay = (TextView) hasViews.internalFindViewById(R.id.tvBtnPay);
        tvBtnCancel = (TextView) hasViews.internalFindViewById(R.id.tvBtnCancel);
        tvBtnReplace = (TextView) hasViews.internalFindViewById(R.id.tvBtnReplace);
        tvRefundSearch = (TextView) hasViews.internalFindViewById(R.id.tvRefundSearch);
        ptvSalesPrice = (PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice);
        vBottomLine = (View) hasViews.internalFindViewById(R.id.vBottomLine);
        llBottomPanel = (LinearLayout) hasViews.internalFindViewById(R.id.llBottomPanel);
        // init runs only after every field is assigned.
        init();
    }

}
