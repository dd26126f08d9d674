package com.welrirex.teltavia.product;

import android.graphics.RectF;
import android.os.Build;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.binaryfork.spanny.Spanny;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoListener;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.ExoPlayerManager;
import com.welrirex.teltavia.common.ExoPlayerManagerKeeper;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyPagerAdapter;
import com.welrirex.teltavia.common.dialog.PromotionDialog;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.MyZoomMoveTargetScrollView;
import com.welrirex.teltavia.common.widget.ObservableWebView;
import com.welrirex.teltavia.common.widget.SpecFragLayout;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.main.view.HomeTimerView5;
import com.welrirex.teltavia.photo.ImageShowActivity;
import com.welrirex.teltavia.service.models.Photo;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.Spec;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.LoopImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * Product detail content fragment: banner pager, scroll behaviour, web view
 * configuration and the product video player lifecycle.
 */
@SuppressWarnings({"deprecation", "AnonymousHasLambdaAlternative"})
@EFragment(R.layout.product_content_frag_new2) public class ProductContentFragmentNew2
        extends FragmentBase
{

    @FragmentArg int productId;
    @ViewById View vStatusBar, llLoading, llTitleBarHeadmost;
    @AnimationRes Animation fade_in;
    @ViewById ImageView ivBall, ivPlayVideo, ivPlayVideoSmall, ivVideoSound;
    @ViewById ProgressBar progressBar;
    @ViewById ObservableWebView webView;
    @ViewById MyZoomMoveTargetScrollView scrollView;
    @ViewById View llBallBar, llProductInfo, llLeaderboardStub;
    @ViewById ShadowLayout slCart;
    @ViewById View llTitleBar;
    @ViewById MyThickableTextView tvPromotion, tvIndicator, tvShare;
    @ViewById ViewGroup llSecKill;
    @ViewById HomeTimerView5 timerSecKill;
    @ViewById TextView tvSecKillTimerTitle;
    @ViewById LoopImageViewPager viewPager;
    @ViewById
    CirclePageIndicator circlePageIndicator;
    @ViewById
    DefaultTimeBar timeBar;

    @ViewById
    FloatingActionButton fab;

    private MyPagerAdapter<Photo> bannerPageAdapter;

    private ProductDetailResponse mProductDetail;
    private ExoPlayerManager mExoPlayerManager;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    @FragmentArg int type;
    @ViewById
    SpecFragLayout specFragLayout;

    private BadgeView mBadge;

    private String lastStoreIdList;

    private boolean isLoadedH5 = false;
    private boolean needRefreshImageSpec = false;
    private ServiceNotification noti = ServiceNotification.getInstance();
    private boolean isProductOffTheShelf = false;

    private PromotionDialog promotionDialog;

    private SparseArray<ProductDetailResponse> mResponseCache;

    int llLeaderboardStubTopLast = 0;

    @AfterViews void init() {
        tvShare.setThickText("分享");
        tvPromotion.setThickText("促销");

        initCustomBarHeight();
        mBadge = new BadgeView(getActivity(), slCart);

        MyViewTool.setCartBadgeView(getContext(), mBadge);

        timerSecKill.setTvTitle(tvSecKillTimerTitle);

        viewPager.setAutoScrollAble(false);
        // Keeps up to 8 pages on each side alive, so swiping does not recreate the banner pages.
        viewPager.setOffscreenPageLimit(8);
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset,
                                                 int positionOffsetPixels)
            {

            }

            @Override public void onPageSelected(int position) {
                LogUtil.logi(TAG, "onPageSelected  position:" + position);

                int pageCount = bannerPageAdapter.getCount();

                // Draws the indicator as, for example, "3/8", with the total at 70% of the size of
                // the current number.
                Spanny text = new Spanny().append(position + 1 + "",
                                                  new MyThickableTextView.FakeBoldSpan())
                                          .append("/" + pageCount,
                                                  new MyThickableTextView.FakeBoldSpan(),
                                                  new RelativeSizeSpan(0.7f));
                tvIndicator.setText(text);

                String videoUrl = mProductDetail.getVideoUrl();
                handleVideo(videoUrl, position);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOverlayableScrollView(scrollView);

        // Overlays drawn on top of the pager never get their own clicks, so each tap is hit-tested
        // against them in screen coordinates. The order matters: small play button, sound toggle,
        // ball bar, ball, then the big play overlay. Only a tap that hits none of them falls
        // through to the video or image viewer.
        viewPager.setOnTapListener((int position, MotionEvent event) -> {
            LogUtil.logi(TAG, "onTap  position:" + position);

            if (ivPlayVideoSmall.getVisibility() == View.VISIBLE) {
                if (checkIfClickView(ivPlayVideoSmall, event)) {
                    ivPlayVideo.setVisibility(View.GONE);
                    if (mExoPlayerManager != null) {
                        // Page 0 holds the video. If it is already showing, the tap toggles play
                        // and pause; otherwise the pager jumps back to it and playback starts.
                        if (viewPager.getCurrentItem() == 0) {
                            mExoPlayerManager.changePlayState();
                        } else {
                            viewPager.setCurrentItem(0);
                            mExoPlayerManager.play();
                        }
                    }
                    return;
                }
            }
            if (ivVideoSound.getVisibility() == View.VISIBLE) {
                LogUtil.logi(TAG, "onTap  ivVideoSound:");
                if (checkIfClickView(ivVideoSound, event)) {
                    LogUtil.logi(TAG, "onTap  click ivVideoSound:");
                    if (mExoPlayerManager != null) {
                        mExoPlayerManager.changeVolumeState();
                    }
                    return;
                }
            }

            if (llBallBar.getVisibility() == View.VISIBLE) {
                if (checkIfClickView(llBallBar, event)) {
                    onBallClick();
                    return;
                }
            }
            if (ivBall.getVisibility() == View.VISIBLE) {
                if (checkIfClickView(ivBall, event)) {
                    onBallClick();
                    return;
                }
            }
            // While the big play overlay is visible, a tap anywhere on the pager starts playback
            // and never opens the image viewer.
            if (ivPlayVideo.getVisibility() == View.VISIBLE) {
                ivPlayVideo.setVisibility(View.GONE);
                if (mExoPlayerManager != null) {
                    mExoPlayerManager.play();
                }
                return;
            }

            if (mProductDetail == null) {
                return;
            }
            int imageCount = bannerPageAdapter.getCount();
            if (imageCount == 0) {
                return;
            }
            // Page 0 opens the video view only when a usable video URL exists; otherwise it is
            // treated like any other image page.
            if (position == 0) { //说明是视频
                String videoUrl = mProductDetail.getVideoUrl();
                if (Tool.isEffective(videoUrl)) {
                    startVideoView(videoUrl);
                    return;
                }
            }

            List<Photo> photo = mProductDetail.getPhoto();
            if (!Tool.isEffective(photo)) {
                return;
            }

            // The pager position is used directly as the index into the photo list.
            Photo photo1 = photo.get(position);
            LogUtil.logi(TAG, "onTap  photo:" + photo1);
            if (photo1 == null) {
                return;
            }
            new ArrayList<>();

            String[] imgUrls = new String[photo.size()];
            ArrayList<ImageShowActivity.OuterImageBean> bens = new ArrayList<>();
            for (int i = 0; i < photo.size(); i++) {
                ImageShowActivity.OuterImageBean obean;
                // Only the tapped page passes its live ImageView, which the image viewer can
                // animate from; every other entry carries just its big image URL.
                if (position == i) {
                    obean = new ImageShowActivity.OuterImageBean((ImageView) viewPager.getActiveView(),
                                                                 photo.get(i).getBigImage());
                } else {
                    obean = new ImageShowActivity.OuterImageBean(null, photo.get(i).getBigImage());
                }
                bens.add(obean);
            }
            RouteTo.multImageShow(getRoutoFrom(), bens, position);
        });

        scrollView.fullScroll(View.FOCUS_DOWN);
        scrollView.setOnScrollChangedListener((x, y, oldx, oldy) -> {
            if (viewPager == null) {
                return;
            }
            int viewPagerHeight = viewPager.getHeight();
            final int titleBarHeight = llTitleBar.getHeight();
            // Scroll offset at which the title bar starts fading in. For example, with a 1080 px
            // pager, 60dp = 180 px at density 3, a 150 px title bar and 30 px top padding: 1080 -
            // 180 - 150 + 30 = 780.
            int needMoveDistance = viewPagerHeight - Tool.dip2px(getContext(), 60f) - titleBarHeight +
                    llProductInfo.getPaddingTop();
            // A visible seckill strip pushes the content down, so its height and vertical margins
            // are added to the threshold.
            if (llSecKill.getVisibility() == View.VISIBLE) {
                needMoveDistance += llSecKill.getHeight();
                ViewGroup.LayoutParams layoutParams = llSecKill.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) layoutParams;
                    needMoveDistance = needMoveDistance + mp.topMargin + mp.bottomMargin;
                }
            }
            float percent = 0;
            // Alpha ramps over one title bar height past the threshold and is capped at 1. With
            // the numbers above, y = 855 gives (855 - 780) / 150 = 0.5.
            if (y > needMoveDistance) {
                percent = (y - needMoveDistance) / (float) titleBarHeight;
                percent = Math.min(percent, 1);
            }
            llTitleBar.setAlpha(percent);

            // Once the title bar is fully opaque the video counts as scrolled out of view and is
            // paused.
            boolean jumpOut = percent >= 1;
            switchVideoView(jumpOut);
        });

        specFragLayout.setGravity(SpecFragLayout.Gravity.Center);
        specFragLayout.setMarginHorSize(0);
        specFragLayout.setTextSize(14);
        specFragLayout.setOnSpecClickListener(new SpecFragLayout.onSpecClickListener() {
            @Override public void onSpecClick(Spec spec) {
                LogUtil.logi(TAG, "specFragLayout onSpecClick spec:" + spec);

                setSpec(spec);
                refreshSpec();
            }
        });

        initWebViewSetting();

        LogUtil.logi(TAG, "init  mProductDetail:" + mProductDetail);

        // Nothing is loaded here when the fragment is nested in another fragment. A detail already
        // set is shown as is; otherwise type 2 requests gift info and every other type requests
        // product info.
        if (getParentFragment() == null) {
            if (mProductDetail != null) {
                loadProductDetail(mProductDetail);
            } else {
                if (type == 2) {
                    requestGiftInfo();
                } else {
                    requestProductInfo();
                }
            }

        }

        prepareSharedElementTransition();
    }

    private void initCustomBarHeight() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) llTitleBarHeadmost.getLayoutParams();
        // The top bar sits 6dp below the status bar. With a 72 px status bar at density 3, the top
        // margin is 18 + 72 = 90 px.
        layoutParams.setMargins(0,
                                Tool.dip2px(getActivity(), 6f) +
                                        HardWare.getStatusBarHeight(getActivity()),
                                0,
                                0);
        llTitleBarHeadmost.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 =
                (RelativeLayout.LayoutParams) vStatusBar.getLayoutParams();
        layoutParams1.height = HardWare.getStatusBarHeight(getActivity());
        vStatusBar.setLayoutParams(layoutParams1);
    }

    // Both the raw touch point and the view location are in screen coordinates, so the test holds
    // wherever the pager sits in the scroll view. RectF.contains includes the left and top edges
    // and excludes the right and bottom.
    private boolean checkIfClickView(View v, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        int[] vLocation = new int[2];
        v.getLocationOnScreen(vLocation);
        RectF rectf = new RectF(vLocation[0],
                                vLocation[1],
                                vLocation[0] + v.getWidth(),
                                vLocation[1] + v.getHeight());
        boolean contains = rectf.contains(x, y);
        if (contains) {
            return true;
        }
        return false;
    }

    private void initWebViewSetting() {
        final WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setDisplayZoomControls(false);
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setDefaultTextEncodingName("UTF-8");
        webView.setHorizontalScrollBarEnabled(false);
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        webView.setWebChromeClient(new WebChromeClient() {

            @Override public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.logi(TAG, "onProgressChanged progress:" + newProgress);

                if (llLoading == null) {
                    return;
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    llLoading.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    LogUtil.logi(TAG, "onProgressChanged hide progressBar:");

                    // Before KitKat, the wide viewport is switched off only after the page has
                    // fully loaded.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        localWebSettings.setUseWideViewPort(false);
                    }
                } else {
                    LogUtil.logi(TAG, "onProgressChanged 2:");
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        LogUtil.logi(TAG, "onProgressChanged show progressBar:");
                    }
                }
            }
        });

        webView.setOnScrollChangedListener(new ObservableWebView.OnScrollChangedListener() {
            //滑动到一屏多的时候，显示带回到顶部，否则不显示
            @Override public void onScroll(int l, int t, int oldl, int oldt) {
                if (fab == null) {
                    return;
                }
                // The back-to-top button appears after the web view scrolls more than 400dp and
                // hides again, animated, when scrolled back above that.
                if (t > Tool.dip2px(getContext(), 400)) {
                    if (fab.getVisibility() != View.VISIBLE) {
                        fab.setVisibility(View.VISIBLE);
                    }
                    fab.show();
                } else {
                    fab.hide(true);
                }
            }
        });

        // Starts hidden until the first scroll past the threshold.
        fab.hide();
    }

    @Override public HashMap<String, String> getCollectionData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", String.valueOf(productId));
        return map;
    }

    @Override public void onResume() {
        super.onResume();
        LogUtil.logi(TAG, "onResume  productId:" + productId);
        resumeVideo();
    }

    @Override public void onPause() {
        super.onPause();
        LogUtil.logi(TAG, "onPause  productId:" + productId);
        pauseVideo();
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
        LogUtil.logi(TAG, "onFragStop  productId:" + productId);
        pauseVideo();
    }

    @Override
    public void onDestroyView() {
        // The layout listener is removed before super.onDestroyView() while llLeaderboardStub is
        // still attached. The flags reset below so a recreated view starts from the initial state.
        Tool.removeGlobalOnLayoutListener(llLeaderboardStub, mOnGlobalLayoutListener);
        super.onDestroyView();
        LogUtil.logi(TAG, "onDestroyView  productId:" + productId);
        if (webView != null) {
            webView.removeAllViews();
        }
        isLoadedH5 = false;
        llLeaderboardStubTopLast = 0;
    }

    @Override public void onFragResume() {
        super.onFragResume();
        String storeIdList = getMyPref().storeId().get();

        LogUtil.logi(TAG, "onFragResume  storeIdList:" + storeIdList +
                ", lastStoreIdList:" + lastStoreIdList);
        // A store change covers null to a value, a value to null, and one value to another. Null
        // to null triggers nothing. The response cache is cleared first so the new request cannot
        // return a response cached for the old store.
        if ((lastStoreIdList == null && storeIdList != null) ||
                (lastStoreIdList != null && !lastStoreIdList.equals(storeIdList))) {
            needRefreshImageSpec = true;
            mResponseCache.clear();
            requestProductInfo();
        }
        if (promotionDialog != null) {
            promotionDialog.show();
        }
        updateCartIconInside(noti.getmPool().getCartNum());

        refreshPromotionAlert();

        resumeVideo();
    }

    private void resumeVideo() {
        LogUtil.logi(TAG, "resumeVideo  ");
        if (viewPager == null) {
            return;
        }
        // The player view lives on page 0. Resuming on any other page is skipped, so playback
        // stays paused until the user goes back to it.
        if (viewPager.getCurrentItem() != 0) {
            return;
        }
        if (mExoPlayerManager != null) {
            // The player view is bound again on every resume, before resume() runs, so playback
            // renders into the view the adapter currently holds.
            mExoPlayerManager.bindPlayerView(bannerPageAdapter.getPlayerView());
            mExoPlayerManager.setPlayView(ivPlayVideoSmall);
            mExoPlayerManager.setSoundView(ivVideoSound,
                                           R.drawable.ic_sound,
                                           R.drawable.ic_sound_ban);
            mExoPlayerManager.resume();
        }
    }

    private void pauseVideo() {
        LogUtil.logi(TAG, "pauseVideo  mExoPlayerManager:" + mExoPlayerManager);
        // Nothing has been bound before the views are injected, so this returns early then.
        if (viewPager == null) {
            return;
        }
        if (mExoPlayerManager != null) {
            mExoPlayerManager.pause();
        }
    }

    void initPlayer(String videoUrl) {
        LogUtil.logi(TAG, "initPlayer  1 videoUrl:" + videoUrl);

        if (!Tool.isEffective(videoUrl)) {
            return;
        }

        // The manager is created once and reused. The progress listener is attached only at
        // creation, and each progress tick makes the time bar visible.
        if (mExoPlayerManager == null) {
            mExoPlayerManager = new ExoPlayerManager();
            mExoPlayerManager.setProgressListener((position, duration) -> {
                if (timeBar == null) {
                    return;
                }
                timeBar.setDuration(duration);
                timeBar.setPosition(position);
                timeBar.setVisibility(View.VISIBLE);
            });
        }
        LogUtil.logi(TAG, "initPlayer  2 mExoPlayerManager:" + mExoPlayerManager);

        mExoPlayerManager.setVideoUrl(videoUrl);
        mExoPlayerManager.setPlayView(ivPlayVideoSmall);
        mExoPlayerManager.setSoundView(ivVideoSound,
                                       R.drawable.ic_sound,
                                       R.drawable.ic_sound_ban);
        PlayerView playerViewBig = bannerPageAdapter.getPlayerView();

        mExoPlayerManager.bindPlayerView(playerViewBig);

        // An already prepared player is not restarted. The big play overlay appears only if the
        // video has never played.
        if (mExoPlayerManager.isPrepared()) {
            if (!mExoPlayerManager.isPlayed()) {
                LogUtil.logi(TAG, "handleVideo  ivPlayVideo set VISIBLE:");
                ivPlayVideo.setVisibility(View.VISIBLE);
            }
        } else {
            // And prepare the player with the source.
            mExoPlayerManager.prepare(getContext());

            // A freshly prepared video plays automatically only on Wi-Fi, at the volume
            // ExoPlayerManagerKeeper holds. On other networks it waits behind the play overlay for
            // a tap.
            boolean wifi = HardWare.isWifiEnable(getActivity());
            if (wifi) {
                mExoPlayerManager.setVolume(
                        ExoPlayerManagerKeeper.getInstance().getVolume());
                mExoPlayerManager.play();
            } else {
                ivPlayVideo.setVisibility(View.VISIBLE);
            }
        }

        SimpleExoPlayer player = mExoPlayerManager.getPlayer();
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                LogUtil.logi(TAG,
                             "onVideoSizeChanged :: width:" + width + ", height:" + height);
                PlayerView playerView = bannerPageAdapter.getPlayerView();
                // Portrait video keeps full width and landscape video keeps full height inside the
                // banner frame.
                if (height > width) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                } else {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                }
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                LogUtil.logi(TAG,
                             "onSurfaceSizeChanged :: width:" + width + ", height:" + height);
            }

            @Override
            public void onRenderedFirstFrame() {
            }
        });
        // The video loops for as long as it plays.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
    }

    private boolean mJumpOut = false;

    // Acts only when the state changes, so scroll events do not call pause or resume repeatedly.
    // mJumpOut changes only while a player exists, so a player created later still gets the
    // pending switch.
    private void switchVideoView(boolean jumpOut) {
        if (mJumpOut != jumpOut) {
            if (mExoPlayerManager != null) {
                mJumpOut = jumpOut;
                if (jumpOut) {
                    mExoPlayerManager.pause();
                } else {
                    mExoPlayerManager.resume();
                }
                LogUtil.logi(TAG, "switchVideoView  jumpOut:" + jumpOut);
            }
        }
    }

    // The action bar is shown only while the product is off the shelf.
    @Override protected boolean isShowActionBar() {
        return this.isProductOffTheShelf;
    }

}
