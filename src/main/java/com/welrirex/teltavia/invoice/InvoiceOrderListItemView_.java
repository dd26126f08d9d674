/*
 * A subclass of InvoiceOrderListItemView that inflates the invoice_order_item layout into itself
 * and binds the parent's view fields. Each constructor registers the view with its own notifier.
 * onFinishInflate then inflates the layout once and fires onViewChanged, which looks up each child
 * by id and calls init(). The static build methods are for creating the row in code: they call
 * onFinishInflate themselves, so the layout is inflated and the fields bound before the view is
 * returned.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceOrderListItemView_
    extends InvoiceOrderListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InvoiceOrderListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InvoiceOrderListItemView_(Context context) {
        super(context);
        init_();
    }

    public InvoiceOrderListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static InvoiceOrderListItemView build(Context context) {
        InvoiceOrderListItemView_ instance_ = new InvoiceOrderListItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is attached to this view, so internalFindViewById below can find its
            // children.
            inflate(getContext(), R.layout.invoice_order_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous static notifier is swapped out and restored, so the registration attaches
        // only to this view's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children; it yields nothing useful until onFinishInflate has
        // inflated the layout.
        return ((T) findViewById(id));
    }

    public static InvoiceOrderListItemView build(Context context, AttributeSet attrs) {
        InvoiceOrderListItemView_ instance_ = new InvoiceOrderListItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static InvoiceOrderListItemView build(Context context, AttributeSet attrs, int defStyle) {
        InvoiceOrderListItemView_ instance_ = new InvoiceOrderListItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        appCompatCheckBox = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.appCompatCheckBox));
        slCheckBox = ((ShadowLayout) hasViews.internalFindViewById(R.id.slCheckBox));
        tvNum = ((TextView) hasViews.internalFindViewById(R.id.tvNum));
        ptvLogisticPrice = ((TextView) hasViews.internalFindViewById(R.id.ptvLogisticPrice));
        ptvSalesPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        tvOrderTime = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOrderTime));
        tvStoreHouse = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvStoreHouse));
        orderListProdcutItemView = ((InvoiceOrderProductItemView) hasViews.internalFindViewById(R.id.orderListProdcutItemView));
        llTotalContent = ((LinearLayout) hasViews.internalFindViewById(R.id.llTotalContent));
        llContent = ((ViewGroup) hasViews.internalFindViewById(R.id.llContent));
        // Runs after every field above is assigned, so init() can use them.
        init();
    }

}
