/*
 * Part of the stand-in for the app's backend (stubs/server): what the cart does besides the frame's
 * basics (CartHandlers): checking before checkout, marking, the exchange promotions of
 * seed-orders.json and the alerts the cart shows for promotions.
 *   cart.validate       CartService.ValidateCartV2   -> CartValidateV2; 304 with the whole cart
 *                       ({"code":304,"msg":...,"cart":...}) when a checked line can't be bought
 *   cart.mark           CartService.CollectPorductV2 -> GeneralResponse (into Store.favourites)
 *   cart.exchange       CartService.SelpmtExChange   -> CartPmtExchangeDetailV2 (an exchange of a store)
 *   cart.exchangeBlock  CartService.getRecommendPds  -> CartPmtExchangeDetailV2 (the whole-cart exchange)
 *   cart.addmore        CartService.SelpmtAddMore    -> CartPmtAddMoreDetailV2 (a product-area promotion)
 * An exchange line (type "exchange", pmt_id of the promotion) costs the exchange price while the
 * normal lines meet the promotion's condition, else the product's price; a member gift line
 * (type "user_gift") costs nothing while the user holds an open gift of that product
 * (CartHandlers.unitPrice asks specialPrice). Product-area promotions (ProductData) that reduce are
 * taken off at checkout (promotionDiscount).
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CartMoreHandlers implements Dispatcher.Area {
    private final Store store;
    private final OrderBook book;

    CartMoreHandlers(Store store) {
        this.store = store;
        this.book = OrderBook.of(store);
    }

    @Override
    public void register(Dispatcher d) {
        d.register("cart.validate", this::validate);
        d.register("cart.mark", this::mark);
        d.register("cart.exchange", this::exchange);
        d.register("cart.exchangeBlock", this::exchangeBlock);
        d.register("cart.addmore", this::addMore);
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

    private JsonObject validate(Req req) throws ServiceError {
        String owner = store.cartOwner(req);
        List<String> ids = list(req.str("item_id"));
        if (ids.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请选择需要购买的商品");
        }
        List<String> problems = new ArrayList<>();
        for (String id : ids) {
            Store.CartItem line = null;
            for (Store.CartItem i : store.cart(owner)) {
                if (i.itemId.equals(id)) {
                    line = i;
                }
            }
            if (line == null) {
                problems.add("购物车已变化");
            } else if (!CartHandlers.valid(store, line)) {
                problems.add(Json.str(store.product(line.productId), "name")
                        + (store.stockOf(line.productId) <= 0 ? "已售罄" : "库存不足"));
            }
        }
        if (!problems.isEmpty()) {
            JsonObject reply = Reply.error(304, String.join("，", problems) + "，是否继续提交其他商品？");
            reply.add("cart", CartHandlers.cartBean(store, owner));
            return reply;
        }
        return Reply.okMsg("");
    }

    private JsonObject mark(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        List<String> ids = list(req.str("product_id"));
        if (ids.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请选择需要收藏的商品");
        }
        Set<Integer> marked = store.favourites.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        int added = 0;
        for (String id : ids) {
            JsonObject p = store.product(id);
            if (p != null && marked.add(Json.integer(p, "id", 0))) {
                added++;
            }
        }
        return Reply.okMsg(added > 0 ? "收藏成功" : "商品已在收藏夹中");
    }

    // ---- promotions -----------------------------------------------------------------------

    static JsonObject promotion(Store store, String id) {
        for (JsonObject p : Json.objects(Json.array(OrderBook.of(store).seed, "promotions"))) {
            if (Json.str(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The owner ("u:<uid>" / "d:<device>") of a cart line. */
    static String ownerOf(Store store, Store.CartItem item) {
        for (Map.Entry<String, List<Store.CartItem>> e : store.carts.entrySet()) {
            for (Store.CartItem i : e.getValue()) {
                if (i == item) {
                    return e.getKey();
                }
            }
        }
        return "";
    }

    /** The selected valid normal lines of the owner (of one store when storeId is not empty), at their prices. */
    static BigDecimal normalTotal(Store store, String owner, String storeId) {
        OrderBook book = OrderBook.of(store);
        BigDecimal total = BigDecimal.ZERO;
        for (Store.CartItem i : store.cart(owner)) {
            if (i.selected && "normal".equals(i.type) && CartHandlers.valid(store, i)
                    && (storeId.isEmpty() || storeId.equals(book.storeOf(i)))) {
                total = total.add(CartHandlers.unitPrice(store, i).multiply(BigDecimal.valueOf(i.qty)));
            }
        }
        return total;
    }

    /** The gift of the user's that is still open for a product; null when there is none. */
    static OrderBook.UserGift openGift(OrderBook book, Store.User u, int productId) {
        for (OrderBook.UserGift g : book.gifts.values()) {
            if (g.uid.equals(u.id) && g.productId == productId && g.receivedOrder.isEmpty() && g.end > book.store.now()) {
                return g;
            }
        }
        return null;
    }

    /** The price of an exchange or member gift line (see the head comment); null for every other line. */
    static BigDecimal specialPrice(Store store, Store.CartItem i) {
        if ("exchange".equals(i.type)) {
            JsonObject p = promotion(store, i.pmtId);
            if (p == null) {
                return null;
            }
            for (JsonObject item : Json.objects(Json.array(p, "products"))) {
                if (Json.integer(item, "product", 0) == i.productId) {
                    BigDecimal total = normalTotal(store, ownerOf(store, i), Json.str(p, "store_id"));
                    return total.compareTo(Json.amount(Json.str(p, "condition_min"))) >= 0 ? Json.amount(Json.str(item, "price")) : null;
                }
            }
            return null;
        }
        if ("user_gift".equals(i.type)) {
            String owner = ownerOf(store, i);
            Store.User u = owner.startsWith("u:") ? store.users.get(owner.substring(2)) : null;
            return u != null && openGift(OrderBook.of(store), u, i.productId) != null ? BigDecimal.ZERO : null;
        }
        return null;
    }

    /** The cart's promotion alerts (CartV2.CartBean.AlertsBean) for the owner. */
    static JsonArray alerts(Store store, String owner) {
        JsonArray alerts = new JsonArray();
        OrderBook book = OrderBook.of(store);
        Set<String> stores = new LinkedHashSet<>();
        boolean any = false;
        for (Store.CartItem i : store.cart(owner)) {
            if ("normal".equals(i.type) && CartHandlers.valid(store, i)) {
                stores.add(book.storeOf(i));
                any = true;
            }
        }
        if (!any) {
            return alerts;
        }
        for (JsonObject p : Json.objects(Json.array(book.seed, "promotions"))) {
            String type = Json.str(p, "type");
            String sid = Json.str(p, "store_id");
            if (!"exchange".equals(type) && !"exchange_all_amount".equals(type) || !sid.isEmpty() && !stores.contains(sid)) {
                continue;
            }
            BigDecimal total = normalTotal(store, owner, sid);
            BigDecimal condition = Json.amount(Json.str(p, "condition_min"));
            BigDecimal diff = condition.subtract(total).max(BigDecimal.ZERO);
            boolean all = "exchange_all_amount".equals(type);
            alerts.add(Json.obj(
                    "type", "exchange",
                    "msg", diff.signum() == 0 ? "已满" + Json.str(p, "condition_min") + "元，可换购商品" : "再买" + Json.money(diff) + "元可换购商品",
                    "name", Json.str(p, "name"),
                    "range_type", all ? "all" : "store",
                    "condition_type", "amount",
                    "solution_type", "exchange",
                    "url", true,
                    "tag", Json.str(p, "name"),
                    "pmt_id", Json.str(p, "id"),
                    "outofmoney", Json.money(diff),
                    "store_id", sid));
        }
        ProductData data = ProductData.of(store);
        for (JsonObject p : data.promotions.values()) {
            BigDecimal total = data.promotionTotal(p, owner);
            if (total.signum() <= 0) {
                continue;
            }
            String[] alert = data.promotionAlert(p, owner);
            BigDecimal diff = Json.amount(Json.str(p, "condition")).subtract(total).max(BigDecimal.ZERO);
            alerts.add(Json.obj(
                    "type", "addmore",
                    "msg", alert[1].replace("[", "").replace("]", ""),
                    "name", Json.str(p, "title"),
                    "range_type", "product",
                    "condition_type", "amount",
                    "solution_type", p.has("reduce") ? "reduce" : "gift",
                    "url", diff.signum() > 0,
                    "tag", Json.str(p, "pmt_type"),
                    "pmt_id", Json.str(p, "pmt_id"),
                    "outofmoney", Json.money(diff),
                    "store_id", ""));
        }
        return alerts;
    }

    /** What the product-area promotions that reduce take off the owner's selected lines. */
    static BigDecimal promotionDiscount(Store store, String owner) {
        ProductData data = ProductData.of(store);
        BigDecimal discount = BigDecimal.ZERO;
        for (JsonObject p : data.promotions.values()) {
            if (p.has("reduce") && data.promotionTotal(p, owner).compareTo(Json.amount(Json.str(p, "condition"))) >= 0) {
                discount = discount.add(Json.amount(Json.str(p, "reduce")));
            }
        }
        return discount;
    }

    private JsonObject exchangeDetail(String owner, JsonObject p) {
        String sid = Json.str(p, "store_id");
        BigDecimal total = normalTotal(store, owner, sid);
        BigDecimal condition = Json.amount(Json.str(p, "condition_min"));
        boolean met = total.compareTo(condition) >= 0;
        JsonArray products = new JsonArray();
        for (JsonObject item : Json.objects(Json.array(p, "products"))) {
            JsonObject prod = store.product(Json.integer(item, "product", 0));
            if (prod == null) {
                continue;
            }
            int id = Json.integer(prod, "id", 0);
            boolean inStock = store.stockOf(id) > 0;
            products.add(Json.obj(
                    "product_id", String.valueOf(id),
                    "product_no", Json.str(prod, "product_no"),
                    "name", Json.str(prod, "name"),
                    "product_desc", Json.str(prod, "desc"),
                    "photo", store.abs(Json.str(prod, "photo")),
                    "unit", Json.str(prod, "unit"),
                    "price", Json.str(item, "price"),
                    "volume", Json.str(prod, "volume"),
                    "type", "exchange",
                    "store_id", sid.isEmpty() ? Json.str(prod, "store_id") : sid,
                    "deliverType", Views.deliverType(prod),
                    "promotion_tag", "满" + Json.str(p, "condition_min") + "元换购",
                    "condition_min", Json.str(p, "condition_min"),
                    "pmt_id", Json.str(p, "id"),
                    "valid", inStock ? "1" : "false",
                    "error_type", inStock ? "" : "out_of_stock",
                    "exchange", met,
                    "cart_tag_list", Views.tags(prod)));
        }
        return Json.obj("code", Reply.OK, "msg", "", "pmt_id", Json.str(p, "id"),
                "add_money", Json.money(condition.subtract(total).max(BigDecimal.ZERO)), "products", products);
    }

    private JsonObject exchange(Req req) throws ServiceError {
        String owner = store.cartOwner(req);
        JsonObject p = promotion(store, req.str("pmt_id"));
        if (p == null || !"exchange".equals(Json.str(p, "type"))) {
            throw new ServiceError(ServiceError.FAILED, "活动已结束");
        }
        return exchangeDetail(owner, p);
    }

    private JsonObject exchangeBlock(Req req) throws ServiceError {
        String owner = store.cartOwner(req);
        for (JsonObject p : Json.objects(Json.array(book.seed, "promotions"))) {
            if ("exchange_all_amount".equals(Json.str(p, "type"))) {
                return exchangeDetail(owner, p);
            }
        }
        throw new ServiceError(ServiceError.FAILED, "活动已结束");
    }

    /** The products of a product-area promotion the cart does not hold yet, and what is missing. */
    private JsonObject addMore(Req req) throws ServiceError {
        String owner = store.cartOwner(req);
        ProductData data = ProductData.of(store);
        JsonObject p = data.promotions.get(req.str("pmt_id"));
        if (p == null) {
            throw new ServiceError(ServiceError.FAILED, "活动已结束");
        }
        Set<Integer> inCart = new LinkedHashSet<>();
        for (Store.CartItem i : store.cart(owner)) {
            inCart.add(i.productId);
        }
        JsonArray products = new JsonArray();
        for (String pid : Json.strings(Json.array(p, "products"))) {
            JsonObject prod = store.product(pid);
            if (prod == null || inCart.contains(Json.integer(prod, "id", 0)) || store.stockOf(Json.integer(prod, "id", 0)) <= 0) {
                continue;
            }
            products.add(Json.obj("product_id", pid, "product_no", Json.str(prod, "product_no"), "name", Json.str(prod, "name"),
                    "photo", store.abs(Json.str(prod, "photo")), "unit", Json.str(prod, "unit"), "price", Json.str(prod, "price"),
                    "volume", Json.str(prod, "volume"), "type", "normal", "store_id", Json.str(prod, "store_id"),
                    "deliverType", Views.deliverType(prod), "promotion_tag", Json.str(p, "pmt_type"),
                    "pmt_id", Json.str(p, "pmt_id"), "cart_tag_list", Views.tags(prod)));
        }
        BigDecimal diff = Json.amount(Json.str(p, "condition")).subtract(data.promotionTotal(p, owner)).max(BigDecimal.ZERO);
        return Json.obj("code", Reply.OK, "msg", "", "title", Json.str(p, "title"), "outofmoney", Json.money(diff), "products", products);
    }
}
