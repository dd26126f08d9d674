/*
 * Connects CartProductListTopView to the cart_product_list_top layout. A constructor hooks the
 * instance to its own OnViewChangedNotifier. On its first call, onFinishInflate inflates the
 * layout into this LinearLayout and fires that notifier, and onViewChanged fills tvPlus,
 * slLuxiaotian and llProductGroupHeadView. bind writes into tvPlus, so it must come after
 * onFinishInflate; the build factories ensure this by calling onFinishInflate before returning.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartProductListTopView_
        extends CartProductListTopView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate, whether from build or from the framework, from adding the
     * layout's children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartProductListTopView_(Context context) {
        super(context);
        init_();
    }

    public CartProductListTopView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartProductListTopView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CartProductListTopView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from the framework, hence the explicit call.
     */
    public static CartProductListTopView build(Context context) {
        CartProductListTopView_ instance = new CartProductListTopView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_product_list_top, this);
            // Triggers onViewChanged on this instance, the one listener registered with this
            // notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration call targets whichever notifier is current. This one is
        // installed for that call, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup is limited to this view and its descendants.
        return findViewById(id);
    }

    public static CartProductListTopView build(Context context, AttributeSet attrs) {
        CartProductListTopView_ instance = new CartProductListTopView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartProductListTopView build(Context context, AttributeSet attrs, int defStyle) {
        CartProductListTopView_ instance = new CartProductListTopView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CartProductListTopView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        CartProductListTopView_ instance = new CartProductListTopView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvPlus = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvPlus);
        slLuxiaotian = (ViewGroup) hasViews.internalFindViewById(R.id.slLuxiaotian);
        llProductGroupHeadView = (ViewGroup) hasViews.internalFindViewById(R.id.llProductGroupHeadView);
    }
}
