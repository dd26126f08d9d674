/*
 * Builds the cart header by inflating cart_header_view into itself once, filling addressView and
 * productGroupHeadView by id and then running afterViews. The constructor sets myPref and
 * registers the view on its own notifier; build() then forces onFinishInflate so a view made in
 * code gets its children at once.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.product.ProductGroupHeadView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartHeaderView_
    extends CartHeaderView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps a later onFinishInflate call from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    public CartHeaderView_(Context context, FragmentBase from) {
        super(context, from);
        init_();
    }

    public static CartHeaderView build(Context context, FragmentBase from) {
        CartHeaderView_ instance = new CartHeaderView_(context, from);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_header_view, this);
            // Fires onViewChanged, which fills the fields and runs afterViews.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's own notifier; the previous shared notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Set before inflation, because afterViews passes myPref to the address view.
        myPref = new MyPref_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addressView = ((CartAddressView) hasViews.internalFindViewById(R.id.addressView));
        productGroupHeadView = ((ProductGroupHeadView) hasViews.internalFindViewById(R.id.productGroupHeadView));
        // afterViews runs only after both fields are assigned, since it calls into addressView.
        afterViews();
    }

}
