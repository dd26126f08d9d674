/*
 * Concrete PrivilegeListFragment that binds its views, creates its preferences and runs two
 * callbacks on the UI thread. onCreate registers this fragment with its own OnViewChangedNotifier
 * and creates myPref. onCreateView supplies the content view, and onViewCreated notifies, which
 * makes onViewChanged look up the four views and then call init. onDestroyView clears the view
 * references, so callbacks that arrive later find null fields. loadData and afterRequestExistShare
 * post their base versions to the main thread, and builder() creates instances with arguments.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.Privilege;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivilegeListFragment_ extends PrivilegeListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this fragment's own notifier is
        // swapped in around init_ and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPref already exists when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated through wrapNav only when the base class returns no view of its
        // own.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.privilege_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields makes the lvPrivilegeList null check in loadData skip responses
        // that arrive after the view is gone.
        contentView_ = null;
        lvPrivilegeList = null;
        llEmpty = null;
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
        // Notifying after super.onViewCreated means onViewChanged, and so init, run once the view
        // hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        lvPrivilegeList = ((ListView) hasViews.internalFindViewById(R.id.lvPrivilegeList));
        llEmpty = ((LinearLayout) hasViews.internalFindViewById(R.id.llEmpty));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        // init runs only after all four views are assigned, because it uses lvPrivilegeList and
        // the loading view.
        init();
    }

    @Override
    void loadData(final List<Privilege> privilegeList) {
        // Request callbacks may arrive off the main thread, so the base method is posted to the UI
        // thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PrivilegeListFragment_.super.loadData(privilegeList);
            }
        }, 0);
    }

    @Override
    void afterRequestExistShare(final Share share, final String active_action) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PrivilegeListFragment_.super.afterRequestExistShare(share, active_action);
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PrivilegeListFragment>
    {


        @Override
        public PrivilegeListFragment build() {
            PrivilegeListFragment_ fragment_ = new PrivilegeListFragment_();
            // Any arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
