/*
 * Wires CartProductGroupHeadView to its layout through AndroidAnnotations. Each constructor
 * registers the instance with its own OnViewChangedNotifier. The first onFinishInflate inflates
 * cart_product_group_head into this view and fires that notifier, which calls onViewChanged to
 * fill tvTitle, tvLeft and tvHint and to hook up the hint click. The static build methods are for
 * creating the view in code, so they call onFinishInflate themselves. The view fields stay null
 * until that call has run.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartProductGroupHeadView_
        extends CartProductGroupHeadView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated only once, even when both build and the
     * framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartProductGroupHeadView_(Context context) {
        super(context);
        init_();
    }

    public CartProductGroupHeadView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartProductGroupHeadView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CartProductGroupHeadView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * A view made with new is not inflated from XML and gets no onFinishInflate from the
     * framework. Without this call its children and fields would never be set up.
     */
    public static CartProductGroupHeadView build(Context context) {
        CartProductGroupHeadView_ instance = new CartProductGroupHeadView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_product_group_head, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the children exist, so code in the parent's onFinishInflate can use the bound
        // fields.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only for the registration, then restores the
        // previous one. The listener therefore lands on onViewChangedNotifier_ and not on whatever
        // notifier was current during construction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static CartProductGroupHeadView build(Context context, AttributeSet attrs) {
        CartProductGroupHeadView_ instance = new CartProductGroupHeadView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartProductGroupHeadView build(Context context, AttributeSet attrs, int defStyle) {
        CartProductGroupHeadView_ instance = new CartProductGroupHeadView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CartProductGroupHeadView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        CartProductGroupHeadView_ instance = new CartProductGroupHeadView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvLeft = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvLeft);
        tvHint = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvHint);
        {
            // The hint view is looked up a second time for the click binding. The null check skips
            // the listener when the layout has no tvHint.
            View view = hasViews.internalFindViewById(R.id.tvHint);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Forwards the click to onHintClick in the parent class.
                        CartProductGroupHeadView_.this.onHintClick();
                    }

                });
            }
        }
    }
}
