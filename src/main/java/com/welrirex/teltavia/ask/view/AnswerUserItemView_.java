/*
 * Subclass of AnswerUserItemView that inflates answer_user_item_view into itself, assigns all
 * eight view fields, and wires a tap on llFavourite to doFavourite. Each constructor registers the
 * view on its own notifier. onFinishInflate inflates once and then fires that notifier, which runs
 * onViewChanged. The static build overloads construct an instance and call onFinishInflate, so
 * code-created rows are ready for bind on return.
 */
package com.welrirex.teltavia.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnswerUserItemView_ extends AnswerUserItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation and binding to a single run even if onFinishInflate is called both from
     * build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AnswerUserItemView_(Context context) {
        super(context);
        init_();
    }

    public AnswerUserItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AnswerUserItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AnswerUserItemView build(Context context) {
        AnswerUserItemView_ instance_ = new AnswerUserItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before the notify; otherwise onViewChanged would find no
            // children and leave every field null.
            inflate(getContext(), R.layout.answer_user_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier while it is current; restoring the
        // previous one leaves other views' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type fails with a ClassCastException at the assignment
        // in onViewChanged.
        return (T) findViewById(id);
    }

    public static AnswerUserItemView build(Context context, AttributeSet attrs) {
        AnswerUserItemView_ instance_ = new AnswerUserItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static AnswerUserItemView build(Context context, AttributeSet attrs, int defStyle) {
        AnswerUserItemView_ instance_ = new AnswerUserItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Runs once per instance, from the first onFinishInflate; bind works only after this.
     */
    public void onViewChanged(HasViews hasViews) {
        civUserface = (CircleImageView) hasViews.internalFindViewById(R.id.civUserface);
        tvNickName = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvNickName);
        tvAnswer = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvAnswer);
        tvBuy = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvBuy);
        ivRank = (ImageView) hasViews.internalFindViewById(R.id.ivRank);
        ivFavourite = (ImageView) hasViews.internalFindViewById(R.id.ivFavourite);
        tvCommentTime = (TextView) hasViews.internalFindViewById(R.id.tvCommentTime);
        tvFavourite = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvFavourite);
        View llFavourite = hasViews.internalFindViewById(R.id.llFavourite);
        // The click handler is attached only if the layout contains llFavourite; without it,
        // doFavourite is never reached by a tap.
        if (llFavourite != null) {
            llFavourite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFavourite();
                }
            });
        }
    }

}
