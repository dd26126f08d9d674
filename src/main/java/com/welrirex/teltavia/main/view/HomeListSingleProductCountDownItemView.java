/*
 * Shows a single banner with its price, a struck-through original price and a countdown in a
 * HomeTimerView3. When the adapter supplies a live HomeMorningNightMarketTimer, bind cancels any
 * timer vTimer already holds, attaches the new one, gives it a listener and resumes it. Otherwise
 * the optional OnTimerEndListener is told that there is no running countdown. The timer's first
 * and second phase callbacks forward the remaining time through setBeforeStart and setBeforeEnd,
 * which the subclass overrides to run on the UI thread.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;
import com.welrirex.teltavia.main.Model.HomeMorningNightMarketTimer;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.util.Vector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_single_product_countdown_item_view)
public class HomeListSingleProductCountDownItemView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    private OnBannerClickListener mOnImageClickListener;
    private OnTimerEndListener mOnTimerEndListener;

    @ViewById
    ImageView imageView;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvOldPrice;
    @ViewById
    HomeTimerView3 vTimer;

    public HomeListSingleProductCountDownItemView(Context context) {
        super(context);
    }

    @AfterViews
    void afterViews() {
        // Runs once the views are injected, handing the title TextView to the timer view.
        vTimer.setTvTitle(tvTitle);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter adapter) {
        bind(adapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter adapter, int position) {
        // Final so that the click listener can capture it; it may be null.
        final Banner banner = adapter.getBanner();
        if (banner != null) {
            String priceString = MyViewTool.getSymbolRMB() + MyStringUtil.removeZeroAndDot(banner.getPriceStr());
            SpannableStringBuilder ssb = new SpannableStringBuilder(priceString);
            ssb.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(ssb);

            // The old price is struck through over its whole length and shown only when
            // Tool.isEffectiveOriginalPrice accepts it.
            if (Tool.isEffectiveOriginalPrice(banner.getOriginalPrice())) {
                String oldPriceString = MyViewTool.getSymbolRMB() + banner.getOriginalPrice();
                ssb = new SpannableStringBuilder(oldPriceString);
                ssb.setSpan(new StrikethroughSpan(), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvOldPrice.setText(ssb);
                tvOldPrice.setVisibility(VISIBLE);
            } else {
                tvOldPrice.setVisibility(GONE);
            }

            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
            tvTitle.setVisibility(VISIBLE);
            tvPrice.setVisibility(VISIBLE);
            // The timer view is made visible even when no live timer follows.
            vTimer.setVisibility(View.VISIBLE);
            HomeBaseTimer timer = adapter.getTimer();
            // Both checks must pass: a timer of another type, or one that is no longer alive, goes
            // to the else branch.
            if (timer instanceof HomeMorningNightMarketTimer && timer.isAlive()) {
                HomeBaseTimer oldTimer = vTimer.getTimer();
                // cancel is called on whatever timer the view held before, so a reused view stops
                // driving the old item's countdown.
                if (oldTimer != null) {
                    oldTimer.cancel();
                }
                vTimer.setTimer((HomeMorningNightMarketTimer) timer);

                // Only the first and second wait phases update the view; cancellation and the
                // third phase are ignored.
                timer.setListener(new HomeBaseTimer.TimeChangeListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onWaitFirstEnd(Vector<Long> leftTime) {
                        // Both callbacks go through the overridable methods, so the subclass can
                        // move the update onto the UI thread.
                        HomeListSingleProductCountDownItemView.this.setBeforeStart(leftTime);
                    }

                    @Override
                    public void onWaitSecondEnd(Vector<Long> leftTime) {
                        setBeforeEnd(leftTime);
                    }

                    @Override
                    public void onWaitThirdEnd(Vector<Long> leftTime) {
                    }
                });
                // The timer is resumed only after the listener is attached, so its callbacks
                // already reach this view.
                timer.resume();

            } else {
                // Reached when the banner exists but there is no live market timer; a null banner
                // does not notify this listener.
                if (mOnTimerEndListener != null) {
                    mOnTimerEndListener.onTimerEnd();
                }
            }
        } else {
            imageView.setImageResource(0);
            tvTitle.setVisibility(GONE);
            tvPrice.setVisibility(GONE);
            tvOldPrice.setVisibility(GONE);
            // INVISIBLE keeps the timer's space in the layout, unlike the GONE used for the other
            // views.
            vTimer.setVisibility(View.INVISIBLE);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    @UiThread
    void setBeforeEnd(Vector<Long> leftTime) {
        vTimer.setBeforeEnd(leftTime);
    }

    @UiThread
    void setBeforeStart(Vector<Long> leftTime) {
        vTimer.setBeforeStart(leftTime);
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.mOnImageClickListener = onBannerClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    /**
     * Notified from bind whenever a non-null banner has no live HomeMorningNightMarketTimer.
     */
    public void setOnTimerEndListener(OnTimerEndListener onTimerEndListener) {
        this.mOnTimerEndListener = onTimerEndListener;
    }

    public interface OnTimerEndListener {
        void onTimerEnd();
    }

}
