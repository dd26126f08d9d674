/*
 * Wraps ProductContentFragmentNew2 so that argument injection, view binding, click wiring and
 * thread switching run through the AndroidAnnotations runtime before or around the superclass
 * code. onCreate installs this instance's notifier, and init_ registers the fragment with it,
 * loads two animations and copies Bundle arguments into fields, all before super.onCreate.
 * onCreateView keeps or inflates the root view, and onViewCreated fires the notifier, which calls
 * onViewChanged to bind the view fields, attach click listeners and finally call init(). Most
 * overridden methods queue the superclass body on the main thread, some after a delay, while four
 * local-data loaders run theirs on a background executor. FragmentBuilder_ packs arguments under
 * the same keys that injectFragmentArguments_ reads back, and onDestroyView clears every bound
 * view field.
 */
package com.welrirex.teltavia.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ask.model.AskProductResponse;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.MyZoomMoveTargetScrollView;
import com.welrirex.teltavia.common.widget.ObservableWebView;
import com.welrirex.teltavia.common.widget.SpecFragLayout;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.gokitchen.model.ChefProductDetailResponse;
import com.welrirex.teltavia.main.view.HomeTimerView5;
import com.welrirex.teltavia.product.Models.CommentsRateInfo;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.product.view.HorizontalProductsView;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.ProductCardListResponse;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.SimpleProduct;
import com.welrirex.teltavia.util.view.LoopImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Vector;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete fragment to instantiate in place of ProductContentFragmentNew2; it implements HasViews
 * so the notifier can look up views through it, and OnViewChangedListener so it receives the
 * callback that binds them.
 */
public final class ProductContentFragmentNew2_
        extends ProductContentFragmentNew2
        implements HasViews, OnViewChangedListener {

    /**
     * Argument keys matching those written by FragmentBuilder_ and read by
     * injectFragmentArguments_; both of those use the string literals directly rather than these
     * constants, so all three spellings must stay identical or arguments are silently dropped.
     */
    public static final String ORDER_TYPE_ARG = "orderType";
    public static final String IMAGE_URL_ARG = "imageUrl";
    public static final String PRODUCT_ID_ARG = "productId";
    public static final String STORE_ID_ARG = "storeId";
    public static final String TYPE_ARG = "type";
    public static final String TRANSITION_NAME_ARG = "transitionName";
    public static final String TAG_ID_ARG = "tagId";
    /**
     * Root view returned from onCreateView, and the only view internalFindViewById searches; it is
     * null before onCreateView and again after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier; listeners registered while it is current in onCreate are collected
     * here and called back once, in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Order matters here: the notifier must be current before init_ registers the listener, and
     * arguments must be injected before super.onCreate runs so the superclass can read productId,
     * storeId and the other fields.
     */
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whatever notifier was current and installs this one, so the
        // registration in init_ lands on this fragment's notifier rather than on another
        // component's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that components created after this call register with
        // their own notifier, not with this fragment's.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The type T is inferred from the assignment target in onViewChanged; returns null while
     * contentView_ is unset, so every lookup then yields null and no listener gets attached.
     */
    public <T extends View> T internalFindViewById(int id) {
        return this.contentView_ == null ? null : this.contentView_.findViewById(id);
    }

    /**
     * The superclass may supply a view of its own; only when it returns null is
     * product_content_frag_new2 inflated through wrapNav, with false passed as its last argument.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = this.wrapNav(inflater, R.layout.product_content_frag_new2, container, false);
        }

        return this.contentView_;
    }

    /**
     * Runs super.onDestroyView first, then drops the root view and every bound view field so the
     * fragment does not hold the destroyed hierarchy; onViewChanged binds them afresh the next
     * time a view is created. The animation fields loaded in init_ are not cleared and are reused.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.viewPager = null;
        this.circlePageIndicator = null;
        this.rlScrollImageViewer = null;
        this.scrollView = null;
        this.specFragLayout = null;
        this.sflComment = null;
        this.tvEditorRecommendation = null;
        this.tvTitle = null;
        this.tvName = null;
        this.tvLuxiaotian = null;
        this.tvShare = null;
        this.tvShareCoupons = null;
        this.tvPromotion = null;
        this.tv48hour = null;
        this.tvComments = null;
        this.tvCommentsGood = null;
        this.tvSimilarly = null;
        this.tvPurchase = null;
        this.ivMore = null;
        this.tvTimeArrival = null;
        this.tvCommentsRatio = null;
        this.tvPlusTagTop = null;
        this.tvPlusTagBottom = null;
        this.tvPlusTagBottomSub = null;
        this.llNotes = null;
        this.rlPromotion = null;
        this.llPromotionContainer = null;
        this.llComment = null;
        this.llLimit = null;
        this.llShareCouponPromotion = null;
        this.llShareProduct = null;
        this.divider_above_promotion = null;
        this.picCommentItemView = null;
        this.llTags = null;
        this.webView = null;
        this.fab = null;
        this.progressBar = null;
        this.llSecKill = null;
        this.tvSecKillTimerTitle = null;
        this.timerSecKill = null;
        this.divider1 = null;
        this.similarlyProducts = null;
        this.recommendProducts = null;
        this.cvSimilarly = null;
        this.ivPlayVideo = null;
        this.ivCollect = null;
        this.layoutBottom = null;
        this.llLoading = null;
        this.llBottomMore = null;
        this.llProductInfo = null;
        this.slProductInfo = null;
        this.llFailed = null;
        this.llTitleBar = null;
        this.vsExpireView = null;
        this.vsGoodFoodGuide = null;
        this.vsCoupons = null;
        this.tvCollect = null;
        this.ivCart = null;
        this.ivShareElement = null;
        this.ivPlayVideoSmall = null;
        this.ivVideoSound = null;
        this.llMore = null;
        this.llLuxiaotian = null;
        this.llRebate = null;
        this.tvBottom = null;
        this.layoutGray = null;
        this.llRecommend = null;
        this.llCollect = null;
        this.llStub = null;
        this.root = null;
        this.llTitleBarHeadmost = null;
        this.btnSendGift = null;
        this.btnCart = null;
        this.tvSecKillLeft = null;
        this.tvSecKillLeft2 = null;
        this.tvRebate = null;
        this.tvLimit = null;
        this.tvIndicator = null;
        this.slAskEveryone = null;
        this.tvAskEveryone = null;
        this.tvEmptyEveryone = null;
        this.llAskItem1 = null;
        this.llAskItem2 = null;
        this.llAskItems = null;
        this.llBottomPrice = null;
        this.ptvTopPrice = null;
        this.ptvLeftPrice = null;
        this.ptvRightPrice = null;
        this.ptvBottomPrice = null;
        this.llBallBar = null;
        this.flBallBar = null;
        this.tvBallBar = null;
        this.tvBallBarTag = null;
        this.tvGoodsList = null;
        this.ivBall = null;
        this.ivClock = null;
        this.llPromotionDesc = null;
        this.llPromotionDescItems = null;
        this.llLeaderboardStub = null;
        this.llLeaderboard = null;
        this.llLeaderboardTop = null;
        this.vStatusBar = null;
        this.llOpenPlus = null;
        this.llPlusRebate = null;
        this.slBtnOpenPlus = null;
        this.tvOpenPlus1 = null;
        this.tvOpenPlus2 = null;
        this.tvPlusRebate = null;
        this.timeBar = null;
        this.slCart = null;
        this.llCart = null;
        this.rlCart = null;
        this.llCartArea = null;
    }

    /**
     * Called once from onCreate, while this fragment's notifier is current; registering here is
     * what makes notifyViewChanged in onViewCreated reach onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both animations are loaded with getActivity() as context, so this step relies on the
        // fragment already being attached when onCreate runs, which the fragment lifecycle
        // guarantees.
        this.anim_scale_width_open = AnimationUtils.loadAnimation(this.getActivity(), R.anim.anim_scale_width_open);
        this.fade_in = AnimationUtils.loadAnimation(this.getActivity(), R.anim.fade_in);
        // Arguments are copied last, still before super.onCreate, so the superclass sees them
        // already set.
        this.injectFragmentArguments_();
    }

    /**
     * The superclass finishes its own setup first, then the notifier triggers onViewChanged;
     * contentView_ was already assigned in onCreateView, so the lookups find the views.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for building an instance with arguments, e.g.
     * builder().productId(42).storeId(id).build().
     */
    public static ProductContentFragmentNew2_.FragmentBuilder_ builder() {
        return new ProductContentFragmentNew2_.FragmentBuilder_();
    }

    /**
     * Binds each view field by id from the current root; a missing id leaves the field null, while
     * a view of another class fails its cast with ClassCastException at assignment. Binding
     * finishes before any listener is attached, and init() runs only after all of this.
     */
    public void onViewChanged(HasViews hasViews) {
        this.viewPager = (LoopImageViewPager) hasViews.internalFindViewById(R.id.viewPager);
        this.circlePageIndicator = (CirclePageIndicator) hasViews.internalFindViewById(R.id.circlePageIndicator);
        this.rlScrollImageViewer = (ViewGroup) hasViews.internalFindViewById(R.id.rlScrollImageViewer);
        this.scrollView = (MyZoomMoveTargetScrollView) hasViews.internalFindViewById(R.id.scrollView);
        this.specFragLayout = (SpecFragLayout) hasViews.internalFindViewById(R.id.specFragLayout);
        this.sflComment = (SpecFragLayout) hasViews.internalFindViewById(R.id.sflComment);
        this.tvEditorRecommendation = (TextView) hasViews.internalFindViewById(R.id.tvEditorRecommendation);
        this.tvTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle);
        this.tvName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvName);
        this.tvLuxiaotian = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvLuxiaotian);
        this.tvShare = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvShare);
        this.tvShareCoupons = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvShareCoupons);
        this.tvPromotion = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvPromotion);
        this.tv48hour = (MyThickableTextView) hasViews.internalFindViewById(R.id.tv48hour);
        this.tvComments = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvComments);
        this.tvCommentsGood = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvCommentsGood);
        this.tvSimilarly = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvSimilarly);
        this.tvPurchase = (TextView) hasViews.internalFindViewById(R.id.tvPurchase);
        this.ivMore = (ImageView) hasViews.internalFindViewById(R.id.ivMore);
        this.tvTimeArrival = (TextView) hasViews.internalFindViewById(R.id.tvTimeArrival);
        this.tvCommentsRatio = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvCommentsRatio);
        this.tvPlusTagTop = (TextView) hasViews.internalFindViewById(R.id.tvPlusTagTop);
        this.tvPlusTagBottom = (TextView) hasViews.internalFindViewById(R.id.tvPlusTagBottom);
        this.tvPlusTagBottomSub = (TextView) hasViews.internalFindViewById(R.id.tvPlusTagBottomSub);
        this.llNotes = (ViewGroup) hasViews.internalFindViewById(R.id.llNotes);
        this.rlPromotion = (ViewGroup) hasViews.internalFindViewById(R.id.rlPromotion);
        this.llPromotionContainer = (ViewGroup) hasViews.internalFindViewById(R.id.llPromotionContainer);
        this.llComment = (ViewGroup) hasViews.internalFindViewById(R.id.llComment);
        this.llLimit = (ViewGroup) hasViews.internalFindViewById(R.id.llLimit);
        this.llShareCouponPromotion = (ViewGroup) hasViews.internalFindViewById(R.id.llShareCouponPromotion);
        this.llShareProduct = (ViewGroup) hasViews.internalFindViewById(R.id.llShareProduct);
        // Fields assigned without a cast take the view type from their own declaration through the
        // generic return of internalFindViewById.
        this.divider_above_promotion = hasViews.internalFindViewById(R.id.divider_above_promotion);
        // PicCommentItemView4 is resolved from this same package, which is why it has no import.
        this.picCommentItemView = (PicCommentItemView4) hasViews.internalFindViewById(R.id.picCommentItemView);
        this.llTags = (ViewGroup) hasViews.internalFindViewById(R.id.llTags);
        this.webView = (ObservableWebView) hasViews.internalFindViewById(R.id.webView);
        this.fab = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab);
        this.progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        this.llSecKill = (ViewGroup) hasViews.internalFindViewById(R.id.llSecKill);
        this.tvSecKillTimerTitle = (TextView) hasViews.internalFindViewById(R.id.tvSecKillTimerTitle);
        this.timerSecKill = (HomeTimerView5) hasViews.internalFindViewById(R.id.timerSecKill);
        this.divider1 = hasViews.internalFindViewById(R.id.divider1);
        this.similarlyProducts = (HorizontalProductsView) hasViews.internalFindViewById(R.id.similarlyProducts);
        this.recommendProducts = (HorizontalProductsView) hasViews.internalFindViewById(R.id.recommendProducts);
        this.cvSimilarly = (ViewGroup) hasViews.internalFindViewById(R.id.cvSimilarly);
        this.ivPlayVideo = (ImageView) hasViews.internalFindViewById(R.id.ivPlayVideo);
        this.ivCollect = (ImageView) hasViews.internalFindViewById(R.id.ivCollect);
        this.layoutBottom = (ViewGroup) hasViews.internalFindViewById(R.id.layoutBottom);
        this.llLoading = hasViews.internalFindViewById(R.id.llLoading);
        this.llBottomMore = hasViews.internalFindViewById(R.id.llBottomMore);
        this.llProductInfo = hasViews.internalFindViewById(R.id.llProductInfo);
        this.slProductInfo = hasViews.internalFindViewById(R.id.slProductInfo);
        this.llFailed = hasViews.internalFindViewById(R.id.llFailed);
        this.llTitleBar = hasViews.internalFindViewById(R.id.llTitleBar);
        // The three ViewStub fields hold the stubs themselves; whatever they inflate later is not
        // bound here.
        this.vsExpireView = (ViewStub) hasViews.internalFindViewById(R.id.vsExpireView);
        this.vsGoodFoodGuide = (ViewStub) hasViews.internalFindViewById(R.id.vsGoodFoodGuide);
        this.vsCoupons = (ViewStub) hasViews.internalFindViewById(R.id.vsCoupons);
        this.tvCollect = (TextView) hasViews.internalFindViewById(R.id.tvCollect);
        this.ivCart = (ImageView) hasViews.internalFindViewById(R.id.ivCart);
        this.ivShareElement = (ImageView) hasViews.internalFindViewById(R.id.ivShareElement);
        this.ivPlayVideoSmall = (ImageView) hasViews.internalFindViewById(R.id.ivPlayVideoSmall);
        this.ivVideoSound = (ImageView) hasViews.internalFindViewById(R.id.ivVideoSound);
        this.llMore = (LinearLayout) hasViews.internalFindViewById(R.id.llMore);
        this.llLuxiaotian = (LinearLayout) hasViews.internalFindViewById(R.id.llLuxiaotian);
        this.llRebate = (ViewGroup) hasViews.internalFindViewById(R.id.llRebate);
        this.tvBottom = (TextView) hasViews.internalFindViewById(R.id.tvBottom);
        this.layoutGray = hasViews.internalFindViewById(R.id.layoutGray);
        this.llRecommend = hasViews.internalFindViewById(R.id.llRecommend);
        this.llCollect = hasViews.internalFindViewById(R.id.llCollect);
        this.llStub = hasViews.internalFindViewById(R.id.llStub);
        this.root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        this.llTitleBarHeadmost = hasViews.internalFindViewById(R.id.llTitleBarHeadmost);
        this.btnSendGift = (MyThickableTextView) hasViews.internalFindViewById(R.id.btnSendGift);
        this.btnCart = (MyThickableTextView) hasViews.internalFindViewById(R.id.btnCart);
        this.tvSecKillLeft = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvSecKillLeft);
        this.tvSecKillLeft2 = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvSecKillLeft2);
        this.tvRebate = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvRebate);
        this.tvLimit = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvLimit);
        this.tvIndicator = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvIndicator);
        this.slAskEveryone = (ShadowLayout) hasViews.internalFindViewById(R.id.slAskEveryone);
        this.tvAskEveryone = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAskEveryone);
        this.tvEmptyEveryone = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvEmptyEveryone);
        this.llAskItem1 = (ViewGroup) hasViews.internalFindViewById(R.id.llAskItem1);
        this.llAskItem2 = (ViewGroup) hasViews.internalFindViewById(R.id.llAskItem2);
        this.llAskItems = (ViewGroup) hasViews.internalFindViewById(R.id.llAskItems);
        this.llBottomPrice = (ViewGroup) hasViews.internalFindViewById(R.id.llBottomPrice);
        this.ptvTopPrice = (MyThickableTextView) hasViews.internalFindViewById(R.id.ptvTopPrice);
        this.ptvLeftPrice = (MyThickableTextView) hasViews.internalFindViewById(R.id.ptvLeftPrice);
        this.ptvRightPrice = (MyThickableTextView) hasViews.internalFindViewById(R.id.ptvRightPrice);
        this.ptvBottomPrice = (MyThickableTextView) hasViews.internalFindViewById(R.id.ptvBottomPrice);
        this.llBallBar = hasViews.internalFindViewById(R.id.llBallBar);
        this.flBallBar = hasViews.internalFindViewById(R.id.flBallBar);
        this.tvBallBar = (TextView) hasViews.internalFindViewById(R.id.tvBallBar);
        this.tvBallBarTag = (TextView) hasViews.internalFindViewById(R.id.tvBallBarTag);
        this.tvGoodsList = (TextView) hasViews.internalFindViewById(R.id.tvGoodsList);
        this.ivBall = (ImageView) hasViews.internalFindViewById(R.id.ivBall);
        this.ivClock = (ImageView) hasViews.internalFindViewById(R.id.ivClock);
        this.llPromotionDesc = (LinearLayout) hasViews.internalFindViewById(R.id.llPromotionDesc);
        this.llPromotionDescItems = (LinearLayout) hasViews.internalFindViewById(R.id.llPromotionDescItems);
        this.llLeaderboardStub = hasViews.internalFindViewById(R.id.llLeaderboardStub);
        this.llLeaderboard = hasViews.internalFindViewById(R.id.llLeaderboard);
        this.llLeaderboardTop = hasViews.internalFindViewById(R.id.llLeaderboardTop);
        this.vStatusBar = hasViews.internalFindViewById(R.id.vStatusBar);
        this.llOpenPlus = hasViews.internalFindViewById(R.id.llOpenPlus);
        this.llPlusRebate = hasViews.internalFindViewById(R.id.llPlusRebate);
        this.slBtnOpenPlus = (ShadowLayout) hasViews.internalFindViewById(R.id.slBtnOpenPlus);
        this.tvOpenPlus1 = (TextView) hasViews.internalFindViewById(R.id.tvOpenPlus1);
        this.tvOpenPlus2 = (TextView) hasViews.internalFindViewById(R.id.tvOpenPlus2);
        this.tvPlusRebate = (TextView) hasViews.internalFindViewById(R.id.tvPlusRebate);
        this.timeBar = (DefaultTimeBar) hasViews.internalFindViewById(R.id.timeBar);
        this.slCart = (ShadowLayout) hasViews.internalFindViewById(R.id.slCart);
        this.llCart = hasViews.internalFindViewById(R.id.llCart);
        this.rlCart = hasViews.internalFindViewById(R.id.rlCart);
        this.llCartArea = hasViews.internalFindViewById(R.id.llCartArea);
        // These seven views are looked up only to receive click listeners and are not stored in
        // fields.
        View view_ivCloseRecommend = hasViews.internalFindViewById(R.id.ivCloseRecommend);
        View view_llAskEveryone = hasViews.internalFindViewById(R.id.llAskEveryone);
        View view_llCustomService = hasViews.internalFindViewById(R.id.llCustomService);
        View view_llCommentTop = hasViews.internalFindViewById(R.id.llCommentTop);
        View view_llBack = hasViews.internalFindViewById(R.id.llBack);
        View view_ivBarMore = hasViews.internalFindViewById(R.id.ivBarMore);
        View view_ivShare = hasViews.internalFindViewById(R.id.ivShare);
        // Every listener is attached only when its view exists in the layout, so an id missing
        // from the layout means that action simply has no handler, with no error.
        if (view_ivCloseRecommend != null) {
            view_ivCloseRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onCloseRecommendClick();
                }
            });
        }
        if (view_llAskEveryone != null) {
            view_llAskEveryone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.goToAsk();
                }
            });
        }
        if (view_llCustomService != null) {
            view_llCustomService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onCustomServiceClick();
                }
            });
        }
        if (view_llBack != null) {
            view_llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onBackClick();
                }
            });
        }
        if (view_ivBarMore != null) {
            view_ivBarMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onActionBarRightClick();
                }
            });
        }
        if (view_ivShare != null) {
            view_ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onBarShareClick();
                }
            });
        }
        // From here on the listeners are attached through fields bound above rather than local
        // lookups, so the same null check guards both the field and the click wiring.
        if (layoutGray != null) {
            layoutGray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onLayoutGrayClick();
                }
            });
        }
        if (ivCollect != null) {
            ivCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onCollectClick();
                }
            });
        }
        if (llCart != null) {
            llCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onCartClick();
                }
            });
        }
        if (llFailed != null) {
            llFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onRetryClick();
                }
            });
        }
        if (llRebate != null) {
            llRebate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onRebateClick();
                }
            });
        }
        // The comment header and the comment layout sflComment both route to onClickCommentTop,
        // while picCommentItemView below goes to the separate onClickComment.
        if (view_llCommentTop != null) {
            view_llCommentTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onClickCommentTop();
                }
            });
        }
        if (sflComment != null) {
            sflComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onClickCommentTop();
                }
            });
        }
        if (picCommentItemView != null) {
            picCommentItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onClickComment();
                }
            });
        }
        // The floating action button delegates to the superclass method named fab, which has the
        // same name as the field it is attached to.
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.fab();
                }
            });
        }
        if (llShareProduct != null) {
            llShareProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onClickShareProduct();
                }
            });
        }
        if (llNotes != null) {
            llNotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onClickNotes();
                }
            });
        }
        // btnCart routes to onAddToCart, whereas llCart above routes to onCartClick; the two cart
        // views lead to different handlers.
        if (btnCart != null) {
            btnCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onAddToCart();
                }
            });
        }
        if (btnSendGift != null) {
            btnSendGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onSendGiftClick();
                }
            });
        }
        if (llBallBar != null) {
            llBallBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onBallClick();
                }
            });
        }
        if (llLeaderboard != null) {
            llLeaderboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onLeaderboardClick();
                }
            });
        }
        if (llPlusRebate != null) {
            llPlusRebate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onPlusRebateClick();
                }
            });
        }
        if (llOpenPlus != null) {
            llOpenPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductContentFragmentNew2_.this.onOpenPlusClick();
                }
            });
        }
        // init() is called last, after every field is bound and every listener attached, so
        // superclass setup may use any view bound above; it runs again on each new view creation.
        this.init();
    }

    /**
     * Copies only the keys present in the arguments; an absent key or null arguments leave the
     * field at whatever value it already held. For example, builder().productId(42).build() yields
     * productId 42 here, while storeId, type and the rest stay unchanged.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        if (args_ != null) {
            if (args_.containsKey("productId")) {
                // getInt is used because the builder stores productId with putInt; type and tagId
                // follow the same rule, while storeId, transitionName, orderType and imageUrl are
                // read as strings.
                this.productId = args_.getInt("productId");
            }

            if (args_.containsKey("storeId")) {
                this.storeId = args_.getString("storeId");
            }

            if (args_.containsKey("transitionName")) {
                this.transitionName = args_.getString("transitionName");
            }

            if (args_.containsKey("type")) {
                this.type = args_.getInt("type");
            }

            if (args_.containsKey("tagId")) {
                this.tagId = args_.getInt("tagId");
            }

            if (args_.containsKey("orderType")) {
                this.orderType = args_.getString("orderType");
            }

            if (args_.containsKey("imageUrl")) {
                this.imageUrl = args_.getString("imageUrl");
            }
        }

    }

    /**
     * Returns at once and runs the superclass body on the main thread only after 600 ms, so a
     * caller cannot assume the entry work has happened when this call returns.
     */
    void safeForEnter() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.safeForEnter();
            }
        }, 600L);
    }

    /**
     * With a 0 ms delay the superclass body is still queued on the main thread rather than run
     * inline, so it executes after the caller's current main-thread work finishes. The wrappers
     * below follow the same rule.
     */
    void afterMarkChanged() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.afterMarkChanged();
            }
        }, 0L);
    }

    /**
     * The response and flag are captured as final locals and passed unchanged to the superclass
     * when the queued task runs; getLocalSimilarlyProductsJsonData takes the same flag.
     */
    void loadSimilarlyProducts(final ProductFocusedListResult response, final boolean isNotRecommendFocus) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadSimilarlyProducts(response, isNotRecommendFocus);
            }
        }, 0L);
    }

    /**
     * Lets a caller on any thread hand over the card list response; the superclass method always
     * runs on the main thread.
     */
    void loadProductCardListResponse(final ProductCardListResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadProductCardListResponse(response);
            }
        }, 0L);
    }

    /**
     * The cart object is passed by reference to the queued task, so changes made to it before the
     * task runs are what the superclass sees.
     */
    void showCartNotification(final CartV2 cartBean) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.showCartNotification(cartBean);
            }
        }, 0L);
    }

    /**
     * Public, so code outside this class can deliver the product detail response from a background
     * thread; the superclass body then runs on the main thread.
     */
    public void loadProductDetail(final ProductDetailResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadProductDetail(response);
            }
        }, 0L);
    }

    /**
     * Same main-thread queuing as loadProductDetail, but it reaches the superclass's
     * loadProductDetailParent instead.
     */
    public void loadProductDetailParent(final ProductDetailResponse productDetailResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadProductDetailParent(productDetailResponse);
            }
        }, 0L);
    }

    /**
     * Delivers the product list on the main thread; the list itself is not examined here, so an
     * empty or null list goes straight to the superclass.
     */
    void loadNoStockRecommendProducts(final List<Product> products) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadNoStockRecommendProducts(products);
            }
        }, 0L);
    }

    /**
     * Third public entry taking a ProductDetailResponse; like the other two, the superclass body
     * runs later on the main thread.
     */
    public void loadProductDetailThis(final ProductDetailResponse productDetailResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadProductDetailThis(productDetailResponse);
            }
        }, 0L);
    }

    /**
     * Despite its name this wrapper adds no delay of its own (0 ms); any further delay would come
     * from the superclass body.
     */
    void setChartsDelay(final ProductDetailResponse productDetailResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.setChartsDelay(productDetailResponse);
            }
        }, 0L);
    }

    /**
     * Queued with no arguments; it runs in posting order relative to the other 0 ms wrappers
     * called from the same thread.
     */
    void loadingBannerFinish() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadingBannerFinish();
            }
        }, 0L);
    }

    /**
     * Public entry for the comments-rate data; the superclass method is invoked on the main thread
     * with the same object.
     */
    public void loadCommentsRate(final CommentsRateInfo commentsRateInfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadCommentsRate(commentsRateInfo);
            }
        }, 0L);
    }

    /**
     * Moves delivery of the ask response onto the main thread, where the superclass body runs.
     */
    void loadAskProduct(final AskProductResponse askProduct) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadAskProduct(askProduct);
            }
        }, 0L);
    }

    /**
     * Passes the response, for instance one loaded by getLocalGoodFoodGuideJsonData, to the
     * superclass on the main thread.
     */
    void loadGoodFoodGuide(final ChefProductDetailResponse goodFoodGuideResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadGoodFoodGuide(goodFoodGuideResponse);
            }
        }, 0L);
    }

    /**
     * The superclass body starts only after 2000 ms on the main thread; calling this twice queues
     * two separate runs.
     */
    void startTimerCheckImageState() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.startTimerCheckImageState();
            }
        }, 2000L);
    }

    /**
     * Main-thread hop for the promotion data; the response object goes through unchanged.
     */
    void setPromotionInfo(final ProductDetailResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.setPromotionInfo(response);
            }
        }, 0L);
    }

    /**
     * The Vector of timer values is handed to the superclass as is, on the main thread;
     * setSecKillBeforeStart below follows the same path.
     */
    void setSecKillBeforeEnd(final Vector<Long> timers) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.setSecKillBeforeEnd(timers);
            }
        }, 0L);
    }

    /**
     * Same queuing as setSecKillBeforeEnd, reaching the superclass's before-start variant.
     */
    void setSecKillBeforeStart(final Vector<Long> timers) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.setSecKillBeforeStart(timers);
            }
        }, 0L);
    }

    /**
     * No arguments; queued on the main thread like the other 0 ms wrappers.
     */
    void setSecKillEnd() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.setSecKillEnd();
            }
        }, 0L);
    }

    /**
     * The web view to scroll is passed in by the caller rather than read from the webView field,
     * and the superclass receives that argument.
     */
    void scrollToTop(final ObservableWebView webView) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.scrollToTop(webView);
            }
        }, 0L);
    }

    /**
     * Queued on the main thread with no delay and no arguments.
     */
    void loadH5() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.loadH5();
            }
        }, 0L);
    }

    /**
     * Any thread can call this; the superclass error handling always runs on the main thread.
     */
    void showError() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.showError();
            }
        }, 0L);
    }

    /**
     * The coupon list reaches the superclass on the main thread; as with the other wrappers, its
     * contents are not checked here.
     */
    void setCoupons(final List<Coupon> couponList) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.setCoupons(couponList);
            }
        }, 0L);
    }

    /**
     * Main-thread delivery of the nested PromotionShare object from ProductDetailResponse.
     */
    void setPromotionShare(final ProductDetailResponse.PromotionShare promotionShare) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.setPromotionShare(promotionShare);
            }
        }, 0L);
    }

    /**
     * The count is an int captured by value, so the superclass receives exactly the number passed
     * at call time.
     */
    void updateCartIconInside(final int count) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.updateCartIconInside(count);
            }
        }, 0L);
    }

    /**
     * The content string is forwarded unchanged to the superclass on the main thread.
     */
    void showExpire(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.showExpire(content);
            }
        }, 0L);
    }

    /**
     * No delay, unlike showBallBar below, so this runs before a showBallBar posted at the same
     * moment.
     */
    void showBallImg(final SimpleProduct simpleProduct) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.showBallImg(simpleProduct);
            }
        }, 0L);
    }

    /**
     * Waits 1500 ms before the superclass body runs; showBallBar2 uses 300 ms, so posting both at
     * once runs showBallBar2 first.
     */
    void showBallBar(final SimpleProduct simpleProduct) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.showBallBar(simpleProduct);
            }
        }, 1500L);
    }

    /**
     * Runs the superclass body 300 ms after the call, on the main thread.
     */
    void showBallBar2() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.showBallBar2();
            }
        }, 300L);
    }

    /**
     * Public and delayed by 600 ms, the same as safeForEnter; the TextView is passed through as
     * the caller gave it.
     */
    public void playSlideInBottomAnim(final TextView tvContent) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ProductContentFragmentNew2_.super.playSlideInBottomAnim(tvContent);
            }
        }, 600L);
    }

    /**
     * Runs the superclass body on BackgroundExecutor rather than the main thread, so it must not
     * touch views directly; any Throwable goes to the default uncaught handler instead of staying
     * inside the executor. The next three loaders follow the same pattern.
     */
    void getLocalJsonData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ProductContentFragmentNew2_.super.getLocalJsonData();
                } catch (Throwable e) {
                    // Forwards the failure as if the background thread had not caught it, reported
                    // against that worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    /**
     * Background run of the coupon-list loader, with the same error forwarding as
     * getLocalJsonData.
     */
    void getLocalCouponListJsonData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ProductContentFragmentNew2_.super.getLocalCouponListJsonData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    /**
     * Background run of the good-food-guide loader; its result type matches what loadGoodFoodGuide
     * accepts.
     */
    void getLocalGoodFoodGuideJsonData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ProductContentFragmentNew2_.super.getLocalGoodFoodGuideJsonData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    /**
     * The flag is captured for the background task and passed unchanged to the superclass loader;
     * loadSimilarlyProducts accepts the same flag.
     */
    void getLocalSimilarlyProductsJsonData(final boolean isNotRecommendFocus) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ProductContentFragmentNew2_.super.getLocalSimilarlyProductsJsonData(isNotRecommendFocus);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    /**
     * Collects arguments in the Bundle held by FragmentBuilder, then attaches them to a new
     * instance of this subclass so that injectFragmentArguments_ finds them in onCreate.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ProductContentFragmentNew2_.FragmentBuilder_, ProductContentFragmentNew2> {

        /**
         * Always creates this subclass, never the plain superclass, so the injection and binding
         * above apply; the return type is still ProductContentFragmentNew2.
         */
        public ProductContentFragmentNew2 build() {
            ProductContentFragmentNew2_ fragment_ = new ProductContentFragmentNew2_();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder for chaining; setting the same key
         * twice keeps the last value, as Bundle.put overwrites.
         */
        public ProductContentFragmentNew2_.FragmentBuilder_ productId(int productId) {
            this.args.putInt("productId", productId);
            return this;
        }

        /**
         * Stored as a string; a null storeId is still written, and it then overwrites the field's
         * value on injection because the key is present.
         */
        public ProductContentFragmentNew2_.FragmentBuilder_ storeId(String storeId) {
            this.args.putString("storeId", storeId);
            return this;
        }

        public ProductContentFragmentNew2_.FragmentBuilder_ transitionName(String transitionName) {
            this.args.putString("transitionName", transitionName);
            return this;
        }

        /**
         * Stored with putInt, matching the getInt read in injectFragmentArguments_.
         */
        public ProductContentFragmentNew2_.FragmentBuilder_ type(int type) {
            this.args.putInt("type", type);
            return this;
        }

        public ProductContentFragmentNew2_.FragmentBuilder_ tagId(int tagId) {
            this.args.putInt("tagId", tagId);
            return this;
        }

        /**
         * Stored as a string under "orderType", as read back by injectFragmentArguments_.
         */
        public ProductContentFragmentNew2_.FragmentBuilder_ orderType(String orderType) {
            this.args.putString("orderType", orderType);
            return this;
        }

        /**
         * Last of the seven argument setters; imageUrl is read back with getString.
         */
        public ProductContentFragmentNew2_.FragmentBuilder_ imageUrl(String imageUrl) {
            this.args.putString("imageUrl", imageUrl);
            return this;
        }
    }
}
