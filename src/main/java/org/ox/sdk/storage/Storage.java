/*
 * A lazily created singleton whose methods all synchronize on that instance, so the context and
 * the three maps share one lock. Keys are request ids or plain keys. A second put under the same
 * key replaces the first, and a get for an absent key gives null.
 */
package org.ox.sdk.storage;

import android.content.Context;

import org.json.JSONObject;
import org.ox.base.OxRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's in-memory state: plain values by key, the requests in progress and their results,
 * both by request id. Nothing here outlives the process; Prefs holds what must.
 */
public class Storage {

    private static Storage instance;

    private Context context;
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, OxRequest> requests = new HashMap<>();
    private final Map<String, JSONObject> results = new HashMap<>();

    private Storage() {
    }

    /**
     * Synchronized, so two threads racing on first use get one instance.
     */
    public static synchronized Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Keeps the application context, not the one passed in, so an Activity is not held for the
        // process lifetime. Until this runs, getContext gives null and Prefs does nothing.
        this.context = context.getApplicationContext();
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }

    public synchronized void putRequest(String requestId, OxRequest request) {
        requests.put(requestId, request);
    }

    public synchronized OxRequest getRequest(String requestId) {
        return requests.get(requestId);
    }

    public synchronized void removeRequest(String requestId) {
        requests.remove(requestId);
    }

    public synchronized void putResult(String requestId, JSONObject result) {
        results.put(requestId, result);
    }

    public synchronized JSONObject getResult(String requestId) {
        return results.get(requestId);
    }

    public synchronized void removeResult(String requestId) {
        results.remove(requestId);
    }

    /**
     * Drops every value, request and result; the context stays.
     */
    public synchronized void clear() {
        // The context is left untouched, so Prefs keeps working after a clear.
        values.clear();
        requests.clear();
        results.clear();
    }
}
