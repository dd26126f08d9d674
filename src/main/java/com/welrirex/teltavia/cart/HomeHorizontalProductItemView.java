/*
 * Renders one product card for a horizontal home-screen list from a Banner: title, subtitle, spec,
 * a rounded cover image, a delivery-type tag, the sales price, an optional member price and up to
 * four category tags. The child views must already be assigned before bind runs. The same view can
 * be bound again to a different Banner, so bind sets every text and visibility it touches again
 * instead of keeping values from the previous item. The cover image is the exception: it is
 * reloaded only when its URL differs from the one recorded in lastPhotoUrl. Taps on the whole card
 * and on the plus button go to listeners set from outside, and each listener receives the Banner
 * bound most recently.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MySwipeLayout;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页的product item
 */
@EViewGroup(R.layout.home_horizontal_product_item)
public class HomeHorizontalProductItemView extends FrameLayout implements ItemView<Banner> {

    @ViewById
    TextView tvSpec;
    @ViewById
    MyThickableTextView tvName;
    @ViewById
    MyThickableTextView tvSubName;
    @ViewById
    ImageView ivCover;
    @ViewById
    ImageView btnPlus;
    @ViewById
    MyThickableTextView ptvSalesPrice;
    @ViewById
    MyThickableTextView ptvSubPrice;

    @ViewById
    HorizontalScrollView horizontalScrollView;

    @ViewById
    TextView tvPlusTag;
    @ViewById
    TextView tvDeliveryType;

    @ViewById
    ViewGroup llContent;
    @ViewById
    ViewGroup llDeliveryType;

    @ViewById
    MyThickableTextView tvTag1;
    @ViewById
    MyThickableTextView tvTag2;
    @ViewById
    MyThickableTextView tvTag3;
    @ViewById
    MyThickableTextView tvTag4;


    /**
     * The Banner last passed to bind; both click paths hand this to their listener, so it stays
     * null until the first bind.
     */
    private Banner mProductAdapter;

    MySwipeLayout coverSwipeLayout;


    /**
     * Corner radius of the cover image in pixels, converted from 8dp once in init.
     */
    private int imgRadius;

    private OnBannerClickListener mOnImageClickListener;
    private OnAddClickListener mOnAddClickListener;

    private MyPref_ myPref;
    private String deliveryTypeText;


    public HomeHorizontalProductItemView(Context context) {
        super(context);
        init(context);
    }

    public HomeHorizontalProductItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeHorizontalProductItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, before the layout's child views exist, so it only prepares
     * values that don't need them: the pixel radius and a delivery-type text read from
     * preferences.
     */
    private void init(Context context) {
        imgRadius = Tool.dip2px(getContext(), 8);
        myPref = new MyPref_(context);
        deliveryTypeText = myPref.deliverTypeText3().get();
    }


    /**
     * Delegates with position -1; the two-argument bind doesn't read position.
     */
    public void bind(Banner productAdapter) {
        bind(productAdapter, -1);
    }

    /**
     * URL last requested for ivCover, so rebinding the same URL skips a reload; it is cleared when
     * a load fails so that the next bind retries.
     */
    private String lastPhotoUrl;

    @Override
    public void bind(Banner productAdapter, int position) {
        // Start time for the elapsed-time log at the end of bind.
        long start = System.currentTimeMillis();
        //数据绑定
        mProductAdapter = productAdapter;
        tvName.setThickText(productAdapter.getTitle());
        tvSubName.setThickText(productAdapter.getSubtitle());
        tvSpec.setText(productAdapter.getVolume());


        //商品图片
        final String photoUrl = productAdapter.getPhoto();
        // getPhoto() must not return null, because equals is called on it; the first bind always
        // loads since lastPhotoUrl starts null, and binding "a.jpg" twice in a row loads it once.
        if (!photoUrl.equals(lastPhotoUrl)) {
            DisplayImageOptionsConfig displayImageOptionsConfig = DisplayImageOptionsConfig.colorBgHome;
            ImageLoaderAdapter.displayRoundImage(this.getContext(), productAdapter.getPhoto(), ivCover, displayImageOptionsConfig
                    , MyRoundedCornersTransformation.CornerType.ALL, imgRadius,
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // lastPhotoUrl is recorded right after the request starts, so a
                            // failure reported later resets it and the same URL is requested again
                            // on the next bind; returning false leaves the failure to Glide's
                            // normal handling.
                            lastPhotoUrl = null;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into ivCover itself.
                            return false;
                        }
                    });
            //记录
            lastPhotoUrl = photoUrl;
        }


        // The delivery-type style is applied to both the label and its container.
        Tool.setHomeDeliverTypeTagStyle(getContext(), productAdapter.getDeliverType(), tvDeliveryType, llDeliveryType);

        //价格
        showProductInfo(productAdapter);

        //标签
        showProductTags(productAdapter);


        //点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mProductAdapter is read at tap time, so the listener receives the Banner bound
                // last.
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(mProductAdapter);
                }
            }
        });


        // Elapsed milliseconds for the whole bind are logged for timing.
        long end = System.currentTimeMillis();
        LogUtil.logi("Carl", "[HomeHorizontalProductItemView]  bind " + " startTime-endTime:" + (end - start));
    }


    /**
     * The sales price is always shown; the member price and its plus tag are shown together only
     * when vip_price parses above zero, e.g. "19.9" shows both and "0" hides both; sub_price is
     * only logged.
     */
    private void showProductInfo(Banner productAdapter) {
        //原价
        String vip_price = productAdapter.getVip_price();
        String sub_price = productAdapter.getPriceStr();
        boolean isShowPlusPrice = Tool.parseDouble(vip_price) > 0;
        LogUtil.loge("Carl", "[HomeHorizontalProductItemView]  vip_price:" + vip_price + ", sub_price:" + sub_price);
        // Concatenating with "" turns the value of getPrice() into a string before it is
        // formatted.
        ptvSalesPrice.setText(MyViewTool.getSymbolRMB() + MyStringUtil.removeZeroAndDot(productAdapter.getPrice() + ""));

        //会员价格
        ptvSubPrice.setText(MyViewTool.getSymbolRMB() + MyStringUtil.removeZeroAndDot(vip_price));
        // ptvSubPrice text is set even when the view is about to be hidden, so visibility alone
        // decides what the user sees.
        if (isShowPlusPrice) {
            ptvSubPrice.setVisibility(VISIBLE);
            tvPlusTag.setVisibility(VISIBLE);
        } else {
            ptvSubPrice.setVisibility(GONE);
            tvPlusTag.setVisibility(GONE);
        }
    }

    /**
     * Tags fill tvTag1 to tvTag4 in list order, e.g. two tags show tvTag1 and tvTag2 and hide the
     * other two, while six tags show the first four; getCat_tag_list() must not be null since
     * size() is called on it.
     */
    private void showProductTags(Banner productAdapter) {
        List<String> tagList = productAdapter.getCat_tag_list();
        int tagCount = tagList.size();
        for (int i = 0; i < tagCount; i++) {
            String sTag = tagList.get(i);
            LogUtil.logi("Carl", "[CartProductGiftItemView]  showProductTags tag:" + sTag);
            MyThickableTextView tvTag = getTvTag(i);
            // An empty tag hides its slot, and tags past the fourth have no view (null), so they
            // are skipped.
            if (!TextUtils.isEmpty(sTag) && tvTag != null) {
                //设置标签字体
                tvTag.setTextSize(12);
                tvTag.setThickText(sTag);
                //设置标签背景
                int drawableId = AppConfig.getBgResourceByProductTag(sTag);
                // The background is chosen from the tag text itself.
                tvTag.setBackgroundResource(drawableId);
                //显示出来
                tvTag.setVisibility(VISIBLE);
            } else if (tvTag != null) {
                tvTag.setVisibility(GONE);
            }
        }
        //其它设置为隐藏
        for (int i = tagCount; i < 4; i++) {
            // When there are four or more tags this loop does nothing.
            TextView tvTag = getTvTag(i);
            if (tvTag != null) {
                tvTag.setVisibility(GONE);
            }
        }
        // The tag row is made visible even when every slot is hidden.
        horizontalScrollView.setVisibility(VISIBLE);
    }

    /**
     * Maps indexes 0 to 3 to the four tag views; any other index gives null, which both callers
     * check.
     */
    private MyThickableTextView getTvTag(int index) {
        MyThickableTextView result = null;
        switch (index) {
            case 0:
                result = tvTag1;
                break;
            case 1:
                result = tvTag2;
                break;
            case 2:
                result = tvTag3;
                break;
            case 3:
                result = tvTag4;
                break;
        }
        return result;
    }

    @AfterViews
    void AfterViews() {

    }


    /**
     * Sends the bound Banner and the plus button view to the listener; nothing happens until
     * setOnAddClickListener is called.
     */
    @Click(R.id.btnPlus)
    void addCart() {
        LogUtil.logi("Carl", "[HomeHorizontalProductItemView]  addCart mOnAddClickListener:" + mOnAddClickListener);
        if (mOnAddClickListener != null) {
            mOnAddClickListener.onAddClick(mProductAdapter, btnPlus);
        }
    }


    /**
     * The listener receives taps anywhere on the card, set in bind through setOnClickListener.
     */
    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    public void setOnAddClickListener(OnAddClickListener addClickListener) {
        this.mOnAddClickListener = addClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner adapter);
    }

    /**
     * The view argument is btnPlus, the button that was tapped.
     */
    public interface OnAddClickListener {
        void onAddClick(Banner adapter, View view);
    }


}
