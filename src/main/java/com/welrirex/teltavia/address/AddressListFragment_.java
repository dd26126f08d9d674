/*
 * Wraps AddressListFragment so that its preferences, fragment arguments, view fields and click
 * handlers are filled in before its own init() runs, and so that two of its methods run on the
 * main thread. onCreate runs init_ while this fragment's own notifier is current: init_ creates
 * myPref, registers the fragment as a view listener and copies arguments into fields. onCreateView
 * keeps the root view. onViewCreated then fires the notifier, which calls onViewChanged to bind
 * views and listeners and finally init(). FragmentBuilder_ fills the argument Bundle under the
 * same keys that injectFragmentArguments_ reads back.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressListFragment_
    extends AddressListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String IS_ORDER_ADDR_ARG = "isOrderAddr";
    public final static String CITY_NAME_ARG = "cityName";
    public final static String ADDRESS_ID_ARG = "addressId";
    public final static String HAS_TAB_ARG = "hasTab";
    public final static String FROM_ARG = "from";
    public final static String PROHIBIT_ADD_ADDRESS_ARG = "prohibitAddAddress";
    public final static String HAS_ADD_BUTTON_ARG = "hasAddButton";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // swapping in this fragment's notifier makes the registration land on it; restoring the
        // previous one afterwards leaves the static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPref and every argument field are already set when the
        // parent's onCreate body executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields null
        // and onViewChanged skips attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Only reached when the parent supplies no view; the address_list_frag layout, passed
            // through wrapNav, becomes the root instead.
            contentView_ = wrapNav(inflater, R.layout.address_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and each bound view after the view is destroyed means later lookups
        // return null until onCreateView runs again.
        contentView_ = null;
        llLoading = null;
        llButtons = null;
        llEmpty = null;
        listView = null;
        tvButton = null;
        tvEmptyTips = null;
        tvEmptySubTips = null;
        imgEmptyTips = null;
        llTop = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so the root stored in onCreateView is searchable; this is what
        // triggers onViewChanged with this fragment as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddressListFragment_.FragmentBuilder_ builder() {
        return new AddressListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the inflated layout leaves its field null.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llButtons = hasViews.internalFindViewById(R.id.llButtons);
        llEmpty = ((LinearLayout) hasViews.internalFindViewById(R.id.llEmpty));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        tvButton = ((TextView) hasViews.internalFindViewById(R.id.tvButton));
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        tvEmptySubTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptySubTips));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        llTop = ((RelativeLayout) hasViews.internalFindViewById(R.id.llTop));
        View view_btnEnsure = hasViews.internalFindViewById(R.id.btnEnsure);
        View view_ivClose = hasViews.internalFindViewById(R.id.ivClose);
        // tvButton and btnEnsure both lead to addAddress; each listener is attached only when its
        // view exists in the layout.
        if (tvButton!= null) {
            tvButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addAddress();
                }

            }
            );
        }
        if (view_btnEnsure!= null) {
            view_btnEnsure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addAddress();
                }

            }
            );
        }
        if (view_ivClose!= null) {
            view_ivClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivClose();
                }

            }
            );
        }
        // Called last, so init() sees every bound view and listener.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no Bundle, or with a key absent, the field keeps whatever value the parent gave it.
        if (args_!= null) {
            if (args_.containsKey(IS_ORDER_ADDR_ARG)) {
                isOrderAddr = args_.getString(IS_ORDER_ADDR_ARG);
            }
            if (args_.containsKey(CITY_NAME_ARG)) {
                cityName = args_.getString(CITY_NAME_ARG);
            }
            if (args_.containsKey(ADDRESS_ID_ARG)) {
                // Read with getInt, matching the builder's putInt; if the key held another type,
                // getInt would return 0.
                addressId = args_.getInt(ADDRESS_ID_ARG);
            }
            if (args_.containsKey(HAS_TAB_ARG)) {
                hasTab = args_.getBoolean(HAS_TAB_ARG);
            }
            if (args_.containsKey(FROM_ARG)) {
                from = args_.getString(FROM_ARG);
            }
            if (args_.containsKey(PROHIBIT_ADD_ADDRESS_ARG)) {
                prohibitAddAddress = args_.getBoolean(PROHIBIT_ADD_ADDRESS_ARG);
            }
            if (args_.containsKey(HAS_ADD_BUTTON_ARG)) {
                hasAddButton = args_.getBoolean(HAS_ADD_BUTTON_ARG);
            }
        }
    }

    @Override
    void parse4DeleteAddress() {
        // Hands the parent's body to the main-thread handler with no delay, so callers on any
        // thread get it executed on the UI thread, after the current call returns.
        UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                AddressListFragment_ .super.parse4DeleteAddress();
            }

        }
        , 0L);
    }

    @Override
    void loadData(final List<Address> addressList) {
        // addressList is captured as final so the queued task passes the same list to the parent's
        // loadData.
        UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                AddressListFragment_ .super.loadData(addressList);
            }

        }
        , 0L);
    }

    /**
     * Chained setters write into the inherited args Bundle; build() returns a new
     * AddressListFragment_ typed as its parent.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<AddressListFragment_.FragmentBuilder_, AddressListFragment>
    {


        @Override
        public AddressListFragment build() {
            AddressListFragment_ fragment_ = new AddressListFragment_();
            // The Bundle holds whatever the setters wrote, and it is read back in onCreate through
            // injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddressListFragment_ .FragmentBuilder_ isOrderAddr(String isOrderAddr) {
            // The literal keys here must match the *_ARG constants above, or the value is never
            // injected.
            args.putString("isOrderAddr", isOrderAddr);
            return this;
        }

        public AddressListFragment_ .FragmentBuilder_ cityName(String cityName) {
            args.putString("cityName", cityName);
            return this;
        }

        public AddressListFragment_ .FragmentBuilder_ addressId(int addressId) {
            args.putInt("addressId", addressId);
            return this;
        }

        public AddressListFragment_ .FragmentBuilder_ hasTab(boolean hasTab) {
            args.putBoolean("hasTab", hasTab);
            return this;
        }

        public AddressListFragment_ .FragmentBuilder_ from(String from) {
            args.putString("from", from);
            return this;
        }

        public AddressListFragment_ .FragmentBuilder_ prohibitAddAddress(boolean prohibitAddAddress) {
            args.putBoolean("prohibitAddAddress", prohibitAddAddress);
            return this;
        }

        public AddressListFragment_ .FragmentBuilder_ hasAddButton(boolean hasAddButton) {
            args.putBoolean("hasAddButton", hasAddButton);
            return this;
        }

    }

}
