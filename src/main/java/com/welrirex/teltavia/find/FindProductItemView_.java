/*
 * Inflates R.layout.find_product_item into this view and fills the parent's view fields. Each
 * constructor registers this object as a listener on its own notifier. onFinishInflate then
 * inflates the layout once and fires the notifier, which calls onViewChanged to look up every
 * field by id. The build factories call onFinishInflate themselves, because a view created with
 * new never gets that callback from a layout inflater.
 */
package com.welrirex.teltavia.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindProductItemView_ extends FindProductItemView implements HasViews, OnViewChangedListener {

    /**
     * This guard keeps the layout from being inflated twice when onFinishInflate is called both by
     * build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindProductItemView_(Context context) {
        super(context);
        init_();
    }

    public FindProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FindProductItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.find_product_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this object's notifier is swapped
        // in for the call and the previous one is restored afterwards, which leaves other views'
        // registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Ids are looked up only within this view's own subtree.
        return findViewById(id);
    }

    /**
     * Without the manual onFinishInflate call, the fields would stay null and bind would throw a
     * NullPointerException.
     */
    public static FindProductItemView build(Context context) {
        FindProductItemView_ instance = new FindProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FindProductItemView build(Context context, AttributeSet attrs) {
        FindProductItemView_ instance = new FindProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FindProductItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        FindProductItemView_ instance = new FindProductItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the element type in the layout; a mismatch throws
        // ClassCastException here during inflation.
        checkBox = (AppCompatCheckBox) hasViews.internalFindViewById(R.id.checkBox);
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        ivDel = (ImageView) hasViews.internalFindViewById(R.id.ivDel);
        llCover = (RelativeLayout) hasViews.internalFindViewById(R.id.llCover);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvSpec = (TextView) hasViews.internalFindViewById(R.id.tvSpec);
        llTop = (RelativeLayout) hasViews.internalFindViewById(R.id.llTop);
        ptvSalesPrice = (PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice);
        rlContent = (RelativeLayout) hasViews.internalFindViewById(R.id.rlContent);
        coverContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.coverContainer);
        llContent = (RelativeLayout) hasViews.internalFindViewById(R.id.llContent);
    }
}
