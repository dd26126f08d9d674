package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This subclass inflates home_timer_view5 and injects tvHours, tvMinutes and tvSeconds. tvTitle is
 * not injected and only comes from setTvTitle.
 */
public final class HomeTimerView5_
    extends HomeTimerView5
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeTimerView5_(Context context) {
        super(context);
        init_();
    }

    public HomeTimerView5_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeTimerView5_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * The build factories call onFinishInflate so that code-built instances inflate and inject
     * just as XML-inflated ones do.
     */
    public static HomeTimerView5 build(Context context) {
        HomeTimerView5_ instance = new HomeTimerView5_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout from being added twice when onFinishInflate is reached from
        // build() and again from XML inflation.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_timer_view5, this);
            // onViewChanged runs here, after the children exist, so findViewById can find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped in only for registering this listener, then the previous
        // one is restored for other views.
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
    public static HomeTimerView5 build(Context context, AttributeSet attrs) {
        HomeTimerView5_ instance = new HomeTimerView5_(context, attrs);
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
    public static HomeTimerView5 build(Context context, AttributeSet attrs, int defStyle) {
        HomeTimerView5_ instance = new HomeTimerView5_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * These fields are assigned from layout ids of the same name, and an absent id leaves its
     * field null.
     */
    public void onViewChanged(HasViews hasViews) {
        tvHours = ((TextView) hasViews.internalFindViewById(R.id.tvHours));
        tvMinutes = ((TextView) hasViews.internalFindViewById(R.id.tvMinutes));
        tvSeconds = ((TextView) hasViews.internalFindViewById(R.id.tvSeconds));
    }

}
