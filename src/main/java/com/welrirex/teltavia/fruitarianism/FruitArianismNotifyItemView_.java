/*
 * Concrete form of the notification row: it inflates its layout into itself and then assigns the
 * child view fields. Each constructor registers the instance with its own OnViewChangedNotifier.
 * The first onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged
 * to look the views up and then run init. The static build methods call onFinishInflate
 * themselves, because a view created in code gets no such call from layout inflation.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FruitArianismNotifyItemView_
    extends FruitArianismNotifyItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation, which would add another copy of the layout's children to
     * this view.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; only this view is registered on it, so firing it binds only this
     * view's fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FruitArianismNotifyItemView_(Context context) {
        super(context);
        init_();
    }

    public FruitArianismNotifyItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FruitArianismNotifyItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use this or another build overload, not the constructor, when creating the row in code;
     * otherwise the layout is never inflated and the fields stay null.
     */
    public static FruitArianismNotifyItemView build(Context context) {
        FruitArianismNotifyItemView_ instance_ = new FruitArianismNotifyItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fruitarianism_notify_item, this);
            // Must follow inflate, because onViewChanged looks the children up by id and they do
            // not exist before inflation.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is held statically, so it is swapped for this instance's notifier
        // just long enough to register, then restored, keeping this view out of whatever notifier
        // was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type is trusted, and a mismatch surfaces as
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    public static FruitArianismNotifyItemView build(Context context,
            AttributeSet attrs) {
        FruitArianismNotifyItemView_ instance_ = new FruitArianismNotifyItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static FruitArianismNotifyItemView build(Context context,
            AttributeSet attrs, int defStyle) {
        FruitArianismNotifyItemView_ instance_ = new FruitArianismNotifyItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before init is called, so init and later bind calls see the inflated
        // views.
        tvScoreChange = ((TextView) hasViews.internalFindViewById(R.id.tvScoreChange));
        tvScoreReason = ((TextView) hasViews.internalFindViewById(R.id.tvScoreReason));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        ivType = ((ImageView) hasViews.internalFindViewById(R.id.ivType));
        init();
    }

}
