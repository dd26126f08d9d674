/*
 * Runs a bottom-anchored cashier popup for one order number. It first asks the UnionPay SDK for
 * the device's SE type, then posts an init request whose reply fills the price rows, the balance
 * and fresh-card switches and the list of online payment types. Toggling a deduction or picking a
 * type on the second page each posts a request and redraws from the server's reply; selectPayments
 * and needOnlinePay are the shared state that decides whether the pay button is enabled. Pressing
 * pay may first show a code dialog, then posts a check-pay request and hands off to
 * OrderPayService. The host later calls checkPay to confirm by querying the order, and hears
 * results only through OnPayCallBackListener.
 */
package com.welrirex.teltavia.order;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.offline.Model.OfflinePayInfo;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.OrderDetailNew;
import com.welrirex.teltavia.service.models.OrderPayBalence;
import com.welrirex.teltavia.service.models.OrderPayInitResponse;
import com.welrirex.teltavia.service.models.OrderPayOnline;
import com.welrirex.teltavia.service.models.PayType;
import com.welrirex.teltavia.service.models.SelectPayments;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.StatisticsUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.welrirex.teltavia.util.view.PopupDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import static com.welrirex.teltavia.util.LogUtil.logd;
import static com.welrirex.teltavia.util.LogUtil.loge;
import static com.welrirex.teltavia.util.LogUtil.logi;
import static com.welrirex.teltavia.util.Tool.isEffective;
import static com.welrirex.teltavia.util.Tool.stringEqual;

/**
 * Passes the orderpay_dialog layout and the llWholeDialog container id to PopupDialog. Request
 * callbacks reach the loading overlay and toasts through handler_, which posts to the main looper.
 */
public class OrderPayDialog extends PopupDialog {
    final String TAG = "OrderPayDialog";
    /**
     * SE type reported by the UnionPay query. It stays null if the query errors or throws, and it
     * is sent with the init request, with every change-payment request and to OrderPayService.
     */
    private String mSeType;
    private String type = TypeCommon;
    /**
     * Values a caller can pass as the Type constructor argument, which is stored in type.
     */
    public static String TypeCommon = "common";
    public static String TypeO2O = "o2o";
    private FragmentBase fragment;
    private int screenHeight;
    private int screenWidth;
    /**
     * Set by loadData to true when the init reply's user money is empty or not above zero.
     */
    private boolean isBalanceZero;
    private LinearLayout llPayType;
    private LinearLayout llSalesPrice;
    private LinearLayout llPage1;
    private LinearLayout llPage2;
    private RelativeLayout rlLoading;
    private View llLoading;
    private ViewGroup llBankDiscount;
    private ViewGroup llOrderPrice;
    private ViewGroup llBalancePayed;
    private ViewGroup llFreshPayed;
    private ImageView ivPriceTip;
    private MyThickableTextView ptvBalance;
    private MyThickableTextView ptvFresh;
    private MyThickableTextView ptvSalesPrice;
    private MyThickableTextView ptvBalancePayed;
    private MyThickableTextView ptvFreshPayed;
    private MyThickableTextView ptvSalesPriceRemain;
    private MyThickableTextView tvDiscount;
    private MyThickableTextView ptvSalesPriceDiscount;

    private MainActivity context;
    private View slConfirm;
    private TextView btnPay;
    private MyThickableTextView tvPayType;
    private TextView tvPayTips; // 支付提示
    private ImageView ivClose;
    private ImageView ivBack;
    /**
     * Amount still to pay online after deductions. A value of -1 marks a reply amount that could
     * not be parsed. setPayTypeViewVisibility enables the list rows only while this is above zero,
     * and CheckPay and OrderPayService both receive it.
     */
    private double needOnlinePay;
    /**
     * The rows last given to the adapter by initPayType. setNotUseBalanceView falls back to the
     * first entry when no earlier online choice is remembered.
     */
    private List<PayType> payTypeList;
    private ListView lvPayTypes;
    private MyArrayAdapter<PayType, PayTypeItemView> myArrayAdapter;
    /**
     * Last non-balance selection. loadData and each successful change of payment type copy into
     * it, so that cancelling balance use can switch back to it.
     */
    private SelectPayments selectOnlinePayments; // 用来存储原始的线上支付
    /**
     * Selection currently held by the server, replaced from each reply. A pay_parent_id of "-1"
     * (account balance) or an empty one keeps the pay button disabled and makes pressing pay show
     * a toast.
     */
    private SelectPayments selectPayments;
    private SwitchCompat checkBoxBalance;
    private SwitchCompat checkBoxFresh;


    private String orderDesc;

    private String orderNo;
    /**
     * Whether pressing pay must first open VersioncodeDialog. checkNeedSendCode recomputes it
     * together with need_send_reason after each reply.
     */
    private boolean need_send_code;
    private String need_send_reason;
    private double userHasMoney;
    /**
     * Main-looper handler. The loading and toast helpers post through it so that request callbacks
     * can touch views.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Init reply data, stored only after loadData passes its early-exit checks. checkOrderStatus
     * returns while this is null, so paying cannot start before a valid init.
     */
    private OrderPayInitResponse.DataBean mOrderDetail;

    /**
     * Built anew on each successful check-pay. showConfirmDialog reads it, so it is reached only
     * after isCheckPay has been set.
     */
    private OrderPayService orderPayService;
    private MyPref_ myPref; // 用来获取Mobile
    private OnPayCallBackListener onPayCallBackListener;

    /**
     * Set when payment is handed to OrderPayService and cleared when the service reports failure.
     * checkPay does nothing while it is false.
     */
    private boolean isCheckPay = false;
    /**
     * Created once by showConfirmDialog and shown again on later checks. The service's success
     * callback dismisses it.
     */
    AlertDialog mConfirmDialog;
    /**
     * Must be set before dismiss is called, or dismiss reports onPayCancel to the listener.
     */
    private boolean isSuccess = false;


    /**
     * 设置弹窗宽高并位于屏幕底部
     */
    public OrderPayDialog(final Context context, final AnimationType animType, String orderNo, FragmentBase fragment, MyPref_ myPref, String Type, OnPayCallBackListener onPayCallBackListener) {
        // Stores the inputs, sizes the window to full screen width and a fraction of screen height
        // at the bottom, then wires the listeners. initClickEvent dereferences the view fields, so
        // findViewByIds must already have filled them. The chain ends with the UnionPay query,
        // which leads to requestOrderInfo.
        super(context, animType, R.layout.orderpay_dialog, R.id.llWholeDialog);
        this.orderNo = orderNo;
        this.fragment = fragment;
        this.myPref = myPref;
        this.type = Type;
        this.onPayCallBackListener = onPayCallBackListener;


        // Outside taps cannot close the popup. Closing goes through ivClose and the fragment's
        // cancel confirmation, or through one of the dismiss paths in the reply handlers.
        setCanceledOnTouchOutside(false);

        // The fraction is five sixths. On a 1920 px tall screen the window height becomes
        // (int)(1920 × 0.8333…) = 1600 px.
        setScreenSize(0.8333333333333334);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        screenHeight = HardWare.getScreenHeight(context);
        screenWidth = HardWare.getScreenWidth(context);
        if (this.getmWholeDialog() != null && this.getmWholeDialog().getHeight() < screenHeight * this.getScreenSize()) {
            lp.width = screenWidth;
            lp.height = (int) (screenHeight * this.getScreenSize());
        } else {
            lp.width = screenWidth;
            lp.height = (int) (screenHeight * this.getScreenSize());
        }
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        initClickEvent();

        // The UnionPay query runs first so that mSeType is known, when the SDK reports it, before
        // OrderPayInit is posted.
        checkUniAndroidPay(); // 查询银联手机支付信息后再请求订单

    }

    /**
     * Every outcome continues to requestOrderInfo: a result, an error callback, or an exception
     * thrown by the SDK call. Only onResult records the SE type. The SDK call's own return value
     * is only logged.
     */
    private void checkUniAndroidPay() {

        try {
            logi("Unipay", "uniAndroidPay getSEPayInfo result:" + UPPayAssistEx.getSEPayInfo(getContext(), new UPQuerySEPayInfoCallback() {
                @Override
                public void onResult(String seName, String seType, int cardNumbers, Bundle reserved) {
                    logi("Unipay", "uniAndroidPay  onResult  seName:" + seName);
                    logi("Unipay", "uniAndroidPay  onResult  seType:" + seType);
                    logi("Unipay", "uniAndroidPay  onResult  cardNumbers:" + cardNumbers);
                    logi("Unipay", "uniAndroidPay  onResult  reserved:" + reserved);
                    // Stored before requestOrderInfo because the init request reads it.
                    mSeType = seType;

                    requestOrderInfo();
                }

                @Override
                public void onError(String seName, String seType, String errorCode, String errorDesc) {
                    loge("Unipay", "uniAndroidPay  onError  seName:" + seName);
                    loge("Unipay", "uniAndroidPay  onError  seType:" + seType);
                    loge("Unipay", "uniAndroidPay  onError  errorCode:" + errorCode);
                    loge("Unipay", "uniAndroidPay  onError  errorDesc:" + errorDesc);

                    if ("04".equals(errorCode)) {

                    }
                    requestOrderInfo();

                }
            }));
        } catch (Exception e) {
            // If the SDK call throws, loading goes on with mSeType left unset.
            requestOrderInfo();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SOFT_INPUT_ADJUST_NOTHING stops the keyboard from resizing or panning the popup while it
        // is open. onStop switches to ADJUST_PAN.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * The context field is typed MainActivity, so any other host dismisses at once and leaves
     * every view field unset. A null context returns without dismissing.
     */
    @Override
    public void initView(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof MainActivity) {
            this.context = (MainActivity) context;
        } else {
            this.dismiss();
            loge(TAG, "context should be mainactivity");
            return;
        }
        findViewByIds();
    }

    @Override
    public void dismiss() {
        logi(TAG, "dismiss  :");
        if (onPayCallBackListener != null && !isSuccess) {
            onPayCallBackListener.onPayCancel();
        }

        super.dismiss();
    }

    /**
     * 显示自己
     */
    public void showWithBI(FragmentBase fragment) {
        HashMap<String, String> map = new HashMap<>();

        fragment.catchCollectionAction("cashier", map);

        super.show();
    }


    /**
     * 给所有的控件赋值
     */

    private void findViewByIds() {
        btnPay = (TextView) findViewById(R.id.btnPay);
        tvPayType = (MyThickableTextView) findViewById(R.id.tvPayType);
        tvPayTips = (TextView) findViewById(R.id.tvPayTips);
        ptvSalesPrice = (MyThickableTextView) findViewById(R.id.ptvSalesPrice);
        // The order total is drawn struck through. updatePrice shows that row only when the amount
        // to pay is lower.
        ptvSalesPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ptvSalesPrice.getPaint().setAntiAlias(true);

        ptvSalesPriceRemain = (MyThickableTextView) findViewById(R.id.ptvSalesPriceRemain);
        tvDiscount = (MyThickableTextView) findViewById(R.id.tvDiscount);
        ptvSalesPriceDiscount = (MyThickableTextView) findViewById(R.id.ptvSalesPriceDiscount);
        ptvBalancePayed = (MyThickableTextView) findViewById(R.id.ptvBalancePayed);
        ptvFreshPayed = (MyThickableTextView) findViewById(R.id.ptvFreshPayed);


        lvPayTypes = (ListView) findViewById(R.id.lvPayTypes);

        llPage1 = (LinearLayout) findViewById(R.id.llPage1);
        llPage2 = (LinearLayout) findViewById(R.id.llPage2);
        llSalesPrice = (LinearLayout) findViewById(R.id.llSalesPrice); //折扣的layout
        llPayType = (LinearLayout) findViewById(R.id.llPayType); //接收点击的layout

        llBankDiscount = (ViewGroup) findViewById(R.id.llBankDiscount); //可能隐藏的布局
        llOrderPrice = (ViewGroup) findViewById(R.id.llOrderPrice); //可能隐藏的布局
        llFreshPayed = (ViewGroup) findViewById(R.id.llFreshPayed); //可能隐藏的布局
        llBalancePayed = (ViewGroup) findViewById(R.id.llBalancePayed); //可能隐藏的布局

        ptvBalance = (MyThickableTextView) findViewById(R.id.ptvBalance);
        ptvFresh = (MyThickableTextView) findViewById(R.id.ptvFresh);

        ivPriceTip = (ImageView) findViewById(R.id.ivPriceTip);
        llLoading = findViewById(R.id.llLoading);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        slConfirm = findViewById(R.id.slConfirm);

        ((MyThickableTextView) findViewById(R.id.llTop1).findViewById(R.id.tvTitle)).setThickText("付款详情");
        ((MyThickableTextView) findViewById(R.id.llTop2).findViewById(R.id.tvTitle)).setThickText("选择付款方式");

        // The close icon of the page-2 header acts as the back button.
        ivBack = (ImageView) findViewById(R.id.llTop2).findViewById(R.id.ivClose);
        ivClose = (ImageView) findViewById(R.id.llTop1).findViewById(R.id.ivClose);

        checkBoxBalance = (SwitchCompat) findViewById(R.id.checkBoxBalance);
        checkBoxFresh = (SwitchCompat) findViewById(R.id.checkBoxFresh);

        findViewById(R.id.llTop1).setVisibility(View.VISIBLE);
        findViewById(R.id.llTop2).setVisibility(View.VISIBLE);


    }


    /**
     * 给所有的控件添加事件
     */
    private void initClickEvent() {
        initPayByBalanceBtn(); // 余额支付按钮设置
        initPayByFreshBtn(); // 生鲜一卡通支付按钮设置
        initPage1Btn(); //初始化第一页的几个控件。
        initPage2Btn(); //第二页的控件们。
    }

    /**
     * 点击切换是否使用账户余额支付
     */
    private void initPayByBalanceBtn() {
        llBalancePayed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkBoxBalance.isChecked()) {
                    showLoadingViewInBackground();
                    fragment.postReq(new OrderService.UseBalance(orderNo), new BaseRequestListener<OrderPayBalence>() {
                        @Override
                        public void onSuccess(OrderPayBalence orderPayBalence) {
                            hideLoadingViewInBackground();
                            // setUseBalanceView first updates selectPayments, needOnlinePay and
                            // the button. loadOrderPayBalence then redraws the prices and rows and
                            // marks the selection from the same reply.
                            setUseBalanceView(orderPayBalence);
                            loadOrderPayBalence(orderPayBalence);
                            logi(TAG, "UseBalance  onSuccess  orderPayBalence:" + orderPayBalence);
                        }

                        @Override
                        public void onFailed(SpiceException e) {
                            super.onFailed(e);
                            hideLoadingViewInBackground();
                            showTipsInBackground("使用余额支付失败");
                        }
                    }, false);
                } else {
                    showLoadingViewInBackground();

                    fragment.postReq(new OrderService.CancelUseBalance(orderNo), new BaseRequestListener<OrderPayBalence>() {
                        @Override
                        public void onSuccess(OrderPayBalence orderPayBalence) {
                            logi(TAG, "CancelUseBalance  onSuccess  orderPayBalence:" + orderPayBalence);
                            hideLoadingViewInBackground();
                            // setNotUseBalanceView may post a change-payment request. Its reply
                            // arrives after loadOrderPayBalence and redraws the selection, prices
                            // and button again.
                            setNotUseBalanceView(orderPayBalence);
                            loadOrderPayBalence(orderPayBalence);
                        }

                        @Override
                        public void onFailed(SpiceException e) {
                            super.onFailed(e);
                            hideLoadingViewInBackground();
                            showTipsInBackground("取消余额支付失败");

                        }
                    }, false);
                }
            }
        });
    }

    /**
     * Same toggle pattern as the balance row, with UseFresh and CancelUseFresh and without a
     * separate view step.
     */
    private void initPayByFreshBtn() {
        llFreshPayed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkBoxFresh.isChecked()) {
                    showLoadingViewInBackground();
                    fragment.postReq(new OrderService.UseFresh(orderNo), new BaseRequestListener<OrderPayBalence>() {
                        @Override
                        public void onSuccess(OrderPayBalence orderPayBalence) {
                            hideLoadingViewInBackground();
                            loadOrderPayBalence(orderPayBalence);
                            // loadOrderPayBalence has just replaced selectPayments with the
                            // reply's selection, so the code check uses that payment id.
                            if (selectPayments != null) {
                                checkNeedSendCode(orderPayBalence.getData().getNeed_send_code(), orderPayBalence.getData().getNeed_send_reason(), selectPayments.getPay_parent_id());
                            }
                            logi(TAG, "UseBalance  onSuccess  orderPayBalence:" + orderPayBalence);
                        }

                        @Override
                        public void onFailed(SpiceException e) {
                            super.onFailed(e);
                            hideLoadingViewInBackground();
                            showTipsInBackground("使用生鲜一卡通支付失败");

                        }
                    }, false);
                } else {
                    showLoadingViewInBackground();

                    fragment.postReq(new OrderService.CancelUseFresh(orderNo), new BaseRequestListener<OrderPayBalence>() {
                        @Override
                        public void onSuccess(OrderPayBalence orderPayBalence) {
                            logi(TAG, "CancelUseBalance  onSuccess  orderPayBalence:" + orderPayBalence);
                            hideLoadingViewInBackground();
                            loadOrderPayBalence(orderPayBalence);
                            if (selectPayments != null) {
                                checkNeedSendCode(orderPayBalence.getData().getNeed_send_code(), orderPayBalence.getData().getNeed_send_reason(), selectPayments.getPay_parent_id());
                            }
                        }

                        @Override
                        public void onFailed(SpiceException e) {
                            super.onFailed(e);
                            hideLoadingViewInBackground();
                            showTipsInBackground("取消生鲜一卡通支付失败");
                        }
                    }, false);
                }
            }
        });
    }

    /**
     * Draws a deduction reply in a fixed order: validity check (which may disable pay), tip,
     * prices (which set needOnlinePay), both deduction rows and switches, bank discount, row
     * enabling, then the selection mark. setPayTypeViewVisibility must follow updatePrice because
     * it reads the new needOnlinePay.
     */
    private void loadOrderPayBalence(OrderPayBalence orderPayBalence) {
        checkOrderPayBalenceValidation(orderPayBalence);
        showPayTip(orderPayBalence.getData().getSelectPayments().getPrompt());
        updatePrice(orderPayBalence.getData().getOrder_money(), orderPayBalence.getData().getNeed_online_pay());

        updateBalanceDiscount(orderPayBalence.getData().getUse_money_deduction());
        updateFreshDiscount(orderPayBalence.getData().getFresh_money());

        showBankDiscount(orderPayBalence.getData().getDiscount_rule(), orderPayBalence.getData().getPay_bank_discount());
        showSalesPrice();
        setPayTypeViewVisibility();
        updateChoosePayType(orderPayBalence.getData().getSelectPayments());
    }

    private void showSalesPrice() {
        llSalesPrice.setVisibility(View.VISIBLE);
    }

    /**
     * 检查返回的支付方式是否有效，无效时禁用支付按钮
     *
     * @param orderPayBalence
     */
    private void checkOrderPayBalenceValidation(OrderPayBalence orderPayBalence) {
        if (orderPayBalence == null) {
            return;
        }
        if (orderPayBalence.getData() == null) {
            return;
        }
        if (orderPayBalence.getData().getSelectPayments() == null) {
            return;
        }
        if (!Tool.isEffective(orderPayBalence.getData().getSelectPayments().getPay_parent_id())) {

            showTipsInBackground("支付状态错误，请重新下单");
            checkBtnPayStatus(false);
            return;
        }
    }

    /**
     * 设置使用余额支付后的view
     */
    private void setUseBalanceView(OrderPayBalence orderPayBalence) {

        selectPayments = orderPayBalence.getData().getSelectPayments();
        needOnlinePay = Tool.parseDouble(orderPayBalence.getData().getNeed_online_pay(), -1);

        if (needOnlinePay == -1) {
            checkBtnPayStatus(false);
            showTipsInBackground("支付金额有误");
        }
        logi(TAG, "setUseBalanceView  ");
        checkBtnPayStatus(needOnlinePay != -1);
        if (selectPayments != null) {
            logi(TAG, "setUseBalanceView  getNeed_send_code:" + orderPayBalence.getData().getNeed_send_code());
            checkNeedSendCode(orderPayBalence.getData().getNeed_send_code(), orderPayBalence.getData().getNeed_send_reason(), selectPayments.getPay_parent_id());
        }
    }

    /**
     * 取消使用余额支付后，根据服务器返回的支付方式更新选中项；
     * 若仍为余额支付，则改用之前选择的在线支付或第一个支付方式
     *
     * @param orderPayBalence 返回的结果
     */
    private void setNotUseBalanceView(OrderPayBalence orderPayBalence) {
        logi(TAG, "setNotUseBalanceView  orderPayBalence:" + orderPayBalence);
        selectPayments = orderPayBalence.getData().getSelectPayments();
        String payParentId = getPayParentId();

        try {
            needOnlinePay = Double.parseDouble(orderPayBalence.getData().getNeed_online_pay());
        } catch (NumberFormatException numberFormatException) {
            needOnlinePay = -1;
            checkBtnPayStatus(false);
            showTipsInBackground("支付金额有误");
        }
        // Example: a reply with pay_parent_id "3" and a pay_id equal to one row's marks that row
        // and shows its name, and no further request is sent.
        if (!stringEqual(payParentId, "-1")) { //支付方式-1 表示账户余额
            loge(TAG, "setNotUseBalanceView  error, do not use balance,service choose pay type::pay_parent_id::" + payParentId);
            for (int i = 0; i < myArrayAdapter.getCount(); i++) { //遍历所有的支付方式

                PayType it = myArrayAdapter.getItem(i);
                if (stringEqual(payParentId, it.pay_parent_id)
                        && stringEqual(orderPayBalence.getData().getSelectPayments().getPay_id(), it.pay_id)) {
                    PayType payType = new PayType();
                    payType.pay_parent_id = it.pay_parent_id;
                    payType.pay_id = it.pay_id;
                    payType.pay_name = it.pay_name;
                    updateChoosePayType(payType);

                    break;
                }
            }
        } else {

            // 优先选择之前选择的在线支付
            if (selectOnlinePayments != null && isEffective(selectOnlinePayments.getPay_parent_id())) {
                // If no row matches the remembered choice, nothing is requested and the selection
                // stays on balance.
                for (int i = 0; i < myArrayAdapter.getCount(); i++) { //遍历所有的支付方式

                    PayType it = myArrayAdapter.getItem(i);
                    if (stringEqual(selectOnlinePayments.getPay_parent_id(), it.pay_parent_id)
                            && stringEqual(selectOnlinePayments.getPay_id(), it.pay_id)) {
                        PayType payType = new PayType();
                        payType.pay_parent_id = it.pay_parent_id;
                        payType.pay_id = it.pay_id;
                        payType.pay_name = it.pay_name;

                        requestChangePayType(payType);
                        break;
                    }
                }
            } else if (payTypeList != null && payTypeList.size() > 0) {
                PayType payType = new PayType();
                payType.pay_parent_id = payTypeList.get(0).pay_parent_id;
                payType.pay_id = payTypeList.get(0).pay_id;
                payType.pay_name = payTypeList.get(0).pay_name;
                requestChangePayType(payType);

            } else {
                showTipsInBackground("支付状态错误，请刷新");
            }

        }
        // checkBtnPayStatus(true) still refuses while selectPayments is balance or empty. In that
        // case the button waits for the change request's reply.
        checkBtnPayStatus(true);
        // payParentId was read before any switch. A balance id "-1" therefore clears
        // need_send_code until a later reply recomputes it.
        checkNeedSendCode(orderPayBalence.getData().getNeed_send_code(), orderPayBalence.getData().getNeed_send_reason(), payParentId);

    }

    /**
     * The switch mirrors the server's deduction and is checked only when the amount is above zero.
     * For "8.5" the row reads "- " followed by what appendThickText adds for 8.5. For "0" the
     * switch is off and the text is empty.
     */
    private void updateBalanceDiscount(String discount_balence) {
        double discountBalenceDouble = Tool.parseDouble(discount_balence);
        checkBoxBalance.setChecked(discountBalenceDouble > 0);
        if (discountBalenceDouble > 0) {
            // checkOrderStatus rebuilds one pay amount from this text by stripping "- " plus
            // MyViewTool.getSymbolRMB(). This prefix must stay in step with that.
            ptvBalancePayed.setThickText("- ");
            ptvBalancePayed.appendThickText(discountBalenceDouble);
        } else {
            ptvBalancePayed.setThickText("");
        }
    }

    /**
     * Same rule as updateBalanceDiscount, for the fresh-card switch and row. checkOrderStatus also
     * parses this row's text back.
     */
    private void updateFreshDiscount(String discount_balence) {
        double discountBalenceDouble = Tool.parseDouble(discount_balence);
        checkBoxFresh.setChecked(discountBalenceDouble > 0);
        if (discountBalenceDouble > 0) {
            ptvFreshPayed.setThickText("- ");
            ptvFreshPayed.appendThickText(discountBalenceDouble);
        } else {
            ptvFreshPayed.setThickText("");
        }
    }


    /**
     * 更新最终的费用
     *
     * @param orderMoney 订单金额
     * @param needOnline 需在线支付的金额
     */

    private void updatePrice(String orderMoney, String needOnline) {

        logi(TAG, "updatePrice  orderMoney:" + orderMoney + ", needPay:" + needOnline);
        needOnlinePay = Tool.parseDouble(needOnline);
        setSalesPriceRemain(needOnlinePay);
        double orderMoneyDouble = Tool.parseDouble(orderMoney);
        ptvSalesPrice.setThickText(orderMoneyDouble);
        logi(TAG, "updatePrice  needOnlinePay:" + needOnlinePay + ", orderMoneyDouble:" + orderMoneyDouble);
        if (needOnlinePay < orderMoneyDouble) { //如果两者相等 那就不显示原价。
            llOrderPrice.setVisibility(View.VISIBLE);
        } else {
            llOrderPrice.setVisibility(View.GONE);
        }
    }

    /**
     * 第一个屏幕点击事件
     */

    private void initPage1Btn() {

        // 更改支付方式
        llPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                logi(TAG, "llPayType  onClick  ");
                setPageVisibility(1);

            }
        });

        // 关闭界面
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                logi(TAG, "ivClose  onClick  1:");

                if (llPage1.getVisibility() == View.VISIBLE) {
                    logi(TAG, "ivClose  onClick  2:");
                    fragment.showPayCancelDialog(new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            dismiss();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }

            }
        });
        // 点击支付，需要验证码时先弹出验证码窗口
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectPayments == null) {
                    return;
                }
                logi(TAG, "btnPay  onClick  selectPayments:" + selectPayments);

                if (isEffective(selectPayments.getPay_parent_id()) && !selectPayments.getPay_parent_id().equals("-1")) {

                    if (need_send_code) {
                        final VersioncodeDialog dialog = new VersioncodeDialog(context, fragment);
                        dialog.setNeedSendReason(need_send_reason);
                        dialog.setOnPayClickCallBack(new VersioncodeDialog.OnPayClickCallBack() {
                            @Override
                            public void onPay() {
                                dialog.dismiss();
                                checkOrderStatus();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        // The dialog receives the stored mobile number from preferences.
                        dialog.show(myPref.mobile().get());
                    } else {
                        checkOrderStatus();
                    }

                } else {
                    showTipsInBackground("请选择支付方式");
                }

            }
        });

    }

    /**
     * 第二个屏幕点击事件
     */
    private void initPage2Btn() {
        myArrayAdapter = new MyArrayAdapter<PayType, PayTypeItemView>(context) {
            @Override
            protected PayTypeItemView build(Context context) {
                PayTypeItemView pageBaseView = PayTypeItemView_.build(context);
                pageBaseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof PayTypeItemView) {
                            PayType payTypeClick = ((PayTypeItemView) v).getItem();
                            requestChangePayType(payTypeClick);
                        }
                    }
                });
                return pageBaseView;
            }
        };

        lvPayTypes.setAdapter(myArrayAdapter);

        // 更改支付方式页面后返回第一页
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llPage2.getVisibility() == View.VISIBLE) {
                    setPageVisibility(0);
                }
            }
        });

    }

    /**
     * 设置当前的界面的可见状态
     *
     * @param num 表明需要显示的view 0 为第一个界面。 1为第二个
     */

    private void setPageVisibility(int num) {


        if (num == 0) { // 设置第一个界面显示
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    slConfirm.setVisibility(View.VISIBLE);
                    llPage1.setVisibility(View.VISIBLE);
                    llPage2.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.setDuration(200);
            llPage2.startAnimation(anim);


        } else if (num == 1) {
            // 设置第二个界面显示

            llPage2.setVisibility(View.VISIBLE);
            // Page 2 is made visible before the slide-in from the right. Page 1 and the confirm
            // bar are hidden as the animation starts.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    llPage1.setVisibility(View.GONE);
                    slConfirm.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.setDuration(200);
            llPage2.startAnimation(anim);

        }
    }

    /**
     * Left empty; row taps go through the listeners set in initPage2Btn.
     */
    @Override
    public void onItemClick(int position) {

    }


    /**
     * 根据请求更换支付方式
     *
     * @param payTypeClick
     */
    private void requestChangePayType(final PayType payTypeClick) {
        if (isEffective(payTypeClick.pay_id) && isEffective(payTypeClick.pay_parent_id)) {
            showLoadingViewInBackground();
            fragment.postReq(new OrderService.ChoseCostPayment(payTypeClick.pay_parent_id, payTypeClick.pay_id, orderNo, mSeType), new BaseRequestListener<OrderPayOnline>() {
                @Override
                public void onSuccess(OrderPayOnline orderPayOnline) {
                    logi(TAG, "ChoseCostPayment  onSuccess  orderPayOnline:" + orderPayOnline);

                    hideLoadingViewInBackground();

                    //返回的是在线支付，需要更新选中的支付方式和在线支付的金额
                    if (orderPayOnline.getData() != null && orderPayOnline.getData().getSelectPayments() != null) {

                        // This local shadows the field, hence the qualified assignment a few lines
                        // below.
                        SelectPayments selectPayments = orderPayOnline.getData().getSelectPayments();

                        PayType payType = new PayType();
                        payType.pay_parent_id = selectPayments.getPay_parent_id();
                        payType.pay_id = selectPayments.getPay_id();
                        payType.pay_name = selectPayments.getPay_name();
                        payType.prompt = selectPayments.getPrompt();
                        updateChoosePayType(payType);
                        OrderPayDialog.this.selectPayments = selectPayments;
                        if (selectOnlinePayments == null) {
                            selectOnlinePayments = new SelectPayments();
                        }
                        // Remembered through deepCopy into the existing or new holder, not by
                        // keeping the same reference.
                        selectOnlinePayments.deepCopy(selectPayments);
                        try {
                            needOnlinePay = Double.parseDouble(orderPayOnline.getData().getNeed_online_pay());
                        } catch (NumberFormatException numberFormatException) {
                            needOnlinePay = -1;
                            checkBtnPayStatus(false);
                            showTipsInBackground("支付金额有误");
                        }
                        // updatePrice parses need_online_pay again with Tool.parseDouble and
                        // assigns needOnlinePay once more.
                        updatePrice(orderPayOnline.getData().getOrder_money(), orderPayOnline.getData().getNeed_online_pay());
                        showPayTip(payType.prompt);
                        checkBtnPayStatus(true);

                        // Closes the list page after a successful change. A change that started
                        // from setNotUseBalanceView happens while page 1 is already shown.
                        if (llPage2.getVisibility() == View.VISIBLE) {
                            setPageVisibility(0);
                        }
                        showBankDiscount(orderPayOnline.getData().getDiscount_rule(), orderPayOnline.getData().getPay_bank_discount());
                        showSalesPrice();


                        if (selectPayments != null) {
                            checkNeedSendCode(orderPayOnline.getData().getNeed_send_code(), orderPayOnline.getData().getNeed_send_reason(), selectPayments.getPay_parent_id());
                        }
                    } else {
                        showTipsInBackground("支付状态错误");
                        checkBtnPayStatus(false);
                        if (llPage2.getVisibility() == View.VISIBLE) {
                            setPageVisibility(0);
                        } // 退出第二个window
                        return;
                    }

                }

                @Override
                public void onFailed(SpiceException e) {
                    super.onFailed(e);
                    hideLoadingViewInBackground();
                    showTipsInBackground("支付方式变更失败");
                    checkBtnPayStatus(false);
                    if (llPage2.getVisibility() == View.VISIBLE) {
                        setPageVisibility(0);
                    } // 退出第二个window
                }
            }, false);
        } else {
            showTipsInBackground("支付状态错误，请重试");
            checkBtnPayStatus(false);
            if (llPage2.getVisibility() == View.VISIBLE) {
                setPageVisibility(0);
            } // 退出第二个window
        }
    }

    /**
     * 显示支付的提示
     */
    private void showPayTip(String prompt) {
        logi(TAG, "showPayTip  prompt:" + prompt);
        if (isEffective(prompt)) {
            tvPayTips.setText(prompt);
            tvPayTips.setVisibility(View.VISIBLE);
        } else {
            tvPayTips.setVisibility(View.GONE);
        }
    }

    /**
     * 根据 字符串显示支付优惠
     *
     * @param payBankDiscount 如果不大于0 那就不显示支付优惠
     * @param name            如果为空那就显示支付优惠， 如果不为空那就直接显示出来
     */
    private void showBankDiscount(String name, String payBankDiscount) {
        logi(TAG, "showBankDiscount  payBankDiscount:" + payBankDiscount + ", name:" + name);
        if (isEffective(name)) {
            tvDiscount.setThickText(name);
        } else {
            tvDiscount.setThickText("支付优惠");
        }
        if (Tool.parseDouble(payBankDiscount) > 0) {
            ptvSalesPriceDiscount.setThickText("- ");
            ptvSalesPriceDiscount.appendThickText(Tool.parseDouble(payBankDiscount));
            llBankDiscount.setVisibility(View.VISIBLE);
        } else {
            llBankDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Marks each row whose two ids both equal the given ones and clears the others. For parent id
     * "3" with a name containing "网上银行支付-", the label drops the first prefix-length characters, so
     * "网上银行支付-X" becomes "X".
     */
    private void updateChoosePayType(PayType payTypeClick) {
        logi(TAG, "updateChoosePayType  payTypeClick:" + payTypeClick);

        for (int i = 0; i < myArrayAdapter.getCount(); i++) {
            myArrayAdapter.getItem(i).isSelect = stringEqual(myArrayAdapter.getItem(i).pay_parent_id, payTypeClick.pay_parent_id) && stringEqual(myArrayAdapter.getItem(i).pay_id, payTypeClick.pay_id);
        }
        myArrayAdapter.notifyDataSetChanged();

        if (stringEqual(payTypeClick.pay_parent_id, "3") && isEffective(payTypeClick.pay_name) && payTypeClick.pay_name.contains("网上银行支付-")) { // 去掉前缀
            tvPayType.setThickText(payTypeClick.pay_name.substring("网上银行支付-".length()));
        } else {
            tvPayType.setThickText(payTypeClick.pay_name);
        }
    }

    /**
     * Reassigns selectPayments as well as the view, so it changes the dialog's state. The given
     * object is dereferenced, so it must not be null.
     */
    private void updateChoosePayType(SelectPayments payments) {
        logi(TAG, "updateChoosePayType  payments:" + payments);
        selectPayments = payments;
        PayType payType = new PayType();
        payType.pay_parent_id = selectPayments.getPay_parent_id();
        payType.pay_id = selectPayments.getPay_id();
        payType.pay_name = selectPayments.getPay_name();
        payType.prompt = selectPayments.getPrompt();
        updateChoosePayType(payType);
    }


    /**
     * 请求订单状态
     */
    private void checkOrderStatus() {

        if (mOrderDetail == null) {
            return;
        }

        fragment.postReq(new OrderService.CheckPay(mOrderDetail.getOrder_name(), String.valueOf(needOnlinePay)), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {

                if (200 == generalResponse.code) {

                    isCheckPay = true;
                    orderPayService = new OrderPayService(mSeType, llLoading, rlLoading, new OrderPayService.OrderPayServiceCallBack() {

                        @Override
                        public void onPaySucceuss() {

                            // isSuccess is set before dismiss so that no cancel is reported. The
                            // listener then hears success, and an "order_pay" statistics event is
                            // sent with the pay name.
                            if (mConfirmDialog != null){
                                mConfirmDialog.dismiss();
                            }

                            isSuccess = true;
                            dismiss();
                            if (onPayCallBackListener != null) {
                                onPayCallBackListener.onPayCallBack(true);
                            }
                            if (selectPayments == null) {
                                return;
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", selectPayments.getPay_name());
                            logd("OrderPayDialog", "umeng sent orderpay::" + selectPayments.getPay_name());
                            StatisticsUtil.onEvent(getActivity(), "order_pay", map);
                        }

                        @Override
                        public void onPayFail(int payStatus) {
                            // The popup stays open after a failure. Clearing isCheckPay makes
                            // later checkPay calls do nothing.
                            isSuccess = false;
                            if (onPayCallBackListener != null) {
                                onPayCallBackListener.onPayCallBack(false);
                            }
                            hideLoadingViewInBackground();
                            // 支付失败后不再检查支付结果
                            isCheckPay = false;
                        }
                    }, context, fragment);
                    // For parent ids "21" and "5", the amount passed as needPay is read back from
                    // the fresh-card or balance row's text. For example, "- " + symbol + "8.5" is
                    // reduced to "8.5", which gives 8.5. All other ids use needOnlinePay.
                    double needPay = needOnlinePay;
                    if (selectPayments.getPay_parent_id().equals("21")) {
                        String freshNeed = ptvFreshPayed.getText().toString().replace("- " + MyViewTool.getSymbolRMB(), "");

                        needPay = Tool.parseDouble(freshNeed);
                    } else if (selectPayments.getPay_parent_id().equals("5")) {
                        String balenceNeed = ptvBalancePayed.getText().toString().replace("- " + MyViewTool.getSymbolRMB(), "");

                        needPay = Tool.parseDouble(balenceNeed);
                    }
                    logi(TAG, "checkOrderStatus  onSuccess  needPay:" + needPay);
                    logi(TAG, "checkOrderStatus  onSuccess  selectPayments:" + selectPayments);

                    orderPayService.pay(orderNo, orderDesc, needPay, needOnlinePay, selectPayments, myPref.mobile().get());

                } else {
                    showTipsInBackground(generalResponse.getMsg());

                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // The branches differ only in how the message is shown and whether
                // onPayRouteCallBack fires. Every branch dismisses, which reports onPayCancel, and
                // then asks the host to refresh.
                hideLoadingViewInBackground();
                RSServiceException rsServiceException = fragment.fetchRSException(spiceException);
                switch (rsServiceException.getCode()) {
                    case 323:
                        showTipsInBackground(rsServiceException.getMessage());
                        onPayCallBackListener.onPayRouteCallBack();
                        dismiss();
                        break;
                    case 311:
                    case 312:
                        showAlertDialogInBackgroundBR(rsServiceException.getMessage());
                        dismiss();
                        break;

                    default:
                        showTipsInBackground(rsServiceException.getMessage());
                        dismiss();
                }
                if (onPayCallBackListener != null) {
                    onPayCallBackListener.onPayRefreshCallBack();
                }
            }

        }, false);
    }

    /**
     * A code is required only when the server sends "1" and the payment is not balance. ("1",
     * reason, "3") gives true and keeps the reason. ("1", reason, "-1") or ("0", …) gives false
     * and an empty reason.
     */
    private void checkNeedSendCode(String need_send_code, String need_send_reason, String payParentId) {

        // This logs the previous value, before it is recomputed.
        logi(TAG, "checkNeedSendCode  need_send_code:" + this.need_send_code);
        if ("1".equals(need_send_code)) {
            this.need_send_code = !"-1".equals(payParentId);

            logi(TAG, "checkNeedSendCode  need_send_code:" + this.need_send_code + ", payParentId:" + payParentId);
        } else {
            this.need_send_code = false;
        }

        this.need_send_reason = !this.need_send_code ? "" : need_send_reason;
    }

    /**
     * Enables every row only while needOnlinePay is above zero. When deductions cover the whole
     * order and need_online_pay is 0, every row is disabled.
     */
    private void setPayTypeViewVisibility() {
        for (int i = 0; i < myArrayAdapter.getCount(); i++) { //遍历所有的支付方式
            myArrayAdapter.getItem(i).setEnable(needOnlinePay > 0);
        }
        myArrayAdapter.notifyDataSetChanged();
    }


    /**
     * false always disables. true enables only for a selection whose id is non-empty and not "-1".
     */
    private void checkBtnPayStatus(boolean isEffect) {
        if (isEffect) {
            if (selectPayments != null && isEffective(selectPayments.getPay_parent_id()) && !selectPayments.getPay_parent_id().equals("-1")) {
                btnPay.setEnabled(true);
            } else {
                btnPay.setEnabled(false);
            }
        } else {
            btnPay.setEnabled(false);
        }
    }

    /**
     * Tells the server whether the package checked by checkInstallPbcApp is installed, as "1" or
     * "0", together with mSeType. A failed request asks the host to refresh and then dismisses.
     * Code 317 dismisses and calls onNoneMoneyCallBack instead of the base handling.
     */
    private void requestOrderInfo() {

        showLoadingViewInBackground();
        boolean pbcAppInstalled = checkInstallPbcApp(context);
        fragment.postReq(new OrderService.OrderPayInit(orderNo, mSeType, pbcAppInstalled ? "1" : "0"), new BaseRequestListener<OrderPayInitResponse>() {
            @Override
            public void onSuccess(OrderPayInitResponse initResponse) {
                loadData(initResponse);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                hideLoadingViewInBackground();
                if (onPayCallBackListener != null) {
                    onPayCallBackListener.onPayRefreshCallBack();
                }
                dismiss();
            }

            @Override
            public boolean parseError(RSServiceException rsServiceException) {
                if (rsServiceException.getCode() == 317) {
                    OrderPayDialog.this.dismiss();
                    onPayCallBackListener.onNoneMoneyCallBack();
                    return true;
                }
                return super.parseError(rsServiceException);
            }

        }, false);
    }

    /**
     * Exits early, asking the host to refresh and dismissing, for operation id "5", parent id 4, a
     * missing or balance selection, or an empty is_can_balance. mOrderDetail is stored after the
     * third of these checks. Otherwise it fills the label, the deduction rows, prices, list, tip,
     * discount and switches.
     */
    void loadData(OrderPayInitResponse orderDetail) {
        // A null context means initView rejected the host, so the view fields are unset and
        // nothing is drawn.
        if (context == null) {
            return;
        }
        hideLoadingViewInBackground();


        // When the pay_desk_alert preference holds text, a tip icon appears and tapping the
        // order-total row shows that text in an alert.
        if (Tool.isEffective(myPref.pay_desk_alert().get())) {
            ivPriceTip.setVisibility(View.VISIBLE);
            llOrderPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog(myPref.pay_desk_alert().get());
                }
            });
        }

        // This local shadows the field, which is assigned only after the early-exit checks below.
        OrderPayInitResponse.DataBean mOrderDetail = orderDetail.getData();


        if (stringEqual(mOrderDetail.getOperation_id(), "5")) { // 当前状态已经不是待支付
            showTipsInBackground("订单无法支付，可能已经取消了");
            if (onPayCallBackListener != null) {
                onPayCallBackListener.onPayRefreshCallBack();
            }
            dismiss();
            return;
        }

        if (mOrderDetail.getPay_parent_id() == 4) {
            showTipsInBackground("果园app暂不能货到付款哟，换个支付方式或者去电脑上支付吧");
            if (onPayCallBackListener != null) {
                onPayCallBackListener.onPayRefreshCallBack();
            }
            dismiss();
            return;
        }
        this.selectPayments = mOrderDetail.getSelectPayments();

        logi(TAG, "loadData  selectPayments:" + selectPayments);

        if (selectPayments == null || stringEqual(selectPayments.getPay_parent_id(), "-1")) { //余额支付，那就直接刷新数据吧。
            if (onPayCallBackListener != null) {
                onPayCallBackListener.onPayRefreshCallBack();
            }
            dismiss();
            return;
        }

        this.mOrderDetail = mOrderDetail;


        // Seeds the remembered online choice from the init selection, for setNotUseBalanceView.
        if (selectOnlinePayments == null) {
            selectOnlinePayments = new SelectPayments();
        }
        selectOnlinePayments.deepCopy(selectPayments);

        if (stringEqual(selectPayments.getPay_parent_id(), "3") && isEffective(selectPayments.getPay_name()) && selectPayments.getPay_name().contains("网上银行支付-")) { // 去掉前缀
            tvPayType.setThickText(selectPayments.getPay_name().substring("网上银行支付-".length()));
        } else {
            tvPayType.setThickText(selectPayments.getPay_name());
        }


        isBalanceZero = !Tool.isEffective(mOrderDetail.getUser_money()) || Double.compare(Double.parseDouble(mOrderDetail.getUser_money()), 0) <= 0;

        checkNeedSendCode(mOrderDetail.getNeed_send_code(), mOrderDetail.getNeed_send_reason(), String.valueOf(mOrderDetail.getPay_parent_id()));


        if (!Tool.isEffective(mOrderDetail.getIs_can_balance())) {
            showTipsInBackground("订单状态错误，请刷新");
            if (onPayCallBackListener != null) {
                onPayCallBackListener.onPayRefreshCallBack();
            }
            dismiss();
            return;
        }

        needOnlinePay = mOrderDetail.getNeed_online_pay();

        logi(TAG, "loadData  needOnlinePay:" + needOnlinePay);

        logi(TAG, "loadData  isCanUseFresh():" + mOrderDetail.isCanUseFresh() + ", getUser_fresh_money():" + mOrderDetail.getUser_fresh_money());

        // The fresh-card row shows only when the server allows it and the card amount is above
        // zero. The balance row below follows the same rule.
        if (mOrderDetail.isCanUseFresh() && Tool.parseDouble(mOrderDetail.getUser_fresh_money()) > 0) {
            ptvFresh.setThickText("可用" + MyViewTool.getSymbolRMB2() + mOrderDetail.getUser_fresh_money());
            llFreshPayed.setVisibility(View.VISIBLE);
        } else {
            llFreshPayed.setVisibility(View.GONE);
        }

        logi(TAG, "loadData  isCanUseBalance():" + mOrderDetail.isCanUseBalance() + ", getUser_money():" + mOrderDetail.getUser_money());
        if (mOrderDetail.isCanUseBalance() && Tool.parseDouble(mOrderDetail.getUser_money()) > 0) {

            ptvBalance.setThickText("可用￥" + mOrderDetail.getUser_money());
            llBalancePayed.setVisibility(View.VISIBLE);
        } else {
            llBalancePayed.setVisibility(View.GONE);
        }

        // Numeric init values are turned into text so that updatePrice can parse them. For
        // example, money 100.0 is passed as "100.0".
        updatePrice(String.valueOf(mOrderDetail.getMoney()), String.valueOf(mOrderDetail.getNeed_online_pay()));


        initPayType(mOrderDetail.getPayments(), mOrderDetail.getSelectPayments().getPay_parent_id(), mOrderDetail.getSelectPayments().getPay_id());
        orderDesc = mOrderDetail.getOrder_desc();

        showPayTip(selectPayments.getPrompt());
        // Must follow updatePrice and initPayType, because enabling the rows needs both the list
        // and the amount.
        setPayTypeViewVisibility();


        showBankDiscount(mOrderDetail.getDiscount_rule(), mOrderDetail.getPay_bank_discount());
        showSalesPrice();


        // The switches are set last from the server's current deductions, so they match what the
        // server has applied.
        updateBalanceDiscount(mOrderDetail.getUse_money_deduction());
        updateFreshDiscount(mOrderDetail.getUse_fresh_money());


    }


    /**
     * 初始化支付方式
     *
     * @param payments
     * @param selectId 当前的选项，要立刻选中
     * @param pay_id   当前选项的payid
     */
    void initPayType(OfflinePayInfo payments, String selectId, String pay_id) {
        hideLoadingViewInBackground();
        List<PayType> payTypes = new LinkedList<PayType>();

        if (payments == null || payments.online == null || payments.online.pays == null) {
            return;
        }
        List<OfflinePayInfo.PayType> payList = payments.online.pays;
        for (OfflinePayInfo.PayType it : payList) {
            PayType pt = new PayType();
            pt.pay_id = it.pay_id;
            pt.pay_parent_id = it.pay_parent_id;
            pt.pay_name = it.pay_name;
            pt.icon = it.icon;
            pt.discount_rule = it.discount_rule;
            payTypes.add(pt);
            pt.isSelect = stringEqual(pt.pay_parent_id, selectId) && stringEqual(pt.pay_id, pay_id);
        }

        this.payTypeList = payTypes;
        myArrayAdapter.updateList(payTypes);
    }


    /**
     * Posted to the main looper, so it is run in posting order with the hide calls.
     */
    protected void showLoadingViewInBackground() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                rlLoading.setVisibility(View.VISIBLE);
                llLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns at once if both overlays are already gone. Otherwise it fades llLoading over 500 ms
     * with deceleration and hides both views when the fade ends.
     */
    protected void hideLoadingViewInBackground() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (llLoading.getVisibility() == View.GONE && rlLoading.getVisibility() == View.GONE) {
                    return;
                }
                //  动画效果
                Animation anim;
                anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(500);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        llLoading.setVisibility(View.GONE);
                        rlLoading.setVisibility(View.GONE);
                    }
                });
                llLoading.startAnimation(anim);
            }
        });
    }


    private void setSalesPriceRemain(double money) {

        ptvSalesPriceRemain.updateText(money, 0.5f, 1);
    }


    /**
     * Each toast also starts hiding the loading overlay, so error paths do not have to hide it
     * separately.
     */
    private void showTipsInBackground(final CharSequence text) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                hideLoadingViewInBackground();
                showTips(text);
            }
        });
    }

    /**
     * Skipped while the activity is finishing, so no toast is shown on a closing host.
     */
    private void showTips(CharSequence text) {
        if (context == null || context.isFinishing()) {
            return;
        }

        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Ignored while the host is missing or finishing.
     */
    private void showAlertDialog(CharSequence text) {
        if (context == null || context.isFinishing()) {
            return;
        }
        ViewUtil.showAlertDialog(context, text.toString());

    }

    /**
     * Null until the first successful check-pay.
     */
    public OrderPayService getOrderPayService() {

        return orderPayService;
    }

    /**
     * Returns "" when nothing is selected.
     */
    public String getPayParentId() {
        if (selectPayments == null) {
            return "";
        }
        return selectPayments.getPay_parent_id();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        logi(TAG, "onRestoreInstanceState  ");
    }

    /**
     * 检查支付
     */
    public void checkPay() {
        if (!isCheckPay) { // 还没提交过订单
            return;
        }

        if (selectPayments.getPay_parent_id().equals("30")) { // 该支付方式直接查询订单支付状态
            checkOrderInfo(true);
        } else {
            showConfirmDialog();
        }
    }

    /**
     * 支付之后给与用户提示，需要再去检查一下订单状态
     */
    public void showConfirmDialog() {
        logi(TAG, "showConfirmDialog  isCheckPay:" + isCheckPay);
        if (orderPayService.isDigitalBind()) {
            return;
        }

        if (this.mConfirmDialog != null) {
            this.mConfirmDialog.show();
            return;
        }


        mConfirmDialog = fragment.showAlertDialog("请再提交订单后的15分钟内完成支付，否则订单将被取消哦", "已完成支付", "继续支付", new DialogL.ClickListener() {
            @Override
            public void onConfirmClick() {
                logi(TAG, "onConfirmClick  ");
                checkOrderInfo(false);
            }

            @Override
            public void onCancelClick() {
                logi(TAG, "onCancelClick  ");
            }
        });
    }

    /**
     * 查询订单是否已支付
     */
    private void checkOrderInfo(final boolean isStartCheck) {
        logd(TAG, "checkOrderInfo  auto:" + isStartCheck);

        fragment.postReq(new OrderService.OrderInfo(orderNo), new BaseRequestListener<OrderDetailNew>() {
            @Override
            public void onSuccess(OrderDetailNew odn) {
                String pay_status_key = odn.getData().getPay_status_key();
                // pay_status_key 为1或2时视为支付成功
                logd(TAG, "OrderInfo onSuccess  pay_status_key:" + pay_status_key);

                if ("1".equals(pay_status_key) || "2".equals(pay_status_key)) {
                    isSuccess = true;
                    if (onPayCallBackListener != null) {
                        onPayCallBackListener.onPayCallBack(true);
                    }
                    dismiss();
                } else if (!isStartCheck) {
                    isSuccess = false;
                    if (onPayCallBackListener != null) {
                        onPayCallBackListener.onPayCallBack(false);
                    }
                    dismiss();
                }
            }
        });
    }


    /**
     * Scans the installed packages, fetched with flags 0, for the exact package name. It returns
     * true on the first match, and false otherwise or if anything throws.
     */
    private boolean checkInstallPbcApp(Context context) {
        boolean result = false;
        try {
            // 获取手机里所有的应用的信息
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> pinfo = pm.getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                if ("cn.gov.pbc.dcep".equals(pinfo.get(i).packageName)) {
                    // 判断是否安装了数字人民币客户端
                    logi(TAG, "packageName:" + pinfo.get(i).packageName);
                    logi(TAG, "versionCode:" + pinfo.get(i).versionCode);
                    logi(TAG, "versionName:" + pinfo.get(i).versionName);
                    result = true;
                    return true;
                }

            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * onNoneMoneyCallBack comes only from the init error code 317, and onPayRouteCallBack only
     * from the check-pay error code 323. onPayRefreshCallBack follows init failure, the loadData
     * early exits and check-pay failures. onPayCallBack carries the service or order-query result,
     * and onPayCancel comes from dismiss without a prior success.
     */
    public interface OnPayCallBackListener {
        void onNoneMoneyCallBack();

        void onPayRefreshCallBack();

        void onPayRouteCallBack();

        void onPayCallBack(boolean isSuccess);

        void onPayCancel();
    }
}
