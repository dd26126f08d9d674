/*
 * Shows the products of one third-level category as a list or a two-column grid inside a parent
 * tab fragment, and lets the user re-sort, add items to the cart, toggle product alerts and open
 * product details. The view setup in init builds the sort bar and the list, then loads data only
 * when this page is the parent's target page or next to it. Each response goes through
 * updateCategoryProduct, which fills the shared adapter and appends a blank footer row. Pushing up
 * past the bottom of the list asks the parent to switch to the next category page. Cart feedback,
 * paging and the last-page check all go through the parent fragment and do nothing under a parent
 * of another type.
 */
package com.welrirex.teltavia.category;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.layoutmanager.MyLinearLayoutManager;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 三级目录商品列表
 */
@EFragment(R.layout.category)
public class CategoryFragment extends FragmentBase {
    /**
     * Pull-up container, enabled only while the list is scrolled to its bottom, so the push
     * gesture that opens the next category cannot start mid-list.
     */
    @ViewById
    MySuperSwipeRefreshLayout2 refreshLayout;
    @ViewById
    View llLoading, llEmpty;

    @ViewById
    RadioGroup rgAction;
    @ViewById
    RadioButton rbPrice;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    ImageView imgEmptyTips;

    @ViewById
    MyBaseRecyclerView recyclerView;
    @ViewById
    RelativeLayout llWholeLayout;

    /**
     * Index of this page in the parent's pager; init compares it with the parent's target page to
     * decide whether to load right away.
     */
    @FragmentArg
    int viewPagerPosition;
    /**
     * class2_id and class3_id identify the category in the request and its cache key; class3_id is
     * also handed to item views and to the parent for paging.
     */
    @FragmentArg
    String class_title, class2_id, class3_id;

    /**
     * Last successful response, kept so that when the view is rebuilt init can redraw from it
     * instead of requesting again.
     */
    private CategoryThirdLevel mCategoryThirdLevel;
    /**
     * Built once in onCreate and reused across view rebuilds; the same adapter serves both display
     * modes and picks item views by mDisplayType.
     */
    MySimpleRecyclerAdapter<CategoryThirdLevel.DataBean.ProductGroupBean> mAdapter;

    /**
     * Set in init and cleared by the first completed update; while set, a response is drawn
     * through the 100 ms delayed path instead of immediately.
     */
    private boolean isFirstRequest = false;
    private int PAGE_INDEX = 1;
    /**
     * With PAGE_INDEX fixed at 1 and this large limit, one request is meant to return the whole
     * category, so the list has no paging of its own.
     */
    private int LIMIT = 10000;
    /**
     * Sort code sent with the request and included in its cache key; it starts as best-selling,
     * matching the sale-count button.
     */
    String sort_type = SortType.SALE_COUNT;

    /**
     * Tracking name for the current sort, rebuilt by collData and passed to onSortClickListener.
     */
    String sortTag = "recommend";
    OnSortClickListener onSortClickListener;

    public String getSortTag() {
        return sortTag;
    }

    public void setOnSortClickListener(OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    //上拉加载
    ImageView ivSearch;
    /**
     * ivSearch and tvSearchHint belong to the footer row and stay null until createFootView
     * inflates it; onPushDistance checks them before use, and the most recently built footer is
     * the one updated.
     */
    TextView tvSearchHint;

    /**
     * Set by a handler message and consumed once in onFragResume, which then forces a network
     * reload.
     */
    private boolean isShouldRefresh = false;

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        // Only this one message code marks the list for reload; registerHandler returns true so
        // the base class delivers messages here.
        if (msg.what == 16711695) {
            isShouldRefresh = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logi(TAG, "onCreate  class_title:" + class_title);
        // The adapter is created before any view exists so init can attach it to the list.
        initAdapter();
        // Paired with the unregister in onDestroy; lets displayChange receive display-mode events.
        EventBus.getDefault().register(this);
    }

    private void initAdapter() {
        // Item views are chosen by view type and wired with callbacks that route back into this
        // fragment.
        mAdapter = new MySimpleRecyclerAdapter<CategoryThirdLevel.DataBean.ProductGroupBean>
                (getContext()) {

            @Override
            protected View getView(int viewType) {
                View itemView = null;
                if (viewType == ViewType.Item) {
                    itemView = CategoryThirdLevelProductItemView_.build(CategoryFragment.this.getContext());
                } else if (viewType == ViewType.Card) {
                    itemView = CategoryProductCardView_.build(CategoryFragment.this.getContext());
                } else if (viewType == ViewType.Bottom) {
                    itemView = createFootView();

                    // The footer is full-span so that in grid mode it stretches across both
                    // columns; these params replace the plain RecyclerView ones set in
                    // createFootView, and since StaggeredGridLayoutManager.LayoutParams is a
                    // RecyclerView.LayoutParams, list mode accepts them too.
                    StaggeredGridLayoutManager.LayoutParams lp =
                            new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager
                                    .LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager
                                    .LayoutParams.WRAP_CONTENT);
                    lp.setFullSpan(true);
                    itemView.setLayoutParams(lp);
                }

                // Only product views get the callbacks and the class id; the footer view is not an
                // ICategoryProduct.
                if (itemView instanceof ICategoryProduct) {
                    ((ICategoryProduct) itemView).setOnAdd2CartListener(new
                            CategoryThirdLevelProductItemView.OnAdd2CartListener() {
                                @Override
                                public void onAdd2Cart(View view,
                                                       final CategoryThirdLevel.DataBean.ProductGroupBean product) {
                                    // Lets the parent play its add-to-cart feedback on the tapped
                                    // view before the request is sent.
                                    addtocar(view);
                                    // The cart request carries one unit of a normal-type product
                                    // built from the row's id and store.
                                    Product mProduct = new Product();
                                    mProduct.setId(Tool.parseInt(product.getId()));
                                    mProduct.setCount(1);
                                    mProduct.setStore_id(product.getStore_id());
                                    mProduct.setTypes("normal");
                                    postReq(new CartService.addV2(mProduct), new
                                            BaseRequestListener<CartV2>() {
                                                @Override
                                                public void onSuccess(CartV2 cart) {
                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("product_id", String.valueOf(mProduct.getId()));
                                                    catchCollectionAction("addToCart", map);

                                                    // The parent is told the new cart count only when
                                                    // the response contains a cart.
                                                    if (cart != null && cart.getCart() != null) {
                                                        afterAddCart(mProduct, cart.getCart().getCount());
                                                    }
                                                }

                                                @Override
                                                public void sendEvent() {
                                                    HashMap<String, String> map = new HashMap<>();
                                                    map.put("name", mProduct.getProduct_name());
                                                    super.sendEvent("add_to_cart", map);
                                                }
                                            });
                                }

                                @Override
                                public void onItemClick(final CategoryThirdLevel.DataBean.ProductGroupBean product,
                                                        ImageView iv, int position) {
                                    // In list mode on Lollipop and later, the tapped position and
                                    // class id are stored in static fields of CategoryTabFragment
                                    // and the row image is passed with its transition name for a
                                    // shared-element transition; grid mode and older devices use
                                    // the plain route.
                                    LogUtil.logi(TAG, "onItemClick  product.getId():" + product.getId());
                                    // 点击 -> 跳转到商品详情页
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                                            mDisplayType == DisplayType.Item) {
                                        CategoryTabFragment.position = position;
                                        CategoryTabFragment.classId = class3_id;
                                        Log.e(TAG, "onItemClick: on save" + class3_id);
                                        RouteTo.product(getRoutoFrom(), Tool.parseInt(product.getId()), product.getStore_id(),
                                                iv, iv.getTransitionName(), product.getPhoto());
                                    } else {
                                        RouteTo.product(getRoutoFrom(), Tool.parseInt(product.getId()), product.getStore_id());
                                    }
                                }

                                @Override
                                public void onAlertClick(CategoryThirdLevel.DataBean.ProductGroupBean product, ImageView iv) {
                                    requestProductAlert(product);
                                }
                            });
                    ((ICategoryProduct) itemView).setClassId(class3_id);
                }
                LogUtil.logi(TAG, "getView  itemView:" + itemView);
                return itemView;
            }

            @Override
            protected void bind(CategoryThirdLevel.DataBean.ProductGroupBean product, View view,
                                int position) {
                if (view instanceof CategoryThirdLevelProductItemView) {
                    ((CategoryThirdLevelProductItemView) view).bind(product, position);
                } else if (view instanceof CategoryProductCardView) {
                    ((CategoryProductCardView) view).bind(product, position);
                }

                LogUtil.logi(TAG, "bind  view:" + view);
            }

            @Override
            public int getItemViewType(int position) {
                // The blank bean appended in updateCategoryProduct is recognised here by its null
                // id and rendered as the footer; any other item with a null id would also become a
                // footer.
                if (getItem(position).getId() == null) {
                    return ViewType.Bottom;
                }
                // A display value other than Item or Card falls back to the base adapter's view
                // type.
                if (mDisplayType == DisplayType.Item) {
                    return ViewType.Item;
                } else if (mDisplayType == DisplayType.Card) {
                    return ViewType.Card;
                } else {
                    return super.getItemViewType(position);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void init() {
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_search2);
        tvEmptyTips.setText("抱歉，没有找到相关商品哦");
        initSortGroup();
        initProductList();

        // Marks the coming response as the first one so it is drawn through the delayed path.
        isFirstRequest = true;
        LogUtil.logi(TAG, "init  mCategoryThirdLevel:" + mCategoryThirdLevel);
        // With no stored response the list is loaded only under a CategoryTabFragment parent; with
        // one, the list is redrawn from it after the delay and no request is sent.
        if (mCategoryThirdLevel == null) {
            if (getParentFragment() != null && getParentFragment() instanceof CategoryTabFragment) {
                CategoryTabFragment categoryTabFragment = (CategoryTabFragment) getParentFragment();
                int targetPose = categoryTabFragment.getTargetPagePosition();
                LogUtil.logi(TAG, "init  viewPagerPosition:" + viewPagerPosition + ", targetPagePosition:" + targetPose);
                LogUtil.loge("Tobin", "[CategoryFragment]  init  viewPagerPosition:" + viewPagerPosition + ", targetPagePosition:" + targetPose);
                // Loads the target page and its direct neighbours: at position 3, a target of 4
                // gives a distance of 1 and loads, while a target of 5 gives 2 and waits.
                if (Math.abs(viewPagerPosition - targetPose) < 2) {
                    //当前页或相邻页请求数据
                    requestCategoryProduct(class3_id, true);
                }
            }
        } else {
            delayUpdateCategoryProduct(mCategoryThirdLevel);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Enabling the swipe layout only at the bottom lets a push there start the
                // next-category gesture while scrolling elsewhere stays normal.
                if (recyclerView instanceof MyBaseRecyclerView) {
                    MyBaseRecyclerView rv = (MyBaseRecyclerView) recyclerView;
                    LogUtil.logi(TAG, "onScrolled  setEnabled  recyclerView).isBottom():" + rv.isBottom());
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(rv.isBottom());
                    }
                }
            }
        });
        initSwipeRefreshLayout();
    }

    private void initSwipeRefreshLayout() {
        // A 50 dp threshold that onPushDistance uses to switch the footer hint.
        final int footViewHeight = Tool.dip2px(getContext(), 50);
        refreshLayout.setTargetScrollWithLayout(true);

        // For the last category the push listener is removed, so pushing up at the bottom does
        // nothing.
        if (isLastFragment()) {
            //禁用加载更多 上拉
            refreshLayout.setOnPushLoadMoreListener(null);
        } else {
            refreshLayout.setOnPushLoadMoreListener(new MySuperSwipeRefreshLayout2
                    .OnPushLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    LogUtil.logi(TAG, "onLoadMore  class_title:" + class_title);
                    if (refreshLayout != null) {
                        // 不出加载更多动画
                        refreshLayout.setLoadMore(false);
                    }

                    // The page moves only under the generated CategoryTabFragment_ parent; under
                    // any other parent the gesture simply ends.
                    if (getParentFragment() != null && getParentFragment() instanceof
                            CategoryTabFragment_) {
                        CategoryTabFragment_ categoryTabFragment_ = (CategoryTabFragment_)
                                getParentFragment();
                        categoryTabFragment_.moveToNextPager();
                        addCollectionPoint("secCategoryScrolling");
                    }
                }

                @Override
                public void onPushDistance(int distance) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Past the threshold the footer shows the down arrow and the release-to-load
                    // text; at or below it, the up arrow and the pull-up hint, so dragging back
                    // under 50 dp restores the first text.
                    if (distance > footViewHeight) {
                        if (ivSearch != null) {
                            ivSearch.setImageDrawable(getResources().getDrawable(R.drawable
                                    .vector_ic_arrow_down_list));
                        }
                        if (tvSearchHint != null) {
                            tvSearchHint.setText("松开加载下一个类目");
                        }
                    } else {
                        if (ivSearch != null) {
                            ivSearch.setImageDrawable(getResources().getDrawable(R.drawable
                                    .vector_ic_arrow_up_list));
                        }
                        if (tvSearchHint != null) {
                            tvSearchHint.setText("上拉查看下一个类目");
                        }
                    }
                }

                @Override
                public void onPushEnable(boolean enable) {

                }
            });
        }
    }

    /**
     * This is the last page when the parent cannot move past this class3_id; under any other
     * parent it returns false.
     */
    public boolean isLastFragment() {
        if (getParentFragment() != null && getParentFragment() instanceof CategoryTabFragment_) {
            CategoryTabFragment_ fragment = (CategoryTabFragment_) getParentFragment();
            return !fragment.canMoveToNextPager(class3_id);
        }
        return false;
    }

    /**
     * Sort codes sent to the server as strings; the controls here set only sale count, general and
     * the two price orders.
     */
    public interface SortType {
        //综合排序
        String GENERAL = "1";
        //上新
        String NEW = "2";
        //升序
        String PRICE_INC = "3";
        //降序
        String PRICE_DES = "4";
        //当天到货
        String PRICE_ARRIVE_TODAY = "5";
        //畅销
        String SALE_COUNT = "6";
        //plus商品
        String PLUS = "7";
    }

    public String getClass_title() {
        return class_title;
    }

    public String getSort_type() {
        return sort_type;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    private void initSortGroup() {
        // Choosing sale count or general reloads the list only when it changes the sort;
        // reselecting the current one returns before the request.
        rgAction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbSaleCount:
                        if (!TextUtils.equals(SortType.SALE_COUNT, sort_type)) {
                            sort_type = SortType.SALE_COUNT;
                            setPriceSortDrawable(R.drawable.search_order);
                            collData();
                            break;
                        }
                        return;
                    case R.id.rbGeneral:
                        if (!TextUtils.equals(SortType.GENERAL, sort_type)) {
                            sort_type = SortType.GENERAL;
                            setPriceSortDrawable(R.drawable.search_order);
                            collData();
                            break;
                        }
                        return;
                    // Price is skipped here because rbPrice's click listener sets the direction
                    // and sends its own request, including on repeated taps.
                    case R.id.rbPrice:
                        return;
                    default:
                        break;
                }
                // Reached only through a break, that is after the sort actually changed or for an
                // unhandled id.
                requestCategoryProduct(class3_id, true);
            }
        });

        rbPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps alternate the direction: from another sort or from descending, a tap
                // selects ascending with the up arrow; a tap while ascending selects descending
                // with the down arrow. Every tap reloads the list.
                int resDrable = R.drawable.search_order_up;
                if (!TextUtils.equals(SortType.PRICE_INC, sort_type)) {
                    sort_type = SortType.PRICE_INC;
                    collData();
                } else {
                    sort_type = SortType.PRICE_DES;
                    resDrable = R.drawable.search_order_down;
                    collData();
                }

                setPriceSortDrawable(resDrable);
                requestCategoryProduct(class3_id, true);
            }
        });

        // Starts with the neutral arrow, matching the initial sale-count sort.
        setPriceSortDrawablePadding();
        setPriceSortDrawable(R.drawable.search_order);
    }

    /**
     * Translates sort_type into a tracking name and reports it with the category title; codes not
     * named here, such as arrive-today and plus, fall back to "recommend".
     */
    private void collData() {
        if (TextUtils.equals(sort_type, SortType.GENERAL)) {
            sortTag = "recommend";
        } else if (TextUtils.equals(sort_type, SortType.NEW)) {
            sortTag = "new";
        } else if (TextUtils.equals(sort_type, SortType.SALE_COUNT)) {
            sortTag = "sale";
        } else if (TextUtils.equals(sort_type, SortType.PRICE_INC)) {
            sortTag = "pricePlus";
        } else if (TextUtils.equals(sort_type, SortType
                .PRICE_DES)) {
            sortTag = "priceMinus";
        } else {
            sortTag = "recommend";
        }

        if (onSortClickListener != null) {
            onSortClickListener.onSortClick(class_title, sortTag);
        }
    }

    /**
     * Moves the price arrow next to its text, assuming each sort button takes about a third of the
     * screen width: on a 1080 px screen with 60 px text, (360 - 60) / 2 - 30 gives 120 px of right
     * padding, and a drawable padding of -130 pulls the arrow back toward the text.
     */
    private void setPriceSortDrawablePadding() {
        new TextPaint();
        float priceTxtWidth = rbPrice.getPaint().measureText(rbPrice.getText().toString());
        int padding = (int) ((HardWare.getScreenWidth(getContext()) / 3 - priceTxtWidth) / 2.0F - priceTxtWidth / 2.0F);
        rbPrice.setPadding(rbPrice.getPaddingLeft(), rbPrice.getPaddingTop(), padding,
                rbPrice.getPaddingBottom());
        rbPrice.setCompoundDrawablePadding(-padding - 10);
    }

    /**
     * pad is a drawable resource id; explicit bounds are needed because setCompoundDrawables draws
     * with the bounds as given, here shifted 2 px down.
     */
    private void setPriceSortDrawable(int pad) {
        Drawable searchOrder = getResources().getDrawable(pad);
        searchOrder.setBounds(0, 2, searchOrder.getIntrinsicWidth(), searchOrder
                .getIntrinsicHeight() + 2);
        rbPrice.setCompoundDrawables(null, null, searchOrder, null);
    }

    /**
     * Sets the layout manager from the saved display mode before attaching the shared adapter.
     */
    private void initProductList() {
        recyclerView.setVerticalScrollBarEnabled(false);

        refreshDisplayType();
        recyclerView.setAdapter(mAdapter);
    }

    private int mDisplayType;

    /**
     * Reads the saved mode on every call so displayChange picks up a new setting; mDisplayType is
     * stored even when the list is null, keeping adapter view types in step. List mode uses a
     * vertical linear layout with no padding; any other value gives a staggered grid with 10 dp
     * side and 5 dp top padding.
     */
    private void refreshDisplayType() {
        mDisplayType = myPref.categoryDisplayType().get();
        LogUtil.logi(TAG, "refreshDisplayType  mDisplayType:" + mDisplayType + ", recyclerView:"
                + recyclerView);
        if (recyclerView == null) {
            return;
        }
        if (mDisplayType == DisplayType.Item) {
            LinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            // Two spans laid out vertically, since orientation value 1 is VERTICAL.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
            recyclerView.setLayoutManager(layoutManager);
            int itemSpacing = Tool.dip2px(getContext(), 10);
            recyclerView.setPadding(itemSpacing, itemSpacing / 2, itemSpacing, 0);
        }
    }

    public interface DisplayType {
        int Item = 0;
        int Card = 1;
    }

    /**
     * Item and Card match the DisplayType values so getItemViewType maps the mode straight to a
     * type; Bottom marks the footer row.
     */
    public interface ViewType {
        int Item = 0;
        int Card = 1;

        int Bottom = 2;
    }

    /**
     * Public entry that always uses this fragment's own class3_id.
     */
    public void requestCategoryProduct(boolean forceNet) {
        requestCategoryProduct(class3_id, forceNet);
    }

    private void requestCategoryProduct(final String class3_id, boolean forceNet) {
        LogUtil.logi(TAG, "requestCategoryProduct  class3_id:" + class3_id + ", myPref:"
                + myPref);

        LogUtil.logi("Tobin", "[CategoryFragment]  requestCategoryProduct  class2_id:" + class2_id +
                ", class_title:" + class_title);
        LogUtil.logi("Tobin", "[CategoryFragment]  requestCategoryProduct  " +
                "class3_id:" + class3_id);
        // Preferences supply the store id for the cache key, so without them nothing is requested.
        if (myPref == null) {
            return;
        }
        // The cache key joins category ids, sort and store, so each sort of each category in each
        // store is cached separately; forceNet decides whether the cache may answer.
        postReqWithCache(new ProductService.CategoryThirdLevelRequest(class2_id, class3_id,
                        sort_type, PAGE_INDEX, LIMIT), new BaseRequestListener<CategoryThirdLevel>() {
                    @Override
                    public void onSuccess(CategoryThirdLevel response) {
                        // Stored before drawing so a later view rebuild can reuse it.
                        mCategoryThirdLevel = response;
                        if (isFirstRequest) {
                            delayUpdateCategoryProduct(mCategoryThirdLevel);
                        } else {
                            updateCategoryProduct(mCategoryThirdLevel);
                        }
                    }
                }
                , forceNet, "CategoryProduct" + class2_id + class3_id + sort_type + myPref.storeId().get());
    }

    /**
     * Runs on the UI thread 100 ms later; used for the first response and for redrawing stored
     * data in init.
     */
    @UiThread(delay = 100)
    void delayUpdateCategoryProduct(CategoryThirdLevel data) {
        updateCategoryProduct(data);
    }

    @UiThread
    void updateCategoryProduct(CategoryThirdLevel data) {
        // Returns silently when detached from the main activity, when the views are gone, or when
        // the response has no data; isFirstRequest then stays set.
        if (getMainActivity() == null) {
            return;
        }
        if (llEmpty == null) {
            return;
        }
        if (data == null || data.getData() == null) {
            return;
        }

        List<CategoryThirdLevel.DataBean.ProductGroupBean> products = data.getData().getProductGroup();
        // A non-empty list replaces the adapter contents and gets the blank footer bean appended;
        // an empty or missing list shows the empty tips and clears the adapter, so no footer is
        // shown.
        if (products != null && products.size() > 0) {

            llEmpty.setVisibility(View.GONE);
            mAdapter.updateList(products);
            mAdapter.add(new CategoryThirdLevel.DataBean.ProductGroupBean());
            Log.e(TAG, "updateCategoryProduct  1:" + this);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            mAdapter.clear();
            Log.e(TAG, "updateCategoryProduct  2:" + this);
        }
        // The sort bar is hidden once data arrives, whether or not products were found.
        rgAction.setVisibility(View.GONE);
        isFirstRequest = false;
    }

    /**
     * Each call inflates a new footer and repoints ivSearch and tvSearchHint to it; on the last
     * category the arrow and hint become invisible but keep their space.
     */
    View createFootView() {
        View load_more = LayoutInflater.from(getContext())
                .inflate(R.layout.category_load_more, null);
        ivSearch = (ImageView) load_more.findViewById(R.id.ivSearch);
        tvSearchHint = (TextView) load_more.findViewById(R.id.tvSearchHint);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                .MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        load_more.setLayoutParams(lp);
        if (isLastFragment()) {
            ivSearch.setVisibility(View.INVISIBLE);
            tvSearchHint.setVisibility(View.INVISIBLE);
        }
        return load_more;
    }

    /**
     * Forwards the new cart count to the parent; does nothing under another parent.
     */
    private void afterAddCart(Product product, int count) {
        if (getParentFragment() != null && getParentFragment() instanceof CategoryTabFragment_) {
            CategoryTabFragment_ categoryTabFragment = (CategoryTabFragment_) getParentFragment();
            categoryTabFragment.afterAddCart(product, count);
        }
    }

    /**
     * Hands the tapped view to the parent for its add-to-cart feedback; does nothing under another
     * parent.
     */
    private void addtocar(View view) {
        if (getParentFragment() != null && getParentFragment() instanceof CategoryTabFragment_) {
            CategoryTabFragment_ categoryTabFragment = (CategoryTabFragment_) getParentFragment();
            categoryTabFragment.addtocar(view);
        }
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // The action-bar right button opens search.
        return v -> {
            RouteTo.search(CategoryFragment.this);
        };
    }

    @Click(R.id.llCartIcon)
    void enterCart() {
        RouteTo.cart(this, fragmentFrom);
    }

    @Override
    public void onDestroyView() {
        LogUtil.logi(TAG, "onDestroyView :: ");
        super.onDestroyView();
    }

    /**
     * Supplies the base class with this page's loading view and root layout.
     */
    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

    /**
     * A pending reload from the handler message runs once as a forced network request; otherwise
     * rows are rebound so changes made while away, such as alert flags, show.
     */
    @Override
    public void onFragResume() {
        super.onFragResume();
        if (isShouldRefresh) {
            //一次性的
            isShouldRefresh = false;
            requestCategoryProduct(true);
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Without login this opens the login page; its callback goes back if that page is still
     * resumed and retries the same request, so the alert is toggled once the user signs in.
     */
    private void requestProductAlert(CategoryThirdLevel.DataBean.ProductGroupBean dataBean) {
        if (!checkLogin()) {
            RouteTo.login(this, fragment -> {
                if (fragment != null && fragment.isResumed()) {
                    back();
                }
                requestProductAlert(dataBean);
            });
            return;
        }

        //0:设置  1:取消
        boolean toAlert = !TextUtils.equals(dataBean.getSetAlert(), "1");
        // A flag of "1" means the alert is already set, so the request cancels it; any other
        // value, null included, asks to set it.
        postReq(new MemberService.AlertProduct(dataBean.getId() + "", dataBean.getStore_id(), toAlert), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                respAlertProduct(response, dataBean);
            }

            @Override
            public void onFailed(SpiceException spiceException) {

            }
        }, true, "AlertProduct" + dataBean.getId());
    }

    @UiThread
    void respAlertProduct(GeneralResponse response, CategoryThirdLevel.DataBean
            .ProductGroupBean dataBean) {
        // Only a 200 code flips the local flag, "1" to "0" and anything else to "1", mirroring the
        // request; other codes leave the row unchanged and show no tip.
        if (response.getCode() == 200) {
            showTips(response.getMsg());

            if (TextUtils.equals(dataBean.getSetAlert(), "1")) {
                dataBean.setSetAlert("0");
            } else {
                dataBean.setSetAlert("1");
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the reader's place across a display-mode switch by recording the first visible
     * position before the layout manager is replaced and scrolling back to it afterwards.
     */
    @Subscriber(tag = "categoryDisplayChange")
    public void displayChange(Object s) {
        LogUtil.logi(TAG, "displayChange  object:" + s);
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int positionFirst = 0;

        if (lm instanceof LinearLayoutManager) {
            positionFirst = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) lm;
            // Two slots match the two spans and the first span's position is used; a value of 0 or
            // below, including -1 when nothing is visible, skips the scroll, while position 7
            // would scroll the new layout to 7.
            int[] p = new int[2];
            layoutManager.findFirstVisibleItemPositions(p);
            LogUtil.logi(TAG, "displayChange  p[0]:" + p[0] + ", p[1]:" + p[1]);
            positionFirst = p[0];
        }

        refreshDisplayType();
        mAdapter.notifyDataSetChanged();
        if (positionFirst > 0) {
            recyclerView.scrollToPosition(positionFirst);
        }
    }

    /**
     * Returning true makes the base class deliver messages to handleMyMessage.
     */
    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    protected CharSequence getTitle() {
        return "";
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected int getActionBarRightDrawableId() {
        return R.drawable.bar_search;
    }

    @Override
    protected boolean isShowBack() {
        return true;
    }

    @Override
    public boolean needOnBack() {
        return true;
    }

    @Override
    public String toString() {
        // Adds sort and title so log lines that print this fragment, as in updateCategoryProduct,
        // show which page they came from.
        return super.toString() + "[sort_type:" + sort_type + "], [class_title:" + class_title + "]";
    }

    public int getViewPagerPosition() {
        return viewPagerPosition;
    }

    /**
     * Applies enabled only while the list is at the bottom; elsewhere the layout stays disabled
     * whatever is asked.
     */
    public void setRefreshLayout(boolean enabled) {
        if (null == refreshLayout) {
            return;
        }
        if (recyclerView.isBottom()) {
            refreshLayout.setEnabled(enabled);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * Receives the category title and sort tracking name each time collData runs.
     */
    public interface OnSortClickListener {
        void onSortClick(String classTitle, String sortTag);
    }
}
