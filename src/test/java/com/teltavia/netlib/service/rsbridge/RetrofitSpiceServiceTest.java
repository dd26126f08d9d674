/*
 * Posts ItemRequests through NetManager's static methods to a local HTTP server and checks what
 * each listener hears, and on which thread. The test queues the status codes the server answers
 * with and counts its hits. setUp starts the server, builds NetManager with a retry time of 2 and
 * the app's converter, and answers binds to Service with a Robolectric-made instance before
 * startNet. The hit count is shared across all posts within one test, so each assertion counts the
 * hits of the posts before it too.
 */
package com.teltavia.netlib.service.rsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.teltavia.netlib.service.NetManager;
import com.teltavia.netlib.service.RequestMap;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.teltavia.netlib.spice.core.retry.RetryPolicy;
import com.welrirex.teltavia.service.framework.converter.RSGsonResponseBodyConverter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The request pipeline as the app joins it: NetManager posts, the service runs the request through
 * Retrofit and the app's converter against a local server, and RetrofitSpiceListener hears of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitSpiceServiceTest {

    /**
     * Gives Robolectric a concrete service class to set up and to register for binding.
     */
    public static class Service extends RetrofitSpiceService {
    }

    public interface Api {
        @FormUrlEncoded
        @POST("/")
        Call<Item> item(@FieldMap Map<String, String> fields);
    }

    public static class Item {
        String name;
    }

    /** Status codes the server answers with, in order; 200 once they run out. */
    private final ConcurrentLinkedQueue<Integer> statuses = new ConcurrentLinkedQueue<>();
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String url;

    class ItemRequest extends RetrofitSpiceRequest<Item, Api> {
        ItemRequest() {
            super(Api.class);
            // the policy RSRequestBase sets (that class is not in the build yet)
            setRetryPolicy(new RetryPolicy() {
                // The count starts at NetManager.getRetryTime(), which is 2 from setUp, and is
                // returned before it drops. With two queued 500s the first test expects three
                // hits: the first try plus two retries.
                int retryCount = NetManager.getRetryTime();

                public int getRetryCount() {
                    return retryCount--;
                }

                public void retry(SpiceException e) {
                }

                // A zero delay lets retries run at once, so await's ten-second limit is not spent
                // waiting between tries.
                public long getDelayBeforeRetry() {
                    return 0;
                }
            });
        }

        protected void fillInParameter(RequestMap requestMap) {
        }

        /**
         * The cid is ignored, so every request goes to the local server's root.
         */
        public String filledInRequestAddress(String cid) {
            return url;
        }

        /**
         * The request map goes to the server as the form fields of the POST.
         */
        protected Call fetchCall(RequestMap requestMap) {
            return getApi().item(requestMap);
        }
    }

    static class Listener extends RetrofitSpiceListener<Item> {
        final List<String> events = new ArrayList<>();

        /**
         * The prefix shows whether a callback ran on the main looper; every assertion expects
         * "main: ".
         */
        private String thread() {
            return Looper.myLooper() == Looper.getMainLooper() ? "main: " : "worker: ";
        }

        public void onBaseSuccess(Item result, Response response) {
            events.add(thread() + result.name);
        }

        public void onNoNetwork() {
            events.add(thread() + "no network");
        }

        public void onBaseFailed(SpiceException e) {
            events.add(thread() + e.getClass().getSimpleName() + " " + e.getMessage());
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the url is later built from.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // An empty queue gives null, and the server then answers 200. The body is always the
            // same JSON, so every success reports the name "a".
            Integer status = statuses.poll();
            byte[] body = "{\"code\":\"200\",\"name\":\"a\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(status != null ? status : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        final Gson gson = new Gson();
        Application app = RuntimeEnvironment.getApplication();
        NetManager net = new NetManager.Builder().context(app).spiceService(Service.class).retryTime(2)
                .retrofitedInterfaceClass(Api.class).baseUrl(url)
                .converterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // For each response type, the app's converter is built with Gson's adapter
                        // for that type.
                        return new RSGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
                    }
                }).init();
        Service service = Robolectric.setupService(Service.class);
        // Binds to Service get this instance's binder, because the test has no real service
        // process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Service.class), service.onBind(null));
        net.startNet();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Idles the main looper every 10 ms until the listener has the wanted number of events or ten
     * seconds pass. The last sleep and idle let any extra late callback arrive, so the list
     * equality checks catch it.
     */
    private void await(Listener listener, int events) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; listener.events.size() < events && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failuresAreRetriedAsThePolicyAllowsAndTheLastOneReachesTheListener() throws Exception {
        // Two 500s then a 200 make three hits and one success. Later, three 500s use up the first
        // try and both retries, taking the hits from 3 to 6 and ending in SERVICE_INVALID.
        statuses.addAll(Arrays.asList(500, 500));
        Listener recovered = new Listener();
        NetManager.postReq(new ItemRequest(), recovered, false, "recovered");
        await(recovered, 1);
        assertEquals(Arrays.asList("main: a"), recovered.events);
        assertEquals(3, hits.get());

        statuses.addAll(Arrays.asList(500, 500, 500));
        Listener failed = new Listener();
        NetManager.postReq(new ItemRequest(), failed, false, "failed");
        await(failed, 1);
        assertEquals(Arrays.asList("main: NetworkException SERVICE_INVALID"), failed.events);
        assertEquals(6, hits.get());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the request fails without reaching the server, so the count stays
        // at 6.
        shadowOf(cm).setActiveNetworkInfo(null);
        Listener offline = new Listener();
        NetManager.postReq(new ItemRequest(), offline, false, "offline");
        await(offline, 1);
        assertEquals(Arrays.asList("main: no network"), offline.events);
        assertEquals(6, hits.get());
    }

    @Test
    public void aMissThenTheNetworkResultWhichIsCachedAndReadBack() throws Exception {
        // The first post with cache reports a cache miss (CACHE_INVALID) and then the network
        // result. The later cache-only post under the same key "k" is answered without a second
        // hit.
        Listener first = new Listener();
        NetManager.postReqWithCache(new ItemRequest(), first, false, "k");
        await(first, 2);
        assertEquals(Arrays.asList("main: SpiceException CACHE_INVALID", "main: a"), first.events);

        Listener cached = new Listener();
        NetManager.postCacheReq(new ItemRequest(), cached, false, "k");
        await(cached, 1);
        assertEquals(Arrays.asList("main: a"), cached.events);
        assertEquals(1, hits.get());
    }
}
