/*
 * Extends InvoiceItemView so the row inflates the invoice_order_plus_item layout into itself and
 * fills the parent's view fields. Each constructor registers the view with its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and notifies, which makes
 * onViewChanged look up the checkbox, the text views and the root, then call init. Rows built in
 * code go through build, which calls onFinishInflate directly.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceItemView_
    extends InvoiceItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, since onFinishInflate can come both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InvoiceItemView_(Context context) {
        super(context);
        init_();
    }

    public InvoiceItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InvoiceItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static InvoiceItemView build(Context context) {
        InvoiceItemView_ instance = new InvoiceItemView_(context);
        // Code-created views never receive the framework's onFinishInflate, so it is called here
        // before the row is returned to the adapter.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.invoice_order_plus_item, this);
            // Dispatches to onViewChanged, because init_ registered this view with this notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier only long enough to register the view, then restores the
     * previous one so other views being built are not affected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static InvoiceItemView build(Context context, AttributeSet attrs) {
        InvoiceItemView_ instance = new InvoiceItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InvoiceItemView build(Context context, AttributeSet attrs, int defStyle) {
        InvoiceItemView_ instance = new InvoiceItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled from the inflated layout; a missing id leaves its field null.
        checkBox = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.checkBox));
        tvOrderTime = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOrderTime));
        tvName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvName));
        ptvSalesPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        llRoot = hasViews.internalFindViewById(R.id.llRoot);
        // init runs after every field is assigned, so setting the label on tvName does not hit a
        // null field.
        init();
    }

}
