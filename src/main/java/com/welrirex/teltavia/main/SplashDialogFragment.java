/*
 * Runs the splash screen and reports to the host activity, through OnCompleteListener, when the
 * splash is done. If no privacy consent is stored, a non-cancelable dialog asks for it first; a
 * second dialog either loops back or finishes the activity. Once consent is given,
 * afterAgreeSecret stores the flag, starts location, schedules a 6-second fallback and requests
 * the boot banner. A loaded banner image starts a 5-second skip countdown. Tapping the image or
 * the timer, a missing banner, a failed request or image load, and the end of the countdown all
 * call close(). The fallback goes through count4Complete, which may first route to the intro
 * screen.
 */
package com.welrirex.teltavia.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.dialog.MyDialog;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BootBannerResponse;
import com.welrirex.teltavia.service.requests.BannerService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Layout inflation, view binding and the click wiring for ivSplash and tvTimer are done by the
 * SplashDialogFragment_ subclass.
 */
@EFragment(R.layout.main_splash_frag)
public class SplashDialogFragment extends FragmentBase {
    /**
     * Static, so the count outlives any single fragment instance; onCreate resets it through
     * initCount4Complete.
     */
    private static int asynLoadSuccessCount;// 异步加载完成计数
    /**
     * Threshold that count4Complete compares the counter against before finishing.
     */
    private static int successCount = 2;// 异步加载完成数
    /**
     * Set in onAttach(Context) and passed to RouteTo.intro as the hosting activity.
     */
    private FragmentActivity mActivity;
    @ViewById
    ImageView ivSplash;
    @ViewById
    MyThickableTextView tvTimer;
    /**
     * Null until loadOpenBanner runs; hideSplash only routes to a banner when one was loaded.
     */
    private Banner mBootBanner;
    /**
     * Keeps count4Complete from opening the intro screen more than once.
     */
    private boolean isShowIntro = false;
    /**
     * Countdown subscription from startTimer, disposed in onDestroy.
     */
    private Disposable mDisposable;
    /**
     * Host activity cast in onAttach(Activity); close() and count4Complete report completion
     * through it.
     */
    OnCompleteListener mOnCompleteListener;
    private Handler mHandler;
    @Pref
    MyPref_ myPref;
    /**
     * Kept together with mHandler so count4Complete can cancel the pending 6-second fallback.
     */
    private Runnable mRunableThread;
    /**
     * Built in onCreate from the application context; it holds the agree_secret consent flag.
     */
    MyPref_ appPref;
    MyDialog mMyDialog;

    public interface OnCompleteListener {
        void onComplete();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not a FragmentActivity.
        mActivity = (FragmentActivity) context;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter is static, so it is cleared here to avoid carrying a count over from an
        // earlier splash instance.
        initCount4Complete();
        // Location starts in afterAgreeSecret, once consent is stored.
        appPref=new MyPref_(MyTinkerApplicationLike.appContent);
        if(!appPref.agree_secret().get().booleanValue()){
            showAgreeSecretDialog();
        }else{
            afterAgreeSecret();
        }
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
    }

    @Click(R.id.ivSplash)
    void hideSplash() {
        // With no banner loaded, a tap on the image simply closes the splash.
        if (mBootBanner != null) {
            RouteTo.bannerSwitcher(this, mBootBanner, myPref);
        }
        close();
    }

    @Click(R.id.tvTimer)
    void onTimerClick() {
        close();
    }

    /**
     * Increments the shared counter and, once it reaches successCount, finishes. If the appintro
     * preference equals "appintro30", it completes directly. Otherwise it routes to the intro
     * screen once and completes when the intro calls onBack. In both cases it then cancels the
     * pending fallback.
     */
    synchronized void count4Complete() {
        asynLoadSuccessCount++;

        LogUtil.logi(TAG, "count4Complete :: asynLoadSuccessCount = " + asynLoadSuccessCount + ", isShowIntro:" + isShowIntro);
        // Example: the fallback sets the counter to 2 before calling here; the increment makes it
        // 3, and 3 >= 2 passes.
        if (asynLoadSuccessCount >= successCount) {
            if("appintro30".equals(myPref.appintro().get())){
                mOnCompleteListener.onComplete();
                LogUtil.logi(TAG, "count4Complete :: 1");
            }else if (!isShowIntro) {
                LogUtil.logi(TAG, "count4Complete :: 2");
                isShowIntro = true;
                RouteTo.intro(this, mActivity, new IntroImageFragment.onCompleteListener() {
                    @Override
                    public void onBack() {
                        // The completion is posted to the decor view only while the activity is
                        // still usable and has a window.
                        if (Tool.isEffective(getActivity()) && getActivity().getWindow() != null) {
                            getActivity().getWindow().getDecorView().post(new Runnable() {
                                @Override
                                public void run() {
                                    mOnCompleteListener.onComplete();
                                }
                            });
                        }

                    }
                });
            }
            // Removing the fallback stops it from calling count4Complete again after the splash
            // has already finished.
            if (mHandler != null && mRunableThread != null) {
                mHandler.removeCallbacks(mRunableThread);
            }

        }
    }

    synchronized void initCount4Complete() {
        asynLoadSuccessCount = 0;
    }

    /**
     * Rethrows with the activity's description when the host activity does not implement
     * OnCompleteListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mOnCompleteListener = (OnCompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnInitFinishedListener");
        }
    }


    /**
     * A response without banner data, or a failed request, closes the splash at once; otherwise
     * the banner is displayed.
     */
    void requestOpenBanner() {
        LogUtil.logi(TAG, "requestOpenBanner :");
        postReq(new BannerService.getBootAd(), new BaseRequestListener<BootBannerResponse>() {
            @Override
            public void onSuccess(BootBannerResponse bootBannerResponse) {
                LogUtil.logi(TAG, "requestOpenBanner  onSuccess  response:" + bootBannerResponse);
                Banner bannerBean = bootBannerResponse.getData();
                if (bannerBean == null) {
                    close();
                    return;
                }
                loadOpenBanner(bannerBean);
            }

            @Override
            public void onFailed(SpiceException throwable) {
                super.onFailed(throwable);
                LogUtil.loge(TAG, "requestOpenBanner  onFailed  :");
                close();
            }
        }, false);
    }

    @UiThread
    void loadOpenBanner(Banner banner) {
        LogUtil.logi(TAG, "loadOpenBanner  banner:" + banner);
        mBootBanner = banner;
        displayImg(banner.getImage(), ivSplash, DisplayImageOptionsConfig.splash,
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.loge(TAG, "loadOpenBanner  onLoadFailed:");
                        close();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        startTimer(5);
                        return false;
                    }

                });
    }

    /**
     * Only notifies the host activity; the countdown is disposed later, in onDestroy.
     */
    void close() {
        LogUtil.logi(TAG, "close :");

        mOnCompleteListener.onComplete();
    }

    private MyDialog getMyDialog(Context context){
        mMyDialog=new MyDialog(context);
        return mMyDialog;
    }

    /**
     * Returns without showing anything while the fragment has no context. The subtitle gets
     * LinkMovementMethod so that the two clickable spans receive taps. Agreeing continues the
     * startup; refusing opens the second dialog.
     */
    private void showAgreeSecretDialog() {
        Context context=getContext();
        if(context==null){
            return;
        }
        MyDialog mMyDialog=new MyDialog(context);
        mMyDialog.setCancelable(false);

        mMyDialog.setMyTitle("亲爱的天天果园用户");
        mMyDialog.setMyTopImage(0);
        TextView tvSubTitle=mMyDialog.getTvSubTitle();
        tvSubTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvSubTitle.setHighlightColor(ContextCompat.getColor(getContext(), R.color.white));
        tvSubTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.LEFT);
        tvSubTitle.setText("感谢您使用天天果园！");
        tvSubTitle.append("\n我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请您认真阅读");
        // Nesting order: a clickable span wrapped in an orange foreground span and then a white
        // background span; updateDrawState removes the link underline.
        tvSubTitle.append(MyViewTool.getBackgroundColorSpan(MyViewTool.getForegroundColorSpan(MyViewTool.getClickableSpan("《隐私声明》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtil.logi(TAG, "showAgreeSecretDialog onClick :: widget:" + widget);
                goToSecretDeclare();

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);   //去掉下划线

            }
        }), ContextCompat.getColor(getContext(), R.color.main_orange3)), ContextCompat.getColor(getContext(), R.color.white)));
        tvSubTitle.append("和");
        // Opens the user agreement, whereas the first link opens the privacy declaration through
        // goToSecretDeclare.
        tvSubTitle.append(MyViewTool.getBackgroundColorSpan(MyViewTool.getForegroundColorSpan(MyViewTool.getClickableSpan("《用户协议》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtil.logi(TAG, "showAgreeSecretDialog onClick :: widget:" + widget);
                RouteTo.showImageTopDialog(getRoutoFrom(), MoreType.USER_AGREEMENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);   //去掉下划线

            }
        }), ContextCompat.getColor(getContext(), R.color.main_orange3)), ContextCompat.getColor(getContext(), R.color.white)));
        tvSubTitle.append("的全部内容，同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。");
        mMyDialog.setMyConfirmText("同意");
        mMyDialog.setMyCancelText("不同意");
        mMyDialog.setOnClickListener(new MyDialog.OnClickListener() {
            @Override
            public void onConfirmClick() {
                afterAgreeSecret();
            }

            @Override
            public void onCancelClick() {
                showAgreeSecretDialog2();
            }
        });
        mMyDialog.show();
    }

    /**
     * Persists consent first so the next launch skips the dialog; getActivity() is dereferenced
     * here, so the fragment must still be attached.
     */
    private void afterAgreeSecret() {
        LogUtil.logi(TAG, "afterAgreeSecret :: ");
        appPref.edit().agree_secret().put(true).apply();
        HardWare.getInstance(getActivity().getApplicationContext()).startLocation(getActivity());
        mHandler = new Handler();
        // Fallback after 6000 ms: forcing the counter up to successCount makes the following
        // count4Complete call pass its threshold.
        mHandler.postDelayed(mRunableThread = new Runnable() {
            @Override
            public void run() {
                asynLoadSuccessCount = successCount;
                count4Complete();
            }
        }, 6000);
        requestOpenBanner();
    }

    /**
     * Confirming returns to the first consent dialog and refusing finishes the activity, so the
     * user stays in this loop until they agree or leave.
     */
    private void showAgreeSecretDialog2() {
        Context context=getContext();
        if(context==null){
            return;
        }
        MyDialog mMyDialog=new MyDialog(context);
        mMyDialog.setCancelable(false);

        mMyDialog.setMyTitle("您需要同意本隐私权规范才可以继续使用天天果园");
        mMyDialog.setMyTopImage(R.drawable.ic_in_dialog_lock);
        TextView tvSubTitle=mMyDialog.getTvSubTitle();
        tvSubTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.LEFT);
        tvSubTitle.setText("若您不同意本隐私权政策，很遗憾将只能退出天天果园APP");
        mMyDialog.setMyConfirmText("查看协议");
        mMyDialog.setMyCancelText("不同意，退出APP");
        mMyDialog.setOnClickListener(new MyDialog.OnClickListener() {
            @Override
            public void onConfirmClick() {
                showAgreeSecretDialog();
            }

            @Override
            public void onCancelClick() {
                FragmentActivity activity=getActivity();
                if(activity!=null){
                    activity.finish();
                }
            }
        });
        mMyDialog.show();
    }

    private void goToSecretDeclare(){
        RouteTo.showImageTopDialog(getRoutoFrom(), MoreType.SECRET);
    }

    /**
     * intervalRange(0, sec + 1, 0, 1 s) emits the values 0 through sec, one per second starting at
     * once. With sec = 5 the label reads 5s, 4s and so on down to 0s, and completion then calls
     * close(). Results are observed on the main thread because they touch tvTimer.
     */
    private void startTimer(int sec) {
        //主线程
        mDisposable = Flowable.intervalRange(0, sec + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LogUtil.logi(TAG, "doOnNext  accept aLong:" + aLong);
                        // tvTimer is null once the view is destroyed, so those ticks skip the
                        // label update.
                        if (tvTimer == null) return;
                        tvTimer.setThickText("跳过" + (sec - aLong) + "s");
                        tvTimer.setVisibility(View.VISIBLE);


                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtil.logi(TAG, "accept  doOnComplete run:");
                        close();
                    }
                })
                .subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the countdown stops later ticks and its completion, so close() is not called
        // from it after destruction.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @AfterViews
    void init() {

    }

    /**
     * The splash shows no action bar, status bar, loading view or title.
     */
    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    protected boolean isShowStatusBar() {
        return false;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }
}
