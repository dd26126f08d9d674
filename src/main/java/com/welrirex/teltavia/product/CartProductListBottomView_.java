/*
 * Binds CartProductListBottomView to its cart_product_list_bottom layout. Constructing an instance
 * registers it with a private OnViewChangedNotifier. The first onFinishInflate inflates the layout
 * into this FrameLayout and notifies, and onViewChanged then assigns llOpenInvalid, tvOpenInvalid
 * and ivOpenInvalidArrow. The build factories construct an instance and call onFinishInflate at
 * once, so the views they return are ready for bind. A view created with new alone has null fields
 * until onFinishInflate runs.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartProductListBottomView_
        extends CartProductListBottomView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and only reach the parent
     * method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartProductListBottomView_(Context context) {
        super(context);
        init_();
    }

    public CartProductListBottomView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartProductListBottomView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CartProductListBottomView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * The explicit onFinishInflate matters because the framework calls it only on views inflated
     * from XML.
     */
    public static CartProductListBottomView build(Context context) {
        CartProductListBottomView_ instance = new CartProductListBottomView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_product_list_bottom, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration must happen while this instance's notifier is current. The old notifier is
        // put back right after, so other views being constructed are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own subtree, which after inflation contains the layout's children.
        return findViewById(id);
    }

    public static CartProductListBottomView build(Context context, AttributeSet attrs) {
        CartProductListBottomView_ instance = new CartProductListBottomView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartProductListBottomView build(Context context, AttributeSet attrs, int defStyle) {
        CartProductListBottomView_ instance = new CartProductListBottomView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CartProductListBottomView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        CartProductListBottomView_ instance = new CartProductListBottomView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these layout ids have these view types; a mismatch throws
        // ClassCastException here.
        tvOpenInvalid = (TextView) hasViews.internalFindViewById(R.id.tvOpenInvalid);
        ivOpenInvalidArrow = (ImageView) hasViews.internalFindViewById(R.id.ivOpenInvalidArrow);
        llOpenInvalid = (ViewGroup) hasViews.internalFindViewById(R.id.llOpenInvalid);
    }
}
