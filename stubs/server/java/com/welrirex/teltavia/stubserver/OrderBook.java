/*
 * Part of the stand-in for the app's backend (stubs/server): the state of the order areas
 * (checkout, pay desk, orders, after-sales, invoices, addresses, flash cards, gifts), shared by
 * CheckoutHandlers, PayHandlers, OrderHandlers, InvoiceHandlers, AddressHandlers and
 * CartMoreHandlers. One book per Store (OrderBook.of); its seed is stubs/server/seed-orders.json,
 * found beside seed.json.
 *
 * An order is a Store.Order (id = order_name) with an Info beside it. Its status moves
 *   paying -> paid (pay desk) -> shipped (when its first delivery slot starts) -> comment
 *   (confirmReceive) -> done (every product reviewed); paying and paid orders can be cancelled,
 *   and an unpaid order is cancelled by itself pay_minutes after it was made.
 * Cancelling gives back the stock, the coupon, the points, the flash card money and the balance.
 * Paying and cancelling post the member a trade message (type 1), going out a logistics one (type 5).
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class OrderBook {
    static final String PAYING = "paying";
    static final String PAID = "paid";
    static final String SHIPPED = "shipped";
    static final String COMMENT = "comment";
    static final String DONE = "done";
    static final String CANCELLED = "cancelled";

    /** The pay desk's own choices: the balance covers the order / nothing chosen yet. */
    static final String PARENT_BALANCE = "5";
    static final String PARENT_NONE = "-1";

    private static final Map<Store, OrderBook> BOOKS = new WeakHashMap<>();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    // ---- entities -------------------------------------------------------------------------

    /** What the user has chosen on the order confirmation page (one per user). */
    static final class Checkout {
        String addressId = "";
        String areaAdcode = "";
        String lonlat = "";
        /** Package tag to {shtime, stime}. */
        final Map<String, String[]> times = new HashMap<>();
        final Set<String> selfPick = new LinkedHashSet<>();
        String couponId = "";
        boolean useJf;
        String flashCardNo = "";
        /** The invoice fields of order.useInvoice; null without an invoice. */
        Map<String, String> invoice;
    }

    /** One package of a quote or an order: the lines of one store. */
    static final class Pkg {
        String tag;
        String storeId;
        String type;
        boolean selfPick;
        String shtime = "";
        String stime = "";
        final List<Store.OrderLine> lines = new ArrayList<>();
        final List<Store.CartItem> cartLines = new ArrayList<>();
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal ship = BigDecimal.ZERO;
        double weightKg;
        int count;
    }

    /** The prices of a checkout, computed from the cart and the choices. */
    static final class Quote {
        final List<Pkg> packages = new ArrayList<>();
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal ship = BigDecimal.ZERO;
        BigDecimal card = BigDecimal.ZERO;
        BigDecimal jf = BigDecimal.ZERO;
        BigDecimal flash = BigDecimal.ZERO;
        /** What the product-area promotions take off. */
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal pay = BigDecimal.ZERO;
        int jfLimit;
        int jfUsed;
        Store.Coupon coupon;
        int usableCoupons;
        FlashCard flashCard;
        Store.Address address;
    }

    static final class ProductComment {
        int productId;
        int starEat;
        int starShow;
        String content;
        long time;
    }

    /** Everything an order has besides Store.Order. */
    static final class Info {
        Store.Order order;
        int numId;
        final List<Pkg> packages = new ArrayList<>();
        String addrName = "";
        String addrMobile = "";
        String addrText = "";
        String areaAdcode = "";
        String lonlat = "";
        BigDecimal ship = BigDecimal.ZERO;
        BigDecimal card = BigDecimal.ZERO;
        BigDecimal jf = BigDecimal.ZERO;
        BigDecimal flash = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        int jfUsed;
        String couponId = "";
        String flashCardNo = "";
        boolean sheetShowPrice = true;
        String noStock = "";
        Map<String, String> invoice;
        /** The pay desk: the method chosen, and whether the balance is used. */
        String payParentId = "";
        String payId = "";
        boolean useBalance;
        /** How it was paid: balance amount, and the amount of the channel. */
        BigDecimal paidBalance = BigDecimal.ZERO;
        BigDecimal paidChannel = BigDecimal.ZERO;
        String paidBy = "";
        long paidAt;
        long shippedAt;
        long receivedAt;
        long cancelledAt;
        String cancelReason = "";
        boolean hidden;
        String courierId = "";
        final Map<Integer, ProductComment> comments = new LinkedHashMap<>();
        JsonObject logisticsEval;
        JsonObject courierRating;
        /** Refund steps (time, log, act_user) and the refunded amounts by channel. */
        final List<JsonObject> refundLog = new ArrayList<>();
        final List<JsonObject> refunds = new ArrayList<>();
        String invoiceId = "";
        boolean supplyInvoice;
        final Set<String> giftIds = new LinkedHashSet<>();
        /** For a top-up of the wallet paid at the pay desk: its Store.Payment. */
        String topUpPayment = "";
    }

    static final class FlashCard {
        String cardNo;
        String password;
        BigDecimal balance = BigDecimal.ZERO;
        String expires;
        String uid = "";
        String bindId = "";
        long boundAt;
    }

    static final class UserGift {
        String id;
        String uid;
        String templateId;
        int productId;
        int qty;
        long start;
        long end;
        String orderMoneyLimit = "0";
        String receivedOrder = "";
    }

    static final class Complaint {
        String id;
        String uid;
        String orderName;
        int productId;
        String productNo;
        String productName;
        String type;
        String ratio;
        String description;
        String mobile;
        final List<String> photos = new ArrayList<>();
        /** 0 waiting, 1 handled, 2 closed with a rating. */
        int status;
        int stars;
        BigDecimal refund = BigDecimal.ZERO;
        final List<JsonObject> log = new ArrayList<>();
        long time;
    }

    // ---- state ----------------------------------------------------------------------------

    final Store store;
    final JsonObject seed;
    final Map<String, Checkout> checkouts = new HashMap<>();
    final Map<String, Info> infos = new LinkedHashMap<>();
    /** Address id to its tag (home, company...), which Store.Address does not keep. */
    final Map<String, String> addressFlags = new HashMap<>();
    final Map<String, FlashCard> flashCards = new LinkedHashMap<>();
    final Map<String, UserGift> gifts = new LinkedHashMap<>();
    final Set<String> giftsGiven = new LinkedHashSet<>();
    final Map<String, Complaint> complaints = new LinkedHashMap<>();
    /** uid to the invoice titles used (fp, fp_id_no), newest last. */
    final Map<String, List<String[]>> invoiceTitles = new HashMap<>();
    /** uid to the VAT qualification fields. */
    final Map<String, Map<String, String>> qualifications = new HashMap<>();
    /** Invoice id to its fields (besides Store.Invoice). */
    final Map<String, Map<String, String>> invoiceFields = new HashMap<>();
    private int orderSeq = 10000;

    private OrderBook(Store store) {
        this.store = store;
        this.seed = loadSeed();
        for (JsonObject c : Json.objects(Json.array(seed, "flash_cards"))) {
            FlashCard card = new FlashCard();
            card.cardNo = Json.str(c, "card_no");
            card.password = Json.str(c, "card_pwd");
            card.balance = Json.amount(Json.str(c, "balance"));
            card.expires = Json.str(c, "exp");
            flashCards.put(card.cardNo, card);
        }
        // The pages of this area (the bank gateway) are served by FrameHandlers from the seed's pages.
        JsonObject pages = Json.object(store.seed, "pages");
        JsonObject mine = Json.object(seed, "pages");
        if (pages != null && mine != null) {
            for (String key : mine.keySet()) {
                if (!pages.has(key)) {
                    pages.add(key, mine.get(key));
                }
            }
        }
    }

    static OrderBook of(Store store) {
        synchronized (BOOKS) {
            OrderBook book = BOOKS.get(store);
            if (book == null) {
                book = new OrderBook(store);
                BOOKS.put(store, book);
            }
            return book;
        }
    }

    /** seed-orders.json beside seed.json, else stubs/server/seed-orders.json found from the working directory upwards. */
    private static JsonObject loadSeed() {
        List<Path> candidates = new ArrayList<>();
        candidates.add(StubServer.seedFile().resolveSibling("seed-orders.json"));
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            candidates.add(dir.resolve("stubs/server/seed-orders.json"));
            candidates.add(dir.resolve("main/stubs/server/seed-orders.json"));
        }
        for (Path path : candidates) {
            if (Files.isRegularFile(path)) {
                try {
                    String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
                    return JsonParser.parseString(text).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("seed file not readable: " + path, e);
                }
            }
        }
        throw new IllegalStateException("seed file not found: seed-orders.json beside " + StubServer.seedFile());
    }

    // ---- time -----------------------------------------------------------------------------

    ZoneId zone() {
        return store.clock().getZone();
    }

    LocalDate today() {
        return Instant.ofEpochMilli(store.now()).atZone(zone()).toLocalDate();
    }

    static String dayKey(LocalDate d) {
        return d.format(DAY);
    }

    /** The start of a slot ("09:00-12:00") on a day ("20240601"); -1 when either is unreadable. */
    long slotStart(String shtime, String stime) {
        try {
            LocalDate day = LocalDate.parse(shtime, DAY);
            LocalTime from = LocalTime.parse(stime.split("-")[0].trim());
            return day.atTime(from).atZone(zone()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    String storeType(String storeId) {
        String t = Json.str(store.stores.get(storeId), "type");
        return t.isEmpty() ? "shop" : t;
    }

    /**
     * The delivery (or pick-up) slots of a store's package, by day: shops deliver from today,
     * warehouses from tomorrow, for delivery_days days. A slot that starts within the hour or has
     * passed is disabled. {"20240601": {"09:00-12:00": {"name":..., "disable":"undisable"}}}
     */
    JsonObject slots(String storeId) {
        boolean shop = "shop".equals(storeType(storeId));
        JsonArray ranges = Json.array(Json.object(seed, "delivery_slots"), shop ? "shop" : "warehouse");
        int days = Json.integer(seed, "delivery_days", 3);
        LocalDate first = shop ? today() : today().plusDays(1);
        JsonObject out = new JsonObject();
        for (int d = 0; d < days; d++) {
            LocalDate day = first.plusDays(d);
            JsonObject daySlots = new JsonObject();
            for (JsonElement r : ranges) {
                JsonArray range = r.getAsJsonArray();
                String key = range.get(0).getAsString() + "-" + range.get(1).getAsString();
                long start = slotStart(dayKey(day), key);
                boolean open = start - store.now() >= 3600_000L;
                daySlots.add(key, Json.obj("name", key, "disable", open ? "undisable" : "disable",
                        "is_flash", false, "name_txt", "", "tag", "", "can_not_default", "0"));
            }
            out.add(dayKey(day), daySlots);
        }
        return out;
    }

    /** Whether the slot is offered for the store's package and can still be chosen. */
    boolean slotOpen(String storeId, String shtime, String stime) {
        JsonObject day = Json.object(slots(storeId), shtime);
        JsonObject slot = Json.object(day, stime);
        return slot != null && "undisable".equals(Json.str(slot, "disable"));
    }

    /** The first slot that can be chosen, as {shtime, stime}; null when there is none. */
    String[] firstOpenSlot(String storeId) {
        JsonObject all = slots(storeId);
        for (String day : all.keySet()) {
            JsonObject daySlots = all.getAsJsonObject(day);
            for (String key : daySlots.keySet()) {
                if ("undisable".equals(Json.str(daySlots.getAsJsonObject(key), "disable"))) {
                    return new String[]{day, key};
                }
            }
        }
        return null;
    }

    /** Text to a whole number; unreadable text is the default. */
    static int num(String text, int def) {
        try {
            return text == null || text.trim().isEmpty() ? def : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String showDay(String shtime) {
        try {
            return LocalDate.parse(shtime, DAY).toString();
        } catch (RuntimeException e) {
            return shtime;
        }
    }

    // ---- regions and addresses ------------------------------------------------------------

    /** service.models.Region of an adcode ({id, name}); empty ids are 0. */
    JsonObject region(String adcode) {
        JsonObject r = store.regions.get(adcode);
        int id;
        try {
            id = Integer.parseInt(adcode);
        } catch (NumberFormatException e) {
            id = 0;
        }
        return Json.obj("id", id, "name", Json.str(r, "name"),
                "isProvince", "province".equals(Json.str(r, "level")), "isCity", "city".equals(Json.str(r, "level")));
    }

    /** Whether some store delivers to the district (a store of the district or one that serves everywhere). */
    boolean delivers(String areaAdcode) {
        if (!store.regions.containsKey(areaAdcode)) {
            return false;
        }
        for (JsonObject s : store.stores.values()) {
            List<String> serves = Json.strings(Json.array(s, "serves"));
            if (serves.contains("*") || serves.contains(areaAdcode)) {
                return true;
            }
        }
        return false;
    }

    /** service.models.Address with its regions, tag and the list flags the screens read. */
    JsonObject address(Store.Address a, boolean grey) {
        JsonObject o = Views.address(store, a);
        o.add("province", region(a.provinceAdcode));
        o.add("city", region(a.cityAdcode));
        o.add("area", region(a.areaAdcode));
        o.addProperty("flag", addressFlags.getOrDefault(a.id, ""));
        o.addProperty("isGrey", grey ? "1" : "0");
        o.addProperty("isNoCanFirst", "0");
        return o;
    }

    Store.Address addressOf(Store.User u, String addressId) {
        Store.Address a = store.addresses.get(addressId);
        return a != null && a.uid.equals(u.id) ? a : null;
    }

    String addressText(Store.Address a) {
        return Json.str(store.regions.get(a.provinceAdcode), "name")
                + (a.cityAdcode.equals(a.provinceAdcode) ? "" : Json.str(store.regions.get(a.cityAdcode), "name"))
                + Json.str(store.regions.get(a.areaAdcode), "name") + a.addressName + a.address;
    }

    // ---- money and points -----------------------------------------------------------------

    BigDecimal shippingFee() {
        return Json.amount(Json.str(seed, "shipping_fee"));
    }

    BigDecimal freeShippingOver() {
        return Json.amount(Json.str(Json.object(store.seed, "cart"), "free_postage_over"));
    }

    int jfPerYuan() {
        return Math.max(1, Json.integer(seed, "jf_per_yuan", 100));
    }

    BigDecimal jfMoney(int points) {
        return BigDecimal.valueOf(points).divide(BigDecimal.valueOf(jfPerYuan()), 2, RoundingMode.DOWN);
    }

    // ---- checkout -------------------------------------------------------------------------

    Checkout checkout(Store.User u) {
        Checkout c = checkouts.get(u.id);
        if (c == null) {
            c = new Checkout();
            checkouts.put(u.id, c);
        }
        return c;
    }

    /** The store a cart line is sent from. */
    String storeOf(Store.CartItem i) {
        String sid = i.storeId == null ? "" : i.storeId;
        if (sid.isEmpty() || !store.stores.containsKey(sid)) {
            sid = Json.str(store.product(i.productId), "store_id");
        }
        return sid;
    }

    /** The prices of the user's checkout: the selected valid cart lines, by store. */
    Quote quote(Store.User u, Checkout c) throws ServiceError {
        Quote q = new Quote();
        q.address = c.addressId.isEmpty() ? null : addressOf(u, c.addressId);
        Map<String, Pkg> byStore = new LinkedHashMap<>();
        for (Store.CartItem i : store.cart("u:" + u.id)) {
            if (!i.selected || !CartHandlers.valid(store, i)) {
                continue;
            }
            JsonObject p = store.product(i.productId);
            String sid = storeOf(i);
            Pkg pkg = byStore.get(sid);
            if (pkg == null) {
                pkg = new Pkg();
                pkg.storeId = sid;
                pkg.tag = "p" + sid;
                pkg.type = "shop".equals(storeType(sid)) ? "1" : "2";
                pkg.selfPick = c.selfPick.contains(pkg.tag) && "shop".equals(storeType(sid));
                byStore.put(sid, pkg);
            }
            BigDecimal unit = CartHandlers.unitPrice(store, i);
            Store.OrderLine line = new Store.OrderLine();
            line.productId = i.productId;
            line.name = Json.str(p, "name");
            line.price = unit;
            line.qty = i.qty;
            pkg.lines.add(line);
            pkg.cartLines.add(i);
            pkg.goods = pkg.goods.add(unit.multiply(BigDecimal.valueOf(i.qty)));
            pkg.weightKg += CartHandlers.weightKg(p) * i.qty;
            pkg.count += i.qty;
        }
        if (byStore.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "购物车中没有选中的商品");
        }
        q.packages.addAll(byStore.values());
        boolean allSelfPick = true;
        for (Pkg pkg : q.packages) {
            q.goods = q.goods.add(pkg.goods);
            allSelfPick &= pkg.selfPick;
            String[] chosen = c.times.get(pkg.tag);
            if (chosen != null && slotOpen(pkg.storeId, chosen[0], chosen[1])) {
                pkg.shtime = chosen[0];
                pkg.stime = chosen[1];
            } else {
                c.times.remove(pkg.tag);
                String[] first = firstOpenSlot(pkg.storeId);
                if (first != null) {
                    pkg.shtime = first[0];
                    pkg.stime = first[1];
                }
            }
        }
        if (!allSelfPick && q.goods.compareTo(freeShippingOver()) < 0) {
            q.ship = shippingFee();
            for (Pkg pkg : q.packages) {
                if (!pkg.selfPick) {
                    pkg.ship = q.ship;
                    break;
                }
            }
        }
        q.discount = CartMoreHandlers.promotionDiscount(store, "u:" + u.id).min(q.goods);
        BigDecimal due = q.goods.add(q.ship).subtract(q.discount);
        for (Store.Coupon coupon : store.usableCoupons(u.id)) {
            if (q.goods.compareTo(coupon.condition) >= 0) {
                q.usableCoupons++;
                if (coupon.id.equals(c.couponId)) {
                    q.coupon = coupon;
                }
            }
        }
        if (q.coupon == null) {
            c.couponId = "";
        } else {
            q.card = q.coupon.amount.min(due);
            due = due.subtract(q.card);
        }
        BigDecimal share = Json.amount(Json.str(seed, "jf_max_share"));
        int maxPoints = due.multiply(share).multiply(BigDecimal.valueOf(jfPerYuan())).setScale(0, RoundingMode.DOWN).intValue();
        q.jfLimit = Math.max(0, Math.min(u.jf, maxPoints));
        if (c.useJf && q.jfLimit > 0) {
            q.jfUsed = q.jfLimit;
            q.jf = jfMoney(q.jfLimit);
            due = due.subtract(q.jf);
        } else {
            c.useJf = false;
        }
        if (!c.flashCardNo.isEmpty()) {
            FlashCard card = flashCards.get(c.flashCardNo);
            if (card != null && card.uid.equals(u.id) && usable(card)) {
                q.flashCard = card;
                q.flash = card.balance.min(due);
                due = due.subtract(q.flash);
            } else {
                c.flashCardNo = "";
            }
        }
        q.pay = due.max(BigDecimal.ZERO);
        return q;
    }

    boolean usable(FlashCard card) {
        return card.balance.signum() > 0 && !expired(card);
    }

    boolean expired(FlashCard card) {
        try {
            return LocalDate.parse(card.expires).isBefore(today());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** service.models.OrderProduct of a line. */
    JsonObject orderProduct(Store.OrderLine l, Store.CartItem cartLine, String storeId) {
        JsonObject p = store.product(l.productId);
        return Json.obj(
                "product_id", String.valueOf(l.productId),
                "sku_id", String.valueOf(l.productId),
                "product_no", Json.str(p, "product_no"),
                "name", l.name,
                "photo", store.abs(Json.str(p, "photo")),
                "price", Json.money(l.price),
                "amount", Json.money(l.price.multiply(BigDecimal.valueOf(l.qty))),
                "vipPrice", Json.str(p, "vip_price"),
                "qty", String.valueOf(l.qty),
                "volume", Json.str(p, "volume"),
                "weight", String.format("%.2f", CartHandlers.weightKg(p)),
                "store_id", storeId,
                "type", cartLine == null ? "normal" : cartLine.type,
                "card_limit", false,
                "delivery_desc", Views.deliverWord(p),
                "cart_tag_list", Views.tags(p));
    }

    /** OrderPackage.StoreBean. */
    JsonObject storeBean(Pkg pkg) {
        JsonObject s = store.stores.get(pkg.storeId);
        return Json.obj("store_address", Json.str(s, "address"), "store_id", pkg.storeId,
                "store_name", Json.str(s, "name"), "is_can", "shop".equals(storeType(pkg.storeId)) ? "1" : "0",
                "is_select", pkg.selfPick ? "1" : "0");
    }

    /** InvoiceInfo of the checkout's invoice (names of the regions, their adcodes as keys). */
    JsonObject invoiceInfo(Store.User u, Map<String, String> inv) {
        JsonArray types = Json.arr(
                Json.obj("id", "1", "name", "商品明细", "desc", "发票内容为商品明细"),
                Json.obj("id", "2", "name", "商品类别", "desc", "发票内容为商品类别"));
        JsonObject o = Json.obj("type", types, "dz", new JsonArray(), "freight", "",
                "is_invoice_detail", "1", "is_invoice_food", "1", "is_invoice_fruit", "1");
        Map<String, String> q = qualifications.get(u.id);
        if (q != null) {
            o.add("vatInvoiceResp", qualificationView(u, q));
        }
        if (inv == null) {
            o.addProperty("invoice_type", 0);
            o.addProperty("kp_type", 1);
            o.addProperty("invoice_name", "");
            return o;
        }
        o.addProperty("invoice_type", num(inv.getOrDefault("invoice_type", "0"), 0));
        o.addProperty("kp_type", num(inv.getOrDefault("kp_type", "1"), 1));
        o.addProperty("invoice_name", inv.getOrDefault("fp", ""));
        o.addProperty("fp_id_no", inv.getOrDefault("fp_id_no", ""));
        o.addProperty("invoice_mobile", inv.getOrDefault("invoice_mobile", ""));
        o.addProperty("invoice_username", inv.getOrDefault("invoice_username", ""));
        o.addProperty("einvoice_mobile", inv.getOrDefault("einvoice_mobile", ""));
        o.addProperty("einvoice_email", inv.getOrDefault("einvoice_email", ""));
        boolean own = !inv.getOrDefault("fp_dz", "").isEmpty();
        o.addProperty("invoice_address_type", own ? "2" : "1");
        o.addProperty("invoice_address", inv.getOrDefault("fp_dz", ""));
        for (String level : new String[]{"province", "city", "area"}) {
            String code = inv.getOrDefault("invoice_" + level, "");
            o.addProperty("invoice_" + level + "_key", store.regions.containsKey(code) ? code : "");
            o.addProperty("invoice_" + level, Json.str(store.regions.get(code), "name"));
        }
        return o;
    }

    /**
     * "1" approved once vat_review_minutes have passed since the last submission; "0" in review.
     * The app creates a qualification without a photo (it asks for the certificate's photo only
     * when the qualification is changed), so approval does not wait for one.
     */
    String qualificationStatus(Map<String, String> q) {
        long since = Long.parseLong(q.getOrDefault("submitted", "0"));
        return store.now() - since >= Json.integer(seed, "vat_review_minutes", 10) * 60_000L ? "1" : "0";
    }

    /** VatInvoiceResp of the user's qualification. */
    JsonObject qualificationView(Store.User u, Map<String, String> q) {
        return Json.obj("id", q.getOrDefault("id", ""), "company", q.getOrDefault("company", ""),
                "identification_id", q.getOrDefault("identification_id", ""), "address", q.getOrDefault("address", ""),
                "phone_no", q.getOrDefault("phone_no", ""), "deposit_bank", q.getOrDefault("deposit_bank", ""),
                "bank_account", q.getOrDefault("bank_account", ""), "photocopy", q.getOrDefault("photocopy", ""),
                "status", qualificationStatus(q), "last_modify_time", q.getOrDefault("last_modify_time", ""),
                "fail_reason", "", "sync_status", "1", "uid", u.id);
    }

    /** service.models.InitOrder of the user's checkout. */
    JsonObject initOrder(Store.User u, Checkout c, Quote q) {
        JsonArray packages = new JsonArray();
        double weight = 0;
        int count = 0;
        for (Pkg pkg : q.packages) {
            JsonArray items = new JsonArray();
            for (int n = 0; n < pkg.lines.size(); n++) {
                items.add(orderProduct(pkg.lines.get(n), pkg.cartLines.get(n), pkg.storeId));
            }
            JsonObject slots = slots(pkg.storeId);
            weight += pkg.weightKg;
            count += pkg.count;
            packages.add(Json.obj(
                    "package_type", pkg.type,
                    "tag", pkg.tag,
                    "amount", pkg.goods.doubleValue(),
                    "weight", String.format("%.2fkg", pkg.weightKg),
                    "count", pkg.count,
                    "disamount", 0,
                    "method_money", pkg.ship.doubleValue(),
                    "send_time", slots,
                    "zt_send_time", "1".equals(pkg.type) ? slots.deepCopy() : new JsonObject(),
                    "total_amount", pkg.goods.add(pkg.ship).doubleValue(),
                    "item", items,
                    "store", storeBean(pkg),
                    "sendTypeMsg", pkg.selfPick ? "到店自提" : "",
                    "default_send_time", Json.obj("shtime", pkg.shtime, "stime", pkg.stime)));
        }
        Store.Address a = q.address;
        JsonObject data = Json.obj(
                "is_ka_user", "0",
                "goAddVatQualification", qualifications.containsKey(u.id) ? "0" : "1",
                "category_money_info", new JsonArray(),
                "all_can_use_category_money", "0",
                "buy_vip_open", "0",
                "is_buy_vip", "0",
                "buy_vip_text", "",
                "buy_vip_price_text", "",
                "vip_money", "0",
                "stock_list", Json.arr(
                        Json.obj("id", "1", "text", "缺货时与我电话联系", "is_select", true),
                        Json.obj("id", "2", "text", "缺货时直接退款", "is_select", false)),
                "jd", "0",
                "jd_discount", "0",
                "package_title", Json.str(seed, "package_title"),
                "fresh_discount", 0,
                "fresh_no", "",
                "is_open_post", "0",
                "total_package_weight", String.format("%.2fkg", weight),
                "total_package_count", count,
                "post_url", "",
                "post_discount", "0",
                "isSupportHidePrice", "1",
                "is_invoice_food", "1",
                "show_package", "1",
                "support_einvoice", 1,
                "invoice_info", invoiceInfo(u, c.invoice),
                // Checkout takes paper, electronic and VAT invoices (CheckoutHandlers.useInvoice): a value
                // InvoiceChooseFragment does not list (0) shows all three.
                "invoice_show", 0,
                "money", q.goods.add(q.ship).doubleValue(),
                "id", "",
                "invoice_type", c.invoice == null ? 0 : num(c.invoice.getOrDefault("invoice_type", "0"), 0),
                "total_amount_money", q.goods.add(q.ship).doubleValue(),
                "order_name", "",
                "address_id", a == null ? "" : a.id,
                "order_id", 0,
                "uid", u.id,
                "pay_parent_id", "",
                "pay_id", "",
                "pay_name", "",
                "remarks", q.coupon == null ? "" : q.coupon.name,
                "has_invoice", "1",
                "no_invoice_message", "",
                "user_money", Json.money(u.money),
                "use_card", q.coupon == null ? "" : q.coupon.id,
                "use_jf", String.valueOf(q.jfUsed),
                "pay_discount", Json.money(q.discount),
                "new_pay_discount", "0",
                "fp", c.invoice == null ? "" : c.invoice.getOrDefault("fp", ""),
                "package_count", q.packages.size(),
                "can_use_card", "1",
                "can_use_jf", "1",
                "can_use_card_number", q.usableCoupons,
                "user_coupon_num", store.usableCoupons(u.id).size(),
                "user_mobile", u.mobile,
                "order_money", Json.money(q.goods.add(q.ship)),
                "goods_money", Json.money(q.goods),
                "method_money", Json.money(q.ship),
                "order_limit", "0",
                "jf_money", Json.money(jfMoney(q.jfLimit)),
                "card_money", Json.money(q.card),
                "order_jf_limit", String.valueOf(q.jfLimit),
                "need_pay_money", Json.money(q.pay),
                "use_range", q.coupon == null ? "" : "全场通用",
                "package", packages,
                "user_fresh_money", Json.money(u.freshMoney),
                "fresh_money", "0",
                "post_msg", "",
                "user_category_info", new JsonArray());
        if (a != null) {
            data.add("order_address", address(a, false));
        }
        Map<String, String> qual = qualifications.get(u.id);
        if (qual != null) {
            data.add("vat_qualification", Json.obj("company_address", qual.getOrDefault("address", ""),
                    "company_bank_account", qual.getOrDefault("bank_account", ""),
                    "company_deposit_bank", qual.getOrDefault("deposit_bank", ""),
                    "company_id", qual.getOrDefault("identification_id", ""),
                    "company_name", qual.getOrDefault("company", ""),
                    "company_phone", qual.getOrDefault("phone_no", ""),
                    "id", qual.getOrDefault("id", "")));
        }
        return data;
    }

    // ---- orders ---------------------------------------------------------------------------

    String newOrderName() {
        orderSeq++;
        return today().format(DateTimeFormatter.ofPattern("yyMMdd")) + orderSeq;
    }

    int nextNumId() {
        return orderSeq;
    }

    Info info(String orderName) {
        return infos.get(orderName);
    }

    /**
     * The user's order by name; refused when it is not the user's. A top-up trade of the wallet
     * (AreaState.trades, with its unpaid Store.Payment) is taken in as a hidden order the first
     * time the pay desk sees it; the wallet, not the desk, credits it once it is paid.
     */
    Info orderOf(Store.User u, String orderName) throws ServiceError {
        Info info = infos.get(orderName);
        if (info == null) {
            info = topUp(u, orderName);
        }
        if (info == null || !info.order.uid.equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "订单不存在");
        }
        advance(info);
        return info;
    }

    private Info topUp(Store.User u, String tradeNo) {
        // The wallet's trade of that number (AreaState.trades), the user's own, with its payment.
        WalletHandlers.Trade t = AreaState.of(store).trades.get(tradeNo);
        Store.Payment p = t == null ? null : store.payments.get(t.paymentId);
        if (p == null || !t.uid.equals(u.id) || !"unpaid".equals(p.status)) {
            return null;
        }
        Store.Order o = new Store.Order();
        o.id = tradeNo;
        o.uid = u.id;
        o.status = PAYING;
        o.created = store.now();
        o.payMoney = p.amount;
        o.goodsMoney = p.amount;
        Info info = new Info();
        info.order = o;
        info.numId = ++orderSeq;
        info.hidden = true;
        info.topUpPayment = p.id;
        infos.put(tradeNo, info);
        return info;
    }

    /** The user's orders, newest first, moved on to what the clock says. */
    List<Info> ordersOf(Store.User u) {
        List<Info> list = new ArrayList<>();
        for (Info info : infos.values()) {
            if (info.order.uid.equals(u.id)) {
                advance(info);
                list.add(0, info);
            }
        }
        return list;
    }

    /** Time-driven steps: an unpaid order lapses, a paid one goes out when its first slot starts. */
    void advance(Info info) {
        Store.Order o = info.order;
        long now = store.now();
        Store.Payment topUp = store.payments.get(info.topUpPayment);
        if (topUp != null) {
            // A top-up is paid when its payment is; it does not lapse here (the wallet keeps it).
            if (PAYING.equals(o.status) && "paid".equals(topUp.status)) {
                info.paidChannel = topUp.amount;
                info.paidBy = "在线支付";
                info.paidAt = now;
                o.status = PAID;
            }
            return;
        }
        if (PAYING.equals(o.status)) {
            long limit = Json.integer(seed, "pay_minutes", 15) * 60_000L;
            if (now - o.created >= limit) {
                cancel(info, "超时未支付，系统自动取消", "系统");
            }
        } else if (PAID.equals(o.status)) {
            long start = Long.MAX_VALUE;
            for (Pkg pkg : info.packages) {
                long s = slotStart(pkg.shtime, pkg.stime);
                if (s > 0) {
                    start = Math.min(start, s);
                }
            }
            if (start != Long.MAX_VALUE && now >= start) {
                o.status = SHIPPED;
                info.shippedAt = start;
                post(info, start, "5", "订单已发货", "您的订单" + o.id + "已出库，正在为您配送");
                List<JsonObject> couriers = Json.objects(Json.array(seed, "couriers"));
                if (!couriers.isEmpty()) {
                    info.courierId = Json.str(couriers.get(info.numId % couriers.size()), "id");
                }
            }
        }
    }

    /**
     * Cancels a paying or paid order: stock, coupon, points and flash card money go back; what was
     * paid is refunded (the balance part to the balance).
     */
    void cancel(Info info, String reason, String by) {
        Store.Order o = info.order;
        boolean wasPaid = PAID.equals(o.status);
        o.status = CANCELLED;
        info.cancelledAt = store.now();
        info.cancelReason = reason;
        for (Store.OrderLine l : o.lines) {
            store.stock.put(l.productId, store.stockOf(l.productId) + l.qty);
            store.sales.put(l.productId, Math.max(0, store.sales.getOrDefault(l.productId, 0) - l.qty));
        }
        Store.Coupon coupon = store.coupons.get(info.couponId);
        if (coupon != null) {
            coupon.used = false;
        }
        Store.User u = store.users.get(o.uid);
        if (u != null && info.jfUsed > 0) {
            store.addPoints(u, info.jfUsed, "订单取消退回积分");
        }
        FlashCard card = flashCards.get(info.flashCardNo);
        if (card != null && info.flash.signum() > 0) {
            card.balance = card.balance.add(info.flash);
        }
        for (String giftId : info.giftIds) {
            UserGift g = gifts.get(giftId);
            if (g != null) {
                g.receivedOrder = "";
            }
        }
        info.refundLog.add(Json.obj("time", store.time(info.cancelledAt), "log", "订单已取消：" + reason, "act_user", by));
        post(info, info.cancelledAt, "1", "订单已取消", "您的订单" + o.id + "已取消：" + reason);
        if (wasPaid && u != null) {
            if (info.paidBalance.signum() > 0) {
                u.money = u.money.add(info.paidBalance);
                u.paidTotal = u.paidTotal.subtract(info.paidBalance).max(BigDecimal.ZERO);
                info.refunds.add(Json.obj("channel", "账户余额", "money", Json.money(info.paidBalance)));
            }
            if (info.flash.signum() > 0) {
                info.refunds.add(Json.obj("channel", "闪鲜卡", "money", Json.money(info.flash)));
            }
            info.refundLog.add(Json.obj("time", store.time(info.cancelledAt), "log",
                    "退款已完成，退回" + Json.money(info.paidBalance.add(info.flash)) + "元", "act_user", "系统"));
        }
    }

    static String statusText(Info info) {
        switch (info.order.status) {
            case PAYING:
                return "待付款";
            case PAID:
                return "待发货";
            case SHIPPED:
                return allSelfPick(info) ? "待自提" : "待收货";
            case COMMENT:
                return "待评价";
            case DONE:
                return "交易成功";
            default:
                return "已取消";
        }
    }

    static boolean allSelfPick(Info info) {
        for (Pkg p : info.packages) {
            if (!p.selfPick) {
                return false;
            }
        }
        return !info.packages.isEmpty();
    }

    static String operationId(Info info) {
        switch (info.order.status) {
            case PAYING:
                return "1";
            case PAID:
                return "2";
            case SHIPPED:
                return "4";
            case COMMENT:
            case DONE:
                return "3";
            default:
                return "5";
        }
    }

    static boolean isPaid(Info info) {
        return info.paidAt > 0;
    }

    /** The tab (OrderStatus ordinal) an order is listed under besides ALL. */
    static int tab(Info info) {
        switch (info.order.status) {
            case PAYING:
                return 1;
            case PAID:
                return 2;
            case SHIPPED:
                return 3;
            case COMMENT:
                return 4;
            default:
                return -1;
        }
    }

    JsonObject payment(String parentId, String payId) {
        for (JsonObject p : Json.objects(Json.array(seed, "payments"))) {
            if (Json.str(p, "pay_parent_id").equals(parentId) && Json.str(p, "pay_id").equals(payId)) {
                return p;
            }
        }
        return null;
    }

    /** SelectPayments of an order's online method (the pay desk puts the balance first, PayHandlers). */
    JsonObject selectPayments(Info info, Store.User u) {
        if (!PAYING.equals(info.order.status)) {
            return Json.obj("pay_parent_id", PARENT_NONE, "pay_id", "", "pay_name", info.paidBy, "prompt", "", "discount_rule", "");
        }
        JsonObject p = payment(info.payParentId, info.payId);
        if (p == null) {
            List<JsonObject> all = Json.objects(Json.array(seed, "payments"));
            p = all.isEmpty() ? null : all.get(0);
            if (p != null) {
                info.payParentId = Json.str(p, "pay_parent_id");
                info.payId = Json.str(p, "pay_id");
            }
        }
        if (p == null) {
            return Json.obj("pay_parent_id", PARENT_NONE, "pay_id", "", "pay_name", "", "prompt", "", "discount_rule", "");
        }
        return Json.obj("pay_parent_id", Json.str(p, "pay_parent_id"), "pay_id", Json.str(p, "pay_id"),
                "pay_name", Json.str(p, "pay_name"), "prompt", "", "discount_rule", Json.str(p, "discount_rule"));
    }

    /** OfflinePayInfo: the online methods of the seed. */
    JsonObject payments() {
        JsonArray pays = new JsonArray();
        for (JsonObject p : Json.objects(Json.array(seed, "payments"))) {
            pays.add(Json.obj("pay_id", Json.str(p, "pay_id"), "icon", store.abs(Json.str(p, "icon")),
                    "pay_name", Json.str(p, "pay_name"), "pay_parent_id", Json.str(p, "pay_parent_id"),
                    "discount_rule", Json.str(p, "discount_rule"), "user_money", "", "has_invoice", 1));
        }
        return Json.obj("online", Json.obj("name", "在线支付", "pays", pays));
    }

    /** Pays (part of) an order: the balance part from the user's balance, the rest by a channel. */
    void markPaid(Info info, Store.User u, BigDecimal balance, BigDecimal channel, String by) {
        Store.Order o = info.order;
        if (balance.signum() > 0) {
            u.money = u.money.subtract(balance);
        }
        info.paidBalance = balance;
        info.paidChannel = channel;
        info.paidBy = by;
        info.paidAt = store.now();
        info.useBalance = false;
        o.status = PAID;
        u.paidTotal = u.paidTotal.add(balance).add(channel);
        post(info, info.paidAt, "1", "订单支付成功", "您的订单" + o.id + "已支付" + Json.money(balance.add(channel)) + "元");
        advance(info);
    }

    /** A message of the order to its member (type 1 trade, 5 logistics) at that time; hidden orders get none. */
    private void post(Info info, long time, String type, String title, String text) {
        if (!info.hidden) {
            AreaState.of(store).post(info.order.uid, type, title, text, Json.obj("order_name", info.order.id)).time = time;
        }
    }

    String orderDesc(Info info) {
        List<Store.OrderLine> lines = info.order.lines;
        if (lines.isEmpty()) {
            return "订单" + info.order.id;
        }
        return lines.get(0).name + (lines.size() > 1 ? "等" + lines.size() + "件商品" : "");
    }

    /** NewOrder.OrderItemList of an order. */
    JsonObject listItem(Info info) {
        Store.Order o = info.order;
        String status = o.status;
        JsonArray items = new JsonArray();
        int n = 0;
        for (Store.OrderLine l : o.lines) {
            JsonObject p = store.product(l.productId);
            items.add(Json.obj("order_product_id", o.id + "-" + (++n), "product_no", Json.str(p, "product_no"),
                    "product_id", String.valueOf(l.productId), "product_name", l.name, "gg_name", Json.str(p, "volume"),
                    "price", Json.money(l.price), "qty", String.valueOf(l.qty), "thum_photo", store.abs(Json.str(p, "photo")),
                    "order_id", String.valueOf(info.numId), "order_product_type", "1"));
        }
        boolean paying = PAYING.equals(status);
        boolean received = COMMENT.equals(status) || DONE.equals(status);
        JsonObject btn = Json.obj(
                "can_pay", paying ? 1 : 0,
                "can_customer_service", 0,
                "can_cancel", paying || PAID.equals(status) ? 1 : 0,
                "can_del", CANCELLED.equals(status) || DONE.equals(status) ? 1 : 0,
                "can_has_refund", CANCELLED.equals(status) && !info.refunds.isEmpty() ? 1 : 0,
                "can_replace", paying ? 0 : 1,
                "can_confirm_receive", SHIPPED.equals(status) ? 1 : 0,
                "can_report_issue", received ? 1 : 0,
                "can_comment", COMMENT.equals(status) ? 1 : 0,
                "can_check_logistic", SHIPPED.equals(status) || received ? 1 : 0);
        long payEnd = o.created + Json.integer(seed, "pay_minutes", 15) * 60_000L;
        return Json.obj(
                "id", String.valueOf(info.numId),
                "uid", o.uid,
                "order_name", o.id,
                "time", store.time(o.created),
                "pay_name", info.paidBy.isEmpty() ? "在线支付" : info.paidBy,
                "shtime", info.packages.isEmpty() ? "" : info.packages.get(0).shtime,
                "money", o.payMoney.doubleValue(),
                "pay_status", isPaid(info) ? "已付款" : "还未付款",
                "order_status", statusText(info),
                "sync_status", "1",
                "pay_status_key", isPaid(info) ? "1" : "0",
                "order_status_key", String.valueOf(tab(info)),
                "pay_parent_id", num(info.payParentId, 0),
                "had_comment", info.comments.isEmpty() ? "0" : "1",
                "has_bask", "0",
                "order_type", "1",
                "send_date", info.packages.isEmpty() ? "" : showDay(info.packages.get(0).shtime),
                "operation_id", operationId(info),
                "use_money_deduction", Json.money(info.paidBalance),
                "new_pay_discount", "0",
                "sheet_show_price", info.sheetShowPrice ? "1" : "0",
                "start_time", store.time(o.created),
                "end_time", paying ? store.time(payEnd) : "",
                "show_time_state", paying ? "1" : "0",
                "method_money", Json.money(info.ship),
                "lyg", "",
                "giveaway_url", "", "giveaway_btn_detail", "", "giveaway_btn_cancel", "", "giveaway_btn_pay", "",
                "giveaway_btn_customer", "", "giveaway_btn_del", "",
                "gift_url", "", "gift_btn_detail", "", "gift_btn_send", "", "gift_btn_cancel", "", "gift_btn_del", "",
                "countOrder", String.valueOf(o.lines.size()),
                "btn", btn,
                "item", items);
    }

    /** OrderDetailItem of a line. */
    JsonObject detailItem(Info info, Store.OrderLine l, String storeId) {
        JsonObject p = store.product(l.productId);
        boolean received = COMMENT.equals(info.order.status) || DONE.equals(info.order.status);
        Complaint c = complaintOf(info.order.id, l.productId);
        return Json.obj(
                "product_id", l.productId,
                "product_no", Json.str(p, "product_no"),
                "product_name", l.name,
                "name", l.name,
                "gg_name", Json.str(p, "volume"),
                "photo", store.abs(Json.str(p, "photo")),
                "price", l.price.doubleValue(),
                "qty", l.qty,
                "volume", Json.str(p, "volume"),
                "store_id", storeId,
                "type", "normal",
                "product_type", 1,
                "delivery_type", Views.deliverType(p),
                "delivery_tag", Views.deliverWord(p),
                "can_report_issue", received && c == null,
                "has_report_issue", c == null ? 0 : 1,
                "quality_complaints_id", c == null ? "" : c.id);
    }

    Complaint complaintOf(String orderName, int productId) {
        for (Complaint c : complaints.values()) {
            if (c.orderName.equals(orderName) && c.productId == productId) {
                return c;
            }
        }
        return null;
    }

    JsonObject courier(String id) {
        for (JsonObject c : Json.objects(Json.array(seed, "couriers"))) {
            if (Json.str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }
}
