/*
 * Row view for an appeal record (EatTryRecord): it shows the name, application date, cover image,
 * a period badge, a status cell and a fixed "直接购买" button. bind sets the status cell's text,
 * colours, padding and click handler from apply_status and has_comment. The two listeners must be
 * set before bind for either button to react. The fields are filled by IssueItemView_, which has
 * to inflate before bind is called.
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
import com.welrirex.teltavia.common.widget.OnProductNamePreDrawListener;
import com.welrirex.teltavia.service.models.EatTryRecord;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.SuperscriptView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.issue_list_item)
public class IssueItemView extends LinearLayout implements ItemView<EatTryRecord> {

    @ViewById
    ImageView ivCover;

    @ViewById
    TextView tvName;

    @ViewById
    TextView tvOrderDate;

    @ViewById
    TextView tvOrderStatus;

    @ViewById
    TextView tvSalesPrice;

    @ViewById
    SuperscriptView superscriptView;

    /**
     * Click handler for the status cell when it reads "提交试吃报告"; the tapped record travels in that
     * cell's tag.
     */
    private OnClickListener mOnConfirmReceiveListener;
    /**
     * Click handler for the "直接购买" button; the record is also stored in that button's tag.
     */
    private OnClickListener mOnBuyActionListener;

    public IssueItemView(Context context) {
        super(context);
    }

    public IssueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IssueItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Empty hook, called by IssueItemView_ once all six fields are assigned.
     */
    @AfterViews
    void init() {
    }

    public void setOnConfirmReceiveListener(OnClickListener l) {
        this.mOnConfirmReceiveListener = l;
    }

    public void setOnBuyActionListener(OnClickListener l) {
        this.mOnBuyActionListener = l;
    }

    @Override
    public void bind(EatTryRecord item, int position) {
        tvName.setText(item.name);
        tvName.getViewTreeObserver()
                .addOnPreDrawListener(new OnProductNamePreDrawListener(tvName));
        tvOrderDate.setText(Tool.formatDate(Tool.parseTime(item.apply_time)));
        // apply_status =0为“申请中”
        // apply_status =1为“申请通过”
        // 其他为“申请不通过”
        if (item.apply_status == 0) {
            tvOrderStatus.setText("申请中...");
            tvOrderStatus.setTextColor(getResources().getColor(R.color.main_orange));
            tvOrderStatus.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
            tvOrderStatus.setPadding(0, 0, 0, 0);
            // Rows are reused, so the handler is cleared here; otherwise a view that earlier
            // showed the clickable "提交试吃报告" state would keep its handler.
            tvOrderStatus.setOnClickListener(null);
        } else if (item.apply_status == 1) {
            // An approved record with has_comment 0 turns the status cell into an orange button.
            // Any other has_comment value shows the plain "申请通过" label.
            if (item.has_comment == 0) {
                tvOrderStatus.setText("提交试吃报告");
                tvOrderStatus.setBackgroundResource(R.drawable.selector_button_orange);
                tvOrderStatus.setTextColor(getResources().getColor(R.color.white));
                // dip2px converts 10 and 7 dp to pixels for the screen density, giving 10dp
                // horizontal and 7dp vertical padding. The non-button states reset padding to 0.
                tvOrderStatus.setPadding(Tool.dip2px(getContext(), 10),
                        Tool.dip2px(getContext(), 7),
                        Tool.dip2px(getContext(), 10),
                        Tool.dip2px(getContext(), 7));
                // With no listener set, the tag and click handler are left as they were.
                if (mOnConfirmReceiveListener != null) {
                    tvOrderStatus.setTag(item);
                    tvOrderStatus.setOnClickListener(mOnConfirmReceiveListener);
                }
            } else {
                tvOrderStatus.setText("申请通过");
                tvOrderStatus.setTextColor(getResources().getColor(R.color.main_green));
                tvOrderStatus.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                tvOrderStatus.setPadding(0, 0, 0, 0);
                tvOrderStatus.setOnClickListener(null);
            }
        } else {
            // Any apply_status other than 0 or 1, including negative values, ends up here.
            tvOrderStatus.setText("申请不通过");
            tvOrderStatus.setTextColor(getResources().getColor(R.color.main_orange));
            tvOrderStatus.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
            tvOrderStatus.setPadding(0, 0, 0, 0);
            tvOrderStatus.setOnClickListener(null);
        }

        // ---------销售价部分----------------------------------
        tvSalesPrice.setText("直接购买");
        // mOnBuyActionListener receives only the clicked view, so the record is carried in the
        // tag.
        tvSalesPrice.setTag(item);
        tvSalesPrice.setBackgroundResource(R.drawable.selector_button_orange);
        tvSalesPrice.setTextColor(getResources().getColor(R.color.white));
        tvSalesPrice.setPadding(Tool.dip2px(getContext(), 10),
                Tool.dip2px(getContext(), 7), Tool.dip2px(getContext(), 10),
                Tool.dip2px(getContext(), 7));
        if (mOnBuyActionListener != null) {
            tvSalesPrice.setOnClickListener(mOnBuyActionListener);
        }

        // item.product is dereferenced here, so a record without a product fails in bind.
        ImageLoaderAdapter.displayImage(getContext(), item.product.photo, ivCover,
                DisplayImageOptionsConfig.product_list_item);
        // The badge is shown for every record; periods 3 gives "第3期".
        superscriptView.setText("第" + item.periods + "期");
        superscriptView.setVisibility(View.VISIBLE);
    }

}
