/*
 * Shows one category's products in a vertical list fetched by category_id and a sort code, with
 * three sort tabs, an in-page keyword search whose results appear in a separate overlay list,
 * per-item cart plus and minus with a fly-to-cart animation and badge, and per-item arrival-alert
 * toggles. The sort_type field is shared: each sort choice rewrites it and then reloads both the
 * category list and the search results. Cart responses, EventBus cart changes and the alert-banner
 * response all feed refreshProductListByCart, which copies quantities and cart line ids onto the
 * item beans of both adapters by product id. init() builds the search adapter, product adapter,
 * tabs, badge and ServiceNotification before the first list request, because the load path uses
 * all of them. EventBus registration spans onCreate to onDestroy so login and cart events reach
 * the subscriber methods.
 */
package com.welrirex.teltavia.product;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.category.CategoryThirdLevelProductItemView;
import com.welrirex.teltavia.category.CategoryThirdLevelProductItemView_;
import com.welrirex.teltavia.category.ICategoryProduct;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.anim.DefaultVerticalAnimator;
import com.welrirex.teltavia.common.anim.FragmentAnimator;
import com.welrirex.teltavia.common.widget.layoutmanager.MyLinearLayoutManager;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.AutoCompleteResult;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.ProductCategoryAlertResponse;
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * <pre>
 *     desc   : 产品
 * </pre>
 */
@EFragment(R.layout.cate_card_product_list_frag)
public class CateCardProductListFragment extends FragmentBase {

    /**
     * Sent with the category list request, the alert-banner request and the search request, and
     * also used in the alert-banner cache key.
     */
    @FragmentArg
    String category_id;//分类ID

    /**
     * The single sort code sent with both the category list and the search request; the sales tab
     * writes "6", the price tab "3" or "4", and the popup rows "1", "2" or "7".
     */
    @FragmentArg
    String sort_type = "1";//1代表综合排序，2代表最新上架，3代表价格从低到高，4代表 价格由高到底

    @ViewById
    RecyclerView rvProduct;
    /**
     * llLoading is handed to the base class through getLoadingView; llEmpty replaces the list when
     * a load returns no items.
     */
    @ViewById
    View llLoading, llEmpty;// 基底原件

    @ViewById
    SearchView searchView;

    /**
     * Hidden together with the list when a load returns nothing, so the tabs only show over a
     * non-empty list.
     */
    @ViewById
    View llTabs;
    @ViewById
    View llTabMix, llTabSales, llTabPrice;
    @ViewById
    TextView tvTabMix, tvTabSales, tvTabPrice;
    @ViewById
    ImageView ivTabPrice;

    /**
     * Sort popup for the mix tab; a tap on its background closes it, and selectTab and the display
     * toggle also close it.
     */
    @ViewById
    View llSortPop;
    @ViewById
    ImageView ivDisplayType;
    /**
     * Root layout that temporarily hosts the flying image created by addtocar.
     */
    @ViewById
    RelativeLayout llWholeLayout;
    /**
     * Injected colour values: main_green6 marks the selected tab text and black13 the others.
     */
    @ColorRes
    int main_green6, black13;

    /**
     * llSearchProducts is the overlay holding search results; showProductsList hides it to reveal
     * the category list underneath.
     */
    @ViewById
    View llSearchProducts, llSearchEmpty;
    @ViewById
    RecyclerView rvSearchProduct;

    /**
     * Banner whose text and visibility come from requestAlertMsg.
     */
    @ViewById
    View llAlert;
    @ViewById
    TextView tvAlert;

    @Pref
    MyPref_ myPref;

    /**
     * The image currently flying to the cart; addtocar removes the previous one before creating a
     * new one, so at most one is tracked here.
     */
    private ImageView vMove;

    @ViewById
    ImageView ivCart;
    @ViewById
    View llCart;
    /**
     * Badge drawn on ivCart; created in init and hidden until updateCartIconInside receives a
     * non-zero count.
     */
    private BadgeView mBadge;

    /**
     * Compared with the incoming count in updateCartIconInside; starting at -1 means any positive
     * count differs from it.
     */
    private int cartNum = -1;

    /**
     * loadProducts clears the adapter before adding only while this is 1, so page 1 replaces the
     * list rather than appending.
     */
    private int mPageIndex = 1;//页码
    private boolean isNoMore = false;

    @Override
    @NotNull
    public FragmentAnimator getFragmentAnimator() {
        // Supplies the vertical enter and exit animation used when this fragment is shown or
        // removed.
        return new DefaultVerticalAnimator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscriber methods below receive the "plusVipLogin",
        // "loginSuccess" and "cartChange" events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        LogUtil.logi(TAG, "onCreate  sort_type:" + sort_type + ", type:" + type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed fragment whose views and adapters
        // may no longer be usable.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cart-count source shared across screens; set in init and read by loadProducts for the badge
     * count.
     */
    private ServiceNotification noti;

    /**
     * Runs once views are injected; the order matters because refreshProducts at the end can lead
     * to loadProducts, which needs mBadge, noti and both adapters to exist already.
     */
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init  type:" + type);

        initSearchView();
        initSearchProduct();

        initProduct();
        initProductTabs();
        registerHandler();
        // The badge is attached to ivCart, styled by MyViewTool, and hidden until a count is
        // known.
        mBadge = new BadgeView(getActivity(), ivCart);
        MyViewTool.setCartBadgeView(getContext(), mBadge);
        mBadge.hide();

        noti = ServiceNotification.getInstance();
        noti.syncCartNum();

        // First category request; the tab setup above only highlights a tab and does not request
        // anything.
        refreshProducts();
    }

    /**
     * Selected tab: 1 is the mix tab, 2 sales, 3 price. Tapping the already-selected tab opens the
     * popup for 1, does nothing for 2 and flips the direction for 3.
     */
    private int tabIndex = 1;
    /**
     * Remembered price direction, "3" low to high and "4" high to low; it survives switching to
     * other tabs, so returning to the price tab reuses the last direction.
     */
    private String sortTypePrice = "3";
    /**
     * Field initializers run at construction, before fragment arguments are injected, so this
     * starts with sort_type's initial "1"; selectSortType keeps it in step afterwards.
     */
    private String sortTypeMix = sort_type;

    private void initProductTabs() {
        // Sales and price rows are hidden in the popup because those sorts have their own tabs;
        // the popup keeps the general, new and "7" rows wired in initSortPopView.
        llSortPop.findViewById(R.id.llSales).setVisibility(View.GONE);
        llSortPop.findViewById(R.id.llPriceInc).setVisibility(View.GONE);
        llSortPop.findViewById(R.id.llPriceDes).setVisibility(View.GONE);

        // On the active mix tab a tap toggles the popup; from another tab it switches back and
        // reapplies the last mix sort, which also relabels the tab and reloads.
        llTabMix.setOnClickListener((v) -> {
            if (tabIndex == 1) {
                // 排序弹窗
                onTabMixSortPop();
            } else {
                selectTab(1);
                selectSortType(sortTypeMix);
            }
        });

        // Writes sort_type directly instead of going through selectSortType, so the mix tab label
        // and sortTypeMix keep the last mix choice.
        llTabSales.setOnClickListener((v) -> {
            if (tabIndex == 2) {
                return;
            }
            selectTab(2);
            sort_type = "6";
            refreshProducts();
            refreshSearchProducts();
        });
        // Example: with sortTypePrice "3", tapping price from the mix tab selects tab 3 and
        // requests "3" with an up arrow; tapping again flips to "4" with a down arrow and reloads.
        llTabPrice.setOnClickListener((v) -> {
            LogUtil.logi(TAG, "initProductTabs  llTabPrice  OnClickListener  tabIndex:" + tabIndex);
            if (tabIndex == 3) {
                LogUtil.logi(TAG, "initProductTabs  llTabPrice  OnClickListener  sortTypePrice:" + sortTypePrice);
                if (sortTypePrice == "4") {
                    sortTypePrice = "3";// 价格从低到高
                } else {
                    sortTypePrice = "4";// 价格由高到底
                }
            } else {
                // 排序请求
                selectTab(3);
            }
            // Both branches end here, so every price tap, first or repeated, reloads both lists.
            selectSortTypePrice(sortTypePrice);
        });

        ivDisplayType.setOnClickListener((v) -> {
            llSortPop.setVisibility(View.GONE);
            // Toggles the stored display type between ViewType.Item (0) and ViewType.Card (1);
            // apply() persists it in shared preferences so the choice outlasts this screen.
            int newDisplayType = myPref.categoryDisplayType().get() == ViewType.Item ? ViewType.Card : ViewType.Item;
            myPref.edit().categoryDisplayType().put(newDisplayType).apply();
            refreshDisplay();
        });

        // Only highlights the starting tab; no request is made here.
        selectTab(tabIndex);
        initSortPopView();

        // Sets the display icon and replaces the list's layout manager set in initProduct.
        refreshDisplay();
    }

    /**
     * Each popup row closes the popup before applying its sort, so the reload happens with the
     * popup already gone.
     */
    void initSortPopView() {

        llSortPop.setOnClickListener((v) -> {
            llSortPop.setVisibility(View.GONE);
        });
        llSortPop.findViewById(R.id.llGeneral).setOnClickListener((v) -> {
            llSortPop.setVisibility(View.GONE);
            selectSortType("1");// 1代表综合排序
        });
        llSortPop.findViewById(R.id.llNew).setOnClickListener((v) -> {
            llSortPop.setVisibility(View.GONE);
            selectSortType("2");
        });

        llSortPop.findViewById(R.id.llPlus).setOnClickListener((v) -> {
            llSortPop.setVisibility(View.GONE);
            selectSortType("7");
        });
    }

    /**
     * The arrow is chosen from the sortTypePrice field, not from the parameter; the only caller
     * passes sortTypePrice itself, so the two agree.
     */
    private void selectSortTypePrice(String sort_type) {
        this.sort_type = sort_type;
        if (sortTypePrice == "4") {
            ivTabPrice.setImageResource(R.drawable.vector_ic_arrow_down_cartoon_green);
        } else {
            ivTabPrice.setImageResource(R.drawable.vector_ic_arrow_up_cartoon_green);
        }
        refreshProducts();
        refreshSearchProducts();
    }

    /**
     * Stores the code as both the current sort and the remembered mix sort, relabels the mix tab
     * from MyViewTool.getSortTag, then reloads the category list and the search results.
     */
    private void selectSortType(String sort_type) {
        LogUtil.logi(TAG, "selectSortType  general:" + sort_type);
        this.sort_type = sort_type;
        this.sortTypeMix = sort_type;
        String sortTag = MyViewTool.getSortTag(sort_type);
        tvTabMix.setText(sortTag);
        refreshProducts();
        refreshSearchProducts();
    }

    /**
     * The request itself is built from category_id and sort_type; type only affects the log line
     * and the cache key in requestProductList.
     */
    private void refreshProducts() {
        LogUtil.logi(TAG, "refreshProducts  sort_type:" + sort_type);
        requestProductList(true, type);
    }

    /**
     * Reruns the last keyword with the new sort; when key is empty, search() first tries the hint
     * fallback and skips the request if the keyword is still empty.
     */
    private void refreshSearchProducts() {
        LogUtil.logi(TAG, "refreshSearchProducts  key:" + key);
        search(key, "search");
    }

    /**
     * Only updates colours and hides the popup; case 3 leaves ivTabPrice alone because
     * selectSortTypePrice sets the direction arrow right after.
     */
    private void selectTab(int tabIndex) {
        llSortPop.setVisibility(View.GONE);
        this.tabIndex = tabIndex;
        switch (tabIndex) {
            case 1: {// 综合排序
                tvTabMix.setTextColor(main_green6);
                tvTabSales.setTextColor(black13);
                tvTabPrice.setTextColor(black13);
                ivTabPrice.setImageResource(R.drawable.vector_ic_arrow_up_down_cartoon);
            }
            break;
            case 2: {// 销量优先
                tvTabMix.setTextColor(black13);
                tvTabSales.setTextColor(main_green6);
                tvTabPrice.setTextColor(black13);
                ivTabPrice.setImageResource(R.drawable.vector_ic_arrow_up_down_cartoon);
            }
            break;
            case 3: {// 价格排序
                tvTabMix.setTextColor(black13);
                tvTabSales.setTextColor(black13);
                tvTabPrice.setTextColor(main_green6);
            }
            break;
        }
    }

    /**
     * A second tap while open closes the popup; MyViewTool.setMenuSortType is called only on
     * opening, with the sort in force at that moment.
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
     * Its item beans are changed in place by refreshProductListByCart and requestProductAlert,
     * then redrawn with notifyDataSetChanged.
     */
    private MySimpleRecyclerAdapter<CategoryThirdLevel.DataBean.ProductGroupBean> mProductAdapter;

    /**
     * The search adapter in initSearchProduct builds the same item view with the same callbacks,
     * so cart and alert actions behave alike in both lists.
     */
    void initProduct() {
        mProductAdapter = new MySimpleRecyclerAdapter<CategoryThirdLevel.DataBean.ProductGroupBean>(getContext()) {
            @Override
            protected View getView(int viewType) {
                View itemView = null;
                // Only view type 0 builds a view; getView relies on the adapter asking for no
                // other type, since itemView is cast right after the switch.
                switch (viewType) {
                    case 0: {
                        itemView = CategoryThirdLevelProductItemView_.build(CateCardProductListFragment.this.getContext());
                    }
                    break;
                }
                ((CategoryThirdLevelProductItemView) itemView).setOnMinus2CartListener(product -> {
                    // Minus passes no view, so addtocar returns early and no animation plays for
                    // removals.
                    addCart(null, product, false);
                });

                if (itemView instanceof ICategoryProduct) {
                    ((ICategoryProduct) itemView).setOnAdd2CartListener(new CategoryThirdLevelProductItemView.OnAdd2CartListener() {
                        @Override
                        public void onAdd2Cart(View v, CategoryThirdLevel.DataBean.ProductGroupBean product) {
                            // The tapped view is passed on as the start point of the fly-to-cart
                            // animation.
                            addCart(v, product, true);
                        }

                        @Override
                        public void onItemClick(CategoryThirdLevel.DataBean.ProductGroupBean product, ImageView iv, int position) {
                            LogUtil.logi(TAG, "onItemClick  product.getId():" + product.getId());
                            // Converted to Product so itemClicked can route with its id and store
                            // id.
                            Product bean = Product.makeProduct(product);
                            itemClicked(bean);
                        }

                        @Override
                        public void onAlertClick(CategoryThirdLevel.DataBean.ProductGroupBean product, ImageView ivAlert) {
                            // "1" means an alert is already set, so the tap cancels it; any other
                            // value sets one.
                            if ("1".equals(product.getSetAlert())) {// 取消到货提醒
                                requestProductCancelAlert(product);
                            } else {// 到货提醒
                                requestProductAlert(product);
                            }
                        }
                    });
                }
                LogUtil.logi(TAG, "getView  itemView:" + itemView);

                return itemView;
            }

            @Override
            protected void bind(CategoryThirdLevel.DataBean.ProductGroupBean product, View itemView, int position) {
                // Only the product item view class knows how to bind; other views are left as
                // built.
                if (itemView instanceof CategoryThirdLevelProductItemView) {
                    ((CategoryThirdLevelProductItemView) itemView).bind(product, position);
                }
            }
        };

        // Temporary manager; refreshDisplayType, reached through initProductTabs later in init,
        // swaps in a MyLinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rvProduct.setLayoutManager(layoutManager);
        rvProduct.setAdapter(mProductAdapter);

        rvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogUtil.loge(TAG, "onScrollStateChanged :: newState:" + newState);
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a user drag hides the keyboard and drops search focus;
                // settling or programmatic scrolls leave them alone.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Tool.hideSoftInput(getActivity(), searchView);
                    if (searchView != null) {
                        searchView.clearFocus();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only logs; no paging is triggered from scrolling.
                LogUtil.loge(TAG, "onScrolled :: dy:" + dy);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Adds go through addProduct with animation. For removals, a quantity above 1 sends an update
     * for the cart line and 1 or less deletes it; for example qty "3" sends updateV2 and qty "1"
     * sends DeletePorductV2.
     */
    private void addCart(View v, CategoryThirdLevel.DataBean.ProductGroupBean product, boolean isAdd) {
        if (isAdd) {
            Product bean = Product.makeProduct(product);
            addProduct(v, bean);
        } else {
            int qty = Tool.parseInt(product.getQty());
            if (qty > 1) {
                // item_id is the cart line id copied onto the bean by refreshProductListByCart, so
                // the bean must have been matched against the cart first.
                postReq(new CartService.updateV2(product.getItem_id(), false), new BaseRequestListener<CartV2>() {
                    @Override
                    public void onSuccess(CartV2 result) {
                        LogUtil.logi(TAG, "addV2 :: onSuccess");
                        hideLoadingView();
                        // A null rvProduct means the view is gone, so the response is dropped
                        // instead of touching absent views.
                        if (rvProduct == null) {
                            return;
                        }
                        if (result != null && result.getCart() != null) {
                            updateCartIconInside(result.getCart().getCount());
                        }

                        // The banner is re-requested after every cart change because its text
                        // comes from the server along with the cart.
                        refreshAlertMsg();
                        if (result != null && result.getCart() != null) {
                            // Applies the returned cart lines so every listed item shows its new
                            // quantity.
                            refreshProductListByCart(result.getCart().getProducts());
                        }
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        LogUtil.logi(TAG, "addV2 :: onFailed");
                    }

                    @Override
                    public void sendEvent() {
                        // Decrements report under the same "add_to_cart" event name, carrying the
                        // product name.
                        HashMap<String, String> pa = new HashMap<>();
                        pa.put("name", product.getProduct_name());
                        super.sendEvent("add_to_cart", pa);
                    }
                });
            } else {
                // Reached when the line holds 1 or less, so the whole product line is removed
                // instead of going to zero.
                postReq(new CartService.DeletePorductV2(product), new BaseRequestListener<CartV2>() {
                    @Override
                    public void onSuccess(CartV2 result) {
                        LogUtil.logi(TAG, "addV2 :: onSuccess");
                        hideLoadingView();
                        if (rvProduct == null) {
                            return;
                        }
                        if (result != null && result.getCart() != null) {
                            updateCartIconInside(result.getCart().getCount());
                        }

                        refreshAlertMsg();
                        if (result != null && result.getCart() != null) {
                            refreshProductListByCart(result.getCart().getProducts());
                        }
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        LogUtil.logi(TAG, "addV2 :: onFailed");
                    }

                    @Override
                    public void sendEvent() {
                        HashMap<String, String> pa = new HashMap<>();
                        pa.put("name", product.getProduct_name());
                        super.sendEvent("add_to_cart", pa);
                    }
                });
            }
        }
    }

    /**
     * 产品添加到购物车
     */
    private void addProduct(View v, Product product) {
        // The animation starts before the request is sent, so it plays whether or not the add
        // succeeds.
        addtocar(v);

        postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 result) {
                LogUtil.logi(TAG, "addV2 :: onSuccess");
                hideLoadingView();
                showTips("成功加入购物车");
                if (rvProduct == null) {
                    return;
                }
                if (result != null && result.getCart() != null) {
                    updateCartIconInside(result.getCart().getCount());
                }

                refreshAlertMsg();
                if (result != null && result.getCart() != null) {
                    refreshProductListByCart(result.getCart().getProducts());
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.logi(TAG, "addV2 :: onFailed");
            }

            @Override
            public void sendEvent() {
                HashMap<String, String> pa = new HashMap<>();
                pa.put("name", product.getProduct_name());
                super.sendEvent("add_to_cart", pa);
            }
        });
    }

    /**
     * Builds a copy of the tapped image sized like the source, adds it to the root layout and
     * moves it along an arc to ivCart with AnimUtil.getArcAnim.
     */
    private void addtocar(View v) {
        if (v == null) {
            return;
        }
        // A previous flying image still on screen is removed first, so rapid taps never leave
        // stray copies.
        if (vMove != null) {
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }

        vMove = new ImageView(getContext());
        if (v instanceof ImageView) {
            vMove.setImageDrawable(((ImageView) v).getDrawable());
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(v.getWidth(), v.getHeight());
        llWholeLayout.addView(vMove, params);

        ValueAnimator valueAnimator = AnimUtil.getArcAnim(vMove, v, ivCart, llWholeLayout, v.getWidth(), v.getHeight());
        // The listener captures this instance, so it removes the right image even after a later
        // tap has replaced vMove.
        final ImageView moving = vMove;

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The root layout may be gone if the view was destroyed mid-animation.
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
     * 加载产品列表
     */
    void requestProductList(boolean isRefreash, String type) {
        // isRefreash is passed through to postReq; type only builds the cache key, which is the
        // SearchV2 class name plus type, while the request uses category_id and sort_type.
        LogUtil.loge(TAG, "requestProductList :: type:" + type + ", mPageIndex:" + mPageIndex);

        postReq(new ProductService.CategoryThirdLevelRequest(category_id, sort_type), new BaseRequestListener<CategoryThirdLevel>() {
            @Override
            public void onSuccess(@NonNull CategoryThirdLevel result) {
                LogUtil.loge(TAG, "requestProductList :: onSuccess  result:" + result);
                if (rvProduct == null) {
                    return;
                }
                // A null product group becomes an empty list, so loadProducts shows the empty
                // state rather than failing.
                List<CategoryThirdLevel.DataBean.ProductGroupBean> productGroup = result.getData().getProductGroup();
                loadProducts(productGroup == null ? new ArrayList<>() : productGroup);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.loge(TAG, "requestProductList :: onFailed");
            }
        }, isRefreash, ProductService.SearchV2.class.getSimpleName() + type);
    }

    /**
     * Updates the icon for the stored display type, then reapplies the list layout.
     */
    private void refreshDisplay() {
        refreshDisplayIcon();

        refreshDisplayType();
    }

    private void refreshDisplayType() {
        // mDisplayType is a constant here; the layout applied below is the same for both stored
        // display types.
        LogUtil.logi(TAG, "refreshDisplayType  mDisplayType:" + mDisplayType);
        if (rvProduct == null) {
            return;
        }
        // Bottom padding is three times this 10dp value, that is 30dp, so the last row can scroll
        // clear of the bottom edge.
        int padding = Tool.dip2px(getContext(), 10);
        LinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvProduct.setLayoutManager(layoutManager);
        rvProduct.setPadding(0, 0, 0, padding * 3);
    }

    private void refreshDisplayIcon() {
        // The icon animates toward the other choice: while in Item mode it plays list-to-grid and
        // ends on the card icon, and the reverse in Card mode.
        if (myPref.categoryDisplayType().get() == ViewType.Item) {
            Tool.vectorAnimPlay(ivDisplayType, R.drawable.ic_cate_list_to_grid, R.drawable.vector_ic_display_card);
        } else {
            Tool.vectorAnimPlay(ivDisplayType, R.drawable.ic_cate_grid_to_list, R.drawable.vector_ic_display_list);
        }
    }

    @UiThread
    void loadProducts(List<CategoryThirdLevel.DataBean.ProductGroupBean> catList) {
        hideLoadingView();
        LogUtil.logi(TAG, "loadProducts  :");

        llCart.setVisibility(View.VISIBLE);
        rvProduct.setVisibility(View.VISIBLE);

        if (catList != null) {
            LogUtil.logi(TAG, "loadProducts  list.size:" + catList.size());
        }

        // The page size is 20, so any count other than 20 marks the end; a null list leaves the
        // flag as it was.
        if (catList != null && catList.size() != 20) {
            LogUtil.logi(TAG, "loadProducts :: no more");
            isNoMore = true;
        } else {
            LogUtil.logi(TAG, "loadProducts :: has more");
        }

        if (mPageIndex == 1) {
            mProductAdapter.clear();
        }
        mProductAdapter.addList(catList);

        // The cart button only shows over a non-empty list, with the count from the shared pool;
        // an empty list hides the badge too.
        if (catList != null && catList.size() > 0) {
            ivCart.setVisibility(View.VISIBLE);
            noti.updateCartNum(noti.getmPool().getCartNum(), false);
            updateCartIconInside(noti.getmPool().getCartNum());
        } else {
            ivCart.setVisibility(View.INVISIBLE);
            mBadge.hide();
        }

        // Empty results hide the tabs as well, so only the empty page remains.
        if (catList == null || catList.isEmpty()) {// 加载到空数据，显示空页面
            llTabs.setVisibility(View.GONE);
            rvProduct.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llTabs.setVisibility(View.VISIBLE);
            rvProduct.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }

        // Each load ends with a banner request; its response also merges the cart into the list
        // when the list has not been merged yet.
        refreshAlertMsg();
    }

    //刷新到货提醒
    private void refreshAlertMsg() {
        requestAlertMsg();
    }

    //进入购物车页面
    @Click(R.id.ivCart)
    void enterCart() {
        // fragmentFrom tells the cart route which screen it came from.
        RouteTo.cart(this, fragmentFrom);
    }

    //点击商品跳转到商品详情页面
    void itemClicked(Product product) {
        RouteTo.product(this, product.getId(), product.getStore_id());
    }

    /**
     * Fixed at ViewType.Item and only read by the log line in refreshDisplayType.
     */
    private final int mDisplayType = com.welrirex.teltavia.product.CateCardProductListFragment.ViewType.Item;

    @UiThread
    void updateCartIconInside(int cartNum) {
        if (getMainActivity() == null || mBadge == null) {
            return;
        }
        if (ivCart == null) {
            return;
        }

        // A non-zero count different from the cartNum field shows the active icon and badge, for
        // example 3 shows "3"; zero shows the empty icon and hides the badge; other cases leave
        // the icon as it is before the base class is updated.
        if (this.cartNum != cartNum && cartNum != 0) {
            ivCart.setImageResource(R.drawable.ic_cart_active2);// 有商品在此购物车
            mBadge.setText("" + cartNum);
            mBadge.show();
        } else if (cartNum == 0) {
            ivCart.setImageResource(R.drawable.ic_cart_invalid2);// 无商品在此购物车
            mBadge.hide();
        }
        // The base class is told the count after the local icon and badge are updated.
        super.updateCartIcon(cartNum);
    }

    private void requestProductCancelAlert(CategoryThirdLevel.DataBean.ProductGroupBean product) {
        requestProductAlert(product, false);
    }

    private void requestProductAlert(CategoryThirdLevel.DataBean.ProductGroupBean product) {
        requestProductAlert(product, true);
    }

    /**
     * Without a login it routes to the login screen and sends nothing; the callback calls back()
     * and refresh() only if the returned fragment is non-null and resumed, and the user has to tap
     * again to set the alert.
     */
    private void requestProductAlert(CategoryThirdLevel.DataBean.ProductGroupBean product, boolean isSetAlert) {
        if (!checkLogin()) {
            RouteTo.login(this, (fragment) -> {
                if (fragment == null || fragment.isResumed() == false) {
                    return;
                }
                back();
                refresh();
            });
            return;
        }
        // The product id is sent as a string; the cache key is per product id.
        postReq(new MemberService.AlertProduct("" + product.getId(), product.getStore_id(), isSetAlert), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse result) {
                LogUtil.loge(TAG, "AlertProduct onSuccess :: ");
                if (rvProduct == null) {
                    return;
                }
                // Any code other than 200 is ignored without a tip, and the item keeps its old
                // alert state.
                if (result.getCode() != 200) {
                    return;
                }
                showTips(result.getMsg());
                // The flag is flipped locally instead of reloading; both adapters are notified
                // because the tap may come from either list.
                if (isSetAlert) {// 到货提醒
                    product.setSetAlert("1");
                } else {// 取消到货提醒
                    product.setSetAlert("0");
                }
                mProductAdapter.notifyDataSetChanged();
                mProductSearchAdapter.notifyDataSetChanged();
            }

            // Failures are ignored here, so the item's alert state stays unchanged.
            @Override
            public void onFailed(SpiceException spiceException) {

            }
        }, true, "AlertProduct" + product.getId());
    }

    /**
     * Fetches the category's banner text and the current cart in one response; the cache key is
     * per category.
     */
    private void requestAlertMsg() {
        postReq(new ProductService.ProductCategoryAlert(category_id), new BaseRequestListener<ProductCategoryAlertResponse>() {
            @Override
            public void onSuccess(ProductCategoryAlertResponse result) {
                LogUtil.loge(TAG, "ProductCategoryAlert onSuccess :: ");
                if (tvAlert == null) {
                    return;
                }
                // getData() is used without a null check, so the response is expected to always
                // carry data.
                String notice = result.getData().getAlert();
                if (Tool.isEffective(notice)) {
                    // 刷新并感官通知
                    if (notice.equals(tvAlert.getText().toString()) == false) {
                        AnimUtil.changeColourAnim(llAlert, ContextCompat.getColor(CateCardProductListFragment.this.getContext(), R.color.main_orange3), ContextCompat.getColor(CateCardProductListFragment.this.getContext(), R.color.searchbar_bg_color));
                    }
                    tvAlert.setText(notice);
                    llAlert.setVisibility(View.VISIBLE);
                } else {
                    llAlert.setVisibility(View.GONE);
                }
                List<CategoryThirdLevel.DataBean.ProductGroupBean> allList = mProductAdapter.getAllList();
                // A null item_id on the first item means the list has not been merged with the
                // cart yet, so the cart from this response is applied; once merged, later banner
                // refreshes skip the merge.
                if (Tool.isEffective(allList) && allList.get(0).getItem_id() == null) {
                    refreshProductListByCart(result.getData().getCart());
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {

            }
        }, true, "ProductCategoryAlert" + category_id);
    }

    /**
     * Last cart lines received; kept so loadSearchProducts can apply them to newly loaded search
     * results.
     */
    private ArrayList<CartV2.CartBean.ProductsBean> mCart;
    //eventbus订阅
    @Subscriber(tag = "plusVipLogin")
    public void plusVipLogin(UserInfo result) {
        LogUtil.logi("Alex", "[ProductContentFragmentNew2]  plusVipLogin  code:" + result);
        // Only redraws the list, through refresh's visibility rule; no data is requested again.
        refresh();
    }

    //eventbus订阅
    @Subscriber(tag = "loginSuccess")
    public void loginSuccess(String result) {
        LogUtil.logi(TAG, "loginSuccess  code:" + result);
        refresh();
    }

    @Subscriber(tag = "cartChange")
    public void cartChange(CartV2 cart) {
        LogUtil.logi(TAG, "cartChange  cart:" + cart);
        // The list is updated at once, and the banner is re-requested on the next resume through
        // onFragResume.
        isShouldRefreshAlert = true;
        // cart.getCart() is used without a null check, so the event must carry a cart.
        refreshProductListByCart(cart.getCart().getProducts());
    }

    /**
     * Stores the snapshot and applies it to the category list; the search list is updated only
     * while a search keyword is set.
     */
    private void refreshProductListByCart(ArrayList<CartV2.CartBean.ProductsBean> products) {
        if (products == null) {
            return;
        }
        mCart = products;
        refreshProductListByCart(mProductAdapter.getAllList(), mCart);
        if (Tool.isEffective(key)) {
            refreshProductListByCart(mProductSearchAdapter.getAllList(), mCart);
        }
    }

    /**
     * Each item's qty is reset to "0" and then takes qty and item_id from every cart line with the
     * same product id. For example, a cart with one line for product 12 at qty "2" gives product
     * 12 "2" and every other item "0".
     */
    private void refreshProductListByCart(List<CategoryThirdLevel.DataBean.ProductGroupBean> allList, ArrayList<CartV2.CartBean.ProductsBean> products) {
        if (products == null) {
            return;
        }
        if (allList == null || allList.isEmpty()) {
            return;
        }
        LogUtil.loge(TAG, "refreshProductListByCart allList.size:" + allList.size());
        // Observable.fromIterable with no scheduler runs synchronously on the calling thread, so
        // the items are updated and both adapters are notified before this method returns.
        Observable.fromIterable(allList).subscribe(new Observer<CategoryThirdLevel.DataBean.ProductGroupBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CategoryThirdLevel.DataBean.ProductGroupBean product) {
                // The reset makes products that left the cart show zero; item_id is not reset and
                // keeps its last value.
                product.setQty("" + 0);
                for (CartV2.CartBean.ProductsBean cartItem : products) {
                    if (cartItem.getProduct_id().equals(product.getId())) {
                        product.setQty(cartItem.getQty());
                        product.setItem_id(cartItem.getItem_id());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                LogUtil.loge(TAG, "refreshProductListByCart onComplete :: ");
                // Both adapters are redrawn whichever list was updated.
                mProductAdapter.notifyDataSetChanged();
                mProductSearchAdapter.notifyDataSetChanged();
            }
        });
    }

    // 生命周期onResume()调用时，直接刷新数据
    private boolean isShouldRefresh = false;
    /**
     * Set by cartChange and cleared in onFragResume after the banner is re-requested once.
     */
    private boolean isShouldRefreshAlert = false;

    private final String defHint = "苹果";

    @Override
    protected CharSequence getTitle() {
        // Example: type "A" gives the title "A提货券商品"; a null type gives just "提货券商品".
        return type != null ? type + "提货券商品" : "提货券商品";
    }

    /**
     * 基底-加载页面
     */
    @Override
    public View getLoadingView() {
        // The base class shows and hides this view; hideLoadingView is called when list, search
        // and cart responses arrive.
        return llLoading;
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // Catches up on a redraw that refresh() deferred while the fragment was hidden.
        if (isShouldRefresh == true) {
            refresh();
        }
        if (isShouldRefreshAlert == true) {
            isShouldRefreshAlert = false;
            refreshAlertMsg();
        }
    }

    /**
     * 刷新列表显示
     */
    private void refresh() {
        // Only redraws existing items; when hidden it sets a flag that onFragResume uses to redraw
        // later.
        if (isRealVisible()) {// 只有在处于显示状态下才进行刷新数据
            mProductAdapter.notifyDataSetChanged();
            isShouldRefresh = false;
        } else {
            isShouldRefresh = true;
        }
    }

    /**
     * Gaining focus with an empty query hides the search overlay and scrolls the category list to
     * the top.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focus) {
            LogUtil.logi(TAG, "onFocusChange focus = " + focus);
            if (searchView == null) {
                return;
            }
            if (searchView.getQuery().toString().trim().length() == 0 && focus == true) {
                showProductsList();
            }
        }
    };

    private SearchView.SearchAutoComplete mSearchSrcTextView;

    void initSearchView() {
        mSearchSrcTextView = ((SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text));
        // The hint is a single space; search() reads the hint as a fallback keyword when the query
        // is empty.
        mSearchSrcTextView.setHint(" ");
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp.
        mSearchSrcTextView.setTextSize(2, 14);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                LogUtil.logd(TAG, "initSearchView  onQueryTextSubmit s:" + s);
                // The submitted text is trimmed before searching; returning true stops
                // SearchView's own submit handling.
                search(s.trim(), "search");
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                LogUtil.logd(TAG, "initSearchView  onQueryTextChange s:" + s);
                // key follows every keystroke without trimming, so a sort change while typing
                // searches the text as typed.
                key = s;// 记录当前的关键字

                // Three exact-match queries each show a diagnostic tip and return false without
                // touching either list; this one reads the channel entry from the app's meta-data.
                if ("渠道666666".equals(s)) {
                    try {
                        String channel = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
                        showTips(channel + " code:" + Global.localBaseVersioncode + "-" + "167");
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    return false;
                }

                if ("我的位置666666".equals(s)) {
                    // Joins the first two entries from getLocationAddress, shows them and copies
                    // them to the clipboard.
                    String[] result = getLocationAddress();
                    String address = result[0] + " " + result[1];
                    showTips(address);
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(address);// 复制地址到剪切板
                    return false;
                }
                if ("5.9.2".equals(s)) {
                    showTips("这个是5.9.2(98)");
                    return false;
                }
                // Clearing the text returns to the category list without a new request.
                if (s.isEmpty()) {
                    showProductsList();
                    return true;
                }
                return true;
            }
        });

        searchView.setIconifiedByDefault(true);

        // Reflection reaches the private search plate view of SearchView to make its background
        // transparent; any failure is caught and printed, leaving the default background.
        try {
            Field mSearchPlateField = searchView.getClass().getDeclaredField("mSearchPlate");
            mSearchPlateField.setAccessible(true);
            View mSearchPlateView = (View) mSearchPlateField.get(searchView);
            mSearchPlateView.setBackgroundColor(Color.TRANSPARENT);//背景设为透明
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closing clears the search results; returning false lets SearchView do its default
        // collapse.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                LogUtil.logi(TAG, "searchView  onClose  ");
                mProductSearchAdapter.clear();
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
                }
                return true;
            }
            return false;
        });

        ImageView ivSearch = (ImageView) searchView.findViewById(R.id.search_button);
        // Resource id 0 removes the search button's image.
        ivSearch.setImageResource(0);
    }

    private boolean isItemClick = false;
    private MySimpleRecyclerAdapter<CategoryThirdLevel.DataBean.ProductGroupBean> mProductSearchAdapter;
    /**
     * Reset to 1 by each new search, so loadSearchProducts replaces the results instead of
     * appending.
     */
    private int mPageSearchIndex = 1;
    private boolean isSearchNoMore = false;
    private String key;

    /**
     * Mirrors initProduct for the overlay list, with the same item view and callbacks.
     */
    void initSearchProduct() {
        mProductSearchAdapter = new MySimpleRecyclerAdapter<CategoryThirdLevel.DataBean.ProductGroupBean>(getContext()) {
            @Override
            protected View getView(int viewType) {
                View itemView = null;
                switch (viewType) {
                    case 0: {
                        itemView = CategoryThirdLevelProductItemView_.build(CateCardProductListFragment.this.getContext());
                    }
                    break;
                }
                ((CategoryThirdLevelProductItemView) itemView).setOnMinus2CartListener(product -> {
                    addCart(null, product, false);
                });

                if (itemView instanceof ICategoryProduct) {
                    ((ICategoryProduct) itemView).setOnAdd2CartListener(new CategoryThirdLevelProductItemView.OnAdd2CartListener() {
                        @Override
                        public void onAdd2Cart(View v, CategoryThirdLevel.DataBean.ProductGroupBean product) {
                            addCart(v, product, true);
                        }

                        @Override
                        public void onItemClick(CategoryThirdLevel.DataBean.ProductGroupBean product, ImageView iv, int position) {
                            LogUtil.logi(TAG, "onItemClick  product.getId():" + product.getId());
                            Product bean = Product.makeProduct(product);
                            itemClicked(bean);
                        }

                        @Override
                        public void onAlertClick(CategoryThirdLevel.DataBean.ProductGroupBean product, ImageView ivAlert) {
                            if ("1".equals(product.getSetAlert())) {// 取消到货提醒
                                requestProductCancelAlert(product);
                            } else {// 到货提醒
                                requestProductAlert(product);
                            }
                        }
                    });
                }
                LogUtil.logi(TAG, "getView  itemView:" + itemView);

                return itemView;
            }

            @Override
            protected void bind(CategoryThirdLevel.DataBean.ProductGroupBean product, View itemView, int position) {
                if (itemView instanceof CategoryThirdLevelProductItemView) {
                    ((CategoryThirdLevelProductItemView) itemView).bind(product, position);
                }
            }
        };

        // This manager stays in place; refreshDisplayType only changes the category list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rvSearchProduct.setLayoutManager(layoutManager);
        rvSearchProduct.setAdapter(mProductSearchAdapter);

        rvSearchProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogUtil.loge(TAG, "onScrollStateChanged :: newState:" + newState);
                super.onScrollStateChanged(recyclerView, newState);
                // As in the category list, only the start of a drag hides the keyboard and drops
                // focus.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Tool.hideSoftInput(getActivity(), searchView);
                    if (searchView != null) {
                        searchView.clearFocus();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LogUtil.loge(TAG, "onScrolled :: dy:" + dy);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * An empty keyword falls back to the hint with "搜索" removed; for example a hint "搜索苹果"
     * searches "苹果".
     */
    void search(String keyword, String type) {
        if (TextUtils.isEmpty(keyword)) {
            String hint;
            if (mSearchSrcTextView.getHint() != null) {
                hint = mSearchSrcTextView.getHint().toString();
            } else {
                hint = "";
            }
            if (Tool.isEffective(hint)) {
                keyword = hint.replace("搜索", "");
            }
        }
        // The type value is kept in the Bean; search(Bean) copies it into the type field.
        search(new AutoCompleteResult.Bean(keyword, type));
    }

    void search(AutoCompleteResult.Bean item) {
        LogUtil.logi(TAG, "search  1");
        key = item.getKeyword();// 记录当前的关键字
        // Focus listener is detached while focus is cleared, so that focus change is not handled
        // by focusChangeListener, then reattached.
        isItemClick = true;
        Tool.hideSoftInput(getActivity(), searchView);
        searchView.setOnQueryTextFocusChangeListener(null);
        searchView.clearFocus();
        searchView.setOnQueryTextFocusChangeListener(focusChangeListener);
        // Shows the keyword without submitting it, so it does not cause a second search.
        searchView.setQuery(key, false);
        // The UI update above still runs for an empty key; only the request is skipped.
        if (TextUtils.isEmpty(key)) {// 避免空搜索
            return;
        }
        mPageSearchIndex = 1;
        LogUtil.logi(TAG, "search  this.type:" + type + ", bean.getType():" + item.getType());
        // Overwrites the fragment argument, which also changes the title text and the category
        // list's cache key.
        this.type = item.getType();
        requestSearchProductList(true, key, this.type);
    }

    /**
     * Initially from the fragment arguments; search() replaces it with the Bean's type.
     */
    @FragmentArg
    String type;

    /**
     * 加载搜索产品列表
     */
    void requestSearchProductList(boolean isRefreash, String keyword, String type) {
        LogUtil.loge(TAG, "requestProductList :: keyword = " + keyword + ", mPageSearchIndex:" + mPageSearchIndex);
        // Sends the keyword, the type, the stored store id, the shared sort_type, the page index,
        // a page size of 20 and category_id; the cache key depends on the keyword only.
        postReq(new ProductService.SearchV2(keyword, type, myPref.storeId().get(), sort_type, mPageSearchIndex, 20, category_id), new BaseRequestListener<SearchResultNew>() {
            @Override
            public void onSuccess(SearchResultNew result) {
                LogUtil.loge(TAG, "requestProductList :: onSuccess  result:" + result);
                if (rvProduct == null) {
                    return;
                }

                // An empty result and a non-empty one are logged as separate analytics actions,
                // each with the keyword.
                if (result.getData().getList() == null || result.getData().getList().size() == 0) {// 搜索结果为空
                    Map<String, String> params = new HashMap<>();
                    params.put("keyword", keyword);
                    CateCardProductListFragment.this.catchCollectionAction("searchResultVoid", params);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("keyword", keyword);
                    CateCardProductListFragment.this.catchCollectionAction("searchResult", params);
                }
                // A null list becomes empty, so loadSearchProducts always gets a list, which its
                // conversion loop needs.
                List<Product> catList = result.getData().getList() != null ? result.getData().getList() : new ArrayList<>();
                loadSearchProducts(catList);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.loge(TAG, "requestProductList :: onFailed");
            }

            @Override
            public void onBaseFailed(SpiceException spiceException) {
                super.onBaseFailed(spiceException);
                LogUtil.loge(TAG, "requestProductList :: onBaseFailed");
            }

            @Override
            public void sendEvent() {
                HashMap<String, String> pa = new HashMap<>();
                pa.put("keyword", keyword);
                super.sendEvent("search_product", pa);
            }
        }, isRefreash, ProductService.SearchV2.class.getSimpleName() + keyword);
    }

    @UiThread
    void loadSearchProducts(List<Product> catList) {
        hideLoadingView();
        LogUtil.logi(TAG, "loadSearchProducts  :");

        llSearchProducts.setVisibility(View.VISIBLE);

        if (catList != null) {
            LogUtil.logi(TAG, "loadSearchProducts  list.size:" + catList.size());
        }

        // Uses the same 20-item page rule as loadProducts to set the end-of-results flag.
        if (catList != null && catList.size() != 20) {
            LogUtil.logi(TAG, "loadSearchProducts :: no more");
            isSearchNoMore = true;
        } else {
            LogUtil.logi(TAG, "loadSearchProducts :: has more");
        }

        if (mPageSearchIndex == 1) {
            mProductSearchAdapter.clear();
        }
        // Search results arrive as Product and are converted to the list bean type both adapters
        // share.
        List<CategoryThirdLevel.DataBean.ProductGroupBean> groupBeans = new ArrayList<>();
        for (Product product : catList) {
            groupBeans.add(product.toProductGroupBean());
        }
        mProductSearchAdapter.addList(groupBeans);

        if (catList == null || catList.isEmpty()) {// 加载到空数据，显示空页面
            rvSearchProduct.setVisibility(View.GONE);
            llSearchEmpty.setVisibility(View.VISIBLE);
        } else {
            rvSearchProduct.setVisibility(View.VISIBLE);
            llSearchEmpty.setVisibility(View.GONE);
        }

        // Applies the last known cart so new results show quantities at once; with no cart yet,
        // the call returns without changes.
        refreshProductListByCart(mProductSearchAdapter.getAllList(), mCart);
    }

    private void showProductsList() {
        // Scrolling to the top means the category list always starts from its first item after
        // leaving search.
        llSearchProducts.setVisibility(View.GONE);
        rvProduct.scrollToPosition(0);
    }

    @Click(R.id.tvSearchProduct)
    void searchProduct() {
        // Uses the trimmed query, so an empty box goes through the hint fallback in search().
        search(searchView.getQuery().toString().trim(), "search");
    }

    @Click(R.id.llSearchLayput)
    void onClickSearchLayput() {
        LogUtil.logi(TAG, "onClickSearchLayput :: ");
        // Expanding the SearchView from the surrounding layout lets a tap anywhere in it start
        // editing.
        searchView.setIconified(false);
    }

    /**
     * Values stored in the categoryDisplayType preference and toggled by ivDisplayType.
     */
    public interface ViewType {
        int Item = 0;
        int Card = 1;
    }
}
