/*
 * Subclass that inflates the layout into this view, binds the child views by id and then runs the
 * parent's init. Each constructor registers the view with its own notifier. onFinishInflate
 * inflates once and notifies, which reaches onViewChanged; that assigns the fields and calls init.
 * So the arrays and watchers exist only after inflation. The build factories call onFinishInflate
 * themselves, which a view created in code would not get from a layout inflater.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.PhoneNumEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VatInvoiceView_
        extends VatInvoiceView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation and binding happen only once, even if onFinishInflate is called both by
     * build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VatInvoiceView_(Context context) {
        super(context);
        init_();
    }

    public VatInvoiceView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public VatInvoiceView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public VatInvoiceView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static VatInvoiceView build(Context context) {
        VatInvoiceView_ instance = new VatInvoiceView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.vat_invoice_apply_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this instance's notifier current, registers the view with it, then restores the
     * previous notifier. The registration lands on this view without disturbing an outer
     * registration in progress.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked. If the caller's target type does not match the real view, the
     * ClassCastException surfaces at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static VatInvoiceView build(Context context, AttributeSet attrs) {
        VatInvoiceView_ instance = new VatInvoiceView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static VatInvoiceView build(Context context, AttributeSet attrs, int defStyleAttr) {
        VatInvoiceView_ instance = new VatInvoiceView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static VatInvoiceView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        VatInvoiceView_ instance = new VatInvoiceView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * cbDeclare, btnSave and llDeclare are not bound here; they come only from the parent's
     * setters.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = hasViews.internalFindViewById(R.id.tvName);

        etName = hasViews.internalFindViewById(R.id.etName);
        llName = hasViews.internalFindViewById(R.id.llName);
        tvNo = hasViews.internalFindViewById(R.id.tvNo);
        ivAlert = hasViews.internalFindViewById(R.id.ivAlert);
        etNo = hasViews.internalFindViewById(R.id.etNo);
        llNo = hasViews.internalFindViewById(R.id.llNo);
        tvAddress = hasViews.internalFindViewById(R.id.tvAddress);
        etAddress = hasViews.internalFindViewById(R.id.etAddress);
        llAddress = hasViews.internalFindViewById(R.id.llAddress);
        tvPhoneNo = hasViews.internalFindViewById(R.id.tvPhoneNo);
        etPhoneNo = hasViews.internalFindViewById(R.id.etPhoneNo);
        llPhoneNo = hasViews.internalFindViewById(R.id.llPhoneNo);
        tvBank = hasViews.internalFindViewById(R.id.tvBank);
        etBank = hasViews.internalFindViewById(R.id.etBank);
        llBank = hasViews.internalFindViewById(R.id.llBank);
        tvBankNo = hasViews.internalFindViewById(R.id.tvBankNo);
        etBankNo = hasViews.internalFindViewById(R.id.etBankNo);
        llBankNo = hasViews.internalFindViewById(R.id.llBankNo);

        // Must come after every assignment above, because init builds its arrays from these fields
        // and attaches watchers to them.
        init();
    }

}
