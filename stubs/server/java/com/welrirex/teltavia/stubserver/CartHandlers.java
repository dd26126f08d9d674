/*
 * Part of the stand-in for the app's backend (stubs/server): the cart area. A cart belongs to the
 * logged-in user, else to the device (common field device_id); cart.merge moves the device's
 * cart into the user's after a login.
 *   cart.get, cart.add, cart.increase, cart.decrease, cart.remove, cart.select, cart.unselect,
 *   cart.selectall, cart.unselectall, cart.useVipPrice, cart.unUseVipPrice, cart.merge -> CartV2
 *   (the cart beside code and msg, as CartV2 declares it: {"code":200,"msg":"","cart":{...}})
 *   cart.count -> CartNumV2 (count beside code and msg)
 *   cart.clear -> GeneralResponse
 * vip_txt / vip_txt_price of the cart: what the member price would take off the ticked lines (the
 * cart's member banner, which opens the member price detail).
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CartHandlers implements Dispatcher.Area {
    private static final Pattern WEIGHT = Pattern.compile("([0-9.]+)\\s*(kg|g|千克|克)", Pattern.CASE_INSENSITIVE);

    private final Store store;

    CartHandlers(Store store) {
        this.store = store;
    }

    @Override
    public void register(Dispatcher d) {
        d.register("cart.get", req -> Reply.okFields(cartOf(req)));
        d.register("cart.count", req -> Reply.okFields(Json.obj("count", store.cartCount(store.cartOwner(req)))));
        d.register("cart.add", this::add);
        d.register("cart.increase", req -> change(req, +1));
        d.register("cart.decrease", req -> change(req, -1));
        d.register("cart.remove", this::remove);
        d.register("cart.select", req -> select(req, true));
        d.register("cart.unselect", req -> select(req, false));
        d.register("cart.selectall", req -> selectAll(req, true));
        d.register("cart.unselectall", req -> selectAll(req, false));
        d.register("cart.useVipPrice", req -> vipPrice(req, true));
        d.register("cart.unUseVipPrice", req -> vipPrice(req, false));
        d.register("cart.merge", this::merge);
        d.register("cart.clear", this::clear);
    }

    private JsonObject cartOf(Req req) throws ServiceError {
        return Json.obj("cart", cartBean(store, store.cartOwner(req)));
    }

    private static List<String> list(String commaList) {
        List<String> out = new ArrayList<>();
        for (String s : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /**
     * pid, sid and type are parallel comma lists; each product goes in once more (a new line
     * when the cart has none of that product and type). Unknown products, sold out products and
     * more than the stock are refused and change nothing.
     */
    private JsonObject add(Req req) throws ServiceError {
        List<String> pids = list(req.str("pid"));
        List<String> sids = list(req.str("sid"));
        List<String> types = list(req.str("type"));
        if (pids.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请选择商品");
        }
        String owner = store.cartOwner(req);
        List<Store.CartItem> items = store.cart(owner);
        // Checked first, so a refused product leaves the whole cart as it was.
        for (String pid : pids) {
            JsonObject p = store.product(pid);
            if (p == null) {
                throw new ServiceError(ServiceError.FAILED, "商品不存在或已下架");
            }
            int id = Json.integer(p, "id", 0);
            int want = java.util.Collections.frequency(pids, pid);
            for (Store.CartItem i : items) {
                if (i.productId == id) {
                    want += i.qty;
                }
            }
            if (store.stockOf(id) <= 0) {
                throw new ServiceError(ServiceError.FAILED, Json.str(p, "name") + " 已售罄");
            }
            if (want > store.stockOf(id)) {
                throw new ServiceError(ServiceError.FAILED, Json.str(p, "name") + " 库存不足");
            }
        }
        for (int n = 0; n < pids.size(); n++) {
            JsonObject p = store.product(pids.get(n));
            int id = Json.integer(p, "id", 0);
            String type = n < types.size() && !"null".equals(types.get(n)) ? types.get(n) : "normal";
            String sid = n < sids.size() && !"null".equals(sids.get(n)) ? sids.get(n) : Json.str(p, "store_id");
            Store.CartItem line = null;
            for (Store.CartItem i : items) {
                if (i.productId == id && i.type.equals(type)) {
                    line = i;
                }
            }
            if (line == null) {
                line = new Store.CartItem();
                line.itemId = store.nextId("ci");
                line.productId = id;
                line.storeId = sid;
                line.type = type;
                line.pmtId = req.str("pmt_id");
                line.added = store.now();
                items.add(line);
            }
            line.qty++;
            line.selected = true;
        }
        return Reply.okFields(cartOf(req));
    }

    private Store.CartItem item(List<Store.CartItem> items, String itemId) throws ServiceError {
        for (Store.CartItem i : items) {
            if (i.itemId.equals(itemId)) {
                return i;
            }
        }
        throw new ServiceError(ServiceError.FAILED, "购物车中没有该商品");
    }

    /** One more or one less of a line; one less of a single piece takes the line out. */
    private JsonObject change(Req req, int delta) throws ServiceError {
        List<Store.CartItem> items = store.cart(store.cartOwner(req));
        Store.CartItem line = item(items, req.str("item_id"));
        if (delta > 0 && line.qty + delta > store.stockOf(line.productId)) {
            throw new ServiceError(ServiceError.FAILED, "库存不足");
        }
        line.qty += delta;
        if (line.qty <= 0) {
            items.remove(line);
        }
        return Reply.okFields(cartOf(req));
    }

    /** item_id is a comma list; unknown ids are skipped. */
    private JsonObject remove(Req req) throws ServiceError {
        List<Store.CartItem> items = store.cart(store.cartOwner(req));
        List<String> ids = list(req.str("item_id"));
        if (ids.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请选择要删除的商品");
        }
        items.removeIf(i -> ids.contains(i.itemId));
        return Reply.okFields(cartOf(req));
    }

    private JsonObject select(Req req, boolean selected) throws ServiceError {
        List<Store.CartItem> items = store.cart(store.cartOwner(req));
        for (String id : list(req.str("item_id"))) {
            item(items, id).selected = selected;
        }
        return Reply.okFields(cartOf(req));
    }

    private JsonObject selectAll(Req req, boolean selected) throws ServiceError {
        for (Store.CartItem i : store.cart(store.cartOwner(req))) {
            i.selected = selected;
        }
        return Reply.okFields(cartOf(req));
    }

    private JsonObject vipPrice(Req req, boolean use) throws ServiceError {
        List<Store.CartItem> items = store.cart(store.cartOwner(req));
        Store.CartItem line = item(items, req.str("item_id"));
        if (use && Json.str(store.product(line.productId), "vip_price").isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "该商品没有会员价");
        }
        line.useVipPrice = use;
        return Reply.okFields(cartOf(req));
    }

    /** Moves the device's cart (common field device_id) into the logged-in user's cart. */
    private JsonObject merge(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        List<Store.CartItem> mine = store.cart("u:" + user.id);
        List<Store.CartItem> device = store.cart("d:" + req.deviceId());
        for (Iterator<Store.CartItem> it = device.iterator(); it.hasNext(); ) {
            Store.CartItem d = it.next();
            Store.CartItem same = null;
            for (Store.CartItem m : mine) {
                if (m.productId == d.productId && m.type.equals(d.type)) {
                    same = m;
                }
            }
            if (same == null) {
                mine.add(d);
            } else {
                same.qty = Math.min(same.qty + d.qty, Math.max(same.qty, store.stockOf(d.productId)));
            }
            it.remove();
        }
        return Reply.okFields(cartOf(req));
    }

    private JsonObject clear(Req req) throws ServiceError {
        store.cart(store.cartOwner(req)).clear();
        return Reply.okMsg("购物车已清空");
    }

    // ---- the CartV2.CartBean view -----------------------------------------------------------

    static BigDecimal unitPrice(Store store, Store.CartItem i) {
        BigDecimal special = CartMoreHandlers.specialPrice(store, i);
        if (special != null) {
            return special;
        }
        JsonObject p = store.product(i.productId);
        String vip = Json.str(p, "vip_price");
        if (i.useVipPrice && !vip.isEmpty()) {
            return Json.amount(vip);
        }
        return Json.amount(Json.str(p, "price"));
    }

    static boolean valid(Store store, Store.CartItem i) {
        return store.product(i.productId) != null && store.stockOf(i.productId) >= i.qty && i.qty > 0;
    }

    /** Sum of the selected valid lines at their prices. */
    static BigDecimal selectedTotal(Store store, String owner) {
        BigDecimal total = BigDecimal.ZERO;
        for (Store.CartItem i : store.cart(owner)) {
            if (i.selected && valid(store, i)) {
                total = total.add(unitPrice(store, i).multiply(BigDecimal.valueOf(i.qty)));
            }
        }
        return total;
    }

    static double weightKg(JsonObject p) {
        Matcher m = WEIGHT.matcher(Json.str(p, "volume"));
        if (!m.find()) {
            return 0;
        }
        double v = Double.parseDouble(m.group(1));
        String unit = m.group(2).toLowerCase();
        return unit.equals("kg") || unit.equals("千克") ? v : v / 1000.0;
    }

    static JsonObject cartBean(Store store, String owner) {
        List<Store.CartItem> items = store.cart(owner);
        JsonArray products = new JsonArray();
        JsonArray errors = new JsonArray();
        int count = 0;
        int selectedCount = 0;
        BigDecimal normal = BigDecimal.ZERO;
        BigDecimal discounted = BigDecimal.ZERO;
        double weight = 0;
        // What the member price would take off the ticked lines not yet at it (the cart's member banner).
        BigDecimal memberSaving = BigDecimal.ZERO;
        for (Store.CartItem i : items) {
            JsonObject p = store.product(i.productId);
            boolean valid = valid(store, i);
            count += i.qty;
            BigDecimal price = Json.amount(Json.str(p, "price"));
            BigDecimal unit = unitPrice(store, i);
            // An exchange or member gift line at its own price has no member price.
            String vip = CartMoreHandlers.specialPrice(store, i) == null ? Json.str(p, "vip_price") : "";
            if (i.selected && valid) {
                selectedCount += i.qty;
                normal = normal.add(price.multiply(BigDecimal.valueOf(i.qty)));
                discounted = discounted.add(unit.multiply(BigDecimal.valueOf(i.qty)));
                weight += weightKg(p) * i.qty;
                if (!vip.isEmpty() && !i.useVipPrice) {
                    memberSaving = memberSaving.add(price.subtract(Json.amount(vip)).multiply(BigDecimal.valueOf(i.qty)));
                }
            }
            if (!valid) {
                errors.add(Json.obj("item_id", i.itemId,
                        "msg", store.stockOf(i.productId) <= 0 ? "商品已售罄" : "库存不足"));
            }
            products.add(Json.obj(
                    "item_id", i.itemId,
                    "product_id", String.valueOf(i.productId),
                    "sku_id", String.valueOf(i.productId),
                    "product_no", Json.str(p, "product_no"),
                    "class_id", Json.str(p, "class3"),
                    "type", i.type,
                    "name", Json.str(p, "name"),
                    "photo", store.abs(Json.str(p, "photo")),
                    "price", Json.money(unit),
                    "sub_price", vip.isEmpty() ? "" : i.useVipPrice ? Json.money(price) : vip, // the unit price not in use
                    "vip_price", vip,
                    "use_vip_price", i.useVipPrice ? "1" : "0",
                    "can_chose_vip_price", vip.isEmpty() ? "0" : "1",
                    "hasPlusPrice", !vip.isEmpty(),
                    "qty", String.valueOf(i.qty),
                    "qty_limit", String.valueOf(store.stockOf(i.productId)),
                    "cart_min_qty", "1",
                    "cart_max_qty", String.valueOf(store.stockOf(i.productId)),
                    "cart_add_qty", "1",
                    "volume", Json.str(p, "volume"),
                    "weight", String.format("%.2f", weightKg(p)),
                    "valid", valid,
                    "selected", i.selected,
                    "pmt_id", i.pmtId,
                    "cart_tag", Views.deliverWord(p),
                    "cart_tag_list", Views.tags(p),
                    "delivery_tag", Views.deliverWord(p),
                    "delivery_type", Views.deliverType(p),
                    "reminder_tag", "",
                    "reminder_tag_array", new JsonArray(),
                    "giftProducts", new JsonArray()));
        }
        BigDecimal freeOver = Json.amount(Json.str(Json.object(store.seed, "cart"), "free_postage_over"));
        boolean free = freeOver.signum() == 0 || discounted.compareTo(freeOver) >= 0;
        String alert = free ? "" : "再买" + Json.money(freeOver.subtract(discounted)) + "元包邮";
        JsonObject total = Json.obj(
                "normal_price", Json.money(normal),
                "discounted_price", Json.money(discounted),
                "discount", Json.money(normal.subtract(discounted)),
                "weight", String.format("%.2f", weight),
                "delivery_alert", alert,
                "freeOfPostage", free);
        return Json.obj(
                "count", count,
                "selectedCount", selectedCount,
                "products", products,
                "errors", errors,
                "alerts", CartMoreHandlers.alerts(store, owner),
                "promotions", new JsonArray(),
                "total", total,
                "v6_amount", "0.00",
                "v6_promotions", new JsonArray(),
                "vip_txt", memberSaving.signum() > 0 ? "开通会员本单可省" + Json.money(memberSaving) + "元" : "",
                "vip_txt_price", memberSaving.signum() > 0 ? Json.money(memberSaving) : "");
    }
}
