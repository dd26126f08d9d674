/*
 * Subclass of KitchenDetailBottomView that inflates the kitchen_detail_bottom layout into itself
 * and fills the parent's price text and order button fields. Each constructor registers the
 * instance on a notifier it owns. The first onFinishInflate inflates the layout and fires that
 * notifier, which runs onViewChanged to look up both children and then the parent's init(). The
 * static build methods call onFinishInflate right after construction, so views created in code
 * come back populated. Views inflated from XML reach the same point through the framework's own
 * onFinishInflate call.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KitchenDetailBottomView_ extends KitchenDetailBottomView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call skips inflation and only runs the
     * superclass method, never adding the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KitchenDetailBottomView_(Context context) {
        super(context);
        init_();
    }

    public KitchenDetailBottomView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KitchenDetailBottomView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static KitchenDetailBottomView build(Context context) {
        KitchenDetailBottomView_ instance = new KitchenDetailBottomView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.kitchen_detail_bottom, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's notifier in as the static current one so the registration lands on it,
        // then puts the previous notifier back so the shared static state is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static KitchenDetailBottomView build(Context context, AttributeSet attrs) {
        KitchenDetailBottomView_ instance = new KitchenDetailBottomView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KitchenDetailBottomView build(Context context, AttributeSet attrs, int defStyle) {
        KitchenDetailBottomView_ instance = new KitchenDetailBottomView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups finish before init() runs, so the parent's init can rely on ptvSalesPrice
        // and btnOrder being set.
        ptvSalesPrice = (PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice);
        btnOrder = (Button) hasViews.internalFindViewById(R.id.btnOrder);
        init();
    }

}
