/*
 * Extends FocusFindFansFragment with argument injection, view binding and a builder. onCreate
 * reads the type and userProfile arguments and registers this object with its own notifier before
 * the parent's onCreate runs. Once the view exists, onViewCreated fires the notifier,
 * onViewChanged binds the list and empty-state views, and init() then loads data. onDestroyView
 * clears the root and every bound view.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FocusFindFansFragment_ extends FocusFindFansFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_, so both sides must
     * use the same strings.
     */
    public static final String TYPE_ARG = "type";
    public static final String USER_PROFILE_ARG = "userProfile";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the registration in init_ target
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the list layout through wrapNav when the parent supplies no
        // view.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.focus_find_fans_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        listView = null;
        llLoading = null;
        llEmpty = null;
        tv_next = null;
        tvEmptyTips = null;
        tvEmptySubTips = null;
        imgEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate, so type is set before anything in the
        // parent reads it.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is stored, so onViewChanged can look views up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.listView);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        tv_next = (TextView) hasViews.internalFindViewById(R.id.tv_next);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        tvEmptySubTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptySubTips);
        imgEmptyTips = (ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips);
        // init() runs only after every field it uses, including tv_next and the empty-state views,
        // is bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field unchanged, so type stays 0 and userProfile null when
            // the builder set nothing.
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getInt(TYPE_ARG);
            }
            if (args_.containsKey(USER_PROFILE_ARG)) {
                // userProfile travels as a Serializable and is cast back on read.
                userProfile = (UserProfile) args_.getSerializable(USER_PROFILE_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FocusFindFansFragment> {


        @Override
        public FocusFindFansFragment build() {
            FocusFindFansFragment_ fragment_ = new FocusFindFansFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Fluent setters store values under the same keys read back above; build() attaches the
         * collected args to a new instance.
         */
        public FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }

        public FragmentBuilder_ userProfile(UserProfile userProfile) {
            args.putSerializable(USER_PROFILE_ARG, userProfile);
            return this;
        }
    }
}
