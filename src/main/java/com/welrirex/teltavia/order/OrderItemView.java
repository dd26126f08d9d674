/*
 * Renders one order as a list row: bind fills the cover image, type tag, order number, price,
 * status and a summary of the first item, then decides which action buttons to show. Each bind
 * first hides the bottom panel and the receive, logistics, comment, report and replace buttons.
 * Each action button it then makes visible calls showBottomPanel, so the panel and its divider
 * appear exactly when at least one button other than the refund query is shown. Click listeners
 * are stored through the setters and must be set before bind, because bind only copies the current
 * listeners onto the buttons, with the order as each button's tag.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.Order;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.order_item)
public class OrderItemView extends LinearLayout implements ItemView<Order> {

    @ViewById
    ImageView ivCover;
    // 订单类型标签
    @ViewById
    TextView tvOrderType;
    @ViewById
    TextView tvOrderNo;
    @ViewById
    TextView tvOrderTitle;
    @ViewById
    TextView tvOrderStatus;
    @ViewById
    TextView tvItemSpec;
    //数量显示
    @ViewById
    TextView tvitemNum;
    @ViewById
    TextView tvNum;


    @ViewById
    TextView tvBtnReport;
    @ViewById
    TextView tvBtnLogistics;
    @ViewById
    TextView tvBtnReceive;
    @ViewById
    TextView tvBtnComment;
    // 待付款订单才显示该按钮
    @ViewById
    TextView tvBtnPay;
    @ViewById
    TextView tvBtnCancel;
    @ViewById
    TextView tvBtnReplace;
    @ViewById
    TextView tvRefundSearch;

    @ViewById
    PriceTextView ptvSalesPrice;
    @ViewById
    View vBottomLine;
    @ViewById
    LinearLayout llBottomPanel;

    /**
     * Listeners start null. When a button's condition holds but its listener is null, the button
     * is still shown without a click handler; logistics is the only exception.
     */
    private OnClickListener mOnConfirmReceiveListener;
    private OnClickListener mOnClickLogisticsListener;


    private OnClickListener mOnClickReportListener;

    private OnClickListener mOnClickCommentListener;

    private OnClickListener mOnClickPayListener;

    private OnClickListener mOnClickCancelListener;

    private OnClickListener mOnClickReplaceListener;


    private OnClickListener mOnClickRefundListener;

    /**
     * Defaults to true. When false, the confirm-receive button stays hidden even for orders that
     * allow it, since bind requires both this flag and the order's permission.
     */
    boolean isConfirmReceiveButtonVisibility = true;

    public OrderItemView(Context context) {
        super(context);
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnConfirmReceiveListener(OnClickListener l) {
        mOnConfirmReceiveListener = l;
    }

    /**
     * Binds with position -1 for callers that have no list position.
     */
    public void bind(Order order) {
        bind(order, -1);
    }

    /**
     * Expects the view fields to be assigned already, which happens on inflation through
     * OrderItemView_, and a non-null order. Every field is overwritten on each call, so the same
     * view can be rebound to another order.
     */
    @Override
    public void bind(Order order, int position) {
        showOrderState(order);
        tvOrderNo.setText(order.getOrder_name());
        ptvSalesPrice.setText(order.getMoney());
        //订单状态
        tvOrderStatus.setText(order.getOrder_status());

        // Only the first item is shown in detail; tvNum shows how many items there are, e.g. three
        // items display "3". A null or empty list clears these four fields.
        if (order.item != null && order.item.size() >= 1) {
            tvNum.setText(order.item.size() + "");
            Order.item temp = order.getItem().get(0);
            tvOrderTitle.setText(temp.product_name);
            tvItemSpec.setText(temp.gg_name);
            tvitemNum.setText("x " + temp.qty);
        } else {
            tvNum.setText("");
            tvOrderTitle.setText("");
            tvItemSpec.setText("");
            tvitemNum.setText("");
        }
        // Reset first so no button or listener from a previously bound order survives. Pay,
        // cancel, replace and refund are also reset in their own else branches below.
        hideBottomPanel();
        tvBtnReceive.setVisibility(GONE);
        tvBtnReceive.setOnClickListener(null);
        tvBtnLogistics.setVisibility(GONE);
        tvBtnLogistics.setOnClickListener(null);
        tvBtnComment.setVisibility(GONE);
        tvBtnComment.setOnClickListener(null);
        tvBtnReport.setVisibility(GONE);
        tvBtnReport.setOnClickListener(null);
        tvBtnReplace.setVisibility(GONE);
        tvBtnReplace.setOnClickListener(null);
        if (order.getCan_confirm_receive() && isConfirmReceiveButtonVisibility) {
            // 设置确认收货
            showBottomPanel();
            tvBtnReceive.setVisibility(VISIBLE);
            // Without a listener the button still shows, but it keeps the null listener set above.
            if (mOnConfirmReceiveListener != null) {
                // The order goes into the tag so the shared listener can reach the clicked order
                // from the view.
                tvBtnReceive.setTag(order);
                tvBtnReceive.setOnClickListener(mOnConfirmReceiveListener);
            }
        }
        ImageLoaderAdapter.displayImage(getContext(), order.getPro_photo(), ivCover,
                DisplayImageOptionsConfig.product_list_item);
        // Unlike the other buttons, logistics stays hidden when no listener is set. It also needs
        // a status text that is neither 已完成 nor 已取消, compared exactly.
        if (!"已完成".equals(order.getOrder_status()) && !"已取消".equals(order.getOrder_status())
                && order.isCanCheckLogistic() && mOnClickLogisticsListener != null) {
            //查看物流
            showBottomPanel();
            tvBtnLogistics.setVisibility(VISIBLE);
            tvBtnLogistics.setTag(order);
            tvBtnLogistics.setOnClickListener(mOnClickLogisticsListener);
        }
        if (order.getCan_comment()) {
            showBottomPanel();
            tvBtnComment.setVisibility(VISIBLE);
            if (mOnClickCommentListener != null) {
                tvBtnComment.setTag(order);
                tvBtnComment.setOnClickListener(mOnClickCommentListener);
            }
        }
        if (order.isCan_report_issue_new()) {
            showBottomPanel();
            tvBtnReport.setVisibility(VISIBLE);
            if (mOnClickReportListener != null) {
                tvBtnReport.setTag(order);
                tvBtnReport.setOnClickListener(mOnClickReportListener);
            }
        }
        // Pay and cancel are not reset at the top, so their else branches hide them and drop any
        // old listener.
        if (order.getCan_pay()) {
            showBottomPanel();
            tvBtnPay.setVisibility(VISIBLE);
            if (mOnClickPayListener != null) {
                tvBtnPay.setTag(order);
                tvBtnPay.setOnClickListener(mOnClickPayListener);
            }
        } else {
            tvBtnPay.setVisibility(GONE);
            tvBtnPay.setOnClickListener(null);
        }
        if (order.getCan_cancel()) {
            showBottomPanel();
            tvBtnCancel.setVisibility(VISIBLE);
            if (mOnClickCancelListener != null) {
                tvBtnCancel.setTag(order);
                tvBtnCancel.setOnClickListener(mOnClickCancelListener);
            }
        } else {
            tvBtnCancel.setVisibility(GONE);
            tvBtnCancel.setOnClickListener(null);
        }
        // can_replace must be exactly "1". Tool.isEffective is checked first, so a null value
        // never reaches equals. The label becomes 重新下单 for a 已取消 status and 再来一单 otherwise.
        if (Tool.isEffective(order.getCan_replace()) && order.getCan_replace().equals("1")) {
            showBottomPanel();
            tvBtnReplace.setVisibility(VISIBLE);
            if (Tool.isEffective(order.getOrder_status()) && order.getOrder_status().equals("已取消")) {
                tvBtnReplace.setText("重新下单");
            } else {
                tvBtnReplace.setText("再来一单");
            }
            if (mOnClickReplaceListener != null) {
                tvBtnReplace.setTag(order);
                tvBtnReplace.setOnClickListener(mOnClickReplaceListener);
            }
        } else {
            tvBtnReplace.setVisibility(GONE);
            tvBtnReplace.setOnClickListener(null);
        }
        // Checked with "1".equals, so a null flag simply hides the link. This link does not call
        // showBottomPanel, so on its own it leaves the panel hidden.
        if ("1".equals(order.getHas_refund())) {
            tvRefundSearch.setVisibility(VISIBLE);
            if (mOnClickRefundListener != null) {
                tvRefundSearch.setTag(order);
                tvRefundSearch.setOnClickListener(mOnClickRefundListener);
            }
        } else {
            tvRefundSearch.setVisibility(GONE);
            tvRefundSearch.setOnClickListener(null);
        }
    }

    /**
     * Runs once after the view fields are looked up. It has no steps, so all row setup happens in
     * bind.
     */
    @AfterViews
    void init() {

    }


    /**
     * Maps the order type code to a tag background: "2" eattry, "5" presell, "6" main_green, "7"
     * group, while "3" and "4" keep main_orange. "1" and any other code hide the tag with a
     * transparent background. For example, type "6" gives a visible tag on main_green. The type
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    private void showOrderState(Order order) {
        String orderType = order.getOrder_type();
        int visibility = VISIBLE;
        int color = R.color.main_orange;
        switch (orderType) {
            case "2":
                color = R.color.eattry;
                break;
            case "3":
            case "4":
                break;
            case "5":
                color = R.color.presell;
                break;
            case "6":
                color = R.color.main_green;
                break;
            case "7":
                color = R.color.group;
                break;
            case "1":
            default:
                visibility = GONE;
                color = R.color.transparent;
                break;
        }
        // The text comes from getOrderTypeString rather than the code, and it is set even when the
        // tag is hidden.
        tvOrderType.setVisibility(visibility);
        tvOrderType.setText(order.getOrderTypeString());
        tvOrderType.setBackgroundResource(color);
    }

    /**
     * Shows the action panel and its divider line together. bind may call it several times per
     * order, which is harmless since it only sets visibility.
     */
    public void showBottomPanel() {
        llBottomPanel.setVisibility(VISIBLE);
        vBottomLine.setVisibility(VISIBLE);
    }

    public void hideBottomPanel() {
        llBottomPanel.setVisibility(GONE);
        vBottomLine.setVisibility(GONE);
    }


    public void setConfirmReceiveButtonVisibility(boolean flag) {
        isConfirmReceiveButtonVisibility = flag;
    }

    /**
     * Setters only store listeners; rows already bound keep the old ones until bind runs again.
     */
    public void setOnClickLogisticsListener(OnClickListener listener) {
        this.mOnClickLogisticsListener = listener;
    }


    public OnClickListener getmOnClickReportListener() {
        return mOnClickReportListener;
    }

    public void setmOnClickReportListener(OnClickListener mOnClickReportListener) {
        this.mOnClickReportListener = mOnClickReportListener;
    }

    public OnClickListener getmOnClickCommentListener() {
        return mOnClickCommentListener;
    }

    public void setmOnClickCommentListener(OnClickListener mOnClickCommentListener) {
        this.mOnClickCommentListener = mOnClickCommentListener;
    }

    public void setmOnClickPayListener(OnClickListener mOnClickPayListener) {
        this.mOnClickPayListener = mOnClickPayListener;
    }

    public void setmOnClickCancelListener(OnClickListener mOnClickCancelListener) {
        this.mOnClickCancelListener = mOnClickCancelListener;
    }


    public void setmOnClickReplaceListener(OnClickListener mOnClickReplaceListener) {
        this.mOnClickReplaceListener = mOnClickReplaceListener;
    }

    public void setmOnClickRefundListener(OnClickListener mOnClickRefundListener) {
        this.mOnClickRefundListener = mOnClickRefundListener;
    }

}
