/*
 * Inflates the pic_comment_item4 layout into a PicCommentItemView4 and fills its @ViewById fields.
 * Each constructor calls init_, which registers this object with its own notifier. onFinishInflate
 * inflates once and then fires that notifier, which calls onViewChanged to look up each view by
 * id. The static build methods construct the view and call onFinishInflate, so its fields are set
 * before the caller calls bind.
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

public final class PicCommentItemView4_ extends PicCommentItemView4 implements HasViews, OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate call from inflating the layout into this view again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier; init_ registers this view with it, and onFinishInflate fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PicCommentItemView4_(Context context) {
        super(context);
        init_();
    }

    public PicCommentItemView4_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PicCommentItemView4_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Prefer this over a constructor: without onFinishInflate, bind would find every view field
     * null.
     */
    public static PicCommentItemView4 build(Context context) {
        PicCommentItemView4_ instance = new PicCommentItemView4_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag is set before inflation, so the lookups run at most once. The superclass hook
        // runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.pic_comment_item4, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, so the static call binds
        // to it. Restoring the previous notifier leaves any outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched T fails at the caller's assignment.
        return (T) findViewById(id);
    }

    public static PicCommentItemView4 build(Context context, AttributeSet attrs) {
        PicCommentItemView4_ instance = new PicCommentItemView4_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PicCommentItemView4 build(Context context, AttributeSet attrs, int defStyle) {
        PicCommentItemView4_ instance = new PicCommentItemView4_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in pic_comment_item4 with a compatible class. A missing id leaves
        // that field null, and bind would then fail on first use.
        tvNickName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvNickName);
        tvCommentContent = (TextView) hasViews.internalFindViewById(R.id.tvCommentContent);
        tvCommentTime = (TextView) hasViews.internalFindViewById(R.id.tvCommentTime);
        tvReply = (TextView) hasViews.internalFindViewById(R.id.tvReply);
        tvStarEat = (TextView) hasViews.internalFindViewById(R.id.tvStarEat);
        tvStarShow = (TextView) hasViews.internalFindViewById(R.id.tvStarShow);
        gvImgGrid = (NoScrollGridView) hasViews.internalFindViewById(R.id.gvImgGrid);
        civUserface = (CircleImageView) hasViews.internalFindViewById(R.id.civUserface);
        llReply = (ViewGroup) hasViews.internalFindViewById(R.id.llReply);
        ivStarEat = (ImageView) hasViews.internalFindViewById(R.id.ivStarEat);
        ivStarShow = (ImageView) hasViews.internalFindViewById(R.id.ivStarShow);
        ivRank = (ImageView) hasViews.internalFindViewById(R.id.ivRank);
        llUserInfo = (ViewGroup) hasViews.internalFindViewById(R.id.llUserInfo);
        llScore = (ViewGroup) hasViews.internalFindViewById(R.id.llScore);
        llDetails = (ViewGroup) hasViews.internalFindViewById(R.id.llDetails);
    }

}
