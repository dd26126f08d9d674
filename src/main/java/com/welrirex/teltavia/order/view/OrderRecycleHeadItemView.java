/*
 * Fills the header card of an order detail list: the payment tip, courier info, address, order
 * number, status text and icon, self-pickup barcode, address-change arrow and a delivery
 * countdown. bind takes one OrderDetail from the adapter item and keeps it for the address-change
 * click. It sets each section's visibility by matching the order status string against fixed
 * literals; for self-pickup orders, showSelfLayout and showPickUpImage replace the address block.
 * Taps go to the listeners and the fragment passed in through the setters, which the handlers call
 * directly, so these must be set before the user taps. setBeforeStart redraws the countdown ring
 * from hour, minute and second values.
 */
package com.welrirex.teltavia.order.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.view.CircleProgressBar;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.order.OrderRecycleFragment;
import com.welrirex.teltavia.order.model.OrderRecycleAdapter;
import com.welrirex.teltavia.service.models.OrderDetail;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import java.util.Vector;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.order_recycle_frag_head_item)
public class OrderRecycleHeadItemView extends FrameLayout implements ItemView<OrderRecycleAdapter>{
    /**
     * Called from changeAddress with the order most recently passed to bind.
     */
    public interface OnAddressChangeListener {
        void onAddressChange(OrderDetail orderDetail);
    }

    public interface OnOtherListenerClick {
        void overTimeClick();

        void logisticsDetailClick();

        void logisticsPhoneClick();

        void logisticsHomeClick();
    }

    /**
     * bind passes the order's getShtime value here, not the pickup code.
     */
    public interface OnPicDownloadListener {
        void onPicDownLoadClick(String onPicDownLoadUrl);
    }

    @ViewById
    ViewGroup rlPayTimeTip;
    @ViewById
    View llLogiticsInfo;
    @ViewById
    ImageView ivHome;
    @ViewById
    ImageView ivLogitics;
    @ViewById
    TextView ivLogiticsName;
    @ViewById
    TextView tvEmpType;
    @ViewById
    ImageView ivPhone;
    @ViewById
    MyThickableTextView tvOrderNo;
    @ViewById
    MyThickableTextView tvUserAddr;
    @ViewById
    TextView tvPayTimeTip;
    @ViewById
    TextView tvTimer;
    @ViewById
    TextView tvHours;
    @ViewById
    TextView tvMinutes;
    @ViewById
    TextView tvSeconds;
    @ViewById
    CircleProgressBar cpbTimer;
    @ViewById
    MyThickableTextView tvOrderStatus;
    @ViewById
    MyThickableTextView tvNote;
    @ViewById
    MyThickableTextView tvNote2;
    @ViewById
    MyThickableTextView tvOrderStatus2;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvTime2;

    @ViewById
    PhoneNumTextView userTel;
    @ViewById
    TextView userName;
    @ViewById
    ImageView ivNext;
    @ViewById
    ImageView ivStatus;
    @ViewById
    ImageView ivArrowChangeAddr;

    @ViewById
    ImageView ivSelfPickCode;
    @ViewById
    ImageView sf_ivdownLoad;
    @ViewById
    TextView sf_tvCode;
    @ViewById
    View sf_rl;
    @ViewById
    ViewGroup rlAddrInfo;
    @ViewById
    View slStatus;
    @ViewById
    View slStatus2;
    @ViewById
    TextView stv_copy;

    /**
     * Injected as resolved ARGB color values, not resource ids, so they can go straight to
     * setTextColor and setRoundColor.
     */
    @ColorRes
    int gray_text4;
    @ColorRes
    int gray_text2;
    @ColorRes
    int main_orange3;
    @ColorRes
    int background_gray;

    /**
     * Used to open the logistics details screen, to reach the activity's clipboard service and to
     * show the copy tip.
     */
    OrderRecycleFragment fragmentFrom;
    MyPref_ myPref;

    public void setOnAddressChangeListener(OnAddressChangeListener listener) {
        this.onAddressChangeListener = listener;
    }

    public OnAddressChangeListener onAddressChangeListener;

    public void setOnOtherListenerClick(OnOtherListenerClick OnOtherListenerClick) {
        this.OnOtherListenerClick = OnOtherListenerClick;
    }

    public OnOtherListenerClick OnOtherListenerClick;

    public void setOnPicDownLoadClickListener(OnPicDownloadListener onPicDownloadListener) {
        this.onPicDownloadListener = onPicDownloadListener;
    }

    public OnPicDownloadListener onPicDownloadListener;

    public void setFragmentFrom(
            OrderRecycleFragment fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
    }

    public void setPrefer(MyPref_ prefer) {
        this.myPref = prefer;
    }

    OrderRecyclePackageTopItemView.TimeChangeListener timeChangeListener;


    public OrderRecycleHeadItemView(Context context) {
        super(context);
    }

    public OrderRecycleHeadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderRecycleHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The order from the last bind call, read later by changeAddress.
     */
    private OrderDetail myOrderDetail;

    public void bind(OrderRecycleAdapter data) {
        bind(data, -1);
    }

    @Override
    public void bind(OrderRecycleAdapter data, int position) {
        // The status must be non-null, because equals is called on it directly.
        final OrderDetail orderDetail = data.getOrderDetail();
        myOrderDetail = orderDetail;
        // The view may be reused, so every section is reset; slStatus2 shows again only for a
        // delivered order waiting to ship or be received that has a route note.
        slStatus2.setVisibility(GONE);
        final String orderStatus = orderDetail.getOrder_status();
        // 订单待付款
        if (orderStatus.equals("待付款")) {
            // The 待付款 branch below hides this again when there is only one package.
            rlPayTimeTip.setVisibility(VISIBLE);
        } else {
            rlPayTimeTip.setVisibility(GONE);
        }
        // 判断是否需要显示物流人员信息
        if (orderDetail.getBaseInfo() != null) {
            llLogiticsInfo.setVisibility(VISIBLE);
            ivLogiticsName.setText(orderDetail.getBaseInfo().getEmpName());
            // The label is the employee type followed by a fixed suffix.
            tvEmpType.setText(orderDetail.getBaseInfo().getEmpType() + "配送小哥");
            if (orderDetail.getBaseInfo().isShowMainPage())
                ivHome.setVisibility(VISIBLE);
            else
                ivHome.setVisibility(GONE);

            ImageLoaderAdapter.displayImage(getContext(), orderDetail.getBaseInfo().getEmpPic(), ivLogitics, DisplayImageOptionsConfig.logisitics_head);
        } else {
            llLogiticsInfo.setVisibility(GONE);
        }

        // 各项数据绑定UI
        tvUserAddr.setThickText(orderDetail.getAddress());
        tvOrderNo.setThickText(orderDetail.getOrder_name());
        userName.setText(orderDetail.getName());
        userTel.setText(orderDetail.getMobile());
        // A self-pickup order waiting to ship or be received shows 待自提 instead of its raw status.
        // Other orders show the raw status; for 待付款 a space and the amount are added, e.g. 待付款
        // then " " then the money string.
        if (orderDetail.isSelfPick() && ("待发货".equals(orderStatus) || "待收货".equals(orderStatus))) {
            tvOrderStatus.setThickText("待自提");
        } else {
            tvOrderStatus.setThickText(orderDetail.getOrder_status());
            if ("待付款".equals(orderStatus)) {
                tvOrderStatus.appendThickText(" ");
                tvOrderStatus.appendThickText(orderDetail.getMoney());
            }
        }
        OrderDetail.Route_list logistics = orderDetail.getRoute_list();
        // When the latest route entry has a note, its creation date is shown instead of the order
        // time.
        if (logistics != null && !TextUtils.isEmpty(logistics.getOpNote())) {
            tvTime.setText(logistics.getCreateDate());
        } else {
            tvTime.setText(orderDetail.getTime());
        }

        LogUtil.logi("Alex", "[OrderRecycleHeadItemView]  bind  orderStatus:" + orderStatus);
        LogUtil.logi("Alex", "[OrderRecycleHeadItemView]  bind  orderDetail.isSelfPick():" + orderDetail.isSelfPick());
        if (orderStatus.equals("待发货") || orderStatus.equals("待收货")) {
            ivStatus.setImageResource(R.drawable.vector_ic_order_wait_receive);
            if (orderDetail.isSelfPick()) {
                showSelfLayout(orderDetail);
                llLogiticsInfo.setVisibility(GONE);
                slStatus.setVisibility(VISIBLE);
                // Mode 1 shows the code in orange with the download button.
                showPickUpImage(orderDetail, 1);
            } else {
                tvOrderStatus2.setVisibility(VISIBLE);
                tvOrderStatus2.setThickText(orderDetail.getOrder_status());
                if (logistics != null && !TextUtils.isEmpty(logistics.getOpNote())) {
                    slStatus2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the logistics details with the order name plus the order's
                            // start and end times, parsed to longs by DateUtil.
                            RouteTo.logisticsDetails(fragmentFrom, orderDetail.getOrder_name(),
                                    DateUtil.parseDateLong(orderDetail.getTime()), DateUtil.parseDateLong(orderDetail.getEnd_time()));
                        }
                    });
                    slStatus2.setVisibility(VISIBLE);
                    slStatus.setVisibility(GONE);
                    LogUtil.logi("Alex", "[OrderRecycleHeadItemView]  bind  getOpNote:" + logistics.getOpNote() + ", getCreateDate()" + logistics.getCreateDate());
                    tvNote2.setThickText(logistics.getOpNote());
                    tvTime2.setText(logistics.getCreateDate());
                } else {
                    slStatus2.setVisibility(GONE);
                    slStatus.setVisibility(VISIBLE);
                }
                // Set after the route-note branch, so delivery orders always get this note in
                // tvNote, while tvNote2 carries the route note.
                tvNote.setThickText("订单已确认，将尽快为您安排发货");
            }
        } else if (orderStatus.equals("待评价") || orderStatus.equals("交易成功")) {
            ivStatus.setImageResource(R.drawable.vector_ic_order_done);
            if (orderDetail.isSelfPick()) {
                showSelfLayout(orderDetail);
                llLogiticsInfo.setVisibility(GONE);

                // Same steps as showPickUpImage mode 0, except the barcode is 50 dp high and the
                // last createBarCode flag is true instead of 120 dp and false.
                if (TextUtils.isEmpty(orderDetail.getPickup_code())) {
                    sf_rl.setVisibility(GONE);
                } else {
                    sf_rl.setVisibility(VISIBLE);
                    sf_tvCode.setText(orderDetail.getPickup_code());
                    sf_ivdownLoad.setVisibility(GONE);
                    sf_tvCode.setTextColor(gray_text4);
                    try {
                        Bitmap bitmap = Tool.createBarCode(orderDetail.getOrder_name() + "/" + orderDetail.getPickup_code(), Tool.dip2px(getContext(), 300), Tool.dip2px(getContext(), 50), true);
                        ivSelfPickCode.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        // 条形码生成失败时隐藏取货码区域
                        sf_rl.setVisibility(GONE);
                    }
                }
            } else {
                tvNote.setThickText("您的订单已配送完成，感谢您选择示例商城，欢迎再来哟");
            }
            slStatus2.setVisibility(GONE);
            slStatus.setVisibility(VISIBLE);
            tvOrderStatus.setTextColor(main_orange3);
        } else if (orderStatus.equals("已取消")) {
            ivStatus.setImageResource(R.drawable.vector_ic_order_cancel);
            //当订单只有1个送货地址且是自提订单时，需要显示提货码信息
            if (orderDetail.getmPackage().size() <= 1) {
                if (orderDetail.isSelfPick()) {
                    showSelfLayout(orderDetail);
                    llLogiticsInfo.setVisibility(GONE);
                    // Mode 0 shows the code in grey with no download button.
                    showPickUpImage(orderDetail, 0);
                }
            }
            slStatus2.setVisibility(GONE);
            slStatus.setVisibility(VISIBLE);
            tvNote.setThickText("您的订单已取消，感谢您选择示例商城，欢迎再来哟");
            tvOrderStatus.setTextColor(gray_text2);
        } else if (orderStatus.equals("待付款")) {
            ivStatus.setImageResource(R.drawable.vector_ic_order_wait_pay);
            // 当订单商品有二个以上送货地址时，需要提示用户注意收货时间

            if (orderDetail.getmPackage().size() > 1) {
                tvPayTimeTip.setText("您的商品已拆分为" + orderDetail.getmPackage().size() + "个包裹配送，请仔细确认时间");
                rlPayTimeTip.setVisibility(VISIBLE);
            } else {
                tvPayTimeTip.setText("您的商品已拆分为1个包裹配送，请仔细确认时间");
                rlPayTimeTip.setVisibility(GONE);
                // Assumes at least one package, since get(0) on an empty list throws
                // IndexOutOfBoundsException. This checks the package's own self-pick flag, not the
                // order's.
                if (orderDetail.getmPackage().get(0).isSelfPick()) {//单个包裹是自提
                    showSelfLayout(orderDetail);
                }
            }
            slStatus2.setVisibility(GONE);
            slStatus.setVisibility(VISIBLE);
            // Overwrites any note that showSelfLayout set just above.
            tvNote.setThickText("请在15分钟内完成支付,否则订单将被取消");
            tvOrderStatus.setTextColor(main_orange3);
        } else {
            // Any other status hides the status block and leaves ivStatus and tvNote as a previous
            // bind left them.
            slStatus.setVisibility(GONE);
        }

        // The forward arrow stays visible for 待收货, 待评价, 交易成功 and any unlisted status.
        if (orderStatus.equals("已取消") || orderStatus.equals("待付款") || orderStatus.equals("待发货")) {
            ivNext.setVisibility(GONE);
        } else {
            ivNext.setVisibility(VISIBLE);
        }

        // The arrow shows only when all three hold: the status is 待付款, 已付款 or 待发货, the server flag
        // is "1", and the order is neither self-pickup nor isOrderP.
        if (orderDetail.getOrder_status().equals("待付款") || orderDetail.getOrder_status().equals("已付款") || orderDetail.getOrder_status().equals("待发货")) {
            //如果订单满足修改地址条件
            if ("1".equals(orderDetail.getIsShowChangeAddressButton())) {
                if (orderDetail.isSelfPick()) {
                    //自提不显示
                    ivArrowChangeAddr.setVisibility(GONE);
                } else if (orderDetail.isOrderP()) {
                    ivArrowChangeAddr.setVisibility(GONE);
                } else {
                    ivArrowChangeAddr.setVisibility(VISIBLE);
                }

            } else {
                ivArrowChangeAddr.setVisibility(GONE);
            }
        } else {
            ivArrowChangeAddr.setVisibility(GONE);
        }

        // Each bind sets new listeners that capture the current orderDetail, so a reused view
        // never acts on an earlier order.
        sf_ivdownLoad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicDownloadListener.onPicDownLoadClick(orderDetail.getShtime());
            }
        });
        ivHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnOtherListenerClick.logisticsDetailClick();
            }
        });
        ivPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnOtherListenerClick.logisticsPhoneClick();
            }
        });
        stv_copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the order name to the clipboard through the activity's system clipboard
                // service, then shows a confirmation tip.
                ClipboardManager cmb = (ClipboardManager) fragmentFrom.getMainActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(orderDetail.getOrder_name());
                fragmentFrom.showTips("订单编号已复制");
            }
        });

    }


    @Click({R.id.ivArrowChangeAddr})
    void changeAddress() {
        // Hides the arrow to turn the change-address action off, so no callback fires unless bind
        // last left it visible.
        if (ivArrowChangeAddr.getVisibility() != VISIBLE) {
            return;
        }
        this.onAddressChangeListener.onAddressChange(myOrderDetail);
    }

    /**
     * risizeOne 0 gives grey text with no download button; 1 gives orange text with the button;
     * any other value leaves both as they were. The barcode encodes orderName + "/" + pickupCode,
     * e.g. "A1/88", at 300×120 dp converted to pixels. If it cannot be made, the whole pickup
     * section is hidden.
     */
    private void showPickUpImage(OrderDetail orderDetail, int risizeOne) {
        if (TextUtils.isEmpty(orderDetail.getPickup_code())) {
            sf_rl.setVisibility(GONE);
        } else {
            sf_rl.setVisibility(VISIBLE);
            sf_tvCode.setText(orderDetail.getPickup_code());
            if (risizeOne == 0) {
                sf_tvCode.setTextColor(gray_text4);
                sf_ivdownLoad.setVisibility(GONE);
            } else if (risizeOne == 1) {
                sf_tvCode.setTextColor(main_orange3);
                sf_ivdownLoad.setVisibility(VISIBLE);
            }
            try {
                Bitmap bitmap = Tool.createBarCode(orderDetail.getOrder_name() + "/" + orderDetail.getPickup_code(), Tool.dip2px(getContext(), 300), Tool.dip2px(getContext(), 120), false);
                ivSelfPickCode.setImageBitmap(bitmap);
            } catch (Exception e) {
                // 条形码生成失败时隐藏取货码区域
                sf_rl.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides the delivery address and puts the route note, or a waiting message, in tvNote. In the
     * 已取消 and 待付款 branches the caller later overwrites tvNote, so this note stays only for the
     * waiting and completed statuses.
     */
    private void showSelfLayout(OrderDetail orderDetail) {
        rlAddrInfo.setVisibility(GONE);
        final OrderDetail.Route_list logistics = orderDetail.getRoute_list();
        if (logistics != null) {
            LogUtil.logi("Alex", "[OrderRecycleHeadItemView]  showSelfLayout  getOpNote:" + logistics.getOpNote());
            tvNote.setThickText(logistics.getOpNote());
        } else {
            tvNote.setThickText("您提交了订单，请等待系统确认。");
        }
    }

    /**
     * Sends taps on the overtime image to the listener.
     */
    @Click(R.id.img_overTime)
    void overTimeImage() {
        OnOtherListenerClick.overTimeClick();
    }

    /**
     * bind also puts a listener on ivHome. A View keeps one click listener, so the one set last is
     * the one that runs.
     */
    @Click(R.id.ivHome)
    void logisticsHome() {
        OnOtherListenerClick.logisticsHomeClick();
    }

    /**
     * AndroidAnnotations runs this on the main thread. timeList holds hours, minutes and seconds
     * at indices 0, 1 and 2; progress is passed straight to the ring.
     */
    @UiThread
    void setBeforeStart(Vector<Long> timeList,int progress) {
        // Guards against calls that arrive before the views are injected.
        if (getContext() == null || tvOrderStatus2 == null)
            return;
        // Hides the second status line so the countdown takes its place.
        tvOrderStatus2.setVisibility(GONE);
        // Null or fewer than three values shows the out-of-time state: zeros, a grey ring and full
        // progress.
        if (timeList == null||timeList.size()<=2) {
            tvHours.setText("00:");
            tvMinutes.setText("00:");
            tvSeconds.setText("00");
            tvTimer.setText(R.string.delivery_out_of_time);
            cpbTimer.setRoundColor(background_gray);
            cpbTimer.setProgress(100);

            tvHours.setVisibility(VISIBLE);
            tvMinutes.setVisibility(VISIBLE);
            tvSeconds.setVisibility(VISIBLE);
            return;
        }
        // Each part is padded to two digits. E.g. [1, 5, 30] shows "01:", "05:" and "30".
        if (timeList.get(0) < 10) {
            tvHours.setText("0" + String.valueOf(timeList.get(0)) + ":");
        } else {
            tvHours.setText(String.valueOf(timeList.get(0))+ ":");
        }
        if (timeList.get(1) < 10) {
            tvMinutes.setText("0" + String.valueOf(timeList.get(1)) + ":");
        } else {
            tvMinutes.setText(String.valueOf(timeList.get(1)) + ":");
        }
        if (timeList.get(2) < 10) {
            tvSeconds.setText("0" + String.valueOf(timeList.get(2)));
        } else {
            tvSeconds.setText("" + String.valueOf(timeList.get(2)));
        }

        tvTimer.setText("送达倒计时");
        //改变背景绘制颜色
        cpbTimer.setRoundColor(main_orange3);
        cpbTimer.setProgress(progress);
        tvHours.setVisibility(VISIBLE);
        tvMinutes.setVisibility(VISIBLE);
        tvSeconds.setVisibility(VISIBLE);

        // 倒计时归零时显示超时状态
        if (timeList.get(0) == 0 && timeList.get(1) == 0 && timeList.get(2) == 0) {
            tvHours.setText("00:");
            tvMinutes.setText("00:");
            tvSeconds.setText("00");
            tvTimer.setText(R.string.delivery_out_of_time);

            //改变背景绘制颜色
            cpbTimer.setRoundColor(background_gray);
            cpbTimer.setProgress(100);

            tvHours.setVisibility(VISIBLE);
            tvMinutes.setVisibility(VISIBLE);
            tvSeconds.setVisibility(VISIBLE);
        }
    }

}
