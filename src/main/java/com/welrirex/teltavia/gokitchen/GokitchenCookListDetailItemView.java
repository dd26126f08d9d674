/*
 * Product row inside a cookbook's horizontal list. It shows the photo, name, price per volume and
 * delivery tag, plus either a selection checkbox or out-of-stock markers. The checkbox only
 * displays state. Tapping the photo flips it and tells the OnCheckClickListener, which updates the
 * Product and the parent's totals. For out-of-stock rows the product is forced unselected, and its
 * two markers report taps through onImageClick (image) and onSameClick (text).
 */
package com.welrirex.teltavia.gokitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 菜单详情Item
 */

@EViewGroup(R.layout.go_kitchen_cook_list_item_detail)
public class GokitchenCookListDetailItemView extends RelativeLayout implements ItemView<Product> {
    @ViewById
    ImageView imageView;
    @ViewById
    ImageView iv_noProduct;
    @ViewById
    AppCompatCheckBox checkBox;
    @ViewById
    LinearLayout llDeliveryType;

    @ViewById
    TextView tvDeliveryType;
    @ViewById
    TextView tvTag;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvSpec;
    @ViewById
    TextView tv_noProduct;

    /**
     * Receives the row's taps. The owning adapter sets it after every bind, and the photo tap does
     * nothing while it is null.
     */
    OnCheckClickListener onCheckClickListener;

    /**
     * Last bound product, so each click handler reports whatever the row currently holds.
     */
    Product item;

    private int itemWidth = 0;

    private FragmentBase fragmentFrom;


    public GokitchenCookListDetailItemView(Context context) {
        super(context);
    }

    public GokitchenCookListDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GokitchenCookListDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(Product item) {

        if (item == null)
            return;
        this.item = item;
        // Not clickable, so the checkbox only mirrors item.getIsSelect(). The photo tap is the
        // path that changes selection.
        checkBox.setClickable(false);
        checkBox.setChecked(item.getIsSelect());

        ImageLoaderAdapter.displayImage(getContext(), item.getPhoto(), imageView, DisplayImageOptionsConfig.find_icon_s);
        tvName.setText(item.getProduct_name());
        checkBox.setClickable(false);
        // Currency symbol plus the price as text, with MyStringUtil.removeZeroAndDot trimming
        // trailing zeros and the dot. The "/" appended next makes the volume in tvSpec read as the
        // unit.
        tvPrice.setText(MyViewTool.getSymbolRMB() + MyStringUtil.removeZeroAndDot(item.getPrice() + ""));
        tvPrice.append("/");
        tvSpec.setText(item.getVolume());

        Tool.setHomeDeliverTypeTagStyle(getContext(), Tool.parseInt(item.getDeliverType()), tvDeliveryType, llDeliveryType);
        // A stock of zero or less hides the checkbox, shows both markers and clears the product's
        // selection. The parent's totals then skip it.
        if (item.getStock() > 0) {
            checkBox.setVisibility(VISIBLE);
            iv_noProduct.setVisibility(GONE);
            tv_noProduct.setVisibility(GONE);
        } else {
            checkBox.setVisibility(GONE);
            iv_noProduct.setVisibility(VISIBLE);
            tv_noProduct.setVisibility(VISIBLE);
            checkBox.setChecked(false);
            item.setIsSelect(false);

        }

        // This replaces any listener already on imageView, including the one the subclass sets to
        // call imageClcik, from the first bind onward.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckClickListener!=null){
                    LogUtil.loge("check","check0");
                    // Shows the flipped state before the listener flips the Product's flag, so the
                    // checkbox and the flag agree once onCheckClick returns.
                    checkBox.setChecked(!item.getIsSelect());
                    onCheckClickListener.onCheckClick();
                }
            }
        });

        tv_noProduct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                onCheckClickListener.onSameClick(item);

            }
        });



    }


    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    @Override
    public void bind(Product item, int position) {

    }


    /**
     * The subclass wires this to iv_noProduct clicks. It passes the row's current product for the
     * out-of-stock image.
     */
    @Click(R.id.iv_noProduct)
    void toGoodDetail(){
        onCheckClickListener.onImageClick(item);
    }

    @Click(R.id.imageView)
    void imageClcik(){

    }

    /**
     * Contract with the row's owner. onCheckClick carries no product, so the owner must already
     * know which product this row holds.
     */
    public interface OnCheckClickListener{
        void onCheckClick();
        void onImageClick(Product product);
        void onSameClick(Product product);
    }

}
