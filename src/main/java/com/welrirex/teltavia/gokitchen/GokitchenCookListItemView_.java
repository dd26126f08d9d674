/*
 * Inflates the cook list item layout into this view once, then copies its child views into the
 * parent class's fields and routes taps on the head image to toDetail. The static build factories
 * construct an instance and call onFinishInflate themselves, so views created in code get the same
 * inflation as views created from XML. init_ registers this view with its own notifier, and
 * onFinishInflate later fires that notifier. That call reaches onViewChanged, which does the field
 * lookups.
 */
package com.welrirex.teltavia.gokitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GokitchenCookListItemView_ extends GokitchenCookListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice: build calls onFinishInflate by hand, and the framework calls
     * it again when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier that holds this view as its listener; onFinishInflate fires it after
     * the layout is attached.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GokitchenCookListItemView_(Context context) {
        super(context);
        init_();
    }

    public GokitchenCookListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GokitchenCookListItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate right away because a view made with new is never inflated by the
     * framework, so its child fields would stay null.
     */
    public static GokitchenCookListItemView build(Context context) {
        GokitchenCookListItemView_ instance = new GokitchenCookListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The layout is inflated into this view itself, and the notifier fires only on the first call.
     * super runs every time, so the framework's hook still completes.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.go_kitchen_cook_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps this instance's notifier in as the current one, registers the listener into it, and
     * restores the previous notifier. This keeps the registration out of any other view's
     * notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a wrong type only fails at the caller's cast, and a
        // missing id yields null.
        return ((T)(findViewById(id)));
    }

    public static GokitchenCookListItemView build(Context context, AttributeSet attrs) {
        GokitchenCookListItemView_ instance = new GokitchenCookListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GokitchenCookListItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        GokitchenCookListItemView_ instance = new GokitchenCookListItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once after inflation; each field is looked up by id and is null if the layout lacks
     * that id.
     */
    public void onViewChanged(HasViews hasViews) {
        myRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.myRecyclerView));
        tv_money = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        tv_buy = ((TextView) hasViews.internalFindViewById(R.id.tv_buy));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tvTag = ((TextView) hasViews.internalFindViewById(R.id.tvTag));
        iv_headView = ((ImageView) hasViews.internalFindViewById(R.id.iv_headView));
        rl_buy = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_buy));
        {
            ImageView view = ((ImageView) hasViews.internalFindViewById(R.id.iv_headView));
            // The click listener is attached only when the head image exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        GokitchenCookListItemView_.this.toDetail();
                    }

                });
            }
        }
    }

}
