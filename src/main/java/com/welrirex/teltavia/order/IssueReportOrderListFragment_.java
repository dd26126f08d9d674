/*
 * Binds the fragment argument, preferences and views for IssueReportOrderListFragment and builds
 * it through FragmentBuilder_. onCreate reads orderStatus from the arguments and registers this
 * fragment with its own OnViewChangedNotifier. When onViewCreated fires that notifier,
 * onViewChanged looks up each view by id and then calls init. loadData is re-posted onto the UI
 * thread, and onDestroyView nulls the view fields so that late responses find listView null.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.IssueReportOrder;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueReportOrderListFragment_
    extends IssueReportOrderListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key used both by the builder's orderStatus setter and by injectFragmentArguments_.
     */
    public final static String ORDER_STATUS_ARG = "orderStatus";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only around init_, so that
        // registerOnViewChangedListener attaches the fragment to its own notifier. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated through wrapNav only when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.issue_report_order_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields lets loadData's null check drop responses that arrive after the
        // view has gone.
        contentView_ = null;
        llLoading = null;
        listView = null;
        llEmpty = null;
        tvEmptyTips = null;
        tvEmptySubTips = null;
        imgEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // With no arguments, or no orderStatus key, orderStatus keeps its int default of 0.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs init, so init runs each time
        // a view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading =((View) hasViews.internalFindViewById(R.id.llLoading));
        listView =((PullToRefreshListView) hasViews.internalFindViewById(R.id.listView));
        llEmpty =((View) hasViews.internalFindViewById(R.id.llEmpty));
        tvEmptyTips =((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        tvEmptySubTips =((TextView) hasViews.internalFindViewById(R.id.tvEmptySubTips));
        imgEmptyTips =((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(ORDER_STATUS_ARG)) {
                orderStatus = args.getInt(ORDER_STATUS_ARG);
            }
        }
    }

    @Override
    void loadData(final List<IssueReportOrder> list) {
        // Posts the real loadData to the UI thread with no delay, so request callbacks can call it
        // from any thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                IssueReportOrderListFragment_.super.loadData(list);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IssueReportOrderListFragment>
    {


        @Override
        public IssueReportOrderListFragment build() {
            // The builder always creates this subclass, even though it returns the base type, so
            // the bindings above always apply.
            IssueReportOrderListFragment_ fragment_ = new IssueReportOrderListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ orderStatus(int orderStatus) {
            args.putInt(ORDER_STATUS_ARG, orderStatus);
            return this;
        }

    }

}
