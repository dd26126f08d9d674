/*
 * A product-spec row view that shows a price, a spec text, an optional plus-price tag with a
 * second price, and a delivery tag. Its views are filled in by id after inflation, so neither bind
 * method may run before that. bind fills the row from a list spec item and shows an arrow when the
 * item is selected. bind4ThirdLevelProduct chooses between a single-price layout and a two-price
 * layout and calls showPlusPriceStyle, which recolours both prices and re-anchors the tag.
 */
package com.welrirex.teltavia.category;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.CategoryProductList;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_product_spec_item)
public class CategoryProductSpecItemView extends RelativeLayout implements ItemView<CategoryProductList.ProductGroup.ProductsBean.ProductSpecItemsBean> {

    /**
     * These six views stay null until they are found by id after inflation, so any bind call made
     * before then would throw.
     */
    @ViewById
    PriceTextView ptvSalesPrice;
    @ViewById
    PriceTextView ptvSubPrice;
    @ViewById
    TextView tvSpec;
    @ViewById
    TextView tvTodayDeliver;
    @ViewById
    TextView tvPlusTag;
    @ViewById
    ImageView ivType;
    /**
     * The pixel value of 6 dp, computed once in init. It is applied only when the plus tag is
     * aligned to the sales price.
     */
    private int plusTagBottomMargin;
    private MyPref_ myPref;

    public CategoryProductSpecItemView(Context context) {
        super(context);
        init(context);
    }

    public CategoryProductSpecItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CategoryProductSpecItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoryProductSpecItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this, so the margin and the preferences are set whichever
     * constructor the inflater picks.
     */
    void init(Context context) {
        plusTagBottomMargin = Tool.dip2px(context, 6);
        myPref = new MyPref_(context);
    }

    @Override
    public void bind(CategoryProductList.ProductGroup.ProductsBean.ProductSpecItemsBean item, int position) {
        ptvSalesPrice.setText(item.getPrice());
        tvSpec.setText(item.getVolume());

        if (item.isSelected()) {
            ivType.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_gray));
            ivType.setVisibility(VISIBLE);
        } else {
            ivType.setVisibility(GONE);
        }
    }

    public void bind4ThirdLevelProduct(boolean isMeiliInstall, CategoryThirdLevel.DataBean.ProductGroupBean item) {

        if (item == null) {
            return;
        }
        String subPrice;
        // The price compared against the plus price is the sale's sec-kill price when
        // isMeiliInstall is true, and the item's own price otherwise.
        if (isMeiliInstall) {
            subPrice = item.getSale().getSecKillPrice();
        } else {
            subPrice = item.getPrice();
        }
        String plusPrice = item.getVip_price();
        double plusPriceNum = Tool.parseDouble(plusPrice);

        double subPriceNum = Tool.parseDouble(subPrice);
        // The two-price layout is used only when the plus price is positive and not above the sub
        // price. For example, with vip_price 8 and price 10, the sales price shows 8, the sub
        // price shows 10 and the tag is visible. With vip_price 0 or 12, the tag and the sub price
        // are hidden and the sales price shows 10.
        if (!(plusPriceNum > 0 && plusPriceNum <= subPriceNum)) {
            tvPlusTag.setVisibility(GONE);
            ptvSubPrice.setVisibility(GONE);
            showPlusPriceStyle(false);
            ptvSalesPrice.setText(subPriceNum);
        } else {
            ptvSubPrice.setText(subPrice);
            ptvSalesPrice.setText(Tool.parseDouble(plusPrice));
            showPlusPriceStyle(true);
            ptvSubPrice.setVisibility(VISIBLE);
            tvPlusTag.setVisibility(VISIBLE);
        }

        // Each "|" in the volume becomes a space before display.
        tvSpec.setText(item.getVolume().replace("|"," "));
        tvSpec.setVisibility(VISIBLE);
        ivType.setVisibility(GONE);

        // The helper styles tvTodayDeliver, and only its boolean result decides whether the tag is
        // visible.
        boolean isNextDeliver = Tool.setProductDeliverTypeTagStyle(getContext(), item.getDeliverTypeInt(), tvTodayDeliver);
        if (isNextDeliver) {
            tvTodayDeliver.setVisibility(VISIBLE);
        } else {
            tvTodayDeliver.setVisibility(GONE);
        }
    }

    /**
     * The two prices swap colours between the layouts. Because addRule overwrites the anchor
     * already set for the same verb, calling this with true and then false moves the tag from
     * beside the sales price to beside the sub price. The bottom margin is reset to 0 in the false
     * branch so it does not carry over.
     */
    private void showPlusPriceStyle(boolean show) {
        RelativeLayout.LayoutParams rlPlus = (RelativeLayout.LayoutParams) tvPlusTag.getLayoutParams();
        RelativeLayout.LayoutParams rlSpec = (RelativeLayout.LayoutParams) tvSpec.getLayoutParams();
        if (show) {
            ptvSubPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text));
            rlPlus.addRule(RelativeLayout.RIGHT_OF, R.id.ptvSalesPrice);
            rlPlus.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ptvSalesPrice);
            rlPlus.bottomMargin = plusTagBottomMargin;
        } else {
            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            ptvSubPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text));
            rlPlus.addRule(RelativeLayout.RIGHT_OF, R.id.ptvSubPrice);
            rlPlus.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ptvSubPrice);
            rlPlus.bottomMargin = 0;
        }

    }
}
