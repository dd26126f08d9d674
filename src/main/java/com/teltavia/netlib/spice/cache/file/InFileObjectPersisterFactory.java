package com.teltavia.netlib.spice.cache.file;

import android.app.Application;

import com.teltavia.netlib.spice.cache.exception.CacheCreationException;

import java.io.File;
import java.util.List;

/**
 * Makes the file persister for each result class it handles; all of them share one folder.
 */
public abstract class InFileObjectPersisterFactory {

    private final Application application;
    /**
     * Null handles every class.
     */
    private final List<Class<?>> listHandledClasses;
    private final File cacheFolder;

    /**
     * A null folder means the default folder under the application's cache directory.
     */
    public InFileObjectPersisterFactory(Application application, List<Class<?>> listHandledClasses, File cacheFolder) throws CacheCreationException {
        this.application = application;
        this.listHandledClasses = listHandledClasses;
        this.cacheFolder = InFileObjectPersister.prepareCacheFolder(application, cacheFolder);
    }

    public Application getApplication() {
        return application;
    }

    public boolean canHandleClass(Class<?> clazz) {
        return listHandledClasses == null || listHandledClasses.contains(clazz);
    }

    /**
     * Called with this factory's folder.
     */
    public <DATA> InFileObjectPersister<DATA> createObjectPersister(Class<DATA> clazz) throws CacheCreationException {
        return createInFileObjectPersister(clazz, cacheFolder);
    }

    public abstract <DATA> InFileObjectPersister<DATA> createInFileObjectPersister(Class<DATA> clazz, File cacheFolder) throws CacheCreationException;
}
