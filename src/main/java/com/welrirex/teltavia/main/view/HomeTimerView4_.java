package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeTimerView4_
    extends HomeTimerView4
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeTimerView4_(Context context) {
        super(context);
        init_();
    }

    public HomeTimerView4_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeTimerView4_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * In code-built instances onFinishInflate is not called by the framework, so it is called here
     * to inflate and inject.
     */
    public static HomeTimerView4 build(Context context) {
        HomeTimerView4_ instance = new HomeTimerView4_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag guarantees one inflation even when onFinishInflate is reached both from build()
        // and from XML inflation.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_timer_view4, this);
            // This must come after inflate, because onViewChanged looks the children up by id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared notifier is swapped only for this registration, and the previous one is put
        // back straight after.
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
    public static HomeTimerView4 build(Context context, AttributeSet attrs) {
        HomeTimerView4_ instance = new HomeTimerView4_(context, attrs);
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
    public static HomeTimerView4 build(Context context, AttributeSet attrs, int defStyle) {
        HomeTimerView4_ instance = new HomeTimerView4_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The layout must provide all six ids: tvHours, tvMinutes, tvSeconds, tvTitleTimer, tag1 and
     * tag2. A missing one leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        tvHours = ((TextView) hasViews.internalFindViewById(R.id.tvHours));
        tvMinutes = ((TextView) hasViews.internalFindViewById(R.id.tvMinutes));
        tvSeconds = ((TextView) hasViews.internalFindViewById(R.id.tvSeconds));
        tvTitleTimer = ((TextView) hasViews.internalFindViewById(R.id.tvTitleTimer));
        tag1 = ((TextView) hasViews.internalFindViewById(R.id.tag1));
        tag2 = ((TextView) hasViews.internalFindViewById(R.id.tag2));
    }

}
