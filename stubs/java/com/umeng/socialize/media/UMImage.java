/*
 * Stand-in for the social share SDK's com.umeng.socialize.media.UMImage: an image to share,
 * either a bitmap or an image URL.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    private Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }
}
