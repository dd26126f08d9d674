/*
 * Displays one gift product in a promotion list. bind writes the name, volume and price, shows a
 * delivery-type tag when one is set, loads the photo and fills the tag row. The bound product is
 * kept so callers can read it back through getItem. The view fields are assigned by
 * PromotionGiftItemView_ after it inflates promotionlist_gift_item, so bind must come after that.
 */
package com.welrirex.teltavia.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.Gift;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.promotionlist_gift_item)
public class PromotionGiftItemView extends LinearLayout implements ItemView<Product> {
    @ViewById
    ImageView ivProduct;
    @ViewById
    TextView tvProductName;
    @ViewById
    TextView tvSpec;
    @ViewById
    TextView tvDeliveryType;
    @ViewById
    PriceTextView ptvSalesPrice;

    @ViewById
    ViewGroup llDeliveryType;

    @ViewById
    ViewGroup llTags;
    /**
     * Product from the latest bind; null until bind runs.
     */
    private Product item;
    private Context context;

    public Product getItem() {
        return item;
    }

    public PromotionGiftItemView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public PromotionGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public PromotionGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
    }


    /**
     * Passes -1 as the position; bind does not read the position, so the value has no effect.
     */
    public void bind(Product _gift) {
        bind(_gift, -1);
    }

    @Override
    public void bind(Product gift, int position) {
        this.item = gift;

        tvProductName.setText(gift.getProduct_name());
        tvSpec.setText(gift.getVolume());
        // The price goes to the PriceTextView as given, with no formatting here.
        ptvSalesPrice.setText(gift.getPrice());

        String deliverType = gift.getDeliverType();
        // An empty or null delivery type hides the whole tag block. Otherwise the type string is
        // parsed with Tool.parseInt and styled by Tool.setHomeDeliverTypeTagStyle before the block
        // is shown, so a reused view does not keep a previous gift's tag.
        if (!TextUtils.isEmpty(deliverType)) {
            Tool.setHomeDeliverTypeTagStyle(getContext(), Tool.parseInt(deliverType), tvDeliveryType, llDeliveryType);
            llDeliveryType.setVisibility(VISIBLE);
        } else {
            llDeliveryType.setVisibility(GONE);
        }
        ImageLoaderAdapter.displayImage(getContext(), gift.getPhoto(), ivProduct, DisplayImageOptionsConfig.colorBgHome);
        setLeftTagList(gift.getCart_tag_list());

    }

    private void setLeftTagList(List<String> cartTagList) {
        // Logs the list before handing it to the shared tag helper, which fills llTags.
        LogUtil.logi("Robin", "[PromotionGiftItemView]  setLeftTagList  cartTagList:" + cartTagList);

        ViewUtil.showProductItemTagList(llTags, cartTagList);
    }


    public interface OnSelectedListener {
        public void onSelected(Gift gift);
    }
}
