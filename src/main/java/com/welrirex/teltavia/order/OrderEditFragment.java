/*
 * Runs the order confirmation screen. It shows a prepared order, or fetches one with OrderInit,
 * then renders the address, packages, price breakdown and discount switches, and lets the user
 * submit and pay. Each discount action (coupon, deduction code, credit, jd, enterprise payment,
 * category card, flash card, self pick, ship time, invoice, buy-vip) posts a request whose
 * InitOrder answer goes to refreshAllPrice, which re-renders the prices and re-enables btnOrder.
 * mInitOrder is set only by loadOrder and supplies the packages, flags and limits that later
 * requests read, while mAddress supplies the area code and gps. Submitting builds one JSON entry
 * per package, creates the order and hands the order number to OrderPayDialog.
 */
package com.welrirex.teltavia.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.Result;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.address.AddressItemView;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.qrcode.QRCodeScanCallback;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.flashcard.FlashCardListFragment;
import com.welrirex.teltavia.flashcard.bean.FlashCardListReturn;
import com.welrirex.teltavia.main.QRCodeFragment;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.order.view.OrderEditMissProductChoiceView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.AssetCategoryItem;
import com.welrirex.teltavia.service.models.CartDetail;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.service.models.Coupon2;
import com.welrirex.teltavia.service.models.InitOrder;
import com.welrirex.teltavia.service.models.InitOrderResp;
import com.welrirex.teltavia.service.models.InvoiceInfo;
import com.welrirex.teltavia.service.models.OrderCreateResponse;
import com.welrirex.teltavia.service.models.OrderCreateResult;
import com.welrirex.teltavia.service.models.OrderPackage;
import com.welrirex.teltavia.service.models.PostFreeResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.Region;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CouponDialog;
import com.welrirex.teltavia.util.view.DeductionCodeInputDialog;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * 文件描述：确认订单页
 */
@EFragment(R.layout.order_edit_frag)
public class OrderEditFragment extends FragmentBase {

    /**
     * Besides submitting, this button works as a busy marker. Each pricing request disables it
     * before posting, and refreshAllPrice or the request's failure callback enables it again, so
     * the user cannot submit while prices are being recalculated.
     */
    @ViewById MyThickableTextView btnOrder;         //提交订单
    @ViewById RelativeLayout llWholeLayout;
    /**
     * Returned by getLoadingView. submit returns at once while this view is visible, so no order
     * is created during a pending load.
     */
    @ViewById View llLoading;                       //加载中
    @ViewById ScrollView svOrderEdit;               //订单ScrollView
    @ViewById AddressItemView addressItemView;      //地址信息
    @ViewById LinearLayout llAddressUnselected;     //默认地址信息缺失
    @ViewById HtmlTextView htmlTextView;
    /**
     * Handed to orderEditMissProductChoiceView as its parent in bindMissProduct. The choice view
     * is bound from the order's stock list there.
     */
    @ViewById ViewGroup slOrderEditMissProductChoiceView;   //缺货商品
    @ViewById ViewGroup llBottomBar;                //底部
    /**
     * Its selected item's id is sent as no_stock when the order is created. With no selection an
     * empty string is sent.
     */
    @ViewById OrderEditMissProductChoiceView orderEditMissProductChoiceView;
    @ViewById TextView tvOpenPostPrivilege;
    @ViewById LinearLayout llDiscount;
    @ViewById LinearLayout llPostPrivilege;         //邮费特权减免
    @ViewById LinearLayout llShowMoney;
    /**
     * Read only at submit time. Checked sends sheet_show_price "0" and unchecked sends "1". The
     * row holding it is shown only when the order's isSupportHidePrice is "1".
     */
    @ViewById SwitchCompat swhShowMoney;            //签收单不显示金额
    @ViewById LinearLayout llBelowShipTime;
    @ViewById LinearLayout llOthers;
///生鲜一卡通
    @ViewById LinearLayout llFreshCard;
    @ViewById MyThickableTextView tvFreshCardLeft;
    @ViewById LinearLayout llFlashCard;
    @ViewById TextView tvFlashCardNum;              //闪鲜卡可用数目
    @ViewById PriceTextView tvFlashCard;            //闪鲜卡抵扣金额
    @ViewById MyThickableTextView tvFlashCardName;  //闪鲜卡标题
///订单商品
    @ViewById LinearLayout llPackageProduct;
    @ViewById MyThickableTextView tvPdTotal;        //订单商品总数/合计
    @ViewById MyThickableTextView tvGoodsPrice;     //订单应付总价
///优惠
    @ViewById MyThickableTextView ptvProductDiscountPrice;  //商品立减金额
    @ViewById MyThickableTextView tvPromotionDiscount;      //促销优惠标题
    @ViewById MyThickableTextView ptvPostPrivilege;
    @ViewById MyThickableTextView tvPostPrivilege;          //邮费特权减免
    @ViewById MyThickableTextView tvEnterpriseNotes;        //企业客户不可使用其它优惠
///配送方式
    @ViewById MyThickableTextView tvShipPriceValue;
    @ViewById MyThickableTextView tvSignShowMoney;
///价格互斥
    @ViewById SwitchCompat swhIsUseCredit;          //积分抵扣
    @ViewById MyThickableTextView tvJfNum; 
    @ViewById MyThickableTextView tvJfName; 
    @ViewById LinearLayout llCredit1;               //积分
///优惠券
    @ViewById LinearLayout llCoupon;
    @ViewById PriceTextView tvCoupon;               //已抵扣金额
    @ViewById MyThickableTextView tvCouponNum;      //优惠券张数
    @ViewById MyThickableTextView tvCouponName;     //优惠券标题
    @ViewById ImageView ivCouponNext;
///开通月卡
    @ViewById ShadowLayout slCbOpenPlus;
    /**
     * Its selected state is sent with every UseCard request and with the coupon list request.
     * onOpenPlusClick asks the server for the opposite state, and bindBuyVip copies the server's
     * isBuyVip back into it.
     */
    @ViewById ImageView cbOpenPlus;
    @ViewById View flCbOpenPlus;
    @ViewById View llList;
    @ViewById View llOpenPlus;
    @ViewById MyThickableTextView tvOpenPlus1;
    @ViewById MyThickableTextView tvOpenPlus2;
///福利积点
    @ViewById LinearLayout llJd;
    @ViewById TextView tvJdNum;                     //福利积点额度
    @ViewById MyThickableTextView tvJdName;
    @ViewById View llVipPrice;                      //会员价抵扣
    @ViewById MyThickableTextView tvVipPriceValue;
    /**
     * Toggling this posts UseJd (on) or CancelUseJd (off). Like the credit switch, its listener
     * does nothing while enterprise payment is on.
     */
    @ViewById SwitchCompat swhIsUseJd;
///底部
    @ViewById MyThickableTextView tvTotalPrice;     //底部总价
    @ViewById TextView tvTotalText;                 //底部合计:文字
    /**
     * Toggling this posts UseCategoryCard or CancelUseCategoryCard. Unlike the credit and jd
     * switches, its listener has no enterprise check, so turning it off in bind4Enterprise still
     * sends a cancel request.
     */
    @ViewById SwitchCompat swhIsUseCategoryCard;    //分类卡券开关
    /**
     * This field is replaced in each package's ship-time click handler by that package's own text
     * view, so showShipTime writes into whichever package was tapped last.
     */
    @ViewById TextView tvShipTime;                  //当前被修改时间的配送方式
///配送
    @ViewById MyThickableTextView tvShipPrice;      //配送方式
    @ViewById ImageView ivShipPrice;
    @ViewById ImageView ivChooseShipTime;
    @ViewById MyThickableTextView tvDoOrderAlert;   //打包提示
///企业支付
    @ViewById LinearLayout llEnterprise;
    @ViewById MyThickableTextView tvEnterprise;     //企业支付
    /**
     * getUseEnterprise turns this into the "1"/"0" flag sent with most pricing requests. While it
     * is checked, the credit and jd listeners return early, and bindJd and bindFlashCard leave
     * their rows hidden or untouched.
     */
    @ViewById SwitchCompat swhIsUseEnterprise;
///分类卡券
    @ViewById LinearLayout llCategoryCard;
    @ViewById LinearLayout llCategoryCardItems;
///发票
    @ViewById LinearLayout llInvoice;
    /**
     * Mirrors invoiceChecked. loadOrder sets it from the order's Fp value, and disableInvoice
     * forces it off.
     */
    @ViewById SwitchCompat swhNeedReceipt;
    @ViewById MyThickableTextView tvInvoice;        //发票
    @ViewById MyThickableTextView tvInvoiceTitle;   //发票抬头，不需要
    @ViewById ImageView ivInvoice;                  //发票箭头
    @ViewById ImageView ivJfAlert;                  //积分规则提示
    @ViewById ImageView ivJdAlert;
    @ViewById ImageView ivPostPrivilegeAlert;
///菜单+动画
    @AnimationRes
    Animation layout_anim_alpha;
    @AnimationRes
    Animation layout_anim_alpha_out;
    @AnimationRes
    Animation slide_in_bottom;
    @AnimationRes
    Animation slide_out_bottom;
    /**
     * While this layer is visible, needOnBack hides it and consumes the back press instead of
     * leaving the page.
     */
    @ViewById RelativeLayout rlDarkLayer;           //半透明背景
    @ViewById RelativeLayout rlTransparent4OrderMissProduct;    //选择缺货商品背景

    /**
     * Set through setInitOrderResp before the views are injected. When present, init renders it
     * directly and no OrderInit request is sent for the first display.
     */
    private InitOrderResp orderInitResponse;        //由外部传入
    private String couponRemarks;
    public static final String fTag = "OrderEditFragment";
    /**
     * Static, so it is shared by every instance of this fragment. onCreate clears it so a coupon
     * chosen on an earlier visit does not count as selected. The coupon dialog compares tapped
     * cards against it to decide between using and cancelling.
     */
    public  static String couponCardNum = "";       //当前使用的 优惠券号码

    /**
     * Assigned only in loadOrder. Later pricing responses are rendered but not stored here, except
     * that dealWithJf and the coupon-cancel path overwrite its order_jf_limit. Its package objects
     * also receive the user's chosen ship times, which submit and getPackageSendTimes read back.
     */
    private InitOrder mInitOrder;
    /**
     * Starts as the app-wide address and is replaced by the order's address in updateUI4Address.
     * Most requests read its area code and gps, so it must be non-null before any switch or dialog
     * posts.
     */
    private Address mAddress;
    /**
     * Invoice delivery address handed to the invoice chooser. Its flag "默认" means the order
     * address and "其他" means the separately filled fields.
     */
    private Address mInviceAddress;
    /**
     * Invoice state handed to the invoice chooser. It is filled from the server's invoice_info in
     * loadOrder and from the chooser's result in resp4UseInvoice and resp4CancelInvoice.
     */
    private InvoiceInfo mInvice = new InvoiceInfo();         //订单中的发票信息

    private CouponDialog couponDialog;
    private DeductionCodeInputDialog deductionCodeInputDialog;          //扫码抵扣
    private OrderPayDialog orderPayDialog;
    private DiscountDialog discountDialog;
    private String orderNo;
    /**
     * Holds the coupon, credit and total values. refreshTotalPrice stores each new total here, and
     * the getTotalPrice string is what both total views display.
     */
    private OrderPrice mOrderPrice;
    @FragmentArg Product product;
    @FragmentArg boolean isPreSell = false;
    @FragmentArg String provinceId;
    @SystemService
    InputMethodManager inputMethodManager;
    /**
     * Sent, as a number or as its string form, with the OrderInit, invoice and CreateOrder
     * requests.
     */
    private static int OPEN_PACKAGE;

    /**
     * Set from outside through setNeedRefresh. When true, onFragResume re-runs requestOrderInit
     * every time this page becomes visible again.
     */
    private boolean needRefresh = false;        //进入本页面时是否要刷新订单
    /**
     * Whether an invoice is currently requested. It is passed to the invoice chooser so the
     * chooser opens in the matching state.
     */
    private boolean invoiceChecked = false;
//订单-固定价格计算相关
    private List<Coupon> couponList;
    /**
     * Handed to DiscountDialog by discountReview.
     */
    private List<CartDetail.PmtIds> discountList = new ArrayList<>();   //单品折扣优惠
    /**
     * Card applied by the last successful useFlashCard, or null after a successful cancel. It is
     * passed to the flash card list dialog as the current choice.
     */
    FlashCardListReturn.DataBean.FlashCardBean mFlashCardBean;          //当前订单闪鲜卡
    /**
     * Card count from the last flash card list response, recorded by responseFlashCardList.
     */
    private int flashCardCount = 0;                                     //闪鲜卡数量

    @Override public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Clears the shared static coupon number when a new instance is created, so a coupon
        // applied on an earlier visit is not treated as the current one.
        couponCardNum = "";
    }

    @Override protected String eventID() {
        return "edit_order";
    }

    @Override protected boolean registerHandler() {
        return true;
    }

    @Override public View getLoadingView() {
        return llLoading;
    }

    @Override public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

    /**
     * hidden -> show
     * 调用时机：当 start 新的fragment时,会执行本fragment 的 onFragResume (先于新fragment的onFragResume)
     * 比如 从本页面 start 了一个fragment, 返回来时,就会执行 onFragResume
     */
    @Override public void onFragResume() {
        super.onFragResume();
        LogUtil.logi(TAG,"onFragResume  needRefresh:"+needRefresh);
        // Only refetches when an outside caller asked for it. Without the flag, returning from a
        // child page such as the invoice chooser keeps the state already on screen.
        if (needRefresh){
            requestOrderInit();
        }
    }

    /**
     * 隐藏状态启动fragment时，这里需要检测
     */
    @Override public void onResume() {
        super.onResume();
        // A pay dialog exists only after an order has been created. When the page really becomes
        // visible again, the dialog is asked to re-check whether that order was paid.
        if(isRealVisible() && orderPayDialog != null){
            orderPayDialog.checkPay();
        }
    }

    /**
     * 方法描述：视图注入后执行初始化
     */
    @AfterViews
    void init() {
        setHasOptionsMenu(true);

        tvPostPrivilege.setThickText("邮费特权");
        tvPromotionDiscount.setThickText("促销优惠");
        tvEnterprise.setThickText("企业支付");
        tvCouponName.setThickText("优惠券");
        tvFlashCardName.setThickText("闪鲜卡");
        tvInvoice.setThickText("发票");
        tvSignShowMoney.setThickText("签收单不显示金额");
        tvInvoiceTitle.setThickHint("不需要");
        btnOrder.setThickText("提交订单");
        tvEnterpriseNotes.setThickText("不可用优惠券、积分等其它优惠");

        // mAddress is filled here, before any request, because the dialogs created below post
        // requests that read its area code and gps. loadOrder later replaces it with the order's
        // own address.
        mAddress = MyTinkerApplicationLike.getInstance().getAddress();

        mOrderPrice = new OrderPrice();
        mInviceAddress = new Address();
        mInviceAddress.setAddress("使用收货地址");
        mInviceAddress.setFlag("默认");

        //初始为个人发票
        mInvice.invoice_name = "个人";
        mInvice.invoice_type = 1;
        mInvice.is_invoice_food = "1";
        mInvice.einvoice_mobile = "";
        mInvice.einvoice_email = "";

        // Submitting stays off until an order has been rendered. loadOrder or the preloaded branch
        // below enables it again.
        btnOrder.setEnabled(false);

        //默认地址
        svOrderEdit.setVisibility(View.GONE);
        tvTotalText.setVisibility(View.GONE);    //隐藏合计
///订单地址
        addressItemView.setBorder(0);
        // The delivery address cannot be changed on this page. Tapping it only offers to go back
        // to the cart.
        addressItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog("您可以返回购物车，修改配送地址", "去修改", "取消", new DialogL.ClickListener() {
                    @Override
                    public void onConfirmClick() {  //去修改
                        back();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
            }
        });
        llAddressUnselected.setEnabled(false);
        addressItemView.setEnabled(true);
///相关弹窗、开关
        initCouponDialog();
        initDeductionCodeInputDialog();
        // A response handed in by setInitOrderResp is rendered directly. Otherwise the order is
        // fetched with the app-wide address, and loadOrder runs when it arrives.
        if (orderInitResponse != null) {
            loadOrder(orderInitResponse);
            btnOrder.setEnabled(true);
        } else {
            requestOrderInit();
        }
        swhIsUseJd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.logi(TAG,"swhIsUseJd onCheckedChanged  isChecked:"+isChecked);
                if (swhIsUseEnterprise == null){//避免提交订单后做了修改再点其它按钮导致崩溃
                    return;
                }
                // bind4Enterprise switches this off when enterprise payment is turned on.
                // Returning here keeps that programmatic change from also sending a cancel
                // request.
                if (swhIsUseEnterprise.isChecked()) {
                    return;
                }
                if (!isChecked) {
                    requestCancelUseJd();
                } else {
                    requestUseJd();
                }
            }
        });
        setSwhIsUseCredit();
        setSwhIsUseEnterprise();
        setSwhIsUseCategoryCard();
    }

    private void setSwhIsUseCredit() {
        // Same guard order as the jd switch: first bail out when the views are gone, then ignore
        // changes while enterprise payment is on, then post use or cancel for credit.
        swhIsUseCredit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.logi(TAG,"swhIsUseCredit onCheckedChanged  isChecked:"+isChecked);

                if (swhIsUseEnterprise == null){//避免提交订单后做了修改再点其它按钮导致崩溃
                    return;
                }
                if (swhIsUseEnterprise.isChecked()) {
                    return;
                }
                if (!isChecked) {
                    requestCancelUseJf();
                } else {
                    requestUseJf();
                }
            }
        });
    }

    /**
     * 企业支付开关
     */
    private void setSwhIsUseEnterprise() {
        // The request is posted and bind4Enterprise runs at once, without waiting for the answer.
        // If UseEnterprise fails, requestUseEnterprise detaches this listener, unchecks the
        // switch, restores the normal layout and attaches a new listener through this method.
        swhIsUseEnterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.logi(TAG,"swhIsUseEnterprise onCheckedChanged  isChecked:"+isChecked);
                if (!isChecked){
                    requestCancelUseEnterprise();
                }else {
                    requestUseEnterprise();
                }
                bind4Enterprise(isChecked);
            }
        });
    }

    /**
     * 分类卡券开关
     */
    private void setSwhIsUseCategoryCard() {
        // There is no enterprise check here, so any programmatic uncheck, including the one in
        // bind4Enterprise, also sends CancelUseCategoryCard.
        swhIsUseCategoryCard.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogUtil.logi(TAG,"setSwhIsUseCategoryCard onCheckedChanged  isChecked:"+isChecked);
            if (!isChecked){
                requestCancelUseCategoryCard();
            }else {
                requestUseCategoryCard();
            }
        });
    }

    /**
     * Switches the discount rows between enterprise and normal layout. Turning enterprise on hides
     * flash card, invoice, credit, coupon and category card and switches their toggles off; the
     * credit and jd listeners ignore this because enterprise is now checked. Turning it off shows
     * the rows again and reads mInitOrder, so an order must already be loaded.
     */
    private void bind4Enterprise(boolean isUseEnterprise) {

        LogUtil.logi(TAG,"bind4Enterprise isUseEnterprise:"+isUseEnterprise);
        if (isUseEnterprise){                           //此刻使用企业支付
            llFlashCard.setVisibility(View.GONE);       //隐藏闪鲜卡
            llInvoice.setVisibility(View.GONE);         //隐藏普通发票
            llCredit1.setVisibility(View.GONE);

            swhIsUseCredit.setChecked(false);           //关闭积分抵扣
            swhIsUseJd.setChecked(false);               //关闭福利积点

            llCoupon.setVisibility(View.GONE);          //隐藏优惠券
            llCategoryCard.setVisibility(View.GONE);     //隐藏卡券
            swhIsUseCategoryCard.setChecked(false);

            // The chosen coupon is dropped on the client side so that a later tap on the same card
            // is treated as a new use rather than a cancel.
            couponRemarks = "";
            couponCardNum ="";
        }else {

            // The flash card row follows the isOpenFresh preference, and the category card row
            // returns only when the order has a positive amount usable by category cards. The
            // invoice title text goes back to "不需要".
            bindFlashCardVisable();
            llInvoice.setVisibility(View.VISIBLE);

            tvInvoiceTitle.setThickText("不需要");          //原先的企业支付发票重置回来

            llCredit1.setVisibility(View.VISIBLE);
            llCoupon.setVisibility(View.VISIBLE);

            if (mInitOrder.getAllCanUseCategoryMoney()>0){
                llCategoryCard.setVisibility(View.VISIBLE);
            }else {
                llCategoryCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化优惠券对话框
     */
    private void initCouponDialog() {
        // Without a live activity no dialog is built and couponDialog stays null. Later calls such
        // as refreshAllPrice then depend on it having been built.
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        couponDialog = new CouponDialog(getActivity(), R.layout.coupon_dialog_orderedit);
        couponDialog.setCanceledOnTouchOutside(true);
        couponDialog.setCancelable(true);
        couponDialog.setConstantHeight(true);
        couponDialog.setOnItemClickListener(new CouponDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AdapterView<?> parent) {

                final Coupon coupon = (Coupon) parent.getItemAtPosition(position);
                // Cards flagged "1" in can_not_use are still listed but ignore taps.
                if ("1".equals(coupon.getCan_not_use())){       //当前优惠券不可用
                    return;
                }
                LogUtil.logi(TAG, "initCouponDialog onItemClick :: coupon = " + coupon);

                // Tapping the card currently in use cancels it instead of using it again. If
                // credit is on, the new jf limit from the cancel response is copied into
                // mInitOrder before requestUseJf, because that request sends mInitOrder's limit.
                if (Tool.isEffective(couponCardNum) && couponCardNum.equals(coupon.getCard_number())){
                    couponDialog.showLoadingView();
                    postReq(new OrderService.CancelUseCard(mAddress.getAreaCode(),getSelfPick(),mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {

                        @Override
                        public void onSuccess(InitOrderResp resp) {
                            couponDialog.hideLoadingView();
                            if (resp.code == 200) {
                                couponRemarks = "";
                                couponCardNum="";
                                if(swhIsUseCredit != null && swhIsUseCredit.isChecked()) {
                                    mInitOrder.setOrder_jf_limit(resp.getData().getOrder_jf_limit());
                                    requestUseJf();
                                }
                                refreshAllPrice(resp.getData());

                            }
                        }

                        @Override
                        public void onFailed(SpiceException exception) {
                            super.onFailed(exception);
                            couponDialog.hideLoadingView();
                        }
                    });
                    // The dialog closes right away, so the cancel result shows on the page rather
                    // than in the dialog.
                    couponDialog.dismiss();
                    return;
                }

                couponDialog.showLoadingView();
                // Uses the tapped card with the current area code, self-pick tag, enterprise flag,
                // gps and buy-vip selection. couponCardNum and couponRemarks change only on a 200
                // response.
                postReq(new OrderService.UseCard(coupon.getCard_number(), mAddress.getAreaCode(),getSelfPick(),getUseEnterprise(),mAddress.getGps(), cbOpenPlus.isSelected()), new BaseRequestListener<InitOrderResp>() {

                    @Override
                    public void onSuccess(InitOrderResp resp) {
                        LogUtil.logi(TAG, "UseCard onSuccess :: resp = " + resp);
                        if (resp.code == 200) {
                            couponCardNum =coupon.getCard_number();
                            couponRemarks = coupon.getRemarks();
                            //刷新券列表，实现点击后的券置顶排序
                            couponDialog.getCouponArrayAdapter().remove(coupon);
                            couponDialog.getCouponArrayAdapter().insert(coupon,0);
                            refreshAllPrice(resp.getData());
                            couponDialog.getListview().smoothScrollToPosition(0);               //让选中项滚动到最顶层
                        }
                        couponDialog.hideLoadingView();
                        couponDialog.dismiss();
                    }

                    @Override
                    public void onFailed(SpiceException exception) {
                        super.onFailed(exception);
                        couponDialog.hideLoadingView();
                    }
                },false);


            }

        });
        couponDialog.setOnDeductionCodeListener(new CouponDialog.OnDeductionCodeListener() {
            @Override
            public void onDeductionCodeClick() {
                // The coupon dialog is only hidden, not dismissed, while the code dialog is open.
                couponDialog.hide();
                deductionCodeInputDialog.show();
            }
        });
        couponDialog.setOnCancelCodeClickListener(new CouponDialog.OnCancelCodeClickListener() {
            @Override
            public void onCancelCodeClick() {
                // Cancels whatever card is in use, with no card number sent, and clears the local
                // coupon fields on a 200 response.
                couponDialog.showLoadingView();
                postReq(new OrderService.CancelUseCard(mAddress.getAreaCode(),getSelfPick(),mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {

                    @Override
                    public void onSuccess(InitOrderResp resp) {
                        couponDialog.hideLoadingView();
                        if (resp.code == 200) {
                            couponRemarks = "";
                            couponCardNum="";
                            refreshAllPrice(resp.getData());

                        }
                    }

                    @Override
                    public void onFailed(SpiceException exception) {
                        super.onFailed(exception);
                        couponDialog.hideLoadingView();
                    }
                });
            }
        });
    }

    /**
     * 初始化扫抵扣券的弹窗
     */
    private void initDeductionCodeInputDialog() {
        // Like the coupon dialog, this is built only with a live activity. route2ScanFragment
        // assumes it exists.
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        deductionCodeInputDialog = new DeductionCodeInputDialog(getActivity());
        deductionCodeInputDialog.setOwnerActivity(getActivity());
        deductionCodeInputDialog.setCanceledOnTouchOutside(true);
        deductionCodeInputDialog.setCancelable(true);
        deductionCodeInputDialog.setOnUseClickListener(new DeductionCodeInputDialog.OnUseClickListener() {
            @Override
            public void onUseClick(final String code) {
                // Input that is blank after trimming shows a tip and sends nothing. The untrimmed
                // code is what gets sent.
                if (!Tool.isEffective(code.trim())) {
                    showTips("请输入有效的抵扣码");
                    return;
                }
                postReq(new OrderService.UseCard(code, mAddress.getAreaCode(),getSelfPick(),getUseEnterprise(),mAddress.getGps(), cbOpenPlus.isSelected()), new BaseRequestListener<InitOrderResp>() {

                    @Override
                    public void onSuccess(InitOrderResp resp) {
                        LogUtil.logi(TAG, "onUseClick UseCard onSuccess :: resp = " + resp);
                        if (resp.code == 200) {
                            couponRemarks = "";
                            // A typed code becomes the current coupon number, with empty remarks,
                            // so tapping the same number in the coupon list would cancel it.
                            couponCardNum=code;
                            refreshAllPrice(resp.getData());
                            deductionCodeInputDialog.dismiss();

                        }
                    }
                });
            }

            @Override
            public void onScanClick() {
                route2ScanFragment();
            }
        });
    }

    /**
     * Runs on the UI thread 300 ms after being asked, after closing the code dialog. Scanned text
     * with the "FTU::" prefix opens a full-screen page with the text appended to its query. Any
     * other text fills the code dialog if it is not already showing, and backing out of the
     * scanner reopens the empty dialog.
     */
    @UiThread(delay = 300L)
    void route2ScanFragment() {
        deductionCodeInputDialog.dismiss();
        RouteTo.qrCodeScan(this, new QRCodeScanCallback() {
            @Override public void onScanSuccess(Result result, Bitmap bitmap, Fragment frag) {
                if (frag instanceof FragmentBase) {
                    ((FragmentBase) frag).backFragment(frag);   //跳转到h5，这里返回会有回退
                }
                if (result.getText().startsWith("FTU::")) {    //充值
                    String loadUrl = "https://m.shop.example/statics/ticket/check-voucher.html?topup=" + result.getText();
                    RouteTo.image(getRoutoFrom(), MoreType.URL_FULLSCREEN, loadUrl);
                } else {    //表示是其它优惠码
                    if (!deductionCodeInputDialog.isShowing()) {        //弹窗未显示时才显示
                        deductionCodeInputDialog.show(result.getText());
                    }
                }
            }
        }, new QRCodeFragment.QRCodeScanBack() {
            @Override public void onBack(Fragment frag) {
                deductionCodeInputDialog.show();
            }
        });
    }

    /**
     * Uses the app-wide address rather than mAddress, and does nothing when none is set. On
     * success loadOrder renders the response. Error code 314 shows the server message; on confirm,
     * store_id_list and delivery_code are read from the raw response JSON into preferences and the
     * activity goes back. Returning true marks that error as handled.
     */
    void requestOrderInit() {

        Address address = MyTinkerApplicationLike.getInstance().getAddress();

        if (address == null) {
            return;
        }

        postReq(new OrderService.OrderInit(address.getId(), address.getAreaCode(), address.getGps(),getUseEnterprise(),""+ OPEN_PACKAGE), new BaseRequestListener<InitOrderResp>() {

            @Override
            public void onSuccess(InitOrderResp resp) {
                loadOrder(resp);
            }

            @Override
            public boolean parseError(final RSServiceException exception) {
                if (exception.getCode() == 314){
                    showAlertDialogInBackgroundBR(exception.getMessage(), new DialogL.ClickListener() {
                        @Override public void onConfirmClick() {
                            JsonObject jsonObject = new JsonParser().parse(exception.getJson()).getAsJsonObject();
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            myPref.edit().storeId()
                                    .put(data.get("store_id_list").getAsString())
                                    .apply();
                            myPref.edit().deliverId()
                                    .put(data.get("delivery_code").getAsString())
                                    .apply();

                            if (getMainActivity()!=null){
                                getMainActivity().onBackPressed();
                            }
                        }
                        @Override public void onCancelClick() {}
                    });
                    return true;
                }
                return super.parseError(exception);
            }
        });
    }

    /**
     * 加载配送、优惠、列表
     * @param resp
     */
    @UiThread
    void loadOrder(InitOrderResp resp) {
        // Returns when the view has been destroyed, or when the response has no data, leaving the
        // form hidden.
        if (llBottomBar == null) {
            return;
        }
        final InitOrder order = resp.getData();
        if (order == null) {
            return;
        }
//////开通特权卡

        String post_msg = order.getPost_msg();//开通特权卡文案
        // An empty or missing post_msg clears the text rather than leaving text from an earlier
        // load.
        if (Tool.isEffective(post_msg)){
            tvOpenPostPrivilege.setText(post_msg);
        }else{
            tvOpenPostPrivilege.setText("");
        }
///
        llBottomBar.setVisibility(View.VISIBLE);
        svOrderEdit.setVisibility(View.VISIBLE);
        tvTotalText.setVisibility(View.VISIBLE);
        // mInitOrder must be set before the steps below, because refreshCoupons, the jf checks and
        // the bind methods read it instead of the local order.
        mInitOrder = order;
        // The package title is saved to preferences here, and bindOrderAlert reads it back from
        // there.
        myPref.edit().doOrderAlert().put(mInitOrder.getPackage_title()).apply();    //配送时间、打包说明
        updateUI4Address(order.getOrder_address());        //订单地址

        btnOrder.setEnabled(true);
///加载物流信息
        updateUI4Package(order.getPackageX());
///显示抵扣
        llInvoice.setVisibility(View.VISIBLE);
        llJd.setVisibility(View.VISIBLE);
        llCredit1.setVisibility(View.VISIBLE);
        llCoupon.setVisibility(View.VISIBLE);

        refreshCoupons(order);//优惠券的更新

        // The colored, smaller span covers everything after the prefix except the closing
        // parenthesis. With a fresh money of 12.5, the content is the prefix, the currency symbol,
        // "12.5" and ")", so start is the prefix length, end is content length minus 1, and the
        // span covers the symbol and "12.5".
        if (mInitOrder.getUserFreshMoney()>0){
            String prefix;
            String content;
            if (mInitOrder.getFreshMoney()>0){
                prefix = "生鲜一卡通抵扣(已抵扣";
                content = "生鲜一卡通抵扣(已抵扣"+MyViewTool.getSymbolRMB()+mInitOrder.getFreshMoney()+")";
            }else {
                prefix = "生鲜一卡通抵扣(当前余额 ";
                content = "生鲜一卡通抵扣(当前余额 "+MyViewTool.getSymbolRMB()+mInitOrder.getUserFreshMoney()+")";
            }
            int start = prefix.length();
            int end = content.length()-1;

            SpannableString span = new SpannableString(content);
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_orange3)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(0.857f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFreshCardLeft.setThickText(span);
            showFreshTip();
        }else{
            llFreshCard.setVisibility(View.GONE);
            tvFreshCardLeft.setThickText("生鲜一卡通抵扣(当前无余额)");
        }

        if (mInitOrder.getAllCanUseCategoryMoney()>0){
            llCategoryCard.setVisibility(View.VISIBLE);
        }else {
            llCategoryCard.setVisibility(View.GONE);
        }
        LogUtil.logw(TAG, "loadOrder :: order.can_use_jf = " + order.getCan_use_jf());//能否使用积分  can_use_jf
        // A can_use_jf other than "1" locks the credit switch off and shows a tip icon explaining
        // why.
        if (!TextUtils.equals(mInitOrder.getCan_use_jf(), "1")){//不可以使用积分
            tvJfName.setThickText("不支持抵扣积分");
            ivJfAlert.setVisibility(View.VISIBLE);
            ivJfAlert.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showAlertDialog("订单中有商品暂不支持抵扣积分");
                }
            });
            swhIsUseCredit.setChecked(false);
            swhIsUseCredit.setEnabled(false);
            swhIsUseCredit.setClickable(false);
        }else {
            // With credit available the switch is turned on. If it was off, this change fires the
            // listener set in init, which posts UseJf, unless enterprise payment is on.
            if (mInitOrder.getJf_money()>0){//有可用积分
                swhIsUseCredit.setChecked(true);
            }else {//无可用积分
                tvJfName.setThickText("无可用积分");
                swhIsUseCredit.setChecked(false);
                swhIsUseCredit.setEnabled(false);
                swhIsUseCredit.setClickable(false);
            }
        }
        if (mInitOrder.getOrder_address() != null) {
            updateUI4Address(mInitOrder.getOrder_address());
        } else {
            llAddressUnselected.setVisibility(View.VISIBLE);
            addressItemView.setVisibility(View.GONE);
        }
   /////发票信息
        mInvice.is_invoice_food = mInitOrder.getIs_invoice_food();
        LogUtil.logi(TAG,"loadOrder  mInitOrder.getInvoice_info():"+mInitOrder.getInvoice_info());
        if (mInitOrder.getInvoice_info() != null){
            mInvice.type = mInitOrder.getInvoice_info().type;
            mInvice.freight = mInitOrder.getInvoice_info().freight;
            if (!TextUtils.isEmpty(mInitOrder.getInvoice_info().invoice_name)){
                mInitOrder.setFp(mInitOrder.getInvoice_info().invoice_name);
            }
            LogUtil.logi(TAG,"loadOrder  mInitOrder.getInvoice_info().vatInvoiceResp:"+mInitOrder.getInvoice_info().vatInvoiceResp);
            mInvice.vatInvoiceResp = mInitOrder.getInvoice_info().vatInvoiceResp;

            mInvice.einvoice_mobile = mInitOrder.getInvoice_info().einvoice_mobile;
            mInvice.einvoice_email = mInitOrder.getInvoice_info().einvoice_email;
        }
/////
        if (mInitOrder.getFp() != null && !"".equals(mInitOrder.getFp())) {
            swhNeedReceipt.setChecked(true);
            invoiceChecked = true;
            InvoiceInfo invoice_info = mInitOrder.getInvoice_info();
            if (invoice_info != null) {
                    invoice_info.invoice_name = TextUtils.isEmpty(invoice_info.invoice_name)?mInitOrder.getFp() :invoice_info.invoice_name;
                mInvice.invoice_name = invoice_info.invoice_name;
                    mInvice.kp_type = invoice_info.kp_type;
                    mInvice.fp_id_no = invoice_info.fp_id_no;
                mInvice.invoice_type = invoice_info.invoice_type;
            tvInvoiceTitle.setThickText(invoice_info.getInvoiceShowString());
            // Address type "1" keeps the order address. Any other type copies the separate invoice
            // address, and each region id is parsed from its key with Integer.parseInt, an empty
            // key giving id 0.
            if (TextUtils.equals(invoice_info.invoice_address_type, "1")) {
                mInviceAddress.setFlag("默认");
            }else{
                mInviceAddress.setAddress(invoice_info.invoice_address);
                mInviceAddress.setFlag("其他");
                mInviceAddress.setCityName(invoice_info.invoice_city);
                mInviceAddress.setCityCode(invoice_info.invoice_city_key);
                mInviceAddress.setAreaName(invoice_info.invoice_area);
                mInviceAddress.setProvinceName(invoice_info.invoice_province);
                mInviceAddress.setName(invoice_info.invoice_username);
                mInviceAddress.setMobile(invoice_info.invoice_mobile);

                mInviceAddress.province = new Region();
                mInviceAddress.province.setId(TextUtils.isEmpty(invoice_info.invoice_province_key)?0:Integer.parseInt(invoice_info.invoice_province_key));
                mInviceAddress.province.setName(invoice_info.invoice_province);
                mInviceAddress.city = new Region();
                mInviceAddress.city.setId(TextUtils.isEmpty(invoice_info.invoice_city_key)?0:Integer.parseInt(invoice_info.invoice_city_key));
                mInviceAddress.city.setName(invoice_info.invoice_city);
                mInviceAddress.area = new Region();
                mInviceAddress.area.setId(TextUtils.isEmpty(invoice_info.invoice_area_key)?0:Integer.parseInt(invoice_info.invoice_area_key));
                mInviceAddress.area.setName(invoice_info.invoice_area);
            }
            }
        } else {
            swhNeedReceipt.setChecked(false);
            invoiceChecked = false;
        }
        //表示优惠券

        refreshCouponReplacedValue(order);
///设置积分抵扣
        if("1".equals(order.getCan_use_jf())){
            dealWithJf(mInitOrder.getOrder_jf_limit(),mInitOrder.getJf_money());
        }
        refreshTotalPrice(order.getNeed_pay_money());
        llBelowShipTime.setVisibility(View.VISIBLE);
        llOthers.setVisibility(View.VISIBLE);
        // The row with the hide-price switch shows only when the order supports hiding prices.
        // Otherwise sheet_show_price is sent as "1".
        if (TextUtils.equals("1",order.getIsSupportHidePrice())){    //隐藏金额
            llShowMoney.setVisibility(View.VISIBLE);
        }else {
            llShowMoney.setVisibility(View.GONE);
        }

        // These run after the prices so their visibility choices win. bindBuyVip runs last because
        // it also sets the list's bottom padding.
        bindShipPrice(order);
        bindPostPrivilege(order);
        bindProductCount(order);
        bindOrderDiscount(order);
        bindOrderAlert();
        bindJd(order);
        bindEnterprise(order);
        bindFlashCardVisable();
        bindMissProduct(order);
        bindBuyVip(order);

    }

    /**
     * 优惠券相关
     * @param order
     */
    private void refreshCoupons(InitOrder order) {
        // Requires a loaded mInitOrder, whose can_use_card decides the mode, while the counts and
        // the used card come from the order passed in. When cards are not allowed the row is
        // greyed, emptied and made non-clickable.
        if (mInitOrder == null){
            return;
        }
        LogUtil.logi(TAG,"refreshCoupons  getCan_use_card:"+mInitOrder.getCan_use_card());
        if (!TextUtils.equals(mInitOrder.getCan_use_card(),"1")){//不可以使用优惠券
            LogUtil.logi(TAG,"refreshCoupons  1");
            tvCouponName.setThickText("使用优惠券");
            tvCouponName.setTextColor(getResources().getColor(R.color.light_gray));
            tvCoupon.setText("");//已抵扣金额
            tvCoupon.setHint("");
            tvCouponNum.setVisibility(View.GONE);
            llCoupon.setEnabled(false);//整个点击框禁止点击
            llCoupon.setClickable(false);
            ivCouponNext.setVisibility(View.VISIBLE);
            ivCouponNext.setVisibility(View.GONE);
        }else{
            LogUtil.logi(TAG,"refreshCoupons  2  getCan_use_card_number:"+order.getCan_use_card_number());
            if (Tool.isEffective(order.getCan_use_card_number()+"")){
                if (order.getCan_use_card_number()>0){//优惠券的数量可用
                    tvCouponNum.setThickText(order.getCan_use_card_number()+"张可用");
                    tvCouponNum.setVisibility(View.VISIBLE);
                }else{
                    tvCouponNum.setVisibility(View.GONE);

                }
            }

            // A card already on the order is used again through UseCard, and the remarks and
            // number are taken from mInitOrder. If the request fails, submitting is re-enabled so
            // the user is not left blocked.
            if (Tool.isEffective(order.getUse_card())){//代表使用了优惠券,假如之前使用了优惠券,在使用了闪鲜卡,优惠券无变化,订单原样返回
                postReq(new OrderService.UseCard(order.getUse_card(), mAddress.getAreaCode(),getSelfPick(),getUseEnterprise(),mAddress.getGps(), cbOpenPlus.isSelected()), new BaseRequestListener<InitOrderResp>() {

                    @Override
                    public void onSuccess(InitOrderResp resp) {
                        if (resp.code == 200) {
                            if (mInitOrder != null){
                                couponRemarks = mInitOrder.getRemarks();
                                couponCardNum = mInitOrder.getUse_card();
                                refreshAllPrice(resp.getData());

                            }
                        }
                    }

                    @Override
                    public void onFailed(SpiceException exception) {
                        if (btnOrder == null){
                            return;
                        }
                        btnOrder.setEnabled(true);
                        super.onFailed(exception);
                    }
                });
            }
        }
    }

    /**
     * 购买月卡
     * @param order
     */
    private void bindBuyVip(InitOrder order) {

        if (mInitOrder.isBuyVipOpen()){ //显示文案
            LogUtil.logi(TAG,"bindBuyVip  isBuyVip:"+order.isBuyVip());

            llOpenPlus.setVisibility(View.VISIBLE);
            llList.setPadding(llList.getPaddingLeft(), llList.getPaddingTop(), llList.getPaddingRight(), Tool.dip2px(getContext(),130));
            cbOpenPlus.setSelected(order.isBuyVip());
            tvOpenPlus1.setText(MyViewTool.getHighLightText(order.getBuy_vip_text(), ContextCompat.getColor(getContext(),R.color.text_red2)));
            tvOpenPlus2.setText(MyViewTool.getHighLightText(order.getBuy_vip_price_text(),getContext()));

            if (order.isBuyVip()){
                slCbOpenPlus.setShadowColor(ContextCompat.getColor(getContext(),R.color.card_shadow_color_orange));
            }else {
                slCbOpenPlus.setShadowColor(ContextCompat.getColor(getContext(),R.color.transparent));
            }
        }else {
            LogUtil.logi(TAG,"bindBuyVip  2:");
            llOpenPlus.setVisibility(View.GONE);
            llList.setPadding(llList.getPaddingLeft(), llList.getPaddingTop(), llList.getPaddingRight(), Tool.dip2px(getContext(),80));
        }


    }

    /**
     * 最多显示2次
     */
    private void showFreshTip() {
        int times = myPref.order_edit_fresh_tip_times().get();

        LogUtil.logi(TAG,"showFreshTip  times:"+times);
        if (times>=2 ){
            return;
        }

        llFreshCard.setVisibility(View.VISIBLE);
        myPref.edit().order_edit_fresh_tip_times().put(times+1).apply();

    }

    /**
     * 缺货商品
     * @param order
     */
    private void bindMissProduct(final InitOrder order) {

        LogUtil.logi(TAG,"bindMissProduct  getStock_list();"+order.getStock_list());

        orderEditMissProductChoiceView.setRlTransparent4OrderMissProduct(rlTransparent4OrderMissProduct);
        orderEditMissProductChoiceView.setParent(slOrderEditMissProductChoiceView);
        orderEditMissProductChoiceView.bind(order.getStock_list());
    }

    /**
     * 绑定福利积点
     * @param order
     */
    private void bindJd(final InitOrder order) {
        if (llJd == null){
            return;
        }
        if (!swhIsUseEnterprise.isChecked() && (order.getJd() > 0 || order.getJd_discount() >0)){
            llJd.setVisibility(View.VISIBLE);
            ivJdAlert.setVisibility(View.GONE);
            ivJdAlert.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });
            if (order.getJd_discount() > 0 && swhIsUseJd.isChecked()){
                tvJdName.setThickText("福利积点已抵扣");
                tvJdNum.setText(MyViewTool.getSymbolRMB() + String.format("%.2f",order.getJd_discount()));
            }else if(order.getJd() > 0){
                tvJdName.setThickText("福利积点余额");
                tvJdNum.setText(MyViewTool.getSymbolRMB() + String.format("%.2f",order.getJd()));
            }

        }else{
            llJd.setVisibility(View.GONE);
            ivJdAlert.setVisibility(View.GONE);
        }

    }

    /**
     * 显示企业支付
     */
    private void bindEnterprise(InitOrder order) {
        // Returns when the view is gone. The row shows only when is_ka_user is true.
        if (llEnterprise == null){
            return;
        }
        if (order.is_ka_user()){
            llEnterprise.setVisibility(View.VISIBLE);
        }else{
            llEnterprise.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示闪鲜卡
     */
    private void bindFlashCardVisable() {
        // A stored "0" hides the flash card row. Any other value, including one never set, shows
        // it.
        if (TextUtils.equals(myPref.isOpenFresh().get(),"0")){
            llFlashCard.setVisibility(View.GONE);
        }else {
            llFlashCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打包提示
     */
    private void bindOrderAlert() {
        // Reads the package title that loadOrder saved, so it shows whatever the most recent load
        // stored, and hides when it is empty.
        if (tvDoOrderAlert == null){
            return;
        }
        LogUtil.logi(TAG,"bindOrderAlert  myPref.doOrderAlert:"+myPref.doOrderAlert().get());
        if (Tool.isEffective(myPref.doOrderAlert().get())){
            tvDoOrderAlert.setVisibility(View.VISIBLE);
            tvDoOrderAlert.setThickText(myPref.doOrderAlert().get());
        }else{
            tvDoOrderAlert.setVisibility(View.GONE);
        }
    }

    /**
     * 配送方式
     * @param initOrder
     */
    private void bindShipPrice(final InitOrder initOrder) {
        // Both click listeners are set again on each refresh, replacing the earlier ones. The text
        // is the method_money string exactly as the server returns it.
        LogUtil.logi(TAG,"bindShipPrice  initOrder.getMethod_money():"+initOrder.getMethod_money());
        tvShipPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.more(OrderEditFragment.this, MoreType.Ship_Intro);
            }
        });
        ivShipPrice.setOnClickListener(v -> RouteTo.more(OrderEditFragment.this, MoreType.Ship_Intro));
        tvShipPriceValue.setText(initOrder.getMethod_money());
    }

    /**
     * 邮费特权
     * @param initOrder
     */
    private void bindPostPrivilege(final InitOrder initOrder) {
        if (tvOpenPostPrivilege == null || initOrder==null){
            return;
        }
        if (TextUtils.equals(initOrder.getIs_open_post(),"1")){//已经开通
            tvOpenPostPrivilege.setVisibility(View.GONE);
            if (initOrder.getPost_discount()>0){
                llPostPrivilege.setVisibility(View.VISIBLE);
            }else{
                llPostPrivilege.setVisibility(View.GONE);
            }
            ptvPostPrivilege.setText("-");
            ptvPostPrivilege.appendThickText(initOrder.getPost_discount());
            ivPostPrivilegeAlert.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    RouteTo.image(OrderEditFragment.this,MoreType.URL_FULLSCREEN,initOrder.getPost_url(),"邮费特权");
                }
            });
        }else{//未开通
            if ("1".equals(myPref.isPostage().get())){
                tvOpenPostPrivilege.setVisibility(View.VISIBLE);
            }else{
                tvOpenPostPrivilege.setVisibility(View.GONE);
            }
            tvOpenPostPrivilege.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvOpenPostPrivilege.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCollectionPoint("freightMonthly");
                    RouteTo.image(OrderEditFragment.this,MoreType.URL_FULLSCREEN,initOrder.getPost_url(),"邮费特权",new ImageFragment.FragCallback(){
                        @Override public void onBack() {//这里返回会带开通状态和优惠信息,刷新订单
                            if (btnOrder == null){
                                return;
                            }
                            btnOrder.setEnabled(false);
                            requestOrderInit();
                        }
                    });
                }
            });
            llPostPrivilege.setVisibility(View.GONE);
        }
    }

    /**
     * 单品立减折扣
     * @param initOrder
     */
    private void bindOrderDiscount(final InitOrder initOrder) {
        LogUtil.logi(TAG,"bindOrderDiscount  ");
        if (ptvProductDiscountPrice == null){
            return;
        }
        final double pay_discount =Tool.parseDouble(initOrder.getPay_discount());
        LogUtil.logi(TAG,"bindOrderDiscount  pay_discount:"+pay_discount);
        if (pay_discount > 0){

            ptvProductDiscountPrice.setText("-");
            ptvProductDiscountPrice.appendThickText(pay_discount);

            llDiscount.setVisibility(View.VISIBLE);

        }else{
            llDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * 多少件商品
     * @param initOrder
     */
    private void bindProductCount(final InitOrder initOrder) {
        if (tvPdTotal == null) return;
        tvPdTotal.setThickText("共"+initOrder.getTotal_package_count()+"件商品");
        if (Tool.isEffective(initOrder.getTotal_package_weight())){
            tvPdTotal.appendThickText("，总重"+initOrder.getTotal_package_weight());
        }
        tvPdTotal.appendThickText("  合计: ");
    }

    /**
     * Also hides the loading view. Replacing mAddress here means later requests use the order's
     * area code and gps; a null address shows the unselected placeholder.
     */
    private void updateUI4Address(Address address){
        hideLoadingView();      //隐藏正在加载
        this.mAddress = address;
        if (address != null){
            llAddressUnselected.setVisibility(View.GONE);
            addressItemView.setVisibility(View.VISIBLE);
            addressItemView.bind4OrderEdit(address);
        }else {
            llAddressUnselected.setVisibility(View.VISIBLE);
            addressItemView.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds one package view per package, in list order, and wires its self-pick switch, store
     * address, ship time, ship price and overtime links. The package list is kept as mInitOrder's
     * objects, so times chosen later are stored on those same objects.
     */
    private void updateUI4Package(List<OrderPackage> packages){
        if (packages == null || llPackageProduct == null) {
            return;
        }
        llPackageProduct.removeAllViews();
        int size = packages.size();
            if (getActivity() == null){
                return;
            }

            for (int i = 0; i < size; i++) {
                final OrderEditPackageItemView orderEditPackageItemView = OrderEditPackageItemView_.build(getContext());
                orderEditPackageItemView.bind(packages.get(i),i);
                orderEditPackageItemView.openOvertime(myPref.open_over_time().get());   //打开超时理赔
                //自提开关
                orderEditPackageItemView.getSwTakeByMyself().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked){
                            requestCancelUseSelfPick(orderEditPackageItemView.getOrderPackage().getTag());
                        }else{
                            requestUseSelfPick(orderEditPackageItemView.getSwTakeByMyself(),orderEditPackageItemView.getOrderPackage().getTag());
                        }

                        // The view updates its own self-pick display at once, whatever the server
                        // answers. If UseSelfPick fails, the switch is set back to off, which
                        // fires this listener again and sends CancelUseSelfPick.
                        orderEditPackageItemView.onSelfPickCheckedChange(isChecked);
                    }
                });
                orderEditPackageItemView.getLlTakeByMyselfAddress().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderPackage.StoreBean store = orderEditPackageItemView.getOrderPackage().getStore();
                        checkMapAddress(store);
                    }

                });
                orderEditPackageItemView.getLlShipTime().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked package's text view is saved into the field so showShipTime
                        // can update it later.
                        tvShipTime = orderEditPackageItemView.getTvShipTime();
                        selectTime(orderEditPackageItemView.getPackageTitle(),orderEditPackageItemView.getOrderPackage(),tvShipTime);
                    }
                });
                orderEditPackageItemView.getTvShipPrice().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteTo.more(OrderEditFragment.this, MoreType.Ship_Intro);
                    }
                });
                orderEditPackageItemView.getTvOvertimeIndemnity().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteTo.image(OrderEditFragment.this,MoreType.URL,"http://m.shop.example/home/overtime","超时赔付服务协议");
                    }
                });
                llPackageProduct.addView(orderEditPackageItemView);
            }
    }

    /**
     * 点击自提地址
     */
    private void checkMapAddress(OrderPackage.StoreBean store) {
        RouteTo.storeLocationMap(this,store.getStore_id(),1);
        addCollectionPoint("clickAddrInOrderConfirm");
    }

    /**
     * 路由：优惠券列表
     */
    @Click(R.id.llCoupon)
    void selectCoupon(){
        if (mInitOrder == null){
            return;
        }
        LogUtil.logi(TAG,"selectCoupon  couponList:"+couponList);
            requestCouponAsync();
    }

    private void requestCouponAsync() {
        if (mInitOrder == null){
            return;
        }
        // The request sends the loaded order's goods money, jf money, pay discount and
        // can-use-card flag, plus the current buy-vip selection. The coupons come back in the
        // response's data list.
        postReq(new MemberService.getCouponList(1,100,0,mInitOrder.getGoods_money()+"",mInitOrder.getJf_money()+"",mInitOrder.getPay_discount(),mInitOrder.getCan_use_card(),"1",cbOpenPlus.isSelected()), new BaseRequestListener<Coupon2>() {

            @Override
            public void onSuccess(Coupon2 list) {
                LogUtil.logi(TAG,"requestCouponAsync onSuccess :: list = " + list);
                loadCoupons(list.getData());

            }

        });

    }

    /**
     * 优惠券数据缓存 & 加载对话框
     * @param list
     */
    @UiThread
    void loadCoupons(List<Coupon> list) {
        LogUtil.logi(TAG,"loadCoupons :: list = " + list);
        if (list == null) {
            return;
        }

        if (couponDialog == null) {
            return;
        }
        couponList = list;
        for (Coupon ele: couponList){
            ele.setIsOrderEdit(true);
        }
        couponDialog.setTitle("优惠券");
        couponDialog.loadCoupons(couponList,mInitOrder);//使用优惠券
        couponDialog.show();
    }


    /**
     * A null selection reopens the same dialog. A card that comes back checked is cancelled, and
     * any other card is used.
     */
    @Click(R.id.llFlashCard)
    void llFlashCard() {

        RouteTo.flashCardListDialog(this, new FlashCardListFragment.OnSelectedListener() {
            @Override
            public void onSelected(FragmentBase frag, FlashCardListReturn.DataBean.FlashCardBean flashCardBean) {
                if (flashCardBean == null){
                    llFlashCard();

                }else {
                    if (flashCardBean.isChecked()){
                        reqCancelUseFlashCard(flashCardBean);
                    }else{
                        reqUseFlashCard(flashCardBean);
                    }
                }
            }
        }, mFlashCardBean, false);
    }

    /**
     * The count comes from the response's count field, and 0 when there is no data. When the count
     * is 1 and the list holds exactly one card, that card is used at once before the count is
     * shown.
     */
    void requestFlashCardList(final boolean useCache) {
        postReq(new OrderService.getFlashCardList("0"), new BaseRequestListener<FlashCardListReturn>() {

            @Override
            public void onSuccess(FlashCardListReturn result) {

                int len = 0;
                FlashCardListReturn.DataBean resultData = result == null ? null : result.getData();

                if (resultData == null) {
                    len = 0;
                } else {
                    len = resultData.getCount();
                    if (resultData.getCount() == 1 && resultData.getList() != null && resultData.getList().size() == 1) {
                        FlashCardListReturn.DataBean.FlashCardBean bean = resultData.getList().get(0);
                        if (bean != null) {
                            reqUseFlashCard(bean);
                        }
                    }

                }
                responseFlashCardList(len);
            }

            @Override public void onFailed(SpiceException exception) {
                super.onFailed(exception);
                LogUtil.logd(TAG, "GetAddrList onFailed ::");
            }
        },useCache);
    }

    /**
     * 闪鲜卡数量
     * @param size
     */
    @UiThread
    void responseFlashCardList(int size) {

        flashCardCount = size;
        if (tvFlashCardNum == null){
            return;
        }
        tvFlashCardNum.setText(size +"张可用");
        tvFlashCardNum.setVisibility(View.VISIBLE);

        if (size == 0 ) {
            tvFlashCard.setHint("无可用");
            tvFlashCard.setText("");
        } else{
            tvFlashCard.setHint("请选择");
            tvFlashCard.setText("");//抵扣金额的显示
        }
    }

    /**
     * mFlashCardBean changes only on success. On failure the previous card, or null, stays
     * current.
     */
    void reqUseFlashCard(final FlashCardListReturn.DataBean.FlashCardBean flashCardBean) {
        postReq(new OrderService.useFlashCard(flashCardBean.getCard_no(), flashCardBean.getBind_id()), new BaseRequestListener<InitOrderResp>() {
            @Override public void onSuccess(InitOrderResp resp) {
                mFlashCardBean = flashCardBean;
                refreshAllPrice(resp.getData());
            }

            @Override public void onFailed(SpiceException exception) {
                super.onFailed(exception);
            }
        }, true);
    }

    void reqCancelUseFlashCard(final FlashCardListReturn.DataBean.FlashCardBean flashCardBean) {
        postReq(new OrderService.cancelUseFlashCard(flashCardBean.getCard_no(), flashCardBean.getBind_id()), new BaseRequestListener<InitOrderResp>() {
            @Override public void onSuccess(InitOrderResp resp) {
                mFlashCardBean = null;
                refreshAllPrice(resp.getData());
            }

            @Override public void onFailed(SpiceException exception) {
                super.onFailed(exception);
            }
        }, true);
    }

    /**
     * Sends the limit held in mInitOrder, which dealWithJf and the coupon-cancel path keep up to
     * date. On failure the switch goes back off, which fires its listener and sends CancelUseJf
     * unless enterprise payment is on.
     */
    void requestUseJf() {
        if (mInitOrder == null){
            return;
        }
        btnOrder.setEnabled(false);
        postReq(new OrderService.UseJf(mInitOrder.getOrder_jf_limit(), mAddress.getAreaCode(),getSelfPick(),getUseEnterprise(),mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {

            @Override
            public void onSuccess(InitOrderResp resp) {
                if (resp.code == 200){
                    refreshAllPrice(resp.getData());
                }
            }
            @Override
            public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                swhIsUseCredit.setChecked(false);
                super.onFailed(exception);
            }
        }, true, OrderService.UseJf.class.getSimpleName() + mInitOrder.getOrder_jf_limit());
    }

    /**
     * On failure the listener is detached before unchecking, so no cancel request goes out.
     * bind4Enterprise(false) then undoes the layout change already made, and the listener is
     * attached again.
     */
    void requestUseEnterprise() {
        if (mInitOrder == null){
            return;
        }
        btnOrder.setEnabled(false);
        postReq(new OrderService.UseEnterprise(mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {

            @Override
            public void onSuccess(InitOrderResp resp) {
                if (resp.code == 200){
                    refreshAllPrice(resp.getData());
                }
            }
            @Override
            public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                swhIsUseEnterprise.setOnCheckedChangeListener(null);
                swhIsUseEnterprise.setChecked(false);

                bind4Enterprise(false);

                setSwhIsUseEnterprise();

                super.onFailed(exception);
            }
        }, true, OrderService.UseJf.class.getSimpleName() + mInitOrder.getOrder_jf_limit());
    }

    /**
     * Uses the same detach, uncheck and reattach order as requestUseEnterprise, so a failed use
     * does not trigger CancelUseCategoryCard.
     */
    void requestUseCategoryCard() {
        if (mInitOrder == null){
            return;
        }
        btnOrder.setEnabled(false);
        postReq(new OrderService.UseCategoryCard(mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {

            @Override
            public void onSuccess(InitOrderResp resp) {
                if (resp.code == 200){
                    refreshAllPrice(resp.getData());
                }
            }
            @Override
            public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                swhIsUseCategoryCard.setOnCheckedChangeListener(null);
                swhIsUseCategoryCard.setChecked(false);
                setSwhIsUseCategoryCard();
                super.onFailed(exception);
            }
        }, true, OrderService.UseJf.class.getSimpleName() + mInitOrder.getOrder_jf_limit());
    }

    /**
     * Unlike the use requests, this does not check mInitOrder first. It only needs mAddress and
     * the self-pick tag.
     */
    void requestCancelUseJf() {
        btnOrder.setEnabled(false);
        postReq(new OrderService.CancelUseJf(mAddress.getAreaCode(),getSelfPick(),mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {

            @Override
            public void onSuccess(InitOrderResp resp) {
                if (resp.code == 200){
                    refreshAllPrice(resp.getData());
                }
            }
            @Override
            public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                super.onFailed(exception);
            }
        });
    }

    /**
     * Sends the times of all packages as one JSON string. On a 200 response that string is also
     * saved to preferences, and onDestroy removes it again.
     */
    private void requestChoseSendTime() {

        final String package_send_times = getPackageSendTimes();
        LogUtil.logi(TAG,"requestChoseSendTime  package_send_times:"+package_send_times);
        postReq(new OrderService.ChoseSendTime(package_send_times, mAddress.getAreaCode(),getSelfPick(),getUseEnterprise(),mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {
            @Override
            public void onSuccess(InitOrderResp resp) {
                if (resp.code == 200){
                    refreshAllPrice(resp.getData());
                    myPref.edit().package_send_times().put(package_send_times).apply();
                }
            }
            @Override
            public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                super.onFailed(exception);
            }
        }, true, OrderService.UseJf.class.getSimpleName() + mInitOrder.getOrder_jf_limit());
    }

    /**
     * value is the credit limit and cuttingValue the credit amount, and both are stored in
     * mOrderPrice. A non-zero limit is shown, copied into mInitOrder for the next UseJf, and makes
     * the switch usable. A zero limit leaves the credit texts and switch as they were.
     */
    @UiThread
    void dealWithJf(double value, double cuttingValue) {
        if (tvJfName == null){
            return;
        }
        mOrderPrice.creditReplacedValue = cuttingValue;
        mOrderPrice.creditReplacedValueLimit = value;
        if (value!= 0){
            tvJfName.setThickText("积分可抵扣");
            tvJfNum.setThickText(value);

            if (mInitOrder != null){
                mInitOrder.setOrder_jf_limit(value);
            }
            ivJfAlert.setVisibility(View.VISIBLE);
            ivJfAlert.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showAlertDialog(myPref.jf_rule().get());
                }
            });
            swhIsUseCredit.setEnabled(true);
            swhIsUseCredit.setClickable(true);
        }
    }

    /**
     * The switch is set back off on failure, which fires its listener and sends CancelUseJd.
     */
    void requestUseJd() {
        if(mInitOrder == null) {
            return;
        }
        btnOrder.setEnabled(false);
        postReq(new OrderService.UseJd(getSelfPick(),getUseEnterprise(),mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {
            @Override
            public void onSuccess(InitOrderResp resp) {
                if(resp.code == 200) {
                    refreshAllPrice(resp.getData());
                }
            }
            @Override
            public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                swhIsUseJd.setChecked(false);
                super.onFailed(exception);
            }
        }, true, OrderService.UseJd.class.getSimpleName() + mInitOrder.getJd());
    }

    /**
     * Like the credit cancel, this does not check mInitOrder. A failure re-enables submit and
     * leaves the switch as it is.
     */
    void requestCancelUseJd() {
        btnOrder.setEnabled(false);
        postReq(new OrderService.CancelUseJd(getSelfPick(),mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {
            @Override public void onSuccess(InitOrderResp resp) {
                if(resp.code == 200) {
                    refreshAllPrice(resp.getData());
                }
            }

            @Override public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                super.onFailed(exception);
            }
        });
    }

    /**
     * 取消使用企业支付
     */
    void requestCancelUseEnterprise(){
        // On failure only submit is re-enabled. The switch and the layout keep the state set when
        // it was turned off.
        btnOrder.setEnabled(false);
        postReq(new OrderService.CancelUseEnterprise(mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {
            @Override
            public void onSuccess(InitOrderResp resp) {
                if(resp.code == 200) {
                    refreshAllPrice(resp.getData());
                }
            }
            @Override
            public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                super.onFailed(exception);
            }
        });
    }

    void requestCancelUseCategoryCard() {
        btnOrder.setEnabled(false);
        postReq(new OrderService.CancelUseCategoryCard(mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {
            @Override
            public void onSuccess(InitOrderResp resp) {
                if(resp.code == 200) {
                    refreshAllPrice(resp.getData());
                }
            }
            @Override
            public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                super.onFailed(exception);
            }
        });
    }

    /**
     * After the prices refresh, is_open_post and post_url are copied from the loaded order onto
     * the response. bindPostPrivilege then renders the post privilege from the response's discount
     * with the loaded order's open state and page link.
     */
    void requestUseSelfPick(final SwitchCompat swCompat, String tag) {
        if (mInitOrder == null){
            return;
        }
        btnOrder.setEnabled(false);
        postReq(new OrderService.UseSelfPick(tag,mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {

            @Override
            public void onSuccess(InitOrderResp resp) {
                if (resp.code == 200){
                    refreshAllPrice(resp.getData());
                    if (resp.getData() != null && mInitOrder != null){
                        resp.getData().setIs_open_post(mInitOrder.getIs_open_post());
                        resp.getData().setPost_url(mInitOrder.getPost_url());
                        bindPostPrivilege(resp.getData());
                    }
                }
            }
            @Override
            public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                swCompat.setChecked(false);
                super.onFailed(exception);
            }
        }, true, OrderService.UseJd.class.getSimpleName() + mInitOrder.getJd());
    }

    /**
     * Identifies the package by its tag, and does the same post-privilege copy as
     * requestUseSelfPick on success.
     */
    void requestCancelUseSelfPick(String tag) {
        btnOrder.setEnabled(false);
        postReq(new OrderService.CancelUseSelfPick(tag,mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {
            @Override public void onSuccess(InitOrderResp resp) {
                if(resp.code == 200) {
                    refreshAllPrice(resp.getData());
                    if (resp.getData() != null && mInitOrder != null) {
                        resp.getData().setIs_open_post(mInitOrder.getIs_open_post());
                        resp.getData().setPost_url(mInitOrder.getPost_url());
                        bindPostPrivilege(resp.getData());
                    }
                }
            }
            @Override public void onFailed(SpiceException exception) {
                if (btnOrder == null){
                    return;
                }
                btnOrder.setEnabled(true);
                super.onFailed(exception);
            }
        });
    }

    /**
     * 选择发票抬头
     */
    @Click(R.id.llInvoice)
    void selectInvoice(){
        // The row and its switch both lead to the same chooser.
        selectReceiptTitle();
    }

    /**
     * 方法描述：去发票填写页
     */
    void selectReceiptTitle() {
        if (mInitOrder == null){
            return;
        }
        LogUtil.logi(TAG,"rbVatPaper  mInitOrder.getInvoice_show():"+mInitOrder.getInvoice_show());
        RouteTo.invoiceChoose(this, mInvice, mInviceAddress, invoiceChecked, "", mInitOrder.getInvoice_show(),new InvoiceChooseFragment.OnSelectedListener() {

            @Override
            public void onSelected(final String title, final Address address, final boolean isChecked, final int invoiceType, final int kp_type, final String corpNo, final String phoneNum, final FragmentBase frag) {

                if (isChecked) {//需要发票
                    // An address flagged "其他" sends the separately filled invoice address. If that
                    // fails with any other error code, it is sent again through requestUseInvoice
                    // with the flag set to "默认".
                    if (address.getFlag().equals("其他")) {
                        btnOrder.setEnabled(false);

                        postReq(new OrderService.UseInvoice(title, address, invoiceType, kp_type, OPEN_PACKAGE,corpNo, phoneNum, getSelfPick(),mInvice.einvoice_email), new BaseRequestListener<InitOrderResp>() {
                            @Override public void onFailed(SpiceException exception) {
                                RSServiceException rsServiceException = fetchRSException(exception);

                                // For NullPointerReturn there is no retry: the invoice page is
                                // closed and btnOrder is enabled again.
                                if (rsServiceException.getCode() != RSServiceException.CustomServiceExceptionCode.NullPointerReturn.getTitle()) {
                                    //改用默认地址重试
                                    address.setFlag("默认");
                                    requestUseInvoice(title, address, isChecked, invoiceType, kp_type,corpNo,phoneNum,frag);
                                } else {
                                    if (frag != null){
                                        frag.back();
                                    }
                                    if (btnOrder != null){
                                        btnOrder.setEnabled(true);
                                    }
                                }
                            }

                            @Override public void onSuccess(InitOrderResp resp) {
                                if (frag != null){
                                    frag.back();
                                }
                                LogUtil.logi(TAG,"UseInvoice  onSuccess:");
                                if (resp.code == 200) {
                                    resp4UseInvoice(resp, title,address, isChecked, invoiceType,kp_type,corpNo,phoneNum);
                                }
                            }
                        });
                    } else {
                        // The order address is used directly through the shared helper.
                        btnOrder.setEnabled(false);
                        requestUseInvoice(title, address, isChecked, invoiceType, kp_type,corpNo,phoneNum,frag);
                    }
                }else {//不需要发票
                    // Turning the invoice off posts CancelInvoice. The chooser closes on success
                    // and on failure alike, and only a failure re-enables submit here.
                    postReq(new OrderService.CancelInvoice(mAddress.getAreaCode(),OPEN_PACKAGE,getSelfPick()), new BaseRequestListener<InitOrderResp>() {

                        @Override public void onSuccess(InitOrderResp resp) {
                            if (frag != null){
                                frag.back();
                            }
                            if (resp.code == 200){
                                resp4CancelInvoice(resp,title,address,isChecked);
                            }
                        }
                        @Override public void onFailed(SpiceException exception) {
                            if (frag != null){
                                frag.back();
                            }
                            if (btnOrder == null){
                                return;
                            }
                            btnOrder.setEnabled(true);
                            super.onFailed(exception);
                        }
                    });
                }
            }

            // Closes the chooser in both outcomes. A failure logs the error code, re-enables
            // submit and leaves the invoice state unchanged.
            private void requestUseInvoice(final String title, final Address address, final boolean isChecked, final int invoiceType,final int kp_type,final String corpNo,final String phoneNum,final FragmentBase frag) {

                postReq(new OrderService.UseInvoice(title, address, invoiceType, kp_type, OPEN_PACKAGE,corpNo, phoneNum, getSelfPick(),mInvice.einvoice_email), new BaseRequestListener<InitOrderResp>() {
                    @Override
                    public void onSuccess(InitOrderResp resp) {
                        LogUtil.logi(TAG, "requestUseInvoice  UseInvoice  onSuccess:");
                        if (frag != null) {
                            frag.back();
                        }
                        if (resp.code == 200) {
                            resp4UseInvoice(resp, title, address, isChecked, invoiceType, kp_type,corpNo,phoneNum);
                        }
                    }

                    @Override public void onFailed(SpiceException exception) {
                        LogUtil.logi(TAG,"requestUseInvoice  UseInvoice  onFailed code:"+fetchRSException(exception).getCode());
                        if (frag != null){
                            frag.back();
                        }
                        if (btnOrder == null){
                            return;
                        }
                        btnOrder.setEnabled(true);
                        super.onFailed(exception);
                    }
                });
            }
        }, mInitOrder.getGoAddVatQualification());
    }

    /**
     * 提交订单
     */
  @Click(R.id.btnOrder)
    void submit() {

      // Submitting is ignored while loading, and rejected with a tip when the shown total parses
      // below zero.
      if (getLoadingView() != null && getLoadingView().getVisibility() == View.VISIBLE) {
          return;
      }
      if(tvTotalPrice.getPrice() < 0.0) {
          showTips("订单金额异常，提交订单失败");
          return;
      }

        if (mInitOrder!= null && mInitOrder.getPackageX() != null) {
            JsonArray jsonArray = new JsonArray();
            StringBuffer stringBuffer = new StringBuffer();
            for (OrderPackage orderPackage : mInitOrder.getPackageX()) {
                //配送时间
                if (orderPackage.getOrderTime() == null && llPackageProduct != null) {
                    for (int i = 0; i < llPackageProduct.getChildCount(); i++) {
                        View childAt = llPackageProduct.getChildAt(i);
                        if (childAt != null && childAt instanceof OrderEditPackageItemView) {
                            OrderEditPackageItemView orderEditPakageItem = (OrderEditPackageItemView) childAt;
                            if (orderEditPakageItem.getOrderPackage() == orderPackage) {
                                orderEditPakageItem.getLlShipTime().callOnClick();

                                showTips("请选择包裹" + (i+1) + "的配送时间");
                                return;
                            }
                        }
                    }
                }
                //包裹
                JsonObject object = new JsonObject();
                // Each package gives an entry with tag, shtime (the date key), stime (the time
                // key) and is_flash, in package order.
                object.addProperty("tag", orderPackage.getTag());
                object.addProperty("shtime", orderPackage.getOrderTime().getOrderDate().getKey());
                object.addProperty("stime", orderPackage.getOrderTime().getKey());
                object.addProperty("is_flash", orderPackage.getOrderTime().isIs_flash());
                jsonArray.add(object);
                //自提
                if (orderPackage.getStore() != null && orderPackage.getStore().getIs_select()) {
                    stringBuffer.append(orderPackage.getTag());
                    stringBuffer.append(",");
                }
            }
            // 缺货商品
            String no_stock = "";
            if (orderEditMissProductChoiceView.getSelectItem() != null) {
                no_stock = orderEditMissProductChoiceView.getSelectItem().getId();
            }
            //签收单不显示金额
            String sheet_show_price = "";
            if (swhShowMoney.isChecked()){
                sheet_show_price = "0";
            }else{
                sheet_show_price = "1";
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length()-1);
            }
            requestCreateOrder(jsonArray,sheet_show_price,"","",no_stock,stringBuffer.toString());
        }
    }

    /**
     * All or nothing: one package without a time makes the result "" and no partial array is
     * returned. The entries have the same fields as in submit.
     */
    private String getPackageSendTimes(){
        if (mInitOrder!= null && mInitOrder.getPackageX() != null) {
            JsonArray jsonArray = new JsonArray();
            for (OrderPackage orderPackage : mInitOrder.getPackageX()) {
                //配送时间
                if (orderPackage.getOrderTime() == null) {
                    return "";
                }
                //包裹
                JsonObject object = new JsonObject();
                object.addProperty("tag", orderPackage.getTag());
                object.addProperty("shtime", orderPackage.getOrderTime().getOrderDate().getKey());
                object.addProperty("stime", orderPackage.getOrderTime().getKey());
                object.addProperty("is_flash", orderPackage.getOrderTime().isIs_flash());
                jsonArray.add(object);
            }
            return jsonArray.toString();
        }else {
            return "";
        }
    }

    /**
     * Returns only the first package whose store is selected, so selected packages A and C give
     * "A". Packages without a store are skipped, and no order or no selection gives "".
     */
    String getSelfPick(){

        if (mInitOrder!= null && mInitOrder.getPackageX() != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (OrderPackage orderPackage : mInitOrder.getPackageX()) {
                if (orderPackage.getStore() == null) {
                    continue;
                }

                if (orderPackage.getStore().getIs_select()) {//第一个自提的包裹
                    stringBuffer.append(orderPackage.getTag());
                      break;
                }

            }
            return stringBuffer.toString();
        }
        return "";
    }

    /**
     * A missing switch counts as "0" as well.
     */
    String getUseEnterprise(){
        if (swhIsUseEnterprise != null && swhIsUseEnterprise.isChecked()){
            return "1";
        }else{
            return "0";
        }
    }

    /**
     * The area code comes from the app-wide address and the gps from mAddress. Error 303 shows the
     * server message and reloads the order on confirm. Error 320 opens the verification dialog,
     * which resubmits with a service card id and bind id. Only these two codes are acted on, and
     * super.onFailed is not called here.
     */
    private void requestCreateOrder(final JsonArray jsonArray, final String sheet_show_price, final String service_card_id, final String service_bind_id, final String no_stock,final String self_pick){
        if(mInitOrder == null) {
            return;
        }
        Address address = MyTinkerApplicationLike.getInstance().getAddress();

        if (address == null) {
            return;
        }
        postReq(new OrderService.CreateOrder(address.getAreaCode(), "" + OPEN_PACKAGE, jsonArray.toString(),sheet_show_price,service_card_id,service_bind_id,no_stock,self_pick,getUseEnterprise(),mAddress.getGps()), new BaseRequestListener<OrderCreateResult>() {

            @Override
            public void onSuccess(final OrderCreateResult cartCreateResult) {
                afterSubmit(cartCreateResult.data);
            }

            @Override public void onFailed(SpiceException exception) {

                final RSServiceException rsServiceException = fetchRSException(exception);

                if (rsServiceException.getCode() == 303){
                    showAlertDialog(rsServiceException.getMessage(),new DialogL.ClickListener() {
                        @Override public void onConfirmClick() {
                            requestOrderInit();
                        }

                        @Override public void onCancelClick() {}
                    });

                }
                else if (rsServiceException.getCode() == 320){

                    parseFreshCard320(jsonArray, sheet_show_price, no_stock,self_pick);
                }


            }

            // Sends the "submit_order" event with the channel id.
            @Override public void sendEvent() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("channel",  getChannelId());
                super.sendEvent("submit_order", params);
            }

        });
    }

    /**
     * Returns when the activity is gone or finishing. The dialog is shown with the mobile number
     * stored in preferences. Choosing pay resubmits with the same packages, hide-price flag, stock
     * choice and self-pick tags plus the returned ids, then closes the dialog.
     */
    private void parseFreshCard320(final JsonArray jsonArray, final String sheet_show_price, final String no_stock, final String self_pick) {

        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        final FlashCardVersioncodeDialog dialog = new FlashCardVersioncodeDialog(getMainActivity(), OrderEditFragment.this);
        dialog.setOnPayClickCallBack(new FlashCardVersioncodeDialog.OnPayClickCallBack() {
            @Override public void onPay(String service_card_id, String service_bind_id) {
                requestCreateOrder(jsonArray, sheet_show_price, service_card_id, service_bind_id,no_stock,self_pick);
                dialog.dismiss();
            }
            @Override public void onCancel() {}
        });
        dialog.show(myPref.mobile().get());
    }

    /**
     * Shows the success tip first. If the activity is still there, it refreshes the cart count,
     * sets the cart icon to 0, records the order name and opens payment.
     */
    @UiThread
    void afterSubmit(OrderCreateResponse orderCreateResponse) {
        showTips("提交订单成功");
        if (getActivity() == null) {
            return;
        }
        ServiceNotification.getInstance().asyncCartNum();
        updateCartIcon(0);
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_name", orderCreateResponse.order_name);
        catchCollectionAction("submitOrder", params);
        afterCreateOrder(orderCreateResponse);
    }

    private void afterCreateOrder(OrderCreateResponse orderCreateResponse) {
        pay(orderCreateResponse);
    }

    /**
     * Saves the order number for the pay callbacks and onActivityResult. Paid or zero-amount
     * orders check ExistShare and then open the after-pay page with typeId 2 when the pay parent
     * id is "23" and 0 otherwise. The fragment is used while it is attached, else the activity
     * captured at callback time. Cancelling goes to the order page.
     */
    void pay(OrderCreateResponse orderCreateResponse){
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        orderNo = orderCreateResponse.order_name;
        orderPayDialog = new OrderPayDialog(getActivity(),PopupDialog.AnimationType.FROMBOTTOM,orderNo, OrderEditFragment.this,myPref,"common",new OrderPayDialog.OnPayCallBackListener() {
            @Override public void onPayCallBack(boolean isSuccess) {
                FragmentActivity activity = getActivity();
                if (!Tool.isEffective(activity)){
                    return;
                }
                LogUtil.logi(TAG,"onPayCallBack  isSuccess:"+isSuccess);
                if (isSuccess){
                    postReq(new MemberService.ExistShare(orderNo), new BaseRequestListener<Share>() {
                        @Override public void onSuccess(Share resp) {
                            LogUtil.logi(TAG,"onPayCallBack  ExistShare  onSuccess  share:"+resp);
                            int typeId = 0;
                            if ("23".equals(orderPayDialog.getPayParentId())){
                               typeId= 2;
                            }
                            if (getActivity()!=null){
                                RouteTo.toAfterPayFragment(OrderEditFragment.this, orderNo,typeId);
                            }else {
                                RouteTo.toAfterPayFragment(activity,orderNo,typeId);
                            }

                        }

                        @Override
                        public void onFailed(SpiceException exception) {
                            LogUtil.logi(TAG,"onPayCallBack  ExistShare  onFailed  :");
                            super.onFailed(exception);
                        }
                    },false);
                    // After a successful payment the bottom bar is hidden so the order cannot be
                    // submitted again.
                    if (llBottomBar != null) {//隐藏底部栏
                        llBottomBar.setVisibility(View.GONE);
                    }
                }
            }
            /**
             * 订单不用付钱
             */
            @Override
            public void onNoneMoneyCallBack(){
                FragmentActivity activity = getActivity();
                if (!Tool.isEffective(activity)){
                    return;
                }
                postReq(new MemberService.ExistShare(orderNo), new BaseRequestListener<Share>() {
                    @Override public void onSuccess(Share resp) {
                        int typeId = 0;
                        if ("23".equals(orderPayDialog.getPayParentId())){
                            typeId= 2;
                        }
                        if (getActivity()!=null){
                            RouteTo.toAfterPayFragment(OrderEditFragment.this, orderNo,typeId);
                        }else {
                            RouteTo.toAfterPayFragment(activity,orderNo,typeId);
                        }
                    }
                },false);
            }
            @Override
            public void onPayRouteCallBack(){
                LogUtil.logi(TAG,"onPayRouteCallBack :");
                RouteTo.orderRecycle(OrderEditFragment.this,orderNo, OrderRecycleFragment.OrderAction.NONE);
            }

            @Override
            public void onPayCancel() {
                RouteTo.orderRecycle(OrderEditFragment.this,orderNo, OrderRecycleFragment.OrderAction.NONE);
            }

            @Override
            public void onPayRefreshCallBack() {
            }
        });

        orderPayDialog.showWithBI(OrderEditFragment.this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Payment results reach the pay service only while this page is really visible. When it is
        // not, the result is only logged.
        super.onActivityResult(requestCode, resultCode, data);
        if (isRealVisible()){
            if (orderPayDialog!=null && orderPayDialog.getOrderPayService()!=null){
                orderPayDialog.getOrderPayService().dealWithPayResult(requestCode, resultCode, data,orderNo);
            }
        }else {
            LogUtil.logd(TAG,"onActivityResult !isRealVisible");
        }
    }

    @Override protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        // The after-pay message closes this page.
        if (msg.what == HardWare.UserMsg.OrderafterPay) {    //支付后返回
            back();
            LogUtil.loge("OrderafterPayback", "back");
        }
    }

    /**
     * A null response offers a dialog whose confirm goes back. Otherwise submitting is re-enabled,
     * and a positive order_limit shows the minimum order amount.
     */
    @UiThread
    void showShipPrice(PostFreeResponse postFreeResponse) {
        if(postFreeResponse == null) {
            showAlertDialog("服务器出错啦，请稍后再试", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    back();
                }

                @Override
                public void onCancelClick() {
                }
            });
            return;
        }

        if (btnOrder == null){
            return;
        }
        btnOrder.setEnabled(true);
        if(postFreeResponse.order_limit > 0) {
            showAlertDialog("无法配送，成单金额必须大于" + postFreeResponse.order_limit);
        }
    }

    /**
     * The title ends in "自提时间" when the store allows self pick and it is selected, otherwise
     * "配送时间", and the same choice picks the time list. A chosen time is shown, stored on the
     * package object and sent with all other packages' times.
     */
    void selectTime(String title,OrderPackage orderPackage,TextView tvShipTime) {
        if (mInitOrder == null){
            return;
        }
        String sub_title = "";
        if (orderPackage.getStore()!=null && orderPackage.getStore().getIs_can() && orderPackage.getStore().getIs_select()){
            sub_title = "自提时间";
        }else {
            sub_title = "配送时间";
        }
        RouteTo.shipTimeListDialog(this, orderPackage.getDateAndTimeList(TextUtils.equals("自提时间",sub_title)), title + sub_title, new ShipTimeListFragment.OnSelectedListener() {
            @Override
            public void onSelected(OrderPackage.OrderTime orderTime) {
                tvShipTime.setText(orderTime.buildDateAndTimeFormat());
                orderPackage.setOrderTime(orderTime);
                requestChoseSendTime();
            }
        });
    }

    /**
     * A '|' in the date becomes a space, so "a|b" with period "p" shows "a b" on one line and "p"
     * on the next. Nothing is shown after the view is gone.
     */
    @UiThread
    void showShipTime(String date, String timePeroid) {
        LogUtil.logi(TAG,"showShipTime :: date = " + date + ", time = " + timePeroid);

        hideLoadingView();
        if (tvShipTime == null){
            return;
        }
        tvShipTime.setText(date.replace('|',' ') + "\n" + timePeroid);
        ivChooseShipTime.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the invoice row usable again: normal text color, and the switch, row and arrow enabled
     * and shown.
     */
    @UiThread
    void enableInvoice() {
        if (tvInvoice == null){
            return;
        }
        if (Tool.isEffective(getActivity())){
            tvInvoice.setTextColor(getResources().getColor(R.color.black_text));
        }
        swhNeedReceipt.setEnabled(true);
        swhNeedReceipt.setClickable(true);
        llInvoice.setClickable(true);
        ivInvoice.setVisibility(View.VISIBLE);
    }

    /**
     * The argument is not used here. The invoice is switched off and the row, switch and arrow are
     * disabled, with the title reset to "不需要".
     */
    @UiThread
    void disableInvoice(String otherInvalidMsg) {
        if (tvInvoice == null){
            return;
        }
        if (Tool.isEffective(getActivity())){
            tvInvoice.setTextColor(getResources().getColor(R.color.light_gray));
        }
        swhNeedReceipt.setChecked(false);
        invoiceChecked = false;
        LogUtil.logi(TAG,"disableInvoice  不需要:");
        tvInvoiceTitle.setThickText("不需要");
        swhNeedReceipt.setEnabled(false);
        swhNeedReceipt.setClickable(false);
        llInvoice.setClickable(false);
        ivInvoice.setVisibility(View.GONE);
    }

    /**
     *  不需要发票
     * @param resp
     * @param title
     * @param address 订单默认地址
     * @param isChecked
     */
    private void resp4CancelInvoice(InitOrderResp resp, String title, Address address, boolean isChecked) {

        if (tvInvoiceTitle != null){
            mInvice.invoice_name = title;
            LogUtil.logi(TAG,"resp4CancelInvoice  resp.getData().getInvoiceShowString():"+resp.getData().getNo_invoice_message());
            tvInvoiceTitle.setThickText(resp.getData().getNo_invoice_message());
            mInviceAddress = address;
            invoiceChecked = isChecked;
            refreshAllPrice(resp.getData());
        }
    }

    /**
     * 使用个人或者增值税发票（是否需要发票Switch：开）
     * @param resp
     * @param title
     * @param address
     * @param isChecked
     * @param invoice_type 发票类型
     */
    private void resp4UseInvoice(InitOrderResp resp, String title, Address address, boolean isChecked,int invoice_type,int kp_type,String fp_id_no,String einvoice_mobile) {

        if (tvInvoiceTitle != null){
            mInvice.invoice_name = title;
            mInvice.invoice_type = invoice_type;
            mInvice.kp_type = kp_type;
            mInvice.fp_id_no = fp_id_no;

            mInvice.einvoice_mobile = einvoice_mobile;

            LogUtil.logi(TAG,"resp4UseInvoice  mInvice.getInvoiceShowString():"+mInvice.getInvoiceShowString());
            tvInvoiceTitle.setThickText(mInvice.getInvoiceShowString());
            mInviceAddress = address;
            invoiceChecked = isChecked;
            refreshAllPrice(resp.getData());
        }
    }

    /**
     * The dialog is created once and reused, getting the current discount list each time it opens.
     */
    void discountReview() {
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        if (discountDialog == null) {
            discountDialog = new DiscountDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM);
        }
        discountDialog.setDiscountList(discountList);
        discountDialog.show();
    }

    /**
     * 刷新订单价格，订单金额
     * @param order
     */
    @UiThread
    void refreshAllPrice(InitOrder order) {

        if (mInitOrder == null || btnOrder == null){
            return;
        }
        couponDialog.update();
        refreshCouponReplacedValue(order);
        if (mInitOrder!= null && "1".equals(mInitOrder.getCan_use_jf())){
            dealWithJf(order.getOrder_jf_limit(), order.getJf_money());
        }
        refreshTotalPrice(order.getNeed_pay_money());
        btnOrder.setEnabled(true);
        bindShipPrice(order);
        bindFlashCard(order);
        bindJd(order);
        bindVipPrice(order);
        refreshInvoice(order);
        bindBuyVip(order);
        bindCategoryCard(order);
    }

    /**
     * 卡券
     * @param resp
     */
    private void bindCategoryCard(InitOrder resp) {
        LogUtil.logi(TAG,"bindCategoryCard  resp:"+resp);
        if (swhIsUseCategoryCard.isChecked()){
            ArrayList<AssetCategoryItem> user_category_info = resp.getUser_category_info();
            LogUtil.logi(TAG,"bindCategoryCard  user_category_info:"+user_category_info);
            if (Tool.isEffective(user_category_info)){
                llCategoryCardItems.removeAllViews();
                for (AssetCategoryItem ass: user_category_info){
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.order_edit_cate_card_item,null);
                    TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                    tvTitle.setText(ass.getNameEx());
                    TextView tvMoney= (TextView) view.findViewById(R.id.tvMoney);
                    tvMoney.setText("已抵扣" + MyViewTool.getSymbolRMB2()+ass.getMoney());
                    llCategoryCardItems.addView(view);
                }
                llCategoryCardItems.setVisibility(View.VISIBLE);
            }else {
                llCategoryCardItems.setVisibility(View.GONE);
            }

        }else {
            llCategoryCardItems.setVisibility(View.GONE);
        }
    }

    /**
     * vip_money is a string. Only a positive parsed value shows the row.
     */
    private void bindVipPrice(InitOrder resp) {

        String vipMoney  = resp.getVip_money();
        LogUtil.logi(TAG,"bindVipPrice  vip_money:"+vipMoney);
        double money = Tool.parseDouble(vipMoney);
        if (money>0){
            tvVipPriceValue.setText(money);
            llVipPrice.setVisibility(View.VISIBLE);
        }else {
            llVipPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Only orders without an invoice change the title, to the server's no-invoice message.
     * Otherwise the title set by the invoice flow stays.
     */
    private void refreshInvoice(InitOrder resp) {
        if (tvInvoiceTitle == null){
            return;
        }

        LogUtil.logi(TAG,"refreshInvoice  resp.isHasInvoice():"+resp.isHasInvoice());
        LogUtil.logi(TAG,"refreshInvoice  resp.getNo_invoice_message():"+resp.getNo_invoice_message());
        if (!resp.isHasInvoice()){//正常直接选择
            tvInvoiceTitle.setThickText(resp.getNo_invoice_message());
        }
    }

    /**
     * Left untouched while enterprise payment is on, because bind4Enterprise has already hidden
     * the row. A positive fresh_discount shows the amount, otherwise the hint "未使用".
     */
    private void bindFlashCard(InitOrder initOrder) {
        if (llFlashCard == null){
            return;
        }
        LogUtil.logi(TAG,"bindFlashCard  swhIsUseEnterprise.isChecked():"+swhIsUseEnterprise.isChecked());
        if (swhIsUseEnterprise.isChecked()){//企业支付时不处理闪鲜卡
            return;
        }
        if (initOrder.getFresh_discount() > 0) {
            tvFlashCard.setShowDouble(true);
            tvFlashCard.setProportion(1.0f);
            tvFlashCard.setText(initOrder.getFresh_discount(), "已抵扣", R.color.deep_gray);
        } else {
            tvFlashCard.setHint("未使用");
            tvFlashCard.setText("");
        }
    }

    /**
     * 更新优惠券数字显示、内部列表添加选中标签以及全局计算
     * @param initOrder
     */
    @UiThread
    void refreshCouponReplacedValue(InitOrder initOrder) {

        if (initOrder == null){
            return;
        }

        double couponValue = initOrder.getCard_money();
        String remark = initOrder.getRemarks();
        LogUtil.logi(TAG, "refreshCouponReplacedValue :: value = " + couponValue + ", remarks = " + remark);
        if (mInitOrder!= null && "1".equals(mInitOrder.getCan_use_card()) && tvCoupon != null) {
            mOrderPrice.couponReplacedValue = couponValue;
            if (mOrderPrice.couponReplacedValue == -1 || mOrderPrice.couponReplacedValue == 0) {//无可用优惠券返回-1
                tvCoupon.setText("");
                if (Tool.isEffective(initOrder.getCan_use_card_number()+"") && Integer.valueOf(initOrder.getCan_use_card_number()) > 0) {
                    LogUtil.logi(TAG, "refreshCouponReplacedValue :: 1");
                    tvCoupon.setThickHint("未使用");
                } else {
                    LogUtil.logi(TAG, "refreshCouponReplacedValue :: 2");
                    tvCoupon.setThickHint("无可用");
                }
                mOrderPrice.couponReplacedValue = 0;
                couponDialog.setCouponInfo(0, remark);
            } else {
                LogUtil.logi(TAG, "refreshCouponReplacedValue :: 3");
                tvCoupon.setShowDouble(true);
                tvCoupon.setProportion(1.0f);
                tvCoupon.setText(mOrderPrice.couponReplacedValue, "已抵扣", R.color.deep_gray);
                couponDialog.setCouponInfo(couponValue, remark);
            }
        }
    }

    /**
     * 更新总订单金额
     * @param totalPrice
     */
    void refreshTotalPrice(double totalPrice) {
        mOrderPrice.totalPrice = totalPrice;
        if (tvTotalPrice == null){
            return;
        }
        if (!tvTotalPrice.getText().toString().equals(mOrderPrice.getTotalPrice())) {
            tvTotalPrice.setThickText(mOrderPrice.getTotalPrice());
            tvGoodsPrice.setThickText(mOrderPrice.getTotalPrice());
        }
    }

    /**
     * Returning false consumes the back press. The dim layer is closed first, then the html
     * overlay, and only after that does back leave the page.
     */
    @Override
    public boolean needOnBack() {
        if (rlDarkLayer != null && rlDarkLayer.getVisibility() == View.VISIBLE) {
            llColorSelectAnimOut();
            return false;
        }else if(htmlTextView!=null && htmlTextView.getVisibility() ==View.VISIBLE){
            htmlTextView.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    @Override
    protected CharSequence getTitle() {
        return "确认订单";
    }

    /**
     * Slides the bar in from one own height below to its place over 300 ms and keeps the final
     * position. The bar is also moved up by its height when the animation is built.
     */
    private AnimationSet getBottomBarAnimation() {
        // 创建一个AnimationSet对象，参数表示子动画是否共用插值器
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mytranslateanimup0.setDuration(300);
        animationSet.addAnimation(mytranslateanimup0);
        animationSet.setFillAfter(true);
        llBottomBar.offsetTopAndBottom(-llBottomBar.getHeight());
        return animationSet;
    }

    private AnimationSet expandAnimation() {
        // 创建一个AnimationSet对象，参数表示子动画是否共用插值器
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mytranslateanimup0.setDuration(300);
        animationSet.addAnimation(mytranslateanimup0);
        animationSet.setFillAfter(true);
        llBottomBar.offsetTopAndBottom(-llBottomBar.getHeight());
        return animationSet;
    }

    /**
     * The layer becomes visible before its fade-in starts, so needOnBack sees it as open at once.
     */
    @UiThread
    void llColorSelectAnimIn() {
        if (rlDarkLayer == null){
            return;
        }
        rlDarkLayer.setVisibility(View.VISIBLE);
        rlDarkLayer.startAnimation(layout_anim_alpha);
    }

    /**
     * The layer is hidden at once and then plays its fade-out. The listener set on
     * slide_out_bottom only logs when that animation ends.
     */
    @UiThread
    void llColorSelectAnimOut() {
        if (rlDarkLayer == null){
            return;
        }
        rlDarkLayer.setVisibility(View.GONE);
        rlDarkLayer.startAnimation(layout_anim_alpha_out);
        slide_out_bottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.logi(TAG, "llColorSelectAnimOut onAnimationEnd :: ");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    /**
     * Tapping the dim layer closes it, the same as a back press.
     */
    @Click(R.id.rlDarkLayer)
    void onDarkLayerClick(){
        llColorSelectAnimOut();
    }

    /**
     * Hides the fresh card tip. The display counter kept by showFreshTip is not changed.
     */
    @Click(2131297031)
    void freshClose(){
        llFreshCard.setVisibility(View.GONE);

    }
    /**
     * 购买月卡
     */
    @Click(R.id.flCbOpenPlus)
    void onOpenPlusClick(){
        requestBuyVip(!cbOpenPlus.isSelected());
    }

    /**
     * 了解开通月卡
     */
    @Click(2131297482)
    void onOpenPlusTipClick(){
        htmlTextView.setBackgroundColor(Color.TRANSPARENT);
        htmlTextView.setFragment(getRoutoFrom(),getChildFragmentManager());
        htmlTextView.loadUrl("https://cdn.shop.example/sale/app-equity/html/shop-equity.html?v=2");
        htmlTextView.setVisibility(View.VISIBLE);
    }
    /**
     * 购买月卡
     */
    private void requestBuyVip(final boolean isBuyVip) {
        if (isBuyVip){
            postReq(new OrderService.BuyVip(mAddress.getAreaCode(),getSelfPick(),mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {

            @Override
            public void onSuccess(InitOrderResp resp) {
                LogUtil.logi(TAG, "BuyVip  onSuccess:");
                refreshAllPrice(resp.getData());
                refreshProducts(resp.getData().isBuyVip());
                bindPostPrivilege(resp.getData());

                refreshCoupons(resp.getData());
                bindOrderDiscount(resp.getData());
            }

            @Override
            public void onFailed(SpiceException exception) {
                LogUtil.logi(TAG, "BuyVip  onFailed code:" + fetchRSException(exception).getCode());
                super.onFailed(exception);
            }
        });
        }else{//取消
            postReq(new OrderService.CancelBuyVip(mAddress.getAreaCode(),getSelfPick(),mAddress.getGps()), new BaseRequestListener<InitOrderResp>() {

            @Override
            public void onSuccess(InitOrderResp resp) {
                LogUtil.logi(TAG, "CancelBuyVip  onSuccess:");
                refreshAllPrice(resp.getData());
                refreshProducts(resp.getData().isBuyVip());
                bindPostPrivilege(resp.getData());

                refreshCoupons(resp.getData());
                bindOrderDiscount(resp.getData());
            }

            @Override
            public void onFailed(SpiceException exception) {
                LogUtil.logi(TAG, "CancelBuyVip  onFailed code:" + fetchRSException(exception).getCode());
                super.onFailed(exception);
            }
        });
        }

    }

    /**
     *
     * @param selected true:已开通 false:未开通
     */
    @UiThread
    void refreshProducts(boolean selected) {

        LogUtil.logi(TAG,"refreshProducts  selected:"+selected);
        int childCount = llPackageProduct.getChildCount();
        for (int i=0;i<childCount;i++){
            View childAt = llPackageProduct.getChildAt(i);
            if (childAt instanceof OrderEditPackageItemView){
                OrderEditPackageItemView orderEditPackageItemView= (OrderEditPackageItemView) childAt;
                orderEditPackageItemView.refreshPrice(selected);
            }
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Must be called before the views are injected, because only init reads this value.
     */
    public void setInitOrderResp(InitOrderResp orderInitResponse) {
        this.orderInitResponse = orderInitResponse;
    }

    /**
     * Once set to true, every onFragResume refetches the order until it is set back to false.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Removes the send-times string saved by requestChoseSendTime, so a later order does not
        // start from it.
        myPref.edit().package_send_times().remove().apply();
    }



}
