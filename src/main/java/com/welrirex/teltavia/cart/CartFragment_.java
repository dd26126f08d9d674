/*
 * Wraps CartFragment so that the fragment's arguments, a preference helper, its view fields and
 * click handlers are filled in during the lifecycle, and so that several UI-update methods run on
 * the main thread. onCreate installs this fragment's own notifier while init_ builds myPref,
 * registers the fragment as a view-change listener and reads isPushFragment from the arguments.
 * onCreateView keeps the root view, and onViewCreated fires the notifier, so onViewChanged looks
 * up each view field, binds the clicks and calls init(). onDestroyView clears the root and every
 * view field until the next view is made, and the nested builder creates instances with an
 * argument bundle.
 */
package com.welrirex.teltavia.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.DiffUtil;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.bean.CartGuessReturn;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.product.CartOpenVipPlusView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CouponAlertResponse;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartFragment_
    extends CartFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener that init_ registers; notifyViewChanged in onViewCreated calls
     * onViewChanged through it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; internalFindViewById searches only inside it, and it is null
     * before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Bundle key written by the builder's isPushFragment setter and read back in
     * injectFragmentArguments_.
     */
    public final static String IS_PUSH_FRAGMENT_ARG = "isPushFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier, so registerOnViewChangedListener
        // inside init_ attaches to this fragment's notifier; the earlier notifier is put back
        // after super.onCreate so other code keeps using it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPref and isPushFragment are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null instead of failing when no view exists, for example after onDestroyView; the
        // cast to T is unchecked and only fails where the result is used.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by the parent takes precedence; only when it returns null is
        // main_cart_frag inflated through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.main_cart_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the parent's onDestroyView; dropping these references lets the old view tree
        // be freed while the fragment lives on, and any code reading these fields before the next
        // onViewChanged sees null.
        contentView_ = null;
        ptvSalesPrice = null;
        llSelectAll = null;
        llBottomBar = null;
        ivCover = null;
        imgEmptyTips = null;
        cbSelectAll = null;
        tvTotalDiscountText = null;
        rlPriceDetail = null;
        btnCollect = null;
        btnDel = null;
        slOrder = null;
        slCollect = null;
        slDel = null;
        llLoading = null;
        llButtons = null;
        llClearAll = null;
        blackShadow = null;
        llLuxiaotianPriceTip = null;
        tvEmptyTips = null;
        tvButton = null;
        rvProducts = null;
        llWholeLayout = null;
        superSwipeRefreshLayout = null;
        btnOrder = null;
        tvPostHint = null;
        tvAlertMsg = null;
        cartOpenVipPlusView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Uses getActivity(), so the fragment must already be attached when onCreate runs.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes after super.onViewCreated; the notifier then calls onViewChanged with this
        // fragment as the view source, so lookups go through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * For example builder().isPushFragment(true).build() returns a fragment whose arguments hold
     * true under IS_PUSH_FRAGMENT_ARG.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; the casts assume the layout's view
        // types and throw ClassCastException if they differ.
        ptvSalesPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice));
        llSelectAll = ((LinearLayout) hasViews.internalFindViewById(R.id.llSelectAll));
        llBottomBar = hasViews.internalFindViewById(R.id.llBottomBar);
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        cbSelectAll = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.cbSelectAll));
        tvTotalDiscountText = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTotalDiscountText));
        rlPriceDetail = ((LinearLayout) hasViews.internalFindViewById(R.id.rlPriceDetail));
        btnCollect = ((TextView) hasViews.internalFindViewById(R.id.btnCollect));
        btnDel = ((TextView) hasViews.internalFindViewById(R.id.btnDel));
        slOrder = ((ShadowLayout) hasViews.internalFindViewById(R.id.slOrder));
        slCollect = ((ShadowLayout) hasViews.internalFindViewById(R.id.slCollect));
        slDel = ((ShadowLayout) hasViews.internalFindViewById(R.id.slDel));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llButtons = hasViews.internalFindViewById(R.id.llButtons);
        llClearAll = hasViews.internalFindViewById(R.id.llClearAll);
        blackShadow = hasViews.internalFindViewById(R.id.blackShadow);
        llLuxiaotianPriceTip = hasViews.internalFindViewById(R.id.llLuxiaotianPriceTip);
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        tvButton = ((TextView) hasViews.internalFindViewById(R.id.tvButton));
        rvProducts = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.rvProducts));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        superSwipeRefreshLayout = ((MySuperSwipeRefreshLayout2) hasViews.internalFindViewById(R.id.superSwipeRefreshLayout));
        btnOrder = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOrder));
        tvPostHint = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvPostHint));
        tvAlertMsg = ((TextView) hasViews.internalFindViewById(R.id.tvAlertMsg));
        cartOpenVipPlusView = ((CartOpenVipPlusView) hasViews.internalFindViewById(R.id.cartOpenVipPlusView));
        // A click handler is attached only when its view exists, so a missing id leaves that
        // action unbound instead of failing; each handler just calls the parent's method.
        View view_llClearAll = hasViews.internalFindViewById(R.id.llClearAll);
        if (view_llClearAll!= null) {
            view_llClearAll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clearAll();
                }

            }
            );
        }
        View view_btnOrder = hasViews.internalFindViewById(R.id.btnOrder);
        if (view_btnOrder!= null) {
            view_btnOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnOrder();
                }

            }
            );
        }
        View view_btnCollect = hasViews.internalFindViewById(R.id.btnCollect);
        if (view_btnCollect!= null) {
            view_btnCollect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnCollect();
                }

            }
            );
        }
        View view_btnDel = hasViews.internalFindViewById(R.id.btnDel);
        if (view_btnDel!= null) {
            view_btnDel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnDel();
                }

            }
            );
        }
        View view_llSelectAll = hasViews.internalFindViewById(R.id.llSelectAll);
        if (view_llSelectAll!= null) {
            view_llSelectAll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // A tap anywhere on the llSelectAll row calls cbSelectAll().
                    cbSelectAll();
                }

            }
            );
        }
        View view_rlPriceDetail = hasViews.internalFindViewById(R.id.rlPriceDetail);
        if (view_rlPriceDetail!= null) {
            view_rlPriceDetail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    discountReview();
                }

            }
            );
        }
        View view_llLuxiaotianPriceTip = hasViews.internalFindViewById(R.id.llLuxiaotianPriceTip);
        if (view_llLuxiaotianPriceTip!= null) {
            view_llLuxiaotianPriceTip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeLuxiaotianPriceTip();
                }

            }
            );
        }
        View view_tvButton = hasViews.internalFindViewById(R.id.tvButton);
        if (view_tvButton!= null) {
            view_tvButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    index();
                }

            }
            );
        }
        // init() runs last, after every view field and click handler is in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no key, isPushFragment keeps whatever value the parent gave it.
        if (args_!= null) {
            if (args_.containsKey(IS_PUSH_FRAGMENT_ARG)) {
                isPushFragment = args_.getBoolean(IS_PUSH_FRAGMENT_ARG);
            }
        }
    }

    @Override
    void delaySetPullRefreshing(final boolean enable) {
        // Posts the parent's call to the main thread 700 ms later and returns at once, so a caller
        // that reads the refresh state right away still sees the old state.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CartFragment_.super.delaySetPullRefreshing(enable);
            }

        }
        , 700L);
    }

    @Override
    void loadGuessPds(final List<CartGuessReturn.CartGuessProduct> dataList) {
        // The list is captured and handed to the parent on the main thread with no delay, so this
        // can be called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CartFragment_.super.loadGuessPds(dataList);
            }

        }
        , 0);
    }

    @Override
    void respGuessRecommend(final List<Banner> data) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CartFragment_.super.respGuessRecommend(data);
            }

        }
        , 0);
    }

    @Override
    void clearCartForUi() {
        // Clearing the cart's views is scheduled on the main thread rather than done in the
        // caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CartFragment_.super.clearCartForUi();
            }

        }
        , 0);
    }

    @Override
    void parseUpdateList(final List<CartProductItemView.ProductAdapter> productAdapterList, final boolean justShow) {
        // Both arguments are final so the runnable can capture them; the parent's parsing then
        // runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CartFragment_.super.parseUpdateList(productAdapterList, justShow);
            }

        }
        , 0);
    }

    @Override
    void updateList(final DiffUtil.DiffResult diffResult, final List<CartProductItemView.ProductAdapter> productAdapterList, final boolean justShow) {
        // A DiffResult built elsewhere is applied by the parent on the main thread together with
        // the list it describes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CartFragment_.super.updateList(diffResult, productAdapterList, justShow);
            }

        }
        , 0);
    }

    @Override
    void loadCouponAlert(final CouponAlertResponse data) {
        // The coupon response is shown by the parent on the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CartFragment_.super.loadCouponAlert(data);
            }

        }
        , 0);
    }

    @Override
    void switchPrice(final CartProductItemView.ProductAdapter product_, final boolean useCurrentPrice) {
        // Unlike the other wrappers, this one waits 100 ms before the parent switches the
        // product's price on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CartFragment_.super.switchPrice(product_, useCurrentPrice);
            }

        }
        , 100);
    }

    /**
     * Collects arguments in the inherited args bundle and attaches them to a new fragment in
     * build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CartFragment>
    {


        @Override
        public CartFragment build() {
            // Creates CartFragment_ although the declared type is CartFragment, so the lifecycle
            // hooks above apply to every built fragment.
            CartFragment_ fragment_ = new CartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isPushFragment(boolean isPushFragment) {
            // Returns this so calls can be chained before build().
            args.putBoolean(IS_PUSH_FRAGMENT_ARG, isPushFragment);
            return this;
        }

    }

}
