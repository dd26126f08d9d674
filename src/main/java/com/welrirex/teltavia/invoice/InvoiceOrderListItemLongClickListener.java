/*
 * Opens the order recycle screen for a long-pressed invoice order. It passes the owning fragment's
 * route source, the order's name and OrderAction.NONE.
 */
package com.welrirex.teltavia.invoice;

import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.invoice.bean.InvoiceOrderList;
import com.welrirex.teltavia.order.OrderRecycleFragment;

/**
 *长按订单item监听
 */

class InvoiceOrderListItemLongClickListener implements InvoiceOrderListItemView.OnItemLongClickListener {
    final InvoiceOrderListFragment fragment;

    InvoiceOrderListItemLongClickListener(InvoiceOrderListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemLongClick(InvoiceOrderListItemView view, InvoiceOrderList.DataBean order) {
        RouteTo.orderRecycle(fragment.getRoutoFrom(), order.getOrder_name(), OrderRecycleFragment.OrderAction.NONE);
    }


}
