/*
 * Concrete card view that inflates postprivilege_card into itself and binds the parent's view
 * fields. Each constructor registers this object on its own OnViewChangedNotifier. onFinishInflate
 * then inflates the layout once and fires that notifier, and onViewChanged looks up every field
 * through internalFindViewById and finally calls init(). The static build methods construct an
 * instance and call onFinishInflate directly, so a view created in code gets its layout without an
 * XML inflater.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostPrivilegeCardView_
    extends PostPrivilegeCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that any later call, from the framework or from code,
     * skips inflation and does not add the layout's children a second time.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance, with only this view registered on it, so notifyViewChanged
     * reaches only this object's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PostPrivilegeCardView_(Context context) {
        super(context);
        init_();
    }

    public PostPrivilegeCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public PostPrivilegeCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PostPrivilegeCardView build(Context context) {
        PostPrivilegeCardView_ instance = new PostPrivilegeCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's views as children of this RelativeLayout. The findViewById lookups
            // in onViewChanged depend on them being here.
            inflate(getContext(), R.layout.postprivilege_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current so the static register call attaches the listener to
        // it, then restores the previous notifier so objects being set up elsewhere keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this view's subtree. The cast is unchecked here, so an id whose view has
        // the wrong type fails with ClassCastException at the explicit casts in onViewChanged.
        return (T) findViewById(id);
    }

    public static PostPrivilegeCardView build(Context context, AttributeSet attrs) {
        PostPrivilegeCardView_ instance = new PostPrivilegeCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PostPrivilegeCardView build(Context context, AttributeSet attrs, int defStyle) {
        PostPrivilegeCardView_ instance = new PostPrivilegeCardView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs right after inflation. An id missing from the layout leaves its field null, and init()
     * is called last so it sees every field already assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        civSmileface2 = ((CircleImageView) hasViews.internalFindViewById(R.id.civSmileface2));
        tvPhone2 = ((TextView) hasViews.internalFindViewById(R.id.tvPhone2));
        llTest = ((TextView) hasViews.internalFindViewById(R.id.llTest));
        llUser = ((LinearLayout) hasViews.internalFindViewById(R.id.llUser));
        tvCount = ((TextView) hasViews.internalFindViewById(R.id.tvCount));
        llCount = ((LinearLayout) hasViews.internalFindViewById(R.id.llCount));
        tvStartDate = ((TextView) hasViews.internalFindViewById(R.id.tvStartDate));
        tvEndDate = ((TextView) hasViews.internalFindViewById(R.id.tvEndDate));
        rlPostCard = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPostCard));
        init();
    }

}
