/*
 * Subclass that does the wiring MyOrderListFragment relies on. onCreate injects the preferences
 * and the orderStatus argument and registers this fragment to be told when its views exist.
 * onCreateView keeps the root view for lookups, and onViewCreated then triggers onViewChanged,
 * which binds every view field and calls init. onDestroyView clears those fields so late loadData
 * calls stop early. loadData and delayRouteToChat are rerouted through UiThreadExecutor, and
 * FragmentBuilder_ creates instances with orderStatus stored in their arguments.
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
import com.welrirex.teltavia.service.models.NewOrder;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderListFragment_
        extends MyOrderListFragment
        implements HasViews, OnViewChangedListener {

    public static final String ORDER_STATUS_ARG = "orderStatus";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in only while init_ runs, so the listener is
        // registered on it, and the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating my_order_frag through wrapNav when the superclass returns no
            // view.
            contentView_ = wrapNav(inflater, R.layout.my_order_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing listView makes loadData return early for responses that arrive after the view
        // is gone.
        listView = null;
        llLoading = null;
        llEmpty = null;
        tvEmptyTips = null;
        tvSubEmptyTips = null;
        ivEmptyImg = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init runs only after every field is looked up, so its use of the empty-state views sees
        // bound views; it runs again each time the view is recreated.
        listView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.listView);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        tvSubEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvSubEmptyTips);
        ivEmptyImg = (ImageView) hasViews.internalFindViewById(R.id.ivEmptyImg);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without this key, orderStatus stays null and both load methods do nothing.
            if (args.containsKey(ORDER_STATUS_ARG)) {
                orderStatus = (OrderStatus) args.getSerializable(ORDER_STATUS_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyOrderListFragment> {

        @Override
        public MyOrderListFragment build() {
            MyOrderListFragment_ fragment_ = new MyOrderListFragment_();
            // args holds the orderStatus set through orderStatus(), which injectFragmentArguments_
            // reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ orderStatus(OrderStatus orderStatus) {
            args.putSerializable(ORDER_STATUS_ARG, orderStatus);
            return this;
        }
    }

    @Override
    void loadData(final NewOrder orderList) {
        // Posts the real loadData to the UI thread with no delay, so network callbacks can call it
        // from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyOrderListFragment_.super.loadData(orderList);
            }
        }, 0L);
    }

    @Override
    void delayRouteToChat() {
        // Runs the real delayRouteToChat on the UI thread after 1000 ms, matching the delay on its
        // annotation.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyOrderListFragment_.super.delayRouteToChat();
            }
        }, 1000L);

    }

}
