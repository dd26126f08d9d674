/*
 * Builder gathers network configuration, and init checks the required parts before constructing a
 * NetManager, whose constructor copies everything into static fields and creates the SpiceManager.
 * Every later caller reads that static state: the getters expose it, the converter factories
 * create the configured converter subclasses by reflection, and the post methods attach a request
 * to its listener and hand it to the SpiceManager. Builder.init must run before any post method,
 * or spiceManager is still null and the post is silently dropped. startNet and stopNet are
 * instance methods that start and stop the shared SpiceManager.
 */
package com.teltavia.netlib.service;

import android.content.Context;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.teltavia.netlib.service.converter.fastjson.FastJsonRequestBodyConverter;
import com.teltavia.netlib.service.converter.fastjson.FastJsonResponseBodyConverter;
import com.teltavia.netlib.service.converter.gson.GsonRequestBodyConverter;
import com.teltavia.netlib.service.converter.gson.GsonResponseBodyConverter;
import com.teltavia.netlib.service.rsbridge.RetrofitSpiceListener;
import com.teltavia.netlib.service.rsbridge.RetrofitSpiceRequest;
import com.teltavia.netlib.spice.core.SpiceManager;
import com.teltavia.netlib.spice.core.SpiceService;
import com.teltavia.netlib.util.Ln;
import com.teltavia.netlib.util.Tool;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class NetManager {
    /**
     * Returned unchanged by createConverterFactory; Builder.init refuses to build without it.
     */
    private static Converter.Factory converterFactory;
    private static String baseUrl;
    private static Class<? extends SpiceService> spiceService;
    private static SpiceManager spiceManager;
    /**
     * Never negative once init has run, because Builder rejects values below zero.
     */
    private static int retryTime;
    private static Context context;
    private static Class retrofitedInterfaceClass;

    public static Class<? extends SpiceService> getSpiceService() {
        return spiceService;
    }

    /**
     * Falls back to a fixed default whenever Tool.isEffective rejects the configured value,
     * including when Builder.baseUrl was never called.
     */
    public static String getBaseUrl() {
        if (!Tool.isEffective(baseUrl)) {
            return "https://api.example";
        }
        return baseUrl;
    }

    public static Class getRetrofitedInterfaceClass() {
        return retrofitedInterfaceClass;
    }

    /**
     * These four are public and may be null; a null class makes the matching get…Converter method
     * return null.
     */
    public static Class<? extends GsonRequestBodyConverter> gsonRequestBodyConverterClass;
    public static Class<? extends GsonResponseBodyConverter> gsonResponseBodyConverterClass;
    public static Class<? extends FastJsonResponseBodyConverter> fastjsonResponseBodyConverterClass;
    public static Class<? extends FastJsonRequestBodyConverter> fastjsonRequestBodyConverterClass;

    /**
     * Overwrites every static field, so a second init replaces the configuration for all callers.
     * Logging is configured first so later setup already uses the chosen level.
     */
    private NetManager(Builder builder) {
        Ln.getConfig().setLoggingLevel(builder.logingLevel);
        baseUrl = builder.baseUrl;
        retryTime = builder.retryTime;
        context = builder.context;
        retrofitedInterfaceClass = builder.retrofitedInterfaceClass;
        gsonRequestBodyConverterClass = builder.gsonRequestBodyConverterClass;
        gsonResponseBodyConverterClass = builder.gsonResponseBodyConverterClass;
        fastjsonResponseBodyConverterClass = builder.fastjsonResponseBodyConverterClass;
        fastjsonRequestBodyConverterClass = builder.fastjsonRequestBodyConverterClass;
        converterFactory = builder.converterFactory;
        spiceService = builder.spiceService;
        // Created here but not started; startNet must be called before queued work runs.
        spiceManager = new SpiceManager(spiceService);

    }

    /**
     * The subclass must declare a (Gson, TypeAdapter) constructor. setAccessible allows that
     * constructor to be private. Any reflection failure is printed and falls through to null, the
     * same result as when no class was configured.
     */
    public static GsonResponseBodyConverter getGsonResponseBodyConverter(Gson gson, TypeAdapter<?> adapter) {
        if (gsonResponseBodyConverterClass != null) {
            try {
                Constructor constructor = gsonResponseBodyConverterClass.getDeclaredConstructor(Gson.class, TypeAdapter.class);
                constructor.setAccessible(true);
                return (GsonResponseBodyConverter) constructor.newInstance(gson, adapter);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Converter<ResponseBody, ?> getFastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature[] features) {
        if (fastjsonResponseBodyConverterClass != null) {
            try {
                // int.class must match a primitive int parameter exactly; newInstance unboxes
                // featureValues to fill it.
                Constructor constructor = fastjsonResponseBodyConverterClass.getDeclaredConstructor(Type.class, ParserConfig.class, int.class, Feature[].class);
                constructor.setAccessible(true);
                return (FastJsonResponseBodyConverter) constructor.newInstance(type, config, featureValues, features);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same four-argument constructor signature and the same null-on-failure rule as the
     * response converter above.
     */
    public static Converter<?, RequestBody> getFastJsonRequestBodyConverter(Type type, ParserConfig config, int featureValues, Feature[] features) {
        if (fastjsonRequestBodyConverterClass != null) {
            try {
                Constructor constructor = fastjsonRequestBodyConverterClass.getDeclaredConstructor(Type.class, ParserConfig.class, int.class, Feature[].class);
                constructor.setAccessible(true);
                return (FastJsonRequestBodyConverter) constructor.newInstance(type, config, featureValues, features);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Mirrors getGsonResponseBodyConverter but needs a GsonRequestBodyConverter subclass with a
     * (Gson, TypeAdapter) constructor.
     */
    public static Converter<?, RequestBody> getGsonRequestBodyConverter(Gson gson, TypeAdapter<?> adapter) {
        if (gsonRequestBodyConverterClass != null) {
            try {
                Constructor constructor = gsonRequestBodyConverterClass.getDeclaredConstructor(Gson.class, TypeAdapter.class);
                constructor.setAccessible(true);
                return (GsonRequestBodyConverter) constructor.newInstance(gson, adapter);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The isStarted check keeps repeated calls from starting the manager twice; it starts with the
     * context stored at init.
     */
    public void startNet() {
        if (!spiceManager.isStarted()) {
            spiceManager.start(context);
        }

    }

    public static int getRetryTime() {
        return retryTime;
    }

    /**
     * Pending requests are cancelled first, then listeners are detached so no late callbacks
     * arrive, and only then is the manager asked to stop. Nothing happens if it was never started.
     */
    public void stopNet() {
        if (spiceManager.isStarted()) {
            spiceManager.cancelAllRequests();
            spiceManager.dontNotifyAnyRequestListeners();
            spiceManager.shouldStop();
        }
    }


    /**
     * Reads from the cache only, keyed by object, and never executes the request. The request and
     * the listener are both marked as cache requests, and the listener gets the request and
     * loading flag before submission so its callbacks can use them. If init never ran, the flags
     * are still set but nothing is submitted and the listener is never called.
     */
    public static void postCacheReq(RetrofitSpiceRequest request, RetrofitSpiceListener retrofitSpiceListener, boolean showDialog, Object object) {
        request.setCacheRequest(true);
        retrofitSpiceListener.setCacheRequest(true);
        retrofitSpiceListener.setLoading(showDialog);
        retrofitSpiceListener.setRequest(request);
        if (spiceManager != null) {
            spiceManager.getFromCache(request.getResultType(), object, 0L, retrofitSpiceListener);
        }
    }

    /**
     * Submits the same listener twice with the same key object: a cache read with 0L and an
     * execution with -1L.
     */
    public static void postReqWithCache(RetrofitSpiceRequest request, RetrofitSpiceListener retrofitSpiceListener, boolean showDialog, Object object) {
        request.setCacheRequest(true);
        retrofitSpiceListener.setCacheRequest(true);
        retrofitSpiceListener.setLoading(showDialog);
        retrofitSpiceListener.setRequest(request);
        if (spiceManager != null) {
            // deliver the cached result first, then fetch from the network
            spiceManager.getFromCache(request.getResultType(), object, 0L, retrofitSpiceListener);
            spiceManager.execute(request, object, -1L, retrofitSpiceListener);
        }
    }

    /**
     * The cache key is the request's class name, so requests of one class share a key; for example
     * an instance of com.app.FooRequest uses "com.app.FooRequest". Unlike the keyed overload, this
     * one leaves the cacheRequest flags as they already were.
     */
    public static void postReq(RetrofitSpiceRequest request, RetrofitSpiceListener retrofitSpiceListener, boolean showDialog) {
        if (spiceManager != null) {
            retrofitSpiceListener.setRequest(request);
            retrofitSpiceListener.setLoading(showDialog);
            spiceManager.execute(request, request.getClass().getName(), -1L, retrofitSpiceListener);
        }
    }

    /**
     * Clears the cacheRequest flag on both request and listener, then executes under the caller's
     * key.
     */
    public static void postReq(RetrofitSpiceRequest request, RetrofitSpiceListener retrofitSpiceListener, boolean showDialog, String requestCacheKey) {
        request.setCacheRequest(false);
        retrofitSpiceListener.setCacheRequest(false);
        if (spiceManager != null) {
            retrofitSpiceListener.setRequest(request);
            retrofitSpiceListener.setLoading(showDialog);
            spiceManager.execute(request, requestCacheKey, -1L, retrofitSpiceListener);
        }
    }

    /**
     * Shows loading by default and keeps the caller's cache key.
     */
    public static void postReqWithCache(RetrofitSpiceRequest request, RetrofitSpiceListener retrofitSpiceListener, Object object) {
        NetManager.postReqWithCache(request, retrofitSpiceListener, true, object);
    }

    /**
     * Defaults to showing loading and to the request's class name as the cache key.
     */
    public static void postReqWithCache(RetrofitSpiceRequest request, RetrofitSpiceListener retrofitSpiceListener) {
        NetManager.postReqWithCache(request, retrofitSpiceListener, true, request.getClass().getName());
    }

    /**
     * Keeps the caller's loading flag but keys the cache by the request's class name.
     */
    public static void postReqWithCache(RetrofitSpiceRequest requset, RetrofitSpiceListener retrofitSpiceListener, boolean showDialog) {
        NetManager.postReqWithCache(requset, retrofitSpiceListener, showDialog, requset.getClass().getName());
    }


    /**
     * Network-only post with loading shown and the class-name key.
     */
    public static void postReq(RetrofitSpiceRequest requset, RetrofitSpiceListener retrofitSpiceListener) {
        NetManager.postReq(requset, retrofitSpiceListener, true);
    }

    /**
     * Returns the single factory stored at init rather than building a new one on each call.
     */
    public static Converter.Factory createConverterFactory() {
        return converterFactory;
    }


    /**
     * Accumulates settings through chained setters; nothing is checked or applied until init.
     */
    public final static class Builder {

        private Converter.Factory converterFactory;
        private String baseUrl;
        private Class<? extends SpiceService> spiceService;
        /**
         * Starts at -1 so init fails unless retryTime is set explicitly; retryTime(0) is accepted.
         */
        private int retryTime = -1;
        private Context context;
        /**
         * Passed to Ln's config in the NetManager constructor when not overridden.
         */
        private int logingLevel = 2;
        private Class retrofitedInterfaceClass;
        private Class<? extends GsonRequestBodyConverter> gsonRequestBodyConverterClass;
        private Class<? extends GsonResponseBodyConverter> gsonResponseBodyConverterClass;
        private Class<? extends FastJsonResponseBodyConverter> fastjsonResponseBodyConverterClass;
        private Class<? extends FastJsonRequestBodyConverter> fastjsonRequestBodyConverterClass;


        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder gsonRequestBodyConverter(Class<? extends GsonRequestBodyConverter> gsonRequestBodyConverterClass) {
            this.gsonRequestBodyConverterClass = gsonRequestBodyConverterClass;
            return this;
        }

        public Builder gsonResponseBodyConverter(Class<? extends GsonResponseBodyConverter> gsonResponseBodyConverterClass) {
            this.gsonResponseBodyConverterClass = gsonResponseBodyConverterClass;
            return this;
        }

        public Builder fastjsonResponseBodyConverter(Class<? extends FastJsonResponseBodyConverter> fastjsonResponseBodyConverterClass) {
            this.fastjsonResponseBodyConverterClass = fastjsonResponseBodyConverterClass;
            return this;
        }

        public Builder fastjsonRequestBodyConverter(Class<? extends FastJsonRequestBodyConverter> fastjsonRequestBodyConverterClass) {
            this.fastjsonRequestBodyConverterClass = fastjsonRequestBodyConverterClass;
            return this;
        }

        public Builder converterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        public Builder retryTime(int time) {
            this.retryTime = time;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }


        public Builder spiceService(Class<? extends SpiceService> spiceService) {
            this.spiceService = spiceService;
            return this;
        }

        public Builder logingLevel(int logingLevel) {
            this.logingLevel = logingLevel;
            return this;
        }


        public Builder retrofitedInterfaceClass(Class retrofitedInterfaceClass) {
            this.retrofitedInterfaceClass = retrofitedInterfaceClass;
            return this;
        }

        /**
         * The checks run in the order context, spiceService, converterFactory, retryTime,
         * retrofitedInterfaceClass, and the first one that fails is the one thrown. baseUrl and
         * the four converter classes are optional: getBaseUrl supplies a default, and the
         * converter getters return null for an unset class.
         */
        public NetManager init() {
            if (context == null) {
                throw new IllegalArgumentException("context should be initialized");
            }

            if (spiceService == null) {
                throw new IllegalArgumentException("spiceService should be initialized");
            }

            if (converterFactory == null) {
                throw new IllegalArgumentException("converterFactory should be initialized");
            }

            if (retryTime < 0) {
                throw new IllegalArgumentException("retry error");
            }

            if (retrofitedInterfaceClass == null) {
                throw new IllegalArgumentException("retrofitedInterfaceClass should be initialized");
            }

            return new NetManager(this);
        }
    }
}
