/*
 * Inflates the pic_comment_item_card layout into a PicCommentItemCardView and fills that class's
 * view fields from it. Each constructor calls init_, which registers this object with its own
 * notifier. onFinishInflate then inflates the layout once and fires that notifier, which calls
 * onViewChanged. onViewChanged looks up each view by id through internalFindViewById. The static
 * build methods construct the view and call onFinishInflate at once, so a view made in code has
 * its fields filled before it is returned.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PicCommentItemCardView_ extends PicCommentItemCardView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that a second call does not add the layout to this view
     * again and re-run the field lookups.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Each instance has its own notifier, so onFinishInflate fills only this view's fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PicCommentItemCardView_(Context context) {
        super(context);
        init_();
    }

    public PicCommentItemCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PicCommentItemCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use this instead of the constructor when creating the view in code: a bare constructor
     * leaves every view field null until onFinishInflate runs.
     */
    public static PicCommentItemCardView build(Context context) {
        PicCommentItemCardView_ instance = new PicCommentItemCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag is set before inflating, so the notifier fires at most once per instance. The
        // superclass hook still runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.pic_comment_item_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration call attaches to whichever notifier is current. Swapping in this
        // instance's notifier and then restoring the previous one ties this view to its own
        // notifier and leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if T does not match the real view class, the ClassCastException
        // surfaces at the caller's assignment rather than here.
        return (T) findViewById(id);
    }

    public static PicCommentItemCardView build(Context context, AttributeSet attrs) {
        PicCommentItemCardView_ instance = new PicCommentItemCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PicCommentItemCardView build(Context context, AttributeSet attrs, int defStyle) {
        PicCommentItemCardView_ instance = new PicCommentItemCardView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast requires the layout element with that id to be of the stated class. If an id
        // is absent from the layout, the lookup returns null and the field stays null.
        tvCommentContent = (TextView) hasViews.internalFindViewById(R.id.tvCommentContent);
        tvCommentTime = (TextView) hasViews.internalFindViewById(R.id.tvCommentTime);
        tvReply = (TextView) hasViews.internalFindViewById(R.id.tvReply);
        tvDate = (TextView) hasViews.internalFindViewById(R.id.tvDate);
        tvStarEat = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvStarEat);
        tvStarShow = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvStarShow);
        gvImgGrid = (NoScrollGridView) hasViews.internalFindViewById(R.id.gvImgGrid);
        civUserface = (CircleImageView) hasViews.internalFindViewById(R.id.civUserface);
        llReply = (ViewGroup) hasViews.internalFindViewById(R.id.llReply);
        ivStarEat = (ImageView) hasViews.internalFindViewById(R.id.ivStarEat);
        ivStarShow = (ImageView) hasViews.internalFindViewById(R.id.ivStarShow);
        ivRank = (ImageView) hasViews.internalFindViewById(R.id.ivRank);
        llUserInfo = (ViewGroup) hasViews.internalFindViewById(R.id.llUserInfo);
        llScore = (ViewGroup) hasViews.internalFindViewById(R.id.llScore);
        llDetails = (ViewGroup) hasViews.internalFindViewById(R.id.llDetails);
        tvNickName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvNickName);
        tvService = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvService);
    }

}
