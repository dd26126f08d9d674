/*
 * Concrete subclass of HomeCookbookItemView2 that inflates the cookbook card layout into itself
 * and connects the annotated view fields. Construction registers this object with its own
 * notifier. Each build factory then calls onFinishInflate, which inflates the layout once and
 * triggers onViewChanged. That looks up every field by id and then runs afterViews, so the
 * RecyclerView is wired only after the fields exist.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyRecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeCookbookItemView2_
    extends HomeCookbookItemView2
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice: onFinishInflate can be reached both from build and from the
     * framework after an XML inflation.
     */
    private boolean alreadyInflated_ = false;

    /**
     * One notifier per instance, so a view-changed event reaches only this object's listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeCookbookItemView2_(Context context) {
        super(context);
        init_();
    }

    public HomeCookbookItemView2_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeCookbookItemView2_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Use this instead of the constructor when creating the card in code, because a bare
     * constructor never inflates the layout and leaves every view field null.
     */
    public static HomeCookbookItemView2 build(Context context) {
        HomeCookbookItemView2_ instance = new HomeCookbookItemView2_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // First call only: inflate the layout into this group, then notify listeners so the view
        // fields get assigned.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.go_kitchen_home_cookbook_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, whether or not the inflation above
        // happened.
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier as the current static one so the
        // registration lands on it, then restores the previous notifier so other views being built
        // are unaffected.
        OnViewChangedNotifier onViewChangedNotifier_previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns to; an id whose view has a different
        // type fails with ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    public static HomeCookbookItemView2 build(Context context, AttributeSet attrs) {
        HomeCookbookItemView2_ instance = new HomeCookbookItemView2_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeCookbookItemView2 build(Context context, AttributeSet attrs, int defStyleAttr) {
        HomeCookbookItemView2_ instance = new HomeCookbookItemView2_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup runs after inflation, so the ids resolve inside this card's own layout.
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvDesc = ((TextView) hasViews.internalFindViewById(R.id.tvDesc));
        tvAddToCartOneKey = ((TextView) hasViews.internalFindViewById(R.id.tvAddToCartOneKey));
        ivPhoto = ((ImageView) hasViews.internalFindViewById(R.id.ivPhoto));
        ivChefComming = ((ImageView) hasViews.internalFindViewById(R.id.ivChefComming));
        rvProducts = ((MyRecyclerView) hasViews.internalFindViewById(R.id.rvProducts));
        rlProducts = ((ViewGroup) hasViews.internalFindViewById(R.id.rlProducts));
        // Runs last because afterViews uses rvProducts and rlProducts, which are assigned just
        // above.
        afterViews();
    }

}
