/*
 * Renders one shop order row: order number, amount, product count and a fixed status text, with
 * its products drawn by OrderListProductItemView. bind resets the row, hides the action buttons
 * and the bottom panel, and sends a row click to RouteTo.orderShop through the owning
 * OrderShopListFragmnet. onInterceptTouchEvent turns a short horizontal tap into that click. It
 * also stops an enclosing OrderTabViewPage from paging while a multi-image product strip is
 * pressed. setBeforeStart fills a countdown from hours, minutes and seconds.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.order.model.ShopOrder;

import java.util.Vector;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.orderlist_item)
public class OrderShopListItemView extends RelativeLayout implements
		ItemView<ShopOrder.ShopOrderListItem> {
	@ViewById
	OrderListProductItemView orderListProdcutItemView;
	@ViewById
	TextView tvHours, tvMinutes, tvSeconds;
	@ViewById
	TextView tvOrderType, tvOrderNo, tvOrderStatus, tvNum;
	@ViewById
	TextView tvBtnReport, tvBtnLogistics, tvBtnReceive, tvBtnComment,
			tvBtnPay, tvBtnCancel, tvBtnReplace, tvBtnDeleteOrder,
			tvBtnSearchRefund, tvBtnConnectService;
	@ViewById
	TextView tvBtnSend, tvBtnDetail;
	@ViewById
	PriceTextView ptvSalesPrice, ptvLogisticPrice;
	@ViewById
	View vBottomLine, sBottomSpace;
	@ViewById
	TextView tv_freightOne,tv_freightTwo;
	@ViewById
	LinearLayout llBottomPanel,llTimer;

	private ShopOrder.ShopOrderListItem mItem;
	private OrderShopListFragmnet fragmentFrom;
	private OrderSearchFragment fragmentFromNew;
	private OrderTabViewPage viewPager;

	public OrderShopListItemView(Context context) {
		super(context);
	}

	public OrderShopListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderShopListItemView(Context context, AttributeSet attrs,
								 int defStyle) {
		super(context, attrs, defStyle);
	}

	public void bind(ShopOrder.ShopOrderListItem item) {
		bind(item, -1);
	}

	@Override
	public void bind(final ShopOrder.ShopOrderListItem item, int pos) {
		mItem = item;


		// The product area is cleared and set up again so products from a previously bound order
		// are not kept.
		orderListProdcutItemView.removeAllViews();
		orderListProdcutItemView.init();

		if (item.getOrder_name().startsWith("P")) {
			tvOrderType.setVisibility(View.GONE);
		} else {
			tvOrderType.setVisibility(View.GONE);
		}

		tvOrderNo.setText(item.getOrder_name());
		ptvSalesPrice.setText(item.getMoney());
		tvOrderStatus.setText("交易成功");

		tvNum.setText(item.productList.size() + "");
		orderListProdcutItemView.initViewNew(item, viewPager);
		ptvLogisticPrice.setVisibility(View.GONE);

		// 隐藏动态部分
		hideBottomPanel();

		// Each button is hidden and its listener removed, so no action from an earlier binding
		// stays active.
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

		llTimer.setVisibility(View.GONE);
		tv_freightOne.setVisibility(View.GONE);
		tv_freightTwo.setVisibility(View.GONE);
		setClickable(true);
		// A click passes the order's getOuOrderNo to RouteTo.orderShop. Without fragmentFrom set,
		// a click does nothing.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fragmentFrom != null) {
					RouteTo.orderShop(fragmentFrom, item.getOuOrderNo());
				}
			}
		});
	}

	@UiThread
	void setBeforeStart(Vector<Long> leftTime) {
		// Expects hours, minutes and seconds at indexes 0 to 2, each padded to two digits: [5, 30,
		// 7] shows "05:", "30:", "07". With fewer than three values the fields are hidden but keep
		// their space.
		if(leftTime != null && leftTime.size()>2){
			if(leftTime.get(0)<10) {
				tvHours.setText("0"+String.valueOf(leftTime.get(0)) + ":");
			} else {
				tvHours.setText(String.valueOf(leftTime.get(0)) + ":");
			}
			if(leftTime.get(1)<10) {
				tvMinutes.setText("0"+String.valueOf(leftTime.get(1)) + ":");
			} else {
				tvMinutes.setText(String.valueOf(leftTime.get(1)) + ":");
			}
			if(leftTime.get(2)<10) {
				tvSeconds.setText("0"+String.valueOf(leftTime.get(2)));
			} else {
				tvSeconds.setText(""+String.valueOf(leftTime.get(2)));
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

	float touchDownX = 0;
	private float touchUpX;
	/**
	 * touchDownX and mClicked carry state from the ACTION_DOWN of a gesture to its ACTION_UP.
	 */
	boolean mClicked; // 点击flag
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				touchDownX = ev.getX();
				mClicked = false;
				break;
			}
			case MotionEvent.ACTION_UP: {
				touchUpX = ev.getX();
				// A gesture counts as a tap when it moves at most 40 pixels sideways. Down at 100
				// and up at 130 gives 30, so it is a tap; up at 150 gives 50, so it is not.
				float deltaX = Math.abs(touchDownX - touchUpX);
				mClicked = deltaX <= 40 ? true:false;
				break;
			}
		}

		// 在多图商品区域按下时禁止ViewPager滑动
		if (viewPager != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Decided again on every ACTION_DOWN, so the pager can scroll once more as soon as a
			// touch starts outside the multi-image strip.
			if (inRangeOfView(orderListProdcutItemView,
					ev) && orderListProdcutItemView.isMutipleView()) {
				viewPager.setCanScroll(false);
			} else {
				viewPager.setCanScroll(true);
			}
		}

		// 响应点击事件
		if (mClicked && !mItem.isBtnClicked()
				&& !inRangeOfView(llBottomPanel, ev)) {
			// A tap fires the row click unless the item reports a button click or the touch lies
			// inside the bottom panel. This keeps button taps from also opening the order.
			performClick();
		}
		// Returning the base result lets child views keep receiving the events.
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Compares the event's coordinates with the child's bounds within this layout; touches exactly
	 * on an edge count as inside.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		float x = view.getX();
		float y = view.getY();
		if (ev.getX() < x || ev.getX() > (x + view.getWidth())
				|| ev.getY() < y || ev.getY() > y + view.getHeight())
			return false;
		return true;
	}

	/**
	 * The panel and its divider swap places with the spacer sBottomSpace.
	 */
	public void showBottomPanel() {
		llBottomPanel.setVisibility(View.VISIBLE);
		vBottomLine.setVisibility(View.VISIBLE);
		sBottomSpace.setVisibility(View.GONE);
	}

	public void hideBottomPanel() {
		llBottomPanel.setVisibility(View.GONE);
		vBottomLine.setVisibility(View.GONE);
		sBottomSpace.setVisibility(View.VISIBLE);
	}

	public void setFragmentFrom(OrderShopListFragmnet fragmentFrom) {
		this.fragmentFrom = fragmentFrom;
	}

	public void setFragmentFromNew(OrderSearchFragment fragmentFrom) {
		this.fragmentFromNew = fragmentFrom;
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setViewPager(OrderTabViewPage viewPager) {
		this.viewPager = viewPager;
	}
}
