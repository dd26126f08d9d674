/*
 * Binds the view fields of OrderShopListFragmnet and calls its init through an AndroidAnnotations
 * OnViewChangedNotifier owned by each instance. onCreate registers the fragment with that
 * notifier, and onCreateView keeps the content view that lookups search. onViewCreated then fires
 * the notifier, so onViewChanged finds the views and runs init. onDestroyView clears all of these
 * references again.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderShopListFragmnet_ extends OrderShopListFragmnet
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so the registration lands on this instance's own
        // notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView yield null.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the layout is inflated here through wrapNav.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.order_shop_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting these to null lets late request callbacks see that the view is gone; loadData
        // and onFailed check listView and refreshLayout for this.
        contentView_ = null;
        listView = null;
        llEmpty = null;
        llLoading = null;
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderShopListFragmnet_ .FragmentBuilder_ builder() {
        return new OrderShopListFragmnet_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.listView));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        refreshLayout = ((MySuperSwipeRefreshLayout2) hasViews.internalFindViewById(R.id.refreshLayout));
        // init runs on every view creation, so a recreated view is wired again and page 1 is
        // requested again.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrderShopListFragmnet_ .FragmentBuilder_, OrderShopListFragmnet>
    {


        @Override
        public OrderShopListFragmnet build() {
            // The arguments collected by the builder are handed to a new instance of this
            // subclass.
            OrderShopListFragmnet_ fragment_ = new OrderShopListFragmnet_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
