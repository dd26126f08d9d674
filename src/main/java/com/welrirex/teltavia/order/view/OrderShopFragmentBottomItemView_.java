/*
 * Subclass that carries out the annotation-declared setup of OrderShopFragmentBottomItemView. Each
 * constructor registers the instance with its own notifier. A build factory then calls
 * onFinishInflate, which inflates order_shop_frag_bottom_item once and fires that notifier.
 * onViewChanged then fills all ten @ViewById fields by id. bind must come after this, or it
 * dereferences null fields.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.PriceTextViewNew;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderShopFragmentBottomItemView_
    extends OrderShopFragmentBottomItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation if onFinishInflate is called again, for example by build and
     * then by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderShopFragmentBottomItemView_(Context context) {
        super(context);
        init_();
    }

    public OrderShopFragmentBottomItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderShopFragmentBottomItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creates the view in code and inflates it at once, because the constructors only register the
     * listener.
     */
    public static OrderShopFragmentBottomItemView build(Context context) {
        OrderShopFragmentBottomItemView_ instance = new OrderShopFragmentBottomItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as parent, so the layout's views become children of this
            // RelativeLayout before the fields are looked up.
            inflate(getContext(), R.layout.order_shop_frag_bottom_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is replaced only for the duration of the registration and then restored, so
        // this listener is attached to this instance's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: a wrong target type surfaces as ClassCastException at the assignment, not
     * here.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static OrderShopFragmentBottomItemView build(Context context, AttributeSet attrs) {
        OrderShopFragmentBottomItemView_ instance = new OrderShopFragmentBottomItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderShopFragmentBottomItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        OrderShopFragmentBottomItemView_ instance = new OrderShopFragmentBottomItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvOrderPayType = ((TextView) hasViews.internalFindViewById(R.id.tvOrderPayType));
        tvOrderDate = ((TextView) hasViews.internalFindViewById(R.id.tvOrderDate));
        ptvTotalPrice2 = ((PriceTextView) hasViews.internalFindViewById(R.id.ptvTotalPrice2));
        ptvGoodsPrice = ((PriceTextViewNew) hasViews.internalFindViewById(R.id.ptvGoodsPrice));
        ptvCouponReplaced = ((PriceTextViewNew) hasViews.internalFindViewById(R.id.ptvCouponReplaced));
        ptvCreditReplaced = ((PriceTextViewNew) hasViews.internalFindViewById(R.id.ptvCreditReplaced));
        ptvPaymentDiscount = ((PriceTextViewNew) hasViews.internalFindViewById(R.id.ptvPaymentDiscount));
        // The three row containers are typed as plain View, so no cast is needed; the type is
        // inferred from the field.
        llptvCouponReplaced = hasViews.internalFindViewById(R.id.llptvCouponReplaced);
        llptvCreditReplaced = hasViews.internalFindViewById(R.id.llptvCreditReplaced);
        llptvPaymentDiscount = hasViews.internalFindViewById(R.id.llptvPaymentDiscount);
    }

}
