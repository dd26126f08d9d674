/*
 * Subclass that inflates the article card layout into itself, looks up each view field by ID and
 * then runs afterViews. Views made in code should come from build rather than the bare
 * constructors. Construction first runs the parent's image-width setup and then registers this
 * view with its own change notifier. onFinishInflate later inflates the layout, and the notifier's
 * callback fills every field before afterViews uses them.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleItemView_ extends ArticleItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when both build and an XML inflater call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArticleItemView_(Context context) {
        super(context);
        init_();
    }

    public ArticleItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ArticleItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created in code never gets onFinishInflate from an XML inflater, so build calls it to
     * inflate the layout and wire the fields.
     */
    public static ArticleItemView build(Context context) {
        ArticleItemView_ instance = new ArticleItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.article_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register, then restores the previous
        // one, so the registration lands on this instance's notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's callback look up children by ID within this view.
        return findViewById(id);
    }

    public static ArticleItemView build(Context context, AttributeSet attrs) {
        ArticleItemView_ instance = new ArticleItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ArticleItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ArticleItemView_ instance = new ArticleItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is filled before afterViews, which needs mRecyclerView to be present.
        tvSummary = ((TextView) hasViews.internalFindViewById(R.id.tvSummary));
        tvSee = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvSee));
        tvComment = ((TextView) hasViews.internalFindViewById(R.id.tvComment));
        ivOfficialImage = ((ImageView) hasViews.internalFindViewById(R.id.ivOfficialImage));
        ivUserRank = ((ImageView) hasViews.internalFindViewById(R.id.ivUserRank));
        ivSingleImage = ((ImageView) hasViews.internalFindViewById(R.id.ivSingleImage));
        civHead = ((MyRoundedImageView) hasViews.internalFindViewById(R.id.civHead));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvUserName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvUserName));
        tvFavourite = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvFavourite));
        llAction = hasViews.internalFindViewById(R.id.llAction);
        llBottom = hasViews.internalFindViewById(R.id.llBottom);
        slContent = ((ShadowLayout) hasViews.internalFindViewById(R.id.slContent));
        afterViews();
    }

}
