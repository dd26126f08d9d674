/*
 * Inflates home_top_rotation_banner_view into a FindHomeTopRotationView, assigns the pager, page
 * indicator and root group, then calls afterViews. The superclass constructor runs init first,
 * which sets the image sizes. init_ then registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier, which
 * leads to onViewChanged. The build factories call onFinishInflate right after construction so the
 * returned carousel is laid out.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.LoopImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindHomeTopRotationView_
    extends FindHomeTopRotationView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the layout again and repeating
     * afterViews.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindHomeTopRotationView_(Context context) {
        super(context);
        init_();
    }

    public FindHomeTopRotationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FindHomeTopRotationView build(Context context) {
        FindHomeTopRotationView_ instance = new FindHomeTopRotationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_top_rotation_banner_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering this as its listener, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T2 extends View> T2 internalFindViewById(int id) {
        return ((T2) findViewById(id));
    }

    public static FindHomeTopRotationView build(Context context, AttributeSet attrs) {
        FindHomeTopRotationView_ instance = new FindHomeTopRotationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((LoopImageViewPager) hasViews.internalFindViewById(R.id.viewPager));
        circlePageIndicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.circlePageIndicator));
        llRoot = ((ViewGroup) hasViews.internalFindViewById(R.id.llRoot));
        // afterViews runs only once all three fields are assigned, and after the constructor's
        // init has set imgHeight, radius and paddingLR.
        afterViews();
    }

}
