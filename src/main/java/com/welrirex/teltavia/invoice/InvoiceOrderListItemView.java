/*
 * A list row for one invoice order. It shows a price with a small currency symbol, the date part
 * of the order time, the warehouse, the product count and the shipping fee, plus a nested product
 * strip and a selection check box. bind fills the row and installs click and long-click handlers.
 * These read mItem when they fire, so a recycled row reports whichever item was bound last.
 * onInterceptTouchEvent treats a press whose horizontal travel is at most 40 px as a click. It
 * also switches the enclosing OrderTabViewPage's scrolling off when a press starts on a multi-view
 * product strip. bind4InvoiceDetail reuses the same row in a read-only form for invoice details.
 */
package com.welrirex.teltavia.invoice;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.invoice.bean.InvoiceOrderList;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Showing list item view.
 */
@EViewGroup(R.layout.invoice_order_item)
public class InvoiceOrderListItemView extends FrameLayout implements ItemView<InvoiceOrderList.DataBean> {

    /**
     * Item from the latest bind or bind4InvoiceDetail; the click listeners read it when they fire.
     */
    private InvoiceOrderList.DataBean mItem;

    @ViewById
    InvoiceOrderProductItemView orderListProdcutItemView;
    @ViewById
    ShadowLayout slCheckBox;
    @ViewById
    AppCompatCheckBox appCompatCheckBox;
    @ViewById
    TextView tvNum, ptvLogisticPrice;

    @ViewById
    MyThickableTextView ptvSalesPrice, tvOrderTime, tvStoreHouse;

    @ViewById
    LinearLayout llTotalContent;

    @ViewById
    ViewGroup llContent;

    boolean isConfirmReceiveButtonVisibility = true, mClicked;

    /**
     * X positions of the last press and release, in pixels of this view's coordinates, compared in
     * onInterceptTouchEvent.
     */
    float touchDownX = 0, touchUpX;

    private View.OnClickListener mOnClickLogisticsListener, mOnClickCommentListener;

    /**
     * Optional pager whose scrolling this row toggles; when null, no toggling is done.
     */
    private OrderTabViewPage viewPager;

    public InvoiceOrderListItemView(Context context) {
        super(context);
    }

    public InvoiceOrderListItemView(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceOrderListItemView(Context context,
                                    AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(InvoiceOrderList.DataBean item) {
        // Position -1 marks a bind made without a list position.
        bind(item, -1);
    }

    @Override
    public void bind(final InvoiceOrderList.DataBean item, int position) {

        mItem = item;
        // The product strip is cleared and re-initialised before initView, so views from an
        // earlier item do not pile up in a recycled row.
        orderListProdcutItemView.removeAllViews();
        orderListProdcutItemView.init();

        SpannableString spannableStringYuan = new SpannableString("" + MyViewTool.getSymbolRMB());
        // Only the first character, the currency symbol, is sized at 13 dip; the formatted amount
        // is appended after it at the view's normal size.
        spannableStringYuan.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ptvSalesPrice.setThickText(spannableStringYuan);
        // The money string is parsed and shown with two decimals, e.g. "12.5" becomes "12.50"; a
        // non-numeric string makes Double.valueOf throw NumberFormatException.
        ptvSalesPrice.appendThickText(String.format("%.2f", Double.valueOf(item.getMoney())));

        if (Tool.isEffective(item.getTime())) {
            // Only the text before the first space is kept, so "day time" shows "day"; split
            // returns an empty array only when the text is nothing but spaces, and then the full
            // text is shown.
            String[] time = item.getTime().split(" ");
            if (time.length > 0) {
                tvOrderTime.setThickText(time[0]);
            } else {
                tvOrderTime.setThickText(item.getTime());
            }

        } else {
            tvOrderTime.setThickText(item.getTime());
        }
        tvStoreHouse.setText(item.getCang_name());
        // A null product group counts as 0 items.
        tvNum.setText("共" + (item.getProductGroup() == null ? 0 : item.getProductGroup().size())
                + "件商品  ");

        orderListProdcutItemView.initView(item, viewPager);
        ptvLogisticPrice.setText(item.getMethod_money());

        setClickable(true);
        // The check box itself takes no clicks, so taps fall through to the row's click handler;
        // its state only changes through setCheckBox.
        appCompatCheckBox.setClickable(false);
        setCheckBox(item.isSelected());
        // The bound item is stored as the view's tag so other code can read it back from the view.
        setTag(item);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi("Robin", "[InvoiceOrderListItemView]  onClick ");
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(InvoiceOrderListItemView.this, mItem);
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(InvoiceOrderListItemView.this, mItem);
                }

                // Returning true consumes the long press even when no listener is set, so no
                // ordinary click follows it.
                return true;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                mClicked = false;
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = ev.getX();
                // Example: down at x=100 and up at x=130 is 30 px of travel, so it counts as a
                // click; up at x=150 is 50 px, so it does not.
                if (Math.abs(touchDownX - touchUpX) <= 40) { // 防止误触发点击事件
                    mClicked = true;
                } else {
                    mClicked = false;
                }
                break;
        }

        if (viewPager != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) { // to intercept the event while the orderListProdcutItemView only shows single view or none
                // A press on a product strip that shows several views stops the pager scrolling so
                // the strip gets the swipe; any other press allows the pager to scroll again.
                if (inRangeOfView(orderListProdcutItemView, ev) && orderListProdcutItemView.isMutipleView()) {
                    viewPager.setCanScroll(false);
                } else {
                    viewPager.setCanScroll(true);
                }
            }
        }

        if (mClicked) {
            // The click is fired from here on release, in addition to whatever the children do
            // with the event.
            performClick();
        }

        // The super result is returned so that the event still reaches the children.
        return super.onInterceptTouchEvent(ev);
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {
        //判断点击的区域是否位于view内
        float viewX = view.getX();
        float viewY = view.getY();
        // The view's position in its parent is compared with the event coordinates; the bounds are
        // inclusive, so a point on an edge counts as inside.
        if (ev.getX() < viewX || ev.getX() > (viewX + view.getWidth()) || ev.getY() < viewY || ev.getY() > (viewY + view.getHeight())) {
            return false;
        }
        return true;
    }

    public void setConfirmReceiveButtonVisibility(boolean isConfirmReceiveButtonVisibility) {
        this.isConfirmReceiveButtonVisibility = isConfirmReceiveButtonVisibility;
    }

    public void setmOnClickLogisticsListener(OnClickListener mOnClickLogisticsListener) {
        this.mOnClickLogisticsListener = mOnClickLogisticsListener;
    }

    public OnClickListener getmOnClickCommentListener() {
        return mOnClickCommentListener;
    }

    public void setmOnClickCommentListener(OnClickListener mOnClickCommentListener) {
        this.mOnClickCommentListener = mOnClickCommentListener;
    }

    public void setViewPager(OrderTabViewPage viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 发票详情中的订单展示：隐藏勾选框和合计栏
     *
     * @param item
     */
    public void bind4InvoiceDetail(InvoiceOrderList.DataBean item) {
        // Hides the check box and total bar; nothing here makes them visible again, so a row used
        // this way should not be bound with bind later.
        slCheckBox.setVisibility(View.GONE);
        // tvOrderTime is reused to show the order number, with its label text, and tvStoreHouse to
        // show the amount in orange.
        tvOrderTime.setThickText("订单编号：" + item.getOrder_name());
        tvStoreHouse.setThickText(item.getMoney());
        tvStoreHouse.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));

        orderListProdcutItemView.removeAllViews();
        orderListProdcutItemView.init();
        orderListProdcutItemView.initView4InvoiceDetail(item, viewPager);

        llTotalContent.setVisibility(View.GONE);
        // The left padding becomes 14 dp to fill the space the hidden check box used; the other
        // paddings are kept.
        llContent.setPadding(Tool.dip2px(getContext(), 14), llContent.getPaddingTop(), llContent.getPaddingRight(), llContent.getPaddingBottom());
    }

    public void setCheckBox(boolean checked) {
        appCompatCheckBox.setChecked(checked);

        // A checked box gets the orange card shadow; an unchecked one gets a transparent shadow,
        // which hides it.
        if (checked) {
            slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        } else {
            slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    @AfterViews
    void init() {
    }

    public interface OnItemClickListener {
        void onItemClick(InvoiceOrderListItemView itemView, InvoiceOrderList.DataBean item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(InvoiceOrderListItemView itemView, InvoiceOrderList.DataBean item);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }
}
