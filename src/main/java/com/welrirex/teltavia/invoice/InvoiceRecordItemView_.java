/*
 * Wires InvoiceRecordItemView to its layout. Each constructor registers the view with its own
 * OnViewChangedNotifier, onFinishInflate inflates invoice_record_item once and fires that
 * notifier, and onViewChanged looks up the five text fields and then calls init. The static build
 * methods create rows in code, where no inflater calls onFinishInflate, so they call it themselves
 * and return a view ready for bind.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceRecordItemView_ extends InvoiceRecordItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated at most once, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InvoiceRecordItemView_(Context context) {
        super(context);
        init_();
    }

    public InvoiceRecordItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public InvoiceRecordItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static InvoiceRecordItemView build(Context context) {
        InvoiceRecordItemView_ instance = new InvoiceRecordItemView_(context);
        // Called directly because a view created with new gets no onFinishInflate from an
        // inflater; without it the text fields would stay null.
        instance.onFinishInflate();
        return instance;
    }

    public static InvoiceRecordItemView build(Context context, AttributeSet attrs) {
        InvoiceRecordItemView_ instance = new InvoiceRecordItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InvoiceRecordItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        InvoiceRecordItemView_ instance = new InvoiceRecordItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.invoice_record_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs every time, whether or not this call did the inflating.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so registerOnViewChangedListener attaches this view to it,
        // then restores the previous static notifier so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvScoreChange = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvScoreChange);
        tvScoreReason = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvScoreReason);
        tvTime = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTime);
        tvStyle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvStyle);
        tvState = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvState);
        // init, the @AfterViews hook, runs only after all five fields are set.
        init();
    }

}
