/*
 * Inflates item_chatlist_left into itself once, then assigns the four child views that
 * ChatLeftMessageItemView renders with. Constructors register the instance on its own notifier.
 * onFinishInflate, reached through build or the framework, inflates the layout and fires that
 * notifier, which runs onViewChanged. The fields stay null until that point, so bind must follow
 * onFinishInflate.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.chatview.ImageViewBychuanshao;
import com.welrirex.teltavia.chat.chatview.RelativeLayoutBychuanshao;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

    public final class ChatLeftMessageItemView_
    extends ChatLeftMessageItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate call from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so only this view's onViewChanged fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatLeftMessageItemView_(Context context) {
        super(context);
        init_();
    }

    public ChatLeftMessageItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatLeftMessageItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Prefer build over new: it calls onFinishInflate, so the child views exist before the
     * instance is returned.
     */
    public static ChatLeftMessageItemView build(Context context) {
        ChatLeftMessageItemView_ instance = new ChatLeftMessageItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's views as this view's children, where findViewById then
            // searches.
            inflate(getContext(), R.layout.item_chatlist_left, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current for the static registration call, then restores
        // the one that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong type fails at the explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }

    public static ChatLeftMessageItemView build(Context context, AttributeSet attrs) {
        ChatLeftMessageItemView_ instance = new ChatLeftMessageItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatLeftMessageItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChatLeftMessageItemView_ instance = new ChatLeftMessageItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the inflated children leaves its field null.
        chat_arrow_left = ((ImageView) hasViews.internalFindViewById(R.id.chat_arrow_left));
        item_chatmsg_textv = ((TextView) hasViews.internalFindViewById(R.id.item_chatmsg_textv));
        item_chat_relayout = ((RelativeLayoutBychuanshao) hasViews.internalFindViewById(R.id.item_chat_relayout));
        item_chatImage_imgv = ((ImageViewBychuanshao) hasViews.internalFindViewById(R.id.item_chatImage_imgv));
    }

}
