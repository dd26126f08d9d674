/*
 * Glide's annotation processor picks up this @GlideModule app module, which replaces the default
 * disk cache with one in the app's internal cache directory capped at 1024 * 1024 * 100 =
 * 104,857,600 bytes.
 */
package com.welrirex.FdCommonLib.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlideConfiguration  extends AppGlideModule {

    @Override
    public void applyOptions (Context context, GlideBuilder builder) {
        int diskSizeBytes = 1024 * 1024 * 100;  // 100 MB

        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskSizeBytes));
    }

}
