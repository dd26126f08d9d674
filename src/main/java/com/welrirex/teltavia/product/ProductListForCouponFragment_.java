/*
 * Wires the annotated fragment: it reads the four arguments during onCreate, binds the view fields
 * and click listeners once the view exists and then calls init, nulls those fields in
 * onDestroyView, and queues the @UiThread methods onto the main thread. The call order is
 * onCreate, which injects the arguments, then onCreateView, then onViewCreated, which fires
 * onViewChanged and so init. A builder packs the arguments into a Bundle and returns an instance
 * of this subclass.
 */
package com.welrirex.teltavia.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductListForCouponFragment_ extends ProductListForCouponFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder and injectFragmentArguments_.
     */
    public static final String COUPON_ID_ARG = "couponId";
    public static final String ORDER_MONEY_LIMIT_ARG = "orderMoneyLimit";
    public static final String COUPON_VALUE_ARG = "couponValue";
    public static final String CARD_DISCOUNT_ARG = "cardDiscount";
    /**
     * Per-instance notifier that onViewCreated fires to bind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the tip text is built from the injected arguments.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the base class if it supplies one, or else inflates the layout through
        // wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.product_list_for_coupon_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing these fields is what the null checks in the parent's callbacks react to.
        super.onDestroyView();
        contentView_ = null;
        llWholeLayout = null;
        llLoading = null;
        llEmpty = null;
        llFailed = null;
        listView = null;
        llCart = null;
        llTips = null;
        ivCart = null;
        tvTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductListForCouponFragment_.FragmentBuilder_ builder() {
        return new ProductListForCouponFragment_.FragmentBuilder_();
    }

    /**
     * Looks up every view first and calls init last, so init sees bound fields.
     */
    public void onViewChanged(HasViews hasViews) {
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llFailed = hasViews.internalFindViewById(R.id.llFailed);
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.listView));
        llCart = hasViews.internalFindViewById(R.id.llCart);
        llTips = hasViews.internalFindViewById(R.id.llTips);
        ivCart = ((ImageView) hasViews.internalFindViewById(R.id.ivCart));
        tvTips = ((TextView) hasViews.internalFindViewById(R.id.tvTips));
        {
            View view = hasViews.internalFindViewById(R.id.llFailed);
            // A listener is attached only when the layout has the view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ProductListForCouponFragment_.this.onRetryClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivCart);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ProductListForCouponFragment_.this.onCartClick();
                    }

                }
                );
            }
        }
        init();
    }

    private void injectFragmentArguments_() {
        // Only keys present in the Bundle overwrite fields; absent ones keep 0, null or 0.0.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(COUPON_ID_ARG)) {
                couponId = args_.getInt(COUPON_ID_ARG);
            }
            if (args_.containsKey(ORDER_MONEY_LIMIT_ARG)) {
                orderMoneyLimit = args_.getString(ORDER_MONEY_LIMIT_ARG);
            }
            if (args_.containsKey(COUPON_VALUE_ARG)) {
                couponValue = args_.getDouble(COUPON_VALUE_ARG);
            }
            if (args_.containsKey(CARD_DISCOUNT_ARG)) {
                cardDiscount = args_.getString(CARD_DISCOUNT_ARG);
            }
        }
    }

    /**
     * Each wrapper below queues the parent's method on the main thread with no delay, so it runs
     * later even when called from the main thread.
     */
    void showCartNotification() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductListForCouponFragment_.super.showCartNotification();
            }
        }, 0L);
    }

    /**
     * Callers such as the request listener can invoke this from any thread.
     */
    void loadProducts(final List<Product> data, final List<Banner> bannerList) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductListForCouponFragment_.super.loadProducts(data, bannerList);
            }
        }, 0L);
    }

    /**
     * Same queuing as above for the failure view.
     */
    void showError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductListForCouponFragment_.super.showError();
            }
        }, 0L);
    }

    /**
     * Same queuing for the count log.
     */
    void updateCartNum(final int goodsCount) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductListForCouponFragment_.super.updateCartNum(goodsCount);
            }
        }, 0L);
    }

    /**
     * Runs the parent's cart update on the main thread after the add-to-cart reply.
     */
    void afterAddCart(final Product product, final int goodsCount) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductListForCouponFragment_.super.afterAddCart(product, goodsCount);
            }
        }, 0L);
    }

    /**
     * Same queuing for the badge refresh.
     */
    void updateCartIconInside(final int goodsCount) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductListForCouponFragment_.super.updateCartIconInside(goodsCount);
            }
        }, 0L);
    }

    /**
     * Each setter returns the builder for chaining, and build() attaches the collected arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ProductListForCouponFragment_ .FragmentBuilder_ , ProductListForCouponFragment>
    {


        @Override
        public ProductListForCouponFragment build() {
            // Builds this subclass, since only it injects the arguments and views.
            ProductListForCouponFragment_ fragment_ = new ProductListForCouponFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProductListForCouponFragment_ .FragmentBuilder_ couponId(int couponId) {
            // Read back under COUPON_ID_ARG in injectFragmentArguments_.
            args.putInt(COUPON_ID_ARG, couponId);
            return this;
        }

        public ProductListForCouponFragment_ .FragmentBuilder_ orderMoneyLimit(String orderMoneyLimit) {
            args.putString(ORDER_MONEY_LIMIT_ARG, orderMoneyLimit);
            return this;
        }

        public ProductListForCouponFragment_ .FragmentBuilder_ couponValue(double couponValue) {
            args.putDouble(COUPON_VALUE_ARG, couponValue);
            return this;
        }

        public ProductListForCouponFragment_ .FragmentBuilder_ cardDiscount(String cardDiscount) {
            args.putString(CARD_DISCOUNT_ARG, cardDiscount);
            return this;
        }

    }

}
