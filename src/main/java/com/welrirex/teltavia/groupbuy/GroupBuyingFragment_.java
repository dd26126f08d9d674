/*
 * Concrete subclass of GroupBuyingFragment that performs its view lookup, preference setup and
 * UI-thread posting. onCreate temporarily installs this fragment's notifier so init_ can register
 * it as a listener. The content view comes from the parent or from inflating group_buying_frag.
 * onViewCreated triggers onViewChanged, which assigns the three views and then calls init.
 * onDestroyView nulls the view fields, and FragmentBuilder_ builds instances with their arguments.
 */
package com.welrirex.teltavia.groupbuy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.BannerListCollection;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupBuyingFragment_ extends GroupBuyingFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init_ and super.onCreate makes the registration in init_ go to
        // this fragment's notifier; the earlier notifier is put back afterwards.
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
        // Yields null whenever no content view is held, before creation or after destruction.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent's onCreateView returns null.
            contentView_ = wrapNav(inflater, R.layout.group_buying_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        llWholeLayout = null;
        // Nulling listView is what lets loadData detect a destroyed view and skip its update.
        listView = null;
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

    public static GroupBuyingFragment_.FragmentBuilder_ builder() {
        return new GroupBuyingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llWholeLayout = hasViews.internalFindViewById(R.id.llWholeLayout);
        // listView is assigned before init, which adds the header and adapter to it.
        listView = hasViews.internalFindViewById(R.id.listView);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        init();
    }

    @Override
    void loadData(final BannerListCollection banner) {
        // Posts the parent's loadData to the main thread with no delay and an empty id, so the
        // ListView and adapters are touched only on that thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GroupBuyingFragment_.super.loadData(banner);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<GroupBuyingFragment_.FragmentBuilder_, GroupBuyingFragment> {


        @Override
        public GroupBuyingFragment build() {
            GroupBuyingFragment_ fragment_ = new GroupBuyingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
