/*
 * Subclass of IssueItemView that inflates R.layout.issue_list_item into itself, then finds the six
 * child views and calls init. Each constructor registers the instance with its own notifier.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged. Each static
 * build method pairs a constructor with an immediate onFinishInflate call, so views made in code
 * are ready for bind.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.SuperscriptView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueItemView_
        extends IssueItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that any later call does not inflate the layout again
     * and duplicate the children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IssueItemView_(Context context) {
        super(context);
        init_();
    }

    public IssueItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IssueItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static IssueItemView build(Context context) {
        IssueItemView_ instance = new IssueItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.issue_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped only around registration. This listener attaches to this
        // view's own notifier, and the previous notifier is restored for whatever else is being
        // set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a wrong id or view type only fails at the explicit cast
        // in onViewChanged.
        return (T) findViewById(id);
    }

    public static IssueItemView build(Context context, AttributeSet attrs) {
        IssueItemView_ instance = new IssueItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as the other build methods: the view is inflated and wired before it is returned.
     */
    public static IssueItemView build(Context context, AttributeSet attrs, int defStyle) {
        IssueItemView_ instance = new IssueItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvOrderDate = (TextView) hasViews.internalFindViewById(R.id.tvOrderDate);
        tvOrderStatus = (TextView) hasViews.internalFindViewById(R.id.tvOrderStatus);
        tvSalesPrice = (TextView) hasViews.internalFindViewById(R.id.tvSalesPrice);
        superscriptView = (SuperscriptView) hasViews.internalFindViewById(R.id.superscriptView);
        // init runs only after every field is assigned, so the @AfterViews hook can use all of
        // them.
        init();
    }

}
