/*
 * Subclass of OrderSearchFragment that fills in its arguments, services and view fields and wires
 * clicks, so the parent's logic can read ready-made fields. In onCreate it creates the preferences
 * object, registers itself for view-change notice, reads the order status argument and fetches the
 * input method service. Once the view exists, onViewCreated fires onViewChanged, which looks up
 * each view by id, attaches the search and back handlers and then runs the parent's init. loadData
 * and responseConfirmReceive are reposted to the main thread before the parent handles them.
 * FragmentBuilder_ creates an instance with its arguments.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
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

public final class OrderSearchFragment_ extends OrderSearchFragment implements HasViews, OnViewChangedListener {

    public static final String ORDER_STATUS_ARG = "orderStatus";
    /**
     * Per-instance notifier: init_ registers this fragment into it and onViewCreated fires it, so
     * the view binding is triggered only for this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier around init_ and super.onCreate makes the static
        // registerOnViewChangedListener call land here. The previous notifier is restored right
        // after, so the swap does not outlast this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView clears contentView_, so lookups
        // made at those times give null instead of throwing.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to wrapNav with the order_search_frag layout only when the parent
            // supplies no view of its own.
            contentView_ = wrapNav(inflater, R.layout.order_search_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so no views are held between onDestroyView and the
        // next onCreateView. onViewChanged sets these fields again when a new view is created.
        contentView_ = null;
        refreshListView = null;
        llEmpty = null;
        llLoading = null;
        tvSearch = null;
        searchView = null;
        iv_searchGc = null;
        llHistroy = null;
        groupLLHistory = null;
        refreshLayout = null;
        history_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Requires an attached activity, because getActivity() is used directly here and again for
        // the system service below.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderSearchFragment_.FragmentBuilder_ builder() {
        return new OrderSearchFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.refreshListView));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvSearch = ((TextView) hasViews.internalFindViewById(R.id.tvSearch));
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        iv_searchGc = ((ImageView) hasViews.internalFindViewById(R.id.iv_searchGc));
        llHistroy = ((LinearLayout) hasViews.internalFindViewById(R.id.llHistroy));
        groupLLHistory = ((LinearLayout) hasViews.internalFindViewById(R.id.groupLLHistory));
        refreshLayout = ((MySuperSwipeRefreshLayout2) hasViews.internalFindViewById(R.id.refreshLayout));
        history_text = ((TextView) hasViews.internalFindViewById(R.id.history_text));
        View llBack = hasViews.internalFindViewById(R.id.llBack);

        // Each handler is attached only if the layout contains that view, so a layout without
        // tvSearch or llBack simply has no such click.
        if (tvSearch != null) {
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSearch();
                }
            });
        }
        if (llBack != null) {
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setmyback();
                }
            });
        }
        // init runs last so every field looked up above is already set when the parent starts
        // using them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ORDER_STATUS_ARG)) {
                // If the key is absent, orderStatus is left as it was.
                orderStatus = ((OrderStatus) args.getSerializable(ORDER_STATUS_ARG));
            }
        }
    }

    @Override
    void responseConfirmReceive(final ConfirmReceiveResponse response, final NewOrder.OrderItemList order) {
        // Posts the parent's handling to the main thread through the AndroidAnnotations executor
        // with zero delay, so this can be called from a background request callback and still
        // touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderSearchFragment_.super.responseConfirmReceive(response, order);
            }
        }, 0L);
    }

    @Override
    void loadData(final NewOrder newOrder, final int refreshType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderSearchFragment_.super.loadData(newOrder, refreshType);
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OrderSearchFragment_.FragmentBuilder_, OrderSearchFragment> {


        @Override
        public OrderSearchFragment build() {
            // Builds the subclass rather than OrderSearchFragment, since only the subclass
            // performs the argument and view wiring.
            OrderSearchFragment_ fragment_ = new OrderSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OrderSearchFragment_.FragmentBuilder_ orderStatus(OrderStatus orderStatus) {
            // Stored as Serializable under ORDER_STATUS_ARG, the same key injectFragmentArguments_
            // reads back.
            args.putSerializable(ORDER_STATUS_ARG, orderStatus);
            return this;
        }
    }
}
