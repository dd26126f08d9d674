package com.welrirex.teltavia.product;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.VideoPlayActivity_;
import com.welrirex.teltavia.common.ExoPlayerManager;
import com.welrirex.teltavia.common.ExoPlayerManagerKeeper;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.dialog.ProductDetailCouponDialog;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.ObservableWebView;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.product.view.HorizontalProductsView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.service.models.Photo;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.SimpleProduct;
import com.welrirex.teltavia.service.models.Spec;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.AnimUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.product_content_frag_new2)
public class ProductContentFragmentNew2 extends FragmentBase {
    @FragmentArg
    int productId;

    @Click(2131297577)
    void onClickShareProduct() {
        LogUtil.logi(TAG, "onClickShareProduct ");
        if (!checkLogin()) {
            // After a successful login the login screen is closed and the share is retried, so the
            // user continues where they left off; the return below stops sharing while logged out.
            RouteTo.login(getRoutoFrom(), fragment -> {
                if (fragment != null) {
                    fragment.back();
                }
                onClickShareProduct();
            });
            return;
        }
        if (mProductDetail == null) {
            return;
        }
        ProductDetailResponse.PromotionShare promotionShare = mProductDetail.getPromotionShare();
        if (promotionShare == null) {
            return;
        }
        if (promotionShare.isUrl()) { //跳转到制定页面
            LogUtil.logi(TAG, "onClickShareProduct  isUrl");
            Tool.checkURL(promotionShare.getPath(), getRoutoFrom(), getChildFragmentManager());
        } else {
            String title = promotionShare.getTitle();
            List<Photo> photo = mProductDetail.getPhoto();
            String imageUrl = Tool.isEffective(photo) ? photo.get(0).getBigImage() : "";
            String desc = promotionShare.getPath();
            String userName = promotionShare.getUserName();
            String productId = promotionShare.getProduct_id();
            share(title, "", promotionShare.getTarget_url(), imageUrl, desc, userName, productId, true);
        }
    }

    @Click(2131297477)
    void onClickNotes() {
        RouteTo.more(getRoutoFrom(), MoreType.ReturnsService_Intro);
    }

    @ViewById
    ViewStub vsExpireView;

    private void showExpireView() {
        LogUtil.logi(TAG, "showExpireView  similarlyProducts:" + similarlyProducts);
        if (vsExpireView == null) {
            return;
        }
        // A ViewStub removes itself from its parent when inflated, so a null parent means it was
        // already inflated; a second inflate() would throw, which makes this check a run-once
        // guard.
        ViewParent parent = vsExpireView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            vsExpireView.inflate();
        }
    }

    private ExoPlayerManager mExoPlayerManager;

    private void startVideoView(String videoUrl) {
        if (mExoPlayerManager == null) {
            return;
        }
        // The player is detached from this screen and parked in the shared keeper so the video
        // activity can pick up the same player instance.
        mExoPlayerManager.setPlayView(null);
        ExoPlayerManagerKeeper.getInstance().setExoPlayerManager(mExoPlayerManager);
        Intent i = new Intent(getActivity(), VideoPlayActivity_.class);
        i.putExtra("videoUrl", videoUrl);
        i.putExtra("zoom", true);
        getActivity().startActivity(i);

    }

    private boolean isLoadedH5 = false;
    private ProductDetailResponse mProductDetail;

    @UiThread
    void loadH5() {
        LogUtil.logi(TAG, "loadH5  isLoadedH5:" + isLoadedH5 + ", webView:" + webView);
        if (webView == null) return;
        // The description HTML is loaded at most once per fragment; mProductDetail must already be
        // set when this runs.
        if (isLoadedH5) return;
        LogUtil.logi(TAG, "loadH5  mProductDetail.getDiscription():" + mProductDetail.getDiscription());
        webView.loadData(mProductDetail.getDiscription(), "text/html; charset=UTF-8", null);
        llLoading.setVisibility(View.VISIBLE);
        isLoadedH5 = true;
    }

    @UiThread
    void showError() {
        if (getMainActivity() == null) return;
        if (llFailed != null) {
            llFailed.setVisibility(View.VISIBLE);
        }
    }

    @ViewById
    View llLoading;

    @ViewById
    View llFailed;

    @ViewById
    RelativeLayout root;
    private ImageView vMove;

    private float[] mCurrentPosition = new float[2];
    private PathMeasure mPathMeasure;

    /**
     * 购物车抛物线动画
     */
    private void addtocar(final View view) {
        if (view == null) return;
        if (getContext() == null) return;
        if (ivCart == null) return;

        // Removes a flying view still left from an earlier tap so rapid taps do not stack copies
        // in root.
        if (vMove != null) {
            vMove.clearAnimation();
            root.removeView(vMove);
        }

        vMove = new ImageView(getActivity());

        vMove.setImageDrawable(getResources().getDrawable(R.drawable.sign));

        final int tmpW = Tool.dip2px(getContext(), 12);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tmpW, tmpW);
        vMove.setLayoutParams(layoutParams);

        if (ivCart == null) return;

        root.addView(vMove);

        // 获取商品起始点
        int[] tmpLoc = new int[2];
        btnCart.getLocationOnScreen(tmpLoc);
        // The start point uses btnCart's screen position offset by half of the passed view's size;
        // the only caller passes btnCart itself.
        int startX = tmpLoc[0] + view.getWidth() / 2;
        int startY = tmpLoc[1] - view.getHeight() / 2;

        // 获取购物车位置（终点）
        int[] tempLoc = new int[2];
        mBadge.getLocationOnScreen(tempLoc);
        int endX = tempLoc[0] + mBadge.getWidth() / 2;
        int endY = tempLoc[1] - mBadge.getHeight() / 2;

        // 动画实现
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits midway in x and 50dp above the start, which bends the path into
        // an arc. Example: start (100, 800) and end (300, 900) give a control point at (200, 800 -
        // 50dp).
        int centerX = (startX + endX) / 2;  // 控制点坐标
        int centerY = startY - Tool.dip2px(getContext(), 50);
        path.quadTo(centerX, centerY, endX, endY);
        mPathMeasure = new PathMeasure(path, false);
        // The animated value is a distance along the path, from 0 to its full length, not a
        // fraction.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Screen coordinates from the path are applied directly as translations of vMove
                // inside root.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                vMove.setTranslationX(mCurrentPosition[0]);
                vMove.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flying view is removed only on a normal end; a cancelled animation leaves it
                // until the next tap removes it.
                if (root == null) return;
                root.removeView(vMove);
            }

            @Override
            public void onAnimationStart(Animator animation) {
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

    protected void addtocar2(final View view) {
        if (view == null) return;
        if (getContext() == null) return;

        if (vMove != null) {
            vMove.clearAnimation();
            root.removeView(vMove);
        }

        vMove = new ImageView(getContext());

        // The copy shows the source's drawable only when the source is an ImageView; otherwise it
        // stays empty but keeps the source's size.
        if (view instanceof ImageView) {
            vMove.setImageDrawable(((ImageView) view).getDrawable());
        }

        if (ivCart == null) return;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        vMove.setLayoutParams(layoutParams);

        root.addView(vMove);

        ValueAnimator animator = AnimUtil.getArcAnim(vMove, view, ivCart, root, view.getWidth(), view.getHeight());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (root == null) return;
                root.removeView(vMove);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    @ViewById
    ImageView ivCart;
    @ViewById
    View rlCart;
    /**
     * 购物车动画容器
     */
    @ViewById
    View llCart;
    /**
     * 购物车 badge
     */
    private BadgeView mBadge;

    @UiThread
    void updateCartIconInside(int num) {
        LogUtil.logi(TAG, "updateCartIconInside  num:" + num);
        if (getMainActivity() == null) return;
        if (mBadge == null) return;
        if (llCartArea == null) return;
        if (ivCart == null) return;

        rlCart.setVisibility(View.VISIBLE);

        // Any positive count turns the button green and shows the badge, and zero turns it gray
        // and hides the badge. A negative count changes neither, but the cart row is still shown
        // and the base class is still told.
        if (num > 0) {
            llCart.setBackgroundResource(R.drawable.bg_corner24_gradient_green);
            slCart.setShadowColor(ContextCompat.getColor(getContext(), R.color.main_green6_transparent30percent));
            mBadge.setText(num + "");
            mBadge.show(true);
        } else if (num == 0) {
            llCart.setBackgroundResource(R.drawable.bg_corner24_gray_solid);
            slCart.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            mBadge.hide();
        }
        super.updateCartIcon(num);
    }

    @ViewById
    ImageView ivShareElement;

    @Override
    public boolean needOnBack() {
        if (rlScrollImageViewer != null) {
            rlScrollImageViewer.setVisibility(View.INVISIBLE);
        }
        if (ivShareElement != null) {
            ivShareElement.setVisibility(View.VISIBLE);
        }
        // Always reports the back press as handled, after closing the image viewer and showing the
        // shared element again.
        return true;
    }

    @ViewById
    ObservableWebView webView;
    @ViewById
    HorizontalProductsView similarlyProducts;
    @ViewById
    FloatingActionButton fab;

    @Click(R.id.fab)
    void fab() {
        scrollToTop(webView);
        // After jumping to the top, a synthetic ACTION_CANCEL ends any touch gesture the web view
        // is still tracking.
        webView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0));

        fab.hide(true);
    }

    @UiThread
    void scrollToTop(ObservableWebView webView) {
        webView.scrollTo(0, 0);
    }

    /**
     * Returns null until the product detail and its product have loaded.
     */
    public String getStoreId() {
        if (mProductDetail != null) {
            SimpleProduct product = mProductDetail.getProduct();
            if (product != null) {
                return product.getStoreId();
            }
        }
        return null;
    }

    @ViewById
    View llCartArea;
    @ViewById
    MyThickableTextView btnCart;

    @Click(R.id.btnCart)
    public void onAddToCart() {
        LogUtil.logi(TAG, "onAddToCart :");
        if (btnCart == null) return;
        if (mProductDetail == null) {
            showTips("商品详情还未加载成功，请稍等");
            return;
        }
        // The button label picks the mode: "到货提醒" subscribes to an arrival reminder, "已设置提醒"
        // cancels it, and any other label adds to the cart. These strings must match the labels
        // set on the button.
        if (btnCart.getText().toString().contains("到货提醒")) {
            requestProductAlert(true);
            addCollectionPoint("arrivalNotice");
            return;
        } else if (btnCart.getText().toString().contains("已设置提醒")) {
            requestProductAlert(false);
            return;
        }
        final Spec spec = getSpecSelected();
        LogUtil.logi(TAG,"onAddToCart spec:" + spec);
        if (spec == null) return;
        Product product = new Product();
        // Both the price id and the product id come from the selected spec's id, while the price
        // comes from the detail response.
        product.setPrice_id(Tool.parseInt(spec.getId()));
        product.setPrice(Tool.parseDouble(mProductDetail.getPrice()));
        product.setId(Tool.parseInt(spec.getId()));

        LogUtil.logi(TAG,"onAddToCart  spec.getId():" + spec.getId());
        product.setProduct_name(mProductDetail.getProduct().product_name);
        product.setVolume(spec.getVolume());
        product.setCount(1);
        product.setTypes("normal");
        product.setStore_id(getStoreId());

        // The flying animation starts before the request and runs whether or not the add succeeds.
        addtocar(btnCart);

        postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>() {

            @Override
            public void onSuccess(CartV2 result) {
                Map<String, String> map = new HashMap<>();
                map.put("product_id", String.valueOf(productId));
                //添加统计数据
                catchCollectionAction("addToCart", map);
                showCartNotification(result);
                refreshPromotionAlert();

            }

            @Override
            public void onFailed(SpiceException error) {
                super.onFailed(error);
            }

            @Override
            public void sendEvent() {
                HashMap<String, String> map = new HashMap<>();
                if (mProductDetail != null && mProductDetail.getProduct() != null) {
                    map.put("name", mProductDetail.getProduct().product_name);
                }

                super.sendEvent("add_to_cart", map);
            }
        }, false);
    }

    @ViewById
    ViewGroup rlPromotion;

    @ViewById
    ViewGroup rlScrollImageViewer;

    private ImageView ivGoodFoodGuide;
    private TextView tvTitleGoodFoodGuide;
    private TextView tvUserNameGoodFoodGuide;
    private ImageView ivUserFaceGoodFoodGuide;
    private TextView tvSubjectTitleGoodFoodGuide;
    private TextView tvFavouriteNumGoodFoodGuide;

    @Click(2131296448)
    void onSendGiftClick() {
        LogUtil.logi(TAG, "onSendGiftClick  productId:" + productId);
        // The product id is passed to the mini program page as its pid query parameter.
        String path = "pages/index/index?pid=" + productId;
        Tool.launchMiniProgram(getContext(),
                "MINI_PROGRAM_ID_PLACEHOLDER",
                path
                , myPref);
    }

    @ViewById
    ViewStub vsGoodFoodGuide;
    private View goodFoodGuideView;
    @ViewById
    ShadowLayout slCart;
    @ViewById
    MyThickableTextView tvShareCoupons;
    @ViewById
    ViewGroup llShareCouponPromotion;
    @ViewById
    ViewGroup llShareProduct;
    @ViewById
    ViewStub vsCoupons;
    private View couponsView;
    private MyThickableTextView tvCouponDetails;
    private ProductDetailCouponDialog couponDialog;
    @ViewById
    View divider_above_promotion;

    private void showGoodFoodGuideView() {
        LogUtil.logi(TAG, "showGoodFoodGuideView :");
        if (vsGoodFoodGuide == null) return;
        ViewParent parent = vsGoodFoodGuide.getParent();
        // Same run-once stub pattern as the expire view; the guide fields are assigned only on the
        // first inflate.
        if (parent == null || !(parent instanceof ViewGroup)) {
            return;
        }

        View contentView = vsGoodFoodGuide.inflate();
        ivGoodFoodGuide = (ImageView) contentView.findViewById(R.id.imageView);
        tvTitleGoodFoodGuide = (TextView) contentView.findViewById(R.id.tvTitle);
        tvUserNameGoodFoodGuide = (TextView) contentView.findViewById(R.id.tvUserName);
        ivUserFaceGoodFoodGuide = (ImageView) contentView.findViewById(R.id.ivUserFace);
        tvSubjectTitleGoodFoodGuide = (TextView) contentView.findViewById(R.id.tvSubjectTitle);
        tvFavouriteNumGoodFoodGuide = (TextView) contentView.findViewById(R.id.tvFavouriteNum);
        goodFoodGuideView = contentView;
    }

    private void showCouponsView() {
        LogUtil.logi(TAG, "showCoupons :");
        if (vsCoupons == null) return;
        ViewParent parent = vsCoupons.getParent();
        // The stub is inflated only on the first call, but the coupon dialog below is created
        // again on every call.
        if (parent != null && parent instanceof ViewGroup) {
            View contentView = vsCoupons.inflate();
            tvCouponDetails = (MyThickableTextView) contentView.findViewById(R.id.tvCouponDetails);
            MyThickableTextView tvCoupons = (MyThickableTextView) contentView.findViewById(R.id.tvCoupons);
            tvCoupons.setThickText("领券");

            couponsView = contentView;
        }

        initCouponDialog();
    }

    @UiThread
    void setCoupons(List<Coupon> couponList) {
        LogUtil.logi(TAG, "setCoupons  couponList:" + couponList);
        if (rlPromotion == null) return;
        // The earlier coupon row is hidden first, so a null or empty list leaves it hidden.
        if (couponsView != null) {
            couponsView.setVisibility(View.GONE);
        }
        if (getActivity() == null) return;
        if (couponList == null || couponList.isEmpty()) return;

        showCouponsView();
        // 优惠券说明以逗号拼接
        String details = "";
        for (Coupon coupon : couponList) {
            if (!details.isEmpty()) {
                details = details + "，";
            }
            details = details + coupon.getRemarks();
        }
        tvCouponDetails.setThickText(details);
        couponsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown in its loading state at once while the coupon list request
                // is running.
                requestCouponList();
                couponDialog.show();
                couponDialog.showLoadingView();
            }
        });
        couponsView.setVisibility(View.VISIBLE);
        llShareCouponPromotion.setVisibility(View.VISIBLE);
        divider_above_promotion.setVisibility(View.VISIBLE);
        LogUtil.logi(TAG, "setCoupons  end:");
    }

    @UiThread
    void setPromotionShare(ProductDetailResponse.PromotionShare share) {
        if (llShareProduct == null) return;
        // A null share hides the share row. A non-null share shows both the share row and the
        // shared coupon-and-promotion container.
        if (share != null) {
            llShareProduct.setVisibility(View.VISIBLE);
            tvShareCoupons.setThickText(share.getTitle());
            llShareCouponPromotion.setVisibility(View.VISIBLE);
        } else {
            llShareProduct.setVisibility(View.GONE);
        }
    }

    private int secKillState;

    private int getSecKillState() {
        return secKillState;
    }

    private void initCouponDialog() {
        if (!Tool.isEffective(getActivity())) {
            return;
        }

        couponDialog = new ProductDetailCouponDialog(getActivity());
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.setCancelable(true);
        couponDialog.setConstantHeight(true);
        couponDialog.setOnGetClickListener(new ProductDetailCouponDialog.OnGetClickListener() {
            @Override
            public void onGetClick(final Coupon coupon) {
                LogUtil.logi(TAG, "onGetClick  coupon:" + coupon);
                // A logged-in user claims the coupon by its tag. Otherwise the dialog is hidden
                // during login and shown again after a successful login.
                if (checkLogin()) {
                    requestGetCoupon(coupon.getTag());
                } else {
                    couponDialog.hide();
                    RouteTo.login(getRoutoFrom(), new LoginFragment.LoginCallback() {
                        @Override
                        public void onSuccess(LoginFragment fragment) {
                            if (fragment != null) {
                                fragment.back();
                            }
                            couponDialog.show();
                        }
                    });
                }
            }
        });
        couponDialog.setScreenSize(HardWare.getScreenWidth(getMainActivity()), HardWare.getScreenHeight(getMainActivity()));
    }

    @Override
    public FragmentBase getFragmentFrom() {
        // The parent fragment, when there is one, must be a FragmentBase or the cast throws; with
        // no parent this fragment is returned.
        FragmentBase fragmentBase = ((FragmentBase) getParentFragment());
        return fragmentBase == null ? this : fragmentBase;
    }

}
