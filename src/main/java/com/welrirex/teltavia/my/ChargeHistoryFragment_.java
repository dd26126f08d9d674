/*
 * Wires ChargeHistoryFragment to its views. onCreate registers this fragment with its own
 * notifier, onCreateView inflates charge_history_list when the parent supplies no view, and
 * onViewCreated fires the notifier. onViewChanged then looks up every view field and calls init.
 * responseChargeHistoryList is overridden to run the parent's handler on the UI thread, and
 * onDestroyView clears the fields again. The builder creates instances with their arguments.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.ChargeHistoryList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeHistoryFragment_ extends ChargeHistoryFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current static notifier, so this fragment's notifier
        // is made current for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, leaving the looked-up fields
        // null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.charge_history_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // With the fields null, the parent's listView null checks make late scroll events and
        // responses return early.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        listView = null;
        llEmpty = null;
        llTops = null;
        tvEmptyTips = null;
        llWholeLayout = null;
        tvScoreCountLeft = null;
        tvScoreCount = null;
        appBarLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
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
        listView = (MyBaseRecyclerView) hasViews.internalFindViewById(R.id.listView);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llTops = hasViews.internalFindViewById(R.id.llTops);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        tvScoreCountLeft = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvScoreCountLeft);
        tvScoreCount = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvScoreCount);
        appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout);
        // init runs only after all fields are assigned, since it uses tvScoreCountLeft, listView
        // and the other views at once.
        init();
    }

    @Override
    void responseChargeHistoryList(final ChargeHistoryList chargeHistoryList) {
        // Hands the parent's handler to UiThreadExecutor with zero delay, so request callbacks on
        // other threads never touch views directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChargeHistoryFragment_.super.responseChargeHistoryList(chargeHistoryList);
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChargeHistoryFragment> {

        @Override
        public ChargeHistoryFragment build() {
            ChargeHistoryFragment_ fragment_ = new ChargeHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
