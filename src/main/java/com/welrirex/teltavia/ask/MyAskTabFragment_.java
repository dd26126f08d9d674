/*
 * Adds AndroidAnnotations wiring to the question tab fragment. onCreate creates the preferences
 * helper and registers this instance on its own notifier. onCreateView inflates
 * order_tab_list_frag when the base returns no view, and onViewCreated binds the indicator, pager
 * and alert text. It reads no arguments, and binding calls no setup method; the pager is
 * configured later by onEnterAnimationEnd in the base class.
 */
package com.welrirex.teltavia.ask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.util.MyPref_;
import com.viewpagerindicator.NotificationTabIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAskTabFragment_ extends MyAskTabFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPref exists and this instance is registered when the
        // base onCreate builds its adapter.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView; the base setup
        // checks indicator for null before using the views.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.order_tab_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With indicator cleared, a later onEnterAnimationEnd that has no view returns early.
        indicator = null;
        viewPager = null;
        tvOrderAlert = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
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
        indicator = ((NotificationTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator));
        viewPager = ((OrderTabViewPage) hasViews.internalFindViewById(R.id.viewPager));
        tvOrderAlert = ((TextView) hasViews.internalFindViewById(R.id.tvOrderAlert));
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyAskTabFragment> {

        /**
         * There are no builder setters, so the args bundle stays empty unless it is filled through
         * the inherited builder methods.
         */
        @Override
        public MyAskTabFragment build() {
            MyAskTabFragment_ fragment_ = new MyAskTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
