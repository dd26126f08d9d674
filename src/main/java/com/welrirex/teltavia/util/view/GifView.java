/*
 * Plays a looping GIF from a raw resource. On Android P and later it decodes the resource with
 * ImageDecoder into a drawable that the image view plays. On older versions, or if that decoding
 * fails, it decodes a Movie and draws frames itself, with movieStart as the clock origin and each
 * draw scheduling the next. While movie is non-null, onMeasure and onDraw use it instead of the
 * image view's own behaviour.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welrirex.teltavia.util.LogUtil;

import java.io.InputStream;

/**
 * 播放 GIF 动图（raw 资源）的视图，循环播放，按视图大小等比缩放居中显示。
 */
public class GifView extends AppCompatImageView {

    private static final String TAG = "GifView";

    private Movie movie;
    private long movieStart;
    private int movieResId;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 播放 raw 目录下的 GIF
     */
    public void setMovieResource(int rawResId) {
        // Skips decoding when the same resource is already showing as a movie or a drawable; an
        // earlier failed load falls through and tries again.
        if (rawResId == movieResId && (movie != null || getDrawable() != null)) {
            return;
        }
        movieResId = rawResId;
        // Cleared first so an earlier Movie stops taking over measuring and drawing once a
        // drawable is set.
        movie = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), rawResId));
                setImageDrawable(drawable);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
                    ((AnimatedImageDrawable) drawable).start();
                }
                // Returning here leaves movie null, so the Movie path below runs only on older
                // versions or after a decode failure.
                return;
            } catch (Exception e) {
                LogUtil.loge(TAG, "setMovieResource :: " + e);
            }
        }
        try {
            InputStream is = getResources().openRawResource(rawResId);
            try {
                movie = Movie.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            LogUtil.loge(TAG, "setMovieResource :: " + e);
            movie = null;
        }
        if (movie != null) {
            // Drops any drawable from an earlier load; movieStart 0 restarts playback from the
            // first frame, and requestLayout remeasures to the movie's size.
            setImageDrawable(null);
            movieStart = 0;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Desired size is the GIF's natural size plus padding, limited by resolveSize to what the
        // parent allows.
        int width = resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 means not started, so the first drawn frame sets the origin; e.g. 350 ms later with a
        // 300 ms GIF, setTime gets 50. A zero duration pins the time at 0 and avoids a modulo by
        // zero.
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (movie.width() > 0 && movie.height() > 0 && contentWidth > 0 && contentHeight > 0) {
            // Fits the GIF inside the padded area and centres it: a 100x50 GIF in a 200x200 box
            // gets scale 2, is drawn 200x100 and shifted down by 50.
            float scale = Math.min(contentWidth / (float) movie.width(), contentHeight / (float) movie.height());
            canvas.save();
            canvas.translate(getPaddingLeft() + (contentWidth - movie.width() * scale) / 2f,
                    getPaddingTop() + (contentHeight - movie.height() * scale) / 2f);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
        }
        // Each draw schedules the next frame, which keeps the animation running; once the view is
        // not VISIBLE the loop stops until something invalidates it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
