/*
 * Renders one product row of an order: it loads a rounded cover image, shows the name, price,
 * quantity and optional spec, and decides which of the add-to-cart, report-issue and
 * check-after-sale areas are visible. The owner sets the three listeners through setters, and each
 * click handler reads its field only at click time, so listeners can be set before or after bind.
 * A null listener makes that click do nothing. bind stores the item in mOrderDetailItem, which
 * every handler reads, so a reused view always reports the item it was last bound to.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.OrderDetailItem;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.order_recycle_frag_product_item)
public class OrderRecycleProductItemView extends FrameLayout implements ItemView<OrderDetailItem>{

    @ViewById
    ImageView ivCover;

    @ViewById
    RelativeLayout llContent;

    @ViewById
    TextView tvName;

    @ViewById
    TextView product_spec_new;

    @ViewById
    MyThickableTextView tvPrice;

    @ViewById
    TextView tvAmount;

    @ViewById
    ViewGroup slCheckAfterSale;

    @ViewById
    ViewGroup slAfterSale;

    @ViewById
    ViewGroup slAddCart;

    private OrderDetailItem mOrderDetailItem;
    private OnItemClickListener mOnItemClickListener;
    private OnAddCartClickListener mOnAddCartClickListener;
    private ReportIssueListener mReportIssueListener;

    /**
     * Corner radius in pixels for the cover image, computed once in init from 8 dp so each bind
     * reuses it.
     */
    private int radius;

    public void bind(OrderDetailItem val) {
        // Passes -1 because this entry point has no list position; the two-argument bind does not
        // use position.
        bind(val, -1);
    }

    public OrderRecycleProductItemView(Context context) {
        super(context);
        init(context);
    }

    public OrderRecycleProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderRecycleProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        radius = Tool.dip2px(context, 8);
    }

    @Override
    public void bind(final OrderDetailItem val, int position) {
        // Stored before any listener is attached, because the click handlers read this field
        // rather than val.
        mOrderDetailItem = val;

        ImageLoaderAdapter.displayRoundImage(getContext(), val.getPhoto(), ivCover, DisplayImageOptionsConfig.product_list_item, MyRoundedCornersTransformation.CornerType.ALL, radius);

        // Quantity is prefixed with "x", so a quantity of 3 shows "x3".
        tvAmount.setText("x"+val.getQty());
        tvPrice.setThickText(val.getPrice());


        // An empty or null volume hides the spec line. The other branch sets VISIBLE explicitly
        // because an earlier bind of a reused view may have hidden it.
        if(TextUtils.isEmpty(val.getVolume())){
            product_spec_new.setVisibility(GONE);
        }else {
            product_spec_new.setVisibility(VISIBLE);
            product_spec_new.setText(val.getVolume());
        }
        tvName.setText(val.getName());

        // The cart area shows only when isShowCar is true and the type is exactly "normal".
        // getType must not return null, since equals is called on its result.
        if(mOrderDetailItem.isShowCar() && mOrderDetailItem.getType().equals("normal")){
            slAddCart.setVisibility(VISIBLE);
            slAddCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnAddCartClickListener != null) {
                        // The cover image view is handed to the listener together with the item.
                        mOnAddCartClickListener.onAddCartClick(mOrderDetailItem, ivCover);
                    }
                }
            });
        }else{
            slAddCart.setVisibility(GONE);
        }


        // Only one after-sale entry is visible at a time. If the item can report an issue, the
        // report area shows; otherwise, the check area shows only when isHas_report_issue returns
        // 1.
        if(val.getCan_report_issue()){
            slAfterSale.setVisibility(VISIBLE);
            slAfterSale.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mReportIssueListener != null) {
                        mReportIssueListener.report(mOrderDetailItem);
                    }
                }
            });
            slCheckAfterSale.setVisibility(GONE);
        }else{
            slAfterSale.setVisibility(GONE);

            // Any value other than 1 hides the check area.
            if(val.isHas_report_issue() == 1){
                slCheckAfterSale.setVisibility(VISIBLE);
                // The check area fires the same report callback as slAfterSale, with the same
                // item.
                slCheckAfterSale.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mReportIssueListener != null) {
                            mReportIssueListener.report(mOrderDetailItem);
                        }
                    }
                });
            }else{
                slCheckAfterSale.setVisibility(GONE);
            }
        }

        // A click anywhere on the row goes to the item listener; the inner areas keep their own
        // handlers.
        OrderRecycleProductItemView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mOrderDetailItem);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener val) {
        mOnItemClickListener = val;
    }

    public void setOnAddCartClickListener(OnAddCartClickListener val) {
        mOnAddCartClickListener = val;
    }

    public void setReportIssueListener(ReportIssueListener reportIssueListener) {
        this.mReportIssueListener = reportIssueListener;
    }

    public interface OnItemClickListener {
        void onItemClick(OrderDetailItem data);
    }

    public interface OnAddCartClickListener {
        void onAddCartClick(OrderDetailItem data, View view);
    }

    public interface ReportIssueListener {
        void report(OrderDetailItem orderDetail);
    }
}
