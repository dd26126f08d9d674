/*
 * Subclass that inflates `article_user_item` into an `ArticleUserItemView` and assigns the
 * parent's `@ViewById` fields from the inflated ids. Constructors register the instance on a
 * per-instance notifier. `onFinishInflate` inflates once, then notifies so that `onViewChanged`
 * runs. The `build` factories call `onFinishInflate` themselves, so views created in code receive
 * their children before first use.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meg7.widget.SvgImageView;
import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleUserItemView_
    extends ArticleUserItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if `onFinishInflate` runs again, which would
     * duplicate the children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArticleUserItemView_(Context context) {
        super(context);
        init_();
    }

    public ArticleUserItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ArticleUserItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Views created in code never get `onFinishInflate` from the framework, so the factory
     * triggers it to inflate and bind the fields.
     */
    public static ArticleUserItemView build(Context context) {
        ArticleUserItemView_ instance = new ArticleUserItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.article_user_item, this);
            // Until this notification runs `onViewChanged`, every view field of the parent is
            // null, so binding before inflation fails.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier as the current static one only for the registration,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "TryWithIdenticalCatches"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a mismatch throws `ClassCastException` at
        // the assignment, and an absent id returns null.
        return ((T)findViewById(id));
    }

    public static ArticleUserItemView build(Context context, AttributeSet attrs) {
        ArticleUserItemView_ instance = new ArticleUserItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ArticleUserItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ArticleUserItemView_ instance = new ArticleUserItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        civSmileface = ((SvgImageView) hasViews.internalFindViewById(R.id.civSmileface));
        iv_crown = ((ImageView) hasViews.internalFindViewById(R.id.iv_crown));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_focus = ((TextView) hasViews.internalFindViewById(R.id.tv_focus));
        // `tvFans` is bound from `tv_fans`, matching the explicit id on the parent field.
        tvFans = ((TextView) hasViews.internalFindViewById(R.id.tv_fans));
        ivPlus = ((ImageView) hasViews.internalFindViewById(R.id.ivPlus));
        tvOnFocus = ((TextView) hasViews.internalFindViewById(R.id.tvOnFocus));
        tvHasfocus = ((TextView) hasViews.internalFindViewById(R.id.tvHasfocus));
        // The toggle container is looked up as a plain `ViewGroup`, so any layout type used for
        // `rlOnFoucs` in the XML works.
        rlOnFoucs = ((ViewGroup) hasViews.internalFindViewById(R.id.rlOnFoucs));
    }
}
