/*
 * Subclass that inflates item_chatlist_right into the view once and fills each @ViewById field by
 * looking it up by id. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout the first time it runs and fires that notifier, which calls
 * onViewChanged to assign the fields. The static build methods construct an instance and call
 * onFinishInflate immediately, so a view created in code has its children ready before bind.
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

public final class ChatRightMessageTextItemView_
    extends ChatRightMessageTextItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since onFinishInflate can be called both by build and by
     * LayoutInflater when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatRightMessageTextItemView_(Context context) {
        super(context);
        init_();
    }

    public ChatRightMessageTextItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatRightMessageTextItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ChatRightMessageTextItemView build(Context context) {
        ChatRightMessageTextItemView_ instance = new ChatRightMessageTextItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children directly to this view, so the findViewById calls in
            // onViewChanged search them.
            inflate(getContext(), R.layout.item_chatlist_right, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier slot is swapped to this instance's notifier just long enough to
        // register the listener, then restored, so whichever notifier was installed before is
        // undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ChatRightMessageTextItemView build(Context context, AttributeSet attrs) {
        ChatRightMessageTextItemView_ instance = new ChatRightMessageTextItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatRightMessageTextItemView build(Context context, AttributeSet attrs, int defStyle) {
        ChatRightMessageTextItemView_ instance = new ChatRightMessageTextItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null, because findViewById returns null
        // for it.
        item_chatmsg_textv = ((TextView) hasViews.internalFindViewById(R.id.item_chatmsg_textv));
        item_chat_relayout = ((RelativeLayoutBychuanshao) hasViews.internalFindViewById(R.id.item_chat_relayout));
        item_chatImage_imgv = ((ImageViewBychuanshao) hasViews.internalFindViewById(R.id.item_chatImage_imgv));
        item_chatheadimg_imgv = ((ImageView) hasViews.internalFindViewById(R.id.item_chatheadimg_imgv));
        item_chat_msg_failed = ((ImageView) hasViews.internalFindViewById(R.id.item_chat_msg_failed));
        my_chatarrow_right = ((ImageView) hasViews.internalFindViewById(R.id.my_chatarrow_right));
        item_chat_bar = ((ProgressBar) hasViews.internalFindViewById(R.id.item_chat_bar));
    }

}
