/*
 * Stand-in for WebpDrawableTransformation of the Glide WebP integration
 * (com.zlc.glide:webpdecoder), which no registry here serves. Applies a bitmap transformation to
 * an animated WebP: the frames are played by Android's decoder and cannot be rewritten one by
 * one, so the transformation is run on the current frame and the picture takes the size it gives
 * (what FitCenter and the other sizing transformations change); the frames are drawn scaled to it.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class WebpDrawableTransformation implements Transformation<WebpDrawable> {

    private final Transformation<Bitmap> wrapped;

    public WebpDrawableTransformation(Transformation<Bitmap> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Resource<WebpDrawable> transform(Context context, Resource<WebpDrawable> resource,
                                            int outWidth, int outHeight) {
        WebpDrawable drawable = resource.get();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return resource;
        }
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap frame = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        drawable.getFrames().setBounds(0, 0, width, height);
        drawable.getFrames().draw(canvas);
        Resource<Bitmap> frameResource = BitmapResource.obtain(frame, bitmapPool);
        Resource<Bitmap> transformed = wrapped.transform(context, frameResource, outWidth, outHeight);
        int newWidth = transformed.get().getWidth();
        int newHeight = transformed.get().getHeight();
        if (!transformed.equals(frameResource)) {
            transformed.recycle();
        }
        frameResource.recycle();
        if (newWidth == width && newHeight == height) {
            return resource;
        }
        return new WebpDrawableResource(drawable.withSize(newWidth, newHeight));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebpDrawableTransformation
                && wrapped.equals(((WebpDrawableTransformation) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }
}
