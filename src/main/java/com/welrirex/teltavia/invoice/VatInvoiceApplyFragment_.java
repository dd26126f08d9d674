/*
 * Wires VatInvoiceApplyFragment into the fragment lifecycle. onCreate reads the arguments and
 * registers for view notifications, onCreateView builds the layout, and onViewCreated triggers
 * onViewChanged, which looks up every view field, binds btnSave to saveClick and then calls init.
 * onDestroyView nulls the view fields again, and the parent's request callbacks check
 * vatInvoiceView for that. FragmentBuilder_ creates instances with their arguments stored under
 * the same keys that injectFragmentArguments_ reads.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VatInvoiceApplyFragment_
        extends VatInvoiceApplyFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder and injectFragmentArguments_. Changing only one side
     * would leave the field at its default.
     */
    public static final String VAT_STATUS_ARG = "vatStatus";
    public static final String FROM_ARG = "from";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while init_ registers the fragment, then the
        // previous one is restored, so the registration lands only on this fragment's notifier.
        // init_ runs before super.onCreate so arguments, preferences and the input manager are set
        // first.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times give
        // null fields.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the parent supplies no view, the layout is inflated through wrapNav.
            contentView_ = wrapNav(inflater, R.layout.vat_invoice_apply, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are cleared once the view is gone. The parent's asynchronous callbacks test
        // vatInvoiceView for null before touching any view.
        contentView_ = null;
        llWholeLayout = null;
        llLoading = null;
        tvDoAlert = null;
        tvStatus = null;
        llStatus = null;
        cbDeclare = null;
        tvDeclare = null;
        tvDeclareTag = null;
        llDeclare = null;
        slBtnSave = null;
        btnSave = null;
        vatInvoiceView = null;
        scrollView = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so fields are bound before init runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvDoAlert = (TextView) hasViews.internalFindViewById(R.id.tvDoAlert);
        tvStatus = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvStatus);
        llStatus = (LinearLayout) hasViews.internalFindViewById(R.id.llStatus);
        cbDeclare = (AppCompatCheckBox) hasViews.internalFindViewById(R.id.cbDeclare);
        tvDeclare = (TextView) hasViews.internalFindViewById(R.id.tvDeclare);
        tvDeclareTag = (TextView) hasViews.internalFindViewById(R.id.tvDeclareTag);
        llDeclare = (LinearLayout) hasViews.internalFindViewById(R.id.llDeclare);
        slBtnSave = (ShadowLayout) hasViews.internalFindViewById(R.id.slBtnSave);
        btnSave = (MyThickableTextView) hasViews.internalFindViewById(R.id.btnSave);
        vatInvoiceView = (VatInvoiceView_) hasViews.internalFindViewById(R.id.vatInvoiceView);
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        if (btnSave != null) {
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveClick();
                }
            });
        }
        // init runs last, after every view field and the save click are in place.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, VatInvoiceApplyFragment> {

        @Override
        public VatInvoiceApplyFragment build() {
            VatInvoiceApplyFragment_ fragment_ = new VatInvoiceApplyFragment_();
            // The args bundle is filled by the from and vatStatus setters below.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        public FragmentBuilder_ vatStatus(String vatStatus) {
            args.putString(VAT_STATUS_ARG, vatStatus);
            return this;
        }
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Only keys that are present overwrite fields, so without a vatStatus argument the field
        // stays VatState.EMPTY.
        if (args != null) {
            if (args.containsKey(FROM_ARG)) {
                from = args.getString(FROM_ARG);
            }
            if (args.containsKey(VAT_STATUS_ARG)) {
                vatStatus = args.getString(VAT_STATUS_ARG);
            }
        }
    }

}
