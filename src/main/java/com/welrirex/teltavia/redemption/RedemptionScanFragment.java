/*
 * Screen that scans a code with the camera through the shared CameraManager. init configures the
 * manager for this scan type and for the viewfinder's position. onResume opens the camera either
 * at once or when the surface is created, and initCamera then creates the CaptureActivityHandler
 * that runs decoding and calls back into handleDecode through the QRCode interface. A decode
 * triggers a beep and vibration, and a non-empty result goes to the registered QRCodeScanCallback.
 * onPause stops the handler and closes the camera, so each resume reopens it.
 */
package com.welrirex.teltavia.redemption;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.qrcode.QRCode;
import com.welrirex.teltavia.common.qrcode.QRCodeScanCallback;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;
import com.welrirex.teltavia.common.qrcode.decoding.CaptureActivityHandler;
import com.welrirex.teltavia.common.qrcode.decoding.InactivityTimer;
import com.welrirex.teltavia.common.qrcode.view.ViewfinderView;
import com.welrirex.teltavia.util.MyPref_;

import java.io.IOException;
import java.util.Vector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.redemption_scan_frag)
public class RedemptionScanFragment extends FragmentBase implements SurfaceHolder.Callback, QRCode {


    private QRCodeScanCallback mQrCodeScanCallback;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
     * camera can be opened immediately.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Non-null only while the camera is open; onPause quits and clears it, so initCamera builds a
     * fresh one.
     */
    private CaptureActivityHandler handler;
    @ViewById
    SurfaceView surfaceView;
    private static final float BEEP_VOLUME = 0.1f;
    private static final long VIBRATE_DURATION = 200L;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    @ViewById
    ViewfinderView viewfinderView;
    @ViewById
    View llLoading;

    @Pref
    MyPref_ myPref;

    private final String TAG = getClass().getSimpleName();

    public void setOnScanSuccessCallback(QRCodeScanCallback pQrCodeScanCallback) {
        mQrCodeScanCallback = pQrCodeScanCallback;
    }

    /**
     * Runs once the views are bound. The viewfinder's vertical position in the window becomes the
     * camera manager's top margin, and the stored root height becomes its visible height.
     */
    @AfterViews
    void init() {
        hideLoadingView();
        CameraManager cameraManager = CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        cameraManager.init(CameraManager.TYPE_REDEMPTION);
        viewfinderView.setMaskColor(getActivity().getResources().getColor(R.color.drak_gray));
        int[] location = new int[2];
        viewfinderView.getLocationInWindow(location);
        cameraManager.setMarginTop(location[1]);
        cameraManager.setVisibalHeight(myPref.rootHeight().get());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getMainActivity());
    }

    @Click(R.id.btnSure)
    void clickSure(){

    }

    @Override
    protected CharSequence getTitle() {
        return "提货券扫描";
    }

    @Override
    public View getLoadingView() {
        return this.llLoading;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still  exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Both are passed to the handler as null on every resume.
        decodeFormats = null;
        characterSet = null;

        // 仅在正常响铃模式下播放提示音
        playBeep = true;
        AudioManager audioService = (AudioManager) getMainActivity().getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, disables the beep for this
        // resume; vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is stopped and dropped before the camera driver is closed; the next resume
        // opens the driver and creates a new handler.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager cameraManager = CameraManager
                .getInstance(MyTinkerApplicationLike.getInstance().getApplication());
        cameraManager.closeDriver();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 处理扫描结果，播放提示音并回调
     *
     * @param result 解析结果
     * @param barcode 二维码的图片
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // Resets the inactivity timer and gives feedback on every decode. The callback receives
        // the result, the bitmap and this fragment only when a callback is set and the text is
        // non-empty.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        if (mQrCodeScanCallback != null && !TextUtils.isEmpty(resultString)) {
            mQrCodeScanCallback.onScanSuccess(result, barcode, this);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance(MyTinkerApplicationLike.getInstance().getApplication()).openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume register for surfaceCreated again instead of opening the camera
        // at once.
        hasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }


    private void initBeepSound() {
        if(getMainActivity() == null) return;

        // The player is built once, only when the beep is enabled, and reused after that. The
        // volume keys are pointed at the music stream the beep plays on.
        if (playBeep && mediaPlayer == null) {
            getMainActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed once the player has taken its data source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is released and nulled, so playBeepSoundAndVibrate plays
                // no sound but still vibrates.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding after each play lets the same prepared player be started again on the next
            // decode.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {

        if(getMainActivity() == null) return;

        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getMainActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for VIBRATE_DURATION, which is 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }


}
