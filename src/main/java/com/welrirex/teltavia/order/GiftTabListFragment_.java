/*
 * Adds the setup for GiftTabListFragment. During onCreate it creates the preference helper and
 * copies the "type" and "fromType" arguments into fields. onCreateView inflates gift_tab_list_frag
 * through wrapNav when the parent returns no view. Once onViewCreated fires its notifier, the
 * indicator, pager, loading and whole-layout views are bound, and onDestroyView clears them again.
 * Instances come from builder(), which stores the arguments in a Bundle that init_ later reads
 * back.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.util.MyPref_;
import com.viewpagerindicator.NotificationTabIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftTabListFragment_ extends GiftTabListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by the builder's type setter and read by injectFragmentArguments_. Both
     * sides use this constant, so changing the string keeps them in step.
     */
    public final static String TYPE_ARG = "type";
    public final static String FROM_TYPE_ARG = "fromType";
    /**
     * Root view returned by onCreateView. Every view lookup goes through it, and it is null
     * outside the span between onCreateView and onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier means registerOnViewChangedListener inside init_
        // attaches to onViewChangedNotifier_. The previous notifier is put back afterwards. init_
        // runs before super.onCreate, so myPref, type and fromType are already set when the
        // parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before the view exists or after it is destroyed there is no root, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins. Only a null result falls back to the default
        // layout below.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.gift_tab_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The view fields are dropped so the fragment keeps no views after its view is gone. The
        // next onViewChanged binds them again.
        super.onDestroyView();
        contentView_ = null;
        indicator = null;
        viewPager = null;
        llLoading = null;
        llWholeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the HasViews source, so the fields below are
        // bound only after the parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GiftTabListFragment_.FragmentBuilder_ builder() {
        return new GiftTabListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        indicator = ((NotificationTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator));
        viewPager = ((OrderTabViewPage) hasViews.internalFindViewById(R.id.viewPager));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments or missing keys leave the fields at their current values.
        if (args!= null) {
            if (args.containsKey(TYPE_ARG)) {
                type = args.getString(TYPE_ARG);
            }
            if (args.containsKey(FROM_TYPE_ARG)) {
                fromType = ((FromType) args.getSerializable(FROM_TYPE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GiftTabListFragment_.FragmentBuilder_, GiftTabListFragment>
    {


        @Override
        public GiftTabListFragment build() {
            // For example, builder().type("a").build() yields a fragment whose arguments hold only
            // "type", so onCreate sets type to "a" and leaves fromType untouched.
            GiftTabListFragment_ fragment_ = new GiftTabListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GiftTabListFragment_.FragmentBuilder_ type(String type) {
            args.putString(TYPE_ARG, type);
            return this;
        }

        public GiftTabListFragment_.FragmentBuilder_ fromType(GiftTabListFragment.FromType fromType) {
            args.putSerializable(FROM_TYPE_ARG, fromType);
            return this;
        }

    }

}
