/*
 * Extends RegionSiteListFragment with the lifecycle wiring it relies on. Fragment arguments are
 * copied into fields before the superclass onCreate runs. The layout is inflated and wrapped when
 * the superclass supplies no view. Once the view exists, every widget field is looked up, the
 * relocate row's click is bound, and then init() runs. Four data-display methods are redirected
 * onto the main thread, one of them with a delay. A nested builder packs the region site, title,
 * city and province into the argument bundle, and injectFragmentArguments_ reads them back under
 * the same keys.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.RegionSite;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public final class RegionSiteListFragment_
    extends RegionSiteListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys. The builder and injectFragmentArguments_ both use the literal strings, not
     * these constants, so a key change has to be made in all three places.
     */
    public static final String CITY_ARG = "city";
    public static final String PROVINCE_ARG = "province";
    public static final String REGION_SITE_ARG = "regionSite";
    public static final String TITLE_ARG = "title";
    /**
     * This fragment's own notifier. onViewCreated fires it, so onViewChanged runs once for each
     * view this fragment creates.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView. It is null before that and after onDestroyView, and in
     * those windows internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration inside init_ lands
        // on it. The previous notifier is restored afterwards, so one set by an enclosing
        // component is not lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields are already filled when the
        // superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass returns no view, the region list layout is inflated through wrapNav
        // instead.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.region_site_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every widget field so the fragment no longer references the destroyed
        // hierarchy. onViewChanged assigns them again after the next onCreateView.
        contentView_ = null;
        llLoading = null;
        progressBar = null;
        tvLocal = null;
        listView = null;
        llWholeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the widget lookups and the click binding run against
        // the finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RegionSiteListFragment_.FragmentBuilder_ builder() {
        return new RegionSiteListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_. An id absent from the layout leaves its field null.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        tvLocal = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvLocal));
        listView = ((ExpandableStickyListHeadersListView) hasViews.internalFindViewById(R.id.listView));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        View view_rlLoacl = hasViews.internalFindViewById(R.id.rlLoacl);
        // The relocate click is bound only if the layout contains this row. The row itself is not
        // kept in a field.
        if (view_rlLoacl!= null) {
            view_rlLoacl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegionSiteListFragment_.this.relocate();
                }

            }
            );
        }
        // init() runs last, after every field is assigned, so it may use any of them.
        init();
    }

    private void injectFragmentArguments_() {
        // With no arguments bundle, all four fields keep their defaults. Each key is copied only
        // when present, so an absent key never overwrites a value.
        Bundle props_ = getArguments();
        if (props_ != null) {
            if (props_.containsKey("regionSite")) {
                regionSite = ((RegionSite)props_.getSerializable("regionSite"));
            }
            if (props_.containsKey("title")) {
                title = props_.getString("title");
            }
            if (props_.containsKey("city")) {
                city = props_.getString("city");
            }
            if (props_.containsKey("province")) {
                province = props_.getString("province");
            }
        }
    }

    @Override
    void delaySmoothScrollToPosition(final int itemPosition) {
        // Posts the superclass scroll to the main thread 200 ms later. The caller returns at once,
        // and the position is captured for the delayed run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegionSiteListFragment_.super.delaySmoothScrollToPosition(itemPosition);
            }

        }
        , 200L);
    }

    @Override
    void loadData(final List<RegionSite> regionSiteList) {
        // A zero delay still posts to the main thread, so the list is filled later even when this
        // is called on the main thread. The list reference is captured, so changes the caller
        // makes before the task runs are what gets shown.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegionSiteListFragment_.super.loadData(regionSiteList);
            }

        }
        , 0L);
    }

    @Override
    void loadHotKey(final List<RegionSite> regionSiteList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegionSiteListFragment_.super.loadHotKey(regionSiteList);
            }

        }
        , 0L);
    }

    @Override
    void setLocationRegion(final RegionSite rs) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegionSiteListFragment_.super.setLocationRegion(rs);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegionSiteListFragment_.FragmentBuilder_, RegionSiteListFragment>
    {


        @Override
        public RegionSiteListFragment build() {
            // Instantiates the subclass while returning the base type, so the argument injection
            // and view wiring above take effect for fragments made by the builder.
            RegionSiteListFragment_ fragment_ = new RegionSiteListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RegionSiteListFragment_.FragmentBuilder_ regionSite(RegionSite regionSite) {
            // Stored as a Serializable and read back with getSerializable under the same key, so
            // RegionSite has to remain serializable.
            args.putSerializable("regionSite", regionSite);
            return this;
        }

        public RegionSiteListFragment_.FragmentBuilder_ title(String title) {
            args.putString("title", title);
            return this;
        }

        public RegionSiteListFragment_.FragmentBuilder_ city(String city) {
            args.putString("city", city);
            return this;
        }

        public RegionSiteListFragment_.FragmentBuilder_ province(String province) {
            args.putString("province", province);
            return this;
        }

    }

}
