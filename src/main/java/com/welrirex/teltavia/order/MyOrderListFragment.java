/*
 * Shows one page-by-page, pull-to-refresh list of the user's orders, filtered by the orderStatus
 * argument. init builds the adapter and sets the empty-state text and image for that status. It
 * wires pull-down (back to page 1) and pull-up (next page), then loads the first page.
 * getOrdersAsync asks the server for pages of 5 and hands each result to loadData, which replaces
 * or appends rows. loadData switches the list to allow pull-up only after a full page of 5
 * arrives. mPageIndex is the shared page counter that the refresh handlers set, the failure
 * handler steps back, and loadData and the draft pruning read.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.ChatFragment;
import com.welrirex.teltavia.chat.ChatMsgAdapter;
import com.welrirex.teltavia.chat.ChatTools;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.NewOrder;
import com.welrirex.teltavia.service.models.NewOrderResponse;
import com.welrirex.teltavia.service.models.OrderProductComment;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.simple.eventbus.EventBus;

/**
 * The view fields marked ViewById are bound by MyOrderListFragment_ before init runs and are set
 * back to null when the view is destroyed.
 */
@EFragment(R.layout.my_order_frag)
public class MyOrderListFragment extends FragmentBase {
    @Pref
    MyPref_ myPref;
    /**
     * The server receives this status's ordinal, which also forms part of the request key; while
     * it is null, reLoadingList and getOrdersAsync do nothing.
     */
    @FragmentArg
    OrderStatus orderStatus;
    @ViewById
    PullToRefreshListView listView;
    private MyArrayAdapter<NewOrder.OrderItemList, OrderListItemViewNew> mOrderListAdapter;
    private View headView;
    /**
     * One-based page number: pull-down sets it to 1, pull-up raises it before requesting, and a
     * failed refresh lowers it again.
     */
    private int mPageIndex = 1;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    TextView tvEmptyTips, tvSubEmptyTips;
    @ViewById
    ImageView ivEmptyImg;

    @Override
    protected CharSequence getTitle() {
        return "我的订单";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        // Returns before the adapter exists or anything loads when Tool.isEffective rejects the
        // activity; the EventBus registration above has already been made and is undone in
        // onDestroy.
        if (!Tool.isEffective(getActivity())) return;
        mOrderListAdapter = new MyArrayAdapter<NewOrder.OrderItemList, OrderListItemViewNew>(getActivity()) {
            @Override
            protected OrderListItemViewNew build(Context context) {
                // Built through OrderListItemViewNew_ so the row's views are bound before the
                // click listener is attached.
                OrderListItemViewNew olivn = OrderListItemViewNew_.build(context);
                olivn.setOnclickSendOrderListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's send button carries its order as the view tag; a tag of any
                        // other type makes the click do nothing.
                        Object obj = v.getTag();
                        if (obj instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList orderItemList = (NewOrder.OrderItemList) obj;
                            // The shared counter is raised first so the msgId text and the stored
                            // preference both use the new value, e.g. 7 becomes 8, giving
                            // "msgId_8" and a stored 8.
                            ChatFragment.messageId++;
                            ChatMsgAdapter msgItem = new ChatMsgAdapter();
                            msgItem.setMsgType("text");
                            msgItem.setTimestamp("" + System.currentTimeMillis());
                            // The message body is the order-number label followed by the order's
                            // name.
                            msgItem.setMsg("订单编号:" + orderItemList.getOrder_name());
                            msgItem.setViewType(23);
                            msgItem.setUid(myPref.userId().get());
                            msgItem.setUuid("" + UUID.randomUUID());
                            //消息状态
                            msgItem.setIsread("0");
                            msgItem.setIsSend("0");
                            msgItem.setIsfailed("0");
                            //消息的ID 值
                            msgItem.setMsgId("msgId_" + ChatFragment.messageId);
                            myPref.edit().msgId().put(ChatFragment.messageId).apply();
                            ChatTools.getInstance(MyOrderListFragment.this.getActivity()).sendMessage("order", msgItem, true);
                            // Once the message is handed to ChatTools, the fragment navigates
                            // back.
                            back();
                        }
                    }
                });
                return olivn;
            }
        };

        // Each known status gets its own empty-list headline, subline and picture; any other value
        // keeps what the layout already holds.
        switch (orderStatus) {
            case ALL:
                tvEmptyTips.setText("您没有下过订单");
                tvSubEmptyTips.setText("还等什么，赶紧下手买自己喜欢吃的水果吧");
                ivEmptyImg.setImageResource(R.drawable.empty_cupid);
                break;
            case UNPAY:
                tvEmptyTips.setText("您没有待付款的订单");
                tvSubEmptyTips.setText("看来果子们已经募集了果款");
                ivEmptyImg.setImageResource(R.drawable.empty_singer_banana);
                break;
            case TOBEDELIVERED:
                tvEmptyTips.setText("您没有待发货的订单");
                tvSubEmptyTips.setText("果子们在努力锻炼成为合格的果子等待出发");
                ivEmptyImg.setImageResource(R.drawable.empty_skip);
                break;
            case ISDELIVERED:
                tvEmptyTips.setText("您没有待收货的订单");
                tvSubEmptyTips.setText("是不是急着要吃了？赶紧想想果子的吃法吧");
                ivEmptyImg.setImageResource(R.drawable.empty_red_bowl);
                break;
            case TOBECOMMENTED:
                tvEmptyTips.setText("您没有待评价的订单");
                tvSubEmptyTips.setText("果子们去休息了...偷偷告诉你，评价有积分哦");
                ivEmptyImg.setImageResource(R.drawable.empty_ordercomment);
                break;
            default:
                break;
        }

        // Starts with pull-down only; loadData turns on pull-up once a full page has arrived.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setAdapter(mOrderListAdapter);   // 初始化Adapter
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex = 1;
                // reLoadingList resets the page to 1 as well and shows the loading view; a parent
                // OrderTabListFragment is then asked to refresh its notice.
                reLoadingList();
                if (getParentFragment() instanceof OrderTabListFragment) {
                    ((OrderTabListFragment) getParentFragment()).requestNotice(false);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request so getOrdersAsync fetches the next one;
                // onFailed steps it back if that fetch fails.
                mPageIndex++;
                getOrdersAsync(false);
            }
        });


        // The first load shows the loading view, unlike pull-up loads.
        getOrdersAsync(true);

    }

    /**
     * Reloads from page 1 with the loading view; does nothing while orderStatus is null.
     */
    public void reLoadingList() {
        LogUtil.logi(TAG, "reLoadingList :: orderStatus = " + orderStatus);
        if (orderStatus == null) return;
        mPageIndex = 1;
        getOrdersAsync(true);
    }

    void getOrdersAsync(boolean isShowLoading) {
        LogUtil.logi(TAG, "getOrdersAsync :: orderStatus = " + orderStatus + ", isShowLoading = " + isShowLoading);
        if (orderStatus == null) return;
        // Page size 5 must match the "fewer than 5" checks in loadData and in the draft pruning,
        // which treat a short page as the last one.
        OrderService.OrderNewList request = new OrderService.OrderNewList(mPageIndex, 5, orderStatus.ordinal());
        postReq(request, new BaseRequestListener<NewOrderResponse>() {
            @Override
            public void onSuccess(NewOrderResponse newOrderResponse) {
                // loadData is posted to the UI thread by MyOrderListFragment_; the pruning below
                // runs in this callback.
                loadData(newOrderResponse.getData());
                // keep only the saved comment drafts whose order is still in the returned list
                if (OrderStatus.TOBECOMMENTED.equals(orderStatus) && !myPref.commentRecord().get().isEmpty()
                        && mPageIndex == 1 && newOrderResponse.getData().getList() != null
                        && newOrderResponse.getData().getList().size() < 5) {
                    // Drafts are stored as JSON mapping order name to a map of
                    // OrderProductComment. Pruning runs only when the first page holds every
                    // order, and then only drafts whose order appears in this response's list survive.
                    String json = myPref.commentRecord().get();
                    Type type = new TypeToken<Map<String, Map<String, OrderProductComment>>>() {
                    }.getType();
                    Map<String, Map<String, OrderProductComment>> mComment = new GsonBuilder().create().fromJson(json, type);
                    Map<String, Map<String, OrderProductComment>> newMaps = new HashMap<>();
                    // Example: drafts saved for orders A, B and C and a first page holding only A
                    // and C leave A and C in newMaps while B is dropped and logged.
                    for (Map.Entry<String, Map<String, OrderProductComment>> entry : mComment.entrySet()) {
                        String key = entry.getKey();
                        Map<String, OrderProductComment> value = entry.getValue();
                        boolean isfind = false;
                        for (int i = 0; i < newOrderResponse.getData().getList().size(); i++) {
                            // Tool.stringEqual matches each returned order_name against the draft
                            // key; the scan stops at the first match.
                            if (Tool.stringEqual(newOrderResponse.getData().getList().get(i).getOrder_name(), key)) {
                                isfind = true;
                                break;
                            }
                        }
                        if (isfind) {
                            newMaps.put(key, value);
                        } else {
                            LogUtil.logd(MyOrderListFragment.this.TAG, "isfind::" + key);
                        }
                    }

                    // The whole stored value is replaced, so when no draft survives an empty JSON
                    // object is written.
                    String maps = new Gson().toJson(newMaps);
                    myPref.edit().commentRecord().put(maps).apply();
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.logi(MyOrderListFragment.this.TAG, "OrderList onFailed :: spiceException = " + spiceException);
                super.onFailed(spiceException);
                // A failed pull gives back the page a pull-up advanced to, and its spinner stops.
                if (listView != null && listView.isRefreshing()) {
                    // Example: a pull-up from page 2 to 3 that fails goes back to 2, so the next
                    // pull-up asks for 3 again; a failure on a load with no refresh in progress
                    // leaves the page alone.
                    if (mPageIndex > 1) mPageIndex--;
                    listView.onRefreshComplete();
                }
            }
        }, isShowLoading, "OrderService.orderNewList" + orderStatus.ordinal());

    }

    @Override
    public void onDestroy() {
        // Matches the register call made in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @UiThread
    void loadData(NewOrder orderList) {
        if (listView == null) return;
        // Stops the pull spinner whether the page came back empty or not.
        listView.onRefreshComplete();
        // The list shows llEmpty by itself whenever the adapter has no rows.
        listView.setEmptyView(llEmpty);
        if (orderList.getList() == null || orderList.getList().size() < 1) {
            // Only page 1 clears the rows; an empty later page leaves both the rows and the pull
            // mode as they were.
            if (mPageIndex == 1) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mOrderListAdapter.clear();
            }
        } else {
            if (mPageIndex == 1) {
                // Page 1 replaces the rows, and later pages are appended after the ones already
                // shown.
                mOrderListAdapter.clear();
            }
            mOrderListAdapter.addAll(orderList.getList());
            if (headView != null)
                headView.setVisibility(View.VISIBLE);
            PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.BOTH;
            // Both branches reduce to "fewer than 5 items", whatever the page: page 2 with 3
            // orders or page 1 with 4 gives pull-down only, while any page with 5 gives BOTH.
            if ((orderList.getList() != null && orderList.getList().size() < 5
                    && mPageIndex != 1) || (orderList.getList().size() < 5
                    && mPageIndex == 1)) {
                mode = PullToRefreshBase.Mode.PULL_FROM_START;
            }
            LogUtil.logd(TAG, "request::" + mOrderListAdapter.getCount());
            listView.setMode(mode);
        }
    }

    @UiThread(delay = 1000)
    void delayRouteToChat() {
        backFragment(this);
    }


}
