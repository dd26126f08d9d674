/*
 * Part of the stand-in for the app's backend (stubs/server): search and the product lists (data
 * and state in ProductData).
 *   product.getHotKeyword       ProductService.GetHotKey           -> AutoCompleteResult
 *   product.getKeyword          ProductService.RequestAutoComplete -> AutoCompleteResult
 *   product.search              ProductService.SearchV2            -> SearchResultNew
 *   product.promotionList_v550  ProductService.ProductsByPmtId     -> ProductPromotionListResult
 *   product.addMoreProductList  CartService.CartAddMoreProduct     -> ProductPromotionListResult
 *   cart.add_on                 CartService.SelpmtAddMoreNew       -> CartPmtAddMoreDetailV3
 *   product.productList         ProductService.ProductByIds        -> ProductFocusedListResult
 *   product.getCardProducts     ProductService.ProductsByCouponId  -> ProductFocusedListResult
 *   product.buyedProductList    ProductService.ProductBuyed        -> ProductFocusedListResult
 *   product.productCharts       ProductService.ProductCharts       -> ProductChartsResponse
 *   product.productCategoryAlert ProductService.ProductCategoryAlert -> ProductCategoryAlertResponse
 * A search that finds products counts its keyword; the hot keywords are the seed's and the
 * searched ones, most searched first.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProductListHandlers implements Dispatcher.Area {
    private static final int HOT_KEYWORDS = 10;
    private static final int SUGGESTIONS = 10;

    private final Store store;
    private final ProductData data;

    ProductListHandlers(Store store) {
        this.store = store;
        this.data = ProductData.of(store);
    }

    @Override
    public void register(Dispatcher d) {
        d.register("product.getHotKeyword", this::hotKeywords);
        d.register("product.getKeyword", this::suggestions);
        d.register("product.search", this::search);
        d.register("product.promotionList_v550", this::promotionList);
        d.register("product.addMoreProductList", this::addMoreList);
        d.register("cart.add_on", this::addOn);
        d.register("product.productList", this::productList);
        d.register("product.getCardProducts", this::cardProducts);
        d.register("product.buyedProductList", this::bought);
        d.register("product.productCharts", this::charts);
        d.register("product.productCategoryAlert", this::categoryAlert);
    }

    private JsonArray views(List<JsonObject> list, Store.User user) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            out.add(data.productView(p, user));
        }
        return out;
    }

    private static <T> List<T> slice(List<T> list, int from, int size) {
        int start = Math.min(list.size(), Math.max(0, from));
        return list.subList(start, Math.min(list.size(), start + Math.max(0, size)));
    }

    // ---- search ---------------------------------------------------------------------------

    /** The names of the product's category chain, from the third level up. */
    private List<String> categoryNames(JsonObject p) {
        List<String> names = new ArrayList<>();
        JsonObject c = store.categories.get(Json.str(p, "class3"));
        while (c != null) {
            names.add(Json.str(c, "name"));
            c = store.categories.get(Json.str(c, "_parent"));
        }
        return names;
    }

    private static boolean nameMatch(String name, String word) {
        return !name.isEmpty() && (name.contains(word) || word.contains(name));
    }

    /**
     * Whether every word of the keyword is in the product's name, description, tags or one of its
     * category names; search_type "class" matches the category names only.
     */
    private boolean matches(JsonObject p, String keyword, String searchType) {
        String[] words = keyword.toLowerCase().trim().split("\\s+");
        for (String w : words) {
            if (w.isEmpty()) {
                continue;
            }
            boolean found = false;
            for (String c : categoryNames(p)) {
                found |= nameMatch(c.toLowerCase(), w);
            }
            if (!"class".equals(searchType)) {
                found |= Json.str(p, "name").toLowerCase().contains(w)
                        || Json.str(p, "desc").toLowerCase().contains(w);
                for (String t : Json.strings(Json.array(p, "tags"))) {
                    found |= t.toLowerCase().contains(w);
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** Sort types as the category lists: 2 newest, 3/4 price up/down, 5 today, 6 sales, 7 member price. */
    private List<JsonObject> sort(List<JsonObject> list, String sortType) {
        List<JsonObject> sorted = new ArrayList<>(list);
        switch (sortType) {
            case "2":
                sorted.sort(Comparator.comparing((JsonObject p) -> Json.str(p, "added")).reversed());
                break;
            case "3":
                sorted.sort(Comparator.comparing((JsonObject p) -> Json.amount(Json.str(p, "price"))));
                break;
            case "4":
                sorted.sort(Comparator.comparing((JsonObject p) -> Json.amount(Json.str(p, "price"))).reversed());
                break;
            case "5":
                sorted.removeIf(p -> !Json.bool(p, "today_deliver"));
                break;
            case "6":
                sorted.sort(Comparator.comparing((JsonObject p) -> -store.sales.getOrDefault(Json.integer(p, "id", 0), 0)));
                break;
            case "7":
                sorted.removeIf(p -> Json.str(p, "vip_price").isEmpty());
                break;
            default:
                break;
        }
        return sorted;
    }

    /**
     * Products sold to the request's stores that match the keyword (within category_id when
     * given), sorted by sort_type, page curr_page (from 1) of page_size; classname is the class
     * most of them belong to. A keyword that finds products is counted for the hot keywords.
     */
    private JsonObject search(Req req) throws ServiceError {
        String keyword = req.str("keyword").trim();
        if (keyword.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请输入搜索关键词");
        }
        Store.User user = store.currentUser(req);
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> pool = req.has("category_id") ? store.productsIn(req.str("category_id"))
                : new ArrayList<>(store.products.values());
        for (JsonObject p : pool) {
            if (store.availableFor(req, p) && matches(p, keyword, req.str("search_type"))) {
                found.add(p);
            }
        }
        found = sort(found, req.str("sort_type"));
        Map<String, Integer> classes = new LinkedHashMap<>();
        for (JsonObject p : found) {
            classes.merge(Json.str(data.class2Of(p), "name"), 1, Integer::sum);
        }
        String classname = "";
        int best = 0;
        for (Map.Entry<String, Integer> e : classes.entrySet()) {
            if (e.getValue() > best) {
                best = e.getValue();
                classname = e.getKey();
            }
        }
        int size = req.integer("page_size", 20) > 0 ? req.integer("page_size", 20) : 20;
        int page = Math.max(1, req.integer("curr_page", 1));
        if (!found.isEmpty() && page == 1) {
            data.searched.merge(keyword, 1, Integer::sum);
        }
        return Reply.ok(Json.obj("classname", classname,
                "list", views(slice(found, (page - 1) * size, size), user)));
    }

    private static JsonObject keywordBean(String keyword, String type, String icon, String url) {
        return Json.obj("keyword", keyword, "type", type, "icon", icon, "target_url", url);
    }

    /** The seed's hot words and the keywords searched, most searched first (seed order otherwise). */
    private JsonObject hotKeywords(Req req) {
        Map<String, JsonObject> beans = new LinkedHashMap<>();
        for (JsonObject h : Json.objects(Json.array(data.seed, "hot_keywords"))) {
            String type = Json.str(h, "type").isEmpty() ? "search" : Json.str(h, "type");
            beans.put(Json.str(h, "keyword"), keywordBean(Json.str(h, "keyword"), type,
                    store.abs(Json.str(h, "icon")), store.abs(Json.str(h, "target_url"))));
        }
        for (String k : data.searched.keySet()) {
            beans.putIfAbsent(k, keywordBean(k, "search", "", ""));
        }
        List<String> order = new ArrayList<>(beans.keySet());
        List<String> ranked = new ArrayList<>(order);
        ranked.sort(Comparator.comparing((String k) -> -data.searched.getOrDefault(k, 0))
                .thenComparing(order::indexOf));
        JsonArray out = new JsonArray();
        for (String k : slice(ranked, 0, HOT_KEYWORDS)) {
            out.add(beans.get(k));
        }
        return Reply.ok(out);
    }

    /** Classes (type "class"), product names and searched keywords holding the typed text. */
    private JsonObject suggestions(Req req) {
        String keyword = req.str("keyword").trim().toLowerCase();
        JsonArray out = new JsonArray();
        if (keyword.isEmpty()) {
            return Reply.ok(out);
        }
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject c : store.categories.values()) {
            String name = Json.str(c, "name");
            if (name.toLowerCase().contains(keyword) && seen.add(name) && out.size() < SUGGESTIONS) {
                out.add(keywordBean(name, "class", "", ""));
            }
        }
        for (JsonObject p : store.products.values()) {
            String name = Json.str(p, "name");
            if (store.availableFor(req, p) && name.toLowerCase().contains(keyword)
                    && seen.add(name) && out.size() < SUGGESTIONS) {
                out.add(keywordBean(name, "search", "", ""));
            }
        }
        for (String k : data.searched.keySet()) {
            if (k.toLowerCase().contains(keyword) && seen.add(k) && out.size() < SUGGESTIONS) {
                out.add(keywordBean(k, "search", "", ""));
            }
        }
        return Reply.ok(out);
    }

    // ---- promotions -----------------------------------------------------------------------

    private JsonObject promotion(Req req) throws ServiceError {
        JsonObject pm = data.promotions.get(req.str("pmt_id"));
        if (pm == null) {
            throw new ServiceError(ServiceError.FAILED, "活动不存在或已结束");
        }
        return pm;
    }

    private List<JsonObject> products(JsonArray ids, Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : Json.strings(ids)) {
            JsonObject p = store.product(id);
            if (p != null && store.availableFor(req, p)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The promotion's products and, for a gift promotion, the gifts and what they are for. */
    private JsonObject promotionList(Req req) throws ServiceError {
        JsonObject pm = promotion(req);
        Store.User user = store.currentUser(req);
        List<JsonObject> gifts = products(Json.array(pm, "gifts"), req);
        return Reply.ok(Json.obj(
                "rangeProducts", views(products(Json.array(pm, "products"), req), user),
                "solutionProductList", views(gifts, user),
                "name", gifts.isEmpty() ? "" : "满" + Json.str(pm, "condition") + "元" + data.promotionBenefit(pm)));
    }

    /**
     * Products to reach a coupon's threshold (diff_price still missing): in stock, those that
     * close the gap alone first (cheapest first), then the others (dearest first); can_use_card
     * "1" leaves out products that take no coupon.
     */
    private JsonObject addMoreList(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        BigDecimal diff = Json.amount(req.str("diff_price"));
        List<JsonObject> enough = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject p : store.products.values()) {
            int id = Json.integer(p, "id", 0);
            if (store.stockOf(id) <= 0 || !store.availableFor(req, p)) {
                continue;
            }
            if ("1".equals(req.str("can_use_card")) && "1".equals(data.limitOf(id, "card_limit"))) {
                continue;
            }
            (Json.amount(Json.str(p, "price")).compareTo(diff) >= 0 ? enough : rest).add(p);
        }
        enough.sort(Comparator.comparing((JsonObject p) -> Json.amount(Json.str(p, "price"))));
        rest.sort(Comparator.comparing((JsonObject p) -> Json.amount(Json.str(p, "price"))).reversed());
        enough.addAll(rest);
        return Reply.ok(Json.obj("rangeProducts", views(slice(enough, 0, 20), user),
                "solutionProductList", new JsonArray(), "name", ""));
    }

    /** The promotion's products in stock, with how far the cart is from the promotion. */
    private JsonObject addOn(Req req) throws ServiceError {
        JsonObject pm = promotion(req);
        Store.User user = store.currentUser(req);
        List<JsonObject> list = products(Json.array(pm, "products"), req);
        list.removeIf(p -> store.stockOf(Json.integer(p, "id", 0)) <= 0);
        String owner = store.cartOwner(req);
        String[] alert = data.promotionAlert(pm, owner);
        JsonObject cart = CartHandlers.cartBean(store, owner);
        String weight = Json.str(Json.object(cart, "total"), "weight");
        double maxKg = Json.amount(Json.str(Json.object(store.seed, "cart"), "max_weight_kg")).doubleValue();
        String msg = maxKg > 0 && Json.amount(weight).doubleValue() > maxKg ? "购物车商品已超重，请分开下单" : "";
        return Reply.ok(Json.obj("promotionMsg", alert[0], "msg", msg, "products", views(list, user)));
    }

    // ---- lists ----------------------------------------------------------------------------

    /** The listed products (product_id_list, comma separated) in that order, page from 1. */
    private JsonObject productList(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        List<JsonObject> list = new ArrayList<>();
        for (String id : req.str("product_id_list").split(",")) {
            JsonObject p = store.product(id);
            if (p != null && store.availableFor(req, p) && !list.contains(p)) {
                list.add(p);
            }
        }
        int limit = Math.max(1, req.integer("limit", 10));
        int page = Math.max(1, req.integer("page", 1));
        return Reply.ok(views(slice(list, (page - 1) * limit, limit), user));
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /**
     * What a coupon of the user (card_id: the coupon's id or its number part) can buy: a claimed
     * product coupon its products, any other coupon every product that takes coupons.
     */
    private JsonObject cardProducts(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        String cardId = req.str("card_id");
        Store.Coupon coupon = null;
        for (Store.Coupon c : store.coupons.values()) {
            if (c.uid.equals(user.id) && (c.id.equals(cardId)
                    || (!digits(cardId).isEmpty() && digits(c.id).equals(digits(cardId))))) {
                coupon = c;
            }
        }
        if (coupon == null) {
            throw new ServiceError(ServiceError.FAILED, "优惠券不存在");
        }
        List<JsonObject> list;
        JsonObject card = data.cards.get(data.claimedCards.get(coupon.id));
        if (card != null) {
            list = products(Json.array(card, "products"), req);
        } else {
            list = new ArrayList<>();
            for (JsonObject p : store.products.values()) {
                if (store.availableFor(req, p) && "0".equals(data.limitOf(Json.integer(p, "id", 0), "card_limit"))) {
                    list.add(p);
                }
            }
            list.sort(Comparator.comparing((JsonObject p) -> -store.sales.getOrDefault(Json.integer(p, "id", 0), 0)));
        }
        return Reply.ok(views(list, user));
    }

    /** Products of the user's orders that are not cancelled, the latest order first. */
    private JsonObject bought(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        List<JsonObject> list = new ArrayList<>();
        if (user != null) {
            List<Store.Order> orders = new ArrayList<>();
            for (Store.Order o : store.orders.values()) {
                if (o.uid.equals(user.id) && !"cancelled".equals(o.status)) {
                    orders.add(o);
                }
            }
            orders.sort(Comparator.comparingLong((Store.Order o) -> o.created).reversed());
            for (Store.Order o : orders) {
                for (Store.OrderLine line : o.lines) {
                    JsonObject p = store.product(line.productId);
                    if (p != null && store.availableFor(req, p) && !list.contains(p)) {
                        list.add(p);
                    }
                }
            }
        }
        return Reply.ok(views(list, user));
    }

    // ---- charts ---------------------------------------------------------------------------

    /**
     * The charts of the class of a template (template_id; a product id or a class id work too):
     * best selling, best rated and newest, ten each, of the products sold to the request.
     */
    private JsonObject charts(Req req) throws ServiceError {
        String id = req.str("template_id");
        JsonObject first = null;
        JsonObject c2 = null;
        JsonObject template = data.templates.get(id);
        if (template != null && !data.templateProducts(template).isEmpty()) {
            first = data.templateProducts(template).get(0);
            c2 = data.class2Of(first);
        } else if (store.product(id) != null) {
            first = store.product(id);
            c2 = data.class2Of(first);
        } else if (store.categories.containsKey(id)) {
            c2 = store.categories.get(id);
            if (Json.integer(c2, "_level", 0) == 3) {
                c2 = store.categories.get(Json.str(c2, "_parent"));
            } else if (Json.integer(c2, "_level", 0) == 1) {
                List<JsonObject> children = Json.objects(Json.array(c2, "children"));
                c2 = children.isEmpty() ? null : children.get(0);
            }
        }
        if (c2 == null) {
            throw new ServiceError(ServiceError.FAILED, "榜单不存在");
        }
        Store.User user = store.currentUser(req);
        List<JsonObject> pool = store.productsIn(Json.str(c2, "id"));
        pool.removeIf(p -> !store.availableFor(req, p));
        List<JsonObject> bySales = new ArrayList<>(pool);
        bySales.sort(Comparator.comparing((JsonObject p) -> -store.sales.getOrDefault(Json.integer(p, "id", 0), 0)));
        List<JsonObject> byRate = new ArrayList<>(pool);
        byRate.sort(Comparator.comparing((JsonObject p) -> -data.goodRate(Json.integer(p, "id", 0)))
                .thenComparing((JsonObject p) -> -data.commentsOf(Json.integer(p, "id", 0)).size()));
        List<JsonObject> byDate = new ArrayList<>(pool);
        byDate.sort(Comparator.comparing((JsonObject p) -> Json.str(p, "added")).reversed());
        JsonArray charts = new JsonArray();
        charts.add(chart("热销榜", slice(bySales, 0, 10), user, "sales"));
        charts.add(chart("好评榜", slice(byRate, 0, 10), user, "rate"));
        charts.add(chart("新品榜", slice(byDate, 0, 10), user, "new"));
        int position = first == null ? 0 : bySales.indexOf(first) + 1;
        return Reply.ok(Json.obj(
                "class_id", Json.str(c2, "id"),
                "class_name", Json.str(c2, "name"),
                "class_type", "2",
                "remark", position > 0 ? Json.str(c2, "name") + "热销榜第" + position + "名" : "",
                "position", String.valueOf(position),
                "title", Json.str(c2, "name") + "排行榜",
                "charts", charts));
    }

    private JsonObject chart(String name, List<JsonObject> list, Store.User user, String kind) {
        JsonArray items = new JsonArray();
        for (JsonObject p : list) {
            int id = Json.integer(p, "id", 0);
            List<JsonObject> comments = data.commentsOf(id);
            int good = 0;
            for (JsonObject c : comments) {
                good += "good".equals(ProductData.grade(c)) ? 1 : 0;
            }
            String remark;
            switch (kind) {
                case "sales":
                    remark = "已售" + store.sales.getOrDefault(id, 0) + Json.str(p, "unit");
                    break;
                case "rate":
                    remark = "好评率" + data.goodRate(id) + "%";
                    break;
                default:
                    remark = "上新 " + Json.str(p, "added");
                    break;
            }
            JsonObject c3 = store.categories.get(Json.str(p, "class3"));
            items.add(Json.obj(
                    "template_id", Json.str(data.templateOf(id), "id"),
                    "second_class_id", Json.str(c3, "_parent"),
                    "third_class_id", Json.str(p, "class3"),
                    "rate", String.valueOf(data.goodRate(id)),
                    "good_comments", String.valueOf(good),
                    "all_comments", String.valueOf(comments.size()),
                    "product", data.productView(p, user),
                    "bar", Json.obj("remarks", remark, "arrow", "", "image", "")));
        }
        return Json.obj("name", name, "chart", items);
    }

    // ---- category card --------------------------------------------------------------------

    /** What the cart holds of a category (its lines in data.cart; the notice counts them). */
    private JsonObject categoryAlert(Req req) throws ServiceError {
        String categoryId = req.str("category_id");
        if (!store.categories.containsKey(categoryId)) {
            throw new ServiceError(ServiceError.FAILED, "分类不存在");
        }
        Set<Integer> inCategory = new LinkedHashSet<>();
        for (JsonObject p : store.productsIn(categoryId)) {
            inCategory.add(Json.integer(p, "id", 0));
        }
        String owner = store.cartOwner(req);
        int count = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (Store.CartItem i : store.cart(owner)) {
            if (inCategory.contains(i.productId) && CartHandlers.valid(store, i)) {
                count += i.qty;
                total = total.add(CartHandlers.unitPrice(store, i).multiply(BigDecimal.valueOf(i.qty)));
            }
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : Json.array(CartHandlers.cartBean(store, owner), "products")) {
            lines.add(e);
        }
        String alert = count == 0 ? "" : "购物车中已有" + Json.str(store.categories.get(categoryId), "name")
                + "商品" + count + "件，合计¥" + Json.money(total);
        return Reply.ok(Json.obj("alert", alert, "cart", lines));
    }
}
