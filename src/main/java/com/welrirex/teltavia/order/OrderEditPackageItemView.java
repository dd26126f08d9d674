/*
 * Renders one package of an order being edited as a shadowed card. bind fills the title, tags,
 * delivery time, product rows, discount, shipping fee and item count from an OrderPackage, and
 * keeps that package for later calls. openOvertime and onSelfPickCheckedChange read it back, so
 * bind must run first. bind also writes into the package: it records the default order time, turns
 * each product's price into its line total and sets the package count to the summed quantities.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.FullHeightListView;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.product.ProductItemView_;
import com.welrirex.teltavia.service.models.OrderPackage;
import com.welrirex.teltavia.service.models.OrderProduct;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.orderedit_package)
public class OrderEditPackageItemView extends ShadowLayout implements ItemView<OrderPackage> {
    @ViewById
    TextView tvMoreItem, tvShipPrice, tvOvertimeIndemnity, tvPackageTag, tvPackageTag2, tvSpec, tvSendTypeMsg, tvProductDiscount, tvPdTotal, tvStoreName, tvStoreAddress;
    @ViewById
    LinearLayout llTakeByMyself, llTakeByMyselfAddress, llShipTime, llProduct, llProductDiscount;
    @ViewById
    ImageView ivArrowMore, ivChooseShipTime;
    @ViewById
    RelativeLayout flPackageTitle;
    @ViewById
    View llMoreItem, divider_below_ListView,view4ProductDiscountPrice;

    @ViewById
    MyThickableTextView tvShipTime,tvPackageTitle,tvShipTimeTag;
    @ViewById
    SwitchCompat swTakeByMyself;
    @ViewById
    FullHeightListView lvProducts;
    @ViewById
    PriceTextView ptvProductDiscountPrice,ptvShipPrice,ptvGoodsPrice;


    /**
     * Toggle state for the rows past the first four: 0 means the next change hides them, and
     * View.GONE (8) means the next change shows them again.
     */
    private int isAllProductListVisible = 0;
    /**
     * Number of product rows that stay visible; the expand control appears only when there are
     * more rows than this.
     */
    private int INIT_VISIBILITYCOUNT=4;
    private OrderPackage orderPackage;


    public OrderEditPackageItemView(Context context) {
        super(context);
        init(context);
    }

    public OrderEditPackageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderEditPackageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OrderPackage getOrderPackage() {
        return orderPackage;
    }

    public void setOrderPackage(OrderPackage orderPackage) {
        this.orderPackage = orderPackage;
    }


    /**
     * Runs from every constructor, before the layout views exist, so it only sets card shadow
     * properties: no offset, plus colour and radius from resources.
     */
    private void init(Context context) {
        setShadowDistance(0);
        setShadowColor(ContextCompat.getColor(context,R.color.card_shadow_color));
        setShadowRadius(context.getResources().getDimension(R.dimen.common_card_shadow_radius));


    }

    /**
     * Runs once the child views are bound and sets the default delivery-time label, which
     * onSelfPickCheckedChange later swaps.
     */
    @AfterViews
    void init(){
        tvShipTimeTag.setThickText("预计送达时间");
    }

    /**
     * Stores the package first because helpers and later callers read it through getOrderPackage.
     * The title is one-based, so position 0 shows package 1. A zero discount hides both the
     * discount row and its divider; otherwise the amount is shown with a minus sign.
     */
    @Override
    public void bind(OrderPackage op, int position) {
        setOrderPackage(op);
        tvPackageTitle.setThickText("包裹" + (position + 1));
        setPackageTag(op);
        bindOrderDateAndTime(op);
        bindProductList(op);

        if (op.getDisamount() == 0) {
            view4ProductDiscountPrice.setVisibility(View.GONE);
            llProductDiscount.setVisibility(View.GONE);
        } else {
            view4ProductDiscountPrice.setVisibility(View.VISIBLE);
            llProductDiscount.setVisibility(View.VISIBLE);
            ptvProductDiscountPrice.setText(op.getDisamount(),"-");
        }
        ptvShipPrice.setText(op.getMethod_money());
        bindProductCount(op);

    }

    /**
     * Needs bind to have run first, because it reads the bound package. The indemnity link is
     * shown only for package type 1 and only when open is true.
     */
    public void openOvertime(boolean open) {
        if (getOrderPackage().getPackage_typeInt() == 1&&open) {
            tvOvertimeIndemnity.setVisibility(View.VISIBLE);
            tvOvertimeIndemnity.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            tvOvertimeIndemnity.setVisibility(View.GONE);
        }

    }

    /**
     * Type 3 packages get a bracketed tag whose text comes from saved preferences. When the store
     * allows pickup, a second tag and the store name and address row are shown; otherwise both are
     * hidden.
     */
    private void setPackageTag(OrderPackage op) {
        if (op.getPackage_typeInt() == 3) {
            MyPref_ myPref_ = new MyPref_(getContext());
            tvPackageTag.setText("[" + myPref_.deliverTypeText3().get() + "]");
            tvPackageTag.setVisibility(View.VISIBLE);
        } else {
            tvPackageTag.setVisibility(View.GONE);
        }
        if (op.getStore().getIs_can()) {
            tvPackageTag2.setVisibility(View.VISIBLE);
            tvPackageTag2.setText("[支持自提]");
            llTakeByMyself.setVisibility(View.VISIBLE);
            tvStoreName.setText(op.getStore().getStore_name());
            tvStoreAddress.setText(op.getStore().getStore_address());
        } else {
            tvPackageTag2.setVisibility(View.GONE);
            llTakeByMyself.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the store allows pickup. It stores the choice on the package as 1 or 0
     * and hides the type 3 tag while pickup is on. It also clears the chosen order time and resets
     * the time text to the choose prompt, so a time must be picked again for the new mode. The
     * overtime link follows the opposite of the switch.
     */
    public void onSelfPickCheckedChange(boolean isChecked) {
        if (getOrderPackage().getStore().getIs_can()) {
            getOrderPackage().getStore().setIs_select(isChecked ? "1" : "0");
            llTakeByMyselfAddress.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            tvShipTimeTag.setThickText(isChecked?"自提时间":"预计送达时间");
            tvPackageTag.setVisibility(!isChecked && getOrderPackage().getPackage_typeInt() == 3 ? View.VISIBLE : View.GONE);
            tvPackageTag2.setText("[" + (isChecked ? "自提" : "支持自提") + "]");
            getOrderPackage().setOrderTime(null);
            tvShipTime.setThickText("请选择");
            tvSendTypeMsg.setVisibility(View.GONE);
            openOvertime(!isChecked);

        }
    }


    /**
     * Builds text such as 3 items, appending the weight only when Tool.isEffective accepts it. It
     * reads the count that bindProductList set, so it must run after that method.
     */
    private void bindProductCount(OrderPackage op) {
        tvSpec.setText(op.getCount() + "件商品");
        if (Tool.isEffective(op.getWeight())) {
            tvSpec.setText(tvSpec.getText() + "，重" + op.getWeight());
        }

    }

    /**
     * The default time is used only when its key is non-empty: it is shown, its send-type message
     * is shown or hidden, and it is recorded as the package's order time. With an empty key, the
     * views and the package time stay as they were.
     */
    private void bindOrderDateAndTime(OrderPackage op) {
        OrderPackage.OrderTime orderTime = op.getDefaultOrderTime();
        if (!TextUtils.isEmpty(orderTime.getKey())) {
            tvShipTime.setThickText(orderTime.buildDateAndTimeFormat());
            String sendTypeMsg = op.getSendTypeMsg();
            if (Tool.isEffective(sendTypeMsg)) {
                tvSendTypeMsg.setText(sendTypeMsg);
                tvSendTypeMsg.setVisibility(View.VISIBLE);
            } else {
                tvSendTypeMsg.setVisibility(View.GONE);
            }
            op.setOrderTime(orderTime);
        }
    }

    /**
     * Adds one product row per item and sums the quantities into the package count, so count is
     * units, not rows. A missing quantity counts as 1; for example, quantities 2, empty and 3 give
     * count 6 over three rows. A quantity of 2 with price 5.5 leaves price 11.0.
     */
    private void bindProductList(OrderPackage op) {

        int listSize = 0;
        for (OrderProduct orderProduct : op.getItem()) {
            String qty = orderProduct.getQty();
            int i = 1;
            if (!TextUtils.isEmpty(qty)){
                // Integer.parseInt throws NumberFormatException on a non-numeric quantity, which
                // ends the bind at this item.
                i = Integer.parseInt(qty);
            }
            listSize +=i;

            // price becomes the line total: quantity × unit price
            orderProduct.setPrice(i*Tool.parseDouble(orderProduct.getPrice())+"");
            ProductItemView productItemView = ProductItemView_.build(getContext());
            ProductItemView.ProductAdapter productAdapter = new ProductItemView.ProductAdapter(orderProduct);
            productItemView.bind(productAdapter);
            llProduct.addView(productItemView);
        }
        op.setCount(listSize);

        // With four or fewer rows, the more control is hidden and its click is cleared. With five
        // or more, the label shows the total unit count, and the first toggle collapses rows from
        // index 4 on because the state starts at 0.
        if (llProduct.getChildCount() < INIT_VISIBILITYCOUNT+1) {
            llMoreItem.setVisibility(View.GONE);
            llMoreItem.setOnClickListener(null);
        } else {
            tvMoreItem.setText("全部" + op.getCount() + "件商品");
            changeProductItemVisibility();
            llMoreItem.setVisibility(View.VISIBLE);

            // Each click flips between showing and hiding the extra rows.
            llMoreItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeProductItemVisibility();
                }
            });
        }

    }

    public void refreshPrice(boolean isAppyOff) {
        // views may not be injected yet
        if (llProduct==null){
            return;
        }

        // Forwards the flag to each product row, skipping any child that is not a ProductItemView.
        int childCount = llProduct.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = llProduct.getChildAt(i);
            if (view instanceof ProductItemView) {
                ((ProductItemView) view).refreshPrice(isAppyOff);
            }
        }
    }


    /**
     * Hides or shows every row from index INIT_VISIBILITYCOUNT on, according to the state, then
     * flips the state. For example, with six rows, rows 4 and 5 change. The arrow is set down when
     * collapsing and up when expanding, and only when such rows exist.
     */
    private void changeProductItemVisibility() {
        for (int i = INIT_VISIBILITYCOUNT; i < llProduct.getChildCount(); i++) {
            if (isAllProductListVisible == 0) {
                llProduct.getChildAt(i).setVisibility(View.GONE);
                ivArrowMore.setImageResource(R.drawable.vector_ic_arrow_down_cartoon_gray);
            } else {
                llProduct.getChildAt(i).setVisibility(View.VISIBLE);
                ivArrowMore.setImageResource(R.drawable.vector_ic_arrow_up_cartoon_gray);
            }
        }
        if (isAllProductListVisible == 0) {
            isAllProductListVisible = View.GONE;
        } else {
            isAllProductListVisible = 0;
        }
    }

    public TextView getTvProductDiscount() {
        return tvProductDiscount;
    }

    /**
     * Returns the title written by bind, for example package 2 for position 1.
     */
    public String getPackageTitle() {

        return tvPackageTitle.getText().toString();
    }

    public TextView getTvShipPrice() {
        return tvShipPrice;
    }

    public LinearLayout getLlShipTime() {
        return llShipTime;
    }

    public TextView getTvShipTime() {
        return tvShipTime;
    }

    public LinearLayout getLlTakeByMyselfAddress() {
        return llTakeByMyselfAddress;
    }

    public SwitchCompat getSwTakeByMyself() {
        return swTakeByMyself;
    }

    public TextView getTvOvertimeIndemnity() {
        return tvOvertimeIndemnity;
    }
}
