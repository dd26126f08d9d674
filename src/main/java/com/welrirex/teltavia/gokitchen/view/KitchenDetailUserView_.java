/*
 * Completes KitchenDetailUserView with inflation of kitchen_detail_user and lookup of its five
 * views. Each constructor registers the instance on its own notifier. The first onFinishInflate
 * inflates the layout and notifies, which calls onViewChanged to assign ivUserBg, ivUser,
 * tvUserTag, tvUserKey and tvUserValue and then run init(). The build methods call onFinishInflate
 * themselves, so a view created in code can be bound right away; views from XML rely on the
 * framework's call.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KitchenDetailUserView_
    extends KitchenDetailUserView
    implements HasViews, OnViewChangedListener
{

    /**
     * Flips to true before inflating, so the layout is added to this view at most once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KitchenDetailUserView_(Context context) {
        super(context);
        init_();
    }

    public KitchenDetailUserView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KitchenDetailUserView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code path for creating the view: it builds the subclass but returns it as the base type,
     * already inflated and bound.
     */
    public static KitchenDetailUserView build(Context context) {
        KitchenDetailUserView_ instance = new KitchenDetailUserView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.kitchen_detail_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked; the type comes from the assignment at the call site.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static KitchenDetailUserView build(Context context, AttributeSet attrs) {
        KitchenDetailUserView_ instance = new KitchenDetailUserView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KitchenDetailUserView build(Context context, AttributeSet attrs, int defStyle) {
        KitchenDetailUserView_ instance = new KitchenDetailUserView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        ivUserBg = ((ImageView) hasViews.internalFindViewById(R.id.ivUserBg));
        // The view with id ivUser must be a CircleImageView in the layout, or this cast throws
        // ClassCastException.
        ivUser = ((CircleImageView) hasViews.internalFindViewById(R.id.ivUser));
        tvUserTag = ((TextView) hasViews.internalFindViewById(R.id.tvUserTag));
        tvUserKey = ((TextView) hasViews.internalFindViewById(R.id.tvUserKey));
        tvUserValue = ((TextView) hasViews.internalFindViewById(R.id.tvUserValue));
        init();
    }

}
