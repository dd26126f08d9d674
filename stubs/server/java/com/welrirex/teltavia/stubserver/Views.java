/*
 * Part of the stand-in for the app's backend (stubs/server): the state written in the shapes of
 * the app's model classes (Gson field names as the models declare them), shared by the areas.
 * Numbers the models declare as int/double are written as numbers, the rest as text.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

final class Views {
    private Views() {
    }

    static String storeType(Store store, JsonObject p) {
        JsonObject s = store.stores.get(Json.str(p, "store_id"));
        return Json.str(s, "type").isEmpty() ? "shop" : Json.str(s, "type");
    }

    /** "当日达"/"次日达" style delivery word of a product. */
    static String deliverWord(JsonObject p) {
        return Json.bool(p, "today_deliver") ? "当日达" : "次日达";
    }

    static String deliverType(JsonObject p) {
        return Json.bool(p, "today_deliver") ? "1" : "2";
    }

    static JsonArray tags(JsonObject p) {
        return Json.array(p, "tags").deepCopy();
    }

    /** service.models.Product (ProductRecommendResponse, lists of products). */
    static JsonObject product(Store store, JsonObject p) {
        int id = Json.integer(p, "id", 0);
        int stock = store.stockOf(id);
        JsonObject o = Json.obj(
                "id", id,
                "product_id", id,
                "product_no", Json.str(p, "product_no"),
                "product_name", Json.str(p, "name"),
                "product_desc", Json.str(p, "desc"),
                "summary", Json.str(p, "desc"),
                "price", Json.amount(Json.str(p, "price")),
                "old_price", Json.amount(Json.str(p, "old_price")),
                "vip_price", Json.str(p, "vip_price"),
                "volume", Json.str(p, "volume"),
                "stock", String.valueOf(stock),
                "is_real_stock", "1",
                "thum_photo", store.abs(Json.str(p, "photo")),
                "photo", store.abs(Json.str(p, "photo")),
                "middle_promotion_photo", store.abs(Json.str(p, "photo")),
                "store_id", Json.str(p, "store_id"),
                "store_type", storeType(store, p),
                "warehouse", Json.str(p, "store_id"),
                "types", "normal",
                "type", "normal",
                "valid", stock > 0 ? "1" : "0",
                "deliverType", deliverType(p),
                "cart_tag", deliverWord(p),
                "cart_tag_list", tags(p),
                "tag_list", tags(p),
                "promotion_tag", "",
                "count", 1,
                "setAlert", 0,
                "can_show", true);
        return o;
    }

    /** CategoryThirdLevel.DataBean.ProductGroupBean; item_id and qty tell what the cart holds. */
    static JsonObject productGroup(Store store, JsonObject p, Store.CartItem inCart) {
        int id = Json.integer(p, "id", 0);
        int stock = store.stockOf(id);
        String photo = store.abs(Json.str(p, "photo"));
        return Json.obj(
                "id", String.valueOf(id),
                "product_no", Json.str(p, "product_no"),
                "product_name", Json.str(p, "name"),
                "product_desc", Json.str(p, "desc"),
                "store_id", Json.str(p, "store_id"),
                "stock", String.valueOf(stock),
                "unit", Json.str(p, "unit"),
                "volume", Json.str(p, "volume"),
                "price", Json.str(p, "price"),
                "vip_price", Json.str(p, "vip_price"),
                "thum_photo", photo,
                "photo", photo,
                "bphoto", photo,
                "thum_min_photo", photo,
                "promotion_photo", "",
                "promotion_tag", "",
                "cart_tag", deliverWord(p),
                "cart_tag_list", tags(p),
                "is_real_stock", "1",
                "warehouse", Json.str(p, "store_id"),
                "store_type", storeType(store, p),
                "deliverType", deliverType(p),
                "deliverTypeWord", deliverWord(p),
                "isTodayDeliver", Json.bool(p, "today_deliver") ? "1" : "0",
                "setAlert", "0",
                "show_type", "1",
                "item_id", inCart == null ? "" : inCart.itemId,
                "qty", inCart == null ? "0" : String.valueOf(inCart.qty));
    }

    /** cart.bean.CartGuessReturn.CartGuessProduct. */
    static JsonObject guessProduct(Store store, JsonObject p) {
        int id = Json.integer(p, "id", 0);
        int stock = store.stockOf(id);
        String photo = store.abs(Json.str(p, "photo"));
        return Json.obj(
                "id", String.valueOf(id),
                "product_id", String.valueOf(id),
                "product_no", Json.str(p, "product_no"),
                "product_name", Json.str(p, "name"),
                "product_desc", Json.str(p, "desc"),
                "price", Json.str(p, "price"),
                "old_price", Json.str(p, "old_price"),
                "vip_price", Json.str(p, "vip_price"),
                "volume", Json.str(p, "volume"),
                "stock", stock,
                "is_oversale", 0,
                "oversale", "0",
                "is_real_stock", "1",
                "photo", photo,
                "bphoto", photo,
                "middle_photo", photo,
                "thum_photo", photo,
                "thum_min_photo", photo,
                "store_id", Json.str(p, "store_id"),
                "store_type", storeType(store, p),
                "warehouse", Json.str(p, "store_id"),
                "promotion_tag", "",
                "cart_tag_list", tags(p),
                "deliverType", deliverType(p),
                "deliverTypeWord", deliverWord(p));
    }

    /** service.models.Banner for a product (product rows of the home page, top sellers). */
    static JsonObject productBanner(Store store, JsonObject p) {
        int id = Json.integer(p, "id", 0);
        String photo = store.abs(Json.str(p, "photo"));
        return Json.obj(
                "banner_id", "p" + id,
                "id", String.valueOf(id),
                "type", "1",
                "target_type", "1",
                "target_id", String.valueOf(id),
                "title", Json.str(p, "name"),
                "subtitle", Json.str(p, "name"),
                "desc", Json.str(p, "desc"),
                "photo", photo,
                "image", photo,
                "price", Json.str(p, "price"),
                "vip_price", Json.str(p, "vip_price"),
                "guide_price", Json.str(p, "old_price"),
                "volume", Json.str(p, "volume"),
                "store_id", Json.str(p, "store_id"),
                "product_store", Json.str(p, "store_id"),
                "in_stock", store.stockOf(id) > 0 ? "1" : "0",
                "cart_tag_list", tags(p),
                "promotion_tag", "",
                "deliverType", deliverType(p));
    }

    /** service.models.Banner from a seed banner; a "product" member makes it a product banner. */
    static JsonObject banner(Store store, JsonObject seedBanner) {
        if (seedBanner.has("product")) {
            JsonObject p = store.product(Json.integer(seedBanner, "product", 0));
            if (p != null) {
                JsonObject o = productBanner(store, p);
                if (seedBanner.has("title")) {
                    o.addProperty("title", Json.str(seedBanner, "title"));
                }
                if (seedBanner.has("photo")) {
                    o.addProperty("photo", store.abs(Json.str(seedBanner, "photo")));
                    o.addProperty("image", store.abs(Json.str(seedBanner, "photo")));
                }
                if (seedBanner.has("banner_id")) {
                    o.addProperty("banner_id", Json.str(seedBanner, "banner_id"));
                }
                return o;
            }
        }
        JsonObject o = new JsonObject();
        for (String key : seedBanner.keySet()) {
            String value = Json.str(seedBanner, key);
            if (key.equals("photo") || key.equals("image") || key.equals("page_url")
                    || key.equals("page_photo") || key.equals("photo_new")) {
                value = store.abs(value);
            }
            o.addProperty(key, value);
        }
        if (!o.has("type") && o.has("target_type")) {
            o.addProperty("type", Json.str(o, "target_type"));
        }
        if (!o.has("id")) {
            o.addProperty("id", Json.str(o, "banner_id"));
        }
        if (!o.has("image") && o.has("photo")) {
            o.addProperty("image", Json.str(o, "photo"));
        }
        return o;
    }

    /** service.models.BannerSet from a seed set. */
    static JsonObject bannerSet(Store store, JsonObject seedSet, int index) {
        JsonArray content = new JsonArray();
        for (JsonObject b : Json.objects(Json.array(seedSet, "content"))) {
            content.add(banner(store, b));
        }
        JsonObject o = Json.obj("index", index, "content", content);
        for (String key : new String[]{"group_id", "group_type", "group_title", "has_space", "bg_color",
                "background", "show_add_cart", "cms_id", "per_line_number", "per_line_height",
                "group_page_url", "highlight_vip"}) {
            if (seedSet.has(key)) {
                String value = Json.str(seedSet, key);
                o.addProperty(key, key.equals("background") || key.equals("group_page_url") ? store.abs(value) : value);
            }
        }
        return o;
    }

    /** find.model.Article (with its author as uInfo). */
    static JsonObject article(Store store, Store.Article a, Store.User viewer) {
        JsonObject s = a.seed;
        JsonObject o = Json.obj(
                "id", a.id,
                "uid", a.uid,
                "title", Json.str(s, "title"),
                "subtitle", Json.str(s, "subtitle"),
                "content", Json.str(s, "content"),
                "cover_photo", store.abs(Json.str(s, "cover_photo")),
                "cover_photo_width", Json.str(s, "cover_photo_width"),
                "cover_photo_height", Json.str(s, "cover_photo_height"),
                "create_time", Json.str(s, "create_time"),
                "update_time", Json.str(s, "create_time"),
                // Only an article the seed marks as a page ("h5") opens as one; RouteTo.article
                // opens every other one in the article screen.
                "h5_url", Json.bool(s, "h5") ? store.abs("/h5/article-" + a.id) : "",
                "custom_photo_group", Json.arr(store.abs(Json.str(s, "cover_photo"))),
                "likeNum", String.valueOf(a.likes.size()),
                "isLiked", viewer != null && a.likes.contains(viewer.id) ? "1" : "0",
                "viewNum", String.valueOf(a.views),
                "commentNum", String.valueOf(a.comments.size()),
                "is_official", Json.bool(s, "official") ? "1" : "0");
        o.add("uInfo", snsUserInfo(store, a.uid));
        return o;
    }

    /** A discovery author as service.models.UserInfo (id, username, userface, is_expert). */
    static JsonObject snsUserInfo(Store store, String uid) {
        JsonObject u = store.snsUsers.get(uid);
        if (u != null) {
            return Json.obj("id", uid, "username", Json.str(u, "username"),
                    "userface", store.abs(Json.str(u, "userface")),
                    "is_expert", Json.bool(u, "is_expert") ? "1" : "0",
                    "user_rank", Json.str(u, "user_rank"));
        }
        Store.User user = store.users.get(uid);
        return Json.obj("id", uid, "username", user == null ? "" : user.username,
                "userface", user == null ? "" : store.abs(user.userface), "is_expert", "0", "user_rank", "1");
    }

    /** find.model.FocusFindFansInfo. */
    static JsonObject fan(Store store, JsonObject u, Store.User viewer) {
        String id = Json.str(u, "id");
        int fans = 0;
        for (java.util.Set<String> followed : store.follows.values()) {
            if (followed.contains(id)) {
                fans++;
            }
        }
        // stars_total is the number of people the user follows (the app shows it as "N 关注").
        java.util.Set<String> following = store.follows.get(id);
        java.util.Set<String> mine = viewer == null ? null : store.follows.get(viewer.id);
        return Json.obj(
                "id", id,
                "username", Json.str(u, "username"),
                "userface", store.abs(Json.str(u, "userface")),
                "stars_total", following == null ? 0 : following.size(),
                "is_expert", Json.bool(u, "is_expert"),
                "is_subscribed", mine != null && mine.contains(id),
                "fans_total", fans,
                "user_rank", Json.str(u, "user_rank"));
    }

    /** service.models.Address. */
    static JsonObject address(Store store, Store.Address a) {
        return Json.obj(
                "id", a.id,
                "name", a.name,
                "mobile", a.mobile,
                "province_name", Json.str(store.regions.get(a.provinceAdcode), "name"),
                "city_name", Json.str(store.regions.get(a.cityAdcode), "name"),
                "area_name", Json.str(store.regions.get(a.areaAdcode), "name"),
                "city_adcode", a.cityAdcode,
                "area_adcode", a.areaAdcode,
                "lonlat", a.lonlat,
                "address_name", a.addressName,
                "address", a.address,
                "snippet", a.address,
                "flag", "",
                "isDefault", a.isDefault ? "1" : "0");
    }

    /** The seed rank a paid total reaches. */
    static JsonObject rank(Store store, BigDecimal paidTotal) {
        JsonObject best = null;
        for (JsonObject r : Json.objects(store.seedArray("ranks"))) {
            if (paidTotal.compareTo(Json.amount(Json.str(r, "min_money"))) >= 0) {
                best = r;
            }
        }
        return best;
    }

    static JsonObject nextRank(Store store, JsonObject rank) {
        List<JsonObject> ranks = Json.objects(store.seedArray("ranks"));
        for (int i = 0; i < ranks.size() - 1; i++) {
            if (Json.str(ranks.get(i), "level_id").equals(Json.str(rank, "level_id"))) {
                return ranks.get(i + 1);
            }
        }
        return null;
    }

    /** service.models.UserInfo of a logged-in user. */
    static JsonObject userInfo(Store store, Store.User u) {
        JsonObject rank = rank(store, u.paidTotal);
        JsonObject next = rank == null ? null : nextRank(store, rank);
        int orderNum = 0;
        for (Store.Order o : store.orders.values()) {
            if (o.uid.equals(u.id) && !"cancelled".equals(o.status) && !"paying".equals(o.status)) {
                orderNum++;
            }
        }
        BigDecimal diff = next == null ? BigDecimal.ZERO
                : Json.amount(Json.str(next, "min_money")).subtract(u.paidTotal).max(BigDecimal.ZERO);
        JsonObject rankInfo = Json.obj(
                "name", Json.str(rank, "name"),
                "level_id", Json.integer(rank, "level_id", 1),
                "icon", store.abs(Json.str(rank, "icon")),
                "bigicon", store.abs(Json.str(rank, "icon")),
                "next_rank_name", Json.str(next, "name"),
                "curr_ordernum", String.valueOf(orderNum),
                "curr_ordermoney", Json.money(u.paidTotal),
                "diff_ordernum", "0",
                "diff_ordermoney", Json.money(diff),
                // Percent of the way to the next rank (100 at the top); no rank asks for a count of orders.
                "rate_ordernum", "100",
                "rate_ordermoney", u.paidTotal.add(diff).signum() == 0 ? "100" : Json.money(u.paidTotal
                        .multiply(BigDecimal.valueOf(100)).divide(u.paidTotal.add(diff), 2, java.math.RoundingMode.HALF_UP)),
                "shake_num", 0);
        int unusedGifts = 0;
        return Json.obj(
                "id", u.id,
                "username", u.username,
                "mobile", u.mobile,
                "mobile_status", u.mobile.isEmpty() ? "0" : "1",
                "email", "",
                "money", Json.money(u.money),
                "fresh_money", Json.money(u.freshMoney),
                "reg_time", store.time(u.regTime),
                "last_login_time", store.time(u.lastLoginTime),
                "jf", (double) u.jf,
                "coupon_num", String.valueOf(store.usableCoupons(u.id).size()),
                "user_badge", 0,
                "sex", u.sex,
                "birthday", u.birthday,
                "userface", store.abs(u.userface),
                "user_rank", Json.str(rank, "level_id"),
                "user_grade", Json.str(rank, "level_id"),
                "rank_info", rankInfo,
                "sign_status", "0",
                "sign_url", store.abs("/h5/sign"),
                "gift_num", String.valueOf(unusedGifts),
                "can_set_password", AccountHandlers.hasPassword(store, u) ? "0" : "1",
                "can_change_mobile", "1",
                "is_enterprise", "0",
                "is_expert", "0",
                "birthday_status", u.birthday.isEmpty() ? "0" : "1",
                "qr_code", store.abs("/img/qr-" + u.id + ".png"),
                "user_category_info", categoryCards(store, u),
                "user_category_money", Json.money(categoryTotal(store, u)));
    }

    /** AssetCategoryItem of each category card of the user. */
    static JsonArray categoryCards(Store store, Store.User u) {
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<String, BigDecimal> e : store.categoryCards(u.id).entrySet()) {
            out.add(Json.obj("category_id", e.getKey(), "name", Json.str(store.categories.get(e.getKey()), "name"),
                    "category_money", Json.money(e.getValue()), "money", Json.money(e.getValue())));
        }
        return out;
    }

    static BigDecimal categoryTotal(Store store, Store.User u) {
        BigDecimal total = BigDecimal.ZERO;
        for (BigDecimal v : store.categoryCards(u.id).values()) {
            total = total.add(v);
        }
        return total;
    }
}
