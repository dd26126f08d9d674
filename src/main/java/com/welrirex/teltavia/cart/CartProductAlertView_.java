/*
 * Inflates product_alert_view into CartProductAlertView once and assigns its view fields through
 * an OnViewChangedNotifier. Use build(context) when creating it in code, because only the layout
 * inflater calls onFinishInflate on its own.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartProductAlertView_ extends CartProductAlertView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is reached both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartProductAlertView_(Context context) {
        super(context);
        init_();
    }

    public static CartProductAlertView build(Context context) {
        CartProductAlertView_ instance_ = new CartProductAlertView_(context);
        // Views created in code never get onFinishInflate from an inflater, so it is called here
        // to create the children before bind is used.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.product_alert_view, this);
            // Runs onViewChanged, which assigns tvTitle, tvTag, ivNext and root.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers with this view's own notifier by making it current only for the registration,
        // then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks only inside this view's own hierarchy; a view of the wrong type causes a
        // ClassCastException at the cast in onViewChanged.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvTag = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTag));
        ivNext = ((ImageView) hasViews.internalFindViewById(R.id.ivNext));
        root = hasViews.internalFindViewById(R.id.root);
    }

}
