/*
 * Subclass of AddressSelectT1Fragment that binds its three views and then calls afterViews from
 * onViewChanged. onCreate registers this fragment with its own notifier, and onViewCreated fires
 * it, so afterViews and its region request run each time a view is created. loadHotCity and
 * loadData are posted to the main thread, so the request callback can call them from any thread.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.KeyWordFragLayout4RegionSite;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.RegionSite;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressSelectT1Fragment_
    extends AddressSelectT1Fragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before the view exists or after it is destroyed, which leaves the bound
        // fields null in that case.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // address_select_t1_frag is inflated through wrapNav only when the base class returns
            // no view of its own.
            contentView_ = wrapNav(inflater, R.layout.address_select_t1_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and the bound fields so the destroyed hierarchy is not kept alive by the
        // fragment.
        contentView_ = null;
        recyclerView = null;
        keyWordFragLayout = null;
        tvCitySelected = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Unlike the other fragment, init_ here only registers for view changes; there is no
        // preference object to create.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddressSelectT1Fragment_.FragmentBuilder_ builder() {
        return new AddressSelectT1Fragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        keyWordFragLayout = ((KeyWordFragLayout4RegionSite) hasViews.internalFindViewById(R.id.keyWordFragLayout));
        tvCitySelected = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvCitySelected));
        // afterViews runs only after the three fields are assigned, because initHotCity and
        // initRecyclerView use keyWordFragLayout and recyclerView directly.
        afterViews();
    }

    void loadHotCity(final List<RegionSite> regionSiteList) {
        // The base method runs later on the main thread, so its checks on the activity and on
        // keyWordFragLayout see the fragment's state at that time, not at the time of the call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressSelectT1Fragment_.super.loadHotCity(regionSiteList);
            }

        }
        , 0);
    }

    void loadData(final List<RegionSite> regionSiteList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressSelectT1Fragment_.super.loadData(regionSiteList);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddressSelectT1Fragment_.FragmentBuilder_, AddressSelectT1Fragment>
    {


        @Override
        public AddressSelectT1Fragment build() {
            AddressSelectT1Fragment_ fragment_ = new AddressSelectT1Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
