/*
 * Wraps AddressMapFragment with the same lifecycle wiring: during onCreate it registers for view
 * changes and injects a PoiItem and an address name from the arguments. Once the view exists,
 * onViewChanged binds the map, result card and button fields, attaches the two click handlers and
 * then calls init(). Three parent methods are rerouted. setMapMoveListener runs on the main thread
 * one second later, showLocationMovingFinished runs on the main thread, and
 * findNearestAddressInBackground runs on a background executor.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.welrirex.teltavia.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressMapFragment_
    extends AddressMapFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String FIRST_POI_ITEM_ARG = "firstPoiItem";
    public final static String ADDRESS_NAME_ARG = "addressName";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped only around init_, so registration lands on this
        // fragment's notifier and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        // Used only when the parent returns no view; the address_map_frag layout is passed through
        // wrapNav.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.address_map_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mapView and the other bound views are released with the root; lookups return null until
        // the view is recreated.
        contentView_ = null;
        llBottom = null;
        ivMyPosition = null;
        tvBtnBottom = null;
        tvSorry = null;
        tvResultTips = null;
        tvResult = null;
        cvResult = null;
        mapView = null;
        etRadius = null;
    }

    /**
     * Unlike the list fragment, no preferences are created here; only registration and argument
     * injection happen.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddressMapFragment_.FragmentBuilder_ builder() {
        return new AddressMapFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llBottom = hasViews.internalFindViewById(R.id.llBottom);
        ivMyPosition = hasViews.internalFindViewById(R.id.ivMyPosition);
        tvBtnBottom = ((TextView) hasViews.internalFindViewById(R.id.tvBtnBottom));
        tvSorry = ((TextView) hasViews.internalFindViewById(R.id.tvSorry));
        tvResultTips = ((TextView) hasViews.internalFindViewById(R.id.tvResultTips));
        tvResult = ((TextView) hasViews.internalFindViewById(R.id.tvResult));
        cvResult = ((CardView) hasViews.internalFindViewById(R.id.cvResult));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        etRadius = ((EditText) hasViews.internalFindViewById(R.id.etRadius));
        // ivMyPosition leads to onClickMyPosition and tvBtnBottom to onClickButtonBottom, each
        // only when the view is present.
        if (ivMyPosition!= null) {
            ivMyPosition.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickMyPosition();
                }

            }
            );
        }
        if (tvBtnBottom!= null) {
            tvBtnBottom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickButtonBottom();
                }

            }
            );
        }
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(FIRST_POI_ITEM_ARG)) {
                // getParcelable is cast to PoiItem, so a different Parcelable stored under this
                // key would throw ClassCastException here.
                firstPoiItem = ((PoiItem) args_.getParcelable(FIRST_POI_ITEM_ARG));
            }
            if (args_.containsKey(ADDRESS_NAME_ARG)) {
                addressName = args_.getString(ADDRESS_NAME_ARG);
            }
        }
    }

    @Override
    void setMapMoveListener() {
        // The 1000L delay means the parent's setMapMoveListener executes on the main thread about
        // one second after this call, not at once.
        UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                AddressMapFragment_ .super.setMapMoveListener();
            }

        }
        , 1000L);
    }

    @Override
    void showLocationMovingFinished(final String movedAddressName) {
        UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                AddressMapFragment_ .super.showLocationMovingFinished(movedAddressName);
            }

        }
        , 0L);
    }

    @Override
    void findNearestAddressInBackground(final LatLng targetLatLng, final List<PoiItem> poiItems) {
        // Runs the parent's search off the calling thread, so a call from the UI thread does not
        // wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddressMapFragment_.super.findNearestAddressInBackground(targetLatLng, poiItems);
                } catch (Throwable e) {
                    // Any Throwable from the parent is passed to the default uncaught handler, so
                    // failures surface instead of ending quietly inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddressMapFragment_.FragmentBuilder_, AddressMapFragment>
    {


        @Override
        public AddressMapFragment build() {
            // Passes the builder's Bundle as the arguments, so firstPoiItem and addressName are
            // injected in onCreate.
            AddressMapFragment_ fragment_ = new AddressMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddressMapFragment_ .FragmentBuilder_ firstPoiItem(PoiItem firstPoiItem) {
            // The literal key must equal FIRST_POI_ITEM_ARG for injectFragmentArguments_ to find
            // it.
            args.putParcelable("firstPoiItem", firstPoiItem);
            return this;
        }

        public AddressMapFragment_ .FragmentBuilder_ addressName(String addressName) {
            args.putString("addressName", addressName);
            return this;
        }

    }

}
