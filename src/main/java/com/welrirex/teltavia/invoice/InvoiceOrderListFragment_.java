/*
 * A subclass of InvoiceOrderListFragment that adds its lifecycle wiring: it reads the
 * "invoiceOrderFrom" argument, creates the preference helper, inflates invoice_order_list when the
 * parent gives no view, binds the view fields and click handlers, and runs loadData and
 * resp4InvoiceCheck on the main thread. Control runs from onCreate, which registers this object
 * with its own notifier and injects arguments, then to onCreateView, which sets contentView_. Next
 * comes onViewCreated, which fires onViewChanged to look up every view in contentView_ and then
 * call init(). onDestroyView clears all those references again, so view lookups only work between
 * onCreateView and onDestroyView.
 */
package com.welrirex.teltavia.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.invoice.bean.InvoiceCheck;
import com.welrirex.teltavia.invoice.bean.InvoiceOrderList;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceOrderListFragment_
    extends InvoiceOrderListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder, which writes it, and injectFragmentArguments_, which reads
     * it.
     */
    public final static String INVOICE_ORDER_FROM_ARG = "invoiceOrderFrom";
    /**
     * Root returned by onCreateView; internalFindViewById searches only under it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration done inside init_ attaches this
        // fragment to its own onViewChangedNotifier_; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPref and invoiceOrderFrom are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view tree, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view wins; the invoice_order_list layout passed through wrapNav is only a
        // fallback.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.invoice_order_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the old view tree be freed while the fragment itself
        // lives on, for example on the back stack; onViewChanged fills them again for the next
        // view.
        contentView_ = null;
        llLoading = null;
        ivShadow = null;
        listView = null;
        appCompatCheckBox = null;
        llEmpty = null;
        llDoAlert = null;
        tvEmptyTips = null;
        tvSubEmptyTips = null;
        llWholeLayout = null;
        llBottomBar = null;
        imgEmptyTips = null;
        ptvSalesPrice = null;
        tvTotalDiscountText = null;
        btnOk = null;
        slOK = null;
        fab = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the fields and then calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        ivShadow = hasViews.internalFindViewById(R.id.ivShadow);
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.listView));
        appCompatCheckBox = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.appCompatCheckBox));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llDoAlert = hasViews.internalFindViewById(R.id.llDoAlert);
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        tvSubEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvSubEmptyTips));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llBottomBar = ((LinearLayout) hasViews.internalFindViewById(R.id.llBottomBar));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        ptvSalesPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        tvTotalDiscountText = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTotalDiscountText));
        btnOk = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk));
        slOK = ((ShadowLayout) hasViews.internalFindViewById(R.id.slOK));
        // fab and btnOk get click handlers only if their views exist in the layout; without them
        // the fields stay null and no handler is set.
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
        {
            View view = hasViews.internalFindViewById(R.id.fab);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        InvoiceOrderListFragment_.this.fab();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnOk);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        InvoiceOrderListFragment_.this.btnOk();
                    }
                }
                );
            }
        }
        // Runs last, after every field above is bound and both handlers are attached.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or without the key, invoiceOrderFrom keeps whatever value the parent
        // class gives it.
        if (args!= null) {
            if (args.containsKey(INVOICE_ORDER_FROM_ARG)) {
                invoiceOrderFrom = args.getInt(INVOICE_ORDER_FROM_ARG);
            }
        }
    }

    @Override
    void loadData(final InvoiceOrderList newOrder, final int refreshType) {
        // The parent's loadData is handed to UiThreadExecutor with an empty id and no delay, so it
        // runs on the main thread even when called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InvoiceOrderListFragment_.super.loadData(newOrder, refreshType);
            }
        }
        , 0L);
    }

    /**
     * Example: builder().invoiceOrderFrom(2).build() returns this subclass with args holding 2
     * under "invoiceOrderFrom", and onCreate later copies 2 into invoiceOrderFrom.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InvoiceOrderListFragment>
    {


        @Override
        public InvoiceOrderListFragment build() {
            // Always builds this subclass, so the argument injection and view binding above take
            // effect.
            InvoiceOrderListFragment_ fragment_ = new InvoiceOrderListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ invoiceOrderFrom(int invoiceOrderFrom) {
            args.putInt(INVOICE_ORDER_FROM_ARG, invoiceOrderFrom);
            return this;
        }

    }

    @Override
    void resp4InvoiceCheck(final InvoiceCheck resp, final String order_name_group, final double finalMoney) {
        // Same hand-off to the main thread as loadData, so the parent's handling of the invoice
        // check response can touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InvoiceOrderListFragment_.super.resp4InvoiceCheck(resp, order_name_group, finalMoney);
            }
        }
        , 0L);
    }

}
