/*
 * Shows one cart product as a row in the plus list: name, volume, quantity, rounded cover image,
 * up to four tags, a reminder tag and a price pair. bind fills every view from a ProductsBean.
 * Whether the stored online rank counts as plus decides which of price and sub_price is shown; the
 * row then shows its total saving. The view fields must already be assigned before bind is called.
 * The listener set through setOnItemClickListener receives reminder-tag clicks.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.MathUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.open_plus_product_item)
public class OpenPlusProductItemView extends FrameLayout implements ItemView<CartV2.CartBean.ProductsBean> {
    @ViewById
    MyThickableTextView tvName;
    @ViewById
    TextView tvSpec;
    @ViewById
    MyThickableTextView tvProductCount;
    @ViewById
    MyThickableTextView tvTag1, tvTag2, tvTag3, tvTag4;
    @ViewById
    PriceTextView ptvSalesPrice;
    @ViewById
    ImageView ivCover;
    @ViewById
    HorizontalScrollView horizontalScrollView;
    @ViewById
    ImageView ivShadow;
    @ViewById
    MyThickableTextView tvPlusTip;
    @ViewById
    MyThickableTextView tvSave;
    @ViewById
    View llReminderTag;
    @ViewById
    View ivReminder;
    @ViewById
    TextView tvReminderTag;
    @ViewById
    TextView tvPlusTag;
    /**
     * Cover corner radius, 8dp converted to pixels once in init and reused on every bind.
     */
    private int imgRadius;
    private MyPref_ myPref;
    private OnItemClickListener mOnItemClickListener;

    public OpenPlusProductItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public OpenPlusProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpenPlusProductItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imgRadius = Tool.dip2px(getContext(), 8);
        myPref = new MyPref_(context);
    }

    @Override
    public void bind(CartV2.CartBean.ProductsBean bean, int position) {

        final CartV2.CartBean.ProductsBean item = bean;
        tvName.setThickText(item.getName());
        tvSpec.setText(item.getVolume());
        tvProductCount.setThickText("x" + item.getQty());
        // 加载商品封面图
        DisplayImageOptionsConfig options = DisplayImageOptionsConfig.colorBgHome;
        // Both callbacks return false, so the image loader still places the loaded image or
        // handles the failure itself; the listener only observes.
        ImageLoaderAdapter.displayRoundImage(getContext(), item.getPhoto(), ivCover, options, MyRoundedCornersTransformation.CornerType.ALL, imgRadius, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        showProductTags(item);
        showReminderTag(item);
        // The lower of the two parsed prices is treated as the member price and the higher as the
        // regular one, whichever field holds it.
        double price = Tool.parseDouble(item.getPrice());
        double subPrice = Tool.parseDouble(item.getSub_price());
        if (UserInfo.isPlus(Tool.parseInt(myPref.onlineRank().get()))) {//是会员用户 价格取最小值
            ptvSalesPrice.setText(Math.min(price, subPrice));
            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text));
            tvPlusTag.setVisibility(View.VISIBLE);
            tvPlusTip.setThickText("原价");
            tvPlusTip.appendThickText(Math.max(price, subPrice));
            tvPlusTip.appendThickText("  已节省");
        } else {//普通用户 价格取最大值
            ptvSalesPrice.setText(Math.max(price, subPrice));
            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
            tvPlusTag.setVisibility(View.GONE);
            tvPlusTip.setThickText("鹿小天会员价");
            tvPlusTip.appendThickText(Math.min(price, subPrice));
            tvPlusTip.appendThickText("  开通立省");
        }
        // The saving is the price gap times quantity, shown the same way for both user types.
        // Example: price 12.5, sub_price 10, qty 3 gives 2.5 * 3 = 7.5. A plus user sees 10 in
        // gold with 12.5 as the original price; others see 12.5 with 10 as the member price.
        double priceSave = Math.abs(MathUtil.doubleSubtract(price, subPrice));
        // Setting the leading space first replaces any text from an earlier bind, and the number
        // is then appended after it.
        tvSave.setThickText(" ");
        tvSave.appendThickText(priceSave * Tool.parseInt(item.getQty()));
    }

    /**
     * Tags are shown only for valid products; for an invalid one the whole tag strip and its
     * shadow are hidden.
     */
    private void showProductTags(CartV2.CartBean.ProductsBean bean) {
        ArrayList<String> tags = bean.getCart_tag_list();
        if (bean.isValid()) {//有效商品显示标签
            int tagsSize = tags.size();
            // Only the first four tags have a view; getTvTag returns null beyond index 3, so
            // further tags are skipped. Each shown tag gets a background chosen from its text.
            for (int i = 0; i < tagsSize; i++) {
                String tag = tags.get(i);
                MyThickableTextView tvTag = getTvTag(i);
                if (!TextUtils.isEmpty(tag) && tvTag != null) {
                    tvTag.setThickText(tag);
                    tvTag.setBackgroundResource(AppConfig.getBgResourceByProductTag(tag));
                    tvTag.setVisibility(View.VISIBLE);
                }
            }
            // Hides slots left over from a longer tag list in an earlier bind. With 2 tags, tvTag3
            // and tvTag4 are hidden; with four or more tags this loop does nothing.
            for (int i = tagsSize; i < 4; i++) {
                TextView tvTag = getTvTag(i);
                if (tvTag != null) {
                    tvTag.setVisibility(View.GONE);
                }
            }
            horizontalScrollView.setVisibility(View.VISIBLE);
            ivShadow.setVisibility(View.VISIBLE);
        } else {
            horizontalScrollView.setVisibility(View.GONE);
            ivShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the reminder strip only when the tag passes Tool.isEffective. With more than one entry
     * in the reminder array, the text gets a trailing suffix, the arrow is shown and taps go to
     * the item listener; otherwise it is plain text with no arrow.
     */
    private void showReminderTag(final CartV2.CartBean.ProductsBean item) {
        if (Tool.isEffective(item.getReminder_tag())) {
            llReminderTag.setVisibility(View.VISIBLE);
            if (item.getReminder_tag_array() != null && item.getReminder_tag_array().size() > 1) {
                tvReminderTag.setText(item.getReminder_tag() + "等");
                ivReminder.setVisibility(View.VISIBLE);
                // The listener field is read at click time, so one set after bind still receives
                // the click; with none set the tap does nothing.
                llReminderTag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onReminderTagClick(item);
                        }
                    }
                });
            } else {
                tvReminderTag.setText(item.getReminder_tag());
                ivReminder.setVisibility(View.GONE);
                // Cleared so a reused row does not keep the click handler from a previous item
                // that had several reminders.
                llReminderTag.setOnClickListener(null);
            }
        } else {
            llReminderTag.setVisibility(View.GONE);
        }
    }

    /**
     * Maps slots 0 to 3 onto tvTag1 to tvTag4; any other index gives null.
     */
    private MyThickableTextView getTvTag(int i) {
        MyThickableTextView tv = null;
        switch (i) {
            case 0:
                tv = tvTag1;
                break;
            case 1:
                tv = tvTag2;
                break;
            case 2:
                tv = tvTag3;
                break;
            case 3:
                tv = tvTag4;
                break;
            default:
                break;
        }
        return tv;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Implemented by the host to react to a tap on a reminder tag that has several entries.
     */
    public interface OnItemClickListener {
        void onReminderTagClick(CartV2.CartBean.ProductsBean bean);
    }
}
