/*
 * Vertical ScrollView whose single LinearLayout stacks three children: a first page, a middle hint
 * strip, and a WebView page that shows one image. Until setActionBarHeight has run, touches get
 * plain ScrollView behaviour. Its first call looks up the children, sizes both pages to the screen
 * height minus the action bar and status bar, and sets up the WebView. On release, onTouchEvent
 * snaps to the top or to the second page using a threshold of one fifth of the screen, loads the
 * image HTML when webFlag is 0, and reports 0 or 1 to the OnCallbackListener. While dragging, it
 * rotates an arrow and swaps the hint text.
 */
package com.welrirex.teltavia.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

public class SlidingMenu extends ScrollView {

    /**
     * Receives 1 when a move to the second page loads the image (webFlag 0) and 0 when a release
     * returns to the first page.
     */
    public interface OnCallbackListener
    {
        public void OnBackListener(int back);
    }
    /**
     * Implemented once in initView and handed to both child pages, so whichever page reports last
     * sets mAnimationFlag.
     */
    public interface OnAnimationCallbackListener
    {
        public void OnAnimationBackListener(int count);
    }
    private SlidingMenu slidingMenu;
    private ScrollViewPageOne wrapperMenu;
    private RelativeLayout wrapperMiddle;
    private ScrollViewWebView wrapperContent;
    private RelativeLayout rlUpPage;
    private ImageView noticeup;
    private boolean isSetted = false;
    private int actionbarHeight;
    private int statusHeight;
    private int navHeight;
    // 屏幕的高度和宽度
    private int mScreenHeight, mScreenWidth;
    /**
     * True while the first page is showing. It picks which snap rule ACTION_UP applies and is
     * flipped on every snap to the other page.
     */
    private boolean ispageOne = true;
    /**
     * When this is 0, each move to the second page builds the image HTML from imageUrl and loads
     * it. Any other value set through setWebFlag skips the load.
     */
    private int webFlag=0;
    private ImageView ivPush;
    private TextView tvUpmove;
    private String imageUrl;
    /**
     * Count last reported by a child page. The drag branches in onTouchEvent use 0 for first-page
     * states and 1 for second-page states.
     */
    private int mAnimationFlag = 0;
    private ObjectAnimator anim;
    /**
     * Records which of the four drag branches (1 to 4) ran last, so repeated move events inside
     * one branch do not restart the rotation or reset the text.
     */
    int animationCountFlag = 0;

    private OnCallbackListener mListener;

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The screen size is read once, here, and every page height and snap threshold is derived
        // from it.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        mScreenWidth = outMetrics.widthPixels;

        slidingMenu = this;
    }

    /**
     * Rotates the arrow from its current angle to the target angle (callers pass 0 or 180) in 100
     * ms at constant speed. anim is replaced on each call.
     */
    private void doAnimation(int start) {
        anim = ObjectAnimator.ofFloat(ivPush, "rotation", ivPush.getRotation(),
                start);
        anim.setInterpolator(new LinearInterpolator());// 设置动画的变化速率
        anim.setDuration(100);
        anim.start();
    }

    public void setmListener(OnCallbackListener listener) {
        this.mListener = listener;
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Runs once, after initView has set wrapperContent. Any URL the page tries to open is
     * intercepted and rendered as a centred, screen-wide image inside a small HTML page, and
     * returning true stops the WebView from navigating to the URL itself.
     */
    private void initWebView() {
        wrapperContent.getSettings().setJavaScriptEnabled(true);
        wrapperContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WebView支持HTML片段的加载，我们加载图片地址，返回的是图片的HTML文档，文档里有图片的缩放比例，如果不指定则使用手机默认设置
                String head = "<html><head>"
                        + "<title>Example</title><meta name=\"viewport\"\""
                        + "content=\"width="
                        + mScreenWidth
                        + ", initial-scale=0.40 \" />" + "</head>";
                String body = "<body><center><img width=\"" + mScreenWidth
                        + "\" src=\"" + url + "\" /></center></body></html>";
                String html = head + body;
                WebView web = view;
                web.loadData(html, "text/html", null);
                return true;
            }

        });
    }

    /**
     * The casts require child 0 to be a ScrollViewPageOne, child 1 a RelativeLayout and child 2 a
     * ScrollViewWebView; other types throw ClassCastException. Example: a 1920-pixel screen with a
     * 168-pixel action bar and a 72-pixel status bar gives each page 1920 - 168 - 72 = 1680
     * pixels.
     */
    private void initView() {
        LinearLayout wrapper = (LinearLayout) this.getChildAt(0);
        wrapperMenu = (ScrollViewPageOne) wrapper.getChildAt(0);
        wrapperMiddle = (RelativeLayout) wrapper.getChildAt(1);
        wrapperContent = (ScrollViewWebView) wrapper.getChildAt(2);

        wrapperMenu.getLayoutParams().height = mScreenHeight - actionbarHeight
                - statusHeight;
        wrapperContent.getLayoutParams().height = mScreenHeight
                - actionbarHeight - statusHeight;

        OnAnimationCallbackListener listener = new OnAnimationCallbackListener() {

            @Override
            public void OnAnimationBackListener(int count) {
                mAnimationFlag = count;

            }
        };
        wrapperMenu.setOnAnimationCallbackListener(listener);
        wrapperContent.setOnAnimationCallbackListener(listener);

        ivPush = (ImageView) wrapperMiddle.findViewById(R.id.iv_upmove);
        tvUpmove = (TextView) wrapperMiddle.findViewById(R.id.tv_upmove);

        rlUpPage = (RelativeLayout) wrapperMenu.findViewById(R.id.rl_uppage);
        rlUpPage.getLayoutParams().height = mScreenHeight - actionbarHeight
                - statusHeight;
        noticeup = (ImageView) wrapperMenu.findViewById(R.id.noticeup);
        // A tap does what a release past the threshold does on the first page: it loads the image
        // when webFlag is 0, reports 1 and scrolls to the second page.
        noticeup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webFlag == 0) {
                    String html = "<html><head>"
                            + "<title>Example</title><meta name=\"viewport\"\""
                            + "content=\"width=" + mScreenWidth
                            + ", initial-scale=0.40 \" />" + "</head>"
                            + "<body><center><img width=\""
                            + mScreenWidth + "\" src=\"" + imageUrl
                            + "\" /></center></body></html>";
                    if (mListener != null) {
                        mListener.OnBackListener(1);
                    }
                    wrapperContent.loadData(html, "text/html", null);
                }
                // The second page starts below the first page and the middle strip, so scrolling
                // to their combined height puts the WebView at the top.
                slidingMenu.smoothScrollTo(0,
                        wrapperMenu.getHeight() + wrapperMiddle.getHeight());
                ispageOne = false;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 需要加layout才会滚到初始位置
        if (changed) {
            this.scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // wrapperMiddle stays null until initView runs, so every custom branch below depends on
        // setActionBarHeight having been called.
        if (wrapperMiddle == null) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        // Snap threshold; for example, 1920 / 5 = 384 pixels.
        int slideHight = mScreenHeight / 5;
        if(action == MotionEvent.ACTION_DOWN){
            // The hint strip is visible only while a finger is down and is hidden again on
            // release.
            wrapperMiddle.setVisibility(View.VISIBLE);
        }

        if (action == MotionEvent.ACTION_UP) {
            wrapperMiddle.setVisibility(View.INVISIBLE);
            int curScroll = slidingMenu.getScrollY();
            if (ispageOne) {
                // Example with threshold 384: a release at scrollY 300 snaps back to 0 and reports
                // 0, while a release at 400 moves to the second page.
                if (curScroll <= slideHight) {
                    slidingMenu.smoothScrollTo(0, 0);
                    if (mListener != null) {
                        mListener.OnBackListener(0);
                    }

                } else {
                    slidingMenu.smoothScrollTo(0,
                            wrapperMenu.getHeight() + wrapperMiddle.getHeight());
                    Log.i("yy", "webFlag:" + webFlag);

                    if (webFlag == 0) {
                        String head = "<html><head>"
                                + "<title>Example</title><meta name=\"viewport\"\""
                                + "content=\"width=" + mScreenWidth
                                + ", initial-scale=0.40 \" />" + "</head>";
                        String body = "<body><center><img width=\""
                                + mScreenWidth + "\" src=\"" + imageUrl
                                + "\" /></center></body></html>";
                        String html = head + body;
                        if (mListener != null) {
                            mListener.OnBackListener(1);
                        }
                        wrapperContent.loadData(html, "text/html", null);
                    }
                    setFocusable(false);
                    ispageOne = false;
                }
            } else {
                // On the second page the distance mScreenHeight - scrollY is tested. On a 1920
                // screen, a release at 1500 gives 420, which is at least 384, so it returns to the
                // first page. A release at 1600 gives 320 and stays.
                if (mScreenHeight - curScroll >= slideHight) {
                    slidingMenu.smoothScrollTo(0,
                            0);
                    if (mListener != null) {
                        mListener.OnBackListener(0);
                    }
                    ispageOne = true;
                } else {
                    slidingMenu.smoothScrollTo(0,
                            wrapperMenu.getHeight() + wrapperMiddle.getHeight());
                }
            }

            invalidate();

            // Consuming the release keeps ScrollView's own ACTION_UP handling, including its
            // fling, from fighting the smooth scroll started above.
            return true;

        }
        // Each branch requires the arrow to rest exactly at the opposite angle, so a rotation
        // still in progress matches no branch.
        if(action == MotionEvent.ACTION_MOVE){
            float currentScrollY = slidingMenu.getScrollY();
            if (currentScrollY > slideHight
                    && currentScrollY < mScreenHeight
                    && mAnimationFlag == 0
                    && ivPush.getRotation() == 0) {
                // Fires when the first page is pulled past the threshold: it turns the arrow to
                // 180 and shows the release hint.
                if (animationCountFlag != 1) {
                    doAnimation(180);
                    tvUpmove.setText("松开，马上查看会员等级情况说明");
                }
                animationCountFlag = 1;
            } else if (currentScrollY <= slideHight
                    && mAnimationFlag == 0
                    && ivPush.getRotation() == 180) {
                // Fires when the first page is dragged back under the threshold: it turns the
                // arrow back and restores the pull-up hint.
                if (animationCountFlag != 2) {
                    doAnimation(0);
                    tvUpmove.setText("上拉，查看会员等级详情");
                }
                animationCountFlag = 2;
            } else if (currentScrollY < mScreenHeight - slideHight
                    - ivPush.getHeight()
                    && mAnimationFlag == 1
                    && ivPush.getRotation() == 180) {
                // On the second page, scrolling above the screen height minus the threshold and
                // the arrow height turns the arrow back.
                if (animationCountFlag != 3) {
                    doAnimation(0);
                    tvUpmove.setText("上拉，查看会员等级详情");
                }
                animationCountFlag = 3;
            } else if (currentScrollY >= mScreenHeight - ivPush.getHeight()
                    - slideHight
                    && mAnimationFlag == 1
                    && ivPush.getRotation() == 0) {
                // This is the second-page counterpart of branch 1, for scroll positions at or
                // beyond that same boundary.
                if (animationCountFlag != 4) {
                    doAnimation(180);
                    tvUpmove.setText("松开，马上查看会员等级情况说明");
                }
                animationCountFlag = 4;
            }
        }

        // Down and move events still reach ScrollView, so the content follows the finger.
        return super.onTouchEvent(ev);
    }

    public void setWebFlag(int webFlag) {
        this.webFlag = webFlag;
    }

    /**
     * The heights are stored on every call, but children are looked up, sized and wired only on
     * the first call, so later calls do not resize the pages.
     */
    public void setActionBarHeight(int actionBarHeight, int statusHeight,
                                   int navHeight) {

        this.actionbarHeight = actionBarHeight;
        this.statusHeight = statusHeight;
        this.navHeight = navHeight;

        if (!isSetted) {
            initView();
            initWebView();
            isSetted = true;
        }
    }

    /**
     * The URL is read only when a page change builds the HTML, so a new URL appears on the next
     * such load.
     */
    public void setImageUrl(String url) {
        imageUrl = url;
    }

    /**
     * Integer division, so a velocity of 3001 becomes 1500.
     */
    @Override
    public void fling(int velocityY) {
        // 减半滑动速度
        super.fling(velocityY / 2);
    }

}
