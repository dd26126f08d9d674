/*
 * Wires up CategoryLabelView. The constructors load the four animations and register this view
 * with its own change notifier. The first onFinishInflate inflates the category_label layout into
 * the view and notifies it, which lands in onViewChanged. That method looks up the child views,
 * attaches the root and close click handlers and finally calls init. The static build methods
 * construct the view and call onFinishInflate at once, so a view created in code is ready to bind
 * on return, and show and hide are re-routed to the main thread.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class CategoryLabelView_ extends CategoryLabelView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so the layout is inflated into this view only once,
     * whether the call comes from build or from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public CategoryLabelView_(Context context) {
        super(context);
        init_();
    }

    public CategoryLabelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryLabelView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CategoryLabelView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CategoryLabelView build(Context context) {
        CategoryLabelView_ instance = new CategoryLabelView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_label, this);
            // Triggers onViewChanged, which binds the fields and runs init before the superclass
            // finishes inflation.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this view's notifier as the current one so the registration below
        // lands on it. The previous notifier is then restored, so enclosing views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded here, during construction, so the animations exist before any show or hide.
        layout_anim_alpha = AnimationUtils.loadAnimation(getContext(), R.anim.layout_anim_alpha);
        slide_in_top = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
        layout_anim_alpha_out = AnimationUtils.loadAnimation(getContext(), R.anim.layout_anim_alpha_out);
        slide_out_top = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to whatever view type the caller expects, so a mismatch surfaces as a
        // ClassCastException where the result is used.
        return (T) findViewById(id);
    }

    public static CategoryLabelView build(Context context, AttributeSet attrs) {
        CategoryLabelView_ instance = new CategoryLabelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryLabelView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CategoryLabelView_ instance = new CategoryLabelView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryLabelView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CategoryLabelView_ instance = new CategoryLabelView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Ids missing from the layout leave their field null, and click handlers are attached only to
     * views that were found. init runs last so that it sees the bound list view.
     */
    public void onViewChanged(HasViews hasViews) {
        tvCateTitle = (TextView) hasViews.internalFindViewById(R.id.tvCateTitle);
        tvClose = (TextView) hasViews.internalFindViewById(R.id.tvClose);
        llRoot = (LinearLayout) hasViews.internalFindViewById(R.id.llRoot);
        llLabelContent = (LinearLayout) hasViews.internalFindViewById(R.id.llLabelContent);
        stickyListHeadersListView = (StickyListHeadersListView) hasViews.internalFindViewById(R.id.stickyListHeadersListView);
        if (llRoot != null) {
            llRoot.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    llRoot();
                }
            });
        }
        if (tvClose != null) {
            tvClose.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    tvClose();
                }
            });
        }
        init();
    }

    @Override
    void show() {
        // Posts the superclass show to UiThreadExecutor with zero delay, so the visibility changes
        // and animations run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryLabelView_.super.show();
            }
        }, 0L);
    }

    @Override
    void hide() {
        // Same main-thread hand-off for hide.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryLabelView_.super.hide();
            }
        }, 0L);
    }
}
