package com.welrirex.teltavia.product;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.dialog.ProductDetailCouponDialog;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.SpecFragLayout;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.gokitchen.model.ChefProductDetailResponse;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.product.Models.CommentsRateInfo;
import com.welrirex.teltavia.product.Models.CommentsRateInfoResponse;
import com.welrirex.teltavia.product.Models.CommentsTagResponse;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.product.view.HorizontalProductsView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.ProductCardListResponse;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.Spec;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.CommentService;
import com.welrirex.teltavia.service.requests.MarkService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.product_content_frag_new2)
public class ProductContentFragmentNew2 extends FragmentBase {


    @FragmentArg
    int productId;

    @FragmentArg
    String storeId;

    private Spec mSpecSelected;

    /**
     * Details are keyed by product id and reused when a spec switches back to a product seen
     * before.
     */
    private SparseArray<ProductDetailResponse> mResponseCache;

    private ProductDetailResponse mProductDetail;

    private String lastStoreIdList;

    private ServiceNotification noti = ServiceNotification.getInstance();

    @ViewById
    ViewGroup cvSimilarly;
    @ViewById
    SpecFragLayout sflComment;
    @ViewById
    HorizontalProductsView similarlyProducts;
    @ViewById
    View llLoading;

    @ViewById
    ImageView ivCollect;

    @ViewById
    MyThickableTextView  tvSimilarly;

    private CommentsRateInfo mCommentsRateInfo;


    ////////******************   mark
    private GeneralResponse mMarkResponse;

    private ProductDetailCouponDialog couponDialog;


    /**
     * If the user is not logged in, this opens login and, on success, reloads product info. The
     * alert request itself is not resent, so the user has to tap again.
     */
    private void requestProductAlert(boolean isAlert) {
        if (!checkLogin()) {
            RouteTo.login(this, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null && fragment.isResumed()) {
                        back();
                    }
                    requestProductInfo();
                }
            });
            return;
        }

        String storeId = getStoreId();

        // Falls back to the fragment argument when getStoreId() gives no usable value.
        if (!Tool.isEffective(storeId)) {
            storeId = this.storeId;
        }
        postReq(new MemberService.AlertProduct("" + productId, storeId,isAlert), new BaseRequestListener<GeneralResponse>() {

            @Override
            public void onSuccess(GeneralResponse resp) {
                LogUtil.loge(TAG, "AlertProduct onSuccess :: ");
                // Only code 200 updates the local alert flag ("1" on, "0" off) and the cart
                // button. Other codes and failures leave the state unchanged.
                if (resp.getCode() == 200) {
                    showTips(resp.getMsg());

                    if(isAlert) {
                        mProductDetail.setAlert("1");
                    }else{
                        mProductDetail.setAlert("0");
                    }

                    updateBtnCart(mProductDetail);
                    HardWare.getInstance(getContext()).sendMessage(16711695);
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // failures are silently ignored
            }
        }, true, "AlertProduct" + productId);
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Needs mSpecSelected to be non-null. The store id and the image refresh flag are updated
     * before the early return, so picking a spec with the same product id still switches the
     * store. A cached detail for the new id is reused; otherwise it is fetched.
     */
    private void refreshSpec() {
        Spec spec = mSpecSelected;
        int pId = Tool.parseInt(spec.getId());
        storeId = spec.getStore_id();
        needRefreshImageSpec = true;
        LogUtil.logi(TAG, "refreshSpec :: productId:" + pId + ", storeId:" + storeId);
        if (productId == pId) return;
        setProductId(pId);
        ProductDetailResponse response = mResponseCache.get(pId);
        LogUtil.logi(TAG, "refreshSpec  response:" + response);
        if (response != null) {
            loadProductDetail(response);
        } else {
            requestProductInfo();
        }
    }

    private void setProductId(int productId) {
        this.productId = productId;
    }

    //////// mark
    private boolean mIsMark = false;

    /**
     * Toggles based on the local mIsMark. The flag flips only after the server answers 200, so a
     * failed request keeps the old state.
     */
    public void requestMark() {
        if (!mIsMark) {

            postReq(new MarkService.SetMark(productId,this), new BaseRequestListener<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse resp) {
                    LogUtil.loge(TAG, "requestMark onSuccess :: resp:" + resp);
                    if (resp.getCode() == 200) {
                        mIsMark = true;
                        afterMarkChanged();
                    } else if (resp.getCode() == 300) {
                        showTipsInBackground(resp.getMsg());
                        // A 300 reply whose message contains the login prompt routes to login.
                        // After login, only the mark state is re-queried; the mark is not resent.
                        if (resp.getMsg() != null && resp.getMsg().contains("请登入")) {
                            RouteTo.login(ProductContentFragmentNew2.this, new LoginFragment.LoginCallback() {
                                @Override
                                public void onSuccess(LoginFragment fragment) {
                                    LogUtil.loge(TAG, "login onSuccess :: ");
                                    if (fragment != null && fragment.isResumed()) {
                                        fragment.back();
                                    }
                                    requestIsMarked();
                                }
                            });
                        }
                    }
                }

                @Override
                public void sendEvent() {
                    // The analytics event is skipped until product details have loaded.
                    if(null != mProductDetail && null != mProductDetail.getProduct()) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("product", mProductDetail.getProduct().product_name);
                        super.sendEvent("product_love",map);
                    }
                }
            }, false);
        } else {
            // Unlike setting a mark, a 300 reply on cancel only shows the message and never routes
            // to login.
            postReq(new MarkService.CancelMark(productId,this), new BaseRequestListener<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse resp) {
                    LogUtil.loge(TAG, "requestCancelMark onSuccess :: resp:" + resp);
                    if (resp.getCode() == 200) {
                        mIsMark = false;
                        afterMarkChanged();
                    } else if (resp.getCode() == 300) {
                        showTipsInBackground(resp.getMsg());
                    }
                }

                @Override
                public void sendEvent() {
                    if(null != mProductDetail && null != mProductDetail.getProduct()) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("product", mProductDetail.getProduct().product_name);
                        super.sendEvent("product_cancel_love",map);
                    }
                }
            }, false);
        }
    }

    /**
     * Runs on the UI thread because it changes views and shows tips.
     */
    @UiThread
    void afterMarkChanged() {
        hideLoadingView();
        if (mIsMark) {
            showTips("已收藏");
        } else {
            showTips("已取消收藏");
        }
        updateMarkBottomBar();
    }

    private void updateMarkBottomBar() {
        // The view may not be bound yet when a mark reply arrives.
        if (ivCollect == null) return;
        if (mIsMark) {
            ivCollect.setImageResource(R.drawable.vector_ic_collect_sel);
        } else {
            ivCollect.setImageResource(R.drawable.vector_ic_collect_nor);
        }
    }

    /**
     * The product counts as marked only when the code is 200 and the message is exactly "true".
     * Any other reply clears the flag.
     */
    private void requestIsMarked() {
        LogUtil.logi(TAG, "requestIsMarked :: ");
        postReq(new MarkService.IsMarked(productId), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse resp) {
                mMarkResponse = resp;
                if (resp.getCode() == 200 && resp.getMsg().equals("true")) {
                    mIsMark = true;
                } else {
                    mIsMark = false;
                }
                updateMarkBottomBar();
            }
        }, false);
    }

    /**
     * The tag request is chained here, so tags load only after the rate request succeeds.
     */
    public void requestCommentsRate() {
        LogUtil.logi(TAG, "requestCommentsRate :: ");
        postReqWithCache(new CommentService.ProductCommentRate(productId), new BaseRequestListener<CommentsRateInfoResponse>() {

            @Override
            public void onSuccess(CommentsRateInfoResponse resp) {
                LogUtil.logi(TAG, "requestCommentsRate onSuccess  info:" + resp);
                mCommentsRateInfo = resp.getData();
                loadCommentsRate(resp.getData());
                reqCommentsTags();
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.logi(TAG, "requestCommentsRate onFailed");
            }
        }, false, "ProductCommentRate" + productId);
    }

    private void reqCommentsTags() {
        postReq(new CommentService.ProductCommentTag(productId), new BaseRequestListener<CommentsTagResponse>() {
            @Override
            public void onSuccess(CommentsTagResponse resp) {
                // Keeps only entries whose type is "tag". Each label is the name and count joined
                // by a space, so name "Sweet" with num 12 becomes "Sweet 12". When nothing
                // qualifies, the layout keeps its previous visibility.
                if (Tool.isEffective(resp.getData())) {
                    List<Spec> list = new ArrayList<>();
                    for (CommentsTagResponse.DataEntity entity : resp.getData()) {
                        if ("tag".equals(entity.getTagType())) {
                            list.add(new Spec(entity.getName() + " " + entity.getNum(), entity.getTagType(), entity.getTagId()));
                        }
                    }
                    if (Tool.isEffective(list) && sflComment != null) {

                        // Shows a single row of read-only chips, left-aligned with no margins.
                        sflComment.setOneLine(true);
                        sflComment.setSpecClickAble(false);
                        sflComment.setGravity(SpecFragLayout.Gravity.Left);
                        sflComment.setPaddingTopBottom(Tool.dip2px(getContext(), 4.0F));
                        sflComment.setMarginHorSize(0);
                        sflComment.setMarginVerRow(0);
                        sflComment.setTextSize(12);

                        sflComment.setSpecs(list);
                        sflComment.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void requestProductInfo() {
        LogUtil.logi(TAG, "requestProductInfo :: productId:" + productId + ", storeId:" + storeId);
        // Records the store id preference in effect when this request is made.
        lastStoreIdList = getMyPref().storeId().get();
        postReq(new ProductService.ProductInfo(productId, storeId), new BaseRequestListener<ProductDetailResponse>() {

            @Override
            public void onSuccess(ProductDetailResponse resp) {
                LogUtil.loge(TAG, "requestProductInfo onSuccess :: ");
                loadProductDetail(resp);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestProductInfo onFailed :: " + "fetchRSException(spiceException).getCode():" + fetchRSException(spiceException).getCode());
                showError();
            }

            @Override
            public boolean parseError(RSServiceException exception) {
                // A 300 code shows the expired state. Returning true marks the error as handled,
                // so the default handling is skipped.
                if (exception.getCode() == 300) {
                    showExpire(exception.getMessage());
                    return true;
                }
                return super.parseError(exception);
            }
        }, true, "productInfo" + productId);
    }

    private void requestGiftInfo() {
        LogUtil.logi(TAG, "requestGiftInfo :: ");
        postReq(new ProductService.GiftInfo(productId, storeId), new BaseRequestListener<ProductDetailResponse>() {

            @Override
            public void onSuccess(ProductDetailResponse resp) {
                LogUtil.loge(TAG, "requestGiftInfo onSuccess :: ");
                loadProductDetail(resp);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestGiftInfo onFailed :: " + "fetchRSException(spiceException).getCode():" + fetchRSException(spiceException).getCode());
                showError();
            }
        }, true, "GiftInfo" + productId);
    }

    @Background
    void getLocalJsonData() {
        // Background work can finish after the fragment detaches, so the loaders stop if there is
        // no activity.
        if (getActivity() == null)return;
        // Reads a bundled JSON file instead of the network and feeds it through the same loader as
        // a live response.
        String jsonStr = MyStringUtil.getJsonStr(getContext(), "product/getProductInfo/2019_3_25_ANR2.json");
        loadProductDetail(new Gson().fromJson(jsonStr, ProductDetailResponse.class));
    }

    @Background
    void getLocalCouponListJsonData() {
        if (getActivity() == null)return;
        String jsonStr = MyStringUtil.getJsonStr(getContext(), "user/productCardList/2018_4_4_productId_17040.json");
        loadProductCardListResponse(new Gson().fromJson(jsonStr, ProductCardListResponse.class));
    }

    @Background
    void getLocalGoodFoodGuideJsonData() {
        LogUtil.logi(TAG, "getLocalGoodFoodGuideJsonData  ");
        if (getActivity() == null)return;
        String jsonStr = MyStringUtil.getJsonStr(getContext(), "cookbooks/getByProduct/2018_4_3_productId_10291.json");
        loadGoodFoodGuide(new Gson().fromJson(jsonStr, ChefProductDetailResponse.class));
    }

    @Background
    void getLocalSimilarlyProductsJsonData(boolean expire) {
        LogUtil.logi(TAG, "getLocalSimilarlyProductsJsonData  ");
        if (getActivity() == null)return;
        String jsonStr = MyStringUtil.getJsonStr(getContext(), "product/markedProducts/test1.json");
        mProductFocusedListResult = new Gson().fromJson(jsonStr, ProductFocusedListResult.class);
        loadSimilarlyProducts(mProductFocusedListResult, expire);
    }

    private ProductFocusedListResult mProductFocusedListResult;

    //////////// similarly
    private void requestSimilarlyProducts(final boolean expire) {
        LogUtil.logi(TAG, "requestSimilarlyProducts  ");
        // The request key includes productId, so requests for different products do not share an
        // entry.
        postReq(new ProductService.MarkedProducts(productId, 5, 1), new BaseRequestListener<ProductFocusedListResult>() {
            @Override
            public void onSuccess(ProductFocusedListResult result) {
                LogUtil.logi(TAG, "requestSimilarlyProducts  onSuccess");
                mProductFocusedListResult = result;
                loadSimilarlyProducts(result, expire);
            }
        }, false, "ProductService.MarkedProducts" + productId);
    }

    /**
     * Set whenever a spec is chosen, even one with the current product id.
     */
    private boolean needRefreshImageSpec = false;

    /**
     * Shows the card only when at least two similar products are in stock. A null list leaves the
     * views as they are. A list of zero or one hides the title and the list. Out-of-stock items
     * are dropped, so stocks 0, 2 and 5 leave two items, which is enough to show.
     */
    @UiThread
    void loadSimilarlyProducts(ProductFocusedListResult productFocusedListResult, boolean expire) {
        LogUtil.logi(TAG, "loadSimilarlyProducts  productFocusedListResult:" + productFocusedListResult);
        if (getActivity() == null) return;
        // Views are not bound yet, or the fragment has detached.
        if (productFocusedListResult == null || tvSimilarly==null   ) return;
        List productList = productFocusedListResult.getData();
        LogUtil.logi(TAG, "loadSimilarlyProducts  productList:" + productList);
        if(null != productList) {
            if(productList.size() <= 1) {
                tvSimilarly.setVisibility(View.GONE);
                similarlyProducts.setVisibility(View.GONE);
                LogUtil.logi(TAG, "loadSimilarlyProducts  return:1");
                return;
            }
        }else {
            return;
        }

        ///////////对商品进行筛选
        List<Product> temp = new ArrayList<>();
        for(Product itemMarkProduct : (List<Product>) productList){
             if(itemMarkProduct.getStock()>0){
                 temp.add(itemMarkProduct);
             }
        }
        if(temp.size()>1){
            tvSimilarly.setVisibility(View.VISIBLE);
            productList =temp;
        }else{
            // The whole card is hidden here, not just the title and list as in the small-list case
            // above.
            cvSimilarly.setVisibility(View.GONE);
            LogUtil.logi(TAG, "loadSimilarlyProducts  return:2");
            return;
        }

        similarlyProducts.setPlus(isPlus());


        // If the card is already visible, only the data is replaced. Listeners and the first bind
        // run only while the card is hidden, and that branch ends by making it visible.
        if(cvSimilarly.getVisibility()== View.VISIBLE) {
            LogUtil.logi(TAG, "loadSimilarlyProducts  setData");
            //设置界面数据
            similarlyProducts.setData(productList);
        }else {
            similarlyProducts.setOnItemClickListener(new HorizontalProductsView.OnItemClickListener() {
                @Override
                public void onClick(Product item) {
                    if (item == null) return;
                    RouteTo.product(getRoutoFrom(), item.getId());
                }
            });
            similarlyProducts.setOnAddClickListener(new HorizontalProductsView.OnAddClickListener() {
                @Override
                public void onAddClick(final Product item, final View ivAdd) {

                    // This changes the tapped item itself, setting its type before it is sent to
                    // the cart.
                    item.setTypes("normal");
                    postReq(new CartService.addV2(item), new BaseRequestListener<CartV2>() {

                        @Override
                        public void onSuccess(CartV2 v) {
                            Map<String, String> map = new HashMap<String, String>();
                            // The analytics entry records this page's productId, not the id of the
                            // tapped similar item.
                            map.put("product_id", String.valueOf(productId));
                            catchCollectionAction("addToCart", map);
                            showCartNotification(v);
                            addtocar2(ivAdd);
                        }

                        @Override
                        public void onFailed(SpiceException spiceException) {
                            super.onFailed(spiceException);
                        }

                        @Override
                        public void sendEvent() {
                            HashMap<String, String> map = new HashMap<>();
                            if(null != item) {
                                map.put("name", item.getProduct_name());
                            }
                            super.sendEvent("add_to_cart", map);
                        }

                    }, false);

                }
            });

            LogUtil.logi(TAG, "loadSimilarlyProducts  expire:" + expire);
            // Expired products use the grid layout; otherwise the horizontal list is used.
            if (expire) {
                similarlyProducts.bindWithGrid(productList);
            } else {
                similarlyProducts.bind(productList);
            }

            cvSimilarly.setVisibility(View.VISIBLE);
        }
        LogUtil.logi(TAG, "loadSimilarlyProducts  similarlyProducts:" + similarlyProducts);

        if(mProductDetail!=null){
            // During a started seckill, the seckill stock decides whether recommendations appear.
            // Otherwise the regular stock decides. Either way the filtered in-stock list is passed
            // on.
            if(mProductDetail.isSecKill() && mProductDetail.getSecKill()!=null && mProductDetail.getSecKill().isStart()){////表示秒杀,如果秒杀过了,则正常显示也行
                if(Tool.parseInt(mProductDetail.getSecKill().getStock())<=0) {
                    loadNoStockRecommendProducts(productList);
                }

            }else {////正常显示
                if(mProductDetail.getStock()<=0) {
                    loadNoStockRecommendProducts(productList);
                }
            }
        }
    }


    private void requestCouponList() {
        LogUtil.logi(TAG, "requestCouponList  ");
        postReq(new ProductService.ProductCardList(productId), new BaseRequestListener<ProductCardListResponse>() {
            @Override
            public void onSuccess(ProductCardListResponse productCardListResponse) {
                LogUtil.logi(TAG, "requestCouponList  onSuccess");
                loadProductCardListResponse(productCardListResponse);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.loge(TAG, "requestCouponList  onFailed");
            }
        }, false, "ProductService.ProductCardList" + productId);
    }

    /**
     * A coupon list that arrives while no dialog is open is dropped, not stored.
     */
    @UiThread
    void loadProductCardListResponse(ProductCardListResponse productCardListResponse) {
        LogUtil.logi(TAG, "loadProductCardListResponse  couponDialog:" + couponDialog);
        if(couponDialog != null && getActivity()!=null){
            // Coupons are loaded before the dialog's loading view is hidden.
            couponDialog.loadCoupons(productCardListResponse);
            couponDialog.hideLoadingView();
        }
    }

    @UiThread
    void showCartNotification(CartV2 v) {
        // Nothing happens once the fragment no longer has its main activity.
        if (getMainActivity() == null) return;
        hideLoadingView();
        showTips("成功加入购物车");
        if (v != null && v.getCart() != null) {
            // The badge inside the page and the shared notification are both updated from the
            // returned cart count.
            updateCartIconInside(v.getCart().getCount());
            noti.updateCartNum(v.getCart().getCount(), false);
        }
    }


}
