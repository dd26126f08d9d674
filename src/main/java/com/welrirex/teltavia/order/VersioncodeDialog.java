/*
 * Collects a one-time code before a balance payment. show(mobileNum) stores the number, opens the
 * dialog and immediately asks MemberService.sendVerCode for a code over valid_source. The connect
 * id that comes back is kept in mTempConnectId and sent with the typed code in
 * OrderService.CheckBalenceCode, either from btnPay or when verifyCodeView reports full input. On
 * acceptance the countdown stops and onPay fires, while both cancel controls dismiss and fire
 * onCancel. The label of btnVerCode doubles as state: "绑定手机" routes to phone binding, and "重新发送"
 * makes the next send clear the entered digits.
 */
package com.welrirex.teltavia.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.CountDownButton;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.my.BindMobileFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.LoginResponse2;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.DialogUtils;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.VerCodeView;

public class VersioncodeDialog extends AlertDialog {
    /**
     * May stay null; every use checks it before calling onPay or onCancel.
     */
    OnPayClickCallBack onPayClickCallBack;
    private CountDownButton btnVerCode;
    private TextView tvVerCode;
    private EditText etVerCode;
    private Button btnCancel, btnPay;
    private TextView tvMenu;
    private View rlLoading;
    /**
     * Prefixed to the sent-code message in afterSendValidatingCode, so set it through
     * setNeedSendReason before the first send completes.
     */
    private String needSendReason;
    private String mobileNum;
    /**
     * Empty until a send succeeds, then replaced on each successful send so the check always pairs
     * the code with the latest send.
     */
    private String mTempConnectId = "";
    /**
     * Bound to the main looper so request callbacks can toggle views and show toasts whatever
     * thread they run on.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Activity context;
    /**
     * Either "api" for SMS or "api-voice" once the user confirms the voice dialog; passed as the
     * channel to sendVerCode.
     */
    private String valid_source = "api";
    /**
     * Set only by the voice confirmation and never reset, so it only changes the wording of the
     * sent-code message.
     */
    private boolean voiceType = false;
    private FragmentBase fragmentBase;
    private TextView tv_title;
    VerCodeView verifyCodeView;

    private ImageView iv_cancel;

    /**
     * The fragment carries every request, tip, alert and route used here, so it must stay usable
     * while the dialog is shown.
     */
    protected VersioncodeDialog(Activity context, FragmentBase fragmentBase) {
        super(context);
        this.context = context;
        this.fragmentBase = fragmentBase;
    }


    public void setOnPayClickCallBack(OnPayClickCallBack onPayClickCallBack) {
        this.onPayClickCallBack = onPayClickCallBack;
    }



    /**
     * onPay runs only after the server accepts a code; onCancel runs after the dialog has already
     * been dismissed by either cancel control.
     */
    public interface OnPayClickCallBack {
        void onPay();
        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this precedes
        // super.onCreate and the setContentView in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden and does not resize the layout; show and the send callback
        // open it explicitly instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns without showing anything when Tool.isEffective rejects the activity, and no code is
     * requested in that case.
     */
    public void show(String mobileNum) {
        if(!Tool.isEffective(context)) {
            return;
        }
        this.mobileNum = mobileNum;
        super.show();
        // onCreate runs only on the first show, so the labels follow the current number here.
        if ("0".equals(mobileNum) || mobileNum.isEmpty()) {
            tvVerCode.setText("请先绑定手机");
            btnVerCode.setText("绑定手机");
        } else if (btnVerCode.getText().toString().equals("绑定手机")) {
            tvVerCode.setText("需要短信验证码");
            btnVerCode.setText("发送验证码");
        }
        // The 100 ms delay gives the freshly shown window time to attach before focus moves and
        // the keyboard opens.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                etVerCode.requestFocus();
                Tool.showSoftInput(context, etVerCode);//弹出键盘
            }
        }, 100);

        // Every show starts a send right away, or goes to phone binding when the label says
        // "绑定手机".
        getValidatingCode();
    }

    private void init() {
        // let the dialog take focus so the soft keyboard can type into it
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.vercode_dialognew);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                btnVerCode.stopCount();
                Tool.hideSoftInput(context, etVerCode);
            }
        });
        verifyCodeView = (VerCodeView) findViewById(R.id.verify_code_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tvVerCode = (TextView) findViewById(R.id.tvVerCode);
        etVerCode = (EditText) findViewById(R.id.etVerCode);
        tvMenu = (TextView) findViewById(R.id.tvMenu);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        btnPay = (Button) findViewById(R.id.btnPay);
        rlLoading = findViewById(R.id.rlLoading);
        btnVerCode = (CountDownButton) findViewById(R.id.btnVerCode);
        // Once voice mode is on, this button reopens the voice prompt through tvMenu instead of
        // sending directly.
        btnVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(valid_source, "api")) {
                    getValidatingCode();
                } else {
                    tvMenu.performClick();
                }
            }
        });
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming switches this dialog instance to voice for good: new source, title
                // and hidden menu, with the running countdown stopped so a fresh send can start.
                DialogUtils.showVoiceValidatingCodeDialog(fragmentBase, new DialogL.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        valid_source = "api-voice";
                        btnVerCode.stopCount();
                        tvMenu.setVisibility(View.GONE);
                        tv_title.setText("余额支付语音验证");
                        voiceType = true;
                        getValidatingCode();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Reads etVerCode, which afterSendValidatingCode hides after a successful send, so
                // from then on codes arrive through verifyCodeView.
                showLoadingViewInBackground();
                fragmentBase.postReq(
                        new OrderService.CheckBalenceCode(mTempConnectId, etVerCode.getText().toString()),
                        new BaseRequestListener<GeneralResponse>() {
                            @Override
                            public void onSuccess(GeneralResponse generalResponse) {
                                Tool.hideSoftInput(context, etVerCode);
                                hideLoadingViewInBackground();
                                btnVerCode.stopCount();
                                if (onPayClickCallBack != null) {
                                    onPayClickCallBack.onPay();
                                }

                            }

                            @Override
                            public void onFailed(SpiceException e) {
                                hideLoadingViewInBackground();
                                // The base listener handles the failure first, then a fixed tip is
                                // shown whatever the server returned.
                                super.onFailed(e);
                                fragmentBase.showTips("验证码错误");
                            }
                        }
                );
            }
        });

        // Fires when VerCodeView reports complete input and sends the same check as btnPay, using
        // the view's content instead.
        verifyCodeView.setInputCompleteListener(new VerCodeView.InputCompleteListener() {


            @Override
            public void inputComplete() {
                showLoadingViewInBackground();
                fragmentBase.postReq(
                        new OrderService.CheckBalenceCode(mTempConnectId, verifyCodeView.getEditContent()),
                        new BaseRequestListener<GeneralResponse>() {
                            @Override
                            public void onSuccess(GeneralResponse generalResponse) {
                                Tool.hideSoftInput(context, etVerCode);
                                hideLoadingViewInBackground();
                                btnVerCode.stopCount();
                                if (onPayClickCallBack != null) {
                                    onPayClickCallBack.onPay();
                                }

                            }

                            @Override
                            public void onFailed(SpiceException e) {
                                hideLoadingViewInBackground();
                                super.onFailed(e);
                                fragmentBase.showTips("验证码错误");
                                if (voiceType) {
                                    // In both modes the entered digits are kept after a rejected
                                    // code; the next resend removes them through clearNumber.
                                    verifyCodeView.setNeedClearNumber(false);
                                } else {
                                    verifyCodeView.setNeedClearNumber(false);
                                }
                            }
                        }
                );
            }

            @Override
            public void invalidContent() {

            }
        });

        etVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes only the text color; btnPay remains clickable with an empty field.
                if (s.toString().length() > 0) {
                    btnPay.setTextColor(context.getResources().getColor(R.color.main_blue3));
                } else {
                    btnPay.setTextColor(context.getResources().getColor(R.color.gray));
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first stops the countdown and hides the keyboard through the dismiss
                // override before the caller is told.
                dismiss();
                if (onPayClickCallBack != null) {
                    onPayClickCallBack.onCancel();
                }
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onPayClickCallBack != null) {
                    onPayClickCallBack.onCancel();
                }
            }
        });
        // init runs inside the first super.show, after show has stored mobileNum, so the number is
        // already available here.
        if ("0".equals(mobileNum) || mobileNum.isEmpty()) {
            tvVerCode.setText("请先绑定手机");
            btnVerCode.setText("绑定手机");
        } else {
            tvVerCode.setText("需要短信验证码");
            btnVerCode.setText("发送验证码");
        }

    }

    @Override
    public void dismiss() {
        btnVerCode.stopCount();
        Tool.hideSoftInput(context, etVerCode);
        super.dismiss();
    }

    /**
     * Decides by the button label. With "绑定手机" it leaves for binding; otherwise it shows the
     * overlay and sends. For example, after a timeout the label is "重新发送", so the old digits are
     * cleared before the new request.
     */
    void getValidatingCode() {
        if (btnVerCode.getText().toString().equals("绑定手机")) {
            dismiss();
            // The dialog is closed before routing. When binding succeeds, the binding screen
            // closes itself and shows a tip, but the dialog is not reopened here.
            RouteTo.bindMobile(fragmentBase, new BindMobileFragment.BindMobileCallback() {
                @Override
                public void onSuccess(BindMobileFragment fragment) {
                    fragment.back();
                    fragmentBase.showTipsInBackground("绑定手机成功");
                }
            });
        } else {
            showLoadingViewInBackground();
            if (btnVerCode.getText().toString().equals("重新发送")) {
                verifyCodeView.clearNumber();
            }
            fragmentBase.postReq(new MemberService.sendVerCode(mobileNum, "order", valid_source), new BaseRequestListener<LoginResponse2>() {
                @Override
                public void onSuccess(LoginResponse2 s) {
                    LogUtil.logi("VersioncodeDialog", "getValidatingCode  sendVerCode  onSuccess  loginResponse:" + s);
                    hideLoadingViewInBackground();
                    mTempConnectId = s.getConnectId();
                    // Opens the keyboard on the hidden etVerCode field that
                    // afterSendValidatingCode hides right after.
                    Tool.showSoftInput(context, etVerCode);
                    afterSendValidatingCode();
                }

                @Override
                public void onFailed(final SpiceException exception) {
                    hideLoadingViewInBackground();
                    RSServiceException se = fragmentBase.fetchRSException(exception);
                    // Only code 305 gets special handling, an alert whose confirm opens the voice
                    // prompt; any other failure just removes the overlay.
                    if (se.getCode() == 305) {
                        fragmentBase.showAlertDialog(se.getMessage(), new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                tvMenu.performClick();
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Starts a 60-unit countdown on the button and greys it. onTimeOut restores the orange color
     * and sets the "重新发送" label that getValidatingCode checks for.
     */
    void afterSendValidatingCode() {
        fragmentBase.hideLoadingView();
        btnVerCode.startCount(60);
        btnVerCode.setTextColor(context.getResources().getColor(R.color.gray));
        btnVerCode.setOnCountDownListener(new CountDownButton.onCountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onTimeOut() {
                btnVerCode.setTextColor(context.getResources().getColor(R.color.main_orange3));
                btnVerCode.setText("重新发送");
            }
        });
        if (voiceType) {
            // Masks the number as its first three characters, four stars, then everything from
            // index 7. For example, 13812345678 becomes 138****5678. The number needs at least
            // seven characters for this substring.
            tvVerCode.setText(needSendReason + "\n验证码已发送至" + mobileNum.substring(0, 3) + "****" + mobileNum.substring(7) + ",请注意接听");
        } else {
            tvVerCode.setText(needSendReason + "\n验证码已发送至" + mobileNum.substring(0, 3) + "****" + mobileNum.substring(7));
        }
        // After a send, only verifyCodeView is left for entering the code.
        etVerCode.setVisibility(View.GONE);
        fragmentBase.showTipsInBackground("验证码已发送，请注意查收");
    }

    /**
     * Posted rather than run directly, so callers on any thread are fine; show and hide posts run
     * in the order they were queued.
     */
    protected void showLoadingViewInBackground() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                rlLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void hideLoadingViewInBackground() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                rlLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The hide is queued again from inside this runnable, so it runs after the toast call in this
     * one.
     */
    public void showTipsInBackground(final CharSequence message) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                hideLoadingViewInBackground();
                showTips(message);
            }
        });
    }

    public void showTips(CharSequence message) {
        Activity activity = context;
        // Toasts are skipped once the activity is null or finishing.
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes effect only on sends that complete after this call, since the text is built in
     * afterSendValidatingCode.
     */
    public void setNeedSendReason(String reason) {
        needSendReason = reason;
    }


}
