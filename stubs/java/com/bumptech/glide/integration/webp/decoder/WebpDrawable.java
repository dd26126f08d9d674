/*
 * Stand-in for WebpDrawable of the Glide WebP integration (com.zlc.glide:webpdecoder), which no
 * registry here serves. The drawable an animated WebP picture is decoded to: it shows the
 * drawable Android's own ImageDecoder made of the file (an AnimatedImageDrawable, which plays the
 * frames) stretched over its bounds, at an intrinsic size that a WebpDrawableTransformation may
 * have changed. start() and stop() play and halt the animation.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class WebpDrawable extends Drawable implements Animatable, Drawable.Callback {

    private final Drawable frames;
    private final int intrinsicWidth;
    private final int intrinsicHeight;

    WebpDrawable(Drawable frames) {
        this(frames, frames.getIntrinsicWidth(), frames.getIntrinsicHeight());
    }

    WebpDrawable(Drawable frames, int intrinsicWidth, int intrinsicHeight) {
        this.frames = frames;
        this.intrinsicWidth = intrinsicWidth;
        this.intrinsicHeight = intrinsicHeight;
        frames.setCallback(this);
    }

    /** The same frames shown at another intrinsic size. */
    WebpDrawable withSize(int width, int height) {
        return new WebpDrawable(frames, width, height);
    }

    /** The drawable Android decoded, shared by every size of this picture. */
    Drawable getFrames() {
        return frames;
    }

    @Override
    public void draw(Canvas canvas) {
        frames.setBounds(getBounds());
        frames.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        frames.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        frames.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frames.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (frames instanceof Animatable) {
            frames.setCallback(this);
            ((Animatable) frames).start();
        }
    }

    @Override
    public void stop() {
        if (frames instanceof Animatable) {
            ((Animatable) frames).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return frames instanceof Animatable && ((Animatable) frames).isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
