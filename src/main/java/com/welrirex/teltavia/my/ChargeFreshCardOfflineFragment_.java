/*
 * A subclass of ChargeFreshCardOfflineFragment that binds its views, wires clicks and moves two
 * calls onto other threads using the AndroidAnnotations API. onCreate puts this fragment's
 * notifier in place only while init_ registers the listener; this fragment reads no arguments.
 * onViewCreated fires the notifier, and onViewChanged then finds the views by id, attaches click
 * handlers and calls init() followed by initViews(). afterCharge is posted to the UI thread and
 * sendPayEvent runs on a background executor. onDestroyView clears the root and each view field.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeFreshCardOfflineFragment_ extends ChargeFreshCardOfflineFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is returned so it can be restored after super.onCreate;
        // registration in init_ must happen while this fragment's notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null when there is no root view, so the lookups in onViewChanged yield null
        // and their listeners are skipped.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the superclass returns no view, the charge_offline layout is inflated through
            // wrapNav without attaching it to the container.
            contentView_ = wrapNav(inflater, R.layout.charge_offline, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every field bound in onViewChanged is nulled here, so nothing holds on to the destroyed
        // view tree.
        contentView_ = null;
        llLoading = null;
        dividerEditText = null;
        etChargingCode = null;
        ivDelete = null;
        llWholeLayout = null;
        btnCharge = null;
        slCharge = null;
        tvBuy = null;
        tvNotes = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Unlike the other fragments, there is no argument injection here, because the builder
        // defines no arguments.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        dividerEditText = hasViews.internalFindViewById(R.id.dividerEditText);
        etChargingCode = (EditText) hasViews.internalFindViewById(R.id.etChargingCode);
        ivDelete = (ImageView) hasViews.internalFindViewById(R.id.ivDelete);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        // The ids differ from the field names: btnCharge comes from R.id.btnOk and slCharge from
        // R.id.tvConfirm.
        btnCharge = (MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk);
        slCharge = (ShadowLayout) hasViews.internalFindViewById(R.id.tvConfirm);
        tvBuy = (TextView) hasViews.internalFindViewById(R.id.tvBuy);
        tvNotes = (TextView) hasViews.internalFindViewById(R.id.tvNotes);
        // ivScan is looked up only to receive a click handler that calls ivScan().
        View view_ivScan = hasViews.internalFindViewById(R.id.ivScan);
        if (btnCharge != null) {
            btnCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardOfflineFragment_.this.chargeClick();
                }
            });
        }
        if (view_ivScan != null) {
            view_ivScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardOfflineFragment_.this.ivScan();
                }
            });
        }
        if (tvBuy != null) {
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardOfflineFragment_.this.buy();
                }
            });
        }
        if (tvBuy != null) {
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeFreshCardOfflineFragment_.this.buy();
                }
            });
        }
        // The superclass's init() runs before this class's initViews(), so the notes text set in
        // initViews is applied after whatever init sets up.
        init();
        initViews();
    }

    @Override
    void afterCharge() {
        // Wrapping the superclass call in a UI-thread task with a zero delay lets callers on any
        // thread invoke afterCharge while its view work runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChargeFreshCardOfflineFragment_.super.afterCharge();
            }
        }, 0L);
    }

    @Override
    void sendPayEvent() {
        // The superclass's sendPayEvent runs as a background task. Any Throwable is passed to the
        // default uncaught-exception handler rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChargeFreshCardOfflineFragment_.super.sendPayEvent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChargeFreshCardOfflineFragment> {


        @Override
        public ChargeFreshCardOfflineFragment build() {
            // The builder adds no arguments of its own; it only attaches whatever is in args to a
            // new instance of this subclass.
            ChargeFreshCardOfflineFragment_ fragment_ = new ChargeFreshCardOfflineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
