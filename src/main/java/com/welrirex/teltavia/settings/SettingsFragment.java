/*
 * Settings screen built with AndroidAnnotations: views, the MyPref_ preference store and click
 * handlers are injected and bound by id, and most handlers read or write one preference and mirror
 * it in a view. Login state is the non-empty connectId; it controls whether logout and
 * cancel-account are shown (in init and onFragResume) and whether the personalization switch is
 * enabled. Logout runs from a confirm dialog or the one-key server switch into requestLogout,
 * which posts a signout, clears the session preferences and push alias, then reports to the
 * callback set through addFragmentCallBack. The fragment registers on the event bus in onCreate
 * and unregisters in onDestroy, so a String posted with EVENT_BUS_TAG refreshes it. Debug rows
 * swap server addresses, channel, pusher, chat URL, mini program version and a test location,
 * which is resolved by a map POI search into a stored location.
 */
package com.welrirex.teltavia.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.apkupdatelibrary.UpDateUtil;
import com.teltavia.apkupdatelibrary.model.ApkUpdateInfo;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.welrirex.FdCommonLib.image.ImageLoader;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.chat.ChatTools;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.TextDialog;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.push.PushInterface;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.UserSettingResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * AndroidAnnotations generates a subclass that inflates settings_frag and performs the injection
 * and click binding, so the annotated members only work in instances of that generated class.
 */
@EFragment(R.layout.settings_frag)
public class SettingsFragment extends FragmentBase {

    /**
     * Every edit() chain below ends in apply(), so each write is visible to a later get() at once
     * while the disk write happens in the background.
     */
    @Pref
    MyPref_ myPref;

    @ViewById
    TextView tvPusher,tvVersion;

    @ViewById
    LinearLayout llPusher, llVersion;

    @ViewById
    TextView tvChat;

    @ViewById
    LinearLayout  llChat;

    @ViewById
    TextView tvChannel;

    @ViewById
    LinearLayout llChannel;

    @ViewById
    TextView tvLonlat;

    @ViewById
    LinearLayout llLonlat;

    @ViewById
    LinearLayout llCancelAccount;

    /**
     * swhIsPersonalized mirrors a server-side setting fetched by getUserSetting; swhIsPushService
     * and swhScreenshot mirror local preferences; switchTest drives the one-key server switch.
     */
    @ViewById
    SwitchCompat swhIsPushService, swhScreenshot,switchTest,swhIsPersonalized;

    @ViewById
    ViewGroup llWholeLayout;

    @ViewById
    TextView  tvMiniProgram,tvMiniProgramLeft;

    @ViewById
    ShadowLayout btnLogout;

    @ViewById
    View llTest;
    @ViewById
    LinearLayout llChangeServerOneKey;

    /**
     * Set through addFragmentCallBack and called without a null check at the end of requestLogout,
     * so it has to be set before any logout path runs.
     */
    private OnFragmentCallBack mOnFragmentCallBack;

    public SettingsFragment(){

    }

    public void addFragmentCallBack(OnFragmentCallBack fragmentCallBack) {
        mOnFragmentCallBack = fragmentCallBack;
    }

    /**
     * Receives this fragment once requestLogout has cleared the local session.
     */
    public interface OnFragmentCallBack {

        void onLogoutSuccess(FragmentBase fragmentBase);
    }

    /**
     * Registration comes first so onSettingResume can be delivered. The user-setting request is
     * asynchronous, and its handler writes swhIsPersonalized, which is only injected after the
     * view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getUserSetting();
    }

    /**
     * Pairs the registration in onCreate so the bus stops holding this fragment once it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected CharSequence getTitle() {
        return "设置";
    }

    /**
     * Repeats the login visibility rule from init, guarded against views not yet injected, since
     * it also runs from onSettingResume.
     */
    @Override
    public void onFragResume() {
        super.onFragResume();
        if (null != btnLogout && null != llCancelAccount) {
            if (TextUtils.isEmpty(myPref.connectId().get())) {
                btnLogout.setVisibility(View.GONE);
                llCancelAccount.setVisibility(View.GONE);
            } else {
                btnLogout.setVisibility(View.VISIBLE);
                llCancelAccount.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public View getLoadingView() {
        return null;
    }

    /**
     * Runs once after view injection.
     */
    @AfterViews
    void init() {
        if (TextUtils.isEmpty(myPref.connectId().get())) {
            btnLogout.setVisibility(View.GONE);
            llCancelAccount.setVisibility(View.GONE);
        } else {
            btnLogout.setVisibility(View.VISIBLE);
            llCancelAccount.setVisibility(View.VISIBLE);
        }
        // States are restored before any listener exists, and these two switches react through
        // @Click rather than change listeners, so setChecked here triggers no handler.
        swhIsPushService.setChecked(myPref.isOpenPush().get());
        swhScreenshot.setChecked(myPref.screenshot().get());
        // Every toggle of switchTest rewrites all service addresses and logs out.
        switchTest.setOnCheckedChangeListener(new OneKeyToggleListener(this));
        // Personalization is stored per account on the server, so the switch is editable only
        // while logged in.
        swhIsPersonalized.setEnabled(!myPref.connectId().get().isEmpty());
        tvVersion.setText(myPref.versionName().get());

        // Returning false leaves the long press unconsumed, so the view's default long-click
        // handling still runs.
        llVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtil.logi(TAG, "llVersion  onLongClick  myPref.channelID().get():" + myPref.channelID().get());
                LogUtil.logi(TAG, "llVersion  onLongClick  BuildConfig.BUILD_TYPE:release");

                myPref.channelID().get().equals("teltavia_dev");

                return false;
            }
        });
        if (null!=btnLogout) {
            // btnLogout wraps a text view with id btnOk, whose label is set in code here.
            MyThickableTextView tv = btnLogout.findViewById(R.id.btnOk);
            tv.setThickText("退出登录");
        }
         
    }
    @UiThread
    void  showTips(String msg){
        super.showTips(msg);
    }
    @Click(R.id.llChat)
    void changeChat() {
        showAlertDialogItems(R.array.chat_url, "选择聊天服务器地址", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the same chat_url array the dialog listed, so the stored URL is
                // exactly the row that was tapped.
                String[] data = getResources().getStringArray(R.array.chat_url);
                showTipsInBackground("聊天服务器地址修改成功");
                tvChat.setText(data[which]);
                myPref.edit().chatUrl().put(data[which]).apply();
            }
        });
    }

    @Click(R.id.llChannel)
    void changeChannel() {

        showAlertDialogItems(R.array.channel_name, "选择发送的渠道名", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                // Index 0 copies the build's own channelID, the last index opens a free-text
                // dialog, and any index in between is stored as listed. With a 4-item array:
                // which=0 copies channelID, which=1 or 2 stores data[1] or data[2], which=3 opens
                // the dialog.
                String[] data = getResources().getStringArray(R.array.channel_name);
                // Checked before which == 0, so with a one-item array the only row opens the
                // free-text dialog.
                if(which+1==data.length) {
                    final TextDialog td = new TextDialog(getActivity());
                    td.setListener(new TextDialog.OnDialogListener() {
                        @Override
                        public void onConfirm(final String name) {
                            myPref.edit().channelSendID().put(name).apply();
                            showTipsInBackground("渠道名修改成功");
                            tvChannel.setText(name);
                            td.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            td.dismiss();
                        }
                    });
                    td.show();
                    td.fetName.setFloatingLabelText("请输入自定义渠道名");

                    // Caps the custom name at 255 characters and prefills it with the current
                    // channelSendID.
                    td.fetName.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(255)
                    });

                    td.fetName.setText(myPref.channelSendID().get());

                    // Closes only the selection list; the text dialog stays open until confirm or
                    // cancel dismisses it.
                    dialog.dismiss();
                } else if(which == 0) {
                    myPref.edit().channelSendID().put(myPref.channelID().get()).apply();
                    showTipsInBackground("渠道名修改成功");
                    tvChannel.setText(myPref.channelID().get());
                } else {

                    myPref.edit().channelSendID().put(data[which]).apply();
                    showTipsInBackground("渠道名修改成功");
                    tvChannel.setText(data[which]);
                }
            }
        });
    }

    @Click(R.id.llPusher)
    void  changePusher() {

        showAlertDialogItems(R.array.pusher, "选择推送服务",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.logi(SettingsFragment.this.TAG, "changePusher  onClick which:"+which);
                String[] data = getResources().getStringArray(R.array.pusher);
                // The tip appears even when the early return below leaves the pusher unchanged.
                showTipsInBackground("推送服务修改成功");

                // Avoids switching the push service when the tapped row is already the one
                // displayed.
                if (tvPusher.getText().toString().equals(data[which])) {
                    return;
                }
                tvPusher.setText(data[which]);
                // 切换推送
                PushInterface.getInstance(getContext()).changePusher("" + which);

                LogUtil.logi(SettingsFragment.this.TAG, "changePusher  onClick pusher:"
                        +PushInterface.getInstance(getContext()).getPusher());
            }
        });
    }

    @Click(R.id.btnLogout)
    void  logout(){

        showAlertDialog("确定退出登录吗?", "确定", "取消", new DialogL.ClickListener(){

            @Override
            public void onConfirmClick() {
                // Chat is stopped only on this path; the one-key switch calls requestLogout
                // directly.
                ChatTools.getInstance(getActivity()).stopService();
                requestLogout();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * Package-private so OneKeyToggleListener can call it. The signout request is posted and not
     * awaited: the local session below is cleared right away, whatever the server replies or if it
     * fails.
     */
    final void requestLogout() {
        LogUtil.logi(TAG, "requestLogout :: ");
        MobclickAgent.onProfileSignOff();
        postReq(new MemberService.signout(myPref.connectId().get()),new BaseRequestListener<GeneralResponse>(){
            @Override
            public void onSuccess(GeneralResponse response) {

            }

            @Override
            public void onFailed(SpiceException e) {
                LogUtil.logi(TAG, "requestLogout :: onFailed");
            }
        });
        LogUtil.logi(TAG, "requestLogout :: onSuccess");
        // Removes the login-bound keys; is_enterprise and userPhotoUrl are reset to fixed values
        // instead of removed, so readers get those values rather than the preference defaults.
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
                .onlineRank().remove()
                .apply();

        // NoClassDefFoundError is an Error, which a catch of Exception would not stop, so a build
        // or device lacking the push classes still finishes logout.
        try {
            PushInterface.getInstance(getContext()).getPusher().setAlias("");
        }catch (NoClassDefFoundError error){
            error.printStackTrace();
        }
        // Zeroes the cart count, since the cart belonged to the signed-out account.
        ServiceNotification.getInstance().updateCartNum(0, true);
        this.setAddress(null);
        // Runs after every preference is cleared, so the host sees a logged-out state.
        mOnFragmentCallBack.onLogoutSuccess(this);
        HardWare.getInstance(getActivity()).sendMessage(HardWare.UserMsg.LogOut);
    }

    @Click(R.id.llAbout)
    void viewAbout(){
        RouteTo.more(this, MoreType.About);
    }

    @Click(R.id.llShipIntro)
    void viewShipIntro(){
        RouteTo.more(this, MoreType.Ship_Intro);
    }
    @Click(R.id.llReturnServiceIntro)
    void viewReturnsServiceIntro(){
        RouteTo.more(this, MoreType.ReturnsService_Intro);
    }
    @Click(R.id.llRealStoresIntro)
    void viewRealStoreIntro(){
        RouteTo.more(this, MoreType.RealStores_Intro);
    }
    @Click(R.id.llCooperation)
    void viewCooperationIntro(){
        RouteTo.image(this, MoreType.URL_FULLSCREEN,"https://m.shop.example/vip/business");
    }
    /**
     * A switch toggles before its click listener runs, so changePusherOpenState reads the new
     * checked state.
     */
    @Click(R.id.swhIsPushService)
    void isOpenPushService(){
        changePusherOpenState();
    }

    @Background
    void changePusherOpenState(){
        try {
            if (swhIsPushService.isChecked()) {
                PushInterface.getInstance(getContext()).getPusher().resume();
                myPref.edit().isOpenPush().put(true).apply();
            } else {
                PushInterface.getInstance(getContext()).getPusher().stop();
                myPref.edit().isOpenPush().put(false).apply();
            }
        }catch (Exception e){
            myPref.edit().isOpenPush().put(false).apply();
            showTipsInBackground("当前设备不支持推送");
            closePusher();
        }
    }

    @Click(R.id.swhScreenshot)
    void swhScreenshot(){
        // Stores whatever state the tap just toggled the switch to.
        if (swhScreenshot.isChecked()){
            myPref.edit().screenshot().put(true).apply();
        }else {
            myPref.edit().screenshot().put(false).apply();
        }
    }

    @Click(R.id.swhIsPersonalized)
    void swhIsPersonalized(){
        // A tap while logged out sends nothing and leaves the switch as toggled.
        if (TextUtils.isEmpty(myPref.connectId().get())){
            return;
        }
        setUserSetting(swhIsPersonalized.isChecked());
    }

   /**
    * Null check because it is reached from the background task in changePusherOpenState, which can
    * finish after the view is gone.
    */
   @UiThread
   void closePusher(){
        if (null == swhIsPushService) {
            return;
        }
        swhIsPushService.setChecked(false);
    }

    @Click(R.id.llClearImageCache)
    void clearImageCache(){
        // A failure is logged and shown in a dialog; the success tip is only shown when clearing
        // did not throw.
        try{
            ImageLoader.clearAll(getActivity());
            showTipsInBackground("图片缓存已清除");
        }catch (Exception e){
            LogUtil.loge("清除图片缓存失败" + e.toString());
            showAlertDialog("清除图片缓存失败");
        }
    }

    @Click(R.id.llCheckUpdate)
    void checkUpdate(){
        LogUtil.logi(TAG, "onUpdateReturned  checkUpdate:");
        // The listener is registered before the check starts so the result cannot be missed.
        UpDateUtil.setUpdateListener(new UpDateUtil.UpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, ApkUpdateInfo updateInfo) {
                LogUtil.logi(TAG, "onUpdateReturned  updateStatus:" + updateStatus);
                // 1 and 3 show the up-to-date tip, 2 a timeout tip; any other status shows
                // nothing.
                switch (updateStatus) {
                    case 0:

                        //如果补丁包地址不为空，则是补丁包更新
                        if (!Tool.isEffective(updateInfo.getPatch_url())){
                            showTips("程序有需要更新");
                        }else{
                            showTips("当前已是最新版本");
                        }
                        break;

                    case 2:
                        showTips("连接超时，请重试");
                        break;
                    case 1:
                        showTips("当前已是最新版本");
                        break;
                    case 3:
                        showTips("当前已是最新版本~");
                    default:
                        break;
                }
            }
        });
        // Seeds Global.tag from deviceId only when a device id exists and the tag is still unset,
        // so an existing tag is never overwritten.
        if (Tool.isEffective(myPref.deviceId().get()) && !Tool.isEffective(Global.tag)){
            Global.tag = myPref.deviceId().get();
        }
        UpDateUtil.checkUpdateInfomation(getActivity(),true);
    }


    @Click(R.id.llCallCS)
    void callCS(){
        // Only the exact value "1" routes to in-app chat; any other value dials the number from
        // cs_tel_uri.
        if(myPref.isSupport_online_service().get().equals("1")) {
            RouteTo.toChat(this);
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.cs_tel_uri)));
            getMainActivity().startActivity(intent);
        }
    }

    @Click(R.id.llFAQ)
    void onClickFAQ(){
        RouteTo.image(this, MoreType.AFTER_SALES,null);
    }

    @Click(R.id.llLonlat)
    void onClickLonlat(){
        // The dialog is built in code: one 12sp text field padded by 15dp on every side.
        LinearLayout llAlert = new LinearLayout(getContext());
        final EditText editText = new EditText(getContext());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);

        llAlert.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int padding = Tool.dip2px(getContext(),15f);
        llAlert.setPadding(padding,padding,padding,padding);

        String  testLonLat = myPref.testLonlat().get();
        boolean lonLatEffective = Tool.isEffective(testLonLat);
        // A stored test location is prefilled with the cursor at its end; otherwise the current
        // location only fills the hint, in longitude,latitude order such as 121.47,31.23.
        if (lonLatEffective) {
            editText.setText(testLonLat);
            editText.setSelection(testLonLat.length());
            Tool.showSoftInput(getActivity(), editText);
        }else{
            GyLocation myLoc = getGyLocation();
            if (null != myLoc) {
                String lonLat = myLoc.getLongitude()+","+myLoc.getLatitude();
                editText.setHint("填写格式如:" + lonLat);

            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(llAlert);
        builder.setTitle("修改定位的经纬度").setPositiveButton( "确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is stored even when empty or malformed; only a value Tool.isEffective
                // accepts is shown and passed to saveGyLocation, which parses it itself.
                myPref.edit().testLonlat().put(editText.getText().toString()).apply();

                LogUtil.logi(TAG, "onClick  editText.getText().toString():"+editText.getText().toString());
                LogUtil.logi(TAG, "onClick  myPref.testLonlat().get():"+myPref.testLonlat().get());

                boolean  lonLatEffective = Tool.isEffective(myPref.testLonlat().get());
                if (lonLatEffective) {
                    tvLonlat.setText(myPref.testLonlat().get());
                    saveGyLocation(myPref.testLonlat().get());
                }else{
                    tvLonlat.setText("未修改");
                }
            }
        }).show();
    }

    @Click(R.id.llMiniProgram)
    void onClickMiniProgram(){
        // The dialog title is the current text of the row's left label.
        showAlertDialogItems(R.array.mini_program_version, tvMiniProgramLeft.getText().toString(),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] data = getResources().getStringArray(R.array.mini_program_version);
                showTipsInBackground("微信小程序版本修改成功");
                tvMiniProgram.setText(data[which]);
                myPref.edit().miniProgram().put(data[which]).apply();
            }
        });
    }

    /**
     * Writes the formal value of every address key that onClickTestOneKey writes, so each call
     * overwrites the other's settings in full.
     */
    void onClickFormalOneKey(){
        myPref.edit().requestStoreAddress().put("https://apigateway.shop.example/app/v2").apply();
        myPref.edit().requestChefAddress().put("https://sns.shop.example/api").apply();
        myPref.edit().requestOrderAddress().put("https://apigateway.shop.example/app/v2").apply();
        myPref.edit().requestActiveAddress().put("https://huodong.shop.example/activeApi").apply();
        myPref.edit().requestPayAddress().put("https://pay.shop.example/api/app").apply();
        setServiceUrl("https://nirvana.shop.example/api","https://nirvana2.shop.example/api",
                "https://sns.shop.example/api","https://apigateway.shop.example/app/v2");
        showTipsInBackground("服务器正式地址修改成功");
    }

    /**
     * Same keys as onClickFormalOneKey, with staging values, plus Config.setMiniPreView.
     */
    void onClickTestOneKey(){
        myPref.edit().requestStoreAddress().put("https://stagingnirvana3.shop.example/app/v2").apply();
        myPref.edit().requestChefAddress().put("http://staging.sns.shop.example/api").apply();
        myPref.edit().requestOrderAddress().put("https://stagingnirvana3.shop.example/app/v2").apply();
        myPref.edit().requestActiveAddress().put("https://stagingactive.shop.example/activeApi").apply();
        myPref.edit().requestPayAddress().put("https://stagingpay.shop.example/api/app").apply();
        setServiceUrl("https://stagingnirvana.shop.example/api","https://stagingnirvana2.shop.example/api",
                "http://staging.sns.shop.example/api","https://stagingnirvana3.shop.example/app/v2");
        showTipsInBackground("服务器测试地址修改成功");
        Config.setMiniPreView();
    }

    /**
     * Never reset while the fragment lives. Every click from the 11th on starts a check on the
     * "teltavia_dev_test" channel.
     */
    private int updateClickCount = 0;
    /**
     * This handler and the long-click listener set in init are both attached to llVersion.
     */
    @Click(R.id.llVersion)
    void llVersion(){
        updateClickCount++;
        if (updateClickCount > 10) {
            UpDateUtil.checkUpdateInfomation(getActivity(),"teltavia_dev_test");
        }
    }

    /**
     * After a successful login the callback closes the login screen and calls this method again,
     * which now passes checkLogin and opens user info.
     */
    @Click(R.id.llMyInfo)
    void onClickMyInfo() {
        if (checkLogin()) {
            RouteTo.userInfo(this,null);
        }else{
            RouteTo.login(this, new LoginFragment.LoginCallback(){
                @Override
                public void onSuccess(LoginFragment loginFragment) {
                    if (null != loginFragment) {
                        loginFragment.back();
                    }
                    onClickMyInfo();
                }
            });
        }
    }

    @Click(R.id.llCancelAccount)
    void onClickCancelAccount() {
        // Logged-out users are sent to login with no callback, so cancel-account is not opened
        // automatically afterwards.
        if (!checkLogin()) {
            RouteTo.login(this);
        } else {
            RouteTo.cancelAccount(this);
        }
    }


    @Click(R.id.llSecret)
    void  onClickSecret(){
        RouteTo.image(this, MoreType.SECRET);
    }

    @Click(R.id.llUserAgreement)
    void onClickUserAgreement() {
        RouteTo.image(getRoutoFrom(), MoreType.USER_AGREEMENT);
    }

    /**
     * The last argument fills both the cart and the product address keys.
     */
    private void setServiceUrl(String NIRVANA_1, String NIRVANA_2,String NIRVANA_SNS,String contact_center) {
        myPref.edit().requestAddress().put(NIRVANA_1).apply();
        myPref.edit().requestAddressNew().put(NIRVANA_2).apply();
        myPref.edit().requestFindAddress().put(NIRVANA_SNS).apply();
        myPref.edit().requestCartAddress().put(contact_center).apply();
        myPref.edit().requestProdAddress().put(contact_center).apply();
    }

    /**
     * Parses "longitude,latitude"; LatLonPoint takes latitude first, so "121.47,31.23" becomes
     * LatLonPoint(31.23, 121.47). Parts after the second are ignored.
     */
    void saveGyLocation(String lonlat) {
        String[] location = lonlat.split(",");
        // expects "longitude,latitude"
        if (location.length < 2) {
            return;
        }

        // Empty keyword and type, so results come from the 1000-metre bound set below, limited to
        // 5 per page.
        PoiSearch.Query query = new PoiSearch.Query("", "");

        query.setPageSize(5);
        PoiSearch poiSearch = null;
        try {
            // If construction throws, the search is skipped and the stored location stays as it
            // was.
            poiSearch = new PoiSearch(getContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (null != poiSearch) {
            LatLonPoint p1 = new LatLonPoint(Tool.parseDouble(location[1]),Tool.parseDouble(location[0]));
            poiSearch.setBound(new PoiSearch.SearchBound(p1, 1000));//1000代表1公里以内
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int rcode) {
                    LogUtil.logi(TAG, "onPoiSearched  rCode:"+rcode);

                    // Any code other than 1000 ends the callback without storing anything.
                    if (rcode != 1000) {
                        return;
                    }
                    if (null == poiResult) {
                        return;
                    }
                    if (null != poiResult.getQuery()) {
                        List<PoiItem> poiItems = poiResult.getPois();
                        LogUtil.logi(TAG, "onPoiSearched  poiItems.size:"+poiItems.size());
                        // save the first non-null result
                        for (PoiItem item : poiItems) {
                            LogUtil.logi(TAG, "onPoiSearched  PoiItem:"+item);
                            if (null != item) {
                                GyLocation myLoc = new GyLocation(item);
                                // Stores through the GyLocation overload, which ends the chain
                                // started by the string overload.
                                saveGyLocation(myLoc);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int rcode) {
                    LogUtil.logi(TAG, "onPoiItemSearched  rCode:"+rcode);

                }
            });
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Serialized with Gson into testGyLocation; any serialization error is swallowed and the
     * previous value is kept.
     */
    void saveGyLocation(GyLocation myLoc) {
         try {
             String json = (new Gson()).toJson(myLoc);
             myPref.edit().testGyLocation().put(json).apply();
         }catch (Exception e){

         }
    }

    /**
     * Invoked by the event bus for String events posted with EVENT_BUS_TAG. Refreshes the
     * login-dependent rows, then pops the back stack down to and including the entry named
     * CancelAccount.
     */
    @Subscriber(tag=EVENT_BUS_TAG)
    private void onSettingResume(String msg) {
        LogUtil.logi("Alex", "onSettingResume  msg:"+msg);
        onFragResume();
        getActivity().getSupportFragmentManager().popBackStack("CancelAccount",FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static final String EVENT_BUS_TAG = "setting_resume";

    /**
     * The success handler is empty and no failure handler is given, so the switch keeps the tapped
     * state whatever the server replies.
     */
    private void setUserSetting(boolean openPersonalized) {
        postReq(new MemberService.setUserSetting(openPersonalized), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
            }
        }, false);
    }

    /**
     * Skipped while logged out; a response with null data leaves the switch unchanged.
     */
    private void getUserSetting() {
        LogUtil.logi(TAG, "getUserSetting  ");
        if (myPref.connectId().get().isEmpty()) {
            return;
        }
        postReq(new MemberService.getUserSetting(), new BaseRequestListener<UserSettingResponse>() {
            @Override
            public void onSuccess(UserSettingResponse response) {
                if (response.getData() != null){
                    swhIsPersonalized.setChecked(response.getData().isOpenPersonalized());
                }
            }
        }, false);
    }
}
