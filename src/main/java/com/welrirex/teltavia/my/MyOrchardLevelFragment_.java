/*
 * Binds the layout's views into the fields of MyOrchardLevelFragment and triggers its init once
 * they exist. onCreate registers this object with a private notifier, and onCreateView keeps the
 * root view. onViewCreated fires the notifier, which calls onViewChanged to look up each view by
 * ID and then run init. onDestroyView clears the root and every view field, so pending callbacks
 * in the parent see null and stop. The builder creates this subclass with its arguments.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.DonutProgress;
import com.welrirex.teltavia.common.widget.ScrollViewPageOne;
import com.welrirex.teltavia.common.widget.ScrollViewWebView;
import com.welrirex.teltavia.common.widget.SlidingMenu;
import com.welrirex.teltavia.common.widget.WaveView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrchardLevelFragment_
    extends MyOrchardLevelFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registration lands on this fragment's
        // own notifier; the previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // If the base class supplies no view, the level layout is inflated through wrapNav.
            contentView_ = wrapNav(inflater, R.layout.my_orchard_level_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields makes the parent's timer, wave and web callbacks return early once
        // the view is gone.
        contentView_ = null;
        tvUpMoney = null;
        tvUpTimes = null;
        waveView = null;
        iv_lasticon = null;
        iv_nexticon = null;
        donutProgress1 = null;
        donutProgress2 = null;
        slidingMenu = null;
        ll_progress = null;
        ll_uppush = null;
        llWholeLayout = null;
        sv_p1 = null;
        sv_p2 = null;
        llLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup so the root is already in contentView_ for the lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyOrchardLevelFragment_ .FragmentBuilder_ builder() {
        return new MyOrchardLevelFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvUpMoney = ((TextView) hasViews.internalFindViewById(R.id.tvUpMoney));
        tvUpTimes = ((TextView) hasViews.internalFindViewById(R.id.tvUpTimes));
        waveView = ((WaveView) hasViews.internalFindViewById(R.id.waveView));
        iv_lasticon = ((ImageView) hasViews.internalFindViewById(R.id.iv_lasticon));
        iv_nexticon = ((ImageView) hasViews.internalFindViewById(R.id.iv_nexticon));
        donutProgress1 = ((DonutProgress) hasViews.internalFindViewById(R.id.donutProgress1));
        donutProgress2 = ((DonutProgress) hasViews.internalFindViewById(R.id.donutProgress2));
        slidingMenu = ((SlidingMenu) hasViews.internalFindViewById(R.id.slidingMenu));
        ll_progress = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_progress));
        ll_uppush = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_uppush));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        sv_p1 = ((ScrollViewPageOne) hasViews.internalFindViewById(R.id.sv_p1));
        sv_p2 = ((ScrollViewWebView) hasViews.internalFindViewById(R.id.sv_p2));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        // init runs only after every field is assigned, since it reads slidingMenu and the other
        // views right away.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyOrchardLevelFragment_ .FragmentBuilder_ , MyOrchardLevelFragment>
    {


        @Override
        public MyOrchardLevelFragment build() {
            // Builds this subclass rather than the parent, so view binding and init happen; the
            // builder's arguments become the fragment arguments.
            MyOrchardLevelFragment_ fragment_ = new MyOrchardLevelFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
