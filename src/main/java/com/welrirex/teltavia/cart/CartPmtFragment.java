/*
 * Shows the products of one cart promotion, either an exchange offer, an add-more offer that helps
 * reach a spending threshold, a member gift or a generic promotion, and lets the user add them to
 * the cart. init sets the title from alertType, builds the list adapter and calls requestPmtInfo,
 * and onFragResume calls it again on each resume. The service response goes to loadData, which
 * rebuilds mProductAdapterList through initProductData and sets the tip text. The cart badge
 * follows ServiceNotification updates and add-to-cart results, and EventBus "cartChange" events
 * refresh normalPrice for the next exchange request. setAlertType has to be called before the
 * views are bound, because init reads alertType.
 */
package com.welrirex.teltavia.cart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.teltavia.netlib.service.converter.gson.ConversionException;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.product.ProductItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CartPmtAddMoreDetailV2;
import com.welrirex.teltavia.service.models.CartPmtExchangeDetailV2;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.AnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.cart_pmt_frag)
public class CartPmtFragment extends FragmentBase {
    /**
     * Sent unchanged to the add-more request. It is separate from outofmoneyFromService, which is
     * parsed from that request's response.
     */
    @FragmentArg
    String outofmoney;
    /**
     * 活动BlockId
     */
    @FragmentArg
    String pmtId;

    /**
     * Shown as the tip text in loadData when alertType is one of the two exchange types.
     */
    @FragmentArg
    String alertName;
    /**
     * 所属门店
     */
    @FragmentArg
    String storeId;

    /**
     * 换购模块下列表 定价
     */
    @FragmentArg
    double normalPrice;

    @ViewById
    RelativeLayout llWholeLayout;

    @ViewById
    ImageView ivCart;

    @ViewById
    View llCart;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    ListView lvProducts;

    @ViewById
    MyThickableTextView tvGiftTips;

    @ViewById
    View llBottomBar;
    @ViewById
    PriceTextView ptvSalesPrice;
    @ViewById
    Button btnOrder;
    /**
     * Decides the title, which request requestPmtInfo sends and the type string attached to each
     * row. init replaces a null value with A_UNKONW, so the switch in requestPmtInfo never sees
     * null after init.
     */
    private CartProductItemView.ProductAdapter.AlertType alertType;

    /**
     * init sets this to false for the exchange and add-more types and to true for member gift and
     * all other types.
     */
    private boolean isOneOpt = true;

    /**
     * Adapter for lvProducts. loadData refills its rows from mProductAdapterList through
     * updateList.
     */
    private MyArrayAdapter<ProductItemView.ProductAdapter, ProductItemView> mProductAdapter;

    /**
     * Products submitted by the order button and summed by updateTitleTips. init creates it empty.
     */
    private List<ProductItemView.ProductAdapter> mList;

    private String title = "购物车";
    private String tipName = "";

    private BadgeView mBadge;
    private ServiceNotification.onNotifyListener mNotiListener;
    private ServiceNotification mNotify = ServiceNotification.getInstance();
    /**
     * Row data for the list. It is cleared and refilled on every loadData, and list positions
     * index into it.
     */
    private List<ProductItemView.ProductAdapter> mProductAdapterList;

    /**
     * Threshold amount parsed from the add-more response. It becomes 0 when the response value is
     * blank or cannot be converted.
     */
    private double outofmoneyFromService = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps cartChange receiving events while
        // the view is destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener that init adds. Each new view adds a fresh listener, so without
        // this the old listeners would keep updating views that no longer exist.
        mNotify.removeListener(mNotiListener);
    }

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init  normalPrice:" + normalPrice + ", outofmoney:" + this.outofmoney);
        // Stops setup when the host activity is no longer usable. In that case the adapter and
        // listeners are never created.
        if (!Tool.isEffective(getActivity())) return;
        llCart.setVisibility(View.VISIBLE);
        tvGiftTips.setVisibility(View.GONE);
        lvProducts.setVisibility(View.GONE);
        if (alertType == null)
            alertType = CartProductItemView.ProductAdapter.AlertType.A_UNKONW;
        switch (alertType) {
            case A_EXCHANGE:
                title = "换购";
                isOneOpt = false;
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "exchange");
                sendEvent("custom_product_list", params);
                break;
            case A_EXCHANGE_ALL_AMOUNT:
                title = "换购";
                isOneOpt = false;
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("type", "exchange");
                sendEvent("custom_product_list", params2);
                break;
            case A_USERGIFT:
                title = "会员礼品";
                isOneOpt = true;
                break;
            case A_ADDMORE:
                title = "凑单";
                isOneOpt = false;
                break;
            default:
                title = "促销商品";
                isOneOpt = true;
                break;
        }

        mList = new ArrayList<ProductItemView.ProductAdapter>();

        mProductAdapterList = new ArrayList<ProductItemView.ProductAdapter>();
        // Each row is a ProductItemView. Its add-to-cart and click callbacks are wired here, and
        // the other cart callbacks are left empty.
        mProductAdapter = new MyArrayAdapter<ProductItemView.ProductAdapter, ProductItemView>(
                getActivity()) {
            @Override
            protected ProductItemView build(Context context) {
                final ProductItemView view = ProductItemView_.build(context);
                view.setOnAddToCartListener(new ProductItemView.OnCartListener() {

                    @Override
                    public void onNumberChanged(final Product product,
                                                int currentNum) {
                    }

                    @Override
                    public void onAddToCart(Product product) {
                    }

                    @Override
                    public void onArriveNotice(Product product) {

                    }

                    @Override
                    public void onAddToCartLocation(final View vStart, final Product product) {
                        // The count is forced to 1, so each tap adds exactly one unit.
                        product.setCount(1);
                        // 购物车提交
                        postReq(
                                new CartService.addV2(
                                        product,
                                        product.getPmt_id() == null || TextUtils
                                                .isEmpty(""
                                                        + product.getPmt_id()) ? pmtId
                                                : product.getPmt_id()),
                                new BaseRequestListener<CartV2>() {

                                    @Override
                                    public void onSuccess(CartV2 cartResult) {
                                        // 统计action
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("product_id",
                                                String.valueOf(product.getId()));
                                        catchCollectionAction("addToCart", params);
                                        // 更新
                                        if (cartResult != null
                                                && cartResult.getCart() != null) {
                                            // Updates the badge with the count from the response
                                            // and shows the success tip. This only happens when
                                            // the response carries a cart.
                                            afterAddCart(product, cartResult.getCart().getCount());

                                        }
                                        // 加入购物车动画开始
                                        addtocar(vStart);

                                    }

                                    @Override
                                    public void sendEvent() {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("name",
                                                product.getProduct_name());
                                        super.sendEvent("add_to_cart",
                                                params);
                                    }
                                });
                    }
                });

                view.setOnItemClickListener(new ProductItemView.OnItemClickListener() {

                    @Override
                    public void onItemClick(ProductItemView.ProductAdapter productAdapter) {
                        // Tapping a row view opens that product's detail page.
                        RouteTo.product(getRoutoFrom(), productAdapter.getId());
                    }
                });
                return view;
            }

        };
        lvProducts.setAdapter(mProductAdapter);

        // List-level item clicks open the product page only for A_ADDMORE. The position indexes
        // mProductAdapterList, which holds the same data that was given to the adapter.
        lvProducts
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // 判断凑单或换购
                        if (CartProductItemView.ProductAdapter.AlertType.A_ADDMORE
                                .equals(alertType))
                            // 凑单
                            RouteTo.product(
                                    CartPmtFragment.this,
                                    mProductAdapterList.get(position)
                                            .getId());

                    }
                });

        // First load of the promotion list. Later loads come from onFragResume.
        requestPmtInfo(true);

        // The badge is attached to the cart icon, and updateCartNum changes its text and
        // visibility.
        mBadge = new BadgeView(getActivity(), ivCart);
        MyViewTool.setCartBadgeView(getContext(), mBadge);
        mNotify = ServiceNotification.getInstance();
        mNotiListener = new ServiceNotification.onNotifyListener() {

            @Override
            public void onUpdated() {
                // Reads the cart count from the shared pool whenever the notification fires, then
                // refreshes the badge and the icon.
                int num = mNotify.getmPool().getCartNum();
                LogUtil.logi(TAG, "onUpdated  num:" + num);
                updateCartNum(num);
                updateCartIcon(num);
            }
        };
        mNotify.addListener(mNotiListener);
        // Sets the badge right away from the current pool value, so it is correct before any
        // notification arrives.
        updateCartNum(mNotify.getmPool().getCartNum());
    }

    /**
     * AndroidAnnotations runs this on the main thread, so it can be called from a request
     * callback.
     */
    @UiThread
    void afterAddCart(Product product, int num) {
        updateCartNum(num);
        hideLoadingView();
        showTips("成功加入购物车");
    }

    private OnBackListener mListener;

    public void setmListener(OnBackListener mListener) {
        this.mListener = mListener;
    }

    public interface OnBackListener {
        void OnBack();
    }

    /**
     * Unchecks every row whose product_no differs from the given one and leaves matching rows as
     * they are, which gives single-choice selection.
     */
    private void resetCheckBox(ProductItemView.ProductAdapter productAdapter) {
        for (ProductItemView.ProductAdapter adapter : mProductAdapterList) {
            if (!Tool.stringEqual(adapter.getProduct_no(),
                    productAdapter.getProduct_no()))
                adapter.isChecked = false;
        }
    }

    /**
     * Remaining amount is outofmoneyFromService minus the price sum of mList. For example, 50
     * minus 30.5 gives "20.5". When the result is not positive the text shows 0.00, and when
     * tipName is not valid the tip is hidden.
     */
    private void updateTitleTips() {
        double sum = 0;
        for (int i = 0; i < mList.size(); i++) {
            ProductItemView.ProductAdapter cartProduct = mList.get(i);
            sum += cartProduct.getPrice();
        }
        double tmp = outofmoneyFromService - sum;
        if (Tool.isEffective(tipName)) {
            tvGiftTips.setVisibility(View.VISIBLE);
            if (tmp > 0)
                tvGiftTips.setText(tipName + ",还差" + tmp + "元");
            else
                tvGiftTips.setText(tipName + ",还差0.00元");
        } else
            tvGiftTips.setVisibility(View.GONE);

    }

    /**
     * 根据返回结果加载数据 isFirstInit 是否第一次加载follow方法
     *
     * @param detail
     */
    private <Q> void loadData(Q detail, boolean isFirstInit) {
        // Returns when the fragment is detached or its views are not bound yet. This can happen
        // when a response arrives late.
        if (getMainActivity() == null || tvGiftTips == null)
            return;

        LogUtil.logi(TAG, "loadData  isFirstInit:" + isFirstInit);
        // Clearing before initProductData appends the new rows prevents each refresh from
        // duplicating rows.
        if (mProductAdapterList != null)
            mProductAdapterList.clear();

        tvGiftTips.setVisibility(View.VISIBLE);

        lvProducts.setVisibility(View.VISIBLE);

        // The exchange response also replaces pmtId, so a later order submission uses the id the
        // service returned.
        if (detail instanceof CartPmtExchangeDetailV2) { // 	正常跳转, 换购
            CartPmtExchangeDetailV2 cartPmtDetail = (CartPmtExchangeDetailV2) detail;
            this.pmtId = cartPmtDetail.getPmt_id();

            // 换购重新排序: 可换购的商品在前, 其次缺货的商品, 最后正价商品
            List<CartPmtExchangeDetailV2.ProductsBean> products = cartPmtDetail.getProducts();

            List<CartPmtExchangeDetailV2.ProductsBean> haveList = new ArrayList<CartPmtExchangeDetailV2.ProductsBean>();
            List<CartPmtExchangeDetailV2.ProductsBean> noPrice = new ArrayList<CartPmtExchangeDetailV2.ProductsBean>();
            List<CartPmtExchangeDetailV2.ProductsBean> noStock = new ArrayList<CartPmtExchangeDetailV2.ProductsBean>();

            if (products != null && !products.isEmpty()) {
                for (CartPmtExchangeDetailV2.ProductsBean p : products) {

                    // A product counts as valid when valid is "1", "true" or empty. A null value
                    // is not equal to "", so it falls through to the stock check. An invalid
                    // product with an error type other than out_of_stock is dropped. For example,
                    // valid "0" with out_of_stock goes to noStock.
                    if (TextUtils.equals(p.getValid(), "1") || TextUtils.equals(p.getValid(), "true") || TextUtils.equals(p.getValid(), "")) {
                        if (p.isExchange()) { //换购

                            haveList.add(p);
                        } else { //正价

                            noPrice.add(p);
                        }
                    } else if (TextUtils.equals(p.getError_type(), "out_of_stock")) { //缺货

                        noStock.add(p);
                    }
                }
                // Final order is exchangeable products, then out-of-stock products, then
                // regular-price products. When there are no products, haveList stays empty.
                haveList.addAll(noStock);
                haveList.addAll(noPrice);
            }

            LogUtil.logi(TAG, "loadData  CartPmtAddMoreDetailV2  1 tipName:" + tipName);
            // Exchange rows also carry add_money from the response, while add-more rows pass null.
            initProductData(haveList, cartPmtDetail.getAdd_money());

        } else if (detail instanceof CartPmtAddMoreDetailV2) { // 	正常跳转, 凑单
            CartPmtAddMoreDetailV2 cpcDetail = (CartPmtAddMoreDetailV2) detail;
            // The add-more title becomes the tip prefix that updateTitleTips uses.
            tipName = cpcDetail.getTitle();

            LogUtil.logi(TAG, "loadData  CartPmtAddMoreDetailV2  2 tipName:" + tipName);
            initProductData(cpcDetail.getProducts(), null);
        }

        // The bottom bar is hidden on every load, whatever the type.
        llBottomBar.setVisibility(View.GONE);

        mProductAdapter.updateList(mProductAdapterList);
        // Once rows are set, llEmpty is shown whenever the list has no rows.
        lvProducts.setEmptyView(llEmpty);

        // A parse failure is caught, and outofmoneyFromService keeps its previous value before the
        // tips refresh.
        if (detail instanceof CartPmtAddMoreDetailV2) {
            try {
                if (Tool.isEffective(((CartPmtAddMoreDetailV2) detail).getOutofmoney()))
                    outofmoneyFromService = Double.parseDouble(((CartPmtAddMoreDetailV2) detail).getOutofmoney());
                else
                    outofmoneyFromService = 0;
            } catch (Exception e) {
            }
            updateTitleTips();
        } else if (CartProductItemView.ProductAdapter.AlertType.A_EXCHANGE.equals(alertType) || CartProductItemView.ProductAdapter.AlertType.A_EXCHANGE_ALL_AMOUNT.equals(alertType)) { // 换购
            // For both exchange types the tip shows the alertName argument, not a computed amount.
            tvGiftTips.setText(this.alertName);
        } else {
            tvGiftTips.setVisibility(View.GONE);
        }
    }

    /**
     * 统一处理返回的商品列表
     *
     * @param products
     * @param add_money
     */
    private <T> void initProductData(List<T> products, String add_money) {
        // Appends to mProductAdapterList without clearing it. Callers clear it first. A null or
        // empty list adds nothing.
        if (products != null && !products.isEmpty()) {
            for (T p : products) {
                // Each row is tagged with the string for the current alertType, which is obtained
                // by calling getAlertTypeString on the instance itself.
                mProductAdapterList.add(new ProductItemView.ProductAdapter(p, this.alertType.getAlertTypeString(alertType), add_money));
            }
        }
    }

    @Click({R.id.btnOrder})
    void addInCart() {
        // Submits every product in mList in one request under the current pmtId.
        postReq(new CartService.addV2(mList, pmtId),
                new BaseRequestListener<CartV2>() {

                    @Override
                    public void onSuccess(CartV2 cartResult) {
                        HashMap<String, String> params = new HashMap<>();
                        // Joins product numbers with commas and no trailing comma. For example,
                        // three items give "A,B,C".
                        StringBuffer bufferID = new StringBuffer();
                        for (int i = 0; i < mList.size(); i++) {
                            bufferID.append(
                                    mList.get(i)
                                            .getProduct_no());
                            if (i < (mList.size() - 1))
                                bufferID.append(",");
                        }
                        params.put("product_id", bufferID.toString());
                        catchCollectionAction("addToCart", params);

                        // Add-more pages also record a finish action after the add.
                        if (alertType != null && alertType.equals(CartProductItemView.ProductAdapter.AlertType.A_ADDMORE)) { // 多凑单完成
                            catchCollectionAction("appendFinish", null);
                        }


                        // The listener is notified before the fragment goes back, so it runs while
                        // this fragment is still current.
                        if (mListener != null)
                            mListener.OnBack();
                        back();
                    }
                });
    }

    @Click(R.id.llCart)
    void enterCart() {
        // Opens the cart, passing on the route this fragment came from.
        RouteTo.cart(this, fragmentFrom);
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // Reloads the promotion on every resume, for example after returning from the cart or a
        // product page. isFirstInit is false here, and it is only logged.
        requestPmtInfo(false);
    }

    private void requestPmtInfo(final boolean isFirstInit) {
        LogUtil.logi(TAG, "requestPmtInfo  isFirstInit:" + isFirstInit);
        // A_USERGIFT and any type without a case send no request, so the list stays hidden as init
        // left it.
        switch (alertType) {
            case A_EXCHANGE: // 换购
                // The exchange request takes pmtId as a string together with the store id.
                postReq(new CartService.SelpmtExChange("" + pmtId, storeId),
                        new BaseRequestListener<CartPmtExchangeDetailV2>() {

                            @Override
                            public void onSuccess(CartPmtExchangeDetailV2 detail) {
                                loadData(detail, isFirstInit);
                            }

                        });
                break;
            case A_EXCHANGE_ALL_AMOUNT: // 换购
                exchangeBlock(isFirstInit);
                break;
            case A_USERGIFT: // 会员礼品
                break;
            case A_ADDMORE: // 凑单
                // The add-more request takes the pmtId string and the outofmoney argument.
                postReq(new CartService.SelpmtAddMore("" + pmtId, outofmoney),
                        new BaseRequestListener<CartPmtAddMoreDetailV2>() {

                            @Override
                            public void onSuccess(CartPmtAddMoreDetailV2 detail) {
                                loadData(detail, isFirstInit);
                            }

                            @Override
                            public void onFailed(SpiceException e) {
                                // Only conversion failures reset the remaining amount to 0 and
                                // refresh the tips. Other failures leave the screen unchanged.
                                if (e.getCause() instanceof ConversionException) {
                                    outofmoneyFromService = 0;
                                    updateTitleTips();
                                }
                            }

                        });
                break;
        }
    }

    /**
     * 单品换购——获取推荐精品
     *
     * @param isFirstInit
     */
    private void exchangeBlock(final boolean isFirstInit) {

        LogUtil.logi(TAG, "exchangeBlock  isFirstInit:" + isFirstInit + ", normalPrice:" + normalPrice);
        // Loads recommended products for a single-item exchange. Each product gets normalPrice
        // through setExchange before loadData sorts them by isExchange.
        postReq(new CartService.getRecommendPds(), new BaseRequestListener<CartPmtExchangeDetailV2>() {

            @Override
            public void onSuccess(CartPmtExchangeDetailV2 detail) {
                // A response that arrives after the activity is gone is ignored.
                if (!Tool.isEffective(getActivity())) return;
                if (detail != null && detail.getProducts() != null) {

                    for (CartPmtExchangeDetailV2.ProductsBean productsBean : detail.getProducts()) {
                        productsBean.setExchange(normalPrice);
                        LogUtil.logi(TAG, "exchangeBlock  productsBean.setExchange:" + normalPrice);
                    }
                }
                loadData(detail, isFirstInit);
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
            }
        }, true);
    }

    @Override
    public CharSequence getTitle() {
        // Title chosen in init from alertType.
        return this.title;
    }

    public CartProductItemView.ProductAdapter.AlertType getAlertType() {
        return alertType;
    }

    @Override
    public View getLoadingView() {
        return this.llLoading;
    }

    public void setAlertType(CartProductItemView.ProductAdapter.AlertType alertType) {
        this.alertType = alertType;
    }

    /**
     * Analytics data for this page, made of the title only.
     */
    @Override
    public HashMap<String, String> getCollectionData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("append_page_title", title);
        return data;
    }

    @UiThread
    void updateCartNum(int num) {
        LogUtil.logi(TAG, "updateCartNum  num:" + num);
        // Returns when the views are not bound, so a notification that arrives late does nothing.
        if (this.ivCart == null) return;
        // Zero or less shows the inactive icon and hides the badge. Any positive count shows the
        // active icon and the number.
        mBadge.setText(num + "");
        if (num > 0) {
            ivCart.setImageResource(R.drawable.ic_cart_active2);
            mBadge.show(true);
        } else {
            ivCart.setImageResource(R.drawable.ic_cart_invalid2);
            mBadge.hide();
        }
    }

    /********************************************************************************/
    private ImageView vMove;

    /**
     * Animates a copy of the tapped view along an arc from its position to the cart icon inside
     * llWholeLayout.
     */
    private void addtocar(final View payView) {
        if (payView == null || llWholeLayout == null)
            return;

        final Context context = getContext();
        if (context == null)
            return;

        // Removes a flying view from an earlier tap, so at most one copy is left on screen.
        if (vMove != null) {
            vMove.clearAnimation();
            llWholeLayout.removeView(vMove);
        }

        vMove = new ImageView(context);
        // Captured in a local so that the end listener removes this exact view, even after a later
        // tap has replaced vMove.
        final ImageView flying = vMove;

        // Only an ImageView's drawable is copied. For any other view the copy is an empty image of
        // the same size.
        if (payView instanceof ImageView) {
            vMove.setImageDrawable(((ImageView) payView).getDrawable());
        }

        RelativeLayout.LayoutParams vMoveLayoutParams = new RelativeLayout.LayoutParams(
                payView.getWidth(), payView.getHeight());
        llWholeLayout.addView(vMove, vMoveLayoutParams);
        /* 开取属性动画 */
        ValueAnimator valueAnimator = AnimUtil.getArcAnim(vMove, payView,
                ivCart, llWholeLayout, payView.getWidth(), payView.getHeight());
        valueAnimator
                .addListener(new ValueAnimator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The animation can end after the fragment is detached, and then there is
                        // nothing to remove.
                        if (llWholeLayout == null || getActivity() == null)
                            return;
                        llWholeLayout.removeView(flying);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }
                });
        valueAnimator.start();
    }

    /**
     * EventBus "cartChange" handler. When a cart arrives, normalPrice becomes its parsed normal
     * price, and exchangeBlock applies it to the next recommended products it loads, for example
     * on the next resume.
     */
    @Subscriber(tag = "cartChange")
    public void cartChange(Object object) {
        LogUtil.logi(TAG, "cartChange  object:" + object);
        if (object instanceof CartV2) {
            normalPrice = Tool.parseDouble(((CartV2) object).getCart().getTotal().getNormal_price());
            LogUtil.logi(TAG, "cartChange  normalPrice:" + this.normalPrice);
        }
    }
}
