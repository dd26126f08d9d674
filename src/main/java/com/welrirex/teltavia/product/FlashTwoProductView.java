/*
 * Shows a row of two flash-sale products with an optional countdown bar above them. bind fills
 * each product slot through bindProduct. When the item asks for a timer, bind starts a one-second
 * tick on mTickHandler that reposts itself and redraws countDownView from the ProductAdapter's
 * time and colour fields. Each bind first removes the previous tick, so a recycled view never runs
 * two loops or keeps drawing an old item. Clicks on a slot or its cart icon go to the listeners
 * given through the setters, and the time-over listener fires at most once per ProductAdapter
 * because of its isOver flag.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.ShoppingRushProduct;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.ViewUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.flash_product_two_item)
public class FlashTwoProductView extends RelativeLayout implements ItemView<FlashTwoProductView.ProductAdapter> {
    @ViewById
    ViewGroup flProduct1, flProduct2;
    @ViewById
    CountDownView countDownView;
    @ViewById
    TextView tvCountdownTitle;
    @ViewById
    ViewGroup llCountdownTime;
    @ViewById
    View covering;
    private OnItemClickListener mOnItemClickListener;
    private OnCartListener mOnCartListener;
    private OnTimeOverListener mOnTimeOverListener;
    /**
     * Created with the constructing thread's Looper, so the tick runnable runs on that thread,
     * normally the UI thread that owns these views.
     */
    private final Handler mTickHandler = new Handler();
    /**
     * The tick currently scheduled for this view, kept so the next bind can cancel it before
     * binding a different item.
     */
    private Runnable mTick;
    String TAG = "FlashTwoProductView";

    public FlashTwoProductView(Context context) {
        super(context);
    }

    public FlashTwoProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashTwoProductView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(final ProductAdapter item, int position) {
        bindProduct(flProduct1, item.product1, item);
        bindProduct(flProduct2, item.product2, item);
        countDownView.setTimeType(CountDownView.TimeType.DHMS);
        // Removing the old tick before a new one is posted keeps a single loop per view, even when
        // the view is rebound with another item.
        mTickHandler.removeCallbacks(mTick);
        mTick = null;
        if (item.showTimer) {
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        // A colour id of 0 or below means none was given, and the bar keeps its
                        // current background.
                        if (item.timerTextColorId > 0) {
                            llCountdownTime.setBackgroundColor(getContext().getResources().getColor(item.timerTextColorId));
                        }
                        countDownView.setIime(item.time, item.timerTextColorId, item.timerNote);
                        // A null timer stops the loop: the covering view is shown and nothing is
                        // reposted. While a timer exists, the runnable reposts itself every 1000
                        // ms.
                        if (item.timer == null) {
                            covering.setVisibility(View.VISIBLE);
                        } else {
                            covering.setVisibility(View.GONE);
                            mTickHandler.postDelayed(this, 1000);
                        }
                        // Trace: when time reaches 0 the repost above is already queued. The
                        // listener is notified and cancelTimer nulls timer, so the next tick a
                        // second later takes the null branch, shows the covering and ends the
                        // loop. isOver keeps onTimeOver from firing again for the same item.
                        if (item.time <= 0 && !item.isOver) {
                            item.isOver = true;
                            if (mOnTimeOverListener != null) {
                                mOnTimeOverListener.onTimeOver();
                            }
                            item.cancelTimer();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mTick = r;
            // The first run happens synchronously, so the countdown is drawn at once instead of a
            // second later.
            r.run();
            tvCountdownTitle.setText(item.timerTitle);
            llCountdownTime.setVisibility(VISIBLE);
        } else {
            // With no timer the bar is hidden; the earlier tick was already removed above.
            llCountdownTime.setVisibility(GONE);
        }
    }

    private void bindProduct(final ViewGroup group, final ShoppingRushProduct product, final ProductAdapter adapter) {
        // An empty slot is made INVISIBLE rather than GONE, so it keeps its layout space and the
        // other product does not shift.
        if (product == null) {
            group.setVisibility(INVISIBLE);
            ((ImageView) group.findViewById(R.id.img)).setVisibility(GONE);
            return;
        }
        // The image height is a third of the screen width, e.g. 360 px on a 1080 px wide screen;
        // the sold-out overlay reuses it.
        int imgHeight = HardWare.getScreenWidth(getContext()) / 3;
        final ImageView imgProduct = (ImageView) group.findViewById(R.id.img);
        if (imgProduct != null) {
            ImageLoaderAdapter.displayImage(getContext(), product.getPhoto(), imgProduct, DisplayImageOptionsConfig.product_list_item);
            ViewGroup.LayoutParams layoutParams = imgProduct.getLayoutParams();
            layoutParams.height = imgHeight;
            imgProduct.setLayoutParams(layoutParams);
            imgProduct.setVisibility(VISIBLE);
        }
        TextView tvName = (TextView) group.findViewById(R.id.tvName);
        if (tvName != null) {
            tvName.setText(product.getProductName());
        }
        TextView tvSpec = (TextView) group.findViewById(R.id.tvSpec);
        if (tvSpec != null) {
            tvSpec.setText(product.getVolume());
        }
        PriceTextView tvPrice = (PriceTextView) group.findViewById(R.id.tvPrice);
        if (tvPrice != null) {
            tvPrice.setText(product.getPrice());
        }
        PriceTextView tvOldPrice = (PriceTextView) group.findViewById(R.id.tvOldPrice);
        if (tvOldPrice != null) {
            tvOldPrice.setText(product.getOldPrice());//OldPrice
        }
        ViewGroup rlSoldOut = (ViewGroup) group.findViewById(R.id.rlSoldOut);
        if (rlSoldOut != null) {
            // A stock of 0 or less counts as sold out.
            if (product.getStock() < 1) {
                ImageView imgSoldOut = (ImageView) group.findViewById(R.id.imgSoldOut);
                if (imgSoldOut != null) {
                    imgSoldOut.setImageResource(R.drawable.icon_grabover_small);
                }
                ViewGroup.LayoutParams layoutParams = rlSoldOut.getLayoutParams();
                View rlTextArea = group.findViewById(R.id.rlTextArea);
                // The overlay is made as tall as the image plus the text area below it, e.g. 360 +
                // 120 = 480 px, so it covers both; without a text area it covers only the image.
                layoutParams.height = rlTextArea != null ? imgHeight + ViewUtil.getViewHeight(rlTextArea) : imgHeight;
                rlSoldOut.setLayoutParams(layoutParams);
                rlSoldOut.setVisibility(VISIBLE);
                // Empty listeners replace whatever an earlier bind set, so tapping a sold-out
                // product on a recycled view does nothing.
                group.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                final ImageView ivCart = (ImageView) group.findViewById(R.id.ivCart);
                if (ivCart != null) {
                    ivCart.setVisibility(VISIBLE);
                    ivCart.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            } else {
                rlSoldOut.setVisibility(GONE);
                // Listeners are read when the click happens, so one set after bind still receives
                // it.
                group.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(product);
                        }
                    }
                });
                final ImageView ivCart = (ImageView) group.findViewById(R.id.ivCart);
                if (ivCart != null) {
                    // isFlashStart is static and therefore shared by every row; the cart icon
                    // shows only while it is true.
                    if (ProductAdapter.isFlashStart) {
                        ivCart.setVisibility(VISIBLE);
                        ivCart.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnCartListener != null) {
                                    mOnCartListener.onAddToCart(product);
                                }
                            }
                        });
                    } else {
                        ivCart.setVisibility(GONE);
                        ivCart.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                }
            }
        }
    }

    @Click(R.id.btnOrder)
    void onOrderClick() {

    }

    /**
     * Row data for one FlashTwoProductView: two products, either of which may be null, plus the
     * countdown state the tick reads. The view writes isOver and timer back into it, so the over
     * state survives a rebind of the same item.
     */
    public static class ProductAdapter {
        public ShoppingRushProduct product1;
        public ShoppingRushProduct product2;
        private CountDownTimer timer;
        private long time;
        private int timerTextColorId;
        private boolean showTimer;
        private String timerTitle;
        private String timerNote;
        private ProductItemViewType viewType;
        private boolean isOver = false;
        private static boolean isFlashStart;

        /**
         * Does nothing when timer is already null. Nulling it afterwards is what the tick treats
         * as the signal to stop.
         */
        public void cancelTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * 实现秒杀立即抢购
     */
    public interface OnCartListener {
        /**
         * Invoked from the cart icon of an in-stock product once the flash sale has started.
         */
        void onAddToCart(ShoppingRushProduct item);

        void onNumberChanged(Product product, int number);
    }

    /**
     * 秒杀产品点击事件
     */
    public interface OnItemClickListener {
        public void onItemClick(ShoppingRushProduct product);
    }

    public void setOnAddToCartListener(OnCartListener listener) {
        mOnCartListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnTimeOverListener {
        public void onTimeOver();
    }

    /**
     * Read at each tick, so it must be set before the time runs out to be notified.
     */
    public void setOnTimeOverListener(OnTimeOverListener listener) {
        this.mOnTimeOverListener = listener;
    }
}
