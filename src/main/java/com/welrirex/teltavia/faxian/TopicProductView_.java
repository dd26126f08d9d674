/*
 * A subclass of TopicProductView that inflates R.layout.topic_product into itself and assigns
 * every @ViewById field. Each constructor registers the view with its own OnViewChangedNotifier.
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to look each child up by id. The static build methods construct the view and call
 * onFinishInflate themselves, because a view created in code would otherwise never be inflated.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicProductView_ extends TopicProductView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TopicProductView_(Context context) {
        super(context);
        init_();
    }

    public TopicProductView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TopicProductView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public TopicProductView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static TopicProductView build(Context context) {
        TopicProductView_ instance = new TopicProductView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view.
            inflate(getContext(), R.layout.topic_product, this);
            // Runs onViewChanged, so the child fields are set before the super call and before
            // build returns.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one, so the registration lands on
        // it, then restores the previous notifier for any outer view being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a layout child of the wrong type fails with ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    public static TopicProductView build(Context context, AttributeSet attrs) {
        TopicProductView_ instance = new TopicProductView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TopicProductView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TopicProductView_ instance = new TopicProductView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TopicProductView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TopicProductView_ instance = new TopicProductView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        tvOrderProdTag = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOrderProdTag));
        tvLabelGroupTitle = ((TextView) hasViews.internalFindViewById(R.id.tvLabelGroupTitle));
        llTopicProduct = ((LinearLayout) hasViews.internalFindViewById(R.id.llTopicProduct));
        guessRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.guessRecyclerView));
        slGuess = ((ShadowLayout) hasViews.internalFindViewById(R.id.slGuess));
        llLabelGroupTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.llLabelGroupTitle));
    }

}
