/*
 * Binds a phone number to a third-party login by reusing the base bind-mobile screen and replacing
 * its send-code and submit steps. The third-party identity arrives as fragment arguments. Getting
 * a code posts sendOauthCode with the phone, openUserId and unionid. Submitting posts oAuthSignin
 * with the identity plus the phone and code. On success the LoginResponse2 goes to the callback
 * set through setBindMobileCallback, and nothing else is done with it here.
 */
package com.welrirex.teltavia.my;

import android.text.TextUtils;
import android.view.View;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.LoginResponse2;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.bind_mobile)
public class BindMobile4UnionLoginFragment extends BindMobileFragment {

    /**
     * Identity fields are read from the fragment arguments before any view exists, and both
     * requests below receive them unchanged.
     */
    @FragmentArg
    String openUserId;
    @FragmentArg
    String accountName;
    @FragmentArg
    String photoUrl;
    @FragmentArg
    String unionid;
    /**
     * Numeric login source. sendEvent maps 1 to weibo, 2 to qq, 3 to alipay and 4 to weixin; any
     * other value, including the default 0, sends no event.
     */
    @FragmentArg
    int loginType;
    @ViewById
    View tvNotes;

    /**
     * Called after the base init, so init4BindMobile4UnionLogin can change what init4BindMobile
     * set up. The notes view is made visible only on this screen.
     */
    @AfterViews
    void afterViews() {
        tvNotes.setVisibility(View.VISIBLE);
        loginModelView.init4BindMobile4UnionLogin();
    }

    /**
     * Requires only a non-empty number and code, checked in that order, so an empty number is
     * reported first. No connect id or password is needed, because the signin request takes
     * neither.
     */
    @Override
    void bindMobileClick() {
        if (TextUtils.isEmpty(etMobileNo.getText())) {
            showAlertDialog("请输入手机号码");
            return;
        } else if (TextUtils.isEmpty(etValidatingCode.getText())) {
            showAlertDialog("请输入验证码");
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);
        // Passes the text as strings so the request receives values, not the live editable fields.
        bindMobile(etMobileNo.getText().toString(), etValidatingCode.getText().toString());

    }

    /**
     * Two-argument overload with no password; the base three-argument bindMobile is not reached
     * from this screen's submit.
     */
    protected void bindMobile(String mobileNo, String validatingCode) {
        thirdPartyLoginAsync(loginType, openUserId, accountName, photoUrl, unionid, mobileNo, validatingCode);
    }

    /**
     * Sends the third-party ids with the phone. Unlike the base version, it stores no connect id,
     * because oAuthSignin does not take one.
     */
    @Override
    protected void requestSentValidateCode(final String mobileNo) {
        postReq(new MemberService.sendOauthCode(mobileNo, openUserId, unionid), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                afterSendValidatingCode();
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                RSServiceException rsException = BindMobile4UnionLoginFragment.this.fetchRSException(spiceException);
                // Only error code 305 shows a dialog. Confirming it clicks the voice-code menu
                // wired in the base init, which checks the number and offers a voice code. Other
                // codes show nothing from this method.
                if (rsException.getCode() == 305) {

                    BindMobile4UnionLoginFragment.this.showAlertDialog(rsException.getMessage(), new DialogL.ClickListener() {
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


    /**
     * Logs the identity but not the phone or code, then posts oAuthSignin. loginType is final so
     * the listener's sendEvent can read it.
     */
    private void thirdPartyLoginAsync(final int loginType, String openUserId, String accountName, String photoUrl, String unionid, String mobileNo, String validateCode) {

        LogUtil.logi(TAG, "thirdPartyLoginAsync  loginType:" + loginType + ", openUserId:" + openUserId + ", accountName:" + accountName + ", photoUrl:" + photoUrl + ", unionid:" + unionid);

        postReq(new MemberService.oAuthSignin(openUserId, accountName, loginType, photoUrl, unionid, mobileNo, validateCode),
                new BaseRequestListener<LoginResponse2>() {
                    @Override
                    public void onSuccess(LoginResponse2 loginResponse2) {
                        // With no callback set, a successful signin finishes silently and the
                        // response is discarded.
                        if (mBindMobileCallback != null) {
                            mBindMobileCallback.onSuccess(BindMobile4UnionLoginFragment.this, loginResponse2);
                        }
                    }

                    @Override
                    public void sendEvent() {
                        // Picks the analytics event name from loginType. For example, loginType 2
                        // sends "signin_qq" through the listener's own sendEvent(String).
                        switch (loginType) {
                            case 4:
                                super.sendEvent("signin_weixin");
                                break;
                            case 1:
                                super.sendEvent("signin_weibo");
                                break;
                            case 2:
                                super.sendEvent("signin_qq");
                                break;
                            case 3:
                                super.sendEvent("signin_alipay");
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
    }

    /**
     * This is a separate field from the base class's private callback. addCallback sets the other
     * one, so this screen's result arrives only through setBindMobileCallback.
     */
    private BindMobile4UnionLoginCallback mBindMobileCallback;

    public void setBindMobileCallback(BindMobile4UnionLoginCallback mBindMobileCallback) {
        this.mBindMobileCallback = mBindMobileCallback;
    }

    public interface BindMobile4UnionLoginCallback {
        public void onSuccess(BindMobile4UnionLoginFragment frag, LoginResponse2 loginResult);
    }

    @Override
    protected CharSequence getTitle() {
        return "绑定手机号";
    }

}
