/*
 * Shows one cart promotion as a row in the plus list: its name, its discount total as a number and
 * its promotion image. bind fills the three views, which the view lookup must already have
 * assigned before it is called.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.open_plus_promotion_item)
public class OpenPlusPromotiontItemView extends FrameLayout implements ItemView<CartV2.CartBean.V6Promotion> {

    @ViewById
    TextView tvName;
    @ViewById
    MyThickableTextView tvDiscount;
    @ViewById
    ImageView imageView;

    private int imgRadius;
    private MyPref_ myPref;
    private OnItemClickListener mOnItemClickListener;

    public OpenPlusPromotiontItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public OpenPlusPromotiontItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpenPlusPromotiontItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, converting 8dp to pixels for imgRadius and opening the
     * preference store.
     */
    private void init(Context context) {
        imgRadius = Tool.dip2px(getContext(), 8);
        myPref = new MyPref_(context);
    }

    /**
     * Each call overwrites all three views, so a reused row shows only the new promotion.
     */
    @Override
    public void bind(CartV2.CartBean.V6Promotion bean, int position) {

        final CartV2.CartBean.V6Promotion item = bean;
        tvName.setText(item.getName());
        // The discount total arrives as a string and is parsed to a double before being passed to
        // the text view's number-taking setter.
        tvDiscount.setText(Tool.parseDouble(item.getDiscount_total()));
        // 加载促销图片
        DisplayImageOptionsConfig options = DisplayImageOptionsConfig.colorBgHome;
        // Plain image load, unlike the product row's rounded one; both callbacks return false, so
        // the image loader still places the image or handles the failure itself.
        ImageLoaderAdapter.displayImage(getContext(), item.getPromotion_img(), imageView, options, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onReminderTagClick(CartV2.CartBean.ProductsBean bean);
    }
}
