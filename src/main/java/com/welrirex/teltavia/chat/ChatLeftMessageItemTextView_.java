/*
 * Inflates item_chatlist_left into itself once, then looks up each child by id into the fields
 * that ChatLeftMessageItemTextView renders with. Each constructor registers the instance as a
 * listener on its own notifier. onFinishInflate, reached through the static build methods or by
 * the framework after XML inflation, inflates the layout and fires that notifier, which runs
 * onViewChanged to assign the six child views. Until then the fields are null, so bind must come
 * after onFinishInflate.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.chatview.ImageViewBychuanshao;
import com.welrirex.teltavia.chat.chatview.RelativeLayoutBychuanshao;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

    public final class ChatLeftMessageItemTextView_
    extends ChatLeftMessageItemTextView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so inflating this view fires only this view's
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatLeftMessageItemTextView_(Context context) {
        super(context);
        init_();
    }

    public ChatLeftMessageItemTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatLeftMessageItemTextView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Use build rather than new: it calls onFinishInflate, so the child views exist before the
     * instance is returned.
     */
    public static ChatLeftMessageItemTextView build(Context context) {
        ChatLeftMessageItemTextView_ instance = new ChatLeftMessageItemTextView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root attaches the layout's views as this view's children,
            // where findViewById then finds them.
            inflate(getContext(), R.layout.item_chatlist_left, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current for the static registration call, then restores
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a wrong type surfaces as a ClassCastException at the
        // explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }

    public static ChatLeftMessageItemTextView build(Context context, AttributeSet attrs) {
        ChatLeftMessageItemTextView_ instance = new ChatLeftMessageItemTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatLeftMessageItemTextView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChatLeftMessageItemTextView_ instance = new ChatLeftMessageItemTextView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up within this view's own children; an id missing from the inflated
        // layout leaves its field null.
        chat_arrow_left = ((ImageView) hasViews.internalFindViewById(R.id.chat_arrow_left));
        item_chatmsg_textv = ((TextView) hasViews.internalFindViewById(R.id.item_chatmsg_textv));
        item_chat_relayout = ((RelativeLayoutBychuanshao) hasViews.internalFindViewById(R.id.item_chat_relayout));
        item_chatImage_imgv = ((ImageViewBychuanshao) hasViews.internalFindViewById(R.id.item_chatImage_imgv));
        item_chat_msg_failed = ((ImageView) hasViews.internalFindViewById(R.id.item_chat_msg_failed));
        item_chat_bar = ((ProgressBar) hasViews.internalFindViewById(R.id.item_chat_bar));
    }

}
