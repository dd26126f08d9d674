package com.welrirex.teltavia.product;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.RouteToHomeTab;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.MyZoomMoveTargetScrollView;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.product.Models.CommentsRateInfo;
import com.welrirex.teltavia.product.Models.ProductCountdown;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.product.Models.PromotionAlertResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.SimpleProduct;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Vector;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.product_content_frag_new2)
public class ProductContentFragmentNew2 extends FragmentBase {

    @ViewById
    ViewGroup rlScrollImageViewer;

    @ViewById
    ImageView ivShareElement;

    @ViewById
    MyZoomMoveTargetScrollView scrollView;

    @ViewById
    View llStub;

    @ViewById
    View llTitleBarHeadmost;

    @ViewById
    View llTitleBar;

    @ViewById
    View rlCart;

    @ViewById
    View llOpenPlus;

    @ViewById
    LinearLayout llLuxiaotian;

    @ViewById
    LinearLayout llMore;

    @ViewById
    View llBallBar;

    @ViewById
    TextView tvBallBarTag;

    @ViewById
    TextView tvBallBar;

    @ViewById
    ImageView ivBall;

    @ViewById
    View flBallBar;

    @AnimationRes
    Animation anim_scale_width_open;

    @AnimationRes
    Animation fade_in;

    @ViewById
    ViewGroup llPromotionContainer;

    @Override
    protected boolean isShowStatusBar() {
        return false;
    }

    @Override
    protected CharSequence getTitle() {
        return "商品详情";
    }

    public interface Type {
        int Common = 0;
        int Gift = 2;
    }

    private ProductDetailResponse mProductDetail;
    private SparseArray<ProductDetailResponse> mResponseCache;
    private ProductFocusedListResult mProductFocusedListResult;
    private String lastStoreIdList;
    @ViewById
    View llPlusRebate;
    private CommentsRateInfo mCommentsRateInfo;

    private ServiceNotification noti = ServiceNotification.getInstance();
    private HomeBaseTimer mTimer;
    private boolean isProductOffTheShelf = false;

    @UiThread
    void showExpire(String msg) {
        LogUtil.loge(TAG, "showExpire :: msg:" + msg);
        // The @UiThread call can arrive after the fragment is detached. Nothing is changed then.
        if (getActivity() == null) {
            return;
        }
        // The off-shelf flag and the toolbar and cart changes apply even when scrollView is
        // already gone. Only the content views below the check need it.
        isProductOffTheShelf = true;
        showToolBar();
        showCart();
        refreshActionBar();
        LogUtil.logi(TAG, "showExpire");
        if (scrollView == null) {
            return;
        }
        lastStoreIdList = getMyPref().storeId().get();
        scrollView.setVisibility(View.VISIBLE);
        ivShareElement.setVisibility(View.GONE);
        llStub.setVisibility(View.GONE);
        showExpireView();
        // Reuses the similar-products result already fetched, and requests it only the first time.
        if (mProductFocusedListResult == null) {
            requestSimilarlyProducts(true);
        } else {
            loadSimilarlyProducts(mProductFocusedListResult, true);
        }
    }

    /**
     * Shows only the headmost title bar and hides the more-menu button and the regular title bar.
     */
    private void showToolBar() {
        if (llTitleBarHeadmost == null) {
            return;
        }
        llTitleBarHeadmost.setVisibility(View.VISIBLE);
        llMore.setVisibility(View.GONE);
        llTitleBar.setVisibility(View.GONE);
    }

    @Click(R.id.ivBack)
    void onBackClick() {
        // The image viewer is hidden and ivShareElement restored before leaving the page.
        if (rlScrollImageViewer != null) {
            rlScrollImageViewer.setVisibility(View.INVISIBLE);
        }
        if (ivShareElement != null) {
            ivShareElement.setVisibility(View.VISIBLE);
        }
        back();
    }

    @Click(R.id.ivOpenMore)
    void onActionBarRightClick() {
        LogUtil.logi(TAG, "onActionBarRightClick ");
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.product_detail_popwindow, null);
        // The popup is focusable and has a background, so a touch outside it or Back dismisses it.
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_popwindow_90black));
        popWindow.showAsDropDown(llMore);

        contentView.findViewById(R.id.llHome).setOnClickListener(view -> {
            popWindow.dismiss();
            RouteToHomeTab.home(getMainActivity());
            LogUtil.logi(TAG, "onClick  llHome");
        });
        contentView.findViewById(R.id.llSearch).setOnClickListener(view -> {
            popWindow.dismiss();
            RouteTo.search(getRoutoFrom());
        });
        contentView.findViewById(R.id.llCategory).setOnClickListener(view -> {
            popWindow.dismiss();
            RouteToHomeTab.category(getMainActivity());
        });
        contentView.findViewById(R.id.llonlineservice).setOnClickListener(view -> {
            // Customer service needs a login. Without one, the login flow starts and the popup
            // closes.
            if (!checkLogin()) {
                login();
                popWindow.dismiss();
                return;
            }
            gotoCustomService();
            popWindow.dismiss();
        });
    }

    @Click(R.id.ivBarShare)
    void onBarShareClick() {
        onShareClick();
    }

    private void showCart() {
        if (rlCart == null) {
            return;
        }
        rlCart.setVisibility(View.VISIBLE);
        updateCartIconInside(noti.getmPool().getCartNum());
    }


    private void showOpenLuxiaotian(ProductDetailResponse detailResp) {
        ProductDetailResponse.Data data = detailResp.getData();
        // The rebate, new banner and old banner are controlled by independent flags, so any
        // combination can show.
        if (data.isShowLuxiaotianRebate()) {
            showLuxiaotianRebate(detailResp);
        } else {
            llPlusRebate.setVisibility(View.GONE);
        }
        if (data.isShowNewLuxiaotian()) {
            showLuxiaotianBannerNew(detailResp);
        } else {
            llOpenPlus.setVisibility(View.GONE);
        }

        if (data.isShowOldLuxiaotian()) {
            showLuxiaotianBannerOld(detailResp);
        } else {
            llLuxiaotian.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the rate info already loaded, and requests it only when there is none.
     */
    public void showCommentsRate() {
        if (mCommentsRateInfo != null) {
            loadCommentsRate(mCommentsRateInfo);
        } else {
            requestCommentsRate();
        }
    }

    @Subscriber(tag = "plusVipLogin")
    public void plusVipLogin(UserInfo code) {
        LogUtil.logi("Carl", "[ProductContentFragmentNew2]  plusVipLogin  code:" + code);
        refresh();
    }

    @Subscriber(tag = "loginSuccess")
    public void loginSuccess(String code) {
        LogUtil.logi(TAG, "loginSuccess "+" code:" + code);
        refresh();
    }

    @Click(R.id.ivBall)
    void onBallClick() {
        LogUtil.logi(TAG, "onBallClick  ");
        SimpleProduct product = mProductDetail.getProduct();
        if (!Tool.checkURL(product.getBall_url(), getRoutoFrom(), getChildFragmentManager())) {
            RouteTo.image(getRoutoFrom(), MoreType.URL, product.getBall_url());
        }
    }

    @Click(R.id.tvLeaderboard)
    void onLeaderboardClick() {
        ProductDetailResponse response = mProductDetail;
        if (response == null) {
            return;
        }
        SimpleProduct product = mProductDetail.getProduct();
        //查看榜单
        RouteTo.productLeaderBoardTab(getRoutoFrom(), product.getTemplate_id());
    }

    @Click(R.id.tvPlusRebate)
    void onPlusRebateClick() {
        RouteTo.vipRebateRule(this);
    }


    @Click(R.id.tvOpenPlus)
    void onOpenPlusClick() {
        RouteTo.vipPlus(this);
    }


    @UiThread
    void showBallImg(SimpleProduct product) {
        if (ivBall == null) {
            return;
        }
        LogUtil.logi(TAG, "showBallImg :");
        ivBall.setVisibility(View.VISIBLE);
        ImageLoaderAdapter.displayImage(getContext(), product.getBall_img(), ivBall, DisplayImageOptionsConfig.none);
    }

    /**
     * The ball bar appears 1500 ms after the call. Views may be gone by then, hence the null
     * check.
     */
    @UiThread(delay = 1500)
    void showBallBar(SimpleProduct product) {
        if (llBallBar == null) {
            return;
        }
        // Skips a rerun when the texts and background already match what is shown. A null tag
        // counts as a match, but hideBall leaves "" as the tag, so after hiding, any non-empty
        // background forces the bar to animate again.
        if (tvBallBar.getText().toString().equals(product.getBall_open_text())
                && tvBallBarTag.getText().toString().equals(product.getBall_text())
                && (tvBallBar.getTag() == null || (tvBallBar.getTag() != null && tvBallBar.getTag().equals(product.getBall_background())))) {
            return;
        }
        tvBallBarTag.setText(product.getBall_text());
        tvBallBar.setText(product.getBall_open_text());
        String colorEndStr = product.getBall_background();
        // The tag is stored before the color is parsed. An unparsable color therefore still counts
        // as shown: the texts are set but no background, animation or visibility change follows.
        tvBallBar.setTag(colorEndStr);
        LogUtil.logi(TAG, "showBallBar  colorEndStr:" + colorEndStr);
        final int colorEnd;
        try {
            colorEnd = Color.parseColor(colorEndStr);
        } catch (Exception e) {
            return;
        }
        if (Tool.isColorDark(colorEnd)) {
            tvBallBarTag.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvBallBar.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            tvBallBarTag.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
            tvBallBar.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
        }
        GradientDrawable drawable;
        // -1 means there is no start color, so a gradient from the end color to itself gives a
        // flat fill.
        int colorStart = Tool.getColorStart(colorEndStr);
        if (colorStart != -1) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorStart, colorEnd});
        } else {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorEnd, colorEnd});
        }
        // A radius of 100 px rounds both ends into a pill shape for bars up to 200 px tall.
        drawable.setCornerRadius(100);
        LogUtil.logi(TAG, "showBallBar  colorEnd:" + colorEnd+", colorStart:"+colorStart);
        GradientDrawable drawable2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,  new int[]{colorStart, colorEnd});
        drawable2.setCornerRadius(100);
        // View.setBackground exists only from API 16, so older devices use the older
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flBallBar.setBackground(drawable);
            tvBallBarTag.setBackground(drawable2);
        } else {
            flBallBar.setBackgroundDrawable(drawable);
            tvBallBarTag.setBackgroundDrawable(drawable2);
        }

        // The listener is replaced on every call. When the width animation ends, showBallBar2
        // fades the text in after a further 300 ms.
        anim_scale_width_open.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.logi(TAG, "anim_scale_width_open onAnimationStart  ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showBallBar2();
                LogUtil.logi(TAG, "anim_scale_width_open onAnimationEnd  ");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flBallBar.startAnimation(anim_scale_width_open);
        llBallBar.setVisibility(View.VISIBLE);
    }

    @UiThread(delay = 300)
    void showBallBar2() {
        if (tvBallBar == null) {
            return;
        }
        tvBallBar.setVisibility(View.VISIBLE);
        tvBallBar.startAnimation(fade_in);
    }

    void hideBall() {
        if (llBallBar == null) {
            return;
        }
        llBallBar.setVisibility(View.GONE);
        // Resets the tag so that the next showBallBar does not treat the old background as already
        // shown.
        tvBallBar.setTag("");
    }

    /**
     * The cached responses are dropped first so that the detail is requested again under the new
     * login state instead of reusing earlier data.
     */
    private void refresh() {
        if (mResponseCache != null) {
            mResponseCache.clear();
        }
        requestProductInfo();
    }

    private boolean isPlus() {
        String onlineRank = myPref.onlineRank().get();
        LogUtil.logi(TAG, "checkPlus  onlineRank:" + onlineRank);
        // onlineRank is stored as a string and parsed to an int before the plus check.
        boolean isPlus = UserInfo.isPlus(Tool.parseInt(onlineRank));
        LogUtil.logi(TAG, "checkPlus  isPlus:" + isPlus);
        return isPlus;
    }

    /**
     * 单独商品秒杀倒计时Timer
     */
    private void startTimer(ProductCountdown secKill) {
        LogUtil.logi("Carl", "startTimer  :: secKill:" + secKill);
        // Each time is first read as epoch seconds and multiplied to milliseconds, so 60 becomes
        // 60000. A result of 0 means the value is read as a date string through DateUtil instead.
        long end = Tool.parseLong(secKill.getEndTime()) * 1000;
        if (end == 0) {
            end = DateUtil.parseDateLong(secKill.getEndTime());
        }
        long start = Tool.parseLong(secKill.getStartTime()) * 1000;
        if (start == 0) {
            start = DateUtil.parseDateLong(secKill.getStartTime());
        }
        long now = Tool.parseLong(secKill.getCurrentTime()) * 1000;
        if (now == 0) {
            now = DateUtil.parseDateLong(secKill.getCurrentTime());
        }
        mTimer = new HomeBaseTimer(now, start, end, 0);
        if (mTimer != null) {
            // A timer that is not alive means the sale is already over, so the ended state is
            // shown at once. Otherwise the first wait phase drives the before-start view, the
            // second drives the before-end view, and cancel shows the end.
            if (mTimer.isAlive()) {
                LogUtil.logi("Carl", "startTimer isAlive :: ");
                mTimer.setListener(new HomeBaseTimer.TimeChangeListener() {
                    @Override
                    public void onWaitFirstEnd(Vector<Long> times) {
                        setSecKillBeforeStart(times);
                    }

                    @Override
                    public void onWaitSecondEnd(Vector<Long> times) {
                        setSecKillBeforeEnd(times);
                    }

                    @Override
                    public void onWaitThirdEnd(Vector<Long> vector) {

                    }

                    @Override
                    public void onCancel() {
                        setSecKillEnd();
                    }
                });
                mTimer.resume();
            } else {
                LogUtil.logi("Carl", "startTimer is not Alive :: ");
                setSecKillEnd();
            }
        }
    }

    void refreshPromotionAlert() {
        if (llPromotionContainer == null) {
            return;
        }
        int childCount = llPromotionContainer.getChildCount();
        LogUtil.logi(TAG, "refreshPromotionAlert  childCount:" + childCount);
        // Only children whose tag is a Promotion get a request, one request per child view.
        for (int i = 0; i < childCount; i++) {
            View childAt = llPromotionContainer.getChildAt(i);
            LogUtil.logi(TAG, "refreshPromotionAlert  childAt:" + childAt);
            if (childAt != null) {
                LogUtil.logi(TAG, "refreshPromotionAlert   childAt.getTag():" + childAt.getTag());
                if (childAt.getTag() instanceof ProductDetailResponse.Promotion) {
                    requestPromotionAlert(((ProductDetailResponse.Promotion) childAt.getTag()).getPmtId(), childAt);
                }
            }
        }
    }

    void requestPromotionAlert(String pmtId, View promotionView) {
        LogUtil.loge(TAG, "requestPromotionAlert pmtId:" + pmtId);
        // A promotion without an id gets no request.
        if (pmtId == null) {
            return;
        }
        postReq(new MemberService.getPromotionAlert(pmtId), new BaseRequestListener<PromotionAlertResponse>() {
            @Override
            public void onSuccess(PromotionAlertResponse s) {
                LogUtil.loge(TAG, "requestPromotionAlert onSuccess :: ");
                loadPromotionAlert(s, pmtId, promotionView);
            }

            @Override
            public void onBaseFailed(SpiceException exception) {
                LogUtil.loge(TAG, "requestPromotionAlert onFailed :: ");

                super.onBaseFailed(exception);
            }

            // Failures are only logged here, so the promotion view keeps its current text.
            @Override
            public void onFailed(SpiceException e) {
                LogUtil.loge(TAG, "requestPromotionAlert onFailed :: ");
            }
        }, true, "getPromotionAlert");
    }

    private void loadPromotionAlert(PromotionAlertResponse response, String pmtId, View promotionView) {
        String alertMsg = response.getAlert_msg_simple();
        if (alertMsg == null) {
            return;
        }
        TextView tvLeft = promotionView.findViewById(R.id.tvLeft);
        TextView tvRight = promotionView.findViewById(R.id.tvRight);
        MyThickableTextView tvHighLight = promotionView.findViewById(R.id.tvHighLight);
        TextView tvOk = promotionView.findViewById(R.id.tvOk);
        // Plain text with no bracket goes entirely into tvLeft, and the right and highlight views
        // are hidden.
        if (!alertMsg.contains("[")) {
            if (tvLeft != null) {
                tvLeft.setText(alertMsg);
            }
            if (tvRight != null) {
                tvRight.setVisibility(View.GONE);
            }
            if (tvHighLight != null) {
                tvHighLight.setVisibility(View.GONE);
            }
            return;
        }
        // The alert text is read as "left[value]right", split at the first "[" and then at "]".
        // For example "Save [12.5] more" puts "Save " in tvLeft, counts tvHighLight up to 12.5 and
        // puts " more" in tvRight. Without a "]" only tvLeft is filled.
        String[] split = alertMsg.split("\\[");
        tvLeft.setText(split[0]);
        if (split.length > 1) {
            if (split[1].contains("]")) {
                String[] split1 = split[1].split("]");
                String s = split1[0];
                // A bracket value that parses above 0 is shown as a number. Any other value, such
                // as a word, goes into tvOk instead, and tvHighLight runs to 0 only to trigger the
                // swap animation in its end listener.
                if (Tool.parseDouble(s) > 0) {
                    tvHighLight.updateText(Tool.parseDouble(s));
                    tvHighLight.setVisibility(View.VISIBLE);
                    tvOk.setVisibility(View.GONE);
                } else {
                    tvOk.setText(s);
                    tvHighLight.setAnimListener(new MyThickableTextView.AnimListener() {
                        @Override
                        public void onEnd() {
                            // The listener runs after the animation, when the fragment may already
                            // be detached, so it stops if there is no activity.
                            if (tvHighLight == null) {
                                return;
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            // The fades start after 200 ms and run for 400 ms, so they finish at
                            // 600 ms. playSlideInBottomAnim is posted with a 600 ms delay, so tvOk
                            // slides in just as the side texts disappear.
                            playFadeAnim(tvLeft, 200, 400);
                            playFadeAnim(tvRight, 200, 400);
                            playSlideInBottomAnim(tvOk);
                            tvHighLight.setVisibility(View.GONE);
                        }
                    });
                    tvHighLight.updateText((double) 0);
                }
                if (split1.length > 1) {
                    tvRight.setText(split1[1]);
                    tvRight.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 将TextView的alpha值逐渐降为0，执行完成后隐藏TextView
     */
    private void playFadeAnim(TextView tvOff, long delay, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float, read back through its string form.
                float alpha = Tool.parseFloat(animation.getAnimatedValue().toString());
                tvOff.setAlpha(alpha);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once fully transparent, the view is set to GONE so it also stops taking layout
                // space.
                tvOff.setVisibility(View.GONE);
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

    @UiThread(delay = 600)
    public void playSlideInBottomAnim(TextView tvHide) {
        Context context = getContext();
        // This runs 600 ms after being posted, so the fragment may have lost its context by then.
        if (context == null) {
            return;
        }
        tvHide.setVisibility(View.VISIBLE);
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        tvHide.startAnimation(loadAnimation);
    }


    public enum FromType {Common, UnBuyable, Order, OnlyHideCartOnce}

    @Retention(RetentionPolicy.SOURCE)
    public @interface SecKillState {
    }
}
