/*
 * Binds a mobile number to the current account. init takes the input fields from loginModelView
 * and sets listeners on them. Getting a code posts sendPhoneTicket and keeps the connect id from
 * the reply. Submitting checks the inputs, then posts bindMobile with that id and an MD5 of the
 * password. On a code-200 reply it saves the number in preferences and reports to the
 * BindMobileCallback. valid_source starts as "api" and becomes "api-voice" once the user confirms
 * the voice-code dialog; this changes later code requests and what the code button does.
 */
package com.welrirex.teltavia.my;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.CountDownTextView;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.LoginResponse2;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.DialogUtils;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.bind_mobile)
public class BindMobileFragment extends FragmentBase {


    @ViewById
    LoginModelView_ loginModelView;
    /**
     * Connect id from the last send-code reply. bindMobileClick refuses to submit while it is
     * empty, so a code must be requested first.
     */
    protected String mTempConnectId;
    /**
     * Sent with every code request. It also decides whether the code button requests a code or
     * opens the voice dialog.
     */
    protected String valid_source = "api";

    /**
     * These are taken from loginModelView in init, not bound by id, so they are null until init
     * has run.
     */
    EditText etMobileNo;
    EditText etPassword;
    EditText etPasswordAgain;
    EditText etValidatingCode;

    CountDownTextView btnGetValidatingCode;


    @Pref
    MyPref_ myPref;
    @ViewById
    View llLoading;
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    MyThickableTextView tvTitle;
    @ViewById
    View mActionBar;

    @SystemService
    InputMethodManager inputMethodManager;


    /**
     * Sets the callback that afterBind calls after a code-200 reply.
     */
    public void addCallback(BindMobileCallback cb) {
        this.mBindMobileCallback = cb;
    }


    @AfterViews
    void init() {

        hideLoadingView();

        // Must run before the getters below, so the fields come from the configured view.
        loginModelView.init4BindMobile();

        etMobileNo = loginModelView.getEtMobileNo();
        etPassword = loginModelView.getEtPassword();
        etPasswordAgain = loginModelView.getEtPasswordAgain();
        etValidatingCode = loginModelView.getEtValidatingCode();

        btnGetValidatingCode = loginModelView.getBtnGetValidatingCode();

        loginModelView.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobileClick();
            }
        });

        loginModelView.getBtnGetValidatingCode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While valid_source is "api", the button requests a text code. After switching to
                // voice, it reopens the voice dialog instead.
                if (TextUtils.equals(valid_source, "api")) {
                    getValidatingCode();
                } else {
                    loginModelView.getTvMenu2().performClick();
                }

            }
        });

        loginModelView.getTvMenu2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG, "loginModelView  getTvMenu2 onClick  ");

                // The voice path also needs a number before offering the dialog.
                if (TextUtils.isEmpty(etMobileNo.getText())) {
                    showAlertDialog("请输入手机号码");
                    return;
                }

                DialogUtils.showVoiceValidatingCodeDialog(BindMobileFragment.this, new DialogL.ClickListener() {
                    @Override
                    public void onConfirmClick() {

                        valid_source = "api-voice";
                        // The dialog can be confirmed after the view is destroyed, when
                        // loginModelView has been set to null. valid_source is still switched
                        // before this return.
                        if (loginModelView == null) {
                            return;
                        }
                        // Stops the running countdown, hides the voice menu, relabels the code
                        // field, and then requests a voice code at once with the new valid_source.
                        loginModelView.getBtnGetValidatingCode().stopCount();
                        loginModelView.getTvMenu2().setVisibility(View.GONE);
                        loginModelView.getEtValidatingCode().setHint("语音验证码");
                        loginModelView.getEtValidatingCode().setFloatingLabelText("语音验证码");
                        getValidatingCode();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }

        });


    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Shared by the button listener and the voice confirm. Only the number is checked here before
     * the request.
     */
    @Click(R.id.btnGetValidatingCode)
    void getValidatingCode() {

        if (TextUtils.isEmpty(etMobileNo.getText())) {
            showAlertDialog("请输入手机号码");
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);
        requestSentValidateCode(etMobileNo.getText().toString());
    }


    /**
     * Subclasses override this to send a different request. This version keeps the connect id for
     * bindMobile.
     */
    protected void requestSentValidateCode(String mobile) {
        postReq(new MemberService.sendPhoneTicket(mobile, this.valid_source), new BaseRequestListener<LoginResponse2>() {
            @Override
            public void onSuccess(LoginResponse2 loginResponse2) {
                mTempConnectId = loginResponse2.getConnectId();
                afterSendValidatingCode();
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                RSServiceException rsException = BindMobileFragment.this.fetchRSException(spiceException);
                // Only error code 305 shows a dialog. Its confirm opens the voice-code dialog
                // through the menu click.
                if (rsException.getCode() == 305) {

                    BindMobileFragment.this.showAlertDialog(rsException.getMessage(), new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            loginModelView.getTvMenu2().performClick();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }

            }
        });
    }


    @UiThread
    void afterSendValidatingCode() {
        // Returns early when the button or activity is gone, so a reply that arrives after leaving
        // the screen touches no view.
        if (btnGetValidatingCode == null || getActivity() == null)
            return;
        hideLoadingView();
        // Starts the button countdown from 60 and sets its background state to false.
        btnGetValidatingCode.startCount(60);
        btnGetValidatingCode.setBackgroundState(false);
        if (valid_source == "api-voice") {
            showTips("请注意接听");
        } else {
            showTips("验证码已发送，请注意查收");
        }
    }


    @Click(R.id.btnRegister)
    void bindMobileClick() {
        // Checks run in this order: number, connect id, code, then password. The password is
        // optional, but if given it must have at least 6 characters; for example, "12345" is
        // rejected and "" passes.
        if (TextUtils.isEmpty(etMobileNo.getText())) {
            showAlertDialog("请输入手机号码");
            return;
        } else if (TextUtils.isEmpty(mTempConnectId)) {
            showAlertDialog("请先点击获取验证码");
            return;
        } else if (TextUtils.isEmpty(etValidatingCode.getText())) {
            showAlertDialog("请输入验证码");
            return;
        } else if (!TextUtils.isEmpty(etPassword.getText()) && etPassword.getText().toString().length() < 6) {
            showAlertDialog("设置密码至少要6位");
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);
        bindMobile(etMobileNo.getText().toString(), etPassword.getText().toString(), etValidatingCode.getText().toString());

    }

    protected void bindMobile(String mobileNo, String password, String validatingCode) {
        // The password goes through Tool.getMd5 even when it is empty.
        postReq(new MemberService.bindMobile(mobileNo, Tool.getMd5(password), validatingCode, mTempConnectId), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                afterBind(generalResponse);
            }

            @Override
            public void sendEvent() {
                super.sendEvent("bind_mobile");
            }
        });
    }


    @UiThread
    void afterBind(GeneralResponse generalResponse) {
        // Only code 200 counts as success. It saves the number and sets mobile_status to "1" in
        // myPref before calling the callback; any other code shows the server message in an alert.
        if (generalResponse.code == 200) {
            showTips(generalResponse.msg);
            hideLoadingView();
            myPref.edit().mobile().put(etMobileNo.getText().toString()).apply();
            myPref.edit().mobile_status().put("1").apply();

            mBindMobileCallback.onSuccess(this);
        } else {
            showAlertDialog(generalResponse.msg);
        }
    }


    private BindMobileCallback mBindMobileCallback;

    public interface BindMobileCallback {
        public void onSuccess(BindMobileFragment frag);
    }

    @Override
    protected CharSequence getTitle() {
        return "绑定手机";
    }
}
