/*
 * A subclass of ChargeFreshCardFragment that adds view lookup, fragment-argument injection and
 * click wiring through the AndroidAnnotations notifier API. onCreate makes this fragment's
 * notifier the current one while init_ registers the fragment as a listener and copies the
 * "viewPagerPosition" and "amount" arguments into fields, then puts the previous notifier back.
 * onCreateView keeps the root view in contentView_. onViewCreated fires the notifier, which calls
 * onViewChanged to find the views by id, attach click handlers and finally call init().
 * onDestroyView clears the root and each view field. FragmentBuilder_ writes the same two argument
 * keys that init_ later reads.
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

public final class ChargeFreshCardFragment_ extends ChargeFreshCardFragment implements HasViews, OnViewChangedListener {

    /**
     * These Bundle keys are shared by FragmentBuilder_ and injectFragmentArguments_, so the
     * builder and the reader must use the same string.
     */
    public static final String VIEW_PAGER_POSITION_ARG = "viewPagerPosition";
    public static final String AMOUNT_ARG = "amount";
    /**
     * This notifier belongs to this fragment alone; listeners registered during onCreate land here
     * and are told when onViewCreated runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The root view is null before onCreateView and after onDestroyView, and internalFindViewById
     * depends on it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. The swap must come before
        // init_, because registration goes to whichever notifier is current, and the old one is
        // restored once super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view this returns null for every id. The null checks in onViewChanged then
        // skip attaching listeners instead of throwing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the superclass supplies no view, the charge_center_frag layout is inflated
            // through wrapNav without attaching it to the container.
            contentView_ = wrapNav(inflater, R.layout.charge_center_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every view field drops references to the old view tree; a later
        // lookup yields null until a new view is created.
        contentView_ = null;
        tvBalance = null;
        tvHistory = null;
        llBottom = null;
        indicator = null;
        viewPager = null;
        llLoading = null;
        divier1 = null;
        tvInvoice = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier triggers onViewChanged, so view fields and click handlers are set only
        // after the superclass's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvBalance = (TextView) hasViews.internalFindViewById(R.id.tvBalance);
        tvHistory = (TextView) hasViews.internalFindViewById(R.id.tvHistory);
        llBottom = (ViewGroup) hasViews.internalFindViewById(R.id.llBottom);
        // tvBalance2 is kept only as a local because it needs only a click handler, not a field.
        View view_tvBalance2 = hasViews.internalFindViewById(R.id.tvBalance2);
        indicator = (NotificationTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        divier1 = hasViews.internalFindViewById(R.id.divier1);
        tvInvoice = hasViews.internalFindViewById(R.id.tvInvoice);
        // Each listener is attached only if the id exists in the inflated layout. tvHistory,
        // tvBalance and tvBalance2 all lead to onHistory.
        if (tvHistory != null) {
            tvHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardFragment_.this.onHistory();
                }
            });
        }
        if (tvBalance != null) {
            tvBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardFragment_.this.onHistory();
                }
            });
        }
        if (view_tvBalance2 != null) {
            view_tvBalance2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardFragment_.this.onHistory();
                }
            });
        }
        if (tvInvoice != null) {
            tvInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardFragment_.this.onInvoice();
                }
            });
        }
        // init() runs last, so it can rely on every view field and click handler already being in
        // place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // When there are no arguments, or a key is missing, the matching field keeps its current
        // value.
        if (args_!= null) {
            if (args_.containsKey(VIEW_PAGER_POSITION_ARG)) {
                viewPagerPosition = args_.getInt(VIEW_PAGER_POSITION_ARG);
            }
            if (args_.containsKey(AMOUNT_ARG)) {
                amount = args_.getString(AMOUNT_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChargeFreshCardFragment> {


        @Override
        public ChargeFreshCardFragment build() {
            ChargeFreshCardFragment_ fragment_ = new ChargeFreshCardFragment_();
            // args is the Bundle filled by the chained setters below; it becomes the fragment's
            // arguments and is read back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example, builder().viewPagerPosition(1).amount("50").build() gives a fragment whose
         * arguments hold viewPagerPosition=1 and amount="50", and injectFragmentArguments_ copies
         * both into fields.
         */
        public FragmentBuilder_ viewPagerPosition(int viewPagerPosition) {
            args.putInt(VIEW_PAGER_POSITION_ARG, viewPagerPosition);
            return this;
        }

        public FragmentBuilder_ amount(String amount) {
            args.putString(AMOUNT_ARG, amount);
            return this;
        }

    }

}
