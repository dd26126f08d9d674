/*
 * Binds one flash-sale product to a card with its image, stock, name, spec, prices, a day-aware
 * countdown, a sold-out overlay and an order button. bind loads the image through
 * ImageLoaderAdapter and fills the text fields. It then uses the remaining time and the start flag
 * to decide whether the overlay shows and whether the button is enabled. A self-posting Runnable
 * repeats that decision and the countdown once per second while the item's timer field is set.
 * Taps on the button and the card go to the OnListener given to setOnListener, and
 * FlashBigProductView_ fills the view fields after inflation, so bind must come after that.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.flash_product_big_item)
public class FlashBigProductView extends RelativeLayout implements ItemView<FlashBigProductView.ProductAdapter> {


    @ViewById
    TextView tvRemainder;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvSpec;
    @ViewById
    CountDownView countDownView;
    @ViewById
    ImageView ivProduct;
    @ViewById
    ImageView imgSoldOut;
    @ViewById
    PriceTextView ptvSalesPrice;
    @ViewById
    PriceTextView ptvMarketPrice;
    @ViewById
    Button btnOrder;
    @ViewById
    ViewGroup llCountdownTime;
    @ViewById
    ViewGroup rlSoldOut;
    @ViewById
    ViewGroup llGoodsInfo;
    @ViewById
    LinearLayout llViewContent;

    /**
     * A single receiver serves both kinds of click; while it is null, clicks are ignored.
     */
    private OnListener onListener;

    public FlashBigProductView(Context context) {
        super(context);
    }

    public FlashBigProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashBigProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes -1 because no list position is known; bind never reads the position.
     */
    public void bind(ProductAdapter item) {
        bind(item,-1);
    }


    @Override
    public void bind(final ProductAdapter item, int position) {
        // A final copy captured by the click listeners below.
        final ProductAdapter productAdapter = item;
        // Both callbacks return false, so Glide still puts the drawable into ivProduct itself.
        ImageLoaderAdapter.displayImage(getContext(), item.getPhoto(), ivProduct, DisplayImageOptionsConfig.banner,new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // A loaded image can change the card's height, so the overlay is resized to the
                // info block's height at the next layout pass.
                getGoodsInfoHeight();
                return false;
            }

            private void getGoodsInfoHeight() {
                rlSoldOut.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on its first call so the resize runs
                                // once; the check against API 16 picks the method name that exists
                                // on older platforms.
                                if (Build.VERSION.SDK_INT < 16) {
                                    rlSoldOut.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    rlSoldOut.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                ViewGroup.LayoutParams lp = rlSoldOut.getLayoutParams();
                                lp.height = llGoodsInfo.getHeight();
                                rlSoldOut.setLayoutParams(lp);
                            }
                        });
            }

        });


        tvRemainder.setText(Tool.formatFillZero3("" + item.getStock()));
        tvName.setText(item.getProduct_name());
        tvSpec.setText(item.getVolume());
        ptvSalesPrice.setText(item.getPrice() + "");
        ptvMarketPrice.setText(item.getOld_price() + "");
        // DHMS must be set before setIime so the title receives the day count; for example, time
        // 90,000,000 ms shows 01:00:00 with 1 day in the title.
        countDownView.setTimeType(CountDownView.TimeType.DHMS);

        countDownView.setIime(item.time, item.timerTextColorId, item.timerTitle);

        // Zero or negative remaining time means the sale is over, so the overlay gets the big
        // sold-out image and is sized to the info block once layout finishes.
        if (item.time <= 0) {
            imgSoldOut.setImageResource(R.drawable.icon_grabover_big);
            rlSoldOut.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT < 16) {
                                rlSoldOut.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                rlSoldOut.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            ViewGroup.LayoutParams lp = rlSoldOut.getLayoutParams();
                            lp.height = llGoodsInfo.getHeight();
                            rlSoldOut.setLayoutParams(lp);
                        }
                    });
            rlSoldOut.setVisibility(VISIBLE);
        } else {
            rlSoldOut.setVisibility(GONE);
            // When isStart is false the sale has not begun, so the button is greyed out and
            // disabled.
            if (!item.isStart) {
                btnOrder.setEnabled(false);
                btnOrder.setBackgroundResource(R.drawable.selector_button_grey);
            } else {
                btnOrder.setEnabled(true);
                btnOrder.setBackgroundResource(R.drawable.selector_button_orange);
            }
        }
        // Refreshes the countdown every second while the item has a timer
        new Runnable() {
            @Override
            public void run() {
                try {
                    // The Runnable is started right away by run(); when item.timer is null it
                    // returns before doing anything, so that item gets no updates from it.
                    if (item.timer == null) {
                        return;
                    }
                    // The Handler constructor binds to the current thread's Looper, so bind must
                    // run on a thread that has one, such as the main thread.
                    Handler handler = new Handler();
                    // The next tick is posted before the updates, so an exception thrown below and
                    // caught at the end does not stop later ticks.
                    handler.postDelayed(this, 1000);
                    if (item.timerTextColorId > 0)
                        llCountdownTime.setBackgroundColor(getContext().getResources().getColor(item.timerTextColorId));

                    // Each tick only re-reads item.time and the flags and never lowers the time
                    // itself, so the shown countdown changes only when the item's fields are
                    // updated elsewhere.
                    countDownView.setIime(item.time, item.timerTextColorId, item.timerTitle);
                    tvRemainder.setTextColor(getResources().getColor(item.timerTextColorId));

                    if (item.time <= 0) {
                        // In this per-second pass, an expired item also has its order button
                        // disabled.
                        rlSoldOut.setVisibility(VISIBLE);
                        btnOrder.setEnabled(false);
                    } else {
                        rlSoldOut.setVisibility(GONE);
                        if (!item.isStart) {
                            btnOrder.setEnabled(false);
                            btnOrder.setBackgroundResource(R.drawable.selector_button_grey);
                        } else {
                            btnOrder.setEnabled(true);
                            btnOrder.setBackgroundResource(R.drawable.selector_button_orange);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.run();


        // This replaces the listener that FlashBigProductView_.onViewChanged puts on the same
        // button, and each new bind replaces it again with the newly bound item.
        btnOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null)
                    onListener.btnClick(productAdapter);
            }
        });

        llViewContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null)
                    onListener.onViewClick(productAdapter);
            }
        });
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * btnClick serves the order button and onViewClick serves the card body; both receive the
     * bound item.
     */
    public interface OnListener {
        void btnClick(ProductAdapter good);

        void onViewClick(ProductAdapter good);
    }

    /**
     * Empty handler, reached from the button only until bind sets its own listener.
     */
    @Click(R.id.btnOrder)
    void onOrderClick() {
    }

    /**
     * Product extended with display state: time holds the remaining milliseconds, timerTitle the
     * countdown label and timerTextColorId a colour resource id; a non-null timer enables the
     * per-second refresh, and isStart false disables ordering.
     */
    public static class ProductAdapter extends Product {
        public String timerTitle;
        public long time;
        private int timerTextColorId;
        public ProductItemViewType viewType;
        private CountDownTimer timer;
        private boolean isStart = true;
    }
}
