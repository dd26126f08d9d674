package com.welrirex.FdCommonLib.transformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of the loaded bitmap with the given radius in pixels. The bitmap keeps its
 * size; ALL rounds every corner and TOP only the two upper ones.
 */
public class MyRoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final CornerType cornerType;

    public MyRoundedCornersTransformation(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float bottom = cornerType == CornerType.TOP ? 0 : radius;
        return TransformationUtils.roundedCorners(pool, toTransform, radius, radius, bottom, bottom);
    }

    /**
     * Equal radius and corner type give an equal transformation, so Glide can reuse cached
     * results for it.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MyRoundedCornersTransformation) {
            MyRoundedCornersTransformation other = (MyRoundedCornersTransformation) o;
            return radius == other.radius && cornerType == other.cornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 31 + (cornerType == null ? 0 : cornerType.ordinal() + 1);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius)
                .putInt(cornerType == null ? -1 : cornerType.ordinal()).array());
    }
}
