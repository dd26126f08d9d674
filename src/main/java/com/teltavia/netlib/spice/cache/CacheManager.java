package com.teltavia.netlib.spice.cache;

import com.teltavia.netlib.spice.cache.exception.CacheCreationException;
import com.teltavia.netlib.spice.cache.exception.CacheLoadingException;
import com.teltavia.netlib.spice.cache.exception.CacheSavingException;
import com.teltavia.netlib.spice.cache.file.InFileObjectPersister;
import com.teltavia.netlib.spice.cache.file.InFileObjectPersisterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The request service's cache: it picks, for a result class, the first added factory that handles
 * it and keeps the persister that factory made for the class. Used from several worker threads.
 */
public class CacheManager {

    private final List<InFileObjectPersisterFactory> factories = new ArrayList<>();
    private final Map<Class<?>, InFileObjectPersister<?>> persisters = new HashMap<>();

    public synchronized void addPersister(InFileObjectPersisterFactory factory) {
        factories.add(factory);
    }

    /**
     * Null when nothing usable is cached; see InFileObjectPersister.loadDataFromCache for the age
     * rule.
     */
    public <T> T loadDataFromCache(Class<T> clazz, Object cacheKey, long maxTimeInCache) throws CacheLoadingException, CacheCreationException {
        return getPersister(clazz).loadDataFromCache(cacheKey, maxTimeInCache);
    }

    public <T> T saveDataToCacheAndReturnData(Class<T> clazz, T data, Object cacheKey) throws CacheSavingException, CacheCreationException {
        return getPersister(clazz).saveDataToCacheAndReturnData(data, cacheKey);
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> InFileObjectPersister<T> getPersister(Class<T> clazz) throws CacheCreationException {
        InFileObjectPersister<T> persister = (InFileObjectPersister<T>) persisters.get(clazz);
        if (persister != null) {
            return persister;
        }
        for (InFileObjectPersisterFactory factory : factories) {
            if (factory.canHandleClass(clazz)) {
                persister = factory.createObjectPersister(clazz);
                persisters.put(clazz, persister);
                return persister;
            }
        }
        throw new CacheCreationException("no persister handles " + clazz.getName());
    }
}
