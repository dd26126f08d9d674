/*
 * Cart list row for a product that can no longer be bought. bind shows the name, the quantity as
 * "x" plus qty (so 3 shows "x3"), an optional reason and a rounded cover image, and routes the
 * find-similar button and long presses to listeners set by the owner. A row may be rebound to
 * other items, so each bind replaces both click listeners with ones that capture the current item.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_invalid_product_item)
public class CartInvalidProductItemView extends FrameLayout implements ItemView<CartProductItemView.ProductAdapter> {

    /**
     * Read when the button is tapped, so a listener set after bind still applies; when null, taps
     * do nothing.
     */
    private OnFindSimilarClickListener mOnFindSimilarClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    @ViewById
    ImageView ivCover;
    @ViewById
    MyThickableTextView tvName;
    @ViewById
    MyThickableTextView tvInvalidCount;
    @ViewById
    ShadowLayout slBtnFindSimilar;
    @ViewById
    TextView tvInvalidReason;
    /**
     * URL last loaded into ivCover, so binding the same photo again starts no new image load.
     */
    private String lastPhotoUrl;
    private int radius;

    public CartInvalidProductItemView(@NonNull Context context) {
        super(context);
        // The corner radius is converted from 8 dp to pixels once and reused for every image load.
        radius = Tool.dip2px(context,8);
    }

    @Override
    public void bind(final CartProductItemView.ProductAdapter item, int position) {

        tvName.setThickText(item.getProduct_name());
        tvInvalidCount.setThickText("x"+item.getQty());

        // When Tool.isEffective rejects the reason, the view is hidden so a reused row does not
        // keep an earlier item's reason.
        if (Tool.isEffective(item.getInvalidReason())) {
            tvInvalidReason.setText(item.getInvalidReason());
            tvInvalidReason.setVisibility(VISIBLE);
        } else {
            tvInvalidReason.setVisibility(GONE);
        }

        // On the first bind lastPhotoUrl is null, so the image always loads; later it loads only
        // when the URL changes.
        if (!item.getPhoto().equals(lastPhotoUrl)) {

            ImageLoaderAdapter.displayRoundImage(getContext(), item.getPhoto(), ivCover,  DisplayImageOptionsConfig.colorBgHome, MyRoundedCornersTransformation.CornerType.ALL,
                    radius);
            lastPhotoUrl = item.getPhoto();
        }

        slBtnFindSimilar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFindSimilarClickListener != null) {
                    mOnFindSimilarClickListener.onFindSimilarClick(item);
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(item);
                }
                // Returns false, so the long press is reported as not consumed even when a
                // listener ran.
                return false;
            }
        });

    }

    public void setOnFindSimilarClickListener(OnFindSimilarClickListener listener) {
        mOnFindSimilarClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public interface OnFindSimilarClickListener {
        void onFindSimilarClick(CartProductItemView.ProductAdapter pa);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(CartProductItemView.ProductAdapter pa);
    }
}
