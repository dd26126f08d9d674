/*
 * Popup dialog offering actions on one order: reorder, cancel or close, with a refund-info line
 * shown or hidden per order. initView forwards each row's view id through onItemClick to
 * mItemClickListener. initItemClickListener installs a listener that maps those ids to order
 * requests. setOrder must run before a row is tapped, because the requests send the stored
 * orderName.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.order.model.BuyAgainResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.Tool;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderDialog extends PopupDialog {
    private LinearLayout llCancelOrder;
    private TextView tvResendOrder, tvRefoundInfo, tvCancelAll;
    private ImageView ivClose;
    private ItemClickListener mItemClickListener;
    private String orderName;

    public CancelOrderDialog(Context context, AnimationType popupAnim) {
        super(context, popupAnim, R.layout.cancelorder_dialog, R.id.llWholeDialog);
    }

    public interface ItemClickListener {
        public void onItemClick(int resId);
    }

    /**
     * Callbacks to the host page: onPageRefresh follows a plain cancel, and onPageRefreshNew(0)
     * follows the cancel that comes before reordering.
     */
    public interface PageRefreshListener{
        public void onPageRefresh();
        public void onPageRefreshNew(int status);
    }

    @Override
    public void initView(Context context) {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvResendOrder = (TextView) findViewById(R.id.tvResendOrder);
        tvResendOrder.setVisibility(View.GONE);
        llCancelOrder = (LinearLayout) findViewById(R.id.llCancelOrder);
        tvCancelAll = (TextView) findViewById(R.id.tvCancelAll);
        tvRefoundInfo = (TextView) findViewById(R.id.tvRefoundInfo);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
        tvResendOrder.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onItemClick(tvResendOrder.getId());
            }
        });
        llCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onItemClick(llCancelOrder.getId());
            }
        });
        tvCancelAll.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onItemClick(tvCancelAll.getId());
            }
        });

    }

    /**
     * Forwards a tapped view id; mItemClickListener must be set, directly or through
     * initItemClickListener, before any row is tapped.
     */
    @Override
    public void onItemClick(int itemId) {
        mItemClickListener.onItemClick(itemId);
    }

    public void setmItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Saves orderName for later requests. Refund info is hidden when refund_flag is "0" or,
     * failing that, when status is 4, and is shown otherwise. For example, refund_flag "1" with
     * status 2 shows it, and a null flag with status 4 hides it.
     */
    public void setOrder(String orderName, String resend_flag, String refund_flag, int status) {
        this.orderName = orderName;
        if (Tool.isEffective(resend_flag) && resend_flag.equals("1")) {
            tvResendOrder.setVisibility(View.GONE);
        } else {
            tvResendOrder.setVisibility(View.GONE);
        }
        if (Tool.isEffective(refund_flag) && refund_flag.equals("0")) {
            tvRefoundInfo.setVisibility(View.GONE);
        } else if (status == 4) {
            tvRefoundInfo.setVisibility(View.GONE);
        } else {
            tvRefoundInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * from hosts the requests, tips and alerts and is passed to each BaseRequestListener; exFrom
     * is only handed on to RouteTo.cart after a reorder. Each request branch dismisses the dialog
     * right after posting its request, without waiting for the result.
     */
    public void initItemClickListener(final FragmentBase from, final FragmentBase exFrom, final PageRefreshListener pageRefreshListener) {
        setmItemClickListener(new ItemClickListener() {
            @Override public void onItemClick(int resId) {
                switch (resId) {
                    case R.id.tvResendOrder:
                        // 重新下单
                        NetRequestIf.postReq(from, new OrderService.OrderCancel(orderName), new BaseRequestListener<GeneralResponse>(from) {
                            @Override
                            public void onSuccess(GeneralResponse result) {
                                // The event is logged only when the host's class simple name
                                // matches one of these two names, with the order name as its
                                // extra.
                                if (from != null && (from.getClass().getSimpleName().equals("OrderListFragment_") || from.getClass().getSimpleName().equals("OrderFragment_"))) {
                                    Map<String, String> extra = new HashMap<String, String>();
                                    extra.put("order_name", orderName);
                                    from.catchCollectionAction("cancelOrder", extra);
                                }
                                replaceOrder(orderName, from, exFrom);
                                pageRefreshListener.onPageRefreshNew(0);
                            }

                            @Override
                            public void onFailed(SpiceException e) {
                                super.onFailed(e);
                                // After the base failure handling runs, a failure tip is shown in
                                // the host fragment.
                                from.showTipsInBackground("取消了订单失败");
                            }

                            @Override
                            public void sendEvent() {
                                // Both request branches tag their request with the same
                                // order_cancel event.
                                super.sendEvent("order_cancel");
                            }
                        });
                        dismiss();
                        break;
                    case R.id.tvCancelAll:
                        dismiss();
                        break;
                    case R.id.llCancelOrder:
                        // 取消订单
                        NetRequestIf.postReq(from, new OrderService.OrderCancel(orderName), new BaseRequestListener<GeneralResponse>(from) {
                            @Override
                            public void onSuccess(GeneralResponse result) {
                                from.showTipsInBackground("订单已取消");
                                pageRefreshListener.onPageRefresh();
                                if (from != null && (from.getClass().getSimpleName().equals("OrderListFragment_") || from.getClass().getSimpleName().equals("OrderFragment_"))) {
                                    Map<String, String> extra = new HashMap<String, String>();
                                    extra.put("order_name", orderName);
                                    from.catchCollectionAction("cancelOrder", extra);
                                }
                            }

                            @Override
                            public void onFailed(SpiceException e) {
                                super.onFailed(e);
                                from.showTipsInBackground("取消了订单失败");
                            }

                            @Override
                            public void sendEvent() {
                                super.sendEvent("order_cancel");
                            }
                        });
                        dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Requests a new order built from orderName, and acts on the result only when Tool.isEffective
     * accepts the listener's activity. Code 200 refreshes the cart count and offers a jump to the
     * cart, 300 only shows the message, and any other code does nothing.
     */
    private void replaceOrder(String orderName, final FragmentBase from, final FragmentBase exFrom) {
        NetRequestIf.postReq(from, new OrderService.OrderReplace(orderName), new BaseRequestListener<BuyAgainResponse>(from) {
            @Override
            public void onSuccess(BuyAgainResponse result) {
                if (Tool.isEffective(getActivity())) {
                    switch (result.code) {
                        case 200:
                            ServiceNotification.getInstance().asyncCartNum();
                            from.showAlertDialog(result.getMsg(), "跳转", "取消", new DialogL.ClickListener() {
                                @Override public void onConfirmClick() {
                                    RouteTo.cart(from, exFrom);
                                }

                                @Override public void onCancelClick() {
                                }
                            });
                            return;
                        case 300:
                            from.showAlertDialog(result.getMsg(), new DialogL.ClickListener() {
                                @Override public void onConfirmClick() {
                                }

                                @Override public void onCancelClick() {
                                }
                            });
                            break;
                    }
                }
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
            }
        });
    }
}
