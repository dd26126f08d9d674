/*
 * Subclass that wires StoreLocationMapFragment. It reads fromType and storeId from the fragment
 * arguments during onCreate, looks up the map, store card and button views once the view exists,
 * attaches the location and navigation click handlers and then calls init. Two methods are
 * redirected to the UI thread so they can be called from any thread. The nested builder writes the
 * same argument keys the injector reads, and onDestroyView clears all view references.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.amap.api.maps.MapView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.model.Store;
import com.welrirex.teltavia.address.model.StoreAreaResponse;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreLocationMapFragment_
        extends StoreLocationMapFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Argument keys. The builder and injectFragmentArguments_ use the same literal strings, so
     * changing one requires changing the other.
     */
    public static final String FROM_TYPE_ARG = "fromType";
    public static final String STORE_ID_ARG = "storeId";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier while init_ runs ties the listener to this instance.
        // The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so fromType and storeId are already set when the base
        // onCreate executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the base class supplies no view, store_location_map_frag is inflated through
            // wrapNav.
            contentView_ = wrapNav(inflater, R.layout.store_location_map_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        space = null;
        mapView = null;
        llWholeLayout = null;
        cvStore = null;
        tvStoreName = null;
        tvStoreAddress = null;
        tvDistance = null;
        tvSelfPick = null;
        // From here on internalFindViewById returns null, and every view field stays null until
        // the next onViewCreated.
        ivNavigation = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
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
        space = hasViews.internalFindViewById(R.id.space);
        mapView = (MapView) hasViews.internalFindViewById(R.id.mapView);
        llWholeLayout = (ViewGroup) hasViews.internalFindViewById(R.id.llWholeLayout);
        cvStore = (CardView) hasViews.internalFindViewById(R.id.cvStore);
        tvStoreName = (TextView) hasViews.internalFindViewById(R.id.tvStoreName);
        tvStoreAddress = (TextView) hasViews.internalFindViewById(R.id.tvStoreAddress);
        tvDistance = (TextView) hasViews.internalFindViewById(R.id.tvDistance);
        tvSelfPick = (TextView) hasViews.internalFindViewById(R.id.tvSelfPick);
        ivNavigation = (ImageView) hasViews.internalFindViewById(R.id.ivNavigation);
        {
            // The my-location button only gets a listener and is not kept in a field. A missing
            // view is skipped.
            View view = hasViews.internalFindViewById(R.id.ivMyLocation);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StoreLocationMapFragment_.this.onMyLocationClick();
                    }
                });
            }
        }
        if (ivNavigation != null) {
            ivNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StoreLocationMapFragment_.this.onNavigationClick();
                }
            });
        }
        // Called last so that init sees all bound views and listeners.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, StoreLocationMapFragment> {

        /**
         * Each setter stores one argument, and build attaches the bundle to a new fragment
         * instance.
         */
        public FragmentBuilder_ fromType(int fromType) {
            args.putInt("fromType", fromType);
            return this;
        }

        public FragmentBuilder_ storeId(String storeId) {
            args.putString("storeId", storeId);
            return this;
        }

        @Override
        public StoreLocationMapFragment build() {
            StoreLocationMapFragment_ fragment_ = new StoreLocationMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * A missing key or a null bundle leaves fromType and storeId at their field defaults.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("fromType")) {
                fromType = args.getInt("fromType");
            }
            if (args.containsKey("storeId")) {
                storeId = args.getString("storeId");
            }
        }
    }

    @Override
    void loadStoreAreaResponse(final StoreAreaResponse storeAreaResponse, final String bestStoreId) {
        // Queued on the UI thread with no delay, so background callers can pass a response and the
        // chosen store id while the views are still updated on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreLocationMapFragment_.super.loadStoreAreaResponse(storeAreaResponse, bestStoreId);
            }
        }, 0L);
    }

    @Override
    void hideStoreArea(final Store newStore) {
        // Applies the same UI-thread hand-off when hiding the store area for a new store.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StoreLocationMapFragment_.super.hideStoreArea(newStore);
            }
        }, 0L);
    }

}
