/*
 * Inflates the padding layout into the view, either in a build method or when XML inflation
 * finishes. There are no view fields to fill, so init_ registers no listener. The notifier fired
 * after inflation therefore has nothing to call. The once-only inflation guard and the build
 * methods work as in the other cart views.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartListPaddingView_
        extends CartListPaddingView
        implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartListPaddingView_(Context context) {
        super(context);
        init_();
    }

    public CartListPaddingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CartListPaddingView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Create in code through build, not the constructor; build runs onFinishInflate so the layout
     * is actually added.
     */
    public static CartListPaddingView build(Context context) {
        CartListPaddingView_ instance = new CartListPaddingView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Stops a second inflation when build has already run onFinishInflate and it is called
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cart_list_padding, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the notifier in and straight back out leaves the shared slot unchanged, since
        // nothing registers in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static CartListPaddingView build(Context context, AttributeSet attrs) {
        CartListPaddingView_ instance = new CartListPaddingView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CartListPaddingView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CartListPaddingView_ instance = new CartListPaddingView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

}
