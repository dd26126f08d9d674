/*
 * Renders one order row in the order list. bind copies an order's number, status, totals and item
 * count into the child views, rebuilds the embedded product strip, and then shows only the action
 * buttons whose flags in item.getBtn() equal 1. Each shown button is wired to a listener that the
 * owner supplied earlier through the setters. The bound order is kept in mItem and is also set as
 * the tag of each wired button, so one shared listener can tell which order a click came from.
 * onInterceptTouchEvent watches touches across the row: it turns a short tap into performClick on
 * the row, and it turns paging on the optional OrderTabViewPage on or off depending on where the
 * touch starts.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.NewOrder;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.orderlist_item_new)
public class OrderListItemViewNew extends LinearLayout implements ItemView<NewOrder.OrderItemList> {
    private OrderListFragment fragmentFrom;
    @ViewById
    TextView tvOrderType;
    @ViewById
    TextView tvOrderNo;
    @ViewById
    TextView tvOrderStatus;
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

    @ViewById
    TextView tvBtnPay;

    @ViewById
    TextView tvBtnCancel;

    @ViewById
    TextView tvBtnReplace;

    @ViewById
    TextView tvBtnDeleteOrder;

    @ViewById
    TextView tvBtnSearchRefund;

    @ViewById
    TextView sendOrderNo;

    @ViewById
    PriceTextView ptvSalesPrice;

    @ViewById
    PriceTextView ptvLogisticPrice;

    @ViewById
    View vBottomLine;

    @ViewById
    View sBottomSpace;

    @ViewById
    LinearLayout llBottomPanel;

    /**
     * Product strip that bind clears and refills for each order; the touch code also hit-tests it
     * to decide whether the pager may page.
     */
    @ViewById
    OrderListProductItemView orderListProdcutItemView;

    boolean isConfirmReceiveButtonVisibility = true;
    /**
     * Order from the last bind; onInterceptTouchEvent reads its isBtnClicked flag without a null
     * check, so bind must run before touches arrive.
     */
    private NewOrder.OrderItemList mItem;

    /**
     * Click handlers for the action buttons, read only while bind runs; a null handler for a
     * flagged button leaves that button shown but not wired here.
     */
    private View.OnClickListener mOnConfirmReceiveListener;
    private View.OnClickListener mOnClickLogisticsListener;
    private View.OnClickListener mOnClickReportListener;
    private View.OnClickListener mOnClickCommentListener;
    private View.OnClickListener mOnClickPayListener;
    private View.OnClickListener mOnClickCancelListener;
    private View.OnClickListener mOnClickReplaceListener;
    private View.OnClickListener mOnClickRefundListener;
    private View.OnClickListener mOnClickDeleteListener;
    private View.OnClickListener mOnclickSendOrderListener;
    /**
     * X of the last ACTION_UP, compared with touchDownX to tell a tap from a swipe.
     */
    private float touchUpX;
    /**
     * Optional pager whose paging is toggled on each ACTION_DOWN; when null, the paging logic is
     * skipped entirely.
     */
    private OrderTabViewPage viewPager;


    public OrderListItemViewNew(Context context) {
        super(context);
    }

    public OrderListItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderListItemViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the subclass has bound all child views; it does nothing here.
     */
    @AfterViews
    void init() {

    }


    /**
     * Binds with a position of -1.
     */
    public void bind(NewOrder.OrderItemList item) {
        bind(item, -1);
    }

    /**
     * Rows are reused, so buttons are first reset to hidden and unwired, and the bottom area is
     * put in its no-actions state. Each flag equal to 1 then shows its button and switches the
     * bottom area to the with-actions state, while any other flag value, such as 0, leaves the
     * button hidden. item, its getBtn() result and its item list are dereferenced without checks,
     * so none may be null.
     */
    @Override
    public void bind(NewOrder.OrderItemList item, int position) {
        mItem = item;

        // Clearing and re-initialising the strip before initView keeps products from a previously
        // bound order from staying on screen.
        orderListProdcutItemView.removeAllViews();
        orderListProdcutItemView.init();

        showOrderState(item);
        tvOrderNo.setText(item.getOrder_name());
        ptvSalesPrice.setText(item.getMoney());

        tvOrderStatus.setText(item.getOrder_status());
        // Shows the size of the order's item list; for example, 3 entries gives the text "3".
        tvNum.setText(item.item.size() + "");
        orderListProdcutItemView.initView(item, viewPager);

        // A fee that parses as a number goes through PriceTextView's double overload; for example,
        // "8" becomes 8.0. Any failure, including null, which makes parseDouble throw
        // NullPointerException, shows the raw string instead.
        try {
            double method_money = Double.parseDouble(item.getMethod_money());
            ptvLogisticPrice.setText(method_money);
        } catch (Exception e) {
            ptvLogisticPrice.setText(item.getMethod_money());
        }


        // Repeated showBottomPanel calls below are harmless because each call sets the same
        // states.
        hideBottomPanel();

        // Receive, logistics, comment and report have no else branch below, so they are reset
        // here; replace is reset both here and in its own else branch.
        tvBtnReceive.setVisibility(View.GONE);
        tvBtnReceive.setOnClickListener(null);

        tvBtnLogistics.setVisibility(View.GONE);
        tvBtnLogistics.setOnClickListener(null);

        tvBtnComment.setVisibility(View.GONE);
        tvBtnComment.setOnClickListener(null);

        tvBtnReport.setVisibility(View.GONE);
        tvBtnReport.setOnClickListener(null);

        tvBtnReplace.setVisibility(View.GONE);
        tvBtnReplace.setOnClickListener(null);

        // Rewired on every bind whatever the flags, carrying the order as its tag; with no
        // listener set, its click handler is cleared.
        sendOrderNo.setTag(item);
        sendOrderNo.setOnClickListener(this.mOnclickSendOrderListener);

        // Receive, comment and report are shown whenever their flag is 1, even if no listener is
        // set.
        if (item.getBtn().can_confirm_receive == 1) {
            showBottomPanel();
            tvBtnReceive.setVisibility(View.VISIBLE);
            if (mOnConfirmReceiveListener != null) {
                // The tag lets the shared listener read the order back from the clicked view.
                tvBtnReceive.setTag(item);
                tvBtnReceive.setOnClickListener(mOnConfirmReceiveListener);
            }
        }
        // Unlike the other actions, logistics is shown only when a listener is also set.
        if (item.getBtn().can_check_logistic == 1 && mOnClickLogisticsListener != null) {
            showBottomPanel();
            tvBtnLogistics.setVisibility(View.VISIBLE);
            tvBtnLogistics.setTag(item);
            tvBtnLogistics.setOnClickListener(mOnClickLogisticsListener);
        }
        if (item.getBtn().can_comment == 1) {
            showBottomPanel();
            tvBtnComment.setVisibility(View.VISIBLE);
            if (mOnClickCommentListener != null) {
                tvBtnComment.setTag(item);
                tvBtnComment.setOnClickListener(mOnClickCommentListener);
            }
        }
        if (item.getBtn().can_report_issue == 1) {
            showBottomPanel();
            tvBtnReport.setVisibility(View.VISIBLE);
            if (mOnClickReportListener != null) {
                tvBtnReport.setTag(item);
                tvBtnReport.setOnClickListener(mOnClickReportListener);
            }
        }
        if (item.getBtn().can_pay == 1) {
            showBottomPanel();
            tvBtnPay.setVisibility(View.VISIBLE);
            if (mOnClickPayListener != null) {
                tvBtnPay.setTag(item);
                tvBtnPay.setOnClickListener(mOnClickPayListener);
            }
        } else {
            tvBtnPay.setVisibility(View.GONE);
            tvBtnPay.setOnClickListener(null);
        }
        if (item.getBtn().can_cancel == 1) {
            showBottomPanel();
            tvBtnCancel.setVisibility(View.VISIBLE);
            if (mOnClickCancelListener != null) {
                tvBtnCancel.setTag(item);
                tvBtnCancel.setOnClickListener(mOnClickCancelListener);
            }
        } else {
            tvBtnCancel.setVisibility(View.GONE);
            tvBtnCancel.setOnClickListener(null);
        }
        if (item.getBtn().can_replace == 1) {
            showBottomPanel();
            tvBtnReplace.setVisibility(View.VISIBLE);
            // A status equal to the literal here gets the first label; any other or empty status
            // gets the second.
            if (Tool.isEffective(item.getOrder_status()) && item.getOrder_status().equals("已取消")) {
                tvBtnReplace.setText("重新下单");
            } else {
                tvBtnReplace.setText("再次购买");
            }

            if (mOnClickReplaceListener != null) {
                tvBtnReplace.setTag(item);
                tvBtnReplace.setOnClickListener(mOnClickReplaceListener);
            }
        } else {
            tvBtnReplace.setVisibility(View.GONE);
            tvBtnReplace.setOnClickListener(null);
        }
        if (item.getBtn().can_del == 1) {
            showBottomPanel();
            tvBtnDeleteOrder.setVisibility(View.VISIBLE);
            if (mOnClickDeleteListener != null) {
                tvBtnDeleteOrder.setTag(item);
                tvBtnDeleteOrder.setOnClickListener(mOnClickDeleteListener);
            }
        } else {
            tvBtnDeleteOrder.setVisibility(View.GONE);
            tvBtnDeleteOrder.setOnClickListener(null);
        }
        if (item.getBtn().can_has_refund == 1) {
            showBottomPanel();
            tvBtnSearchRefund.setVisibility(View.VISIBLE);
            if (mOnClickRefundListener != null) {
                tvBtnSearchRefund.setTag(item);
                tvBtnSearchRefund.setOnClickListener(mOnClickRefundListener);
            }
        } else {
            tvBtnSearchRefund.setVisibility(View.GONE);
            tvBtnSearchRefund.setOnClickListener(null);
        }
        setClickable(true);
    }

    /**
     * True from an ACTION_UP that moved at most 40 pixels horizontally until the next ACTION_DOWN
     * resets it.
     */
    boolean mClicked;
    float touchDownX = 0;

    /**
     * Sees each touch event before the children do and returns LinearLayout's own answer, so this
     * code only observes the gesture and leaves the intercept decision to the parent class.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                mClicked = false;
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = ev.getX();
                // Only horizontal travel counts. Down at x=100 and up at x=130 gives 30, a tap; up
                // at x=150 gives 50, a swipe. Vertical movement is ignored.
                float offset = Math.abs(touchDownX - touchUpX);
                mClicked = offset <= 40.0F;
                break;
        }

        // Decided once per gesture on ACTION_DOWN. A touch that starts on a product strip
        // reporting multiple items stops the pager from paging, so horizontal drags stay inside
        // the strip; any other starting point re-enables paging.
        if (viewPager != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (inRangeOfView(orderListProdcutItemView, ev)) {
                    if (orderListProdcutItemView.isMutipleView()) {
                        viewPager.setCanScroll(false);
                    } else {
                        viewPager.setCanScroll(true);
                    }
                } else {
                    viewPager.setCanScroll(true);
                }
            }
        }

        // Checked on every event, so it fires on the ACTION_UP that set mClicked. Taps ending
        // inside the button panel are left to the buttons, and an order whose isBtnClicked is true
        // gets no row click.
        if (mClicked && !mItem.isBtnClicked()) {
            if (!inRangeOfView(llBottomPanel, ev)) {
                performClick();
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Inclusive bounds test, so a point exactly on an edge counts as inside. getX and getY give
     * the child's position in its parent, while the event is relative to this layout, so they
     * match only when that parent is this layout. For example, a child at x=20 with width 100
     * accepts event x from 20 to 120.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        float x = view.getX();
        float y = view.getY();
        if (ev.getX() < x) {
            return false;
        }
        if (ev.getX() > (x + view.getWidth())) {
            return false;
        }
        if (ev.getY() < y) {
            return false;
        }
        if (ev.getY() > (y + view.getHeight())) {
            return false;
        }

        return true;
    }


    /**
     * The type label is visible only for types "2" through "7"; "1" and any other value hide it,
     * though its text is still set. The type is switched on directly, so a null type throws
     * NullPointerException.
     */
    private void showOrderState(NewOrder.OrderItemList item) {

        int orderStatus = View.VISIBLE;

        String order_type = item.getOrder_type();
        switch (order_type) {
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
                orderStatus = View.VISIBLE;
                break;
            case "1":
            default:
                orderStatus = View.GONE;
                break;
        }
        tvOrderType.setVisibility(orderStatus);
        tvOrderType.setText(item.getOrderTypeString());
    }


    /**
     * State used when at least one action is shown: the divider line appears and the spacer is
     * removed.
     */
    public void showBottomPanel() {
        llBottomPanel.setVisibility(GONE);
        vBottomLine.setVisibility(VISIBLE);
        sBottomSpace.setVisibility(GONE);
    }

    /**
     * State used when no action is shown: the divider is hidden and the spacer takes its place.
     */
    public void hideBottomPanel() {
        llBottomPanel.setVisibility(GONE);
        vBottomLine.setVisibility(GONE);
        sBottomSpace.setVisibility(VISIBLE);
    }

    public void setConfirmReceiveButtonVisibility(boolean isConfirmReceiveButtonVisibility) {
        this.isConfirmReceiveButtonVisibility = isConfirmReceiveButtonVisibility;
    }

    public View.OnClickListener getmOnClickReportListener() {
        return mOnClickReportListener;
    }

    /**
     * Handler setters only store the reference, so a new handler takes effect at the next bind,
     * and rows already bound keep their old wiring.
     */
    public void setmOnConfirmReceiveListener(OnClickListener l) {
        this.mOnConfirmReceiveListener = l;
    }

    public void setmOnClickLogisticsListener(OnClickListener l) {
        this.mOnClickLogisticsListener = l;
    }

    public void setmOnClickReportListener(OnClickListener l) {
        this.mOnClickReportListener = l;
    }

    public View.OnClickListener getmOnClickCommentListener() {
        return mOnClickCommentListener;
    }

    public void setmOnClickCommentListener(OnClickListener l) {
        this.mOnClickCommentListener = l;
    }

    public void setmOnClickPayListener(View.OnClickListener mOnClickPayListener) {
        this.mOnClickPayListener = mOnClickPayListener;
    }

    public void setmOnClickCancelListener(View.OnClickListener mOnClickCancelListener) {
        this.mOnClickCancelListener = mOnClickCancelListener;
    }

    public void setmOnClickReplaceListener(View.OnClickListener mOnClickReplaceListener) {
        this.mOnClickReplaceListener = mOnClickReplaceListener;
    }

    public void setmOnClickRefundListener(View.OnClickListener mOnClickRefundListener) {
        this.mOnClickRefundListener = mOnClickRefundListener;
    }

    public void setmOnClickDeleteListener(View.OnClickListener mOnClickDeleteListener) {
        this.mOnClickDeleteListener = mOnClickDeleteListener;
    }

    public void setOnclickSendOrderListener(OnClickListener l) {
        this.mOnclickSendOrderListener = l;
    }

    public void setFragmentFrom(OrderListFragment fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
    }

    public void setViewPager(OrderTabViewPage viewPager) {
        this.viewPager = viewPager;
    }
}
