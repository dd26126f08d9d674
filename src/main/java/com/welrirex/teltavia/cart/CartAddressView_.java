/*
 * Concrete CartAddressView that inflates R.layout.cart_address_view into itself, finds its three
 * child views, attaches their clicks and then calls init(). Each constructor registers the
 * instance with its own OnViewChangedNotifier. onFinishInflate inflates the layout and fires that
 * notifier, which calls onViewChanged to do the lookups. The static build methods construct an
 * instance and call onFinishInflate at once, so views created in code get their children
 * immediately.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.AddressItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class CartAddressView_
    extends CartAddressView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and bound only once per instance, even if onFinishInflate is
     * called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartAddressView_(Context context) {
        super(context);
        init_();
    }

    public CartAddressView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartAddressView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate directly because no inflater calls it for a view created in code.
     */
    public static CartAddressView build(Context context) {
        CartAddressView_ instance = new CartAddressView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_address_view, this);
            // Fires onViewChanged on this instance only after the children exist, so the lookups
            // find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on it, then restores the
        // previous global notifier so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static CartAddressView build(Context context, AttributeSet attrs) {
        CartAddressView_ instance = new CartAddressView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartAddressView build(Context context, AttributeSet attrs, int defStyle) {
        CartAddressView_ instance = new CartAddressView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Missing ids give null, so click listeners are attached only to views that were found; init()
     * runs last because it uses addressItemView.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        llAddressUnselected = ((ShadowLayout) hasViews.internalFindViewById(R.id.llAddressUnselected));
        addressItemView = ((AddressItemView) hasViews.internalFindViewById(R.id.addressItemView));
        tvAddAddress = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvAddAddress));
        if (llAddressUnselected!= null) {
            // The unselected row and the address row call different handlers, and both end by
            // reporting orderAddress.
            llAddressUnselected.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    this.handleClick(view);
                }

                private void handleClick(final View view) {
                    CartAddressView_.this.selectAddress1();
                }

            } );
        }
        if (addressItemView!= null) {
            addressItemView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    this.handleClick(view);
                }

                private void handleClick(final View view) {
                    CartAddressView_.this.selectAddress2();
                }

            } );
        }
        init();
    }

}
