/*
 * Shows one order, keyed by orderNo, as a vertical list of typed rows and handles the actions a
 * customer can take on it. init requests the order and the courier details in parallel. loadOrder
 * rebuilds the rows and sets which bottom-bar buttons show. requestWL caches the courier info in
 * baseInfo, so it reaches the head row whichever reply arrives first. mOrderDetail is set by
 * loadOrder and read by nearly every click handler, so those handlers assume an order has already
 * loaded. Clicks from the row views built by the adapter in onCreate, and from the bottom-bar
 * buttons, come back here to pay, cancel, confirm receipt, change address or delivery time, report
 * issues, fetch the e-invoice or save a pickup-code image; many successful changes end in
 * reLoadOrder.
 */
package com.welrirex.teltavia.order;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.RouteToHomeTab;
import com.welrirex.teltavia.address.AddressListFragment;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.order.model.BuyAgainResponse;
import com.welrirex.teltavia.order.model.ChangeReturnAddress;
import com.welrirex.teltavia.order.model.OrderRecycleAdapter;
import com.welrirex.teltavia.order.view.OrderRecycleBottomItemView;
import com.welrirex.teltavia.order.view.OrderRecycleBottomItemView_;
import com.welrirex.teltavia.order.view.OrderRecycleHeadItemView;
import com.welrirex.teltavia.order.view.OrderRecycleHeadItemView_;
import com.welrirex.teltavia.order.view.OrderRecyclePackageBottomItemView_;
import com.welrirex.teltavia.order.view.OrderRecyclePackageTopItemView;
import com.welrirex.teltavia.order.view.OrderRecyclePackageTopItemView_;
import com.welrirex.teltavia.order.view.OrderRecycleProductItemView;
import com.welrirex.teltavia.order.view.OrderRecycleProductItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CheckChangeAddressResponse;
import com.welrirex.teltavia.service.models.ConfirmReceiveResponse;
import com.welrirex.teltavia.service.models.ECinfo;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.IssueAppeal;
import com.welrirex.teltavia.service.models.IssueReportItem;
import com.welrirex.teltavia.service.models.OrderAddressListResponse;
import com.welrirex.teltavia.service.models.OrderDeliveryDetailsResponse;
import com.welrirex.teltavia.service.models.OrderDetail;
import com.welrirex.teltavia.service.models.OrderDetailItem;
import com.welrirex.teltavia.service.models.OrderDetailNew;
import com.welrirex.teltavia.service.models.OrderDetailPackage;
import com.welrirex.teltavia.service.models.OrderPackage;
import com.welrirex.teltavia.service.models.OrderdetailTime;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.service.requests.AddressService;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.share.ShareListener;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareService;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPermissionManager;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.welrirex.teltavia.util.view.PopupDialog;
import com.welrirex.teltavia.util.view.salvage.EmailDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *         新版订单详情
 */
@EFragment(R.layout.order_recycle_frag)
public class OrderRecycleFragment extends FragmentBase{
    /**
     * One id is shared by every progress update of the invoice download, so each notify replaces
     * the previous notification and a single cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0;

    @FragmentArg
    int comeType;

    /**
     * Row kinds stored on each OrderRecycleAdapter by addItemView, returned by getItemViewType and
     * switched on in getView to build the matching row view. loadOrder emits them in this order:
     * one HEAD, then for each package an optional PACKAGE_TOP with its PRODUCT rows and always a
     * PACKAGE_BOTTOM, then one BOTTOM.
     */
    public interface ItemViewType {
        int HEAD = 0;
        int PRODUCT = 1;
        int BOTTOM = 2;
        int PACKAGE_TOP = 3;
        int PACKAGE_BOTTOM = 4;
    }
    @ViewById
    MySuperSwipeRefreshLayout2 refreshLayout;
    @ViewById
    ImageView iv_redEnvelopes,stvNext,myImage;
    @ViewById
    RecyclerView myRecyclerView;
    @ViewById
    View llLoading;
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    View llBottomBar;
    @ViewById
    View btnBuyAgainNew;
    @ViewById
    View btnPay;
    @ViewById
    View btnCancel;
    @ViewById
    View btnReceiver;
    @ViewById
    View btnComment;
    /**
     * Key for every request in this page (OrderInfo, DeliveryDetail, getECinfo, refund progress)
     * and part of the saved invoice file name.
     */
    @FragmentArg
    String orderNo;
    @FragmentArg
    String orderName;
    /**
     * 跳转到本页面后的操作
     */
    @FragmentArg
    OrderAction mAction = OrderAction.NONE;

    /**
     * loadOrder reads this only in its first visibility block. The later block for orders that are
     * not awaiting payment can still show the bar.
     */
    @FragmentArg
    boolean isOrderPayOpen;
    @FragmentArg
    String canReplace;

    @ViewById
    View ivShadow;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * 状态改变监听
     */
    private  OnStatusChangeListener mOnStatusChangeListener;
    /**
     * Created by pay() and kept after the dialog is shown, so onResume can re-check the payment
     * and onActivityResult can pass results from an external payment screen to its pay service.
     */
    private OrderPayDialog orderPayDialog;
    public interface OnStatusChangeListener {
        void onStatusChange();
    }

    public enum OrderAction {
        NONE,
        PAY,
        CANCEL,
    }

    private ImageView vMove;
    /**
     * Assigned at the start of loadOrder, before the view checks, so handlers always see the
     * latest order even when the rows were not rebuilt. It is null until the first OrderInfo reply
     * arrives.
     */
    private OrderDetail mOrderDetail;
    /**
     * Taken from the loaded order and passed on when a product row opens the product page.
     */
    private String orderType;
    private MyRecyclerAdapter<OrderRecycleAdapter, ItemView> mRecyclerAdapter;

    /**
     * The head row built most recently by getView.
     */
    private OrderRecycleHeadItemView mOrderRecycleHeadItemView;
    /**
     * Current delivery address id. loadOrder seeds it from the order and changeNewAddress replaces
     * it; changeAddress parses it to an int to preselect the entry in the address dialog.
     */
    String myAddressId;
    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Runs 200 ms after resume. If the address dialog was opened but none of the select, use or
     * cancel listeners cleared isShowAddressListDialog, it is requested and opened again from the
     * current mOrderDetail.
     */
    @Override
    public void onFragResume() {
        new Handler().postDelayed(() -> {if(isShowAddressListDialog){
            LogUtil.logd(TAG,"ad.showAddressDialog() runnable");
            changeAddress(mOrderDetail);}
        },200);
        super.onFragResume();
        // Keeps the keyboard hidden and the layout unshifted while this page is in front.
        // onFragStop and onDestroy put back ADJUST_PAN.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        // An OrderafterPay message closes this page.
        if(msg.what == HardWare.UserMsg.OrderafterPay){
            back();
            LogUtil.loge("OrderafterPayback","back");
        }
    }

    @Override
    public boolean needOnBack() {
        // Compares runtime simple class names. When the page was opened from either order-edit
        // screen, back goes to the cart tab instead and returns false so the default back handling
        // is skipped.
        if (fragmentFrom.getClass().getSimpleName().equals("OrderEditFragment_")||
                fragmentFrom.getClass().getSimpleName().equals("OfflineOrderEditFragment_")) {
            LogUtil.logd(TAG,"needOnBack   RouteToHomeTab.cart");
            RouteToHomeTab.cart(this,true);
            return false;
        }
        return super.needOnBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the pay service only while this page is the one actually shown and a
        // payment dialog exists. orderNo is passed along so the service can match the result to
        // this order.
        if(isRealVisible()) {
            if (orderPayDialog != null && orderPayDialog.getOrderPayService() != null) {
                orderPayDialog.getOrderPayService().dealWithPayResult(requestCode, resultCode, data, orderNo);
            }
        }
        else{
            LogUtil.logd(TAG,"onActivityResult !isRealVisible");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The adapter is created before the views are injected, so initRecyclerView in init can
        // attach it. getView builds one view per row type and wires its listeners back to this
        // fragment; bindMySelf pushes each row's data into it.
        mRecyclerAdapter = new MyRecyclerAdapter<OrderRecycleAdapter, ItemView>(getContext()) {


            @Override
            protected ItemView getView(int viewType) {
                ItemView itemView = null;
                switch (viewType) {
                    case ItemViewType.HEAD:
                        itemView = OrderRecycleHeadItemView_.build(OrderRecycleFragment.this.getContext());
                        // Kept so changeTime and setTime can reach the head row later.
                        mOrderRecycleHeadItemView = (OrderRecycleHeadItemView)itemView;
                        mOrderRecycleHeadItemView.setFragmentFrom(OrderRecycleFragment.this);
                        mOrderRecycleHeadItemView.setPrefer(myPref);
                        mOrderRecycleHeadItemView.setOnAddressChangeListener(new OrderRecycleHeadItemView.OnAddressChangeListener() {
                            @Override
                            public void onAddressChange(OrderDetail orderDetailTemp) {
                                LogUtil.logi(TAG, "onAddressChange  orderDetail:" + orderDetailTemp);
                                changeAddress(orderDetailTemp);
                            }
                        });
                        ((OrderRecycleHeadItemView)itemView).setOnPicDownLoadClickListener(new OrderRecycleHeadItemView.OnPicDownloadListener() {
                            @Override
                            public void onPicDownLoadClick(String arriveText) {
                                downloadImage(arriveText);
                            }
                        });
                        mOrderRecycleHeadItemView.setOnOtherListenerClick(new OrderRecycleHeadItemView.OnOtherListenerClick() {
                            @Override
                            public void overTimeClick() {
                                RouteTo.image(OrderRecycleFragment.this, MoreType.URL, "http://m.orchard-shop.example/home/overtime", "超时赔付服务协议");
                            }

                            @Override
                            public void logisticsHomeClick() {
                                // Pickup orders are those whose first package has a store and
                                // whose pickup code is set. They open the logistics detail unless
                                // cancelled or awaiting payment, in which case nothing happens.
                                // Other orders open it only when the status is awaiting review or
                                // completed. Both paths pass the order time and end time parsed to
                                // longs.
                                LogUtil.logi(TAG, "logisticsHomeClick 1  getPickup_code:" + mOrderDetail.getPickup_code());
                                LogUtil.logi(TAG, "logisticsHomeClick 1  getStore:" + mOrderDetail.getmPackage().get(0).getStore());
                                if (mOrderDetail.getmPackage().get(0).getStore() != null && !TextUtils.isEmpty(mOrderDetail.getPickup_code())) {
                                    if (mOrderDetail.getOrder_status().equals("已取消") || mOrderDetail.getOrder_status().equals("待付款")) {
                                        LogUtil.logi(TAG, "logisticsHomeClick 11");
                                        return;
                                    } else {
                                        LogUtil.logi(TAG, "logisticsHomeClick 12");
                                        RouteTo.logisticsDetails(OrderRecycleFragment.this, mOrderDetail.getOrder_name(), DateUtil.parseDateLong(mOrderDetail.getTime()), DateUtil.parseDateLong(mOrderDetail.getEnd_time()));
                                        return;
                                    }
                                }
                                LogUtil.logi(TAG, "logisticsHomeClick 2");
                                if (mOrderDetail.getOrder_status().equals("待评价") || mOrderDetail.getOrder_status().equals("交易成功")) {
                                    LogUtil.logi(TAG, "logisticsHomeClick 21");
                                    RouteTo.logisticsDetails(OrderRecycleFragment.this, mOrderDetail.getOrder_name(), DateUtil.parseDateLong(mOrderDetail.getTime()), DateUtil.parseDateLong(mOrderDetail.getEnd_time()));
                                } else {
                                    LogUtil.logi(TAG, "logisticsHomeClick 22");
                                }
                            }

                            @Override
                            public void logisticsDetailClick() {
                                OrderRecycleFragment.this.addCollectionPoint("iconOrderDetailCourier");
                                RouteTo.logisiticsHome(OrderRecycleFragment.this, mOrderDetail.getOrder_name(), "");
                            }

                            @Override
                            public void logisticsPhoneClick() {
                                // Dials the courier phone that requestWL stored in logisticsPhone.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + logisticsPhone));
                                getActivity().startActivity(intent);
                            }
                        });

                        break;

                    case ItemViewType.PRODUCT:
                        itemView = OrderRecycleProductItemView_.build(OrderRecycleFragment.this.getContext());
                        OrderRecycleProductItemView orderRecycleProductItemView = (OrderRecycleProductItemView)itemView;
                        orderRecycleProductItemView.setOnItemClickListener(new OrderRecycleProductItemView.OnItemClickListener() {
                            @Override
                            public void onItemClick(OrderDetailItem oi) {
                                // "normal" and "exchange" lines open the product page with the
                                // order type. Any other type opens the gift info page instead.
                                if (oi.getType().equals("normal") || oi.getType().equals("exchange") ){
                                    RouteTo.productContent(OrderRecycleFragment.this, oi.getProduct_id(), orderType);
                                } else {
                                    RouteTo.productGiftInfo(OrderRecycleFragment.this, oi.getProduct_id());
                                }
                            }
                        });
                        orderRecycleProductItemView.setOnAddCartClickListener(new OrderRecycleProductItemView.OnAddCartClickListener() {
                            @Override
                            public void onAddCartClick(OrderDetailItem oi, View ivOrder) {
                                // The cart request always carries one unit, whatever quantity the
                                // order line had.
                                final Product product = new Product(oi);
                                product.setCount(1);
                                postReq(new CartService.addV2(product), new BaseRequestListener<CartV2>() {
                                    @Override
                                    public void onSuccess(CartV2 cart) {
                                        // The reply can arrive after the fragment is detached, so
                                        // a null context ends the callback before any UI call.
                                        if(OrderRecycleFragment.this.getContext() == null){
                                            return;
                                        }
                                        LogUtil.logi("ivcar", "addV2 :: onSuccess");

                                        hideLoadingView();

                                        final Map<String, String> param = new HashMap<>();
                                        param.put("product_id", String.valueOf(product.getId()));
                                        catchCollectionAction("addToCart", param);

                                        showTips("已加入购物车");
                                    }

                                    @Override
                                    public void onFailed(SpiceException spiceException) {
                                        super.onFailed(spiceException);
                                        LogUtil.logi("ivcar", "addV2 :: onFailed");

                                        if(OrderRecycleFragment.this.getContext() == null){
                                            return;
                                        }
                                    }

                                    @Override
                                    public void sendEvent() {
                                        // Adds the product name to the add_to_cart analytics
                                        // event.
                                        HashMap<String, String> param = new HashMap<>();
                                        param.put("name", product.getProduct_name());
                                        super.sendEvent("add_to_cart", param);
                                    }
                                });
                            }
                        });
                        orderRecycleProductItemView.setReportIssueListener(new OrderRecycleProductItemView.ReportIssueListener(){

                            @Override
                            public void report(OrderDetailItem oi) {
                                final Product product = new Product(oi);
                                // "mb_gift" lines are refused with an alert. Other lines branch on
                                // has_report_issue: 1 means a report already exists, and its
                                // progress page opens only when a complaint id is present.
                                if (oi.getType().equals("mb_gift")) {
                                    showAlertDialog("此商品为礼品，不能申请售后");
                                } else {
                                    if (1 == oi.isHas_report_issue()) {//如果已经申请过了，状态为申诉中

                                        if (!TextUtils.isEmpty(oi.getQuality_complaints_id())) {
                                            IssueReportItem issueReportItem = new IssueReportItem();
                                            issueReportItem.id = oi.getQuality_complaints_id();
                                            RouteTo.issueReportProgress(OrderRecycleFragment.this,
                                                    issueReportItem,
                                                    new IssueReportProgressFragment.OnIssueReportProgressFragmentBackListener() {
                                                        @Override
                                                        public void onIssueReportProgressFragmentBack() {

                                                        }
                                                    });
                                        }

                                    } else {
                                        // A new report starts only when the line allows it. On
                                        // success the order reloads and the progress page opens
                                        // for the id of the appeal just created.
                                        if (oi.isCan_report_issue()) {
                                            RouteTo.reportIssue(OrderRecycleFragment.this, product, orderNo, new ReportIssueFragment.FragmentCallback() {
                                                @Override
                                                public void onResultSuccess(FragmentBase frag, IssueAppeal issueAppeal) {
                                                    reLoadOrder(true);

                                                    IssueReportItem issueReportItem = new IssueReportItem();
                                                    issueReportItem.id = issueAppeal.getData().getId();
                                                    RouteTo.issueReportProgress(OrderRecycleFragment.this,
                                                            issueReportItem,
                                                            new IssueReportProgressFragment.OnIssueReportProgressFragmentBackListener() {
                                                                @Override
                                                                public void onIssueReportProgressFragmentBack() {

                                                                }
                                                            });
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                        itemView = orderRecycleProductItemView;
                        break;

                    case ItemViewType.BOTTOM:
                        itemView = OrderRecycleBottomItemView_.build(OrderRecycleFragment.this.getContext());

                        OrderRecycleBottomItemView orderRecycleBottomItemView = (OrderRecycleBottomItemView)itemView;
                        orderRecycleBottomItemView.setFragmentFrom(OrderRecycleFragment.this);
                        orderRecycleBottomItemView.setOnDownLoadClickListener(new OrderRecycleBottomItemView.OnDownLoadClickListener(){
                            @Override
                            public void onDownLoadClick(OrderDetail orderDetail) {
                                tvInvoice(orderDetail);
                            }
                        });

                        orderRecycleBottomItemView.setOnReceiptListener(new OrderRecycleBottomItemView.OnReceiptListener(){

                            @Override
                            public void onSendToEmail() {
                                final EmailDialog emailDialog = new EmailDialog(OrderRecycleFragment.this.getActivity(), OrderRecycleFragment.this);
                                // Prefills the dialog with the stored e-invoice address when there
                                // is one; the user can still edit it.
                                if (!TextUtils.isEmpty(mOrderDetail.getEinvoice_email())){
                                    emailDialog.setEmail(mOrderDetail.getEinvoice_email());
                                }
                                emailDialog.setEmailDialogListener(new EmailDialog.EmailDialogListener(){

                                    @Override
                                    public void onComFirmClick(String email) {
                                        if (TextUtils.isEmpty(email)){
                                            showTips("请输入邮箱地址");
                                        } else if (!email.matches("^(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$")){
                                            showTips("请输入正确的电子邮箱");
                                        } else {
                                            // Sends the invoice id with the chosen address.
                                            // Success and failure both close the dialog once a tip
                                            // has been shown.
                                            postReq(new OrderService.sendEinvoiceToEmail(mOrderDetail.getInvoice_id(),email), new BaseRequestListener<GeneralResponse>(){

                                                @Override
                                                public void onSuccess(GeneralResponse generalResponse) {
                                                    if(getActivity() == null){
                                                        return ;
                                                    }
                                                    showTips("发送成功");
                                                    emailDialog.dismiss();
                                                }

                                                @Override
                                                public void onFailed(SpiceException spiceException) {
                                                    super.onFailed(spiceException);
                                                    if(getActivity() == null){
                                                        return ;
                                                    }
                                                    showTips("发送失败");
                                                    emailDialog.dismiss();
                                                }
                                            }, true);
                                        }
                                    }
                                });
                                emailDialog.show();
                            }

                            @Override
                            public void onShowImage() {
                                if (!TextUtils.isEmpty(mOrderDetail.getEinvoice_image_url())){
                                    RouteTo.toChatPic(OrderRecycleFragment.this, mOrderDetail.getEinvoice_image_url());
                                } else {
                                    showTips("暂无开票图片");
                                }
                            }
                        });
                        break;
                    case ItemViewType.PACKAGE_TOP:
                        itemView = OrderRecyclePackageTopItemView_.build(OrderRecycleFragment.this.getContext());
                        OrderRecyclePackageTopItemView orderRecycleSingleTitleItemView = (OrderRecyclePackageTopItemView)itemView;
                        orderRecycleSingleTitleItemView.setOnShopClickListener(new OrderRecyclePackageTopItemView.OnShopClickListener() {
                            @Override
                            public void onShopClick(OrderDetailPackage.Store store) {
                                // Opens the map for the package's pickup store and records the
                                // click.
                                String storeId = store.getStore_id();
                                RouteTo.storeLocationMap(OrderRecycleFragment.this, storeId, 0);
                                addCollectionPoint("clickAddrInOrderDetail");
                            }
                        });

                        orderRecycleSingleTitleItemView.setTimeChangeListener(new OrderRecyclePackageTopItemView.TimeChangeListener() {
                            @Override
                            public void sendChangeTime(OrderDetailPackage orderDetailPackage, String time) {
                                LogUtil.logi(TAG, "sendChangeTime  orderDetailPackage:" + orderDetailPackage + ", time:" + time);
                                addCollectionPoint("modifyTime");
                                // Asks for the delivery slots of this package, identified by the
                                // index that loadOrder stored with setNumber.
                                postReq(new OrderService.sendTimeList(mOrderDetail.getOrder_name(),"" + orderDetailPackage.getNumber()), new BaseRequestListener<OrderdetailTime>() {
                                    @Override
                                    public void onSuccess(OrderdetailTime orderPackage) {
                                        if(getActivity() == null || orderPackage == null){
                                            return ;
                                        }
                                        // Captured before the dialogs open, so the confirm step
                                        // later writes the tag of the same package.
                                        final int numberIndex = orderDetailPackage.getNumber();
                                        List<OrderPackage.OrderTime> dateAndTimeList = orderPackage.getDateAndTimeList();
                                        // Marks as selected any slot whose formatted text matches
                                        // the current time string, so the picker opens on the
                                        // present choice.
                                        for(int i = 0; i < dateAndTimeList.size(); i++){
                                            String theShipTime = dateAndTimeList.get(i).buildDateAndTimeFormat();

                                            // 补齐前导零后再比较
                                            String timeToComp = time;
                                            // Left-pads single-digit leading values to two digits
                                            // before comparing. A value starting with "9" becomes
                                            // "09..."; one starting with "0", "10", "11" or "12"
                                            // is left as is.
                                            if(!(timeToComp.startsWith("0") || timeToComp.startsWith("10") || timeToComp.startsWith("11") || timeToComp.startsWith("12"))){
                                                timeToComp = "0" + timeToComp;
                                            }
                                            // Both strings need at least 11 characters for the
                                            // tail comparison. The check breaks rather than
                                            // continues, so one short slot text stops matching for
                                            // every slot after it.
                                            if(theShipTime.length() < 6 || timeToComp.length() < 5 || theShipTime.length() - 11 < 0
                                                    || timeToComp.length() - 11 < 0){
                                                break;
                                            }
                                            // The padded time's first 5 characters must occur in
                                            // the slot's first 6, and its last 11 characters must
                                            // occur in the slot's last 11. Head and tail are
                                            // compared separately, never the whole string.
                                            if(theShipTime.substring(0, 6).contains(timeToComp.substring(0, 5)) &&
                                                    theShipTime.substring(theShipTime.length() - 11).contains(timeToComp.substring(timeToComp.length() - 11))){
                                                dateAndTimeList.get(i).setSelected(true);
                                            }
                                        }
                                        // With no slots, an empty tip is shown and the picker
                                        // never opens.
                                        if (dateAndTimeList.size() == 0){
                                            showTips("");
                                            return;
                                        }

                                        RouteTo.shipTimeListDialog(OrderRecycleFragment.this, dateAndTimeList, "配送时间", new ShipTimeListFragment.OnSelectedListener() {
                                            @Override
                                            public void onSelected(final OrderPackage.OrderTime theOrderTime) {

                                                showAlertDialog("修改时间可能会导致商品缺货，确定要修改吗？", "确定", "取消", new DialogL.ClickListener(){

                                                    @Override
                                                    public void onConfirmClick() {
                                                        // The chosen slot is stored on the response object,
                                                        // then read back for the body. The body is a
                                                        // one-element JSON array of tag (from the package at
                                                        // numberIndex), shtime (date key), stime (time key)
                                                        // and is_flash.
                                                        orderPackage.setOrderTime(theOrderTime);

                                                        JsonArray ja = new JsonArray();
                                                        LogUtil.loge("lkj", orderPackage.getOrderTime().getOrderDate().getKey()+ "   " + orderPackage.getOrderTime().getKey()+ "  " +orderPackage.getOrderTime().isIs_flash());
                                                        JsonObject jobodyObject = new JsonObject();
                                                        jobodyObject.addProperty("tag",mOrderDetail.getmPackage().get(numberIndex).getTag());
                                                        jobodyObject.addProperty("shtime",orderPackage.getOrderTime().getOrderDate().getKey());
                                                        jobodyObject.addProperty("stime",orderPackage.getOrderTime().getKey());
                                                        jobodyObject.addProperty("is_flash",orderPackage.getOrderTime().isIs_flash());
                                                        ja.add(jobodyObject);

                                                        postReq(new OrderService.changeSendTime(mOrderDetail.getOrder_name(), ja.toString(), "" + numberIndex), new BaseRequestListener<GeneralResponse>() {
                                                            @Override
                                                            public void onSuccess(GeneralResponse generalResponse) {
                                                                if(getActivity() == null){
                                                                    return ;
                                                                }
                                                                // Only this package's top row label changes; the
                                                                // order itself is not reloaded after a successful
                                                                // change.
                                                                orderRecycleSingleTitleItemView.setChangedTime(theOrderTime.buildDateAndTimeFormat());
                                                                showTips("修改成功");
                                                            }

                                                            @Override
                                                            public void onFailed(SpiceException spiceException) {
                                                                super.onFailed(spiceException);
                                                            }
                                                        }, false);
                                                    }
                                                    @Override
                                                    public void onCancelClick() {

                                                    }
                                                });
                                            }
                                        });
                                    }


                                    @Override
                                    public void onFailed(SpiceException spiceException) {
                                        super.onFailed(spiceException);
                                    }
                                }, true);
                            }
                        });

                        break;
                    case ItemViewType.PACKAGE_BOTTOM:
                        itemView = OrderRecyclePackageBottomItemView_.build(OrderRecycleFragment.this.getContext());
                        break;
                }

                // Every row fills the list width and wraps its height. The LinearLayout constants
                // share their values with the RecyclerView ones through ViewGroup.LayoutParams.
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ((View) itemView).setLayoutParams(lp);

                LogUtil.logi(TAG, "getView ItemView:" + itemView);
                return itemView;
            }

            @Override
            public int getItemViewType(int position) {
                // The type comes from the stored row. A missing row falls back to the base
                // adapter's type.
                OrderRecycleAdapter orderRecycleAdapter = getItem(position);
                if (orderRecycleAdapter != null) {
                    return orderRecycleAdapter.getViewType();
                }
                return super.getItemViewType(position);
            }

            @Override
            protected boolean bindMySelf(OrderRecycleAdapter item, ItemView view) {
                LogUtil.logi(TAG, "bindMySelf  ItemView:" + view);
                // Head and package-top views take the whole row object, the bottom view takes the
                // order and a product view takes its order line. PACKAGE_BOTTOM rows reach the
                // base binding.
                if (view instanceof OrderRecycleHeadItemView) {
                    ((OrderRecycleHeadItemView) view).bind(item);
                    return true;
                } else if (view instanceof OrderRecycleBottomItemView){
                    ((OrderRecycleBottomItemView) view).bind(item.getOrderDetail());
                    return true;
                } else if (view instanceof OrderRecycleProductItemView){
                    ((OrderRecycleProductItemView) view).bind(item.getOrderDetailItem());
                    return true;
                }else if (view instanceof OrderRecyclePackageTopItemView) {
                    ((OrderRecyclePackageTopItemView) view).bind(item);
                    return true;
                }
                return super.bindMySelf(item, view);
            }
        };
    }
    /**
     * Set by respDownloadService to the invoice path and used there to test whether the file
     * exists. goHttpDownload builds the same path on its own.
     */
    String pathTmp;
    @AfterViews
    void init() {
        // Runs after view injection and skips everything when the activity is not usable.
        if(!Tool.isEffective(getActivity())){
            return;
        }

        initRecyclerView();
        // The first load has no failure handler of its own here, so a failed request leaves the
        // list empty.
        postReq(new OrderService.OrderInfo(orderNo), new BaseRequestListener<OrderDetailNew>() {
            @Override
            public void onSuccess(OrderDetailNew result) {
                LogUtil.logd("devA","OrderInfo first");
                loadOrder(result.getData());
            }
        });

        // Runs in parallel with the order request. baseInfo caching makes the result reach the
        // head row in either arrival order.
        requestWL();

        refreshLayout.setOnPullRefreshListener(new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // While a loading view is already up, a pull only stops the spinner, so no second
                // reload starts on top of the running one.
                if(isShowLoading()){
                    hideRefreshLayout();
                    return;
                }

                reLoadOrder(true);
                requestWL();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // ImageView.setAlpha(int) takes 0–255, so the share icon drops to about 39%
                // opacity (100/255) while the list is dragged. It goes back to opaque at rest;
                // settling leaves it unchanged.
                if (iv_redEnvelopes != null && getContext()!=null) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        iv_redEnvelopes.setAlpha(100);
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        iv_redEnvelopes.setAlpha(255);
                    }
                }
            }
        });

    }
    
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logi("devB", "onResume  orderPayDialog:" + orderPayDialog);
        LogUtil.logi("devB", "onResume  isRealVisible:" + isRealVisible());
        // Returning from an external payment screen triggers the check only while this page is the
        // one actually shown.
        if (isRealVisible()){
            if (orderPayDialog != null){ // 主动去检测是否支付成功
                orderPayDialog.checkPay();
            }
        }
    }

    /**
     * Delayed 500 ms on the UI thread so the spinner stays visible briefly. It returns early when
     * the page is detached or the layout is gone.
     */
    @UiThread(delay = 500)
    void hideRefreshLayout(){
        if(getActivity() == null || refreshLayout == null){
            return;
        }
        refreshLayout.setRefreshing(false);
    }


    /**
     * Set on entry to changeAddress and cleared by the cancel, select and use listeners. While it
     * stays true, each onFragResume opens the address dialog again.
     */
    public boolean isShowAddressListDialog = false;



    private void changeAddress(OrderDetail orderDetail) {
        // The flag is set before the guards, so an early return still leaves a reopen pending for
        // the next resume. The request uses mOrderDetail's order name.
        isShowAddressListDialog = true;
        if(getContext() == null ||myImage ==null){
            return;
        }
        // myImage serves as the busy marker while the address list is fetched; both outcomes hide
        // it again.
        myImage.setVisibility(View.VISIBLE);

        addCollectionPoint("doModifyAddress");

        postReq(new AddressService.sendAddrList(mOrderDetail.getOrder_name()), new BaseRequestListener<OrderAddressListResponse>() {
            @Override
            public void onSuccess(OrderAddressListResponse response) {
                if(getActivity() == null){
                    return ;
                }
                ArrayList<Address> addressList = new ArrayList<>();
                if (response != null) {
                    // Usable addresses come first in the list. Example: 2 usable and 3 unusable
                    // give 5 entries; index 2 is flagged IsNoCanFirst and indices 2 to 4 are
                    // flagged grey.
                    if (response.getData().getCan_arr()!=null && response.getData().getCan_arr().size() > 0) {
                        addressList.addAll(response.getData().getCan_arr());
                    }
                    // 不可用地址置灰追加在后面
                    if (response.getData().getNocan_arr()!=null &&response.getData().getNocan_arr().size() > 0) {
                        // Only the first unusable address is flagged, marking where the grey group
                        // begins.
                        response.getData().getNocan_arr().get(0).setIsNoCanFirst("1");
                        for (int i = 0;i < response.getData().getNocan_arr().size();i ++){
                            response.getData().getNocan_arr().get(i).setIsGrey("1");
                            addressList.add(response.getData().getNocan_arr().get(i));
                        }
                    }
                }
                // No addresses means no dialog, yet the flag stays set. The dialog gets the
                // current address id (parsed to an int), the three listeners and the current city
                // name.
                if (addressList.size() > 0) {
                    RouteTo.showAddressDialog(OrderRecycleFragment.this, Tool.parseInt(myAddressId),onUseListener,onSelectedListener, null, onCancelListener, true, addressList, mOrderDetail.getSelect_address().getCityName());
                }
                myImage.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                if (getActivity() == null || myImage == null) {
                    return;
                }
                myImage.setVisibility(View.GONE);
            }
        }, true);

    }

    /**
     * Courier info from the first DeliveryDetail reply whose employee id is effective. Later
     * replies are ignored once it is set, and loadOrder reapplies it to each newly loaded order.
     */
    OrderDeliveryDetailsResponse.BaseInfo baseInfo;
    /**
     * Closing the dialog clears the pending-reopen flag.
     */
    AddressListFragment.OnCancelListener onCancelListener = new AddressListFragment.OnCancelListener(){
        @Override
        public void onCancel(AddressListFragment frag) {
            isShowAddressListDialog = false;
        }
    };
    /**
     * Sends the old and new GPS and area codes to the server to ask whether the new address
     * affects delivery. showAddrDialog acts on the answer.
     */
    AddressListFragment.OnSelectedListener onSelectedListener = new AddressListFragment.OnSelectedListener(){
        @Override
        public void onSelected(FragmentBase frag, Address address) {
            isShowAddressListDialog = false;
            if (address != null) {
                postReq(new OrderService.CheckChangeAddress(mOrderDetail.getSelect_address().getGps(), mOrderDetail.getSelect_address().getAreaCode(), address.getGps(), address.getAreaCode()), new BaseRequestListener<CheckChangeAddressResponse>() {
                    @Override
                    public void onSuccess(CheckChangeAddressResponse checkChangeAddressResponse) {
                        LogUtil.loge(TAG, "CheckChangeAddress onSuccess");
                        if (getActivity() == null) {
                            return;
                        }
                        showAddrDialog(checkChangeAddressResponse, address);

                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                    }
                }, false);

            }
        }
    };
    /**
     * Same flow as onSelectedListener, reached through the dialog's use action.
     */
    AddressListFragment.OnUseListener onUseListener = new AddressListFragment.OnUseListener() {
        @Override
        public void onUse(FragmentBase frag, Address address) {
            isShowAddressListDialog = false;
            if (address != null) {
                LogUtil.loge(TAG, "onSelected" + mOrderDetail.getSelect_address().getGps() + "  " + mOrderDetail.getSelect_address().getAreaCode() + "  " + address.getGps() + "  " + address.getAreaCode());
                postReq(new OrderService.CheckChangeAddress(mOrderDetail.getSelect_address().getGps(), mOrderDetail.getSelect_address().getAreaCode(), address.getGps(), address.getAreaCode()), new BaseRequestListener<CheckChangeAddressResponse>() {
                    @Override
                    public void onSuccess(CheckChangeAddressResponse checkChangeAddressResponse) {
                        LogUtil.loge(TAG, "CheckChangeAddress onSuccess");
                        if (getActivity() == null) {
                            return;
                        }
                        showAddrDialog(checkChangeAddressResponse, address);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                    }
                }, false);
            }
        }
    };

    public void tvInvoice(OrderDetail orderDetail) {
        // Only invoice type 1 can be downloaded. On Android 6 and later, missing read or write
        // storage permissions are requested first, under request code 11, and the download starts
        // only once they are granted.
        if (mOrderDetail.getInvoice_type() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissions= new ArrayList<>();
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add( Manifest.permission.READ_EXTERNAL_STORAGE );
                }
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add( Manifest.permission.WRITE_EXTERNAL_STORAGE );
                }
                LogUtil.logi(TAG, "tvInvoice getPersimmions :: permissions = " + permissions);
                if (permissions.size() > 0) {
                    MyPermissionManager.getInstance().requestPermission(getActivity(), new MyPermissionManager.OnGetPermissionListener() {
                        @Override
                        public void onGetPermission() {
                            downloadInvoice(true);
                        }

                        @Override
                        public void onFailed() {
                            ViewUtil.showPermisstionTips(getActivity(), "下载电子发票失败，请设置允许读取外部存储卡权限");
                        }
                    }, 11, permissions.toArray( new String[permissions.size()] ) );
                } else {
                    downloadInvoice(true);
                }
            } else {
                downloadInvoice(true);
            }

        }
    }
    /**
     * Fetches the invoice info, whose data field holds the download URL, then continues on the UI
     * thread.
     */
    @UiThread
    void downloadInvoice(boolean isShowLoading) {
        postReq(new OrderService.getECinfo(orderNo), new BaseRequestListener<ECinfo>() {
            @Override
            public void onSuccess(ECinfo eCinfo) {
                respDownloadService(eCinfo);
            }
        },isShowLoading);
    }

    @UiThread
    void respDownloadService(ECinfo eCinfo) {
        // The file lives in Download under a name built from orderNo, so each order has one fixed
        // path.
        pathTmp = Environment.getExternalStorageDirectory() + "/Download/订单号"+orderNo+"电子发票.pdf";
        LogUtil.loge("fapiao",pathTmp);
        LogUtil.logd("fapiao", "http 下载");
        // An existing file triggers a prompt; only "re-download" starts a new download. The
        // download runs on a plain Thread because Android forbids network access on the main
        // thread.
        if (new File(pathTmp).exists()){
            showAlertDialog("发票已经存在", "重新下载", "不，谢谢",new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {

                    showTips("开始下载发票");
                    new Thread() {
                        public void run() {
                            super.run();
                            goHttpDownload(eCinfo.data);
                        }
                    }.start();

                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            showTips("开始下载发票");
            new Thread() {
                public void run() {
                    super.run();
                    goHttpDownload(eCinfo.data);
                }
            }.start();
        }

    }

    /**
     * Runs off the main thread and writes to Download/<filename>, overwriting any earlier file.
     * Connect and read each time out after 10 s. A failure removes the partial file and shows a tip.
     */
    private void goHttpDownload(String url) {
        // 下载函数
        String filename = "订单号"+orderNo+"电子发票.pdf";

        // The notification shows the file name and uses the app icon as its small icon.
        NotificationManager manager= (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder=new NotificationCompat.Builder(getActivity());
        builder.setContentTitle(filename);
        builder.setSmallIcon(getActivity().getApplicationInfo().icon);

        // Android 8 and later require a channel, otherwise the notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(AppConfig.CHANNEL_ID);
        }
        // 下载
        int downloadCount = 0;
        long currentSize = 0;
        long totalSize = 0;
        int progress = 0;
        int oldProgress = 0;

        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL urlrr = new URL(url);
            httpConnection = (HttpURLConnection) urlrr
                    .openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoOutput(false);
            httpConnection.setConnectTimeout(10 * 1000);
            httpConnection.setReadTimeout(10 * 1000);
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            httpConnection.setRequestProperty("Charset", "UTF-8");
            // Asking for identity encoding stops HttpURLConnection from applying transparent gzip,
            // so getContentLength and the bytes read refer to the same data.
            httpConnection.setRequestProperty("Accept-Encoding", "identity");
            httpConnection.connect();
            totalSize = httpConnection.getContentLength();
            is = httpConnection.getInputStream();
            // The file is opened only after the connection succeeds, so a failed connect leaves no
            // file behind.
            File saveDir = new File(Environment.getExternalStorageDirectory() + "/Download/");
            File file = new File(saveDir, filename);

            fos = new FileOutputStream(file);

            // Reads in 10 KB chunks.
            byte[] buffer = new byte[1024 * 10];

            LogUtil.logd("fapiao", "开始下载");
            while ((downloadCount = is.read(buffer)) != -1) {
                currentSize += downloadCount;
                fos.write(buffer, 0, downloadCount);

                // Percent done is (bytes so far × 100) / total. Example: 30720 of 200000 bytes
                // gives 3072000 / 200000 = 15. The notification is rebuilt only when the percent
                // changes, so a download posts at most about 101 updates.
                progress = (int) ((currentSize * 100) / totalSize);
                if (progress != oldProgress) {
                    LogUtil.logd("fapiao", "下载中  progress" + progress + "   oldProgress" + oldProgress);
                    builder.setContentText("正在下载:" + progress + "%")
                            .setProgress(100, progress, false);
                    //点击通知的时候没有信息发送
                    builder.setContentIntent(PendingIntent.getActivity(getActivity(), 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on a
                    // PendingIntent.
                    manager.notify(NOTIFICATION_ID, builder.build());
                }
                oldProgress = progress;


            }
            manager.cancel(NOTIFICATION_ID);

            LogUtil.logd("fapiao", "下载完成");
            // Tells listeners on the app's message bus that the invoice has been saved.
            HardWare.getInstance(getActivity()).sendMessage(HardWare.UserMsg.EcloadComplete);
            manager.cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            LogUtil.logd("fapiao", "catch" + e);
            e.printStackTrace();
            manager.cancel(NOTIFICATION_ID);
            // fos is non-null only once the file was opened, so a file is deleted only if this run
            // created or truncated it.
            if (fos != null) {
                new File(Environment.getExternalStorageDirectory() + "/Download/", filename).delete();
            }
            // Called from the worker thread, so this tip variant is used.
            showTipsInBackground("下载发票失败");
        } finally {

            // The streams are closed on both paths. Close errors are swallowed because the outcome
            // has already been reported.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    void downloadImage(String arriveText) {
        // Uses the same permission flow and request code 11 as tvInvoice, but then saves the
        // pickup-code image.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add( Manifest.permission.READ_EXTERNAL_STORAGE );
            }
            if (ContextCompat.checkSelfPermission(getActivity(),    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add( Manifest.permission.WRITE_EXTERNAL_STORAGE );
            }
            LogUtil.logi(TAG, "tvInvoice getPersimmions :: permissions = " + permissions);
            if (permissions.size() > 0) {
                MyPermissionManager.getInstance().requestPermission(getActivity(), new MyPermissionManager.OnGetPermissionListener() {
                    @Override
                    public void onGetPermission() {
                        downloadPicToPhone(arriveText);
                    }

                    @Override
                    public void onFailed() {
                        ViewUtil.showPermisstionTips(getActivity(), "下载自提验证码失败，请设置允许读取外部存储卡权限");
                    }
                }, 11, permissions.toArray( new String[permissions.size()] ) );
            } else {
                downloadPicToPhone(arriveText);
            }
        } else {
            downloadPicToPhone(arriveText);
        }
    }


    private void downloadPicToPhone(String arriveText) {
        // Inflated without a parent, so the layout is never shown; it is only rendered into a
        // bitmap.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.order_sf_download_layout, null);
        final LinearLayout download_ll = (LinearLayout) view.findViewById(R.id.download_ll);
        final ImageView  qrCode  = (ImageView) view.findViewById(R.id.div_code);
        final TextView   tvCode  = (TextView) view.findViewById(R.id.sf_tvCode);
        final TextView   tvOrderNumber  = (TextView) view.findViewById(R.id.dtv_orderNumber);
        final TextView   tvUserName  = (TextView) view.findViewById(R.id.sf_userName);
        final TextView   tvUserTel  = (TextView) view.findViewById(R.id.sf_userTel);
        final TextView   tvShopName  = (TextView) view.findViewById(R.id.sf_tvShopName);
        final TextView   tvShopDetail  = (TextView) view.findViewById(R.id.sf_tvShopDetail);
        final TextView   tvArriveText  = (TextView) view.findViewById(R.id.arrivetext);
        final TextView   tvNotice  = (TextView) view.findViewById(R.id.sf_notice);
        // The barcode encodes order name, "/", pickup code (order "A1" with code "88" gives
        // "A1/88") at 300×120 dp. Store name and address come from the first package.
        Bitmap bm = Tool.createBarCode(mOrderDetail.getOrder_name()+"/"+mOrderDetail.getPickup_code(),Tool.dip2px(getActivity(), 300),Tool.dip2px(getActivity(), 120),false);
        qrCode.setImageBitmap(bm);
        tvCode.setText(mOrderDetail.getPickup_code());
        tvOrderNumber.setText(mOrderDetail.getOrder_name());
        tvUserName.setText(mOrderDetail.getName());
        tvUserTel.setText(mOrderDetail.getMobile());
        tvShopName.setText(mOrderDetail.getmPackage().get(0).getStore().getStore_name());
        tvShopDetail.setText(mOrderDetail.getmPackage().get(0).getStore().getStore_address());
        tvArriveText.setText(arriveText);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // First lays the view out at screen width; then measures it unconstrained and lays it out
        // again at its natural size, so the bitmap has the layout's own dimensions.
        layoutView(download_ll, dm.widthPixels, dm.heightPixels);
        download_ll.setDrawingCacheEnabled(true);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        download_ll.measure(w, h);
        LogUtil.loge("devC", mOrderDetail.getmPackage().get(0).getStore().getStore_address() + "savePicture: ------------------------" + tvShopDetail.getMeasuredWidth()+"    "+tvShopDetail.getMeasuredHeight());

        download_ll.layout(0, 0, download_ll.getMeasuredWidth(), download_ll.getMeasuredHeight());
        //启用DrawingCache并创建位图
        download_ll.buildDrawingCache();

        // Renders and saves 1 s later on the main thread. The file name is the current time in
        // milliseconds plus ".jpg", so each save makes a new file.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Draws the inflated root view, not the cached download_ll drawing.
                Bitmap bootmap = loadBitmapFromView(view);
                download_ll.getDrawingCache();
                savePicture(bootmap, System.currentTimeMillis() + ".jpg");
                //销毁
                download_ll.destroyDrawingCache();
            }
        };
        // The collection point is recorded right away, before the delayed save runs.
        handler.postDelayed(runnable, 1000);
        addCollectionPoint("saveQrcodeInOrderDetail");
    }

    /**
     * The width is fixed to the given value; the height may grow up to 10000 px so long content
     * wraps instead of being cut. Example: with width 1080 the view measures at exactly 1080 wide
     * and as tall as its content. The final layout uses the measured size.
     */
    private void layoutView(final View v, int width, int height) {
        //修复宽高
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);
        //整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * The view must already have a non-zero width and height, since Bitmap.createBitmap throws
     * otherwise.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        //创建位图
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The white fill stops transparent areas from coming out black in the JPEG, which has no
        // alpha channel.
        Canvas c = new Canvas(bmp);
        //白色背景
        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * 保存图片
     * @param bitmap
     * @param bitName
     */
    public void savePicture(Bitmap bitmap, String bitName) {
        LogUtil.loge("devC", "savePicture: ------------------------");
        // A missing bitmap or a detached page ends the save silently.
        if (bitmap == null || getContext() == null) {
            LogUtil.loge("devC", "savePicture: ------------------图片为空------a");
            return;
        }
        String fileName;
        File file;
        // Saves under a selfPick folder at the root of external storage, creating the folder if
        // needed.
        fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/selfPick";
        file=new File(fileName);
        if(!file.exists()){
            file.mkdirs();// 创建文件夹
        }
        file = new File(file, bitName);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 90. The stream is flushed and closed before the file is handed to
            // the gallery.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
            // insertImage adds a copy to the system gallery; if it fails with
            // FileNotFoundException, only the trace is printed and the save still counts as done.
            try {
                // 插入系统相册
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), bitName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (getContext() == null) {
                return;
            }
            // The scan broadcast makes the media scanner index the file in selfPick as well.
            Intent mIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri mUri = Uri.fromFile(file);
            mIntent.setData(mUri);
            getContext().sendBroadcast(mIntent);
            showTips("已保存至手机相册");
        } catch (IOException e) {
            e.printStackTrace();
            showTips("图片保存失败");
        }

    }

    private void showAddrDialog(CheckChangeAddressResponse checkChangeAddressResponse, Address address) {
        // "false" means the new address does not affect delivery. The user is warned that an order
        // allows one address change, and confirming moves on to picking a new time. Any other
        // value gets a refusal alert instead.
        if (checkChangeAddressResponse.getData().getInfluence().equals("false")) {
            LogUtil.loge(TAG, "CheckChangeAddress onSuccess  false  111");
            showAlertDialog("每个订单只能修改1次地址，确定要修改吗？", "确定", "取消", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    LogUtil.loge(TAG, "CheckChangeAddress onConfirmClick");
                    requestGetNewAddressSendTime(address);
                }

                @Override
                public void onCancelClick() {

                }
            }, false);
        } else { // 如果是true值，就是不能修改地址
            // The empty cancel text gives an alert with only a confirm action, which just logs.
            showAlertDialog("该地址影响订单送达时间，不支持修改，请重新选择", "确定", "", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    LogUtil.loge(TAG, "CheckChangeAddress onConfirmClick");
                }

                @Override
                public void onCancelClick() {

                }
            }, false);
            LogUtil.loge(TAG, "CheckChangeAddress onSuccess  true");
        }
    }


    public void changeNewAddress(Address address, ChangeReturnAddress changeReturnAddress){
        LogUtil.logi(TAG,"changeNewAddress  address:" + address);
        LogUtil.logi(TAG,"changeNewAddress  changeReturnAddress:" + changeReturnAddress);
        // Nothing changes until the list holds rows, since the edits go into the head row.
        if(getActivity() == null || mRecyclerAdapter == null || mRecyclerAdapter.getAllList().size() <= 0){
            LogUtil.loge(TAG,"changeNewAddress  return:");
            return;
        }


        // Row 0 is always the head row, whose order object loadOrder also stores in mOrderDetail.
        // The flag is overwritten only when the new address has one.
        mRecyclerAdapter.getAllList().get(0).getOrderDetail().setName(address.getName());
        mRecyclerAdapter.getAllList().get(0).getOrderDetail().setMobile(address.getMobile());
        if(!TextUtils.isEmpty(address.getFlag())){
            mRecyclerAdapter.getAllList().get(0).getOrderDetail().setFlag(address.getFlag());
        }
        mRecyclerAdapter.getAllList().get(0).getOrderDetail().setAddress(changeReturnAddress.getData().getAddress());
        // "0" hides the change-address button, enforcing the one-change rule from the warning
        // dialog.
        mRecyclerAdapter.getAllList().get(0).getOrderDetail().setIsShowChangeAddressButton("0");


        // A full refresh rebinds the head row with the new name, phone and address.
        mRecyclerAdapter.notifyDataSetChanged();
        myAddressId = address.getId();
    }



    private void requestWL() {
        // The "3" and "" arguments are passed through unchanged. A failed request is only logged.
        postReq(new OrderService.DeliveryDetail(orderNo,"3",""), new BaseRequestListener<OrderDeliveryDetailsResponse>() {
            @Override
            public void onSuccess(OrderDeliveryDetailsResponse orderDeliveryDetailsResponse) {
                LogUtil.loge("llllllllllll", "requestDeliveryDetail onSuccess :: OrderDeliveryDetailsResponse22:" + orderDeliveryDetailsResponse);
                if(getActivity() == null || myRecyclerView == null){
                    return;
                }
                // Acts only on the first reply with an effective courier, because baseInfo is
                // non-null after that.
                if(baseInfo == null && orderDeliveryDetailsResponse != null && orderDeliveryDetailsResponse.getBaseInfo() != null &&
                        orderDeliveryDetailsResponse.getBaseInfo().isEmpIdEffective()){
                    logisticsPhone = orderDeliveryDetailsResponse.getBaseInfo().getCellPhone();
                    baseInfo = orderDeliveryDetailsResponse.getBaseInfo();
                    // If the order rows already exist, the info goes into the head row now. If
                    // not, loadOrder applies baseInfo when it builds them.
                    if(mRecyclerAdapter.getAllList().size() > 0){
                        mRecyclerAdapter.getAllList().get(0).getOrderDetail().setBaseInfo(orderDeliveryDetailsResponse.getBaseInfo());
                    mRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge("llllllllllll", "requestDeliveryDetail onFailed :: spiceException: " + spiceException.toString());
           }
        }, false);
    }

    /**
     * The courier's phone, filled by requestWL and dialled from the head row.
     */
    String logisticsPhone;



    /**
     * 加载订单
     * @param orderDetail 订单信息
     */
    private void loadOrder(OrderDetail orderDetail) {
        LogUtil.logd(TAG,"loadOrder 1");
        mOrderDetail = orderDetail;
        // Without the views nothing is built, although mOrderDetail has already been replaced.
        if (getActivity()==null || llBottomBar==null){
            return;
        }

        LogUtil.logd(TAG,"loadOrder 2");
        // Orders with no type or no packages leave the previous rows and buttons as they were.
        if (orderDetail == null || !Tool.isEffective(orderDetail.getOrder_type()) || orderDetail.getmPackage() == null || orderDetail.getmPackage().size() <= 0) {
            return;
        }
        //整体状态
        String orderStatus = orderDetail.getOrder_status();
        // Cached here for the product rows' click handler.
        orderType = orderDetail.getOrder_type();
        boolean canCancel = orderDetail.getCan_cancel();
        boolean canPay = orderDetail.getCan_pay();
        LogUtil.logd(TAG,"loadOrder canPay:"+canPay);
        boolean canComment = orderDetail.getCan_comment();
        boolean canConfirmReceive = orderDetail.isCan_confirm_receive();
        myAddressId = orderDetail.getAddress_id();


        ArrayList<OrderRecycleAdapter> orderRecycleAdapters = new ArrayList<>();
        // Re-attaches courier info cached from an earlier DeliveryDetail reply, so a reload does
        // not lose it.
        if(baseInfo != null){
            orderDetail.setBaseInfo(baseInfo);
        }
        // Example: two packages, the first with 3 items and the second empty, give HEAD,
        // PACKAGE_TOP, 3 PRODUCT rows, PACKAGE_BOTTOM, PACKAGE_BOTTOM, BOTTOM, which is 8 rows. An
        // empty package gets no top row but still gets a bottom row.
        orderRecycleAdapters.add(addItemView(orderDetail, null, null, ItemViewType.HEAD));
        ArrayList<OrderDetailPackage> orderDetailPackages = orderDetail.getmPackage();
        for(int i = 0, size = orderDetailPackages.size(); i < size; i++){
            OrderDetailPackage orderDetailPackage = orderDetailPackages.get(i);
            // The index lets the time-change flow find this package's tag later. Each package also
            // copies the order's change-time flag and status for its top row.
            orderDetailPackage.setNumber(i);
            orderDetailPackage.setIsShowChangeTimeButton(orderDetail.getIsShowChangeTimeButton());
            orderDetailPackage.setOrder_status(orderDetail.getOrder_status());
            List<OrderDetailItem> orderDetailItems = orderDetail.getmPackage().get(i).getItem();

            int orderDetailItemListSize = orderDetailItems.size();
            if(orderDetailItemListSize > 0) {

                orderRecycleAdapters.add(addItemView(orderDetail, null, orderDetail.getmPackage().get(i), ItemViewType.PACKAGE_TOP));
                for(int j = 0; j < orderDetailItemListSize; j++){
                    OrderDetailItem orderDetailItem = orderDetailItems.get(j);
                    // The add-to-cart button is hidden on lines of an order awaiting payment.
                    if (orderDetail.getOrder_status().equals("待付款")){
                        orderDetailItem.setShowCar(false);
                    } else {
                        orderDetailItem.setShowCar(true);
                    }

                    orderRecycleAdapters.add(addItemView(orderDetail, orderDetailItem, null, ItemViewType.PRODUCT));
                }
            }
            orderRecycleAdapters.add(addItemView(orderDetail, null, null, ItemViewType.PACKAGE_BOTTOM));
        }
        orderRecycleAdapters.add(addItemView(orderDetail, null, null, ItemViewType.BOTTOM));
        // Clearing first replaces the rows rather than appending, so reloads do not duplicate
        // them.
        mRecyclerAdapter.clear();
        mRecyclerAdapter.addList(orderRecycleAdapters);




        // The bar is hidden first, then set in two stages. In stage one, a payment already open
        // keeps it hidden. Otherwise any action flag shows it: finished statuses show only the
        // comment button, and other statuses show cancel, pay and receive by their flags. Stage
        // two follows below.
        llBottomBar.setVisibility(View.GONE);
        if (isOrderPayOpen){
            LogUtil.loge(TAG, "loadOrder 1");
            llBottomBar.setVisibility(View.GONE);
        }
        else if (canCancel || canPay || canComment || canConfirmReceive) {
            LogUtil.loge(TAG, "loadOrder order 3");
            llBottomBar.setVisibility(View.VISIBLE);
            ivShadow.setVisibility(View.VISIBLE);
            LogUtil.loge(TAG, "loadOrder order3, orderStatus:" + orderStatus);
            // Finished here means completed, received, awaiting review or deal done. Only
            // canComment matters for these statuses.
            if (orderStatus.equals("已完成") || orderStatus.equals("已收货") || orderStatus.equals("待评价") || orderStatus.equals("交易成功")) {
                LogUtil.loge(TAG, "loadOrder order 4");
                btnComment.setVisibility(canComment?View.VISIBLE:View.GONE);

                btnCancel.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
                btnReceiver.setVisibility(View.GONE);
            } else {
                LogUtil.loge(TAG, "loadOrder order 5 " + canCancel);
                btnComment.setVisibility(View.GONE);
                btnCancel.setVisibility(canCancel?View.VISIBLE:View.GONE);
                btnPay.setVisibility(canPay?View.VISIBLE:View.GONE);
                btnReceiver.setVisibility(canConfirmReceive?View.VISIBLE:View.GONE);
            }

            // The slide-in plays only in this branch, not when stage two shows the bar.
            llBottomBar.startAnimation(getBottomBarAnimation());
        } else {
            LogUtil.loge(TAG, "loadOrder order 2");
            llBottomBar.setVisibility(View.GONE);
            btnComment.setVisibility(View.GONE);
        }

        // Stage two runs whatever stage one did. Any status except awaiting payment forces the bar
        // and shadow visible and re-applies the cancel, pay and receive flags. Example: "交易成功"
        // with every flag false is hidden by stage one, then shown here with only buy-again (when
        // a store id is saved).
        if (orderStatus.equals("待付款")){
            btnBuyAgainNew.setVisibility(View.GONE);
        } else {
            llBottomBar.setVisibility(View.VISIBLE);
            ivShadow.setVisibility(View.VISIBLE);
            LogUtil.loge(TAG, "loadOrder llBottomBar VISIBLE");
            btnCancel.setVisibility(canCancel?View.VISIBLE:View.GONE);
            btnPay.setVisibility(canPay?View.VISIBLE:View.GONE);
            btnReceiver.setVisibility(canConfirmReceive?View.VISIBLE:View.GONE);

            // Buy-again needs a saved store id; without one it is hidden.
            if(myPref.storeId().get() != null){
                btnBuyAgainNew.setVisibility(View.VISIBLE);
                LogUtil.loge(TAG, "loadOrder btnBuyAgainNew VISIBLE");
            }else{
                btnBuyAgainNew.setVisibility(View.GONE);
            }
        }

        // The listener is attached only when receipt can be confirmed, so a confirmation dialog
        // precedes the request.
        if(canConfirmReceive){
            btnReceiver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAlertDialog("确认收货？", "确认", "不，谢谢",
                            new DialogL.ClickListener(){

                                @Override
                                public void onConfirmClick() {
                                    requestConfirmReceive(orderDetail);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                }
            });
        }


        // The red-bag object is assumed present. The share icon shows only when it has a URL, and
        // the alpha reset undoes any dimming left from a drag during the reload.
        if (!TextUtils.isEmpty(orderDetail.getRedBag().getUrl())){
            iv_redEnvelopes.setVisibility(View.VISIBLE);
        }else {
            iv_redEnvelopes.setVisibility(View.GONE);

        }
        iv_redEnvelopes.setAlpha(255);

    }

    @Click(R.id.iv_redEnvelopes)
    void toShare(){
        // Builds the share from the order's red-bag fields and opens the share panel with the
        // fixed argument 28.
        String img = mOrderDetail.getRedBag().getImage();
        String title = mOrderDetail.getRedBag().getMainTitle();
        String content = mOrderDetail.getRedBag().getTitle();
        String link = mOrderDetail.getRedBag().getUrl();
        ShareResource data = new ShareResource(title, content, link, img);
        ShareService shareService = new ShareService(getMainActivity(), data, this);
        shareService.registerListener(new ShareListener(this, ShareListener.SocialShareType.INNER_HTML5, ""));
        shareService.openShare(28);
        addCollectionPoint("clickBonusInOrderDetail");
    }

    private void requestConfirmReceive(final OrderDetail orderDetail) {
        // Confirms receipt for the order captured by the button listener; the reply is handled in
        // responseConfirmReceive.
        postReq(new OrderService.ConfirmReceive(orderDetail.getOrder_name()), new BaseRequestListener<ConfirmReceiveResponse>() {
            @Override
            public void onSuccess(ConfirmReceiveResponse confirmReceiveResponse) {
                responseConfirmReceive(confirmReceiveResponse, orderDetail);
            }
            @Override
            public void sendEvent() {
                super.sendEvent("confirm_order");
            }
        });
    }

    void responseConfirmReceive(ConfirmReceiveResponse confirmReceiveResponse, OrderDetail orderDetail) {
        hideLoadingView();
        // Only code 200 counts as success; any other code shows a failure tip.
        if (confirmReceiveResponse.code == 200) {
            showTips("确认成功");
            if (!Tool.isEffective(getActivity())) {
                return;
            }
            // After reloading, a non-empty survey URL opens that page; otherwise the comment
            // screen opens. A comment result of 0 triggers one more reload.
            reLoadOrder(true);
            //有调查链接时跳转到该页面，否则进入评价
            if (confirmReceiveResponse.survey_url != null && !confirmReceiveResponse.survey_url.isEmpty()){
                RouteTo.image(this, MoreType.URL, confirmReceiveResponse.survey_url);
            }
            else{
                RouteTo.orderNewComment(this, orderDetail.getOrder_id(), orderDetail.getOrder_name(), new OrderCommentViewPagerFragment.OnOrderCommentFinishListener() {
                    @Override
                    public void onOrdCommentFinish(int orderId, int isRequestComment) {
                        switch (isRequestComment) {
                            case 0:
                                reLoadOrder(true);
                                break;
                        }
                    }
                });
            }
        } else {
            showTips("确认失败");
        }
    }

    @Click(R.id.btnBuyAgainNew)
    void buyagain(){
        // Uses the loaded order's name, so the button expects an order to have loaded.
        replaceOrder(mOrderDetail.getOrder_name());
        addCollectionPoint("reOrderingInOrderDetail");
    }

    @Click(R.id.btnPay)
    void pay() {
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        // Type "16" orders are paid in the mini program, not in the payment dialog.
        if("16".equals(mOrderDetail.getOrder_type())){
            Tool.launchMiniProgramOrderDetail(getContext(), mOrderDetail.getOrder_name(), myPref);
            return;
        }
        // Shadows the field with the loaded order's name, which is what the dialog and the
        // after-pay route use.
        final String orderNo = mOrderDetail.getOrder_name();
        orderPayDialog = new OrderPayDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM, orderNo,
                this, myPref, "common", new OrderPayDialog.OnPayCallBackListener() {
            @Override
            public void onPayCallBack(boolean isSuccess) {
                LogUtil.logi(TAG, "onPayCallBack  isSuccess:" + isSuccess);
                final FragmentActivity activity = getActivity();
                if(!Tool.isEffective(activity)){
                    return;
                }
                if (isSuccess) {
                    // After a successful payment, the share offer is looked up and the after-pay
                    // page opened. The activity captured earlier is used as a fallback when the
                    // fragment has been detached meanwhile.
                    postReq(new MemberService.ExistShare(orderNo), new BaseRequestListener<Share>() {
                        @Override
                        public void onSuccess(Share share) {
                            String parentId = orderPayDialog.getPayParentId();
                            LogUtil.logi(TAG, "onSuccess  payParentId:" + parentId);
                            if (getActivity() != null) {
                                RouteTo.toAfterPayFragment(OrderRecycleFragment.this, orderNo, share, mOrderDetail.getOrder_id(), comeType,parentId);
                            } else {
                                RouteTo.toAfterPayFragment(activity, orderNo, share, mOrderDetail.getOrder_id(), comeType,parentId);
                            }
                        }
                    }, false);
                    // remove bar
                    if (llBottomBar != null) {
                        llBottomBar.setVisibility(View.GONE);
                    }
                    // The bar is hidden at once and the order reloaded, so it shows the paid
                    // state.
                    reLoadOrder(true);
                }
            }

            @Override
            public void onNoneMoneyCallBack() {
                LogUtil.logi(TAG, "onNoneMoneyCallBack  :");
                final FragmentActivity activity = getActivity();
                if(!Tool.isEffective(activity)){
                    return;
                }
                // A payment that needs no money goes straight to the after-pay page, with no
                // reload here.
                postReq(new MemberService.ExistShare(orderNo), new BaseRequestListener<Share>() {
                    @Override
                    public void onSuccess(Share share) {
                        if (getActivity() != null) {
                            RouteTo.toAfterPayFragment(OrderRecycleFragment.this, orderNo, share, mOrderDetail.getOrder_id(), comeType,orderPayDialog.getPayParentId());
                        } else {
                            RouteTo.toAfterPayFragment(activity, orderNo, share, mOrderDetail.getOrder_id(), comeType,orderPayDialog.getPayParentId());
                        }
                    }
                }, false);
            }

            @Override
            public void onPayCancel() {

            }

            @Override
            public void onPayRouteCallBack() {

            }

            @Override
            public void onPayRefreshCallBack() {

            }
        });
        // Every dismissal reloads the order, whatever the payment outcome.
        orderPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reLoadOrder(true);
            }
        });
        orderPayDialog.showWithBI(this);
    }

    /**
     * Head and bottom rows carry the order, product rows only their line, and package-top rows the
     * order plus their package. PACKAGE_BOTTOM rows carry no data.
     */
    private OrderRecycleAdapter addItemView(OrderDetail orderDetail, OrderDetailItem orderDetailItem, OrderDetailPackage orderDetailPackage, int viewType){
        OrderRecycleAdapter orderRecycleAdapter = new OrderRecycleAdapter();
        orderRecycleAdapter.setViewType(viewType);
        switch (viewType){
            case ItemViewType.HEAD:
            case ItemViewType.BOTTOM:
                orderRecycleAdapter.setOrderDetail(orderDetail);
                break;
            case ItemViewType.PRODUCT:
                orderRecycleAdapter.setOrderDetailItem(orderDetailItem);
                break;
            case ItemViewType.PACKAGE_TOP:
                orderRecycleAdapter.setOrderDetail(orderDetail);
                orderRecycleAdapter.setOrderDetailPackage(orderDetailPackage);
                break;
        }
        return orderRecycleAdapter;
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(mLinearLayoutManager);
        // mRecyclerAdapter must already exist, which onCreate ensures.
        myRecyclerView.setAdapter(mRecyclerAdapter);
    }



    /**
     * Slides the bar up from one full bar height below its place to its place over 300 ms;
     * setFillAfter keeps it at the end position. Before returning, the view itself is moved up by
     * its current height.
     */
    private AnimationSet getBottomBarAnimation(){
        AnimationSet set = new AnimationSet(true);

        // 创建一个AnimationSet对象，参数为Boolean型，
        //true表示使用Animation的interpolator，false则是使用自己的
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(300);
        set.addAnimation(translateAnimation);
        set.setFillAfter(true);
        llBottomBar.offsetTopAndBottom(-llBottomBar.getHeight());
        return set;
    }

    private void replaceOrder(final String orderNumber){
        LogUtil.loge(TAG,"replaceOrder  orderName:"+orderNumber);
        // On code 200, a non-empty data string lists product ids separated by commas. The photos
        // of matching order lines are collected across all packages, the cart opens and the list
        // is sent 300 ms later. Example: "12,34" collects every line photo whose product id is 12
        // or 34, once for each match.
        postReq(new OrderService.OrderReplace(orderNumber), new BaseRequestListener<BuyAgainResponse>(){
            @Override
            public void onSuccess(BuyAgainResponse resp) {
                switch (resp.code) {
                    case 200:
                        if(OrderRecycleFragment.this.getContext() == null){
                            return;
                        }
                        final Map<String, String> param = new HashMap<>();
                        param.put("order_name", orderNumber);
                        catchCollectionAction("reOrdering", param);

                        LogUtil.loge(TAG,"replaceOrder  onSuccess resp.getData():"+resp.getData());
                        if(!TextUtils.isEmpty(resp.getData())){
                            LogUtil.loge(TAG,"replaceOrder  onSuccess 1:");
                            String[] product_id = resp.getData().split(",");
                            ArrayList<String> hardString = new ArrayList<>();
                            for(int i = 0; i < product_id.length; i ++) {
                                for (int j = 0; j < mOrderDetail.getmPackage().size(); j++) {
                                    for (int ii = 0; ii < mOrderDetail.getmPackage().get(j).getItem().size(); ii++) {
                                        if (product_id[i].equals("" + mOrderDetail.getmPackage().get(j).getItem().get(ii).getProduct_id())) {
                                            hardString.add(mOrderDetail.getmPackage().get(j).getItem().get(ii).getPhoto());
                                            LogUtil.loge(TAG, hardString.size() + "  pp" + mOrderDetail.getmPackage().get(j).getItem().get(ii).getPhoto());
                                        }
                                    }
                                }
                            }
                            LogUtil.loge(TAG,"replaceOrder  onSuccess hardString:"+hardString);
                            RouteTo.cart(OrderRecycleFragment.this, fragmentFrom);
                            delayNotiMissProduct(hardString);
                        }else{
                            LogUtil.loge(TAG,"replaceOrder  onSuccess 2:");
                            RouteTo.cart(OrderRecycleFragment.this, fragmentFrom);
                        }
                        break;
                    // Code 300 shows the server message in an alert. Other codes do nothing.
                    case 300:
                    	LogUtil.loge("replace","300");
                        if(OrderRecycleFragment.this.getContext() == null){
                            return;
                        }
                      	showAlertDialog(resp.getMsg(), new DialogL.ClickListener() {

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
            public void onFailed(SpiceException e) {
                super.onFailed(e);
            }
        });
    }

    /**
     * Runs 300 ms later on the UI thread, after routing to the cart, and sends the collected
     * photos on the app's message bus.
     */
    @UiThread(delay = 300)
    void delayNotiMissProduct(ArrayList<String> hardString){
        HardWare.getInstance(getContext()).sendMessage(HardWare.FragmentMsg.ORDERAGAIN_MISSPRODUCT, hardString);
    }


    @Click(R.id.btnCancel)
    void cancel() {
        // Orders awaiting payment get a simple confirmation and leave the page after cancelling.
        // Other orders use a separate dialog, reload quietly after cancelling and then open the
        // refund progress page.
        if(mOrderDetail.getOrder_status().equals("待付款")){
            showChatAlertDialog("确定取消订单吗？", "再想想", new DialogL.ClickListener(){

                @Override
                public void onConfirmClick() {
                    NetRequestIf.postReq(OrderRecycleFragment.this, new OrderService.OrderCancel(mOrderDetail.getOrder_name()), new BaseRequestListener<GeneralResponse>(OrderRecycleFragment.this) {
                        @Override
                        public void onSuccess(GeneralResponse generalResponse) {
                            showTipsInBackground("订单已取消");

                            // 回调执行的方法
                            if (mOnStatusChangeListener != null) {
                                // onPayFailed pops this page, so no reload follows.
                                mOnStatusChangeListener.onStatusChange();
                            }
                            onPayFailed();




                            // The check passes only when the runtime class is named
                            // OrderListFragment_ or OrderRecycleFragment_. Only then is the
                            // cancelOrder action recorded.
                            if(OrderRecycleFragment.this != null &&
                                    (OrderRecycleFragment.this.getClass().getSimpleName().equals("OrderListFragment_")
                                            || OrderRecycleFragment.this.getClass().getSimpleName().equals("OrderRecycleFragment_"))){
                                final Map<String, String> param = new HashMap<>();
                                param.put("order_name", mOrderDetail.getOrder_name());
                                catchCollectionAction("cancelOrder", param);
                            }
                        }

                        @Override
                        public void onFailed(SpiceException spiceException) {
                            super.onFailed(spiceException);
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
        }else {
            showCancleOrderAlertDialog("确定取消订单吗？",new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    NetRequestIf.postReq(OrderRecycleFragment.this, new OrderService.OrderCancel(mOrderDetail.getOrder_name()), new BaseRequestListener<GeneralResponse>(OrderRecycleFragment.this) {
                        @Override
                        public void onSuccess(GeneralResponse generalResponse) {
                            showTipsInBackground("订单已取消");

                            // 回调执行的方法
                            if (mOnStatusChangeListener != null) {
                                mOnStatusChangeListener.onStatusChange();
                            }

                            reLoadOrder(false);
                            RouteTo.refundProgress(OrderRecycleFragment.this, orderNo);


                            if(OrderRecycleFragment.this != null &&
                                    (OrderRecycleFragment.this.getClass().getSimpleName().equals("OrderListFragment_")
                                            || OrderRecycleFragment.this.getClass().getSimpleName().equals("OrderRecycleFragment_"))){
                                final Map<String, String> param = new HashMap<>();
                                param.put("order_name", mOrderDetail.getOrder_name());
                                catchCollectionAction("cancelOrder", param);
                            }
                        }

                        @Override
                        public void onFailed(SpiceException spiceException) {
                            super.onFailed(spiceException);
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

    public void reLoadOrder(final boolean isShowLoading){
        LogUtil.logd(TAG,"reLoadOrder isShowLoading:"+isShowLoading);
        // Refetches the order and stops the refresh spinner on either outcome. The parameter is
        // only logged.
        postReq(new OrderService.OrderInfo(orderNo), new BaseRequestListener<OrderDetailNew>() {
            @Override
            public void onSuccess(OrderDetailNew orderNew) {
                LogUtil.logd(TAG,"reLoadOrder onSuccess");
                hideRefreshLayout();
                loadOrder(orderNew.getData());
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.loge(TAG, "reLoadOrder onFailed");
                hideRefreshLayout();
            }
        });
        // Courier info is fetched again, but requestWL keeps the first effective result.
        requestWL();
        // The listener fires right away, before the reload reply arrives.
        if(mOnStatusChangeListener != null){
            mOnStatusChangeListener.onStatusChange();
        }

    }


    @Click(R.id.btnComment)
    void orderProductList() {
        // A result of 0 from the comment screen reloads the order.
        RouteTo.orderNewComment(this, mOrderDetail.getOrder_id(), mOrderDetail.getOrder_name(), new OrderCommentViewPagerFragment.OnOrderCommentFinishListener() {
            @Override
            public void onOrdCommentFinish(int orderId, int isRequestComment) {
                switch (isRequestComment) {
                    case 0:
                        reLoadOrder(true);
                        break;
                }
            }
        });
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        mOnStatusChangeListener = onStatusChangeListener;
    }

    /**
     * On the UI thread because it is called from a request callback.
     */
    @UiThread
    void onPayFailed() {
        back();
    }
    @Click(R.id.iv_order_logo)
    void enterCart() {
        RouteTo.cart(this, fragmentFrom);
    }

    @Override
    protected TextView getActionBarRightTextView() {
        // The action bar shows a bold "contact support" label in a fixed colour and size.
        MyThickableTextView textView = new MyThickableTextView(getContext());
        textView.setThickText("联系客服");
        textView.setTextColor(getResources().getColor(R.color.black13));
        textView.setTextSize(14);
        return textView;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When online service is enabled, chat is tried first. Any exception falls back to
                // dialling the support number from resources, and with online service disabled the
                // number is dialled directly.
                if (myPref.isSupport_online_service().get().equals("1")) {
                    try {
                        RouteTo.toChat(OrderRecycleFragment.this);
                    } catch (Exception e) {
                        getMainActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.cs_tel_uri))));
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.cs_tel_uri)));
                    getMainActivity().startActivity(intent);
                }
            }
        };
    }

    @Override
    protected CharSequence getTitle() {
        return "订单详情";
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    /**
     * Acts on share.type: "1" asks and then shares, "2" asks and then opens page_url, "3" shows a
     * plain alert, "4" opens page_url directly, "5" shows an image dialog with page and image, "6"
     * shows an image dialog whose tap shares. A null share, a null type or any other value does
     * nothing.
     */
    @UiThread
    void afterRequestExistShare(final Share share) {
        hideLoadingView();
        if(getActivity() == null){
            return ;
        }
        if(share == null || share.type == null){
            return ;
        }
        if(share.type.equals("1")){
            showAlertDialog(share.share_alert, "分享", "不，谢谢",  new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    shareActive(share);
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else if(share.type.equals("2")){
            showAlertDialog(share.share_alert, "去看看", "不，谢谢",  new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    RouteTo.image(OrderRecycleFragment.this, MoreType.URL, share.page_url, "鲜品商城", new ImageFragment.FragCallback() {
                        @Override
                        public void onBack() {

                        }
                    });
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else if(share.type.equals("3")){
            showAlertDialog(share.share_alert, new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
        }else if(share.type.equals("4")){
            String pageUrl = share.page_url;
            RouteTo.image(this, MoreType.URL, pageUrl, "鲜品商城", new ImageFragment.FragCallback() {
                @Override
                public void onBack() {

                }
            });
        } else if(share.type.equals("5")){
            new ImageDialog(getActivity()).show(share.page_url, share.img_url, this);
        } else if(share.type.equals("6")){
            new ImageDialog(getActivity()).show(share.img_url, this, new ImageDialog.PicClickListener() {
                @Override
                public void onPicClick() {
                    shareActive(share);
                }
            });
        }
    }
    /**
     * Needs a loaded order, whose id is passed to the share listener.
     */
    void shareActive(Share share) {
        if (mOrderDetail == null) {
            return;
        }
        ShareResource shareResource = new ShareResource(share.share_title, share.share_desc, share.share_url, share.share_photo);
        ShareService shareService = new ShareService(getActivity(), shareResource, this);
        shareService.registerListener(new ShareListener(this, ShareListener.SocialShareType.ORDER_PAY_SUCCESS, String.valueOf(mOrderDetail.getOrder_id())));
        shareService.openShare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity() != null){
            // Restores pan-on-keyboard for the pages shown after this one.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
        // Also restored on stop, so pages opened on top of this one get pan behaviour.
        if(getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        }
    }

    private void requestGetNewAddressSendTime(final Address address) {
        LogUtil.logi(TAG, "requestGetNewAddressSendTime address:" + address);
        // Fetches the delivery slots available at the newly chosen address. Its reply carries the
        // list that changeTime shows.
        postReq(new OrderService.getNewAddressSendTime(mOrderDetail.getOrder_name(), address.getId()), new BaseRequestListener<OrderdetailTime>() {
            @Override
            public void onSuccess(OrderdetailTime orderPackage) {
                if(getActivity() == null || orderPackage == null){
                    return;
                }

                LogUtil.logi(TAG, "requestGetNewAddressSendTime  onSuccess  orderPackage:" + orderPackage);

                changeTime(orderPackage, address);

            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.loge(TAG, "requestGetNewAddressSendTime  onFailed :");
            }
        }, true);
    }
    private void changeTime(final OrderdetailTime orderPackage, final Address address) {// 关于时间修改的
        // Switching address requires picking a time as well. An empty slot list shows an empty tip
        // and applies no address change.
        List<OrderPackage.OrderTime> dateAndTimeList = orderPackage.getDateAndTimeList();
        LogUtil.logi(TAG, "sendChangeTime  onSuccess  dateAndTimeList:" + dateAndTimeList);
        if (dateAndTimeList.size() == 0) {
            showTips("");
            return;
        }

        RouteTo.shipTimeListDialog(OrderRecycleFragment.this, dateAndTimeList, "配送时间", new ShipTimeListFragment.OnSelectedListener() {
            @Override
            public void onSelected(final OrderPackage.OrderTime theOrderTime) {

                showAlertDialog("修改时间可能会导致商品缺货，确定要修改吗？", "确定", "取消", new DialogL.ClickListener(){

                    @Override
                    public void onConfirmClick() {
                        LogUtil.logi(TAG, "changeTime onConfirmClick :");
                        orderPackage.setOrderTime(theOrderTime);
                        // The chosen slot's time and date keys are sent with the new address id in
                        // one request, so the address and the time change together.
                        final String timeObject = orderPackage.getOrderTime().getKey();
                        final String dateObject = orderPackage.getOrderTime().getOrderDate().getKey();
                        postReq(new OrderService.changeSendAddrTime(mOrderDetail.getOrder_name(),address.getId(), dateObject, timeObject), new BaseRequestListener<ChangeReturnAddress>() {
                            @Override
                            public void onSuccess(ChangeReturnAddress changeReturnAddress) {
                                LogUtil.logi(TAG, "changeSendAddrTime  onSuccess generalResponse:" + changeReturnAddress);
                                if(getActivity() == null){
                                    return ;
                                }
                                // The head row is updated from the server's returned address, not
                                // from the dialog's text.
                                changeNewAddress(address, changeReturnAddress);
                                LogUtil.logi(TAG, "changeSendAddrTime  onSuccess mOrderRecycleHeadItemView:" + mOrderRecycleHeadItemView);
                                LogUtil.logi(TAG, "changeSendAddrTime  onSuccess shipTime.buildDateAndTimeFormat():" + theOrderTime.buildDateAndTimeFormat());
                                setTime(theOrderTime.buildDateAndTimeFormat());
                                showTips("修改成功");
                            }

                            @Override
                            public void onFailed(SpiceException spiceException) {
                                LogUtil.loge(TAG, "changeSendAddrTime onFailed  onSuccess ");
                                super.onFailed(spiceException);
                            }
                        },false);
                    }
                    @Override
                    public void onCancelClick() {
                    }
                });
            }
        });
    }
    @UiThread(delay = 500)
    void setTime(String timeD){
        // Runs 500 ms later on the UI thread and needs the head row to exist.
        if(mOrderRecycleHeadItemView == null){
            return ;
        }
    }
}
