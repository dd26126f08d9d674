/*
 * Shows an overlay with a background and an exit button, fades it away on a timer, and tells the
 * host when it has hidden itself. startAnimation makes the button and background visible. When
 * firstRunningFlag is set, it slides the button in, resets exitCircle and starts a 4 s fade.
 * Otherwise it plays the frame drawable and fades the background over the drawable's total length.
 * A tap released outside the button cancels any running AnimatorSet and starts a 300 ms fade
 * instead. Each way of hiding clears the visibility and click flags and calls visibleListener,
 * which must be set first because it is called without a null check.
 */
package com.welrirex.teltavia.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;

public class ExitView extends RelativeLayout {
    private LinearLayout ll_background;

    private ExitCircle exitCircle;
    private ImageView animateView;
    private OnExitClickListener mExitClickListener;
    private LinearLayout llExitcircle;
    /**
     * Picks the display path in startAnimation and in the outside-tap fade: true uses the slide-in
     * button with exitCircle, false uses the frame drawable in animateView.
     */
    boolean firstRunningFlag = true;
    /**
     * Fade animators are rebuilt by exitBottomDisappear, exitAnimDisappear and backgroundGone,
     * then combined into animSet; only one animSet is kept, so a new fade can cancel the one
     * running.
     */
    private ObjectAnimator animButtom;
    private ObjectAnimator animFrame;
    private ObjectAnimator animBack;
    private AnimatorSet animSet;
    /**
     * Raised just before animSet.cancel(), so the 4 s fade's end callback, which AnimatorSet runs
     * during cancel, skips its hide; that callback then lowers it again.
     */
    private boolean animCancelFlag;
    private AnimationDrawable drawable;
    /**
     * Created only on the frame-drawable path to hide the view after the drawable's length; the
     * outside-tap fade clears its pending callbacks so that delayed hide can't run after the view
     * is already hidden.
     */
    private Handler handler;

    /**
     * True from startAnimation until a fade or the delayed hide finishes; it blocks restarting,
     * and the animator builders do nothing while it is false.
     */
    private boolean isExitViewVisible = false;

    private boolean mFlag;
    /**
     * Set when the exit button is clicked and cleared whenever the view hides, so
     * isExitButtomClick reports a button press only while the overlay is up.
     */
    private boolean isExitButtomClick;

    private VisibleListener visibleListener;


    public ExitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself and starts with the button and background GONE at full
        // alpha, so startAnimation mostly flips visibility.
        View view = inflate(getContext(), R.layout.exitview, this);
        exitCircle = (ExitCircle) view.findViewById(R.id.exitCircle);
        llExitcircle = (LinearLayout) view.findViewById(R.id.llExitcircle);
        ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
        ll_background.setVisibility(GONE);
        llExitcircle.setVisibility(GONE);
        llExitcircle.setAlpha(1f);
        ll_background.setAlpha(1f);
        animateView = (ImageView) view.findViewById(R.id.ivAnim);
        // Only clicks on the button container arrive here; taps elsewhere are handled in
        // dispatchTouchEvent.
        llExitcircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isExitButtomClick = true;
                if (mExitClickListener != null) {
                    mExitClickListener.onExitClickListener();
                }
            }
        });
    }

    /**
     * Delegates to the XML constructor, then stores the click listener and flag.
     */
    public ExitView(Context context, OnExitClickListener exitClickListener, boolean flag) {
        this(context, null);
        mExitClickListener = exitClickListener;
        mFlag = flag;
    }

    public ExitView(Context context) {
        this(context, null);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the finger lifting while the overlay shows is checked; every other event passes
        // straight through.
        if (ev.getAction() == MotionEvent.ACTION_UP && isExitViewVisible) {
            Rect rectf = new Rect();
            llExitcircle.getWindowVisibleDisplayFrame(rectf);
            int[] location = new int[2];
            llExitcircle.getLocationInWindow(location);
            final int x = (int) ev.getRawX();
            final int y = (int) ev.getRawY();
            // Button bounds in window coordinates, tested against the raw touch point; e.g. a
            // 200×200 button at (100, 800) contains an UP at (150, 900).
            Rect img = new Rect(location[0], location[1], location[0] +
                    llExitcircle.getWidth(), location[1] +
                    llExitcircle.getHeight());
            if (!img.contains(x, y)) {
                // Flag first, then cancel: cancel runs the old set's end callback at once, and the
                // flag stops the 4 s callback from hiding, so only the new fade does.
                if (animSet != null) {
                    animCancelFlag = true;
                    animSet.cancel();
                    animSet = null;
                }
                animSet = new AnimatorSet();
                // The builders must run before play(), since they replace the animator fields the
                // set reads; they act only because isExitViewVisible is still true here.
                if (firstRunningFlag) {
                    exitBottomDisappear(300, 0);
                    backgroundGone(300, 0);
                    animSet.play(animBack).with(animButtom);
                } else {
                    backgroundGone(300, 0);
                    exitAnimDisappear(300, 0);
                    animSet.play(animBack).with(animFrame);
                }
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Returns everything to the hidden state startAnimation expects and drops
                        // any delayed hide left by the frame-drawable path.
                        llExitcircle.setVisibility(GONE);
                        ll_background.setVisibility(GONE);
                        exitCircle.clearTimer();
                        visibleListener.onVisibleListener();
                        isExitViewVisible = false;
                        isExitButtomClick = false;
                        animCancelFlag = false;
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animSet.start();
                // Returning false without calling super keeps this outside tap from reaching any
                // child.
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isExitViewVisible() {
        return isExitViewVisible;
    }

    public boolean isExitButtomClick() {
        return isExitButtomClick;
    }

    public void startAnimation() {
        // A second call while the overlay shows is ignored.
        if (!isExitViewVisible) {
            isExitViewVisible = true;
            // On the frame path the button container starts transparent, and only animateView is
            // shown at full alpha.
            if (firstRunningFlag) {
                llExitcircle.setVisibility(VISIBLE);
                llExitcircle.setAlpha(1f);
            } else {
                drawable.start();
                llExitcircle.setVisibility(VISIBLE);
                llExitcircle.setAlpha(0f);
                animateView.setAlpha(1f);
            }
            ll_background.setVisibility(VISIBLE);
            ll_background.setAlpha(1f);
            // Resets exitCircle to 100 before its circle animation is started.
            exitCircle.setProgress(100);
            if (firstRunningFlag) {
                // Slides the button from 30% of its own height below its place up to its place
                // over 400 ms; fillAfter keeps it at the end position.
                TranslateAnimation mHiddenAction = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                        0,
                        Animation.RELATIVE_TO_SELF, 0.3f,
                        Animation.RELATIVE_TO_SELF, 0f
                );
                mHiddenAction.setInterpolator(new DecelerateInterpolator());
                mHiddenAction.setFillAfter(true);
                mHiddenAction.setDuration(400);
                llExitcircle.startAnimation(mHiddenAction);
                // The listener is set after startAnimation but still fires, because a view
                // animation begins on the next drawing pass.
                mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Skips the timed fade if the view was already hidden or an outside tap
                        // started its own fade during the slide-in.
                        if (!isExitViewVisible || (animSet != null && animSet.isStarted())) {
                            return;
                        }
                        if (animSet != null) {
                            animSet.cancel();
                            animSet = null;
                        }
                        // A 4 s fade of button and background; its end hides the view unless
                        // animCancelFlag shows an outside tap cancelled it.
                        backgroundGone(4000, 0);
                        exitBottomDisappear(4000, 0);
                        animSet = new AnimatorSet();
                        animSet.play(animButtom).with(animBack);
                        animSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (!animCancelFlag) {
                                    llExitcircle.setVisibility(GONE);
                                    ll_background.setVisibility(GONE);
                                    exitCircle.clearTimer();
                                    visibleListener.onVisibleListener();
                                    if (drawable != null)
                                        drawable.stop();
                                    isExitButtomClick = false;
                                    isExitViewVisible = false;
                                }
                                // Always cleared here, so the flag lasts only for the one cancel
                                // it was raised for.
                                animCancelFlag = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animSet.start();
                        if (firstRunningFlag) {
                            exitCircle.startCircleAnimation(40, 1);
                        }
                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {//帧动画
                // The background fade and the delayed hide both last the drawable's full length;
                // e.g. 10 frames of 100 ms give 1000 ms.
                int durationTime = 0;
                for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                    durationTime += drawable.getDuration(i);
                }
                backgroundGone(durationTime, 0);
                animBack.start();
                // The delayed hide repeats the fade-end cleanup except for clearing exitCircle's
                // timer.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llExitcircle.setVisibility(GONE);
                        ll_background.setVisibility(GONE);
                        visibleListener.onVisibleListener();
                        drawable.stop();
                        isExitButtomClick = false;
                        isExitViewVisible = false;
                    }
                }, durationTime);
            }
            // Fades the background in over 200 ms; this view animation is separate from the alpha
            // property animators that later fade it out.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setFillAfter(true);
            ll_background.setAnimation(alphaAnimation);
        }
    }

    /*
   * 创建退出按钮消失
   * */
    private void exitBottomDisappear(int time, int startTime) {
        // Builds only while showing; otherwise animButtom keeps its previous animator or null, so
        // call it only while isExitViewVisible is true.
        if (isExitViewVisible) {
            animButtom = new ObjectAnimator();
            animButtom = ObjectAnimator.ofFloat(llExitcircle, "alpha", 0);
            animButtom.setDuration(time);
            animButtom.setStartDelay(startTime);
        }
    }

    /**
     * 停止帧动画并创建其淡出动画
     */
    private void exitAnimDisappear(int time, int startTime) {
        // Stops the frame drawable before fading animateView, so drawable must be set whenever
        // this path runs.
        if (isExitViewVisible) {
            drawable.stop();
            animFrame = new ObjectAnimator();
            animFrame = ObjectAnimator.ofFloat(animateView, "alpha", 0);
            animFrame.setDuration(time);
            animFrame.setStartDelay(startTime);
        }

    }

    /**
     * 创建背景淡出动画
     */
    private void backgroundGone(int time, int startTime) {
        if (isExitViewVisible) {
            animBack = new ObjectAnimator();
            animBack = ObjectAnimator.ofFloat(ll_background, "alpha", 0);
            animBack.setDuration(time);
            animBack.setStartDelay(startTime);
        }
    }

    public void setVisibleListener(VisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }


    public interface VisibleListener {
        void onVisibleListener();
    }

    public interface OnExitClickListener {
        void onExitClickListener();
    }

}
