/*
 * Extends ReportIssueFragment with the view and argument wiring it needs. onCreate fills myPref
 * and the product, orderNo and orderProductComment fields from the arguments Bundle, and
 * onCreateView inflates the report_issue layout. onViewCreated then looks up every widget,
 * attaches the click handlers and finally calls init(). State lives in the base class's fields,
 * which are set in that order and cleared again in onDestroyView. FragmentBuilder_ writes the same
 * Bundle keys that injectFragmentArguments_ reads, and response4IssueReport moves the base handler
 * onto the UI thread.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.main.view.MutiplePicUploadView;
import com.welrirex.teltavia.service.models.IssueAppeal;
import com.welrirex.teltavia.service.models.OrderProductComment;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportIssueFragment_
    extends ReportIssueFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This is a per-instance notifier; init_ registers this fragment as its listener, and
     * onViewCreated fires it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys must match the string literals used by FragmentBuilder_ and
     * injectFragmentArguments_; changing one without the others breaks argument passing.
     */
    public final static String PRODUCT_ARG = "product";
    public final static String ORDER_NO_ARG = "orderNo";
    public final static String ORDER_PRODUCT_COMMENT_ARG = "orderProductComment";
    /**
     * Holds the root view returned from onCreateView; it is null before that call and after
     * onDestroyView, and while null internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ land on
        // onViewChangedNotifier_, and the previous notifier is restored afterwards. init_ runs
        // before super.onCreate, so the base onCreate already sees myPref and the injected
        // arguments.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // A lookup before onCreateView or after onDestroyView yields null instead of throwing, so
        // onViewChanged leaves the fields null and its null checks skip the listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only when it returns null is report_issue
        // inflated through wrapNav, with attachToRoot false because the fragment framework adds
        // the returned view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.report_issue, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference after the base teardown keeps the fragment from holding a
        // destroyed hierarchy; the fields stay null until the next onCreateView and onViewCreated
        // bind them again.
        contentView_ = null;
        llLoading = null;
        llWholeLayout = null;
        tvProductName = null;
        tvHint = null;
        etIssueDescrption = null;
        etMobileNo = null;
        gvUpload = null;
        btnService = null;
        btnSave = null;
        cb_money = null;
        cb_goods = null;
        cb_little = null;
        cb_half = null;
        cb_all = null;
        iv_del = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means contentView_ is already set, so onViewChanged
        // can resolve every widget.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReportIssueFragment_.FragmentBuilder_ builder() {
        return new ReportIssueFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        tvProductName = ((TextView) hasViews.internalFindViewById(R.id.tvProductName));
        tvHint = ((TextView) hasViews.internalFindViewById(R.id.tvHint));
        etIssueDescrption = ((EditText) hasViews.internalFindViewById(R.id.etIssueDescrption));
        etMobileNo = ((EditText) hasViews.internalFindViewById(R.id.etMobileNo));
        gvUpload = ((MutiplePicUploadView) hasViews.internalFindViewById(R.id.gvUpload));
        btnService = ((ShadowLayout) hasViews.internalFindViewById(R.id.btnService));
        btnSave = ((ShadowLayout) hasViews.internalFindViewById(R.id.btnSave));
        cb_money = ((CheckBox) hasViews.internalFindViewById(R.id.cb_money));
        cb_goods = ((CheckBox) hasViews.internalFindViewById(R.id.cb_goods));
        cb_little = ((CheckBox) hasViews.internalFindViewById(R.id.cb_little));
        cb_half = ((CheckBox) hasViews.internalFindViewById(R.id.cb_half));
        cb_all = ((CheckBox) hasViews.internalFindViewById(R.id.cb_all));
        iv_del = ((ImageView) hasViews.internalFindViewById(R.id.iv_del));
        // A handler is attached only if its widget exists in the layout; each click goes to the
        // base class method named in that listener.
        if (btnService!= null) {
            btnService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mm();
                }

            }
            );
        }
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    report();
                }

            }
            );
        }
        if (iv_del!= null) {
            iv_del.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clearedi();
                }

            }
            );
        }
        if (cb_little!= null) {
            cb_little.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    checkLittle();
                }

            }
            );
        }
        if (cb_half!= null) {
            cb_half.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    checkHalf();
                }

            }
            );
        }
        if (cb_all!= null) {
            cb_all.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    checkAll();
                }

            }
            );
        }
        if (cb_money!= null) {
            cb_money.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    checkMoney();
                }

            }
            );
        }
        if (cb_goods!= null) {
            cb_goods.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    checkGoods();
                }

            }
            );
        }
        // init() runs last, after all widgets are bound and all listeners set, so it can use any
        // of them.
        this.init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys present in the Bundle overwrite the fields, so an absent key leaves the
        // field's current value, and a null Bundle changes nothing.
        if (args_!= null) {
            if (args_.containsKey("product")) {
                product = ((Product) args_.getParcelable("product"));
            }
            if (args_.containsKey("orderNo")) {
                orderNo = args_.getString("orderNo");
            }
            if (args_.containsKey("orderProductComment")) {
                orderProductComment = ((OrderProductComment) args_.getParcelable("orderProductComment"));
            }
        }
    }

    @Override
    void response4IssueReport(final IssueAppeal report) {
        // The base handler is posted to the UI thread with no delay, so a caller on a background
        // thread can hand over the result while the base code still touches views on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReportIssueFragment_.super.response4IssueReport(report);
            }

        }
        , 0L);
    }

    /**
     * Each setter stores one value in the inherited args Bundle and returns this for chaining;
     * build creates the fragment with that Bundle as its arguments, which onCreate later reads
     * back.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReportIssueFragment>
    {


        @Override
        public ReportIssueFragment build() {
            ReportIssueFragment_ fragment_ = new ReportIssueFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ product(Product product) {
            args.putParcelable("product", product);
            return this;
        }

        public FragmentBuilder_ orderNo(String orderNo) {
            args.putString("orderNo", orderNo);
            return this;
        }

        public FragmentBuilder_ orderProductComment(OrderProductComment orderProductComment) {
            args.putParcelable("orderProductComment", orderProductComment);
            return this;
        }

    }

}
