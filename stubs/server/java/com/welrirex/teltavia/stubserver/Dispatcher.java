/*
 * Part of the stand-in for the app's backend (stubs/server): the one table from service name
 * (the form field "service" the app sends) to handler. Each area registers its names from its
 * own file (UserHandlers, CartHandlers, ...), so areas can be added side by side; a name
 * registered twice is a mistake and fails at start.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Dispatcher {
    /** One service: computes the reply from the request and the state. */
    public interface Handler {
        JsonObject handle(Req req) throws ServiceError;
    }

    /** One area's handlers: registers its service names. */
    public interface Area {
        void register(Dispatcher dispatcher);
    }

    private final Map<String, Handler> handlers = new TreeMap<>();
    private final Store store;
    /** Services whose answers wait until released (hold): a slow network for that call, for tests. */
    private final Set<String> held = new java.util.HashSet<>();

    Dispatcher(Store store) {
        this.store = store;
    }

    public Store store() {
        return store;
    }

    public synchronized void register(String service, Handler handler) {
        if (handlers.containsKey(service)) {
            throw new IllegalStateException("service registered twice: " + service);
        }
        handlers.put(service, handler);
    }

    /** Holds the answers of the service (on) or lets the held ones and later ones go (off). */
    public synchronized void hold(String service, boolean on) {
        if (on ? held.add(service) : held.remove(service)) {
            notifyAll();
        }
    }

    public synchronized boolean has(String service) {
        return handlers.containsKey(service);
    }

    public synchronized Set<String> services() {
        return Collections.unmodifiableSet(new java.util.TreeSet<>(handlers.keySet()));
    }

    /**
     * Runs the handler of the request's service under the state's lock, so calls see and change
     * the state one at a time. A ServiceError becomes the error envelope.
     */
    JsonObject dispatch(String service, Req req) {
        Handler handler;
        synchronized (this) {
            while (held.contains(service)) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            handler = handlers.get(service);
        }
        if (handler == null) {
            store.log("no handler for service '" + service + "' (" + req.path + ")");
            return Reply.error(ServiceError.TIP, "服务暂不可用: " + service);
        }
        try {
            synchronized (store) {
                return handler.handle(req);
            }
        } catch (ServiceError e) {
            store.log("service " + service + " refused: " + e.code + " " + e.getMessage());
            return Reply.error(e.code, e.getMessage());
        }
    }
}
