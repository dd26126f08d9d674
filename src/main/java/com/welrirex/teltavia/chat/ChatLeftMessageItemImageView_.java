/*
 * Inflates item_chatlist_left into ChatLeftMessageItemImageView and fills its view fields. Each
 * constructor registers the view on its own notifier, swapping it in and then restoring the
 * previous one. onFinishInflate inflates the layout once, guarded by alreadyInflated_, and then
 * fires the notifier so that onViewChanged looks up each child by id. The static build methods
 * call onFinishInflate themselves, so views created in code get their children the same way as
 * views inflated from XML.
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

public final class ChatLeftMessageItemImageView_ extends ChatLeftMessageItemImageView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes sure the layout is inflated and the views are looked up only on the first
     * onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    public ChatLeftMessageItemImageView_(Context context) {
        super(context);
        init_();
    }

    public ChatLeftMessageItemImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatLeftMessageItemImageView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ChatLeftMessageItemImageView build(Context context) {
        ChatLeftMessageItemImageView_ instance = new ChatLeftMessageItemImageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are added to this view itself, which is why
            // internalFindViewById searches this view.
            inflate(getContext(), R.layout.item_chatlist_left, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in the private notifier makes the registration below go to it; restoring the
        // previous notifier leaves other registrations unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children; before inflation it finds nothing, and the fields
        // stay null.
        return (T) findViewById(id);
    }

    public static ChatLeftMessageItemImageView build(Context context, AttributeSet attrs) {
        ChatLeftMessageItemImageView_ instance = new ChatLeftMessageItemImageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatLeftMessageItemImageView build(Context context, AttributeSet attrs, int defStyle) {
        ChatLeftMessageItemImageView_ instance = new ChatLeftMessageItemImageView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        chat_arrow_left = hasViews.internalFindViewById(R.id.chat_arrow_left);
        item_chatmsg_textv = hasViews.internalFindViewById(R.id.item_chatmsg_textv);
        item_chat_relayout = hasViews.internalFindViewById(R.id.item_chat_relayout);
        item_chatImage_imgv = hasViews.internalFindViewById(R.id.item_chatImage_imgv);
        item_chat_msg_failed = hasViews.internalFindViewById(R.id.item_chat_msg_failed);
        item_chat_bar = hasViews.internalFindViewById(R.id.item_chat_bar);
    }

}
