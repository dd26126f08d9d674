/*
 * Registers a new account with a phone number, a verification code and a password.
 * getValidatingCode requests a code and keeps the returned connect id in mTempConnectId. register
 * checks the fields in a fixed order, refuses to continue until that id exists, hashes the
 * password with Tool.getMd5 and sends all four values. On success it records a doRegister action,
 * calls the callback set by addRegisterCallback and then goes back. init and onCreateOptionsMenu
 * set up the code button's background and a transparent action bar with a back button.
 */
package com.welrirex.teltavia.my;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.CountDownButton;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.LoginResponse2;
import com.welrirex.teltavia.service.models.RegisterResponse2;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.register_frag)
public class RegisterFragment extends FragmentBase {

    @ViewById
    MaterialEditText etMobileNo;
    @ViewById
    MaterialEditText etValidatingCode;
    @ViewById
    MaterialEditText etPassword;
    @ViewById
    MaterialEditText etPasswordAgain;
    @Pref
    MyPref_ myPref;
    @ViewById
    CountDownButton btnGetValidatingCode;
    @ViewById
    Button btnRegister;
    @ViewById
    View llLoading;
    @ViewById
    RelativeLayout llWholeLayout;
    @SystemService
    InputMethodManager inputMethodManager;

    private Animation anim;

    private RegisterCallback mRegisterCallback;
    /**
     * Filled by a successful code request and replaced by each later one; register refuses to run
     * while it is empty.
     */
    private String mTempConnectId;
    @ViewById
    View mActionBar;

    @AfterViews
    void init() {
        hideLoadingView();
        btnGetValidatingCode.setOnCountDownListener(new CountDownButton.onCountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onTimeOut() {
                // When the countdown runs out, the code button gets the orange stroke background.
                btnGetValidatingCode.setBackgroundResource(R.drawable.selector_stroke_buttron_orange);
            }
        });
        // If the button reports isResume during view setup, it gets the same background as after a
        // timeout.
        if (btnGetValidatingCode.isResume()) {
            btnGetValidatingCode.setBackgroundResource(R.drawable.selector_stroke_buttron_orange);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        LogUtil.logi("Mira", TAG + " :: onCreateOptionsMenu :: isRealVisible() = " + isRealVisible());
        // When the fragment is not really visible, setup stops early and the menu and action bar
        // are left unchanged.
        if (!isRealVisible()) {
            return;
        }
        setActionBarBackgroundTransparent(true);
        // The menu is cleared, so only the custom back button and title in mActionBar remain.
        menu.clear();
        ImageView ivBack = (ImageView) mActionBar.findViewById(R.id.ivBack);
        TextView tvAbTitle = (TextView) mActionBar.findViewById(R.id.tvAbTitle);
        ivBack.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          back();
                                      }
                                  }
        );
        tvAbTitle.setText("注册果园账户");
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    public void addRegisterCallback(RegisterCallback callback) {
        mRegisterCallback = callback;
    }

    public static interface RegisterCallback {
        public void onRegisterSuccess(RegisterFragment fragment);
    }

    @Click(R.id.btnGetValidatingCode)
    void getValidatingCode() {
        // Only emptiness is checked; the number's format is not validated here.
        if (TextUtils.isEmpty(etMobileNo.getText())) {
            showAlertDialog("请输入手机号码");
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);
        final String mobileNo = etMobileNo.getText().toString();
        postReq(new MemberService.sendPhoneTicket(mobileNo, "api"), new BaseRequestListener<LoginResponse2>() {

            @Override
            public void onSuccess(LoginResponse2 response) {
                // The connect id is stored before the UI update, so register can proceed as soon
                // as the tip appears.
                mTempConnectId = response.getConnectId();
                afterSendValidatingCode();
            }
        });
    }

    @UiThread
    void afterSendValidatingCode() {
        hideLoadingView();
        // Starts the button's countdown with 60.
        btnGetValidatingCode.startCount(60);

        btnGetValidatingCode.setBackgroundResource(R.drawable.selector_stroke_buttron_orange);
        showTips("验证码已发送，请注意查收");
    }

    @Click(R.id.btnRegister)
    void register() {
        // The checks run in this order: number, code, connect id, password, repeat, match, length.
        // The first failure shows its dialog and stops.
        if (TextUtils.isEmpty(etMobileNo.getText())) {
            showAlertDialog("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(etValidatingCode.getText())) {
            showAlertDialog("请输入验证码");
            return;
        }
        // Typing a code without having requested one stops here, because the server-issued connect
        // id is missing.
        if (TextUtils.isEmpty(mTempConnectId)) {
            showAlertDialog("请先点击获取验证码以完成注册");
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText())) {
            showAlertDialog("请设置密码");
            return;
        }
        if (TextUtils.isEmpty(etPasswordAgain.getText())) {
            showAlertDialog("请再次输入密码");
            return;
        }
        if (!etPasswordAgain.getText().toString().equals(etPassword.getText().toString())) {
            showAlertDialog("两次输入的密码不一致，请重新输入");
            return;
        }
        // Length is checked after the match, so "123" typed twice passes the match and fails here,
        // while "123" and "124" fail the match first.
        if (etPassword.getText().toString().length() < 6) {
            showAlertDialog("设置密码至少要6位");
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);
        final String mobileNo = etMobileNo.getText().toString();
        // Only the MD5 hash of the password is sent, never the text as typed.
        String password = Tool.getMd5(etPassword.getText().toString());
        String ticket = etValidatingCode.getText().toString();
        postReq(new MemberService.register(mobileNo, password, ticket, mTempConnectId), new BaseRequestListener<RegisterResponse2>() {
            @Override
            public void onSuccess(RegisterResponse2 response) {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobileNo);
                // The registration is recorded under doRegister with the phone number as its only
                // parameter.
                catchCollectionAction("doRegister", params);
                afterLogin();
            }
        });
    }

    @UiThread
    void afterLogin() {
        hideLoadingView();
        if (mRegisterCallback != null) {
            // The callback receives this fragment before back() runs, so the fragment is still
            // attached when the callback runs.
            mRegisterCallback.onRegisterSuccess(this);
        }
        // The screen is left whether or not a callback was set.
        back();
    }

    @Override
    protected CharSequence getTitle() {
        return "";
    }

}
