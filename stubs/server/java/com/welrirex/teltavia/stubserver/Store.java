/*
 * Part of the stand-in for the app's backend (stubs/server): the state, in memory. The catalogue
 * (categories, products, banners, articles, recipes, stores, regions, ...) comes from the seed
 * file; users, sessions, SMS codes, carts, addresses, orders, payments, invoices, favourites,
 * coupons, points, messages, article likes and comments, asks and answers are made by the calls.
 * Handlers run one at a time under this object's lock (see Dispatcher).
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    /** How long an SMS code can be used. */
    public static final long SMS_CODE_MILLIS = 5 * 60 * 1000L;

    // ---- entities -------------------------------------------------------------------------

    public static final class User {
        public String id;
        public String mobile;
        public String username;
        public String userface = "";
        public String sex = "0";
        public String birthday = "";
        public long regTime;
        public long lastLoginTime;
        public BigDecimal money = BigDecimal.ZERO;
        public BigDecimal freshMoney = BigDecimal.ZERO;
        /** Points. */
        public int jf;
        /** Total paid, decides the rank. */
        public BigDecimal paidTotal = BigDecimal.ZERO;
        public boolean isNew = true;
        /** Red indicator type (user.cancelRedIndicator) to when the user last dismissed it. */
        public final Map<String, Long> dismissedAt = new HashMap<>();
        /** Last district the user's app asked the home page for (banner.mobileHomepage). */
        public String lastAdcode = "";
        public final Map<String, String> settings = new LinkedHashMap<>();
    }

    public static final class Session {
        public String connectId;
        /** null while the session only waits for a login. */
        public String uid;
        public String mobile;
        public long created;
    }

    public static final class SmsCode {
        public String mobile;
        public String code;
        public String useCase;
        public long expiresAt;
        /** The connect_id handed out with the code; the login that uses the code gets it. */
        public String connectId;
        public boolean used;
    }

    public static final class CartItem {
        public String itemId;
        public int productId;
        public String storeId;
        public String type = "normal";
        public int qty;
        public boolean selected = true;
        public boolean useVipPrice;
        public String pmtId = "";
        public long added;
    }

    public static final class Address {
        public String id;
        public String uid;
        public String name;
        public String mobile;
        public String provinceAdcode = "";
        public String cityAdcode = "";
        public String areaAdcode = "";
        public String address = "";
        public String addressName = "";
        public String lonlat = "";
        public boolean isDefault;
    }

    public static final class OrderLine {
        public int productId;
        public String name;
        public BigDecimal price;
        public int qty;
    }

    public static final class Order {
        public String id;
        public String uid;
        /** paying, shipped, receipt, comment, refund, done, cancelled */
        public String status = "paying";
        public final List<OrderLine> lines = new ArrayList<>();
        public BigDecimal goodsMoney = BigDecimal.ZERO;
        public BigDecimal payMoney = BigDecimal.ZERO;
        public String addressId = "";
        public long created;
    }

    public static final class Payment {
        public String id;
        public String orderId;
        public String paymentId;
        public BigDecimal amount = BigDecimal.ZERO;
        /** unpaid, cancelled, paid */
        public String status = "unpaid";
        public long created;
    }

    public static final class Invoice {
        public String id;
        public String uid;
        public String orderId;
        public String title;
        public String taxCode = "";
        public String status = "applied";
        public long created;
    }

    public static final class Coupon {
        public String id;
        public String uid;
        public String templateId;
        public String name;
        public BigDecimal amount = BigDecimal.ZERO;
        public BigDecimal condition = BigDecimal.ZERO;
        public long created;
        public long expiresAt;
        public boolean used;
    }

    public static final class PointRecord {
        public String uid;
        public int delta;
        public String reason;
        public long time;
    }

    public static final class Message {
        public String id;
        public String uid;
        public String type;
        public String title;
        public String text;
        public long time;
        public boolean read;
    }

    public static final class Comment {
        public String id;
        public String articleId;
        public String uid;
        public String content;
        public String replyTo = "";
        public long time;
    }

    /** A discovery article: seed fields plus what the calls change. */
    public static final class Article {
        public JsonObject seed;
        public String id;
        public String uid;
        public int views;
        public final Set<String> likes = new LinkedHashSet<>();
        public final Set<String> favourites = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public boolean deleted;
    }

    public static final class Answer {
        public String id;
        public String askId;
        public String uid;
        public String content;
        public final Set<String> likes = new LinkedHashSet<>();
        public long time;
    }

    public static final class Ask {
        public String id;
        public int productId;
        public String uid;
        public String content;
        public final List<Answer> answers = new ArrayList<>();
        public long time;
    }

    /** One statistics upload (RSCollectIF). */
    public static final class StatReport {
        public final Map<String, String> fields;
        public final long time;

        StatReport(Map<String, String> fields, long time) {
            this.fields = fields;
            this.time = time;
        }
    }

    // ---- seed -----------------------------------------------------------------------------

    public final JsonObject seed;
    public final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    public final Map<String, JsonObject> categories = new LinkedHashMap<>();
    public final Map<String, JsonObject> regions = new LinkedHashMap<>();
    public final Map<String, JsonObject> stores = new LinkedHashMap<>();
    public final Map<String, JsonObject> snsUsers = new LinkedHashMap<>();
    public final Map<String, JsonObject> bannerSets = new LinkedHashMap<>();

    // ---- state ----------------------------------------------------------------------------

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** Last code per mobile. */
    public final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Owner ("u:<uid>" or "d:<device_id>") to items, in the order they were added. */
    public final Map<String, List<CartItem>> carts = new HashMap<>();
    public final Map<Integer, Integer> stock = new HashMap<>();
    public final Map<Integer, Integer> sales = new HashMap<>();
    public final Map<String, Address> addresses = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    public final Map<String, Invoice> invoices = new LinkedHashMap<>();
    /** uid to marked product ids. */
    public final Map<String, Set<Integer>> favourites = new HashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();
    public final List<PointRecord> points = new ArrayList<>();
    public final Map<String, Message> messages = new LinkedHashMap<>();
    public final Map<String, Article> articles = new LinkedHashMap<>();
    public final Map<String, Ask> asks = new LinkedHashMap<>();
    /** uid to followed sns user ids. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    public final List<StatReport> statReports = new ArrayList<>();
    public final Map<String, Req.Upload> uploads = new LinkedHashMap<>();
    public final List<Map<String, String>> collectedData = new ArrayList<>();
    public final List<Map<String, String>> updateReports = new ArrayList<>();

    private final AtomicLong sequence = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    private final List<String> logLines = new ArrayList<>();
    private Clock clock = Clock.systemDefaultZone();
    private String baseUrl = "";

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonObject p : Json.objects(Json.array(seed, "products"))) {
            int id = Json.integer(p, "id", 0);
            products.put(id, p);
            stock.put(id, Json.integer(p, "stock", 0));
            sales.put(id, Json.integer(p, "sales", 0));
        }
        for (JsonObject c1 : Json.objects(Json.array(seed, "categories"))) {
            indexCategory(c1, null, 1);
        }
        for (JsonObject r : Json.objects(Json.array(seed, "regions"))) {
            regions.put(Json.str(r, "adcode"), r);
        }
        for (JsonObject s : Json.objects(Json.array(seed, "stores"))) {
            stores.put(Json.str(s, "id"), s);
        }
        for (JsonObject u : Json.objects(Json.array(seed, "sns_users"))) {
            snsUsers.put(Json.str(u, "id"), u);
        }
        for (JsonObject b : Json.objects(Json.array(seed, "banner_sets"))) {
            bannerSets.put(Json.str(b, "group_id"), b);
        }
        for (JsonObject a : Json.objects(Json.array(seed, "articles"))) {
            Article article = new Article();
            article.seed = a;
            article.id = Json.str(a, "id");
            article.uid = Json.str(a, "uid");
            article.views = Json.integer(a, "views", 0);
            articles.put(article.id, article);
        }
    }

    static Store load(Path seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    private void indexCategory(JsonObject c, JsonObject parent, int level) {
        c.addProperty("_level", level);
        if (parent != null) {
            c.addProperty("_parent", Json.str(parent, "id"));
        }
        categories.put(Json.str(c, "id"), c);
        for (JsonObject child : Json.objects(Json.array(c, "children"))) {
            indexCategory(child, c, level + 1);
        }
    }

    // ---- time, ids, urls, log -------------------------------------------------------------

    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    public long now() {
        return clock.millis();
    }

    public Clock clock() {
        return clock;
    }

    /** "yyyy-MM-dd HH:mm:ss", the form the app parses. */
    public String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone(clock.getZone()));
        return format.format(new Date(millis));
    }

    public String nextId(String prefix) {
        return prefix + sequence.incrementAndGet();
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** A seed path ("/img/x.png", "/h5/x") as an address of this server; other text unchanged. */
    public String abs(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.startsWith("/") ? baseUrl + path : path;
    }

    public void log(String line) {
        String stamped = "[stub-server] " + line;
        synchronized (logLines) {
            logLines.add(stamped);
            if (logLines.size() > 2000) {
                logLines.remove(0);
            }
        }
        System.out.println(stamped);
    }

    public List<String> logLines() {
        synchronized (logLines) {
            return new ArrayList<>(logLines);
        }
    }

    // ---- users and sessions ---------------------------------------------------------------

    /** A fresh code for the mobile; it replaces the mobile's previous code and goes to the log. */
    public SmsCode newSmsCode(String mobile, String useCase) {
        SmsCode sms = new SmsCode();
        sms.mobile = mobile;
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.useCase = useCase;
        sms.expiresAt = now() + SMS_CODE_MILLIS;
        sms.connectId = newConnectId();
        smsCodes.put(mobile, sms);
        Session pending = new Session();
        pending.connectId = sms.connectId;
        pending.mobile = mobile;
        pending.created = now();
        sessions.put(pending.connectId, pending);
        log("SMS to " + mobile + ": verification code " + sms.code
                + (useCase.isEmpty() ? "" : " (" + useCase + ")"));
        return sms;
    }

    public String newConnectId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** A new user for the mobile, with the seed's new-user gifts (points, coupons). */
    public User createUser(String mobile) {
        User u = new User();
        u.id = nextId("");
        u.mobile = mobile;
        u.username = mobile.length() >= 11
                ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile;
        u.regTime = now();
        JsonObject gifts = Json.object(seed, "new_user");
        u.money = Json.amount(Json.str(gifts, "money"));
        users.put(u.id, u);
        int jf = Json.integer(gifts, "jf", 0);
        if (jf > 0) {
            addPoints(u, jf, "新人礼");
        }
        for (String templateId : Json.strings(Json.array(gifts, "coupons"))) {
            giveCoupon(u, templateId);
        }
        return u;
    }

    public void addPoints(User u, int delta, String reason) {
        PointRecord r = new PointRecord();
        r.uid = u.id;
        r.delta = delta;
        r.reason = reason;
        r.time = now();
        points.add(r);
        u.jf += delta;
    }

    public Coupon giveCoupon(User u, String templateId) {
        for (JsonObject t : Json.objects(Json.array(seed, "coupon_templates"))) {
            if (templateId.equals(Json.str(t, "id"))) {
                Coupon c = new Coupon();
                c.id = nextId("cp");
                c.uid = u.id;
                c.templateId = templateId;
                c.name = Json.str(t, "name");
                c.amount = Json.amount(Json.str(t, "amount"));
                c.condition = Json.amount(Json.str(t, "condition"));
                c.created = now();
                c.expiresAt = now() + Json.integer(t, "days", 30) * 24L * 3600 * 1000;
                coupons.put(c.id, c);
                return c;
            }
        }
        return null;
    }

    public List<Coupon> usableCoupons(String uid) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (c.uid.equals(uid) && !c.used && c.expiresAt > now()) {
                list.add(c);
            }
        }
        return list;
    }

    public Message addMessage(String uid, String type, String title, String text) {
        Message m = new Message();
        m.id = nextId("m");
        m.uid = uid;
        m.type = type;
        m.title = title;
        m.text = text;
        m.time = now();
        messages.put(m.id, m);
        return m;
    }

    /**
     * The user of the request's session. null when the request carries no connect_id; an
     * unknown, ended or not logged-in session is refused with 400 (the app then clears its
     * login).
     */
    public User currentUser(Req req) throws ServiceError {
        String connectId = req.connectId();
        if (connectId.isEmpty()) {
            return null;
        }
        Session s = sessions.get(connectId);
        if (s == null || s.uid == null || !users.containsKey(s.uid)) {
            throw new ServiceError(ServiceError.LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        return users.get(s.uid);
    }

    /** The user of the request's session; refused with 301 (alert and login) when there is none. */
    public User requireUser(Req req) throws ServiceError {
        User u = currentUser(req);
        if (u == null) {
            throw new ServiceError(ServiceError.NEED_LOGIN, "请先登录");
        }
        return u;
    }

    // ---- catalogue ------------------------------------------------------------------------

    public JsonObject product(int id) {
        return products.get(id);
    }

    public JsonObject product(String id) {
        try {
            return products.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int stockOf(int productId) {
        Integer s = stock.get(productId);
        return s == null ? 0 : s;
    }

    /** The seed's products whose class3 is the given category or lies below it, in seed order. */
    public List<JsonObject> productsIn(String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            String c = Json.str(p, "class3");
            while (!c.isEmpty()) {
                if (c.equals(categoryId)) {
                    list.add(p);
                    break;
                }
                c = Json.str(categories.get(c), "_parent");
            }
        }
        return list;
    }

    /** The region and its parents, from the given adcode up to the province; empty when unknown. */
    public List<JsonObject> regionChain(String adcode) {
        List<JsonObject> chain = new ArrayList<>();
        JsonObject r = regions.get(adcode);
        while (r != null && chain.size() < 5) {
            chain.add(r);
            r = regions.get(Json.str(r, "parent"));
        }
        return chain;
    }

    /** The region of the given level ("province", "city", "district") at or above the adcode. */
    public JsonObject regionAt(String adcode, String level) {
        for (JsonObject r : regionChain(adcode)) {
            if (level.equals(Json.str(r, "level"))) {
                return r;
            }
        }
        return null;
    }

    /** The user's default address, else the first one; null when the user has none. */
    public Address defaultAddress(String uid) {
        Address first = null;
        for (Address a : addresses.values()) {
            if (a.uid.equals(uid)) {
                if (a.isDefault) {
                    return a;
                }
                if (first == null) {
                    first = a;
                }
            }
        }
        return first;
    }

    /** Whether a store delivers everywhere (its "serves" holds "*"). */
    public boolean servesEverywhere(String storeId) {
        return Json.strings(Json.array(stores.get(storeId), "serves")).contains("*");
    }

    /**
     * Whether a product can be sold to the request: its store is in the common field
     * store_id_list (the stores the home page chose for the app's district) or delivers
     * everywhere. Without a store_id_list every product is available.
     */
    public boolean availableFor(Req req, JsonObject product) {
        String list = req.str("store_id_list");
        if (list.isEmpty()) {
            return true;
        }
        String storeId = Json.str(product, "store_id");
        return servesEverywhere(storeId) || java.util.Arrays.asList(list.split(",")).contains(storeId);
    }

    public JsonArray seedArray(String key) {
        return Json.array(seed, key);
    }

    // ---- carts ----------------------------------------------------------------------------

    /** The cart owner of a request: the logged-in user, else the device. */
    public String cartOwner(Req req) throws ServiceError {
        User u = currentUser(req);
        return u != null ? "u:" + u.id : "d:" + req.deviceId();
    }

    public List<CartItem> cart(String owner) {
        List<CartItem> items = carts.get(owner);
        if (items == null) {
            items = new ArrayList<>();
            carts.put(owner, items);
        }
        return items;
    }

    public int cartCount(String owner) {
        int n = 0;
        for (CartItem i : cart(owner)) {
            n += i.qty;
        }
        return n;
    }

    // ---- category cards (wallet) --------------------------------------------------------------

    /**
     * uid to the user's category card balances (category id of the seed to money), in the order
     * the cards were given: credited by the wallet (WalletHandlers), spent by orders.
     */
    public final Map<String, Map<String, BigDecimal>> categoryMoney = new HashMap<>();

    /** The user's category card balances (empty when the user has none). */
    public Map<String, BigDecimal> categoryCards(String uid) {
        return categoryMoney.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }
}
