/*
 * Subclass of AddressSelectFragment that binds its views, routes taps to the base class handlers
 * and moves four of its methods onto the right thread. onCreate runs init_ under this fragment's
 * own notifier, so the registration in init_ reaches only that notifier. onCreateView keeps the
 * inflated root, and onViewCreated then fires onViewChanged to look up views and attach click
 * listeners. loadDataNearby and loadHistoryLocations are posted to the main thread.
 * requestNearbyByGeoCoder and initBlackList run on a background executor. onDestroyView drops
 * every view reference.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressSelectFragment_
    extends AddressSelectFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier for the duration of init_ and hands
        // back the previous one, which is put back after super.onCreate so registrations elsewhere
        // are not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so lookups made then
        // yield null and the null checks in onViewChanged skip the listener wiring.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply its own root view; address_select_frag is inflated through
        // wrapNav only when it returns null.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.address_select_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound field lets the old view hierarchy be collected while
        // the fragment instance itself lives on, for example on the back stack.
        contentView_ = null;
        llWholeLayout = null;
        tvAddress = null;
        tvSearchCity = null;
        ivRelocation = null;
        ivSearch = null;
        ivSearchCityArrow = null;
        pbRelocation = null;
        lvListNearby = null;
        llLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after onCreateView has stored contentView_, because onViewChanged finds views
        // through internalFindViewById, which reads that field.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddressSelectFragment_.FragmentBuilder_ builder() {
        return new AddressSelectFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        tvAddress = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvAddress));
        tvSearchCity = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvSearchCity));
        ivRelocation = ((ImageView) hasViews.internalFindViewById(R.id.ivRelocation));
        ivSearch = ((ImageView) hasViews.internalFindViewById(R.id.ivSearch));
        ivSearchCityArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivSearchCityArrow));
        pbRelocation = ((ProgressBar) hasViews.internalFindViewById(R.id.pbRelocation));
        lvListNearby = ((ListView) hasViews.internalFindViewById(R.id.lvListNearby));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        // These five views are needed only to attach click handlers, so they are held in locals
        // rather than fields.
        View view_tvRelocation = hasViews.internalFindViewById(R.id.tvRelocation);
        View view_llBack = hasViews.internalFindViewById(R.id.llBack);
        View view_llSearch = hasViews.internalFindViewById(R.id.llSearch);
        View view_llCity = hasViews.internalFindViewById(R.id.llCity);
        View view_rlAddAddress = hasViews.internalFindViewById(R.id.rlAddAddress);
        // Every listener below is attached only if its view exists in the inflated layout; a
        // missing id leaves that tap unhandled instead of throwing.
        if (tvAddress!= null) {
            tvAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddressClick();
                }

            }
            );
        }
        if (ivRelocation!= null) {
            ivRelocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onIvRelocationClick();
                }

            }
            );
        }
        if (view_tvRelocation!= null) {
            view_tvRelocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    relocation();
                }

            }
            );
        }
        if (view_llBack!= null) {
            view_llBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        if (view_llSearch!= null) {
            view_llSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickSearch();
                }

            }
            );
        }
        if (view_llCity!= null) {
            view_llCity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCity();
                }

            }
            );
        }
        if (view_rlAddAddress!= null) {
            view_rlAddAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddAddressClick();
                }

            }
            );
        }
    }

    void loadDataNearby(final List<GyLocation> locations) {
        // Posts the base implementation to the main thread with no delay, so a background caller
        // can hand over results; this method returns before the list is loaded.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressSelectFragment_.super.loadDataNearby(locations);
            }

        }
        , 0);
    }

    void loadHistoryLocations(final List<Address> addressHistoryList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressSelectFragment_.super.loadHistoryLocations(addressHistoryList);
            }

        }
        , 0);
    }

    void requestNearbyByGeoCoder(final GyLocation GyLocation) {
        // Runs the base implementation on the background executor with no delay, so the caller
        // does not block on the geocoder lookup.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AddressSelectFragment_.super.requestNearbyByGeoCoder(GyLocation);
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught-exception handler as if thrown
                    // on this thread, rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    void initBlackList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AddressSelectFragment_.super.initBlackList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddressSelectFragment_.FragmentBuilder_, AddressSelectFragment>
    {


        @Override
        public AddressSelectFragment build() {
            // The builder always creates this subclass, so the view binding and thread handling
            // above apply, and any arguments collected by the builder become the fragment's
            // arguments.
            AddressSelectFragment_ fragment_ = new AddressSelectFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
