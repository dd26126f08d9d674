/*
 * Inflates item_chatquestion_left into this view and assigns the parent's view fields, including
 * the prompt text and the choice container. Constructors register the instance on a private
 * notifier; onFinishInflate inflates once and fires it, which runs onViewChanged to look each view
 * up by id. The build factories return an instance that has already been through onFinishInflate,
 * ready for bind.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.chatview.ImageViewBychuanshao;
import com.welrirex.teltavia.chat.chatview.RelativeLayoutBychuanshao;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatLeftMessageItemQuestionView_ extends ChatLeftMessageItemQuestionView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated a single time even if onFinishInflate is called repeatedly.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Carries this instance as listener once init_ has run; firing it calls onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatLeftMessageItemQuestionView_(Context context) {
        super(context);
        init_();
    }

    public ChatLeftMessageItemQuestionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatLeftMessageItemQuestionView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Inflation happens here, so callers can bind straight away.
     */
    public static ChatLeftMessageItemQuestionView build(Context context) {
        ChatLeftMessageItemQuestionView_ instance_ = new ChatLeftMessageItemQuestionView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are attached to this view itself, so findViewById can reach them next.
            inflate(getContext(), R.layout.item_chatquestion_left, this);
            // Runs after inflate because the id lookups need the children in place.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this one only around the registration, then
        // the earlier one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a type mismatch throws at the cast in onViewChanged.
        return (T) findViewById(id);
    }

    public static ChatLeftMessageItemQuestionView build(Context context, AttributeSet attrs) {
        ChatLeftMessageItemQuestionView_ instance_ = new ChatLeftMessageItemQuestionView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ChatLeftMessageItemQuestionView build(Context context, AttributeSet attrs, int defStyle) {
        ChatLeftMessageItemQuestionView_ instance_ = new ChatLeftMessageItemQuestionView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, which bind would then dereference.
        chat_arrow_left = (ImageView) hasViews.internalFindViewById(R.id.chat_arrow_left);
        item_chatmsg_textv = (TextView) hasViews.internalFindViewById(R.id.item_chatmsg_textv);
        tv_questText = (TextView) hasViews.internalFindViewById(R.id.tv_questText);
        item_chat_relayout = (RelativeLayoutBychuanshao) hasViews.internalFindViewById(R.id.item_chat_relayout);
        item_chatImage_imgv = (ImageViewBychuanshao) hasViews.internalFindViewById(R.id.item_chatImage_imgv);
        ll_questDetail = (LinearLayout) hasViews.internalFindViewById(R.id.ll_questDetail);
    }
}
