/*
 * Shows and hides a fragment's loading overlay using a counter stored on the FragmentBase, so
 * overlapping requests keep one overlay up until the last one finishes. Each show posts to the
 * main looper, raises the count and, on the 0→1 step, makes the view visible and opaque. Each hide
 * posts, lowers the count and, on reaching 0, fades the view out over one second before setting it
 * GONE. A show that arrives during the fade cancels it and restores the overlay. The Context
 * overloads do nothing.
 */
package com.welrirex.teltavia.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.welrirex.teltavia.common.FragmentBase;

public class LoadingUtil {

    public static void showLoadingView(final FragmentBase fragment) {
        if (!Tool.isEffective(fragment)) {
            return;
        }
        LogUtil.loge("show loading view ");
        // Posting to the main looper lets callers on any thread change the count and the view on
        // the UI thread. Calls made from one thread take effect in call order.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.setLoadingCount(fragment.getLoadingCount() + 1);
                LogUtil.loge("show loading view fragment.getLoadingCount():" + fragment.getLoadingCount());
                // Only the 0→1 step touches the view: two shows move the count to 1 then 2, and
                // the view is shown once.
                if (fragment.getLoadingCount() == 1) {
                    View loadingView = fragment.getLoadingView();
                    if (loadingView != null) {
                        if (fragment.getWholeLayout() != null) {
                            // The empty listener consumes taps so views under the overlay do not
                            // receive them.
                            loadingView.setOnClickListener(new View.OnClickListener() {   //屏蔽点击事件
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        loadingView.setVisibility(View.VISIBLE);
                        // Resets alpha because an earlier fade may have been cut short with the
                        // view partly transparent.
                        loadingView.setAlpha(1);
                        LogUtil.loge("show loading view is done");
                    }
                }
            }
        });
    }

    public static void hideLoadingView(final FragmentBase fragment) {
        if (fragment == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.setLoadingCount(fragment.getLoadingCount() - 1);
                LogUtil.loge("hideLoadingView fragment.getLoadingCount():" + fragment.getLoadingCount());
                // The count must reach exactly 0: from 2 a hide leaves 1 and nothing fades; from 1
                // it reaches 0 and the fade starts.
                if (fragment.getLoadingCount() == 0) {  //加载结束
                    final View view = fragment.getLoadingView();
                    if (view != null && view.getVisibility() != View.GONE) {
                        ObjectAnimator animator = new ObjectAnimator();
                        animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                        animator.setDuration(1000);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The count is checked again because a show during the fade raises
                                // it; the view is hidden only if no show has arrived.
                                if (Tool.isEffective(fragment) && fragment.getLoadingCount() <= 0) {
                                    if (view != null) {
                                        view.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (Tool.isEffective(fragment) && fragment.getLoadingCount() <= 0) {
                                    if (view != null) {
                                        view.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // On any frame where a new show has raised the count, the fade is
                                // cancelled and the view restored. The cancel then reaches
                                // onAnimationCancel, which leaves the view visible because the
                                // count is above 0.
                                if (Tool.isEffective(fragment) && fragment.getLoadingCount() > 0 && view != null) {
                                    animation.cancel();
                                    view.setAlpha(1);
                                    view.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        animator.start();
                    }
                }
                // A hide with no matching show takes the count to -1, which skips the fade above;
                // resetting to 0 keeps the next show a 0→1 step.
                if (fragment.getLoadingCount() < 0) {
                    fragment.setLoadingCount(0);
                }
            }
        });
    }

    /**
     * No-op; loading views are handled only through FragmentBase.
     */
    public static void showLoadingView(Context context) {
    }

    public static void hideLoadingView(Context context) {
    }
}
