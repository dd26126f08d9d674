/*
 * Shows one product card in a home list and rebinds it each time the list reuses the view. bind
 * copies a Banner's titles, tag list, delivery type, price, optional member price, volume and
 * photo into the child views, or hides them all when the banner is null. It also attaches the
 * countdown timer supplied by the adapter to timerView. The timer's listener drives
 * setBeforeStart, setBeforeEnd and setEnd, which the generated subclass posts to the UI thread.
 * Card clicks and add-button clicks go to listeners set by the owner; onAddClick reads the banner
 * saved by the latest bind.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.List;
import java.util.Vector;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 单个产品的卡片 view
 */
@EViewGroup(R.layout.home_list_single_product_item_view)
public class HomeListSingleProductItemView extends FrameLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    @ViewById
    ImageView imageView;
    @ViewById
    ImageView ivAdd;
    @ViewById
    MyThickableTextView tvTitle;
    @ViewById
    TextView tvSubTitle;
    @ViewById
    MyThickableTextView tvPrice;
    @ViewById
    TextView tvSpec;

    @ViewById
    ViewGroup llTags;

    @ViewById
    TextView tvSubPrice,tvPlusTag;

    @ViewById
    HomeTimerView4 timerView;

    @ViewById
    TextView tvDeliveryType;
    @ViewById
    ViewGroup llDeliveryType;

    /**
     * Banner from the most recent bind, read later by onAddClick; it becomes null after binding an
     * empty slot.
     */
    private Banner mBanner;

    /**
     * Tag list last rendered into llTags, so a rebind with an equal list skips rebuilding the tag
     * views; cleared for empty slots so the next real banner always rebuilds.
     */
    private List<String> tagList;
    /**
     * 5 dp converted to pixels once, using the density of the constructing context.
     */
    private int plusTagBottomMargin;

    public HomeListSingleProductItemView(Context context) {
        super(context);
        this.setBackgroundResource(R.color.white);

        plusTagBottomMargin = Tool.dip2px(context, 5);
    }

    /**
     * Binds with position -1, the value used when no list position applies.
     */
    public void bind(HomeListCommonItemView.ItemDataAdapter adapter) {
        this.bind(adapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter adapter, int position) {

        final Banner banner = adapter.getBanner();
        mBanner = banner;
        // Stop the timer from the previously bound item before showing a new one, or none, so it
        // no longer drives this reused view.
        HomeBaseTimer oldTimer = timerView.getTimer();
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        if (banner != null) {

            tvTitle.setThickText(banner.getSubtitle());
            tvSubTitle.setText(banner.getTitle());
            // Compares against the list drawn last, not against the views' current contents, so
            // tagList must change together with every rebuild of llTags.
            if (!Tool.isTagListEquals(tagList, banner.getCat_tag_list())) {
                ViewUtil.showProductItemTagList(llTags, banner.getCat_tag_list(), 12f);
                tagList = banner.getCat_tag_list();
            }

            Tool.setHomeDeliverTypeTagStyle(getContext(), banner.getDeliverType(),tvDeliveryType, llDeliveryType);


            // The member price is a string parsed to a double, while the regular price is already
            // numeric and is displayed through its own string form.
            String vipPriceStr = banner.getVip_price();
            double vipPrice = Tool.parseDouble(vipPriceStr);
            double price = banner.getPrice();
            tvPrice.setThickText(MyViewTool.getSymbolRMB() + MyStringUtil.removeZeroAndDot(banner.getPriceStr()));
            // A member price shows only when it is positive and strictly below the regular price;
            // e.g. price 12.0 and "9.9" shows it, while "12" or "0" hides it.
            if (vipPrice > 0 && vipPrice < price) {
                tvSubPrice.setText(MyViewTool.getSymbolRMB() + MyStringUtil.removeZeroAndDot(vipPriceStr));
                showPlusPriceStyle(true);
                tvSubPrice.setVisibility(View.VISIBLE);
                tvPlusTag.setVisibility(View.VISIBLE);
            }else {
                tvPlusTag.setVisibility(View.GONE);
                // INVISIBLE keeps the space tvSubPrice takes up, whereas the plus tag above is
                // removed from the layout with GONE.
                tvSubPrice.setVisibility(View.INVISIBLE);

                showPlusPriceStyle(false);
            }


            if (Tool.isEffective(banner.getVolume())) {
                tvSpec.setText(banner.getVolume());
                tvSpec.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE again reserves the volume line's space, so cards with and without a
                // volume keep the same spacing.
                tvSpec.setVisibility(View.INVISIBLE);
            }

            // 加载图片
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
            tvTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);

            // 处理计时器
            HomeBaseTimer timer = adapter.getTimer();

            // A live timer is first stored in timerView, so the next bind can find and cancel it,
            // then given this view's listener and resumed; a timer that is no longer alive goes
            // straight to the ended state.
            if(timer != null){
                if(timer.isAlive()){
                    timerView.setTimer(timer);
                    // The first wait phase shows time until start and the second shows time until
                    // the end; the third phase changes nothing here; cancellation shows the ended
                    // state and then tells the owner.
                    timer.setListener(new HomeBaseTimer.TimeChangeListener() {
                        @Override
                        public void onWaitFirstEnd(Vector<Long> leftTime) {
                            setBeforeStart(leftTime);
                        }

                        @Override
                        public void onWaitSecondEnd(Vector<Long> leftTime) {
                            setBeforeEnd(leftTime);
                        }

                        @Override
                        public void onWaitThirdEnd(Vector<Long> leftTime) {
                        }

                        @Override
                        public void onCancel() {
                            setEnd();
                            if (mOnTimerEndListener != null) {
                                mOnTimerEndListener.onTimerEnd();
                            }
                        }
                    });
                    timer.resume();
                }else{
                    setEnd();
                }
                timerView.setVisibility(View.VISIBLE);
            }else {
                timerView.setVisibility(View.GONE);
            }


            if (adapter.isShowCart()) {
                ivAdd.setVisibility(View.VISIBLE);
            }else {
                ivAdd.setVisibility(View.GONE);
            }

        } else {
            // Resource id 0 clears the image, so no photo from a previous banner stays on the
            // reused view.
            imageView.setImageResource(0);
            tvTitle.setVisibility(View.GONE);
            tvSubTitle.setVisibility(View.GONE);
            llTags.setVisibility(GONE);
            tagList = null;
            tvPrice.setVisibility(View.GONE);
            tvSpec.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
            timerView.setVisibility(View.GONE);
            tvSubPrice.setVisibility(View.GONE);
            tvPlusTag.setVisibility(View.GONE);
            llDeliveryType.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures that bind's banner; for an empty
        // slot the owner's listener is still called, with null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    /**
     * The generated subclass overrides this to queue it on the UI thread, so the timer listener
     * may call it from any thread.
     */
    @UiThread
    void setBeforeEnd(Vector<Long> leftTime) {
        timerView.bind("距结束", leftTime);
    }
    @UiThread
    void setBeforeStart(Vector<Long> leftTime) {
        timerView.bind("距开始", leftTime);
    }

    @UiThread
    void setEnd() {
        timerView.setEnd();
    }

    /**
     * Listeners set by the owner; each one stays null until set, and a null listener turns the
     * matching event into a no-op.
     */
    private OnBannerClickListener mOnImageClickListener;
    private OnTimerEndListener mOnTimerEndListener;
    private OnAddClickListener mOnAddClickListener;


    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }
    public void setOnTimerEndListener(OnTimerEndListener onTimerEndListener) {
        mOnTimerEndListener = onTimerEndListener;
    }
    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        mOnAddClickListener = onAddClickListener;
    }

    /**
     * Wired to ivAdd by the generated subclass; it passes the saved banner and the product image
     * view to the owner.
     */
    @Click(R.id.ivAdd)
    void onAddClick(){
        if(mOnAddClickListener != null){
            mOnAddClickListener.onAddClick(mBanner, imageView);
        }
    }

    /**
     * Receives the banner captured at bind time, which is null for an empty slot.
     */
    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    /**
     * Called after the attached timer reports cancellation and the ended state has been queued.
     */
    public interface OnTimerEndListener {
        void onTimerEnd();
    }


    /**
     * Gets the banner together with the card's product image view.
     */
    public interface OnAddClickListener {
        void onAddClick(Banner banner, View imageView);
    }

    private void showPlusPriceStyle(boolean priceOrPlus) {
    }


}
