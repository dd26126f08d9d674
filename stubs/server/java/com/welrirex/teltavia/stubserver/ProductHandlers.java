/*
 * Part of the stand-in for the app's backend (stubs/server): the product area (catalogue,
 * category tree, category product lists, recommendations).
 *   product.getClassListNew      ProductService.CategoryTopLevelRequest  -> CategoryTopLevel
 *   product.getClassProductNew   ProductService.CategoryThirdLevelRequest -> CategoryThirdLevel
 *   product.recommend            ProductService.ProductRecommend          -> ProductRecommendResponse
 *   product.getCartRecommendation ProductService.getGuessPds              -> CartGuessReturn
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ProductHandlers implements Dispatcher.Area {
    private final Store store;

    ProductHandlers(Store store) {
        this.store = store;
    }

    @Override
    public void register(Dispatcher d) {
        d.register("product.getClassListNew", this::classList);
        d.register("product.getClassProductNew", this::classProducts);
        d.register("product.recommend", this::recommend);
        d.register("product.getCartRecommendation", this::cartRecommendation);
    }

    private List<JsonObject> topCategories() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.categories.values()) {
            if (Json.integer(c, "_level", 0) == 1) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonObject classBean(Store store, JsonObject c) {
        String photo = store.abs(Json.str(c, "photo"));
        return Json.obj(
                "id", Json.str(c, "id"),
                "name", Json.str(c, "name"),
                "parent_id", Json.str(c, "_parent").isEmpty() ? "0" : Json.str(c, "_parent"),
                "order_id", "0",
                "is_show", "1",
                "step", Json.str(c, "_level"),
                "cat_path", Json.str(c, "_parent"),
                "ename", "",
                "photo", photo,
                "class_photo", photo,
                "product_id", "",
                "send_region", "",
                "link", "",
                "is_split", "0",
                "is_hot", "0",
                "is_scene", "0");
    }

    /**
     * The first level as tabs, and the second and third levels under the chosen first-level
     * class: class_id, else the first level above class2_id or third_class_id, else the first.
     */
    private JsonObject classList(Req req) throws ServiceError {
        List<JsonObject> tops = topCategories();
        if (tops.isEmpty()) {
            return Reply.ok(Json.obj("classId", "", "classOneGroup", new JsonArray(), "childrenList", new JsonArray()));
        }
        JsonObject chosen = null;
        for (String key : new String[]{"class_id", "class2_id", "third_class_id"}) {
            JsonObject c = store.categories.get(req.str(key));
            while (c != null && Json.integer(c, "_level", 0) > 1) {
                c = store.categories.get(Json.str(c, "_parent"));
            }
            if (c != null) {
                chosen = c;
                break;
            }
        }
        if (chosen == null) {
            if (req.has("class_id")) {
                throw new ServiceError(ServiceError.FAILED, "分类不存在");
            }
            chosen = tops.get(0);
        }
        JsonArray one = new JsonArray();
        for (JsonObject c : tops) {
            one.add(classBean(store, c));
        }
        JsonArray children = new JsonArray();
        for (JsonObject c2 : Json.objects(Json.array(chosen, "children"))) {
            JsonObject name = Json.obj("id", Json.str(c2, "id"), "name", Json.str(c2, "name"),
                    "default_sort", Json.str(c2, "default_sort"),
                    "class_photo", store.abs(Json.str(c2, "photo")));
            JsonArray three = new JsonArray();
            for (JsonObject c3 : Json.objects(Json.array(c2, "children"))) {
                JsonObject bean = classBean(store, c3);
                bean.addProperty("class_id", Json.str(chosen, "id"));
                bean.addProperty("default_sort", Json.str(c2, "default_sort"));
                bean.add("class2Name", name.deepCopy());
                three.add(bean);
            }
            children.add(Json.obj("class2Name", name, "class3Group", three));
        }
        JsonObject data = Json.obj("classId", Json.str(chosen, "id"), "classOneGroup", one, "childrenList", children);
        JsonObject banner = Json.object(chosen, "banner");
        if (banner != null) {
            data.add("banner", Views.banner(store, banner));
        }
        return Reply.ok(data);
    }

    /**
     * Products of a category: class3_id (a third level; "0" or empty means all of class2_id) or
     * category_id (any level), sorted by sort_type (1 seed order, 2 newest, 3 price up, 4 price
     * down, 5 today's delivery only, 6 best selling, 7 with a member price), paged by page (from
     * 1) and limit when given.
     */
    private JsonObject classProducts(Req req) throws ServiceError {
        String categoryId;
        if (req.has("category_id")) {
            categoryId = req.str("category_id");
        } else if (req.has("class3_id") && !"0".equals(req.str("class3_id"))) {
            categoryId = req.str("class3_id");
        } else {
            categoryId = req.str("class2_id");
        }
        JsonObject category = store.categories.get(categoryId);
        if (category == null) {
            throw new ServiceError(ServiceError.FAILED, "分类不存在");
        }
        List<JsonObject> list = store.productsIn(categoryId);
        list.removeIf(p -> !store.availableFor(req, p));
        list = sort(list, req.str("sort_type"));
        int total = list.size();
        if (req.has("page") && req.has("limit")) {
            int page = Math.max(1, req.integer("page", 1));
            int limit = Math.max(1, req.integer("limit", 20));
            int from = Math.min(total, (page - 1) * limit);
            list = list.subList(from, Math.min(total, from + limit));
        }
        String owner = store.cartOwner(req);
        JsonArray group = new JsonArray();
        for (JsonObject p : list) {
            group.add(Views.productGroup(store, p, cartItemOf(owner, Json.integer(p, "id", 0))));
        }
        // The father is the second level the products belong to; the brothers are its children.
        JsonObject father = Json.integer(category, "_level", 0) >= 3
                ? store.categories.get(Json.str(category, "_parent")) : category;
        JsonArray brothers = new JsonArray();
        for (JsonObject c : Json.objects(Json.array(father, "children"))) {
            brothers.add(Json.obj("id", Json.str(c, "id"), "name", Json.str(c, "name")));
        }
        return Reply.ok(Json.obj(
                "fatherClass", Json.obj("id", Json.str(father, "id"), "name", Json.str(father, "name")),
                "brotherClass", brothers,
                "productGroup", group));
    }

    private Store.CartItem cartItemOf(String owner, int productId) {
        for (Store.CartItem i : store.cart(owner)) {
            if (i.productId == productId && "normal".equals(i.type)) {
                return i;
            }
        }
        return null;
    }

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
                sorted.sort(Comparator.comparing((JsonObject p) -> store.sales.getOrDefault(Json.integer(p, "id", 0), 0)).reversed());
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
     * "Guess you like": products in stock that are not in the cart, the user's marked products
     * and the categories of the cart first, then by sales; paged by page (from 1) and size. The
     * first page of a user with paid orders starts with the bought-before card (show_type
     * "buyed"), showing the product of the latest of them.
     */
    private JsonObject recommend(Req req) throws ServiceError {
        List<JsonObject> ranked = ranked(req, new HashSet<>());
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("size", 20));
        int from = Math.min(ranked.size(), (page - 1) * size);
        JsonArray data = new JsonArray();
        JsonObject bought = page == 1 ? lastBought(req) : null;
        if (bought != null) {
            JsonObject item = Views.product(store, bought);
            item.addProperty("show_type", "buyed");
            item.addProperty("background", store.abs("/img/buyed-card.png"));
            item.addProperty("photo_whitebg", store.abs(Json.str(bought, "photo")));
            data.add(item);
        }
        for (JsonObject p : ranked.subList(from, Math.min(ranked.size(), from + size))) {
            // The home feed's recommendation list shows show_type "product" rows as product cards.
            JsonObject item = Views.product(store, p);
            item.addProperty("show_type", "product");
            data.add(item);
        }
        return Reply.ok(data);
    }

    /** The product of the user's latest paid (not cancelled) order sold to the request; null if none. */
    private JsonObject lastBought(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        List<Store.Order> orders = new ArrayList<>();
        for (Store.Order o : store.orders.values()) {
            if (user != null && o.uid.equals(user.id) && !"paying".equals(o.status) && !"cancelled".equals(o.status)) {
                orders.add(o);
            }
        }
        orders.sort(Comparator.comparingLong((Store.Order o) -> o.created).reversed());
        for (Store.Order o : orders) {
            for (Store.OrderLine line : o.lines) {
                JsonObject p = store.product(line.productId);
                if (p != null && store.availableFor(req, p)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Products in stock ranked for the request's user: near the cart and the marks, then sales. */
    private List<JsonObject> ranked(Req req, Set<String> excludeProductNos) throws ServiceError {
        String owner = store.cartOwner(req);
        Set<Integer> inCart = new HashSet<>();
        Set<String> nearCategories = new HashSet<>();
        for (Store.CartItem i : store.cart(owner)) {
            inCart.add(i.productId);
            JsonObject p = store.product(i.productId);
            if (p != null) {
                nearCategories.add(Json.str(store.categories.get(Json.str(p, "class3")), "_parent"));
            }
        }
        Store.User user = store.currentUser(req);
        Set<Integer> marked = user == null ? new HashSet<>() : store.favourites.getOrDefault(user.id, new HashSet<>());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.products.values()) {
            int id = Json.integer(p, "id", 0);
            if (store.stockOf(id) > 0 && !inCart.contains(id) && store.availableFor(req, p)
                    && !excludeProductNos.contains(Json.str(p, "product_no"))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing((JsonObject p) -> {
            int id = Json.integer(p, "id", 0);
            String parent = Json.str(store.categories.get(Json.str(p, "class3")), "_parent");
            return (marked.contains(id) ? 0 : 2) + (nearCategories.contains(parent) ? 0 : 1);
        }).thenComparing((JsonObject p) -> -store.sales.getOrDefault(Json.integer(p, "id", 0), 0)));
        return list;
    }

    /** Recommendations for the cart page: product_no_group is a JSON array of the cart's product numbers. */
    private JsonObject cartRecommendation(Req req) throws ServiceError {
        Set<String> exclude = new HashSet<>();
        String group = req.str("product_no_group");
        if (!group.isEmpty()) {
            try {
                for (JsonElement e : JsonParser.parseString(group).getAsJsonArray()) {
                    exclude.add(e.getAsString());
                }
            } catch (RuntimeException e) {
                throw new ServiceError(ServiceError.FAILED, "参数错误: product_no_group");
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject p : ranked(req, exclude)) {
            data.add(Views.guessProduct(store, p));
            if (data.size() >= 10) {
                break;
            }
        }
        return Reply.ok(data);
    }
}
