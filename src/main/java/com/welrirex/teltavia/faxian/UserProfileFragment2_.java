/*
 * Extends UserProfileFragment2 with view lookup, argument injection, preference setup and
 * main-thread dispatch, and supplies a builder that creates this subclass so those steps run.
 * onCreate sets up preferences and arguments before the parent's onCreate. onCreateView keeps the
 * root view, and onViewCreated triggers onViewChanged, which binds every view id and then calls
 * init and afterViews in that order. onDestroyView drops the root and all bound views, so lookups
 * and null checks see null until the next view is created.
 */
package com.welrirex.teltavia.faxian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.util.MyPref_;
import com.viewpagerindicator.NotificationTabIndicator;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileFragment2_
        extends UserProfileFragment2
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder's setters and injectFragmentArguments_, so a value put
     * under one is read back under the same key.
     */
    public final static String USER_ID_ARG = "userId";
    public final static String FROM_ARG = "from";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers the fragment with it, then
        // restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that myPref, userId and from are already set when the
        // parent's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored a root and again after onDestroyView has
        // cleared it.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Only when the parent supplies no view is the my_profile layout built here through
            // wrapNav.
            contentView_ = wrapNav(inflater, R.layout.my_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing every bound view lets a fragment kept on the back stack drop its old view tree;
        // later replies then hit the userProfileTitleView null guards and return early.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        actionBarView = null;
        userProfileTitleView = null;
        tabPageIndicator = null;
        viewPager = null;
        appBarLayout = null;
        btnPublish = null;
        llUserGrassTitle = null;
        tvUserGrassTitle = null;
        slFocus = null;
        llFocus = null;
        iv_plus = null;
        tv_onFocus = null;
        tv_hasfocus = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(this.getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view tree exists, so view binding happens after inflation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        actionBarView = ((ActionBarView) hasViews.internalFindViewById(R.id.actionBarView));
        userProfileTitleView = ((UserProfileTitleView) hasViews.internalFindViewById(R.id.userProfileTitleView));
        tabPageIndicator = ((NotificationTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout));
        btnPublish = ((ShadowLayout) hasViews.internalFindViewById(R.id.btnPublish));
        llUserGrassTitle = hasViews.internalFindViewById(R.id.llUserGrassTitle);
        tvUserGrassTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvUserGrassTitle));
        slFocus = ((ShadowLayout) hasViews.internalFindViewById(R.id.slFocus));
        llFocus = hasViews.internalFindViewById(R.id.llFocus);
        iv_plus = hasViews.internalFindViewById(R.id.iv_plus);
        tv_onFocus = hasViews.internalFindViewById(R.id.tv_onFocus);
        tv_hasfocus = hasViews.internalFindViewById(R.id.tv_hasfocus);
        // init runs before afterViews, and both run only after all ids above are bound, so their
        // click listeners find their views.
        init();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Keys that are absent leave the fields at their defaults, so a missing userId stays 0 and
        // the requests do nothing.
        if (args != null) {
            if (args.containsKey(FROM_ARG)) {
                from = args.getString(FROM_ARG);
            }
            if (args.containsKey(USER_ID_ARG)) {
                userId = args.getInt(USER_ID_ARG);
            }
        }
    }

    @Override
    void responseUserInfo(final UserProfile response) {
        // Hands the inherited body to UiThreadExecutor with zero delay, so network callbacks can
        // call this from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserProfileFragment2_.super.responseUserInfo(response);
            }
        }, 0L);
    }

    @Override
    void response4SwitchSubscribe(final GeneralResponse generalResponse) {
        // Same main-thread handoff for the follow reply, so the counts are edited and rebound on
        // the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserProfileFragment2_.super.response4SwitchSubscribe(generalResponse);
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UserProfileFragment2> {

        @Override
        public UserProfileFragment2 build() {
            // Builds this subclass rather than UserProfileFragment2, so view binding and argument
            // injection take place; the setters' values travel in args.
            UserProfileFragment2_ fragment_ = new UserProfileFragment2_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        /**
         * Setters return the builder so calls chain, as in builder().userId(42).build().
         */
        public FragmentBuilder_ userId(int userId) {
            args.putInt(USER_ID_ARG, userId);
            return this;
        }
    }

}
