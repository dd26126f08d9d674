/*
 * Shows a paged list of shop orders, fetched ten at a time through OrderService.OrderShopList.
 * init runs once the views are bound: it wires the adapter, the swipe-refresh layout and a scroll
 * listener, then requests page 1. Pulling refreshLayout resets mPageIndex to 1 and reloads. When
 * scrolling stops with the footer visible, the next page is requested, but only if the previous
 * page came back full. mPageIndex, isOnLoading and isLoadFull are shared by the scroll, refresh
 * and response callbacks, and a successful response for a page other than the current mPageIndex
 * is dropped.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.order.model.ShopOrder;
import com.welrirex.teltavia.order.model.ShopOrderResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.order_shop_list_frag)
public class OrderShopListFragmnet extends FragmentBase {
	private View footer;
	@ViewById
	PullToRefreshListView listView;
	@ViewById
	View llEmpty;
	@ViewById
	View llLoading;
	@ViewById
	MySuperSwipeRefreshLayout2 refreshLayout;

	private MyArrayAdapter<ShopOrder.ShopOrderListItem, OrderShopListItemView> mOrderListAdapter;
	/**
	 * Starts as DISABLED, so the list's own pull gestures stay off. Refreshes come from
	 * refreshLayout and paging comes from the footer check in ifNeedLoad.
	 */
	private PullToRefreshBase.Mode mCurMode = PullToRefreshBase.Mode.DISABLED;

	/**
	 * Full reload: hides the empty view and restarts at page 1. When nested in
	 * OrderTabListFragment, it also asks the parent to request its notice again.
	 */
	MySuperSwipeRefreshLayout2.OnPullRefreshListener onPullRefreshListener = new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
		@Override
		public void onRefresh() {
			llEmpty.setVisibility(View.GONE);
			mPageIndex = 1;
			requestOrderList(true);
			if (getParentFragment() instanceof OrderTabListFragment) {
				((OrderTabListFragment) getParentFragment()).requestNotice(false);
			}
		}

		@Override
		public void onPullDistance(int distance) {

		}

		@Override
		public void onPullEnable(boolean enabled) {

		}
	};


	@Override
	protected CharSequence getTitle() {
		return "门店订单";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each row is built through the AndroidAnnotations subclass of OrderShopListItemView and
		// is given this fragment, which the row needs before a click can route anywhere.
		mOrderListAdapter = new MyArrayAdapter<ShopOrder.ShopOrderListItem, OrderShopListItemView>(
				getActivity()) {
			@Override
			protected OrderShopListItemView build(Context context) {
				OrderShopListItemView orderListItemView = OrderShopListItemView_
						.build(getContext());
				orderListItemView.setFragmentFrom(OrderShopListFragmnet.this);
				return orderListItemView;
			}
		};
	}

	@AfterViews
	void init() {
		LogUtil.logi("shaojiashaojia", TAG + " OrderShopListFragmnet :: ");
		listView.setAdapter(mOrderListAdapter);
		// These callbacks only move mPageIndex and start no request of their own.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> base) {
				mPageIndex = 1;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> base) {
				mPageIndex++;
			}

		});
		listView.setMode(mCurMode);

		// The footer goes on the inner ListView so that ifNeedLoad can compare its position with
		// the last visible one.
		footer = LayoutInflater.from(getContext()).inflate(
				R.layout.fullrefresh_foootview, null);
		listView.getRefreshableView().addFooterView(footer);
		refreshLayout.setOnPullRefreshListener(onPullRefreshListener);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ifNeedLoad(view, scrollState);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 无法咋接顶层pull,导致看不到footerview
				if (firstVisibleItem + visibleItemCount == totalItemCount) {// 这个判断位置 的view是否为底部view,以及是否有填充以使其检查不到
					// When the last row ends exactly at the list's bottom and the list is not
					// showing its first row, swipe refresh is disabled so the footer can come into
					// view. Any other scroll position re-enables it.
					View lastVisibleItemView = listView.getChildAt(listView
							.getChildCount() - 1);
					if (lastVisibleItemView != null
							&& lastVisibleItemView.getBottom() == listView
									.getHeight()) {// 是否滑至底部
						if (firstVisibleItem != 0) {
							//如果这个判断位于前一个判断顶部,在有些情况下,有listview没有填满的情况,总数据量小于firstVisibleItem的情况,会闪烁
							refreshLayout.setEnabled(false);// 禁止下拉刷新,才能够显示footerview
						}
					}
				} else {
					refreshLayout.setEnabled(true);
				}
			}
		});
		
		isLoadFull = false;
		
		requestOrderList(true);
	}
	
	// 加载更多标识
	boolean isLoadFull = false;
	/**
	 * isOnLoading keeps the scroll check from firing a second page request while one is still out.
	 */
	boolean isOnLoading = false;
	/**
	 * 判断是否需要加载
	 * 
	 * @param view 
	 * @param scrollState
	 */
	private void ifNeedLoad(AbsListView view, int scrollState) {
		try {			
			// More is loaded only when scrolling has stopped, no request is pending, the footer is
			// the last visible item and the previous page was full. Any exception from the
			// position lookup is logged and swallowed.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& !isOnLoading
					&& view.getLastVisiblePosition() == view
					.getPositionForView(footer)) {
				if (isLoadFull){
					mPageIndex ++;
					requestOrderList(false);
					LogUtil.loge("sdfg", "end end end ");
				}
			}
		}catch (Exception e){
			LogUtil.loge("sdfg", "end end end Exception ");
		}
	}

	private int mPageIndex = 1;

	private void requestOrderList(boolean isCheckInternet) {
		isOnLoading = true;
		// The page is captured so the callbacks can tell whether mPageIndex moved on while the
		// request was out. The page size of 10 must match the size check in loadData.
		final int page = mPageIndex;
		postReq(new OrderService.OrderShopList(page, 10),
				new BaseRequestListener<ShopOrderResponse>() {

					@Override
					public void onSuccess(ShopOrderResponse s) {
						LogUtil.logi("shaojiashaojia", OrderShopListFragmnet.this.TAG + " onSuccess :: ");
						// A late response is ignored, for example page 2 arriving after a refresh
						// has set mPageIndex back to 1.
						if (page != mPageIndex)
							return;
						isOnLoading = false;
						loadData(s.getData());
					}

					@Override
					public void onFailed(SpiceException spiceException) {
						LogUtil.logi("shaojiashaojia", "OrderList onFailed :: spiceException = " + spiceException);
						super.onFailed(spiceException);
						// Rolls back the failed page so the next footer stop retries it. A failed
						// page 3 while mPageIndex is 3 leaves mPageIndex at 2, and page 1 is never
						// lowered.
						if (page > 1 && page == mPageIndex)
							mPageIndex = page - 1;
						isOnLoading = false;
						if (refreshLayout != null)
							refreshLayout.setEnabled(true);
					}

				}, isCheckInternet);
	}

	private void loadData(ShopOrder data) {
		// Skips the update once the view is destroyed, because the view fields are set to null
		// then.
		if (getContext() == null || listView == null)
			return;

		// 下拉刷新结束后重新激活SwipeRefreshLayout
		refreshLayout.setEnabled(true);
		refreshLayout.setRefreshing(false);
		// Page 1 replaces the list contents; later pages append to them.
		if (mPageIndex == 1) {
			mOrderListAdapter.clear();
		}
		listView.setEmptyView(llEmpty);
		// A page of 10 items sets isLoadFull to true, so the next footer stop asks for another
		// page. A page of 7 sets it to false and paging stops. A null list also leaves it true.
		mOrderListAdapter.addAll(data.getList());
		// 如果数据不足10条 则为最后一页
		isLoadFull = data.getList() != null && data.getList().size() < 10 ? false
				: true;
	}

	@Override
	public View getLoadingView() {
		return llLoading;
	}
}
