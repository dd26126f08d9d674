package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeTimerView3_
    extends HomeTimerView3
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeTimerView3_(Context context) {
        super(context);
        init_();
    }

    public HomeTimerView3_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeTimerView3_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For instances created in code, calling onFinishInflate here does the inflation that XML
     * inflation would otherwise trigger.
     */
    public static HomeTimerView3 build(Context context) {
        HomeTimerView3_ instance = new HomeTimerView3_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation run once, whether onFinishInflate comes from build() or from
        // the framework after XML inflation.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_timer_view3, this);
            // This fills the digit fields through onViewChanged, so it must run after inflate has
            // added the layout's children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is made current only long enough to register this listener. The
        // previous notifier is then restored so other views being built are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The mixin constructor
     * 
     * 
     * @param attrs
     *     The attributes of the XML tag that is inflating the view.
     * 
     */
    public static HomeTimerView3 build(Context context, AttributeSet attrs) {
        HomeTimerView3_ instance = new HomeTimerView3_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mixin constructor
     * 
     * 
     * @param attrs
     *     The attributes of the XML tag that is inflating the view.
     * 
     * @param defStyle
     *     The resource identifier of a style resource that supplies default values for the view, used only if defStyle is 0 or can not be found in the theme. Can be 0 to not look for defaults.
     * 
     */
    public static HomeTimerView3 build(Context context, AttributeSet attrs, int defStyle) {
        HomeTimerView3_ instance = new HomeTimerView3_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Field names match the layout ids. An id missing from the layout leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        tvHours = ((TextView) hasViews.internalFindViewById(R.id.tvHours));
        tvMinutes = ((TextView) hasViews.internalFindViewById(R.id.tvMinutes));
        tvSeconds = ((TextView) hasViews.internalFindViewById(R.id.tvSeconds));
    }

}
