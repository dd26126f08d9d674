/*
 * Adds the view binding, argument reading and main-thread dispatch that ProductFocusedListFragment
 * relies on. In onCreate it creates the preference helper and copies the targetId and product_id
 * arguments into fields before the superclass runs. It also registers itself on a private
 * notifier. onCreateView keeps the root view, and onViewCreated fires that notifier so that
 * onViewChanged looks up the child views, attaches the skip and cart click handlers and finally
 * calls init(). The five cart and product update methods are overridden to hand the superclass
 * body to UiThreadExecutor. FragmentBuilder_ fills the arguments bundle read back by
 * injectFragmentArguments_.
 */
package com.welrirex.teltavia.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductFocusedListFragment_ extends ProductFocusedListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.targetId and injectFragmentArguments_; both must use
     * the same string or the value is silently lost.
     */
    public final static String TARGET_ID_ARG = "targetId";
    public final static String PRODUCT_ID_ARG = "product_id";
    /**
     * Collects the listeners registered during onCreate and fires them once the view exists in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the inflated hierarchy; non-null only between onCreateView and onDestroyView, and
     * all view lookups search inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the static current notifier so that the registration inside init_ lands in this
        // fragment's own notifier; the previous one is restored afterwards so other components
        // building at the same time are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPref, targetId and product_id are already set when the
        // superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null instead of throwing;
        // onViewChanged null-checks the views it attaches listeners to.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the product_focus_list_frag layout
        // is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.product_focus_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the hierarchy is torn down; they are reassigned in the
        // next onViewChanged when a new view is created.
        contentView_ = null;
        llWholeLayout = null;
        llLoading = null;
        llEmpty = null;
        llCart = null;
        listView = null;
        ivCart = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on every listener registered in init_, here this fragment, now that
        // internalFindViewById can find children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llCart = hasViews.internalFindViewById(R.id.llCart);
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.listView));
        ivCart = ((ImageView) hasViews.internalFindViewById(R.id.ivCart));
        // The skip view is not kept in a field; it is looked up only to attach its click handler,
        // and a layout without that id simply gets no handler.
        View view_tvSkip = hasViews.internalFindViewById(R.id.tvSkip);
        if (view_tvSkip!= null) {
            view_tvSkip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProductFocusedListFragment_.this.onSkipClick();
                }

            }
            );
        }
        if (ivCart!= null) {
            ivCart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProductFocusedListFragment_.this.onCartClick();
                }

            }
            );
        }
        // init() runs last, after every field is bound and both click handlers are in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or a missing key leaves the field at its current value rather than
        // resetting it to 0.
        if (args_!= null) {
            if (args_.containsKey(TARGET_ID_ARG)) {
                targetId = args_.getInt(TARGET_ID_ARG);
            }
            if (args_.containsKey(PRODUCT_ID_ARG)) {
                product_id = args_.getInt(PRODUCT_ID_ARG);
            }
        }
    }

    @Override
    void afterAddCart(final Product product, final int num) {
        // The superclass body runs through UiThreadExecutor with an empty task id and zero delay,
        // so callers on background threads can use this method to touch views; the same pattern is
        // repeated by the four overrides below.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductFocusedListFragment_.super.afterAddCart(product, num);
            }

        }
        , 0);
    }

    @Override
    void showCartNotification() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductFocusedListFragment_.super.showCartNotification();
            }

        }
        , 0);
    }

    @Override
    void loadProducts(final ProductFocusedListResult productFocusedListResult) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductFocusedListFragment_.super.loadProducts(productFocusedListResult);
            }

        }
        , 0);
    }

    @Override
    void updateCartNum(final int num) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductFocusedListFragment_.super.updateCartNum(num);
            }

        }
        , 0);
    }

    @Override
    void updateCartIconInside(final int visibility) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProductFocusedListFragment_.super.updateCartIconInside(visibility);
            }

        }
        , 0);
    }

    /**
     * Fluent builder: each setter writes one int into the inherited args bundle, and build
     * attaches that bundle to a new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder <FragmentBuilder_, com.welrirex.teltavia.product.ProductFocusedListFragment>
    {


        @Override
        public ProductFocusedListFragment build() {
            // Creates the subclass, not ProductFocusedListFragment, so the argument injection and
            // view binding above take effect.
            ProductFocusedListFragment_ fragment_ = new ProductFocusedListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example, builder().targetId(5).product_id(9).build() yields a fragment whose
         * onCreate sets targetId to 5 and product_id to 9.
         */
        public FragmentBuilder_ targetId(int targetId) {
            args.putInt(TARGET_ID_ARG, targetId);
            return this;
        }

        public FragmentBuilder_ product_id(int product_id) {
            args.putInt(PRODUCT_ID_ARG, product_id);
            return this;
        }

    }

}
