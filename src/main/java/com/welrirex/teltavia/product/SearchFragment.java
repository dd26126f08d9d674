/*
 * Runs the product search screen: a search box, a keyword panel with saved history and hot
 * keywords, debounced suggestions, and paged results with sort tabs and a list or grid toggle.
 * Typed text goes through autoCompleteHandler to autoComplete and updateAutoCompleteView; a
 * submitted query or a tapped chip goes through searchBean or search(...) to requestProductList
 * and then loadProducts. The panels listViewOtherRecommend, listViewAutoComplete and llProducts
 * replace one another by visibility, and llProducts being visible is read elsewhere as "results
 * are showing". key, type, sort_type and mPageIndex are shared by every request. historyBeans is
 * loaded during init and written back to preferences as JSON on each pause.
 */
package com.welrirex.teltavia.product;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.category.CategoryProductCardView;
import com.welrirex.teltavia.category.CategoryProductCardView_;
import com.welrirex.teltavia.category.CategoryThirdLevelProductItemView;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.anim.DefaultVerticalAnimator;
import com.welrirex.teltavia.common.anim.FragmentAnimator;
import com.welrirex.teltavia.common.decoration.RecycleViewDivider;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.KeyWordFragLayout2;
import com.welrirex.teltavia.common.widget.layoutmanager.MyLinearLayoutManager;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.main.HomeImageItemView;
import com.welrirex.teltavia.main.HomeImageItemView_;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.AutoCompleteResult;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.SearchRecomondResponse;
import com.welrirex.teltavia.service.models.SearchResultNew;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.AnimUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.search_frag)
public class SearchFragment extends FragmentBase {

    /**
     * Empty-state view inside the hot-key header; showLocalHistoryKeys hides it each time the
     * keyword panel is shown.
     */
    private LinearLayout sll_empty;

    /**
     * Past searches, newest first, capped at 10 by addHistoryBean; duplicates of the same keyword
     * and type are moved to the front rather than added twice. Replaced wholesale by
     * getHistoryBeans and saved in onPause.
     */
    private ArrayList<AutoCompleteResult.Bean> historyBeans;

    /**
     * Sort code sent with every product request; tab clicks rewrite it, and refreshUIBySort maps
     * its starting value onto the tabs.
     */
    @FragmentArg
    String sort_type = "1";

    @ColorRes
    int black13;

    /**
     * The activity forwards its touch events to myTouchListener from here until onDestroyView
     * unregisters it, so taps outside the search box can close the keyboard.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }

    @NotNull
    @Override
    public FragmentAnimator getFragmentAnimator() {

        return new DefaultVerticalAnimator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        LogUtil.logi(TAG, "onCreate  searchKey:" + searchKey + ", sort_type:" + sort_type + ", type:" + type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean needOnBack() {
        // while results are shown, back returns to the keyword page instead of leaving
        if (llProducts != null && llProducts.getVisibility() == View.VISIBLE) {
            // The query is cleared without submitting, and requesting focus lets
            // focusChangeListener see an empty query and switch back to the history panel.
            searchView.setQuery("", false);
            searchView.requestFocus();
            return false;
        }
        return super.needOnBack();
    }

    /**
     * Used by onPause and onFragStop to close the soft keyboard before the screen goes away.
     */
    @SystemService
    InputMethodManager inputMethodManager;

    @ColorRes
    int main_green6;

    /**
     * When non-empty, init searches this keyword right away with the type argument, so the screen
     * opens straight on results.
     */
    @FragmentArg
    String searchKey;

    /**
     * Preferences supply the hint text, store id, list or grid choice and the saved history JSON.
     */
    @Pref
    MyPref_ myPref;

    @ViewById
    SearchView searchView;

    @ViewById
    View tvSearch;

    @ViewById
    View llEmpty;

    @ViewById
    View llLoading;

    @ViewById
    RecyclerView listViewAutoComplete;

    @ViewById
    ListView listViewOtherRecommend;

    /**
     * Results panel; its visibility drives needOnBack and decides in search(bean) whether
     * iv_searchTemp is shown over old results.
     */
    @ViewById
    LinearLayout llProducts;

    @ViewById
    RecyclerView rvProduct;

    @ViewById
    View llCart;

    /**
     * Shown while a new search replaces results already on screen; hidden again by showProductList
     * or on request failure.
     */
    @ViewById
    ImageView iv_searchTemp;

    /**
     * Root layout that hosts the temporary image that flies to the cart in addtocar.
     */
    @ViewById
    RelativeLayout llWholeLayout;

    /**
     * Target of the fly-to-cart animation and anchor of the count badge; hidden when a search
     * returns nothing.
     */
    @ViewById
    ImageView ivCart;

    @ViewById
    View llTabs;

    @ViewById
    View llTabMix;

    @ViewById
    TextView tvTabMix;

    @ViewById
    View llTabSales;

    @ViewById
    TextView tvTabSales;

    @ViewById
    View llTabPrice;

    @ViewById
    TextView tvTabPrice;

    @ViewById
    ImageView ivTabPrice;

    /**
     * Popup of the mix-tab sort choices; selectTab and every popup click hide it.
     */
    @ViewById
    View llSortPop;

    @ViewById
    ImageView ivDisplayType;

    /**
     * Clear button in the header; wired in initHistorySearchKey, which needs initHotKey to have
     * found it first.
     */
    private ImageView ivSearchClear;

    /**
     * Chip layouts for history and hot keywords; chip clicks are mapped back to beans by matching
     * title to keyword.
     */
    private KeyWordFragLayout2 kwflHistoryKey, kwflHotKey;

    /**
     * Backs listViewOtherRecommend under the header that holds the history and hot keywords.
     */
    private MyArrayAdapter<HomeImageItemView.ImageItemDataAdapter, HomeImageItemView> mImageItemAdapter;

    /**
     * Holds the result rows; its view type, and so list row or card, comes from mDisplayType.
     */
    private MySimpleRecyclerAdapter<ProductItemView.ProductAdapter> mProductAdapter;

    private BadgeView mBadge;

    private ServiceNotification noti;

    private ViewGroup groupLLHistory;

    private ViewGroup groupLLHotKey;

    /**
     * Suggestion rows; filled by updateAutoCompleteView only while the text field is focused.
     */
    private MySimpleRecyclerAdapter<AutoCompleteResult.Bean> autoCompleteAdapter;

    /**
     * The SearchView's inner text field found by id search_src_text; it carries the hint and the
     * editor-action listener.
     */
    private SearchView.SearchAutoComplete mSearchSrcTextView;

    /**
     * Fallback hint when the stored hint is not usable; search(String, String) strips a leading
     * word from the hint to build a default keyword.
     */
    private final String defHint = "搜索天天果园";

    public static final String fTag = "search";

    /**
     * Previous count compared in updateCartIconInside; starting at -1 means the first nonzero
     * count always differs and shows the badge.
     */
    private int cartNum = -1;

    /**
     * Keyword of the last non-empty search; refreshProducts reuses it when the sort changes, and
     * addCart picks its success path by whether it is empty.
     */
    private String key;

    /**
     * Search type sent with requests; each search(bean) replaces it with the bean's type.
     */
    @FragmentArg
    String type = "search";

    /**
     * Page number sent with each request at 20 items a page; a new search resets it to 1, and
     * loadProducts clears old rows only on page 1.
     */
    private int mPageIndex = 1;

    /**
     * Copy of the stored list or grid choice, refreshed in refreshDisplayType and read by the
     * adapter's getItemViewType.
     */
    private int mDisplayType;

    /**
     * Set by loadProducts when a page does not hold exactly 20 products.
     */
    private boolean isNoMore = false;

    /**
     * Active tab: 1 mix, 2 sales, 3 price. Clicking the tab that is already active toggles the
     * popup or flips the price direction instead of switching.
     */
    private int tabIndex = 1;

    @ViewById
    ImageView ivTabMix;

    /**
     * Price sort code, "3" or "4"; repeated taps on the active price tab flip it, and "4" shows
     * the down arrow.
     */
    private String sortTypePrice = "3";
    /**
     * Last mix-tab sort code, restored when the user comes back to the mix tab from sales or
     * price; starts from sort_type's default.
     */
    private String sortTypeMix = sort_type;

    /**
     * The image currently flying to the cart; starting a new flight removes the previous one from
     * llWholeLayout.
     */
    private ImageView vMove;

    /**
     * Marks a refresh that arrived while the fragment was not visible; onFragResume runs it and
     * refresh clears it.
     */
    private boolean isShouldRefresh;

    /**
     * Acts only on ACTION_DOWN, once per gesture, and hides the keyboard when isShouldHideKeyboard
     * reports the touch fell outside searchView.
     */
    MainActivity.MyTouchListener myTouchListener = new MainActivity.MyTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtil.logd("dana", "0000");
                if (isShouldHideKeyboard(searchView, ev)) {
                    Tool.hideSoftInput(getActivity(), searchView);
                }
            }
        }
    };

    /**
     * Set by search(bean) and searchBean so the next debounced message is dropped: setQuery(key)
     * in search(bean) fires onQueryTextChange, and without this flag its message would open
     * suggestions over the new results 250 ms later.
     */
    private boolean isItemClick = false;

    /**
     * View-type codes for mProductAdapter: 0 builds a ProductItemView row, 1 a
     * CategoryProductCardView card.
     */
    public interface ViewType {
        int Item = 0;
        int Card = 1;
    }

    /**
     * With an empty query, gaining focus shows the history panel and losing it does nothing; with
     * text, any focus change requests suggestions. search(bean) detaches this listener around
     * clearFocus so leaving the box does not trigger a request.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtil.logi(TAG, "onFocusChange focus = " + hasFocus);
            if (searchView == null) {
                return;
            }
            if (searchView.getQuery().toString().trim().length() == 0) {
                if (hasFocus) {
                    showLocalHistoryKeys();
                }
            } else {
                autoComplete(searchView.getQuery().toString().trim());
            }
        }
    };

    /**
     * Banner taps in the recommend list are handed to RouteTo.bannerSwitcher with the preferences.
     */
    private HomeImageItemView.OnImageClickListener mOnImageClickListener = new HomeImageItemView.OnImageClickListener() {
        @Override
        public void onClick(Banner bean) {
            RouteTo.bannerSwitcher(SearchFragment.this, bean, myPref);
        }
    };

    /**
     * Last hot-keyword response, kept so a hot chip click can find the full bean, with its type
     * and URL, from the chip title; it stays null until requestHotKeys succeeds.
     */
    private AutoCompleteResult mAutoCompleteResult;

    /**
     * Sends a "banner" analytics action whose ids are turned into strings by concatenating them
     * with "", so a null field becomes the text "null".
     */
    private void collectData(Banner banner) {
        Map<String, String> map1 = new HashMap<>();
        map1.put("banner_outside_id", banner.groupId);
        map1.put("banner_inside_id", "" + banner.tjIndex);
        map1.put("banner_ad_id", "" + banner.banner_ad_id);
        catchCollectionAction("banner", map1);
        LogUtil.logd("CollectionService", "click banner::banner:" + map1.toString());

        LogUtil.logd(TAG, "collectData banner.getType:" + banner.getType());

    }

    /**
     * Order matters: initHotKey inflates the header that initHistorySearchKey and
     * showLocalHistoryKeys use, initProduct creates mProductAdapter before the tabs and layout
     * managers are set, and refreshUIBySort must follow initProductTabs because it drives the tab
     * views.
     */
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init  searchKey:" + searchKey);
        setHasOptionsMenu(true);
        initSearchView();
        initHotKey();
        initHistorySearchKey();
        initProduct();
        initProductTabs();
        showLocalHistoryKeys();
        requestHotKeys();
        registerHandler();
        refreshUIBySort();

        // The badge is attached to ivCart and kept hidden until a count arrives; syncCartNum asks
        // for the current cart count.
        mBadge = new BadgeView(getActivity(), ivCart);
        MyViewTool.setCartBadgeView(getContext(), mBadge);
        mBadge.hide();
        noti = ServiceNotification.getInstance();

        noti.syncCartNum();

        // Rows are inflated without a parent, so full-width layout params are set explicitly;
        // otherwise RecyclerView would give them default sizes.
        autoCompleteAdapter = new MySimpleRecyclerAdapter<AutoCompleteResult.Bean>(getContext()) {
            @Override
            protected View getView(int position) {
                View itemView = LayoutInflater.from(SearchFragment.this.getContext()).inflate(R.layout.search_auto_tip_item, null);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
                return itemView;
            }

            @Override
            protected void bind(AutoCompleteResult.Bean bean, View v, int position) {
                TextView tvTitie = (TextView) v.findViewById(R.id.name);
                tvTitie.setText(bean.getKeyword());

                ImageView iv = (ImageView) v.findViewById(R.id.icon);
                ImageLoaderAdapter.displayImage(SearchFragment.this.getContext(), bean.getIcon(), iv, DisplayImageOptionsConfig.none);

                View ivArrow = v.findViewById(R.id.ivArrow);
                // Only "url" beans get the arrow, since searchBean opens their page instead of
                // running a search.
                if ("url".equals(bean.getType())) {
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    ivArrow.setVisibility(View.GONE);
                }

                v.setOnClickListener(v1 -> {
                    searchBean(bean);
                    statisticsBySuggestion(bean);
                });
            }

        };

        // Suggestions get a vertical list with a 0.5 dp light-gray divider between rows.
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        RecycleViewDivider divider = new RecycleViewDivider(getContext(), lm, Tool.dip2px(getContext(), 0.5f), ContextCompat.getColor(getContext(), R.color.gray_f5f5f5));
        listViewAutoComplete.addItemDecoration(divider);
        listViewAutoComplete.setLayoutManager(lm);
        listViewAutoComplete.setAdapter(autoCompleteAdapter);

        // The preset keyword is searched last, once the adapters and views it needs exist.
        if (!TextUtils.isEmpty(searchKey)) {
            search(searchKey, type);
        }
    }

    /**
     * The popup's sales and price rows are hidden because those sorts have their own tabs; the
     * popup offers only general, new and plus, codes "1", "2" and "7".
     */
    private void initProductTabs() {
        llSortPop.findViewById(R.id.llSales).setVisibility(View.GONE);
        llSortPop.findViewById(R.id.llPriceInc).setVisibility(View.GONE);
        llSortPop.findViewById(R.id.llPriceDes).setVisibility(View.GONE);

        // Tapping the active mix tab only opens or closes the popup; coming from another tab
        // restores sortTypeMix and reloads the results.
        llTabMix.setOnClickListener(v -> {
            if (tabIndex == 1)
                onTabMixSortPop();
            else {
                selectTab(1);
                selectSortType(sortTypeMix);

                refreshProducts();
            }

        });

        // The sales tab always sends code "6"; tapping it while it is active does nothing.
        llTabSales.setOnClickListener(v -> {

            if (tabIndex == 2) {

            } else {
                selectTab(2);
                sort_type = "6";
                refreshProducts();
            }

        });

        // The first tap on the price tab reuses the last direction, and each further tap flips it.
        // For example, with sortTypePrice "3" and mix active, a tap sends "3" with the up arrow,
        // and a second tap sends "4" with the down arrow.
        llTabPrice.setOnClickListener(v -> {
            LogUtil.logi(TAG, "initProductTabs  llTabPrice  OnClickListener  tabIndex:" + tabIndex);

            if (tabIndex == 3) {
                LogUtil.logi(TAG, "initProductTabs  llTabPrice  OnClickListener  sortTypePrice:" + sortTypePrice);

                if ("4".equals(sortTypePrice))
                    sortTypePrice = "3";
                else
                    sortTypePrice = "4";
            } else
                selectTab(3);

            selectSortTypePrice(sortTypePrice);

            refreshProducts();
        });

        // Flips the stored choice between list and grid and relays out the results; the choice is
        // kept in preferences, so it persists across sessions.
        ivDisplayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSortPop.setVisibility(View.GONE);
                int displayType = myPref.categoryDisplayType().get() == CateCardProductListFragment.ViewType.Item ? CateCardProductListFragment.ViewType.Card : CateCardProductListFragment.ViewType.Item;
                myPref.edit().categoryDisplayType().put(displayType).apply();
                refreshDisplay();
            }
        });

        // Applies the starting tab (1, mix) before refreshUIBySort may move it.
        selectTab(tabIndex);
        initSortPopView();

        refreshDisplay();
    }

    /**
     * A tap on the popup backdrop closes it; each of the three choices closes it too and records
     * its code with selectSortType.
     */
    void initSortPopView() {
        llSortPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSortPop.setVisibility(View.GONE);
            }
        });
        View llGeneral = llSortPop.findViewById(R.id.llGeneral);
        llGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSortPop.setVisibility(View.GONE);
                selectSortType("1");
            }
        });

        llSortPop.findViewById(R.id.llNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSortPop.setVisibility(View.GONE);
                selectSortType("2");
            }
        });

        llSortPop.findViewById(R.id.llPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSortPop.setVisibility(View.GONE);
                selectSortType("7");
            }
        });

    }

    /**
     * Sets the sort sent with the next request. The argument is also kept in sortTypePrice, and
     * the arrow follows it: "4" shows down, anything else shows up.
     */
    private void selectSortTypePrice(String sortType) {
        // Written to both fields so the price tab remembers the direction even after another tab
        // is chosen.
        this.sort_type = sortType;
        sortTypePrice = sortType;

        if ("4".equals(sortTypePrice))
            ivTabPrice.setImageResource(R.drawable.vector_ic_arrow_down_cartoon_green);
        else
            ivTabPrice.setImageResource(R.drawable.vector_ic_arrow_up_cartoon_green);
    }


    /**
     * Recording the code in sortTypeMix lets the mix tab restore it later; the tab label comes
     * from MyViewTool.getSortTag for that code.
     */
    private void selectSortType(String sortType) {
        this.sort_type = sortType;

        sortTypeMix = sortType;
        String sortTag = MyViewTool.getSortTag(sort_type);
        tvTabMix.setText(sortTag);

    }

    /**
     * Sends the last keyword and type again with the current sort_type and page index, showing the
     * loading view.
     */
    private void refreshProducts() {
        LogUtil.logi(TAG, "refreshProducts  sort_type:" + sort_type);
        requestProductList(true, key, type);
    }


    /**
     * Colors the chosen tab main_green6 and the others black13; tabs 1 and 2 reset the price arrow
     * to the neutral up-down icon, while tab 3 leaves the arrow to selectSortTypePrice.
     */
    private void selectTab(int position) {
        llSortPop.setVisibility(View.GONE);

        tabIndex = position;

        switch (position) {
            case 1:
                tvTabMix.setTextColor(main_green6);

                tvTabSales.setTextColor(black13);

                tvTabPrice.setTextColor(black13);
                ivTabPrice.setImageResource(R.drawable.vector_ic_arrow_up_down_cartoon);

                break;
            case 2:

                tvTabMix.setTextColor(black13);

                tvTabSales.setTextColor(main_green6);

                tvTabPrice.setTextColor(black13);
                ivTabPrice.setImageResource(R.drawable.vector_ic_arrow_up_down_cartoon);

                break;
            case 3:
                tvTabMix.setTextColor(black13);

                tvTabSales.setTextColor(black13);

                tvTabPrice.setTextColor(main_green6);

                break;
        }

    }

    /**
     * Maps the starting sort code onto the tabs, with null treated as "1". For example, "4"
     * selects the price tab with the down arrow, "6" selects sales, and "5" or an unknown code
     * leaves the tabs as they are.
     */
    private void refreshUIBySort() {
        LogUtil.logi(TAG, "refreshUIBySort  sort_type:" + sort_type);

        if (sort_type == null)
            sort_type = "1";

        switch (sort_type) {
            case "1":
                selectTab(1);
                selectSortType("1");
                break;
            case "2":
                selectTab(1);
                selectSortType("2");
                break;
            case "3":
                selectTab(3);
                selectSortTypePrice("3");
                break;
            case "4":
                selectTab(3);
                selectSortTypePrice("4");
                break;
            case "5":
                break;
            case "6":
                selectTab(2);
                break;
            case "7":
                selectTab(1);
                selectSortType("7");

        }
    }

    /**
     * Toggles the popup; when it opens, MyViewTool.setMenuSortType marks the entry matching
     * sort_type.
     */
    private void onTabMixSortPop() {

        if (llSortPop.getVisibility() == View.VISIBLE) {
            llSortPop.setVisibility(View.GONE);
            return;
        }

        llSortPop.setVisibility(View.VISIBLE);

        MyViewTool.setMenuSortType(sort_type, llSortPop);
    }


    /**
     * No menu items are inflated; the call only makes the action bar background transparent.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtil.logi("Ellis", TAG + " onCreateOptionsMenu :: ");
        setActionBarBackgroundTransparent(true);
    }

    void initSearchView() {
        mSearchSrcTextView = (SearchView.SearchAutoComplete) searchView
                .findViewById(R.id.search_src_text);
        String hint = myPref.searchHint().get();
        LogUtil.logd(TAG, "initSearchView  hint:" + hint);

        // A stored hint is used only when Tool.isEffective accepts it; otherwise the built-in hint
        // applies.
        if (Tool.isEffective(hint))
            mSearchSrcTextView.setHint(hint);
        else
            mSearchSrcTextView.setHint(defHint);

        mSearchSrcTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting always searches with type "search" and logs the typed text under the
                // "type" source.
                search(query.trim(), "search");
                statisticsByType(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // hidden debug commands typed into the search box
                if ("渠道666666".equals(newText)) {
                    String channelName;
                    try {
                        channelName = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
                        showTips(channelName + " code:" + Global.localBaseVersioncode + "-167");
                    } catch (PackageManager.NameNotFoundException e1) {
                    }
                    return false;
                }

                if ("我的位置666666".equals(newText)) {
                    String[] address = getLocationAddress();
                    String text = address[0] + " " + address[1];
                    showTips(text);

                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(text);

                    return false;
                }

                if ("5.9.2".equals(newText)) {
                    showTips("这个是5.9.2(98)");
                    return false;
                }

                // Debounce: each change posts its trimmed text 250 ms later, and the handler acts
                // only if that text still equals the query. Typing "a" then "ab" quickly drops the
                // "a" message and requests suggestions for "ab" once.
                Message m = new Message();
                Bundle b = new Bundle();
                b.putString("text", newText.trim());
                m.setData(b);

                autoCompleteHandler.sendMessageDelayed(m, 250);

                return true;
            }

        });
        // Not iconified means the box opens expanded and ready for typing.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        // Reads a private SearchView field by reflection to make its plate background transparent;
        // if the field is absent, the exception is only printed and the box keeps its default
        // background.
        try {
            Class<?> argClass = searchView.getClass();
            // mSearchPlate是SearchView父布局的名字
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            // 设置背景
            mView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -----------搜索框默认展开设置----------------
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            searchView.onActionViewExpanded();
        }
        // Closing the box clears the result rows; returning false lets SearchView carry out its
        // own close handling as well.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                LogUtil.logi(TAG, "searchView  onClose  ");

                mProductAdapter.clear();
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(focusChangeListener);
        mSearchSrcTextView.setOnEditorActionListener((v, actionId, event) -> {
            LogUtil.logd(TAG, "onEditorAction :: actionId = " + actionId + ", event = " + event);
            // This replaces SearchView's own editor listener, so soft-keyboard actions (no event)
            // search here too. Enter searches on key-down; its key-up is consumed without searching.
            if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(mSearchSrcTextView.getText().toString().trim(), "search");
                    statisticsByType(mSearchSrcTextView.getText().toString().trim());
                }
                return true;
            }
            return false;
        });
    }

    /**
     * The request passes the class name plus keyword as its extra key. A reply is shown only while
     * the text field still has focus, so suggestions arriving after a search, which clears focus,
     * do not cover the results.
     */
    private void autoComplete(final String keyword) {
        LogUtil.logi(TAG, "autoComplete  keyword:" + keyword);

        postReq(new ProductService.RequestAutoComplete(keyword), new BaseRequestListener<AutoCompleteResult>() {
            @Override
            public void onSuccess(AutoCompleteResult result) {
                if (mSearchSrcTextView == null) {
                    return;
                }

                if (mSearchSrcTextView.isFocused()) {
                    updateAutoCompleteView(true, result.getData());
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.logi(TAG, "RequestAutoComplete :: onFailed");
                super.onFailed(spiceException);
            }
        }, false, ProductService.RequestAutoComplete.class.getSimpleName() + keyword);
    }

    /**
     * true shows suggestions in place of the results and keyword panel; false returns to the
     * keyword panel. data is used only with true.
     */
    @UiThread
    void updateAutoCompleteView(boolean status, ArrayList<AutoCompleteResult.Bean> data) {
        if (listViewAutoComplete == null) {
            return;
        }
        if (status) {
            llProducts.setVisibility(View.GONE);
            listViewAutoComplete.setVisibility(View.VISIBLE);
            listViewOtherRecommend.setVisibility(View.GONE);
            autoCompleteAdapter.updateList(data);
        } else {
            listViewAutoComplete.setVisibility(View.GONE);
            listViewOtherRecommend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The header inflated here carries the history and hot chip layouts, the clear button and the
     * empty view, so it must run before initHistorySearchKey.
     */
    void initHotKey() {
        listViewOtherRecommend.setEmptyView(listViewOtherRecommend);
        View view = SearchFragment.this.getActivity().getLayoutInflater().inflate(R.layout.search_hotkey_headview, null);
        sll_empty = view.findViewById(R.id.sll_empty);
        listViewOtherRecommend.addHeaderView(view);
        mImageItemAdapter = new MyArrayAdapter<HomeImageItemView.ImageItemDataAdapter, HomeImageItemView>(getMainActivity()) {
            @Override
            protected HomeImageItemView build(Context c) {
                HomeImageItemView v = HomeImageItemView_.build(c);
                v.setOnImageClickListener(mOnImageClickListener);
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final HomeImageItemView.ImageItemDataAdapter item = getItem(position);
                // Items of this view type get a freshly built and bound view on every call; other
                // types go to the superclass with a null convertView, so no rows are recycled.
                if (item.viewType == HomeImageItemView.ImageItemViewType.LEFT_1IMAGE_OF_3IMAGE) {
                    HomeImageItemView view = HomeImageItemView_.build(getContext());
                    view.bind(item);
                    view.setOnImageClickListener(mOnImageClickListener);
                    return view;
                } else {
                    return super.getView(position, null, parent);
                }
            }
        };
        listViewOtherRecommend.setAdapter(mImageItemAdapter);

        ivSearchClear = view.findViewById(R.id.ivSearchClear);
        kwflHistoryKey = (KeyWordFragLayout2) view.findViewById(R.id.kwflHistoryKey);

        kwflHotKey = (KeyWordFragLayout2) view.findViewById(R.id.kwflHotKey);

        groupLLHotKey = (ViewGroup) view.findViewById(R.id.groupLLHotKey);

        listViewOtherRecommend.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll listener only logs when the list is scrolled back to its top.
                if (listViewOtherRecommend == null)
                    return;
                if (firstVisibleItem == 0) {
                    View v = listViewOtherRecommend.getChildAt(0);
                    if (v != null && v.getTop() == 0) {
                        LogUtil.loge("hgfd", "##### 滚动到顶部 ######");
                    }
                }
            }
        });
        groupLLHistory = (ViewGroup) view.findViewById(R.id.groupLLHistory);
        kwflHistoryKey.setOnFragClickListener(new KeyWordFragLayout2.onFragClickListener() {
            @Override
            public void onFragClick(KeyWordFragLayout2.KeyWord keyWord) {
                // Chip titles are matched to the first bean with an equal keyword, so two history
                // entries with the same keyword but different types both open the first.
                if (historyBeans == null)
                    return;
                for (AutoCompleteResult.Bean bean : historyBeans) {
                    if (bean.getKeyword().equals(keyWord.getTitle())) {
                        searchBean(bean);
                        statisticsByHistory(bean);
                        break;
                    }
                }
            }
        });
        kwflHotKey.setOnFragClickListener(new KeyWordFragLayout2.onFragClickListener() {
            @Override
            public void onFragClick(KeyWordFragLayout2.KeyWord keyWord) {
                // Hot chips can only be resolved after requestHotKeys has stored its response.
                if (mAutoCompleteResult == null)
                    return;
                for (AutoCompleteResult.Bean bean : mAutoCompleteResult.getData()) {
                    if (bean.getKeyword().equals(keyWord.getTitle())) {
                        searchBean(bean);
                        statisticsByBot(bean);
                        break;
                    }
                }
            }
        });
    }


    /**
     * List rows wire product clicks, the arrival-notice toggle and the add-to-cart flight; card
     * rows convert their group bean with Product.makeProduct first.
     */
    void initProduct() {
        mProductAdapter = new MySimpleRecyclerAdapter<ProductItemView.ProductAdapter>(getContext()) {
            @Override
            protected View getView(int itemViewType) {
                View view = null;
                if (itemViewType == ViewType.Item) {
                    ProductItemView v = ProductItemView_.build(SearchFragment.this.getContext());
                    v.setOnItemClickListener(product -> {
                        if (product != null)
                            itemClicked(product);
                    });
                    v.setOnAddToCartListener(new ProductItemView.OnCartListener() {
                        @Override
                        public void onArriveNotice(Product product) {
                            // setAlert 1 means a notice is already set, so the tap cancels it; any
                            // other value requests one.
                            if (product.getSetAlert() == 1)
                                unrequestProductAlert(product);
                            else
                                requestProductAlert(product);
                        }

                        @Override
                        public void onAddToCart(Product product) {

                        }

                        @Override
                        public void onAddToCartLocation(View view, Product product) {
                            addCart(view, product);
                        }

                        @Override
                        public void onNumberChanged(Product number, int count) {

                        }
                    });
                    view = v;
                } else if (itemViewType == ViewType.Card) {
                    CategoryProductCardView v = CategoryProductCardView_.build(SearchFragment.this.getContext());
                    v.setOnAdd2CartListener(new CategoryThirdLevelProductItemView.OnAdd2CartListener() {
                        @Override
                        public void onAdd2Cart(View view, CategoryThirdLevel.DataBean.ProductGroupBean product) {
                            Product p = Product.makeProduct(product);
                            addCart(view, p);
                        }

                        @Override
                        public void onItemClick(CategoryThirdLevel.DataBean.ProductGroupBean product, ImageView shareImage, int position) {
                            Product p = Product.makeProduct(product);
                            if (p != null) {
                                itemClicked(p);
                            }
                        }

                        @Override
                        public void onAlertClick(CategoryThirdLevel.DataBean.ProductGroupBean product, ImageView tv) {

                        }
                    });
                    view = v;
                }
                return view;
            }

            // Binding is chosen by the view's class, matching the type getView built.
            @Override
            protected void bind(ProductItemView.ProductAdapter product, View v, int position) {
                if (v instanceof ProductItemView) {
                    ((ProductItemView) v).bind(product, position);
                } else if (v instanceof CategoryProductCardView) {
                    ((CategoryProductCardView) v).bind(product, position);
                }
            }

            // Every row gets the same type, taken from mDisplayType, so after the toggle the
            // adapter builds views of the new kind; a value other than 0 or 1 falls back to the
            // superclass.
            @Override
            public int getItemViewType(int position) {
                ProductItemView.ProductAdapter item = getItem(position);
                // display type 0 is the list, 1 the card grid
                if (mDisplayType == CateCardProductListFragment.ViewType.Item) {
                    return ViewType.Item;
                } else if (mDisplayType == CateCardProductListFragment.ViewType.Card) {
                    return ViewType.Card;
                }
                return super.getItemViewType(position);
            }
        };
        // Temporary layout manager; refreshDisplayType, called from initProductTabs, replaces it
        // with the stored list or grid layout.
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rvProduct.setLayoutManager(lm);
        rvProduct.setAdapter(mProductAdapter);
    }

    /**
     * The flight animation starts before the request and the quantity is fixed at 1. On success, a
     * non-empty key shows a tip and logs "addToCart", an empty key uses showCartNotification, and
     * either way the badge takes the count returned by the server.
     */
    private void addCart(View view, final Product product) {
        addtocar(view);
        product.setCount(1);
        postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 cart) {
                LogUtil.logi(TAG, "addV2 :: onSuccess");
                if (!TextUtils.isEmpty(key)) {
                    hideLoadingView();
                    showTips("成功加入购物车");
                    Map<String, String> map = new HashMap<>();
                    map.put("product_id", String.valueOf(product.getId()));
                    catchCollectionAction("addToCart", map);
                } else {
                    showCartNotification(cart);
                }
                if (cart != null && cart.getCart() != null) {
                    updateCartIconInside(cart.getCart().getCount());
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.logi(TAG, "addV2 :: onFailed");
            }

            @Override
            public void sendEvent() {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", product.getProduct_name());

                super.sendEvent("add_to_cart", map);
            }
        });

    }

    /**
     * When logged out, the user is sent to login instead; on success the login screen is closed if
     * it is still resumed, and the current query is searched again so the rows reload with fresh
     * notice flags.
     */
    private void unrequestProductAlert(final Product product) {
        if (!checkLogin()) {
            RouteTo.login(SearchFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment loginFragment) {
                    if (loginFragment != null && loginFragment.isResumed()) {
                        back();
                    }
                    updateAutoCompleteView(false, null);
                    String searchKey = searchView.getQuery().toString().trim();
                    search(searchKey, "search");
                }
            });
            return;
        }
        postReq(new MemberService.AlertProduct("" + product.getId(), product.getStore_id(), false), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse result) {
                LogUtil.loge(TAG, "AlertProduct onSuccess :: ");
                // Only code 200 updates the product's flag and redraws the list; other codes and
                // request failures leave the row unchanged without any message.
                if (result.getCode() == 200) {
                    showTips(result.getMsg());
                    product.setSetAlert(0);
                    mProductAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {

            }
        }, true, "AlertProduct" + product.getId());
    }

    /**
     * Mirror of unrequestProductAlert, asking the server to set the notice and marking the product
     * with 1 on code 200.
     */
    private void requestProductAlert(final Product product) {
        if (!checkLogin()) {
            RouteTo.login(SearchFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment loginFragment) {
                    if (loginFragment != null && loginFragment.isResumed()) {
                        back();
                    }
                    updateAutoCompleteView(false, null);
                    String searchKey = searchView.getQuery().toString().trim();
                    search(searchKey, "search");
                }
            });
            return;
        }
        postReq(new MemberService.AlertProduct("" + product.getId(), product.getStore_id(), true), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse result) {
                LogUtil.loge(TAG, "AlertProduct onSuccess :: ");
                if (result.getCode() == 200) {
                    showTips(result.getMsg());
                    product.setSetAlert(1);
                    mProductAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {

            }
        }, true, "AlertProduct" + product.getId());
    }

    /**
     * Clones the tapped image at its own size into llWholeLayout and animates it along AnimUtil's
     * arc to ivCart. A null view skips the animation only; addCart still sends the request.
     */
    private void addtocar(View view) {
        if (view == null) {
            return;
        }
        if (vMove != null) {
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }
        vMove = new ImageView(getContext());
        if (view instanceof ImageView) {
            vMove.setImageDrawable(((ImageView) view).getDrawable());
        }
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        llWholeLayout.addView(vMove, param);

        ValueAnimator valueAnimator = AnimUtil.getArcAnim(vMove, view, ivCart, llWholeLayout, view.getWidth(), view.getHeight());
        // The end listener removes the view captured here, not vMove, because a later tap may
        // already have replaced vMove with a new flier.
        final ImageView moving = vMove;
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (llWholeLayout == null) {
                    return;
                }
                llWholeLayout.removeView(moving);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();

    }

    /**
     * Receives the debounced query text. A pending item click consumes one message; empty text
     * returns to the keyword panel; text that no longer matches the query is dropped.
     */
    Handler autoCompleteHandler = new Handler() {

        public void handleMessage(Message msg) {

            if (searchView == null) {
                return;
            }

            LogUtil.logi(TAG, "handleMessage  isItemClick:" + isItemClick);

            if (isItemClick) {
                isItemClick = false;
                return;
            }

            String text = msg.getData().getString("text");
            LogUtil.logi(TAG, "handleMessage  text:" + text);

            if (Tool.isEffective(text) && text.equals(searchView.getQuery().toString().trim())) {
                autoComplete(text);
            } else if (Tool.isEffective(text) == false) {
                updateAutoCompleteView(false, null);
            }

        }
    };


    /**
     * Confirming empties the in-memory history, hides its group and redraws the chips; the empty
     * list reaches preferences on the next onPause.
     */
    void initHistorySearchKey() {
        ivSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChatAlertDialog("确定要清除搜索记录？", "取消", new DialogL.ClickListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onConfirmClick() {
                        historyBeans.clear();
                        groupLLHistory.setVisibility(View.GONE);
                        showSearchHistoryKeys();
                    }
                });
            }
        });
        getHistoryBeans();

        // The history group is shown only when the loaded history has entries.
        if (historyBeans.isEmpty()) {
            groupLLHistory.setVisibility(View.GONE);
        } else {
            showSearchHistoryKeys();
            groupLLHistory.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Chips can be laid out only once kwflHistoryKey has a width, so this waits for a layout pass
     * with width above 0, removes the listener and posts setKeyWords. historyBeans is read when
     * that runs, so the newest list is shown.
     */
    void showSearchHistoryKeys() {
        LogUtil.logi(TAG, "showSearchHistoryKeys  historyBeans:" + historyBeans);

        kwflHistoryKey.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (kwflHistoryKey.getWidth() > 0) {
                            Tool.removeGlobalOnLayoutListener(kwflHistoryKey, this);
                            kwflHistoryKey.post(new Runnable() {
                                @Override
                                public void run() {
                                    kwflHistoryKey.setKeyWords(historyBeans);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Same wait-for-width pattern as showSearchHistoryKeys, but for the hot chips, using the list
     * passed in.
     */
    void showHotKey(final ArrayList<AutoCompleteResult.Bean> keys) {
        kwflHotKey.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (kwflHotKey.getWidth() > 0) {
                            Tool.removeGlobalOnLayoutListener(kwflHotKey, this);
                            kwflHotKey.post(new Runnable() {
                                @Override
                                public void run() {
                                    kwflHotKey.setKeyWords(keys);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Shows the keyword panel, hides results, cart, suggestions and the empty view, and brings the
     * badge up to the pool's cart count.
     */
    @UiThread
    void showLocalHistoryKeys() {
        LogUtil.logi(TAG, "showLocalHistoryKeys  :");

        if (listViewOtherRecommend == null) {
            return;
        }
        listViewOtherRecommend.setVisibility(View.VISIBLE);
        llProducts.setVisibility(View.GONE);
        llCart.setVisibility(View.GONE);
        sll_empty.setVisibility(View.GONE);
        updateCartIconInside(noti.getmPool().getCartNum());
        listViewAutoComplete.setVisibility(View.GONE);

    }

    /**
     * Shows only the results panel and hides the placeholder image that covered the old results.
     */
    @UiThread
    void showProductList() {
        LogUtil.logi(TAG, "showProductList :: ");

        if (listViewOtherRecommend == null) {
            return;
        }
        listViewOtherRecommend.setVisibility(View.GONE);
        listViewAutoComplete.setVisibility(View.GONE);

        llProducts.setVisibility(View.VISIBLE);

        iv_searchTemp.setVisibility(View.GONE);
    }

    /**
     * Requests 20 items per page for the stored store id and current sort. Success logs
     * "searchResultVoid" or "searchResult" and passes a null list on as an empty one, so
     * loadProducts shows the empty state.
     */
    void requestProductList(boolean showLoading, final String keyword, String type) {
        LogUtil.loge(TAG, "requestProductList :: keyword = " + keyword + ", mPageIndex:" + mPageIndex);
        postReq(new ProductService.SearchV2(keyword, type, myPref.storeId().get(), sort_type, mPageIndex, 20), new BaseRequestListener<SearchResultNew>() {
            @Override
            public void onSuccess(SearchResultNew result) {
                LogUtil.loge(TAG, "requestProductList :: onSuccess" + "  result:" + result);
                if (rvProduct == null) {
                    return;
                }

                if (result.getData().getList() == null || result.getData().getList().size() == 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("keyword", keyword);
                    catchCollectionAction("searchResultVoid", map);
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("keyword", keyword);
                    catchCollectionAction("searchResult", map);
                }


                loadProducts(result.getData().getList() != null ? result.getData().getList() : new ArrayList<Product>());

            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.loge(TAG, "requestProductList :: onFailed");
                // The failure path checks that the fragment is still attached before it touches
                // the view.
                if (getContext() == null || iv_searchTemp == null) {
                    return;
                }
                iv_searchTemp.setVisibility(View.GONE);
            }

            @Override
            public void onBaseFailed(SpiceException spiceException) {
                super.onBaseFailed(spiceException);

                LogUtil.loge(TAG, "requestProductList :: onBaseFailed");

            }

            @Override
            public void sendEvent() {
                HashMap<String, String> map = new HashMap<>();
                map.put("keyword", keyword);

                super.sendEvent("search_product", map);
            }
        }, showLoading,
                ProductService.SearchV2.class.getSimpleName() + keyword);
    }

    /**
     * Updates the toggle icon first, then the layout manager and padding for the stored choice.
     */
    private void refreshDisplay() {
        refreshDisplayIcon();
        refreshDisplayType();
    }

    /**
     * List mode uses MyLinearLayoutManager with 30 dp bottom padding; grid mode uses a two-column
     * staggered grid with 10 dp sides, 5 dp top and the same 30 dp bottom.
     */
    private void refreshDisplayType() {
        mDisplayType = myPref.categoryDisplayType().get();
        LogUtil.logi(TAG, "refreshDisplayType  mDisplayType:" + mDisplayType);
        if (rvProduct == null) {
            return;
        }
        final int padding10 = Tool.dip2px(getContext(), 10);
        if (mDisplayType == CateCardProductListFragment.ViewType.Item) {
            LinearLayoutManager lm = new MyLinearLayoutManager(getContext());
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            rvProduct.setLayoutManager(lm);

            rvProduct.setPadding(0, 0, 0, padding10 * 3);
        } else {
            StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
            rvProduct.setLayoutManager(sglm);

            rvProduct.setPadding(padding10, padding10 / 2, padding10, padding10 * 3);
        }
    }

    /**
     * The icon shows the mode the next tap switches to: in list mode it animates from list to grid
     * and ends on the card icon.
     */
    private void refreshDisplayIcon() {
        if (myPref.categoryDisplayType().get() == CateCardProductListFragment.ViewType.Item) {
            Tool.vectorAnimPlay(ivDisplayType, R.drawable.ic_cate_list_to_grid, R.drawable.vector_ic_display_card);
        } else {
            Tool.vectorAnimPlay(ivDisplayType, R.drawable.ic_cate_grid_to_list, R.drawable.vector_ic_display_list);
        }
        ivDisplayType.setVisibility(View.VISIBLE);
    }

    /**
     * 20 is the page size: a page of 20 leaves more to load, while 7 sets isNoMore. Page 1 clears
     * old rows before new ones are appended, and each product is tagged "normal" and wrapped with
     * source "search".
     */
    @UiThread
    void loadProducts(List<Product> products) {
        hideLoadingView();
        LogUtil.logi(TAG, "loadProducts  :");

        showProductList();
        llCart.setVisibility(View.VISIBLE);
        rvProduct.setVisibility(View.VISIBLE);

        if (products != null) {
            LogUtil.logi(TAG, "loadProducts  list.size:" + products.size());
        }
        if (products != null && products.size() != 20) {
            LogUtil.logi(TAG, "loadProducts :: no more");

            isNoMore = true;
        } else {
            LogUtil.logi(TAG, "loadProducts :: has more");
        }
        if (mPageIndex == 1) {
            mProductAdapter.clear();
            showProductList();
        }
        List<ProductItemView.ProductAdapter> data = new ArrayList<>();
        for (Product p : products) {
            p.setTypes("normal");
            data.add(new ProductItemView.ProductAdapter(p, "search"));
        }
        mProductAdapter.addList(data);

        // The cart icon shows only when there are results; an empty page hides it and its badge.
        if (products != null && products.size() > 0) {
            ivCart.setVisibility(View.VISIBLE);
            noti.updateCartNum(noti.getmPool().getCartNum(), false);

            updateCartIconInside(noti.getmPool().getCartNum());

        } else {
            ivCart.setVisibility(View.INVISIBLE);
            mBadge.hide();
        }

        // Empty or null results hide the tabs and list and show llEmpty instead.
        if (products == null || products.isEmpty()) {
            llTabs.setVisibility(View.GONE);
            rvProduct.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llTabs.setVisibility(View.VISIBLE);
            rvProduct.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Click(R.id.ivCart)
    void enterCart() {
        RouteTo.cart(SearchFragment.this, fragmentFrom);
    }

    @UiThread
    void scrollToTop(RecyclerView rv) {
        if (rv == null) {
            return;
        }
        rv.smoothScrollToPosition(0);
    }


    /**
     * Hot keywords may come from cache; the response is stored for chip lookups before the chips
     * are drawn.
     */
    void requestHotKeys() {
        postReqWithCache(new ProductService.GetHotKey(), new BaseRequestListener<AutoCompleteResult>() {

            @Override
            public void onSuccess(AutoCompleteResult result) {
                mAutoCompleteResult = result;
                loadHotKeys(result);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        }, false);
    }


    /**
     * Fetches top sellers without a loading view; the reply is not used on success.
     */
    private void requestRecommend() {
        postReq(new ProductService.GetTopSelers(), new BaseRequestListener<SearchRecomondResponse>() {

            @Override
            public void onSuccess(SearchRecomondResponse result) {

            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        }, false);
    }


    /**
     * Serializes the whole history, including "url" beans, into the searchHistoryBean preference.
     */
    void saveHistoryBeans() {
        Gson gson = new Gson();
        String hisStr = gson.toJson(historyBeans);
        myPref.edit().searchHistoryBean().put(hisStr).apply();
    }

    /**
     * Reads a plain string list from the searchHistory preference and appends each keyword, in
     * stored order, as a bean of type "search".
     */
    void getHistoryKeys() {
        LogUtil.logi(TAG, "getHistoryKeys  ");

        ArrayList<String> hKeys = new ArrayList<String>();
        if (!myPref.searchHistory().get().isEmpty()) {
            String jsonStr = myPref.searchHistory().get();
            Gson gson = new GsonBuilder().create();
            List<String> hisKeys = gson.fromJson(jsonStr, hKeys.getClass());
            if (hisKeys != null)
                hKeys.addAll(hisKeys);
        }

        if (historyBeans != null) {
            for (String key : hKeys) {
                LogUtil.logi(TAG, "getHistoryKeys  key:" + key);
                historyBeans.add(new AutoCompleteResult.Bean(key, "search"));
            }
        }

    }


    /**
     * Always starts a new list, so calling it again discards unsaved changes. The string-key
     * fallback runs only when no bean JSON is stored.
     */
    void getHistoryBeans() {
        LogUtil.logi(TAG, "getHistoryBeans  ");

        historyBeans = new ArrayList<>();
        if (!myPref.searchHistoryBean().get().isEmpty()) {
            String jsonStr = myPref.searchHistoryBean().get();
            Gson gson = new GsonBuilder().create();
            List<AutoCompleteResult.Bean> hisBeans = gson.fromJson(jsonStr, new TypeToken<ArrayList<AutoCompleteResult.Bean>>() {
            }.getType());
            LogUtil.logi(TAG, "getHistoryBeans  hisBeans:" + hisBeans);

            if (hisBeans != null)
                historyBeans.addAll(hisBeans);
        } else {
            getHistoryKeys();
        }

    }

    /**
     * A null tvSearch means the view is gone, so the chips are left alone; an empty or null
     * keyword list hides the hot-key group.
     */
    @UiThread
    void loadHotKeys(AutoCompleteResult response) {
        LogUtil.logi(TAG, "loadHotKeys  tvSearch:" + tvSearch);
        hideLoadingView();
        if (tvSearch == null) {
            return;
        }
        if (response.getData() == null || response.getData().isEmpty()) {
            groupLLHotKey.setVisibility(View.GONE);
        } else {
            groupLLHotKey.setVisibility(View.VISIBLE);
            showHotKey(response.getData());
        }
        tvSearch.setVisibility(View.VISIBLE);
    }

    @UiThread
    void showCartNotification(CartV2 cart) {
        hideLoadingView();
        showTips("成功加入购物车");
        if (cart != null && cart.getCart() != null) {
            updateCartIconInside(cart.getCart().getCount());
        }
    }

    /**
     * Count 0 shows the inactive icon and hides the badge; a nonzero count different from cartNum
     * shows the active icon with the number. For example, with cartNum -1 and count 3, the badge
     * reads "3". The base class is updated in every case that passes the guards.
     */
    @UiThread
    void updateCartIconInside(int cartCount) {
        if (getMainActivity() == null) {
            return;
        }
        if (mBadge == null || ivCart == null) {
            return;
        }

        if (cartNum != cartCount && cartCount != 0) {
            ivCart.setImageResource(R.drawable.ic_cart_active2);
            mBadge.setText(cartCount + "");
            mBadge.show();
        } else if (cartCount == 0) {
            ivCart.setImageResource(R.drawable.ic_cart_invalid2);
            mBadge.hide();
        }
        super.updateCartIcon(cartCount);
    }

    void itemClicked(Product product) {
        RouteTo.product(this, product.getId(), product.getStore_id());
    }

    /**
     * "url" beans never run a search: if Tool.checkURL handles the link, the bean is added to
     * history; otherwise the URL opens through RouteTo.image. Other beans close the suggestions
     * and search.
     */
    private void searchBean(AutoCompleteResult.Bean bean) {
        LogUtil.logi(TAG, "searchBean  bean:" + bean);

        if ("url".equals(bean.getType())) {
            boolean checkUrl = Tool.checkURL(bean.getTarget_url(), getRoutoFrom(), getChildFragmentManager());
            if (!checkUrl) {
                RouteTo.image(getRoutoFrom(), MoreType.URL, bean.getTarget_url());
            } else {
                addHistoryBean(bean);
            }
        } else {
            isItemClick = true;
            listViewAutoComplete.setVisibility(View.GONE);
            search(bean);
        }
    }

    /**
     * An empty key falls back to the hint with its leading search word removed; if the hint is
     * unusable the key stays empty and search(bean) shows a prompt instead of sending a request.
     */
    void search(String key, String type) {

        if (TextUtils.isEmpty(key)) {
            String defKey = "";
            if (mSearchSrcTextView.getHint() != null)
                defKey = mSearchSrcTextView.getHint().toString();

            if (Tool.isEffective(defKey))
                key = defKey.replace("搜索", "");
        }

        search(new AutoCompleteResult.Bean(key, type));

    }


    /**
     * Hides the keyboard and drops focus with focusChangeListener detached, so losing focus
     * requests no suggestions. setQuery then puts the keyword in the box, and the change message
     * it causes is consumed through isItemClick.
     */
    void search(AutoCompleteResult.Bean bean) {
        final String key = bean.getKeyword();

        isItemClick = true;

        Tool.hideSoftInput(getActivity(), searchView);

        searchView.setOnQueryTextFocusChangeListener(null);
        searchView.clearFocus();

        if (llProducts.getVisibility() == View.VISIBLE)
            iv_searchTemp.setVisibility(View.VISIBLE);

        searchView.setOnQueryTextFocusChangeListener(focusChangeListener);
        searchView.setQuery(key, false);
        // Only a non-empty key resets paging, stores key and type, requests page 1 and moves the
        // bean to the front of the history.
        if (!TextUtils.isEmpty(key)) {
            mPageIndex = 1;
            this.key = key;
            LogUtil.logi(TAG, "search  this.type:" + this.type + ", bean.getType():" + bean.getType());
            this.type = bean.getType();
            requestProductList(true, key, type);

            addHistoryBean(bean);

            showSearchHistoryKeys();
            groupLLHistory.setVisibility(View.VISIBLE);
        } else {
            showTips("请输入关键字");
        }

    }

    /**
     * A match needs both keyword and type to be equal and non-null, and at most one entry is
     * removed.
     */
    private void removeHistoryBean(AutoCompleteResult.Bean bean) {
        Iterator<AutoCompleteResult.Bean> it = historyBeans.iterator();
        while (it.hasNext()) {
            AutoCompleteResult.Bean b = it.next();
            if (b.getKeyword() != null && b.getKeyword().equals(bean.getKeyword()) && b.getType() != null && b.getType().equals(bean.getType())) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Removes any match first, then caps the list at 10. Ten entries with no match lose index 9
     * before the insert at 0 and stay at 10; a match removed first leaves 9, so nothing else is
     * dropped.
     */
    private void addHistoryBean(AutoCompleteResult.Bean bean) {
        removeHistoryBean(bean);

        if (historyBeans.size() == 10)
            historyBeans.remove(9);

        historyBeans.add(0, bean);
        showSearchHistoryKeys();
        groupLLHistory.setVisibility(View.VISIBLE);
    }

    /**
     * The finish button closes suggestions and searches the trimmed query, logging it as typed
     * input.
     */
    @Click(R.id.tvFinish)
    void searchProduct() {
        updateAutoCompleteView(false, null);
        String searchKey = searchView.getQuery().toString().trim();
        search(searchKey, "search");
        statisticsByType(searchKey);
    }

    @Click(R.id.myback)
    void setmyback() {
        getMainActivity().onBackPressed();
    }

    /**
     * History is saved on every pause, so clears and new searches persist even when the fragment
     * is later destroyed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (inputMethodManager != null) {
            if (searchView != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                searchView.clearFocus();
            }
        }
        saveHistoryBeans();
    }

    /**
     * Restores pan mode, which onResume and onFragResume switch off while this screen is in front.
     */
    @Override
    public void onFragStop() {
        super.onFragStop();
        if (inputMethodManager != null) {
            if (searchView != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                searchView.clearFocus();
            }
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Adjust-nothing keeps the keyboard from resizing or panning the layout while searching.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * Pan mode is restored and the touch listener removed before the base class tears the view
     * down.
     */
    @Override
    public void onDestroyView() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.unRegisterMyTouchListener(myTouchListener);
        }
        super.onDestroyView();
    }

    @Override
    protected int getActionBarRightDrawableId() {
        return R.drawable.bar_cart;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.cart(SearchFragment.this, fragmentFrom);
            }
        };
    }

    @Override
    protected CharSequence getTitle() {
        return "搜索";
    }

    /**
     * The screen draws its own back and finish buttons, so no action bar is shown.
     */
    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    /**
     * A login event only redraws the existing rows, immediately or on the next onFragResume if
     * hidden.
     */
    @Subscriber(tag = "plusVipLogin")
    public void plusVipLogin(UserInfo code) {
        LogUtil.logi("Ellis", "[ProductContentFragmentNew2]  plusVipLogin  code:" + code);
        refresh();
    }

    @Subscriber(tag = "loginSuccess")
    public void loginSuccess(String code) {
        LogUtil.logi(TAG, "loginSuccess  code:" + code);
        refresh();
    }


    /**
     * Runs a refresh that was deferred while the fragment was hidden.
     */
    @Override
    public void onFragResume() {
        super.onFragResume();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (isShouldRefresh) {
            refresh();
        }
    }

    /**
     * Empty or unusable text is not logged. The four statistics methods send the same event and
     * differ only in the "source" value.
     */
    private void statisticsByType(String text) {
        if (!Tool.isEffective(text))
            return;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "search");
        map.put("text", text);
        map.put("source", "type");
        sendEvent("home_search_hint_click", map);
    }

    private void statisticsBySuggestion(AutoCompleteResult.Bean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", bean.getType());
        map.put("text", bean.getKeyword());
        map.put("url", bean.getTarget_url());
        map.put("source", "suggestion");
        sendEvent("home_search_hint_click", map);
    }

    private void statisticsByHistory(AutoCompleteResult.Bean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", bean.getType());
        map.put("text", bean.getKeyword());
        map.put("url", bean.getTarget_url());
        map.put("source", "history");
        sendEvent("home_search_hint_click", map);
    }

    private void statisticsByBot(AutoCompleteResult.Bean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", bean.getType());
        map.put("text", bean.getKeyword());
        map.put("url", bean.getTarget_url());
        map.put("source", "hot");
        sendEvent("home_search_hint_click", map);
    }

    /**
     * Redraws the rows already loaded without sending a new request; when the fragment is not
     * really visible it sets isShouldRefresh instead.
     */
    private void refresh() {
        if (isRealVisible()) {
            mProductAdapter.notifyDataSetChanged();

            isShouldRefresh = false;
        } else {
            isShouldRefresh = true;
        }
    }
}
