/*
 * Adds AndroidAnnotations wiring to SplashDialogFragment. It inflates main_splash_frag when the
 * parent returns no view, creates myPref before the parent's onCreate uses it, binds ivSplash and
 * tvTimer, attaches their click handlers and then calls init(). loadOpenBanner is rerouted to the
 * UI thread. The nested builder creates this subclass, so the wiring applies to fragments made
 * through it.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashDialogFragment_ extends SplashDialogFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate and then restored, so the
        // registration in init_ targets this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.main_splash_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and bound widgets releases the destroyed hierarchy; startTimer's tick
        // checks tvTimer for null for this reason.
        contentView_ = null;
        ivSplash = null;
        tvTimer = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so myPref is ready for the consent path, count4Complete and
        // hideSplash. getActivity() is available because onAttach precedes onCreate.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder to build {@link SplashDialogFragment}.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivSplash = (ImageView) hasViews.internalFindViewById(R.id.ivSplash);
        tvTimer = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTimer);
        // Click handlers are attached only to views the layout contains; init() runs last so the
        // @AfterViews hook sees bound fields.
        if (ivSplash != null) {
            ivSplash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSplash();
                }
            });
        }
        if (tvTimer != null) {
            tvTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTimerClick();
                }
            });
        }
        init();
    }

    @Override
    void loadOpenBanner(final Banner banner) {
        // Hands the parent's body to UiThreadExecutor with no delay, honouring the @UiThread on
        // the parent method, so the ivSplash image load runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashDialogFragment_.super.loadOpenBanner(banner);
            }
        }, 0L);
    }

    /**
     * A builder creating fragment instances of type {@link SplashDialogFragment}.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SplashDialogFragment> {

        @Override
        public SplashDialogFragment build() {
            // No builder setters exist here, so the arguments bundle carries only what the base
            // FragmentBuilder holds.
            SplashDialogFragment_ fragment_ = new SplashDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
