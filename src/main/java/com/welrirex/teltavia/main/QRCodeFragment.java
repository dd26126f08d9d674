/*
 * Runs a camera-based QR scanning screen. Once a surface exists, it opens the shared CameraManager
 * driver and starts a CaptureActivityHandler to decode frames. Each non-empty result goes to the
 * registered scan callback after a beep and vibration. The hasSurface flag and the handler field
 * are shared by the lifecycle methods, the surface callbacks and the flashlight toggle, and the
 * camera is closed only through pauseCamera. onResume opens the camera directly when the surface
 * already exists; otherwise surfaceCreated does it. Turning the torch off also stops the camera,
 * so the toggle and the help button reopen it when a surface is present.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.qrcode.QRCode;
import com.welrirex.teltavia.common.qrcode.QRCodeScanCallback;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;
import com.welrirex.teltavia.common.qrcode.decoding.CaptureActivityHandler;
import com.welrirex.teltavia.common.qrcode.decoding.InactivityTimer;
import com.welrirex.teltavia.common.qrcode.view.ViewfinderView;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.io.IOException;
import java.util.Vector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 扫描二维码界面
 */
@EFragment(R.layout.qrcode)
public class QRCodeFragment extends FragmentBase implements SurfaceHolder.Callback, QRCode {

    @ViewById
    View llLoading;

    @ViewById
    SurfaceView surfaceView;

    @ViewById
    ViewfinderView viewfinderView;

    @ViewById
    Button cancelScanButton;

    /**
     * Decode loop driving the camera; null until initCamera opens the driver successfully, and set
     * back to null by pauseCamera, so getHandler can return null.
     */
    private CaptureActivityHandler handler;

    @ViewById
    TextView tvDeclare, tvLight;

    /**
     * Formats and character set passed to a new CaptureActivityHandler; onResume resets both to
     * null before each camera start.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether the camera can open at
     * once or must wait for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Cleared in onResume when the ringer is not in normal mode; while false no player is built
     * and no beep plays.
     */
    private boolean playBeep;
    /**
     * Left and right channel volume for the beep, as a fraction from 0 to 1 of the music stream
     * volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Set to true on every resume, so each decode vibrates for VIBRATE_DURATION.
     */
    private boolean vibrate;

    /**
     * 扫描二维码后的回调
     */
    private QRCodeScanCallback mQrCodeScanCallback;

    /**
     * QRCode 扫描状态回调
     */
    private QRCodeScanBack mQrCodeScanBack;

    /**
     * Vibration length in milliseconds after a decode.
     */
    private static final long VIBRATE_DURATION = 200L;

    @Pref
    MyPref_ myPref;

    /**
     * 设置二维码扫描界面返回的回调
     */
    public void setQRCodeScanBack(QRCodeScanBack backCallback) {
        // needOnBack invokes this callback with this fragment each time back is handled.
        mQrCodeScanBack = backCallback;
    }

    /**
     * Lets the host learn that back was pressed; it is called before the base class decides how
     * back is handled.
     */
    public interface QRCodeScanBack {
        /**
         * 返回按钮被点击的时候
         */
        void onBack(Fragment qrCode);
    }

    /**
     * 扫描成功添加回调，将获得扫描结果以及上下文
     */
    public void setOnScanSuccessCallback(QRCodeScanCallback scanCallback) {
        // Called only for decodes whose text is non-empty; the callback also receives this
        // fragment as its context.
        this.mQrCodeScanCallback = scanCallback;
    }

    /**
     * Runs once the views are bound. The viewfinder's y position in the window becomes the
     * camera's top margin and the stored root height its visible height, which initCamera later
     * replaces with the viewfinder's own height. hasSurface starts false so onResume waits for
     * surfaceCreated.
     */
    @AfterViews
    void init() {
        hideLoadingView();

        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        cameraManager.init(1);
        //设置二维码层邦定的 marginTop
        int[] location = new int[2];
        // getLocationInWindow fills index 0 with x and index 1 with y; only y is used.
        viewfinderView.getLocationInWindow(location);
        LogUtil.logi(TAG, "init :: setMarginTop = " + location[1]);
        cameraManager.setMarginTop(location[1]);
        cameraManager.setVisibalHeight(myPref.rootHeight().get());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
    }

    /**
     * 初始化闪光灯按钮
     */
    private void initFlashLight() {

        // Only the exact string "1" turns the torch on; this runs from surfaceCreated after the
        // camera has been opened.
        if (TextUtils.equals(myPref.is_open_light().get(), "1")) {
            //默认开启闪光灯
            flashlight();
        }

    }

    /**
     * 设置免责声明的 bottomMargin
     */
    private void setTvDeclareBottomMargin(CameraManager manager) {

        //二维码大小
        int qrCodeSize;
        //在整个扫码界面中的位置y坐标
        int marginEst;

        // Three quarters of the height from the window top to the bottom of the visible area, e.g.
        // (1600 + 200) * 3 / 4 = 1350; the check below replaces every value other than 240dp, so
        // the size ends up as 240dp.
        qrCodeSize = (manager.getmVisibalHeight() + manager.getmMarginTop()) * 3 / 4;

        int dp2px = Tool.dip2px(getContext(), 240);
        if (qrCodeSize < dp2px || qrCodeSize > dp2px) {
            qrCodeSize = dp2px;
        }

        // Half the height left beside the square, e.g. if 240dp converts to 720px: (1600 + 200 -
        // 720) / 2 = 540.
        marginEst = ((manager.getmVisibalHeight() + manager.getmMarginTop()) - qrCodeSize) / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvDeclare.getLayoutParams();

        // Takes away the label's own layout height plus 10dp and 85dp of fixed spacing, e.g. at
        // 3px per dp with a 60px label: 540 - 60 - 30 - 255 = 195.
        int bottomMargin = marginEst - layoutParams.height - Tool.dip2px(getContext(), 10) - Tool.dip2px(getContext(), 85);

        layoutParams.bottomMargin = bottomMargin;
        tvDeclare.setLayoutParams(layoutParams);

    }

    /**
     * 打开/关闭闪光灯
     */
    public void flashlight() {
        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());

        // The off path goes through closeLight, which also stops the handler and closes the
        // driver, so the camera is reopened here if a surface still exists; turning on leaves the
        // running camera alone.
        if (cameraManager.lightOn()) {

            closeLight(cameraManager);

            if (hasSurface) {
                initCamera(surfaceView.getHolder());
            }

        } else {
            cameraManager.openLight();
            changeLightIconState(true);
        }
    }

    /**
     * 关闭手电筒
     */
    private void closeLight(CameraManager manager) {
        // Resets the icon and stops the camera; callers that want scanning to go on must call
        // initCamera afterwards.
        manager.closeLight();
        changeLightIconState(false);
        pauseCamera();
    }

    @Override
    protected TextView getActionBarRightTextView() {

        // A new label is built on each call; its click handling comes from getRightViewListener.
        TextView textView = new TextView(getContext());
        textView.setText("使用帮助");
        textView.setTextSize(14);


        return textView;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());

                // Switches the torch off and restarts the camera before leaving for the help page,
                // in the same order as flashlight's off path.
                closeLight(cameraManager);

                if (hasSurface) {
                    initCamera(surfaceView.getHolder());
                }

                RouteTo.image(QRCodeFragment.this, MoreType.URL, "https://help.example/public/help.html");

            }
        };
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }


    /**
     * 扫描成功后的确定按钮
     */
    @Click(R.id.btnSure)
    void clickSure() {
    }

    @Click(R.id.tvLight)
    void tvLight(){
        flashlight();
    }

    /**
     * 切换 lightIcon 状态
     */
    private void changeLightIconState(boolean on) {

        // onDestroyView sets the label to null, so later calls return without touching it.
        if (null == tvLight) {
            return;
        }

        if (on) {
            tvLight.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.light_open, 0, 0);
            tvLight.setText("关闭手电筒");
        } else {
            tvLight.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.light_close, 0, 0);
            tvLight.setText("打开手电筒");
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        LogUtil.test("onresume");

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            // Push-buffer type is the value the camera preview surface needs on older Android
            // versions; newer versions set it themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Any handler created from here on gets null formats and a null character set.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        // Silent and vibrate ringer modes both turn the beep off; with no activity the flag stays
        // true, but initBeepSound then builds no player.
        if (getActivity() != null
                && ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }

        initBeepSound();
        vibrate = true;

        // The listener is replaced on every resume; the isResumed check ignores clicks that arrive
        // while the fragment is not resumed.
        cancelScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isResumed()) {
                    return;
                }
                back();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Switches the torch off so it does not stay lit while the screen is away, and releases
        // the camera for onResume or surfaceCreated to reopen.
        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        closeLight(cameraManager);
        pauseCamera();
    }

    /**
     * 暂停相机
     */
    private void pauseCamera() {
        // The handler is stopped before the driver closes, and set to null so the next initCamera
        // builds a fresh one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication()).closeDriver();
    }


    @Override
    public void onDestroy() {
        // Stops the timer created in init and releases the beep player; mediaPlayer is nulled so a
        // later initBeepSound would build a new one.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Every decode resets the inactivity timer and beeps and vibrates, even when the text is
     * empty; only non-empty text with a registered callback is passed on.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {

        LogUtil.logi(TAG, "handleDecode :: result = " + rawResult + ", barcode = " + barcode);
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();

        String text = rawResult.getText();

        if (null != mQrCodeScanCallback && !TextUtils.isEmpty(text)) {
            mQrCodeScanCallback.onScanSuccess(rawResult, barcode, this);
        }

    }


    /**
     * Visible height comes from the viewfinder's measured height here, replacing the stored root
     * height set in init. If openDriver throws, the method returns with no handler and no margin
     * change, so getHandler stays null. An existing handler is kept rather than rebuilt.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {

        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        cameraManager.setVisibalHeight(viewfinderView.getHeight());

        try {
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }

        // 设置免责声明 tvDeclare 的 bottomMargin
        setTvDeclareBottomMargin(cameraManager);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Repeated surfaceCreated calls do nothing once a surface is known; the torch preference
        // is applied only on this first start after a surface appears.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);

            initFlashLight();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then installs the callback and waits for a new surface instead of
        // opening the camera.
        hasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null while the camera is paused or after the driver failed to open.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Rewinds after each play so the next start plays the sound from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void initBeepSound() {


        if (getActivity() == null) {
            return;
        }
        if (playBeep && mediaPlayer == null) {
            // The volume on STREAM_SYSTEM is not adjustable, and users found it too loud,
            // so we now play on the music stream.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The descriptor is closed once the player has taken its offset and length.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load releases the player and leaves it null, so no beep plays and
                // the next initBeepSound tries again.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {

        if (getActivity() == null) {
            return;
        }

        // A player exists only if the beep loaded; vibration does not depend on it.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) this.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public boolean needOnBack() {

        // The back callback is told first; the base class still decides the return value.
        if (null != mQrCodeScanBack)
            mQrCodeScanBack.onBack(this);

        return super.needOnBack();
    }

    @Override
    protected CharSequence getTitle() {
        return "扫一扫";
    }

}
