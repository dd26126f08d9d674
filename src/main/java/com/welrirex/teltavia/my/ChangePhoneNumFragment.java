/*
 * Runs a two-step change of the account's bound mobile number on one screen. Step 1 sends a code
 * to the number stored in preferences and verifies it; the server returns a token, and the same
 * views are then reconfigured for step 2. Step 2 sends a code to a number the user types and binds
 * it using that token. The steps share actionType, mToken and valid_source: the step-2 requests
 * return without sending if step 1 never produced a token. valid_source picks SMS or voice
 * delivery for whichever send request runs next.
 */
package com.welrirex.teltavia.my;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.CountDownTextView;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.my.model.CheckChangePhoneNum;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.DialogUtils;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.change_phone_num)
public class ChangePhoneNumFragment extends FragmentBase {

    /**
     * The step decides how initByAcitonType lays out the shared views and which request the
     * send-code and OK buttons issue. Both constants carry the same title text.
     */
    public enum ActionType {
        ACTION_TYPE_CHANGEPHONENUM_STEP1("更改绑定手机"),
        ACTION_TYPE_CHANGEPHONENUM_STEP2("更改绑定手机");
        private final String mTitle;

        ActionType(String title) {
            this.mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * Defaults to STEP1 when no argument is passed. After the old number is verified it is
     * reassigned to STEP2 in place, so no new fragment is created for the second step.
     */
    @FragmentArg
    ActionType actionType = ActionType.ACTION_TYPE_CHANGEPHONENUM_STEP1;


    @ViewById
    MyThickableTextView tvTitle;
    @ViewById
    View llLoading;

    @Pref
    MyPref_ myPref;

    /**
     * These fields are not view-injected; init copies them from loginModelView, so they are null
     * until init has run.
     */
    MaterialEditText etMobileNo;
    MaterialEditText etPassword;
    MaterialEditText etValidatingCode;

    /**
     * Also copied in init; afterSendValidatingCode returns early while it is still null.
     */
    CountDownTextView btnGetValidatingCode;

    @SystemService
    InputMethodManager inputMethodManager;

    @ViewById
    LoginModelView_ loginModelView;

    /**
     * Token from the old-number verification response. changeNewMobileCode and changeMobile return
     * silently while it is empty.
     */
    private String mToken;
    private boolean btnOKEnable;

    /**
     * Set by the text watchers and combined in checkButtonEnable to drive the OK button's look.
     */
    private boolean userNameEnable;//用户名是否有效
    private boolean passwordEnable;
    private boolean validateCodeEnable;//验证码是否有效
    /**
     * "api" requests an SMS code and "api-voice" a voice call. It switches to voice when the user
     * confirms the voice dialog and goes back to "api" on entering step 2. Both send-code requests
     * pass it to the server.
     */
    private String valid_source = "api"; // 校验来源

    @ViewById
    RelativeLayout llWholeLayout;


    private PassWordResetListener passWordResetListener;
    private String mTempConnectId;

    @ViewById
    TextView tvStep1Tag;
    @ViewById
    TextView tvStep1;
    @ViewById
    TextView tvStep2Tag;
    @ViewById
    TextView tvStep2;
    @ViewById
    View mActionBar;

    @ViewById
    TextView tvDeclare;
    private Animation.AnimationListener animListener;

    /**
     * The listener is notified only after the new number is bound successfully.
     */
    public void setPassWordResetListener(PassWordResetListener passWordResetListener) {
        this.passWordResetListener = passWordResetListener;
    }

    /**
     * The text watchers are attached before initByAcitonType runs. Its setText calls therefore
     * fire them, so the enable flags match the prefilled or cleared fields before the final
     * checkButtonEnable.
     */
    @AfterViews
    void init() {
        hideLoadingView();

        ImageView ivBack = (ImageView) mActionBar.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        etMobileNo = loginModelView.getEtMobileNo();
        etValidatingCode = loginModelView.getEtValidatingCode();

        loginModelView.getTvMenu1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        loginModelView.getBtnGetValidatingCode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG, "init  getBtnGetValidatingCode  onClick");

                // In SMS mode the button sends a request for the current step. In voice mode it
                // simulates a tap on the voice link, which shows the confirmation dialog again
                // before sending.
                if (TextUtils.equals(valid_source, "api")) {
                    switch (actionType) {
                        case ACTION_TYPE_CHANGEPHONENUM_STEP1:
                            LogUtil.logi(TAG, "init  getBtnGetValidatingCode  onClick  changeOldMobileCode");

                            changeOldMobileCode();
                            break;
                        case ACTION_TYPE_CHANGEPHONENUM_STEP2:
                            LogUtil.logi(TAG, "init  getBtnGetValidatingCode  onClick  changeNewMobileCode");
                            changeNewMobileCode(mToken);
                            break;
                        default:
                            break;
                    }
                } else {
                    LogUtil.logi(TAG, "init  getBtnGetValidatingCode  onClick  performClick");
                    //人工语音走这里
                    loginModelView.getTvMenu2().performClick();
                }
            }
        });

        loginModelView.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });

        //添加输入监听
        loginModelView.getEtMobileNo().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A valid number is exactly 11 characters after trimming: typing an 11th digit
                // enables the flag and turns the voice link orange, while deleting one turns it
                // gray and disables the flag. In step 1 this runs on the masked stored number
                // placed in the field.
                if (s.toString().trim().length() == 11) {
                    userNameEnable = true;
                    loginModelView.getTvMenu2().setTextColor(getResources().getColor(R.color.main_orange));
                } else {
                    userNameEnable = false;
                    loginModelView.getTvMenu2().setTextColor(getResources().getColor(R.color.gray_text4));
                }
                checkButtonEnable();
            }
        });
        //添加输入监听
        loginModelView.getEtValidatingCode().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters, untrimmed: "123456" enables OK, while "12345" or
                // "1234567" does not.
                validateCodeEnable = s.toString().length() == 6;
                checkButtonEnable();
            }
        });

        btnGetValidatingCode = loginModelView.getBtnGetValidatingCode();
        loginModelView.getTvMenu2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Voice delivery needs a non-empty number field. On confirm it stops any running
                // countdown, hides the link, relabels the code field, and at once requests a voice
                // code for the current step.
                if (TextUtils.isEmpty(etMobileNo.getText())) {
                    showAlertDialog("请输入手机号码");
                    return;
                }
                DialogUtils.showVoiceValidatingCodeDialog(ChangePhoneNumFragment.this, new DialogL.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        valid_source = "api-voice";
                        loginModelView.getBtnGetValidatingCode().stopCount();
                        loginModelView.getTvMenu2().setVisibility(View.GONE);
                        loginModelView.getEtValidatingCode().setHint("语音验证码");
                        loginModelView.getEtValidatingCode().setFloatingLabelText("语音验证码");
                        switch (actionType) {
                            case ACTION_TYPE_CHANGEPHONENUM_STEP1:
                                changeOldMobileCode();
                                break;
                            case ACTION_TYPE_CHANGEPHONENUM_STEP2:
                                changeNewMobileCode(mToken);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etMobileNo.addTextChangedListener(textWatcher);
        etValidatingCode.addTextChangedListener(textWatcher);
        loginModelView.init4ChangePhoneNum();
        initByAcitonType(actionType);
        checkButtonEnable();
        initDeclare();
    }

    private void initDeclare() {
        // Renders the HTML string resource with no image getter or tag handler; tapping the text
        // opens the chat screen.
        tvDeclare.setText(Html.fromHtml(getResources().getString(R.string.change_phonenum_declare), null, null));

        tvDeclare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.toChat(ChangePhoneNumFragment.this);
            }
        });
    }

    /**
     * Both step values pass this test, so the button's background always reflects userNameEnable
     * && validateCodeEnable. Only the look is set here; changePassword does its own emptiness
     * checks.
     */
    private void checkButtonEnable() {

        if ((actionType == ActionType.ACTION_TYPE_CHANGEPHONENUM_STEP1 || actionType == ActionType.ACTION_TYPE_CHANGEPHONENUM_STEP2)) {
            btnOKEnable = userNameEnable && validateCodeEnable;

            loginModelView.setOkButtonBackgroundState(btnOKEnable);
        }

    }

    /**
     * Step 1 shows the masked stored number in a disabled field. Step 2 clears both fields,
     * enables number entry, resets delivery to SMS, shows the voice link again and hides the
     * declaration. Step 1 leaves valid_source as it is.
     */
    public void initByAcitonType(ActionType type) {
        switch (type) {
            case ACTION_TYPE_CHANGEPHONENUM_STEP1:
                tvTitle.setThickText("验证原手机");
                // The stored number is trimmed before masking. The field shows only the masked
                // text, which is why step-1 requests read the number from preferences instead.
                String secretPhoneNum = Tool.getSecretPhoneNum(myPref.mobile().get().trim());
                loginModelView.getEtMobileNo().setText(secretPhoneNum);
                loginModelView.getEtMobileNo().setHint("已绑手机号");
                loginModelView.getEtMobileNo().setFloatingLabelText("");
                loginModelView.getEtMobileNo().setEnabled(false);
                loginModelView.getEtValidatingCode().setText("");
                loginModelView.getBtnOK().setText("下一步，去绑定新手机");
                tvDeclare.setVisibility(View.VISIBLE);
                break;
            case ACTION_TYPE_CHANGEPHONENUM_STEP2:
                tvTitle.setThickText("绑定新手机");
                loginModelView.getEtMobileNo().setText("");
                loginModelView.getEtMobileNo().setHint("新手机号码");
                loginModelView.getEtMobileNo().setFloatingLabelText("新手机号码");
                loginModelView.getEtMobileNo().setEnabled(true);
                loginModelView.getEtValidatingCode().setText("");
                loginModelView.getEtValidatingCode().clearFocus();
                loginModelView.getBtnOK().setText("完成");
                valid_source = "api";
                loginModelView.getTvMenu2().setVisibility(View.VISIBLE);
                loginModelView.getEtValidatingCode().setHint("短信验证码");
                loginModelView.getEtValidatingCode().setFloatingLabelText("短信验证码");
                tvDeclare.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected CharSequence getTitle() {
        return "";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Runs on the UI thread after either send-code request succeeds. It starts a 60-second
     * countdown on the send button and sets its background to the disabled look.
     */
    @UiThread
    void afterSendValidatingCode() {
        hideLoadingView();

        if (btnGetValidatingCode == null) {
            return;
        }
        btnGetValidatingCode.startCount(60);
        btnGetValidatingCode.setBackgroundState(false);
        // The identity comparison matches because valid_source is only ever assigned string
        // literals, which Java interns. Keep it that way if new values are added.
        if (valid_source == "api-voice") {
            showTips("请注意接听");
        } else
            showTips("验证码已发送，请注意查收");
    }

/////////////////////////////////////        修改手机逻辑     ////////////////////////////////////////////

    /***
     * 发送验证码到当前绑定的手机
     */
    void changeOldMobileCode() {
        // The empty-field check only guards the UI. The code is sent to the preference number,
        // because the field holds a masked copy.
        LogUtil.logi(TAG, "changeOldMobileCode  ");

        if (TextUtils.isEmpty(etMobileNo.getText())) {
            showAlertDialog("请输入手机号码");
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);

        String mobile = myPref.mobile().get().trim();
        postReq(new MemberService.changeOldMobileCode(mobile, valid_source), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                respChangeOldMobileCode(generalResponse);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                final RSServiceException e = fetchRSException(spiceException);
                if (e.getCode() == 305) {
                    showAlertDialog(e.getMessage(), new DialogL.ClickListener() {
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
    void respChangeOldMobileCode(GeneralResponse response) {
        if (this.etMobileNo == null && this.getActivity() == null) {
            return;
        }
        afterSendValidatingCode();
    }

    /***
     * 校验原手机收到的验证码
     */
    void checkChangeOldMobileCode(String mobile, String code) {
        // Called by changePassword in step 1 with the stored number. Success hands the response to
        // respCheckChangeOldMobileCode, which moves the screen to step 2.
        postReq(new MemberService.checkChangeOldMobileCode(mobile, code), new BaseRequestListener<CheckChangePhoneNum>() {
            @Override
            public void onSuccess(CheckChangePhoneNum checkChangePhoneNum) {
                respCheckChangeOldMobileCode(checkChangePhoneNum);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        });
    }

    @UiThread
    void respCheckChangeOldMobileCode(CheckChangePhoneNum generalResponse) {
        // Skips the update once the fragment has lost its views or activity.
        if (this.etMobileNo == null || this.getActivity() == null) {
            return;
        }
        // With no data in the response, mToken keeps its previous value (null at first). The
        // screen still advances, but step-2 requests will then return without sending.
        if (generalResponse.getData() != null)
            this.mToken = generalResponse.getData().getToken();

        //验证成功
        loginModelView.getBtnGetValidatingCode().stopCount();
        // Swaps the step indicator colours: step 1 turns gold with the unselected icon, and step 2
        // turns orange with the selected icon.
        tvStep1Tag.setTextColor(getResources().getColor(R.color.gold_light));
        tvStep1.setTextColor(getResources().getColor(R.color.gold_light));
        tvStep1Tag.setBackgroundResource(R.drawable.icon_step_unselect);

        tvStep2Tag.setTextColor(getResources().getColor(R.color.main_orange));
        tvStep2.setTextColor(getResources().getColor(R.color.main_orange));
        tvStep2Tag.setBackgroundResource(R.drawable.icon_step_select);
        if (actionType == ActionType.ACTION_TYPE_CHANGEPHONENUM_STEP1) {
            actionType = ActionType.ACTION_TYPE_CHANGEPHONENUM_STEP2;
            initByAcitonType(actionType);
        }
    }

    /***
     * 发送验证码到新手机
     */
    void changeNewMobileCode(String mToken) {
        // No token means step 1 was not completed, so nothing is sent and no message is shown.
        if (TextUtils.isEmpty(mToken)) {
            return;
        }
        if (TextUtils.isEmpty(etMobileNo.getText())) {
            showAlertDialog("请输入手机号码");
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);
        // The new number is sent exactly as typed, untrimmed.
        String mobile = etMobileNo.getText().toString();
        postReq(new MemberService.changeNewMobileCode(mobile, mToken, valid_source), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                respChangeNewMobileCode(generalResponse);
            }

            @Override
            public boolean parseError(final RSServiceException e) {
                if (e.getCode() == 322) {
                    parseError4MobileRegister(e);
                    return true;
                } else if (e.getCode() == 305) {
                    showAlertDialog(e.getMessage(), new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            loginModelView.getTvMenu2().performClick();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
                return super.parseError(e);
            }
        });
    }

    /**
     * The dialog is shown only while attached to an activity. Its button clears the number field,
     * and the watcher then disables the OK button.
     */
    private void parseError4MobileRegister(RSServiceException e) {
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity()).setTitle("手机号已注册")
                    .setMessage(e.getMessage())
                    .setPositiveButton("换个号绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            etMobileNo.setText("");
                        }
                    }).show();
        }
    }

    @UiThread
    void respChangeNewMobileCode(GeneralResponse generalResponse) {
        if (this.etMobileNo == null && this.getActivity() == null) {
            return;
        }
        afterSendValidatingCode();
    }


    /***
     * 为用户绑定新的手机
     */
    void changeMobile(String mobile, String code, String token) {
        // Binding requires the token from step 1; without one the call returns silently.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        postReq(new MemberService.changeMobile(mobile, code, token), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                respChangeMobile(generalResponse);
            }

            @Override
            public boolean parseError(RSServiceException rse) {
                // Same already-registered handling as in changeNewMobileCode. Every other code
                // goes to the default handling.
                if (rse.getCode() == 322) {
                    parseError4MobileRegister(rse);
                    return true;
                }
                return super.parseError(rse);
            }
        });
    }

    @UiThread
    void respChangeMobile(GeneralResponse generalResponse) {
        if (this.etMobileNo == null && this.getActivity() == null) {
            return;
        }
        // Closes the screen before notifying the listener, which receives two empty strings.
        showTips("手机号码更换成功");
        back();

        if (passWordResetListener != null)
            passWordResetListener.onSuccess("", "");
    }


    void getValidatingCode() {
    }

    /**
     * Handles the OK button for both steps. Step 1 verifies the code against the stored number,
     * because the field holds the masked form. Step 2 binds the typed number with the code and
     * mToken.
     */
    void changePassword() {


        if (TextUtils.isEmpty(etMobileNo.getText())) {
            showAlertDialog("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(etValidatingCode.getText())) {
            showAlertDialog("请输入验证码");
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);

        String mobile = etMobileNo.getText().toString();
        String code = etValidatingCode.getText().toString();
        switch (actionType) {
            case ACTION_TYPE_CHANGEPHONENUM_STEP1:
                checkChangeOldMobileCode(myPref.mobile().get().trim(), code);
                break;
            case ACTION_TYPE_CHANGEPHONENUM_STEP2:
                changeMobile(mobile, code, mToken);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * Callback used after a successful number change; the only call in this class passes "" for
     * both arguments.
     */
    public interface PassWordResetListener {
        void onSuccess(String userKey, String pwd);
    }

}
