/*
 * Shows and edits the user's profile: name, gender, birthday, avatar, bound mobile, rank level,
 * enterprise and city-shop info. Profile data comes either from setData, called before the views
 * are injected, or from a getUserInfo request, which also runs on every resume. loadData fills the
 * views and parses the birthday into the fields the date picker starts from. Edits from dialogs
 * change the views first; save then reads name, gender and birthday back from those views and
 * sends them with the uploaded avatar path in one update request. Name and avatar saves post an
 * EventBus event tagged EVENT_BUS_TAG_USERINFO_CHANGED, and successful mobile binding or number
 * change refetches the user info.
 */
package com.welrirex.teltavia.my;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.TextDialog;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.ButtonDialog;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.GifView;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.simple.eventbus.EventBus;

@EFragment(R.layout.user_info_frag)
public class MyOrchardInfoFragment extends FragmentBase {

    public static final String fTag = "MyOrchardInfoFragment";

    /**
     * Only takes effect for the first display if called before init runs; init uses this object
     * instead of fetching when it has a usable show name.
     */
    public void setData(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    private UserInfo mUserInfo = null;

    @ViewById
    GifView civGifSmileface;
    @ViewById
    CircleImageView civUserface;
    @ViewById
    TextView tvGender, tvBirthday, tvAddedTaxInvoiceMsg;
    @ViewById
    PhoneNumTextView tvName;
    @ViewById
    MyThickableTextView tvChangePassword;
    @ViewById
    LinearLayout llGenderEdit;
    @ViewById
    LinearLayout llAddress;
    @ViewById
    ImageView ivRankLevel;

    @ViewById
    LinearLayout llBindMobile;
    @ViewById
    PhoneNumTextView tvBindMobile;

    @ViewById
    TextView tvEnterprise;

    @ViewById
    ViewGroup llCityShop;
    @ViewById
    PhoneNumTextView tvCityShop;

    @ViewById
    ViewGroup llWholeLayout;
    @ViewById
    View llLoading;

    @ViewById
    View arrowBirthday;

    @Pref
    MyPref_ myPref;

    /**
     * Start values for the birthday picker, kept as a 1-based month; loadData overwrites them only
     * when the birthday splits into exactly three parts, so users without a birthday see the
     * picker open on 1990-1-1.
     */
    private int mUserYear = 1990;
    private int mUserMonth = 1;
    private int mUserDay = 1;

    private boolean mChangeFlag = false;
    // 头像图片名称
    private String mAvtarImg = "";

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init" + "  mUserInfo:" + mUserInfo);
        // A passed-in object without a usable show name is treated as incomplete, and the profile
        // is fetched instead.
        if (mUserInfo != null && Tool.isEffective(mUserInfo.getUserShowName())) {
            loadData(mUserInfo);
        } else {
            requestUserInfo(true);
        }
    }

    private void requestUserInfo(final boolean refresh) {
        // On success the response data is stored in preferences before the null check, and the
        // views are refilled only when data is present.
        postReq(new MemberService.getUserInfo(), new BaseRequestListener<UserInfoResponse>() {

            @Override
            public void onSuccess(UserInfoResponse response) {
                mUserInfo = response.getData();
                Tool.saveUnserInfo(myPref, mUserInfo);
                if (mUserInfo != null) loadData(mUserInfo);
            }

        }, false);
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // Runs on every resume, so returning from the bind, change-number or password screens
        // shows the server's current profile.
        requestUserInfo(true);
    }

    @UiThread
    void loadData(UserInfo data) {
        // Views are injected after the fragment is created, and this runs on the UI thread
        // possibly after a request returns, so a null view means there is nothing to fill yet.
        if (tvGender == null) {
            return;
        }
        // Sex codes map to labels; any other code leaves the gender text as it was. save maps
        // these labels back to the same codes.
        if ("0".equals(data.getSex())) {
            tvGender.setText("保密");
        } else if ("1".equals(data.getSex())) {
            tvGender.setText("男");
        } else if ("2".equals(data.getSex())) {
            tvGender.setText("女");
        }

        // A null birthday or the string "0" both count as unset.
        if (data.getBirthday() != null && !"0".equals(data.getBirthday())) {
            tvBirthday.setText(data.getBirthday());
            // 格式：年-月-日
            String[] s = data.getBirthday().split("-");
            if (s.length == 3) {
                mUserYear = Tool.parseInt(s[0]);
                mUserMonth = Tool.parseInt(s[1]);
                mUserDay = Tool.parseInt(s[2]);
            } else {
                tvBirthday.setText("未填写");
            }
        } else {
            tvBirthday.setText("未填写");
        }

        if ("1".equals(data.getMobile_status())) {
            // A bound mobile is written to preferences both as the mobile and as the account name.
            myPref.edit().mobile().put(data.getMobile()).accountName().put(data.getMobile()).apply();
            tvBindMobile.setTextString(data.getMobile());
        } else {
            tvBindMobile.setText("未绑定");
        }

        if (TextUtils.equals("1", data.getCan_set_password())) {
            tvChangePassword.setThickText("设置密码");
        } else {
            tvChangePassword.setThickText("修改密码");
        }

        if ("1".equals(data.getIs_enterprise())) {
            tvEnterprise.setText("已绑定 " + data.getEnterprise_name());
        } else {
            tvEnterprise.setText("未绑定");
        }

        tvName.setTextString(data.getUserShowName());
        // 用户等级
        switch (data.getRank_info().getLevel()) {
            case 0:
                ivRankLevel.setBackgroundResource(R.drawable.v0_s);
                break;
            case 1:
                ivRankLevel.setBackgroundResource(R.drawable.v1_s);
                break;
            case 2:
                ivRankLevel.setBackgroundResource(R.drawable.v2_s);
                break;
            case 3:
                ivRankLevel.setBackgroundResource(R.drawable.v3_s);
                break;
            case 4:
                ivRankLevel.setBackgroundResource(R.drawable.v4_s);
                break;
            case 5:
                ivRankLevel.setBackgroundResource(R.drawable.v5_s);
                break;
            case 6:
                ivRankLevel.setBackgroundResource(R.drawable.v6_s);
                break;
            default:
                ivRankLevel.setBackgroundResource(R.drawable.v0_s);
        }

        // An empty or null avatar URL shows the animated placeholder instead; exactly one of the
        // two avatar views is visible afterwards.
        if (data.getUserface() != null && data.getUserface().length() > 0) {
            displayImg(data.getUserface(), civUserface, DisplayImageOptionsConfig.userface_noloading);
            civGifSmileface.setVisibility(View.INVISIBLE);
            civUserface.setVisibility(View.VISIBLE);
        } else {
            civGifSmileface.setMovieResource(R.raw.nohead_login);
            civGifSmileface.setVisibility(View.VISIBLE);
            civUserface.setVisibility(View.INVISIBLE);
        }

        civUserface.setBorderWidth(3);

        tvAddedTaxInvoiceMsg.setText(data.getAdded_tax_msg());
        // Once the server reports the birthday as modified, the arrow is hidden, matching
        // chooseData, which then refuses to open the picker.
        if (data.isModifiedBirthday()) {
            arrowBirthday.setVisibility(View.GONE);
        } else {
            arrowBirthday.setVisibility(View.VISIBLE);
        }

        // The city-shop row is shown only when a city shop is bound, and is hidden otherwise.
        if (data.isBindCityShop()) {
            tvCityShop.setTextString(data.getCityshop_mobile());
            llCityShop.setVisibility(View.VISIBLE);
        } else {
            llCityShop.setVisibility(View.GONE);
        }

    }

    @Click
    void uploadUserFaceTwo() {
        showAlertDialog4Image("选择头像上传", R.drawable.photobtn, R.drawable.albumbtn,
                new ButtonDialog.ButtonOnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        chooseUpload(dialog, which);
                        dialog.dismiss();
                    }
                });
    }

    @Click
    void uploadUserFace() {
        showAlertDialog4Image("选择头像上传", R.drawable.photobtn, R.drawable.albumbtn,
                new ButtonDialog.ButtonOnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        chooseUpload(dialog, which);
                        dialog.dismiss();
                    }

                });
    }

    /**
     * 上传头像
     *
     * @param dialog 对话框
     * @param which  选择对话框item的下标
     */
    void chooseUpload(DialogInterface dialog, int which) {
        // Index 0 starts the camera and index 1 the album picker; any other index does nothing.
        // Both paths then handle the result the same way.
        switch (which) {
            case 0: // 拍完照之后，directly 请求服务器更新头像
                new PhotoTools(new PhotoTools.PhotoToolsListener() {

                    @Override
                    public void onSuccess(String serverPath, String localPath) {
                        // The server path is what save sends; the local file is decoded only to
                        // show the new avatar at once without waiting for a download.
                        mAvtarImg = serverPath;
                        civUserface.setImageBitmap(BitmapFactory.decodeFile(localPath));
                        civUserface.setVisibility(View.VISIBLE);
                        civGifSmileface.setVisibility(View.INVISIBLE);
                        mChangeFlag = true;
                        // save(true) also posts the user-info-changed event once the server
                        // accepts the update.
                        save(true);
                    }

                    @Override
                    public void onSuccess(ArrayList<MyPath> paths) {
                    }

                    @Override
                    public void onFailed(int statusCode) {
                        // Failures are only logged; the avatar and mAvtarImg stay unchanged.
                        LogUtil.loge(statusCode + "");
                    }
                }).launchPhotoCapturePicture(getActivity());

                break;
            case 1:
                new PhotoTools(new PhotoTools.PhotoToolsListener() {

                    @Override
                    public void onSuccess(String serverPath, String localPath) {
                        mAvtarImg = serverPath;
                        mChangeFlag = true;
                        civUserface.setImageBitmap(BitmapFactory.decodeFile(localPath));
                        civUserface.setVisibility(View.VISIBLE);
                        civGifSmileface.setVisibility(View.INVISIBLE);
                        save(true);
                    }

                    @Override
                    public void onSuccess(ArrayList<MyPath> paths) {
                    }

                    @Override
                    public void onFailed(int statusCode) {
                        LogUtil.loge(statusCode + "");
                    }
                }).launchPhotoPicker(getActivity());

                break;

        }
    }

    @Click
    void editName() {
        final TextDialog td = new TextDialog(getActivity());
        td.setListener(new TextDialog.OnDialogListener() {

            @Override
            public void onConfirm(String text) {
                LogUtil.logi(TAG, "onConfirm" + "  text:" + text);
                if (tvName != null) {
                    // The pattern removes every whitespace character, not just the ends: " Li
                    // Na\n" becomes "LiNa".
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n"); // 除去空格，换行符，制表符
                    Matcher m = p.matcher(text);
                    text = m.replaceAll("");
                    // A name that is empty after stripping is dropped without saving, but the
                    // dialog below is still closed.
                    if (!text.isEmpty()) {
                        tvName.setText(text);
                        mChangeFlag = true;
                        save(true);
                    }
                }
                // The soft keyboard is hidden for both confirm and cancel before dismissing, so it
                // does not stay open over the profile.
                Tool.hideSoftInput(getActivity(), td.fetName);
                td.dismiss();
            }

            @Override
            public void onCancel() {
                LogUtil.logi(TAG, "onCancel" + "  :");
                Tool.hideSoftInput(getActivity(), td.fetName);
                td.dismiss();
            }
        });
        td.show();
        // Prefills the input with the name currently shown, which may be a just-edited value not
        // yet reloaded from the server.
        td.fetName.setText(tvName.getText().toString());
    }

    @Click
    void chooseGender() {
        showAlertDialogItems(R.array.choose_gender, "请选择您的性别", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentActivity a = getActivity();
                if (a == null) {
                    return;
                }
                // The chosen label comes from the same array the dialog lists; save turns it back
                // into a code, so an entry that is not one of the labels save checks is sent as
                // "0".
                tvGender.setText(a.getResources().getStringArray(R.array.choose_gender)[which]);
                mChangeFlag = true;
                // Gender and birthday saves pass false, so they post no user-info-changed event.
                save(false);
            }
        });
    }

    @Click
    void chooseData() {
        // The birthday can be edited only while the profile is loaded and the server has not
        // marked it as modified.
        if (mUserInfo == null || mUserInfo.isModifiedBirthday()) {
            return;
        }
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                if (tvBirthday == null) {
                    return;
                }
                mUserYear = year;
                // DatePicker months are 0-based: picking March gives 2, stored as 3 and shown as
                // "1995-3-7" without zero padding; the constructor below subtracts 1 again.
                mUserMonth = monthOfYear + 1;
                mUserDay = dayOfMonth;
                String date = mUserYear + "-" + mUserMonth + "-" + mUserDay;
                tvBirthday.setText(date);
                mChangeFlag = true;
                save(false);
            }
        }, mUserYear, mUserMonth - 1, mUserDay).show();
    }

    @Click(R.id.rlQRCode)
    void gotoQRCode() {
        RouteTo.userQRCode(this, mUserInfo);
    }


    @Click
    void gotoBindMobile() {
        // With no profile loaded nothing happens. An unbound mobile goes to binding; a bound one
        // goes to changing the number only when the server allows it.
        if (mUserInfo != null && !"1".equals(mUserInfo.getMobile_status())) {  // 绑定手机号
            bindMobile();
        } else if (mUserInfo != null) {    // 显示修改手机号

            if (TextUtils.equals("1", mUserInfo.getCan_change_mobile())) {
                RouteTo.changePhoneNum(this, new ChangePhoneNumFragment.PassWordResetListener() {
                    @Override
                    public void onSuccess(String newPassword, String phoneNum) {
                        // Refetches so the new number and its status show without waiting for a
                        // resume.
                        requestUserInfo(true);
                    }
                });
            } else {
                showAlertDialog("1个月内只可能修改一次号码哦");
            }
        }
    }

    void bindMobile() {
        RouteTo.bindMobile(this, new BindMobileFragment.BindMobileCallback() {
            @Override
            public void onSuccess(BindMobileFragment fragment) {
                requestUserInfo(true);
            }
        });
    }

    private void save(final boolean refreshUserInfo) {
        String sex;
        // Gender is read from the label on screen, so the code sent always matches what the user
        // sees.
        if (tvGender.getText().equals("男")) {
            sex = "1";
        } else if (tvGender.getText().equals("女")) {
            sex = "2";
        } else {
            sex = "0";
        }

        // Every save sends name, gender, birthday and avatar together, taken from the current
        // views. The birthday is the displayed text, except that the "未填写" placeholder sends the
        // loaded birthday back unchanged. mAvtarImg stays empty unless a photo was uploaded while
        // this fragment was alive.
        String birthday = tvBirthday.getText().toString();
        // With no profile loaded the placeholder becomes an empty birthday.
        if ("未填写".equals(birthday)) birthday = mUserInfo == null ? "" : mUserInfo.getBirthday();
        postReq(new MemberService.UpdateUserInfo(tvName.getText().toString(), sex, birthday, mAvtarImg),
                new BaseRequestListener<GeneralResponse>() {

                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // The event carries an empty payload; only its tag matters to listeners.
                        if (refreshUserInfo) EventBus.getDefault().post("", EVENT_BUS_TAG_USERINFO_CHANGED);
                    }
                }, true);
    }

    @Click
    void gotoLevel() {
        // 如果未登录,请先登录
        if (checkLogin()) {
            // checkLogin decides the route: signed-in users go to the level page, others to login
            // first.
            RouteTo.myVipLevel(this);
        } else {
            login();
        }
    }

    @Click
    void gotoAddress() {
        RouteTo.addressList(this);
    }

    @Click
    void gotoMarkList() {
        RouteTo.markTabList(this);
    }

    /**
     * 申请增值税税单
     */
    @Click
    void onClickAddedTaxInvoice() {
        // The invoice screen needs the tax code from the loaded profile, so the click is ignored
        // until the profile has arrived.
        if (mUserInfo == null) {
            return;
        }
        RouteTo.vatInvoiceApply(this, mUserInfo.getAdded_tax_code());
    }

    @Override
    public View getLoadingView() {
        // Handed to the base class as the view it shows while loading.
        return llLoading;
    }

    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

    @Override
    protected CharSequence getTitle() {
        return "个人信息";
    }


    /**
     * Tag for the event save posts after a successful name or avatar update.
     */
    public static final String EVENT_BUS_TAG_USERINFO_CHANGED = "userinfo_changed";

    @Click
    void changePassword() {
        // Setting a password requires a bound mobile; the dialog's cancel callback starts binding
        // and its confirm callback does nothing.
        if (mUserInfo != null && !"1".equals(mUserInfo.getMobile_status())) {
            showAlertDialog("设置密码请先绑定手机", "不,谢谢", "去绑定", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {
                    bindMobile();
                }
            });
            return;
        }
        // Without a loaded profile this falls through to the update-by-validation-code route.
        if (mUserInfo != null && TextUtils.equals("1", mUserInfo.getCan_set_password())) {
            RouteTo.forgotPassword(this, ForgotPasswordFragment.ActionType.ACTION_TYPE_SETPASSWORD);  // 设置密码
        } else {
            RouteTo.forgotPassword(this, ForgotPasswordFragment.ActionType.ACTION_TYPE_UPDATEPASSWORDBY_VAILDATECODE);
        }

    }

    void login() {
        RouteTo.login(this, new LoginFragment.LoginCallback() {
            @Override
            public void onSuccess(LoginFragment fragment) {
                // Closes the login screen after success only if it is still resumed.
                if (fragment != null && fragment.isResumed()) fragment.back();
            }
        });
    }
}
