/*
 * Subclass that carries out the view setup declared by the annotations on
 * OrderRecycleProductItemView. Each constructor registers the instance with its own notifier. The
 * build factories then call onFinishInflate, which inflates order_recycle_frag_product_item into
 * the view once and fires the notifier. That runs onViewChanged, which fills the @ViewById fields
 * by id. bind must run only after this sequence, since the fields are null until then.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderRecycleProductItemView_
    extends OrderRecycleProductItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so it runs once, even when onFinishInflate is reached both from build and
     * from layout inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderRecycleProductItemView_(Context context) {
        super(context);
        init_();
    }

    public OrderRecycleProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderRecycleProductItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The constructors alone do not inflate the layout, so views created in code should come from
     * a build method.
     */
    public static OrderRecycleProductItemView build(Context context) {
        OrderRecycleProductItemView_ instance = new OrderRecycleProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.order_recycle_frag_product_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook is called on every invocation, including repeated ones.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the registration, then restores the previous
        // one. This way the listener is tied to onViewChangedNotifier_ and no other notifier is
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked, so a mismatch between T and the view's real type fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static OrderRecycleProductItemView build(Context context, AttributeSet attrs) {
        OrderRecycleProductItemView_ instance = new OrderRecycleProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrderRecycleProductItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        OrderRecycleProductItemView_ instance = new OrderRecycleProductItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its id in the inflated layout; an id absent from the layout
        // leaves that field null.
        llContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.llContent));
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        product_spec_new = ((TextView) hasViews.internalFindViewById(R.id.product_spec_new));
        tvPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvAmount = ((TextView) hasViews.internalFindViewById(R.id.tvAmount));
        slCheckAfterSale = ((ViewGroup) hasViews.internalFindViewById(R.id.slCheckAfterSale));
        slAfterSale = ((ViewGroup) hasViews.internalFindViewById(R.id.slAfterSale));
        slAddCart = ((ViewGroup) hasViews.internalFindViewById(R.id.slAddCart));
    }

}
