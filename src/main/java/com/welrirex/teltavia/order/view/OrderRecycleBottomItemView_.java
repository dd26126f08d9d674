/*
 * Inflates the order bottom-item layout into this view once, then fills the inherited view fields
 * and attaches click handlers. The constructors call init_, which registers this object as a
 * listener on its own notifier. onFinishInflate inflates the layout and fires that notifier, which
 * runs onViewChanged to look up each id and wire the three click listeners. The static build
 * factories construct an instance and call onFinishInflate themselves, so code-created views are
 * ready on return. When the view is inflated from XML, Android calls onFinishInflate after the
 * children are inflated.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.util.view.PhoneNumEditText;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderRecycleBottomItemView_
    extends OrderRecycleBottomItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so that a second onFinishInflate call on the same instance does not add the
     * layout's children again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Owned by this instance; it holds only this view as a listener, so notifying it binds only
     * this view's fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each constructor runs init_ after super so the listener is registered before any call to
     * onFinishInflate can fire the notifier.
     */
    public OrderRecycleBottomItemView_(Context context) {
        super(context);
        init_();
    }

    public OrderRecycleBottomItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderRecycleBottomItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * There is no XML inflater on this path, so onFinishInflate is called here to inflate and bind
     * the fields before the caller gets the instance, typed as the base class.
     */
    public static OrderRecycleBottomItemView build(Context context) {
        OrderRecycleBottomItemView_ instance = new OrderRecycleBottomItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view, so
            // the following findViewById calls search them.
            inflate(getContext(), R.layout.order_recycle_frag_bottom_item, this);
            // Runs onViewChanged synchronously with this view as the source, so every field is
            // assigned before super.onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeat calls that skip the inflation block.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is currently installed
        // statically, so this instance's notifier is swapped in first and the previous one is
        // restored right after. Without the restore, later registrations elsewhere would land on
        // this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked: a view of the wrong type fails only when the result is assigned to a
     * typed field, and an id not in the layout yields null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Same as the single-argument build, passing attrs through to the two-argument constructor.
     */
    public static OrderRecycleBottomItemView build(Context context, AttributeSet attrs) {
        OrderRecycleBottomItemView_ instance = new OrderRecycleBottomItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same again, also forwarding defStyleAttr to the three-argument constructor.
     */
    public static OrderRecycleBottomItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        OrderRecycleBottomItemView_ instance = new OrderRecycleBottomItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each id found in the inflated layout is assigned to the field declared in
     * OrderRecycleBottomItemView; an id the layout lacks leaves that field null. It runs once per
     * instance, because the notifier fires only inside the guarded inflation block.
     */
    public void onViewChanged(HasViews hasViews) {
        tvOtherDiscount = hasViews.internalFindViewById(R.id.tvOtherDiscount);
        tvTotalPrice2 = hasViews.internalFindViewById(R.id.tvTotalPrice2);
        llEmailAndView = hasViews.internalFindViewById(R.id.llEmailAndView);
        lvshowmoney = hasViews.internalFindViewById(R.id.lvshowmoney);
        ll_stock = hasViews.internalFindViewById(R.id.ll_stock);
        llReceiptAddressTwo = hasViews.internalFindViewById(R.id.llReceiptAddressTwo);
        llReceiptAddress = hasViews.internalFindViewById(R.id.llReceiptAddress);
        llReceiptDetail = hasViews.internalFindViewById(R.id.llReceiptDetail);
        llBankAccount = hasViews.internalFindViewById(R.id.llBankAccount);
        llBank = hasViews.internalFindViewById(R.id.llBank);
        llRegisteredPhone = hasViews.internalFindViewById(R.id.llRegisteredPhone);
        llRegisteredAddress = hasViews.internalFindViewById(R.id.llRegisteredAddress);
        llfp_no = hasViews.internalFindViewById(R.id.llfp_no);
        llReceiptHead = hasViews.internalFindViewById(R.id.llReceiptHead);
        llptvOtherDiscount = hasViews.internalFindViewById(R.id.llptvOtherDiscount);
        llptvPaymentDiscount = hasViews.internalFindViewById(R.id.llptvPaymentDiscount);
        llRightReplaced = hasViews.internalFindViewById(R.id.llRightReplaced);
        llptvCouponReplaced = hasViews.internalFindViewById(R.id.llptvCouponReplaced);
        ll_discount = hasViews.internalFindViewById(R.id.ll_discount);
        llptvCreditReplaced = hasViews.internalFindViewById(R.id.llptvCreditReplaced);
        llptvPointReplaced = hasViews.internalFindViewById(R.id.llptvPointReplaced);
        llFreshCardReplaced = hasViews.internalFindViewById(R.id.llFreshCardReplaced);
        tvBankAccount = hasViews.internalFindViewById(R.id.tvBankAccount);
        tvBank = hasViews.internalFindViewById(R.id.tvBank);
        tvImageView = hasViews.internalFindViewById(R.id.tvImageView);
        tvEmail = hasViews.internalFindViewById(R.id.tvEmail);
        tvReceiptDetail = hasViews.internalFindViewById(R.id.tvReceiptDetail);
        tvStock = hasViews.internalFindViewById(R.id.tvStock);
        tvShipTime = hasViews.internalFindViewById(R.id.tvShipTime);
        tvOrderDate = hasViews.internalFindViewById(R.id.tvOrderDate);
        tvPayStatus = hasViews.internalFindViewById(R.id.tvPayStatus);
        tvOrderPayType = hasViews.internalFindViewById(R.id.tvOrderPayType);
        tvReceiptAddr = hasViews.internalFindViewById(R.id.tvReceiptAddr);
        tvReceiptName = hasViews.internalFindViewById(R.id.tvReceiptName);
        tvRegisteredAddress = hasViews.internalFindViewById(R.id.tvRegisteredAddress);
        tvfp_no = hasViews.internalFindViewById(R.id.tvfp_no);
        tvReceiptHead = hasViews.internalFindViewById(R.id.tvReceiptHead);
        tvRefundSearch = hasViews.internalFindViewById(R.id.tvRefundSearch);
        tvInvoiceType = hasViews.internalFindViewById(R.id.tvInvoiceType);
        tvExtraInvoice = hasViews.internalFindViewById(R.id.tvExtraInvoice);
        tv_downLoad = hasViews.internalFindViewById(R.id.tv_downLoad);
        tv_sos = hasViews.internalFindViewById(R.id.tv_sos);
        ptvTotalPrice = hasViews.internalFindViewById(R.id.ptvTotalPrice);
        llInvoice = hasViews.internalFindViewById(R.id.llInvoice);
        tvReceiptPhone = hasViews.internalFindViewById(R.id.tvReceiptPhone);
        ivReceiptHead = hasViews.internalFindViewById(R.id.ivReceiptHead);
        iv_infoIcon = hasViews.internalFindViewById(R.id.iv_infoIcon);
        tvRegisteredPhone = hasViews.internalFindViewById(R.id.tvRegisteredPhone);
        tvGoodsPrice = hasViews.internalFindViewById(R.id.tvGoodsPrice);
        tvShipPrice = hasViews.internalFindViewById(R.id.tvShipPrice);
        tvRightReplaced = hasViews.internalFindViewById(R.id.tvRightReplaced);
        tvFreshCardReplaced = hasViews.internalFindViewById(R.id.tvFreshCardReplaced);
        tv_discount = hasViews.internalFindViewById(R.id.tv_discount);
        tvCouponReplaced = hasViews.internalFindViewById(R.id.tvCouponReplaced);
        tvCreditReplaced = hasViews.internalFindViewById(R.id.tvCreditReplaced);
        tvPointReplaced = hasViews.internalFindViewById(R.id.tvPointReplaced);
        tvPaymentDiscount = hasViews.internalFindViewById(R.id.tvPaymentDiscount);
        llRebate = hasViews.internalFindViewById(R.id.llRebate);
        llScore = hasViews.internalFindViewById(R.id.llScore);
        tvRebate = hasViews.internalFindViewById(R.id.tvRebate);
        tvScore = hasViews.internalFindViewById(R.id.tvScore);
        llCategoryCardDiscount = hasViews.internalFindViewById(R.id.llCategoryCardDiscount);
        {
            View view = hasViews.internalFindViewById(R.id.tvExtraInvoice);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The qualified this calls the outer view's toInvoice, not a method on the
                        // clicked view passed as the parameter.
                        OrderRecycleBottomItemView_.this.toInvoice();
                    }

                }
                );
            }
        }
        {
            // tv_sos and iv_infoIcon both call showSymbal, so a tap on either gives the same
            // result.
            View view = hasViews.internalFindViewById(R.id.tv_sos);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        OrderRecycleBottomItemView_.this.showSymbal();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_infoIcon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        OrderRecycleBottomItemView_.this.showSymbal();
                    }

                }
                );
            }
        }
    }

}
