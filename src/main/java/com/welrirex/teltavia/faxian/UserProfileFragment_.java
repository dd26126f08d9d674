/*
 * Runs the user profile screen's fragment lifecycle through AndroidAnnotations. In onCreate a
 * private notifier is swapped in, so init_ registers this fragment as its view listener and loads
 * preferences and Bundle arguments before the superclass's onCreate runs. onCreateView keeps the
 * root view, and onViewCreated fires the notifier, which calls onViewChanged to look up each child
 * view and then init(). The three response methods send the superclass behaviour to the main
 * thread, and FragmentBuilder_ writes the arguments that injectFragmentArguments_ later reads back
 * with the same keys.
 */
package com.welrirex.teltavia.faxian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.find.model.FocusFindFansInfo;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileFragment_
    extends UserProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the FragmentBuilder_ setters and injectFragmentArguments_; a value is
     * only read back if both sides use the same constant.
     */
    public final static String USER_ID_ARG = "userId";
    public final static String FROM_ARG = "from";
    public final static String FOCUS_FIND_FANS_INFO_ARG = "focusFindFansInfo";
    /**
     * Holds the root view from onCreateView until onDestroyView; internalFindViewById depends on
     * it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in init_ adds listeners to whichever notifier is current, so
        // this one is swapped in first and the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that myPref and the argument fields are already set when
        // the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view; only when it returns null is
        // user_profile inflated through wrapNav, without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, com.welrirex.teltavia.R.layout.user_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared after the superclass teardown, so that teardown can still use the
        // views and the detached hierarchy is not kept alive afterwards.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        pullToRefreshListView = null;
        tvEmptyTips = null;
        llEmpty = null;
        frameLayout = null;
        userProfileTitleView = null;
        actionBarView = null;
        appBarLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // onCreate runs after the fragment is attached, so getActivity() is non-null here.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already set contentView_, so the lookups in onViewChanged find real
        // children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and a view of the wrong class throws
        // ClassCastException; init() runs only after every field has been assigned.
        llLoading = hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llLoading);
        pullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.pullToRefreshListView));
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tvEmptyTips));
        llEmpty = ((LinearLayout) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llEmpty));
        frameLayout = ((FrameLayout) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.frameLayout));
        userProfileTitleView = ((UserProfileTitleView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.userProfileTitleView));
        actionBarView = ((UserProfileActionBarView_) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.actionBarView));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.appBarLayout));
        init();
    }

    private void injectFragmentArguments_() {
        // Keys that are absent leave the matching field unchanged. For example,
        // builder().userId(42).build() sets only userId, so from and focusFindFansInfo keep their
        // previous values.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(USER_ID_ARG)) {
                userId = args_.getInt(USER_ID_ARG);
            }
            if (args_.containsKey(FROM_ARG)) {
                from = args_.getString(FROM_ARG);
            }
            if (args_.containsKey(FOCUS_FIND_FANS_INFO_ARG)) {
                focusFindFansInfo = ((FocusFindFansInfo) args_.getSerializable(FOCUS_FIND_FANS_INFO_ARG));
            }
        }
    }

    @Override
    void flashUserInfo() {
        // The inner class calls UserProfileFragment_.super directly, because calling
        // flashUserInfo() would re-enter this override. The executor runs the body on the main
        // thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserProfileFragment_.super.flashUserInfo();
            }
        }, 0L);
    }

    @Override
    void responseUserInfo(final UserProfile response) {
        // The response parameter is final so that the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserProfileFragment_.super.responseUserInfo(response);
            }
        }, 0L);
    }

    @Override
    void response4SwitchSubscribe(final GeneralResponse generalResponse) {
        // Same main-thread hand-off as above, applied to the subscribe-toggle result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserProfileFragment_.super.response4SwitchSubscribe(generalResponse);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserProfileFragment>
    {


        @Override
        public UserProfileFragment build() {
            // Builds the subclass so that the lifecycle wiring above applies, while the caller
            // sees only the base type.
            UserProfileFragment_ fragment_ = new UserProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key into the inherited args Bundle and returns this, so calls can
         * be chained before build().
         */
        public FragmentBuilder_ userId(int userId) {
            args.putInt(USER_ID_ARG, userId);
            return this;
        }

        public FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        public FragmentBuilder_ focusFindFansInfo(FocusFindFansInfo focusFindFansInfo) {
            args.putSerializable(FOCUS_FIND_FANS_INFO_ARG, focusFindFansInfo);
            return this;
        }

    }

}
