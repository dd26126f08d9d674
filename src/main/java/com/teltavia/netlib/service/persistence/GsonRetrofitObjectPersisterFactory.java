/*
 * Builds the same file-backed Retrofit persisters as its parent; the constructor only forwards its
 * arguments, so no handled-class list is given.
 */
package com.teltavia.netlib.service.persistence;

import android.app.Application;

import com.teltavia.netlib.spice.cache.exception.CacheCreationException;

import java.io.File;

import retrofit2.Converter;

public class GsonRetrofitObjectPersisterFactory extends RetrofitObjectPersisterFactory {

    public GsonRetrofitObjectPersisterFactory(Application application, Converter.Factory converter, File cacheFolder) throws CacheCreationException {
        super(application, converter, cacheFolder);
    }
}
