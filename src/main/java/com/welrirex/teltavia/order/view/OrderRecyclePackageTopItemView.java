/*
 * Header of one package inside an order: its package label, the self-pick store or delivery tag,
 * the time, a change-time control, and the item count with the weight. bind takes the package and
 * the order detail from an OrderRecycleAdapter and sets every view. Each branch also resets
 * whatever the other branch may have set, so a reused view does not show the values of the package
 * it showed before. Taps are passed on to the TimeChangeListener and OnShopClickListener set by
 * the owner. Fields marked @ViewById must be filled before bind is called.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.order.model.OrderRecycleAdapter;
import com.welrirex.teltavia.service.models.OrderDetail;
import com.welrirex.teltavia.service.models.OrderDetailItem;
import com.welrirex.teltavia.service.models.OrderDetailPackage;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 订单项-包裹
 *
 */
@EViewGroup(R.layout.order_recycle_frag_package_top_item)
public class OrderRecyclePackageTopItemView extends FrameLayout implements ItemView<OrderRecycleAdapter> {
    public OrderRecyclePackageTopItemView(Context context) {
        super(context);
    }

    public OrderRecyclePackageTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderRecyclePackageTopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    TextView tv_totalWeight;
    @ViewById
    TextView sf_tvShopName;
    @ViewById
    TextView sf_tvShopDetail;
    @ViewById
    View sf_rlAddress;
    @ViewById
    View llTime;
    @ViewById
    ImageView ivChangeTime;
    @ViewById
    MyThickableTextView tv_package;
    @ViewById
    MyThickableTextView tvTimeText;
    @ViewById
    MyThickableTextView tvTime;
    @ViewById
    MyThickableTextView tv_deliveryType;

    /**
     * Called without a null check when llTime is tapped, so it must be set before a package that
     * shows the change-time control can be tapped.
     */
    TimeChangeListener timeChangeListener;
    private OnShopClickListener mOnShopClickListener;
    private String mDefaultTimeText;

    public void bind(OrderRecycleAdapter data) {
        // Passes -1; bind does not read packageIndex.
        bind(data, -1);
    }

    @Override
    public void bind(OrderRecycleAdapter data, int packageIndex) {
        final OrderDetailPackage orderDetailPackage = data.getOrderDetailPackage();
        OrderDetail orderDetail = data.getOrderDetail();
        // Saves the layout's own label on the first bind only, so a later delivery package can
        // restore it after a self-pick package has replaced it with "自提时间".
        if (mDefaultTimeText == null) {
            mDefaultTimeText = tvTimeText.getText().toString();
        }

        // Adds up the quantities of all items; an empty list gives 0.
        int totalQty = 0;
        List<OrderDetailItem> itemList = orderDetailPackage.getItem();
        for (OrderDetailItem orderItem : itemList) {
            totalQty += orderItem.getQty();
        }

        // With at most one package the label has no number; otherwise the zero-based number is
        // shifted by one, for example getNumber() 0 gives "包裹1".
        if (orderDetail.getmPackage().size() <= 1) {
            tv_package.setThickText("包裹");
        } else {
            tv_package.setThickText("包裹" + (orderDetailPackage.getNumber() + 1));
        }

        if (orderDetailPackage.isSelfPick()) {
            sf_rlAddress.setVisibility(VISIBLE);
            sf_tvShopName.setText(orderDetailPackage.getStore().getStore_name());
            sf_tvShopDetail.setText(orderDetailPackage.getStore().getStore_address());
            tvTimeText.setThickText("自提时间");

            // The handler keeps this package's store and checks mOnShopClickListener at tap time,
            // so a listener set after bind still receives the tap.
            sf_rlAddress.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnShopClickListener != null) {
                        mOnShopClickListener.onShopClick(orderDetailPackage.getStore());
                    }
                }
            });

            tv_deliveryType.setThickText("[自提]");
            tv_deliveryType.setVisibility(VISIBLE);
        } else {
            sf_rlAddress.setVisibility(GONE);
            // Removes the self-pick store handler so that a reused view does not open a store for
            // a delivery package.
            sf_rlAddress.setOnClickListener(null);
            tvTimeText.setThickText(mDefaultTimeText);
            // Needs at least one item; the first item's delivery type and tag stand for the whole
            // package.
            OrderDetailItem firstOrderItem = itemList.get(0);
            //配送方式为空或为2时不显示配送标签
            if (TextUtils.isEmpty(firstOrderItem.getDelivery_type()) || "2".equals(firstOrderItem.getDelivery_type())) {
                tv_deliveryType.setVisibility(GONE);
            } else {
                tv_deliveryType.setThickText("[" + firstOrderItem.getDelivery_tag() + "]");
                tv_deliveryType.setVisibility(VISIBLE);
            }
        }

        // Order names starting with "P" take the time from the first package's chosen send time
        // through Tool.orderTime; every other order shows shtime and stime joined by a space, and
        // both of those branches give the same text.
        if (orderDetail.getOrder_name().startsWith("P")) {
            tvTime.setThickText(Tool.orderTime(orderDetail.getmPackage().get(0).getChose_sendtime().getShtime(), orderDetail.getmPackage().get(0).getChose_sendtime().getStime()));
        } else if (!orderDetail.getOrder_type().equals("3") && !orderDetail.getOrder_type().equals("4")) {
            tvTime.setThickText(orderDetail.getShtime() + " " + orderDetail.getStime());
        } else {
            tvTime.setThickText(orderDetail.getShtime() + " " + orderDetail.getStime());
        }

        // The change-time control shows only when the flag is "1" and the status is one of the
        // three listed; otherwise its icon is hidden and the handler removed, so a reused view
        // does not keep an old handler.
        if ("1".equals(orderDetailPackage.getIsShowChangeTimeButton())) {
            if ("待付款".equals(orderDetailPackage.getOrder_status())
                    || "已付款".equals(orderDetailPackage.getOrder_status())
                    || "待发货".equals(orderDetailPackage.getOrder_status())) {
                ivChangeTime.setVisibility(VISIBLE);
                llTime.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the text shown at the moment of the tap, which may be a value set
                        // through setChangedTime.
                        timeChangeListener.sendChangeTime(orderDetailPackage, tvTime.getText().toString());
                    }
                });
            } else {
                ivChangeTime.setVisibility(GONE);
                llTime.setOnClickListener(null);
            }
        } else {
            ivChangeTime.setVisibility(GONE);
            llTime.setOnClickListener(null);
        }

        // For example, 3 items with weight "2kg" give "3件商品，重2kg"; an empty weight leaves only the
        // count, and getWeight must not return null.
        tv_totalWeight.setText(totalQty + "件商品");
        if (!orderDetailPackage.getWeight().isEmpty()) {
            tv_totalWeight.append("，重" + orderDetailPackage.getWeight());
        }
    }

    public void setChangedTime(String time) {
        // Shows a new time without a full rebind; the next bind replaces it.
        tvTime.setThickText(time);
    }

    public interface TimeChangeListener {
        void sendChangeTime(OrderDetailPackage pack, String tvTime);
    }

    public void setTimeChangeListener(TimeChangeListener listener) {
        timeChangeListener = listener;
    }

    public void setOnShopClickListener(OnShopClickListener onShopClickListener) {
        this.mOnShopClickListener = onShopClickListener;
    }

    public interface OnShopClickListener {
        void onShopClick(OrderDetailPackage.Store store);
    }
}
