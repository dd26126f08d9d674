/*
 * Searches the user's orders by keyword, showing a paged pull-to-refresh order list and a wrapped
 * grid of up to ten recent search keys. A keyword from the search box, the search button or a
 * history chip goes through search(), which updates the history and calls reLoadingList, then
 * getOrdersAsync, then loadData on the UI thread. The paging state in mPageIndex, isLoading and
 * isLoadFull is shared by those methods and by the scroll listener. Each order row comes from the
 * adapter built in onCreate; its button listeners read the order from the clicked view's tag and
 * start pay, cancel, delete, reorder, confirm-receipt, comment, refund, logistics or chat actions.
 * Successful actions call reLoadingList and reLoadAllList so both this list and the parent tab's
 * lists refresh. History is read from preferences in init and written back as JSON in onPause.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.chat.ChatFragment;
import com.welrirex.teltavia.chat.ChatMsgAdapter;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.order.model.BuyAgainResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.ConfirmReceiveResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.NewOrder;
import com.welrirex.teltavia.service.models.NewOrder.OrderItemList;
import com.welrirex.teltavia.service.models.NewOrderResponse;
import com.welrirex.teltavia.service.models.OrderProductComment;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.order_search_frag)
public class OrderSearchFragment extends FragmentBase {
    @ViewById
    TextView tvSearch;
    @ViewById
    PullToRefreshListView refreshListView;
    @ViewById
    MySuperSwipeRefreshLayout2 refreshLayout;
    @ViewById
    SearchView searchView;
    @ViewById
    LinearLayout groupLLHistory;
    @ViewById
    ImageView iv_searchGc;
    @ViewById
    TextView history_text;
    @ViewById
    View llEmpty, llLoading;
    @ViewById
    LinearLayout llHistroy;

    /**
     * Order status tab passed in as a fragment argument. Its ordinal is sent with every search
     * request and is part of the request cache key. While it is null, reLoadingList and
     * getOrdersAsync return without requesting anything.
     */
    @FragmentArg
    OrderStatus orderStatus;
    @Pref
    MyPref_ myPref;

    @SystemService
    InputMethodManager inputMethodManager;

    /**
     * Created in onCreate, before init attaches it to refreshListView, so the adapter already
     * exists when the views are bound.
     */
    private MyArrayAdapter<NewOrder.OrderItemList, OrderListItemView> mOrderListAdapter;
    /**
     * Set through setmTabFragment or resolved lazily from the parent fragment by reLoadAllList;
     * while it stays null, the parent tab lists are not refreshed.
     */
    private OrderTabListFragment mTabFragment;
    /**
     * Read only in init, where it becomes the list's first pull mode. requestOrderList changes the
     * stored value but does not apply it to the list.
     */
    private PullToRefreshBase.Mode mCurMode = PullToRefreshBase.Mode.DISABLED;
    /**
     * One-based count of ten-order pages shown. Pull-up and the scroll-end check add one, while
     * search and pull-down reset it to 1. A full reload asks for mPageIndex*10 rows starting at
     * page 1.
     */
    private int mPageIndex = 1;
    /**
     * Captured by reLoadingList before a full reload and restored by loadData afterwards, so the
     * list does not jump back to the top after an action refreshes it.
     */
    private int firstVisiblePosition = 0;
    /**
     * True after a load returned at least ten orders, meaning another page may exist. ifNeedLoad
     * fetches the next page only while this is true.
     */
    boolean isLoadFull = false;
    /**
     * Footer added under the list in init. ifNeedLoad treats it being the last visible item as
     * having reached the bottom.
     */
    private View footer;
    private SearchView.SearchAutoComplete mSearchSrcTextView;
    /**
     * Last non-empty keyword passed to search. It is sent with every page request, including
     * pull-down reloads and reloads after order actions, and is null until the first search.
     */
    private String mKeyWord;


    /**
     * Hands llLoading to the base class as this screen's loading indicator.
     */
    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast assumes the host is MainActivity. The listener registered here lets taps
        // anywhere in the activity hide the keyboard, and onDestroyView unregisters it so the
        // activity does not keep a reference to this view.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }

    private void payOrder(OrderItemList order) {
        // Opens the recycle screen in PAY mode for this order name. Its status-change callback
        // reloads this list and the parent tab lists, so a completed payment shows up in both.
        RouteTo.orderRecycle(getRoutoFrom(), order.getOrder_name(), OrderRecycleFragment.OrderAction.PAY,
                new OrderRecycleFragment.OnStatusChangeListener() {
                    @Override
                    public void onStatusChange() {
                        reLoadingList();
                        reLoadAllList();
                    }
                });
    }

    /**
     * 删单
     *
     * @param order
     */
    private void hideOrder(final OrderItemList order) {
        showAlertDialog("删除后将无法恢复，确认要删除？", "确认", "取消", new DialogL.ClickListener() {
            @Override
            public void onConfirmClick() {
                // Sent only after the user confirms the dialog. On success both lists reload.
                // onFailed is overridden empty, so the base listener's failure handling does not
                // run for this request.
                postReq(new OrderService.OrderHide(order.getOrder_name()), new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        reLoadingList();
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
        });
    }

    /**
     * //重新下单
     *
     * @param order
     */
    private void replaceOrder(final OrderItemList order) {
        postReq(new OrderService.OrderReplace(order.getOrder_name()), new BaseRequestListener<BuyAgainResponse>() {
            @Override
            public void onSuccess(BuyAgainResponse response) {

                // Code 200 logs a reOrdering event with the order name, then shows the server
                // message with an option to jump to the cart. Code 300 only shows the server
                // message. Any other code is ignored here, and request failures go to the base
                // handler.
                switch (response.code) {
                    case 200:
                        Map<String, String> maps = new HashMap<>();
                        maps.put("order_name", order.getOrder_name());
                        catchCollectionAction("reOrdering", maps);
                        showAlertDialog(response.getMsg(), "跳转", "取消", new DialogL.ClickListener() {

                            @Override
                            public void onConfirmClick() {
                                // fragmentFrom comes from the base class and is passed along as
                                // the cart's origin.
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
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        });
    }


    /**
     * 取消订单的 提示按钮
     */
    private void cancelOrder(final OrderItemList order) {
        LogUtil.loge("jjjj", order.getPay_status() + "     " + order.getOrder_name());
        // Picks the dialog by comparing the pay status with the literal text. A null pay status
        // would throw here. Both branches post the same OrderCancel request, but only the other
        // branch also routes to refund progress after success.
        if (order.getPay_status().equals("还未付款")) {
            showChatAlertDialog("确定取消订单吗？", "再想想", new DialogL.ClickListener() {

                @Override
                public void onConfirmClick() {
                    NetRequestIf.postReq(OrderSearchFragment.this, new OrderService.OrderCancel(order.getOrder_name()), new BaseRequestListener<GeneralResponse>(OrderSearchFragment.this) {
                        @Override
                        public void onSuccess(GeneralResponse response) {
                            showTipsInBackground("订单已取消");
                            reLoadingList();
                            reLoadAllList();
                            // The cancelOrder analytics event is sent only when the runtime
                            // class's simple name equals that literal; otherwise the empty branch
                            // does nothing.
                            if (OrderSearchFragment.this == null || !OrderSearchFragment.this.getClass().getSimpleName().equals("OrderListFragment_")) {

                            } else {

                                Map<String, String> maps = new HashMap<>();
                                maps.put("order_name", order.getOrder_name());
                                catchCollectionAction("cancelOrder", maps);

                            }

                        }

                        @Override
                        public void onFailed(SpiceException spiceException) {
                            super.onFailed(spiceException);
                            showTipsInBackground("取消了订单失败");
                        }

                        @Override
                        public void sendEvent() {
                            // Reports the request under the order_cancel event name through the
                            // base listener.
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
                    NetRequestIf.postReq(OrderSearchFragment.this, new OrderService.OrderCancel(order.getOrder_name()), new BaseRequestListener<GeneralResponse>(OrderSearchFragment.this) {
                        @Override
                        public void onSuccess(GeneralResponse response) {
                            showTipsInBackground("订单已取消");
                            reLoadingList();
                            reLoadAllList();
                            // Opens refund progress with the parent fragment as origin after a
                            // cancel from the second branch. It is skipped when there is no parent
                            // fragment, though the tip and reloads have already run.
                            if (getParentFragment() != null) {
                                //跳转到申请退款详情页面
                                RouteTo.refundProgress((FragmentBase) getParentFragment(), order.getOrder_name());
                            }

                            if (OrderSearchFragment.this == null || !OrderSearchFragment.this.getClass().getSimpleName().equals("OrderListFragment_")) {

                            } else {

                                Map<String, String> maps = new HashMap<>();
                                maps.put("order_name", order.getOrder_name());
                                catchCollectionAction("cancelOrder", maps);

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


    /*确认收货提交*/
    void requestConfirmReceive(final OrderItemList order) {
        // The response is handed to responseConfirmReceive, which runs on the UI thread. sendEvent
        // tags this request as confirm_order.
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

    @UiThread
    void responseConfirmReceive(ConfirmReceiveResponse response, OrderItemList order) {
        // Runs first so the loading indicator is cleared on both the success and failure paths.
        hideLoadingView();
        if (response.code == 200) {
            showTips("确认成功");
            // Writes 1 into the cached row's can_confirm_receive flag before the list reloads.
            order.getBtn().can_confirm_receive = 1;
            // Stops before reloading or routing once the activity is no longer usable. The tip and
            // the flag change have already been applied by then.
            if (!Tool.isEffective(getActivity())) {
                return;
            }

            reLoadingList();
            reLoadAllList();

            // With no survey URL, opens the comment pager for the order, and its callback reloads
            // both lists only when the result is 0. With a URL, opens it through RouteTo.image as
            // MoreType.URL.
            if (response.survey_url == null || response.survey_url.isEmpty()) {
                int orderId = Tool.parseInt(order.getId());
                RouteTo.orderNewComment(getRoutoFrom(), orderId, order.getOrder_name(), new OrderCommentViewPagerFragment.OnOrderCommentFinishListener() {
                    @Override
                    public void onOrdCommentFinish(int orderId, int result) {
                        if (result == 0) {
                            reLoadingList();
                            reLoadAllList();
                        }
                    }
                });
            } else {
                RouteTo.image(getRoutoFrom(), MoreType.URL, response.survey_url);
            }
        } else {
            showTips("确认失败");
        }
    }


    /**
     * Shared listener passed to every row view. It acts only when the clicked view's tag is an
     * OrderItemList, and asks for confirmation before calling requestConfirmReceive.
     */
    public View.OnClickListener mOnConfirmReceiveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof OrderItemList) {
                final OrderItemList order = (OrderItemList) obj;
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // build runs for each new row view. Every listener wired here reads the order from the
        // clicked view's tag rather than capturing a row, so it relies on the tag holding the
        // row's current order. Most listeners first return when isShowLoading is true, so no
        // second action starts while a request's loading view is up.
        mOrderListAdapter = new MyArrayAdapter<NewOrder.OrderItemList, OrderListItemView>(getActivity()) {
            @Override
            protected OrderListItemView build(Context context) {
                OrderListItemView view = OrderListItemView_.build(context);
                view.setFragmentFromNew(OrderSearchFragment.this);
                view.setmOnConfirmReceiveListener(mOnConfirmReceiveListener);
                view.setmOnClickLogisticsListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object obj = v.getTag();
                        if (obj instanceof OrderItemList) {
                            final OrderItemList order = (OrderItemList) obj;
                            if (order != null) {
                                // Both order times are converted with DateUtil.parseDateLong
                                // before being handed to the logistics screen.
                                RouteTo.logisticsDetails(OrderSearchFragment.this, order.getOrder_name()
                                        , DateUtil.parseDateLong(order.getTime()), DateUtil.parseDateLong(order.getEnd_time()));
                            }
                        }
                    }
                });

                view.setmOnClickReportListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object obj = v.getTag();
                        if (obj instanceof OrderItemList) {
                            final OrderItemList order = (OrderItemList) obj;
                            if (order != null) {
                                // The issue list's back callback reloads both lists so a newly
                                // reported issue is reflected in the order rows.
                                RouteTo.issueList(getRoutoFrom(), order.getOrder_name(), new IssueListFragment.IssueListReportedBackRefreshListener() {
                                    @Override
                                    public void onIssueListReportedBackRefresh() {
                                        reLoadingList();
                                        reLoadAllList();
                                    }
                                });
                            }
                        }
                    }
                });

                view.setmOnClickCommentListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object obj = v.getTag();
                        if (obj instanceof OrderItemList) {
                            final OrderItemList order = (OrderItemList) obj;
                            if (order != null) {
                                // The order id string is converted with Tool.parseInt before
                                // routing to the comment pager, whose result 0 triggers the
                                // reloads.
                                int orderId = Tool.parseInt(order.getId());
                                RouteTo.orderNewComment(getRoutoFrom(), orderId, order.getOrder_name(), new OrderCommentViewPagerFragment.OnOrderCommentFinishListener() {
                                    @Override
                                    public void onOrdCommentFinish(int orderId, int result) {
                                        if (result == 0) {
                                            reLoadingList();
                                            reLoadAllList();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });


                view.setmOnClickPayListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object obj = v.getTag();
                        if (obj instanceof OrderItemList) {
                            final OrderItemList order = (OrderItemList) obj;
                            if (order != null) {
                                // The paymentByOrders event is logged for every order before the
                                // type check. Type "9" opens the mini program order detail, type
                                // "10" opens the gift page with flag "1", and any other type goes
                                // to payOrder. A null order type would throw at the comparison.
                                Map<String, String> maps = new HashMap<>();
                                maps.put("order_name", order.getOrder_name());
                                catchCollectionAction("paymentByOrders", maps);
                                if (order.getOrder_type().equals("9")) {
                                    Tool.launchMiniProgramGiftOrderDetail(getContext(), order.getOrder_name(),myPref);
                                } else if (order.getOrder_type().equals("10")) {
                                    RouteTo.giftdDetail(OrderSearchFragment.this, MoreType.URL_FULLSCREEN, order.getGiveaway_url(), "1");
                                } else {
                                    payOrder(order);
                                }
                            }
                        }
                    }
                });

                view.setmOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object obj = v.getTag();
                        if (obj instanceof OrderItemList) {
                            final OrderItemList order = (OrderItemList) obj;
                            if (order != null) {
                                // cancelOrder shows the confirmation dialog itself, so this
                                // listener only unpacks the tag.
                                cancelOrder(order);
                            }
                        }
                    }
                });

                view.setmOnClickReplaceListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object obj = v.getTag();
                        if (obj instanceof OrderItemList) {
                            final OrderItemList order = (OrderItemList) obj;
                            if (order != null) {
                                replaceOrder(order);
                            }
                        }
                    }
                });

                view.setmOnClickRefundListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object obj = v.getTag();
                        if (obj instanceof OrderItemList) {
                            final OrderItemList order = (OrderItemList) obj;
                            if (order != null) {
                                // Routes straight to refund progress for the order name with no
                                // request or confirmation.
                                RouteTo.refundProgress(getRoutoFrom(), order.getOrder_name());
                            }
                        }
                    }
                });


                view.setmOnClickDeleteListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object obj = v.getTag();
                        if (obj instanceof OrderItemList) {
                            final OrderItemList order = (OrderItemList) obj;
                            if (order != null) {
                                // The deleteOrder event is logged before hideOrder shows its
                                // confirmation dialog, so it is recorded even when the user
                                // cancels.
                                Map<String, String> maps = new HashMap<>();
                                maps.put("order_name", order.getOrder_name());
                                catchCollectionAction("deleteOrder", maps);
                                hideOrder(order);
                            }
                        }
                    }
                });


                view.setmOnClickServiceLisrener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener has no loading guard. When the online service preference
                        // equals "1" it opens an in-app chat prefilled with the order number;
                        // otherwise it calls customer service using the cs_tel_uri string
                        // resource.
                        if (myPref.isSupport_online_service().get().equals("1")) {
                            Object obj = v.getTag();
                            if (obj instanceof OrderItemList) {
                                final OrderItemList orderlist = (OrderItemList) obj;
                                if (orderlist != null) {
                                    // The static counter is incremented, used in the message id
                                    // and then stored in the msgId preference. For example, a
                                    // counter at 4 becomes 5, the id is "msgId_5" and the
                                    // preference holds 5.
                                    ChatFragment.messageId++;
                                    ArrayList<ChatMsgAdapter> chatdatas = new ArrayList<>();
                                    ChatMsgAdapter chatMsgAdapter = new ChatMsgAdapter();
                                    chatMsgAdapter.setMsgType("text");
                                    chatMsgAdapter.setTimestamp(System.currentTimeMillis() + "");
                                    // The text is the literal prefix followed by the order name,
                                    // and the message is built with fresh timestamp and UUID
                                    // values and unread, unsent, not-failed flags.
                                    chatMsgAdapter.setMsg("订单编号:" + orderlist.getOrder_name());
                                    chatMsgAdapter.setViewType(23);
                                    chatMsgAdapter.setUid(myPref.userId().get());
                                    chatMsgAdapter.setUuid(UUID.randomUUID() + "");
                                    chatMsgAdapter.setIsread("0");
                                    chatMsgAdapter.setIsSend("0");
                                    chatMsgAdapter.setIsfailed("0");
                                    chatMsgAdapter.setMsgId("msgId_" + ChatFragment.messageId);
                                    myPref.edit().msgId().put(ChatFragment.messageId).apply();
                                    chatdatas.add(chatMsgAdapter);

                                    // The chat screen receives a list holding this one prepared
                                    // message.
                                    RouteTo.toChat(OrderSearchFragment.this, chatdatas);

                                }
                            }
                        } else {
                            Tool.callCustomerService(OrderSearchFragment.this, getActivity(), getString(R.string.cs_tel_uri));
                        }
                    }
                });

                view.setmOnClickDetailListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object obj = v.getTag();
                        if (obj instanceof OrderItemList) {
                            final OrderItemList order = (OrderItemList) obj;
                            if (order != null) {
                                // Only order types "9" and "10" act here; other types do nothing.
                                // The gift page gets flag "0" here, while the pay listener passes
                                // "1".
                                if (order.getOrder_type().equals("9")) {
                                    Tool.launchMiniProgramGiftOrderDetail(getContext(), order.getOrder_name(), myPref);
                                } else if (order.getOrder_type().equals("10")) {
                                    RouteTo.giftdDetail(OrderSearchFragment.this, MoreType.URL_FULLSCREEN, order.getGiveaway_url(), "0");
                                }
                            }
                        }
                    }
                });
                // Same type dispatch as the detail listener, again passing "0" to the gift page.
                view.setmOnClickSendListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowLoading()) return;
                        Object obj = v.getTag();
                        if (obj instanceof OrderItemList) {
                            final OrderItemList order = (OrderItemList) obj;
                            if (order != null) {
                                if (order.getOrder_type().equals("9")) {

                                    Tool.launchMiniProgramGiftOrderDetail(getContext(), order.getOrder_name(), myPref);

                                } else if (order.getOrder_type().equals("10")) {
                                    RouteTo.giftdDetail(OrderSearchFragment.this, MoreType.URL_FULLSCREEN, order.getGiveaway_url(), "0");

                                }
                            }
                        }
                    }
                });

                return view;
            }


        };

    }


    @Override
    public void onDestroy() {
        // Restores ADJUST_PAN with a hidden keyboard, undoing the ADJUST_RESIZE set in init. The
        // activity check skips this when the fragment is already detached.
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @AfterViews
    void init() {
        // The steps depend on order. The spacing sizes must be set before initHisWords, because
        // makeKeyItems reads them when laying out the history rows.
        setHasOptionsMenu(true);
        // ADJUST_RESIZE makes the keyboard shrink the window instead of panning it while this
        // screen is shown; onDestroy switches it back.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Padding, row gap and chip spacing are each 10dp converted to pixels for the current
        // screen density.
        paddingLeftOrRight = com.welrirex.teltavia.util.Tool.dip2px(this.getActivity(), 10); //全屏padding
        marginVerRow = com.welrirex.teltavia.util.Tool.dip2px(this.getActivity(), 10);
        horSize = com.welrirex.teltavia.util.Tool.dip2px(this.getActivity(), 10);
        initHisWords();
        refreshListView.setAdapter(mOrderListAdapter);
        // Pull-down resets to page 1 and reloads everything with the loading view. Pull-up
        // advances the page and appends one page (refresh type 1) without the loading view.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex = 1;
                reLoadingList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex++;
                getOrdersAsync(false, 1);
            }

        });

        // The outer swipe layout's refresh behaves like pull-down; its distance and enable
        // callbacks are left empty.
        refreshLayout.setOnPullRefreshListener(new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                reLoadingList();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        // mCurMode starts as DISABLED; loadData sets the real mode after each response.
        refreshListView.setMode(mCurMode);
        // Inflated with a null parent, so it takes no layout params from the list. It serves only
        // as the bottom marker checked by ifNeedLoad.
        footer = LayoutInflater.from(getContext()).inflate(R.layout.fullrefresh_foootview, null);
        refreshListView.getRefreshableView().addFooterView(footer);
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ifNeedLoad(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Starts false so scrolling to the footer cannot request a next page before the first load
        // has finished.
        isLoadFull = false;

        //设置hint
        mSearchSrcTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        mSearchSrcTextView.setHint("商品名称");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting resets the page, hides the keyboard and passes the trimmed query to
                // search. Returning true marks the submit as handled so SearchView takes no
                // default action.
                mPageIndex = 1;
                LogUtil.loge("lkjh", "setOnQueryTextListener");
                Tool.hideSoftInput(getActivity(), searchView);
                search(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Shows the search button once any text is typed; it is not hidden again here when
                // the text is cleared.
                if (!TextUtils.isEmpty(newText)) {
                    tvSearch.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });


        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.loge("mingyu", "setOnEditorActionListener");
                Tool.hideSoftInput(getActivity(), searchView);
                // The search action, or the key-down of code 66, runs a search. The matching
                // key-up is consumed without searching again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && event.getKeyCode() == 66)) {
                    // A null event means the search action came from the keyboard rather than a
                    // key press, so it runs the search directly.
                    if (null == event || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search(mSearchSrcTextView.getText().toString().trim());
                        Tool.hideSoftInput(getActivity(), searchView);
                    }
                    return true;
                }
                // Any other editor action returns false so the text field's default handling still
                // runs.
                return false;
            }
        });

        // Iconified by default, then immediately expanded, so the input field is open when the
        // screen appears instead of showing only the search icon.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        try {
            //去掉搜索框输入区域的背景色
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View mSearchPlate = (View) field.get(searchView);
            mSearchPlate.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Expands the search view as if it had been opened from an action bar, gated on the
            // API level check.
            searchView.onActionViewExpanded();
        }

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view empties the results, but mKeyWord and mPageIndex are
                // left as they were.
                mOrderListAdapter.clear();
                return false;
            }
        });
        //焦点变化监听
        searchView.setOnQueryTextFocusChangeListener(focusChangeListener);

        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Logs the outer view's focus changes only; the history toggling is handled by
                // focusChangeListener.
                LogUtil.logd("haoran",""+hasFocus);
            }
        });
    }

    /**
     * Pixel sizes computed in init: the gap between chips, the row's left padding, and the
     * vertical gap between rows.
     */
    private int horSize;
    private int paddingLeftOrRight;
    private int marginVerRow;

    /**
     * Set true when getOrdersAsync starts and back to false in loadData. ifNeedLoad does not
     * request another page while it is true.
     */
    boolean isLoading = false;

    /**
     * Fetches the next page only when scrolling stops, no load is in progress, the footer is the
     * last visible item and the last load was full. For example, 10 rows loaded, footer at
     * position 10 and last visible 10 leads to page 2 being appended. Exceptions from the position
     * lookup are caught and logged.
     */
    private void ifNeedLoad(AbsListView view, int scrollState) {
        LogUtil.loge("sdfg", "end end end " + isLoading + "  " + view.getLastVisiblePosition() + "  " + view.getPositionForView(footer) + "  " + isLoadFull);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            try {
                if (!isLoading && view.getLastVisiblePosition() == view.getPositionForView(footer) && isLoadFull) {
                    mPageIndex++;
                    getOrdersAsync(false, 1);
                    LogUtil.loge("sdfg", "end end end ");
                }
            } catch (Exception e) {
                LogUtil.loge("sdfg", "end end end Exception ");
            }
        }
    }

    /**
     * Called when the query is blank on a focus change. It shows the history group and hides both
     * list containers; search or loadData makes them visible again.
     */
    private void showLocalHistoryKeys() {
        groupLLHistory.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Newest key first, capped at ten by search. It is shared between the preference copy, the
     * chip rows and the long-press and clear handlers.
     */
    private List<String> historyKeys;

    /**
     * 当前最多显示十个历史搜索词，再加入历史搜索词时，就将最早的搜索词删掉
     */
    private void initHisWords() {

        // Clearing only empties the in-memory list and rebuilds the chips; the empty list is
        // written to preferences in onPause.
        iv_searchGc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChatAlertDialog("确定要清除搜索记录？", "取消", new DialogL.ClickListener() {

                    @Override
                    public void onConfirmClick() {
                        historyKeys.clear();
                        makeHistoryKeyItems();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });

        // The list must exist before getHistoryKeys, which uses its class as the Gson target type
        // and adds the loaded keys into it.
        historyKeys = new ArrayList<>();
        getHistoryKeys();
        makeHistoryKeyItems();

    }


    void saveHistoryKeys() {
        for (int i = 0; i < historyKeys.size(); i++) {
        }

        // Stores the keys as a JSON array in the orderSearchHistory preference. apply writes
        // asynchronously; it runs from onPause, so earlier edits from search and long-press
        // persist only then.
        Gson gson = new Gson();
        String json = gson.toJson(historyKeys);
        myPref.edit().orderSearchHistory().put(json).apply();
    }

    void getHistoryKeys() {
        // An empty preference means no history was saved.
        if (!myPref.orderSearchHistory().get().isEmpty()) {
            String jsonStr = myPref.orderSearchHistory().get();
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            // Passing historyKeys.getClass() makes Gson build an ArrayList, so a stored array of
            // strings comes back as strings. For example, ["shoes","tea"] adds shoes and tea in
            // that order. A null result is skipped.
            List<String> temp = (List<String>) gson.fromJson(jsonStr, historyKeys.getClass());
            if (temp != null) {
                historyKeys.addAll(temp);
            }
        }
    }

    /**
     * Rebuilds the chip rows from historyKeys, then shows the history label and clear button only
     * when at least one key exists.
     */
    private void makeHistoryKeyItems() {
        for (int i = 0; i < historyKeys.size(); i++) {
        }

        makeKeyItems(llHistroy, historyKeys, 1);
        if (historyKeys == null || historyKeys.isEmpty()) {
            iv_searchGc.setVisibility(View.GONE);
            history_text.setVisibility(View.GONE);
        } else {
            history_text.setVisibility(View.VISIBLE);
            iv_searchGc.setVisibility(View.VISIBLE);
        }
    }



    private void makeKeyItems(LinearLayout linearLayout, List<String> list, int count) {
        // The container is always emptied first, so an empty list or a finishing activity leaves
        // no chips behind.
        linearLayout.removeAllViews();

        if (list == null || list.isEmpty()) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A leading vertical gap goes above the first row. Each row then starts with a left
        // padding spacer and is followed by another gap.
        linearLayout.addView(getVerMarginView(marginVerRow));

        // Rows may use the screen width minus padding on both sides. For example, a 1080px screen
        // with 30px padding gives 1050px per row.
        int availableWidthEveryRow = HardWare.getScreenWidth(getActivity()) - paddingLeftOrRight * 2;
        int index = 0;

        int size = list.size();
        // A count of 0 builds exactly two rows and drops any keys that do not fit in them; any
        // other count, including the 1 used here, builds rows until every key is placed.
        if (count == 0) {
            for (int i = 0; i < 2; i++) {
                LinearLayout lineItemLL = new LinearLayout(getActivity());
                lineItemLL.setOrientation(LinearLayout.HORIZONTAL);
                lineItemLL.addView(getHorMarginView(paddingLeftOrRight));
                linearLayout.addView(lineItemLL);
                linearLayout.addView(getVerMarginView(marginVerRow));

                index = addKeysARow(list, lineItemLL, index, availableWidthEveryRow);
            }
        } else {
            while (index < size) {
                LinearLayout lineItemLL = new LinearLayout(getActivity());
                lineItemLL.setOrientation(LinearLayout.HORIZONTAL);
                lineItemLL.addView(getHorMarginView(paddingLeftOrRight));
                linearLayout.addView(lineItemLL);
                linearLayout.addView(getVerMarginView(marginVerRow));

                // Each row always takes at least one key, because the first key in a row is never
                // pushed to the next row, so this loop ends.
                index = addKeysARow(list, lineItemLL, index, availableWidthEveryRow);
            }
        }
    }

    /**
     * Fills one row starting at index and returns the index of the first key left for the next
     * row. For example, with 1050px available, 30px spacing and key widths 400, 400 and 300: after
     * the first two keys the total is 860; the third brings it to 1160, so the row ends and index
     * 2 goes to the next row.
     */
    private int addKeysARow(List<String> list, ViewGroup lineItemLL, int index, int availableWidthEveryRow) {
        View itemView;
        int size = list.size();
        int totalWidth = 0;
        // Every key starts at 17sp; only a key that is too wide on its own is shrunk.
        int textSize = 17;
        while (index < size) {
            String key = list.get(index);
            textSize = 17;
            itemView = makeKeyItemView(key, lineItemLL, textSize);
            itemView.setTag(key);

            int theKeyWidth = ViewUtil.getViewWidth(itemView);

            // A key wider than a whole row is moved to the next row unless it would be the row's
            // first key.
            if (totalWidth > 0 && theKeyWidth > availableWidthEveryRow) { //需要换下一行
                break;
            }

            // The first key of a row shrinks 1sp at a time, remeasured after each step, until it
            // fits or reaches 12sp.
            while (theKeyWidth > availableWidthEveryRow) {
                textSize--;
                TextView tvTemp = (TextView) itemView.findViewById(R.id.tvKeyName);
                tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                theKeyWidth = ViewUtil.getViewWidth(itemView);
                if (textSize <= 12) {
                    break;
                }
            }

            totalWidth += theKeyWidth;
            // On overflow the row ends without consuming the key, so it starts the next row. A key
            // already shrunk to 12sp is kept even though it overflows.
            if (totalWidth > availableWidthEveryRow && textSize != 12) {
                break;
            }

            // The click handler searches with the full key from the tag, not the shortened text
            // shown on the chip.
            lineItemLL.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String key = (String) v.getTag();
                    search(key);
                }
            });

            //这个是添加长按点击事件
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final String key = (String) v.getTag();
                    // remove returns true only if the key was still in the history. Rebuilding
                    // then redraws every row without it; the change is saved in onPause.
                    if (historyKeys.remove(key)) {
                        makeHistoryKeyItems();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // The spacer's width counts toward the row. If adding it would overflow, the key is
            // kept, the index advances and the row ends without a trailing spacer.
            totalWidth += horSize;
            if (totalWidth > availableWidthEveryRow) {
                index++;
                break;
            }
            lineItemLL.addView(getHorMarginView(horSize));
            index++;
        }

        return index;
    }

    private View makeKeyItemView(String key, ViewGroup parent, int textSize) {
        // Inflated against the parent for its layout params but not attached; addKeysARow adds it
        // only if it fits.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_key_item, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tvKeyName);
        if (key != null) {
            // Keys longer than ten characters are cut to ten plus "...", so "abcdefghijkl" shows
            // as "abcdefghij...". A null key hides the text view, and a size of 0 or less keeps
            // the layout's text size.
            tv.setText(key.length() > 10 ? key.substring(0, 10) + "..." : key);
            if (textSize > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        } else {
            tv.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Zero-height spacer with the given width, used for padding and gaps inside a row.
     */
    private View getHorMarginView(int width) {
        View view = new View(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, 0);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Zero-width spacer with the given height, used between rows.
     */
    private View getVerMarginView(int height) {
        View view = new View(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, height);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Hides the keyboard and clears focus before setting the query. setQuery with false only shows
     * the keyword and does not submit it again.
     */
    void search(String keyWord) {
        LogUtil.logd("lkjh", "search :: keyWord = " + keyWord);
        Tool.hideSoftInput(getActivity(), searchView);
        LogUtil.logd("mingyu", "00000000011");
        searchView.clearFocus();
        searchView.setQuery(keyWord, false);
        LogUtil.logd("mingyu", "00000000022");
        groupLLHistory.setVisibility(View.GONE);


        // A non-empty keyword starts a new search: page 1, stored keyword, cleared rows and hidden
        // list containers until loadData shows them, then a full reload.
        if (!TextUtils.isEmpty(keyWord)) {
            mPageIndex = 1;
            mKeyWord = keyWord;
            mOrderListAdapter.clear();
            refreshListView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            reLoadingList();

        }

        searchView.setQuery(keyWord, false);


        if (!TextUtils.isEmpty(keyWord)) {
            mPageIndex = 1;
            // A key already in the history is neither duplicated nor moved to the front. With ten
            // keys, the oldest at index 9 is dropped before the new key is put at index 0, so the
            // list stays at ten.
            if (!historyKeys.contains(keyWord)) {
                if (historyKeys.size() == 10) {
                    historyKeys.remove(9);
                }
                historyKeys.add(0, keyWord);
                makeHistoryKeyItems();
            }
        } else {
            // An empty keyword sends no request; it shows a tip and brings the history back.
            showTips("请输入关键字");
            groupLLHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "搜索";
    }

    /**
     * 监听焦点
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        // Runs on both gaining and losing focus. Whenever the query is blank, the history replaces
        // the list.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtil.logi(TAG,"onFocusChange focus = "+hasFocus);
            String queryString = searchView.getQuery().toString();
            if (queryString.trim().length() == 0) {
                showLocalHistoryKeys();
            }
        }
    };


    @Click(R.id.tvSearch)
    void onClickSearch() {
        // The search button submits the current query text trimmed, the same way a keyboard submit
        // does.
        search(searchView.getQuery().toString().trim());
    }


    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    /**
     * Only stores PULL_FROM_END in mCurMode; it sends no request and ignores its argument.
     */
    public void requestOrderList(boolean isFirstPage) {
        mCurMode = PullToRefreshBase.Mode.PULL_FROM_END;
    }

    public void setmTabFragment(OrderTabListFragment mTabFragment) {
        this.mTabFragment = mTabFragment;
    }

    /**
     * The parent tab fragment is resolved on first use. When the parent is not an
     * OrderTabListFragment, nothing is refreshed.
     */
    public void reLoadAllList() {
        if (mTabFragment == null) {
            initTabFragment();
        }
        if (mTabFragment != null) {
            mTabFragment.reloadAllData();
        }
    }

    private void initTabFragment() {
        if (getParentFragment() instanceof OrderTabListFragment) {
            mTabFragment = (OrderTabListFragment) getParentFragment();
        }
    }

    public void reLoadingList() {
        // Returns early when the list views are gone, the activity is no longer usable or there is
        // no order status. Otherwise it records the first visible row and requests a full reload
        // with the loading view.
        if (refreshListView == null || refreshListView.getRefreshableView() == null) {
            return;
        }
        if (!Tool.isEffective(getActivity())) return;
        firstVisiblePosition = refreshListView.getRefreshableView().getFirstVisiblePosition();
        LogUtil.logi(TAG, "reLoadingList :: orderStatus = " + orderStatus);
        if (orderStatus == null) {
            return;
        }
        getOrdersAsync(true, 2);
    }

    void getOrdersAsync(boolean isShowLoading, int  refreshType) {
        LogUtil.logi(TAG, "getOrdersAsync :: orderStatus = " + orderStatus + ", isShowLoading = " + isShowLoading);
        // isLoading is set before the status check, so ifNeedLoad stops requesting pages from this
        // point on.
        isLoading = true;


        if (orderStatus == null) {
            return;
        }
        // Refresh type 1 asks for page mPageIndex with ten rows. Type 2 asks for everything shown
        // so far from page 1. For example, with mPageIndex at 3 a type 1 request gets page 3 of 10
        // rows, and a type 2 request gets page 1 with a limit of 30.
        int servicePageIndex = mPageIndex;
        int servicePageLimit = 10;

        // 刷新时从第一页重新拉取已加载的全部数据
        if (refreshType == 2){
            servicePageIndex = 1;
            servicePageLimit = mPageIndex*10 ;
        }

        LogUtil.logd(TAG,"getOrdersAsync refreshType::"+refreshType);
        LogUtil.logd(TAG,"getOrdersAsync mPageIndex::"+mPageIndex+",AppConfig.LISTVIEW_PAGE_LIMIT2::10");
        LogUtil.logd(TAG,"getOrdersAsync servicePageIndex::"+servicePageIndex+",servicePageLimit::"+servicePageLimit);



        // The request also carries the status ordinal and mKeyWord, and its cache key ends with
        // the ordinal so each status gets its own entry.
        postReq(new OrderService.SearchProductOrder(servicePageIndex, servicePageLimit, orderStatus.ordinal(),mKeyWord),
                new BaseRequestListener<NewOrderResponse>() {
                    @Override
                    public void onSuccess(NewOrderResponse response) {
                        if (response.getData().getList().size() == 0) {
                            if (refreshType == 1) {

                            }
                        }

                        // loadData is an @UiThread method, so the list is updated on the main
                        // thread.
                        loadData(response.getData(), refreshType);


                        /*只保留当前列表中订单的评论记录*/
                        // A keyword-filtered response holds only some orders, so drafts are then
                        // left untouched.
                        if (OrderStatus.TOBECOMMENTED.equals(orderStatus) && TextUtils.isEmpty(mKeyWord)) {

                            if (!myPref.commentRecord().get().isEmpty()) {


                                String old = myPref.commentRecord().get();
                                Type type = new TypeToken<Map<String, Map<String, OrderProductComment>>>() {
                                }.getType();
                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.create();


                                // Saved comment drafts are keyed by order name. Only entries whose
                                // key matches an order_name in this response are kept, and the
                                // result replaces the stored value. For example, drafts for A and
                                // B with a response listing A and C keep only A.
                                Map<String, Map<String, OrderProductComment>> map = gson.fromJson(old, type);
                                Map<String, Map<String, OrderProductComment>> mapbaocun = new HashMap<>();

                                Iterator<Map.Entry<String, Map<String, OrderProductComment>>> iterator = map.entrySet().iterator();
                                String orderId = "";
                                while (iterator.hasNext()) {
                                    Map.Entry<String, Map<String, OrderProductComment>> entry = iterator.next();
                                    orderId = entry.getKey();
                                    boolean isfind = false;

                                    for (int i = 0; i < response.getData().getList().size(); i++) {
                                        // Tool.stringEqual compares the response's order names
                                        // with each saved key.
                                        if (Tool.stringEqual(response.getData().getList().get(i).getOrder_name(), orderId)) {
                                            isfind = true;
                                            break;


                                        }
                                    }
                                    if (isfind) {
                                        mapbaocun.put(orderId, entry.getValue());

                                    } else {
                                        LogUtil.logd(TAG, "isfind::" + orderId);
                                    }


                                }

                                Gson gson2 = new Gson();
                                String js = gson2.toJson(mapbaocun);

                                // The filtered map is written even when nothing matched, in which
                                // case it is stored as an empty JSON object.
                                myPref.edit().commentRecord().put(js).apply();

                            }
                        }


                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        LogUtil.logi(TAG, "OrderList onFailed :: spiceException = " + spiceException);
                        // Failures go only to the base listener's handling; the refresh indicators
                        // and isLoading are not reset here.
                        super.onFailed(spiceException);

                    }
                },isShowLoading, "OrderService.searchProductOrder"+orderStatus.ordinal());
    }


    @UiThread
    void loadData(NewOrder newOrder, int refreshType) {

        // Returns when the views are gone, so a response that arrives after the view is destroyed
        // changes nothing.
        if (refreshListView == null) {
            return;
        }

        if (newOrder.getsAlert() != null) {
            if (Tool.isEffective(newOrder.getsAlert().getMsg())) {
                LogUtil.logd("mingyu", "1");
            }
        }

        // Clears isLoading, stops both refresh animations, and sets llEmpty as the list's empty
        // view so it shows whenever the adapter has no rows.
        isLoading = false;
        refreshListView.onRefreshComplete();
        refreshLayout.setRefreshing(false);
        refreshListView.setEmptyView(llEmpty);

        LogUtil.logd(TAG,"loadData newOrder.getList()::"+newOrder.getList().size());
       LogUtil.logd(TAG,"loadData mPageIndex::"+mPageIndex);



        refreshListView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);

        // An empty first page on a full reload or on refresh type 0 disables pulling, clears the
        // rows and hides the history, leaving the empty view showing.
        if ((newOrder.getList() == null || newOrder.getList().size() < 1)
                && (refreshType == 0 || refreshType == 2) && mPageIndex == 1) {
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            isLoadFull = false;
            mOrderListAdapter.clear();
            groupLLHistory.setVisibility(View.GONE);
            LogUtil.logd("mingyu", "3");

        } else {
            // A full reload or a first page replaces the rows; an appended page is added after the
            // existing rows.
            if (refreshType == 2 || mPageIndex == 1) {
                mOrderListAdapter.clear();
                LogUtil.logd("mingyu", "4");
            }
            mOrderListAdapter.addAll(newOrder.getList());
            PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.DISABLED;
            isLoadFull = true;

            // Fewer than ten returned rows, whatever the page, means no further page, so pulling
            // stays disabled and isLoadFull is false. Ten or more rows leave isLoadFull true for
            // ifNeedLoad.
            if ((newOrder.getList() != null && newOrder.getList().size() < 10 && mPageIndex == 1)||(newOrder.getList() != null && newOrder.getList().size() < 10 && mPageIndex != 1)) {
                refreshMode = PullToRefreshBase.Mode.DISABLED;
                isLoadFull = false;
                LogUtil.logd("mingyu", "5");

            }
            LogUtil.logd(TAG,"total order count::"+mOrderListAdapter.getCount());
            refreshListView.setMode(refreshMode);


            if (refreshType == 2){
                LogUtil.logd(TAG,"isRefreshData mPageIndex::"+mPageIndex);
                // After a full reload, the page count is lowered once when fewer rows came back
                // than the earlier pages held. For example, with mPageIndex 3 and 15 rows, 20 is
                // greater than 15, so mPageIndex becomes 2. With 25 rows it stays 3.
                if ((mPageIndex - 1) * 10 > newOrder.getList().size()) {
                    mPageIndex--;
                    LogUtil.logd(TAG,"mPageIndex-- mPageIndex1::"+mPageIndex);
                }
                // Restores the position saved by reLoadingList so the user stays on the same row
                // after the reload.
                refreshListView.getRefreshableView().setSelection(firstVisiblePosition);
            }
        }
    }



    @Click(R.id.llBack)
    void setmyback() {
        // Delegates to the activity's back handling, so this screen closes the same way as with
        // the system back key.
        getMainActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and drops focus before pausing so the keyboard does not stay up over
        // the next screen.
        if (inputMethodManager!=null && searchView!=null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.clearFocus();
        }
        // The only place the history is written, so every change made while the screen was open is
        // saved here.
        saveHistoryKeys();
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
        // Hides the keyboard twice, through Tool and through the injected InputMethodManager, and
        // clears the search focus.
        Tool.hideSoftInput(getActivity(), searchView);
        if (inputMethodManager!=null && searchView!=null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.clearFocus();
        }
    }
    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView, pairing with the registration in onViewCreated.
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.unRegisterMyTouchListener(myTouchListener);

        }
        super.onDestroyView();
    }

    MainActivity.MyTouchListener myTouchListener = new MainActivity.MyTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            // Only touch-down events are checked. When isShouldHideKeyboard returns true for the
            // search view and the event, the keyboard is hidden.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtil.logd("mingyu", "0000");
                if (isShouldHideKeyboard(searchView, event)) {
                    Tool.hideSoftInput(getActivity(), searchView);
                }
            }
        }
    };

}
