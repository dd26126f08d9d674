/*
 * Renders one order row in an order list from a NewOrder.OrderItemList: header texts, a product
 * strip, a logistics price, an optional countdown, a bottom panel of action buttons, and a tap on
 * the whole row that opens the order's detail screen. bind(item, position) first resets per-row
 * state: it cancels the old timer, clears the product strip and hides the panel. It then applies
 * the item's button flags, and the panel reappears as soon as any button is made visible.
 * Listeners, host fragments and the pager are stored through setters and read only while binding
 * or handling touches, so they should be set before bind. onInterceptTouchEvent relies on mItem
 * from bind to turn a short horizontal tap into performClick, which runs the row listener that
 * bind installs.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.models.NewOrder;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.Vector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.orderlist_item)
public class OrderListItemView  extends LinearLayout implements ItemView<NewOrder.OrderItemList> {	

	public OrderListItemView(Context context) {
		super(context);
	}

	public OrderListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OrderListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * bind toggles visibility and listeners only on the tvBtn* and slBtnReplace views, while init
	 * sets fixed labels on the MyThickableTextView fields.
	 */
	@ViewById
	TextView tvOrderType;
	@ViewById
	MyThickableTextView tvOrderDate;
	@ViewById
	MyThickableTextView tvOrderStatus;
	@ViewById
	TextView tvNum;
	@ViewById
	PriceTextView ptvLogisticPrice;
	@ViewById
	MyThickableTextView tvSalesPrice;
	/**
	 * Product strip for the order; bind clears and rebuilds it each time, and its isMutipleView
	 * result decides whether the pager may swipe.
	 */
	@ViewById
	OrderListProductItemView orderListProdcutItemView;
	@ViewById
	MyThickableTextView tvCheckDetails;
	
	@ViewById
	MyThickableTextView tvSendGift;
	@ViewById
	View tvBtnDetail;
	@ViewById
	View tvBtnSend;

	@ViewById
	MyThickableTextView tvPay;
	@ViewById
	MyThickableTextView tvCancel;
	@ViewById
	MyThickableTextView tvConfirmReceived;
	@ViewById
	MyThickableTextView tvComment;
	@ViewById
	MyThickableTextView tvLogistics;
	@ViewById
	MyThickableTextView tvCheckRefund;
	@ViewById
	MyThickableTextView tvAfterSale;
	@ViewById
	MyThickableTextView tvDelete;
	@ViewById
	MyThickableTextView tvService;
	@ViewById
	MyThickableTextView tvBtnReplace;
	
	/**
	 * showBottomPanel and hideBottomPanel keep this panel and sBottomSpace in opposite states;
	 * touches inside the panel's bounds never count as a row click.
	 */
	@ViewById
	LinearLayout llBottomPanel;
	@ViewById
	View sBottomSpace;


	@ViewById
	View tvBtnPay;
	@ViewById
	View tvBtnCancel;
	@ViewById
	View tvBtnReceive;
	@ViewById
	View tvBtnComment;
	@ViewById
	View tvBtnLogistics;
	@ViewById
	View tvBtnSearchRefund;
	@ViewById
	View tvBtnReport;
	@ViewById
	View tvBtnDeleteOrder;
	@ViewById
	View tvBtnConnectService;

	@ViewById
	View slBtnReplace;
	
	/**
	 * Countdown container; it is shown only for items with show_time_state "1", a non-empty end
	 * time, and a start time earlier than the end time.
	 */
	@ViewById
	LinearLayout llTimer;
	// 倒计时显示
	@ViewById
	TextView tvHours,tvMinutes,tvSeconds;
	/**
	 * Countdown for the currently bound item; it is cancelled on every rebind and on detach so an
	 * old item's countdown cannot keep updating a reused row.
	 */
	HomeBaseTimer timer;
	/**
	 * Each listener is attached to its button only if it is non-null when bind runs, and the
	 * button's tag is set to the bound item at the same time; a listener set after bind takes
	 * effect at the next bind.
	 */
	private OnClickListener mOnConfirmReceiveListener;
	private OnClickListener mOnClickLogisticsListener;
	private OnClickListener mOnClickReportListener;
	private OnClickListener mOnClickCommentListener;
	private OnClickListener mOnClickPayListener;
	private OnClickListener mOnClickCancelListener;
	private OnClickListener mOnClickReplaceListener;
	private OnClickListener mOnClickRefundListener;
	private OnClickListener mOnClickDeleteListener;
	private OnClickListener mOnClickSendListener;
	private OnClickListener mOnClickDetailListener;
	private OnClickListener mOnClickServiceLisrener;
	
	/**
	 * The row click checks fragmentFrom first, so when both hosts are set, fragmentFromNew is
	 * never used.
	 */
	private OrderListFragment fragmentFrom;
	private OrderSearchFragment fragmentFromNew;
	boolean isConfirmReceiveButtonVisibility = true ; 
	
	/**
	 * Delegates with -1 as the position.
	 */
	public void bind(NewOrder.OrderItemList item){
		bind(item, -1);
	}
	
	/**
	 * Runs once after view injection; later binds overwrite only tvBtnReplace's label and the
	 * date, price and status texts, so these labels persist.
	 */
	@AfterViews
	void init(){				
		tvCheckDetails.setThickText("查看详情");
		tvSendGift.setThickText("送出礼包");		
		tvComment.setThickText("评价赚积分");
		tvConfirmReceived.setThickText("确认收货");
		tvPay.setThickText("立即支付");
		tvCancel.setThickText("取消订单");
		tvLogistics.setThickText("查询物流");
		tvCheckRefund.setThickText("查询退款");
		tvAfterSale.setThickText("申请售后");
		tvDelete.setThickText("删除订单");
		tvService.setThickText("联系客服");
	}
	
	/**
	 * Item from the last bind; the touch interception reads its isBtnClicked flag, so touches
	 * expect bind to have run first.
	 */
	private NewOrder.OrderItemList mItem;
	
	
	public void setConfirmReceiveButtonVisibility(boolean visibility){
		isConfirmReceiveButtonVisibility = visibility ; 
	}
	
	
	/**
	 * X positions of the last down and up events, used to tell a tap from a horizontal swipe.
	 */
	float touchDownX = 0;
	private float touchUpX;
	
	/**
	 * True only between an up event that moved at most 40 px horizontally and the next down event.
	 */
	boolean mClicked; 
	/**
	 * 处理多商品点击问题,确保不是Tab切换时的问题
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			touchDownX = ev.getX();
			mClicked = false;
			break;
		case MotionEvent.ACTION_UP:
			
			touchUpX = ev.getX();
		
			// Only horizontal travel counts: a down at x=100 with an up at x=130 moves 30 and is a
			// tap, while an up at x=150 moves 50 and is not, whatever the vertical movement.
			if (Math.abs((touchDownX - touchUpX)) <= 40) {
				mClicked = true;
			}else{
				mClicked = false;
			}
			break;
		}
		
		// Decided once per gesture, on the down event: a touch on a multi-product strip stops the
		// pager from swiping so the strip can scroll; any other touch lets the pager swipe again.
		if( null != viewPager ){
			if(ev.getAction() == MotionEvent.ACTION_DOWN) {
				if(inRangeOfView(orderListProdcutItemView, ev)) {
					if(orderListProdcutItemView.isMutipleView()) {
						viewPager.setCanScroll(false);
					}else{
						viewPager.setCanScroll(true);
					}
				}else {
					viewPager.setCanScroll(true);
				}
			}
		}
		
		// The row click fires here on the up event, unless the item reports a button click or the
		// touch falls inside the bottom panel, so pressing an action button does not also open the
		// detail screen.
		if(mClicked && !mItem.isBtnClicked() && !inRangeOfView(llBottomPanel, ev)) {
			performClick();
		}
		
		// Returns the superclass result, so children still receive the events after the row click
		// is triggered.
		return super.onInterceptTouchEvent(ev);
	}
	
	 /**
	    * 判断触摸的点是否在视图范围内
	    */
	   private boolean inRangeOfView(View view, MotionEvent ev){
	       float x = view.getX();
	       float y = view.getY();

	       if(ev.getX() < x ||
	               ev.getX() > (x + view.getWidth()) ||
	               ev.getY() < y ||
	               ev.getY() > (y + view.getHeight())){
	           return false;
	       }
	       return true;
	   }

	@Override
	public void bind(final NewOrder.OrderItemList item, final int position) {

	
		// Stored before anything else so touches arriving after this bind see the new item.
		mItem = item;
		if(timer != null) {
			timer.cancel();
		}
		// The strip is emptied and re-initialised before initView adds the new item's products, so
		// products from a reused row do not pile up.
		orderListProdcutItemView.removeAllViews();
		orderListProdcutItemView.init();

		LogUtil.logi("Carl", "[OrderListItemView] bind getOrder_name:"+item.getOrder_name());
		String orderType = item.getOrderTypeString();
		
		// 订单类型名称
		if (Tool.isEffective(orderType) && !item.getOrder_name().startsWith("P")) {
			tvOrderType.setText(orderType);
			int colorResId = item.getOrderTypeColorResId();
			Drawable drawable = tvOrderType.getBackground();
            if (drawable instanceof GradientDrawable) {
            	((GradientDrawable)drawable).setColor(ContextCompat.getColor(getContext(),colorResId));
            }
			tvOrderType.setVisibility(View.VISIBLE);
		} else {
			tvOrderType.setVisibility(View.GONE);
		}

		// 下单时间
		tvOrderDate.setThickText(item.getTime());
		// 销售价格
		tvSalesPrice.setThickText(item.getMoney());
		// 订单状态
		tvOrderStatus.setThickText(item.getOrder_status());
		// 商品总数
		tvNum.setText("" + item.item.size());
		orderListProdcutItemView.initView(item , viewPager);
		// PriceTextView gets a number when method_money parses, such as "8" giving 8.0, and
		// otherwise the raw string.
		try {
			double dLogistcPrice = Double.parseDouble(item.getMethod_money());
			ptvLogisticPrice.setText(dLogistcPrice);
		} catch (Exception e) {
			ptvLogisticPrice.setText(item.getMethod_money());
		}

		// 隐藏底部按钮区域
		hideBottomPanel();

		// These buttons are reset here because several of their blocks below only show them and
		// have no else branch to hide them.
		tvBtnReceive.setVisibility(View.GONE);
		tvBtnReceive.setOnClickListener(null);

		tvBtnLogistics.setVisibility(View.GONE);
		tvBtnLogistics.setOnClickListener(null);

		tvBtnComment.setVisibility(View.GONE);
		tvBtnComment.setOnClickListener(null);

		tvBtnReport.setVisibility(View.GONE);
		tvBtnReport.setOnClickListener(null);

		slBtnReplace.setVisibility(View.GONE);
		slBtnReplace.setOnClickListener(null);
		
		// The countdown is built from the order time, start time and end time parsed by DateUtil,
		// and only when start is earlier than end; only onWaitSecondEnd updates the display.
		if(item.getShow_time_state().equals("1") && !TextUtils.isEmpty(item.getEnd_time())){
			llTimer.setVisibility(View.VISIBLE);
			long now = DateUtil.parseDateLong(item.getTime());
			long start = DateUtil.parseDateLong(item.getStart_time());
			long end = DateUtil.parseDateLong(item.getEnd_time());
			if(start<end){
				timer = new HomeBaseTimer(start, now, end, 0L);
				if(timer!=null) {
					timer.setListener(new HomeBaseTimer.TimeChangeListener() {
						
						@Override
						public void onWaitThirdEnd(Vector<Long> v) {
						}
						
						@Override
						public void onWaitSecondEnd(Vector<Long> v) {
							LogUtil.loge("HHHH", "onWaitSecondEnd");
							if(timer!=null) {
								// setBeforeStart is @UiThread, so this call posts the view update
								// to the main thread instead of touching views from the timer's
								// callback.
								synchronized (timer) {
									setBeforeStart(v);
								}
							}
						}
						
						@Override
						public void onWaitFirstEnd(Vector<Long> v) {
							LogUtil.loge("HHHH", "onWaitFirstEnd");
						}
						
						@Override
						public void onCancel() {
						}
					});
					timer.start();
				}
			}else{
				llTimer.setVisibility(View.GONE);
			}
			
		}else{
			llTimer.setVisibility(View.GONE);
		}

		
		// The general flags apply a button when they equal 1, but every block except pay also
		// excludes order types "9" and "10", which get their own blocks further down.
		if (item.getBtn().can_pay == 1) {
			showBottomPanel();
			tvBtnPay.setVisibility(View.VISIBLE);
			if (mOnClickPayListener != null) {
				tvBtnPay.setTag(item);
				tvBtnPay.setOnClickListener(mOnClickPayListener);
			}
		}else{
			tvBtnPay.setVisibility(View.GONE);
			tvBtnPay.setOnClickListener(null);
		}

		if (item.getBtn().can_confirm_receive == 1 && !item.getOrder_type().equals("9") && !item.getOrder_type().equals("10")) {
			showBottomPanel();
			tvBtnReceive.setVisibility(View.VISIBLE);
			if (mOnConfirmReceiveListener != null) {
				tvBtnReceive.setTag(item);
				tvBtnReceive.setOnClickListener(mOnConfirmReceiveListener);
			}
		}

		if (item.getBtn().can_check_logistic == 1 && !item.getOrder_type().equals("9") && !item.getOrder_type().equals("10")) {
			// Unlike the other buttons, logistics and the panel stay hidden when no logistics
			// listener has been set.
			if(mOnClickLogisticsListener!=null) {
				showBottomPanel();
				tvBtnLogistics.setVisibility(View.VISIBLE);
				tvBtnLogistics.setTag(item);
				tvBtnLogistics.setOnClickListener(mOnClickLogisticsListener);
			}
		}

		if (item.getBtn().can_comment == 1 && !item.getOrder_type().equals("9") && !item.getOrder_type().equals("10")) {
			showBottomPanel();
			tvBtnComment.setVisibility(View.VISIBLE);
			if (mOnClickCommentListener != null) {
				tvBtnComment.setTag(item);
				tvBtnComment.setOnClickListener(mOnClickCommentListener);
			}
		}

		if (item.getBtn().can_report_issue == 1 && !item.getOrder_type().equals("9") && !item.getOrder_type().equals("10")) {
			showBottomPanel();
			tvBtnReport.setVisibility(View.VISIBLE);
			if (mOnClickReportListener != null) {
				tvBtnReport.setTag(item);
				tvBtnReport.setOnClickListener(mOnClickReportListener);
			}
		}

		if (item.getBtn().can_cancel == 1 && !item.getOrder_type().equals("9") && !item.getOrder_type().equals("10")) {
			showBottomPanel();
			tvBtnCancel.setVisibility(View.VISIBLE);

			if (mOnClickCancelListener != null) {
				tvBtnCancel.setTag(item);
				tvBtnCancel.setOnClickListener(mOnClickCancelListener);
			}
		}else{
			tvBtnCancel.setVisibility(View.GONE);
			tvBtnCancel.setOnClickListener(null);
		}

		if (item.getBtn().can_replace == 1 && !item.getOrder_type().equals("9") && !item.getOrder_type().equals("10")) {
			showBottomPanel();
			slBtnReplace.setVisibility(View.VISIBLE);
			
			// The replace button reads "重新下单" for an order whose status is "已取消" and "再次购买" for
			// any other status.
			if(Tool.isEffective(item.getOrder_status()) && item.getOrder_status().equals("已取消")){
				tvBtnReplace.setThickText("重新下单");
			}else{
				tvBtnReplace.setThickText("再次购买");
			}
			
			if (mOnClickReplaceListener != null) {
				slBtnReplace.setTag(item);
				slBtnReplace.setOnClickListener(mOnClickReplaceListener);
			}
			
		}else{
			slBtnReplace.setVisibility(View.GONE);
			slBtnReplace.setOnClickListener(null);
		}

		if (item.getBtn().can_del == 1 && !item.getOrder_type().equals("9") && !item.getOrder_type().equals("10")) {
			showBottomPanel();
			tvBtnDeleteOrder.setVisibility(View.VISIBLE);

			if (mOnClickDeleteListener != null) {
				tvBtnDeleteOrder.setTag(item);
				tvBtnDeleteOrder.setOnClickListener(mOnClickDeleteListener);
			}
		}else{
			tvBtnDeleteOrder.setVisibility(View.GONE);
			tvBtnDeleteOrder.setOnClickListener(null);
		}

		if (item.getBtn().can_has_refund == 1 && !item.getOrder_type().equals("9") && !item.getOrder_type().equals("10")) {
			showBottomPanel();
			tvBtnSearchRefund.setVisibility(View.VISIBLE);

			if (mOnClickRefundListener != null) {
				tvBtnSearchRefund.setTag(item);
				tvBtnSearchRefund.setOnClickListener(mOnClickRefundListener);
			}
		}else{
			tvBtnSearchRefund.setVisibility(View.GONE);
			tvBtnSearchRefund.setOnClickListener(null);
		}

		if (item.getBtn().can_customer_service == 1 && !item.getOrder_type().equals("9") && !item.getOrder_type().equals("10")) {
			showBottomPanel();
			tvBtnConnectService.setVisibility(View.VISIBLE);

			if (mOnClickServiceLisrener != null) {
				tvBtnConnectService.setTag(item);
				tvBtnConnectService.setOnClickListener(mOnClickServiceLisrener);
			}
		}else{
			tvBtnConnectService.setVisibility(View.GONE);
			tvBtnConnectService.setOnClickListener(null);
		}
		
		// Type "9" orders take their cancel, delete, detail and send buttons from the gift_*
		// fields instead of the general flags; detail and send also need a non-empty gift URL.
		if(item.getOrder_type().equals("9")){
			LogUtil.loge("516", item.getOrder_type());
			if ("1".equals(item.getGift_btn_cancel())) {
				showBottomPanel();
				tvBtnCancel.setVisibility(View.VISIBLE);

				if (mOnClickCancelListener != null) {
					tvBtnCancel.setTag(item);
					tvBtnCancel.setOnClickListener(mOnClickCancelListener);
				}
			}else{
				tvBtnCancel.setVisibility(View.GONE);
				tvBtnCancel.setOnClickListener(null);
			}
			
			if ("1".equals(item.getGift_btn_del())) {
				showBottomPanel();
				tvBtnDeleteOrder.setVisibility(View.VISIBLE);

				if (mOnClickDeleteListener != null) {
					tvBtnDeleteOrder.setTag(item);
					tvBtnDeleteOrder.setOnClickListener(mOnClickDeleteListener);
				}
			}else{
				tvBtnDeleteOrder.setVisibility(View.GONE);
				tvBtnDeleteOrder.setOnClickListener(null);
			}
			
			// The status text becomes "待送出" when show_time_state is "1", lyg is "0" and
			// operation_id is not "5"; otherwise the server status stays.
			if(item.getShow_time_state().equals("1")&&item.getLyg().equals("0")&&!"5".equals(item.getOperation_id())){
		    	tvOrderStatus.setThickText("待送出");
			}else{
				tvOrderStatus.setThickText(item.getOrder_status());
			}

			if(!TextUtils.isEmpty(item.getGift_url())){
				if (item.getGift_btn_detail().equals("1")) {
					showBottomPanel();
					tvBtnDetail.setVisibility(View.VISIBLE);

					if (mOnClickDetailListener != null) {
						tvBtnDetail.setTag(item);
						tvBtnDetail.setOnClickListener(mOnClickDetailListener);
					}
				}else{
					tvBtnDetail.setVisibility(View.GONE);
					tvBtnDetail.setOnClickListener(null);
				}
				
				if (item.getGift_btn_send().equals("1")) {
					showBottomPanel();
					tvBtnSend.setVisibility(View.VISIBLE);

					if (mOnClickSendListener != null) {
						tvBtnSend.setTag(item);
						tvBtnSend.setOnClickListener(mOnClickSendListener);
					}
				}else{
					tvBtnSend.setVisibility(View.GONE);
					tvBtnSend.setOnClickListener(null);
				}
				
			}else{
				tvBtnDetail.setVisibility(View.GONE);
				tvBtnDetail.setOnClickListener(null);
				tvBtnSend.setVisibility(View.GONE);
				tvBtnSend.setOnClickListener(null);
			}
		}else{
			tvBtnDetail.setVisibility(View.GONE);
			tvBtnDetail.setOnClickListener(null);
			tvBtnSend.setVisibility(View.GONE);
			tvBtnSend.setOnClickListener(null);
		}
		
		// Type "10" overrides pay, cancel, delete, detail and service with the giveaway_* fields,
		// replacing the pay state set earlier from can_pay; cancel also requires the status "待付款".
		if(item.getOrder_type().equals("10")){			
			if (item.getGiveaway_btn_detail().equals("1") && !TextUtils.isEmpty(item.getGiveaway_url())) {
				showBottomPanel();
				tvBtnDetail.setVisibility(View.VISIBLE);

				if (mOnClickDetailListener != null) {
					tvBtnDetail.setTag(item);
					tvBtnDetail.setOnClickListener(mOnClickDetailListener);
				}
			}else{
				tvBtnDetail.setVisibility(View.GONE);
				tvBtnDetail.setOnClickListener(null);
			}
			
			if (item.getGiveaway_btn_pay().equals("1")) {
				showBottomPanel();
				tvBtnPay.setVisibility(View.VISIBLE);

				if (mOnClickPayListener != null) {
					tvBtnPay.setTag(item);
					tvBtnPay.setOnClickListener(mOnClickPayListener);
				}
			}else{
				tvBtnPay.setVisibility(View.GONE);
				tvBtnPay.setOnClickListener(null);
			}
			
			if (item.getGiveaway_btn_cancel().equals("1") && "待付款".equals(item.getOrder_status())) {
				showBottomPanel();
				tvBtnCancel.setVisibility(View.VISIBLE);

				if (mOnClickCancelListener != null) {
					tvBtnCancel.setTag(item);
					tvBtnCancel.setOnClickListener(mOnClickCancelListener);
				}
			}else{
				tvBtnCancel.setVisibility(View.GONE);
				tvBtnCancel.setOnClickListener(null);
			}
			
			if (item.getGiveaway_btn_del().equals("1")) {
				showBottomPanel();
				tvBtnDeleteOrder.setVisibility(View.VISIBLE);

				if (mOnClickDeleteListener != null) {
					tvBtnDeleteOrder.setTag(item);
					tvBtnDeleteOrder.setOnClickListener(mOnClickDeleteListener);
				}
			}else{
				tvBtnDeleteOrder.setVisibility(View.GONE);
				tvBtnDeleteOrder.setOnClickListener(null);
			}
			
			
			if (item.getGiveaway_btn_customer().equals("1")) {
				showBottomPanel();
				tvBtnConnectService.setVisibility(View.VISIBLE);

				if (mOnClickServiceLisrener != null) {
					tvBtnConnectService.setTag(item);
					tvBtnConnectService.setOnClickListener(mOnClickServiceLisrener);
				}
			}else{
				tvBtnConnectService.setVisibility(View.GONE);
				tvBtnConnectService.setOnClickListener(null);
			}
		}
		
		// Reads the text actually shown, after the type "9" override, so "已取消" is grey and every
		// other status, including "待送出", is orange.
		if (tvOrderStatus.getText().toString().equals("已取消") ) {
			tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text4));
		}else {
			tvOrderStatus.setTextColor(ContextCompat.getColor(getContext(),R.color.main_orange3));
		}
		
		// Rebuilt on every bind so it captures the current item; the touch interception fires it
		// through performClick.
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.logi("Carl", "[OrderListItemView]  onClick  isOrderCanPay:"+item.isOrderCanPay() +
						", getOrder_type():" + item.getOrder_type());
								
				// Routing: type "9" opens the gift order detail, type "10" opens the giveaway URL
				// full screen, type "16" opens the order detail only while it can be paid, and
				// anything else opens orderRecycle with can_replace as a string and a callback
				// that reloads the host's lists.
				if (fragmentFrom != null) {
					// 如果是礼包订单进入
					if (item.getOrder_type().equals("9")) {
						Tool.launchMiniProgramGiftOrderDetail(fragmentFrom.getContext(),
								item.getOrder_name(), fragmentFrom.getMyPref());
					}else if(item.getOrder_type().equals("10")){
						RouteTo.giftdDetail(fragmentFrom, MoreType.URL_FULLSCREEN, item.getGiveaway_url(), "0");
					} else if(item.getOrder_type().equals("16") && item.isOrderCanPay()) {
						String orderName = item.getOrder_name();
						Tool.launchMiniProgramOrderDetail(getContext(),orderName, fragmentFrom.getMyPref());
					}else {
						RouteTo.orderRecycle(fragmentFrom, item.getOrder_name(), String.valueOf(item.getBtn().can_replace), false,
								new OrderRecycleFragment.OnStatusChangeListener() {
									
									@Override
									public void onStatusChange() {
										if (fragmentFrom != null) {
											fragmentFrom.reLoadAllList();
										}
									}
								}, 0);
					}
				}else if (fragmentFromNew != null) {					
					if (item.getOrder_type().equals("9")) {
						Tool.launchMiniProgramGiftOrderDetail(fragmentFromNew.getContext(),
								item.getOrder_name(), fragmentFromNew.getMyPref());
					}else if(item.getOrder_type().equals("10")){
						RouteTo.giftdDetail(fragmentFromNew, MoreType.URL_FULLSCREEN, item.getGiveaway_url(), "0");
					} else if(item.getOrder_type().equals("16") && item.isOrderCanPay()) {
						String orderName = item.getOrder_name();						
						Tool.launchMiniProgramOrderDetail(getContext(),orderName, fragmentFromNew.getMyPref());
					} else {
						// The search host passes 1 instead of 0, and its callback reloads both of
						// that fragment's lists.
						RouteTo.orderRecycle(fragmentFromNew, item.getOrder_name(), String.valueOf(item.getBtn().can_replace), false,
								new OrderRecycleFragment.OnStatusChangeListener() {

									@Override
									public void onStatusChange() {
										if (fragmentFromNew != null) {
											fragmentFromNew.reLoadAllList();
											fragmentFromNew.reLoadingList();
										}
									}
								}, 1);
					}
				}
			}
		});
	}
	
	
	/**
	 * 更新倒计时的时、分、秒显示
	 */
	@UiThread
	void setBeforeStart(Vector<Long> v) {
		// Skips the update if the views have not been injected yet.
		if(tvHours==null) return;
		// v must hold hours, minutes and seconds at indexes 0 to 2, and each value below 10 gets a
		// leading zero; 5, 3, 42 gives "05:", "03:", "42", while 120 hours stays "120:". With
		// fewer values the fields become INVISIBLE and keep their space.
		if(v!=null && v.size()>2) {
			if(v.get(0)<10) {
				tvHours.setText("0" + String.valueOf(v.get(0)) + ":");
			}else {
				tvHours.setText(String.valueOf(v.get(0)) + ":");
			}
			if(v.get(1)<10) {
				tvMinutes.setText("0" + String.valueOf(v.get(1)) + ":");
			}else {
				tvMinutes.setText(String.valueOf(v.get(1)) + ":");
			}
			
			if(v.get(2)<10) {
				tvSeconds.setText("0" + String.valueOf(v.get(2)));
			}else {
				tvSeconds.setText("" + String.valueOf(v.get(2)));
			}
			tvHours.setVisibility(View.VISIBLE);
			tvMinutes.setVisibility(View.VISIBLE);
			tvSeconds.setVisibility(View.VISIBLE);
		}else {
			tvHours.setVisibility(View.INVISIBLE);
			tvMinutes.setVisibility(View.INVISIBLE);
			tvSeconds.setVisibility(View.INVISIBLE);
		}
	}
	

	
	
	/**
	 * Swaps the spacer for the panel; several button blocks call this for one bind, and repeated
	 * calls change nothing.
	 */
	public void showBottomPanel() {
		llBottomPanel.setVisibility(View.VISIBLE);
		sBottomSpace.setVisibility(View.GONE);
	}

	public void hideBottomPanel() {
		llBottomPanel.setVisibility(View.GONE);
		sBottomSpace.setVisibility(View.VISIBLE);
	}

	public View.OnClickListener getmOnClickReportListener() {
		return mOnClickReportListener;
	}

	/**
	 * Setters only store the listener; it reaches its button at the next bind.
	 */
	public void setmOnClickServiceLisrener(View.OnClickListener mOnClickServiceLisrener) {
		this.mOnClickServiceLisrener = mOnClickServiceLisrener;
	}

	public void setmOnConfirmReceiveListener(View.OnClickListener onClickListener) {
		mOnConfirmReceiveListener = onClickListener;
	}

	public void setmOnClickLogisticsListener(View.OnClickListener onClickListener) {
		mOnClickLogisticsListener = onClickListener;
	}

	public void setmOnClickReportListener(View.OnClickListener onClickListener) {
		mOnClickReportListener = onClickListener;
	}

	public View.OnClickListener getmOnClickCommentListener() {
		return mOnClickCommentListener;
	}

	public void setmOnClickCommentListener(View.OnClickListener onClickListener) {
		mOnClickCommentListener = onClickListener;
	}

	public void setmOnClickPayListener(View.OnClickListener onClickListener) {
		mOnClickPayListener = onClickListener;
	}

	public void setmOnClickCancelListener(View.OnClickListener onClickListener) {
		mOnClickCancelListener = onClickListener;
	}

	public void setmOnClickReplaceListener(View.OnClickListener onClickListener) {
		mOnClickReplaceListener = onClickListener;
	}

	public void setmOnClickRefundListener(View.OnClickListener onClickListener) {
		mOnClickRefundListener = onClickListener;
	}

	public void setmOnClickDeleteListener(View.OnClickListener onClickListener) {
		mOnClickDeleteListener = onClickListener;
	}

	public void setmOnClickSendListener(View.OnClickListener onClickListener){
		mOnClickSendListener = onClickListener;
	}

	public void setmOnClickDetailListener(View.OnClickListener onClickListener){
		mOnClickDetailListener = onClickListener;
	}
	

	
	public void setFragmentFrom(OrderListFragment fragment) {
		this.fragmentFrom = fragment;
	}
	
	public void setFragmentFromNew(OrderSearchFragment fragment) {
		this.fragmentFromNew = fragment;
	}
	

	/**
	 * Optional; when it is null, touches never change whether the pager may swipe.
	 */
	private OrderTabViewPage viewPager;

	public void setViewPager(OrderTabViewPage viewPager) {
		this.viewPager = viewPager;
	}
	
	@Override
	protected void onDetachedFromWindow() { 
		super.onDetachedFromWindow();
		if(timer!=null) {
			timer.cancel();
		}
	}
	
}
