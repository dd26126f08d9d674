/*
 * Extends SimpleStartPageFragment with AndroidAnnotations wiring. It inflates the simplestartpage
 * layout when the parent returns no view, binds three ImageView fields once the view exists, and
 * copies an optional integer argument into resId. onCreate installs this fragment's notifier so
 * that init_ registers the listener and reads arguments before the parent's onCreate runs.
 * onViewCreated then fires onViewChanged to bind the views.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleStartPageFragment_ extends SimpleStartPageFragment implements HasViews, OnViewChangedListener {
    public static final String RES_ID_ARG = "resId";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate and then restored, so the
        // listener registration lands on this instance's notifier rather than on one another
        // component had installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then bind null
        // fields.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.simplestartpage, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and the bound ImageViews lets the destroyed view hierarchy be released
        // while the fragment instance lives on.
        contentView_ = null;
        ivBackground = null;
        ivSkip = null;
        iv_button = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder to build {@link SimpleStartPageFragment}, setting arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBackground = (ImageView) hasViews.internalFindViewById(R.id.ivBackground);
        ivSkip = (ImageView) hasViews.internalFindViewById(R.id.ivSkip);
        iv_button = (ImageView) hasViews.internalFindViewById(R.id.iv_button);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without arguments or without this key, resId keeps whatever value the parent class
            // gave it.
            if (args_.containsKey(RES_ID_ARG)) {
                resId = args_.getInt(RES_ID_ARG);
            }
        }
    }

    /**
     * A builder creating fragment instances of type {@link SimpleStartPageFragment}.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SimpleStartPageFragment> {

        @Override
        public SimpleStartPageFragment build() {
            // Building the subclass, not the parent, is what makes the argument injection and view
            // binding above run.
            SimpleStartPageFragment_ fragment_ = new SimpleStartPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the value under RES_ID_ARG, the key injectFragmentArguments_ reads back during
         * onCreate.
         */
        public FragmentBuilder_ resId(int resId) {
            args.putInt(RES_ID_ARG, resId);
            return this;
        }
    }
}
