/*
 * Wraps one SimpleExoPlayer that loops a single video, and keeps a play icon, a sound icon and a
 * progress callback in step with it. prepare builds the player once and reuses it until release,
 * so the URL must be set before the first prepare; play, stop, pause, resume and the volume
 * methods then drive it. playState records whether playback is wanted, which lets resume restore
 * it after pause. A 300 ms timer polls the position for the progress listener, but only while a
 * play view is set and playing. Each volume change is also written into the ExoPlayerManagerKeeper
 * singleton.
 */
package com.welrirex.teltavia.common;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class ExoPlayerManager {

    private static final String TAG = "ExoPlayerManager";

    private SimpleExoPlayer player;
    private String videoUrl;
    private PlayerView playerView;
    /**
     * Wanted playback state: set by play, stop and changePlayState, and cleared by release. pause
     * leaves it alone so that resume can restore it.
     */
    private boolean playState;
    /**
     * Volume to restore when unmuting; null until prepare reads the player's volume, then
     * overwritten by each stopVolume.
     */
    private Float defaultVolume;
    /**
     * Becomes true on the first play and goes back to false only on release.
     */
    private boolean isPlayed = false;
    private ImageView ivPlayView;
    private ImageView ivSoundView;
    /**
     * Drawable ids for the sound icon. A value of 0, which is the default when setSoundView was
     * never called, makes updateSoundView use the built-in icons.
     */
    private int resSoundOpen, resSoundBan;
    private ProgressListener mProgressListener;
    /**
     * Last position passed to the progress listener, used to drop ticks where playback has not
     * moved.
     */
    private long mCurrentPosition = 0;
    /**
     * Handle of the progress-polling timer; non-null only while the timer runs.
     */
    private Disposable mDisposable;
    private Subscription subscribe;
    private PlayEndListener mPlayEndListener;

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * True from prepare until release, since release sets the player to null.
     */
    public boolean isPrepared() {
        return player != null;
    }

    /**
     * Creates and configures the player only on the first call. Later calls keep the existing
     * player and do not reread videoUrl, so a new URL needs release first. If videoUrl is null,
     * the player is built without a media source.
     */
    public void prepare(Context context) {

        LogUtil.logi(TAG, "prepare  player:" + player);

        if (player != null) {
            //为了优化体验，下次化就不初始化了，直接重复利用
        } else {


            /* Create Track */
            AdaptiveTrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector
                    (trackSelectionFactory));

            /* Create a Media Url */
            DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory
                    (Util
                            .getUserAgent(context, "天天果园"), null
                            , DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS
                            , DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
            // Network requests go to the HTTP factory above, whose last argument allows redirects
            // between http and https; local URIs are handled by the default factory.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory
                    (context, null, httpDataSourceFactory);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            /* Create Media Source */

            if (videoUrl != null) {
                // An extractor-based source plays progressive files such as MP4 rather than
                // adaptive streams.
                MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl),
                        dataSourceFactory, extractorsFactory, null, null);
                player.prepare(mediaSource);
            }


            /**
             * 设置循环播放
             * ExoPlayer.REPEAT_MODE_OFF：不重复播放
             * ExoPlayer.REPEAT_MODE_ONE：循环播放一个视频
             */
            player.setRepeatMode(Player.REPEAT_MODE_ALL);


            // The video and event listeners only log, except for the ended state handled below.
            player.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees
                        , float pixelWidthHeightRatio) {
                    LogUtil.logi(TAG,
                            "VideoListener onVideoSizeChanged :");
                }

                @Override
                public void onRenderedFirstFrame() {
                    LogUtil.logi(TAG,
                            "VideoListener onRenderedFirstFrame :");
                }
            });
            player.addListener(new Player.EventListener() {
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    LogUtil.logi(TAG,
                            "EventListener onTracksChanged :");
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    LogUtil.logi(TAG,
                            "EventListener onLoadingChanged :: isLoading:" + isLoading);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    LogUtil.logi(TAG,
                            "EventListener onPlayerStateChanged :: playbackState:" + playbackState +
                                    ", playWhenReady:" + playWhenReady);

                    // stop clears playState and resets the icon and timer before the end listener
                    // runs, so the listener sees a stopped manager.
                    if (playbackState == Player.STATE_ENDED) {
                        stop();
                        if (mPlayEndListener != null)
                            mPlayEndListener.playEnd();
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    LogUtil.logi(TAG,
                            "EventListener onRepeatModeChanged :: repeatMode:" + repeatMode);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    LogUtil.logi(TAG,
                            "EventListener onShuffleModeEnabledChanged :: shuffleModeEnabled:" + shuffleModeEnabled);
                }

                @Override
                public void onPlayerError(ExoPlaybackException e) {
                    LogUtil.loge(TAG,
                            "EventListener onPlayerError :: error:" + e);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    LogUtil.logi(TAG,
                            "EventListener onPositionDiscontinuity :: reason:" + reason);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    LogUtil.logi(TAG,
                            "EventListener onPlaybackParametersChanged :: playbackParameters:" + playbackParameters);
                }

                @Override
                public void onSeekProcessed() {
                    LogUtil.logi(TAG,
                            "EventListener onSeekProcessed :");
                }


            });
            /* Set Play When Ready false */
            player.setPlayWhenReady(false);

            // Only the first capture counts, and the value survives release, so a volume saved by
            // stopVolume is kept.
            if (defaultVolume == null) {
                defaultVolume = player.getVolume();
            }
        }


    }

    /**
     * Needs a prepared player, because player is used without a null check. Switching the play
     * icon here also starts the progress timer.
     */
    public void play() {
        LogUtil.logi(TAG,
                "play ");
        playState = true;
        player.setPlayWhenReady(true);
        updatePlayView(playState);
        updateSoundView();
        isPlayed = true;
    }

    /**
     * Binds the view before starting, so the new view receives frames from the first one.
     */
    public void play(PlayerView playerView) {
        LogUtil.logi(TAG,
                "play  playerView:" + playerView);
        this.bindPlayerView(playerView);
        this.play();
    }

    /**
     * Moves rendering to the given view. The old view is detached first so the player never draws
     * into two views. Rebinding the same view does nothing, and null only detaches.
     */
    public void bindPlayerView(PlayerView playerView) {
        final ExoPlayerManager instance = this;

        LogUtil.logi(TAG,
                "bindPlayerView  playerView:" + playerView);

        if (this.playerView == playerView) {
            return;
        }

        if (this.playerView != null) {
            this.playerView.setPlayer(null);
        }
        if (playerView != null) {
            playerView.setPlayer(instance.getPlayer());
        }

        this.playerView = playerView;
    }

    /**
     * Unlike pause, this clears playState, so a later resume keeps playback off; it also needs a
     * prepared player.
     */
    public void stop() {
        LogUtil.logi(TAG,
                "stop ");
        playState = false;
        player.setPlayWhenReady(false);
        updatePlayView(playState);
    }

    /**
     * Leaves playState untouched. After play, calling pause and then resume restarts playback,
     * whereas after stop, resume stays paused. Does nothing before prepare.
     */
    public void pause() {
        if (player == null) {
            return;
        }
        LogUtil.logi(TAG,
                "pause ");
        player.setPlayWhenReady(false);
        updatePlayView(false);
    }

    public void changePlayState() {
        if (player == null) {
            return;
        }

        LogUtil.logi(TAG,
                "changePlayState ");
        // The new state comes from the player rather than playState, so it stays correct after
        // pause. For example, while playing, playWhenReady is true, so this gives false and calls
        // stop.
        playState = !player.getPlayWhenReady();

        if (playState) {
            play();
        } else {
            stop();
        }
    }

    /**
     * Reapplies the remembered playState and refreshes both icons.
     */
    public void resume() {
        if (player == null) {
            return;
        }

        LogUtil.logi(TAG,
                "resume  playState:" + playState);
        player.setPlayWhenReady(playState);

        updatePlayView(playState);
        updateSoundView();

    }

    /**
     * Frees the player and clears views and flags so that the next prepare builds a new player;
     * defaultVolume, the listeners and videoUrl are kept.
     */
    public void release() {

        LogUtil.logi(TAG,
                "release :");

        if (player != null) {
            player.release();
            player = null;
        }
        playerView = null;
        isPlayed = false;
        playState = false;
        ivPlayView = null;
        ivSoundView = null;

        stopTimer();


    }

    /**
     * Saves the current volume before muting. At 0.8 it stores 0.8 and sets 0, and resumeVolume
     * later restores 0.8. If called while already muted it stores 0, which is why
     * changeVolumeState only calls it when the volume is non-zero.
     */
    public void stopVolume() {
        defaultVolume = player.getVolume();
        setVolume(0.0f);
    }

    /**
     * defaultVolume is unboxed here, so it must be non-null, which holds once prepare or
     * stopVolume has run.
     */
    public void resumeVolume() {
        setVolume(defaultVolume);
    }

    public void changeVolumeState() {
        if (player == null) {
            return;
        }
        LogUtil.logi(TAG,
                "changeVolumeState  player.getVolume():" + player.getVolume());

        // An exact 0 is the muted marker that stopVolume sets, so only a zero volume counts as
        // muted.
        if (player.getVolume() == 0.0f) {
            resumeVolume();
        } else {
            stopVolume();
        }
    }

    /**
     * Updates the sound icon even when no player exists, and records the value in the shared
     * keeper as the last volume set.
     */
    public void setVolume(float audioVolume) {
        if (player != null) {
            player.setVolume(audioVolume);
        }

        updateSoundView(audioVolume > 0);

        ExoPlayerManagerKeeper.getInstance().setVolume(audioVolume);
    }

    /**
     * Reads the live volume, so it needs a prepared player.
     */
    private void updateSoundView() {


        boolean sound = player.getVolume() > 0;
        updateSoundView(sound);
    }

    public com.google.android.exoplayer2.SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayView(ImageView ivPlayView) {
        this.ivPlayView = ivPlayView;
    }

    public void setSoundView(ImageView ivSoundView, int resSoundOpen, int resSoundBan) {
        LogUtil.logi(TAG,
                "setSoundView  ivSoundView:" + ivSoundView);
        this.ivSoundView = ivSoundView;
        this.resSoundOpen = resSoundOpen;
        this.resSoundBan = resSoundBan;
    }

    public boolean isPlayed() {
        return this.isPlayed;
    }

    /**
     * False if either URL is null, so two unset URLs never match.
     */
    public boolean isSameVideoUrl(String videoUrl) {
        return this.videoUrl != null && videoUrl != null && this.videoUrl.equals(videoUrl);
    }

    /**
     * The icon shows the action the next tap performs: pause while playing, play otherwise. The
     * progress timer is started and stopped only here, so without a play view no progress
     * callbacks are made.
     */
    private void updatePlayView(boolean playState) {
        if (ivPlayView == null) {
            return;
        }
        if (playState) {
            //暂停
            ivPlayView.setImageResource(R.drawable.ic_pause);
            startTimer();
        } else {
            //播放
            ivPlayView.setImageResource(R.drawable.ic_play);
            stopTimer();
        }
    }

    private void stopTimer() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Disposes any running timer first so that only one subscription ticks. The interval fires at
     * once and then every 300 ms, delivered on the main thread where the player is read.
     */
    private void startTimer() {
        stopTimer();
        mDisposable = Observable.interval(0, 300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((tick) -> {
                    refreshProgress();
                });
    }

    /**
     * Skips ticks where the position has not moved, so a paused or buffering video gives no
     * repeated callbacks. For example, three ticks at 5000 ms yield one onProgress(5000,
     * duration).
     */
    private void refreshProgress() {
        if (mProgressListener != null && player != null) {
            long currentPosition = player.getCurrentPosition();
            if (mCurrentPosition == currentPosition) {
                return;
            }
            long duration = player.getDuration();
            mCurrentPosition = currentPosition;
            mProgressListener.onProgress(mCurrentPosition, duration);
        }
    }

    private void updateSoundView(boolean sound) {

        LogUtil.logi(TAG,
                "updateSoundView  sound:" + sound);
        LogUtil.logi(TAG,
                "updateSoundView  ivSoundView:" + ivSoundView);

        if (ivSoundView == null) {
            return;
        }


        if (sound) {

            LogUtil.logi(TAG,
                    "updateSoundView  resSoundOpen:" + resSoundOpen);

            // A resource id of 0 means none was supplied, so the built-in open or muted icon is
            // used.
            if (resSoundOpen != 0)
                ivSoundView.setImageResource(resSoundOpen);
            else
                ivSoundView.setImageResource(R.drawable.ic_sound);
        } else {


            LogUtil.logi(TAG,
                    "updateSoundView  resSoundBan:" + resSoundBan);

            if (resSoundBan != 0)
                ivSoundView.setImageResource(resSoundBan);
            else
                ivSoundView.setImageResource(R.drawable.ic_sound_ban);

        }

    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    public void setPlayEndListener(PlayEndListener listener) {
        mPlayEndListener = listener;
    }

    /**
     * Called on the main thread from the polling timer, and only when the position has changed.
     */
    public interface ProgressListener {
        void onProgress(long position, long duration);
    }

    /**
     * Called after playback reaches its end and the manager has already stopped.
     */
    public interface PlayEndListener {
        void playEnd();
    }

}
