/*
 * Adds the invalid-items title layout to the view and fills its two clear-invalid fields. A
 * constructor registers the instance on its private notifier. onFinishInflate inflates once and
 * fires that notifier so onViewChanged runs the lookups. A view created in code needs a build
 * method before bind, since bind dereferences both fields.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartInvalidTitleView_
        extends CartInvalidTitleView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a second onFinishInflate call skips straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartInvalidTitleView_(Context context) {
        super(context);
        init_();
    }

    public CartInvalidTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartInvalidTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CartInvalidTitleView build(Context context) {
        CartInvalidTitleView_ instance = new CartInvalidTitleView_(context);
        // Construction alone adds no children; this call inflates the layout and fills the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_invalid_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is replaced only long enough to register this view, then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static CartInvalidTitleView build(Context context, AttributeSet attrs) {
        CartInvalidTitleView_ instance = new CartInvalidTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartInvalidTitleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CartInvalidTitleView_ instance = new CartInvalidTitleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        tvClearInvalid = (TextView) hasViews.internalFindViewById(R.id.tvClearInvalid);
        // The icon needs no cast because its field type is View.
        ivClearInvalid = hasViews.internalFindViewById(R.id.ivClearInvalid);
    }

}
