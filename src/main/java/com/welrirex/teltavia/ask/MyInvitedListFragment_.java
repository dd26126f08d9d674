/*
 * Subclass of MyInvitedListFragment that supplies its content view, looks up the list, empty-state
 * and loading views by id, and then calls init(). In onCreate it installs its own notifier, so
 * init_ registers this fragment as a listener on that notifier. onViewCreated later fires the
 * notifier, which runs onViewChanged to assign the view fields. onDestroyView clears every bound
 * reference, and instances come from builder(), which attaches the builder's arguments.
 */
package com.welrirex.teltavia.ask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyInvitedListFragment_ extends MyInvitedListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view returned by onCreateView. It is null before creation and after onDestroyView, and
     * internalFindViewById then returns null for every id.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier must be current while init_ runs, so the listener registration
        // there attaches to it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up ids only under the stored root, so the lookups in onViewChanged depend on
        // onCreateView having stored it first.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass returns no view: my_coupon_list_frag is inflated
            // through wrapNav, without attaching it to the container.
            contentView_ = wrapNav(inflater, R.layout.my_coupon_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every field that onViewChanged assigns is nulled here, so no reference outlives the
        // destroyed view hierarchy.
        contentView_ = null;
        recyclerView = null;
        llEmpty = null;
        llLoading = null;
        tvEmptyTips = null;
        imgEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Created in onCreate, before any view exists, from the activity the fragment is attached
        // to.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated; by then contentView_ is set, so onViewChanged finds the
        // child views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init() runs last, after every view field is assigned, so it can use them; llEmpty and
        // llLoading stay plain Views without a cast.
        recyclerView = (MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvEmptyTips = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        imgEmptyTips = (ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips);
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyInvitedListFragment> {

        @Override
        public MyInvitedListFragment build() {
            // Builds the subclass rather than MyInvitedListFragment, so the view binding above
            // takes place; args come from FragmentBuilder.
            MyInvitedListFragment_ fragment_ = new MyInvitedListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
