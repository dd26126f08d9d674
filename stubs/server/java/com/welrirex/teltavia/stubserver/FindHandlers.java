/*
 * Part of the stand-in for the app's backend (stubs/server): the discovery (find) area.
 *   home.index                  FindService.homeInfo                -> FindHomeInfo
 *   article.getSelectionList    FindService.getArticleSelectionList -> ArticleSelectionInfo
 *   article.getSubscribeList    FindService.getSubscribeList        -> ArticleListInfo
 *   expert.getExpertListForHome FindService.getExpertListForHome    -> ExpertListInfo
 *   user.likeArticle            FindService.likeArticle             -> ArticleLike (toggles)
 *   analytics.save              FindService.actionCount             -> GeneralResponse
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FindHandlers implements Dispatcher.Area {
    private final Store store;
    /** analytics.save counts by "target_type:target_id". */
    private final Map<String, Integer> actions = new LinkedHashMap<>();

    FindHandlers(Store store) {
        this.store = store;
    }

    @Override
    public void register(Dispatcher d) {
        d.register("home.index", this::homeIndex);
        d.register("article.getSelectionList", this::selectionList);
        d.register("article.getSubscribeList", this::subscribeList);
        d.register("expert.getExpertListForHome", this::experts);
        d.register("user.likeArticle", this::likeArticle);
        d.register("analytics.save", this::analytics);
    }

    /** Chosen articles, newest first. */
    private List<Store.Article> selection() {
        List<Store.Article> list = new ArrayList<>();
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && Json.bool(a.seed, "selection")) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((Store.Article a) -> Json.str(a.seed, "create_time")).reversed());
        return list;
    }

    /** Articles of the authors the user follows, newest first; none for a guest. */
    private List<Store.Article> subscribed(Store.User user) {
        List<Store.Article> list = new ArrayList<>();
        if (user == null) {
            return list;
        }
        Set<String> followed = store.follows.getOrDefault(user.id, new HashSet<>());
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && followed.contains(a.uid)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((Store.Article a) -> Json.str(a.seed, "create_time")).reversed());
        return list;
    }

    private JsonArray mix(List<Store.Article> articles, Store.User viewer) {
        JsonArray out = new JsonArray();
        for (Store.Article a : articles) {
            out.add(Json.obj("type", 1, "article", Views.article(store, a, viewer)));
        }
        return out;
    }

    private JsonArray articles(List<Store.Article> articles, Store.User viewer) {
        JsonArray out = new JsonArray();
        for (Store.Article a : articles) {
            out.add(Views.article(store, a, viewer));
        }
        return out;
    }

    private JsonArray expertList(Store.User viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject u : store.snsUsers.values()) {
            if (Json.bool(u, "is_expert")) {
                out.add(Views.fan(store, u, viewer));
            }
        }
        return out;
    }

    private static <T> List<T> page(List<T> list, int from, int size) {
        int start = Math.min(list.size(), Math.max(0, from));
        return list.subList(start, Math.min(list.size(), start + Math.max(0, size)));
    }

    private JsonObject homeIndex(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        int limit = Math.max(1, req.integer("limit", 20));
        JsonObject find = Json.object(store.seed, "find");
        JsonArray sets = new JsonArray();
        for (String id : Json.strings(Json.array(find, "main_banners"))) {
            JsonObject seedSet = store.bannerSets.get(id);
            if (seedSet != null) {
                sets.add(Views.bannerSet(store, seedSet, sets.size()));
            }
        }
        JsonObject data = Json.obj(
                "authority", Json.obj("can_post", user != null ? "true" : "false", "is_black", "false"),
                "mainBanners", sets,
                "expertList", expertList(user),
                "selectionList", mix(page(selection(), 0, limit), user),
                "subscribeList", articles(page(subscribed(user), 0, limit), user));
        return Reply.ok(data);
    }

    /**
     * The app pages the chosen list with offset = page index and limit = page size (it asks
     * offset = loaded / 20, limit = 20 after a first page of 20 from home.index).
     */
    private JsonObject selectionList(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        int pageSize = Math.max(1, req.integer("limit", 20));
        int offset = Math.max(0, req.integer("offset", 0));
        return Reply.ok(mix(page(selection(), offset * pageSize, pageSize), user));
    }

    /** offset is the page index, limit the page size. */
    private JsonObject subscribeList(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        int limit = Math.max(1, req.integer("limit", 10));
        int offset = Math.max(0, req.integer("offset", 0));
        return Reply.ok(articles(page(subscribed(user), offset * limit, limit), user));
    }

    private JsonObject experts(Req req) throws ServiceError {
        return Reply.ok(Json.obj("expert_list", expertList(store.currentUser(req))));
    }

    private JsonObject likeArticle(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        Store.Article a = store.articles.get(req.str("article_id"));
        if (a == null || a.deleted) {
            throw new ServiceError(ServiceError.FAILED, "文章不存在或已删除");
        }
        boolean liked;
        if (a.likes.contains(user.id)) {
            a.likes.remove(user.id);
            liked = false;
        } else {
            a.likes.add(user.id);
            liked = true;
            // The author (an app user) hears of it among "comments and likes" (type 3, kind 9).
            if (store.users.containsKey(a.uid) && !a.uid.equals(user.id)) {
                AreaState.of(store).post(a.uid, "3", user.username + "赞了你的种草", Json.str(a.seed, "title"),
                        Json.obj("sub_type", "9", "article_id", a.id));
            }
        }
        return Reply.ok(Json.obj("id", a.id, "status", liked ? "1" : "0"));
    }

    private JsonObject analytics(Req req) {
        String key = req.str("target_type") + ":" + req.str("target_id");
        actions.merge(key, 1, Integer::sum);
        return Reply.okMsg("");
    }
}
