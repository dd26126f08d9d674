/*
 * Part of the stand-in for the app's backend (stubs/server): the product area's own data and
 * state, shared by ProductDetailHandlers and ProductListHandlers (one per Store). From
 * seed-products.json beside seed.json: product templates (the specs of one detail page, photos,
 * description, video), comments with stars and keyword tags, product coupons, promotions and hot
 * search words. Made by the calls: arrival reminders, claimed product coupons, the keywords
 * searched, and comments added by other areas (addComment).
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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class ProductData {
    private static final Map<Store, ProductData> BY_STORE = new WeakHashMap<>();

    final Store store;
    final JsonObject seed;
    /** Template id to template (seed "templates"; a product without one gets "p<id>" alone). */
    final Map<String, JsonObject> templates = new LinkedHashMap<>();
    final Map<Integer, String> templateOf = new HashMap<>();
    /** Product id to its comments, newest first. */
    final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    final List<String> commentTags = new ArrayList<>();
    final Map<String, JsonObject> cards = new LinkedHashMap<>();
    final Map<String, JsonObject> promotions = new LinkedHashMap<>();
    /** uid to the products the user wants to hear of when they are back in stock. */
    final Map<String, Set<Integer>> alerts = new HashMap<>();
    /** Coupon id (Store.coupons) to the product coupon tag it was claimed from. */
    final Map<String, String> claimedCards = new HashMap<>();
    /** Keyword to how often a search for it found products. */
    final Map<String, Integer> searched = new LinkedHashMap<>();

    private ProductData(Store store, JsonObject seed) {
        this.store = store;
        this.seed = seed;
        for (JsonObject t : Json.objects(Json.array(seed, "templates"))) {
            templates.put(Json.str(t, "id"), t);
            for (String pid : Json.strings(Json.array(t, "products"))) {
                templateOf.put(Integer.parseInt(pid), Json.str(t, "id"));
            }
        }
        for (Integer id : store.products.keySet()) {
            if (!templateOf.containsKey(id)) {
                String tid = "p" + id;
                templates.put(tid, Json.obj("id", tid, "products", Json.arr(id), "photos", 1));
                templateOf.put(id, tid);
            }
        }
        commentTags.addAll(Json.strings(Json.array(seed, "comment_tags")));
        for (JsonObject c : Json.objects(Json.array(seed, "comments"))) {
            JsonObject copy = c.deepCopy();
            int pid = Json.integer(c, "product", 0);
            comments.computeIfAbsent(pid, k -> new ArrayList<>()).add(copy);
        }
        for (List<JsonObject> list : comments.values()) {
            list.sort(Comparator.comparing((JsonObject c) -> Json.str(c, "time")).reversed());
        }
        for (JsonObject c : Json.objects(Json.array(seed, "product_cards"))) {
            cards.put(Json.str(c, "tag"), c);
        }
        for (JsonObject p : Json.objects(Json.array(seed, "promotions"))) {
            promotions.put(Json.str(p, "pmt_id"), p);
        }
    }

    /** The product data of a store, made on first use. */
    static synchronized ProductData of(Store store) {
        ProductData data = BY_STORE.get(store);
        if (data == null) {
            data = new ProductData(store, loadSeed("seed-products.json"));
            BY_STORE.put(store, data);
        }
        return data;
    }

    /**
     * An area's seed file: beside seed.json (StubServer.seedFile), else stubs/server/<name> found
     * from the working directory upwards; an empty object when there is none.
     */
    static JsonObject loadSeed(String name) {
        List<Path> candidates = new ArrayList<>();
        try {
            candidates.add(StubServer.seedFile().resolveSibling(name));
        } catch (IllegalStateException e) {
            // no seed.json found: only the search below
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            candidates.add(dir.resolve("stubs/server/" + name));
            candidates.add(dir.resolve("main/stubs/server/" + name));
            dir = dir.getParent();
        }
        for (Path p : candidates) {
            if (Files.isRegularFile(p)) {
                try {
                    return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("seed file unreadable: " + p, e);
                }
            }
        }
        return new JsonObject();
    }

    // ---- templates ------------------------------------------------------------------------

    JsonObject templateOf(int productId) {
        return templates.get(templateOf.get(productId));
    }

    /** The products of a template, in seed order (unknown ids left out). */
    List<JsonObject> templateProducts(JsonObject template) {
        List<JsonObject> list = new ArrayList<>();
        for (String pid : Json.strings(Json.array(template, "products"))) {
            JsonObject p = store.product(pid);
            if (p != null) {
                list.add(p);
            }
        }
        return list;
    }

    /** The second-level category a product belongs to. */
    JsonObject class2Of(JsonObject p) {
        JsonObject c3 = store.categories.get(Json.str(p, "class3"));
        return c3 == null ? null : store.categories.get(Json.str(c3, "_parent"));
    }

    /** "0" (allowed) unless the product's template says "1". */
    String limitOf(int productId, String key) {
        String v = Json.str(templateOf(productId), key);
        return v.isEmpty() ? "0" : v;
    }

    // ---- comments -------------------------------------------------------------------------

    List<JsonObject> commentsOf(int productId) {
        List<JsonObject> list = comments.get(productId);
        return list == null ? Collections.<JsonObject>emptyList() : list;
    }

    /** Average of taste and look stars of a comment, 1..5. */
    static double stars(JsonObject c) {
        return (Json.integer(c, "star_eat", 5) + Json.integer(c, "star_show", 5)) / 2.0;
    }

    /** "good" (4 and more), "normal" (3 up to 4) or "bad". */
    static String grade(JsonObject c) {
        double s = stars(c);
        return s >= 4 ? "good" : s >= 3 ? "normal" : "bad";
    }

    /**
     * A comment another area records (an order's review): it shows on the product's pages at
     * once. Stars 1..5; tags are taken only when they are among the seed's comment tags.
     */
    synchronized JsonObject addComment(int productId, Store.User user, int starEat, int starShow,
                                       String content, List<String> imageUrls) {
        JsonObject c = Json.obj(
                "id", store.nextId("c"),
                "product", productId,
                "uid", user.id,
                "username", user.username,
                "userface", user.userface,
                "user_rank", Json.str(Views.rank(store, user.paidTotal), "level_id"),
                "star_eat", Math.max(1, Math.min(5, starEat)),
                "star_show", Math.max(1, Math.min(5, starShow)),
                "content", content == null ? "" : content,
                "tags", tagsIn(content),
                "image_urls", Json.arr(imageUrls == null ? Collections.<String>emptyList() : imageUrls),
                "images", imageUrls == null ? 0 : imageUrls.size(),
                "time", store.time(store.now()));
        comments.computeIfAbsent(productId, k -> new ArrayList<>()).add(0, c);
        return c;
    }

    private JsonArray tagsIn(String content) {
        JsonArray tags = new JsonArray();
        for (String t : commentTags) {
            if (content != null && content.contains(t)) {
                tags.add(t);
            }
        }
        return tags;
    }

    /** The image addresses of a comment: the stored ones, else one drawn image per counted photo. */
    List<String> commentImages(JsonObject c) {
        List<String> urls = new ArrayList<>();
        if (c.has("image_urls")) {
            for (String u : Json.strings(Json.array(c, "image_urls"))) {
                urls.add(store.abs(u));
            }
            return urls;
        }
        int n = Json.integer(c, "images", 0);
        for (int i = 1; i <= n; i++) {
            urls.add(store.abs("/img/comment-" + Json.str(c, "id") + "-" + i + ".png"));
        }
        return urls;
    }

    /** service.models.Comment. */
    JsonObject commentView(JsonObject c) {
        List<String> images = commentImages(c);
        JsonObject o = Json.obj(
                "id", Json.str(c, "id"),
                "uid", Json.str(c, "uid"),
                "username", Json.str(c, "username"),
                "userface", store.abs(Json.str(c, "userface").isEmpty()
                        ? "/img/face-" + Json.str(c, "username").hashCode() + ".png" : Json.str(c, "userface")),
                "userRank", Json.str(c, "user_rank"),
                "content", Json.str(c, "content"),
                "time", Json.str(c, "time"),
                "star", (float) stars(c),
                "starEat", Json.str(c, "star_eat"),
                "starShow", Json.str(c, "star_show"),
                "images", Json.arr(images),
                "images_thumbs", Json.arr(images),
                "s_index", new JsonArray());
        JsonObject reply = Json.object(c, "reply");
        if (reply != null) {
            o.add("reply", Json.obj("content", Json.str(reply, "content"), "time", Json.str(reply, "time")));
        }
        return o;
    }

    /** Share of good comments in percent, rounded; 100 without comments. */
    int goodRate(int productId) {
        List<JsonObject> list = commentsOf(productId);
        if (list.isEmpty()) {
            return 100;
        }
        int good = 0;
        for (JsonObject c : list) {
            if ("good".equals(grade(c))) {
                good++;
            }
        }
        return Math.round(good * 100f / list.size());
    }

    // ---- users' marks ---------------------------------------------------------------------

    boolean alerted(Store.User user, int productId) {
        return user != null && alerts.getOrDefault(user.id, Collections.<Integer>emptySet()).contains(productId);
    }

    /** Views.product with the user's arrival reminder; on sale ("1") while the catalogue holds it. */
    JsonObject productView(JsonObject p, Store.User user) {
        JsonObject o = Views.product(store, p);
        int id = Json.integer(p, "id", 0);
        o.addProperty("is_app_online", store.product(id) != null ? "1" : "0");
        o.addProperty("setAlert", alerted(user, id) ? 1 : 0);
        o.addProperty("jf_limit", limitOf(id, "jf_limit"));
        o.addProperty("card_limit", limitOf(id, "card_limit"));
        o.addProperty("op_weight", Json.str(templateOf(id), "op_weight"));
        return o;
    }

    // ---- promotions -----------------------------------------------------------------------

    /** Sum of the owner's selected valid cart lines whose product is in the promotion. */
    BigDecimal promotionTotal(JsonObject promotion, String owner) {
        Set<String> range = new LinkedHashSet<>(Json.strings(Json.array(promotion, "products")));
        BigDecimal total = BigDecimal.ZERO;
        for (Store.CartItem i : store.cart(owner)) {
            if (i.selected && "normal".equals(i.type) && range.contains(String.valueOf(i.productId))
                    && CartHandlers.valid(store, i)) {
                total = total.add(CartHandlers.unitPrice(store, i).multiply(BigDecimal.valueOf(i.qty)));
            }
        }
        return total;
    }

    /** What the promotion gives: "减10元" or "赠青苹果". */
    String promotionBenefit(JsonObject promotion) {
        if (promotion.has("reduce")) {
            return "减" + Json.str(promotion, "reduce") + "元";
        }
        List<String> names = new ArrayList<>();
        for (String pid : Json.strings(Json.array(promotion, "gifts"))) {
            names.add(Json.str(store.product(pid), "name"));
        }
        return "赠" + String.join("、", names);
    }

    /**
     * The alert of a promotion for a cart owner: {alert_msg, alert_msg_simple, available "1"/"0"};
     * amounts in [brackets] are highlighted by the app.
     */
    String[] promotionAlert(JsonObject promotion, String owner) {
        BigDecimal total = promotionTotal(promotion, owner);
        BigDecimal condition = Json.amount(Json.str(promotion, "condition"));
        String rule = "满" + Json.str(promotion, "condition") + "元" + promotionBenefit(promotion);
        if (total.compareTo(condition) >= 0) {
            return new String[]{"已购满[" + Json.money(total) + "]元，可享" + rule, "已满足[" + rule + "]", "1"};
        }
        String diff = Json.money(condition.subtract(total));
        return new String[]{"已购[" + Json.money(total) + "]元，再购[" + diff + "]元可享" + rule,
                "再购[" + diff + "]元可享" + rule, "0"};
    }
}
