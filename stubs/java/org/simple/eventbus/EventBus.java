/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus), which no registry here serves.
 * register(obj) collects the obj's methods (its own and its superclasses') marked @Subscriber;
 * post(event, tag) calls every registered method whose tag equals the tag and whose single
 * parameter accepts the event, on the thread its ThreadMode names.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {

    private static final String TAG = "EventBus";

    private static volatile EventBus sDefault;

    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private final ExecutorService mAsyncExecutor = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /** Registering the same object twice keeps one set of its methods. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            // A method overridden in a subclass is collected once, from the subclass.
            List<String> seen = new ArrayList<>();
            for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    String signature = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                    if (seen.contains(signature)) {
                        continue;
                    }
                    seen.add(signature);
                    method.setAccessible(true);
                    mSubscriptions.add(new Subscription(subscriber, method,
                            wrap(method.getParameterTypes()[0]), annotation.tag(), annotation.mode()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
                Subscription s = mSubscriptions.get(i);
                if (s.subscriber == subscriber) {
                    s.active = false;
                    mSubscriptions.remove(i);
                }
            }
        }
    }

    /**
     * The library also has post(event) without a tag, which sends under its default tag; this stub
     * has only the tagged form, and Subscriber.tag() here has no default either.
     */
    public void post(Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.tag.equals(tag) && (event == null ? !s.eventType.isPrimitive() : s.eventType.isInstance(event))) {
                    targets.add(s);
                }
            }
        }
        for (final Subscription s : targets) {
            final Object e = event;
            switch (s.mode) {
                case POST:
                    s.invoke(e);
                    break;
                case ASYNC:
                    mAsyncExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            s.invoke(e);
                        }
                    });
                    break;
                case MAIN:
                default:
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            s.invoke(e);
                        }
                    });
                    break;
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class Subscription {
        /**
         * Held by a strong reference, so a subscriber that is never unregistered stays reachable
         * and keeps receiving events; the library keeps subscribers behind weak references.
         */
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final String tag;
        final ThreadMode mode;
        /** Cleared on unregister, so a delivery already queued for the main thread is dropped. */
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Class<?> eventType, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.tag = tag;
            this.mode = mode;
        }

        void invoke(Object event) {
            if (!active) {
                return;
            }
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + method, e);
            } catch (InvocationTargetException e) {
                // An exception thrown by the subscriber method is rethrown on the thread that runs
                // the delivery (the caller of post for POST); the library catches it and prints
                // its stack trace instead.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
