/*
 * Adds view binding, click wiring and thread switching to LoginFragment. onCreate registers the
 * fragment on a per-instance notifier and fetches the InputMethodManager from the host activity.
 * onCreateView inflates login_frag unless the parent supplies a view. onViewCreated then fires the
 * notifier, and onViewChanged binds the fields, attaches click handlers for llThirdLogin, ivArrow
 * and btnWeiXin, and calls init(). Three callbacks are moved onto the UI thread, one of them after
 * a 200 ms delay, and onDestroyView clears the view references.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.UserInfoResponse;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_ extends LoginFragment
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is active only while init_ and the parent's onCreate run, so the
        // registration in init_ lands on it before the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so a lookup in either window finds
        // nothing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; login_frag is inflated through wrapNav only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.login_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References to the destroyed hierarchy are dropped after the parent's teardown; the next
        // onViewChanged assigns them again.
        contentView_ = null;
        llLoading = null;
        tvDeclare = null;
        llWholeLayout = null;
        ivArrow = null;
        mActionBar = null;
        llThirdLoginAction = null;
        loginModelView = null;
        tvTitle = null;
        checkBox = null;
        btnWeiXin = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs inside onCreate, after the fragment is attached, so getActivity() refers to the
        // host that supplies the service.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // llLoading, mActionBar and btnWeiXin are assigned without a cast, and take the field's
        // type through the generic return of internalFindViewById.
        llLoading = (hasViews.internalFindViewById(R.id.llLoading));
        tvDeclare = ((TextView) hasViews.internalFindViewById(R.id.tvDeclare));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivArrow));
        mActionBar = (hasViews.internalFindViewById(R.id.mActionBar));
        llThirdLoginAction = ((LinearLayout) hasViews.internalFindViewById(R.id.llThirdLoginAction));
        loginModelView = ((LoginModelView) hasViews.internalFindViewById(R.id.loginModelView));
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        checkBox = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.checkBox));
        btnWeiXin = (hasViews.internalFindViewById(R.id.btnWeiXin));
        // llThirdLogin is not stored in a field and only receives a click listener. Every listener
        // here is attached only if its view exists, so a missing id is skipped instead of
        // throwing.
        View view_llthirdlogin = hasViews.internalFindViewById(R.id.llThirdLogin);
        if (view_llthirdlogin != null) {
            view_llthirdlogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_ .this.llThirdLogin();
                }

            }
            );
        }
        if (ivArrow!= null) {
            ivArrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_ .this.ivArrow();
                }

            }
            );
        }
        if (btnWeiXin!= null) {
            btnWeiXin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_ .this.weixinLogin();
                }

            }
            );
        }
        // init() runs last, once all fields and click listeners are in place.
        init();
    }

    @Override
    void afterResetPassword(final String phoneNo, final String password) {
        // Runs the parent's afterResetPassword on the UI thread 200 ms later, with the phone
        // number and password held in the closure until then.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginFragment_ .super.afterResetPassword(phoneNo, password);
            }

        }, 200L);
    }

    @Override
    void afterSendValidatingCode() {
        // Hands the parent's version to the UI thread with no delay, so background work can finish
        // by calling it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginFragment_ .super.afterSendValidatingCode();
            }

        }, 0L);
    }

    @Override
    void afterGetUserInfo(final UserInfoResponse userInfo) {
        // Passes userInfo unchanged to the parent's handler, which runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginFragment_ .super.afterGetUserInfo(userInfo);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            // No fragment arguments are declared, so the builder's Bundle is attached as it
            // stands.
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
