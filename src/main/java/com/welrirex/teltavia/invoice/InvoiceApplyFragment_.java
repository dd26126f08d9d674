/*
 * Generated subclass of InvoiceApplyFragment that supplies its arguments, view lookups, click
 * handlers and main-thread delivery. onCreate makes this fragment's notifier current, registers
 * for view callbacks, copies the Bundle arguments into the parent's fields and gets the input
 * method service, all before the parent's onCreate runs. onCreateView uses the parent's view or,
 * failing that, builds the invoice_apply layout through wrapNav. onViewCreated then notifies, so
 * onViewChanged binds the view fields, attaches the click handlers and calls init. onDestroyView
 * nulls those fields again, and FragmentBuilder_ creates the fragment with its arguments.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.AddressItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.invoice.bean.InvoiceApply;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.InvoiceInfo;
import com.welrirex.teltavia.service.models.InvoiceTitleResponse;
import com.welrirex.teltavia.util.view.PhoneNumEditText;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceApplyFragment_ extends InvoiceApplyFragment implements HasViews, OnViewChangedListener {

    /**
     * Keys under which FragmentBuilder_ stores each argument and injectFragmentArguments_ reads it
     * back into the matching parent field.
     */
    public static final String FROM_ARG = "from";

    public static final String TRADE_ORDER_ARG = "tradeOrder";

    public static final String INVOICE_INFO_ARG = "invoiceInfo";

    public static final String M_HISTORY_ADDRESS_ARG = "mHistoryAddress";

    public static final String FINAL_MONEY_ARG = "finalMoney";

    public static final String INVOICE_CHECKED_ARG = "invoiceChecked";

    public static final String INVOICE_SHOW_ARG = "invoice_show";

    public static final String SHOW_VAT_QUALIFICATION_ARG = "showVatQualification";

    /**
     * Root of the current view hierarchy; internalFindViewById searches only inside it and returns
     * null while it is null, that is before onCreateView or after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView_ == null?null:(T)contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: this fragment's notifier is made current before init_ registers with it,
        // arguments are injected before the parent's onCreate so it can read them, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the invoice_apply layout is built through wrapNav only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.invoice_apply, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent runs first while the fields still point at the old views. They are then
        // cleared so the fragment keeps no references to a destroyed hierarchy, and the next
        // onViewChanged binds them afresh.
        super.onDestroyView();
        contentView_ = null;
        swhNeedReceipt = null;
        tvOtherAddress = null;
        tvContentTag = null;
        tvMoneyTag = null;
        rbUseShipAddress = null;
        rbOtherAddress = null;
        etCorpName = null;
        etCorpNo = null;
        etPhoneNum = null;
        etEmail = null;
        llWholeLayout = null;
        btnConfirm = null;
        tvPrice = null;
        llContent = null;
        llInvoiceAction = null;
        llCorp = null;
        llCorpNo = null;
        llPhoneNum = null;
        llEmail = null;
        rgContent = null;
        addressItemView = null;
        llUseShipAddress = null;
        llLoading = null;
        gllInvoiceTitle = null;
        vatInvoiceView = null;
        ivValidatingCode = null;
        ivValidatingNoDel = null;
        ivPhoneNum = null;
        ivEmail = null;
        rbPersonal = null;
        rbCorp = null;
        slPersonal = null;
        slCorp = null;
        rbElec = null;
        rbPaper = null;
        rbVatPaper = null;
        slElec = null;
        slPaper = null;
        slVatPaper = null;
        rbDetail = null;
        rbFruit = null;
        rbFood = null;
        rbDalei = null;
        slDetail = null;
        slFruit = null;
        slFood = null;
        slDalei = null;
        slConfirm = null;
        tvSpecialInvoice = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Runs from onCreate, when the fragment is attached, so getActivity returns the host whose
        // system service is fetched.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the parent's onViewCreated means field binding, click handlers and init
        // all follow the parent's own setup of the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments set through chained calls.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById on contentView_, so an id missing from the
        // layout leaves the field null, and a view of another type makes the cast throw
        // ClassCastException.
        swhNeedReceipt = ((SwitchCompat) hasViews.internalFindViewById(R.id.swhNeedReceipt));
        tvOtherAddress = ((TextView) hasViews.internalFindViewById(R.id.tvOtherAddress));
        tvContentTag = ((TextView) hasViews.internalFindViewById(R.id.tvContentTag));
        tvMoneyTag = ((TextView) hasViews.internalFindViewById(R.id.tvMoneyTag));
        rbUseShipAddress = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbUseShipAddress));
        rbOtherAddress = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbOtherAddress));
        etCorpName = ((EditText) hasViews.internalFindViewById(R.id.etCorpName));
        etCorpNo = ((EditText) hasViews.internalFindViewById(R.id.etCorpNo));
        etPhoneNum = ((PhoneNumEditText) hasViews.internalFindViewById(R.id.etPhoneNum));
        etEmail = ((PhoneNumEditText) hasViews.internalFindViewById(R.id.etEmail));
        llWholeLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.llWholeLayout));
        btnConfirm = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnConfirm));
        tvPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvPrice));
        // Casts are left out where the field's own type lets the generic lookup infer the result
        // type.
        llContent = hasViews.internalFindViewById(R.id.llContent);
        llInvoiceAction = hasViews.internalFindViewById(R.id.llInvoiceAction);
        llCorp = hasViews.internalFindViewById(R.id.llCorp);
        llCorpNo = hasViews.internalFindViewById(R.id.llCorpNo);
        llPhoneNum = hasViews.internalFindViewById(R.id.llPhoneNum);
        llEmail = hasViews.internalFindViewById(R.id.llEmail);
        rgContent = ((LinearLayout) hasViews.internalFindViewById(R.id.rgContent));
        addressItemView = ((com.welrirex.teltavia.address.AddressItemView) hasViews.internalFindViewById(R.id.addressItemView));
        llUseShipAddress = ((ShadowLayout) hasViews.internalFindViewById(R.id.llUseShipAddress));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        gllInvoiceTitle = hasViews.internalFindViewById(R.id.gllInvoiceTitle);
        // The layout must hold the generated VatInvoiceView_ here, not the plain parent class, or
        // the cast fails.
        vatInvoiceView = ((VatInvoiceView_) hasViews.internalFindViewById(R.id.vatInvoiceView));
        ivValidatingCode = ((ImageView) hasViews.internalFindViewById(R.id.ivValidatingCode));
        ivValidatingNoDel = ((ImageView) hasViews.internalFindViewById(R.id.ivValidatingNoDel));
        ivPhoneNum = ((ImageView) hasViews.internalFindViewById(R.id.ivPhoneNum));
        ivEmail = ((ImageView) hasViews.internalFindViewById(R.id.ivEmail));
        rbPersonal = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbPersonal));
        rbCorp = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbCorp));
        slPersonal = ((ShadowLayout) hasViews.internalFindViewById(R.id.slPersonal));
        slCorp = ((ShadowLayout) hasViews.internalFindViewById(R.id.slCorp));
        rbElec = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbElec));
        rbPaper = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbPaper));
        rbVatPaper = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbVatPaper));
        slElec = ((ShadowLayout) hasViews.internalFindViewById(R.id.slElec));
        slPaper = ((ShadowLayout) hasViews.internalFindViewById(R.id.slPaper));
        slVatPaper = ((ShadowLayout) hasViews.internalFindViewById(R.id.slVatPaper));
        rbDetail = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbDetail));
        rbFruit = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbFruit));
        rbFood = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbFood));
        rbDalei = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbDalei));
        slDetail = ((ShadowLayout) hasViews.internalFindViewById(R.id.slDetail));
        slFruit = ((ShadowLayout) hasViews.internalFindViewById(R.id.slFruit));
        slFood = ((ShadowLayout) hasViews.internalFindViewById(R.id.slFood));
        slDalei = ((ShadowLayout) hasViews.internalFindViewById(R.id.slDalei));
        slConfirm = ((ShadowLayout) hasViews.internalFindViewById(R.id.slConfirm));
        tvSpecialInvoice = ((TextView) hasViews.internalFindViewById(R.id.tvSpecialInvoice));
        // These three views have no fields; they are looked up only so click handlers can be
        // attached to them.
        View view_tvNoTag2 = hasViews.internalFindViewById(R.id.tvNoTag2);
        View view_tvNoTag = hasViews.internalFindViewById(R.id.tvNoTag);
        View view_ivAlert = hasViews.internalFindViewById(R.id.ivAlert);
        // Each handler is attached only when its view exists, so a layout without that id simply
        // has no handler for it.
        if (view_tvNoTag2!= null) {
            view_tvNoTag2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Both tvNoTag2 and tvNoTag route their taps to the same tvNoTag method.
                    InvoiceApplyFragment_.this.tvNoTag();
                }
            }
            );
        }
        if (view_tvNoTag!= null) {
            view_tvNoTag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.tvNoTag();
                }
            }
            );
        }
        if (rbElec!= null) {
            rbElec.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.chooseElec();
                }
            }
            );
        }
        if (rbPaper!= null) {
            rbPaper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.choosePaper();
                }
            }
            );
        }
        if (rbVatPaper!= null) {
            rbVatPaper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.chooseVatPaper();
                }
            }
            );
        }
        if (rbPersonal!= null) {
            rbPersonal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.choosePersonal();
                }
            }
            );
        }
        if (rbCorp!= null) {
            rbCorp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.chooseCorp();
                }
            }
            );
        }
        if (rbUseShipAddress!= null) {
            rbUseShipAddress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.chooseUseShipAddress();
                }
            }
            );
        }
        if (view_ivAlert!= null) {
            view_ivAlert.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.ivAlert();
                }
            }
            );
        }
        if (rbOtherAddress!= null) {
            rbOtherAddress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.chooseOther();
                }
            }
            );
        }
        if (btnConfirm!= null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.confirm();
                }
            }
            );
        }
        if (rbDetail!= null) {
            rbDetail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvoiceApplyFragment_.this.onRbDetail();
                }
            }
            );
        }
        // init runs last, after the fields are bound and the handlers attached, so it can use any
        // of them; it runs again for every new view hierarchy.
        init();
    }

    /**
     * Only keys present in the Bundle overwrite a field, so a missing argument leaves the parent's
     * default value; with no Bundle at all nothing changes.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(FROM_ARG)) {
                from = args_.getString(FROM_ARG);
            }
            if (args_.containsKey(TRADE_ORDER_ARG)) {
                tradeOrder = args_.getString(TRADE_ORDER_ARG);
            }
            if (args_.containsKey(INVOICE_INFO_ARG)) {
                // The stored Serializable is cast back, so a value of another type under this key
                // fails with ClassCastException.
                invoiceInfo = ((InvoiceInfo) args_.getSerializable(INVOICE_INFO_ARG));
            }
            if (args_.containsKey(M_HISTORY_ADDRESS_ARG)) {
                mHistoryAddress = ((Address) args_.getSerializable(M_HISTORY_ADDRESS_ARG));
            }
            if (args_.containsKey(FINAL_MONEY_ARG)) {
                finalMoney = args_.getDouble(FINAL_MONEY_ARG);
            }
            if (args_.containsKey(INVOICE_CHECKED_ARG)) {
                invoiceChecked = args_.getBoolean(INVOICE_CHECKED_ARG);
            }
            if (args_.containsKey(INVOICE_SHOW_ARG)) {
                invoice_show = args_.getInt(INVOICE_SHOW_ARG);
            }
            if (args_.containsKey(SHOW_VAT_QUALIFICATION_ARG)) {
                showVatQualification = args_.getString(SHOW_VAT_QUALIFICATION_ARG);
            }
        }
    }

    /**
     * Queues the parent's loadData on the main thread with no delay, so a response that arrives on
     * a background thread updates views on the main thread; this call returns before that update
     * runs.
     */
    @Override
    void loadData(final InvoiceTitleResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InvoiceApplyFragment_.super.loadData(response);
            }
        }
        , 0L);
    }

    /**
     * Delivers the parent's respUseTradeInvoice through the same main-thread queue, so the same
     * timing applies.
     */
    @Override
    void respUseTradeInvoice(final InvoiceApply response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InvoiceApplyFragment_.super.respUseTradeInvoice(response);
            }
        }
        , 0L);
    }

    /**
     * Builds the fragment from arguments collected in the inherited args Bundle through chained
     * setters; build creates the generated subclass, so argument injection and view binding both
     * take place.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<InvoiceApplyFragment_.FragmentBuilder_, InvoiceApplyFragment> {


        @Override
        public InvoiceApplyFragment build() {
            InvoiceApplyFragment_ fragment_ = new InvoiceApplyFragment_();
            // The arguments are attached before the fragment is returned, so
            // injectFragmentArguments_ finds them when onCreate runs.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the same builder, so calls chain, and calling a
         * setter twice keeps the last value.
         */
        public InvoiceApplyFragment_.FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        public InvoiceApplyFragment_.FragmentBuilder_ tradeOrder(String tradeOrder) {
            args.putString(TRADE_ORDER_ARG, tradeOrder);
            return this;
        }

        public InvoiceApplyFragment_.FragmentBuilder_ invoiceInfo(InvoiceInfo invoiceInfo) {
            args.putSerializable(INVOICE_INFO_ARG, invoiceInfo);
            return this;
        }

        public InvoiceApplyFragment_.FragmentBuilder_ mHistoryAddress(Address mHistoryAddress) {
            args.putSerializable(M_HISTORY_ADDRESS_ARG, mHistoryAddress);
            return this;
        }

        /**
         * A setter that is never called leaves its key out of the Bundle, so the matching field
         * keeps its default, for example 0.0 here rather than any price.
         */
        public InvoiceApplyFragment_.FragmentBuilder_ finalMoney(double finalMoney) {
            args.putDouble(FINAL_MONEY_ARG, finalMoney);
            return this;
        }

        public InvoiceApplyFragment_.FragmentBuilder_ invoiceChecked(boolean invoiceChecked) {
            args.putBoolean(INVOICE_CHECKED_ARG, invoiceChecked);
            return this;
        }

        public InvoiceApplyFragment_.FragmentBuilder_ invoice_show(int invoice_show) {
            args.putInt(INVOICE_SHOW_ARG, invoice_show);
            return this;
        }

        public InvoiceApplyFragment_.FragmentBuilder_ showVatQualification(String showVatQualification) {
            args.putString(SHOW_VAT_QUALIFICATION_ARG, showVatQualification);
            return this;
        }

    }

}
