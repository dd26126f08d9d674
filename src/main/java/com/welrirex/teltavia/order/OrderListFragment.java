/*
 * Shows one tab of a user's order list, filtered by an OrderStatus, and handles the actions each
 * order row offers: pay, cancel, delete, buy again, confirm receipt, comment, logistics, refund,
 * chat and gift views. Pages of ten orders flow from getOrdersAsync, which posts OrderNewList,
 * into loadData on the UI thread; loadData fills both the adapter and savedOrderItemList and sets
 * isLoadFull. The scroll listener's ifNeedLoad asks for the next page once the footer comes into
 * view. Most state-changing actions call reLoadAllList. That hands the reload to the parent
 * OrderTabListFragment when there is one; otherwise it refetches every loaded row in one
 * REFRESHALL request. mPageIndex, isOnLoading, isLoadFull and savedOrderItemList are shared by
 * these paths, and init must run after the views are injected.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.chat.ChatFragment;
import com.welrirex.teltavia.chat.ChatMsgAdapter;
import com.welrirex.teltavia.collection.CollectionService;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.order.model.BuyAgainResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.ConfirmReceiveResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.NewOrder;
import com.welrirex.teltavia.service.models.NewOrderResponse;
import com.welrirex.teltavia.service.models.OrderProductComment;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CancelOrderDialog;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * AndroidAnnotations builds the OrderListFragment_ subclass from this class and injects the
 * ViewById, Pref and FragmentArg fields before the AfterViews method runs; the cancel handlers
 * below check for that subclass name.
 */
@EFragment(R.layout.order_list_frag)
public class OrderListFragment extends FragmentBase {
    /**
     * Order number of the order most recently opened in the pay dialog. payOrder sets it; the pay
     * callbacks and onActivityResult read this field rather than a captured copy, so opening a new
     * pay dialog changes it for them too.
     */
    String orderNo;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    MySuperSwipeRefreshLayout2 refreshLayout;
    @ViewById
    View llEmpty;
    @ViewById
    View llEmpty1;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    FloatingActionButton fab;
    @Pref
    MyPref_ myPref;
    /**
     * Built in init with the current fragmentFrom; both of its refresh callbacks end in
     * reLoadAllList.
     */
    public CancelOrderDialog cancelOrderDialog;
    /**
     * Only written by setLogistics and read by isLogistics; no other code in this class uses it.
     */
    private boolean logistics;
    /**
     * Captured by reLoadingList just before a full refresh and restored by loadData after a
     * REFRESHALL response, so the list returns to the row the user was viewing.
     */
    private int firstVisiblePosition = 0;
    @ViewById
    View llLoading;
    @ViewById
    RelativeLayout llWholeLayout;
    /**
     * Not assigned anywhere in this class, so it stays 0 here; it is passed unchanged to every
     * toAfterPayFragment call.
     */
    int comeType = 0;

    public boolean isLogistics() {
        return logistics;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    /**
     * Returns true so handleMyMessage receives fragment messages such as RefreshOrderList.
     */
    @Override
    protected boolean registerHandler() {
        return true;
    }

    /**
     * Handles a refresh broadcast from another tab. The sender puts its own OrderStatus in
     * msg.obj, as onPullRefreshListener does. This tab only sets needRefresh when that status
     * differs from its own and it is not the ALL tab. Example: the UNPAY tab pulls to refresh; the
     * TOBEDELIVERED tab flags itself, while the ALL and UNPAY tabs do not. The flag is consumed by
     * reFreshList.
     */
    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        if (msg.what == HardWare.FragmentMsg.RefreshOrderList) {
            LogUtil.loge("OrderafterPayback", "back");
            // A message without a status object is ignored.
            if (msg.obj != null) {
                OrderStatus status = (OrderStatus) msg.obj;
                if (status != orderStatus && orderStatus != OrderStatus.ALL) {
                    needRefresh = true;
                }
            }
        }
    }

    // 来源页面
    private FragmentBase fragmentFrom;

    /**
     * Intentionally empty, so no menu items are added even though init calls
     * setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Status filter for this tab. Its ordinal is sent to the server as the list filter and is also
     * part of the request key. When it is null, getOrdersAsync and reLoadingList send nothing.
     */
    @FragmentArg
    OrderStatus orderStatus;

    /**
     * True when the last response filled a whole page of 10, meaning another page may exist.
     * ifNeedLoad only loads more while it is true.
     */
    boolean isLoadFull = false;
    /**
     * Set when a list request starts and cleared on success or failure. It keeps ifNeedLoad from
     * firing a second page request while one is in flight.
     */
    boolean isOnLoading = false;
    /**
     * Set by handleMyMessage when another tab changed orders; reFreshList reloads once and clears
     * it.
     */
    private boolean needRefresh = false;

    /**
     * Runs once the views are injected. It builds the cancel dialog and the row adapter, sets the
     * empty-state text, wires refresh and paging listeners and adds the footer. Then it either
     * restores saved rows or starts the first load.
     */
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init :: orderStatus = " + orderStatus);
        setHasOptionsMenu(true);

        // Without a usable activity, the method returns before the adapter, listeners and first
        // load are set up.
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        // fragmentFrom is read at this moment, so setFragmentFrom must be called before init for
        // the cancel dialog to receive it.
        cancelOrderDialog = new CancelOrderDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM);
        cancelOrderDialog.initItemClickListener(this, fragmentFrom, new CancelOrderDialog.PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                reLoadAllList();
            }

            @Override
            public void onPageRefreshNew(int targetOrderStatus) {
                reLoadAllList(); //执行刷新
            }

        });

        // build runs once per new row view and gives it every click handler. Each handler reads
        // the order from the clicked view's tag and does nothing when the tag is not an
        // OrderItemList.
        mOrderListAdapter = new MyArrayAdapter<NewOrder.OrderItemList, OrderListItemView>(getActivity()) {
            @Override
            protected OrderListItemView build(Context context) {
                OrderListItemView v = OrderListItemView_.build(context);
                v.setFragmentFrom(OrderListFragment.this);
                // mTabFragment is resolved lazily from the parent fragment when setmTabFragment
                // was not called; it stays null when the parent is not an OrderTabListFragment.
                if (mTabFragment == null) {
                    initTabFragment();
                }
                if (mTabFragment != null) {
                    // The row gets the parent's ViewPager only when this fragment sits inside an
                    // OrderTabListFragment.
                    v.setViewPager(mTabFragment.getViewPager());
                }
                v.setmOnConfirmReceiveListener(mOnConfirmReceiveListener);
                v.setmOnClickLogisticsListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are dropped while isShowLoading() is true, so a request in progress
                        // is not doubled by another action; most of the row handlers below use the
                        // same guard.
                        if (isShowLoading()) return;
                        Object o = v.getTag();
                        if (o instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                            if (order != null) {
                                // The order's start and end time strings are converted with
                                // DateUtil.parseDateLong before being handed to the logistics
                                // details page.
                                RouteTo.logisticsDetails(OrderListFragment.this, order.getOrder_name(), DateUtil.parseDateLong(order.getTime()), DateUtil.parseDateLong(order.getEnd_time()));
                            }
                        }
                    }
                });
                v.setmOnClickReportListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object o = v.getTag();
                        if (o instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                            if (order != null) {
                                // Opens the issue list for this order; the callback runs when the
                                // user comes back from reporting.
                                RouteTo.issueList(getRoutoFrom(), order.getOrder_name(), new IssueListFragment.IssueListReportedBackRefreshListener() {
                                    @Override
                                    public void onIssueListReportedBackRefresh() {
                                        // The reload only happens when a parent tab fragment can
                                        // be found; otherwise returning from the issue list leaves
                                        // the list as it is.
                                        if (mTabFragment == null) {
                                            initTabFragment();
                                        }
                                        if (mTabFragment != null) {
                                            reLoadAllList();//执行刷新
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                v.setmOnClickCommentListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object o = v.getTag();
                        if (o instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                            if (order != null) {
                                // The order id is converted to an int with Tool.parseInt before it
                                // is passed to the comment screen.
                                int data = Tool.parseInt(order.getId());
                                RouteTo.orderNewComment(getRoutoFrom(), data, order.getOrder_name(), new OrderCommentViewPagerFragment.OnOrderCommentFinishListener() {
                                    @Override
                                    public void onOrdCommentFinish(int cmCount, int requestCode) {
                                        if (mTabFragment == null) {
                                            initTabFragment();
                                        }
                                        // Only a finish with requestCode 0 reloads the orders; any
                                        // other code leaves the list unchanged.
                                        if (requestCode == 0 && mTabFragment != null) {
                                            reLoadAllList();//执行刷新
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                v.setmOnClickPayListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object o = v.getTag();
                        if (o instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                            if (order != null) {
                                // The pay tap is recorded as a "paymentByOrders" collection action
                                // with the order name before any routing.
                                HashMap<String, String> extraMap = new HashMap<String, String>();
                                extraMap.put("order_name", order.getOrder_name());
                                catchCollectionAction("paymentByOrders", extraMap);

                                // Order types "9" and "16" open detail pages through Tool helpers
                                // and type "10" opens the giveaway URL full screen. Every other
                                // type falls through to the in-app pay dialog.
                                if (order.getOrder_type().equals("9")) {
                                    Tool.launchMiniProgramGiftOrderDetail(fragmentFrom.getContext(), order.getOrder_name(), myPref);
                                } else if (order.getOrder_type().equals("10")) {
                                    // The last argument is "1" here but "0" in the detail handler
                                    // below; that is the only difference between the two calls.
                                    RouteTo.giftdDetail(OrderListFragment.this, MoreType.URL_FULLSCREEN, order.getGiveaway_url(), "1");
                                } else if (order.getOrder_type().equals("16")) {
                                    Tool.launchMiniProgramOrderDetail(getContext(), order.getOrder_name(), myPref);
                                } else {
                                    payOrder(order);
                                }
                            }
                        }
                    }

                });
                v.setmOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object o = v.getTag();
                        if (o instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                            if (order != null) {
                                // cancelOrder asks for confirmation first, and its wording depends
                                // on the order's pay status.
                                cancelOrder(order);
                            }
                        }
                    }

                });
                v.setmOnClickReplaceListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object o = v.getTag();
                        if (o instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                            if (order != null) {
                                // Posts the buy-again request right away, without a confirmation
                                // dialog.
                                replaceOrder(order);
                            }

                        }
                    }

                });
                v.setmOnClickRefundListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object o = v.getTag();
                        if (o instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                            if (order != null) {
                                // Opens the refund progress page for this order number.
                                RouteTo.refundProgress(getRoutoFrom(), order.getOrder_name());
                            }
                        }

                    }

                });
                v.setmOnClickDeleteListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object o = v.getTag();
                        if (o instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                            if (order != null) {
                                HashMap<String, String> extraMap = new HashMap<String, String>();
                                extraMap.put("order_name", order.getOrder_name());
                                // The tap is recorded as a "deleteOrder" action before
                                // confirmation, so it is logged even if the user then cancels the
                                // dialog.
                                catchCollectionAction("deleteOrder", extraMap);

                                hideOrder(order);
                            }
                        }
                    }

                });
                // Unlike the other row handlers, this one is not gated by isShowLoading().
                v.setmOnClickServiceLisrener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the support_online_service preference is "1", this opens the in-app
                        // chat with a prefilled message holding the order number. Any other value
                        // dials the number from R.string.cs_tel_uri instead.
                        if (myPref.isSupport_online_service().get().equals("1")) {
                            Object o = v.getTag();
                            if (o instanceof NewOrder.OrderItemList) {
                                NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                                if (order != null) {
                                    //公用的一些信息
                                    ChatFragment.messageId++;

                                    ArrayList<ChatMsgAdapter> chatADapters = new ArrayList<>();
                                    ChatMsgAdapter chatMsgAdapter = new ChatMsgAdapter();
                                    chatMsgAdapter.setMsgType("text");
                                    chatMsgAdapter.setTimestamp(System.currentTimeMillis() + "");
                                    chatMsgAdapter.setMsg("订单编号:" + order.getOrder_name());
                                    chatMsgAdapter.setViewType(23);
                                    chatMsgAdapter.setUid(myPref.userId().get());
                                    // Each message gets a fresh random UUID, and its read, sent
                                    // and failed flags all start at "0".
                                    chatMsgAdapter.setUuid(UUID.randomUUID() + "");
                                    chatMsgAdapter.setIsread("0");
                                    chatMsgAdapter.setIsSend("0");
                                    chatMsgAdapter.setIsfailed("0");
                                    chatMsgAdapter.setMsgId("msgId_" + ChatFragment.messageId);
                                    myPref.edit().msgId().put(ChatFragment.messageId).apply();
                                    chatADapters.add(chatMsgAdapter);
                                    // The chat screen receives a list holding just this one
                                    // message.
                                    RouteTo.toChat(OrderListFragment.this, chatADapters);
                                }
                            }

                        } else {
                            Tool.callCustomerService(OrderListFragment.this, getActivity(), getString(R.string.cs_tel_uri));
                        }

                    }
                });

                // 点击查看赠品详情
                v.setmOnClickDetailListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object o = v.getTag();
                        if (o instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                            if (order != null) {
                                // Only order types "9" and "10" have a detail view; a tap on any
                                // other type does nothing.
                                if (order.getOrder_type().equals("9")) {
                                    Tool.launchMiniProgramGiftOrderDetail(fragmentFrom.getContext(), order.getOrder_name(), myPref);
                                } else if (order.getOrder_type().equals("10")) {
                                    RouteTo.giftdDetail(OrderListFragment.this, MoreType.URL_FULLSCREEN, order.getGiveaway_url(), "0");
                                }
                            }
                        }

                    }
                });

                // 点击赠送，打开小程序订单详情
                v.setmOnClickSendListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object o = v.getTag();
                        if (o instanceof NewOrder.OrderItemList) {
                            NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                            if (order != null) {
                                // Always launches the gift order detail, whatever the order type
                                // is.
                                Tool.launchMiniProgramGiftOrderDetail(fragmentFrom.getContext(), order.getOrder_name(), myPref);
                            }
                        }

                    }
                });

                return v;
            }
        };

        // Sets the empty-state text and picture for five statuses. Any other status keeps whatever
        // the layout defines.
        switch (orderStatus) {
            case ALL:
                tvEmptyTips.setText("订单空空如也\n赶紧来体验果园的第一次吧");
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_baoyang);
                break;
            case UNPAY:
                tvEmptyTips.setText("该付的已经付完了\n土豪，我们做朋友吧");
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_199);
                break;
            case TOBEDELIVERED:
                tvEmptyTips.setText("只有已付款等待出发的订单\n会在这儿出现哦");
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_airplane);
                break;
            case ISDELIVERED:
                tvEmptyTips.setText("送货小哥已严阵以待\n订单出发后可在此查看哦");
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_motor);
                break;
            case TOBECOMMENTED:
                tvEmptyTips.setText("吃完别忘了去赏个好评\n评价还能赚积分哦");
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_watermelon);
                break;
        }

        // The pull-to-refresh list itself stays disabled. Every setMode call in this class passes
        // DISABLED, so pull-down comes from refreshLayout and paging from ifNeedLoad.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        isLoadFull = false;
        listView.setAdapter(mOrderListAdapter);
        // Pull-down on the outer swipe layout runs onPullRefreshListener, which resets to page 1.
        refreshLayout.setOnPullRefreshListener(onPullRefreshListener);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is checked only on scroll state changes, so a next page is requested once
                // scrolling stops.
                ifNeedLoad(view, scrollState);

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Can be null once the view is destroyed while a scroll event is still being
                // delivered.
                if (refreshLayout == null) return;
                // When the last row is visible and its bottom sits flush with the list's bottom
                // edge, and the list is not at its first item, the outer swipe layout is switched
                // off. Scrolling back away from the end switches it on again. If the last row
                // shows but is not flush, the enabled state stays as it was.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    View lastItemView = listView.getChildAt(listView.getChildCount() - 1);
                    if (lastItemView != null) {
                        if (lastItemView.getBottom() == listView.getHeight()) {

                            if (firstVisibleItem != 0)
                                refreshLayout.setEnabled(false);

                        }
                    }

                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });

        // ifNeedLoad compares the last visible position with this footer's position to tell that
        // the user reached the end.
        footer = LayoutInflater.from(getContext()).inflate(R.layout.fullrefresh_foootview, null);
        listView.getRefreshableView().addFooterView(footer);

        // These callbacks only run in a pull mode other than DISABLED. Pull-down resets to page 1
        // before a full reload; pull-up bumps the page and appends.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                          @Override
                                          public void onPullDownToRefresh(
                                                  PullToRefreshBase<ListView> refreshView) {
                                              // With mPageIndex at 1, the REFRESHALL request below
                                              // asks for page 1 with a limit of 10.
                                              mPageIndex = 1;
                                              reLoadingList();
                                              //刷新待邻丫点评的提示
                                              if (getParentFragment() instanceof OrderTabListFragment) {
                                                  ((OrderTabListFragment) getParentFragment()).requestNotice(false);
                                              }
                                          }

                                          @Override
                                          public void onPullUpToRefresh(
                                                  PullToRefreshBase<ListView> refreshView) {
                                              mPageIndex++;
                                          getOrdersAsync(false, RefreshType.PULLUP);//上拉更多
                                          }
                                      }
        );

        // savedOrderItemList and mPageIndex live on the fragment instance, not the view. When the
        // view is rebuilt, the adapter is refilled from the saved rows and no network request is
        // made.
        if (savedOrderItemList != null && savedOrderItemList.size() > 0) {
            LogUtil.logd(TAG, "savedOrderItemList:" + savedOrderItemList.size() + ",orderStatus::" + orderStatus + ",pager::" + mPageIndex);
            mOrderListAdapter.clear();
            mOrderListAdapter.addAll(savedOrderItemList);
        } else {
            getOrdersAsync(true, RefreshType.FIRSTINIT);
        }

    }

    /**
     * Loads the next page when scrolling has stopped, no request is running, the footer is the
     * last visible item and the previous page was full. Example: page 1 returned 10 rows, so
     * isLoadFull is true; the user stops with the footer showing, mPageIndex becomes 2 and page 2
     * is requested.
     */
    private void ifNeedLoad(AbsListView view, int scrollState) {

        try {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && !isOnLoading
                    && view.getLastVisiblePosition() == view
                    .getPositionForView(footer) && isLoadFull) {
                // The page index moves forward before the request; the failure path undoes this
                // for PULLUP, so the same page is tried again next time.
                mPageIndex++;
                getOrdersAsync(false, RefreshType.PULLUP);//上拉更多
                LogUtil.loge("sdfg", "end end end ");
            } else {
                LogUtil.loge("sdfg", "!!!!!!!end end end ");
            }
        } catch (Exception e) {
            LogUtil.loge("sdfg", "end end end Exception ");
        }
    }

    /**
     * FIRSTINIT is the first load with the loading view. PULLUP fetches page mPageIndex and
     * appends it. REFRESHALL fetches everything loaded so far in one request starting at page 1.
     */
    interface RefreshType {
        int FIRSTINIT = 0;
        int PULLUP = 1;
        int REFRESHALL = 2;
    }

    /**
     * Leaves mTabFragment unchanged when the parent is not an OrderTabListFragment.
     */
    private void initTabFragment() {
        if (getParentFragment() instanceof OrderTabListFragment) {
            mTabFragment = (OrderTabListFragment) getParentFragment();
        }

    }

    /**
     * 请求隐藏订单接口
     */
    private void hideOrder(NewOrder.OrderItemList order) {
        // Deletion is a hide request sent only after the user confirms. A success reloads the
        // list; a failure does nothing in this class.
        DialogL.ClickListener listener = new DialogL.ClickListener() {

            @Override
            public void onConfirmClick() {
                postReq(new OrderService.OrderHide(order.getOrder_name()), new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        reLoadAllList();
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                    }
                }, true);
            }

            @Override
            public void onCancelClick() {

            }
        };
        showAlertDialog("删除后将无法恢复，确认要删除？", "确认", "取消", listener);

    }

    /**
     * 请求再来一单接口
     */
    private void replaceOrder(NewOrder.OrderItemList order) {
        // Buy-again request. Code 200 records a "reOrdering" action and offers a jump to the cart.
        // Code 300 only shows the server message, and any other code is ignored.
        postReq(new OrderService.OrderReplace(order.getOrder_name()), new BaseRequestListener<BuyAgainResponse>() {
            @Override
            public void onSuccess(BuyAgainResponse response) {
                switch (response.code) {

                    case 200:
                        HashMap<String, String> extraMap = new HashMap<String, String>();
                        extraMap.put("order_name", order.getOrder_name());
                        catchCollectionAction("reOrdering", extraMap);
                        showAlertDialog(response.getMsg(), "跳转", "取消", new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // The cart is opened with fragmentFrom as its source.
                                RouteTo.cart(getRoutoFrom(), fragmentFrom);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                        break;
                    case 300:
                        showAlertDialog(response.getMsg(), new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        break;
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // Failures are left entirely to the base listener.
                super.onFailed(spiceException);
            }
        });
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // The right-hand title button opens the issue report center.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.issueReportCenter(getRoutoFrom());
            }
        };
    }

    private MyArrayAdapter<NewOrder.OrderItemList, OrderListItemView> mOrderListAdapter;
    private View footer;

    /**
     * Builds the page request. REFRESHALL asks for page 1 with a limit of mPageIndex*10; every
     * other type asks for page mPageIndex with a limit of 10. Example: with mPageIndex 3,
     * REFRESHALL asks for page 1 limit 30, while PULLUP asks for page 3 limit 10.
     */
    void getOrdersAsync(boolean isShowLoading, int refreshType) {
        // The in-flight flag is raised before the null-status check.
        isOnLoading = true;
        LogUtil.logi(TAG, "getOrdersAsync :: orderStatus = " + orderStatus + ", isShowLoading = " + isShowLoading);
        if (orderStatus == null) {
            return;
        }
        int servicePageIndex = 1;
        int servicePageLimit = 10;
        if (refreshType == RefreshType.REFRESHALL) {
            // 从第一页起一次取回已加载的全部条目
            servicePageLimit = mPageIndex * 10;
        } else {
            servicePageIndex = mPageIndex;
        }
        LogUtil.logd(TAG, "getOrdersAsync refreshType::" + refreshType);
        LogUtil.logd(TAG, "getOrdersAsync mPageIndex::" + mPageIndex + ",AppConfig.LISTVIEW_PAGE_LIMIT2::10");
        LogUtil.logd(TAG, "getOrdersAsync servicePageIndex::" + servicePageIndex + ",servicePageLimit::" + servicePageLimit);
        // The status ordinal is the server filter. The last argument keys the request per status,
        // so each tab has its own key.
        postReq(new OrderService.OrderNewList(servicePageIndex, servicePageLimit, orderStatus.ordinal()), new BaseRequestListener<NewOrderResponse>() {
            @Override
            public void onSuccess(NewOrderResponse newOrder) {
                if (newOrder.getData().getList().size() == 0) {
                    if (refreshType == RefreshType.FIRSTINIT || refreshType == RefreshType.REFRESHALL) {
                    }
                }

                // loadData is a UiThread method, so this call may only queue the work on the main
                // thread.
                loadData(newOrder.getData(), refreshType);

                isOnLoading = false;

                // When a first load or a full refresh holds every order (fewer than it asked for),
                // stored comment records are kept only for orders present in this response.
                // Records for every other order name are dropped from the preference.
                if (OrderStatus.TOBECOMMENTED.equals(orderStatus) && refreshType != RefreshType.PULLUP
                        && newOrder.getData().getList().size() < mPageIndex * 10) {
                    // An empty stored string skips the pruning. Otherwise the JSON is read as
                    // order name mapped to a map of OrderProductComment. Example: the stored
                    // records hold orders A and B and the response lists A and C; only A is kept
                    // and B is logged and dropped.
                    if (!myPref.commentRecord().get().isEmpty()) {
                        String commentRecord = myPref.commentRecord().get();
                        Type type = new TypeToken<Map<String, Map<String, OrderProductComment>>>() {
                        }.getType();
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        Map<String, Map<String, OrderProductComment>> commentRecordMap = gson.fromJson(commentRecord, type);

                        // 只保留仍在当前列表中的订单的评价记录
                        Map<String, Map<String, OrderProductComment>> mapTemp = new HashMap<>();
                        // Only the list in this response is searched. A later page, or a response
                        // that may leave orders for later pages, skips this.
                        for (Map.Entry<String, Map<String, OrderProductComment>> entry : commentRecordMap.entrySet()) {
                            boolean isfind = false;
                            for (int i = 0; i < newOrder.getData().getList().size(); i++) {
                                NewOrder.OrderItemList item = newOrder.getData().getList().get(i);
                                // Matches the record key against each listed order name with
                                // Tool.stringEqual.
                                if (Tool.stringEqual(item.getOrder_name(), entry.getKey())) {
                                    isfind = true;
                                    break;
                                }
                            }
                            if (isfind) {
                                mapTemp.put(entry.getKey(), entry.getValue());
                            } else {
                                LogUtil.logd(TAG, "isfind::" + entry.getKey());
                            }

                        }
                        // The pruned map is written back even when nothing was removed.
                        String newCommentRecordJsonString = new Gson().toJson(mapTemp);
                        myPref.edit().commentRecord().put(newCommentRecordJsonString).apply();
                    }
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // On failure the base handling runs first, then the flag is cleared. A PULLUP
                // failure rolls back the page index it advanced, and the swipe layout is turned
                // back on in case the scroll listener had disabled it.
                LogUtil.logi(TAG, "OrderList onFailed :: spiceException = " + spiceException);

                super.onFailed(spiceException);
                isOnLoading = false;
                if (refreshType == RefreshType.PULLUP) {
                    mPageIndex--;
                }
                if (refreshLayout != null)
                    refreshLayout.setEnabled(true);
            }

        }, isShowLoading, "OrderService.orderNewList" + orderStatus.ordinal());
    }

    /**
     * Number of pages currently shown. It sets the server page for PULLUP and the limit for
     * REFRESHALL; pull-down and the swipe refresh reset it to 1.
     */
    private int mPageIndex = 1;

    /**
     * Copy of the rows shown in the adapter; it is kept in step with every clear and addAll so
     * init can restore the list without a request.
     */
    private List<NewOrder.OrderItemList> savedOrderItemList;

    /**
     * Applies one response to the list. It runs on the main thread and returns at once when the
     * views are gone.
     */
    @UiThread
    void loadData(NewOrder newOrder, int refreshType) {
        if (listView == null)
            return;

        // A non-empty alert message from the response is handed to the parent tab fragment along
        // with its URL; without a parent tab it is only logged.
        if (newOrder.getsAlert() != null) {
            if (Tool.isEffective(newOrder.getsAlert().getMsg())) {
                if (mTabFragment == null) {
                    initTabFragment();
                }
                if (mTabFragment != null) {
                    mTabFragment.setAlertMsg(newOrder.getsAlert().getMsg(), newOrder.getsAlert().getUrl());
                }
                LogUtil.logd(TAG, "loadData 1");
            }
        }

        // Both refresh indicators are stopped and the swipe layout is re-enabled whatever the
        // response held.
        refreshLayout.setEnabled(true);
        listView.onRefreshComplete();
        refreshLayout.setRefreshing(false);

        listView.setEmptyView(llEmpty1);//ListView的emptyView
        llEmpty.setVisibility(View.VISIBLE);//ListView的数据为0时显示的view

        //记录下来方便切回UI时防止重复请求网络
        if (savedOrderItemList == null) {
            savedOrderItemList = new ArrayList<>();
            LogUtil.logd(TAG, "loadData 2");
        }

        LogUtil.logd(TAG, "loadData newOrder.getList()::" + newOrder.getList().size());
        LogUtil.logd(TAG, "loadData mPageIndex::" + mPageIndex);
        // Only the TOBECOMMENTED tab shows the comment note. The header is added once per view,
        // because getNoteHeaderView caches it and onDestroyView clears the cache.
        if (orderStatus == OrderStatus.TOBECOMMENTED) {
            if (mNoteHeaderView == null) {
                listView.getRefreshableView().addHeaderView(getNoteHeaderView());
            }
            tvEmptyCommentNote.setVisibility(View.VISIBLE);
        }
        // An empty list clears everything only for a FIRSTINIT or REFRESHALL response while
        // mPageIndex is 1. An empty PULLUP page goes to the else branch, appends nothing and turns
        // paging off.
        if ((newOrder.getList() == null || newOrder.getList().size() < 1) && ((refreshType == RefreshType.REFRESHALL || refreshType == RefreshType.FIRSTINIT) && mPageIndex == 1)) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            isLoadFull = false;

            mOrderListAdapter.clear();//数据为0的时候一定要清空数据
            savedOrderItemList.clear();
            LogUtil.logd(TAG, "loadData 3");
        } else {

            // A REFRESHALL response, or any response on page 1, replaces the current rows; later
            // PULLUP pages are appended.
            if (refreshType == RefreshType.REFRESHALL || mPageIndex == 1) {
                mOrderListAdapter.clear();
                savedOrderItemList.clear();
                LogUtil.logd(TAG, "loadData 4");
            }

            mOrderListAdapter.addAll(newOrder.getList());//上拉的数据要追加到下边
            savedOrderItemList.addAll(newOrder.getList());//上拉的数据要追加到下边

            // isLoadFull turns on unless the response has fewer than 10 rows, whatever the page;
            // the mode stays DISABLED in both cases. Example: page 2 returns 4 rows, so isLoadFull
            // becomes false and scrolling to the footer no longer loads more.
            PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.DISABLED;
            isLoadFull = true;
            if ((newOrder.getList() != null && newOrder.getList().size() < 10 && mPageIndex != 1) //数据少于10条时不再加载更多
                    || (newOrder.getList().size() < 10) && mPageIndex == 1
                    ) {
                mode = PullToRefreshBase.Mode.DISABLED;
                isLoadFull = false;
                LogUtil.logd("shaojia", "5");
            }

            LogUtil.logd(TAG, "total order count::" + mOrderListAdapter.getCount());

            listView.setMode(mode);
            if (refreshType == RefreshType.REFRESHALL) {
                LogUtil.logd(TAG, "isRefreshData mPageIndex::" + mPageIndex);
                // After a full refresh, the page count is lowered by one when the rows no longer
                // reach the previous page. Example: mPageIndex 3 with 15 rows returned, 20 > 15,
                // so it becomes 2. It never drops by more than one per response.
                if ((mPageIndex - 1) * 10 > newOrder.getList().size()) {
                    mPageIndex--;
                    LogUtil.logd(TAG, "mPageIndex-- mPageIndex1::" + mPageIndex);
                }
                // Returns the list to the position captured in reLoadingList.
                listView.getRefreshableView().setSelection(firstVisiblePosition); //返回UI回来到之前正常位置
            }
        }
    }

    /**
     * Page-view collection is reported against the parent tab fragment, so it is skipped when
     * there is no parent tab.
     */
    @Override
    public void onFragResume() {
        if (mTabFragment == null) {
            initTabFragment();
        }
        if (mTabFragment != null) {
            initRouteDataCollection(mTabFragment, CollectionService.OpertationType.PAGE);
            updateRouteCollectData(CollectionService.OpertationType.PAGE);
        }
        super.onFragResume();
    }

    /**
     * Reloads only when another tab flagged this one through handleMyMessage; the flag is cleared
     * after the reload is started.
     */
    public void reFreshList() {
        if (!needRefresh) return;
        reLoadingList();
        needRefresh = false;
    }

    /**
     * Confirm-receipt handler given to every row. It asks for confirmation before sending
     * anything.
     */
    public View.OnClickListener mOnConfirmReceiveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (o instanceof NewOrder.OrderItemList) {
                final NewOrder.OrderItemList order = (NewOrder.OrderItemList) o;
                if (order != null) {
                    showAlertDialog("确认收货？", "确认", "不，谢谢", new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            requestConfirmReceive(order);
                        }

                        @Override
                        public void onCancelClick() {
                        }

                    });

                }
            }
        }
    };

    /**
     * Sends the confirm-receipt request and records it as a "confirm_order" event; the result goes
     * to responseConfirmReceive.
     */
    void requestConfirmReceive(final NewOrder.OrderItemList order) {
        postReq(new OrderService.ConfirmReceive(order.getOrder_name()), new BaseRequestListener<ConfirmReceiveResponse>() {

            @Override
            public void onSuccess(ConfirmReceiveResponse response) {
                responseConfirmReceive(response, order);
            }

            @Override
            public void sendEvent() {
                super.sendEvent("confirm_order");
            }

        });
    }

    /**
     * Runs on the main thread and hides the loading view first. Code 200 marks the local order,
     * reloads, then opens either the survey URL or the comment screen. Any other code shows a
     * failure tip.
     */
    @UiThread
    void responseConfirmReceive(ConfirmReceiveResponse response, final NewOrder.OrderItemList order) {
        hideLoadingView();
        if (response.code == 200) {
            showTips("确认成功");
            // Updates the button state on the cached order object right away, before the reload
            // replaces it.
            order.getBtn().can_confirm_receive = 1;

            // With no usable activity, the success tip is shown but no reload or navigation
            // follows.
            if (!Tool.isEffective(getActivity())) {
                return;
            }
            reLoadAllList();
            // A non-empty survey_url wins; only without one does the comment screen open.
            if (response.survey_url != null && !response.survey_url.isEmpty()) {
                RouteTo.image(getRoutoFrom(), MoreType.URL, response.survey_url);//确认收货是否调查跳转
            } else {
                int data = Tool.parseInt(order.getId());
                RouteTo.orderNewComment(getRoutoFrom(), data, order.getOrder_name(), new OrderCommentViewPagerFragment.OnOrderCommentFinishListener() {
                    @Override
                    public void onOrdCommentFinish(int cmCount, int requestCode) {
                        if (mTabFragment == null) {
                            initTabFragment();
                        }
                        if (requestCode == 0 && mTabFragment != null) {
                            reLoadAllList();//执行刷新
                        }
                    }
                });
            }

        } else {
            showTips("确认失败");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置软键盘模式：隐藏键盘且不调整布局
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when the fragment is already detached from its activity.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View getLoadingView() {
        // Tells the base class which view serves as this fragment's loading indicator.
        return llLoading;
    }

    /**
     * Fetches the latest orders. The parent tab fragment's reloadAllData takes over when there is
     * one; otherwise only this list is refreshed.
     */
    public void reLoadAllList(){//获取最新的订单数据
        if(mTabFragment==null){
            LogUtil.loge("shaojia","initTabFragment");
            initTabFragment();
        }
        if(mTabFragment!=null){
            LogUtil.loge("shaojia","reloadAllData");
            mTabFragment.reloadAllData();
        }else{
            reLoadingList();
        }
    }

    /**
     * Full refresh of this tab. It returns when the list view or activity is gone or the status is
     * null, and it records the first visible row first so loadData can scroll back there.
     */
    public void reLoadingList() {
        if (listView == null || listView.getRefreshableView() == null)
            return;
        if (!Tool.isEffective(getActivity()))
            return;

        firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();

        //这里要注意有效性问题
        LogUtil.logi(TAG, "reLoadingList :: orderStatus = " + orderStatus);
        if (orderStatus == null) {
            return;
        }
        getOrdersAsync(true, RefreshType.REFRESHALL);//刷新整个list
    }

    /**
     * The floating button always dials customer service; it does not check the online-service
     * preference.
     */
    @Click(R.id.fab)
    void fab() {
        Tool.callCustomerService(getRoutoFrom(), getActivity(), getString(R.string.cs_tel_uri));
    }

    /**
     * Pull-down on the outer layout. The page resets to 1 before the reload, so only the first 10
     * orders come back; the reload's status is then broadcast so the other tabs can flag
     * themselves.
     */
    MySuperSwipeRefreshLayout2.OnPullRefreshListener onPullRefreshListener = new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
        @Override
        public void onRefresh() {
            mPageIndex = 1;
            reLoadingList();

            if (orderStatus != OrderStatus.ALL) { // 刷新全部不用触发
                HardWare.getInstance(getContext()).sendMessage(HardWare.FragmentMsg.RefreshOrderList, orderStatus);
            }

            // 刷新待邻丫点评的提示
            if (getParentFragment() instanceof OrderTabListFragment) {
                ((OrderTabListFragment) getParentFragment()).requestNotice(false);
            }
        }

        @Override
        public void onPullDistance(int distance) {
        }

        @Override
        public void onPullEnable(boolean enable) {
        }
    };

    /**
     * fragmentFrom is dereferenced by the gift and mini program handlers and passed to the cancel
     * dialog and cart route, so it must be set before init and before those taps.
     */
    @Override
    public void setFragmentFrom(FragmentBase fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
    }

    public void setLogistics(boolean fromLogistics) {
        this.logistics = fromLogistics;
    }

    /**
     * Kept so a second tap does not open another dialog while one is showing, and so
     * onActivityResult and onResume can reach its payment service.
     */
    private OrderPayDialog orderPayDialog;

    /**
     * 当点击待付款按钮时,弹出支付信息内容框
     *
     * @param order
     */
    private void payOrder(final NewOrder.OrderItemList order) {
        // Opens the pay dialog for an order; it returns without acting when the activity is
        // unusable or a pay dialog is already showing.
        if (!Tool.isEffective(getActivity())) {
            return;
        }

        if (orderPayDialog != null) {
            // 防止重复提交
            if (orderPayDialog.isShowing()) {
                return;
            }
        }

        orderNo = order.getOrder_name();

        // The "common" argument and this fragment are passed to the dialog, along with the
        // callbacks below that route the user after payment.
        orderPayDialog = new OrderPayDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM, orderNo, this, myPref,
                "common",
                new OrderPayDialog.OnPayCallBackListener() {
                    @Override
                    public void onNoneMoneyCallBack() {
                            // The activity is captured before the share lookup. If the fragment
                            // has detached by the time the response arrives, routing falls back to
                            // that activity.
                            FragmentActivity activity = getActivity();
                            if (!Tool.isEffective(activity)) {
                                return;
                            }
                            postReq(new MemberService.ExistShare(orderNo), new BaseRequestListener<Share>() {
                                @Override
                                public void onSuccess(Share share) {
                                    if (getActivity() != null) {
                                        RouteTo.toAfterPayFragment(OrderListFragment.this, orderNo, share, Tool.parseInt(order.getId()), comeType, orderPayDialog.getPayParentId());
                                    } else {
                                        RouteTo.toAfterPayFragment(activity, orderNo, share, Tool.parseInt(order.getId()), comeType, orderPayDialog.getPayParentId());
                                    }
                                }
                            }, false);
                    }

                    @Override
                    public void onPayCallBack(boolean fromPayAlchemy) {
                        FragmentActivity activity = getActivity();
                        if (!Tool.isEffective(activity)) {
                            return;
                        }
                        // Only a pay flagged fromPayAlchemy looks up a share and opens the
                        // after-pay page; every completed pay reloads the list.
                        if (fromPayAlchemy) {
                            postReq(new MemberService.ExistShare(orderNo), new BaseRequestListener<Share>() {
                                @Override
                                public void onSuccess(Share share) {
                                    if (getActivity() != null) {
                                        RouteTo.toAfterPayFragment(activity, orderNo, share, Tool.parseInt(order.getId()), comeType, orderPayDialog.getPayParentId());
                                    } else {
                                        RouteTo.toAfterPayFragment(activity, orderNo, share, Tool.parseInt(order.getId()), comeType, orderPayDialog.getPayParentId());
                                    }
                                }
                            }, false);
                        }
                        reLoadAllList();
                    }

                    @Override
                    public void onPayRouteCallBack() {

                    }

                    @Override
                    public void onPayRefreshCallBack() {

                    }

                    @Override
                    public void onPayCancel() {

                    }
                });

        // Closing the dialog by any path reloads the orders, so the list reflects the latest pay
        // state.
        orderPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                reLoadAllList();
            }

        });

        // Shows the dialog through showWithBI, passing this fragment.
        orderPayDialog.showWithBI(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible tab passes pay results on to the dialog's payment service, with the
        // current orderNo.
        if (isRealVisible()) {
            if (orderPayDialog != null) {
                if (orderPayDialog.getOrderPayService() != null) {
                    orderPayDialog.getOrderPayService().dealWithPayResult(requestCode, resultCode, data, orderNo);
                }
            }
        } else {
            LogUtil.logd(TAG, "onActivityResult !isRealVisible");
        }
    }

    /**
     * Lets the parent set the tab fragment directly instead of it being resolved from
     * getParentFragment.
     */
    public void setmTabFragment(OrderTabListFragment orderTabListFragment) {
        this.mTabFragment = orderTabListFragment;
    }

    /**
     * Null when the fragment is not hosted by an OrderTabListFragment; reloads then stay local to
     * this list.
     */
    private OrderTabListFragment mTabFragment;

    /**
     * 点击取消按钮
     *
     * @param order
     */
    private void cancelOrder(final NewOrder.OrderItemList order) {
        LogUtil.loge("jjjj", order.getPay_status() + "     " + order.getOrder_name());
        // Unpaid orders, matched by this exact pay status label, get the chat-style confirm dialog
        // and only a reload after cancelling. Any other status gets the cancel dialog and, on
        // success, also opens refund progress through the parent fragment.
        if (order.getPay_status().equals("还未付款")) {
            showChatAlertDialog("确定取消订单吗？", "再想想", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    NetRequestIf.postReq(OrderListFragment.this, new OrderService.OrderCancel(order.getOrder_name()), new BaseRequestListener<GeneralResponse>(OrderListFragment.this) {
                        @Override
                        public void onSuccess(GeneralResponse generalResponse) {
                            // Success shows a tip, reloads the list and records a "cancelOrder"
                            // action; that action is only recorded when this instance is the
                            // generated OrderListFragment_ subclass.
                            showTipsInBackground("订单已取消");
                            reLoadAllList();
                            if (OrderListFragment.this != null && OrderListFragment.this.getClass().getSimpleName().equals("OrderListFragment_")) {
                                HashMap<String, String> extraMap = new HashMap<String, String>();
                                extraMap.put("order_name", order.getOrder_name());
                                catchCollectionAction("cancelOrder", extraMap);
                            }
                        }

                        @Override
                        public void onFailed(SpiceException spiceException) {
                            super.onFailed(spiceException);
                            showTipsInBackground("取消了订单失败");
                        }

                        @Override
                        public void sendEvent() {
                            super.sendEvent("order_cancel");
                        }

                    });
                }

                @Override
                public void onCancelClick() {
                }

            });
        } else {
            showCancleOrderAlertDialog("确定取消订单吗？", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    NetRequestIf.postReq(OrderListFragment.this, new OrderService.OrderCancel(order.getOrder_name()), new BaseRequestListener<GeneralResponse>(OrderListFragment.this) {
                        @Override
                        public void onSuccess(GeneralResponse generalResponse) {
                            showTipsInBackground("订单已取消");
                            reLoadAllList();

                            // The parent must be a FragmentBase for this cast; without any parent
                            // no refund page opens.
                            if (getParentFragment() != null) {
                                RouteTo.refundProgress((FragmentBase) getParentFragment(), order.getOrder_name());
                            }

                            if (OrderListFragment.this != null && OrderListFragment.this.getClass().getSimpleName().equals("OrderListFragment_")) {
                                HashMap<String, String> extraMap = new HashMap<String, String>();
                                extraMap.put("order_name", order.getOrder_name());
                                catchCollectionAction("cancelOrder", extraMap);
                            }
                        }

                        @Override
                        public void onFailed(SpiceException spiceException) {
                            super.onFailed(spiceException);
                            showTipsInBackground("取消了订单失败");
                        }

                        @Override
                        public void sendEvent() {
                            super.sendEvent("order_cancel");
                        }

                    });
                }

                @Override
                public void onCancelClick() {
                }

            });
        }
    }

    /**
     * Cached comment-note header for the current view. It is cleared in onDestroyView so a rebuilt
     * list gets its own header.
     */
    private View mNoteHeaderView;

    @ViewById
    TextView tvEmptyTips;
    @ViewById
    TextView tvSubEmptyTips;
    @ViewById
    View tvEmptyCommentNote;

    /**
     * Builds the note header once and caches it: centered orange 12sp text with 8dp vertical
     * padding. AbsListView.LayoutParams are used because the view is added as a ListView header.
     */
    private View getNoteHeaderView() {
        if (mNoteHeaderView != null) {
            return mNoteHeaderView;
        }
        TextView v = new TextView(getContext());
        v.setText(R.string.order_comment_note);
        v.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int paddingV = Tool.dip2px(getContext(), 8);
        v.setPadding(0, paddingV, 0, paddingV);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        v.setGravity(Gravity.CENTER);
        mNoteHeaderView = v;
        return mNoteHeaderView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The old header belonged to the destroyed list, so the next loadData must build and add a
        // new one.
        mNoteHeaderView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible tab asks the pay dialog, if one was opened, to check the payment state.
        if (!isRealVisible()) return;
        if (orderPayDialog != null) {
            orderPayDialog.checkPay();
        }
    }
}
