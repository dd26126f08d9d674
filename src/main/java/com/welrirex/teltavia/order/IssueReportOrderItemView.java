/*
 * Card for one after-sales order. bind shows the order name and fills a non-scrolling grid with
 * one IssueReportItemView per product. For orderStatus 3 it also shows an order-type badge, the
 * product count and two prices; for any other status it hides the price area and the badge. The
 * report listener must be set before bind, because each product cell copies it when the grid
 * adapter builds that cell.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.IssueReportItem;
import com.welrirex.teltavia.service.models.IssueReportOrder;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 退换货 订单列表
 */

@EViewGroup(R.layout.issue_report_order_item)
public class IssueReportOrderItemView extends FrameLayout implements ItemView<IssueReportOrder> {
    @ViewById
    TextView tvOrderNo;

    @ViewById
    TextView tvOrderStatus;

    @ViewById
    TextView tvNum;

    @ViewById
    TextView tvOrderType;

    @ViewById
    MyThickableTextView ptvSalesPrice;
    @ViewById
    MyThickableTextView ptvLogisticPrice;

    @ViewById
    NoScrollGridView noScrollGV;

    @ViewById
    LinearLayout llPriceArea;

    private View.OnClickListener mOnClickReportListener;

    public IssueReportOrderItemView(Context context) {
        super(context);
    }

    public IssueReportOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IssueReportOrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(IssueReportOrder orderItem) {
        bind(orderItem, -1);
    }

    @Override
    public void bind(IssueReportOrder orderItem, int position) {

        //填充订单数据
        tvOrderNo.setText(orderItem.order_name);

        //填充订单的item数据
        if (null != noScrollGV) {

            // A new adapter is made on every bind. Its build hook creates each product cell, marks
            // it completed when the order status is 1, and passes on the report listener if one is
            // set. The listener field is read when a cell is built.
            MyArrayAdapter<IssueReportItem, IssueReportItemView> adapts = new MyArrayAdapter<IssueReportItem, IssueReportItemView>(getContext()) {

                @Override
                protected IssueReportItemView build(Context context) {
                    IssueReportItemView view = IssueReportItemView_.build(context);
                    view.setCompleted(orderItem.orderStatus == 1);
                    if (null != mOnClickReportListener) {
                        view.setmOnClickReportListener(mOnClickReportListener);
                    }
                    return view;
                }
            };
            noScrollGV.setAdapter(adapts);
            adapts.addAll(orderItem.product);
        }

        if (orderItem.orderStatus == 3) {
            showOrderState(orderItem);
            llPriceArea.setVisibility(VISIBLE);
            // The count is the product list size; for example, three products show "3". Appending
            // "" makes it a string, so setText does not treat the number as a resource id. A null
            // list leaves tvNum unchanged.
            if (orderItem.product != null) {
                tvNum.setText(orderItem.product.size() + "");
            }
            ptvSalesPrice.setText(Tool.parseDouble(orderItem.money));
            ptvLogisticPrice.setText(Tool.parseDouble(orderItem.method_money));
        } else {
            // The badge is hidden here because showOrderState runs only for status 3.
            llPriceArea.setVisibility(GONE);
            tvOrderType.setVisibility(View.GONE);
        }

    }


    /**
     * 显示订单类型类型
     *
     * @param orderItem
     */
    private void showOrderState(IssueReportOrder orderItem) {
        // Maps the order_type string to a badge color; "3" and "4" share main_orange. "1" and any
        // unlisted value get a transparent background and hide the badge.
        int resVisibility = View.VISIBLE;
        int resBackground;
        switch (orderItem.order_type) {
            case "2":
                resBackground = R.color.eattry;
                break;
            case "3":
            case "4":
                resBackground = R.color.main_orange;
                break;
            case "5":
                resBackground = R.color.presell;
                break;
            case "6":
                resBackground = R.color.main_green;
                break;
            case "7":
                resBackground = R.color.group;
                break;
            case "1":
            default:
                resBackground = R.color.transparent;
                resVisibility = View.GONE;
                break;
        }
        tvOrderType.setVisibility(resVisibility);
        // The badge text is set even when the badge is hidden.
        tvOrderType.setText(orderItem.getOrderTypeString());
        tvOrderType.setBackgroundResource(resBackground);
    }

    @AfterViews
    void init() {
    }


    public NoScrollGridView getNoScrollGV() {
        return noScrollGV;
    }

    public void setmOnClickReportListener(View.OnClickListener mOnClickReportListener) {
        this.mOnClickReportListener = mOnClickReportListener;
    }
}
