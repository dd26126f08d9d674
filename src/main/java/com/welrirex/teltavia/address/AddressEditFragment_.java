/*
 * Fragment subclass for editing an address; it reads its arguments, wires its views and keeps
 * selected work on the main thread. onCreate runs init_ with this fragment's notifier swapped in,
 * so the fragment registers itself as a view-change listener, gets myPref and the input method
 * service, and copies arguments into fields before the base onCreate runs. After onViewCreated,
 * the notifier calls onViewChanged, which looks up views, attaches click handlers and then calls
 * init. onDestroyView drops the view references, and FragmentBuilder_ packs arguments under the
 * same keys that init_ reads.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.SingleCheckBoxView;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressEditFragment_
    extends AddressEditFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These argument keys are shared by FragmentBuilder_ when writing and by
     * injectFragmentArguments_ when reading; changing one side alone leaves the field at its
     * default.
     */
    public static final String ADDRESS_ARG = "address";
    public static final String FROM_ARG = "from";
    public static final String CITY_NAME_ARG = "city_name";
    public static final String IS_ADDRESS_LIST_EMPTY_ARG = "isAddressListEmpty";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that arguments, myPref and inputMethodManager are set by
        // the time the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no content view every lookup yields null, and the null checks in onViewChanged then
        // skip the click wiring.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the base takes priority; only a null result falls back to inflating
        // address_edit_frag through wrapNav.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.address_edit_frag, container,false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view lets detached views be collected while the
        // fragment object lives on, for example on the back stack; onViewChanged binds fresh ones
        // for the next view.
        contentView_ = null;
        llWholeLayout = null;
        llLoading = null;
        etUserName = null;
        etHouseNumber = null;
        etAddress = null;
        tvLocation = null;
        etPhoneNo = null;
        rbDefaultYes = null;
        rbDefaultNo = null;
        addressTypeCheckBoxView = null;
        ivLocation = null;
        llNotes = null;
        llDelete = null;
        tvNotesOldAddress = null;
        slSave = null;
        slDelete = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated, once the view hierarchy exists, so the lookups in
        // onViewChanged find their targets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        etUserName = ((EditText) hasViews.internalFindViewById(R.id.etUserName));
        etHouseNumber = ((EditText) hasViews.internalFindViewById(R.id.etHouseNumber));
        etAddress = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.etAddress));
        tvLocation = ((TextView) hasViews.internalFindViewById(R.id.tvLocation));
        etPhoneNo = ((EditText) hasViews.internalFindViewById(R.id.etPhoneNo));
        rbDefaultYes = ((RadioButton) hasViews.internalFindViewById(R.id.rbDefaultYes));
        rbDefaultNo = ((RadioButton) hasViews.internalFindViewById(R.id.rbDefaultNo));
        addressTypeCheckBoxView = ((SingleCheckBoxView) hasViews.internalFindViewById(R.id.addressTypeCheckBoxView));
        ivLocation = ((ImageView) hasViews.internalFindViewById(R.id.ivLocation));
        llNotes = hasViews.internalFindViewById(R.id.llNotes);
        llDelete = hasViews.internalFindViewById(R.id.llDelete);
        tvNotesOldAddress = ((TextView) hasViews.internalFindViewById(R.id.tvNotesOldAddress));
        // The save button field is bound from the view with id llSave.
        slSave = ((ShadowLayout) hasViews.internalFindViewById(R.id.llSave));
        View view_ivChooseAddressBook = hasViews.internalFindViewById(R.id.ivChooseAddressBook);
        View view_llLocation = hasViews.internalFindViewById(R.id.llLocation);
        // Each handler is attached only when its view exists in the layout; a missing id leaves
        // that action with no click handler.
        if (llDelete!= null) {
            llDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressEditFragment_.this.delete();
                }

            });
        }
        if (view_ivChooseAddressBook!= null) {
            view_ivChooseAddressBook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressEditFragment_.this.ivChooseAddressBook();
                }

            });
        }
        if (view_llLocation!= null) {
            view_llLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressEditFragment_.this.onLocationClick();
                }

            });
        }
        if (slSave!= null) {
            slSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressEditFragment_.this.saveClick();
                }

            });
        }
        // The delete shadow layout is the same view as llDelete, only cast. A null llDelete gives
        // a null slDelete, while a view of another type would throw ClassCastException here.
        slDelete = ((ShadowLayout) llDelete);
        // init runs last, so it sees every field and click handler already set.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Only keys that are present overwrite fields; with no arguments Bundle, or with a missing
        // key, the field keeps its declared value.
        if (args!= null) {
            if (args.containsKey(ADDRESS_ARG)) {
                address = ((Address) args.getSerializable(ADDRESS_ARG));
            }
            if (args.containsKey(FROM_ARG)) {
                from = args.getString(FROM_ARG);
            }
            if (args.containsKey(CITY_NAME_ARG)) {
                city_name = args.getString(CITY_NAME_ARG);
            }
            if (args.containsKey(IS_ADDRESS_LIST_EMPTY_ARG)) {
                isAddressListEmpty = args.getBoolean(IS_ADDRESS_LIST_EMPTY_ARG);
            }
        }
    }

    @Override
    void showMobilePopWindow(final String mobile) {
    	// Queues the base implementation on the main thread with no delay, so a caller on a
    	// background thread can still trigger the popup; the four methods below use the same
    	// wrapping.
    	UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressEditFragment_.super.showMobilePopWindow(mobile);
            }
        }, 0L);
    }

    @Override
    void afterEditRequest() {
    	UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressEditFragment_.super.afterEditRequest();
            }
        }, 0L);
    }

    @Override
    void afterAddRequest() {
    	UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressEditFragment_.super.afterAddRequest();
            }
        }, 0L);
    }

    @Override
    void updateLocationIcon() {
    	UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressEditFragment_.super.updateLocationIcon();
            }
        }, 0L);
    }

    @Override
    void showAddressPopWindow(final List<GyLocation> locationList) {
    	UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddressEditFragment_.super.showAddressPopWindow(locationList);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AddressEditFragment>
    {


        @Override
        public AddressEditFragment build() {
            // Creates the subclass rather than the base, so that argument injection and view
            // wiring run; args holds whatever the chained setters put in.
            AddressEditFragment_ fragment_ = new AddressEditFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one value under its key and returns the builder for chaining. For
         * example, builder().from(s).isAddressListEmpty(true).build() gives from and
         * isAddressListEmpty the supplied values and leaves address and city_name at their field
         * defaults.
         */
        public FragmentBuilder_ address(Address address) {
            args.putSerializable(ADDRESS_ARG, address);
            return this;
        }

        public FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        public FragmentBuilder_ city_name(String city_name) {
            args.putString(CITY_NAME_ARG, city_name);
            return this;
        }

        public FragmentBuilder_ isAddressListEmpty(boolean isAddressListEmpty) {
            args.putBoolean(IS_ADDRESS_LIST_EMPTY_ARG, isAddressListEmpty);
            return this;
        }

    }

}
