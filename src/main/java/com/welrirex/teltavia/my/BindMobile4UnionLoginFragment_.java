/*
 * Subclass that carries out BindMobile4UnionLoginFragment's annotations. onCreate registers this
 * fragment for view changes under its own notifier, reads the fragment arguments and fetches the
 * input-method service. onCreateView inflates bind_mobile inside wrapNav. onViewCreated then fires
 * onViewChanged, which binds the view fields, attaches click handlers and runs init followed by
 * afterViews. The two result methods are re-posted to the UI thread. Instances come from
 * builder(), whose setters put the identity into the arguments Bundle that
 * injectFragmentArguments_ reads back.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindMobile4UnionLoginFragment_ extends BindMobile4UnionLoginFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys are shared by the builder setters and injectFragmentArguments_. Both sides must
     * use the same key, or the field stays unset.
     */
    public static final String LOGIN_TYPE_ARG = "loginType";
    public static final String OPEN_USER_ID_ARG = "openUserId";
    public static final String ACCOUNT_NAME_ARG = "accountName";
    public static final String PHOTO_URL_ARG = "photoUrl";
    public static final String UNIONID_ARG = "unionid";
    /**
     * Per-instance notifier. Listeners registered while it is installed in onCreate are stored
     * here and fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ target this fragment's notifier.
        // Afterwards the previous notifier is restored, so later registrations elsewhere do not
        // land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so lookups made at those times
     * give null fields.
     */
    @Override
    public <T extends View>T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating bind_mobile through wrapNav only when the parent returns no
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.bind_mobile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops view references once the view is destroyed. The next onViewChanged fills them
        // again.
        super.onDestroyView();
        contentView_ = null;
        llWholeLayout = null;
        llLoading = null;
        loginModelView = null;
        mActionBar = null;
        tvTitle = null;
        tvNotes = null;
    }

    /**
     * Runs in onCreate and needs getActivity() to be non-null there. Arguments are injected here,
     * before any view work, so afterViews already sees the identity fields.
     */
    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService("input_method"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BindMobile4UnionLoginFragment_.FragmentBuilder_ builder() {
        return new BindMobile4UnionLoginFragment_.FragmentBuilder_();
    }

    /**
     * The order matters. Fields are bound first, then click listeners are attached, then the base
     * init runs, then afterViews. This lets afterViews override what init4BindMobile set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        loginModelView = ((LoginModelView_) hasViews.internalFindViewById(R.id.loginModelView));
        mActionBar = hasViews.internalFindViewById(R.id.mActionBar);
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvNotes = hasViews.internalFindViewById(R.id.tvNotes);
        View view_btnGetValidatingCode = hasViews.internalFindViewById(R.id.btnGetValidatingCode);
        View view_btnRegister = hasViews.internalFindViewById(R.id.btnRegister);
        // A listener is attached only if the layout contains that id; a missing view is skipped
        // instead of causing a failure.
        if (view_btnGetValidatingCode != null) {
            view_btnGetValidatingCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BindMobile4UnionLoginFragment_.this.getValidatingCode();
                }
            });
        }
        if (view_btnRegister != null) {
            view_btnRegister.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BindMobile4UnionLoginFragment_.this.bindMobileClick();
                }
            });
        }
        init();
        afterViews();
    }

    /**
     * A missing Bundle or missing key leaves the field at its default. For example, loginType
     * stays 0, which sendEvent maps to no event.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(OPEN_USER_ID_ARG)) {
                openUserId = args_.getString(OPEN_USER_ID_ARG);
            }
            if (args_.containsKey(ACCOUNT_NAME_ARG)) {
                accountName = args_.getString(ACCOUNT_NAME_ARG);
            }
            if (args_.containsKey(PHOTO_URL_ARG)) {
                photoUrl = args_.getString(PHOTO_URL_ARG);
            }
            if (args_.containsKey(UNIONID_ARG)) {
                unionid = args_.getString(UNIONID_ARG);
            }
            if (args_.containsKey(LOGIN_TYPE_ARG)) {
                loginType = args_.getInt(LOGIN_TYPE_ARG);
            }
        }
    }

    @Override
    void afterSendValidatingCode() {
        // Posts the parent method through UiThreadExecutor with zero delay, so its view updates
        // run on the UI thread whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BindMobile4UnionLoginFragment_.super.afterSendValidatingCode();
            }
        }, 0L);
    }

    @Override
    void afterBind(final GeneralResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BindMobile4UnionLoginFragment_.super.afterBind(response);
            }
        }, 0L);
    }

    /**
     * Setters add to the builder's args Bundle, and build() returns a new
     * BindMobile4UnionLoginFragment_ carrying it. For example,
     * builder().loginType(2).openUserId(id).build() yields a fragment whose loginType is 2 after
     * onCreate.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<BindMobile4UnionLoginFragment_.FragmentBuilder_, BindMobile4UnionLoginFragment> {


        @Override
        public BindMobile4UnionLoginFragment build() {
            BindMobile4UnionLoginFragment_ fragment_ = new BindMobile4UnionLoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BindMobile4UnionLoginFragment_.FragmentBuilder_ openUserId(String openUserId) {
            args.putString(OPEN_USER_ID_ARG, openUserId);
            return this;
        }

        public BindMobile4UnionLoginFragment_.FragmentBuilder_ accountName(String accountName) {
            args.putString(ACCOUNT_NAME_ARG, accountName);
            return this;
        }

        public BindMobile4UnionLoginFragment_.FragmentBuilder_ photoUrl(String photoUrl) {
            args.putString(PHOTO_URL_ARG, photoUrl);
            return this;
        }

        public BindMobile4UnionLoginFragment_.FragmentBuilder_ unionid(String unionid) {
            args.putString(UNIONID_ARG, unionid);
            return this;
        }

        /**
         * Stored with putInt, to match the getInt read in injectFragmentArguments_; every other
         * argument is a string.
         */
        public BindMobile4UnionLoginFragment_.FragmentBuilder_ loginType(int loginType) {
            args.putInt(LOGIN_TYPE_ARG, loginType);
            return this;
        }
    }
}
