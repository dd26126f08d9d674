/*
 * Subclass that carries out the view lookup, preference setup and click wiring declared on
 * OrderTabListFragment. onCreate builds myPref and registers this object for view-change callbacks
 * before the parent's onCreate runs, and onCreateView keeps the root view. onViewCreated then
 * fires onViewChanged, which finds the four views and hooks the city-shop click to
 * onCityShopClick. onDestroyView drops all those references, which is why the parent checks
 * indicator for null in late callbacks. Instances come from builder(), which passes the builder's
 * arguments on.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.util.MyPref_;
import com.viewpagerindicator.NotificationTabIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class OrderTabListFragment_
    extends OrderTabListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own during init_, so
        // registerOnViewChangedListener attaches to it, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no root view is held, that is, before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the layout through wrapNav when the parent supplies no view.
            contentView_ = wrapNav(inflater, R.layout.order_tab_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        indicator = null;
        viewPager = null;
        tvOrderAlert = null;
        ivCityShop = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Built in onCreate, so the parent's onCreate and later code can read preferences.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged against this fragment now that the root view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderTabListFragment_.FragmentBuilder_ builder() {
        return new OrderTabListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        indicator = ((NotificationTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator));
        viewPager = ((OrderTabViewPage) hasViews.internalFindViewById(R.id.viewPager));
        tvOrderAlert = ((TextView) hasViews.internalFindViewById(R.id.tvOrderAlert));
        ivCityShop = ((ImageView) hasViews.internalFindViewById(R.id.ivCityShop));
        // Guarded so that a layout without this id simply leaves the icon unwired.
        if (ivCityShop != null) {
            ivCityShop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderTabListFragment_.this.onCityShopClick();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrderTabListFragment_.FragmentBuilder_, OrderTabListFragment>
    {

        @Override
        public OrderTabListFragment build() {
            OrderTabListFragment_ fragment_ = new OrderTabListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
