/*
 * Wraps HomeImageItemView with AndroidAnnotations view binding and main-thread dispatch. Each
 * constructor registers the instance as a listener on its own OnViewChangedNotifier.
 * onFinishInflate then inflates home_image_item_view into this view once and fires that notifier,
 * which calls onViewChanged to fill the parent's view fields. The static build methods construct
 * the view and call onFinishInflate right away, because a view created in code does not get that
 * call from an inflater. The three timer setters hand the parent's logic to the main thread.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.main.view.HomeTimerView;

import java.util.Vector;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeImageItemView_
    extends HomeImageItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being added a second time if onFinishInflate is called again on the
     * same instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeImageItemView_(Context context) {
        super(context);
        init_();
    }

    public HomeImageItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeImageItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HomeImageItemView build(Context context) {
        HomeImageItemView_ instance = new HomeImageItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view as root, so the lookups in onViewChanged
            // search them.
            inflate(getContext(), R.layout.home_image_item_view, this);
            // Must follow inflation, because the listeners run onViewChanged, which looks up ids
            // that exist only once the layout is attached.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Briefly makes this view's notifier the static current one so the registration below
        // lands on it, then restores the previous notifier so enclosing code is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static HomeImageItemView build(Context context, AttributeSet attrs) {
        HomeImageItemView_ instance = new HomeImageItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeImageItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HomeImageItemView_ instance = new HomeImageItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Binds each field to its child in the inflated layout; a child whose type differs from the
     * cast throws ClassCastException here, and a missing id leaves the field null.
     */
    public void onViewChanged(HasViews hasViews) {
        item_root = ((LinearLayout) hasViews.internalFindViewById(R.id.item_root));
        llTitle = ((LinearLayout) hasViews.internalFindViewById(R.id.llTitle));
        llCenter = ((LinearLayout) hasViews.internalFindViewById(R.id.llCenter));
        ivLeftImage = ((ResizableImageView) hasViews.internalFindViewById(R.id.ivLeftImage));
        ivTopImage = ((ImageView) hasViews.internalFindViewById(R.id.ivTopImage));
        ivBottomImage = ((ImageView) hasViews.internalFindViewById(R.id.ivBottomImage));
        ivRightImage = ((ResizableImageView) hasViews.internalFindViewById(R.id.ivRightImage));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        vTimer = ((HomeTimerView) hasViews.internalFindViewById(R.id.vTimer));
    }

    @Override
    void setBeforeEnd(final Vector<Long> leftTime) {
        // Posted to the main thread with a 0 ms delay, so this call returns before the parent's
        // setBeforeEnd runs; leftTime is read when the task runs, not when it is queued.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeImageItemView_.super.setBeforeEnd(leftTime);
            }

        }
        , 0L);
    }

    @Override
    void setBeforeStart(final Vector<Long> leftTime) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeImageItemView_.super.setBeforeStart(leftTime);
            }

        }
        , 0L);
    }

    @Override
    void setTimerVisibility(final int visible) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeImageItemView_.super.setTimerVisibility(visible);
            }

        }
        , 0L);
    }

}
