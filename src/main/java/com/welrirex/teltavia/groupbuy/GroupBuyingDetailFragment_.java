/*
 * Concrete subclass of GroupBuyingDetailFragment that performs the view lookup, preference setup
 * and UI-thread posting the parent declares through annotations. During onCreate it installs its
 * own notifier so init_ registers this fragment as a listener. onCreateView inflates the layout
 * when the parent returns none, and onViewCreated fires the notifier, whose onViewChanged assigns
 * the views and calls init. onDestroyView clears the view references, and FragmentBuilder_ creates
 * instances that carry their arguments.
 */
package com.welrirex.teltavia.groupbuy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.BannerListCollection;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupBuyingDetailFragment_
    extends GroupBuyingDetailFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the listener
        // registration lands on this fragment's notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in those windows
        // yield null views.
        return ((contentView_== null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating group_buying_detail_frag through the base fragment's wrapNav
            // when the parent supplies no view.
            contentView_ = wrapNav(inflater, R.layout.group_buying_detail_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references releases the destroyed hierarchy; internalFindViewById then
        // returns null until the next onCreateView.
        contentView_ = null;
        llWholeLayout = null;
        llLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GroupBuyingDetailFragment_.FragmentBuilder_ builder() {
        return new GroupBuyingDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called from onViewCreated, so the content view exists; both fields are set before init
        // runs.
        llWholeLayout = hasViews.internalFindViewById(R.id.llWholeLayout);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        init();
    }

    @Override
    void loadData(final BannerListCollection banner) {
        // Posts the parent's method to the main thread with no delay under an empty id, so it runs
        // there whichever thread called.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GroupBuyingDetailFragment_.super.loadData(banner);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GroupBuyingDetailFragment_.FragmentBuilder_, GroupBuyingDetailFragment>
{


        @Override
        public GroupBuyingDetailFragment build() {
            GroupBuyingDetailFragment_ fragment_ = new GroupBuyingDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
