/*
 * Part of the stand-in for the app's backend (stubs/server): recipes. The recipes are seed.json's
 * ("recipes": title, photo, author, minutes, ingredients, steps); their chefs, categories,
 * collections, banners and extra fields come from seed-kitchen.json beside it.
 *   chef_home.index                  ChefService.GetChefHome          -> ChefHomeResponse (the categories
 *                                    without recipes: the first tab shows today's, the others ask on choice)
 *   chef_home.getCookbooksByCategory ChefService.GetChefHomeCookbooks -> ChefHomeCategoryResponse
 *   chef.index                       ChefService.GetChefIndex         -> CookChefResponse
 *   chef_subject.index               ChefService.GetChefSubjectIndex  -> CookSubjectResponse
 *   cookbooks.index                  ChefService.CookBookDetail       -> CookBookResp
 *   order.batchAddCart               ChefService.BatchAddCart / OrderService.AddProductListToCart
 *                                    -> CookAdd2CartOneKeyResponse: each product of product_id_list
 *                                    goes through cart.add; the ones it refuses are listed as failed
 * Ingredients are shown with their stock and price now, so a sold-out one shows as such.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class KitchenHandlers implements Dispatcher.Area {
    private final Store store;
    private final JsonObject seed;
    private Dispatcher dispatcher;

    KitchenHandlers(Store store) {
        this.store = store;
        this.seed = AreaState.of(store).seed("seed-kitchen.json");
    }

    @Override
    public void register(Dispatcher d) {
        this.dispatcher = d;
        d.register("chef_home.index", this::home);
        d.register("chef_home.getCookbooksByCategory", this::byCategory);
        d.register("chef.index", this::chef);
        d.register("chef_subject.index", this::subject);
        d.register("cookbooks.index", this::cookbook);
        d.register("order.batchAddCart", this::batchAddCart);
    }

    private Map<String, JsonObject> recipes() {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject r : Json.objects(store.seedArray("recipes"))) {
            out.put(Json.str(r, "id"), r);
        }
        return out;
    }

    private JsonObject extra(String recipeId) {
        JsonObject extras = Json.object(seed, "recipes");
        return extras != null && extras.has(recipeId) ? extras.getAsJsonObject(recipeId) : new JsonObject();
    }

    private String categoryOf(String recipeId) {
        for (JsonObject c : Json.objects(Json.array(seed, "categories"))) {
            if (Json.strings(Json.array(c, "recipes")).contains(recipeId)) {
                return Json.str(c, "id");
            }
        }
        return "";
    }

    private JsonArray products(Req req, List<String> ids, Map<String, Integer> qty) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject p = store.product(id);
            if (p != null && store.availableFor(req, p)) {
                JsonObject v = Views.product(store, p);
                v.addProperty("count", qty.getOrDefault(id, 1));
                out.add(v);
            }
        }
        return out;
    }

    /** Cookbook of a seed recipe: main ingredients as productGroup, the seed's others as secondProductGroup. */
    private JsonObject cookbook(Req req, JsonObject r, int sort) {
        String id = Json.str(r, "id");
        JsonObject x = extra(id);
        List<String> main = new ArrayList<>();
        Map<String, Integer> qty = new LinkedHashMap<>();
        for (JsonObject ing : Json.objects(Json.array(r, "ingredients"))) {
            main.add(Json.str(ing, "product"));
            qty.put(Json.str(ing, "product"), Json.integer(ing, "qty", 1));
        }
        List<String> second = Json.strings(Json.array(x, "second_products"));
        return Json.obj(
                "id", id, "title", Json.str(r, "title"),
                "desc", Json.str(x, "desc"),
                "main_pic", store.abs(Json.str(r, "photo")),
                "introduction_pic", store.abs(Json.str(x, "introduction_pic").isEmpty() ? Json.str(r, "photo") : Json.str(x, "introduction_pic")),
                "chef_id", Json.str(r, "author"),
                "category_id", categoryOf(id),
                "cook_duration", Json.str(r, "minutes") + "分钟",
                "prepare_duration", Json.str(x, "prepare_minutes").isEmpty() ? "" : Json.str(x, "prepare_minutes") + "分钟",
                "difficulty_degree", Json.str(x, "difficulty"),
                "hot_degree", Json.str(x, "hot"),
                "is_valid", "1",
                "sort", String.valueOf(sort),
                "product_group", String.join(",", main),
                "other_food_material", Json.str(x, "other_food_material"),
                "productGroup", products(req, main, qty),
                "secondProductGroup", products(req, second, new LinkedHashMap<>()));
    }

    private JsonObject chefJson(String id) {
        JsonObject sns = store.snsUsers.get(id);
        for (JsonObject c : Json.objects(Json.array(seed, "chefs"))) {
            if (Json.str(c, "id").equals(id)) {
                return Json.obj("id", id,
                        "name", Json.str(c, "name").isEmpty() ? Json.str(sns, "username") : Json.str(c, "name"),
                        "desc", Json.str(c, "desc"),
                        "user_pic", store.abs(Json.str(sns, "userface")),
                        "main_pic", store.abs(Json.str(c, "main_pic")),
                        "sort", Json.str(c, "sort"), "is_valid", "1");
            }
        }
        return null;
    }

    private JsonArray cookbooksOf(Req req, List<String> ids) {
        Map<String, JsonObject> all = recipes();
        JsonArray out = new JsonArray();
        int sort = 0;
        for (String id : ids) {
            JsonObject r = all.get(id);
            if (r != null) {
                out.add(cookbook(req, r, ++sort));
            }
        }
        return out;
    }

    private JsonObject home(Req req) {
        JsonArray banners = new JsonArray();
        for (JsonObject set : Json.objects(Json.array(seed, "main_banners"))) {
            banners.add(Views.bannerSet(store, set, banners.size()));
        }
        JsonArray categories = new JsonArray();
        int sort = 0;
        for (JsonObject c : Json.objects(Json.array(seed, "categories"))) {
            categories.add(Json.obj("id", Json.str(c, "id"), "title", Json.str(c, "title"),
                    "sort", String.valueOf(++sort), "is_valid", "1"));
        }
        JsonArray chefs = new JsonArray();
        for (JsonObject c : Json.objects(Json.array(seed, "chefs"))) {
            chefs.add(chefJson(Json.str(c, "id")));
        }
        return Reply.ok(Json.obj("mainBanners", banners, "categoryGroup", categories, "chefGroup", chefs,
                "cookbooksList", cookbooksOf(req, Json.strings(Json.array(seed, "today")))));
    }

    private JsonObject byCategory(Req req) throws ServiceError {
        String id = req.str("categoryId");
        for (JsonObject c : Json.objects(Json.array(seed, "categories"))) {
            if (Json.str(c, "id").equals(id)) {
                return Reply.ok(cookbooksOf(req, Json.strings(Json.array(c, "recipes"))));
            }
        }
        throw new ServiceError(ServiceError.FAILED, "分类不存在");
    }

    private JsonObject chef(Req req) throws ServiceError {
        String id = req.str("id");
        JsonObject chef = chefJson(id);
        if (chef == null) {
            throw new ServiceError(ServiceError.FAILED, "厨师不存在");
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject r : recipes().values()) {
            if (Json.str(r, "author").equals(id)) {
                ids.add(Json.str(r, "id"));
            }
        }
        return Reply.ok(Json.obj("chefInfo", chef, "cookbooksGroup", cookbooksOf(req, ids)));
    }

    private JsonObject subject(Req req) throws ServiceError {
        String id = req.str("id");
        for (JsonObject s : Json.objects(Json.array(seed, "subjects"))) {
            if (Json.str(s, "id").equals(id)) {
                return Reply.ok(Json.obj(
                        "subjectInfo", Json.obj("id", id, "title", Json.str(s, "title"), "desc", Json.str(s, "desc"),
                                "main_pic", store.abs(Json.str(s, "main_pic"))),
                        "cookbooksGroup", cookbooksOf(req, Json.strings(Json.array(s, "recipes")))));
            }
        }
        throw new ServiceError(ServiceError.FAILED, "专题不存在");
    }

    private JsonObject cookbook(Req req) throws ServiceError {
        JsonObject r = recipes().get(req.str("id"));
        if (r == null) {
            throw new ServiceError(ServiceError.FAILED, "菜谱不存在");
        }
        String id = Json.str(r, "id");
        JsonArray steps = new JsonArray();
        List<String> pics = Json.strings(Json.array(extra(id), "step_pics"));
        List<String> texts = Json.strings(Json.array(r, "steps"));
        for (int i = 0; i < texts.size(); i++) {
            steps.add(Json.obj("count", texts.size(), "cookbooks_id", id, "desc", texts.get(i),
                    "id", id + "-" + (i + 1), "pic", i < pics.size() ? store.abs(pics.get(i)) : "",
                    "step", String.valueOf(i + 1)));
        }
        return Reply.ok(Json.obj("cookbooksInfo", cookbook(req, r, 1), "chefInfo", chefJson(Json.str(r, "author")),
                "step", steps));
    }

    /** Each product through cart.add (one piece); the refused ones come back as failed. */
    private JsonObject batchAddCart(Req req) throws ServiceError {
        List<String> ids = new ArrayList<>();
        for (String s : req.str("product_id_list").split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(s.trim());
            }
        }
        if (ids.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请选择商品");
        }
        JsonArray failed = new JsonArray();
        for (String id : ids) {
            Map<String, String> params = new LinkedHashMap<>(req.params);
            params.remove("product_id_list");
            params.put("pid", id);
            params.remove("sid");
            params.remove("type");
            JsonObject reply = dispatcher.dispatch("cart.add", Req.of("cart.add", params));
            if (Json.integer(reply, "code", 0) != Reply.OK) {
                JsonObject p = store.product(id);
                failed.add(Json.obj("id", id, "thum_photo", store.abs(Json.str(p, "photo"))));
            }
        }
        if (failed.size() == ids.size()) {
            store.log("batchAddCart: none of " + ids + " could go into the cart");
        }
        return Reply.ok(Json.obj("failedProductGroup", failed));
    }
}
