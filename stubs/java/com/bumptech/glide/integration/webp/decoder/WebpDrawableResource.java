/*
 * Part of the stand-in for the Glide WebP integration (com.zlc.glide:webpdecoder), which no
 * registry here serves: Glide's resource holding a WebpDrawable.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.DrawableResource;

public class WebpDrawableResource extends DrawableResource<WebpDrawable> {

    public WebpDrawableResource(WebpDrawable drawable) {
        super(drawable);
    }

    @Override
    public Class<WebpDrawable> getResourceClass() {
        return WebpDrawable.class;
    }

    /** Counted as one full frame in memory. */
    @Override
    public int getSize() {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        return width * height * 4;
    }

    @Override
    public void recycle() {
        drawable.stop();
    }
}
