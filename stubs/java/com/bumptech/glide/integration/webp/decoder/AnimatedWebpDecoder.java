/*
 * Part of the stand-in for the Glide WebP integration (com.zlc.glide:webpdecoder), which no
 * registry here serves. Decodes animated WebP files (a RIFF/WEBP file whose VP8X header has the
 * animation flag) with Android's own ImageDecoder (Android 9 and later) into a WebpDrawable.
 * Anything else, and every file on older Android, is left to Glide's usual decoders, which show
 * a still picture.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class AnimatedWebpDecoder implements ResourceDecoder<InputStream, WebpDrawable> {

    private static final int HEADER_LENGTH = 21;
    private static final int VP8X_ANIMATION_FLAG = 0x02;

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        byte[] header = new byte[HEADER_LENGTH];
        int read = 0;
        while (read < HEADER_LENGTH) {
            int n = source.read(header, read, HEADER_LENGTH - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        return isAnimatedWebp(header);
    }

    /** "RIFF" size "WEBP" "VP8X" size flags: the flags byte (offset 20) carries the animation bit. */
    static boolean isAnimatedWebp(byte[] header) {
        return header[0] == 'R' && header[1] == 'I' && header[2] == 'F' && header[3] == 'F'
                && header[8] == 'W' && header[9] == 'E' && header[10] == 'B' && header[11] == 'P'
                && header[12] == 'V' && header[13] == 'P' && header[14] == '8' && header[15] == 'X'
                && (header[20] & VP8X_ANIMATION_FLAG) != 0;
    }

    @Override
    public Resource<WebpDrawable> decode(InputStream source, int width, int height, Options options)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = source.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        ImageDecoder.Source imageSource = ImageDecoder.createSource(ByteBuffer.wrap(bytes.toByteArray()));
        Drawable frames = ImageDecoder.decodeDrawable(imageSource);
        return new WebpDrawableResource(new WebpDrawable(frames));
    }
}
