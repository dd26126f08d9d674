/*
 * Subclass of OrderListFragment that sets up arguments, preferences, views and a click handler,
 * and moves two callbacks onto the UI thread. onCreate registers the fragment with its own
 * notifier, then creates myPref and reads orderStatus from the arguments, all before the parent's
 * onCreate runs. onViewCreated fires the notifier, so onViewChanged assigns the view fields, hooks
 * up the fab and calls init. onDestroyView clears the view fields, and instances come from
 * builder(), which stores orderStatus in the arguments bundle.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.service.models.ConfirmReceiveResponse;
import com.welrirex.teltavia.service.models.NewOrder;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListFragment_ extends OrderListFragment implements HasViews, OnViewChangedListener {


    /**
     * Read by injectFragmentArguments_, while the builder writes the literal "orderStatus", so the
     * two must stay equal.
     */
    public static final String ORDER_STATUS_ARG = "orderStatus";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static register call in init_ add this fragment to its own notifier.
        // The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPref and orderStatus are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins if it returns one; otherwise the order_list_frag layout is built
        // through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.order_list_frag, container, false);
        }
        return contentView_;
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then yield null
        // fields.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields after the parent's teardown keeps the fragment from holding the old
        // view tree while it lives on without a view.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        listView = null;
        llEmpty = null;
        llEmpty1 = null;
        tvEmptyCommentNote = null;
        tvEmptyTips = null;
        tvSubEmptyTips = null;
        llWholeLayout = null;
        imgEmptyTips = null;
        refreshLayout = null;
        fab = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        // Only registers here; the notifier fires later from onViewCreated, once the view exists.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // llLoading, llEmpty, llEmpty1 and tvEmptyCommentNote are assigned without a cast, relying
        // on the generic return type of internalFindViewById.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        listView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.listView);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llEmpty1 = hasViews.internalFindViewById(R.id.llEmpty1);
        tvEmptyCommentNote = hasViews.internalFindViewById(R.id.tvEmptyCommentNote);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        tvSubEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvSubEmptyTips);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        imgEmptyTips = (ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips);
        refreshLayout = (MySuperSwipeRefreshLayout2) hasViews.internalFindViewById(R.id.refreshLayout);
        fab = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab);
        {
            // Looks up the fab a second time. If the layout lacks it, no handler is set and fab()
            // is never reached from a click.
            View view = hasViews.internalFindViewById(R.id.fab);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OrderListFragment_.this.fab();
                    }
                });
            }
        }
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without a bundle or this key, orderStatus keeps whatever value the parent class
            // gives it.
            if (args.containsKey(ORDER_STATUS_ARG)) {
                orderStatus = (OrderStatus) args.getSerializable(ORDER_STATUS_ARG);
            }
        }
    }

    @Override
    void loadData(final NewOrder res, final int refreshType) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OrderListFragment_.super.loadData(res, refreshType);
            }
        }, 0L);
    }

    @Override
    void responseConfirmReceive(final ConfirmReceiveResponse res, final NewOrder.OrderItemList order) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OrderListFragment_.super.responseConfirmReceive(res, order);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, OrderListFragment> {

        @Override
        public OrderListFragment build() {
            OrderListFragment_ fragment_ = new OrderListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the status as a Serializable; the fragment reads it back in
         * injectFragmentArguments_ during onCreate.
         */
        public FragmentBuilder_ orderStatus(OrderStatus orderStatus) {
            args.putSerializable("orderStatus", orderStatus);
            return this;
        }

    }

}
