/*
 * Inflates the item_chatlist_commnet layout into a ChatCommnetItemView and binds its nine child
 * views to the parent's fields. The constructors only register this view with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and calls notifyViewChanged,
 * which runs onViewChanged to assign the fields and route clicks on tv_commnet to commentClick.
 * The build factories call onFinishInflate right after construction, so the fields are set before
 * the caller's bind uses them.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatCommnetItemView_
    extends ChatCommnetItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being added twice when onFinishInflate is called again after build.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatCommnetItemView_(Context context) {
        super(context);
        init_();
    }

    public ChatCommnetItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatCommnetItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Without this onFinishInflate call, every field used by bind would still be null.
     */
    public static ChatCommnetItemView build(Context context) {
        ChatCommnetItemView_ instance = new ChatCommnetItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_chatlist_commnet, this);
            // Must follow inflate so that the lookups in onViewChanged find the children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped only while registering, then restored, so other
        // views under construction keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ChatCommnetItemView build(Context context, AttributeSet attrs) {
        ChatCommnetItemView_ instance = new ChatCommnetItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatCommnetItemView build(Context context, AttributeSet attrs, int defStyle) {
        ChatCommnetItemView_ instance = new ChatCommnetItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Ids missing from the layout leave their fields null. The submit click is attached only when
     * tv_commnet exists.
     */
    public void onViewChanged(HasViews hasViews) {
        tv_tagOne = ((TextView) hasViews.internalFindViewById(R.id.tv_tagOne));
        tv_tagTwo = ((TextView) hasViews.internalFindViewById(R.id.tv_tagTwo));
        tv_tagThree = ((TextView) hasViews.internalFindViewById(R.id.tv_tagThree));
        tv_tagFour = ((TextView) hasViews.internalFindViewById(R.id.tv_tagFour));
        tv_tagFive = ((TextView) hasViews.internalFindViewById(R.id.tv_tagFive));
        tv_commnet = ((TextView) hasViews.internalFindViewById(R.id.tv_commnet));
        ll_needHide = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_needHide));
        rb = ((RatingBar) hasViews.internalFindViewById(R.id.rb));
        et_opinion = ((EditText) hasViews.internalFindViewById(R.id.et_opinion));
        if (tv_commnet!= null) {
            tv_commnet.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ChatCommnetItemView_.this.commentClick();                }
            });
        }
    }

}
