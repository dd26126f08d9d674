/*
 * Stand-in for the app's backend, which can't be had: a small working server on loopback that
 * takes the app's requests as the app sends them and answers in the envelope the app's converter
 * reads, computed from an in-memory state seeded from stubs/server/seed.json.
 *
 * Paths (the app reaches them through its own settings, see StubServerPrefs):
 *   /<area>          form posts and multipart uploads carrying "service" (area = cart, user,
 *                    product, find, store, chef, post, gateway2, active, trace): dispatched by
 *                    service name (Dispatcher); "sign" is ignored
 *   /pay             the payment calls (GET with a query, signed with SignPay; no service name):
 *                    dispatched as "pay.gateway"
 *   /stats           the statistics upload (RSCollectIF)
 *   /upload          the file upload (RSUpLoadIF); /files/<id> gives an uploaded file back
 *   /update/patch    the update check, /update/report the patch report (apkupdatelibrary)
 *   /amap/<name>     the map search stand-ins (com.amap.api.services.*)
 *   /img/<name>      a generated PNG for every image path of the seed; /h5/<name> a page
 *
 * Port: the system property "teltavia.stub.port" (0 = a free port, the default of new
 * StubServer()); main() uses its first argument, else the property, else 18080. Seed file: the
 * system property "teltavia.stub.seed", else stubs/server/seed.json found from the working
 * directory upwards.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final String PROPERTY_PORT = "teltavia.stub.port";
    public static final String PROPERTY_SEED = "teltavia.stub.seed";
    public static final int MANUAL_PORT = 18080;

    /** Path areas the app's MyPref request*Address values point at (see StubServerPrefs). */
    public static final String AREA_POST = "post";
    public static final String AREA_GATEWAY2 = "gateway2";
    public static final String AREA_FIND = "find";
    public static final String AREA_PRODUCT = "product";
    public static final String AREA_CART = "cart";
    public static final String AREA_STORE = "store";
    public static final String AREA_CHEF = "chef";
    public static final String AREA_USER = "user";
    public static final String AREA_ACTIVE = "active";
    public static final String AREA_PAY = "pay";
    /** Areas of the addresses the app holds only as constants. */
    public static final String AREA_TRACE = "trace";
    public static final String AREA_STATS = "stats";
    public static final String AREA_UPLOAD = "upload";
    public static final String AREA_UPDATE = "update";
    public static final String AREA_CHAT = "chat";

    /** A raw answer of a path handler (everything that is not a service call). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Raw json(JsonObject o) {
            return new Raw(200, "application/json;charset=utf-8",
                    Json.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        public static Raw text(int status, String text) {
            return new Raw(status, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers every request whose first path segment is its area. */
    public interface PathHandler {
        Raw handle(Req req) throws IOException;
    }

    private static StubServer shared;

    private final int requestedPort;
    private final Store store;
    private final Dispatcher dispatcher;
    private final Map<String, PathHandler> pathHandlers = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    /** Port from the system property teltavia.stub.port (0, a free port, when unset). */
    public StubServer() throws IOException {
        this(Integer.getInteger(PROPERTY_PORT, 0), seedFile());
    }

    public StubServer(int port) throws IOException {
        this(port, seedFile());
    }

    public StubServer(int port, Path seed) throws IOException {
        this.requestedPort = port;
        this.store = Store.load(seed);
        this.dispatcher = new Dispatcher(store);
        // Areas, side by side; each registers its own service names.
        Dispatcher.Area[] areas = {
                new HomeHandlers(store),
                new ProductHandlers(store),
                new CartHandlers(store),
                new UserHandlers(store),
                new FindHandlers(store),
                new MessageHandlers(store),
                new ShellHandlers(store),
                new ProductDetailHandlers(store),
                new ProductListHandlers(store),
                new AddressHandlers(store),
                new CheckoutHandlers(store),
                new PayHandlers(store),
                new OrderHandlers(store),
                new InvoiceHandlers(store),
                new CartMoreHandlers(store),
                new AccountHandlers(store),
                new WalletHandlers(store),
                new MsgHandlers(store),
                new AskHandlers(store),
                new CommunityHandlers(store),
                new KitchenHandlers(store),
                new CaptureHandlers(),
        };
        for (Dispatcher.Area area : areas) {
            area.register(dispatcher);
        }
        FrameHandlers frame = new FrameHandlers(store);
        frame.registerPaths(this);
        new AmapHandlers(store).registerPaths(this);
    }

    /** One server for the whole test JVM, with its chat socket, started on first use (state is kept between tests). */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer().start();
            ChatSocketServer.shared();
        }
        return shared;
    }

    /** Adds an area answered by a path handler (e.g. "amap"); a second one for an area fails. */
    public synchronized void registerPath(String area, PathHandler handler) {
        if (pathHandlers.containsKey(area)) {
            throw new IllegalStateException("path area registered twice: " + area);
        }
        pathHandlers.put(area, handler);
    }

    public synchronized StubServer start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        store.setBaseUrl("http://127.0.0.1:" + port());
        store.log("listening on " + baseUrl());
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            store.log("stopped");
        }
    }

    public synchronized int port() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** http://127.0.0.1:PORT/<area>: the address to give the app for one area. */
    public String url(String area) {
        return baseUrl() + "/" + area;
    }

    public Store store() {
        return store;
    }

    public Dispatcher dispatcher() {
        return dispatcher;
    }

    /** The last code sent to the mobile (the log of the SMS gateway stand-in); null when none. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            Store.SmsCode sms = store.smsCodes.get(mobile);
            return sms == null ? null : sms.code;
        }
    }

    /** Runs one service call in-process, as if it had come over HTTP (for tests). */
    public JsonObject call(String service, Map<String, String> params) {
        return dispatcher.dispatch(service, Req.of(service, params));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Raw raw;
        Req req = null;
        try {
            req = Req.read(exchange);
            raw = route(req);
        } catch (RuntimeException e) {
            store.log("error on " + (req == null ? exchange.getRequestURI() : req) + ": " + e);
            e.printStackTrace();
            raw = Raw.json(Reply.error(ServiceError.TIP, "服务器错误"));
        }
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    /**
     * The area of a path. Besides the areas above, a path may name the app's Retrofit interface
     * (http://127.0.0.1:PORT/RSCollectIF ...), which is what the app sends when it takes the
     * address from the system property teltavia.stub.server instead of an interface's constant.
     */
    static String areaOf(String pathArea) {
        switch (pathArea) {
            case "RSCollectIF":
                return AREA_STATS;
            case "RSUpLoadIF":
                return AREA_UPLOAD;
            case "RSPayIF":
                return AREA_PAY;
            case "RSTrackIF":
                return AREA_TRACE;
            default:
                return pathArea;
        }
    }

    private Raw route(Req req) throws IOException {
        String area = areaOf(req.area);
        PathHandler pathHandler;
        synchronized (this) {
            pathHandler = pathHandlers.get(area);
        }
        if (pathHandler != null) {
            Raw raw = pathHandler.handle(req);
            store.log(req.method + " " + req.path + " -> " + raw.status);
            return raw;
        }
        String service = req.service();
        if (service.isEmpty() && AREA_PAY.equals(area)) {
            service = "pay.gateway";
        }
        if (service.isEmpty()) {
            store.log("no service in " + req);
            return Raw.json(Reply.error(ServiceError.TIP, "缺少参数 service"));
        }
        JsonObject reply = dispatcher.dispatch(service, req);
        store.log(req.method + " " + req.path + " " + service + " -> " + Json.str(reply, "code"));
        return Raw.json(reply);
    }

    static Path seedFile() {
        String property = System.getProperty(PROPERTY_SEED);
        if (property != null && !property.isEmpty()) {
            return Paths.get(property);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
            candidate = dir.resolve("main/stubs/server/seed.json");
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        throw new IllegalStateException("seed file not found: set -D" + PROPERTY_SEED + "=.../stubs/server/seed.json");
    }

    /** java ... StubServer [port]: runs until killed, logging every call and every SMS code. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PROPERTY_PORT, MANUAL_PORT);
        StubServer server = new StubServer(port).start();
        System.out.println("stand-in backend at " + server.baseUrl() + " (areas: /cart /user /product /find ...)");
        Thread.currentThread().join();
    }
}
