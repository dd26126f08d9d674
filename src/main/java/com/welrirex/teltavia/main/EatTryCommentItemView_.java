/*
 * Subclass of EatTryCommentItemView that inflates its layout and fills in its view fields. Each
 * constructor registers the view with its own notifier. onFinishInflate inflates
 * eattry_comment_item into this view once and then notifies, which triggers onViewChanged to look
 * up the five child views. The build methods call onFinishInflate themselves, so a view created in
 * code is ready for bind straight away.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EatTryCommentItemView_
    extends EatTryCommentItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when both a build method and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EatTryCommentItemView_(Context context) {
        super(context);
        init_();
    }

    public EatTryCommentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EatTryCommentItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static EatTryCommentItemView build(Context context) {
        EatTryCommentItemView_ instance = new EatTryCommentItemView_(context);
        // A view made with new is not inflated by a LayoutInflater, so onFinishInflate is called
        // here to add the layout and set the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.eattry_comment_item, this);
            // Notifies only after the layout has been added, so the lookups in onViewChanged can
            // find the child views.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's notifier, which is made current only for that call and
        // then swapped back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which exist only after onFinishInflate has added the
        // layout.
        return ((T) findViewById(id));
    }

    public static EatTryCommentItemView build(Context context, AttributeSet attrs) {
        EatTryCommentItemView_ instance = new EatTryCommentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EatTryCommentItemView build(Context context, AttributeSet attrs, int defStyle) {
        EatTryCommentItemView_ instance = new EatTryCommentItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and bind would then fail on it.
        tvNickName = ((TextView) hasViews.internalFindViewById(R.id.tvNickName));
        tvCommentContent = ((TextView) hasViews.internalFindViewById(R.id.tvCommentContent));
        tvCommentTime = ((TextView) hasViews.internalFindViewById(R.id.tvCommentTime));
        gvImgGrid = ((NoScrollGridView) hasViews.internalFindViewById(R.id.gvImgGrid));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
    }

}
