/*
 * Shows a rotating one-line headline for a set of banners, swapping between two stacked title
 * views every few seconds. bind stores the banner set, fills the visible view with the banner at
 * index and the hidden view with the next one, then starts a one-second Timer if there is more
 * than one banner. Each tick counts up on the timer thread, and every fourth tick calls onSwitch,
 * which slides the current title out, swaps the two views, slides the new one in and advances
 * index. Visibility changes and detaching start or stop the timer, and a click reports whichever
 * banner index points at.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_news_view)
public class HomeNewsView extends LinearLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    private final String TAG = "HomeNewsView";
    @ViewById
    TextView tvTitle1;
    @ViewById
    TextView tvTitle2;

    /**
     * Ticks since the last switch; because it is not reset on restart, a restart after two ticks
     * switches after only two more.
     */
    private int time = 0;
    private final int switchInterval = 4;
    private Timer mTimer;
    private int size;
    /**
     * Position of the banner shown in curTextView; it survives rebinding and wraps to 0 after the
     * last banner.
     */
    private int index = 0;
    private final long duration = 300;

    /**
     * The title view currently on screen; the other of the two holds the next title, and it stays
     * null until the first banner is bound.
     */
    private TextView curTextView;

    private OnBannerClickListener mOnBannerClickListener;
    private BannerSet mBannerSet;

    public HomeNewsView(Context context) {
        super(context);
    }

    public HomeNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bind(HomeListCommonItemView.ItemDataAdapter item) {
        bind(item, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter item, int position) {
        // A null set stops the rotation and leaves the click listener from an earlier bind as it was.
        mBannerSet = item.getBannerSet();
        if (mBannerSet == null) {
            cancelTimer();
            size = 0;
            return;
        }

        final List<Banner> items = mBannerSet.getContent();
        LogUtil.logd(TAG, "bind :: bannerList = " + items);
        if (Tool.isEffective(items)) {
            size = items.size();
            LogUtil.logd(TAG, "bind :: size = " + size + ", index:" + index);
            // Since index is kept across binds, this guard skips the current title when a new list
            // is shorter than the old position.
            if (index < size) {
                bindCurBanner(items.get(index));
            }

            if (size > 1) {
                int nextIndex = index + 1;
                // With 3 banners and index 2, nextIndex is 3, which wraps to banner 0.
                bindNextBanner(items.get(nextIndex >= size ? 0 : nextIndex));

                startTimer();
            }

            // The listener reads index when tapped, so it opens the title shown at that moment
            // rather than the one shown at bind time.
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerClickListener != null && mBannerSet != null && mBannerSet.getContent() != null && mBannerSet.getContent().size() > index) {
                        mOnBannerClickListener.onBannerClick(mBannerSet.getContent().get(index), mBannerSet.getContent());
                    }
                }
            });
        } else {
            cancelTimer();
            size = 0;
        }
    }

    private void bindCurBanner(Banner banner) {
        // The first bind makes tvTitle1 the visible view.
        if (curTextView == null) {
            curTextView = tvTitle1;
        }
        if (curTextView != null) {
            curTextView.setText(banner.getTitle());
        }
    }

    /**
     * Writes into whichever view is not current, so it is ready to slide in.
     */
    private void bindNextBanner(Banner banner) {
        if (curTextView == tvTitle1) {
            tvTitle2.setText(banner.getTitle());
        } else {
            tvTitle1.setText(banner.getTitle());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.logi(TAG, "onVisibilityChanged :: visibility = " + visibility + ", mTimer = " + mTimer + ", this=" + this);
        // Becoming visible restarts rotation; any other state cancels it so the hidden view does
        // no work.
        if (visibility == VISIBLE) {
            startTimer();
        } else {
            cancelTimer();
        }
    }


    private void startTimer() {
        LogUtil.logd(TAG, "startTimer :: mTimer = " + mTimer + ", time:" + time + ", size:" + size);
        cancelTimer();
        // One banner or none never rotates, which also covers visibility callbacks that arrive
        // before any bind.
        if (size <= 1) return;
        if (mTimer == null) {
            mTimer = new Timer();
            // The first tick runs at once and then every 1000 ms; from time 0, ticks at 0, 1, 2
            // and 3 s bring time to 4, so the first switch lands about 3 s after start.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // A tick already queued when cancelTimer cleared the field exits without
                        // counting.
                        if (mTimer == null) return;
                        time += 1;
                        if (time >= switchInterval) {
                            time = 0;
                            onSwitch();
                        }
                    } catch (Exception e) {
                    }
                }
            }, 0, 1000);
        }
    }


    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Called from the timer thread; the UiThread annotation marks it to run on the main thread,
     * where views and animations may be touched.
     */
    @UiThread
    void onSwitch() {
        if (curTextView == null) return;
        final Animation animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top);
        if (animationOut == null) return;
        animationOut.setDuration(duration);
        animationOut.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The set is read again when the 300 ms slide-out ends, because a bind in the
                // meantime may have replaced or removed it.
                final BannerSet bannerSet = mBannerSet;
                final List<Banner> banners = bannerSet == null ? null : bannerSet.getContent();
                if (banners == null || banners.isEmpty()) return;
                curTextView.setVisibility(GONE);
                int nextIndex = index + 1;

                int size = banners.size();
                // The incoming view gets the banner after index; with 3 banners and index 2 that
                // is banner 0.
                Banner banner = banners.get(nextIndex >= size ? 0 : nextIndex);
                bindNextBanner(banner);

                if (curTextView == tvTitle1) {
                    curTextView = tvTitle2;
                } else {
                    curTextView = tvTitle1;
                }

                curTextView.setVisibility(VISIBLE);
                if (getContext() == null) {
                    return;
                }
                final Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
                if (animationIn == null) return;
                animationIn.setDuration(duration);
                animationIn.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);
                curTextView.startAnimation(animationIn);

                // Advancing after the swap keeps index pointing at the title now visible; with 3
                // banners, 2 becomes 3 and resets to 0.
                index += 1;
                if (index >= size) {
                    index = 0;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        curTextView.startAnimation(animationOut);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    public interface OnBannerClickListener {
        void onBannerClick(Banner banner, List<Banner> banners);
    }
}
