/*
 * Subclass that inflates item_chatlist_imgandtxt_right into the product view and assigns its eight
 * child views to the parent's fields. Each constructor registers this object with its own
 * OnViewChangedNotifier, and a flag makes sure the layout is inflated only once. onFinishInflate
 * inflates the layout and then fires the notifier, whose callback onViewChanged finds each view by
 * id. The static build methods call onFinishInflate directly, so a view created in code is fully
 * bound once build returns.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatProductItemView_
        extends ChatProductItemView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so that a second call, from the framework or from build,
     * does not inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    public ChatProductItemView_(Context context) {
        super(context);
        init_();
    }

    public ChatProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatProductItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ChatProductItemView build(Context context) {
        ChatProductItemView_ instance = new ChatProductItemView_(context);
        // The framework does not call onFinishInflate for a view constructed in code, so build
        // calls it to inflate and bind the children.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_chatlist_imgandtxt_right, this);
            // Fires only after the children exist, so the lookups in onViewChanged can find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is replaced just for the registration and then restored, so this
        // view registers only with its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ChatProductItemView build(Context context, AttributeSet attrs) {
        ChatProductItemView_ instance = new ChatProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatProductItemView build(Context context, AttributeSet attrs, int defStyle) {
        ChatProductItemView_ instance = new ChatProductItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups run in any order; each one assigns a field that the product bind reads.
        good_pic = (ImageView) hasViews.internalFindViewById(R.id.good_pic);
        item_chatheadimg_imgv = (ImageView) hasViews.internalFindViewById(R.id.item_chatheadimg_imgv);
        item_chat_msg_failed = (ImageView) hasViews.internalFindViewById(R.id.item_chat_msg_failed);
        product_name = (TextView) hasViews.internalFindViewById(R.id.product_name);
        volume = (TextView) hasViews.internalFindViewById(R.id.volume);
        price = (TextView) hasViews.internalFindViewById(R.id.price);
        imgandtxtrel = (RelativeLayout) hasViews.internalFindViewById(R.id.imgandtxtrel);
        item_chat_bar = (ProgressBar) hasViews.internalFindViewById(R.id.item_chat_bar);
    }

}
