/*
 * Concrete view that AndroidAnnotations generates for the product card, and the class that build
 * returns. Its constructor registers the view with its own notifier. build then inflates the
 * layout, and onViewChanged fills the @ViewById fields and wires ivAdd to onAddClick. The three
 * timer display methods are overridden to run the base versions on the UI thread.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import java.util.Vector;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListSingleProductItemView_
    extends HomeListSingleProductItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier whose only listener is this view, registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes inflation happen once, whether onFinishInflate is called by build or again by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    public HomeListSingleProductItemView_(Context context) {
        super(context);
        init_();
    }

    public static HomeListSingleProductItemView build(Context context) {
        HomeListSingleProductItemView_ instance = new HomeListSingleProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout as children of this view, then notifies, which runs
            // onViewChanged to look up the fields.
            inflate(getContext(), R.layout.home_list_single_product_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the static register call adds the listener to it, then
        // restores the previous notifier so enclosing registrations are undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the inflated children; an id missing from the layout
        // leaves its field null.
        imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
        ivAdd = (ImageView) hasViews.internalFindViewById(R.id.ivAdd);
        tvTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvSubTitle = (TextView) hasViews.internalFindViewById(R.id.tvSubTitle);
        tvPrice = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvSpec = (TextView) hasViews.internalFindViewById(R.id.tvSpec);
        tvDeliveryType = (TextView) hasViews.internalFindViewById(R.id.tvDeliveryType);
        timerView = (HomeTimerView4) hasViews.internalFindViewById(R.id.timerView);
        llDeliveryType = (ViewGroup) hasViews.internalFindViewById(R.id.llDeliveryType);
        llTags = (ViewGroup) hasViews.internalFindViewById(R.id.llTags);
        tvPlusTag = (TextView) hasViews.internalFindViewById(R.id.tvPlusTag);
        tvSubPrice = (TextView) hasViews.internalFindViewById(R.id.tvSubPrice);
        // Clicks are wired only when the layout contains ivAdd.
        if (ivAdd!= null) {
            ivAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeListSingleProductItemView_.this.onAddClick();
                }
            });
        }
    }

    @Override
    void setBeforeEnd(final Vector<Long> leftTime) {
        // Queues the base method on the main thread with no delay and an empty task id, so it runs
        // later even when called from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeListSingleProductItemView_.super.setBeforeEnd(leftTime);
            }
        }, 0L);
    }

    @Override
    void setBeforeStart(final Vector<Long> leftTime) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeListSingleProductItemView_.super.setBeforeStart(leftTime);
            }
        }, 0L);
    }

    @Override
    void setEnd() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeListSingleProductItemView_.super.setEnd();
            }
        }, 0L);
    }

}
