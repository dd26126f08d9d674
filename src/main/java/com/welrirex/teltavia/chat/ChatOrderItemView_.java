/*
 * Subclass that inflates item_chatlist_order_right into the order view and binds its child views
 * to the parent's fields. Each constructor registers this object with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and then fires that notifier,
 * and the callback onViewChanged looks the four views up by id. The static build methods construct
 * an instance and call onFinishInflate themselves, so a view created in code is ready for bind as
 * soon as build returns.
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

public final class ChatOrderItemView_
        extends ChatOrderItemView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against a second inflation when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public ChatOrderItemView_(Context context) {
        super(context);
        init_();
    }

    public ChatOrderItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatOrderItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ChatOrderItemView build(Context context) {
        ChatOrderItemView_ instance = new ChatOrderItemView_(context);
        // A view built in code gets no onFinishInflate from the framework, so it is called here to
        // inflate and bind the children.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_chatlist_order_right, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass method runs on every call, including calls that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's own notifier is
        // swapped in for it and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked here; a view of the wrong type under an id fails at the explicit
        // cast in onViewChanged.
        return (T) findViewById(id);
    }

    public static ChatOrderItemView build(Context context, AttributeSet attrs) {
        ChatOrderItemView_ instance = new ChatOrderItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatOrderItemView build(Context context, AttributeSet attrs, int defStyle) {
        ChatOrderItemView_ instance = new ChatOrderItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup runs after inflation, so the fields are non-null only if the layout contains
        // these ids.
        item_chatmsg_textv = (TextView) hasViews.internalFindViewById(R.id.item_chatmsg_textv);
        item_chat_relayout = (RelativeLayoutBychuanshao) hasViews.internalFindViewById(R.id.item_chat_relayout);
        item_chatImage_imgv = (ImageViewBychuanshao) hasViews.internalFindViewById(R.id.item_chatImage_imgv);
        item_chatheadimg_imgv = (ImageView) hasViews.internalFindViewById(R.id.item_chatheadimg_imgv);
    }

}
