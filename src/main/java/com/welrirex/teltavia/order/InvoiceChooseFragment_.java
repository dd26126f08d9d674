/*
 * Adds the setup for InvoiceChooseFragment. onCreate copies up to eight Bundle arguments into
 * fields and fetches the input method service. onCreateView falls back to inflating invoice_apply
 * through wrapNav. onViewCreated looks up the screen's views, attaches click handlers to the
 * selection and confirm controls, then calls init(). Results given to loadData and
 * respUseTradeInvoice are passed to the parent's logic on the main thread. onDestroyView nulls
 * every bound field, and FragmentBuilder_ writes arguments under the same keys
 * injectFragmentArguments_ reads.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.AddressItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.invoice.VatInvoiceView_;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.InvoiceInfo;
import com.welrirex.teltavia.service.models.InvoiceTitleResponse;
import com.welrirex.teltavia.util.view.PhoneNumEditText;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceChooseFragment_ extends InvoiceChooseFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key is written by one builder setter and read back by injectFragmentArguments_.
     * Renaming one side alone would make that argument silently absent.
     */
    public final static String FROM_ARG = "from";
    public final static String TRADE_ORDER_ARG = "tradeOrder";
    public final static String INVOICE_INFO_ARG = "invoiceInfo";
    public final static String M_HISTORY_ADDRESS_ARG = "mHistoryAddress";
    public final static String INVOICE_CHECKED_ARG = "invoiceChecked";
    /**
     * The string differs in style from its neighbours but is used the same way on both sides.
     */
    public final static String INVOICE_SHOW_ARG = "invoice_show";
    public final static String BAR_TITLE_ARG = "barTitle";
    public final static String SHOW_VAT_QUALIFICATION_ARG = "showVatQualification";
    /**
     * Root view that internalFindViewById searches. It is set in onCreateView and nulled in
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier that links onViewCreated to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this fragment with its own notifier, and the old notifier
        // is restored after super.onCreate. Because init_ runs first, the argument fields and
        // inputMethodManager are ready before the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root every lookup returns null, so the fields bound in onViewChanged would all
        // be null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view. Only a null result falls back to the default layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.invoice_apply, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Each field bound in onViewChanged is cleared so no views outlive the destroyed view. A
        // view added to onViewChanged needs a matching line here.
        super.onDestroyView();
        contentView_ = null;
        swhNeedReceipt = null;
        llLoading = null;
        tvOtherAddress = null;
        tvContentTag = null;
        etCorpNo = null;
        etCorpName = null;
        etPhoneNum = null;
        etEmail = null;
        llWholeLayout = null;
        btnConfirm = null;
        llContent = null;
        llInvoiceAction = null;
        llCorp = null;
        llCorpNo = null;
        llPhoneNum = null;
        llEmail = null;
        llAmount = null;
        rgContent = null;
        addressItemView = null;
        ivValidatingCode = null;
        ivValidatingNoDel = null;
        ivPhoneNum = null;
        ivEmail = null;
        vatInvoiceView = null;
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
        rbUseShipAddress = null;
        rbOtherAddress = null;
        slUseShipAddress = null;
        slOtherAddress = null;
        rgUseShipAddress = null;
        llTitleTopButtons = null;
        tvTips1 = null;
        tvTips2 = null;
        tvTips3 = null;
        tvTips4 = null;
        gllContent = null;
        llUseShipAddress = null;
        tvSpecialInvoice = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Relies on getActivity() being non-null, which holds while the fragment is being created
        // inside an activity.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the view source, after the parent's
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InvoiceChooseFragment_.FragmentBuilder_ builder() {
        return new InvoiceChooseFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is missing from the layout. The casts give each view
        // the type the parent's field expects, and a view of another class would throw
        // ClassCastException.
        swhNeedReceipt = ((SwitchCompat) hasViews.internalFindViewById(R.id.swhNeedReceipt));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvOtherAddress = ((TextView) hasViews.internalFindViewById(R.id.tvOtherAddress));
        tvContentTag = ((TextView) hasViews.internalFindViewById(R.id.tvContentTag));
        etCorpNo = ((EditText) hasViews.internalFindViewById(R.id.etCorpNo));
        etCorpName = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.etCorpName));
        etPhoneNum = ((PhoneNumEditText) hasViews.internalFindViewById(R.id.etPhoneNum));
        etEmail = ((PhoneNumEditText) hasViews.internalFindViewById(R.id.etEmail));
        llWholeLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.llWholeLayout));
        btnConfirm = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnConfirm));
        llContent = hasViews.internalFindViewById(R.id.llContent);
        llInvoiceAction = hasViews.internalFindViewById(R.id.llInvoiceAction);
        llCorp = hasViews.internalFindViewById(R.id.llCorp);
        llCorpNo = hasViews.internalFindViewById(R.id.llCorpNo);
        llPhoneNum = hasViews.internalFindViewById(R.id.llPhoneNum);
        llEmail = hasViews.internalFindViewById(R.id.llEmail);
        llAmount = hasViews.internalFindViewById(R.id.llAmount);
        rgContent = ((LinearLayout) hasViews.internalFindViewById(R.id.rgContent));
        addressItemView = ((AddressItemView) hasViews.internalFindViewById(R.id.addressItemView));
        ivValidatingCode = ((ImageView) hasViews.internalFindViewById(R.id.ivValidatingCode));
        ivValidatingNoDel = ((ImageView) hasViews.internalFindViewById(R.id.ivValidatingNoDel));
        ivPhoneNum = ((ImageView) hasViews.internalFindViewById(R.id.ivPhoneNum));
        ivEmail = ((ImageView) hasViews.internalFindViewById(R.id.ivEmail));
        vatInvoiceView = ((VatInvoiceView_) hasViews.internalFindViewById(R.id.vatInvoiceView));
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
        rbUseShipAddress = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbUseShipAddress));
        rbOtherAddress = ((MyThickableTextView) hasViews.internalFindViewById(R.id.rbOtherAddress));
        slUseShipAddress = ((ShadowLayout) hasViews.internalFindViewById(R.id.slUseShipAddress));
        slOtherAddress = ((ShadowLayout) hasViews.internalFindViewById(R.id.slOtherAddress));
        rgUseShipAddress = hasViews.internalFindViewById(R.id.rgUseShipAddress);
        llTitleTopButtons = hasViews.internalFindViewById(R.id.llTitleTopButtons);
        tvTips1 = ((TextView) hasViews.internalFindViewById(R.id.tvTips1));
        tvTips2 = ((TextView) hasViews.internalFindViewById(R.id.tvTips2));
        tvTips3 = ((TextView) hasViews.internalFindViewById(R.id.tvTips3));
        tvTips4 = ((TextView) hasViews.internalFindViewById(R.id.tvTips4));
        gllContent = ((ShadowLayout) hasViews.internalFindViewById(R.id.gllContent));
        llUseShipAddress = ((ShadowLayout) hasViews.internalFindViewById(R.id.llUseShipAddress));
        tvSpecialInvoice = ((TextView) hasViews.internalFindViewById(R.id.tvSpecialInvoice));
        // These three views only receive click handlers. They stay local and need no clearing in
        // onDestroyView.
        View tvNoTag2View = hasViews.internalFindViewById(R.id.tvNoTag2);
        View tvNoTagView = hasViews.internalFindViewById(R.id.tvNoTag);
        View ivAlertView = hasViews.internalFindViewById(R.id.ivAlert);
        // tvNoTag2 and tvNoTag both lead to the same tvNoTag() handler.
        if (tvNoTag2View!= null) {
            tvNoTag2View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceChooseFragment_.this.tvNoTag();
                }

            }
            );
        }
        if (tvNoTagView!= null) {
            tvNoTagView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceChooseFragment_.this.tvNoTag();
                }

            }
            );
        }
        // Each handler is attached only if its view was found, so a layout without that id skips
        // the handler instead of failing.
        if (rbElec!= null) {
            rbElec.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceChooseFragment_.this.chooseElec();
                }

            }
            );
        }
        if (rbPaper!= null) {
            rbPaper.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceChooseFragment_.this.choosePaper();
                }

            }
            );
        }
        if (rbVatPaper!= null) {
            rbVatPaper.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Calls the parent's rbVatPaper() method, which shares its name with the view
                    // field.
                    InvoiceChooseFragment_.this.rbVatPaper();
                }

            }
            );
        }
        if (rbPersonal!= null) {
            rbPersonal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceChooseFragment_.this.choosePersonal();
                }

            }
            );
        }
        if (rbCorp!= null) {
            rbCorp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceChooseFragment_.this.chooseCorp();
                }

            }
            );
        }
        if (rbUseShipAddress!= null) {
            rbUseShipAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceChooseFragment_.this.chooseUseShipAddress();
                }

            }
            );
        }
        if (rbOtherAddress!= null) {
            rbOtherAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceChooseFragment_.this.chooseOther();
                }

            }
            );
        }
        if (ivAlertView!= null) {
            ivAlertView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceChooseFragment_.this.ivAlert();
                }

            }
            );
        }
        // The confirm handler is attached after all other handlers and before init().
        if (btnConfirm!= null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InvoiceChooseFragment_.this.confirm();
                }

            }
            );
        }
        // Runs last, when every view field, click handler and injected argument is in place, so
        // init() can use any of them.
        init();
    }

    private void injectFragmentArguments_() {
        // With no arguments every field keeps its default. Each key is read only when present, so
        // an unset boolean or int is not overwritten with false or 0.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(FROM_ARG)) {
                from = args.getString(FROM_ARG);
            }
            if (args.containsKey(TRADE_ORDER_ARG)) {
                tradeOrder = args.getString(TRADE_ORDER_ARG);
            }
            if (args.containsKey(INVOICE_INFO_ARG)) {
                // The stored object is cast back to its expected class. A different type under
                // this key would throw ClassCastException.
                invoiceInfo = ((InvoiceInfo) args.getSerializable(INVOICE_INFO_ARG));
            }
            if (args.containsKey(M_HISTORY_ADDRESS_ARG)) {
                mHistoryAddress = ((Address) args.getSerializable(M_HISTORY_ADDRESS_ARG));
            }
            if (args.containsKey(INVOICE_CHECKED_ARG)) {
                // For example, builder().invoiceChecked(true).invoice_show(2).build() leaves
                // invoiceChecked true and invoice_show 2 after onCreate, while from and the other
                // fields keep their defaults.
                invoiceChecked = args.getBoolean(INVOICE_CHECKED_ARG);
            }
            if (args.containsKey(INVOICE_SHOW_ARG)) {
                invoice_show = args.getInt(INVOICE_SHOW_ARG);
            }
            if (args.containsKey(BAR_TITLE_ARG)) {
                barTitle = args.getString(BAR_TITLE_ARG);
            }
            if (args.containsKey(SHOW_VAT_QUALIFICATION_ARG)) {
                showVatQualification = args.getString(SHOW_VAT_QUALIFICATION_ARG);
            }
        }
    }

    /**
     * Any thread may deliver the response. The parent's loadData body is always run as a task on
     * the main thread via UiThreadExecutor, with zero delay.
     */
    @Override
    void loadData(final InvoiceTitleResponse response) {
        Runnable runnable_loadData_7 = new Runnable() {


            @Override
            public void run() {
                // The call targets the parent's method through InvoiceChooseFragment_.super. A
                // plain loadData call would re-enter this override and keep queueing itself.
                InvoiceChooseFragment_.super.loadData(response);
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable_loadData_7, 0);
    }

    /**
     * Same hand-off as loadData: the parent's respUseTradeInvoice body runs on the main thread,
     * whichever thread called this.
     */
    @Override
    void respUseTradeInvoice(final GeneralResponse generalResponse) {
        Runnable runnable_respUseTradeInvoice_8 = new Runnable() {


            @Override
            public void run() {
                InvoiceChooseFragment_.super.respUseTradeInvoice(generalResponse);
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable_respUseTradeInvoice_8, 0);
    }

    /**
     * Fluent builder whose setters write into the Bundle held by the base FragmentBuilder. Each
     * returns this so calls can be chained before build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<InvoiceChooseFragment_.FragmentBuilder_, InvoiceChooseFragment>
    {


        @Override
        public InvoiceChooseFragment build() {
            // Each build() creates a new fragment that receives the Bundle collected so far. Its
            // fields are filled only later, in onCreate.
            InvoiceChooseFragment_ fragment_ = new InvoiceChooseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public InvoiceChooseFragment_.FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        public InvoiceChooseFragment_.FragmentBuilder_ tradeOrder(String tradeOrder) {
            args.putString(TRADE_ORDER_ARG, tradeOrder);
            return this;
        }

        /**
         * InvoiceInfo is stored as a Serializable and cast back to InvoiceInfo when the fragment
         * reads its arguments.
         */
        public InvoiceChooseFragment_.FragmentBuilder_ invoiceInfo(InvoiceInfo invoiceInfo) {
            args.putSerializable(INVOICE_INFO_ARG, invoiceInfo);
            return this;
        }

        public InvoiceChooseFragment_.FragmentBuilder_ mHistoryAddress(Address mHistoryAddress) {
            args.putSerializable(M_HISTORY_ADDRESS_ARG, mHistoryAddress);
            return this;
        }

        /**
         * Stored as a primitive. Leaving this setter out keeps the key absent, so the fragment's
         * field keeps its own default.
         */
        public InvoiceChooseFragment_.FragmentBuilder_ invoiceChecked(boolean invoiceChecked) {
            args.putBoolean(INVOICE_CHECKED_ARG, invoiceChecked);
            return this;
        }

        /**
         * The int goes under the "invoice_show" key and is read back with getInt in
         * injectFragmentArguments_.
         */
        public InvoiceChooseFragment_.FragmentBuilder_ invoice_show(int invoice_show) {
            args.putInt(INVOICE_SHOW_ARG, invoice_show);
            return this;
        }

        public InvoiceChooseFragment_.FragmentBuilder_ barTitle(String barTitle) {
            args.putString(BAR_TITLE_ARG, barTitle);
            return this;
        }

        public InvoiceChooseFragment_.FragmentBuilder_ showVatQualification(String showVatQualification) {
            args.putString(SHOW_VAT_QUALIFICATION_ARG, showVatQualification);
            return this;
        }

    }

}
