/*
 * A RelativeLayout-based form for phone login, account setup and password or phone changes, whose
 * child views AndroidAnnotations binds from layout_login before calling init. init attaches to
 * each of the four inputs a clear icon and, on the two password inputs, a show-password toggle. A
 * caller then picks one of the init4 modes, which shows or hides the mobile, code and password
 * rows and sets hints, floating labels, tip, button and menu texts. Each mode sets only the views
 * it lists, so state from an earlier mode can remain: init4Login clears tvTip's text but never
 * restores its visibility, and only the two login modes touch llDeclare. Outside code reads input
 * and attaches listeners through the getters, and calls setOkButtonBackgroundState to switch the
 * confirm button's look.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.CountDownTextView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 登录/注册界面
 */
@EViewGroup(R.layout.layout_login)
public class LoginModelView extends RelativeLayout
{
    public LoginModelView(Context context)
    {
        super(context);
    }

    public LoginModelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LoginModelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the RequiresApi
     * mark.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoginModelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ViewById RelativeLayout rlMenu;
    @ViewById MyThickableTextView tvMenu1, tvMenu2;    //用于快捷登录/绑定手机/找回密码 等界面的选择菜单，其它界面请忽略
    @ViewById TextView tvTip;   //说明文字

    @ViewById RelativeLayout rlMobileNo;
    @ViewById ImageView ivMobileNo;   //删除
    @ViewById MaterialEditText etMobileNo;
    /**
     * Hidden in password login and in old-password mode; every mode that shows it also calls
     * initCountDownListener.
     */
    @ViewById CountDownTextView btnGetValidatingCode;   //获取验证码
    @ViewById ShadowLayout slGetValidatingCode;   //阴影背景

    @ViewById RelativeLayout rlValidatingCode;
    @ViewById ImageView ivValidatingCode;   //删除
    @ViewById MaterialEditText etValidatingCode;

    @ViewById RelativeLayout rlPassword;
    @ViewById ImageView ivPassword;   //删除
    @ViewById CheckBox cbSeePassword;   //查看密码
    @ViewById MaterialEditText etPassword;

    @ViewById RelativeLayout rlPasswordAgain;
    @ViewById ImageView ivPasswordAgain;   //删除
    @ViewById CheckBox cbSeePasswordAgain;   //查看密码
    @ViewById MaterialEditText etPasswordAgain;

    @ViewById MyThickableTextView btnOK;
    @ViewById ShadowLayout slOK;   //阴影背景

    @ViewById View llDeclare;   //协议声明
    @ViewById ShadowLayout slOneKeyLogin;   //阴影背景，仅用于一键登录

    /**
     * The text watcher and the focus listener both drive the same delete icon, and both use one
     * rule: show it only while the field is focused and non-empty.
     */
    @AfterViews void init()
    {
        initTextWatcher(etMobileNo, ivMobileNo);
        initTextWatcher(etValidatingCode, ivValidatingCode);
        initTextWatcher(etPassword, ivPassword);
        initTextWatcher(etPasswordAgain, ivPasswordAgain);

        initDelAction(etMobileNo, ivMobileNo); //设置点击事件
        initDelAction(etValidatingCode, ivValidatingCode);
        initDelAction(etPassword, ivPassword);
        initDelAction(etPasswordAgain, ivPasswordAgain);

        initSeePassword(etPassword, cbSeePassword);
        initSeePassword(etPasswordAgain, cbSeePasswordAgain);
    }

    /**
     * Clicking the icon empties the field and hides the icon; the focus listener makes the icon
     * follow focus, so at most the focused field shows one.
     */
    void initDelAction(final MaterialEditText et, final ImageView ivDelete)
    {
        ivDelete.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Emptying the text also fires the watcher from initTextWatcher, which hides the
                // icon for a length of 0; the next line hides it directly as well.
                et.setText("");
                ivDelete.setVisibility(GONE);
            }
        });

        // An EditText holds a single focus listener, so a later setOnFocusChangeListener from
        // outside code would replace this one and stop the icon from following focus.
        et.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                // Example: a field holding "138" shows the icon when it gains focus, hides it on
                // losing focus, and an empty field never shows it.
                if (hasFocus && et.getText().length() > 0)
                    ivDelete.setVisibility(VISIBLE);
                else
                    ivDelete.setVisibility(GONE);
            }
        });
    }

    /**
     * The box is not read at setup, so the field keeps whatever transformation the layout gives it
     * until the user first toggles the box.
     */
    void initSeePassword(final MaterialEditText et, CheckBox checkBox)
    {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // HideReturnsTransformationMethod shows the characters in plain text;
                // PasswordTransformationMethod masks them again.
                if (isChecked)
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                else
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                // Swapping the transformation method can move the cursor, so it is set back after
                // the last character, e.g. to index 6 for a six-character password.
                et.setSelection(et.getText().toString().length());//移动光标 密码是否显示 输入框最后都有光标
            }
        });
    }

    /**
     * addTextChangedListener adds rather than replaces, so watchers attached by outside code
     * through the getters run alongside this one.
     */
    void initTextWatcher(final MaterialEditText et, final ImageView ivDelete)
    {
        et.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable arg0)
            {
                // The focus check means text set from code into an unfocused field, such as a
                // prefilled number, leaves the icon hidden; typing "1" into the focused field
                // shows it, and deleting back to empty hides it.
                if (arg0.length() > 0 && et.isFocused())
                {
                    ivDelete.setVisibility(VISIBLE);
                }
                else
                {
                    ivDelete.setVisibility(GONE);
                }
            }

        });
    }

    /**
     * The getters return the injected views as they are and give null if called before injection;
     * of the delete icons only the mobile one is exposed.
     */
    public MaterialEditText getEtMobileNo()
    {
        return etMobileNo;
    }

    public ImageView getIvMobileNo()
    {
        return ivMobileNo;
    }

    public MaterialEditText getEtValidatingCode()
    {
        return etValidatingCode;
    }

    public MaterialEditText getEtPassword()
    {
        return etPassword;
    }

    public MaterialEditText getEtPasswordAgain()
    {
        return etPasswordAgain;
    }

    /**
     * Outside code uses this to start the countdown and react to clicks; the timeout handling
     * comes from initCountDownListener.
     */
    public CountDownTextView getBtnGetValidatingCode()
    {
        return btnGetValidatingCode;
    }

    public ShadowLayout getSlGetValidatingCode()
    {
        return slGetValidatingCode;
    }

    public TextView getTvMenu2()
    {
        return tvMenu2;
    }

    public TextView getTvMenu1()
    {
        return tvMenu1;
    }

    public MyThickableTextView getBtnOK()
    {
        return btnOK;
    }

    public ShadowLayout getSlOK()
    {
        return slOK;
    }

    public ShadowLayout getSlOneKeyLogin()
    {
        return slOneKeyLogin;
    }

    public TextView getTvTip()
    {
        return tvTip;
    }

    /**
     * When the countdown ends, onTimeOut gives the button the orange background and the resend
     * label; onTick does nothing, so any per-second text comes from CountDownTextView itself.
     */
    void initCountDownListener()
    {
        btnGetValidatingCode.setOnCountDownListener(new CountDownTextView.onCountDownListener()
        {

            @Override
            public void onTick(long millisUntilFinished)
            {
            }

            @Override
            public void onTimeOut()
            {
                btnGetValidatingCode.setBackgroundResource(R.drawable.bg_corner20_orange_gradient);
                btnGetValidatingCode.setThickText("重新发送");
            }
        });

        // If isResume reports true, the orange background is applied at once instead of waiting
        // for onTimeOut.
        if (btnGetValidatingCode.isResume())
            btnGetValidatingCode.setBackgroundResource(R.drawable.bg_corner20_orange_gradient);
    }

    /**
     * Password login: the mobile and password rows show, the code row and the send-code button are
     * hidden, and no countdown listener is set.
     */
    public void init4Login()
    {
        rlMobileNo.setVisibility(View.VISIBLE);
        btnGetValidatingCode.setVisibility(View.GONE);      //收短信验证码
        // Only the right padding changes, to Tool.dip2px with 25; the modes that show the
        // send-code button pass 100 instead, and all keep the other three inner paddings.
        etMobileNo.setPaddings(etMobileNo.getInnerPaddingLeft(), etMobileNo.getInnerPaddingTop(), Tool.dip2px(getContext(), 25), etMobileNo.getInnerPaddingBottom());
        rlValidatingCode.setVisibility(View.GONE);
        rlPassword.setVisibility(View.VISIBLE);          //密码
        rlPasswordAgain.setVisibility(View.GONE);    //再次输入密码
        // The tip text is cleared but its visibility is left as it was, so an INVISIBLE set by an
        // earlier mode stays.
        tvTip.setText("");                                      //底部提示
        //输入框提示
        etMobileNo.setFloatingLabelText("手机号码");
        etPassword.setFloatingLabelText("密码");
        etMobileNo.setHint("手机号码");
        etPassword.setHint("密码");
        //按钮
        btnOK.setThickText("登录");
        //底部菜单
        tvMenu1.setThickText("手机号快捷登录/注册");
        tvMenu2.setThickText("找回密码");
        //登录协议说明
        llDeclare.setVisibility(View.VISIBLE);
    }

    /**
     * Quick login by SMS code: mobile and code rows show, both password rows are hidden, and the
     * tip, now visible, carries the auto-registration note.
     */
    public void init4QuickLogin()
    {
        rlMobileNo.setVisibility(View.VISIBLE);
        btnGetValidatingCode.setVisibility(View.VISIBLE);      //收短信验证码
        initCountDownListener();
        etMobileNo.setPaddings(etMobileNo.getInnerPaddingLeft(), etMobileNo.getInnerPaddingTop(), Tool.dip2px(getContext(), 100), etMobileNo.getInnerPaddingBottom());
        rlValidatingCode.setVisibility(View.VISIBLE);
        rlPassword.setVisibility(View.GONE);          //密码
        rlPasswordAgain.setVisibility(View.GONE);    //再次输入密码
        tvTip.setVisibility(View.VISIBLE);                                       //底部提示
        //输入框提示
        etMobileNo.setFloatingLabelText("手机号码");
        etValidatingCode.setFloatingLabelText("短信验证码");
        etMobileNo.setHint("手机号码");
        etValidatingCode.setHint("短信验证码");
        tvTip.setText("首次用手机号登录将自动为您注册,享新客专属折扣.");  //底部提示
        //按钮
        btnOK.setThickText("登录");
        //底部菜单
        tvMenu1.setThickText("账号密码登录");
        // The second menu entry takes its text from the string resource hasNotValidatingCode;
        // every code-based mode below does the same.
        tvMenu2.setThickText(R.string.hasNotValidatingCode);
        //登录协议说明
        llDeclare.setVisibility(View.VISIBLE);
    }

    /**
     * Bind mobile: mobile, code and password rows all show, and the password hint marks it as
     * optional; llDeclare is not touched here.
     */
    public void init4BindMobile()
    {
        rlMobileNo.setVisibility(View.VISIBLE);
        btnGetValidatingCode.setVisibility(View.VISIBLE);      //收短信验证码
        initCountDownListener();
        etMobileNo.setPaddings(etMobileNo.getInnerPaddingLeft(), etMobileNo.getInnerPaddingTop(), Tool.dip2px(getContext(), 100), etMobileNo.getInnerPaddingBottom());
        rlValidatingCode.setVisibility(View.VISIBLE);
        rlPassword.setVisibility(View.VISIBLE);          //密码
        rlPasswordAgain.setVisibility(View.GONE);    //再次输入密码
        tvTip.setVisibility(View.VISIBLE);                                       //底部提示
        //输入框提示
        etMobileNo.setFloatingLabelText("手机号码");
        etValidatingCode.setFloatingLabelText("6位验证码");
        etPassword.setFloatingLabelText("密码");
        etMobileNo.setHint("手机号码");
        etValidatingCode.setHint("6位验证码");
        etPassword.setHint("密码至少6位,可选");
        tvTip.setText("绑定手机号可以第一时间领取更多福利");  //底部提示
        //按钮
        btnOK.setThickText("完成");
        //底部菜单
        tvMenu1.setThickText("账号密码登录");
        tvMenu2.setThickText(R.string.hasNotValidatingCode);
    }

    //第三方登录后绑定手机，不显示密码
    public void init4BindMobile4UnionLogin()
    {
        // Same as init4BindMobile except the password row is hidden and the button reads "绑定"; the
        // password label and hint are still set, though the row stays gone.
        rlMobileNo.setVisibility(View.VISIBLE);
        btnGetValidatingCode.setVisibility(View.VISIBLE);      //收短信验证码
        initCountDownListener();
        etMobileNo.setPaddings(etMobileNo.getInnerPaddingLeft(), etMobileNo.getInnerPaddingTop(), Tool.dip2px(getContext(), 100), etMobileNo.getInnerPaddingBottom());
        rlValidatingCode.setVisibility(View.VISIBLE);
        rlPassword.setVisibility(View.GONE);          //密码
        rlPasswordAgain.setVisibility(View.GONE);    //再次输入密码
        tvTip.setVisibility(View.VISIBLE);                                       //底部提示
        //输入框提示
        etMobileNo.setFloatingLabelText("手机号码");
        etValidatingCode.setFloatingLabelText("6位验证码");
        etPassword.setFloatingLabelText("密码");
        etMobileNo.setHint("手机号码");
        etValidatingCode.setHint("6位验证码");
        etPassword.setHint("密码至少6位,可选");
        tvTip.setText("绑定手机号可以第一时间领取更多福利");  //底部提示
        //按钮
        btnOK.setThickText("绑定");
        //底部菜单
        tvMenu1.setThickText("");
        tvMenu2.setThickText(R.string.hasNotValidatingCode);
    }

    /**
     * Forgot password: the code and new-password rows show, the tip turns INVISIBLE, and the first
     * menu entry is emptied rather than hidden.
     */
    public void init4ForgetPassrod()
    {
        rlMobileNo.setVisibility(View.VISIBLE);
        btnGetValidatingCode.setVisibility(View.VISIBLE);      //收短信验证码
        initCountDownListener();
        etMobileNo.setPaddings(etMobileNo.getInnerPaddingLeft(), etMobileNo.getInnerPaddingTop(), Tool.dip2px(getContext(), 100), etMobileNo.getInnerPaddingBottom());
        rlValidatingCode.setVisibility(View.VISIBLE);
        rlPassword.setVisibility(View.VISIBLE);          //密码
        rlPasswordAgain.setVisibility(View.GONE);    //再次输入密码
        tvTip.setVisibility(View.INVISIBLE);                                       //底部提示
        //输入框提示
        etMobileNo.setFloatingLabelText("手机号码");
        etValidatingCode.setFloatingLabelText("短信验证码");
        etPassword.setFloatingLabelText("新密码(至少六位)");
        etMobileNo.setHint("手机号码");
        etValidatingCode.setHint("短信验证码");
        etPassword.setHint("新密码(至少六位)");
        //按钮
        btnOK.setThickText("完成");
        //底部菜单
        tvMenu1.setThickText("");
        tvMenu2.setThickText(R.string.hasNotValidatingCode);
    }

    //设置密码
    public void init4SetPassword()
    {
        // Set password: the same rows and states as init4ForgetPassrod; only the password label
        // and hint differ.
        rlMobileNo.setVisibility(View.VISIBLE);
        btnGetValidatingCode.setVisibility(View.VISIBLE);      //收短信验证码
        initCountDownListener();
        etMobileNo.setPaddings(etMobileNo.getInnerPaddingLeft(), etMobileNo.getInnerPaddingTop(), Tool.dip2px(getContext(), 100), etMobileNo.getInnerPaddingBottom());
        rlValidatingCode.setVisibility(View.VISIBLE);
        rlPassword.setVisibility(View.VISIBLE);          //密码
        rlPasswordAgain.setVisibility(View.GONE);    //再次输入密码
        tvTip.setVisibility(View.INVISIBLE);                                       //底部提示
        //输入框提示
        etMobileNo.setFloatingLabelText("手机号码");
        etValidatingCode.setFloatingLabelText("短信验证码");
        etPassword.setFloatingLabelText("密码(至少六位)");
        etMobileNo.setHint("手机号码");
        etValidatingCode.setHint("短信验证码");
        etPassword.setHint("密码(至少六位)");
        //按钮
        btnOK.setThickText("完成");
        //底部菜单
        tvMenu1.setThickText("");
        tvMenu2.setThickText(R.string.hasNotValidatingCode);
    }

    //收验证码改密码
    public void init4ChangePasswordByValidateCode()
    {
        // Change password by SMS code: the same layout as init4ForgetPassrod, but the first menu
        // entry offers switching to the old-password mode.
        rlMobileNo.setVisibility(View.VISIBLE);
        btnGetValidatingCode.setVisibility(View.VISIBLE);      //收短信验证码
        initCountDownListener();
        etMobileNo.setPaddings(etMobileNo.getInnerPaddingLeft(), etMobileNo.getInnerPaddingTop(), Tool.dip2px(getContext(), 100), etMobileNo.getInnerPaddingBottom());
        rlValidatingCode.setVisibility(View.VISIBLE);
        rlPassword.setVisibility(View.VISIBLE);          //密码
        rlPasswordAgain.setVisibility(View.GONE);    //再次输入密码
        tvTip.setVisibility(View.INVISIBLE);                                       //底部提示
        //输入框提示
        etMobileNo.setFloatingLabelText("手机号码");
        etValidatingCode.setFloatingLabelText("短信验证码");
        etPassword.setFloatingLabelText("新密码(至少六位)");
        etMobileNo.setHint("手机号码");
        etValidatingCode.setHint("短信验证码");
        etPassword.setHint("新密码(至少六位)");
        //按钮
        btnOK.setThickText("完成");
        //底部菜单
        tvMenu1.setThickText("通过原密码修改");
        tvMenu2.setThickText(R.string.hasNotValidatingCode);
    }

    //通过原密码修改
    public void init4ChangePasswordByOldPassword()
    {
        // Change password by old password: etPassword holds the old password and etPasswordAgain
        // the new one, with the mobile and code rows hidden; no countdown listener is set and no
        // padding is changed, since the mobile field is not shown.
        rlMobileNo.setVisibility(View.GONE);
        btnGetValidatingCode.setVisibility(View.GONE);      //收短信验证码
        rlValidatingCode.setVisibility(View.GONE);
        rlPassword.setVisibility(View.VISIBLE);          //密码
        rlPasswordAgain.setVisibility(View.VISIBLE);    //再次输入密码
        tvTip.setVisibility(View.INVISIBLE);                                       //底部提示
        //输入框提示
        etPassword.setFloatingLabelText("原密码");
        etPasswordAgain.setFloatingLabelText("新密码(至少六位)");
        etPassword.setHint("原密码");
        etPasswordAgain.setHint("新密码(至少六位)");
        //按钮
        btnOK.setThickText("完成");
        //底部菜单
        tvMenu1.setThickText("通过手机验证码修改");
        // The second menu entry is emptied here, while every other mode fills it.
        tvMenu2.setThickText("");
    }

    //换绑手机号
    public void init4ChangePhoneNum()
    {
        // Change phone: the mobile field is relabelled for the number already bound, the password
        // rows are hidden, and the button leads on to binding the new number.
        rlMobileNo.setVisibility(View.VISIBLE);
        btnGetValidatingCode.setVisibility(View.VISIBLE);      //收短信验证码
        initCountDownListener();
        etMobileNo.setPaddings(etMobileNo.getInnerPaddingLeft(), etMobileNo.getInnerPaddingTop(), Tool.dip2px(getContext(), 100), etMobileNo.getInnerPaddingBottom());
        rlValidatingCode.setVisibility(View.VISIBLE);
        rlPassword.setVisibility(View.GONE);          //密码
        rlPasswordAgain.setVisibility(View.GONE);    //再次输入密码
        tvTip.setVisibility(View.INVISIBLE);                                       //底部提示
        //输入框提示
        etMobileNo.setFloatingLabelText("已绑手机号");
        etMobileNo.setHint("已绑手机号");
        etValidatingCode.setFloatingLabelText("短信验证码");
        etValidatingCode.setHint("短信验证码");
        //按钮
        btnOK.setThickText("下一步，去绑定新手机");
        //底部菜单
        tvMenu1.setThickText("");
        tvMenu2.setThickText(R.string.hasNotValidatingCode);
    }

    //注销帐号
    public void init4CancelAccount()
    {
        // Cancel account: the same rows and states as init4ChangePhoneNum, differing only in the
        // button text.
        rlMobileNo.setVisibility(View.VISIBLE);
        btnGetValidatingCode.setVisibility(View.VISIBLE);      //收短信验证码
        initCountDownListener();
        etMobileNo.setPaddings(etMobileNo.getInnerPaddingLeft(), etMobileNo.getInnerPaddingTop(), Tool.dip2px(getContext(), 100), etMobileNo.getInnerPaddingBottom());
        rlValidatingCode.setVisibility(View.VISIBLE);
        rlPassword.setVisibility(View.GONE);          //密码
        rlPasswordAgain.setVisibility(View.GONE);    //再次输入密码
        tvTip.setVisibility(View.INVISIBLE);                                       //底部提示
        //输入框提示
        etMobileNo.setFloatingLabelText("已绑手机号");
        etMobileNo.setHint("已绑手机号");
        etValidatingCode.setFloatingLabelText("短信验证码");
        etValidatingCode.setHint("短信验证码");
        //按钮
        btnOK.setThickText("提交申请");
        //底部菜单
        tvMenu1.setThickText("");
        tvMenu2.setThickText(R.string.hasNotValidatingCode);
    }

    //设置按钮背景
    public void setOkButtonBackgroundState(boolean isOn)
    {
        // The early return covers calls made before injection; slOK is not checked on its own, so
        // it is assumed to be bound whenever btnOK is.
        if (null == btnOK)
            return;

        // true gives the orange gradient with an orange shadow; false gives the gray background
        // with a transparent shadow, so only the enabled look casts a visible shadow.
        if (isOn)
        {
            btnOK.setBackgroundResource(R.drawable.bg_corner100_orange_gradient);
            slOK.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        }
        else
        {
            btnOK.setBackgroundResource(R.drawable.bg_corner100_gray);
            slOK.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }
}
