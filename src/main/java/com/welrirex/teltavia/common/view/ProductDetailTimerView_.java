/*
 * Inflates the product_detail_timer_view layout into the timer view and fills its five TextView
 * fields. Each constructor registers this object as a listener on its own OnViewChangedNotifier.
 * The first onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged
 * to look up the fields by id. The build factories construct the view and then call
 * onFinishInflate themselves, since an inflater never makes that call for a view created in code.
 */
package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductDetailTimerView_
    extends ProductDetailTimerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when both an inflater and a build method call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductDetailTimerView_(Context context) {
        super(context);
        init_();
    }

    public ProductDetailTimerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductDetailTimerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ProductDetailTimerView build(Context context) {
        ProductDetailTimerView_ instance = new ProductDetailTimerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.product_detail_timer_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener works on the current static notifier, so this one is
        // swapped in for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong type at the call site fails there with a
        // ClassCastException.
        return ((T) findViewById(id));
    }

    public static ProductDetailTimerView build(Context context, AttributeSet attrs) {
        ProductDetailTimerView_ instance = new ProductDetailTimerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductDetailTimerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProductDetailTimerView_ instance = new ProductDetailTimerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        tvHours = (TextView) hasViews.internalFindViewById(R.id.tvHours);
        tvMinutes = (TextView) hasViews.internalFindViewById(R.id.tvMinutes);
        tvSeconds = (TextView) hasViews.internalFindViewById(R.id.tvSeconds);
        tag1 = (TextView) hasViews.internalFindViewById(R.id.tag1);
        tag2 = (TextView) hasViews.internalFindViewById(R.id.tag2);
    }

}
