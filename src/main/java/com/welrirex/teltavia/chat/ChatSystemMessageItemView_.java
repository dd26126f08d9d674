/*
 * Subclass that inflates item_chatlist_system into the view once and assigns the item_chattime_tv
 * field by id. Constructors register the instance with its own OnViewChangedNotifier. The first
 * onFinishInflate inflates the layout and fires the notifier, which calls onViewChanged. The build
 * methods construct an instance and call onFinishInflate at once, so the text view exists before
 * bind runs.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatSystemMessageItemView_
    extends ChatSystemMessageItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflate when onFinishInflate runs from both build and XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatSystemMessageItemView_(Context context) {
        super(context);
        init_();
    }

    public ChatSystemMessageItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatSystemMessageItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ChatSystemMessageItemView build(Context context) {
        ChatSystemMessageItemView_ instance = new ChatSystemMessageItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_chatlist_system, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier only for the registration call, then puts back the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ChatSystemMessageItemView build(Context context, AttributeSet attrs) {
        ChatSystemMessageItemView_ instance = new ChatSystemMessageItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatSystemMessageItemView build(Context context, AttributeSet attrs, int defStyle) {
        ChatSystemMessageItemView_ instance = new ChatSystemMessageItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Left null if the layout has no view with this id.
        item_chattime_tv = ((TextView) hasViews.internalFindViewById(R.id.item_chattime_tv));
    }

}
