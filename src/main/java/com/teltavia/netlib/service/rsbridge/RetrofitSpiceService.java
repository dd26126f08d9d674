/*
 * A spice service that builds one Retrofit instance when it is created and hands each
 * RetrofitSpiceRequest its interface proxy before queueing it. onCreate sets the UrlInterceptor
 * first and then calls createRetrofitBuilder, which adds that interceptor, optional body logging
 * and the converter factory. The same lazily created factory also feeds the Gson persister of the
 * cache manager. Proxies are created once per interface class and reused from a map. Subclasses
 * adjust behaviour through isDebug, createConverterFactory and getCacheFolder.
 */
package com.teltavia.netlib.service.rsbridge;

import android.app.Application;

import com.teltavia.netlib.service.NetManager;
import com.teltavia.netlib.service.persistence.GsonRetrofitObjectPersisterFactory;
import com.teltavia.netlib.spice.cache.CacheManager;
import com.teltavia.netlib.spice.cache.exception.CacheCreationException;
import com.teltavia.netlib.spice.core.SpiceService;
import com.teltavia.netlib.spice.core.request.CachedSpiceRequest;
import com.teltavia.netlib.spice.core.request.listener.RequestListener;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

public abstract class RetrofitSpiceService extends SpiceService {
    /** spice指示的service接口缓存  */
    private Map<Class<?>, Object> retrofitInterfaceToServiceMap = new HashMap<>();
    /** retrofit接口列表  */
    protected List<Class<?>> retrofitInterfaceList = new ArrayList<>();

    /** 内置拦截器  */
    private Interceptor interceptor;
    
    private Retrofit retrofit;

    private CookieManager cookieManager;


    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before createRetrofitBuilder, which reads the interceptor through
        // getUrlInterceptor; built in the other order, the client would be given null.
        interceptor = new UrlInterceptor();
        Retrofit.Builder builder = createRetrofitBuilder();
        if (builder != null) {
            retrofit = builder.build();
        }
    }

    protected boolean isDebug() {
        return false;
    }

    protected Retrofit.Builder createRetrofitBuilder() {
        Retrofit.Builder builder = null;
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        httpClientBuilder.addInterceptor(getUrlInterceptor());

        if (isDebug()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies, and it is added only when isDebug
            // returns true.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClientBuilder.addInterceptor(logging);
        }

        Converter.Factory factory = getConverterFactory();

        if(factory == null){
            // Without a converter the service stops itself and returns null. retrofit then stays
            // null, so getRetrofitService returns null and requests receive no service.
            stopSelf();
        }else{
            builder = new Retrofit.Builder()   // 实例化retrofit目标
                    .baseUrl(NetManager.getBaseUrl())
                    .client(httpClientBuilder.build())
                    .addConverterFactory(factory);
        }
        return builder;
    }

    /**
     * 工厂模式创建固定factory
     */
    protected Converter.Factory createConverterFactory() {
        return NetManager.createConverterFactory();
    }

    private Converter.Factory mFactory;
    /**
     * The factory is created once and shared by Retrofit and the cache persister, so both convert
     * bodies the same way. If creation returns null, it is tried again on the next call.
     */
    protected final Converter.Factory getConverterFactory() {
        if (mFactory == null) {
            mFactory = createConverterFactory();
        }
        return mFactory;
    }


    /**
     * 获取拦截器
     */
    public Interceptor getUrlInterceptor() {
        return interceptor;
    }

    /**
     * 获取service接口
     */
    public <T> T getRetrofitService(Class<T> clz) {
        // The first lookup for an interface creates its proxy and stores it. When retrofit is
        // null, null is returned and nothing is stored.
        T service = (T)retrofitInterfaceToServiceMap.get(clz);
        if(service == null && retrofit != null) {
            service = retrofit.create(clz);
            retrofitInterfaceToServiceMap.put(clz, service);
        }
        return service;
    }

    /**
     * 添加缓存
     *
     * @param application the application where the cache will be stored
     * @return a cache manager that will be started along with the service.
     */
    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        cacheManager
                .addPersister(new GsonRetrofitObjectPersisterFactory(application, getConverterFactory()
                        , getCacheFolder()));
        return cacheManager;
    }

    @Override
    public void addRequest(CachedSpiceRequest<?> requestToBeExecuted, Set<RequestListener<?>> listRequestListener) {
        if(requestToBeExecuted.getSpiceRequest() instanceof RetrofitSpiceRequest) {
            RetrofitSpiceRequest request = (RetrofitSpiceRequest)requestToBeExecuted.getSpiceRequest();
            // An interface class set on the request takes precedence. The NetManager default is
            // used only when the request has none, and if neither exists the request's service is
            // left unchanged.
            if(request.getRetrofitedInterfaceClass() == null && NetManager.getRetrofitedInterfaceClass() != null) {
                request.setService(getRetrofitService(NetManager.getRetrofitedInterfaceClass()));
            } else if(request.getRetrofitedInterfaceClass() != null) {
                request.setService(getRetrofitService(request.getRetrofitedInterfaceClass()));
            }
        }
        // Every request is queued, whatever its type, after any service has been injected.
        super.addRequest(requestToBeExecuted, listRequestListener);
    }


    public final List<Class<?>> getRetrofitInterfaceList() {
        return retrofitInterfaceList;
    }

    protected void addRetrofitInterface(Class<?> clz) {
        retrofitInterfaceList.add(clz);
    }

    /**
     * Returns null by default; subclasses override it to give the persister a folder.
     */
    public File getCacheFolder() {
        return null;
    }
}
