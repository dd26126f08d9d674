/*
 * Shows the member's QR code, fetched from the server and redrawn every 30 seconds, with a plane
 * image sweeping across for each new code. A background thread counts seconds in RefreshInt and
 * calls torefresh at 30. torefresh also serves the refresh button and the popup item, and it
 * resets the count. While write-settings access is granted, the window brightness is set to full
 * and an automatic system brightness mode is switched to manual; mAutoModeChanged remembers to
 * switch it back on pause. refreshGeneration and RefreshBoolean end the counting thread when the
 * view or fragment goes away.
 */
package com.welrirex.teltavia.my;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.zxing.WriterException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.MembercodeReponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.my_menber_code_frag)
public class MyMemberCodeFragment extends FragmentBase {
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;
    /**
     * A 20 dp size in pixels, set in onCreate and passed as the last argument to
     * Tool.createQRCode.
     */
    int mWitch = 0;
    @ViewById
    View llLoading;
    @ViewById
    ImageView iv_weChat;
    @ViewById
    ImageView iv_aliPay;

    @ViewById
    ImageView tvQrcode;

    @ViewById
    ImageView tvQrcodeBg;

    @ViewById
    ImageView im_plane;

    @ViewById
    Button bt_refresh;

    @ViewById
    View rlRefresh;

    TranslateAnimation translateAnimation;
    Animation animation;
    /**
     * Seconds counted by the refresh thread since the last refresh, from 0 up to 30. It is shared
     * with torefresh, which resets it.
     */
    private volatile int RefreshInt=0;
    /**
     * Cleared only in onDestroy. Clearing it ends the loop of every refresh thread still running,
     * whatever its generation.
     */
    private volatile boolean RefreshBoolean=true;
    /**
     * Bumped for each new view and when the view is destroyed, so only the current refresh thread keeps running.
     */
    private volatile int refreshGeneration;
    /**
     * True while setScreenManualMode has switched the system mode from automatic.
     */
    private boolean mAutoModeChanged;
    /**
     * The brightness as read in onCreate, before it is raised. It is logged there.
     */
    private int mScreenBrightness;

    @Override
    public View getLoadingView() {
        return llLoading;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The brightness is read before setScreenBrightness(255) runs, so the logged value is the
        // original one.
        mWitch = Tool.dip2px(getActivity(),20);

        //获取当前系统亮度
        mScreenBrightness = getScreenBrightness();

        LogUtil.logi(TAG,"onCreate  mScreenBrightness:" + mScreenBrightness);

        //判断是否已经授权
        if(checkPersimmions()){
            //设置手动调整模式
            setScreenManualMode();

            //设置亮度
            setScreenBrightness(255);

        }else{
            //未授权提示

            showAlertDialog("是否需要打开权限以自动调节亮度，提高扫码成功率", "去设置", "取消", new DialogL.ClickListener() {
                // Confirming opens the system screen where access can be granted. Brightness
                // changes only later, when onResume sees the grant.
                @Override
                public void onConfirmClick() {
                    //请求权限
                    requestPersimmions();
                }

                // Cancelling leaves the brightness untouched.
                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Repeats the brightness setup so that access granted on the settings screen takes effect on
     * return. On first display this runs right after onCreate, and the second setScreenManualMode
     * call finds manual mode and leaves mAutoModeChanged as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        //判断是否已经授权
        if(checkPersimmions()){
            //设置手动调整模式
            setScreenManualMode();

            //设置亮度
            setScreenBrightness(255);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The system mode goes back to automatic only if this fragment switched it. The window
        // brightness override stays until onDestroy.
        if (mAutoModeChanged) {
            mAutoModeChanged = false;
            Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
    }

    @AfterViews
    void init() {
        // The first load shows the loading view; timed and manual refreshes do not.
        requestUserInfo(true);
        // Moves the plane horizontally from one own-width left of its place to one parent-width
        // right, with no vertical movement. It runs over 30 s, the same period as the refresh
        // timer.
        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(30000);
        // Refreshes the member code every 30 seconds while the page is alive
        final int generation = ++refreshGeneration;
        new Thread() {
            public void run() {
                super.run();
                // Stops when the view is destroyed or recreated, or when onDestroy clears the flag.
                while (RefreshBoolean && generation == refreshGeneration) {
                    try {
                        // One tick per second. The thirtieth tick resets the count and calls
                        // torefresh from this background thread. An interrupt is logged and the
                        // loop carries on.
                        sleep(1000);
                        RefreshInt++;
                        if (RefreshInt == 30) {
                            RefreshInt = 0;
                            torefresh();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    void requestUserInfo(boolean showLoading) {
        postReq(new MemberService.getMembercode(), new BaseRequestListener<MembercodeReponse>() {
            @Override
            public void onSuccess(MembercodeReponse result) {
                // The code is drawn only when the response carries an effective QR string.
                // Otherwise the code is hidden and the refresh panel shown, so the user can retry.
                if (result != null && Tool.isEffective(result.getQr_str())) {
                    doAnimation();
                    initData(result);
                } else {
                    // im_plane is nulled along with the view, so a response arriving after
                    // destruction changes nothing.
                    if (im_plane == null) {
                        return;
                    }
                    im_plane.setVisibility(View.GONE);
                    tvQrcode.setVisibility(View.GONE);
                    tvQrcodeBg.setVisibility(View.INVISIBLE);
                    rlRefresh.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBaseFailed(SpiceException exception) {
                // On failure only the plane is hidden, and the code drawn last stays on screen.
                super.onBaseFailed(exception);
                if (im_plane == null) {
                    return;
                }
                im_plane.setVisibility(View.GONE);
            }
        }, showLoading);
    }

    @UiThread
    void initData(MembercodeReponse result) {
        // Returns when the fragment is detached. When only the view is gone, it returns after the
        // loading view is hidden.
        if (getActivity()==null) {
            return;
        }
        hideLoadingView();
        if (tvQrcode == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.vip);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable drawable1 = getResources().getDrawable(R.drawable.bindmobile);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        try {
            // The bitmap is 200 dp wide in pixels. On success the code and its background show and
            // the refresh panel hides.
            Bitmap qr = Tool.createQRCode(result.getQr_str(), Tool.dip2px(getActivity(), 200), mWitch);
            tvQrcode.setImageBitmap(qr);
            tvQrcode.setVisibility(View.VISIBLE);
            tvQrcodeBg.setVisibility(View.VISIBLE);
            rlRefresh.setVisibility(View.GONE);
        } catch (WriterException e) {
            LogUtil.loge("write qrcode error");
            tvQrcode.setVisibility(View.GONE);
            tvQrcodeBg.setVisibility(View.INVISIBLE);
            rlRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.bt_refresh)
    void torefresh() {
        // Resetting the count restarts the 30 s wait. After a manual refresh at second 17, the
        // next automatic one comes 30 s later, not 13.
        RefreshInt = 0;
        LogUtil.loge("zhangsan", "do refresh");
        requestUserInfo(false);
    }

    @UiThread
    void doAnimation() {
        LogUtil.loge("zhangsan", "do animation");
        if (im_plane == null) {
            return;
        }
        im_plane.setVisibility(View.VISIBLE);
        // Restarting the same animation for each new code makes the sweep start over with it.
        im_plane.setAnimation(translateAnimation);
        im_plane.startAnimation(translateAnimation);
    }

    @Click(R.id.iv_weChat)
    void toWeChat() {
        // Any exception, such as no app handling the scheme, ends in a tip instead of a crash.
        try {
            Uri uri = Uri.parse("weixin://");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            showTips("无法跳转到微信，请检查您是否安装了微信！");
        }
    }

    @Click(R.id.iv_aliPay)
    void toAlipat() {
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=20000056");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            showTips("无法跳转到支付宝，请检查您是否安装了支付宝！");
        }
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // Clicks on the action bar's right view open the popup menu.
        return v-> onActionBarRightClick();
    }

    private View llRight;
    @Override
    protected void initActionBarCustomView(View rightView) {
        super.initActionBarCustomView(rightView);
        // Kept as the anchor that the popup menu drops down from.
        llRight = rightView.findViewById(R.id.llRight);
    }

    void onActionBarRightClick() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.my_member_code_popwindow, null);

        // The popup wraps its content and, by the last argument, is focusable. The background
        // drawable is set before it is shown.
        PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_popwindow_90black));
        popupWindow.showAsDropDown(llRight);

        v.findViewById(R.id.llExplain).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Both items dismiss the popup before acting, so it does not stay on top of the
                // next screen or the refreshed code.
                popupWindow.dismiss();
                RouteTo.memberCodeExplain(MyMemberCodeFragment.this, MoreType.REBATE_RULE, "会员码说明");
            }
        });

        v.findViewById(R.id.llRefresh).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                popupWindow.dismiss();
                torefresh();
            }
        });
    }

    @Override
    protected int getActionBarRightDrawableId() {
        return R.drawable.bar_more_cartoon;
    }

    @Override
    protected CharSequence getTitle() {
        return "我的会员码";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh thread started for this view. The next init bumps the value again for
        // its own thread.
        refreshGeneration++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出页面还原原来的亮度
        Window localWindow=getActivity().getWindow();
        WindowManager.LayoutParams localLayoutParams=localWindow.getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE drops the full-brightness override, so the window follows the
        // system brightness again.
        localLayoutParams.screenBrightness=WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        localWindow.setAttributes(localLayoutParams);
        RefreshBoolean = false;
    }

    private void setScreenBrightness(int value){
        //设置当前activity的屏幕亮度
        Window localWindow=getActivity().getWindow();
        WindowManager.LayoutParams localLayoutParams=localWindow.getAttributes();
        // Maps 0..255 onto the window's 0..1 scale, so 255 gives 1.0, full brightness. Only this
        // activity's window is affected, not the system setting.
        localLayoutParams.screenBrightness=value/255.0F;
        localWindow.setAttributes(localLayoutParams);
    }


    public void setScreenManualMode() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        try {
            int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Only automatic mode is changed, and the flag records it so onPause can undo exactly
            // that. A mode that was already manual is left alone and is not restored.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                mAutoModeChanged = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }



    private int getScreenBrightness() {
        // 125 is returned when the setting is absent.
        int defVal = 125;
        return Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, defVal);
    }


    private boolean checkPersimmions(){
        // From API 23, writing system settings needs the user's explicit grant. Earlier versions
        // need no runtime check.
        if (Build.VERSION.SDK_INT >= 23) {
        boolean canWrite = Settings.System.canWrite(getContext());

            if (canWrite) {
                //有了权限
                return true;
            } else {
                // 没有权限
                return false;

            }

        } else {
            return true;
        }
    }

    /**
     * 请求权限
     */
    private void requestPersimmions(){
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        // Opens the system screen for granting write-settings access to this package.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
