/*
 * Builds a ChatRightMessageItemView from item_chatlist_right and fills its inherited view fields.
 * Each constructor registers this object on its own OnViewChangedNotifier through init_. The first
 * onFinishInflate inflates the layout and fires that notifier, whose onViewChanged callback
 * fetches each child by id. The build methods call onFinishInflate before returning, so bind can
 * be used on their result straight away.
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

public final class ChatRightMessageItemView_
    extends ChatRightMessageItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen at most once, even when onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Only this object is registered on this notifier, so it hears only about its own inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatRightMessageItemView_(Context context) {
        super(context);
        init_();
    }

    public ChatRightMessageItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatRightMessageItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Without this explicit onFinishInflate, a view built in code would have null fields and bind
     * would throw.
     */
    public static ChatRightMessageItemView build(Context context) {
        ChatRightMessageItemView_ instance = new ChatRightMessageItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are added to this view itself, which is why the lookups in onViewChanged
            // can search this.
            inflate(getContext(), R.layout.item_chatlist_right, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener goes onto this instance's notifier, and the notifier that was current
        // before is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched T only fails at the caller's own cast.
        return ((T) findViewById(id));
    }

    public static ChatRightMessageItemView build(Context context, AttributeSet attrs) {
        ChatRightMessageItemView_ instance = new ChatRightMessageItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatRightMessageItemView build(Context context, AttributeSet attrs, int defStyle) {
        ChatRightMessageItemView_ instance = new ChatRightMessageItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids and types must match item_chatlist_right, or the casts throw.
        item_chatmsg_textv = ((TextView) hasViews.internalFindViewById(R.id.item_chatmsg_textv));
        item_chat_relayout = ((RelativeLayoutBychuanshao) hasViews.internalFindViewById(R.id.item_chat_relayout));
        item_chatImage_imgv = ((ImageViewBychuanshao) hasViews.internalFindViewById(R.id.item_chatImage_imgv));
        item_chatheadimg_imgv = ((ImageView) hasViews.internalFindViewById(R.id.item_chatheadimg_imgv));
        item_chat_msg_failed = ((ImageView) hasViews.internalFindViewById(R.id.item_chat_msg_failed));
        item_chat_bar = ((ProgressBar) hasViews.internalFindViewById(R.id.item_chat_bar));
    }

}
