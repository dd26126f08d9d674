/*
 * Shows a dialog that asks for a verification code before a card payment and hands that code to
 * the caller. show(mobileNum) opens it and at once calls getValidatingCode. That method either
 * leaves for the bind-mobile screen when no usable number exists, or posts a sendVerCode request;
 * on success it stores the returned connect id and starts the resend countdown. The pay button
 * passes the typed code and that connect id to OnPayClickCallBack. valid_source changes to the
 * voice channel once the user confirms the voice option, and every later send uses it.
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.welrirex.teltavia.service.models.LoginResponse2;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.DialogUtils;
import com.welrirex.teltavia.util.Tool;

public class FlashCardVersioncodeDialog extends AlertDialog {
    private String mobileNum;
    private Button btnPay, btnCancel;
    private TextView tvMenu;
    private EditText etVerCode;
    private CountDownButton btnVerCode;
    private TextView tvVerCode;
    private View rlLoading;
    /**
     * Connect id from the latest successful send; it keeps its initial value until a send
     * succeeds, and pay passes whatever it holds at that moment.
     */
    private String mTempConnectId = "";
    private Activity context;
    private FragmentBase fragmentBase;
    /**
     * Bound to the main looper, so the loading and toast helpers below can be called from any
     * thread and still touch views on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    protected FlashCardVersioncodeDialog(Activity context, FragmentBase fragmentBase) {
        super(context);
        this.context = context;
        this.fragmentBase = fragmentBase;
    }

    /**
     * onCancel runs after the cancel button closes the dialog; onPay runs with the trimmed code
     * and current connect id each time pay is pressed with a non-empty code, and it does not close
     * the dialog.
     */
    public interface OnPayClickCallBack {
        void onCancel();

        void onPay(String validateCode, String connectId);
    }

    OnPayClickCallBack onPayClickCallBack;

    public void setOnPayClickCallBack(OnPayClickCallBack onPayClickCallBack) {
        this.onPayClickCallBack = onPayClickCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature must be requested before content is set, and AlertDialog's onCreate installs
        // content, so this call has to come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        init();
    }

    public void show(String mobileNum) {
        // Returns without showing anything when Tool.isEffective rejects the activity.
        if (!Tool.isEffective(context)) return;
        // Assigned before super.show() because the first show runs onCreate and so init, which
        // reads mobileNum to choose the labels.
        this.mobileNum = mobileNum;
        super.show();
        // Posted with a 100 ms delay, so focus and the keyboard are applied only after show() has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etVerCode.requestFocus();
                Tool.showSoftInput(context, etVerCode);
            }
        }, 100);
        // Opening the dialog sends a code straight away or, with no bound number, routes to the
        // bind screen.
        getValidatingCode();
    }

    /**
     * Channel sent with each code request: "api" until the voice option is confirmed, then
     * "api-voice" for the rest of this dialog's life.
     */
    private String valid_source = "api";

    private void init() {
        // Clearing these flags lets the EditText take focus and raise the soft keyboard inside the
        // dialog.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.vercode_dialog);
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                btnVerCode.stopCount();
                Tool.hideSoftInput(context, etVerCode);
            }
        });

        tvVerCode = (TextView) this.findViewById(R.id.tvVerCode);
        etVerCode = (EditText) this.findViewById(R.id.etVerCode);
        tvMenu = (TextView) this.findViewById(R.id.tvMenu);
        btnCancel = (Button) this.findViewById(R.id.btnCancel);
        btnPay = (Button) this.findViewById(R.id.btnPay);
        btnPay.setText("确定");
        rlLoading = this.findViewById(R.id.rlLoading);
        btnVerCode = (CountDownButton) this.findViewById(R.id.btnVerCode);
        btnVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In voice mode the button reopens the voice confirmation dialog instead of
                // sending straight away.
                if (TextUtils.equals(valid_source, "api"))
                    getValidatingCode();
                else
                    tvMenu.performClick();
            }
        });
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tool.hideSoftInput(context, etVerCode);
                DialogUtils.showVoiceValidatingCodeDialog(fragmentBase, new DialogL.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // From here on every send, resends included, asks for a voice code; the
                        // running countdown is stopped first so a new one can start.
                        valid_source = "api-voice";
                        btnVerCode.stopCount();
                        tvMenu.setVisibility(View.VISIBLE);
                        tvMenu.setTextColor(context.getResources().getColor(R.color.gray_text2));
                        tvMenu.setText("请注意接听");
                        tvMenu.setTextSize(15);
                        etVerCode.setHint("语音验证码");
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
            public void onClick(View view) {
                Tool.hideSoftInput(context, etVerCode);

                String verCode = etVerCode.getText().toString().trim();
                // An empty or whitespace-only code is ignored; the keyboard is hidden either way.
                if (TextUtils.isEmpty(verCode)) return;
                if (onPayClickCallBack != null) {
                    onPayClickCallBack.onPay(verCode, mTempConnectId);
                }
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
                // Pay turns blue once any character, even a space, is typed, and gray when the
                // field is empty; the click handler still trims.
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
                dismiss();
                if (onPayClickCallBack != null) {
                    onPayClickCallBack.onCancel();
                }
            }
        });
        // Runs from onCreate: a mobileNum of "0" or empty means no bound phone, and the "绑定手机"
        // label set here is what getValidatingCode later tests.
        if (!"0".equals(mobileNum) && !mobileNum.isEmpty()) {
            tvVerCode.setText("需要短信验证码");
            btnVerCode.setText("发送验证码");
        } else {
            tvVerCode.setText("请先绑定手机");
            btnVerCode.setText("绑定手机");
        }

    }


    @Override
    public void dismiss() {
        // Stops the countdown and hides the keyboard before closing, for the cancel button,
        // back-press cancels and the bind-phone route alike.
        btnVerCode.stopCount();
        Tool.hideSoftInput(context, etVerCode);
        super.dismiss();
    }

    void getValidatingCode() {
        // The button label, not mobileNum, picks the branch; it reads "绑定手机" only when init found
        // no usable number.
        if (btnVerCode.getText().toString().equals("绑定手机")) {
            dismiss();
            RouteTo.bindMobile(fragmentBase, new BindMobileFragment.BindMobileCallback() {
                @Override
                public void onSuccess(BindMobileFragment fragment) {
                    // After binding succeeds, the bind screen is popped and a tip is shown; this
                    // dialog stays dismissed and sends nothing.
                    fragment.back();
                    fragmentBase.showTipsInBackground("绑定手机成功");
                }
            });
        } else {
            // The overlay is shown through handler_, and both callbacks hide it before doing
            // anything else.
            showLoadingViewInBackground();
            fragmentBase.postReq(new MemberService.sendVerCode(mobileNum, "order", valid_source), new BaseRequestListener<LoginResponse2>() {

                @Override
                public void onSuccess(LoginResponse2 responseResult) {
                    hideLoadingViewInBackground();
                    mTempConnectId = responseResult.getConnectId();
                    afterSendValidatingCode();
                }

                @Override
                public void onFailed(SpiceException spiceException) {
                    hideLoadingViewInBackground();
                    RSServiceException rsServiceException = fragmentBase.fetchRSException(spiceException);
                    // In this method only error code 305 gets a response: an alert whose confirm
                    // opens the voice option. Other failures just clear the overlay.
                    if (rsServiceException.getCode() == 305) {
                        fragmentBase.showAlertDialog(rsServiceException.getMessage(), new DialogL.ClickListener() {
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

    void afterSendValidatingCode() {
        fragmentBase.hideLoadingView();
        // Starts the countdown at 60; when it times out, the label turns orange and reads "重新发送".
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

        // Masks the middle digits: "12345678901" becomes "123****8901". substring(7) needs at
        // least seven characters, or it throws.
        tvVerCode.setText("闪鲜卡验证码已发送至\r\n" + mobileNum.substring(0, 3) + "****" + mobileNum.substring(7));
        tvVerCode.setGravity(Gravity.CENTER_HORIZONTAL);

        etVerCode.setVisibility(View.VISIBLE);
        fragmentBase.showTipsInBackground("验证码已发送，请注意查收");
    }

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

    public void showTipsInBackground(final CharSequence tips) {

        handler_.post(new Runnable() {
            @Override
            public void run() {
                // The hide is posted again from inside this runnable, so the overlay clears just
                // after the toast appears.
                hideLoadingViewInBackground();
                showTips(tips);
            }
        });
    }

    public void showTips(CharSequence tips) {

        // Skips the toast once the activity is finishing.
        if (context == null || context.isFinishing())
            return;


        Toast.makeText(context, tips, Toast.LENGTH_LONG)
                .show();
    }

}
