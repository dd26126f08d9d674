/*
 * Banner offering a coupon and a gift. show fills each section from a CardTipsResponse, wires its
 * button to pass that section's URL to OnGetClickListener, then slides the banner in from above
 * and schedules a hide after five seconds. An upward fling hides it sooner. The view fields are
 * assigned only in the subclass CouponsTipView_, which also moves hide onto the UI thread, so
 * instances come from that subclass.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.my.model.CardTipsResponse;
import com.welrirex.teltavia.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * @brief 优惠券提示
 */
@EViewGroup(R.layout.coupons_tip_layout)
public class CouponsTipView extends LinearLayout {
    private static final String TAG = "CouponsTipView";
    @ViewById
    TextView tvCouponsTip, tvGiftTip;
    @ViewById
    View llCoupon, llGift;


    private OnGetClickListener mOnGetClickListener;

    /**
     * Minimum upward travel in pixels, from the down event to the fling's last event, that
     * dismisses the banner.
     */
    protected static final float FLIP_DISTANCE = 50;
    GestureDetector mDetector;
    /**
     * The pending auto-hide task; hide cancels it so it cannot fire after an earlier dismissal.
     */
    TimerTask mTask;
    private Timer mTimer;
    public CouponsTipView(Context context) {
        super(context);

        init(context);
    }

    public CouponsTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @AfterViews
    void initViews() {

    }

    private void init(Context context) {
        mDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogUtil.logi(TAG, "onSingleTapUp ");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                LogUtil.logi(TAG, "onShowPress ");
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogUtil.logi(TAG, "onScroll ");
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                LogUtil.logi(TAG, "onDown ");
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                LogUtil.logi(TAG, "onLongPress ");
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                LogUtil.logi(TAG, "onFling ");

                // 这个是向上滑
                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    LogUtil.logi(TAG, "向上滑...");
                    hide();
                    return true;
                }
                return false;
            }
        });
        // Setting a click listener makes the view clickable, so super.onTouchEvent consumes the
        // down event and the later move and up events also reach the detector, which the fling
        // check relies on.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG, "onClick ");
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first; its return value is ignored and the normal
        // handling decides what is consumed.
        mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void closeWithAnim(){
        LogUtil.logi(TAG, "closeWithAnim  :");
        // Y moves from -1.0 to 0 of the view's own height, so the banner slides down into place
        // from just above.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        translateAnimation.setDuration(350);
        // Made visible before animating in, since hide leaves the view GONE.
        setVisibility(VISIBLE);
        startAnimation(translateAnimation);

        mTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.logi(TAG, "show  run ");
                hide();
            }
        };

        // The previous Timer is cancelled, dropping its pending task, and a new one is created on
        // each show. Its task runs on the Timer's own thread, so hide goes through the UI-thread
        // override in CouponsTipView_.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(mTask, 5000);

    }

    @UiThread
    void hide() {
        LogUtil.logi(TAG, "hide ");
        // Cancelling the task keeps a scheduled hide from running after a fling has already hidden
        // the banner.
        mTask.cancel();
        setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.slide_out_top);
        startAnimation(animation);
    }

    public void show(CardTipsResponse d) {
        // Each section is shown only when its flag is set; even with both sections hidden, the
        // banner itself still slides in.
        if (d.isShouldNoticeCoupon()) {
            tvCouponsTip.setText(d.getCardAlert());
            llCoupon.setVisibility(View.VISIBLE);
            TextView btnOk = llCoupon.findViewById(R.id.btnOk);
            btnOk.setText("立即领取");
            // The lambda captures d, so a click sends the URL from the response given to this
            // call; it does nothing until a listener is set.
            btnOk.setOnClickListener(v -> {
                if (null != mOnGetClickListener) {
                    mOnGetClickListener.onGetCouponClick(d.getCardUrl());
                }
            });
        } else {
            llCoupon.setVisibility(View.GONE);
        }

        if (d.isShouldNoticeGift()) {
            tvGiftTip.setText(d.getGift_alert());
            llGift.setVisibility(View.VISIBLE);
            TextView btnOk = llGift.findViewById(R.id.btnOk);
            btnOk.setText("立即领取");
            btnOk.setOnClickListener(v -> {
                if (null != mOnGetClickListener) {
                    mOnGetClickListener.onGetGiftClick(d.getGift_url());
                }
            });
        } else {
            llGift.setVisibility(View.GONE);
        }

        // Each show restarts the slide-in and the five-second auto-hide.
        closeWithAnim();
    }

    public void setOnGetClickListener(OnGetClickListener l) {
        this.mOnGetClickListener = l;
    }

    /**
     * onGetCouponClick and onGetGiftClick receive the URL of the section whose button was tapped.
     */
    public interface OnGetClickListener {
        void onGetCouponClick(String url);

        void onGetGiftClick(String url);
    }
}
