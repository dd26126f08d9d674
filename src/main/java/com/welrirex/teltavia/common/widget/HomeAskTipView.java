/*
 * Banner view that shows the text of a MessageCenterInfo by sliding in from above, then hides
 * itself after five seconds or when the user flings upward over it. show binds the text, plays the
 * slide-in animation, and restarts a Timer whose task calls hide. hide cancels that task and
 * timer, then sets the view to GONE with a slide-out animation. Touch events go through a
 * GestureDetector, and its onFling callback detects the upward swipe. The timer task calls hide
 * from the Timer's own thread, so the subclass override moves that work onto the main thread.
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

import androidx.annotation.Nullable;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.messagecenter.model.MessageCenterInfo;
import com.welrirex.teltavia.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

//文字提示控件, 上滑或 5 秒后自动隐藏
@EViewGroup(R.layout.home_ask_tip_layout)
public class HomeAskTipView extends LinearLayout {

    private static final String TAG = "CouponsTipView";

    @ViewById
    MyThickableTextView tvTitle;

    /**
     * Task scheduled by the latest show. hide returns early while this is still null, so calling
     * hide before the first show does nothing.
     */
    TimerTask mTask;

    Timer mTimer;

    public HomeAskTipView(Context context) {
        super(context);
        init(context);
    }

    public HomeAskTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @AfterViews
    void initViews() {

    }

    GestureDetector mDetector;
    private void init(Context context) {
        mDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                LogUtil.logi(TAG, "onDown ");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                LogUtil.logi(TAG, "onShowPress ");

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogUtil.logi(TAG, "onSingleTapUp ");
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogUtil.logi(TAG, "onScroll ");
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                LogUtil.logi(TAG, "onLongPress ");
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                LogUtil.logi(TAG, "onFling ");
                // Only an upward fling longer than FLIP_DISTANCE pixels counts. For example, down
                // at y=300 and up at y=220 gives 80 > 50, which hides the view. A downward fling
                // gives a negative difference and is ignored.
                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    LogUtil.logi(TAG, "向上滑...");
                    hide();
                    return true;
                }
                return false;
            }
        });
        // Setting a click listener makes the view clickable. super.onTouchEvent then returns true
        // for ACTION_DOWN, so the view keeps receiving the move and up events the detector needs
        // to recognise a fling.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG, "onClick ");
            }
        });
    }

    protected static final float FLIP_DISTANCE = 50;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first. Its result is ignored, and the return value
        // comes from the normal View handling.
        mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void show(MessageCenterInfo info) {
        LogUtil.logi(TAG, "show  info:" + info);
        bind(info);
        // Moves from one full view height above its final place (-1 relative to self) down to 0
        // over 350 ms, so the tip slides in from the top.
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(350);
        this.setVisibility(VISIBLE);
        this.startAnimation(slide);

        // A timer left running by an earlier show is cancelled, so only the newest five-second
        // countdown can hide the view. A cancelled Timer cannot schedule again, which is why a new
        // Timer is created below.
        if (mTimer != null) {
            mTimer.cancel();
        }

        mTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.logi(TAG, "show  run ");
                hide();
            }
        };

        // 5秒后执行
        mTimer = new Timer();
        mTimer.schedule(mTask, 5000);
    }

    //显示
    private void bind(MessageCenterInfo info) {
        // info must be non-null, and tvTitle must already be bound; binding happens once the
        // layout has been inflated.
        tvTitle.setThickText(info.getText());
    }

    @UiThread
    void hide() {
        LogUtil.logi(TAG, "hide ");
        if (mTask == null) {
            return;
        }
        // Cancelling both stops a pending auto-hide when the user swipes away first. The fields
        // are kept, so a later call repeats these steps.
        mTask.cancel(); //取消定时器
        mTimer.cancel();
        this.setVisibility(GONE);
        this.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top));
    }
}
