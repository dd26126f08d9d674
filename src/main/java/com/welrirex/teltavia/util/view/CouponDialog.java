/*
 * Shows a bottom-sheet dialog that lists coupons for an order. loadCoupons splits them into usable
 * and unusable. Usable ones come first, then a placeholder coupon whose marker id makes the
 * adapter draw a header with the card-limited products, then the unusable ones. The header title
 * and product list are fields read by the adapter when rows are drawn, so they must be filled
 * before the list refreshes. The loading view acts as a gate: while it is visible, item clicks and
 * the cancel button are ignored. Each constructor sets no-title, the content layout, the window
 * style, then binds views, in that order.
 */
package com.welrirex.teltavia.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.faxian.TopicProductView;
import com.welrirex.teltavia.faxian.TopicProductView_;
import com.welrirex.teltavia.my.CouponItemView;
import com.welrirex.teltavia.my.CouponItemView_;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.service.models.InitOrder;
import com.welrirex.teltavia.service.models.OrderPackage;
import com.welrirex.teltavia.service.models.OrderProduct;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponDialog extends Dialog {
    private TextView  btnCancel;
    private TextView tvDeductionCode;
    private  MyThickableTextView tvCoupon;
    private TextView tvValue;
    private TextView tvRemark;
    private LinearLayout llCouponUsed;
    private boolean isSecondTime = false;
    private boolean constantHeight = false;
    private ListView lvCoupon;
    private MyArrayAdapter<Coupon, CouponItemView> couponArrayAdapter;
    private OnItemClickListener onItemClickListener;
    private ViewGroup llEmpty;
    private ViewGroup llCoupon;
    private View llLoading;
    private Context context;
    private OnDeductionCodeListener mOnDeductionCodeListener;
    private OnCancelCodeClickListener mOnCancelCodeClickListener;

    public CouponDialog(Context context) {
        super(context);
        this.context = context;

        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView or the
        // platform throws.
        requestWindowFeature(1);

        setContentView(R.layout.coupon_dialog);
        // Passing 0 selects the default height of two thirds of the screen.
        initBottomPopStyle(0);
        initView(context);

    }

    /**
     * style is used as a layout resource id. It must contain the ids initView looks up without
     * null checks; the deduction code, cancel button and used-coupon views may be absent.
     */
    public CouponDialog(Context context, int style) {
        super(context);
        this.context = context;

        requestWindowFeature(1);

        setContentView(style);
        initBottomPopStyle(0);
        initView(context);

    }

    public MyArrayAdapter<Coupon, CouponItemView> getCouponArrayAdapter() {
        return couponArrayAdapter;
    }

    public ListView getListview() {
        return lvCoupon;
    }

    /**
     * The position passed on is the adapter position, which counts the header row and any usable
     * coupons before it.
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    if (llLoading != null) {
                        if (llLoading.getVisibility() != View.VISIBLE) {
                            onItemClickListener.onItemClick(position, parent);
                        }
                    } else {
                        onItemClickListener.onItemClick(position, parent);
                    }
                }
            }
        });
    }

    private int screenWidth;
    private int screenHeight;

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    private void initView(Context context) {
        lvCoupon = (ListView) findViewById(R.id.lvCoupon);
        llCoupon = (ViewGroup) findViewById(R.id.llCoupon);
        tvCoupon= (MyThickableTextView) findViewById(R.id.tvCoupon);
        tvDeductionCode = (TextView) findViewById(R.id.tvDeductionCode);
        tvValue= (TextView) findViewById(R.id.tvValue);
        tvRemark= (TextView) findViewById(R.id.tvRemark);
        llCouponUsed= (LinearLayout) findViewById(R.id.llCouponUsed);
        btnCancel =  findViewById(R.id.btnCancel);

        llEmpty = (ViewGroup) findViewById(R.id.llEmpty);
        llEmpty.setBackgroundResource(R.color.white);
        ImageView imgEmptyTips = (ImageView) llEmpty.findViewById(R.id.imgEmptyTips);
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_newcoupon);

        TextView tvEmptyTips = (TextView) findViewById(R.id.tvEmptyTips);
        tvEmptyTips.setText("您还没有优惠券哟");
        TextView tvEmptySubTips = (TextView) findViewById(R.id.tvEmptySubTips);
        tvEmptySubTips.setText("优惠券还是蛮多的，多关注下活动拿券哦");
        tvEmptySubTips.setVisibility(View.VISIBLE);

        llLoading = findViewById(R.id.loadingView);

        // Rows share one adapter. The header placeholder gets a TopicProductView and every coupon
        // gets a CouponItemView.
        couponArrayAdapter = new MyArrayAdapter<Coupon, CouponItemView>(context) {
            @Override
            protected CouponItemView build(Context context) {
                return CouponItemView_.build(context);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // The header row is bound to the current products and title fields. A recycled
                // view is reused only when it is already a TopicProductView.
                if (getItem(position).getId() == "-1") {
                    TopicProductView topicProductView = null;
                    if (convertView != null && convertView instanceof TopicProductView) {
                        topicProductView = (TopicProductView) convertView;
                    } else {
                        topicProductView = TopicProductView_.build(getContext());
                    }
                    topicProductView.bind(products, canNotUseTite);
                    return topicProductView;
                } else {
                    // A recycled header view is replaced by null, so the base adapter builds a
                    // fresh coupon view instead of receiving a header view to reuse.
                    return super.getView(position, convertView instanceof TopicProductView ? null : convertView, parent);
                }

            }
        };
        lvCoupon.setAdapter(couponArrayAdapter);
        ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only some layouts have these views, so their listeners are attached only when found.
        if (tvDeductionCode != null) {
            tvDeductionCode.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           if (mOnDeductionCodeListener != null) {
                                                               mOnDeductionCodeListener.onDeductionCodeClick();
                                                           }
                                                       }
                                                   });
        }
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           // The cancel callback is suppressed while the
                                                           // loading view is visible; with no loading view it
                                                           // always fires.
                                                           if (mOnCancelCodeClickListener != null) {
                                                               if (llLoading != null) {
                                                                   if (llLoading.getVisibility() != View.VISIBLE) {
                                                                       mOnCancelCodeClickListener.onCancelCodeClick();
                                                                   }
                                                               } else {
                                                                   mOnCancelCodeClickListener.onCancelCodeClick();
                                                               }
                                                           }
                                                       }
                                                   });
        }
    }

    public interface ItemType {
        /**
         * Id given to the placeholder coupon that marks the header row.
         */
        public final static String CANNOTUSE_TITLE = "-1";

        public final static int CANNOTUSE_PRODUCT = -2;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AdapterView<?> adapterView);
    }

    /**
     * Read by the adapter's getView at draw time, not copied at load time.
     */
    ArrayList<OrderProduct> products = new ArrayList<>();
    String canNotUseTite = "";

    /**
     * Rebuilds the adapter contents; a null list or order returns without touching the current
     * rows. Example: five coupons, one with isWillOperation set and one marked unusable, give
     * three usable rows, the header and one unusable row, five rows in all.
     */
    public void loadCoupons(List<Coupon> coupons, InitOrder order) {
        if (coupons == null || order == null) return;
        if (products != null) {
            products.clear();
        }
        ArrayList<Coupon> canUseCouponList = new ArrayList<>();
        final ArrayList<Coupon> cannotUseCouponList = new ArrayList<>();
        if(coupons!=null&&coupons.size()>0) {
            for (Coupon coupon : coupons) {
                // Coupons flagged by isWillOperation are left out of both lists.
                if(coupon.isWillOperation()){
                    continue;
                }
                // Only the exact string "1" marks a coupon unusable; any other value, including
                // null, counts as usable.
                if (TextUtils.equals("1", coupon.getCan_not_use())) {
                    cannotUseCouponList.add(coupon);
                } else {
                    canUseCouponList.add(coupon);
                }
            }
        }
        LogUtil.logi("Carl", "[CouponDialog]  canUseCouponList:" + canUseCouponList);
        LogUtil.logi("Carl", "[CouponDialog]  cannotUseCouponList:" + cannotUseCouponList);
        couponArrayAdapter.clear();
        couponArrayAdapter.addAll(canUseCouponList);

        // The header and the limited-product list are only built when at least one coupon is
        // unusable. Otherwise the products stay cleared and the title keeps its last value.
        if (cannotUseCouponList.size() > 0) {
            // Placeholder row that renders the "not usable" header with the limited products
            Coupon coupon = new Coupon();
            coupon.setId(ItemType.CANNOTUSE_TITLE);
            couponArrayAdapter.add(coupon);


            canNotUseTite = "不可用优惠券" + cannotUseCouponList.size() + "张";

            List<OrderPackage> packageList = order.getPackageX();
            if (packageList != null) {
                for (OrderPackage op : packageList) {
                    if (op.getItem() != null) {
                        for (OrderProduct product : op.getItem()) {
                            // Only products flagged by getCard_limit in each package are shown
                            // under the header.
                            if (product.getCard_limit()) {
                                products.add(product);
                            }
                        }
                    }
                }
            }
            couponArrayAdapter.addAll(cannotUseCouponList);
        }

        // The empty view depends on the total row count, so a list holding only unusable coupons
        // still hides it.
        if (couponArrayAdapter.getCount() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    public void update() {
        // Redraws the rows, including the header, which re-reads the products and title fields.
        couponArrayAdapter.notifyDataSetChanged();
    }

    /**
     * A positive price shows the formatted amount and remark; zero or less hides the block.
     * Layouts without the block ignore the call.
     */
    public void setCouponInfo(double price,String remark) {
        if(llCouponUsed==null){
            return;
        }
        if (price > 0){
            llCouponUsed.setVisibility(View.VISIBLE);
            tvValue.setText("已抵扣"+ MyStringUtil.getPriceNoZero(price)+"元");
            tvRemark.setText(remark);
        }
        else {
            llCouponUsed.setVisibility(View.GONE);
        }

    }

    public void setTitle(String title) {
        tvCoupon.setThickText(title);
    }

    public void showLoadingView(){
        if(llLoading!=null){
            llLoading.setVisibility(View.VISIBLE);
        }
    }
    public void hideLoadingView(){
        if(llLoading!=null){
            llLoading.setVisibility(View.GONE);
        }
    }

    public void setConstantHeight(boolean constant) {
        constantHeight = constant;
    }

    /**
     * Pins the window to the bottom at full width, with a transparent background and zero decor
     * padding so the content reaches the edges. With height 0 the height is screenHeight / 3 * 2
     * in integer steps, e.g. 2000 gives 666 * 2 = 1332.
     */
    protected void initBottomPopStyle(int height) {
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);

        lp.windowAnimations = R.style.CouponDialogAnimation; // 添加动画
        int screenHeight = HardWare.getScreenHeight(getContext());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (height != 0)
            lp.height = height;
        else
            lp.height = screenHeight / 3 * 2;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Deduction code clicks are forwarded whenever a listener is set, even while loading.
     */
    public void setOnDeductionCodeListener(OnDeductionCodeListener listener) {
        mOnDeductionCodeListener = listener;
    }
    public interface  OnDeductionCodeListener{
        void onDeductionCodeClick();
    }
    public void setOnCancelCodeClickListener(OnCancelCodeClickListener listener) {
        mOnCancelCodeClickListener = listener;
    }
    public interface  OnCancelCodeClickListener{
        void onCancelCodeClick();
    }
}
