/*
 * Supplies file cache persisters for Retrofit results. Each requested class gets a new
 * RetrofitObjectPersister that works in the given folder and carries the converter factory held
 * here. The shorter constructors all chain to the four-argument one, filling any class list or
 * folder they omit with null.
 */
package com.teltavia.netlib.service.persistence;

import android.app.Application;

import com.teltavia.netlib.spice.cache.exception.CacheCreationException;
import com.teltavia.netlib.spice.cache.file.InFileObjectPersister;
import com.teltavia.netlib.spice.cache.file.InFileObjectPersisterFactory;

import java.io.File;
import java.util.List;

import retrofit2.Converter;

public class RetrofitObjectPersisterFactory extends InFileObjectPersisterFactory {
    /**
     * Set once at construction and handed unchanged to each persister created below.
     */
    private Converter.Factory converter;

    public RetrofitObjectPersisterFactory(Application application, Converter.Factory converter, File cacheFolder) throws CacheCreationException {
        this(application, converter, null, cacheFolder);
    }

    public RetrofitObjectPersisterFactory(Application application, Converter.Factory converter, List<Class<?>> listHandledClasses, File cacheFolder) throws CacheCreationException {
        super(application, listHandledClasses, cacheFolder);
        this.converter = converter;
    }

    public RetrofitObjectPersisterFactory(Application application, Converter.Factory converter) throws CacheCreationException {
        this(application, converter, null, null);
    }

    public RetrofitObjectPersisterFactory(Application application, Converter.Factory converter, List<Class<?>> listHandledClasses) throws CacheCreationException {
        this(application, converter, listHandledClasses, null);
    }

    @Override
    public <DATA> InFileObjectPersister<DATA> createInFileObjectPersister(Class<DATA> clazz, File folder) throws CacheCreationException {
        // No instance is reused; each call makes a fresh persister bound to the application, class
        // and folder passed in.
        return new RetrofitObjectPersister<>(getApplication(), converter, clazz, folder);
    }

}
