/*
 * Runs the shopping-cart screen: it fetches the cart from the server, flattens the returned CartV2
 * into one ordered list of row adapters (header, alerts, list top, weight title, coupon alert,
 * valid products with attached gifts, invalid products, footer, then recommendations) and pushes
 * that list into the RecyclerView through DiffUtil. Most cart actions (select, select all,
 * quantity change, delete, member-price switch) post a CartService request whose success handler
 * stores mCartV2, records the cart hashCode and reruns loadDataV2, so the server response decides
 * what is shown. The static isEditMode flag switches the bottom bar between checkout and
 * delete/collect, and checkBottomBtnStatus must run again whenever selection state changes.
 * Checkout runs validation, then order init, then opens the order editor, and server error codes
 * lead to reloads or dialogs. Pull-to-refresh is disabled while a request is in flight and
 * re-enabled in its callbacks.
 */
package com.welrirex.teltavia.cart;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.address.AddressEditFragment;
import com.welrirex.teltavia.cart.CartProductItemView.ProductAdapter;
import com.welrirex.teltavia.cart.bean.CartGuessReturn;
import com.welrirex.teltavia.cart.bean.CartRecommendProductReturn;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.anim.DefaultCrossfadeAnimator;
import com.welrirex.teltavia.common.anim.FragmentAnimator;
import com.welrirex.teltavia.common.diffutil.MyDiffUtilCallBack;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.layoutmanager.MyLinearLayoutManager;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.product.CartOpenVipPlusView;
import com.welrirex.teltavia.product.CartProductListBottomView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.AddressListResponse;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CartValidateV2;
import com.welrirex.teltavia.service.models.CouponAlertResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.InitOrderResp;
import com.welrirex.teltavia.service.models.SearchRecomondResponse;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.requests.AddressService;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.main_cart_frag)
public class CartFragment extends FragmentBase{

    private static final boolean ENABLE_LOG = true;
    /**
     * Static, so it is shared by every instance and readable without a fragment reference. Toggled
     * only by refreshCartTitleView and forced back to false in init and onFragResume. While true,
     * row selection changes only flip isEditSelect locally and the bottom bar offers delete and
     * collect instead of checkout.
     */
    public static boolean isEditMode;
    /**
     * Copied from the isAnimated argument at the start of each loadDataV2 and cleared in
     * onFragResume, so readers see whether the latest rebuild was requested with animation.
     */
    public static boolean isItemAnimated = true;
    /**
     * Reset to false at the start of every loadDataV2 and set to true only when the loaded cart
     * has invalid products but no valid ones.
     */
    public static boolean onlyInValidProduct;

    
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    View llLoading;
    @ViewById
    View llBottomBar;
    @ViewById
    View llButtons;
    @ViewById
    MyBaseRecyclerView rvProducts;
    @ViewById
    MySuperSwipeRefreshLayout2 superSwipeRefreshLayout;
    @ViewById
    View llLuxiaotianPriceTip;
    @ViewById
    ShadowLayout slOrder;
    @ViewById
    MyThickableTextView btnOrder;
    @ViewById
    MyThickableTextView tvTotalDiscountText;
    @ViewById
    LinearLayout rlPriceDetail;
    @ViewById
    MyThickableTextView ptvSalesPrice;
    @ViewById
    ShadowLayout slCollect;
    @ViewById
    ShadowLayout slDel;
    @ViewById
    TextView btnCollect;
    @ViewById
    TextView btnDel;
    @ViewById
    LinearLayout llSelectAll;
    @ViewById
    AppCompatCheckBox cbSelectAll; // 编辑状态时的全选
    @ViewById
    View llClearAll;//清空
    @ViewById
    View blackShadow;
    @ViewById
    MyThickableTextView tvPostHint;
    @ViewById
    TextView tvAlertMsg;
    @ViewById
    TextView tvButton;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    CartOpenVipPlusView cartOpenVipPlusView;
    /**
     * Preference store read throughout for storeId, connectId, onlineRank, money, isSupport and
     * the price-tip dismissal flag; orderInit also writes storeId and deliverId into it.
     */
    @Pref
    MyPref_ myPref;

    CartHeaderView mCartHeaderView;
    CartOpenVipPlusView mCartOpenVipPlusView;
    @ViewById
    ImageView ivCover;
    /**
     * Latest cart response, overwritten by every successful cart request before loadDataV2 runs.
     * loadDataV2 and refreshVipPlusInTop read the VIP text fields from it, so it must be assigned
     * before either is called.
     */
    CartV2 mCartV2;
    /**
     * Store id seen at init and updated on location-change messages.
     */
    String lastStoreId;
    /**
     * startTime and endTime are filled by the scroll listener in testMoveList to log how long a
     * fling takes to settle.
     */
    long startTime;
    long endTime;
    
    /**
     * Stays at -1 until the first non-empty cart is loaded; afterwards it holds the discounted
     * total (never negative) and is handed to the order editor by orderInit.
     */
    private double mTotalPrice = -1;
    private double mDiscountPrice = -1;
    /**
     * Number of selected items as reported by the server; a value above zero enables the checkout
     * button and puts the count in its label.
     */
    private int selectCount = 0;
    /**
     * The full ordered row list last built by loadDataV2. onInvalidViewOpen inserts into and
     * removes from it, and the edit-mode loops read selection flags from it. It never holds
     * recommendation rows, because updateList appends those to a copy.
     */
    private List<CartProductItemView.ProductAdapter> productAdapterList = new ArrayList<>(); //列表
    /**
     * Invalid product rows in server order. Only the first one is shown while the invalid section
     * is collapsed; the others are inserted after it when it is expanded.
     */
    List<CartProductItemView.ProductAdapter> productInvalidAdapterList = new ArrayList<>();//失效的数据
    /**
     * Valid rows: normal, then exchange, then user gift, then standalone gifts, with each attached
     * gift inserted right after its owning product.
     */
    private List<CartProductItemView.ProductAdapter> productValidAdapterList = new ArrayList<>();//未失效的数据
    /**
     * Promotions shown in the discount dialog; rebuilt on every load from the cart promotions
     * minus exchange and gift solution types, plus the v6 product discount when it has a condition
     * type.
     */
    private List<CartV2.CartBean.PromotionsBean> discountList = new ArrayList<>();
    private List<CartRecommendProductReturn.ProductsBean> recommendProducts = new ArrayList<>();//猜你喜欢的数据
    double normal_price = 0;
    /**
     * Product numbers of the rows that were edit-selected before a reload; loadDataV2 fills it
     * before clearing the lists and uses it afterwards to tick the same products again.
     */
    public List<String> productIdList = new ArrayList<String>();
    ServiceNotification mNotify;
    /**
     * Adapter for the missing-product dialog; created by initMissProductLayout, which
     * showMissProductDialog calls before using it.
     */
    RecyclerAdapter recyclerAdapter;
    @FragmentArg
    boolean isPushFragment = false;
    /**
     * Mirrors the select-all checkbox; setSelectAll changes both together, and cbSelectAll reads
     * it to decide the toggle direction.
     */
    private boolean isSelectAll;
    /**
     * Whether the user's online rank counts as a plus member; recomputed on login and logout
     * messages and on each non-empty loadDataV2, and passed to canSwichPrice.
     */
    boolean isPlus = false;
    /**
     * Action-bar text view created lazily in getActionBarRightTextView; its label switches between
     * edit and done with isEditMode.
     */
    private MyThickableTextView tvRightActionBar;//外层view
    private DiscountDialog discountDialog;
    private PopupWindow mPopupWindow;
    /**
     * Adapter of the main list; getAllList exposes its current rows, which parseUpdateList diffs
     * against and loadCouponAlert scans.
     */
    private MySimpleRecyclerAdapter<ProductAdapter> mProductAdapter;
    /**
     * hashCode of the last cart loaded or saved, or -1 before the first one; compareCartItems
     * compares against it to skip a reload when nothing changed.
     */
    private int localCartCompare = -1;
    /**
     * Index right after the weight title row, where the coupon alert row is placed;
     * loadCouponAlert inserts, updates or removes at this index.
     */
    private int positionProductListTitle;
    private CouponAlertResponse mCouponAlertResponse;//优惠券
    /**
     * Last "guess you like" response; updateList appends its rows to the list for non-animated
     * reloads instead of asking the server again.
     */
    private CartGuessReturn mSearchRecomondResponse;
    /**
     * When true, getCartAsync, compareCartItems and updateCartAsync return without sending a
     * request.
     */
    boolean isCartAsyncing = false;
    /**
     * Missing-product dialog, built once and reused by showMissProductDialog.
     */
    AlertDialog alertDialog;
    /**
     * Missing-product layout, inflated once by initMissProductLayout and handed to the dialog.
     */
    View missProductLayout;

    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    protected CharSequence getTitle() {
        return "购物车";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        // Created in onCreate so the adapter exists before init binds it to the list. Each view
        // type maps to one row view in CartRecyclerAdapter.
        mProductAdapter = new CartRecyclerAdapter(this, getContext());

        // Registration is what delivers the storeIdChange and plusVipLogin posts to the
        // @Subscriber methods; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if(visible) {
            refreshCart();
        }
    }
    /**
     * 手动删除
     */
    final void deleteProduct(ProductAdapter product) {
        if (product.itemType != null && product.itemType.equals(ProductAdapter.ItemType.USERGIFT)) {
            showAlertDialog("删除后，仍可在“我的礼品”中领取，确定删除吗？", "确定", "取消", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    List<ProductAdapter> productAdapterList = new ArrayList<>();
                    productAdapterList.add(product);
                    delete(productAdapterList);
                }

                @Override
                public void onCancelClick() {}
            });
        } else {
            showAlertDialog("确认删除 " + product.getProduct_name() + " ?", "好",
                    "取消", new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            LogUtil.logd(TAG, "delete product, ItemType::" + product.itemType);
                            List<ProductAdapter> productAdapterList = new ArrayList<>();
                            productAdapterList.add(product);
                            delete(productAdapterList);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    }

    /**
     * Rows without an itemType (header, titles, footers) ignore clicks. Normal and exchange
     * products open the product page; every other item type opens the gift-choice page instead.
     */
    final void onProductClick(ProductAdapter product) {
        if (null == product.itemType) {
            return;
        }
        if(product.itemType.equals(ProductAdapter.ItemType.NORMAL) || product.itemType.equals(ProductAdapter.ItemType.EXCH)){
            RouteTo.product(CartFragment.this, product.getId());
        }else{//礼物不走商品详情，直接走选则礼物流程
            RouteTo.productGiftInfo(CartFragment.this, product.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            // Keeps lastStoreId in step with the store id now held in preferences.
            case HardWare.UserMsg.LocationChange:
                LogUtil.logd(TAG, "LocationChange lastStoreId::"+ lastStoreId +",myPref.storeId::" + myPref.storeId().get());
                if(lastStoreId != myPref.storeId().get()){
                    lastStoreId = myPref.storeId().get();
                }
                break;
            case HardWare.FragmentMsg.ORDERAGAIN_MISSPRODUCT: // 判断有没有缺货或下架商品
                // The message object is cast to a list of strings, which the miss-product adapter
                // loads as image URLs; a null object shows nothing.
                if (msg.obj != null) {
                    List<String> list = (List<String>)msg.obj;
                    showMissProductDialog(list);
                }
                break;
            // Login and logout share one branch: both recompute isPlus from the stored online
            // rank.
            case HardWare.UserMsg.LogIn://retreive user login or logout
            case HardWare.UserMsg.LogOut://retreive user login or logout
                int rank = Tool.parseInt(myPref.onlineRank().get());
                isPlus = UserInfo.isPlus(rank);
                break;
            default:
                break;
        }
    }

    /**
     * 展开或收起失效商品
     */
    final void onInvalidViewOpen(boolean isOpen) {
        LogUtil.logi(TAG, "onInvalidViewOpen  1 productAdapterList.size():" + productAdapterList.size());
        LogUtil.logi(TAG, "onInvalidViewOpen  1 productAdapterList:" + productAdapterList);
        int size = productAdapterList.size();
        int invalidIndex = -1;
        for (int i = 0; i < size; i++) {
            if (productAdapterList.get(i).getAdapterType() == ProductAdapter.AdapterType.PRODUCT_INVALID) {
                invalidIndex = i;
                break;
            }
        }
        if (isOpen) {
            int invalidSize = productInvalidAdapterList.size();
            LogUtil.logi(TAG, "onInvalidViewOpen  11 invalidSize:" + invalidSize);
            LogUtil.logi(TAG, "onInvalidViewOpen  11 productInvalidAdapterList:" + productInvalidAdapterList);
            if (invalidSize > 1) {
                productAdapterList.addAll(invalidIndex + 1, productInvalidAdapterList.subList(1, invalidSize));
            }
        } else {
            int invalidSize = productInvalidAdapterList.size();
            LogUtil.logi(TAG, "onInvalidViewOpen  12 invalidSize:" + invalidSize);
            LogUtil.logi(TAG, "onInvalidViewOpen  12 productInvalidAdapterList:" + productInvalidAdapterList);
            if (invalidSize > 1) {
                productAdapterList.removeAll(productInvalidAdapterList.subList(1, invalidSize));
            }
        }
        // Passes true, so updateList applies the diff without re-appending cached recommendation
        // rows and then calls requestGuessPds, which appends fresh ones.
        parseUpdateList(productAdapterList, true);
    }

    /**
     * Callbacks from the cart row views; long press and the delete button both go through the
     * deletion confirmation.
     */
    CartProductItemView.OnCartListener mOnCartListener = new CartProductItemView.OnCartListener() {
        @Override
        public void onItemClick(ProductAdapter product) {
            onProductClick(product);
        }

        @Override
        public void onItemLongClick(ProductAdapter product) {
            deleteProduct(product);
        }

        @Override
        public void onNumberChanged(ProductAdapter item, int dNumber, boolean isDel) {//加减改变数量
            updateCartAsync(item.getItemId(), isDel);
        }

        @Override
        public void onDelClick(ProductAdapter product) {
            deleteProduct(product);
        }

        @Override
        public void onReminderTagClick(ProductAdapter product){
            ArrayList<String> reminder_tag_array = product.getReminder_tag_array();
            // Joins every restriction tag with a CRLF so each one sits on its own line in the
            // dialog; a null or empty tag list shows nothing.
            if (reminder_tag_array != null && reminder_tag_array.size() > 0){
                StringBuffer sb = new StringBuffer();
                for (String reminder_tag : reminder_tag_array){//遍历取字符串拼接
                    sb.append(reminder_tag + "\r\n");
                }
                ViewUtil.showAlertDialog(getActivity(), "商品使用限制", sb.toString());
            }
        }

        @Override
        public void onSwitchPriceClick(ProductAdapter product, View v) {
            LogUtil.logi(TAG, "onSwitchPriceClick  product:" + product);
            // The price-switch popup is ignored in edit mode and for products that cannot switch
            // price at the current membership level.
            if (isEditMode) {
                return;
            }
            if (!product.canSwichPrice(isPlus)) {
                return;
            }
            LogUtil.logi(TAG, "onSwitchPriceClick  2 product:" + product);
            showPriceSwitchDialog(product, v);
        }
    };

    /**
     * Row checkbox callback. Outside edit mode the selection is sent to the server and the
     * returned cart redraws the list; in edit mode only the local isEditSelect flag changes and
     * the bottom bar is re-evaluated.
     */
    CartProductItemView.OnProductSelectedListener mOnProductSelectedListener = new CartProductItemView.OnProductSelectedListener() {
        @Override
        public void onProductSelected(final ProductAdapter product, final boolean isSelect) {
            LogUtil.logi(TAG, "onProductSelected  isSelect:" + isSelect);
            // Haptic feedback only needs an attached view, so the loading view serves as the
            // source.
            llLoading.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);//震动
            if (!isEditMode) {
                selectProductAsyncV2(product, isSelect);
            } else {
                product.isEditSelect = isSelect;
                checkBottomBtnStatus(productAdapterList);
            }
        }
    };

    /**
     * 猜你喜欢
     */
    private void requestGuessPds()
    {
    	LogUtil.logi(TAG, "requestGuessPds  :");
        hideGuessLayout();
        if (productAdapterList.isEmpty() || TextUtils.isEmpty(myPref.storeId().get())) {
            return;
        }
        List<ProductAdapter> list = new ArrayList<>();
        list.addAll(productInvalidAdapterList);
        list.addAll(productValidAdapterList);
        BaseRequestListener<CartGuessReturn> requestListener = new BaseRequestListener<CartGuessReturn>() {
            @Override
            public void onSuccess(CartGuessReturn cartGuessReturn) {
                mSearchRecomondResponse = cartGuessReturn;
                loadGuessPds(cartGuessReturn.getData());
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                hideGuessLayout();
            }
        };
        postReq(new ProductService.getGuessPds(list), requestListener, false);
    }

    /**
     * Appends recommendation rows straight to the list adapter rather than to productAdapterList.
     * Only products with stock above zero are kept, then paired two per row: n = (size + 1) / 2,
     * so five products give three rows holding [0,1], [2,3] and [4]. A top title row comes first
     * and a bottom row last; when nothing is in stock no rows are added.
     */
    @UiThread
    void loadGuessPds(List<CartGuessReturn.CartGuessProduct> data){
        LogUtil.logi(TAG, "loadGuessPds  list:" + data);
        // Returns when the fragment is detached or the views are not bound, so no rows are added
        // to a list that is not on screen.
        if (getActivity() == null || ivCover == null) {

            return;
        }
        synchronized (this) {
            if (data == null || data.isEmpty()) {
                hideGuessLayout();
            } else {

                List<CartGuessReturn.CartGuessProduct> stockdata = new ArrayList<>();
                for (CartGuessReturn.CartGuessProduct cartGuessProduct : data) {
                    if (cartGuessProduct.getStock() > 0) {
                        stockdata.add(cartGuessProduct);
                    }
                }

                int size = stockdata.size();
                if (size > 0) {

                    showGuessLayout();

                    List<Banner> productsBeans = new ArrayList<>();

                    ProductAdapter childProductAdapter = new ProductAdapter(ProductAdapter.AdapterType.PRODUCT_RECOMMEND_TOP, "买了又买", "98%的顾客还购买了");
                    mProductAdapter.add(childProductAdapter);

                    int n = (size + 1) / 2;
                    for (int j = 0; j < n; j++) {

                        ArrayList<Banner> adapterBanners = new ArrayList<>();

                        int i = j * 2;

                        adapterBanners.add(stockdata.get(i).toBanner());

                        // Keeps the second slot empty for the last row when the number of products
                        // is odd.
                        if(j * 2 + 1 < size) {//不越界
                            adapterBanners.add(stockdata.get(i + 1).toBanner());
                        }

                        ProductAdapter productAdapter = new ProductAdapter(adapterBanners, ProductAdapter.AdapterType.PRODUCT_RECOMMEND_TWO_IN_LINE);

                        mProductAdapter.add(productAdapter);
                    }

                    ProductAdapter productAdapter = new ProductAdapter(ProductAdapter.AdapterType.PRODUCT_RECOMMEND_BOTTOM);

                    mProductAdapter.add(productAdapter);
                }
            }
        }
    }

    /**
     * 猜你喜欢的商品列表
     */
    private List<ProductAdapter> getGuessPdsAdapterList(List<CartGuessReturn.CartGuessProduct> data){
        LogUtil.logi(TAG, "loadGuessPds  list:" + data);
        if (getActivity() == null || ivCover == null) {
            return null;
        }
        List<ProductAdapter> adapterList = new ArrayList<ProductAdapter>();
        synchronized (this) {
            if (data != null && !data.isEmpty()) {
                List<CartGuessReturn.CartGuessProduct> stockdata = new ArrayList<>();
                for (CartGuessReturn.CartGuessProduct cartGuessProduct : data) {
                    if (cartGuessProduct.getStock() > 0) {
                        stockdata.add(cartGuessProduct);
                    }
                }

                int size = stockdata.size();
                if (size > 0) {
                    showGuessLayout();

                    List<Banner> productsBeans = new ArrayList<>();

                    ProductAdapter childProductAdapter = new ProductAdapter(ProductAdapter.AdapterType.PRODUCT_RECOMMEND_TOP, "买了又买", "98%的顾客还购买了");
                    adapterList.add(childProductAdapter);

                    int n = (size + 1) / 2;
                    for (int j = 0; j < n; j++) {

                        ArrayList<Banner> adapterBanners = new ArrayList<>();

                        int i = j * 2;

                        adapterBanners.add(stockdata.get(i).toBanner());

                        if(j * 2 + 1 < size) {//不越界
                            adapterBanners.add(stockdata.get(i + 1).toBanner());
                        }

                        ProductAdapter productAdapter = new ProductAdapter(adapterBanners, ProductAdapter.AdapterType.PRODUCT_RECOMMEND_TWO_IN_LINE);
                        adapterList.add(productAdapter);
                    }

                    ProductAdapter productAdapter = new ProductAdapter(ProductAdapter.AdapterType.PRODUCT_RECOMMEND_BOTTOM);
                    adapterList.add(productAdapter);
                }
            }
        }
        return adapterList;
    }

    /**
     * 热卖推荐
     */
    private void reqGuessRecommend() {
        LogUtil.logi(TAG, "reqGuessRecommend  ");
        if (TextUtils.isEmpty(myPref.storeId().get())){
            hideGuessLayout();
            return;
        }
        ProductService.GetTopSelers guess = new ProductService.GetTopSelers();
        BaseRequestListener<SearchRecomondResponse> requestListener = new BaseRequestListener<SearchRecomondResponse>() {
            @Override
            public void onSuccess(SearchRecomondResponse cartRecomondResponse) {
                LogUtil.logi(TAG, "reqGuessRecommend  onSuccess ");
                respGuessRecommend(cartRecomondResponse.getData());
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.logi(TAG, "reqGuessRecommend  onFailed ");
                hideGuessLayout();
            }

            @Override
            public boolean parseError(RSServiceException rsServiceException) {
                if (rsServiceException.getCode() == 300) {
                    hideGuessLayout();
                    return true;
                }
                return super.parseError(rsServiceException);
            }
        };
        postReq(guess, requestListener, false);
    }

    @UiThread
    void respGuessRecommend(List<Banner> data){
        if (ivCover == null || getActivity() == null) {
            return;
        }

        ArrayList<ProductAdapter> pAdapter = new ArrayList<>();
        ProductAdapter childProductAdapter = new ProductAdapter(ProductAdapter.AdapterType.PRODUCT_RECOMMEND_TOP, "热卖推荐", "大家都在买的人气好货");

        pAdapter.add(childProductAdapter);
        int n = (data.size() + 1) / 2;
        int j = 0;
        while (j < n) {
            ArrayList<Banner> productsIds = new ArrayList<>();
            int i = j * 2;
            productsIds.add(data.get(i));
            if ((j * 2 + 1) < data.size()) {
                productsIds.add(data.get(i + 1));
            }

            ProductAdapter productAdapter = new ProductAdapter(productsIds, ProductAdapter.AdapterType.PRODUCT_RECOMMEND_TWO_IN_LINE);
            j++;
            pAdapter.add(productAdapter);
        }
        ProductAdapter cartFooterAdapter = new ProductAdapter(ProductAdapter.AdapterType.PRODUCT_RECOMMEND_BOTTOM);
        pAdapter.add(cartFooterAdapter);
        mProductAdapter.addList(pAdapter);

    }

    /**
     * Reloads the cart, first resolving a store id if none is stored. Without a store id and with
     * isSupport set, the home location is turned into a store id and the cart is fetched whether
     * that lookup succeeds or fails. If isSupport is set but there is no valid home location, no
     * request is sent. Without isSupport the cart is fetched directly.
     */
    public void refreshCart() {
        LogUtil.logi(TAG, "refreshCart  myPref.storeId().get():" + myPref.storeId().get());
        if (Tool.isEffective(myPref.storeId().get())) {
            getCartAsync();
        } else {
            LogUtil.loge(TAG, "refreshCart  storeId is null");
            if (myPref.isSupport().get()) {
                GyLocation homeLocation = getHomeLocation();
                if (homeLocation != null && homeLocation.isValidate()) {
                    getAddrStoreId(new Address(homeLocation), new FragmentBase.OnStoreIdGetListener() {
                        @Override
                        public void onSuccess() {
                            getCartAsync();
                        }

                        @Override
                        public void onFailed() {
                            getCartAsync();
                        }
                    }, true);
                }
            } else {
                getCartAsync();
            }
        }
    }

    @AfterViews
    void init() {

        LogUtil.logi(TAG, "init  lastStoreId:" + lastStoreId);

        if (!Tool.isEffective(getActivity())) {
            return;
        }
        btnOrder.setThickText("结算");
        lastStoreId = myPref.storeId().get();

        setHasOptionsMenu(true);
        mNotify = ServiceNotification.getInstance();
        setPullRefreshEnable();
        superSwipeRefreshLayout.setOnPullRefreshListener(new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                refreshCart();
                delaySetPullRefreshing(false);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }

        });
        mProductAdapter.clear();
        final MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        rvProducts.setLayoutManager(layoutManager);
        rvProducts.setAdapter(mProductAdapter);

        isEditMode = false;

        refreshCart();

    }


    /**
     * Shows the VIP banner when the cart carries VIP text and hides it otherwise. Requires mCartV2
     * and its cart to be non-null. Taps are ignored while the loading view is up and otherwise
     * open the plus-price detail page with the whole cart.
     */
    private void refreshVipPlusInTop() {

        String vipTxt = mCartV2.getCart().getVip_txt();
        LogUtil.logi(TAG, "refreshVipPlusInTop  vipTxt:" + vipTxt);

        if (Tool.isEffective(vipTxt)) {
            cartOpenVipPlusView.bind(myPref, vipTxt);
            cartOpenVipPlusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isShowLoading()) {
                        return;
                    }

                    RouteTo.cartPlusPriceDetail(getRoutoFrom(), mCartV2);
                }
            });
            cartOpenVipPlusView.setVisibility(View.VISIBLE);
        } else {
            cartOpenVipPlusView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread after a 700 ms delay.
     */
    @UiThread(delay = 700)
    void delaySetPullRefreshing(boolean bool) {
        setPullRefreshing(bool);
    }

    /**
     * setPullRefreshEnable, setPullRefreshDisable and setPullRefreshing all ignore calls while the
     * swipe layout is not bound.
     */
    void setPullRefreshEnable() {
        if (superSwipeRefreshLayout != null) {
            superSwipeRefreshLayout.setEnabled(true);
        }
    }


    void setPullRefreshDisable() {
        if (superSwipeRefreshLayout != null) {
            superSwipeRefreshLayout.setEnabled(false);
        }
    }

    void setPullRefreshing(boolean bool) {
        if (superSwipeRefreshLayout != null) {
            superSwipeRefreshLayout.setRefreshing(bool);
        }
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        if (!Tool.isEffective(getActivity())) {
            LogUtil.logi(TAG, "onFragResume  compareCartItems  return:");
            return;
        }
        final CartAddressView addressView = getAddressView();
        LogUtil.logi(TAG, "onFragResume  compareCartItems  addressView:" + addressView);
        if (addressView == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.logd(TAG, "onFragResume  addressView.isShowAddressListDialog:" + addressView.isShowAddressListDialog);
                if (addressView.isShowAddressListDialog) {
                    LogUtil.logd(TAG, "addressView.showAddressDialog() runnable");
                    addressView.showAddressDialog(CartFragment.this);
                }
            }
        }, 200);


        isItemAnimated = false;
        isEditMode = false;
        if (rvProducts != null) {
            setPullRefreshEnable();
        }
        refreshAddress(getAddress());

        compareCartItems(true);
        checkBottomBtnStatus(productAdapterList);

    }

    /*与本地记录的购物车比较，有变化时重新加载*/
    private void compareCartItems(boolean hasMessage) {

        LogUtil.logi(TAG, "compareCartItems  isCartAsyncing:" + isCartAsyncing+", isBack:" + hasMessage);

        if (isCartAsyncing) {
            return;
        }

        BaseRequestListener<CartV2> listener = new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 cartV2) {

                mCartV2 = cartV2;

                if (!isEditMode && rvProducts != null) {
                    setPullRefreshEnable();
                }

                // A response without a cart body updates mCartV2 but leaves the list unchanged.
                if (cartV2.getCart() != null) { //与本地记录的hashCode比较
                    if(hasMessage && localCartCompare == cartV2.getCart().hashCode()){
                        LogUtil.logi(TAG, "compareCartItems cart no change:load directly");
                    }else{
                        LogUtil.logi(TAG, "compareCartItems service cart load:" + cartV2.getCart().hashCode() + ",isBack::" + hasMessage);
                        localCartCompare = cartV2.getCart().hashCode();
                        loadDataV2(cartV2.getCart(), false);
                    }
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                if (rvProducts == null) {
                    return;
                }
                if (!isEditMode) {
                    setPullRefreshEnable();
                }
            }
        };

        postReq(new CartService.GetV2(), listener, true, "CartService.get" + myPref.connectId().get());

    }

    /**
     * 检查收货地址，没有时跳转到新增地址
     */
    final void checkAddressList(final boolean isToast, final CartAddressView cartAddressView){

        LogUtil.logi(TAG, "checkAddressList  addressView:" + cartAddressView);

        if(!checkLogin()){
            RouteTo.login(CartFragment.this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {

                    if (fragment != null  && fragment.isResumed()) {
                        fragment.back();
                    }
                }
            });
            return;
        }
        BaseRequestListener<AddressListResponse> listener = new BaseRequestListener<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse addressResponse) {
                LogUtil.logi(TAG, "GetAddrList  onSuccess  ");

                List<Address> addressList = addressResponse.getAddressList();
                if (addressList == null || addressList.size() == 0) {
                    if (isToast) {
                        showAlertDialog("您还没有收货地址", "去添加地址", "取消", new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                addAddress();
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    } else {
                        addAddress();
                    }
                } else {
                    if (cartAddressView != null) {
                        cartAddressView.showAddressDialog(CartFragment.this, addressList);
                    }

                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);

                LogUtil.logi(TAG, "GetAddrList  onFailed  spiceException:" + spiceException);
            }
        };

        postReq(new AddressService.GetAddrList("order"), listener, true);
    }

    /**
     * Opens the address editor; once an address is used, the editor is closed and the header's
     * address view shows the new address.
     */
    private void addAddress() {
        RouteTo.addAddress(CartFragment.this, new AddressEditFragment.OnAddressUsedListener() {
            @Override
            public void onUsed(AddressEditFragment f, Address address, GyLocation gLocation) {
                if (f != null) {
                    f.back();
                }
                CartAddressView addressView = getAddressView();
                if (addressView != null) {
                    addressView.refreshAddress(address);
                }

            }
        });

    }

    /**
     * Keeps the flag and the checkbox in step; callers set it to true first and then clear it as
     * soon as one row breaks the rule.
     */
    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
        cbSelectAll.setChecked(isSelectAll);
    }

    /**
     * 清空购物车里面的东西
     */
    @Click(R.id.llClearAll)
    void clearAll() {
        if (!isEditMode) {
            return;
        }
        if (productAdapterList != null && productAdapterList.size() > 0) {
            showAlertDialog("是否清空购物车？", "清空", "取消", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    postReq(new CartService.clearV2(), new BaseRequestListener<GeneralResponse>() {
                        @Override
                        public void onSuccess(GeneralResponse response) {
                            if (!Tool.isEffective(getActivity())) {
                                return;
                            }
                            showTips(response.msg);
                            refreshCart();
                        }

                        @Override
                        public void onFailed(SpiceException spiceException) {
                            super.onFailed(spiceException);
                        }
                    });
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Recomputes the bottom bar from the given rows. A null btnDel means the views are gone, and
     * the screen is backed out. In normal mode, checkout and price detail show, and select-all is
     * ticked only when every valid row that has an itemType and is not a gift is selected; rows
     * without an itemType (header, titles) are skipped. If no valid products exist, select-all is
     * cleared.
     */
    public void checkBottomBtnStatus(List<ProductAdapter> list) {

        if (!Tool.isEffective(getActivity())) {
            return;
        }
        LogUtil.logi(TAG, "checkBottomBtnStatus  :" );

        if (btnDel == null) {
            if (Tool.isEffective(getActivity())) {
                getActivity().onBackPressed();
            }
            return;
        }

        if (!isEditMode) {
            LogUtil.logi(TAG, "checkBottomBtnStatus  1:" );

            slDel.setVisibility(View.GONE);
            slCollect.setVisibility(View.GONE);
            llClearAll.setVisibility(View.GONE);
            slOrder.setVisibility(View.VISIBLE);
            rlPriceDetail.setVisibility(View.VISIBLE);
            setSelectAll(true);

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).itemType != null && !list.get(i).itemType.equals(ProductAdapter.ItemType.GIFT)) {
                    if (list.get(i).isValid && !list.get(i).isSelect) {
                        setSelectAll(false);
                        break;
                    }
                }
            }
            //全部商品失效时，全选按钮置为false
            if (productValidAdapterList!= null && productValidAdapterList.size() == 0) {
                setSelectAll(false);
            }
            // Example: a selected count of 3 makes the button clickable with the count in
            // parentheses after the label and an orange shadow; zero makes it grey and unclickable
            // with the plain label.
            if (selectCount > 0) {
                btnOrder.setThickText("结算(" + selectCount + ")");
                btnOrder.setClickable(true);
                btnOrder.setBackgroundResource(R.drawable.bg_corner100_orange_gradient);
                slOrder.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
            } else {
                btnOrder.setClickable(false);
                btnOrder.setBackgroundResource(R.drawable.bg_corner100_gray);
                btnOrder.setThickText("结算");
                slOrder.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        } else {
            // In edit mode, delete and collect start grey and unclickable and become active as
            // soon as one valid row is edit-selected; select-all follows the same rule as normal
            // mode but uses isEditSelect.
            slOrder.setVisibility(View.GONE);
            rlPriceDetail.setVisibility(View.GONE);
            llClearAll.setVisibility(View.VISIBLE);
            slDel.setVisibility(View.VISIBLE);
            slCollect.setVisibility(View.VISIBLE);
            btnDel.setClickable(false);
            btnDel.setBackgroundResource(R.drawable.bg_corner100_gray);
            btnCollect.setClickable(false);
            btnCollect.setBackgroundResource(R.drawable.bg_corner100_gray);
            slDel.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            slCollect.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));


            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isEditSelect && list.get(i).isValid) {
                    btnDel.setClickable(true);
                    btnDel.setBackgroundResource(R.drawable.bg_corner100_orange_gradient);
                    btnCollect.setClickable(true);
                    btnCollect.setBackgroundResource(R.drawable.bg_corner100_yellow_gradient);
                    slDel.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
                    slCollect.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_yellow));
                    break;
                }
            }


            setSelectAll(true);

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).itemType != null && !list.get(i).itemType.equals(ProductAdapter.ItemType.GIFT)) {
                    if (list.get(i).isValid && !list.get(i).isEditSelect) {
                        setSelectAll(false);
                        break;
                    }
                }
            }
            //全部商品失效时，全选按钮置为false
            if (productValidAdapterList != null && productValidAdapterList.size() == 0) {
                setSelectAll(false);
            }
        }
    }

    // 有优惠时显示共优惠，否则不显示
    public void setPmtPrice(double pmtPrice) {
        if (this.discountList.size() > 0 && pmtPrice > 0) {
            tvTotalDiscountText.setVisibility(View.VISIBLE);
            String price = String.format("%.2f", pmtPrice);
            tvTotalDiscountText.setThickText("共优惠 ¥" + price);
            tvTotalDiscountText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            tvTotalDiscountText.setVisibility(View.GONE);
        }
    }

    @Click(R.id.btnOrder)
    void btnOrder() {
        LogUtil.logi(TAG, "btnOrder");
        if (!isEditMode) {
            if (TextUtils.isEmpty(myPref.connectId().get()))
            {
                RouteTo.login(this, new LoginFragment.LoginCallback() {
                    @Override
                    public void onSuccess(LoginFragment fragment) {

                        if (fragment != null) {
                            fragment.back();
                        }
                    }
                });
                return;
            }
            final Address address = getAddress();

            if (address == null) {
                CartAddressView cartAddressView = getAddressView();
                checkAddressList(true, cartAddressView);
                return;
            }

            if (selectCount > 0) {
                List<ProductAdapter> selectProducts = new ArrayList<>();
                for (ProductAdapter productAdapter : productValidAdapterList) {
                    if (productAdapter.isSelect){
                        selectProducts.add(productAdapter);
                    }
                }

                //预校验数据
                if (selectProducts.size() <= 0){
                    showTips("请重新选择需要购买的商品。");
                    return;
                }

                postReq(new CartService.ValidateCartV2(selectProducts), new BaseRequestListener<CartValidateV2>() {

                    @Override
                    public void onSuccess(CartValidateV2 v) {

                        orderInit(address);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);

                        RSServiceException rsServiceException = fetchRSException(spiceException);

                        // Code 304 carries an updated cart in its error JSON. It is parsed as
                        // CartV2, stored as the new hash and redrawn with animation, and then
                        // checked for any still-valid product. If one remains the user may
                        // continue with the remaining items; otherwise only the server message is
                        // shown. Any other code shows a generic failure tip.
                        if (rsServiceException.getCode() == 304) {
                            if (!isEditMode && rvProducts != null) {
                                setPullRefreshEnable();
                            }


                            String errorDataJson = rsServiceException.getJson();
                            Type type = new TypeToken<CartV2>() {}.getType();
                            Gson gson = new GsonBuilder().create();
                            CartV2 cartV2 = gson.fromJson(errorDataJson, type);
                            mCartV2 = cartV2;
                            saveCartDataV2(cartV2.getCart());
                            loadDataV2(cartV2.getCart(), true);
                            boolean isAvalid = false;
                            if(cartV2 != null && cartV2.getCart() != null && cartV2.getCart().getProducts() != null && cartV2.getCart().getProducts().size() > 0) {
                                for (CartV2.CartBean.ProductsBean productsBean : cartV2.getCart().getProducts()) {
                                    if (productsBean.isValid()) {
                                        isAvalid = true;
                                        break;
                                    }
                                }
                            }

                            if (isAvalid) {
                                showAlertDialogInBackgroundBR(rsServiceException.getMessage(), "继续提交",
                                        "取消", new DialogL.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {

                                                orderInit(address);
                                            }

                                            @Override
                                            public void onCancelClick() {

                                            }
                                        });
                            } else {
                                showAlertDialogInBackgroundBR(rsServiceException.getMessage());
                            }
                        } else {
                            showTips("提交订单失败");
                        }
                    }
                });
            } else {
                showTips("请选择需要购买的商品");
            }
        }
    }

    /**
     * Returns the address view inside the list header. mCartHeaderView is preferred when set;
     * otherwise the first attached child of the list is used, which is the header only while it is
     * on screen. Returns null when the list is not bound or the header is not found.
     */
    private CartAddressView getAddressView() {
        LogUtil.logi(TAG, "getAddressView  compareCartItems  rvProducts:" + rvProducts);

        if(rvProducts == null){
            return null;
        }
        CartAddressView addressView = null;
        if(mCartHeaderView != null){
            addressView = mCartHeaderView.getAddressView();
        }else {
            View headerView = rvProducts.getChildAt(0);
            if(headerView instanceof CartHeaderView){
                CartHeaderView cartHeaderView = (CartHeaderView)headerView;
                addressView = cartHeaderView.getAddressView();
            }else{
                LogUtil.logi(TAG, "getAddressView  compareCartItems  return null:");
            }
        }
        return addressView;
    }

    /**
     * 下单
     * @param address 收货地址
     */
    private void orderInit(final Address address) {
        OrderService.OrderInit orderInit = new OrderService.OrderInit(address.getId(), address.getAreaCode(), address.getGps(), null, "0");
        BaseRequestListener<InitOrderResp> requestListener1 = new BaseRequestListener<InitOrderResp>() {
            @Override
            public void onSuccess(final InitOrderResp resp) {
                RouteTo.editOrder(CartFragment.this, mTotalPrice, false, resp, null, "");
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                RSServiceException rsServiceException = fetchRSException(spiceException);
                LogUtil.logi(TAG, "onFailed  rsServiceException.getCode():" + rsServiceException.getCode());
                if (rsServiceException.getCode() == 314) {
                    String errorDataJson = rsServiceException.getJson();
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    JsonObject objectRespon = parser.parse(errorDataJson).getAsJsonObject();
                    JsonObject json = objectRespon.get("data").getAsJsonObject();
                    String storeId = json.get("store_id_list").getAsString();
                    String delivery_code = json.get("delivery_code").getAsString();
                    myPref.edit().storeId().put(storeId).apply();
                    myPref.edit().deliverId().put(delivery_code).apply();

                    LogUtil.loge(TAG, "onFailed 314 refreshCart::store_id_list:" + storeId+",delivery_code::" + delivery_code);

                    refreshCart();

                    showAlertDialog(rsServiceException.getMessage(), new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                } else if (rsServiceException.getCode() == 316) {
                    setAddress(null);
                    refreshAddress(null);
                    refreshCart();

                    showAlertDialog(rsServiceException.getMessage(), new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                } else if (rsServiceException.getCode() != 321) {
                    showTips("提交订单失败");
                }
            }
        };

        postReq(orderInit, requestListener1);
    }

    /**
     * Collects the edit-selected rows into favourites; it needs a logged-in user and edit mode.
     * Unlike btnDel, invalid rows are included. The cart itself is not reloaded, only the server
     * message is shown, and pull refresh is re-enabled only when not in edit mode.
     */
    @Click(R.id.btnCollect)
    void btnCollect() {
        if(!checkLogin()){
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {

                    if (fragment != null) {
                        fragment.back();
                    }
                }
            });
            return;
        }
        if (isEditMode) {
            List<ProductAdapter> selectProducts = new ArrayList<>();
            for (ProductAdapter productAdapter : productAdapterList) {
                if (isEditMode && productAdapter.isEditSelect) {
                    selectProducts.add(productAdapter);
                }
            }
            if (selectProducts.size() > 0) {
                setPullRefreshDisable();
                postReq(new CartService.CollectPorductV2(selectProducts, this), new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        if (!Tool.isEffective(getActivity())) {
                            return;
                        }
                        if (!isEditMode) {
                            setPullRefreshEnable();
                        }
                        showTips(response.msg);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                    }
                });
            } else {
                showTips("请选择需要收藏的商品");
            }
        }
    }


    @Click(R.id.btnDel)
    void btnDel() {
        if (isEditMode) {
            List<ProductAdapter> selectProducts = new ArrayList<>();
            for (ProductAdapter productAdapter : productAdapterList) {
                if (productAdapter.isEditSelect && productAdapter.isValid) {
                    selectProducts.add(productAdapter);
                }
            }
            if (selectProducts.size() > 0) {
                delete(selectProducts);
            }
        } else {
            showTips("请选择需要删除的商品");
        }
    }

    /**
     * 记录购物车数据的hashCode，用于比较是否变化
     *
     * @param cart
     */
    final void saveCartDataV2(CartV2.CartBean cart) {
        // A null cart leaves the stored hash unchanged.
        if(cart == null){
            return;
        }
        localCartCompare = cart.hashCode();
        LogUtil.logd(TAG, "saveCartDataV2 ::" + cart.hashCode());
    }

    @Click(R.id.cbSelectAll)
    void cbSelectAll() {
        if (!isSelectAll){
            if (!isEditMode) {
                selectAllProduct(true);
            } else {
                editCheckBoxSelectAll(true);
            }
        }else{
            if (!isEditMode) {
                selectAllProduct(false);
            } else {
                editCheckBoxSelectAll(false);
            }
        }
        checkBottomBtnStatus(productAdapterList);
    }

    /**
     * 非编辑状态下全选
     */
    private void selectAllProduct(boolean isSelect) {
        postReq(new CartService.SelAllProductV2(isSelect), new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 cartV2) {
                mCartV2 = cartV2;
                if (!Tool.isEffective(getActivity())) {
                    return;
                }
                if (!isEditMode) {
                    setPullRefreshEnable();
                }
                saveCartDataV2(cartV2.getCart());
                loadDataV2(cartV2.getCart(), false);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        });
    }

    @Click(R.id.tvTotalDiscountText)
    void discountReview() {
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        if (tvTotalDiscountText.getVisibility() == View.VISIBLE && rlPriceDetail.getVisibility() == View.VISIBLE) { //共优惠 UI Visible && 正常状态
            if (discountDialog == null) {//优惠弹窗
                discountDialog = new DiscountDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM);
            }
            discountDialog.setDiscountList(discountList);
            discountDialog.show();
        }
    }

    /**
     * 关闭价格提示
     */
    @Click(R.id.closeLuxiaotianPriceTip)
    void closeLuxiaotianPriceTip() {
        llLuxiaotianPriceTip.setVisibility(View.GONE);
        myPref.edit().cart_show_luxiaotian_price_switch().put(true).apply();
        LogUtil.logi(TAG,"closeLuxiaotianPriceTip  " );
    }

    @Click(R.id.tvButton)
    void index() {
        RouteTo.mainHome(CartFragment.this);
    }

    /**
     * Removes the given rows on the server and redraws the returned cart with animation. Does
     * nothing when the list is not bound. Pull refresh is disabled for the duration and re-enabled
     * in both callbacks unless edit mode is on.
     */
    final void delete(List<ProductAdapter> selectProducts) {
        if (rvProducts == null) {
            return;
        }
        setPullRefreshDisable();
        BaseRequestListener<CartV2> requestListener = new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 cartV2) {
                mCartV2 = cartV2;
                if (!Tool.isEffective(getActivity())) {
                    return;
                }
                if (!isEditMode) {
                    setPullRefreshEnable();
                }

                saveCartDataV2(cartV2.getCart());

                loadDataV2(cartV2.getCart(), true);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                if (!isEditMode) {
                    setPullRefreshEnable();
                }
            }
        };

        postReq(new CartService.DeletePorductV2(selectProducts), requestListener);
    }

    /**
     * 非编辑状态下  商品选择事件
     */
    private void selectProductAsyncV2(final ProductAdapter product, final boolean isSelect) {


        setPullRefreshDisable();
        BaseRequestListener<CartV2> requestListener = new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 cartV2) {
                mCartV2 = cartV2;
                if (!Tool.isEffective(getActivity()) || rvProducts == null) {
                    return;
                }
                if (!isEditMode) {
                    setPullRefreshEnable();
                }

                saveCartDataV2(cartV2.getCart());
                loadDataV2(cartV2.getCart(), false);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                if (!isEditMode) {
                    setPullRefreshEnable();
                }
            }
        };
        postReq(new CartService.SelProductV2(product, isSelect), requestListener, false);
    }

    /**
     * Switches one product between member and normal price on the server and reloads without
     * animation. Pull refresh is re-enabled without checking edit mode; the switch cannot start in
     * edit mode because onSwitchPriceClick returns there.
     */
    private void selectUseVipPriceProduct(final ProductAdapter product, final boolean isSelect) {

        setPullRefreshDisable();
        BaseRequestListener<CartV2> requestListener = new BaseRequestListener<CartV2>() {

            @Override
            public void onSuccess(CartV2 cartV2) {
                mCartV2 = cartV2;
                if (!Tool.isEffective(getActivity()) || rvProducts == null) {
                    return;
                }
                setPullRefreshEnable();
                saveCartDataV2(cartV2.getCart());
                loadDataV2(cartV2.getCart(), false);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                setPullRefreshEnable();
            }
        };
        postReq(new CartService.UseVipPriceProduct(product, isSelect), requestListener, false);
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // The action-bar right button toggles edit mode.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCartTitleView();
            }
        };
    }

    /**
     * Leaves edit mode if it is on; otherwise does nothing.
     */
    final void resetRightView() {
        if (isEditMode) {
            refreshCartTitleView();
        }
    }

    /**
     * Flips edit mode. Entering it sets the label to done, disables pull refresh and clears every
     * edit selection; leaving it restores the label, rebinds all rows so they show their normal
     * checkboxes again and re-enables pull refresh. The bottom bar is redrawn last in both cases.
     */
    public void refreshCartTitleView() {
        if (rvProducts == null) {
            return;
        }
        isEditMode = !isEditMode;//反向选择
        if (isEditMode) {
            LogUtil.logi(TAG, "refreshCartTitleView  1" );
            tvRightActionBar.setThickText("完成");
            setPullRefreshDisable();
            editCheckBoxSelectAll(false);
        } else {
            LogUtil.logi(TAG, "refreshCartTitleView  2" );
            tvRightActionBar.setThickText("编辑");
            refreshCheckBox();
            setPullRefreshEnable();
        }
        checkBottomBtnStatus(productAdapterList);
    }

    /**
     * Logs how long a fling takes from settling to idle, then smooth-scrolls to position 10 to
     * trigger one.
     */
    private void testMoveList() {
        rvProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    endTime = System.currentTimeMillis();
                    LogUtil.logi(TAG, "onScrollStateChanged  startTime-endTime:" + (endTime-startTime));
                }else if(newState == RecyclerView.SCROLL_STATE_SETTLING){
                    startTime = System.currentTimeMillis();
                }
            }
        });
        rvProducts.smoothScrollToPosition(10);
    }

    /**
     * 刷新checkbox
     */
    private void refreshCheckBox() {
        mProductAdapter.notifyDataSetChanged();
    }

    /**
     * 编辑状态下全选
     * @param isSelect
     */
    private void editCheckBoxSelectAll(boolean isSelect) {

        setSelectAll(isSelect);
        for (int i = 0; i < productAdapterList.size(); i++) {
            ProductAdapter item = productAdapterList.get(i);
            if (item.isValid) {
                if (item.itemType != null && !item.itemType.equals(ProductAdapter.ItemType.GIFT)) {
                    item.isEditSelect = isSelect;
                    LogUtil.logi(TAG, "editCheckBoxSelectAll  item:" + item );
                }
            }
        }
        refreshCheckBox();
    }

    /**
     * Sends a quantity change for one item. On success the global cart count is updated through
     * ServiceNotification, the hash is saved and the list reloads without animation. The response
     * is then posted on EventBus under the tag cartChange, even when it carries no cart.
     */
    void updateCartAsync(String item_id, boolean isDel) {

        LogUtil.logi(TAG, "updateCartAsync  isPlus:" + isDel);

        if (isCartAsyncing) {
            return;
        }
        setPullRefreshDisable();

        postReq(new CartService.updateV2(item_id,isDel), new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 cartV2) {
                mCartV2 = cartV2;

                if (!Tool.isEffective(getActivity()) || rvProducts == null) {
                    return;
                }
                if (!isEditMode) {
                    setPullRefreshEnable();
                }

                if (cartV2 != null && cartV2.getCart() != null) {
                    mNotify.updateCartNum(cartV2.getCart().getCount());
                    saveCartDataV2(cartV2.getCart());
                    loadDataV2(cartV2.getCart(), false);
                }

                EventBus.getDefault().post(cartV2, "cartChange");
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                if (!isEditMode) {
                    setPullRefreshEnable();
                }
            }
        }, true);
    }


    void hideGuessLayout() {
    }

    void showGuessLayout() {
    }

    @Override
    protected boolean isShowBack() {
        if (!Tool.isEffective(getActivity())) {
            return false;
        }
        return this.isPushFragment;
    }

    @UiThread
    void clearCartForUi() {
        if (llBottomBar == null || rvProducts == null) {
            return;
        }
        mProductAdapter.clear();

        ProductAdapter emptyLayout = new ProductAdapter(ProductAdapter.AdapterType.PRODUCT_EMPTY);
        mProductAdapter.add(emptyLayout);
        setPullRefreshDisable();
        llBottomBar.setVisibility(View.GONE);
        updateCartIcon(0);
        reqGuessRecommend();
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

    @Override
    protected String eventID() {
        return "user_cart";
    }

    /**
     * 购物车接口
     */
    void getCartAsync() {

        LogUtil.logd(TAG, "getCartAsync isCartAsyncing:" + isCartAsyncing);
        if (isCartAsyncing) {
            return;
        }
        if (rvProducts == null) {
            return;
        }
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        setPullRefreshDisable();
        postReq(new CartService.GetV2(), new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 cartV2) {

                LogUtil.logd(TAG, "getCartAsync  onSuccess");
                if (!Tool.isEffective(getActivity())) {
                    return;
                }
                mCartV2 = cartV2;
                if (!isEditMode && rvProducts != null) {
                    setPullRefreshEnable();
                }
                saveCartDataV2(cartV2.getCart());
                loadDataV2(cartV2.getCart(), true);
                showAddressBar();

                if (ivCover != null && ivCover.getVisibility() == View.VISIBLE) {
                    fadeIn(ivCover);
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.logd(TAG, "getCartAsync  onFailed");
                showAddressBar();
                if (ivCover != null && ivCover.getVisibility() == View.VISIBLE) {
                    fadeIn(ivCover);
                }

                if (tvRightActionBar != null) {
                    tvRightActionBar.setVisibility(View.GONE);
                }
                if (!isEditMode && rvProducts != null) {
                    setPullRefreshEnable();
                }

                showTips("购物车读取失败，请稍后重试");
            }
        }, true, "CartService.get" + myPref.connectId().get());
    }

    private void refreshAddress(Address address) {
        final CartAddressView addressView = getAddressView();
        if(addressView != null){
            addressView.refreshAddress(address);
        }
    }

    /**
     * Plays the alpha-out animation and sets the view to GONE when it ends; a view animation alone
     * does not change visibility, so without this the cover would show again after the animation.
     */
    private void fadeIn(final View view) {
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        LogUtil.logi(TAG, "fadeIn  view:" + view);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view == null) {
                    return;
                }
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Rebuilds the entire row list from a cart. An empty or missing product list switches to the
     * empty screen. Otherwise rows are built in this order: header with address, non-delivery
     * alerts, list top, weight title, coupon alert, valid products, padding, invalid title,
     * invalid products, footer. The price, discount, selection count and bottom bar are then
     * updated, and a coupon alert request follows. Returns at once when detached, when the cart is
     * null or when the list is not bound.
     */
    final void loadDataV2(CartV2.CartBean cart, boolean isAnimated) {

        LogUtil.logd(TAG, "loadDataV2  cart:" + cart);

        if (!Tool.isEffective(getActivity())) {
            return;
        }
        if (cart == null || rvProducts == null) {
            return;
        }
        LogUtil.logd(TAG, "loadDataV2  getV6_amount:" + cart.getV6_amount());


        /*缓存选择商品productId*/
        if (isEditMode) {
            // Edit selections live on the row objects, which are recreated below, so the selected
            // product numbers are saved here and ticked again after the rebuild.
            productIdList.clear();
            for (int i = 0; i < productAdapterList.size(); i++) {
                if (productAdapterList.get(i).isEditSelect) {
                    productIdList.add(productAdapterList.get(i).getProduct_no());
                }
            }
        }
        CartFragment.isItemAnimated = isAnimated;
        onlyInValidProduct = false;
        if (rvProducts != null){
            setPullRefreshing(false);
        }
        hideLoadingView();
        int count = cart.getCount();
        LogUtil.logd(TAG, "loadDataV2  cart.getProducts():" + cart.getProducts());
        if ((cart.getProducts() != null && cart.getProducts().size() == 0) || cart.getProducts() == null) {
            clearCartForUi();
            if (tvRightActionBar != null) {
                tvRightActionBar.setVisibility(View.GONE);
            }
            if (tvPostHint != null) {
                tvPostHint.setVisibility(View.GONE);
            }
            if (tvAlertMsg != null) {
                tvAlertMsg.setVisibility(View.GONE);
            }
            if (cartOpenVipPlusView != null) {
                cartOpenVipPlusView.setVisibility(View.GONE);
            }
        } else {
            if (tvRightActionBar != null) {
                tvRightActionBar.setVisibility(View.VISIBLE);
            }
            updateCartIcon(count);
            productAdapterList.clear();
            productInvalidAdapterList.clear();
            productValidAdapterList.clear();

            // The header row is first so getAddressView can find it as the list's first child
            // while it is on screen.
            ProductAdapter productAdapter1 = new ProductAdapter(ProductAdapter.AdapterType.HEADER_VIEW);
            productAdapter1.setAddress(getAddress());
            productAdapterList.add(productAdapter1);

            if (cart.getProducts() != null) {
                ArrayList<CartV2.CartBean.ProductsBean> listNormal = new ArrayList<CartV2.CartBean.ProductsBean>();
                ArrayList<CartV2.CartBean.ProductsBean> listInvalid = new ArrayList<CartV2.CartBean.ProductsBean>();
                ArrayList<CartV2.CartBean.ProductsBean> listGift = new ArrayList<CartV2.CartBean.ProductsBean>(); //礼品
                ArrayList<CartV2.CartBean.ProductsBean> listSecondGift = new ArrayList<CartV2.CartBean.ProductsBean>(); //挂在对应商品下的礼品
                ArrayList<CartV2.CartBean.ProductsBean> listExch = new ArrayList<CartV2.CartBean.ProductsBean>();//兑换商品
                ArrayList<CartV2.CartBean.ProductsBean> listUserGift = new ArrayList<CartV2.CartBean.ProductsBean>();// 用户礼包

                for (CartV2.CartBean.ProductsBean bean : cart.getProducts()) {
                    //清空礼品数据，由isGiftSecond重新填充
                    bean.getGiftProducts().clear();
                }
                // Valid products are sorted by type: gifts go to the attached list when
                // isGiftSecond links them to one owning product and to the standalone list
                // otherwise; exchange and user_gift go to their own lists; any other type counts
                // as normal. Invalid products go into one list whatever their type.
                for (CartV2.CartBean.ProductsBean bean : cart.getProducts()) {
                    if (bean.isValid()) {
                        if (TextUtils.equals("gift", bean.getType()) ) {
                            if (isGiftSecond(bean, cart)) {
                                listSecondGift.add(bean);
                            } else {
                                listGift.add(bean);
                            }
                        } else if (TextUtils.equals("exchange", bean.getType())) {
                            listExch.add(bean);
                        } else if (TextUtils.equals("user_gift", bean.getType())) {
                            listUserGift.add(bean);
                        } else {
                            listNormal.add(bean);
                        }
                    } else {
                        listInvalid.add(bean);
                    }
                }

                for (CartV2.CartBean.ProductsBean normal : listNormal) {
                    productValidAdapterList.add(new ProductAdapter(normal, ProductAdapter.AdapterType.PRODUCT_VALID));
                }

                for (CartV2.CartBean.ProductsBean exchange : listExch) {
                    productValidAdapterList.add(new ProductAdapter(exchange, ProductAdapter.AdapterType.PRODUCT_VALID));
                }

                for (CartV2.CartBean.ProductsBean userGift : listUserGift) {

                    productValidAdapterList.add(new ProductAdapter(userGift, ProductAdapter.AdapterType.PRODUCT_VALID));
                }

                for (CartV2.CartBean.ProductsBean gift : listGift) {

                    productValidAdapterList.add(new ProductAdapter(gift, ProductAdapter.AdapterType.PRODUCT_VALID));
                }

                // Each attached gift is placed right after its owning product, found as the first
                // valid row whose first attached gift equals this one. Example: valid rows [A, B,
                // C] with the gift attached to B give index 1, so the gift is inserted at 2 and
                // the rows become [A, B, gift, C]. If no owner matches, the index equals the list
                // size and the gift is appended at the end.
                for (CartV2.CartBean.ProductsBean gift : listSecondGift) {
                    ProductAdapter item = new ProductAdapter(gift, ProductAdapter.AdapterType.PRODUCT_GIFT);
                    int standardIndex = 0;//从0开始
                    for (ProductAdapter productAdapter : productValidAdapterList) {

                        ArrayList<CartV2.CartBean.ProductsBean> list = productAdapter.getGiftProducts();
                        if (Tool.isEffective(list)) {
                            CartV2.CartBean.ProductsBean bean = list.get(0);
                            if (bean.equals(gift)) {
                                break;//找到所属的商品位置
                            }
                        }
                        ++standardIndex;

                    }
                    if(productValidAdapterList.size() >= standardIndex + 1){
                        productValidAdapterList.add(standardIndex + 1, item);
                    }else{
                        productValidAdapterList.add(item);
                    }
                }

                for (CartV2.CartBean.ProductsBean invalid : listInvalid) {//失效商品
                    ProductAdapter productAdapter = new ProductAdapter(invalid, ProductAdapter.AdapterType.PRODUCT_INVALID);

                    // The first error whose item id matches gives the row its invalid reason; with
                    // no match the row has none.
                    for (int i = 0; i < cart.getErrors().size(); i++) {
                        CartV2.CartBean.ErrorsBean errorsBean = cart.getErrors().get(i);
                        if (Tool.stringEqual(errorsBean.getItem_id(), invalid.getItem_id())) {
                            productAdapter.setInvalidReason(errorsBean.getMsg());
                            break;
                        }
                    }

                    productInvalidAdapterList.add(productAdapter);
                }
            }

            List<CartV2.CartBean.AlertsBean> alerts = cart.getAlerts();

            // Alerts are added only when the first entry is non-null; delivery alerts are skipped
            // here because the delivery text goes to the post hint or the alert message instead.
            if (Tool.isEffective(alerts) && alerts.get(0) != null) {
                for (CartV2.CartBean.AlertsBean bean : alerts) {
                    if (bean != null && !TextUtils.equals(bean.getType(), "delivery")) {
                        productAdapterList.add(new ProductAdapter(bean));
                    }
                }
            }

            LogUtil.logi(TAG, "loadDataV2 222 ");

            if(!productInvalidAdapterList.isEmpty() || !productValidAdapterList.isEmpty()){
                // Reads the VIP price text from mCartV2 rather than from the cart argument, so
                // every caller sets mCartV2 first.
                String reliefAmount = mCartV2.getCart().getVip_txt_price();
                LogUtil.logi(TAG, "loadDataV2 reliefAmount:" + reliefAmount);
                productAdapterList.add(new ProductAdapter(ProductAdapter.AdapterType.PRODUCTLIST_TOP, myPref, reliefAmount));
            }


            if (productValidAdapterList.size() == 0) {
                onlyInValidProduct = true;
                tvPostHint.setVisibility(View.GONE);
                LogUtil.logi(TAG, "loadDataV2  1" );
            } else {
                LogUtil.logi(TAG, "loadDataV2  getDelivery_alert:" + cart.getTotal().getDelivery_alert() );
                LogUtil.logi(TAG, "loadDataV2  isFreeOfPostage:" + cart.getTotal().isFreeOfPostage() );
                // With valid products, the post hint shows the free-postage text in green or the
                // delivery alert in orange.
                if(cart.getTotal().isFreeOfPostage()){
                    tvPostHint.setTextColor(ContextCompat.getColor(getContext(), R.color.main_green6));
                    tvPostHint.setText("已包邮");
                    tvPostHint.setVisibility(View.VISIBLE);
                }else{
                    tvPostHint.setVisibility(View.VISIBLE);
                    tvPostHint.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                    tvPostHint.setText(cart.getTotal().getDelivery_alert());
                }
                productAdapterList.add(new ProductAdapter("总重约" + cart.getTotal().getWeight()+"kg", ProductAdapter.AdapterType.PRODUCTLIST_TITLE));
                // The coupon alert row goes at this index, directly after the title;
                // loadCouponAlert relies on that. Example: header, one alert, top and title fill
                // indexes 0 to 3, so the index stored is 4.
                positionProductListTitle = productAdapterList.size();
                if (isEffective(mCouponAlertResponse)) {
                    ProductAdapter cartAdapter = new ProductAdapter(ProductAdapter.AdapterType.COUPON_ALERT, mCouponAlertResponse);
                    productAdapterList.add(cartAdapter);
                }
            }
            // The separate alert message appears only when the post hint is hidden (no valid
            // products) and the cart total has a non-empty delivery alert.
            if (tvPostHint.getVisibility() == View.VISIBLE){
                tvAlertMsg.setVisibility(View.GONE);
            }else {
                CartV2.CartBean.TotalBean total = cart.getTotal();
                if(total != null){
                    String msg = total.getDelivery_alert();
                    if(Tool.isEffective(msg)){
                        tvAlertMsg.setText(msg);
                        tvAlertMsg.setVisibility(View.VISIBLE);
                    }else{
                        tvAlertMsg.setVisibility(View.GONE);
                    }
                }else{
                    tvAlertMsg.setVisibility(View.GONE);
                }
            }

            productAdapterList.addAll(productValidAdapterList);

            if (cart.getTotal() != null) {
                normal_price = Tool.parseDouble(cart.getTotal().getNormal_price());
            }

            // Padding separates the two sections only when valid rows exist above. The static open
            // flag decides whether all invalid rows or just the first are added.
            if (productInvalidAdapterList.size() > 0) {
                if(productValidAdapterList.size()>0){
                    productAdapterList.add(new ProductAdapter(ProductAdapter.AdapterType.PADDING));
                }
                productAdapterList.add(new ProductAdapter(ProductAdapter.AdapterType.INVALID_TITLE));
                if(CartProductListBottomView.IS_INVALID_VIEW_OPEN){
                    productAdapterList.addAll(productInvalidAdapterList);
                }else{
                    productAdapterList.add(productInvalidAdapterList.get(0));
                }
            }

            // Restores edit selections by product number; every row with a matching number is
            // ticked again.
            if (isEditMode && productIdList != null && productIdList.size() > 0) { //编辑状态下恢复已选商品
                for (int i = 0; i < productIdList.size(); i++) {
                    for (int j = 0; j < productAdapterList.size(); j++) {
                        if (Tool.isEffective(productIdList.get(i)) && productIdList.get(i).equals(productAdapterList.get(j).getProduct_no())) {
                            productAdapterList.get(j).isEditSelect = true;
                        }
                    }
                }
            }

            if(!productInvalidAdapterList.isEmpty() || !productValidAdapterList.isEmpty()){
                productAdapterList.add(new ProductAdapter(ProductAdapter.AdapterType.PRODUCTLIST_BOTTOM));
            }

            // isPlus is refreshed before the list is diffed so rows are bound with the current
            // membership.
            int rank = Tool.parseInt(myPref.onlineRank().get());
            isPlus = UserInfo.isPlus(rank);
            parseUpdateList(productAdapterList, isAnimated);


            // Promotions of solution type exchange or gift are left out of the discount dialog; an
            // entry that throws while being read is skipped.
            discountList.clear();
            List<CartV2.CartBean.PromotionsBean> proms = cart.getPromotions();
            if (Tool.isEffective(proms)) {//过滤掉赠品和换购数据
                final int n = proms.size();
                for (int i = 0; i < n; i++) {
                    try {
                        String solution_type = proms.get(i).getSolution_type();
                        if (TextUtils.equals(solution_type,"exchange") || TextUtils.equals(solution_type,"gift")) {
                            continue;
                        }
                        discountList.add(proms.get(i));
                    } catch (Exception e) {
                    }
                }
            }
            CartV2.CartBean.PromotionsBean pb = cart.getV6_product_discount();
            if (pb != null && Tool.isEffective(pb.getCondition_type())) {
                discountList.add(pb);
            }

            // A negative discounted price shows as 0 total, and in that case the discount amount
            // is also forced to 0, because both branches test the discounted price.
            double discountedPrice = Tool.parseDouble(cart.getTotal().getDiscounted_price());
            if(discountedPrice >= 0){
                mTotalPrice = discountedPrice;
            }else{
                mTotalPrice = 0;
            }
            ptvSalesPrice.setThickText(mTotalPrice, 0.6f);

            double disCount = Tool.parseDouble(cart.getTotal().getDiscount());
            if(discountedPrice >= 0){
                this.mDiscountPrice = disCount;
            }else{
                this.mDiscountPrice = 0;
            }
            setPmtPrice(mDiscountPrice);
            selectCount = cart.getSelectedCount();

            //底部
            llBottomBar.setVisibility(View.VISIBLE);
            checkBottomBtnStatus(productAdapterList);
            refreshVipPlusInTop();
            hideLoadingViewInBackground();
            LogUtil.logd(TAG, "loadDataV2  isAnimated:" + isAnimated);
            getCouponAlert();
        }
    }


    /**
     * 购物车解析最终整理输出
     * @param productAdapterList
     * @param isAnimated
     */
    @UiThread
    void parseUpdateList(List<ProductAdapter> productAdapterList, boolean isAnimated) {
        synchronized (this) {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MyDiffUtilCallBack(mProductAdapter.getAllList(), productAdapterList), true);
            updateList(result, productAdapterList, isAnimated);
        }
    }

    @UiThread
    void updateList(DiffUtil.DiffResult result, List<ProductAdapter> productAdapterList, boolean isUpdateGuess) {
        LogUtil.logi(TAG, "updateList  isUpdateGuess:" + isUpdateGuess);
        if (!isUpdateGuess && mSearchRecomondResponse != null) {//加入猜你喜欢的商品
            List<ProductAdapter> list = getGuessPdsAdapterList(mSearchRecomondResponse.getData());
            synchronized (this) {
                if (list != null) {
                    // Copies before appending so the caller's list, usually the productAdapterList
                    // field, stays free of recommendation rows.
                    productAdapterList = new ArrayList<>(productAdapterList);
                    productAdapterList.addAll(list);
                }
                LogUtil.logi(TAG, "updateList  mProductAdapter.getItemCount():" + mProductAdapter.getItemCount());
                if (mProductAdapter.getItemCount() == 0) {
                    mProductAdapter.updateList(productAdapterList);
                } else {
                    mProductAdapter.updateList(productAdapterList);
                }
                return;
            }
        }

        synchronized (this) {
            if (mProductAdapter.getItemCount() == 0) {
                mProductAdapter.updateList(productAdapterList);
            } else {
                mProductAdapter.updateListByDiffUtil(result, productAdapterList);
            }
        }
        requestGuessPds();
    }

    /**
     * Fetches the coupon alert only for logged-in users whose cart has valid products. The
     * response is cached so the next loadDataV2 places the row inline, and loadCouponAlert updates
     * the list shown now.
     */
    private void getCouponAlert() {
        if (!checkLogin()) {
            return;
        }

        LogUtil.logi(TAG, "getCouponAlert  productValidAdapterList.size:" + productValidAdapterList.size() );
        if (productValidAdapterList.size() <= 0){
            return;
        }

        postReq(new MemberService.getCouponAlert("1"), new BaseRequestListener<CouponAlertResponse>() {
            @Override
            public void onSuccess(CouponAlertResponse response) {
                LogUtil.logi(TAG, "requestCouponInfo onSuccess :: response:" + response);
                mCouponAlertResponse = response;
                loadCouponAlert(response);
            }
        });
    }

    @UiThread
    void loadCouponAlert(CouponAlertResponse response){
        LogUtil.logi(TAG, "loadCouponAlert  response:" + response);

        for(ProductAdapter adapter : mProductAdapter.getAllList()){
            if(adapter.getAdapterType() == ProductAdapter.AdapterType.COUPON_ALERT){
                if (!isEffective(response)) {
                    LogUtil.logi(TAG, "loadCouponAlert  1:" );

                    mProductAdapter.remove(positionProductListTitle);
                } else {
                    LogUtil.logi(TAG, "loadCouponAlert  2:" );

                    adapter.setCouponAlert(response);
                    mProductAdapter.notifyItemChanged(positionProductListTitle);
                }
                return;
            }
        }
        if (isEffective(response)) {
            ProductAdapter cartAdapter = new ProductAdapter(ProductAdapter.AdapterType.COUPON_ALERT, response);
            mProductAdapter.add(cartAdapter, positionProductListTitle);

            LogUtil.logi(TAG, "loadCouponAlert  3:" );
        }
    }

    /**
     * Shows the member-price tip only when it has not been dismissed, the user is a plus member
     * with a stored money value above zero, and at least one cart product has a plus price.
     * Requires mCartV2 with a cart and products.
     */
    private void checkIfShowLuxiaotianPriceTip() {
        if(myPref.cart_show_luxiaotian_price_switch().get())return;//点过x就不弹了

        if(!UserInfo.isPlus(Tool.parseInt(myPref.onlineRank().get()))){
            return;
        }

        if(Tool.parseDouble(myPref.money().get()) <= 0){
            return;
        }

        boolean isShowTip = false;
        for (CartV2.CartBean.ProductsBean bean : mCartV2.getCart().getProducts()) {
            LogUtil.logi(TAG, "showList  bean.getType:" + bean.getType() );

            if(bean.isHasPlusPrice()){
                isShowTip = true;
                break;
            }
        }
        if(isShowTip){
            showLuxiaotianPriceTip();
        }
    }

    private void showLuxiaotianPriceTip() {
        if(llLuxiaotianPriceTip == null)return;
        llLuxiaotianPriceTip.setVisibility(View.VISIBLE);
    }

    /**
     * 判断礼品是否挂在唯一对应的商品下，是则加入该商品的礼品列表
     */
    private boolean isGiftSecond(CartV2.CartBean.ProductsBean gift, CartV2.CartBean cart){

        String gift_pmt_id= gift.getPmt_id();
        List<CartV2.CartBean.PromotionsBean> proms = cart.getPromotions();

        if (Tool.isEffective(proms)) {
            for (CartV2.CartBean.PromotionsBean promotionsBean : proms) {
                String id = promotionsBean.getId();
                if (TextUtils.equals(gift_pmt_id, id)  && !TextUtils.isEmpty(id)) {
                    if (promotionsBean.getRange_products() != null && promotionsBean.getRange_products().size() == 1) {
                        String product_id = promotionsBean.getRange_products().get(0);
                        ArrayList<CartV2.CartBean.ProductsBean> cartProducts = new ArrayList<CartV2.CartBean.ProductsBean>();
                        for (CartV2.CartBean.ProductsBean cartProduct : cart.getProducts()) {
                           if (TextUtils.equals("normal", cartProduct.getType()) &&
                                    TextUtils.equals(cartProduct.getProduct_id(), product_id) && !TextUtils.isEmpty(product_id)
                                    ) {
                                LogUtil.loge(TAG, "loadDataV2  cartProduct  promotionsBean:" + promotionsBean);
                               cartProducts.add(cartProduct);
                            }
                        }
                        if (cartProducts.size() == 1) {//只有一件对应的normal商品时
                            cartProducts.get(0).getGiftProducts().add(gift);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 商品排序，普通>兑换>用户礼品>赠品
     * @param list
     */
    private void sortProducts(List<ProductAdapter> list){

        Collections.sort(list, new Comparator<ProductAdapter>() {
            @Override
            public int compare(ProductAdapter p1, ProductAdapter p2) {

                int type1 = p1.getAdapterType();
                int pos2 = 6;
                int pos1 = 6;//商品排序

                switch (p1.itemType){
                    case GIFT:
                        pos1 = 4;
                        break;
                    case NORMAL:
                        pos1 = 0;
                        break;
                    case EXCH:
                        pos1 = 1;
                        break;
                    case USERGIFT:
                        pos1 = 2;
                        break;
                    default:
                        break;
                }

                switch (p2.itemType){
                    case GIFT:
                        pos2 = 4;
                        break;
                    case NORMAL:
                        pos2 = 0;
                        break;
                    case EXCH:
                        pos2 = 1;
                        break;
                    case USERGIFT:
                        pos2 = 2;
                        break;
                    default:
                        break;
                }
                if(pos1>pos2){
                    return 1;
                }else{
                    if(pos1<pos2){
                        return -1;
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Creates the right-hand action-bar text once and sets its label from the current edit mode on
     * each call; returns null while the activity is unusable.
     */
    @Override
    protected TextView getActionBarRightTextView() {

        if (!Tool.isEffective(getActivity())) {
            return null;
        }
        if (tvRightActionBar == null) {
            tvRightActionBar = new MyThickableTextView(getActivity());
            tvRightActionBar.setTextColor(getResources().getColor(R.color.actionbar_text_color));
            tvRightActionBar.setTextSize(14);
        }
        if (isEditMode) {
            tvRightActionBar.setThickText("完成");
        } else {
            tvRightActionBar.setThickText("编辑");
        }
        return tvRightActionBar;
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return new DefaultCrossfadeAnimator();
    }

    /**
     * A store change announced on EventBus triggers a full cart reload.
     */
    @Subscriber(tag = "storeIdChange")
    public void getStoreIdList(String id) {
        refreshCart();
    }

    /**
     * A plus-member login announced on EventBus reloads the cart so member prices apply.
     */
    @Subscriber(tag = "plusVipLogin")
    public void plusVipLogin(UserInfo userInfo) {
        refreshCart();
    }


    /**
     * Shows the price-switch popup next to the tapped price, centred horizontally on it: x =
     * anchorX - popupWidth / 2 + anchorWidth / 2. Example: an anchor at 300 with width 100 and a
     * popup 240 wide gives 230. If there is not enough room above the bottom bar, the popup opens
     * above the anchor with a downward arrow and a 15 dp gap; otherwise it opens below with an
     * upward arrow. The dim layer is shown and is hidden again on dismiss.
     */
    private void showPriceSwitchDialog(ProductAdapter product, View targetView) {
        View pupopwindowView = LayoutInflater.from(getContext()).inflate(R.layout.cart_switch_price_popwindow, null);
        mPopupWindow = new PopupWindow(pupopwindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_popwindow_transparent));
        initPriceSwitchDialog(product, pupopwindowView);
        ImageView ivTriangleUp = (ImageView) pupopwindowView.findViewById(R.id.ivTriangleUp);
        ImageView ivTriangleDown = (ImageView) pupopwindowView.findViewById(R.id.ivTriangleDown);
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int height = ViewUtil.getViewHeight(pupopwindowView);
        int width = ViewUtil.getViewWidth(pupopwindowView);
        int screenWidth = HardWare.getScreenWidth (getActivity());
        LogUtil.logi(TAG,"showPriceSwitchDialog  targetView.getWidth:" + targetView.getWidth());
        int dis = location[0]-width/2+targetView.getWidth()/2;
        LogUtil.logi(TAG,"showPriceSwitchDialog  offsetX:" + dis);
        if (isPopNeedShowAbovePrice(targetView, height)) {
            LogUtil.logi(TAG,"showPriceSwitchDialog  1:" );

            ivTriangleUp.setVisibility(View.GONE);
            ivTriangleDown.setVisibility(View.VISIBLE);
            mPopupWindow.showAtLocation(targetView, Gravity.TOP | Gravity.LEFT, dis, location[1] - height - Tool.dip2px(getContext(), 15));
        } else {
            LogUtil.logi(TAG,"showPriceSwitchDialog  2:" );

            ivTriangleUp.setVisibility(View.VISIBLE);
            ivTriangleDown.setVisibility(View.GONE);
            mPopupWindow.showAtLocation(targetView, Gravity.TOP | Gravity.LEFT, dis, location[1] + targetView.getHeight());
        }

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(blackShadow != null) {
                    blackShadow.setVisibility(View.GONE);
                }
            }
        });

        blackShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the popup: the higher of the two prices goes in tvPrice and the lower in tvPricePlus,
     * whichever field each comes from. The option in use is marked. Taps move the mark at once and
     * hand the choice to switchPrice.
     */
    private void initPriceSwitchDialog(ProductAdapter product, View pupopwindowView) {

        MyThickableTextView tvPrice = (MyThickableTextView) pupopwindowView.findViewById(R.id.tvPrice);
        MyThickableTextView tvPricePlus = (MyThickableTextView) pupopwindowView.findViewById(R.id.tvPricePlus);

        if (product.getPrice() > product.getSubPrice()) {
            tvPrice.setThickText(product.getPrice(), 0.6f, 0.5f);
            tvPricePlus.setThickText(product.getSubPrice(), 0.6f, 0.5f);
        } else {
            tvPrice.setThickText(product.getSubPrice(), 0.6f, 0.5f);
            tvPricePlus.setThickText(product.getPrice(), 0.6f, 0.5f);
        }
        final ImageView ivSelectPlus = (ImageView) pupopwindowView.findViewById(R.id.ivSelectPlus);
        final ImageView ivSelectNormal = (ImageView) pupopwindowView.findViewById(R.id.ivSelectNormal);
        if (product.isUseVipPrice()) {
            ivSelectPlus.setImageResource(R.drawable.coupon_select);
        } else {
            ivSelectNormal.setImageResource(R.drawable.coupon_select);
        }

        ViewGroup llSelectPlus = (ViewGroup) pupopwindowView.findViewById(R.id.llSelectPlus);
        ViewGroup llSelectNormal = (ViewGroup) pupopwindowView.findViewById(R.id.llSelectNormal);

        llSelectPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivSelectPlus.setImageResource(R.drawable.coupon_select);
                ivSelectNormal.setImageResource(R.drawable.coupon_unselected);
                switchPrice(product, true);

            }
        });
        llSelectNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivSelectPlus.setImageResource(R.drawable.coupon_unselected);
                ivSelectNormal.setImageResource(R.drawable.coupon_select);
                switchPrice(product, false);

            }
        });
    }

    /**
     * Runs 100 ms later on the UI thread, after the mark has changed. It dismisses the popup and
     * sends a request only when the choice differs from the product's current price mode.
     */
    @UiThread(delay = 100)
    void switchPrice(ProductAdapter product, boolean isUseVipPrice) {

        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
        if (product.isUseVipPrice() && isUseVipPrice) {
            return;
        }

        if (!product.isUseVipPrice() && !isUseVipPrice) {
            return;
        }

        selectUseVipPriceProduct(product, isUseVipPrice);
    }

    /**
     * Returns true when the space from the anchor's top edge to the bottom bar's top edge is less
     * than the popup height plus 20 px. Example: anchor y 1500, bar y 1700, popup 200 gives a gap
     * of 200, which is less than 220, so the popup goes above.
     */
    private boolean isPopNeedShowAbovePrice(View view, int popHeight) {
        int[] buttonLocation = new int[2];
        view.getLocationOnScreen(buttonLocation);
        LogUtil.logi(TAG, "isPopNeedShowAbovePrice  anchorLoc[0]:" + buttonLocation[0] + ", anchorLoc[0]:" + buttonLocation[1] );

        int[] bottomLocation = new int[2];
        llBottomBar.getLocationOnScreen(bottomLocation);
        LogUtil.logi(TAG, "isPopNeedShowAbovePrice  bottomBarLoc[0]:" + bottomLocation[0] + ", bottomBarLoc[0]:" + bottomLocation[1] );

        int margin = bottomLocation[1] - buttonLocation[1];
        if(margin < popHeight + 20){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Shows the images of missing products in a dialog, only while attached to the main activity,
     * really visible and given a non-empty list. The layout and dialog are built once; later calls
     * refresh the images and show the dialog again if it is not already showing.
     */
    private void showMissProductDialog(List<String> missProductList) {
        if (getMainActivity() != null && isRealVisible() && Tool.isEffective(missProductList)) {
            View view = initMissProductLayout();
            recyclerAdapter.updateList(missProductList);
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("提示").setView(view)
                        .setPositiveButton("我知道了", null).create();
            }

            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * A coupon alert counts as usable only with non-null data and a valid cart direction value;
     * loadDataV2 and loadCouponAlert both use this test.
     */
    public static boolean isEffective(CouponAlertResponse couponAlertResponse) {
        return couponAlertResponse != null && couponAlertResponse.getData() != null
                && Tool.isEffective(couponAlertResponse.getData().getDirection_cart());
    }

    /**
     * Inflates the dialog layout once, with a horizontal image list and its adapter; later calls
     * return the same view.
     */
    View initMissProductLayout() {
        if (missProductLayout == null) {
            missProductLayout = LayoutInflater.from(getMainActivity()).inflate(R.layout.cart_missproduct_dialog, null);
            RecyclerView myProduct = (RecyclerView) missProductLayout.findViewById(R.id.rvMissProduct);
            LinearLayoutManager ms = new LinearLayoutManager(getContext());
            ms.setOrientation(RecyclerView.HORIZONTAL);
            myProduct.setLayoutManager(ms);
            recyclerAdapter = new RecyclerAdapter();
            myProduct.setAdapter(recyclerAdapter);
        }
        return missProductLayout;
    }

    /**
     * Adapter for the missing-product images, keyed by URL. updateList copies the given list into
     * its own list and ignores null.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
        List<String> list = new ArrayList<>();

        public void updateList(List<String> missProductList) {
            if (missProductList != null) {
                list.clear();
                list.addAll(missProductList);

                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a 65 dp square image with 5 dp margins on the left and right.
            ImageView imageView = new ImageView(getContext());
            int px = Tool.dip2px(getContext(), 65);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    px, px);
            layoutParams.leftMargin = Tool.dip2px(getContext(), 5);
            layoutParams.rightMargin = Tool.dip2px(getContext(), 5);
            imageView.setLayoutParams(layoutParams);

            return new RecyclerViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            String url = list.get(position);
            ImageLoaderAdapter.displayImage(getContext(), url, holder.imageView, DisplayImageOptionsConfig.home_list_three_products);
        }

        @Override
        public int getItemCount() {
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        class RecyclerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            public RecyclerViewHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }


    private void hideAddressBar() {
    }

    private void showAddressBar() {
    }
}
