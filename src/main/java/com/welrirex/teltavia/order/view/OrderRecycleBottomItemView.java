/*
 * Shows the money and invoice section at the bottom of one order's detail: price lines,
 * deductions, payment and shipping info, invoice details, stock notice, rebate and points. The
 * owner calls setFragmentFrom and the two listener setters, then bind(OrderDetail). bind decides
 * each row's visibility from the order and fills its text. Rows are set visible or gone on every
 * path, so a repeated bind leaves none from the last order. Taps are handed to the fragment or to
 * the listeners, which this view keeps as fields.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.order.OrderRecycleFragment;
import com.welrirex.teltavia.order.model.OrderRecycleAdapter;
import com.welrirex.teltavia.service.models.AssetCategoryItem;
import com.welrirex.teltavia.service.models.OrderDetail;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.PhoneNumEditText;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.order_recycle_frag_bottom_item)
public class OrderRecycleBottomItemView extends RelativeLayout implements ItemView<OrderRecycleAdapter> {



    @ViewById
    TextView tvReceiptHead;
    @ViewById
    MyThickableTextView tvGoodsPrice;          //商品总价
    @ViewById
    MyThickableTextView tvShipPrice;           //运费
    @ViewById
    MyThickableTextView tvRightReplaced;         //配送券抵扣
    @ViewById
    MyThickableTextView tvCouponReplaced;       //优惠券抵扣
    @ViewById
    MyThickableTextView tvFreshCardReplaced;    //天天鲜食卡抵扣
    @ViewById
    MyThickableTextView tvPointReplaced;
    @ViewById
    MyThickableTextView tvCreditReplaced;
    @ViewById
    MyThickableTextView tvPaymentDiscount;      //支付金额抵扣
    @ViewById
    MyThickableTextView tvOtherDiscount;        //其它抵扣
    @ViewById
    MyThickableTextView tvTotalPrice2;          //实付款
    @ViewById
    PriceTextView ptvTotalPrice;        //实付款
    /**
     * These four plain rows are overwritten on every bind with no visibility change, so they stay
     * visible.
     */
    @ViewById
    TextView tvPayStatus, tvOrderPayType, tvOrderDate, tvShipTime;
    @ViewById
    LinearLayout llEmailAndView;
    @ViewById
    LinearLayout llReceiptHead;
    @ViewById
    LinearLayout llReceiptDetail;
    @ViewById
    RelativeLayout llInvoice;
    /**
     * Containers for the optional deduction rows; bind shows each one only when its amount is
     * nonzero and sets its MyThickableTextView together with it.
     */
    @ViewById
    LinearLayout llptvCreditReplaced, llRightReplaced, llptvPointReplaced, llptvCouponReplaced, llptvPaymentDiscount, llptvOtherDiscount;
    @ViewById
    ViewGroup llFreshCardReplaced;
    @ViewById
    LinearLayout llReceiptAddress;
    @ViewById
    LinearLayout llReceiptAddressTwo;
    @ViewById
    LinearLayout llRegisteredAddress;
    @ViewById
    LinearLayout llRegisteredPhone;
    @ViewById
    LinearLayout llBank;
    @ViewById
    LinearLayout llBankAccount;
    @ViewById
    LinearLayout llfp_no;
    @ViewById
    View llScore, llRebate;

    @ViewById
    TextView tv_sos;
    @ViewById
    ImageView iv_infoIcon;
    @ViewById
    TextView tv_downLoad;
    @ViewById
    TextView tvImageView;

    @ViewById
    TextView tvEmail;

    @ViewById
    LinearLayout ll_stock;
    @ViewById
    LinearLayout lvshowmoney;

    @ViewById
    TextView tvStock;
    @ViewById
    MyThickableTextView tv_discount;
    @ViewById
    LinearLayout ll_discount;
    @ViewById
    TextView tvRefundSearch;
    @ViewById
    LinearLayout llCategoryCardDiscount;

    @ViewById
    TextView tvInvoiceType, tvExtraInvoice, tvReceiptName, tvReceiptAddr, tvReceiptDetail, tvRebate, tvScore, tvfp_no;
    @ViewById
    PhoneNumTextView tvReceiptPhone;
    @ViewById
    PhoneNumEditText tvRegisteredPhone;
    @ViewById
    ImageView ivReceiptHead;

    @ViewById
    TextView tvBank;
    @ViewById
    TextView tvBankAccount;
    @ViewById
    TextView tvRegisteredAddress;

    /**
     * Both listeners are called from click handlers without a null check, so the owner must set
     * them before the download, email or image links can be tapped.
     */
    OnDownLoadClickListener onDownLoadClickListener;
    OnReceiptListener onReceiptListener;

    OrderRecycleFragment fragmentFrom;


    public OrderRecycleBottomItemView(Context context) {
        super(context);
    }

    public OrderRecycleBottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderRecycleBottomItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fills every row from one order and sets each optional row visible or gone, so a view reused
     * for another order keeps nothing stale. Invoice rows go through a nested decision:
     * full-balance payment first, then whether an invoice head exists, then the invoice type.
     * Click listeners are attached at the end and capture this orderDetail, so the download
     * callback gets the order from the latest bind.
     */
    public void bind(final OrderDetail orderDetail) {
        tvTotalPrice2.setThickText(orderDetail.getMoney());
        tvOrderPayType.setText(orderDetail.getPay_name());
        tvPayStatus.setText(orderDetail.getPay_status());
        tvOrderDate.setText(orderDetail.getTime());

        tvShipTime.setText(orderDetail.getShtime());
        // Hidden by default; only the electronic-invoice branch with operation id "3" shows it
        // again.
        llEmailAndView.setVisibility(View.GONE);

        tvGoodsPrice.setThickText(orderDetail.getGoods_money());
        tvShipPrice.setThickText(orderDetail.getMail_money());

        //  订单绑定的券抵扣金额
        if (Tool.isEffective(orderDetail.getPost_discount() + "") && orderDetail.getPost_discount() != 0) {
            // Each deduction below uses the same rule: the row shows only if the amount passes
            // Tool.isEffective on its string form and is not exactly 0. Otherwise the container is
            // hidden, and its old text is left in place but not seen.
            llRightReplaced.setVisibility(View.VISIBLE);
            tvRightReplaced.setThickText(orderDetail.getPost_discount());
        } else {
            llRightReplaced.setVisibility(View.GONE);
        }
        if (Tool.isEffective(orderDetail.getCard_money() + "") && orderDetail.getCard_money() != 0) {
            llptvCouponReplaced.setVisibility(View.VISIBLE);
            tvCouponReplaced.setThickText(orderDetail.getCard_money());
        } else {
            llptvCouponReplaced.setVisibility(View.GONE);
        }
        if (Tool.isEffective(orderDetail.getFresh_discount() + "") && orderDetail.getFresh_discount() != 0) {
            ll_discount.setVisibility(View.VISIBLE);
            tv_discount.setThickText(orderDetail.getFresh_discount());
        } else {
            ll_discount.setVisibility(View.GONE);
        }

        if (Tool.isEffective(orderDetail.getJf_money() + "") && orderDetail.getJf_money() != 0) {
            llptvCreditReplaced.setVisibility(View.VISIBLE);
            tvCreditReplaced.setThickText(orderDetail.getJf_money());
        } else {
            llptvCreditReplaced.setVisibility(View.GONE);
        }


        // Unlike the other deductions, this uses <= 0, so a negative fresh-card amount also hides
        // the row.
        if (orderDetail.getFreshMoney() <= 0) {
            llFreshCardReplaced.setVisibility(View.GONE);
        } else {
            llFreshCardReplaced.setVisibility(View.VISIBLE);
            tvFreshCardReplaced.setThickText(orderDetail.getFreshMoney());
        }

        if (Tool.isEffective(orderDetail.getJd_discount() + "") && orderDetail.getJd_discount() != 0) {
            llptvPointReplaced.setVisibility(View.VISIBLE);
            // Here the amount is passed as a string through concatenation, while the sibling rows
            // pass the value directly.
            tvPointReplaced.setThickText(orderDetail.getJd_discount() + "");
        } else {
            llptvPointReplaced.setVisibility(View.GONE);
        }


        if (Tool.isEffective(orderDetail.getShow_use_money_deduction() + "") && orderDetail.getShow_use_money_deduction() != 0) {
            llptvPaymentDiscount.setVisibility(View.VISIBLE);
            tvPaymentDiscount.setThickText(orderDetail.getShow_use_money_deduction());
        } else {
            llptvPaymentDiscount.setVisibility(View.GONE);
        }

        if (Tool.isEffective(orderDetail.getPay_discount_money() + "") && orderDetail.getPay_discount_money() != 0) {
            llptvOtherDiscount.setVisibility(View.VISIBLE);
            tvOtherDiscount.setThickText(orderDetail.getPay_discount_money());
        } else {
            llptvOtherDiscount.setVisibility(View.GONE);
        }
        // Both branches hide the refund-search link, so it stays gone whatever has_refund holds.
        if("1".equals(orderDetail.getHas_refund())){
            tvRefundSearch.setVisibility(GONE);
        } else {
            tvRefundSearch.setVisibility(GONE);
        }

        LogUtil.logi("Rowan", "OrderRecycleBottomItemView  orderDetail.getCategory_money():" + orderDetail.getCategory_money());

        // Category voucher rows are built at runtime, one per AssetCategoryItem, each titled with
        // the item name plus the voucher-deduction suffix.
        ArrayList<AssetCategoryItem> cateGoryCardList = orderDetail.getCategory_money_info();
        // Clears rows added by an earlier bind; without this a reused view would pile up
        // duplicates.
        llCategoryCardDiscount.removeAllViews();
        if (Tool.isEffective(cateGoryCardList)) {
            for (AssetCategoryItem categoryInfo : cateGoryCardList) {
                // Inflated with a null parent, so layout_* attributes on the item root are dropped
                // and addView applies the container's default layout params.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.order_recycle_frag_category_item, null);
                ((TextView) view.findViewById(R.id.tvTitle)).setText(categoryInfo.getName() + "品类提货券抵扣");
                ((MyThickableTextView) view.findViewById(R.id.tvDiscountValue)).setText(Tool.parseDouble(categoryInfo.getMoney()));
                llCategoryCardDiscount.addView(view);
            }
            llCategoryCardDiscount.setVisibility(View.VISIBLE);
        } else {
            llCategoryCardDiscount.setVisibility(View.GONE);
        }

        // The four qualification rows are reset to gone here, and only the special-invoice branch
        // may turn them back on, each one only when its field is non-null.
        llRegisteredAddress.setVisibility(View.GONE);
        llRegisteredPhone.setVisibility(View.GONE);
        llBank.setVisibility(View.GONE);
        llBankAccount.setVisibility(View.GONE);

        //全额支付不支持开票
        LogUtil.logi("Rowan", "[OrderRecycleBottomItemView]  orderDetail.getIs_full_balance_pay():" + orderDetail.getIs_full_balance_pay());
        // For a full-balance payment every invoice detail row and link is hidden, llInvoice is
        // kept visible, and tvInvoiceType carries the notice that such orders cannot be invoiced.
        if ("1".equals(orderDetail.getIs_full_balance_pay())) {
            llfp_no.setVisibility(View.GONE);
            llReceiptDetail.setVisibility(View.GONE);
            llReceiptAddressTwo.setVisibility(View.GONE);
            llReceiptAddress.setVisibility(View.GONE);
            llReceiptHead.setVisibility(View.GONE);
            tv_downLoad.setVisibility(View.GONE);
            tv_sos.setVisibility(View.GONE);
            iv_infoIcon.setVisibility(View.GONE);
            tvExtraInvoice.setVisibility(View.GONE);
            llInvoice.setVisibility(VISIBLE);
            tvInvoiceType.setText("全余额支付不支持开票");
        } else {
            LogUtil.logi("Rowan", "[OrderRecycleBottomItemView]  orderDetail.getFp():" + orderDetail.getFp());
            // A non-empty invoice head (getFp) means an invoice exists, so its header and detail
            // rows are shown. An empty one goes to the no-invoice branch below.
            if (!TextUtils.isEmpty(orderDetail.getFp())) {
                tvExtraInvoice.setVisibility(View.GONE);
                llInvoice.setVisibility(VISIBLE);
                llReceiptHead.setVisibility(View.VISIBLE);
                llReceiptDetail.setVisibility(View.VISIBLE);

                tvReceiptHead.setText(orderDetail.getFp());
                // The tax id row appears only when getFp_id_no is non-empty.
                if (!TextUtils.isEmpty(orderDetail.getFp_id_no())) {
                    llfp_no.setVisibility(View.VISIBLE);
                    tvfp_no.setText(orderDetail.getFp_id_no());
                } else {
                    llfp_no.setVisibility(View.GONE);
                }
                LogUtil.logi("Rowan", "[OrderRecycleBottomItemView]  orderDetail.getInvoice_type():" + orderDetail.getInvoice_type());
                // On this path the address rows are hidden, and the detail text is fixed to "明细".
                if (orderDetail.getInvoice_type() == 1) { //  电子发票
                    llReceiptAddressTwo.setVisibility(View.GONE);
                    llReceiptAddress.setVisibility(View.GONE);
                    if ("1".equals(orderDetail.getIs_supply_invoice())) {
                        tvInvoiceType.setText("已补开发票，请至【个人中心-我的发票】查看");
                    } else {
                        tvInvoiceType.setText("电子发票");
                    }

                    tvReceiptDetail.setText("明细");

                    // When the operation id is "3", the email/view row replaces the info hint. For
                    // any other id, tv_sos and iv_infoIcon are shown, and tapping either opens the
                    // 48-hour notice dialog in showSymbal.
                    if ("3".equals(orderDetail.getOperation_id())){
                        llEmailAndView.setVisibility(VISIBLE);
                        tv_downLoad.setVisibility(View.GONE);
                        tv_sos.setVisibility(View.GONE);
                        iv_infoIcon.setVisibility(View.GONE);

                    }else{
                        tv_downLoad.setVisibility(View.GONE);
                        tv_sos.setVisibility(View.VISIBLE);
                        iv_infoIcon.setVisibility(View.VISIBLE);
                    }

                } else if (orderDetail.getInvoice_type() == 2) {    //专用发票
                    tvReceiptName.setText(orderDetail.getInvoice_username());
                    tvReceiptPhone.setText(orderDetail.getInvoice_mobile());
                    llReceiptAddress.setVisibility(View.VISIBLE);

                    // The second address row appears only when Tool.isEffective accepts the
                    // address; name and phone are always set for non-electronic invoices.
                    if (Tool.isEffective(orderDetail.getInvoice_address())) {
                        tvReceiptAddr.setText(orderDetail.getInvoice_address());
                        llReceiptAddressTwo.setVisibility(View.VISIBLE);
                    } else {
                        llReceiptAddressTwo.setVisibility(View.GONE);
                    }

                    tv_downLoad.setVisibility(View.GONE);
                    tv_sos.setVisibility(View.GONE);
                    iv_infoIcon.setVisibility(View.GONE);

                    //  专票的企业资质信息
                    if (orderDetail.getQualification().getAddress() != null) {
                        llRegisteredAddress.setVisibility(View.VISIBLE);
                        tvRegisteredAddress.setText(orderDetail.getQualification().getAddress());
                    }
                    if (orderDetail.getQualification().getPhone_no() != null) {
                        llRegisteredPhone.setVisibility(View.VISIBLE);
                        tvRegisteredPhone.setText(orderDetail.getQualification().getPhone_no());
                    }
                    if (orderDetail.getQualification().getDeposit_bank() != null) {
                        llBank.setVisibility(View.VISIBLE);
                        tvBank.setText(orderDetail.getQualification().getDeposit_bank());
                    }
                    if (orderDetail.getQualification().getBank_account() != null) {
                        llBankAccount.setVisibility(View.VISIBLE);
                        // Accounts longer than 12 characters show the first 4 characters, eight
                        // asterisks, then everything from index 13. For example, 16 characters
                        // give 4 + 8 stars + the last 3, and 13 characters give 4 + 8 stars and
                        // nothing after.
                        if (orderDetail.getQualification().getBank_account().length() - 12 > 0) {
                            tvBankAccount.setText(orderDetail.getQualification().getBank_account().substring(0, 4) + "********" + orderDetail.getQualification().getBank_account().substring(13));
                        } else {
                            // For 12 characters or fewer, the first min(4, length) characters are
                            // kept and each remaining one becomes an asterisk. For example, 10
                            // characters give 4 + 6 stars, and 3 characters give all 3 with no
                            // stars.
                            String xingStr = "";
                            for (int i = 0; i < orderDetail.getQualification().getBank_account().length() - Math.min(4, orderDetail.getQualification().getBank_account().length()); i++) {
                                xingStr += "*";
                            }
                            tvBankAccount.setText(orderDetail.getQualification().getBank_account().substring(0, Math.min(4, orderDetail.getQualification().getBank_account().length())) + xingStr);
                        }
                    }
                    // A supplemented invoice overrides the type label with the pointer to the
                    // personal invoice page; the same check repeats in each branch.
                    if ("1".equals(orderDetail.getIs_supply_invoice())) {
                        tvInvoiceType.setText("已补开发票，请至【个人中心-我的发票】查看");
                    } else {
                        tvInvoiceType.setText("专用发票");
                    }
                    tvReceiptDetail.setText("明细");
                } else {   //纸质发票
                    tvReceiptName.setText(orderDetail.getInvoice_username());
                    tvReceiptPhone.setText(orderDetail.getInvoice_mobile());
                    llReceiptAddress.setVisibility(View.VISIBLE);
                    if (Tool.isEffective(orderDetail.getInvoice_address())) {
                        tvReceiptAddr.setText(orderDetail.getInvoice_address());
                        llReceiptAddressTwo.setVisibility(View.VISIBLE);
                    } else {
                        llReceiptAddressTwo.setVisibility(View.GONE);
                    }
                    tv_downLoad.setVisibility(View.GONE);
                    tv_sos.setVisibility(View.GONE);
                    iv_infoIcon.setVisibility(View.GONE);

                    if("1".equals(orderDetail.getIs_supply_invoice())){
                        tvInvoiceType.setText("已补开发票，请至【个人中心-我的发票】查看");

                    }else{
                        tvInvoiceType.setText("纸质发票");

                    }
                    // Paper invoices take their detail text from getKp_type, while the other two
                    // types use the fixed "明细".
                    tvReceiptDetail.setText(orderDetail.getKp_type());
                }
            } else {
                // The re-invoice link (tvExtraInvoice) is hidden for operation ids "5", "7" and
                // "8". Otherwise it is shown only for order_type "1", when the status is not
                // "待付款", no invoice has been supplemented yet, and is_supply_additional_invoice is
                // "1". Every other case hides it.
                if("5".equals(orderDetail.getOperation_id()) || "7".equals(orderDetail.getOperation_id()) || "8".equals(orderDetail.getOperation_id())){
                    tvExtraInvoice.setVisibility(GONE);
                }else{
                    if("1".equals(orderDetail.getOrder_type())){
                        if("待付款".equals(orderDetail.getOrder_status())){
                            tvExtraInvoice.setVisibility(GONE);
                        } else if("1".equals(orderDetail.getIs_supply_invoice())){
                            tvExtraInvoice.setVisibility(GONE);
                        }else{
                            if("1".equals(orderDetail.getIs_supply_additional_invoice())){
                                tvExtraInvoice.setVisibility(VISIBLE);
                            } else {
                                tvExtraInvoice.setVisibility(GONE);
                            }
                        }
                    }else{
                        tvExtraInvoice.setVisibility(GONE);
                    }
                }
                // With no invoice head, every invoice detail row and link is hidden. The label
                // reads "未开发票" unless a supplemented invoice exists.
                llfp_no.setVisibility(View.GONE);
                llReceiptDetail.setVisibility(View.GONE);
                llReceiptAddressTwo.setVisibility(View.GONE);
                llReceiptAddress.setVisibility(View.GONE);
                llReceiptHead.setVisibility(View.GONE);
                tv_downLoad.setVisibility(View.GONE);
                tv_sos.setVisibility(View.GONE);
                iv_infoIcon.setVisibility(View.GONE);

                if ("1".equals(orderDetail.getIs_supply_invoice())) {
                    tvInvoiceType.setText("已补开发票，请至【个人中心-我的发票】查看");
                } else {
                    tvInvoiceType.setText("未开发票");
                }
            }
        }

        // The stock notice row appears only when getNo_stock is non-empty, and it shows that text
        // as given.
        if (!TextUtils.isEmpty(orderDetail.getNo_stock())) {
            ll_stock.setVisibility(View.VISIBLE);
            tvStock.setText(orderDetail.getNo_stock());


        } else {
            ll_stock.setVisibility(View.GONE);

        }

        // sheet_show_price "1" hides the lvshowmoney block, and any other value, including null,
        // shows it.
        if ("1".equals(orderDetail.getSheet_show_price())){
            lvshowmoney.setVisibility(View.GONE);
        }else{
            lvshowmoney.setVisibility(View.VISIBLE);
        }



        // Rebate and points are parsed with Tool.parseDouble and shown only when above 0. Both
        // rows append the same getRebate_status text in full-width parentheses; the rebate row is
        // prefixed with the RMB symbol from MyViewTool.
        if (Tool.parseDouble(orderDetail.getRebate()) > 0) {
            tvRebate.setText(MyViewTool.getSymbolRMB() + orderDetail.getRebate() + "（" + orderDetail.getRebate_status() + "）");
            llRebate.setVisibility(View.VISIBLE);
        } else {
            llRebate.setVisibility(View.GONE);
        }
        if (Tool.parseDouble(orderDetail.getScore()) > 0) {
            tvScore.setText(orderDetail.getScore() + "积分（" + orderDetail.getRebate_status() + "）");
            llScore.setVisibility(View.VISIBLE);
        } else {
            llScore.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind, so a tap always reports the order from the most
        // recent bind.
        tv_downLoad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownLoadClickListener.onDownLoadClick(orderDetail);
            }
        });
        // Email and image taps carry no order data, so the receipt listener must already know
        // which order is shown.
        tvEmail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onReceiptListener.onSendToEmail();
            }
        });
        tvImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onReceiptListener.onShowImage();
            }
        });
    }


    /**
     * The adapter-based bind from ItemView does nothing; data reaches this view only through
     * bind(OrderDetail).
     */
    @Override
    public void bind(OrderRecycleAdapter object, int position) {

    }

    /**
     * Opens the invoice tab with OrderStatus.ALL from the host fragment, then records the
     * "reInvoicing" collection point on that fragment.
     */
    @Click(R.id.tvExtraInvoice)
    void toInvoice(){
        RouteTo.invoiceTab(fragmentFrom, OrderStatus.ALL);
        fragmentFrom.addCollectionPoint("reInvoicing");
    }

    /**
     * Both the hint text and its icon open the same dialog about invoices becoming viewable 48
     * hours after delivery.
     */
    @Click({R.id.tv_sos, R.id.iv_infoIcon})
    void showSymbal() {
        fragmentFrom.showAlertDialog("订单配送完成48h后，可查看发票");
    }


    public void setFragmentFrom(OrderRecycleFragment fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
    }


    /**
     * Callback for the download link; it receives the OrderDetail captured by the last bind.
     */
    public interface OnDownLoadClickListener {
        void onDownLoadClick(OrderDetail orderList);
    }

    public void setOnDownLoadClickListener(OnDownLoadClickListener downLoadClickListener) {
        this.onDownLoadClickListener = downLoadClickListener;
    }

    /**
     * Callbacks for the email and view-image links that bind shows in the electronic-invoice case
     * with operation id "3".
     */
    public static interface OnReceiptListener {
        void onSendToEmail();

        void onShowImage();
    }

    /**
     * Stored as is, and a later call replaces the earlier listener.
     */
    public void setOnReceiptListener(OnReceiptListener receiptListener) {
        this.onReceiptListener = receiptListener;
    }
}
