/*
 * Subclass of ChargeOfflineFragment that binds its views, wires its clicks and gives afterCharge
 * and sendPayEvent their threading. In onCreate it registers itself on its own
 * OnViewChangedNotifier. onCreateView supplies the layout, and onViewCreated then fires
 * onViewChanged, which looks up each view, attaches the click handlers and calls init.
 * onDestroyView sets every bound field to null, and the null checks in the base class rely on
 * this.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeOfflineFragment_ extends ChargeOfflineFragment
		implements HasViews, OnViewChangedListener {

    private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in temporarily so that registerOnViewChangedListener in init_
		// attaches to this instance's notifier, then the previous one is restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView, because contentView_ is
        // null then.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is; only when it is null is charge_offline
        // inflated through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.charge_offline, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the view tree be freed while the fragment lives on, for
        // example on the back stack.
        contentView_ = null;
        llLoading = null;
        dividerEditText = null;
        etChargingCode = null;
        ivDelete = null;
        llWholeLayout = null;
        btnCharge = null;
        slCharge = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once the view exists, so the lookups search the new content view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        dividerEditText = hasViews.internalFindViewById(R.id.dividerEditText);
        etChargingCode = (EditText) hasViews.internalFindViewById(R.id.etChargingCode);
        ivDelete = (ImageView) hasViews.internalFindViewById(R.id.ivDelete);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        // The btnOk view is bound to btnCharge and the tvConfirm view to slCharge, matching the
        // ids in the base class annotations.
        btnCharge = (MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk);
        slCharge = (ShadowLayout) hasViews.internalFindViewById(R.id.tvConfirm);
        View view_ivScan = hasViews.internalFindViewById(R.id.ivScan);
        View view_buy = hasViews.internalFindViewById(R.id.tvBuy);
        // A handler is attached only when its view is found in the layout.
        if (btnCharge!= null) {
                btnCharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeOfflineFragment_.this.chargeClick();
                        }
                    });
                }
        if (view_ivScan!= null) {
                view_ivScan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeOfflineFragment_.this.ivScan();
                        }
                    });
                }
        if (view_buy!= null) {
                view_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargeOfflineFragment_.this.buy();
                        }
                    });
                }
        // init runs last because it uses the fields bound just above.
        init();
    }

    @Override
    void afterCharge() {
        // Runs the base afterCharge on the main thread with no delay, because it is called from a
        // request callback.
        UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
                ChargeOfflineFragment_.super.afterCharge();
			}
		}, 0);

    }

    @Override
    void sendPayEvent() {
        // Any error from the statistics call is passed to the default uncaught exception handler
        // instead of being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
                try {
                    ChargeOfflineFragment_.super.sendPayEvent();
                } catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
			}
		});

    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChargeOfflineFragment> {

        @Override
        public ChargeOfflineFragment build() {
            // Always builds this subclass, so the binding and threading above apply; args carries
            // whatever the builder collected.
            ChargeOfflineFragment_ fragment_ = new ChargeOfflineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
