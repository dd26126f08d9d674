package com.welrirex.teltavia.product;
import android.content.Context;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.binaryfork.spanny.Spanny;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.ExoPlayerManager;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.MyPagerAdapter;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.MyZoomMoveTargetScrollView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.gokitchen.model.ChefProductDetailResponse;
import com.welrirex.teltavia.photo.ImageItem;
import com.welrirex.teltavia.photo.ImageItemView;
import com.welrirex.teltavia.photo.ImageShowActivity;
import com.welrirex.teltavia.product.Models.CommentsRateInfo;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Comment;
import com.welrirex.teltavia.service.models.Photo;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.SimpleProduct;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.LoopImageViewPager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EFragment(R.layout.product_content_frag_new2)
public class ProductContentFragmentNew2 extends FragmentBase {

    @FragmentArg
    int productId;

    @FragmentArg
    int type;

    @FragmentArg
    String transitionName;

    @ViewById
    ViewGroup rlScrollImageViewer;
    @ViewById
    MyZoomMoveTargetScrollView scrollView;
    @ViewById
    LoopImageViewPager viewPager;
    @ViewById
    PicCommentItemView4 picCommentItemView;
    @ViewById
    ViewGroup llComment;

    @ViewById
    MyThickableTextView tvIndicator;

    @AnimationRes
    Animation fade_in;

    @ViewById
    ImageView ivShareElement;

    @ViewById
    ViewGroup llShareCouponPromotion;

    @ViewById
    View llBottomMore;

    @ViewById
    LinearLayout llPromotionDescItems;

    @ViewById
    LinearLayout llPromotionDesc;

    private MyPagerAdapter<Photo> bannerPageAdapter;
    private boolean isImgLoadSuccess = false;

    @ViewById
    LinearLayout llLuxiaotian;
    @ViewById
    MyThickableTextView tvLuxiaotian;

    @ViewById
    TextView tvPlusRebate;
    @ViewById
    View llPlusRebate;

    @ViewById
    ImageView ivPlayVideo;
    @ViewById
    ImageView ivPlayVideoSmall;
    @ViewById
    ImageView ivVideoSound;
    @ViewById
    DefaultTimeBar timeBar;

    @ViewById
    TextView tvGoodsList;

    @ViewById
    TextView tvOpenPlus1;
    @ViewById
    TextView tvOpenPlus2;
    @ViewById
    View llOpenPlus;
    @ViewById
    ShadowLayout slBtnOpenPlus;

    @ViewById
    View llLeaderboard;
    @ViewById
    View llLeaderboardStub;
    @ViewById
    View llLeaderboardTop;
    @ViewById
    View llProductInfo;
    @ViewById
    View slProductInfo;

    @ViewById
    ViewGroup llLimit;
    @ViewById
    MyThickableTextView tvLimit;

    @ViewById
    MyThickableTextView tvComments;
    @ViewById
    MyThickableTextView tvCommentsGood;
    @ViewById
    MyThickableTextView tvCommentsRatio;

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    private ProductDetailResponse mProductDetail;

    private ExoPlayerManager mExoPlayerManager;

    private ChefProductDetailResponse mChefHomeCategoryResponse;

    /**
     * Shows the limit row only when points or coupons are unsupported. With both unsupported the
     * text reads "不支持使用积分、优惠券"; with only coupons unsupported it reads "不支持使用优惠券".
     */
    private void setLimit(ProductDetailResponse productDetailResponse) {
        SimpleProduct product = productDetailResponse.getProduct();
        if (!product.isSupportJf() || !product.isSupportCard()) {
            llLimit.setVisibility(View.VISIBLE);
            tvLimit.setThickText("不支持使用");

            if (!product.isSupportJf()) {
                tvLimit.appendThickText("积分");
                if (!product.isSupportCard()) {
                    tvLimit.appendThickText("、优惠券");
                }
            } else {
                tvLimit.appendThickText("优惠券");
            }
        } else {
            llLimit.setVisibility(View.GONE);
        }
    }

    private void setPromotionDesc(ProductDetailResponse productDetailResponse) {
        // A visible section means rows were already added, so returning here keeps a second
        // response from appending duplicate bullets.
        if (llPromotionDesc.getVisibility() == View.VISIBLE) {
            return;
        }
        ProductDetailResponse.Data data = productDetailResponse.getData();
        ProductDetailResponse.TemplateInfo templateInfo = data.getTemplateInfo();
        if (templateInfo == null) {
            return;
        }

        String proDesc = templateInfo.getPro_desc();
        // A null or empty description leaves the section hidden.
        if (proDesc == null || proDesc.length() == 0) {
            return;
        }


        LinearLayout llItem;
        TextView tvDot;
        MyThickableTextView tvDesc;

        // One bullet row per line of the promotion description
        String[] items = proDesc.split("\\n");
        for (String item : items) {
            llItem = new LinearLayout(getContext());
            llItem.setOrientation(LinearLayout.HORIZONTAL);

            tvDot = new TextView(getContext());
            tvDot.setText("•  ");
            tvDot.setTextSize(12);
            tvDot.getPaint().setFakeBoldText(true);
            tvDot.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_unable_dcdcdc));

            tvDesc = new MyThickableTextView(getContext());
            tvDesc.setThickText(item);
            tvDesc.setTextSize(12);
            tvDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));

            llItem.addView(tvDot);
            llItem.addView(tvDesc);
            llPromotionDescItems.addView(llItem);
        }
        llPromotionDesc.setVisibility(View.VISIBLE);

    }

    void setCharts(ProductDetailResponse productDetailResponse) {
        ProductDetailResponse.Charts charts = productDetailResponse.getData().getCharts();
        if (charts == null) {
            return;
        }
        String remark = charts.getRemark();
        if (remark == null || remark.length() == 0) {
            return;
        }

        // The stub's visibility is the guard, so the text and the layout listener are set up only
        // once even if setCharts is called again.
        if (llLeaderboardStub.getVisibility() == View.VISIBLE) {
            return;
        }
        llLeaderboardStub.setVisibility(View.VISIBLE);
        tvGoodsList.setText(remark);
        // Position the leaderboard once the stub has been laid out at a new top
        mOnGlobalLayoutListener = () -> {
            // The stub field may be null by the time a layout pass arrives, and then nothing is
            // done.
            if (llLeaderboardStub == null) {
                return;
            }
            int top = llLeaderboardStub.getTop();
            if (top <= 0) {
                return;
            } else if (top == llLeaderboardStubTopLast) {
                return;
            }
            setChartsDelay(productDetailResponse);
            llLeaderboardStubTopLast = llLeaderboardStub.getTop();
            Tool.removeGlobalOnLayoutListener(llLeaderboardStub, mOnGlobalLayoutListener);
        };
        llLeaderboardStub.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        LogUtil.logi(TAG, "setCharts  llLeaderboardStub.getTop():" + llLeaderboardStub.getTop());
        LogUtil.logi(TAG, "setCharts  llLeaderboardStub.getBottom():" + llLeaderboardStub.getBottom());
    }


    int llLeaderboardStubTopLast = 0;

    /**
     * Runs on the UI thread through the annotation, so it happens after the layout pass that
     * triggered it rather than inside it. The leaderboard's top margin is the stub's top plus
     * llProductInfo's top plus 5dp, and the top overlay uses the same sum without the 5dp. For
     * example, a stub top of 300, a product-info top of 800 and a density of 3 (5dp = 15px) give
     * margins of 1115 and 1100.
     */
    @UiThread
    void setChartsDelay(ProductDetailResponse productDetailResponse) {
        if (llLeaderboard == null) {
            return;
        }
        LogUtil.logi(TAG, "setChartsDelay  llLeaderboardStub.getTop():" + llLeaderboardStub.getTop());
        LogUtil.logi(TAG, "setChartsDelay  llLeaderboardStub.getBottom():" + llLeaderboardStub.getBottom());
        llLeaderboard.setVisibility(View.VISIBLE);
        // The cast requires the leaderboard's parent to supply margin layout params; any other
        // type throws ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llLeaderboard.getLayoutParams();
        layoutParams.topMargin = llLeaderboardStub.getTop() + llProductInfo.getTop() + Tool.dip2px(getContext(), 5);
        llLeaderboardTop.setVisibility(View.VISIBLE);
        layoutParams = (ViewGroup.MarginLayoutParams) llLeaderboardTop.getLayoutParams();
        layoutParams.topMargin = llLeaderboardStub.getTop() + llProductInfo.getTop();
        // The margins are changed in place, which does not relayout by itself, so both views
        // request layout explicitly.
        llLeaderboard.requestLayout();
        llLeaderboardTop.requestLayout();
    }


    /**
     * Hides the banner first, then leaves it hidden for Plus members (rank parsed from
     * preferences). Otherwise it shows the reduction text, routes taps to the VIP page and also
     * reveals the share/coupon container.
     */
    private void showLuxiaotianBannerOld(ProductDetailResponse productDetailResponse) {
        String rank = myPref.onlineRank().get();
        LogUtil.logi(TAG, "showLuxiaotianBannerOld  rank:" + rank);
        llLuxiaotian.setVisibility(View.GONE);
        if (UserInfo.isPlus(Tool.parseInt(rank))) {
            return;
        }
        ProductDetailResponse.Data data = productDetailResponse.getData();
        tvLuxiaotian.setText(MyViewTool.getHighLightText(data.getVip_reduce_txt(), getContext()));
        llLuxiaotian.setVisibility(View.VISIBLE);
        llLuxiaotian.setOnClickListener((v) -> {
            RouteTo.vipPlus(this);
        });
        llShareCouponPromotion.setVisibility(View.VISIBLE);

    }

    /**
     * Unlike the old banner, nothing is hidden here for Plus members; the method only returns
     * early.
     */
    private void showLuxiaotianBannerNew(ProductDetailResponse productDetailResponse) {
        String rank = myPref.onlineRank().get();
        if (UserInfo.isPlus(Tool.parseInt(rank))) {
            return;
        }
        ProductDetailResponse.Data data = productDetailResponse.getData();
        LogUtil.logi(TAG, "showLuxiaotianBannerNew :: data.getVip_reduce_txt():" + data.getVip_reduce_txt());
        LogUtil.logi(TAG, "showLuxiaotianBannerNew :: data.getRebate_txt():" + data.getRebate_txt());
        tvOpenPlus1.setText(MyViewTool.getHighLightText(data.getVip_reduce_txt(), getContext()));
        tvOpenPlus2.setText(MyViewTool.getHighLightText(data.getRebate_txt(), getContext()));
        llOpenPlus.setVisibility(View.VISIBLE);
        slBtnOpenPlus.setShadowRadius(Tool.dip2px(getContext(), 5));
        TextView tvBtnOpenPlus = (TextView) slBtnOpenPlus.findViewById(R.id.btnOk);
        tvBtnOpenPlus.setText("立即开通");
        tvBtnOpenPlus.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text3));
    }

    /**
     * Shown without any membership check.
     */
    private void showLuxiaotianRebate(ProductDetailResponse productDetailResponse) {
        ProductDetailResponse.Data data = productDetailResponse.getData();
        String vipRebateTxt = data.getVip_rebate_txt();
        tvPlusRebate.setText(MyViewTool.getHighLightText(vipRebateTxt, getContext()));
        llPlusRebate.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored until the product detail has been loaded.
     */
    @Click(2131297533)
    void onRebateClick() {
        if (mProductDetail == null) {
            return;
        }
        onShareClick(mProductDetail.getShareActive());
    }

    /**
     * Each block below is keyed on a view still being INVISIBLE and makes that view VISIBLE, so
     * repeated calls do the fade-in and the follow-up requests only once. It returns early when
     * detached from the activity or when the views are gone.
     */
    @UiThread
    void loadingBannerFinish() {
        LogUtil.logi(TAG, "loadingBannerFinish :: ");
        if (getMainActivity() == null) {
            return;
        }
        if (rlScrollImageViewer == null) {
            return;
        }
        hideLoadingView();
        if (rlScrollImageViewer.getVisibility() == View.INVISIBLE) {
            // A fresh Animation is loaded on each run, so the listener set below belongs to this
            // fade only. The local name shadows the injected field.
            Animation fade_in = AnimationUtils.loadAnimation(MyTinkerApplicationLike.getInstance().getApplication(), R.anim.fade_in);
            if (Tool.isEffective(transitionName)) {
                // Hide the shared-element placeholder once the banner has faded in
                fade_in.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (ivShareElement != null) {
                            ivShareElement.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
            rlScrollImageViewer.setAnimation(fade_in);
            rlScrollImageViewer.setVisibility(View.VISIBLE);
            llBottomMore.setVisibility(View.VISIBLE);
            slProductInfo.setVisibility(View.VISIBLE);
        }
        if (scrollView.getVisibility() == View.INVISIBLE) {
            LogUtil.logi(TAG, "loadingBannerFinish :: isImgLoadSuccess:" + isImgLoadSuccess);
            scrollView.setVisibility(View.VISIBLE);
            scrollView.setImgViewPager(viewPager);
            // Type 0 reuses an already loaded cookbook response if there is one, otherwise it
            // requests one. Type 2 hides the comment block but keeps its space.
            if (type == 0) {
                if (mChefHomeCategoryResponse != null) {
                    loadGoodFoodGuide(mChefHomeCategoryResponse);
                } else {
                    requestGoodFoodGuide();
                }
                requestAskProduct(productId);
            }
            if (type != 2) {
                showCommentsRate();
            } else {
                llComment.setVisibility(View.INVISIBLE);
            }
            // mProductDetail must already be set here because it is dereferenced without a check.
            handleVideo(mProductDetail.getVideoUrl(), viewPager.getCurrentItem());
            // The int sum is evaluated before the string concatenation. Current item 0 with 5
            // pages gives "1" followed by "/5", and the "/5" is drawn at 70% size.
            Spanny spanny = new Spanny().append(viewPager.getCurrentItem() + 1 + "",
                    new MyThickableTextView.FakeBoldSpan()).append("/" + bannerPageAdapter.getCount(),
                    new MyThickableTextView.FakeBoldSpan(), new RelativeSizeSpan(0.7f));
            tvIndicator.setText(spanny);
        }
        LogUtil.logi(TAG, "loadingBannerFinish :: bannerPageAdapter.getCount():" + bannerPageAdapter.getCount());
    }

    /**
     * Video belongs to page 0 only. On that page the player is bound and resumed, and the big play
     * button appears only if playback has not happened yet. On any other page playback pauses and
     * the controls hide. The small play icon stays visible on every page whenever a URL exists.
     */
    private void handleVideo(String videoUrl, int position) {
        if (ivPlayVideo == null || mExoPlayerManager == null) {
            return;
        }
        LogUtil.logi(TAG, "handleVideo  position:" + position + ", videoUrl:" + videoUrl);
        if (Tool.isEffective(videoUrl)) {
            if (position == 0) {
                PlayerView playerView = bannerPageAdapter.getPlayerView();
                LogUtil.logi(TAG, "handleVideo  playerView:" + playerView);
                mExoPlayerManager.bindPlayerView(playerView);
                mExoPlayerManager.resume();
                if (!mExoPlayerManager.isPlayed()) {
                    LogUtil.logi(TAG, "handleVideo  ivPlayVideo set VISIBLE:");
                    ivPlayVideo.setVisibility(View.VISIBLE);
                }
                ivVideoSound.setVisibility(View.VISIBLE);
                timeBar.setVisibility(View.VISIBLE);

            } else {
                mExoPlayerManager.pause();
                ivPlayVideo.setVisibility(View.GONE);
                ivVideoSound.setVisibility(View.GONE);
                timeBar.setVisibility(View.GONE);
            }
            ivPlayVideoSmall.setVisibility(View.VISIBLE);
        } else {
            ivPlayVideo.setVisibility(View.GONE);
            ivPlayVideoSmall.setVisibility(View.GONE);
            ivVideoSound.setVisibility(View.GONE);
        }
    }


    /**
     * When num is absent the total shows as 0. The comment block is made visible even without
     * comments so that "暂无评论" is shown.
     */
    @UiThread
    public void loadCommentsRate(CommentsRateInfo commentsRateInfo) {
        if (getActivity() == null) {
            return;
        }
        if (tvCommentsRatio == null) {
            return;
        }
        if (commentsRateInfo == null) {
            return;
        }
        if (commentsRateInfo.isHasCommments()) {
            tvCommentsRatio.setThickText(commentsRateInfo.getGoodPercent());
            tvCommentsRatio.setVisibility(View.VISIBLE);
            tvCommentsGood.setThickText("好评");
            tvCommentsGood.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
        } else {
            tvCommentsRatio.setVisibility(View.GONE);
            tvCommentsGood.setThickText("暂无评论");
        }
        CommentsRateInfo.Num num = commentsRateInfo.getNum();
        if (num != null) {
            tvComments.setThickText("评价(" + num.getTotal() + ")");
        } else {
            tvComments.setThickText("评价(0)");
        }

        List<Comment> commentList = commentsRateInfo.getCommentList();
        if (Tool.isEffective(commentList)) {
            LogUtil.logi(TAG, "loadCommentsRate :: comment.size:" + commentList.size());
            Comment comment1 = null;
            Comment comment2 = null;
            Comment comment3 = null;
            // Null entries are skipped; the first non-null comment is the one bound below.
            for (Comment comment : commentList) {
                LogUtil.logi(TAG, "loadCommentsRate :: comment:" + comment);
                if (comment == null) {
                    continue;
                }
                if (comment1 == null) {
                    comment1 = comment;
                } else if (comment2 == null) {
                    comment2 = comment;
                } else if (comment3 == null) {
                    comment3 = comment;
                }
            }
            bindComment(comment1, picCommentItemView);
        } else {
            picCommentItemView.setVisibility(View.GONE);
        }

        llComment.setVisibility(View.VISIBLE);

    }

    /**
     * A null comment hides the item view. Otherwise image cells reuse convertView when the list
     * supplies one.
     */
    private void bindComment(Comment comment, PicCommentItemView4 picCommentItemView2) {
        LogUtil.logi(TAG, "bindComment :: comment:" + comment);
        if (comment != null) {
            picCommentItemView2.setShowReply(false);
            picCommentItemView2.mAdapter = new MyArrayAdapter<ImageItem, ImageItemView>(getActivity()) {

                @Override
                protected ImageItemView build(Context ctx) {
                    return null;
                }


                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view;
                    if (convertView == null) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.my_square_rounded_imageview, null);
                    } else {
                        view = convertView;
                    }
                    MyRoundedImageView imageView = (MyRoundedImageView) view.findViewById(R.id.imageView);
                    ImageItem item = getItem(position);
                    ProductContentFragmentNew2.this.displayImg(item.getThumbnailSrc(), imageView, DisplayImageOptionsConfig.pic_item);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onImgClick(v, item);
                        }
                    });
                    return view;
                }

                // position is the index of the URL equal to the tapped image's source. With no
                // match it stays 0, and with duplicates the last match wins.
                public void onImgClick(View view, ImageItem item) {
                    List<Map<String, String>> infos = new ArrayList<>();
                    int index = 0;
                    int position = 0;
                    for (String url : item.getListImg()) {
                        if (url.equals(item.getImgSrc())) {
                            position = index;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("remote_url", url);
                        map.put("comment", item.getDescription());
                        infos.add(map);
                        index++;
                    }
                    // Only the tapped image carries its view for the shared-element transition
                    ArrayList<ImageShowActivity.OuterImageBean> beans = new ArrayList<>();
                    for (int i = 0; i < item.getListImg().size(); i++) {
                        ImageShowActivity.OuterImageBean outerImageBean;
                        // Only the tapped image's bean carries its view, which the image screen
                        // needs for the shared-element transition.
                        if (position == i) {
                            outerImageBean = new ImageShowActivity.OuterImageBean((ImageView) view, item.getListImg().get(i), item.getAuthor(), item.getDescription());
                        } else {
                            outerImageBean = new ImageShowActivity.OuterImageBean(null, item.getListImg().get(i), item.getAuthor(), item.getDescription());
                        }
                        beans.add(outerImageBean);
                    }
                    RouteTo.multImageShow(ProductContentFragmentNew2.this.getRoutoFrom(), beans, position);
                }
            };
            picCommentItemView2.bind(comment);
            picCommentItemView2.setVisibility(View.VISIBLE);
        } else {
            picCommentItemView2.setVisibility(View.GONE);
        }
    }

    void requestGoodFoodGuide() {
        LogUtil.logi(TAG, "requestGoodFoodGuide  ");
        postReq(new FindService.getCookbooksByProduct(String.valueOf(productId)), new BaseRequestListener<ChefProductDetailResponse>() {

            @Override
            public void onSuccess(ChefProductDetailResponse response) {
                LogUtil.logi(ProductContentFragmentNew2.this.TAG, "requestGoodFoodGuide  onSuccess");
                ProductContentFragmentNew2.this.loadGoodFoodGuide(response);
            }

            // A failure is only logged, so the guide section stays as it was.
            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(ProductContentFragmentNew2.this.TAG, "requestGoodFoodGuide  onFailed SpiceException:" + spiceException);
            }
        }, false, "requestGoodFoodGuide" + productId);
    }

}
