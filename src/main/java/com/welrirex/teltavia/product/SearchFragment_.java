/*
 * Connects SearchFragment to its search layout, its arguments, a system service and the main
 * thread. onCreate installs this instance's notifier around init_, which registers the fragment as
 * a listener, resolves two colors and the input method service, and copies searchKey, sort_type
 * and type from the arguments. onViewCreated then fires onViewChanged, which binds every view,
 * attaches the cart, search and back listeners and calls init(). The overridden list and cart
 * methods post their base call to the main thread, and FragmentBuilder_ writes the keys that
 * injectFragmentArguments_ reads.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.AutoCompleteResult;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.MyPref_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFragment_ extends SearchFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by FragmentBuilder_ and injectFragmentArguments_. All three values, type
     * included, are stored and read as strings here.
     */
    public static final String SEARCH_KEY_ARG = "searchKey";
    public static final String SORT_TYPE_ARG = "sort_type";
    public static final String TYPE_ARG = "type";
    /**
     * Root view kept for lookups. It is null outside the span between onCreateView and
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers both init_ and super.onCreate, so the listener registration
        // inside init_ lands on this fragment's own notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root yet, or after onDestroyView, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The search_frag layout is used only when the base onCreateView returns null.
            contentView_ = wrapNav(inflater,R.layout.search_frag,container,false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so the destroyed hierarchy is not retained.
        // onViewChanged sets them again for a new view.
        contentView_ = null;
        llLoading = null;
        llEmpty = null;
        llTabs = null;
        searchView = null;
        listViewOtherRecommend = null;
        listViewAutoComplete = null;
        rvProduct = null;
        llProducts = null;
        llWholeLayout = null;
        tvSearch = null;
        llCart = null;
        ivCart = null;
        iv_searchTemp = null;
        llTabMix = null;
        llTabSales = null;
        llTabPrice = null;
        tvTabMix = null;
        tvTabSales = null;
        tvTabPrice = null;
        ivTabMix = null;
        ivTabPrice = null;
        ivDisplayType = null;
        llSortPop = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Colors are resolved once from the attached activity and cached as ints. Like the service
        // lookup below, this needs getActivity() to be non-null at onCreate time.
        main_green6 = ContextCompat.getColor(getActivity(), R.color.main_green6);
        black13 = ContextCompat.getColor(getActivity(), R.color.black13);
        injectFragmentArguments_();
        // The InputMethodManager is fetched once here and kept in a field for the base class.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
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
        // Views absent from the layout stay null. llBack gets no field; it is looked up only to
        // hook its click to setmyback.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llTabs = hasViews.internalFindViewById(R.id.llTabs);
        searchView = (SearchView) hasViews.internalFindViewById(R.id.searchView);
        listViewOtherRecommend = (ListView) hasViews.internalFindViewById(R.id.listViewOtherRecommend);
        listViewAutoComplete = (RecyclerView) hasViews.internalFindViewById(R.id.listViewAutoComplete);
        rvProduct = (RecyclerView) hasViews.internalFindViewById(R.id.rvProduct);
        llProducts = (LinearLayout) hasViews.internalFindViewById(R.id.llProducts);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        tvSearch = hasViews.internalFindViewById(R.id.tvSearch);
        llCart = hasViews.internalFindViewById(R.id.llCart);
        ivCart = (ImageView) hasViews.internalFindViewById(R.id.ivCart);
        iv_searchTemp = (ImageView) hasViews.internalFindViewById(R.id.iv_searchTemp);
        llTabMix = hasViews.internalFindViewById(R.id.llTabMix);
        llTabSales = hasViews.internalFindViewById(R.id.llTabSales);
        llTabPrice = hasViews.internalFindViewById(R.id.llTabPrice);
        tvTabMix = (TextView) hasViews.internalFindViewById(R.id.tvTabMix);
        tvTabSales = (TextView) hasViews.internalFindViewById(R.id.tvTabSales);
        tvTabPrice = (TextView) hasViews.internalFindViewById(R.id.tvTabPrice);
        ivTabMix = (ImageView) hasViews.internalFindViewById(R.id.ivTabMix);
        ivTabPrice = (ImageView) hasViews.internalFindViewById(R.id.ivTabPrice);
        ivDisplayType = (ImageView) hasViews.internalFindViewById(R.id.ivDisplayType);
        llSortPop = hasViews.internalFindViewById(R.id.llSortPop);
        View view_llBack = hasViews.internalFindViewById(R.id.llBack);
        // The cart listener goes on the ivCart icon, not on llCart as in ProductListFragment_.
        if (ivCart!= null) {
            ivCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enterCart();
                }
            });
        }
        if (tvSearch!= null) {
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchProduct();
                }
            });
        }
        if (view_llBack!= null) {
            view_llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setmyback();
                }
            });
        }
        // init() runs after all views and listeners are in place.
        init();
    }

    private void injectFragmentArguments_() {
        // Only keys that are present overwrite fields. For example, builder().searchKey(k).build()
        // sets searchKey and leaves sort_type and type at their defaults.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SEARCH_KEY_ARG)) {
                searchKey = args_.getString(SEARCH_KEY_ARG);
            }
            if (args_.containsKey(SORT_TYPE_ARG)) {
                sort_type = args_.getString(SORT_TYPE_ARG);
            }
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getString(TYPE_ARG);
            }
        }
    }

    @Override
    void updateAutoCompleteView(final boolean isShowView, final ArrayList<AutoCompleteResult.Bean> keyList) {
        // Like every override down to updateCartIconInside, this hands the base call to the main
        // thread with no delay. The arguments, such as the list passed to scrollToTop, are
        // captured as finals.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchFragment_.super.updateAutoCompleteView(isShowView,keyList) ;
            }
        }, 0L);
    }

    @Override
    void showLocalHistoryKeys() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchFragment_.super.showLocalHistoryKeys() ;
            }
        }, 0L);
    }

    @Override
    void showProductList() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchFragment_.super.showProductList() ;
            }
        }, 0L);
    }

    @Override
    void loadProducts(final List<Product> productList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchFragment_.super.loadProducts(productList) ;
            }
        }, 0L);
    }

    @Override
    void scrollToTop(final RecyclerView list) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchFragment_.super.scrollToTop(list) ;
            }
        }, 0L);
    }

    @Override
    void loadHotKeys(final AutoCompleteResult hotKeys) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchFragment_.super.loadHotKeys(hotKeys) ;
            }
        }, 0L);
    }

    @Override
    void showCartNotification(final CartV2 cartV2) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchFragment_.super.showCartNotification(cartV2) ;
            }
        }, 0L);
    }

    @Override
    void updateCartIconInside(final int num) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchFragment_.super.updateCartIconInside(num) ;
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchFragment> {


        @Override
        public SearchFragment build() {
            // Returns a SearchFragment_ so that argument injection and view binding happen, with
            // the Bundle attached before the fragment is handed out.
            SearchFragment_ fragment_ = new SearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores a string under its key and returns the builder for chaining.
         */
        public FragmentBuilder_ searchKey(String searchKey) {
            args.putString(SEARCH_KEY_ARG, searchKey);
            return this;
        }

        public FragmentBuilder_ sort_type(String sort_type) {
            args.putString(SORT_TYPE_ARG, sort_type);
            return this;
        }

        public FragmentBuilder_ type(String type) {
            args.putString(TYPE_ARG, type);
            return this;
        }

    }

}
