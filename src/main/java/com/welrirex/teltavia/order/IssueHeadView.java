/*
 * Header row for the list of products that can be appealed: it shows the order number and a
 * formatted time from a ProductItemView.ProductAdapter. The fields are filled by IssueHeadView_,
 * so bind must run only after that subclass has inflated the layout.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 可申诉的商品列表的头布局
 */
@EViewGroup(R.layout.issue_list_header)
public class IssueHeadView extends LinearLayout implements
        ItemView<ProductItemView.ProductAdapter> {

    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvTime;

    public IssueHeadView(Context context) {
        super(context);
    }

    @Override
    public void bind(ProductItemView.ProductAdapter adapter, int index) {
        tvTitle.setText("订单号:" + adapter.groupTitle);
        tvTime.setText(Tool.formatDate(Tool.parseTime(adapter.timeStr)));
    }

    /**
     * The header does not use its position, so the list adapter calls this form and -1 is passed
     * on.
     */
    public void bind(ProductItemView.ProductAdapter order) {
        bind(order, -1);
    }

}
