/*
 * Concrete PrivilegeItemView that inflates the privilege_item layout into itself and fills in
 * ivImage. Each constructor registers this view with its own OnViewChangedNotifier.
 * onFinishInflate inflates once, then notifies, which calls onViewChanged to find ivImage by id.
 * The static build methods construct a row and call onFinishInflate at once, so a row created in
 * code is ready for bind. A row inflated from XML gets the same step from the framework.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ResizableImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivilegeItemView_ extends PrivilegeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is added only once, even when build and the
     * framework both call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PrivilegeItemView_(Context context) {
        super(context);
        init_();
    }

    public PrivilegeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PrivilegeItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view created in code never gets that callback from
     * the framework.
     */
    public static PrivilegeItemView build(Context context) {
        PrivilegeItemView_ instance = new PrivilegeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is attached to this LinearLayout as its parent, so the row holds the
            // inflated children directly.
            inflate(getContext(), R.layout.privilege_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener registers with whichever notifier is current, so this
        // view's own notifier is swapped in for the call and the previous one is restored
        // afterwards. Without the swap, this view would be registered with an outer notifier
        // instead of its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; if the view at that id has a different type, the
        // ClassCastException appears where the caller assigns the result.
        return ((T) findViewById(id));
    }

    public static PrivilegeItemView build(Context context, AttributeSet attrs) {
        PrivilegeItemView_ instance = new PrivilegeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PrivilegeItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PrivilegeItemView_ instance = new PrivilegeItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Runs once per notify from onFinishInflate; the search covers only this row's own view
        // tree.
        ivImage = ((ResizableImageView) hasViews.internalFindViewById(R.id.ivImage));
    }

}
