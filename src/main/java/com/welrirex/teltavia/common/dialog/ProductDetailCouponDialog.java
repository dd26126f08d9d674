/*
 * Bottom dialog that lists a product's coupons in a RecyclerView, with a loading overlay, a close
 * icon, a cancel-code button and an optional deduction-code button. The constructor builds the
 * window and calls initView, which creates an adapter whose rows are either styled title bars or
 * coupon cards, chosen by ItemDataAdapter's view type. Callers feed data through loadCoupons,
 * redraw with update, and toggle llLoading while coupons are being fetched. Taps on a card's get
 * action, on cancel-code and on deduction-code are forwarded to the matching caller-set listener.
 * On first show the window is sized from the values given to setScreenSize, capped at two thirds
 * of the screen height.
 */
package com.welrirex.teltavia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.my.HomeCouponAlertItemView;
import com.welrirex.teltavia.my.HomeCouponAlertItemView_;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.service.models.ProductCardListResponse;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情优惠券dialog
 */
public class ProductDetailCouponDialog extends Dialog {
    private static final String TAG = "ProductDetailCouponDialog";
    private static final boolean LOG_ENABLE = true;
    private TextView btnCancel;
    private TextView tvDeductionCode;
    private MySimpleRecyclerAdapter<ItemDataAdapter> adapter;
    private RecyclerView rvCoupon;
    private OnDeductionCodeListener mOnDeductionCodeListener;
    private OnCancelCodeClickListener mOnCancelCodeClickListener;
    private OnGetClickListener mOnGetClickListener;
    private ImageView ivClose;
    private ViewGroup llCoupon;
    /**
     * Becomes true after the first onShow, so the window size is computed only once, from the
     * content height at that moment.
     */
    private boolean isSecondTime = false;
    /**
     * When true, the first show always uses two thirds of screenHeight regardless of content, so
     * it must be set before that first show.
     */
    private boolean constantHeight = false;
    /**
     * Supplied by setScreenSize and read in onShow, so both must be set before the dialog is first
     * shown.
     */
    private int screenHeight;
    private int screenWidth;
    private MyThickableTextView tvCoupon;
    private Context context;
    private View llLoading; // 正在获取优惠券的view

    public ProductDetailCouponDialog(Context context){
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coupon_dialog_productdetail);
        //去周围黑色
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        Window window = getWindow(); // 得到当前的window
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明，这样背景色和悬浮一致
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.windowAnimations = R.style.CouponDialogAnimation; // 设置动画
        window.setGravity(Gravity.BOTTOM);
        initView(context);
    }

    public void setScreenSize(int screenWidth,int screenHeight){
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    private void initView(Context context) {
        rvCoupon = (RecyclerView) findViewById(R.id.rvCoupon);
        llCoupon = (ViewGroup) findViewById(R.id.llCoupon);
        tvCoupon = (MyThickableTextView) findViewById(R.id.tvCoupon);
        tvDeductionCode = (TextView) findViewById(R.id.tvDeductionCode);
        btnCancel = (TextView)findViewById(R.id.btnCancel);
        llLoading = findViewById(R.id.llLoading);
        // Rows are created by view type in getView and filled in bind with the item at that
        // position.
        adapter = new MySimpleRecyclerAdapter<ItemDataAdapter>(context){
            @Override
            protected View getView(int viewType) {
                LogUtil.logd(TAG,"getView  viewType:"+viewType);
                // One params object per created row; coupon rows change its margins before it is
                // attached.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
                View convertView = null;
                switch (viewType){
                    case ItemViewType.TitleBar:
                        // Title rows reuse the home list title layout, restyled here with 16sp
                        // gray text, no background and both arrows tinted the same gray.
                        convertView = LayoutInflater.from(ProductDetailCouponDialog.this.getContext()).inflate(R.layout.home_list_chosen_title_item_view,null);
                        convertView.setLayoutParams(params);
                        TextView tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                        int gray = ContextCompat.getColor(ProductDetailCouponDialog.this.getContext(), R.color.gray_text5);
                        tvTitle.setTextColor(gray);
                        convertView.setBackgroundResource(0);
                        ((ImageView)convertView.findViewById(R.id.ivArrowRight)).setColorFilter(gray);
                        ((ImageView)convertView.findViewById(R.id.ivArrowLeft)).setColorFilter(gray);
                        break;
                    case ItemViewType.Coupon:
                        HomeCouponAlertItemView homeCouponAlertItemView = HomeCouponAlertItemView_.build(ProductDetailCouponDialog.this.getContext());
                        homeCouponAlertItemView.setOnGetClickListener(new HomeCouponAlertItemView.OnGetClickListener() {
                            @Override
                            public void onGetClick(Coupon coupon) {
                                if(mOnGetClickListener != null){
                                    mOnGetClickListener.onGetClick(coupon);
                                }
                            }
                        });
                        convertView = homeCouponAlertItemView;
                        // Negative top and bottom margins pull each coupon card 4dp into its
                        // neighbours, so two adjacent cards overlap by 8dp.
                        int margin = -Tool.dip2px(ProductDetailCouponDialog.this.getContext(), 4);
                        params.setMargins(0,margin,0,margin);
                        convertView.setLayoutParams(params);
                        break;
                }
                return convertView;
            }

            /**
             * 返回Item type
             *
             * @param position
             */
            @Override
            public int getItemViewType(int position) {
                // The item's own type selects the row layout, 1 for a coupon card and 2 for a
                // title bar; a null item falls back to the adapter's default type.
                ItemDataAdapter itemData = getItem(position);
                if(itemData != null){
                    return itemData.getViewType();
                }
                return super.getItemViewType(position);
            }

            @Override
            protected void bind(ItemDataAdapter adapter, View view, int position) {
                LogUtil.logd(TAG,"bind  adapter:"+adapter);
                // Coupon cards receive their Coupon; any other row is handled as a title row,
                // whose padding view is hidden and whose title text is set.
                if(view instanceof HomeCouponAlertItemView){
                    ((HomeCouponAlertItemView)view).bind(adapter.getCoupon());
                }else if(view instanceof View){
                    view.findViewById(R.id.padding).setVisibility(View.GONE);
                    TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
                    tvTitle.setText(adapter.getTitle());
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCoupon.setLayoutManager(layoutManager);
        rvCoupon.setAdapter(adapter);

        ivClose = (ImageView)findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        if(tvDeductionCode != null) {
            // This runs inside the constructor, before any setter can be called, so the button
            // starts hidden here; setOnDeductionCodeListener shows it later.
            if (mOnDeductionCodeListener != null){
                tvDeductionCode.setVisibility(View.VISIBLE);
                tvDeductionCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnDeductionCodeListener != null){
                            mOnDeductionCodeListener.onDeductionCodeClick();
                        }
                    }
                });
            }else {
                tvDeductionCode.setVisibility(View.GONE);
            }
        }
        if(btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, taps are ignored while llLoading is visible; if the
                    // layout has no loading view, every tap is forwarded. The dialog is not
                    // dismissed here.
                    if(mOnCancelCodeClickListener != null){
                     // 优惠券正在获取时 按钮不可点击
                        if(llLoading != null){
                            if(llLoading.getVisibility() != View.VISIBLE){
                                mOnCancelCodeClickListener.onCancelCodeClick();
                            }
                        }else {
                            mOnCancelCodeClickListener.onCancelCodeClick();
                        }
                    }
                }
            });
        }
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!isSecondTime) {
                    Window window = getWindow(); // 得到当前的window
                    if (LOG_ENABLE)
                        LogUtil.logd(TAG, "llCoupon.getHeight:" + llCoupon.getHeight());
                    WindowManager.LayoutParams wl = window.getAttributes();
                    // Example: screenHeight 1920 gives 1920 / 3 * 2 = 1280 px, so content 1400 px
                    // tall is capped at 1280 while content 900 px tall uses WRAP_CONTENT. Integer
                    // division truncates first, so 1000 gives 333 * 2 = 666.
                    if(constantHeight || llCoupon.getHeight() >= screenHeight / 3 * 2){
                        wl.width = screenWidth;
                        wl.height = screenHeight / 3 * 2; // 固定高度  最后设置
                    }else {
                        wl.width = screenWidth;
                        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    window.setAttributes(wl);
                    isSecondTime = true;
                }
            }
        });
    }

    /**
     * Rebuilds the whole list from the response, which must not be null: unreceived coupons first,
     * then received ones, all as coupon rows, and a null sub-list is skipped.
     */
    public void loadCoupons(ProductCardListResponse response){
        LogUtil.logd(TAG,"loadCoupons  response:"+response);
        List<ItemDataAdapter> list = new ArrayList<>();
        List<Coupon> unreceivedCardList = response.getUnreceivedCardList();
        if(unreceivedCardList != null){
            for (Coupon coupon:unreceivedCardList){
                list.add(new ItemDataAdapter(coupon));
            }
        }
        List<Coupon> receivedCardList = response.getReceivedCardList();
        if(receivedCardList != null){
            for (Coupon coupon:receivedCardList){
                list.add(new ItemDataAdapter(coupon));
            }
        }
        adapter.updateList(list);
    }

    /**
     * Redraws the current rows without replacing the list, for when the Coupon objects already
     * held have changed.
     */
    public void update(){
        adapter.notifyDataSetChanged();
    }

    public void setTitle(String title){
        tvCoupon.setThickText(title);
    }

    /**
     * While this view is visible the cancel-code callback is suppressed, until hideLoadingView
     * hides it again.
     */
    public void showLoadingView(){
        if(llLoading != null){
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView(){
        if(llLoading != null){
            llLoading.setVisibility(View.GONE);
        }
    }
    public void setConstantHeight(boolean constantHeight){
        this.constantHeight = constantHeight;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AdapterView<?> parent);
    }

    public interface OnGetClickListener {
        void onGetClick(Coupon coupon);
    }

    public interface OnDeductionCodeListener {
        void onDeductionCodeClick();
    }

    public interface OnCancelCodeClickListener {
        void onCancelCodeClick();
    }

    /**
     * Visibility follows the argument: non-null shows the button and null hides it. The handler
     * reads the field at tap time, so each call replaces the target.
     */
    public void setOnDeductionCodeListener(OnDeductionCodeListener listener){
        this.mOnDeductionCodeListener = listener;
        if(tvDeductionCode != null) {
            tvDeductionCode.setVisibility(listener != null ? View.VISIBLE : View.GONE);
            tvDeductionCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnDeductionCodeListener != null){
                        mOnDeductionCodeListener.onDeductionCodeClick();
                    }
                }
            });
        }
    }

    public void setOnCancelCodeClickListener(OnCancelCodeClickListener l){
        this.mOnCancelCodeClickListener = l;
    }
    public void setOnGetClickListener(OnGetClickListener l){
        this.mOnGetClickListener = l;
    }

    /**
     * 刷新数据用的 整合标题和优惠券数据
     */
    public static class ItemDataAdapter {
        private String title;
        private Coupon coupon;
        /**
         * The default matches the coupon constructor; each constructor sets the type explicitly
         * and fills only its own field, so a coupon row has a null title and a title row a null
         * coupon.
         */
        private int viewType = ItemViewType.Coupon;
        public ItemDataAdapter(Coupon coupon){
            this.viewType = ItemViewType.Coupon;
            this.coupon = coupon;
        }

        public ItemDataAdapter(String title){
            this.viewType = ItemViewType.TitleBar;
            this.title = title;
        }

        public int getViewType(){
            return viewType;
        }

        public Coupon getCoupon(){
            return coupon;
        }

        public String getTitle(){
            return title;
        }
    }

    /**
     * View-type values returned by getItemViewType and switched on in getView, where each one
     * picks how a row is built.
     */
    public interface ItemViewType {
        int TitleBar = 2;
        int Coupon = 1;
    }
}
