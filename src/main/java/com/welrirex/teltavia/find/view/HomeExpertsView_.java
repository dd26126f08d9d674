/*
 * Inflates the home_experts_view layout into a HomeExpertsView, fills in its view fields and wires
 * its change button. Each constructor registers the instance as a listener on its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout and notifies, which calls
 * onViewChanged to look up the views and finally afterViews. Code that creates the view directly
 * should use a build method, which runs onFinishInflate right after construction.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeExpertsView_
        extends HomeExpertsView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that later calls do not add the layout's children a
     * second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeExpertsView_(Context context) {
        super(context);
        init_();
    }

    public HomeExpertsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeExpertsView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static HomeExpertsView build(Context context) {
        HomeExpertsView_ instance = new HomeExpertsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeExpertsView build(Context context, AttributeSet attrs) {
        HomeExpertsView_ instance = new HomeExpertsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeExpertsView build(Context context, AttributeSet attrs, int defStyle) {
        HomeExpertsView_ instance = new HomeExpertsView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_experts_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own while registering, so the
        // listener lands on onViewChangedNotifier_. The previous notifier is then restored so that
        // a registration in progress elsewhere is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type under the id makes the caller's assignment throw
        // ClassCastException, and a missing id gives null.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivImage = ((ImageView) hasViews.internalFindViewById(R.id.ivImage));
        evExpert1 = ((ExpertView) hasViews.internalFindViewById(R.id.evExpert1));
        evExpert2 = ((ExpertView) hasViews.internalFindViewById(R.id.evExpert2));
        evExpert3 = ((ExpertView) hasViews.internalFindViewById(R.id.evExpert3));
        {
            // The click wiring is skipped when the layout has no tvChange view.
            View view = hasViews.internalFindViewById(R.id.tvChange);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeExpertsView_.this.onChangeClick();
                    }
                });
            }
        }
        // Runs last, once all the view fields are assigned.
        afterViews();
    }

}
