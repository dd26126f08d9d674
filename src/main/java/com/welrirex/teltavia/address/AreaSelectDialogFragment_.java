/*
 * Subclass that builds the picker's view, fills its view fields and reads its argument. onCreate
 * registers this instance with a notifier and reads areaSelectedInfo from the arguments before the
 * base onCreate runs. onCreateView inflates the picker layout when the base class returns no view.
 * onViewCreated then fires the notifier, which calls onViewChanged to look up views, attach click
 * handlers and finally run init. onDestroyView nulls every view reference, and the nested builder
 * stores the selection in the argument bundle and creates the instance.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.model.AreaSelectedInfo;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AreaSelectDialogFragment_ extends AreaSelectDialogFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle key written by the builder and read by injectFragmentArguments_; both must use this
     * same key.
     */
    public final static String AREA_SELECTED_INFO_ARG = "areaSelectedInfo";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle saveBundle) {
        // Installs this instance's notifier only while onCreate runs, so the registration in init_
        // goes to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(saveBundle);
        super.onCreate(saveBundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveBundle) {
        // Uses a view supplied by the base class if there is one, otherwise wraps the picker
        // layout through wrapNav.
        contentView_ = super.onCreateView(inflater, container, saveBundle);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.select_area_dialog_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the destroyed view tree be freed; loadData checks
        // recyclerView for null because of this.
        contentView_ = null;
        recyclerView = null;
        llLoading = null;
        llEmpty = null;
        llTop = null;
        tvTitle = null;
        tvProvince = null;
        tvCity = null;
        tvArea = null;
    }

    private void init_(Bundle saveBundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base class has handled the new view; the notifier then calls
        // onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can return null, so click handlers are attached only to views that were
        // found.
        recyclerView = (MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llTop = hasViews.internalFindViewById(R.id.llTop);
        tvTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvProvince = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvProvince);
        tvCity = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvCity);
        tvArea = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvArea);
        View view_ivClose = hasViews.internalFindViewById(R.id.ivClose);
        if (view_ivClose != null) {
            view_ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AreaSelectDialogFragment_.this.onCloseClick();
                }
            });
        }
        if (tvProvince != null) {
            tvProvince.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AreaSelectDialogFragment_.this.onProvinceClick();
                }
            });
        }
        if (tvCity != null) {
            tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AreaSelectDialogFragment_.this.onCityClick();
                }
            });
        }
        // Runs last, after every view field and click handler has been set, because init uses
        // them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // If the argument is missing, the field stays null and init later replaces it with an
        // empty object.
        if (args!= null) {
            if (args.containsKey(AREA_SELECTED_INFO_ARG)) {
                areaSelectedInfo = ((AreaSelectedInfo) args.getSerializable(AREA_SELECTED_INFO_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AreaSelectDialogFragment> {

        @Override
        public AreaSelectDialogFragment build() {
            AreaSelectDialogFragment_ fragment_ = new AreaSelectDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ areaSelectedInfo(AreaSelectedInfo areaSelectedInfo) {
            // Stored as Serializable under the shared key and read back in
            // injectFragmentArguments_ when the fragment is created.
            args.putSerializable(AREA_SELECTED_INFO_ARG, areaSelectedInfo);
            return this;
        }

    }

}
