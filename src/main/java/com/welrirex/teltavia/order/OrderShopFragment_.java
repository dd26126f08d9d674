/*
 * Subclass of OrderShopFragment that reads the orderName argument, binds the recycler, loading and
 * buy-again views by id, and hooks the button to buyAgain. onCreate swaps in this instance's
 * notifier, registers for view-change notice and reads the argument. onViewCreated then fires
 * onViewChanged, which binds the views and calls init. FragmentBuilder_ creates an instance with
 * orderName stored in its arguments.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderShopFragment_ extends OrderShopFragment implements HasViews, OnViewChangedListener {

    public static final String ORDER_NAME_ARG = "orderName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ must land in this instance's notifier, so it is swapped in around
        // init_ and super.onCreate and the previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when no view is held, so binding before onCreateView or after onDestroyView
        // yields null fields.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.order_shop_detail_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and the bound views; the next onViewChanged sets them again.
        contentView_ = null;
        myRecyclerView = null;
        llLoading = null;
        btnBuyAgain = null;
    }

    private void init_(Bundle savedInstanceState) {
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
        myRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.myRecyclerView));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        btnBuyAgain = ((Button) hasViews.internalFindViewById(R.id.btnBuyAgain));
        // Clicks are wired only if the layout contains btnBuyAgain.
        if (btnBuyAgain != null) {
            btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderShopFragment_.this.buyAgain();
                }
            });
        }
        // init runs after the lookups because it uses myRecyclerView immediately.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ORDER_NAME_ARG)) {
                // When the key is absent, orderName keeps its current value.
                orderName = args.getString(ORDER_NAME_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderShopFragment> {
        @Override
        public OrderShopFragment build() {
            OrderShopFragment_ fragment_ = new OrderShopFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ orderName(String orderName) {
            // Stored under ORDER_NAME_ARG, the key injectFragmentArguments_ reads.
            args.putString(ORDER_NAME_ARG, orderName);
            return this;
        }
    }
}
