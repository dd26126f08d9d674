/*
 * Plays one video full screen from the URL in the intent, with close and mute buttons. Playback
 * goes through the ExoPlayerManager returned by getExoPlayerManager. In zoom mode that is the
 * shared instance held by ExoPlayerManagerKeeper; otherwise it is a private one created on first
 * use. Lifecycle callbacks pause and resume the manager, and onDestroy releases only the private
 * one.
 */
package com.welrirex.teltavia;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.welrirex.teltavia.common.ExoPlayerManager;
import com.welrirex.teltavia.common.ExoPlayerManagerKeeper;
import com.welrirex.teltavia.system.statusbar.StatusBarHelper;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
public class VideoPlayActivity extends AppCompatActivity {

    private final String TAG = VideoPlayActivity.class.getSimpleName();
    /**
     * Intent extra keys: the video URL string and a boolean that selects the shared player.
     */
    public static final String ExtraKeyUrl = "videoUrl";
    public static final String ExtraKeyZoom = "zoom";
    private View ivClose;
    private String videoUrl;
    private boolean isZoomMode = false;
    private PlayerView playerView;
    private ExoPlayerManager mExoPlayerManager;
    private ImageView ivSound;
    @Pref
    MyPref_ myPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated afterwards.
        this.setTheme(R.style.MyTheme);
        super.onCreate(savedInstanceState);

        StatusBarHelper.statusBarLightMode(this);
        setContentView(R.layout.activity_videoplay);

        playerView = this.findViewById(R.id.playerView);
        ivClose = this.findViewById(R.id.ivClose);
        ivSound = this.findViewById(R.id.ivSound);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Extras are read before startVideoView because getExoPlayerManager uses videoUrl and
        // isZoomMode when it first builds the player.
        videoUrl = getIntent().getStringExtra(ExtraKeyUrl);
        isZoomMode = getIntent().getBooleanExtra(ExtraKeyZoom, false);

        LogUtil.logi(TAG, "onCreate :: videoUrl = " + videoUrl);
        startVideoView(playerView, videoUrl);

        //关闭按钮
        if (ivClose != null) {
            ivClose.setOnClickListener(view -> {
                finish();
            });
        }

        if (ivSound != null) {
            // Each tap toggles the volume state of whichever manager is current.
            ivSound.setOnClickListener(view -> {
                ExoPlayerManager mExoPlayerManager = getExoPlayerManager();
                if (mExoPlayerManager != null) {
                    mExoPlayerManager.changeVolumeState();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        ExoPlayerManager mExoPlayerManager = getExoPlayerManager();
        //ZoomMode 下播放器是共享的，不在这里释放
        if (mExoPlayerManager != null && !isZoomMode) {
            mExoPlayerManager.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ExoPlayerManager mExoPlayerManager = getExoPlayerManager();
        if (mExoPlayerManager != null) {
            // Pausing here and resuming in onResume stops playback while the screen is hidden; in
            // zoom mode this acts on the shared player.
            mExoPlayerManager.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExoPlayerManager mExoPlayerManager = getExoPlayerManager();
        if (mExoPlayerManager != null) {
            mExoPlayerManager.resume();
        }
    }

    private void startVideoView(PlayerView mPlayerView, String videoUrl) {
        ExoPlayerManager mExoPlayerManager = getExoPlayerManager();
        if (mExoPlayerManager != null) {
            // Both sound icons are passed before play so the button shows the right volume state
            // from the start.
            mExoPlayerManager.setSoundView(ivSound, R.drawable.vector_ic_sound_cartoon, R.drawable.vector_ic_sound_ban_cartoon);
            mExoPlayerManager.play(mPlayerView);
        }
    }


    /**
     * In zoom mode this returns the shared manager, which may be null if the keeper holds none, so
     * callers null-check. Otherwise it creates the manager, sets the URL and prepares it once,
     * then returns the same field on every later call.
     */
    private ExoPlayerManager getExoPlayerManager() {
        if (isZoomMode) {
            //全屏预览时使用共享的ExoPlayerManager
            return ExoPlayerManagerKeeper.getInstance().getExoPlayerManager();
        } else {
            if (mExoPlayerManager == null) {
                mExoPlayerManager = new ExoPlayerManager();
                mExoPlayerManager.setVideoUrl(videoUrl);
                mExoPlayerManager.prepare(VideoPlayActivity.this);
            }
        }
        return mExoPlayerManager;
    }

    /**
     * Alternative path using the platform VideoView; a null URL returns before any listener is
     * set.
     */
    private void startVideoView(VideoView mVideoView, String videoUrl) {
        if (videoUrl == null) {
            return;
        }

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtil.logi(TAG, "onError  what:" + what + ", extra:" + extra);
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog.
                return true;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.logi(TAG, "onPrepared MediaPlayer:" + mp);
                LogUtil.logi(TAG, "onPrepared mp.getCurrentPosition():" + mp.getCurrentPosition());
                LogUtil.logi(TAG, "onPrepared mp.getDuration():" + mp.getDuration());
                // Playback starts only once the media is prepared, not right after setVideoURI.
                mp.start();
            }
        });

        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(videoUrl));
        LogUtil.logi(TAG, "startVideoView  videoView.getVisibility:" + mVideoView.getVisibility());
    }

}
