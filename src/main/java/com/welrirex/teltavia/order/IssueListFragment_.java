/*
 * Subclass of IssueListFragment that reads isTab and mOrderName from the argument Bundle and
 * builds the content view. It then looks up the annotated views, calls init, and runs loadData on
 * the UI thread. onCreate registers the fragment with its own notifier and reads the arguments.
 * onViewCreated fires that notifier, which calls onViewChanged. FragmentBuilder_ writes the
 * argument keys that injectFragmentArguments_ reads back.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.OrderDetail;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueListFragment_
        extends IssueListFragment
        implements HasViews, OnViewChangedListener {

    public static final String IS_TAB_ARG = "isTab";

    public static final String M_ORDER_NAME_ARG = "mOrderName";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current while init_ registers this listener and while
        // super.onCreate runs, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so the looked-up fields become
        // null instead of a lookup throwing.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent supplies no view, R.layout.issue_list is inflated through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.issue_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped after super.onDestroyView, so the old view tree can be
        // released while the fragment lives on. onViewChanged assigns them again and reruns init
        // on the next onViewCreated.
        contentView_ = null;
        llLoading = null;
        llWholeLayout = null;
        listView = null;
        llEmpty = null;
        tvEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookup and init happen only here, after super.onViewCreated, when the content view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        listView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.listView);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each field keeps its default, isTab false and mOrderName null, when its key is
            // absent or there are no arguments.
            if (args_.containsKey(IS_TAB_ARG)) {
                isTab = args_.getBoolean(IS_TAB_ARG);
            }
            if (args_.containsKey(M_ORDER_NAME_ARG)) {
                mOrderName = args_.getString(M_ORDER_NAME_ARG);
            }
        }
    }

    @Override
    void loadData(final OrderDetail result) {
        // The request callback may run off the UI thread, so the parent's loadData is posted to
        // the UI thread with no delay and an empty id.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IssueListFragment_.super.loadData(result);
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, IssueListFragment> {

        @Override
        public IssueListFragment build() {
            IssueListFragment_ fragment_ = new IssueListFragment_();
            // The builder's args bundle becomes the fragment's arguments, which onCreate reads
            // back.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isTab(boolean isTab) {
            args.putBoolean(IS_TAB_ARG, isTab);
            return this;
        }

        public FragmentBuilder_ mOrderName(String mOrderName) {
            args.putString(M_ORDER_NAME_ARG, mOrderName);
            return this;
        }

    }
}
