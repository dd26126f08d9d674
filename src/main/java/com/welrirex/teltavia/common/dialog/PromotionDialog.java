/*
 * Shows a list of coupons in a dialog pinned to the bottom of the screen. The constructors inflate
 * the layout, remove the title and window padding, and wire up the views: a list backed by an
 * adapter with an empty view, a close icon, and optional deduction-code and cancel buttons.
 * Callers fill rows through loadCoupons and update, set the header and deduction text, and toggle
 * a loading view. While that loading view is visible, row clicks and cancel-button clicks are
 * ignored. The window is sized only on the first show, from the values given to setScreenSize and
 * setConstantHeight, so both must be set before the dialog is first shown.
 */
package com.welrirex.teltavia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductAlertView;
import com.welrirex.teltavia.cart.CartProductAlertView_;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;

import java.util.List;

public class PromotionDialog extends Dialog {

    private Context context;
    private LinearLayout llCouponUsed;
    private ViewGroup llCoupon;
    private View llLoading;
    private ListView lvCoupon;
    private MyArrayAdapter<Object, CartProductAlertView> couponArrayAdapter;
    /**
     * Both stay zero until setScreenSize is called, and the first onShow reads them only once.
     */
    private int screenWidth, screenHeight;
    /**
     * Becomes true after the first onShow sizes the window, so later shows keep those window
     * attributes.
     */
    private boolean isSecondTime = false;
    /**
     * When true, the first show always uses two thirds of screenHeight, whatever the content
     * height.
     */
    private boolean constantHeight = false;
    private OnItemClickListener onItemClickListener;
    private TextView tvCoupon, tvValue, tvRemark, tvDeductionCode, btnCancel;
    private OnDeductionCodeListener mOnDeductionCodeListener;
    private OnCancelCodeClickListener mOnCancelCodeClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, AdapterView<?> parent);
    }

    public PromotionDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PromotionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        // This must come before setContentView, because the platform rejects window feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.promotion_dialog);
        Window window = getWindow();
        window.getAttributes().windowAnimations = R.style.CouponDialogAnimation;
        window.getDecorView().setPadding(0, 0, 0, 0);// 内容间距
        // A transparent window background and zero decor padding let the layout's own background
        // reach the screen edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        initView(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Any earlier list listener is replaced, so only the latest callback is used.
        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This reads the captured parameter, not the field, so passing null installs a
                // handler that does nothing.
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

    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    private void initView(Context context) {
        lvCoupon = findViewById(R.id.lvCoupon);
        llCoupon = findViewById(R.id.llCoupon);
        tvCoupon = findViewById(R.id.tvCoupon);
        tvDeductionCode = findViewById(R.id.tvDeductionCode);
        tvValue = findViewById(R.id.tvValue);
        tvRemark = findViewById(R.id.tvRemark);
        llCouponUsed = findViewById(R.id.llCouponUsed);

        btnCancel = findViewById(R.id.btnCancel);

        LinearLayout llEmpty = findViewById(R.id.llEmpty);

        ImageView imgEmptyTips = llEmpty.findViewById(R.id.imgEmptyTips);
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_newcoupon);

        TextView tvEmptyTips = findViewById(R.id.tvEmptyTips);
        tvEmptyTips.setText("您还没有优惠券哟");

        TextView tvEmptySubTips = findViewById(R.id.tvEmptySubTips);
        tvEmptySubTips.setText("优惠券还是蛮多的，多关注下活动拿券哦");
        tvEmptySubTips.setVisibility(View.VISIBLE);

        // The list shows llEmpty whenever the adapter has no rows.
        lvCoupon.setEmptyView(llEmpty);
        llLoading = findViewById(R.id.loadingView);

        // Each row view is a CartProductAlertView created through CartProductAlertView_.build.
        couponArrayAdapter = new MyArrayAdapter<Object, CartProductAlertView>(context) {

            @Override
            protected CartProductAlertView build(Context context) {
                return CartProductAlertView_.build(context);
            }
        };
        lvCoupon.setAdapter(couponArrayAdapter);

        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any OnCancelListener set on the dialog runs
                // before it closes.
                cancel();
            }
        });

        // The deduction-code and cancel views are null-checked because the layout may not contain
        // them.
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


        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 仅在第一次显示时设置窗口尺寸
                if (!isSecondTime) {
                    Window window = getWindow();
                    LogUtil.logd("Dana", "llCoupon.getHeight:" + llCoupon.getHeight());
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // The limit uses integer math: with screenHeight 1000 it is 1000/3*2 = 666.
                    // Content 500 high keeps WRAP_CONTENT, while content 800 high, or
                    // constantHeight set, fixes the height at 666.
                    if (!constantHeight && llCoupon.getHeight() < screenHeight / 3 * 2) {
                        layoutParams.width = screenWidth;
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.width = screenWidth;
                        layoutParams.height = screenHeight / 3 * 2;
                    }
                    // The width always becomes screenWidth, so the dialog spans the full screen
                    // width.
                    window.setAttributes(layoutParams);
                    isSecondTime = true;
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void loadCoupons(List datas) {
        couponArrayAdapter.clear();
        couponArrayAdapter.addAll(datas);
    }

    public void update() {
        // Refreshes the rows after their objects were changed in place, without replacing the
        // list.
        couponArrayAdapter.notifyDataSetChanged();
    }

    public void setCouponCount(int count) {
        // The count is placed inside the header text, which setTitle can overwrite.
        tvCoupon.setText("可用优惠券(" + count + "张)");
    }

    public void setCouponInfo(double numberInfo, String tipsInfo) {
        if (llCouponUsed == null) {
            return;
        }

        // Only a positive amount shows the used-coupon panel with the formatted price and tips;
        // zero or a negative amount hides it.
        if (numberInfo > 0) {
            llCouponUsed.setVisibility(View.VISIBLE);
            tvValue.setText("已抵扣" + MyStringUtil.getPriceNoZero(numberInfo) + "元");
            tvRemark.setText(tipsInfo);
        } else {
            llCouponUsed.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        tvCoupon.setText(title);
    }

    public void showLoadingView() {
        if (llLoading != null) {
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (llLoading != null) {
            llLoading.setVisibility(View.GONE);
        }
    }

    public void setConstantHeight(boolean constantHeight) {
        this.constantHeight = constantHeight;
    }

    public void setOnDeductionCodeListener(OnDeductionCodeListener onDeductionCodeListener) {
        this.mOnDeductionCodeListener = onDeductionCodeListener;
    }

    public interface OnDeductionCodeListener {
        void onDeductionCodeClick();
    }

    public void setOnCancelCodeClickListener(OnCancelCodeClickListener onCancelCodeClickListener) {
        this.mOnCancelCodeClickListener = onCancelCodeClickListener;
    }

    public interface OnCancelCodeClickListener {
        void onCancelCodeClick();
    }
}
