/*
 * A subclass of ChargeFreshCardOnlineFragment that injects the "amount" argument, binds views,
 * wires clicks and moves three calls onto other threads using the AndroidAnnotations API. onCreate
 * makes this fragment's notifier current while init_ registers the listener and reads the
 * arguments, then restores the previous notifier. onViewCreated fires the notifier, and
 * onViewChanged then binds the fields, attaches click handlers and calls init() and init2() in
 * that order. updateChargeTips and loadData are posted to the UI thread, while
 * getChangeRulesLocalJsonData runs in the background.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.ChargeGiftRule;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeFreshCardOnlineFragment_ extends ChargeFreshCardOnlineFragment implements HasViews, OnViewChangedListener {

    /**
     * This key must match between FragmentBuilder_.amount and injectFragmentArguments_.
     */
    public static final String AMOUNT_ARG = "amount";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register with this fragment's notifier; the previous one is put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null until onCreateView stores a root view and again after onDestroyView
        // clears it.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the superclass returns no view, the charge_online_frag2 layout is inflated
            // through wrapNav without attaching it to the container.
            contentView_ = wrapNav(inflater, R.layout.charge_online_frag2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The superclass fields and this class's fields bound in onViewChanged are all cleared
        // together.
        contentView_ = null;
        llChargeItems = null;
        llBottom = null;
        scrollView = null;
        tvChargeTips = null;
        tvGoFreshCard = null;
        tvChargeTips2 = null;
        tvNotes = null;
        tvConfirm = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied here, before super.onCreate, so amount is set before any superclass
        // setup runs.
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
        llChargeItems = (ViewGroup) hasViews.internalFindViewById(R.id.llChargeItems);
        llBottom = (ViewGroup) hasViews.internalFindViewById(R.id.llBottom);
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        tvChargeTips = (TextView) hasViews.internalFindViewById(R.id.tvChargeTips);
        tvGoFreshCard = (ShadowLayout) hasViews.internalFindViewById(R.id.tvGoFreshCard);
        tvChargeTips2 = (TextView) hasViews.internalFindViewById(R.id.tvChargeTips2);
        // tvNotes is bound as a plain View, matching its declared type.
        tvNotes = hasViews.internalFindViewById(R.id.tvNotes);
        tvConfirm = (ShadowLayout) hasViews.internalFindViewById(R.id.tvConfirm);
        // History and invoice are only clickable entries, so they stay locals.
        View view_tvHistory = hasViews.internalFindViewById(R.id.tvHistory);
        View view_tvInvoice = hasViews.internalFindViewById(R.id.tvInvoice);
        // Confirm leads to doPrepaid and the fresh-card shortcut to goFreshCard; each is attached
        // only if its id exists.
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardOnlineFragment_.this.doPrepaid();
                }
            });
        }
        if (tvGoFreshCard != null) {
            tvGoFreshCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardOnlineFragment_.this.goFreshCard();
                }
            });
        }
        if (view_tvHistory != null) {
            view_tvHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardOnlineFragment_.this.routeToHistory();
                }
            });
        }
        if (view_tvInvoice != null) {
            view_tvInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardOnlineFragment_.this.routeToInvoice();
                }
            });
        }
        // init() must come before init2(), because init2 overrides visibility that the superclass
        // setup may set.
        init();
        init2();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing or null Bundle leaves amount at its current value.
            if (args_.containsKey(AMOUNT_ARG)) {
                amount = args_.getString(AMOUNT_ARG);
            }
        }
    }

    @Override
    void updateChargeTips() {
        // The superclass's updateChargeTips runs as a UI-thread task with zero delay, so it can be
        // called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChargeFreshCardOnlineFragment_.super.updateChargeTips();
            }
        }, 0L);
    }

    @Override
    void loadData(final ChargeGiftRule chargeGiftRule) {
        // chargeGiftRule is final so the Runnable can capture it and pass it to the superclass on
        // the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChargeFreshCardOnlineFragment_.super.loadData(chargeGiftRule);
            }
        }, 0L);
    }

    @Override
    void getChangeRulesLocalJsonData() {
        // Loading the local rules runs as a background task; a Throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChargeFreshCardOnlineFragment_.super.getChangeRulesLocalJsonData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChargeFreshCardOnlineFragment> {


        @Override
        public ChargeFreshCardOnlineFragment build() {
            ChargeFreshCardOnlineFragment_ fragment_ = new ChargeFreshCardOnlineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example, builder().amount("100").build() gives a fragment whose onCreate sets amount
         * to "100".
         */
        public FragmentBuilder_ amount(String amount) {
            args.putString(AMOUNT_ARG, amount);
            return this;
        }

    }

}
