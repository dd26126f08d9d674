/*
 * Entry screen that records the install channel, then either shows a privacy-consent dialog or
 * goes straight to MainActivity_. Consent is needed when the build's PRIVACY_VERSION is above the
 * version stored in MyPref_; agreeing saves both the agreement flag and the current version,
 * starts SDK initialization through MyTinkerApplicationLike, and only then opens the main screen.
 * Declining opens a second dialog that either reopens the first or finishes the activity. Both
 * dialogs are non-cancelable, so their buttons are the only way to leave them.
 */
package com.welrirex.teltavia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.common.dialog.MyDialog;
import com.welrirex.teltavia.more.ImageFragment_;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyViewTool;

public class LaunchActivity extends BaseActivity {

    MyPref_ appPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);

        // Preferences are built from the application-wide context held by MyTinkerApplicationLike
        // rather than from this activity.
        appPref = new MyPref_(MyTinkerApplicationLike.appContent);

        saveChannelID();

        // If the stored version equals PRIVACY_VERSION the dialog is skipped; a later build with a
        // higher PRIVACY_VERSION shows it again even to users who agreed before.
        if(BuildConfig.PRIVACY_VERSION > appPref.privacyVersion().get()){
            showAgreeSecretDialog();
        } else{
            nextPage();
        }

    }

    private void showAgreeSecretDialog(){
        LogUtil.logi(TAG, "showAgreeSecretDialog  ");
        Context context = getContext();
        if(context == null) return;

        MyDialog dialog = new MyDialog(context);
        dialog.setCancelable(false);
        // The title differs for users who agreed to an earlier policy version (agree_secret true)
        // and users who never agreed.
        dialog.setMyTitle(appPref.agree_secret().get() ? "隐私策略更新":"亲爱的天天果园用户");
        dialog.setMyTopImage(0);
        TextView tvSubTitle = dialog.getTvSubTitle();
        // LinkMovementMethod makes the clickable spans appended below respond to taps; the
        // highlight color set next is the color shown while a link is pressed.
        tvSubTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvSubTitle.setHighlightColor(ContextCompat.getColor(getContext(), R.color.white));
        tvSubTitle.setGravity(Gravity.LEFT);
        tvSubTitle.setText("感谢您使用天天果园！");
        tvSubTitle.append("\n");
        tvSubTitle.append("我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请您认真阅读");
        // Each link is a clickable span wrapped in an orange foreground-color span and a white
        // background-color span; updateDrawState turns off the default underline.
        tvSubTitle.append(MyViewTool.getBackgroundColorSpan(MyViewTool.getForegroundColorSpan(MyViewTool.getClickableSpan("《隐私声明》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtil.logi(TAG, "showAgreeSecretDialog onClick :: widget:"+widget);
                goToSecretDeclare();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }), ContextCompat.getColor(getContext(), R.color.main_orange3)), ContextCompat.getColor(getContext(), R.color.white)));
        tvSubTitle.append("和");
        tvSubTitle.append(MyViewTool.getBackgroundColorSpan(MyViewTool.getForegroundColorSpan(MyViewTool.getClickableSpan("《用户协议》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtil.logi(TAG, "showAgreeSecretDialog onClick :: widget:"+widget);
                // The user agreement opens as an ImageFragment_ dialog on this activity's fragment
                // manager, the same way goToSecretDeclare opens the privacy statement.
                ImageFragment_.builder()
                        .moreType(MoreType.USER_AGREEMENT)
                        .build()
                        .show(getSupportFragmentManager().beginTransaction(), "showImageTopDialog");
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }), ContextCompat.getColor(getContext(), R.color.main_orange3)), ContextCompat.getColor(getContext(), R.color.white)));
        tvSubTitle.append("的全部内容，同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。");
        dialog.setMyConfirmText("同意");
        dialog.setMyCancelText("不同意");
        // Confirm records consent and continues; cancel leads to the explanation dialog instead of
        // exiting directly.
        dialog.setOnClickListener(new MyDialog.OnClickListener() {
            @Override
            public void onConfirmClick() {
                afterAgreeSecret();
            }

            @Override
            public void onCancelClick() {
                showAgreeSecretDialog2();
            }
        });
        dialog.show();
    }

    private void afterAgreeSecret(){
        LogUtil.logi(TAG, "afterAgreeSecret :: ");
        // Both values are written so this dialog stays hidden until PRIVACY_VERSION is raised
        // again; on this path the SDKs are initialized only after the consent is stored.
        appPref.edit().agree_secret().put(true).apply();
        appPref.edit().privacyVersion().put(BuildConfig.PRIVACY_VERSION).apply();
        MyTinkerApplicationLike.getInstance().initSdks();

        nextPage();
    }

    private void nextPage(){
        startActivity(new Intent(this, MainActivity_.class));
        // Finishing removes the launch screen from the task, so Back from the main screen does not
        // return here.
        finish();
    }

    private void showAgreeSecretDialog2(){
        LogUtil.logi(TAG, "showAgreeSecretDialog2  ::");
        Context context = getContext();
        if(context == null) return;

        MyDialog dialog = new MyDialog(context);
        dialog.setCancelable(false);
        dialog.setMyTitle("您需要同意本隐私权规范才可以继续使用天天果园");
        dialog.setMyTopImage(R.drawable.ic_in_dialog_lock);
        TextView tvSubTitle = dialog.getTvSubTitle();
        tvSubTitle.setGravity(Gravity.LEFT);
        tvSubTitle.setText("若您不同意本隐私权政策，很遗憾将只能退出天天果园APP");
        dialog.setMyConfirmText("查看协议");
        dialog.setMyCancelText("不同意，退出APP");
        dialog.setOnClickListener(new MyDialog.OnClickListener() {
            @Override
            public void onConfirmClick() {
                // Viewing the policy again builds a fresh first dialog rather than reusing the
                // earlier instance.
                showAgreeSecretDialog();
            }

            @Override
            public void onCancelClick() {
                // Declining here finishes the launch activity without opening the main screen.
                finish();
            }
        });
        dialog.show();
    }

    private void goToSecretDeclare(){
        ImageFragment_.builder()
                .moreType(MoreType.SECRET)
                .build()
                .show(getSupportFragmentManager().beginTransaction(), "showImageTopDialog");
    }

    private void saveChannelID(){
        // 取得当前的 渠道ID 并保存
        // 首先取得包信息
        ApplicationInfo appInfo= null;
        try{
            // GET_META_DATA is needed for appInfo.metaData to be filled in; the channel ID is read
            // from the application's meta-data and handed to LogUtil.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            // 从包信息中取出渠道ID参数
            String curChannelId = appInfo.metaData.getString("UMENG_CHANNEL");
            LogUtil.setChannelId(curChannelId);
        } catch(PackageManager.NameNotFoundException e){
            // If the package lookup fails, the trace is only printed and no channel ID is passed
            // to LogUtil.
            e.printStackTrace();
        }
    }

    /**
     * Returns the activity itself as the Context used for dialogs and color lookups.
     */
    private Context getContext(){
        return this;
    }
}
