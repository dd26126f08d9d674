/*
 * Fragment subclass that reads three string arguments, inflates
 * R.layout.cate_card_product_list_frag through wrapNav when the parent supplies no view, binds its
 * child views by id and wires three click handlers. onCreate sets up preferences, two colors and
 * the arguments before the parent's onCreate runs. onViewCreated fires the notifier, so
 * onViewChanged binds the views and then calls init. loadProducts, updateCartIconInside and
 * loadSearchProducts are handed to the main thread before they reach the parent's code.
 * FragmentBuilder_ gathers sort_type, type and category_id into the arguments bundle of a new
 * instance.
 */
package com.welrirex.teltavia.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CateCardProductListFragment_
    extends CateCardProductListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them; both sides must use the same key.
     */
    public final static String SORT_TYPE_ARG = "sort_type";
    public final static String TYPE_ARG = "type";
    public final static String CATEGORY_ID_ARG = "category_id";
    /**
     * Root view returned from onCreateView. internalFindViewById searches it and returns null
     * while it is null, that is, before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers init_ so the registration inside it goes to this fragment's notifier;
        // the previous notifier comes back only after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments, preferences and colors are already in
        // place when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is used only when the parent's onCreateView returns null; wrapNav's result
        // then becomes the root that view lookups search.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.cate_card_product_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references after the parent's onDestroyView means the fragment, which
        // can outlive its view, no longer holds the old view tree; code that runs after this must
        // expect every one of these fields to be null.
        contentView_ = null;
        llLoading = null;
        llEmpty = null;
        llTabs = null;
        rvProduct = null;
        llWholeLayout = null;
        llCart = null;
        ivCart = null;
        llTabMix = null;
        llTabSales = null;
        llTabPrice = null;
        tvTabMix = null;
        tvTabSales = null;
        tvTabPrice = null;
        ivTabPrice = null;
        ivDisplayType = null;
        llSortPop = null;
        llAlert = null;
        tvAlert = null;
        searchView = null;
        rvSearchProduct = null;
        llSearchProducts = null;
        llSearchEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Uses getActivity(), so init_ needs the fragment attached to an activity, which is the
        // case during onCreate.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Colors are resolved once, at creation, and stored as int values.
        main_green6 = ContextCompat.getColor(getActivity(), R.color.main_green6);
        black13 = ContextCompat.getColor(getActivity(), R.color.black13);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so view binding and init run only once the view
        // exists and the parent has finished its own setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CateCardProductListFragment_.FragmentBuilder_ builder() {
        return new CateCardProductListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llTabs = hasViews.internalFindViewById(R.id.llTabs);
        rvProduct = ((RecyclerView) hasViews.internalFindViewById(R.id.rvProduct));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llCart = hasViews.internalFindViewById(R.id.llCart);
        ivCart = ((ImageView) hasViews.internalFindViewById(R.id.ivCart));
        llTabMix = hasViews.internalFindViewById(R.id.llTabMix);
        llTabSales = hasViews.internalFindViewById(R.id.llTabSales);
        llTabPrice = hasViews.internalFindViewById(R.id.llTabPrice);
        tvTabMix = ((TextView) hasViews.internalFindViewById(R.id.tvTabMix));
        tvTabSales = ((TextView) hasViews.internalFindViewById(R.id.tvTabSales));
        tvTabPrice = ((TextView) hasViews.internalFindViewById(R.id.tvTabPrice));
        ivTabPrice = ((ImageView) hasViews.internalFindViewById(R.id.ivTabPrice));
        ivDisplayType = ((ImageView) hasViews.internalFindViewById(R.id.ivDisplayType));
        llSortPop = hasViews.internalFindViewById(R.id.llSortPop);
        llAlert = hasViews.internalFindViewById(R.id.llAlert);
        tvAlert = ((TextView) hasViews.internalFindViewById(R.id.tvAlert));
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        rvSearchProduct = ((RecyclerView) hasViews.internalFindViewById(R.id.rvSearchProduct));
        llSearchProducts = hasViews.internalFindViewById(R.id.llSearchProducts);
        llSearchEmpty = hasViews.internalFindViewById(R.id.llSearchEmpty);
        // tvSearch and llSearch are kept only in locals, since they are needed just to attach
        // click handlers.
        View view_tvSearch = hasViews.internalFindViewById(R.id.tvSearch);
        View view_llSearch = hasViews.internalFindViewById(R.id.llSearch);
        // Each handler is attached only when its view exists in the layout, so a missing id skips
        // the handler instead of throwing.
        if (ivCart != null) {
            ivCart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CateCardProductListFragment_.this.enterCart();
                }

            }
            );
        }
        if (view_tvSearch!= null) {
            view_tvSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CateCardProductListFragment_.this.searchProduct();
                }

            }
            );
        }
        if (view_llSearch!= null) {
            view_llSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CateCardProductListFragment_.this.onClickSearchLayput();
                }

            }
            );
        }
        // init runs last, after every field is bound and every click handler is set.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A key missing from the bundle leaves its field as it was, and a null bundle leaves all
        // three untouched.
        if (args_!= null) {
            if (args_.containsKey(SORT_TYPE_ARG)) {
                sort_type = args_.getString(SORT_TYPE_ARG);
            }
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getString(TYPE_ARG);
            }
            if (args_.containsKey(CATEGORY_ID_ARG)) {
                category_id = args_.getString(CATEGORY_ID_ARG);
            }
        }
    }

    @Override
    void loadProducts(final List<CategoryThirdLevel.DataBean.ProductGroupBean> productGroupBeanList) {
        // Sends the parent's loadProducts to the main thread through UiThreadExecutor with zero
        // delay, so a caller can hand over results from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CateCardProductListFragment_.super.loadProducts(productGroupBeanList);
            }
        }
        , 0L);
    }

    @Override
    void updateCartIconInside(final int cartCount) {
        // Same move to the main thread; cartCount is final so the runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CateCardProductListFragment_.super.updateCartIconInside(cartCount);
            }
        }
        , 0L);
    }

    @Override
    void loadSearchProducts(final List<Product> products) {
        // Same move to the main thread for search results; the same list reference is passed on,
        // not a copy.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CateCardProductListFragment_.super.loadSearchProducts(products);
            }
        }
        , 0L);
    }

    /**
     * Builder whose setters write into the inherited args bundle. build attaches that bundle to a
     * new fragment, and the fragment reads it back in onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CateCardProductListFragment_.FragmentBuilder_, CateCardProductListFragment>
    {


        @Override
        public CateCardProductListFragment build() {
            CateCardProductListFragment_ fragment_ = new CateCardProductListFragment_();
            // The arguments are attached before the fragment is returned, since
            // injectFragmentArguments_ reads them in onCreate. For example,
            // builder().category_id("12").build() stores only category_id, so sort_type and type
            // keep their default values.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CateCardProductListFragment_.FragmentBuilder_ sort_type(String sort_type) {
            args.putString(SORT_TYPE_ARG, sort_type);
            return this;
        }

        public CateCardProductListFragment_.FragmentBuilder_ type(String type) {
            args.putString(TYPE_ARG, type);
            return this;
        }

        public CateCardProductListFragment_.FragmentBuilder_ category_id(String category_id) {
            args.putString(CATEGORY_ID_ARG, category_id);
            return this;
        }

    }

}
