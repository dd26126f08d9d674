/*
 * Concrete subclass of HomeCookbookItemView that inflates the cookbook card layout into itself and
 * assigns its inherited view fields by id. The build factories construct an instance and call
 * onFinishInflate. That inflates the layout once and fires the instance's own notifier, which
 * calls onViewChanged. Without build, or inflation from XML, the view fields stay null.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeCookbookItemView_
    extends HomeCookbookItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is added only once, even if both build and
     * the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeCookbookItemView_(Context context) {
        super(context);
        init_();
    }

    public HomeCookbookItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeCookbookItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HomeCookbookItemView build(Context context) {
        HomeCookbookItemView_ instance = new HomeCookbookItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the same layout resource as the RecyclerView-based card, attaching it
            // directly as this group's children.
            inflate(getContext(), R.layout.go_kitchen_home_cookbook_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register this object, then
        // restores whatever notifier was current before.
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
        return ((T) findViewById(id));
    }

    public static HomeCookbookItemView build(Context context, AttributeSet attrs) {
        HomeCookbookItemView_ instance = new HomeCookbookItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeCookbookItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HomeCookbookItemView_ instance = new HomeCookbookItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvDesc = ((TextView) hasViews.internalFindViewById(R.id.tvDesc));
        tvAddToCartOneKey = ((TextView) hasViews.internalFindViewById(R.id.tvAddToCartOneKey));
        ivPhoto = ((ImageView) hasViews.internalFindViewById(R.id.ivPhoto));
        ivChefComming = ((ImageView) hasViews.internalFindViewById(R.id.ivChefComming));
        // Stored as a LinearLayout; the cast fails if the layout gives this id another view type.
        // This method assigns fields only and makes no further setup call after the lookups.
        llProducts = ((LinearLayout) hasViews.internalFindViewById(R.id.llProducts));
    }

}
