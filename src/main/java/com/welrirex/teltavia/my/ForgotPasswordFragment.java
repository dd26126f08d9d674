/*
 * Drives a password screen in three modes chosen by `actionType`: the mode sets the title, the
 * layout of `loginModelView` and whether the mobile field can be edited. Text watchers keep one
 * flag each for the mobile, password and code fields, and `checkButtonEnable` combines them into
 * the look of the OK button. Requesting a code posts `sendVerCode` with `valid_source` and stores
 * the returned connect id in `mTempConnectId`. `changePassword` will not submit until that id
 * exists, then posts `forgetPasswd`. On success, `afterLogin` closes the screen and reports the
 * mobile number and new password to `passWordResetListener`. Confirming the voice dialog switches
 * `valid_source` for every later code request.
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

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.forgot_password_frag)
public class ForgotPasswordFragment extends FragmentBase {
	/**
	 * Each mode carries the title text that `initByAcitonType` puts in `tvTitle`. Only
	 * `ACTION_TYPE_FORGETPASSWORD` makes the mobile field editable and sends the typed number.
	 */
	public static enum ActionType {
		ACTION_TYPE_FORGETPASSWORD("找回密码"), ACTION_TYPE_SETPASSWORD("设置密码"), ACTION_TYPE_UPDATEPASSWORDBY_VAILDATECODE(
				"修改密码");

		private final String mTitle;

		ActionType(String title) {
			this.mTitle = title;
		}

		public String getTitle() {
			return mTitle;
		}
	}

	/**
	 * Called from `afterLogin` once the server has accepted the new password, with the same mobile
	 * number and password that were sent.
	 */
	public static interface PassWordResetListener {
		void onSuccess(String userMobileNo, String newPassword);
	}

	/**
	 * Optional; while it is null, a successful reset only closes the fragment.
	 */
	private PassWordResetListener passWordResetListener;

	public void setPassWordResetListener(PassWordResetListener passWordResetListener) {
		this.passWordResetListener = passWordResetListener;
	}

	/**
	 * This default holds when no argument is given; the generated subclass replaces it from the
	 * `"actionType"` argument in `onCreate`, before `init` runs.
	 */
	@FragmentArg
	ActionType actionType = ActionType.ACTION_TYPE_FORGETPASSWORD;

	@ViewById
	View llLoading;

	@ViewById
	RelativeLayout llWholeLayout;

	@Override
	public View getLoadingView() {
		return llLoading;
	}

	@ViewById
	View mActionBar;// title bar

	@ViewById
	LoginModelView_ loginModelView;

	@ViewById
	MyThickableTextView tvTitle;

	@Pref
	MyPref_ myPref; // 用户身份信息

	MaterialEditText etMobileNo, etPassword, etValidatingCode;
	/**
	 * Each flag is written only by its field's text watcher; `btnOKEnable` is the AND of the other
	 * three.
	 */
	private boolean btnOKEnable, userNameEnable, passwordEnable, validateCodeEnable;
	CountDownTextView btnGetValidatingCode;

	/**
	 * Set only by a successful `sendVerCode`; `changePassword` refuses to submit while it is
	 * empty, so a code must be requested in this fragment instance first.
	 */
	private String mTempConnectId;

	private Animation anim;
	private Animation.AnimationListener animListener;
	/**
	 * Starts as SMS. After the voice dialog is confirmed it stays `"api-voice"`, so later get-code
	 * clicks reopen the voice dialog instead of requesting an SMS.
	 */
	private String valid_source = "api"; // 语音验证码为api-voice

	@SystemService
	InputMethodManager inputMethodManager;

	@Override
	protected CharSequence getTitle() {
		return "";
	}

	@Override
	protected boolean isShowActionBar() {
		return false;
	}

	@AfterViews
	void init() {
		hideLoadingView();

		// 不同的action配置
		initByAcitonType(actionType);

		ImageView ivBack = (ImageView) mActionBar.findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		etMobileNo = loginModelView.getEtMobileNo();
		etPassword = loginModelView.getEtPassword();
		etValidatingCode = loginModelView.getEtValidatingCode();

		loginModelView.getTvMenu1().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (actionType) {
				case ACTION_TYPE_UPDATEPASSWORDBY_VAILDATECODE:
					// 修改密码
					RouteTo.changePassword(ForgotPasswordFragment.this);
					break;
				default:
					break;
				}
			}
		});
		// In SMS mode this requests a code directly; in voice mode it replays the `tvMenu2` click,
		// so each voice call goes through the confirmation dialog.
		loginModelView.getBtnGetValidatingCode().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.equals(valid_source, "api")) {
					getValidatingCode();
				} else {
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

		loginModelView.getEtMobileNo().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only length is checked, after trimming the ends. Exactly 11 characters turns the
				// flag on and colours the voice link orange; any other length greys it.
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
		loginModelView.getEtPassword().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// More than 5 means at least 6 characters, the same minimum that `changePassword`
				// enforces.
				passwordEnable = s.toString().length() > 5;
				checkButtonEnable();
			}
		});

		loginModelView.getEtValidatingCode().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The length must be exactly 6; for example, 5 or 7 characters keep the OK button
				// in its disabled look.
				validateCodeEnable = (s.toString().length() == 6);
				checkButtonEnable();
			}
		});

		btnGetValidatingCode = loginModelView.getBtnGetValidatingCode();
		// 获取语音验证码
		loginModelView.getTvMenu2().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etMobileNo.getText())) {
					showAlertDialog("请输入手机号码");
				} else {
					DialogUtils.showVoiceValidatingCodeDialog(ForgotPasswordFragment.this,
							new DialogL.ClickListener() {

								@Override
								public void onConfirmClick() {
									// Order matters here: the source is switched first and the
									// running countdown is stopped so a code can be requested at
									// once. The link is hidden so voice cannot be chosen twice,
									// and the request then goes out with `"api-voice"`.
									valid_source = "api-voice";
									loginModelView.getBtnGetValidatingCode().stopCount();
									loginModelView.getTvMenu2().setVisibility(View.GONE);
									loginModelView.getEtValidatingCode().setHint("语音验证码");
									loginModelView.getEtValidatingCode().setFloatingLabelText(
											"语音验证码");
									getValidatingCode();
								}

								@Override
								public void onCancelClick() {
								}
							});
				}
			}
		});

		// Outside ACTION_TYPE_FORGETPASSWORD requests read the number from this pref, never from the
		// masked etMobileNo; in that mode the typed number is sent.
		String mPhoneNum = myPref.mobile().get().trim();
		LogUtil.logi(TAG, "init mPhoneNum:" + mPhoneNum);

		// 如果是找回密码，则可编辑手机号；
		if (actionType == ActionType.ACTION_TYPE_FORGETPASSWORD) {
			etMobileNo.setEnabled(true);
		} else {
			// Outside forget mode the field is locked and shows the masked form of the stored
			// number.
			etMobileNo.setEnabled(false);
			mPhoneNum = Tool.getSecretPhoneNum(mPhoneNum);
		}

		// Setting the text fires the mobile watcher added above, so `userNameEnable` already
		// matches the prefilled value.
		etMobileNo.setText(mPhoneNum);

		loginModelView.getIvMobileNo().setVisibility(View.GONE);

		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		etMobileNo.addTextChangedListener(watcher);
		etPassword.addTextChangedListener(watcher);
		etValidatingCode.addTextChangedListener(watcher);

		// Syncs the button look with the flags after prefilling; password and code start empty, so
		// those two flags are false here.
		checkButtonEnable();
	}

	/**
	 * Only changes the button's background; clicks still reach `changePassword`, which repeats its
	 * own checks.
	 */
	private void checkButtonEnable() {
		btnOKEnable = userNameEnable && validateCodeEnable && passwordEnable;
		loginModelView.setOkButtonBackgroundState(btnOKEnable);
	}

	/**
	 * Sets the mode's title and lets `loginModelView` lay itself out for that mode. The `default`
	 * branch is never reached by the three constants.
	 */
	public void initByAcitonType(ActionType type) {
		tvTitle.setThickText(type.getTitle());
		switch (type) {
		case ACTION_TYPE_UPDATEPASSWORDBY_VAILDATECODE:
			loginModelView.init4ChangePasswordByValidateCode();
			break;

		case ACTION_TYPE_FORGETPASSWORD:
			loginModelView.init4ForgetPassrod();
			break;

		case ACTION_TYPE_SETPASSWORD:
			loginModelView.init4SetPassword();
			break;

		default:
			break;
		}
	}

	// 发送短信验证码
	void getValidatingCode() {
		if (TextUtils.isEmpty(etMobileNo.getText())) {
			showAlertDialog("请输入手机号码");
		} else {
			// Hides the keyboard before the request so it does not cover the loading view or
			// dialogs.
			inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);

			final String mobileNo = (actionType == ActionType.ACTION_TYPE_FORGETPASSWORD
					? etMobileNo.getText().toString() : myPref.mobile().get()).trim();

			// The third argument, `valid_source`, picks SMS or voice delivery for the code.
			postReq(new MemberService.sendVerCode(mobileNo, null, valid_source),
					new BaseRequestListener<LoginResponse2>() {

						@Override
						public void onSuccess(LoginResponse2 response) {
							mTempConnectId = response.getConnectId();
							afterSendValidatingCode();
						}

						@Override
						public void onFailed(SpiceException e) {
							RSServiceException rsException = fetchRSException(e);
							// Only code 305 is handled in this listener: the server's message is
							// shown, and confirming it opens the voice dialog. `loginModelView` is
							// checked for null because `onDestroyView` clears it while the dialog
							// may still be open.
							if (rsException.getCode() == 305) {
								showAlertDialog(rsException.getMessage(), new DialogL.ClickListener() {

									@Override
									public void onConfirmClick() {
										if (loginModelView == null)
											return;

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
	}

	/**
	 * Runs on the UI thread because it is called from the network callback. It starts a 60-second
	 * countdown and gives the get-code button its disabled look.
	 */
	@UiThread
	void afterSendValidatingCode() {
		hideLoadingView();
		btnGetValidatingCode.startCount(60);
		btnGetValidatingCode.setBackgroundState(false);

		if (valid_source == "api-voice") {
			showTips("请注意接听");
		} else {
			showTips("验证码已发送，请注意查收");
		}
	}

	// 点击后更改密码
	void changePassword() {
		// The checks run in order: mobile, code, connect id, empty password, then password length.
		// The first one that fails shows its message and nothing is sent; for example, a
		// 5-character password stops at the length check.
		if (TextUtils.isEmpty(etMobileNo.getText())) {
			showAlertDialog("请输入手机号码");
		} else if (TextUtils.isEmpty(etValidatingCode.getText())) {
			showAlertDialog("请输入验证码");
		} else if (TextUtils.isEmpty(mTempConnectId)) {
			showAlertDialog("请先点击获取验证码以完成密码修改");
		} else if (TextUtils.isEmpty(etPassword.getText())) {
			showAlertDialog("请设置密码");
		} else if (etPassword.getText().toString().length() < 6) {
			showAlertDialog("设置密码至少要6位");
		} else {
			inputMethodManager.hideSoftInputFromWindow(etValidatingCode.getWindowToken(), 0);
			// 无论是修改密码还设置密码，都是此调用
			final String mobileNo = (actionType == ActionType.ACTION_TYPE_FORGETPASSWORD
					? etMobileNo.getText().toString() : myPref.mobile().get()).trim();
			final String password = etPassword.getText().toString();
			final String validCode = etValidatingCode.getText().toString();
			// The same password value fills both password parameters, with the code and the
			// connect id from `sendVerCode`.
			postReq(new MemberService.forgetPasswd(mobileNo, password, password,
					validCode, mTempConnectId), new BaseRequestListener<GeneralResponse>() {

				@Override
				public void onSuccess(GeneralResponse response) {
					// Captured as final before the request, so the listener receives exactly the
					// values that were submitted.
					afterLogin(mobileNo, password);
				}
			});
		}
	}

	/**
	 * Runs on the UI thread. It requests `back()` before notifying the listener.
	 */
	@UiThread
	void afterLogin(String userMobileNo, String newPassword) {
		hideLoadingView();
		back();
		if (passWordResetListener != null) {
			passWordResetListener.onSuccess(userMobileNo, newPassword);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
