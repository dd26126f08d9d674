/*
 * Part of the stand-in for the Glide WebP integration (com.zlc.glide:webpdecoder), which no
 * registry here serves: puts AnimatedWebpDecoder in front of Glide's decoders. Usable both as a
 * library module (called from the app's generated Glide module) and as a manifest-declared
 * GlideModule (meta-data name = this class, value = "GlideModule").
 */
package com.bumptech.glide.integration.webp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.webp.decoder.AnimatedWebpDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

public class WebpGlideModule extends LibraryGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(InputStream.class, WebpDrawable.class,
                new AnimatedWebpDecoder());
    }
}
