/*
 * Completes CashOutFragment. onCreate registers this fragment for view events, and onCreateView
 * keeps the root view. onViewCreated triggers onViewChanged, which binds llLoading, tvBalance and
 * btnOk, wires the button to onCashOutClick and then calls init(). loadBalance is re-posted to the
 * UI thread before the parent's body runs, and onDestroyView clears the root and all three views.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.ChargeHistoryList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views and the btnOk click of CashOutFragment, calls init() and posts loadBalance to
 * the UI thread. Create it through builder().
 */
public final class CashOutFragment_
    extends CashOutFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap keeps the registration done in init_ on this fragment's notifier, and the
        // restore leaves the previous one current afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent returns no view; cash_out_frag is wrapped by wrapNav and
            // not attached to container.
            contentView_ = wrapNav(inflater, R.layout.cash_out_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        // Clearing tvBalance makes the parent's loadBalance drop a balance reply that arrives
        // after the view is gone.
        tvBalance = null;
        btnOk = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the parent's onViewCreated has completed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CashOutFragment_.FragmentBuilder_ builder() {
        return new CashOutFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvBalance = ((TextView) hasViews.internalFindViewById(R.id.tvBalance));
        btnOk = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk));
        // The click is attached only when btnOk is present. init() still calls setThickText on
        // btnOk directly, so the layout must contain it.
        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CashOutFragment_.this.onCashOutClick();
                }
            });
        }
        // init() runs after all three views are bound; it labels the button and sends the balance
        // request.
        init();
    }

    @Override
    void loadBalance(final ChargeHistoryList data) {
        // Lets the success callback of requestBalance call loadBalance from any thread, because
        // the parent's body always runs on the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CashOutFragment_.super.loadBalance(data);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CashOutFragment_.FragmentBuilder_, CashOutFragment>
    {

        @Override
        public CashOutFragment build() {
            // Returns the subclass so the bindings apply; the fragment defines no arguments of its
            // own.
            CashOutFragment_ fragment_ = new CashOutFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
