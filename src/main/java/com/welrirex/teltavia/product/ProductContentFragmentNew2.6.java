package com.welrirex.teltavia.product;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ask.model.AskBean;
import com.welrirex.teltavia.ask.model.AskProductResponse;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyPagerAdapter;
import com.welrirex.teltavia.common.dialog.ProductDetailCouponDialog;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.gokitchen.model.ChefProductDetailResponse;
import com.welrirex.teltavia.gokitchen.model.Cookbook2;
import com.welrirex.teltavia.product.Models.ProductAct;
import com.welrirex.teltavia.product.Models.ProductCountdown;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Photo;
import com.welrirex.teltavia.service.models.ProductCardListResponse;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.requests.AskService;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.LoopImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import java.util.List;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.product_content_frag_new2)
public class ProductContentFragmentNew2 extends FragmentBase {

    @FragmentArg
    int productId;
    //顶部图片banner----------------------------------------------------------------------
    @ViewById
    LoopImageViewPager viewPager;
    @ViewById
    CirclePageIndicator circlePageIndicator;
    @ViewById
    MyThickableTextView tvIndicator;
    @ViewById
    ViewGroup rlScrollImageViewer;
    private MyPagerAdapter<Photo> bannerPageAdapter;
    private ProductDetailResponse mProductDetail;
    /**
     * When true, the next setTopImageBanner call rebuilds the banner even if an adapter is already
     * set.
     */
    private boolean needRefreshImageSpec = false;

    // 秒杀-----------------------------------------------------------
    @ViewById
    ImageView ivClock;
    @ViewById
    MyThickableTextView tvSecKillLeft;
    @ViewById
    MyThickableTextView tvSecKillLeft2;
    @ViewById
    ViewGroup llSecKill;

    private ProductDetailCouponDialog couponDialog;
      /**
       * couponDialog must be non-null. Its loading view is hidden only in onSuccess. An empty
       * response reloads the full coupon list instead of rendering it.
       */
      void requestGetCoupon(String couponTag) {
        LogUtil.logi(TAG, "requestGetCoupon  couponTag:" + couponTag);
        couponDialog.showLoadingView();
        postReq(new ProductService.ReceiveProductCard(couponTag, String.valueOf(productId)), new BaseRequestListener<ProductCardListResponse>() {
            public void onSuccess(ProductCardListResponse response) {
                LogUtil.logi(TAG, "requestGetCoupon  onSuccess");
                couponDialog.hideLoadingView();
                showTips(response.getMsg());
                if (response.isEmpty())
                    requestCouponList();
                else
                    loadProductCardListResponse(response);
            }
        }, false, "requestGetCoupon" + couponTag);
    }


    //题问大家-------------------------------------------------
    @ViewById
    ShadowLayout slAskEveryone;
    @ViewById
    MyThickableTextView tvAskEveryone;
    @ViewById
    MyThickableTextView tvEmptyEveryone;
    @ViewById
    ViewGroup llAskItems;
    @ViewById
    ViewGroup llAskItem1;
    @ViewById
    ViewGroup llAskItem2;


    void requestAskProduct(int productId) {
        LogUtil.logi(TAG, "requestAskProduct  productId:" + productId);
        postReq(new AskService.askProduct(String.valueOf(productId)), new BaseRequestListener<AskProductResponse>() {
            public void onSuccess(AskProductResponse response) {
                LogUtil.logi(TAG, "requestAskProduct  onSuccess" + "  response:" + response);
                loadAskProduct(response);
            }

            @Override
            public void onFailed(SpiceException e) {
                LogUtil.loge(TAG, "requestAskProduct  onFailed" + "  :");
                super.onFailed(e);
            }
        }, false, "requestAskProduct" + productId);
    }

    @UiThread
    void loadAskProduct(AskProductResponse response) {
        // Runs later on the UI thread, so the views may not be bound yet or may already be gone.
        // In that case nothing is done.
        if (slAskEveryone == null) return;
        LogUtil.logi(TAG, "loadAskProduct  1:");
        if (response != null && response.getData() != null) {
            LogUtil.logi(TAG, "loadAskProduct  2:");
            AskProductResponse.Data data = response.getData();
            slAskEveryone.setVisibility(View.VISIBLE);
            // A total of zero or less shows the empty hint and hides the item rows.
            if (Tool.parseInt(data.getTotal()) <= 0) {
                tvAskEveryone.setThickText("暂无问答");
                tvEmptyEveryone.setVisibility(View.VISIBLE);
                llAskItems.setVisibility(View.GONE);
            } else {
                LogUtil.logi(TAG, "loadAskProduct  3:");
                tvAskEveryone.setThickText("问大家(" + data.getTotal()+")");
                tvEmptyEveryone.setVisibility(View.GONE);
                List<AskBean> bens = data.getRows();
                // At most two questions are shown. A slot without a matching row is hidden, so
                // stale content from earlier data does not stay.
                if (bens.size() > 0) {
                    bindAskBean(llAskItem1, bens.get(0));
                } else
                    llAskItem1.setVisibility(View.GONE);
                if (bens.size() > 1) {
                    bindAskBean(llAskItem2, bens.get(1));
                } else
                    llAskItem2.setVisibility(View.GONE);
                llAskItems.setVisibility(View.VISIBLE);
            }
        }else{
            // A null response or null data hides the whole ask section.
            slAskEveryone.setVisibility(View.GONE);
        }
    }

    void bindAskBean(ViewGroup viewGroup, AskBean askBean) {
        viewGroup.setVisibility(View.VISIBLE);
        MyThickableTextView tvContent = (MyThickableTextView) viewGroup.findViewById(R.id.tvContent);
        TextView tvAnswerNum = (TextView) viewGroup.findViewById(R.id.tvAnswerNum);
        tvContent.setThickText(askBean.getSubject());
        tvAnswerNum.setText(askBean.getAnswer_num()+"个回答");
    }

//    菜谱
    private ImageView ivGoodFoodGuide;
    private ImageView ivUserFaceGoodFoodGuide;
    private TextView tvTitleGoodFoodGuide;
    private TextView tvSubjectTitleGoodFoodGuide;
    private TextView tvFavouriteNumGoodFoodGuide;
    private TextView tvUserNameGoodFoodGuide;
    private View goodFoodGuideView;
    @UiThread
    void loadGoodFoodGuide(ChefProductDetailResponse response) {
        LogUtil.logi(TAG, "loadGoodFoodGuide  response:" + response);
        // The views may not be bound yet or may already be gone, and the activity may be detached,
        // because this runs posted to the UI thread.
        if (viewPager == null) return;
        // Any earlier guide stays hidden unless the new response has at least one entry.
        if (goodFoodGuideView != null) {
            goodFoodGuideView.setVisibility(View.GONE);
        }
        if (getActivity() == null) return;
        LogUtil.logi(TAG, "loadGoodFoodGuide  2:");
        if (response != null && response.getData() != null && !response.getData().isEmpty()) {
            LogUtil.logi(TAG, "loadGoodFoodGuide  3:");
            // Only the first entry is shown. It is cast to Cookbook2.
            Cookbook2 cb2 = (Cookbook2) response.getData().get(0);
            // Called before the guide view fields below are used.
            showGoodFoodGuideView();

            tvTitleGoodFoodGuide.setText(cb2.getTitle());
            tvSubjectTitleGoodFoodGuide.setText(cb2.getSubject_title());
            tvFavouriteNumGoodFoodGuide.setText(cb2.getLikeNum());
            UserInfo user = cb2.getuInfo();
            // Without user info, the name and avatar keep whatever they showed before.
            if(user!=null) {
                tvUserNameGoodFoodGuide.setText(user.getUserShowName());
                ImageLoaderAdapter.displayImage(getContext(), user.getUserface(), ivUserFaceGoodFoodGuide, DisplayImageOptionsConfig.findHeader);
            }
            ImageLoaderAdapter.displayImage(getContext(), cb2.getCover_photo(), ivGoodFoodGuide, DisplayImageOptionsConfig.none);
            goodFoodGuideView.setOnClickListener( v-> {
                RouteTo.article(getRoutoFrom(),  Tool.parseInt(cb2.getId()));
            });
        }
    }



    private void setTopImageBanner(ProductDetailResponse response) {
        List<Photo> photos = response.getPhoto();
        LogUtil.logi(TAG, "setTopImageBanner  needRefreshImageSpec:" + needRefreshImageSpec);
        // The banner is rebuilt only when no adapter is set, a refresh is requested, or the
        // adapter is empty. Otherwise only the countdown part below runs. bannerPageAdapter must
        // already exist.
        if (viewPager.getAdapter() == null || needRefreshImageSpec || bannerPageAdapter.getCount() == 0) {
            LogUtil.logi(TAG, "setTopImageBanner  photos:" + photos);
            // With no usable photo list, the single product photo is used instead.
            if (!Tool.isEffective(photos)) {
                bannerPageAdapter.addImg(response.getProduct().photo);
            }
            else{

                Photo photo = photos.get(0);
                // The video always hangs on the first photo. If it has none, the URL from
                // mProductDetail is used, not the one from the response argument.
                if(!Tool.isEffective(photo.getVideoUrl())){
                    photo.setVideo_url(mProductDetail.getVideoUrl());
                }
                bannerPageAdapter.addAll(photos);
                initPlayer(photo.getVideoUrl());
            }
            // With one page or none, the indicator is hidden and swiping is turned off.
            if(bannerPageAdapter.getCount()<=1){
                tvIndicator.setVisibility(View.INVISIBLE);
                viewPager.setEnableSwipe(false);
            }
            else{
                tvIndicator.setVisibility(View.VISIBLE);
                viewPager.setEnableSwipe(true);
            }



            viewPager.setAdapter(bannerPageAdapter);
            circlePageIndicator.setViewPager(viewPager);

            startTimerCheckImageState();

        }
        LogUtil.logi(TAG, "setTopImageBanner  bannerPageAdapter.getCount:" + bannerPageAdapter.getCount());

        // The badge is hidden first and shown again only by the limit-time or seckill branch.
        // Limit-time wins when both flags are set.
        llSecKill.setVisibility(View.GONE);


        ProductCountdown countdown = response.getCountdown();
        if (countdown != null) {

            LogUtil.logi(TAG, "setTopImageBanner  countdown.getType():" + countdown.getType());
            if (response.isLimitTimeBuy()) {
                ivClock.setImageResource(R.drawable.vector_ic_clock2);
                llSecKill.setBackgroundResource(R.drawable.bg_corner100_gradient_green);


                tvSecKillLeft.setThickText(MyViewTool.getAbsoluteSizeSpan("限时特惠 ", 14));



                tvSecKillLeft2.setThickText(countdown.getTitle());
                tvSecKillLeft2.setVisibility(View.VISIBLE);

                startTimer(countdown);

                llSecKill.setVisibility(View.VISIBLE);
            } else if (response.isSecKill()) {
                ivClock.setImageResource(R.drawable.vector_ic_clock);
                llSecKill.setBackgroundResource(R.drawable.bg_corner100_gradient_red);

                tvSecKillLeft2.setVisibility(View.GONE);

                ProductAct secKill = response.getSecKill();
                // State 1 shows the seckill price. Any other state shows the remaining stock.
                int state = getSecKillState();//获取秒杀状态
                if (state == 1) {
                    tvSecKillLeft.setThickText(MyViewTool.getAbsoluteSizeSpan("秒杀价 ", 12));
                    double secKillPrice = Tool.parseDouble(secKill.getSecKillPrice());
                    tvSecKillLeft.appendThickText(secKillPrice, 12);
                } else {
                    int stock = response.getRealStock();
                    updateSeckillStocks(stock);
                }


                // Start and end times arrive in seconds and are multiplied by 1000 for
                // milliseconds.
                LogUtil.logi(TAG, "setTopImageBanner  StartTime:" + DateUtil.date(Tool.parseLong(secKill.getStartTime()) * 1000) + ", endTime:" + DateUtil.date(Tool.parseLong(secKill.getEndTime()) * 1000));
                startTimer(countdown);

                llSecKill.setVisibility(View.VISIBLE);
            }
        }
    }


    private void updateSeckillStocks(int stock) {
        LogUtil.logi(TAG, "updateSeckillStocks  stock:" + stock);
        if (tvSecKillLeft == null) return;
        String sstock = "" + stock;
        String str2 = "还剩" + sstock + "份";
        SpannableString ss2 = new SpannableString(str2);
        ss2.setSpan(new RelativeSizeSpan(0.6f), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Digit count matters here: for stock 12 the text "还剩12份" has length 5, so the spans cover
        // 0..2 ("还剩") and 4..5 ("份") and only the number keeps full size.
        ss2.setSpan(new RelativeSizeSpan(0.6f), 2 + sstock.length(), str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSecKillLeft.setThickText(ss2);
    }


    /**
     * Runs 2 s after each banner build. If the image area is still INVISIBLE it clears the adapter
     * and rebuilds, which schedules this check again, so it repeats every 2 s until the area
     * shows.
     */
    @UiThread(delay = 2000)
    void startTimerCheckImageState() {
        boolean gone = rlScrollImageViewer != null && rlScrollImageViewer.getVisibility() == View.INVISIBLE;
        if (gone) {// 图片区域未显示时，重新加载banner
            // Clearing first makes getCount() return 0, which forces setTopImageBanner through its
            // rebuild branch.
            bannerPageAdapter.clear();
            setTopImageBanner(mProductDetail);
        }
    }

}
