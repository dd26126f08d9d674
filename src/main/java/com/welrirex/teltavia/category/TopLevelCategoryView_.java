/*
 * Inflates the toplevel_category layout into this view and binds its child views to the parent
 * class's fields. It also loads four animations and keeps show and hide on the UI thread. Each
 * constructor only registers this view with its own OnViewChangedNotifier and loads the
 * animations. Inflation happens in onFinishInflate, which calls notifyViewChanged. That call runs
 * onViewChanged, which assigns the child views, hooks the llRoot click and finally calls the
 * parent's init(). The build factories construct an instance and call onFinishInflate themselves,
 * so views created in code are filled the same way as views inflated from XML.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopLevelCategoryView_
    extends TopLevelCategoryView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated and bound a second time when onFinishInflate runs more
     * than once, for example once from build and again from elsewhere.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Holds this view as its only registered listener, so notifyViewChanged here always leads to
     * this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TopLevelCategoryView_(Context context) {
        super(context);
        init_();
    }

    public TopLevelCategoryView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TopLevelCategoryView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public TopLevelCategoryView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * The constructor alone leaves the view empty, so the factory calls onFinishInflate at once;
     * without it the bound fields would stay null.
     */
    public static TopLevelCategoryView build(Context context) {
        TopLevelCategoryView_ instance = new TopLevelCategoryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.toplevel_category, this);
            // Runs only after inflate, so that the id lookups in onViewChanged can find the new
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every pass, even when inflation was skipped, so the parent's handling still
        // happens after the fields are bound.
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is static, so it is swapped for this view's own notifier while
        // registering and restored afterwards. Other views under construction keep their own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded in the constructor, so these animation fields are set before inflation and before
        // init() runs.
        layout_anim_alpha = AnimationUtils.loadAnimation(getContext(), R.anim.layout_anim_alpha);
        slide_in_top = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
        layout_anim_alpha_out = AnimationUtils.loadAnimation(getContext(), R.anim.layout_anim_alpha_out);
        slide_out_top = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static TopLevelCategoryView build(Context context, AttributeSet attrs) {
        TopLevelCategoryView_ instance = new TopLevelCategoryView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TopLevelCategoryView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TopLevelCategoryView_ instance = new TopLevelCategoryView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TopLevelCategoryView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TopLevelCategoryView_ instance = new TopLevelCategoryView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * A layout without one of these ids leaves that field null. The click listener is attached
     * only when llRoot exists.
     */
    public void onViewChanged(HasViews hasViews) {
        noScrollGridView = ((NoScrollGridView) hasViews.internalFindViewById(R.id.noScrollGridView));
        noScrollGridView4Product = ((NoScrollGridView) hasViews.internalFindViewById(R.id.noScrollGridView4Product));
        ivLine = ((ImageView) hasViews.internalFindViewById(R.id.ivLine));
        llCategoryParent = ((LinearLayout) hasViews.internalFindViewById(R.id.llCategoryParent));
        View view_llRoot = hasViews.internalFindViewById(R.id.llRoot);
        if (view_llRoot!= null) {
            view_llRoot.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    TopLevelCategoryView_.this.llRoot();                }
            });
        }
        // Called last, so init() sees every bound view and the animations loaded in init_.
        init();
    }

    @Override
    void show() {
        // runTask queues the parent's show() on the main thread with no delay, so the change
        // happens on the UI thread even when called from another thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TopLevelCategoryView_.super.show();
            }

        }, 0L);
    }

    @Override
    void hide() {
        // Queued the same way as show(), so a show followed by a hide from one thread runs in that
        // order on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TopLevelCategoryView_.super.hide();
            }

        }, 0L);
    }

}
