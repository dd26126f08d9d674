/*
 * Runs the login screen. It offers phone-plus-code login and account-password login, switched by a
 * static flag, plus one-key login through the Sh SDK and third-party OAuth through UMShareAPI.
 * Each path that succeeds ends in resp4Login or onThirdPartyLoginSuccess, which save the session
 * in myPref and call afterLogin. afterLogin fetches the user info; afterGetUserInfo stores it,
 * posts EventBus events, and then either offers mobile binding or merges the cart before calling
 * the LoginCallback. One-key results come back as EventBus events tagged "preLoginSuccess" and
 * "loginTokenSuccess", so the fragment stays registered from onCreate to onDestroy. mTempConnectId
 * carries the id from the code-sending request into the later mobile login request.
 */
package com.welrirex.teltavia.my;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.LoginResponse2;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.DialogUtils;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPermissionManager;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.sh.base.ShLoginThemeConfig;
import org.sh.base.ShRequestParam;
import org.sh.base.ShRequestResult;
import org.sh.face.ShClientEntry;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.login_frag)
public class LoginFragment extends FragmentBase {
    private static final String TAG = "LoginFragment";
    private FragmentBase from;
    /**
     * Set from the send-code response in getValidatingCode and passed to MemberService.MobileLogin
     * in mobileLogin; it is null if no code was requested by this instance.
     */
    private String mTempConnectId;

    /**
     * Exposes the composite view that owns the mobile, password and code inputs, the OK button and
     * the menu links.
     */
    public LoginModelView getLoginModelView() {
        return loginModelView;
    }

    /**
     * Receives this fragment when the flow ends: after the cart merge, whether it succeeds or
     * fails, or after the bind-mobile prompt is declined or a binding succeeds.
     */
    public interface LoginCallback {
        void onSuccess(LoginFragment from);
    }

    private LoginCallback mLoginCallback;

    /**
     * Holds a single callback, so a second call replaces the first rather than adding to it.
     */
    public void addCallback(LoginCallback callback) {
        this.mLoginCallback = callback;
    }


    @SystemService InputMethodManager inputMethodManager;
    @ViewById AppCompatCheckBox checkBox;
    /**
     * These fields are not injected; init assigns them from loginModelView's children, and every
     * later handler relies on that.
     */
    MaterialEditText tvUserName, tvPassword, etValidatingCode;
    TextView tvForgotPassword;
    @ViewById View btnWeiXin;
    @ViewById LinearLayout llThirdLoginAction;
    @ViewById LoginModelView loginModelView;
    @ViewById ImageView ivArrow;
    @ViewById RelativeLayout llWholeLayout;
    @ViewById View mActionBar;
    @ViewById View llLoading;
    @ViewById MyThickableTextView tvTitle;
    /**
     * Static, so its value is shared by all instances of this fragment and outlives any one of
     * them; init reloads it from myPref.isQuickLogin and the TvMenu1 handler flips it. true
     * selects phone-plus-code login, false selects account-password login.
     */
    private static boolean IS_QUICK_LOGIN = true; // quick login
    /**
     * Switched to "api-voice" only by the voice-code dialog, and nothing here sets it back to
     * "api". After that, the get-code button reopens the voice dialog instead of sending a text
     * code.
     */
    private String valid_source = "api"; // 验证码发送方式："api" 或语音 "api-voice"
    private Animation anim;
    /**
     * Source label passed to MobclickAgent.onProfileSignIn in afterGetUserInfo; resp4Login resets
     * it and onThirdPartyLoginSuccess sets it per platform.
     */
    private String mSourceStr = AppConfig.UMENG_LOGIN_TELTAVIA;
    @ViewById TextView tvDeclare;
    /**
     * Becomes true only when a pre_login result with code "00000" arrives; it decides whether the
     * one-key button fetches a token or retries pre-login.
     */
    private boolean preLoginSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before preLoginBySdk, because the pre-login outcome is delivered to
        // preLoginSuccess as an EventBus event.
        EventBus.getDefault().register(this);
        OneKeyLoginNotifier.init(getActivity().getApplication());
        // Pre-login starts before any view exists, so a successful result can begin the one-key
        // flow without a tap.
        preLoginBySdk();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @AfterViews
    void init() {
        // Hides any loading state left by preLoginBySdk in onCreate.
        hideLoadingView();
        setHasOptionsMenu(true);
        if (myPref.support_wxlogin().get()) {
            btnWeiXin.setVisibility(View.VISIBLE);
        } else {
            btnWeiXin.setVisibility(View.GONE);
        }
        ImageView ivBack = (ImageView) mActionBar.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Overrides the static default with the mode saved by resp4Login at the last successful
        // login.
        IS_QUICK_LOGIN = myPref.isQuickLogin().get();
        // Aliases the child inputs so the watchers, checkButtonEnable and the request methods read
        // the same views.
        tvUserName = loginModelView.getEtMobileNo();
        tvPassword = loginModelView.getEtPassword();
        etValidatingCode = loginModelView.getEtValidatingCode();
        tvForgotPassword = loginModelView.getTvMenu2();

        loginModelView.getEtMobileNo().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before measuring, so a username of only spaces counts as empty and keeps
                // the OK button disabled.
                userNameEnable = s.toString().trim().length() > 0;
                checkButtonEnable();
            }
        });
        loginModelView.getEtPassword().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needs at least six raw characters: "abcde" (5) disables the button, "abcdef" (6)
                // enables it; spaces count here because nothing is trimmed.
                passwordEnable = s.toString().length() > 5;
                checkButtonEnable();
            }
        });
        loginModelView.getEtValidatingCode().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needs exactly six characters: both "12345" and "1234567" leave
                // validateCodeEnable false.
                validateCodeEnable = s.toString().length() == 6;
                checkButtonEnable();
            }
        });

        // Blocks login until the agreement checkbox is ticked, then sends the click to mobileLogin
        // or login according to the current mode.
        loginModelView.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG, "loginModelView  getBtnOK  onClick  IS_QUICK_LOGIN:" + IS_QUICK_LOGIN);
                if (!checkBox.isChecked()) {
                        showTips("您需要同意相关条款才能登陆");
                    Tool.hideSoftInput(getActivity(), checkBox);
                } else {
                    if (IS_QUICK_LOGIN) {
                        mobileLogin();
                    } else {
                        login();
                    }
                }
            }
        });

        loginModelView.getTvMenu1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logi(TAG, "loginModelView  getTvMenu1  onClick :");
                // Ignores the click when Tool.isEffective rejects the current activity.
                if (!Tool.isEffective(getActivity())) {
                    return;
                }

                // The keyboard is hidden first, and the mode swap runs 200 ms later through a
                // Handler on the main looper.
                Tool.hideSoftInput(getActivity(), etValidatingCode);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Flips the mode first, then recomputes the OK state (the enabling rule
                        // differs per mode), then rebuilds the layout and title.
                        IS_QUICK_LOGIN = !IS_QUICK_LOGIN;
                        checkButtonEnable();
                        initView(IS_QUICK_LOGIN);
                    }
                }, 200);
            }
        });
        // 一键登录
        loginModelView.getSlOneKeyLogin().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before pre-login has succeeded, a tap only retries pre-login; its success event
                // then continues into the permission check and token request by itself.
                if (preLoginSuccess) {
                    authPermissionLoginToken();
                } else {
                    preLoginBySdk();
                }

            }
        });

        // tvForgotPassword is the view's second menu link. In quick mode it opens the voice-code
        // dialog, which needs a mobile number; in password mode it opens the forgot-password
        // screen.
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (IS_QUICK_LOGIN) {
                    if (TextUtils.isEmpty(tvUserName.getText())) {
                        showAlertDialog("请输入手机号码");
                        return;
                    } else {

                        DialogUtils.showVoiceValidatingCodeDialog(LoginFragment.this, new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // Stops the running countdown so a new code can be requested, and
                                // hides this link so voice cannot be chosen twice. It then
                                // relabels the code field and sends the voice request at once.
                                valid_source = "api-voice";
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
                } else {
                    forgotPassword();
                }


            }
        });

        loginModelView.getBtnGetValidatingCode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In voice mode the request goes back through the second menu link, so the user
                // confirms the voice call each time.
                if (TextUtils.equals(valid_source, "api")) {
                    getValidatingCode();
                } else {
                    loginModelView.getTvMenu2().performClick();
                }
            }
        });

        // Runs after IS_QUICK_LOGIN is loaded, so the first layout matches the saved mode.
        initView(IS_QUICK_LOGIN);

        // Prefills the last saved mobile; the text change fires the username watcher, which sets
        // userNameEnable.
        tvUserName.setText(myPref.mobile().get());

        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        tvUserName.addTextChangedListener(mTextWatcher);
        tvPassword.addTextChangedListener(mTextWatcher);

        // Sets the starting OK state, since the watchers only fire on later edits.
        checkButtonEnable();

        // The one-key entry is made visible only when support_local_mobile is set; otherwise it
        // keeps its layout default.
        if (myPref.support_local_mobile().get()) {
            loginModelView.getSlOneKeyLogin().setVisibility(View.VISIBLE);
        }

        // 初始化声明
        initLoginDeclare();

    }

    private void initLoginDeclare(){
        // The declaration text is parsed as HTML from a string resource, and tapping anywhere on
        // it opens the user agreement page.
        tvDeclare.setText(Html.fromHtml(getResources().getString(R.string.login_declare), null, null));
        tvDeclare.setOnClickListener((v)->{
            RouteTo.image(getRoutoFrom(), MoreType.USER_AGREEMENT);
        });
    }




    /**
     * Written only by the three text watchers and read only by checkButtonEnable.
     */
    private boolean userNameEnable;
    private boolean passwordEnable;
    private boolean validateCodeEnable;

    /**
     * Example: in quick mode, a non-blank mobile and "123456" give true; in password mode, a
     * non-blank name with a five-character password gives false. The result only changes the
     * button background, and the click handler still runs either way.
     */
    private void checkButtonEnable() {
        if (loginModelView == null) {
            return;
        }
        boolean okButtonEnable;
        if (IS_QUICK_LOGIN) {
            okButtonEnable = userNameEnable && validateCodeEnable;
        } else {
            okButtonEnable = userNameEnable && passwordEnable;
        }
        loginModelView.setOkButtonBackgroundState(okButtonEnable);
    }

    /**
     * Both callers pass IS_QUICK_LOGIN, so the layout chosen from the parameter and the title
     * chosen from the static field always agree.
     */
    void initView(boolean isQuickLogin) {

        if (loginModelView == null) {
            return;
        }

        if (isQuickLogin) {
            loginModelView.init4QuickLogin();
        } else {
            loginModelView.init4Login();
        }

        tvTitle.setThickText(IS_QUICK_LOGIN ?  "手机号快捷登录/注册" : "账号密码登录");

    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    void forgotPassword() {

        // On a successful reset, the reset screen returns the new credentials, and
        // afterResetPassword uses them to sign in.
        RouteTo.forgotPassword(LoginFragment.this, ForgotPasswordFragment.ActionType.ACTION_TYPE_FORGETPASSWORD,
                new ForgotPasswordFragment.PassWordResetListener() {
                    @Override
                    public void onSuccess(String userName, String password) {
                        afterResetPassword(userName, password);
                    }
                });

    }

    /**
     * Runs on the UI thread 200 ms after the reset callback. It fills both fields, which fires
     * their watchers, then always uses the password login, whatever the current mode.
     */
    @UiThread(delay = 200)
    void afterResetPassword(String userName, String password) {
        tvUserName.setText(userName);
        tvPassword.setText(password);
        login();
    }


    void getValidatingCode() {

        // An empty mobile stops the request here, before the keyboard is hidden or any request is
        // sent.
        if (TextUtils.isEmpty(tvUserName.getText())) {
            showAlertDialog("请输入手机号码");
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);

        final String mobile = tvUserName.getText().toString();

        // The purpose is always "mobileLogin", and the channel comes from valid_source, which is
        // "api" or "api-voice".
        postReq(new MemberService.sendVerCode(mobile, "mobileLogin", valid_source), new BaseRequestListener<LoginResponse2>() {

            @Override
            public void onFailed(SpiceException e) {
                RSServiceException rse = fetchRSException(e);
                // For error code 305, the server message is shown and confirming it clicks the
                // second menu link, which offers the voice code in quick mode; any other error
                // gets the default handling.
                if (rse.getCode() == 305) {
                    showAlertDialog(rse.getMessage(), new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            loginModelView.getTvMenu2().performClick();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                } else {
                    super.onFailed(e);
                }
            }

            @Override
            public void onSuccess(LoginResponse2 obj) {
                // Saves the connect id for mobileLogin, then hands the UI changes to the UI-thread
                // method.
                mTempConnectId = obj.getConnectId();
                afterSendValidatingCode();
            }
        });
    }

    /**
     * Stops early if the views are gone by the time the request returns.
     */
    @UiThread
    void afterSendValidatingCode() {//验证码
        hideLoadingView();

        if (loginModelView == null) {
            return;
        }
        // Starts a 60-second countdown on the get-code button and greys it out until the countdown
        // ends.
        loginModelView.getBtnGetValidatingCode().startCount(60);
        loginModelView.getBtnGetValidatingCode().setBackgroundState(false);
        if (valid_source == "api-voice") {
            showTips("请注意接听");
        } else {
            showTips("验证码已发送，请注意查收");
        }

    }

    void mobileLogin() {
        // Guards against the views being gone, e.g. after the fragment's views were torn down.
        if (tvUserName == null || loginModelView == null) {
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(tvUserName.getWindowToken(), 0);

        if (tvUserName.getText().toString().isEmpty()) {
            showTips("请输入手机号");
            return;
        }

        if (loginModelView.getEtValidatingCode().getText().toString().isEmpty()) {
            showTips("请输入验证码");
            return;
        }

        final String accountName = tvUserName.getText().toString();
        final String pwd = loginModelView.getEtValidatingCode().getText().toString();

        // The entered code is sent as the credential, together with the connect id from the last
        // send-code response; the "0" flag separates this request from the one-key MobileLogin
        // call, which passes "1".
        postReq(new MemberService.MobileLogin(accountName, pwd, mTempConnectId, "0"), new BaseRequestListener<LoginResponse2>() {
            @Override
            public void onSuccess(LoginResponse2 response2) {
                resp4Login(response2, accountName);
            }

            @Override
            public void sendEvent() {
                super.sendEvent("signin_mobile");
            }
        });

    }

    /**
     * Shared by mobileLogin, login and requestOneKeyLogin. A null response, null data or an empty
     * connect id counts as failure, and afterLogin(false) shows only a retry tip.
     */
    void resp4Login(LoginResponse2 response2, String accountName) {
        hideLoadingViewInBackground();
        if (response2 == null || response2.getData() == null
                || TextUtils.isEmpty(response2.getConnectId())) {
            afterLogin(false, response2 == null ? null : response2.getConnectId());
            return;
        }

        if (loginModelView != null) {
            // Stops the code countdown after a valid login response, so the button is reset if the
            // screen is shown again.
            loginModelView.getBtnGetValidatingCode().stopCount();
        }

        // 统计登录
        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("mobile", accountName);
        catchCollectionAction("doLogin", bodyParams);

        LogUtil.logi(TAG, "resp4Login  accountName:" + accountName);
        // Saves the session in one batch. loginType 0 marks the mobile, password and one-key paths
        // (third-party logins store their platform number instead), and isQuickLogin records the
        // mode for the next init.
        myPref.edit().loginType().put(0)
                .accountName().put(accountName)
                .connectId().put(response2.getConnectId())
                .is_new_user().put(response2.getData().is_new_user)
                .redirect_url().put(response2.getData().redirect_url)
                .isQuickLogin().put(IS_QUICK_LOGIN).apply();

        // Resets the analytics source, which an earlier third-party attempt in this fragment may
        // have changed.
        mSourceStr = AppConfig.UMENG_LOGIN_TELTAVIA;
        afterLogin(true, response2.getConnectId());
    }

    void login() {

        inputMethodManager.hideSoftInputFromWindow(tvUserName.getWindowToken(), 0);

        if (tvUserName.getText().toString().isEmpty()) {
            showTips("请输入账户名");
            return;
        }

        if (tvPassword.getText().toString().isEmpty()) {
            showTips("请输入账户对应密码");
            return;
        }

        final String accountName = tvUserName.getText().toString();
        // Only the MD5 digest from Tool.getMd5 is sent; the field text itself is left unchanged.
        final String pwd = Tool.getMd5(tvPassword.getText().toString());

        postReq(new MemberService.signIn(accountName, pwd), new BaseRequestListener<LoginResponse2>() {

            @Override
            public void onSuccess(LoginResponse2 response2) {
                resp4Login(response2, accountName);
            }

            @Override
            public void sendEvent() {
                super.sendEvent("signin_mobile");
            }
        });
    }

    public void setFrom(FragmentBase from) {
        this.from = from;
    }

    /**
     * Toggles the third-party panel and flips the arrow icon to match; both this view and ivArrow
     * use the same handler.
     */
    @Click(2131297602)
    void llThirdLogin() {//第三方登录
        if (llThirdLoginAction == null) {
            return;
        }
        if (llThirdLoginAction.getVisibility() == View.VISIBLE) {
            llThirdLoginAction.setVisibility(View.GONE);
            ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_gray));
        } else {
            llThirdLoginAction.setVisibility(View.VISIBLE);
            ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_gray));
        }

    }

    @Click(2131296951)
    void ivArrow() {
        llThirdLogin();
    }

    /**
     * Called once the session is saved; on failure it only shows a tip, and on success it fetches
     * the user profile that afterGetUserInfo needs.
     */
    void afterLogin(boolean logged, String connectId) {
        if (!logged) {
            showTipsInBackground("登录失败, 请重新登录");
            return;
        }
        postReq(new MemberService.getUserInfo(), new BaseRequestListener<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                afterGetUserInfo(response);
            }
        });
    }

    @UiThread
    void afterGetUserInfo(UserInfoResponse response) {
        // Missing profile data is treated as a failed login, even though the session was already
        // written to myPref.
        if (response == null || response.getData() == null) {
            showTips("登录失败, 请重新登录");
            return;
        }

        Tool.saveUnserInfo(myPref, response.getData());

        // The analytics sign-in uses the source set by the login path and the id from the fetched
        // profile.
        MobclickAgent.onProfileSignIn(mSourceStr, response.getData().getId());

        opMyChat();

        // Every successful login posts "loginSuccess" with an empty payload; "plusVipLogin",
        // carrying the profile, is posted only for Plus members.
        EventBus.getDefault().post("", "loginSuccess");
        if (response.getData().isPlus()) {
            EventBus.getDefault().post(response.getData(), "plusVipLogin");
        }

        // A null or "0" mobile status leads to the bind-mobile prompt. Any other status merges the
        // cart, but only when a callback is set; without one, neither the merge nor a callback
        // happens.
        if ("0".equals(response.getData().getMobile_status()) ||
                response.getData().getMobile_status() == null) {
            bindMobile();
        } else {
            if (mLoginCallback != null) {
                postReq(new CartService.mergeV2(), new BaseRequestListener<CartV2>() {
                    @Override
                    public void onSuccess(CartV2 cart) {
                        if (cart != null && cart.getCart() != null) {
                            // Refreshes the cart badge from the merged cart count when the
                            // response has a cart.
                            ServiceNotification.getInstance().updateCartNum(cart.getCart().getCount(), true);
                        }
                        mLoginCallback.onSuccess(LoginFragment.this);
                    }

                    @Override
                    public void onFailed(SpiceException e) {
                        super.onFailed(e);
                        mLoginCallback.onSuccess(LoginFragment.this);   // 过程中的若发生错误返回成功
                    }
                });
                
            }
        }
        // 更新数据
        HardWare.getInstance(getActivity()).sendMessage(HardWare.UserMsg.LogIn);
    }


    private void opMyChat() {
        LogUtil.loge("JDOE", "opMyChat  login");
        if (TextUtils.isEmpty(myPref.connectId().get())) {
            // 未登陆
        } else {
            // 已登陆login
        }
    }

    void bindMobile() {
        // The prompt text comes from Tool.giftText. Declining calls the callback at once;
        // confirming calls it only when the bind screen reports success.
        showAlertDialog(Tool.giftText(myPref), "绑定", "不，谢谢", new DialogL.ClickListener() {
            @Override
            public void onConfirmClick() {
                RouteTo.bindMobile(LoginFragment.this, new BindMobileFragment.BindMobileCallback() {
                    @Override
                    public void onSuccess(BindMobileFragment bindMobileFragment) {
                        // The bind screen is closed only while it is resumed, so back() is never
                        // called on a fragment that is no longer in the foreground.
                        if (bindMobileFragment != null) {
                            if (bindMobileFragment.isResumed()) {
                                bindMobileFragment.back();
                            }
                        }
                        if (mLoginCallback != null) {
                            mLoginCallback.onSuccess(LoginFragment.this);
                        }

                    }
                });
            }

            @Override
            public void onCancelClick() {
                if (mLoginCallback != null) {
                    mLoginCallback.onSuccess(LoginFragment.this);
                }
            }
        });
    }


    @Click(2131296454)
    void weixinLogin() {
        LogUtil.logi(TAG, "weixinLogin  ");
        umThirdPartyLogin(SHARE_MEDIA.WEIXIN);
    }

    /**
     * Two steps: doOauthVerify authorizes, then getPlatformInfo fetches the profile. The loading
     * view shown here is hidden in the error and cancel callbacks of both steps and in the profile
     * callback.
     */
    private void umThirdPartyLogin(final SHARE_MEDIA type) {
        LogUtil.logi(TAG, "umThirdPartyLogin  type:" + type);
        showLoadingViewInBackground();

        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                // Drops the result if the fragment has lost its activity or its views (ivArrow is
                // null).
                if (getActivity() == null || ivArrow == null) {
                    return;
                }
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), type, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        LogUtil.logi(TAG, "onComplete  map:" + map);
                        hideLoadingViewInBackground();
                        if (map == null) {
                            showTipsInBackground("数据获取失败，请重试");
                            return;
                        }

                        String nickname, imageUrl, openId, unionId;
                        // Maps each platform's keys onto common fields and a login type number: 4
                        // for WEIXIN, 2 for QQ, 1 for SINA. Only WEIXIN supplies a unionid; any
                        // other platform falls through with nothing sent.
                        switch (type) {
                            case WEIXIN:
                                nickname = map.get("name");
                                openId = map.get("openid");
                                imageUrl = map.get("profile_image_url");
                                unionId = map.get("unionid");
                                LogUtil.logi(TAG, "onComplete  nickname:" + nickname + ", imageUrl:" + imageUrl);
                                thirdPartyLoginAsync(4, openId, nickname, imageUrl, unionId);
                                break;
                            case QQ:
                                nickname = map.get("screen_name");
                                imageUrl = map.get("profile_image_url");
                                openId = map.get("openid");
                                unionId = "";
                                thirdPartyLoginAsync(2, openId, nickname, imageUrl, unionId);
                                break;
                            case SINA:
                                nickname = map.get("screen_name");
                                imageUrl = map.get("profile_image_url");
                                openId = map.get("id");
                                unionId = "";
                                thirdPartyLoginAsync(1, openId, nickname, imageUrl, unionId);
                                break;
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        hideLoadingViewInBackground();
                        showTipsInBackground("数据获取失败，请重试");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        hideLoadingViewInBackground();
                        showTipsInBackground("取消认证");
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showTipsInBackground("认证失败");
                hideLoadingViewInBackground();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showTipsInBackground("取消认证");
                hideLoadingViewInBackground();
            }
        });
    }

    private void thirdPartyLoginAsync(final int loginType, final String openUserId, final String accountName, final String photoUrl, final String unionid) {
        LogUtil.logi(TAG, "thirdPartyLoginAsync  loginType:" + loginType
                + ", openUserId:" + openUserId + ", accountName:" + accountName + ", photoUrl:" + photoUrl + ", unionid:" + unionid);
        // The same arguments are captured for the bind-mobile route, so a 402 error can finish the
        // login there without asking the platform again.
        postReq(new MemberService.oAuthSignin(openUserId, accountName, loginType, photoUrl, unionid), new BaseRequestListener<LoginResponse2>() {

            @Override
            public boolean parseError(RSServiceException exception) {
                // Error code 402 opens the bind-mobile screen for this third-party account, and
                // returning true stops the default error handling.
                if (exception.getCode() == 402) {
                    RouteTo.bindMobile4UnionLogin(LoginFragment.this, loginType, openUserId, accountName, photoUrl, unionid, new BindMobile4UnionLoginFragment.BindMobile4UnionLoginCallback() {
                        @Override
                        public void onSuccess(BindMobile4UnionLoginFragment bindMobile4UnionLoginFragment, LoginResponse2 response2) {
                            // Ignores the result if the bind screen is gone or not resumed;
                            // otherwise it closes that screen and finishes the login with the
                            // response it returned.
                            if (bindMobile4UnionLoginFragment == null || !bindMobile4UnionLoginFragment.isResumed()) {
                                return;
                            }
                            bindMobile4UnionLoginFragment.back();
                            onThirdPartyLoginSuccess(response2, loginType, openUserId, accountName, photoUrl);
                        }
                    });
                    return true;
                }
                return super.parseError(exception);
            }

            @Override
            public void onSuccess(LoginResponse2 response2) {
                onThirdPartyLoginSuccess(response2, loginType, openUserId, accountName, photoUrl);
            }

            @Override
            public void sendEvent() {

                // Sends one analytics event name per login type; any type not listed sends no
                // event.
                switch (loginType) {
                    case 1:
                        super.sendEvent("signin_weibo");
                        break;
                    case 2:
                        super.sendEvent("signin_qq");
                        break;
                    case 4:
                        super.sendEvent("signin_weixin");
                        break;

                    case 3:
                        super.sendEvent("signin_alipay");
                        break;

                }

            }
        });
    }

    private void onThirdPartyLoginSuccess (LoginResponse2 response2, int loginType, String openUserId, String accountName, String photoUrl) {
        // A non-empty connect id is the only test of success; if it is empty, nothing is saved and
        // afterLogin(false) shows the failure tip.
        boolean logged = !TextUtils.isEmpty(response2.getConnectId());
        if (logged) {
            // Saves the platform number as loginType, along with the open id, nickname and avatar,
            // so the session records which provider was used.
            myPref.edit().
                    loginType().put(loginType)
                    .connectId().put(response2.getConnectId())
                    .openUserId().put(openUserId)
                    .accountName().put(accountName)
                    .userPhotoUrl().put(photoUrl)
                    .apply();
            switch (loginType) {
                case 1:
                    mSourceStr = AppConfig.UMENG_LOGIN_WEIBO;
                    break;
                case 2:
                    mSourceStr = AppConfig.UMENG_LOGIN_QQ;
                    break;
                case 4:
                    mSourceStr = AppConfig.UMENG_LOGIN_WECHAT;
                    break;
                // Type 3 leaves mSourceStr as it was.
                case 3:
                    break;
            }
            // 更新数据
            HardWare.getInstance(getActivity()).sendMessage(HardWare.UserMsg.LogIn);
        }

        afterLogin(logged, response2.getConnectId());
    }

    /**
     * 判断是否获取READ_PHONE_STATE权限
     */
    private void authPermissionLoginToken() {
        // Does nothing until pre-login has succeeded. On API 16 and above it checks
        // READ_PHONE_STATE at runtime and asks for it with request code 9 if it is missing; once
        // granted, the token is requested, and a denial shows a permission tip.
        if (!preLoginSuccess) {
            return;
        }
        // 判断是否获取READ_PHONE_STATE权限
        if (Build.VERSION.SDK_INT >= 16) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // 请求获取READ_PHONE_STATE 权限
                MyPermissionManager.getInstance().requestPermission(getActivity(), new MyPermissionManager.OnGetPermissionListener() {
                    @Override
                    public void onGetPermission() {
                        getLoginTokenBySdk();
                    }

                    @Override
                    public void onFailed() {
                        ViewUtil.showPermisstionTips(getActivity(), getContext().getResources().getString(R.string.permission_fail_read_phone_state));
                    }
                }, 9, new String[]{Manifest.permission.READ_PHONE_STATE});
            } else {
                getLoginTokenBySdk();
            }
        } else {
            getLoginTokenBySdk();
        }
    }

    /**
     * 获取一键登录token
     */
    private void getLoginTokenBySdk() {
        LogUtil.logi(TAG, "getLoginToken  ");
        // Registers the authorization page theme before asking for the token, so the page the SDK
        // opens uses this configuration.
        buildLoginThemeConfig();

        ShRequestParam okRequestParam = new ShRequestParam();
        okRequestParam.setActionType("get_onekey_login_token");
        // The token result arrives later through loginTokenSuccess, which hides the loading view
        // shown for a return value of 0.
        int iResult = ShClientEntry.requestAction(okRequestParam);

        LogUtil.logi(TAG, "getLoginToken  iResult:" + iResult);
        if (iResult == 0) {
            showLoadingView();
        }
    }

    /**
     * 预登录 （预取号）
     */
    private void preLoginBySdk() {
        // Same request shape as the token call but with the "pre_login" action; its outcome
        // arrives through the preLoginSuccess subscriber.
        LogUtil.logi(TAG, "getLoginToken  ");
        ShRequestParam okRequestParam = new ShRequestParam();
        okRequestParam.setActionType("pre_login");
        int iResult = ShClientEntry.requestAction(okRequestParam);

        LogUtil.logi(TAG, "getLoginToken  iResult:" + iResult);
        if (iResult == 0) {
            showLoadingView();
        }
    }

    /**
     * 构建授权获取token界面配置
     */
    public void buildLoginThemeConfig() {
        // Describes the look of the one-key authorization page: a dialog-style layout, navigation
        // and clause colors, the login button text, the agreement clause with its link, and the
        // page transitions.
        ShLoginThemeConfig config = new ShLoginThemeConfig();
        // 授权页模式
        config.setAuthWindowModel(1);
        // 授权页布局
        config.setLoginDialogLayoutResId(R.layout.umcsdk_login_auth_dialog2);
        // 授权页标题栏颜色
        config.setNavColor(0xFFFFFF);
        // 授权页标题文本
        config.setNavText("本机号登录授权");
        // 授权页标题文本颜色
        config.setNavTextColor(ContextCompat.getColor(getContext(),R.color.black13));
        // 授权页logo
        config.setLogoImgResId(R.drawable.ic_launcher_foreground);
        // 授权页手机号颜色
        config.setNumberColor(0xff000000);
        // 授权页认证服务名称颜色
        config.setSloganTextColor(0xff666666);
        // 授权页登录按钮文本
        config.setLoginBtnText("本机号码一键登录");
        // 授权页协议文本颜色 协议高亮颜色
        int  main_orange3 = ContextCompat.getColor(getContext(),R.color.main_orange3);
        config.setClauseColor(ContextCompat.getColor(getContext(),R.color.black13),main_orange3);
        config.setClauseTextFormat("登录即同意?和%s授权使用本机号登录",
                ShLoginThemeConfig.userClause("示例商城用户注册协议","https://cdn.example/sale/user_agreement/index.html"));
        // 协议文本不加书名号
        config.setOperatorTermsPunctuationMarks(false);
        // 隐私条款默认不选中
        config.setPrivacyState(false);
        // check按钮样式
        config.setCheckBoxButtonResId(R.drawable.umcsdk_check_box_button);
        // 授权页背景资源
        config.setAuthBackgroundResId(R.color.white);
        // 协议页返回按钮居左
        config.setClausePageBackImgAlignParentLeft(true);
        // 协议页标题栏颜色
        config.setClausePageNavColor(0xff169bd4);
        // 协议页标题栏文本颜色
        config.setClausePageNavTextColor(0xffffffff);
        // 启动协议页动画
        config.setStartActivityTransition(R.anim.anim_onekey_login_in,R.anim.anim_onekey_login_in);
        // 关闭协议页动画
        config.setFinishActivityTransition(R.anim.anim_onekey_login_out,R.anim.anim_onekey_login_out);
        // Hands the finished configuration to the SDK, where getLoginTokenBySdk relies on it.
        ShClientEntry.setLoginThemeConfig(config);

    }

    /**
     * 获取登陆token成功
     */
    @Subscriber(tag = "loginTokenSuccess")
    public void loginTokenSuccess(ShRequestResult shResult) {
        // Hides the loading view first, so every result code below leaves the screen usable.
        hideLoadingView();
        LogUtil.logi(TAG, "loginTokenSuccess  ShRequestResult:" + shResult);
        LogUtil.logi(TAG, "loginTokenSuccess  actionType:" + shResult.getActionType());
        // Reads the result code from the JSON in getStrData. "00000" with a non-empty access_token
        // goes on to requestOneKeyLogin; each other listed code shows its own tip, and any
        // unlisted code is shown as a number.
        JSONObject jsonObject = JSONObject.parseObject(shResult.getStrData());
        // 返回码。
        String strCode = jsonObject.getString("code");

        if ("00000".equals(strCode)) {
            LogUtil.logi(TAG, "loginTokenSuccess  GET_ONEKEY_LOGIN_TOKEN  11");
            String accessToken = jsonObject.getString("access_token");
            if (!TextUtils.isEmpty(accessToken)) {
                requestOneKeyLogin(accessToken);
            } else {
                showTips("一键登录失败(token获取失败)");
            }
        } else if ("27004".equals(strCode)) {
            showTips("登录失败，手机号码信息错误");
        } else if ("45002".equals(strCode)) {
            showTips("未检测到数据网络");
        } else if ("45003".equals(strCode)) {
            showTips("未检测到网络");
        } else if ("45004".equals(strCode)) {
            showTips("未安装SIM卡");
        } else if ("45005".equals(strCode)) {
            showTips("没有权限 ACCESS_NETWORK_STATE");
        } else if ("45006".equals(strCode)) {
            showTips("没有权限 READ_PHONE_STATE");
        } else if ("45009".equals(strCode)) {
            showTips("登录取消");
        } else {
            showTips("登录失败，错误码:" + strCode);
        }
    }

    /**
     * 预登录 （预取号）成功
     */
    @Subscriber(tag = "preLoginSuccess")
    public void preLoginSuccess(ShRequestResult shResult) {
        // Hides the loading view shown by preLoginBySdk, whatever the result.
        hideLoadingView();
        JSONObject jsonObject = JSONObject.parseObject(shResult.getStrData());
        // 返回码。
        String strCode = jsonObject.getString("code");
        LogUtil.logi(TAG, "preLoginSuccess  pre_login  strCode:" + strCode);
        // Only "00000" sets the flag, and it goes straight into the permission and token step, so
        // a pre-login that succeeds in onCreate starts the one-key flow without a tap. Any other
        // code leaves the flag false, and the next tap retries.
        if ("00000".equals(strCode)) {
            preLoginSuccess = true;
            authPermissionLoginToken();
        }
    }

    /**
     * 请求一键登录
     */
    private void requestOneKeyLogin(final String accessToken) {
        LogUtil.logi(TAG, "requestOneKeyLogin");
        // Signs in with the SDK access token using the "1" flag. The account name for resp4Login
        // is not typed in; it is the username in the returned userinfo.
        postReq(new MemberService.MobileLogin(accessToken,"1"), new BaseRequestListener<LoginResponse2>() {
            @Override
            public void onSuccess(LoginResponse2 response) {
                LogUtil.logi(TAG, "requestOneKeyLogin  onSuccess:");
                // A response without userinfo is treated as a failed login, and only a tip is
                // shown.
                if (response.getData() != null && response.getData().getUserinfo() != null) {
                    resp4Login(response, response.getData().getUserinfo().getUsername());
                } else {
                    hideLoadingViewInBackground();
                    showTipsInBackground("登录失败, 请重新登录");
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.logi(TAG, "requestOneKeyLogin  onFailed:");
                super.onFailed(spiceException);
            }
        }, true);

    }

    @Override
    protected boolean isShowActionBar() {
        // The fragment hides the base action bar because it uses its own mActionBar, wired to
        // back() in init.
        return false;
    }

    @Override
    protected CharSequence getTitle() {
        // The empty title leaves the mode text to tvTitle, which initView sets.
        return "";
    }

}
