package com.teltavia.netlib.spice.core;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.teltavia.netlib.spice.cache.CacheManager;
import com.teltavia.netlib.spice.cache.exception.CacheCreationException;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.teltavia.netlib.spice.core.exception.NetworkException;
import com.teltavia.netlib.spice.core.exception.NoNetworkException;
import com.teltavia.netlib.spice.core.request.CachedSpiceRequest;
import com.teltavia.netlib.spice.core.request.SpiceRequest;
import com.teltavia.netlib.spice.core.request.listener.RequestListener;
import com.teltavia.netlib.spice.core.retry.RetryPolicy;
import com.teltavia.netlib.util.Ln;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request service. It runs requests on getThreadCount() worker threads. Requests that share a
 * cache key run one after another in the order they were added, so a cache read is delivered
 * before the network result of the same key and two writes of one cache file never overlap.
 * Results and failures go to the listeners on the main thread. Bound by SpiceManager; it must be
 * declared in the manifest.
 */
public abstract class SpiceService extends Service {

    private final IBinder binder = new SpiceServiceBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Requests added and not yet delivered, with the listeners to tell. Guarded by this.
     */
    private final Map<CachedSpiceRequest<?>, Set<RequestListener<?>>> pendingRequests = new IdentityHashMap<>();
    /**
     * Per cache key, the requests waiting behind the one that runs. A key is present while one of
     * its requests runs. Guarded by this.
     */
    private final Map<Object, ArrayDeque<CachedSpiceRequest<?>>> waitingByKey = new HashMap<>();

    private CacheManager cacheManager;
    private ExecutorService executorService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a cache the requests still run; nothing is read from or written to it.
        try {
            cacheManager = createCacheManager(getApplication());
        } catch (CacheCreationException e) {
            Ln.e(e, "cache manager could not be created, requests run without cache");
        }
        executorService = Executors.newFixedThreadPool(Math.max(1, getThreadCount()));
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            pendingRequests.clear();
            waitingByKey.clear();
        }
        executorService.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Number of worker threads, read once when the service is created.
     */
    public int getThreadCount() {
        return 1;
    }

    public abstract CacheManager createCacheManager(Application application) throws CacheCreationException;

    /**
     * Queues the request. The set is the listeners told of its outcome.
     */
    public void addRequest(CachedSpiceRequest<?> requestToBeExecuted, Set<RequestListener<?>> listRequestListener) {
        synchronized (this) {
            pendingRequests.put(requestToBeExecuted, listRequestListener);
            Object key = laneKey(requestToBeExecuted);
            ArrayDeque<CachedSpiceRequest<?>> waiting = waitingByKey.get(key);
            if (waiting != null) {
                CachedSpiceRequest<?> same = requestToBeExecuted.getSpiceRequest() != null
                        && requestToBeExecuted.getSpiceRequest().isUnique() ? sameKey(requestToBeExecuted, key) : null;
                if (same != null) {
                    // a unique request joins the one of its key already added: its listeners get that outcome
                    pendingRequests.remove(requestToBeExecuted);
                    pendingRequests.get(same).addAll(listRequestListener);
                    return;
                }
                waiting.add(requestToBeExecuted);
                return;
            }
            waitingByKey.put(key, new ArrayDeque<CachedSpiceRequest<?>>());
        }
        submit(requestToBeExecuted);
    }

    /**
     * Cancels every request added and not yet delivered; none of them reports to a listener.
     */
    synchronized void cancelAllRequests() {
        for (CachedSpiceRequest<?> request : pendingRequests.keySet()) {
            request.cancel();
        }
        pendingRequests.clear();
        for (ArrayDeque<CachedSpiceRequest<?>> waiting : waitingByKey.values()) {
            waiting.clear();
        }
    }

    /**
     * Requests keep running, but no listener known now is told of their outcome.
     */
    synchronized void dontNotifyAnyRequestListeners() {
        for (Set<RequestListener<?>> listeners : pendingRequests.values()) {
            listeners.clear();
        }
    }

    private CachedSpiceRequest<?> sameKey(CachedSpiceRequest<?> request, Object key) {
        for (CachedSpiceRequest<?> other : pendingRequests.keySet()) {
            if (other != request && !other.isCacheOnly() && !other.isCancelled() && key.equals(laneKey(other))) {
                return other;
            }
        }
        return null;
    }

    private static Object laneKey(CachedSpiceRequest<?> request) {
        // A request without a key waits for no other request.
        return request.getRequestCacheKey() != null ? request.getRequestCacheKey() : request;
    }

    private void submit(final CachedSpiceRequest<?> request) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    process(request);
                } finally {
                    startNextOfKey(request);
                }
            }
        });
    }

    private void startNextOfKey(CachedSpiceRequest<?> finished) {
        CachedSpiceRequest<?> next;
        synchronized (this) {
            Object key = laneKey(finished);
            ArrayDeque<CachedSpiceRequest<?>> waiting = waitingByKey.get(key);
            next = waiting != null ? waiting.poll() : null;
            if (next == null) {
                waitingByKey.remove(key);
                return;
            }
        }
        submit(next);
    }

    /**
     * Runs on a worker thread: cache first when the request allows it, then the network with
     * retries, then the cache write, then the delivery.
     */
    private <T> void process(CachedSpiceRequest<T> request) {
        if (request.isCancelled()) {
            takeListeners(request);
            return;
        }
        Object cacheKey = request.getRequestCacheKey();
        T result = null;
        if ((request.isCacheOnly() || request.getCacheExpiryDuration() >= 0) && cacheKey != null && cacheManager != null) {
            try {
                result = cacheManager.loadDataFromCache(request.getResultType(), cacheKey, request.getCacheExpiryDuration());
            } catch (SpiceException e) {
                if (request.isCacheOnly()) {
                    deliverFailure(request, e);
                    return;
                }
                Ln.e(e, "cache of " + cacheKey + " could not be read, loading from network");
            }
        }
        // A cache read only delivers what it found, null included; cached data fresh enough ends
        // the request without network.
        if (request.isCacheOnly() || result != null) {
            deliverSuccess(request, result);
            return;
        }

        if (!isNetworkAvailable()) {
            deliverFailure(request, new NoNetworkException());
            return;
        }
        try {
            result = loadFromNetwork(request);
        } catch (SpiceException e) {
            deliverFailure(request, e);
            return;
        }
        if (request.isCancelled()) {
            takeListeners(request);
            return;
        }
        if (result != null && cacheKey != null && cacheManager != null) {
            try {
                result = cacheManager.saveDataToCacheAndReturnData(request.getResultType(), result, cacheKey);
            } catch (SpiceException e) {
                // The result is still delivered; only the cache misses it.
                Ln.e(e, "result of " + cacheKey + " could not be cached");
            }
        }
        deliverSuccess(request, result);
    }

    /**
     * An exception from the load becomes a NetworkException with it as cause, unless it already
     * is a SpiceException. After each failure the policy is told of it and then asked whether
     * another attempt is left.
     */
    private <T> T loadFromNetwork(CachedSpiceRequest<T> cachedRequest) throws SpiceException {
        SpiceRequest<T> request = cachedRequest.getSpiceRequest();
        while (true) {
            SpiceException failure;
            try {
                return request.spiceLoadDataFromNetwork();
            } catch (SpiceException e) {
                failure = e;
            } catch (Exception e) {
                failure = new NetworkException(e.getMessage(), e);
            }
            RetryPolicy retryPolicy = request.getRetryPolicy();
            if (retryPolicy == null || cachedRequest.isCancelled()) {
                throw failure;
            }
            retryPolicy.retry(failure);
            if (retryPolicy.getRetryCount() <= 0) {
                throw failure;
            }
            long delay = retryPolicy.getDelayBeforeRetry();
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw failure;
                }
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Removes the request from the pending ones and gives its listeners; none when it was
     * cancelled or its listeners were dropped.
     */
    private synchronized List<RequestListener<?>> takeListeners(CachedSpiceRequest<?> request) {
        Set<RequestListener<?>> listeners = pendingRequests.remove(request);
        return listeners != null ? new ArrayList<>(listeners) : new ArrayList<RequestListener<?>>();
    }

    private <T> void deliverSuccess(final CachedSpiceRequest<T> request, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                for (RequestListener<?> listener : takeListeners(request)) {
                    ((RequestListener<T>) listener).onRequestSuccess(result);
                }
            }
        });
    }

    private void deliverFailure(final CachedSpiceRequest<?> request, final SpiceException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RequestListener<?> listener : takeListeners(request)) {
                    listener.onRequestFailure(e);
                }
            }
        });
    }

    /**
     * Hands the service to SpiceManager; it only works in the service's own process.
     */
    class SpiceServiceBinder extends Binder {
        SpiceService getSpiceService() {
            return SpiceService.this;
        }
    }
}
