/*
 * Lets a signed-in user ask for account cancellation by proving they control the phone number
 * stored in preferences. After the views are bound, init takes the inputs and buttons from
 * loginModelView, locks the phone field to the stored number and attaches the listeners. A code
 * request, by text or by voice, goes through requestGetDestoryDercode, and when it succeeds
 * afterSendValidatingCode starts a 60-second countdown. Submitting sends the number and the typed
 * code to the server; on success, logOut clears the stored session before routing to the success
 * screen. The callbacks share the validateCodeClickable and valid_source fields.
 */
package com.welrirex.teltavia.my;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.CountDownTextView;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.push.PushInterface;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.LoginResponse2;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.DialogUtils;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.cancel_account_apply_frag)
public class CancelAccountApplyFragment extends FragmentBase {

    /**
     * Returned by getLoadingView so FragmentBase can use it as this screen's loading indicator.
     */
    @ViewById View llLoading;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @ViewById
    View mActionBar;

    @ViewById LoginModelView loginModelView;
    /**
     * Set from the connect id in each successful code-request response.
     */
    protected String mTempConnectId;
    private MaterialEditText etMobileNo;
    private MaterialEditText etValidatingCode;
    private TextView tvCannotGetValidatingCode;
    private MyThickableTextView btnOK;
    private CountDownTextView btnGetValidatingCode;
    /**
     * True only while the typed code is exactly six characters long; it drives the submit button's
     * look.
     */
    private boolean validateCodeEnable;
    /**
     * Blocks duplicate code requests: it is cleared on tap and set again in both the success and
     * failure callbacks of the request.
     */
    private boolean validateCodeClickable = true;
    /**
     * Delivery channel sent with every code request. It starts as "api" and becomes "api-voice"
     * once the voice dialog is confirmed, then keeps that value for later requests, including
     * those made from the normal button.
     */
    private String valid_source = "api";
    private Animation anim;
    @ViewById TextView tvDeclare;
    @ViewById MyThickableTextView tvTitle;

    @AfterViews
    void init() {
        LogUtil.logi(TAG,"init ");
        hideLoadingView();
        setHasOptionsMenu(true);

        ((ImageView)mActionBar.findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // A field annotated with @ViewById is null when the layout lacks that id, so the title is
        // set only if the view exists.
        if (tvTitle != null) {
            tvTitle.setThickText("申请账户注销验证");
        }

        // Sets up the shared login view for this flow before its child widgets are fetched, so the
        // changes below are applied on top of that setup.
        loginModelView.init4CancelAccount();

        // The code requests and the final submit read this preference again instead of reading the
        // text field.
        String mPhoneNum = myPref.mobile().get().trim();
        LogUtil.logi(TAG,"init mPhoneNum:" + mPhoneNum);

        etMobileNo = loginModelView.getEtMobileNo();
        etValidatingCode = loginModelView.getEtValidatingCode();
        tvCannotGetValidatingCode = loginModelView.getTvMenu2();
        btnOK = loginModelView.getBtnOK();
        btnGetValidatingCode = loginModelView.getBtnGetValidatingCode();
        etMobileNo.setText(mPhoneNum);
        etMobileNo.setFloatingLabelText("已绑手机号");
        // The field is disabled, so the user cannot change the number the code is sent to.
        etMobileNo.setEnabled(false);
        loginModelView.getIvMobileNo().setVisibility(View.GONE);
        etValidatingCode.setText("");
        tvCannotGetValidatingCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG,"loginModelView  getTvMenu2 onClick  ");
                // Because the field is disabled, this check can only fail when the stored mobile
                // preference is blank.
                if (TextUtils.isEmpty(etMobileNo.getText())) {
                    showAlertDialog("请输入手机号码");
                    return;
                }
                DialogUtils.showVoiceValidatingCodeDialog(CancelAccountApplyFragment.this, new DialogL.ClickListener() {

                    @Override
                    public void onConfirmClick() {
                        valid_source = "api-voice";
                        if (loginModelView == null) {
                            return;
                        }
                        // Stops any running countdown so the voice request can restart it at 60 in
                        // afterSendValidatingCode. The link is hidden so the voice option is not
                        // offered again on this screen.
                        btnGetValidatingCode.stopCount();
                        tvCannotGetValidatingCode.setVisibility(View.GONE);
                        etValidatingCode.setHint("语音验证码");
                        etValidatingCode.setFloatingLabelText("语音验证码");
                        requestGetDestoryDercode();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });

        btnOK.setThickText("提交申请");
        // Submit starts inactive; afterTextChanged switches its state once exactly six characters
        // are typed.
        loginModelView.setOkButtonBackgroundState(false);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG,"init btnOK onClick:");
                requestCancelAccount();
            }
        });
        btnGetValidatingCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG,"init btnGetValidatingCode onClick:");
                if (!validateCodeClickable) {
                    return;
                }
                validateCodeClickable = false;
                requestGetDestoryDercode();
            }
        });
        etValidatingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "12345" gives false, "123456" gives true and "1234567" gives false.
                validateCodeEnable = s.toString().length() == 6;
                LogUtil.logi(TAG,"init afterTextChanged validateCodeEnable:" + validateCodeEnable);
                loginModelView.setOkButtonBackgroundState(validateCodeEnable);
            }
        });

        initDeclare();
    }

    private void initDeclare() {
        // The statement is rendered from an HTML string resource, and a tap anywhere on it opens
        // the chat screen.
        tvDeclare.setText(Html.fromHtml(getResources().getString(R.string.change_phonenum_declare), null, null));
        tvDeclare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.toChat(CancelAccountApplyFragment.this);
            }
        });
    }


    /**
     * Asks the server to send a code of type "destory_account" to the stored number over the
     * channel currently held in valid_source.
     */
    private void requestGetDestoryDercode() {
        String mPhoneNum = myPref.mobile().get().trim();
        postReq(new MemberService.sendVerCode(mPhoneNum, "destory_account", valid_source), new BaseRequestListener<LoginResponse2>() {
            @Override
            public void onSuccess(LoginResponse2 response) {
                // The flag is reset before the activity check so that a response arriving after
                // the fragment detaches still releases the guard.
                validateCodeClickable = true;
                mTempConnectId = response.getConnectId();
                if (getActivity() == null) {
                    return;
                }
                afterSendValidatingCode();
            }

            @Override
            public void onFailed(SpiceException exp) {
                validateCodeClickable = true;
                RSServiceException rsServiceException = fetchRSException(exp);
                LogUtil.logi(TAG, "onFailed  rsServiceException.getCode():" + rsServiceException.getCode());
                // Only code 305 gets a reaction: the server's message is shown, and confirming it
                // opens the voice-code path. Other failure codes are only logged.
                if (rsServiceException.getCode() == 305) {
                    showAlertDialog(rsServiceException.getMessage(), new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            if (loginModelView == null) {
                                return;
                            }
                            // performClick runs the link's listener, which shows the voice-code
                            // confirmation dialog.
                            tvCannotGetValidatingCode.performClick();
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
        hideLoadingView();
        // The subclass nulls the bound views in onDestroyView, so a late response must not touch
        // them.
        if (btnGetValidatingCode == null) {
            return;
        }
        // Starts a 60-second countdown and sets the inactive background while the sent code is
        // pending.
        btnGetValidatingCode.startCount(60);
        btnGetValidatingCode.setBackgroundState(false);
        // Chooses the tip by channel: a voice request tells the user to answer the call, and any
        // other request says the code was sent.
        if (valid_source == "api-voice") {
            showTips("请注意接听");
        } else {
            showTips("验证码已发送，请注意查收");
        }
    }

    /**
     * Sends the stored number and the typed code. The code is read as entered and is not trimmed.
     */
    private void requestCancelAccount() {
        String mPhoneNum = myPref.mobile().get().trim();
        String verCode = etValidatingCode.getText().toString();
        postReq(new MemberService.RequestDestory(mPhoneNum, verCode),
                new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse result) {
                        // The local session is cleared before routing, so the success screen opens
                        // in a logged-out state.
                        logOut();
                        RouteTo.cancelAccountSuccess(CancelAccountApplyFragment.this);
                    }

                    @Override
                    public void onFailed(SpiceException exp) {

                    }
                });
    }

    /**
     * Clears the session fields in a single apply. is_enterprise is reset to "0" and the photo URL
     * to an empty string; the other fields are removed.
     */
    private void logOut() {
        // 退出登录
        myPref.edit()
                .connectId().remove()
                .password().remove()
                .credit().remove()
                .cartJSON().remove()
                .is_enterprise().put("0")
                .userId().remove()
                .openUserId().remove()
                .userPhotoUrl().put("")
                .aliasDay().remove()
                .apply();
        // Catching NoClassDefFoundError lets logout continue when the push classes cannot be
        // loaded.
        try {
            PushInterface pushInterface = PushInterface.getInstance(MyTinkerApplicationLike.appContent);
            pushInterface.getPusher().setAlias("");
        } catch (NoClassDefFoundError err) {
            err.printStackTrace();
        }
        // Resets the cart badge to 0 and the saved address, then sends the logout message through
        // HardWare.
        ServiceNotification.getInstance().updateCartNum(0, true);
        setAddress(null);
        HardWare.getInstance(getActivity()).sendMessage(HardWare.UserMsg.LogOut);
    }

    @Override
    protected CharSequence getTitle() {
        return "";
    }
    @Override
    protected boolean isShowActionBar() {
        return false;
    }
}
