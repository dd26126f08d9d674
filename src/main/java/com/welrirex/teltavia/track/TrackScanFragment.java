/*
 * QR scanning screen for trace codes. The camera set up in init() feeds a CaptureActivityHandler
 * created when the camera opens, and each decoded result reaches handleDecode, which beeps and
 * vibrates, takes out the code and opens the trace page. The beep player is built on resume only
 * when the ringer is in normal mode and is released in onDestroy, which also shuts down the
 * inactivity timer. playBeep is computed again on every resume, so a ringer change takes effect
 * the next time the screen returns.
 */
package com.welrirex.teltavia.track;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.qrcode.QRCode;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;
import com.welrirex.teltavia.common.qrcode.decoding.CaptureActivityHandler;
import com.welrirex.teltavia.common.qrcode.decoding.InactivityTimer;
import com.welrirex.teltavia.main.CameraBaseFragment;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 水果溯源扫码：扫到溯源码后打开溯源页。
 * 码可以是溯源码本身，也可以是带 traceCode 参数的链接。
 */
@EFragment(R.layout.track_scan_frag)
public class TrackScanFragment extends CameraBaseFragment implements QRCode {

    /**
     * Player volume for both channels, on MediaPlayer's 0.0 to 1.0 scale.
     */
    private static final float BEEP_VOLUME = 0.1f;
    /**
     * Milliseconds of vibration per decoded result.
     */
    private static final long VIBRATE_DURATION = 200L;

    @Pref
    MyPref_ myPref;

    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;

    @AfterViews
    void init() {
        hideLoadingView();
        // myPref is created in TrackScanFragment_.init_ during onCreate, before init() runs from
        // onViewChanged.
        initCameraManager(CameraManager.TYPE_QRCODE, myPref.rootHeight().get());
        // init() runs again whenever the view is rebuilt, and the guard keeps the single timer
        // made the first time.
        if (inactivityTimer == null) {
            inactivityTimer = new InactivityTimer(getActivity());
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "溯源扫码";
    }

    @Override
    public void onResume() {
        super.onResume();
        // 仅在正常响铃模式下播放提示音
        playBeep = getActivity() != null
                && ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // initBeepSound builds the player at most once; a later resume in silent mode keeps the
        // existing player, but playBeep being false stops it from playing.
        initBeepSound();
    }

    @Override
    public void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCameraOpened(CameraManager cameraManager) {
        // The handler is created once and reused when the camera opens again.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, null, null);
        }
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // A decode counts as user activity and restarts the inactivity countdown.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String text = result.getText();
        LogUtil.logi(TAG, "handleDecode :: result = " + text);
        // The beep and vibration have already happened, so an empty result still gives feedback
        // but opens nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String traceCode = text.trim();
        Uri uri = Uri.parse(traceCode);
        // isHierarchical is checked first because getQueryParameter throws on opaque URIs such as
        // "mailto:...". A bare code such as ABC123 parses as a relative hierarchical URI with no
        // query and is kept as it is, while a link whose query has traceCode=ABC123 yields ABC123.
        if (uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("traceCode"))) {
            traceCode = uri.getQueryParameter("traceCode");
        }
        RouteTo.trackViewPage(this, traceCode);
    }

    private void initBeepSound() {
        if (getActivity() == null) {
            return;
        }
        if (playBeep && mediaPlayer == null) {
            // The volume keys then adjust the music stream that the beep plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Rewinding on completion lets the next start() play the beep again from its
            // beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                }
            });
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // A raw resource is reached through a descriptor with an offset and length inside
                // the package file; the descriptor is closed once the player has taken the data
                // source.
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is discarded, so no beep sounds until a later resume
                // builds a new one.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (getActivity() == null) {
            return;
        }
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // Vibration does not depend on playBeep, so it happens in silent mode too.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
