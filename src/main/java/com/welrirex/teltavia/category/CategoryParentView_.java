/*
 * Turns CategoryParentView into a usable view by inflating the category_parent_list layout into
 * it, binding its list and container fields, and loading its four animations. Each constructor
 * calls init_, which loads the animations and registers this view with its own notifier.
 * onFinishInflate then inflates the layout once and fires the notifier, and onViewChanged binds
 * fields, attaches the click handler and calls init(). The build factories run that sequence for
 * views created in code, and show and hide route the parent's versions onto the UI thread.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryParentView_ extends CategoryParentView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a second call, from build() and then again from the
     * framework, cannot inflate the layout twice.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Owned by this instance; init_ registers this view on it and onFinishInflate fires it, which
     * is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryParentView_(Context context) {
        super(context);
        init_();
    }

    public CategoryParentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryParentView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CategoryParentView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view created in code never passes through XML inflation, so onFinishInflate is called here
     * by hand; callers get an instance whose children already exist and whose fields are bound.
     */
    public static CategoryParentView build(Context context) {
        CategoryParentView_ instance = new CategoryParentView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
        public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children directly under this view, which must happen before
            // the notifier fires or the lookups in onViewChanged would find nothing.
            inflate(getContext(), R.layout.category_parent_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own one so that the registration
        // below lands on it, and the previous one is restored afterwards so registrations made by
        // other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded in the constructor, so the animations exist before any show or hide call can
        // reach them.
        layout_anim_alpha = AnimationUtils.loadAnimation(getContext(), R.anim.layout_anim_alpha);
        slide_in_top = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
        layout_anim_alpha_out = AnimationUtils.loadAnimation(getContext(), R.anim.layout_anim_alpha_out);
        slide_out_top = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
        public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static CategoryParentView build(Context context, AttributeSet attrs) {
        CategoryParentView_ instance = new CategoryParentView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryParentView build(Context context, AttributeSet attrs, int defStyle) {
        CategoryParentView_ instance = new CategoryParentView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryParentView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CategoryParentView_ instance = new CategoryParentView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
        public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the layout, which is why the click
        // handler is attached only after a null check.
        lvCategoryParent = ((ListView) hasViews.internalFindViewById(R.id.lvCategoryParent));
        llCategoryParent = ((LinearLayout) hasViews.internalFindViewById(R.id.llCategoryParent));
        if (llCategoryParent!= null) {
            llCategoryParent.setOnClickListener(new OnClickListener() {


                @Override
                    public void onClick(View view) {
                    llCategoryParent();
                }

            }
            );
        }
        // Runs last, so init() can rely on lvCategoryParent and llCategoryParent already being
        // bound.
        init();
    }

    @Override
        void show() {
        // Passes the parent's show to UiThreadExecutor with zero delay so it executes on the main
        // thread whichever thread calls show().
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
                public void run() {
                CategoryParentView_ .super.show();
            }

        }
        , 0L);
    }

    @Override
        void hide() {
        // Same routing as show: the parent's hide is handed to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
                public void run() {
                CategoryParentView_ .super.hide();
            }

        }
        , 0L);
    }

}
