/*
 * Drives a change-password screen built on the shared loginModelView form. Once views are bound,
 * init wires the back button, the two menu links, the submit button and text watchers onto the
 * form's fields. Two flags record whether the old and new password fields are long enough, and
 * checkButtonEnable turns them into the submit button's visual state. Submitting runs register,
 * which validates the input, sends MD5 hashes of the old and new password, then signs in again
 * with the stored mobile number and the new hash. A sign-in that returns a connectId stores it
 * and, on the UI thread, leaves this screen and calls RouteTo.my.
 */
package com.welrirex.teltavia.my;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.LoginResponse2;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.change_password_frag)
public class ChangePasswordFragment extends FragmentBase {

    View btnChangePassword;
    MaterialEditText etPassword, etOldPassword;
    @SystemService InputMethodManager inputMethodManager;

    @ViewById RelativeLayout llWholeLayout;
    @ViewById
    LoginModelView_ loginModelView;
    @ViewById View llLoading, mActionBar;
    @ViewById MyThickableTextView tvTitle;
    private Animation anim;

    /**
     * Puts the form into its change-password mode first, then reads its fields: the old password
     * comes from the form's password field and the new one from its repeat-password field.
     */
    @AfterViews
    void init() {
        hideLoadingView();
        if (tvTitle != null) {
            tvTitle.setThickText("修改密码");
        }
        ImageView ivBack = (ImageView) mActionBar.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        loginModelView.init4ChangePasswordByOldPassword();
        etOldPassword = loginModelView.getEtPassword();
        etPassword = loginModelView.getEtPasswordAgain();
        btnChangePassword = loginModelView.getBtnOK();
        //给tvMenu设置点击事件
        loginModelView.getTvMenu1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFragment(ChangePasswordFragment.this);
            }
        });
        // The second menu link only shows a dialog; its confirm action does nothing here, while
        // its cancel action calls customer service with the cs_tel_uri string.
        loginModelView.getTvMenu2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog("验证码有效期为30分钟,请您耐心等待。", "继续等待","联系客服",new DialogL.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void onCancelClick() {
                        Tool.callCustomerService(ChangePasswordFragment.this, getActivity(),getString(R.string.cs_tel_uri));
                    }
                });
            }
        });
        // Every click goes to register, which repeats its own checks instead of reading the enable
        // flags.
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                register();
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        };
        etPassword.addTextChangedListener(watcher);
        etOldPassword.addTextChangedListener(watcher);


        loginModelView.getEtPassword().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The old password counts as ready only at six or more characters after trimming, e.g.
            // "  abc12 " trims to 5 and gives false, while "abc123" gives true.
            @Override public void afterTextChanged(Editable s) {
                oldPasswordEnable = s.toString().trim().length() > 5;
                checkButtonEnable();
            }
        });

        loginModelView.getEtPasswordAgain().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Unlike the old password, the new one is not trimmed, so " abc1 " (6 characters)
            // counts as ready.
            @Override public void afterTextChanged(Editable s) {
                passwordEnable = s.toString().length() > 5;
                checkButtonEnable();
            }
        });
        // Clearing both fields fires the watchers above, setting both flags false and pushing a
        // not-ready state to the button before any typing.
        etPassword.setText("");
        etOldPassword.setText("");
    }

    /**
     * Written only by the text watchers in init; btnOKEnable is recomputed as their AND on every
     * edit.
     */
    private boolean oldPasswordEnable;
    private boolean passwordEnable;
    private boolean btnOKEnable;

    private void checkButtonEnable() {
        btnOKEnable = oldPasswordEnable && passwordEnable ;
        loginModelView.setOkButtonBackgroundState(btnOKEnable);
    }

    @Override public View getLoadingView() {
        return llLoading;
    }

    /**
     * Checks run in order and stop at the first failure with a dialog: empty old password, empty
     * new password, then a new password under six characters; the old password's length is not
     * checked here.
     */
    void register() {
        if (TextUtils.isEmpty(etOldPassword.getText())) {
            showAlertDialog("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText())) {
            showAlertDialog("请输入新密码");
            return;
        }
        if (etPassword.getText().toString().length() < 6) {
            showAlertDialog("设置密码至少要6位");
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);

        // Only MD5 hashes are sent; the confirmation argument is hashed from the same new-password
        // field, so both new values always match.
        final String oldPasswordMd5 = Tool.getMd5(etOldPassword.getText().toString());
        final String newPasswordMd5 = Tool.getMd5(etPassword.getText().toString());
        final String newPasswordMd5Again=Tool.getMd5(etPassword.getText().toString());

        postReq(new MemberService.changePassword(oldPasswordMd5,newPasswordMd5,newPasswordMd5Again), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse data) {
                // A successful change is followed by a fresh sign-in with the saved mobile number
                // and the new hash, whose connectId replaces the stored one.
                postReq(new MemberService.signIn(myPref.mobile().get(), newPasswordMd5),
                    new BaseRequestListener<LoginResponse2>() {
                        @Override
                        public void onSuccess(LoginResponse2 data) {
                            // The loading view is hidden before the response is checked, so a null
                            // response or empty connectId ends the flow on this screen without
                            // storing anything or leaving.
                            hideLoadingViewInBackground();
                            if (data == null || TextUtils.isEmpty(data.getConnectId())) {
                                return;
                            }
                            myPref.edit().connectId().put(data.getConnectId()).apply();
                            afterLogin();
                        }
                    });
            }
        });
    }

    /**
     * The activity is fetched before back() and used afterwards to open the my route.
     */
    @UiThread void afterLogin() {
        hideLoadingView();
        MainActivity activity = getMainActivity();
        back();
        RouteTo.my(activity);
    }

    @Override public void onFragStop() {
        super.onFragStop();
    }

    /**
     * Pops this fragment itself and returns false.
     */
    public boolean onBack() {
        backFragment(this);
        return false;
    }

    @Override protected CharSequence getTitle() {
        return "修改密码";
    }

    @Override protected boolean isShowActionBar() {
        return false;
    }
}
