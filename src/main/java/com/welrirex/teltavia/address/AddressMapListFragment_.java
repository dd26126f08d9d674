/*
 * Wires a map screen with a nearby-places list for picking an address into the fragment lifecycle.
 * onCreate stores preferences and reads an optional Address argument, and onCreateView supplies
 * the layout. onViewCreated then triggers onViewChanged, which binds the view fields, attaches
 * click handlers and finally calls init(). Instances are created with their argument bundle
 * through the nested builder, and loadDataNearby is rerouted so the list update runs on the main
 * thread.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressMapListFragment_ extends AddressMapListFragment
        implements HasViews, OnViewChangedListener {

    public final static String ADDRESS_ARG = "address";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own, so the registration
        // inside init_ lands on onViewChangedNotifier_. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that myPref and address are already set when the
        // superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why every click
        // target in onViewChanged is null-checked.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the address list layout is inflated
        // through wrapNav only when that is null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.offline_map_address_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing every bound view after the superclass tears down lets the old hierarchy be
        // released while the fragment instance lives on; onViewChanged binds them again for the
        // next view.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        llBack = null;
        tvAddAddress = null;
        ivSearch = null;
        tvSearchHint = null;
        lvListNearby = null;
        mapView = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls back onViewChanged on this fragment, because init_ registered it with this
        // notifier.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddressMapListFragment_.FragmentBuilder_ builder() {
        return new AddressMapListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.llLoading = ((View) hasViews.internalFindViewById(R.id.llLoading));
        this.llBack = ((LinearLayout) hasViews.internalFindViewById(R.id.llBack));
        this.tvAddAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddAddress));
        this.ivSearch = ((ImageView) hasViews.internalFindViewById(R.id.ivSearch));
        this.tvSearchHint = ((TextView) hasViews.internalFindViewById(R.id.tvSearchHint));
        this.lvListNearby = ((ListView) hasViews.internalFindViewById(R.id.lvListNearby));
        this.mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        // ivMyPosition and llSearch are needed only for their click listeners, so they stay local
        // instead of becoming fields.
        View ivMyPosition = (View) hasViews.internalFindViewById(R.id.ivMyPosition);
        View llSearch = (View) hasViews.internalFindViewById(R.id.llSearch);
        if (ivMyPosition != null) {
            ivMyPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressMapListFragment_.this.goToMyPosition();
                }
            });
        }
        if (llBack != null) {
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressMapListFragment_.this.onClickBack();
                }
            });
        }
        if (llSearch != null) {
            llSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressMapListFragment_.this.onClickSearch();
                }
            });
        }
        // init() runs last so it sees every bound view and listener.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or a missing key leaves address at whatever value it already had.
        if (args != null)
            if (args.containsKey("address"))
                this.address = ((Address) args.getSerializable("address"));
    }

    public static class FragmentBuilder_ extends FragmentBuilder<AddressMapListFragment_.FragmentBuilder_, AddressMapListFragment> {
        @Override
        public AddressMapListFragment build() {
            // Example: builder().address(a).build() stores a under the key "address", and
            // injectFragmentArguments_ reads it back into the address field when that fragment is
            // created.
            AddressMapListFragment_ fragment_ = new AddressMapListFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public AddressMapListFragment_.FragmentBuilder_ address(Address address) {
            this.args.putSerializable("address", address);
            return this;
        }
    }

    @Override
    void loadDataNearby(final List<GyLocation> poiItems) {
        // The superclass body is posted to the main thread through UiThreadExecutor with zero
        // delay, so callers on other threads can hand in results; the list is passed through
        // unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressMapListFragment_.super.loadDataNearby(poiItems);
            }
        }, 0L);
    }
}
