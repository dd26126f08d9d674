/*
 * Inflates the promotion row and assigns its three view fields by id. Constructors register this
 * view with its own notifier. The first onFinishInflate inflates open_plus_promotion_item into the
 * view and fires the notifier, so onViewChanged sets tvName, tvDiscount and imageView. The build
 * methods call onFinishInflate straight after constructing, so the result is ready for bind.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenPlusPromotiontItemView_
    extends OpenPlusPromotiontItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and notification happen once even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OpenPlusPromotiontItemView_(Context context) {
        super(context);
        init_();
    }

    public OpenPlusPromotiontItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OpenPlusPromotiontItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static OpenPlusPromotiontItemView build(Context context) {
        OpenPlusPromotiontItemView_ instance = new OpenPlusPromotiontItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.open_plus_promotion_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current notifier, so this view's own one is made current for
        // the call and the earlier one put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks only within this view; ids missing from the layout give null.
        View view = this.findViewById(id);
        return ((T) view);
    }

    public static OpenPlusPromotiontItemView build(Context context, AttributeSet attrs) {
        OpenPlusPromotiontItemView_ instance = new OpenPlusPromotiontItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OpenPlusPromotiontItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        OpenPlusPromotiontItemView_ instance = new OpenPlusPromotiontItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from onFinishInflate's notify call, right after the layout is inflated.
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvDiscount = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvDiscount));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
    }

}
