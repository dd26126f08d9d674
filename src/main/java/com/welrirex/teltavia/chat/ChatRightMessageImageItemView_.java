/*
 * Builds a ChatRightMessageImageItemView whose child views come from the item_chatlist_right
 * layout. Each constructor calls init_, which registers this object on its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that notifier,
 * and the callback onViewChanged looks up each child by id and stores it in the inherited fields.
 * The static build methods run a constructor and then onFinishInflate, so the returned view
 * already has its fields set.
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

public final class ChatRightMessageImageItemView_
    extends ChatRightMessageImageItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation, so a second onFinishInflate call does not add the layout's children again
     * or rebind the fields.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Only this view is registered on this notifier, so notifyViewChanged calls back this object
     * alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatRightMessageImageItemView_(Context context) {
        super(context);
        init_();
    }

    public ChatRightMessageImageItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatRightMessageImageItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Create the view in code through build rather than a constructor, because without this
     * onFinishInflate call the inherited view fields stay unset.
     */
    public static ChatRightMessageImageItemView build(Context context) {
        ChatRightMessageImageItemView_ instance = new ChatRightMessageImageItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_chatlist_right, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one and returns the old one,
        // so the registration below lands on onViewChangedNotifier_; the old notifier is then put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ChatRightMessageImageItemView build(Context context, AttributeSet attrs) {
        ChatRightMessageImageItemView_ instance = new ChatRightMessageImageItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatRightMessageImageItemView build(Context context, AttributeSet attrs, int defStyle) {
        ChatRightMessageImageItemView_ instance = new ChatRightMessageImageItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in item_chatlist_right with the cast type, or the cast fails.
        item_chatmsg_textv = ((TextView) hasViews.internalFindViewById(R.id.item_chatmsg_textv));
        item_chat_relayout = ((RelativeLayoutBychuanshao) hasViews.internalFindViewById(R.id.item_chat_relayout));
        item_chatImage_imgv = ((ImageViewBychuanshao) hasViews.internalFindViewById(R.id.item_chatImage_imgv));
        item_chatheadimg_imgv = ((ImageView) hasViews.internalFindViewById(R.id.item_chatheadimg_imgv));
        item_chat_msg_failed = ((ImageView) hasViews.internalFindViewById(R.id.item_chat_msg_failed));
        item_chat_bar = ((ProgressBar) hasViews.internalFindViewById(R.id.item_chat_bar));
    }

}
