package com.teltavia.netlib.spice.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teltavia.netlib.spice.core.request.CachedSpiceRequest;
import com.teltavia.netlib.spice.core.request.SpiceRequest;
import com.teltavia.netlib.spice.core.request.listener.RequestListener;
import com.teltavia.netlib.util.Ln;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The app's handle on the request service. start() binds the service (which creates it);
 * requests given before the binding is up wait here and are handed over, in order, once it is.
 * Call it from the main thread.
 */
public class SpiceManager {

    private final Class<? extends SpiceService> spiceServiceClass;
    private Context context;
    private SpiceService spiceService;
    private boolean started;

    /**
     * Requests not yet handed to the service, in the order they were given, with their listeners.
     */
    private final Map<CachedSpiceRequest<?>, Set<RequestListener<?>>> waitingRequests = new LinkedHashMap<>();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (SpiceManager.this) {
                spiceService = ((SpiceService.SpiceServiceBinder) service).getSpiceService();
                for (Map.Entry<CachedSpiceRequest<?>, Set<RequestListener<?>>> waiting : waitingRequests.entrySet()) {
                    spiceService.addRequest(waiting.getKey(), waiting.getValue());
                }
                waitingRequests.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (SpiceManager.this) {
                spiceService = null;
            }
        }
    };

    public SpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        this.spiceServiceClass = spiceServiceClass;
    }

    public synchronized void start(Context context) {
        this.context = context.getApplicationContext();
        started = this.context.bindService(new Intent(this.context, spiceServiceClass), connection, Context.BIND_AUTO_CREATE);
        if (!started) {
            Ln.w(spiceServiceClass.getName() + " could not be bound; is it declared in the manifest?");
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * Unbinds the service, which then stops. Requests not yet handed over stay here for the next
     * start().
     */
    public synchronized void shouldStop() {
        if (!started) {
            return;
        }
        started = false;
        spiceService = null;
        context.unbindService(connection);
    }

    /**
     * Runs the request and caches its result under requestCacheKey. cacheExpiryDuration: below 0
     * always goes to the network, 0 delivers any cached result instead, a positive value delivers
     * a cached result at most that many ms old instead.
     */
    public <T> void execute(SpiceRequest<T> request, Object requestCacheKey, long cacheExpiryDuration, RequestListener<T> requestListener) {
        addRequest(new CachedSpiceRequest<T>(request, requestCacheKey, cacheExpiryDuration), requestListener);
    }

    /**
     * Reads the cache only; the listener gets null when nothing usable is cached under the key.
     */
    public <T> void getFromCache(Class<T> clazz, Object requestCacheKey, long cacheExpiryDuration, RequestListener<T> requestListener) {
        addRequest(new CachedSpiceRequest<T>(clazz, requestCacheKey, cacheExpiryDuration), requestListener);
    }

    /**
     * Drops the requests not yet handed over and cancels those in the service; no listener hears
     * of any of them.
     */
    public synchronized void cancelAllRequests() {
        waitingRequests.clear();
        if (spiceService != null) {
            spiceService.cancelAllRequests();
        }
    }

    /**
     * The requests given so far go on, but report to no listener.
     */
    public synchronized void dontNotifyAnyRequestListeners() {
        for (Set<RequestListener<?>> listeners : waitingRequests.values()) {
            listeners.clear();
        }
        if (spiceService != null) {
            spiceService.dontNotifyAnyRequestListeners();
        }
    }

    private synchronized void addRequest(CachedSpiceRequest<?> request, RequestListener<?> requestListener) {
        Set<RequestListener<?>> listeners = new HashSet<>();
        if (requestListener != null) {
            listeners.add(requestListener);
        }
        if (spiceService == null) {
            waitingRequests.put(request, listeners);
            return;
        }
        spiceService.addRequest(request, listeners);
    }
}
