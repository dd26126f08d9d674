/*
 * Extends InvoiceHistoryItemView by inflating the invoice_history_item layout into itself, binding
 * the parent's view fields and wiring two click handlers. Each constructor registers the view with
 * its own OnViewChangedNotifier. onFinishInflate then inflates the layout once and notifies, which
 * runs onViewChanged: it looks up the child views, attaches click listeners and finally calls the
 * parent's init. Views created in code go through the static build methods, which call
 * onFinishInflate themselves.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceHistoryItemView_
    extends InvoiceHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout is inflated and the views bound only once,
     * whether the call comes from a build method or from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InvoiceHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public InvoiceHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InvoiceHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views created in code never get the framework's onFinishInflate callback, so build calls it
     * itself and returns a fully bound view.
     */
    public static InvoiceHistoryItemView build(Context context) {
        InvoiceHistoryItemView_ instance = new InvoiceHistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.invoice_history_item, this);
            // Runs onViewChanged on this view, because init_ registered it with this notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call targets whichever notifier is current. This instance's notifier
        // is swapped in, the view is registered on it, and the previous notifier is put back so
        // other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so a wrong type fails only where the
        // result is used.
        return ((T) findViewById(id));
    }

    public static InvoiceHistoryItemView build(Context context, AttributeSet attrs) {
        InvoiceHistoryItemView_ instance = new InvoiceHistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InvoiceHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        InvoiceHistoryItemView_ instance = new InvoiceHistoryItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the inflated layout has no view with that id; each field is
        // assigned whatever is found.
        tvStatus = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvStatus));
        tvPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvType = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvType));
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvNo = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvNo));
        tvContent = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvContent));
        tvAddress = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvAddress));
        tvExpress = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvExpress));
        tvTime = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTime));
        llAddress = hasViews.internalFindViewById(R.id.llAddress);
        llNo = hasViews.internalFindViewById(R.id.llNo);
        llExpress = hasViews.internalFindViewById(R.id.llExpress);
        rlEInvoiceAction = hasViews.internalFindViewById(R.id.rlEInvoiceAction);
        View view_tvWatchInvoice = hasViews.internalFindViewById(R.id.tvWatchInvoice);
        View view_tvSendInvoiceToEmail = hasViews.internalFindViewById(R.id.tvSendInvoiceToEmail);
        // A click handler is attached only when its view exists in the layout, and each one
        // delegates to the parent method of the same name.
        if (view_tvWatchInvoice!= null) {
            view_tvWatchInvoice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvWatchInvoice();
                }

            }
            );
        }
        if (view_tvSendInvoiceToEmail!= null) {
            view_tvSendInvoiceToEmail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvSendInvoiceToEmail();
                }

            }
            );
        }
        // Called last, so the parent's init sees every field above already assigned.
        init();
    }

}
