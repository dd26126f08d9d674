/*
 * Subclass of ChargeOnlineFragment2 that binds its views and clicks, injects the optional amount
 * argument and gives three methods their threads. onCreate registers this instance on its own
 * notifier and copies the amount argument before super.onCreate runs. After the view is created,
 * onViewChanged binds the views, attaches click handlers to doPrepaid, goFreshCard, routeToHistory
 * and routeToInvoice, then calls init. updateChargeTips and loadData are posted to the main
 * thread, and getChangeRulesLocalJsonData runs in the background.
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

public final class ChargeOnlineFragment2_ extends ChargeOnlineFragment2
		implements HasViews, OnViewChangedListener {

    /**
     * The same key is written by FragmentBuilder_.amount and read by injectFragmentArguments_.
     */
    public static final String AMOUNT_ARG = "amount";
    private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// A temporary notifier swap, so registration in init_ targets this instance; the previous
		// notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating charge_online_frag2 only when the superclass returns no
            // view.
            contentView_ = wrapNav(inflater, R.layout.charge_online_frag2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All bound views are set to null so the destroyed view tree can be freed while the
        // fragment is kept.
        contentView_ = null;
        llChargeItems = null;
        llBottom = null;
        scrollView = null;
        tvChargeTips = null;
        tvGoFreshCard = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so amount is already set when the base class's onCreate
        // runs.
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
        // tvGoFreshCard is both stored as a field and given a click handler below.
        tvGoFreshCard = (ShadowLayout) hasViews.internalFindViewById(R.id.tvGoFreshCard);
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        View view_tvHistory = hasViews.internalFindViewById(R.id.tvHistory);
        View view_tvInvoice = hasViews.internalFindViewById(R.id.tvInvoice);
        // Each handler is attached only if its view exists in the layout.
        if (view_tvConfirm!= null) {
                view_tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeOnlineFragment2_.this.doPrepaid();
                        }
                    });
                }
        if (tvGoFreshCard!= null) {
                tvGoFreshCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeOnlineFragment2_.this.goFreshCard();
                        }
                    });
                }
        if (view_tvHistory!= null) {
                view_tvHistory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeOnlineFragment2_.this.routeToHistory();
                        }
                    });
                }
        if (view_tvInvoice!= null) {
                view_tvInvoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeOnlineFragment2_.this.routeToInvoice();
                        }
                    });
                }
        // init is called after every field is bound, because it may use them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // If the key is missing, amount keeps whatever value it already had.
            if (args_.containsKey(AMOUNT_ARG)) {
                amount = args_.getString(AMOUNT_ARG);
            }
        }
    }

    @Override
    void updateChargeTips() {
        UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
                ChargeOnlineFragment2_.super.updateChargeTips();
			}
		}, 0);

    }

    @Override
    void loadData(final ChargeGiftRule rule) {
        // rule is final so the runnable can capture it when it runs the base loadData on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
                ChargeOnlineFragment2_.super.loadData(rule);
			}
		}, 0);

    }

    @Override
    void getChangeRulesLocalJsonData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
                try {
                    ChargeOnlineFragment2_.super.getChangeRulesLocalJsonData();
                } catch (Throwable e) {
					// Errors from loading the local rules data are forwarded to the default
					// uncaught exception handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
			}
		});

    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChargeOnlineFragment2> {

        @Override
        public ChargeOnlineFragment2 build() {
            ChargeOnlineFragment2_ fragment_ = new ChargeOnlineFragment2_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Puts the value into args for injection at onCreate. For example,
         * builder().amount("50").build() makes amount "50" before super.onCreate.
         */
        public FragmentBuilder_ amount(String amount) {
            args.putString(AMOUNT_ARG, amount);
            return this;
        }
    }
}
