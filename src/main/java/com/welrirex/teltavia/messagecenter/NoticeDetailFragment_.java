/*
 * Completes NoticeDetailFragment. onCreate registers for view events and copies the "content"
 * argument before super.onCreate, and onCreateView keeps the root. onViewCreated then triggers
 * onViewChanged, which binds llLoading and tvContent and calls init(). FragmentBuilder_.content()
 * writes the key that injectFragmentArguments_ reads, and onDestroyView clears the root and both
 * views.
 */
package com.welrirex.teltavia.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of NoticeDetailFragment and reads content from the arguments, then calls
 * init(). Create it through builder().
 */
public final class NoticeDetailFragment_ extends NoticeDetailFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by FragmentBuilder_.content() and injectFragmentArguments_.
     */
    public static final String CONTENT_ARG = "content";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers it; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent supplies no view; notice_detail_frag is wrapped by wrapNav
            // and not attached to container.
            contentView_ = wrapNav(inflater, R.layout.notice_detail_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        tvContent = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied here, before any view exists, so content is already set when
        // onViewChanged calls init().
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only after the parent's onViewCreated has completed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvContent = (TextView) hasViews.internalFindViewById(R.id.tvContent);
        // init() calls methods on tvContent directly, so the layout must contain R.id.tvContent.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // For example, content("Hello") stores "Hello" under "content" and this assigns it. A
            // missing key leaves content null, which init() shows as an empty string.
            if (args_.containsKey(CONTENT_ARG)) {
                content = args_.getString(CONTENT_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NoticeDetailFragment> {

        @Override
        public NoticeDetailFragment build() {
            NoticeDetailFragment_ fragment_ = new NoticeDetailFragment_();
            // Returns the subclass so the bindings apply, with the builder's arguments attached.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * A null string is stored under the key as given, and init() then shows an empty text.
         */
        public FragmentBuilder_ content(String content) {
            args.putString(CONTENT_ARG, content);
            return this;
        }
    }
}
