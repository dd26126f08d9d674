package com.teltavia.netlib.spice.cache.file;

import android.app.Application;

import com.teltavia.netlib.spice.cache.exception.CacheCreationException;
import com.teltavia.netlib.spice.cache.exception.CacheLoadingException;
import com.teltavia.netlib.spice.cache.exception.CacheSavingException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Keeps the cached results of one class as files, one file per cache key, in one folder. A file's
 * last-modified time is the time its data was cached. Subclasses choose the file format.
 */
public abstract class InFileObjectPersister<T> {

    /**
     * Folder under the application's cache directory used when no folder is given.
     */
    private static final String DEFAULT_CACHE_FOLDER = "netlib-cache";

    private final Class<T> handledClass;
    private final File cacheFolder;

    public InFileObjectPersister(Application application, Class<T> clazz, File cacheFolder) throws CacheCreationException {
        this.handledClass = clazz;
        this.cacheFolder = prepareCacheFolder(application, cacheFolder);
    }

    /**
     * Null means the default folder. The folder is created if it is missing.
     */
    static File prepareCacheFolder(Application application, File cacheFolder) throws CacheCreationException {
        File folder = cacheFolder != null ? cacheFolder : new File(application.getCacheDir(), DEFAULT_CACHE_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new CacheCreationException("cache folder can't be created: " + folder.getAbsolutePath());
        }
        return folder;
    }

    /**
     * The file name is the class's simple name and the URL-encoded key, so any key text gives a
     * valid name and two keys never share a file. Key "a/b" for Response gives "Response_a%2Fb".
     */
    public File getCacheFile(Object cacheKey) {
        try {
            return new File(cacheFolder, handledClass.getSimpleName() + "_" + URLEncoder.encode(String.valueOf(cacheKey), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * By default a save finishes before the result is delivered, so a cache read right after it
     * sees the new data. Subclasses may answer true to save on a thread of their own.
     */
    public boolean isAsyncSaveEnabled() {
        return false;
    }

    /**
     * Null when nothing is cached under the key or the cached data is older than allowed: below 0
     * nothing is ever fresh enough, 0 accepts any age, a positive value is the age limit in ms.
     */
    public T loadDataFromCache(Object cacheKey, long maxTimeInCache) throws CacheLoadingException {
        if (maxTimeInCache < 0) {
            return null;
        }
        File file = getCacheFile(cacheKey);
        if (!file.isFile()) {
            return null;
        }
        if (maxTimeInCache > 0 && System.currentTimeMillis() - file.lastModified() > maxTimeInCache) {
            return null;
        }
        return readCacheDataFromFile(file);
    }

    public abstract T saveDataToCacheAndReturnData(T data, Object cacheKey) throws CacheSavingException;

    protected abstract T readCacheDataFromFile(File file) throws CacheLoadingException;
}
