/*
 * Completes the charge center fragment by reading viewPagerPosition and amount from the arguments
 * and building the content view. It binds five view fields and four click handlers, then calls
 * init(). onCreate makes this instance's notifier current so init_ can register it, and
 * onViewCreated fires that notifier to run the binding. The static builder packs the two arguments
 * into the bundle that onCreate later reads back.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.viewpagerindicator.NotificationTabIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 充值中心
 */
public final class ChargeCenterFragment_
    extends ChargeCenterFragment
    implements HasViews, OnViewChangedListener
{

    public static final String VIEW_PAGER_POSITION_ARG = "viewPagerPosition";
    public static final String AMOUNT_ARG = "amount";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier only for the length of onCreate, then restores the one
        // that was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no content view, which is the case before onCreateView and
        // after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The charge_center_frag layout is built through wrapNav only when the base class supplies
        // no view.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.charge_center_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view tree and its bound fields so they can be released while the fragment
        // stays alive.
        contentView_ = null;
        tvBalance = null;
        llBottom = null;
        indicator = null;
        viewPager = null;
        llLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Only listener registration and argument reading happen here; no preferences or system
        // services are set up.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvBalance = ((TextView) hasViews.internalFindViewById(R.id.tvBalance));
        llBottom = ((ViewGroup) hasViews.internalFindViewById(R.id.llBottom));
        indicator = ((NotificationTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        llLoading = ((View) hasViews.internalFindViewById(R.id.llLoading));
        // These four views are looked up only to attach clicks and are not kept in fields.
        View view_tvCashout = hasViews.internalFindViewById(R.id.tvCashout);
        View view_tvHistory = hasViews.internalFindViewById(R.id.tvHistory);
        View view_tvBalance2 = hasViews.internalFindViewById(R.id.tvBalance2);
        View view_tvInvoice = hasViews.internalFindViewById(R.id.tvInvoice);
        // A click binding is skipped when its id is missing from the layout, so a layout without
        // tvCashout still loads.
        if (view_tvCashout!= null) {
            view_tvCashout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChargeCenterFragment_.this.onCashout();
                }
            });
        }
        if (view_tvHistory!= null) {
            view_tvHistory.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChargeCenterFragment_.this.onHistory();
                }
            });
        }
        // tvBalance is bound through its field and gets the same onHistory handler as tvHistory
        // and tvBalance2.
        if (tvBalance!= null) {
            tvBalance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChargeCenterFragment_.this.onHistory();
                }
            });
        }
        if (view_tvBalance2!= null) {
            view_tvBalance2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChargeCenterFragment_.this.onHistory();
                }
            });
        }
        if (view_tvInvoice!= null) {
            view_tvInvoice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChargeCenterFragment_.this.onInvoice();
                }
            });
        }
        // Runs last, after the fields and click handlers are set, so init() sees a fully bound
        // screen.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Missing keys keep the field defaults: viewPagerPosition stays 0 and amount stays
            // null.
            if (args.containsKey(VIEW_PAGER_POSITION_ARG)) {
                viewPagerPosition = args.getInt(VIEW_PAGER_POSITION_ARG);
            }
            if (args.containsKey(AMOUNT_ARG)) {
                amount = args.getString(AMOUNT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChargeCenterFragment_.FragmentBuilder_, ChargeCenterFragment>
    {


        @Override
        public ChargeCenterFragment build() {
            ChargeCenterFragment_ fragment_ = new ChargeCenterFragment_();
            // Attaches the collected arguments so injectFragmentArguments_ can read them during
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChargeCenterFragment_.FragmentBuilder_ viewPagerPosition(int viewPagerPosition) {
            // Stored with putInt under the key that injectFragmentArguments_ reads with getInt;
            // init() later turns out-of-range values into 0.
            args.putInt(VIEW_PAGER_POSITION_ARG, viewPagerPosition);
            return this;
        }

        public ChargeCenterFragment_.FragmentBuilder_ amount(String amount) {
            args.putString(AMOUNT_ARG, amount);
            return this;
        }

    }

}
