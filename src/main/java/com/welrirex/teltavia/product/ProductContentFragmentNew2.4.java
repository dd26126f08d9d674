package com.welrirex.teltavia.product;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.binaryfork.spanny.Spanny;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.product.Models.ProductAct;
import com.welrirex.teltavia.product.Models.ProductCountdown;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.product.view.HorizontalProductsView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Photo;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.SimpleProduct;
import com.welrirex.teltavia.service.models.Spec;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.share.ShareListener;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareService;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Product detail
 */
@EFragment(R.layout.product_content_frag_new2)
public class ProductContentFragmentNew2 extends FragmentBase {

    @ViewById
    View rlCart;
    @ViewById
    View llCartArea;
    @ViewById
    View llFailed;
    @ViewById
    MyThickableTextView btnCart;
    @ViewById
    MyThickableTextView btnSendGift;
    @ViewById
    View layoutGray;
    @ViewById
    View llRecommend;
    @ViewById
    HorizontalProductsView recommendProducts;

    @ViewById
    MyThickableTextView tvRebate;
    @ViewById
    ViewGroup llRebate;
    @ViewById
    ViewGroup llPromotionContainer;

    @ViewById
    View divider_above_promotion;
    @ViewById
    ViewGroup llShareCouponPromotion;

    @ViewById
    TextView tvBottom;

    @FragmentArg
    int productId;

    @FragmentArg
    String storeId;

    @FragmentArg
    int type;

    private ProductDetailResponse mProductDetail;
    private GeneralResponse mMarkResponse;
    private ProductFocusedListResult mProductFocusedListResult;
    private SparseArray<ProductDetailResponse> mResponseCache;
    private boolean needRefreshImageSpec = false;
    private String lastStoreIdList;

    @FragmentArg
    String orderType;

    private ServiceNotification noti = ServiceNotification.getInstance();

    /**
     * 3为活动已结束,4为已秒完
     */
    private int secKillState;

    /**
     * The detail is stored first because updateSecKillState and the click handlers read
     * mProductDetail rather than the argument.
     */
    @UiThread
    public void loadProductDetail(ProductDetailResponse productDetail) {
        mProductDetail = productDetail;
        loadProductDetailParent(productDetail);
        loadProductDetailThis(productDetail);
    }

    @UiThread
    public void loadProductDetailParent(ProductDetailResponse productDetail) {
        // llCartArea is null until the views are bound, so nothing can be drawn yet.
        if (llCartArea == null) {
            return;
        }
        if (productDetail == null) {
            showError();
            return;
        }
        LogUtil.logi(TAG, "loadProductDetail  productDetail.getStock():" + productDetail.getStock());
        // type 2 hides the cart. Elsewhere type 0 alone gets promotions, and type 2 skips similar
        // products.
        if (type == 2) {
            llCartArea.setVisibility(View.GONE);
            rlCart.setVisibility(View.GONE);
        } else {
            llCartArea.setVisibility(View.VISIBLE);
            rlCart.setVisibility(View.VISIBLE);
        }
        tvBottom.setVisibility(View.GONE);
        llCartArea.setEnabled(true);
        LogUtil.logi(TAG, "loadProductDetail  isSecKill():" + productDetail.isSecKill());
        if (productDetail.isSecKill()) {
            getSecKillState(productDetail.getCountdown(), productDetail.getSecKill());
            updateSecKillState();
        } else {
            updateBtnCart(productDetail);
        }
        LogUtil.logi(TAG, "loadProductDetail  orderType:" + orderType);
        // Mark status is fetched only while mMarkResponse is null. Later loads reuse it, but only
        // for logged-in users and when orderType is not "3".
        if (!("3".equals(orderType)) && checkLogin()) {
            LogUtil.logi(TAG, "loadProductDetail  mMarkResponse:" + mMarkResponse);
            if (mMarkResponse == null) {
                requestIsMarked();
            } else {
                updateMarkBottomBar();
            }
        }
        updateCartIconInside(noti.getmPool().getCartNum());
    }

    /**
     * Derives secKillState from the countdown. Each time is first read as a plain number; 0 means
     * it was not numeric, so it is reparsed as a date string and the milliseconds are divided by
     * 1000 to get seconds (1,500,000 ms becomes 1,500). State 1 is set when isTimeAlive holds
     * against the start time; otherwise the end time decides between 2, 3 and 4.
     */
    private void getSecKillState(ProductCountdown countdown, ProductAct secKill) {
        long startTime = Tool.parseLong(countdown.getStartTime());
        if (startTime == 0) {
            startTime = DateUtil.parseDateLong(countdown.getStartTime()) / 1000;
        }
        long currentTime = Tool.parseLong(countdown.getCurrentTime());
        if (currentTime == 0) {
            currentTime = DateUtil.parseDateLong(countdown.getCurrentTime()) / 1000;
        }
        if (DateUtil.isTimeAlive(currentTime, startTime)) {
            secKillState = 1;
        } else {
            long endTime = Tool.parseLong(countdown.getEndTime());
            LogUtil.logi(TAG, "loadProductDetail  endTime:" + endTime);
            if (endTime == 0) {
                endTime = DateUtil.parseDateLong(countdown.getEndTime()) / 1000;
            }
            if (DateUtil.isTimeAlive(currentTime, endTime)) {
                LogUtil.logi(TAG, "loadProductDetail  isTimeAlive:true");
                // With no secKill data, the state keeps whatever value it already had, which
                // starts at 0.
                if (secKill != null) {
                    if (Tool.parseInt(secKill.getStock()) <= 0) {
                        secKillState = 4;
                    } else {
                        secKillState = 2;
                    }
                }
            } else {
                LogUtil.logi(TAG, "loadProductDetail  isTimeAlive:false");
                secKillState = 3;   //秒杀已经结束
            }
        }
    }

    /**
     * Once the state is 4 (sold out) it is never replaced. An unchanged value skips the redraw.
     */
    public void updateSecKillState(int secKillState) {
        if (this.secKillState != 4 && secKillState != this.secKillState) {  //已秒完，不更新秒杀状态
            this.secKillState = secKillState;
            updateSecKillState();
        }
    }

    /**
     * States 1 and 2 draw the same thing. States 3 and 4 hide the cart, disable the cart area and
     * show a message in tvBottom. Any other value, such as the initial 0, leaves the bar as it is.
     */
    private void updateSecKillState() {
        LogUtil.logi(TAG, "updateSecKillState  secKillState:" + secKillState);
        if (secKillState == 1) {
            rlCart.setVisibility(View.VISIBLE);
            tvBottom.setVisibility(View.GONE);
            llCartArea.setEnabled(true);
            updateBtnCart(mProductDetail);
        } else if (secKillState == 2) {
            rlCart.setVisibility(View.VISIBLE);
            tvBottom.setVisibility(View.GONE);
            llCartArea.setEnabled(true);
            updateBtnCart(mProductDetail);
        } else if (secKillState == 3) {
            rlCart.setVisibility(View.GONE);
            tvBottom.setVisibility(View.VISIBLE);
            llCartArea.setEnabled(false);
            tvBottom.setText("本次活动已结束");
        } else if (secKillState == 4) {
            rlCart.setVisibility(View.GONE);
            tvBottom.setVisibility(View.VISIBLE);
            llCartArea.setEnabled(false);
            tvBottom.setText("来晚一步哟,该商品已经被秒完啦!");
        }
    }

    /**
     * Returns silently when no spec is selected. The store id falls back to "1", so the chat key
     * reads like "123,1".
     */
    private void gotoCustomService() {
        Spec selectedSpec = getSpecSelected();
        if (selectedSpec == null) {
            return;
        }
        String thumbImage = "";
        List<Photo> photo = mProductDetail.getPhoto();
        if (Tool.isEffective(photo)) {
            thumbImage = photo.get(0).getThumb();
        }
        LogUtil.loge("customservice", "productcontenttabfragment" + productId);
        if (checkLogin()) {
            String ss = "1";
            if (!TextUtils.isEmpty(mProductDetail.getProduct().getStoreId())) {
                ss = mProductDetail.getProduct().getStoreId();
            }
            RouteTo.toChat(this, mProductDetail.getProduct().product_name, thumbImage
                    , mProductDetail.getPrice(), selectedSpec.getVolume(), productId + "," + ss);
        } else {
            login();
        }
    }

    /**
     * With real stock at 0 or below, the button becomes an arrival reminder and the gift button is
     * hidden. In stock, the gift button shows only for present products, and the long background
     * fills the space it leaves.
     */
    private void updateBtnCart(ProductDetailResponse productDetail) {
        LogUtil.logi(TAG, "updateBtnCart  productDetail:" + productDetail);
        if (productDetail == null || btnCart == null) {
            return;
        }
        if (productDetail.getRealStock() <= 0) {
            LogUtil.logi(TAG, "updateBtnCart  productDetail.isSetAlert():" + productDetail.isSetAlert());
            if (productDetail.isSetAlert()) {
                btnCart.setThickText("已设置提醒");
                btnCart.setBackgroundResource(R.drawable.bg_btn_add_cart_notice_done);
                btnCart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
            } else {
                btnCart.setThickText("到货提醒");
                btnCart.setBackgroundResource(R.drawable.bg_btn_add_cart_notice);
                btnCart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            btnSendGift.setVisibility(View.GONE);
        } else {
            LogUtil.logi(TAG, "updateBtnCart  productDetail.isPresent():" + productDetail.isPresent());
            btnCart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            if (productDetail.isPresent()) {
                btnSendGift.setVisibility(View.VISIBLE);
                btnCart.setBackgroundResource(R.drawable.bg_btn_add_cart);
            } else {
                btnSendGift.setVisibility(View.GONE);
                btnCart.setBackgroundResource(R.drawable.bg_btn_add_cart_long);
            }
            btnCart.setThickText("加入购物车");
        }
        btnCart.setEnabled(true);
        btnCart.setVisibility(View.VISIBLE);
    }

    @UiThread
    void loadNoStockRecommendProducts(List<Product> productList) {
        LogUtil.logi(TAG, "loadNoStockRecommendProducts ");
        if (getActivity() == null || recommendProducts == null) {
            return;
        }
        LogUtil.logi(TAG, "loadNoStockRecommendProducts  productList:" + productList);
        // An empty or single-item list shows nothing, while a null list still goes on to bind.
        if (productList != null && productList.size() <= 1) {
            return;
        }
        recommendProducts.setOnItemClickListener(new HorizontalProductsView.OnItemClickListener() {
            @Override
            public void onClick(Product product) {
                if (product == null) {
                    return;
                }

                RouteTo.product(getRoutoFrom(), product.getId());
            }
        });
        recommendProducts.setOnAddClickListener(new HorizontalProductsView.OnAddClickListener() {
            @Override
            public void onAddClick(final Product product, final View ivAdd) {
                // The product is marked "normal" before the add request. The analytics below
                // record this page's productId, not the recommended product's id.
                product.setTypes("normal");
                postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>(){
                    @Override
                    public void onSuccess(CartV2 cartV2) {
                        Map<String,String> value = new HashMap<>();
                        value.put("product_id", productId + "");
                        catchCollectionAction("addToCart", value);
                        showCartNotification(cartV2);
                        addtocar2(ivAdd);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                    }

                    @Override
                    public void sendEvent() {
                        HashMap<String, String> value = new HashMap<>();
                        if(product != null){
                            value.put("name", product.getProduct_name());
                        }
                        super.sendEvent("add_to_cart", value);
                    }
                }, false);
            }
        });
        recommendProducts.bind(productList);
        layoutGray.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llRecommend.setVisibility(View.VISIBLE);
        llRecommend.startAnimation(anim);
    }

    @Click(R.id.ivClose)
    void onCloseRecommendClick() {
        // A close is ignored while llRecommend holds an animation that has started.
        if (llRecommend.getAnimation() != null && llRecommend.getAnimation().hasStarted()) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (layoutGray != null) {
                    layoutGray.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The panel is hidden before the slide-out starts. The gray layer stays until the
        // animation ends, and its null check covers views released during the animation.
        llRecommend.setVisibility(View.GONE);
        llRecommend.startAnimation(anim);
    }

    @Click(R.id.layoutGray)
    void onLayoutGrayClick() {
        onCloseRecommendClick();
    }

    // 问大家
    @Click(R.id.llSecond)
    void goToAsk() {
        if (mProductDetail == null) {
            return;
        }
        List<Photo> photo = mProductDetail.getPhoto();
        String thumbPhoto = "";
        if (Tool.isEffective(photo)) {
            thumbPhoto = photo.get(0).getSmallThumb();
            RouteTo.askEveryoneList(getRoutoFrom(), thumbPhoto,
                    mProductDetail.getProduct().product_name, mProductDetail.getProduct().product_id);
        } else {
            // With no photo list, the product's own photo field is passed instead.
            RouteTo.askEveryoneList(getRoutoFrom(), mProductDetail.getProduct().photo,
                    mProductDetail.getProduct().product_name, mProductDetail.getProduct().product_id);
        }
    }

    void login() {
        RouteTo.login(this, new LoginFragment.LoginCallback() {
            @Override
            public void onSuccess(LoginFragment frag) {
                // The login screen is closed only if it is still resumed.
                if (frag != null && frag.isResumed()) {
                    frag.back();
                }
            }
        });
    }

    void onShareClick(ProductDetailResponse.RebateInfo rebateInfo) {
        if (mProductDetail == null) {
            return;
        }
        // The title falls back to the product name. The image falls back to the first big photo,
        // which stays null when there are no photos.
        String title = Tool.isEffective(rebateInfo.getCopy_info()) ? rebateInfo.getCopy_info() : mProductDetail.getProduct().product_name;
        String content = "";
        List<Photo> photo = mProductDetail.getPhoto();
        String bigPhoto = null;
        if (Tool.isEffective(photo)) {
            bigPhoto = photo.get(0).getBigImage();
        }
        String qrImage = Tool.isEffective(rebateInfo.getShare_images()) ? rebateInfo.getShare_images() : bigPhoto;
        Spec selectedSpec = getSpecSelected();
        share(title, content, mProductDetail.getData().getPoster_qr_code(), qrImage, rebateInfo.getPath(), null,
                String.valueOf(selectedSpec.getId()),true);
    }

    void onShareClick() {
        if (getActivity() == null) {
            return;
        }
        if (mProductDetail == null) {
            return;
        }
        // Sharing needs product items and a selected spec; without either nothing happens.
        if (!Tool.isEffective(mProductDetail.getProductItems())) {
            return;
        }

        StringBuilder sb = new StringBuilder(mProductDetail.getProduct().product_name);
        Spec selectedSpec = getSpecSelected();
        if (selectedSpec == null) {
            return;
        }
        sb.append(" ").append(mProductDetail.getPrice() + "元/" + selectedSpec.getVolume());
        String bigPhoto = "";
        List<Photo> photo = mProductDetail.getPhoto();
        if (Tool.isEffective(photo)) {
            bigPhoto = photo.get(0).getBigImage();
        }
        LogUtil.logi(TAG, "onShareClick  photo:" + bigPhoto);
        // Mini program page path, for example product_id=123&store_id=5.
        String path = "pages/goods/detail/index?product_id=" + productId + "&store_id=" + mProductDetail.getProduct().getStoreId();
        share("", sb.toString(), mProductDetail.getData().getPoster_qr_code(), bigPhoto, path, null
                , String.valueOf(selectedSpec.getId()),true);
    }

    private void share(String title, String content, String posterCode, String imgUrl
            , String path, String userName
            , String eventID, boolean isOnlyWXapp) {

        LogUtil.logi(TAG, "share  title:" + title + ", content:" + content);
        LogUtil.logi(TAG, "share  isOnlyWxapp:" + isOnlyWXapp);
        LogUtil.logi(TAG, "share  path:" + path);
        // The countdown's quantity limit is overwritten with the seckill stock on the stored
        // detail itself, so the shared card carries that stock.
        if (mProductDetail.getCountdown() != null && mProductDetail.getSecKill() != null) {
            mProductDetail.getCountdown().setQty_limit(mProductDetail.getSecKill().getStock());
        }
        ShareResource shareResource = new ShareResource(title, content, posterCode, imgUrl);
        shareResource.setWebpageUrl(posterCode).setPath(path)
                .setUserName(userName == null ? "YOUR_MINI_PROGRAM_ID" : userName)
                .setProduct(mProductDetail.getProduct()).setProductCountdown(mProductDetail.getCountdown());
        ShareService shareService = new ShareService(getActivity(), shareResource, getRoutoFrom());
        shareService.registerListener(new ShareListener(this, ShareListener.SocialShareType.PRODUCT, eventID));
        if (isOnlyWXapp) {
            shareService.openShare(516);
        } else {
            shareService.openShare(120);
        }
    }

    @Click(R.id.llCollect)
    void onCollectClick() {
        requestMark();
    }

    @Click(R.id.llCustomService)
    void onCustomServiceClick() {
        addCollectionPoint("detailToCustom", null);
        gotoCustomService();
    }


    @Click(value = R.id.rl_cart)
    void onCartClick() {
        int cartCount = noti.getmPool().getCartNum();
        LogUtil.logi(TAG, "onCartClick  cartCount:" + cartCount);
        // A tap on an empty cart does nothing.
        if (cartCount <= 0) {
            return;
        }
        RouteTo.cart(this, fragmentFrom);
    }

    @Click(R.id.llRetry)
    void onRetryClick() {
        llFailed.setVisibility(View.GONE);
        requestProductInfo();
    }

    @UiThread
    public void loadProductDetailThis(ProductDetailResponse productDetail) {
        LogUtil.loge(TAG, "loadProductDetailThis  start");
        if (llPromotionContainer == null) {
            return;
        }
        // Every response, even a null one, is cached under productId. The store id at load time is
        // kept alongside it.
        mResponseCache.put(productId, productDetail);
        lastStoreIdList = getMyPref().storeId().get();
        if (getMainActivity() == null) {
            LogUtil.loge(TAG, "loadProductDetailThis  return getMainActivity == null");
            return;
        }
        if (productDetail == null) {
            // A null detail offers a dialog whose confirm leaves the page.
            showAlertDialog("果园君好像忙不过来啦，请稍后再试", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    back();
                }

                @Override
                public void onCancelClick() {

                }
            });
            LogUtil.loge(TAG, "loadProductDetailThis  return productDetail:" + productDetail);
            return;
        }
        if (productDetail.getProduct() == null) {
            LogUtil.loge(TAG, "loadProductDetailThis  return productDetail.getProduct():" + productDetail.getProduct());
            return;
        }

        // The container is cleared first so repeated loads do not stack promotion views.
        llPromotionContainer.removeAllViews();
        setTopImageBanner(productDetail);
        setBasicInfo(productDetail);

        if (type == 0) {
            llShareCouponPromotion.setVisibility(View.GONE);
            divider_above_promotion.setVisibility(View.GONE);

            setRebate(productDetail);
            showOpenLuxiaotian(productDetail);
            setPromotionShare(productDetail.getPromotionShare());
            setCoupons(productDetail.getCardActives());

            setPromotionInfo(productDetail);
            setLimit(productDetail);
            setPromotionDesc(productDetail);
            setCharts(productDetail);
        }

        // Reset after each full load.
        needRefreshImageSpec = false;

        //similarly,
        if (type != 2) {
            // Similar products are requested once and then rebuilt from the kept result.
            if (mProductFocusedListResult == null) {
                requestSimilarlyProducts(false);
            } else {
                loadSimilarlyProducts(mProductFocusedListResult, false);
            }
        }

        //h5,detail
        loadH5();

        SimpleProduct product = productDetail.getProduct();
        // A ball image takes priority over the ball bar.
        if (product.hasBallImg()) {
            showBallImg(product);
        } else if (product.hasBall()) {
            showBallBar(product);
        } else {
            hideBall();
        }


    }

    private void setRebate(ProductDetailResponse productDetail) {
        ProductDetailResponse.RebateInfo info = productDetail.getShareActive();
        LogUtil.logi(TAG, "setRebate  rebateInfo:" + info);
        if (info != null) {
            // Remarks are read as text￥amount. The part before ￥ stays plain, and the amount is
            // recoloured with a leading space and the RMB symbol, so "返现￥5" becomes "返现" followed
            // by an orange " ¥5".
            String[] s = info.getRemarks().split("￥");
            tvRebate.setThickText(s[0]);
            String str = " " + MyViewTool.getSymbolRMB() + s[1];
            tvRebate.appendThickText(new Spanny().append(str,
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_orange3)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE));

            llRebate.setVisibility(View.VISIBLE);
        } else {
            llRebate.setVisibility(View.GONE);
        }
    }

}
