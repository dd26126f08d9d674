/*
 * AndroidAnnotations subclass that inflates shareboard_item_view into itself and then assigns
 * ivLogo and tvTitle. Each constructor registers the instance as a listener on its own notifier.
 * onFinishInflate inflates the children once and fires that notifier, which calls onViewChanged to
 * look up the child views. Code that creates the view directly should use build, which runs
 * onFinishInflate at once.
 */
package com.welrirex.teltavia.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareboardItemView_
    extends ShareboardItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShareboardItemView_(
        Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // Swapping in this instance's notifier makes the static registration land on it. Restoring
        // the previous notifier leaves other views' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ShareboardItemView build(Context context) {
        ShareboardItemView_ instance = new ShareboardItemView_(context);
        // A view made in code never gets onFinishInflate from a layout inflater, so it is called
        // here to inflate the children and bind the fields.
        instance.onFinishInflate();
        return instance;
    }

    public ShareboardItemView_(
        Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag makes repeated calls inflate and bind only once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.shareboard_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static ShareboardItemView build(Context context, AttributeSet attrs) {
        ShareboardItemView_ instance = new ShareboardItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @SuppressWarnings({
        "unchecked",
        "UnusedDeclaration"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        ivLogo = ((ImageView) hasViews.internalFindViewById(R.id.ivLogo));
    }

}
