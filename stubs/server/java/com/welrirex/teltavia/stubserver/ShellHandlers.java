/*
 * Part of the stand-in for the app's backend (stubs/server): the calls of the app's shell (web
 * pages, settings, city choice, tracing, topics), with seed-shell.json beside seed.json.
 *   user.shareReward        MemberService.shareAnalytic   -> ShareResponse (points for a share)
 *   user.ocrImg             MemberService.sentOCRDataToBI -> GeneralResponse (multipart: photo)
 *   user.signout            MemberService.signout         -> GeneralResponse (ends the session)
 *   user.getUserSetting     MemberService.getUserSetting  -> UserSettingResponse
 *   user.userSetting        MemberService.setUserSetting  -> GeneralResponse (user_fav 0/1)
 *   banner.regionSiteList   RegionService.getRegionSiteList -> RegionSiteListResponse
 *   trace.growerinfo        TrackService.growerInfo       -> GrowerInfoResponse
 *   topic.getNewArticle     FindService.getTopicNewArticleList -> ArticleListInfo
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ShellHandlers implements Dispatcher.Area {
    /** One share the server was told of. */
    static final class Share {
        String uid;
        String channel;
        String type;
        String extra;
        String day;
        int points;
    }

    /** One OCR result the app sent with its photo. */
    static final class OcrRecord {
        String uid;
        String resultCode;
        int size;
        String md5;
        long time;
    }

    private final Store store;
    private final JsonObject seed;
    final List<Share> shares = new ArrayList<>();
    final List<OcrRecord> ocrRecords = new ArrayList<>();

    ShellHandlers(Store store) {
        this.store = store;
        this.seed = ProductData.loadSeed("seed-shell.json");
    }

    @Override
    public void register(Dispatcher d) {
        d.register("user.shareReward", this::shareReward);
        d.register("user.ocrImg", this::ocrImg);
        d.register("user.signout", this::signout);
        d.register("user.getUserSetting", this::getUserSetting);
        d.register("user.userSetting", this::setUserSetting);
        d.register("banner.regionSiteList", this::regionSiteList);
        d.register("trace.growerinfo", this::growerInfo);
        d.register("topic.getNewArticle", this::topicArticles);
    }

    // ---- share reward ---------------------------------------------------------------------

    /**
     * Counts a share. A logged-in user gets the seed's points for the first share of a page
     * (share_type + extra) each day, up to the daily limit; needAlert "1" then asks the app to
     * show the message. para is the reward as JSON for the page's callback.
     */
    private JsonObject shareReward(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        JsonObject rule = Json.object(seed, "share_reward");
        Share share = new Share();
        share.uid = user == null ? "" : user.id;
        share.channel = req.str("share_channel");
        share.type = req.str("share_type");
        share.extra = req.str("extra");
        share.day = store.time(store.now()).substring(0, 10);
        int rewardedToday = 0;
        boolean samePage = false;
        for (Share s : shares) {
            if (user != null && s.uid.equals(user.id) && s.day.equals(share.day) && s.points > 0) {
                rewardedToday++;
                samePage |= s.type.equals(share.type) && s.extra.equals(share.extra);
            }
        }
        int points = Json.integer(rule, "points", 0);
        if (user != null && points > 0 && !samePage && rewardedToday < Json.integer(rule, "daily_limit", 0)) {
            share.points = points;
            store.addPoints(user, points, "分享奖励");
        }
        shares.add(share);
        JsonObject reply = Reply.okMsg(share.points > 0 ? "分享成功，获得" + share.points + "积分" : "分享成功");
        reply.addProperty("needAlert", share.points > 0 ? "1" : "0");
        reply.addProperty("para", Json.GSON.toJson(Json.obj("points", share.points,
                "total", user == null ? 0 : user.jf)));
        return reply;
    }

    // ---- OCR ------------------------------------------------------------------------------

    /**
     * Keeps the photo's size and md5 with the result the user confirmed (result_code); the
     * message tells how many digits the result has and how big the photo was.
     */
    private JsonObject ocrImg(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        Req.Upload photo = req.files.get("photo");
        if (photo == null || photo.data.length == 0) {
            throw new ServiceError(ServiceError.FAILED, "请上传图片");
        }
        OcrRecord r = new OcrRecord();
        r.uid = user == null ? "" : user.id;
        r.resultCode = req.str("result_code");
        r.size = photo.data.length;
        r.md5 = UpdateRelease.md5(photo.data);
        r.time = store.now();
        ocrRecords.add(r);
        int digits = r.resultCode.replaceAll("[^0-9]", "").length();
        return Reply.okMsg("识别结果已记录：" + digits + "位数字，图片" + r.size + "字节");
    }

    // ---- session and settings -------------------------------------------------------------

    /** Ends the session of the connect_id (an unknown one is already ended). */
    private JsonObject signout(Req req) {
        Store.Session s = store.sessions.remove(req.connectId());
        if (s != null && s.uid != null) {
            store.log("user " + s.uid + " signed out");
        }
        return Reply.okMsg("已退出登录");
    }

    private String setting(Store.User user, String key) {
        String v = user.settings.get(key);
        return v != null ? v : Json.str(Json.object(seed, "user_setting_default"), key);
    }

    private JsonObject getUserSetting(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        return Reply.ok(Json.obj("user_fav", setting(user, "user_fav")));
    }

    private JsonObject setUserSetting(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        String fav = req.str("user_fav");
        if (!"0".equals(fav) && !"1".equals(fav)) {
            throw new ServiceError(ServiceError.FAILED, "参数错误: user_fav");
        }
        user.settings.put("user_fav", fav);
        return Reply.okMsg("1".equals(fav) ? "已开启个性化推荐" : "已关闭个性化推荐");
    }

    // ---- cities ---------------------------------------------------------------------------

    /** Whether a store (not one serving everywhere) serves a district under the city. */
    private boolean hasStore(String cityAdcode) {
        for (JsonObject s : store.stores.values()) {
            if (store.servesEverywhere(Json.str(s, "id"))) {
                continue;
            }
            for (String district : Json.strings(Json.array(s, "serves"))) {
                JsonObject city = store.regionAt(district, "city");
                if (city != null && Json.str(city, "adcode").equals(cityAdcode)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject site(JsonObject region, JsonArray sons) {
        String adcode = Json.str(region, "adcode");
        return Json.obj("region_id", Integer.parseInt(adcode), "region_name", Json.str(region, "name"),
                "key", Json.str(region, "name"), "is_store_exist", hasStore(adcode) ? "1" : "0",
                "son_region", sons);
    }

    /** The provinces with their cities; the hot list is the cities that have stores. */
    private JsonObject regionSiteList(Req req) {
        JsonArray sites = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonObject province : store.regions.values()) {
            if (!"province".equals(Json.str(province, "level"))) {
                continue;
            }
            JsonArray cities = new JsonArray();
            for (JsonObject city : store.regions.values()) {
                if ("city".equals(Json.str(city, "level")) && Json.str(city, "parent").equals(Json.str(province, "adcode"))) {
                    cities.add(site(city, new JsonArray()));
                    if (hasStore(Json.str(city, "adcode"))) {
                        hot.add(site(city, new JsonArray()));
                    }
                }
            }
            sites.add(site(province, cities));
        }
        return Reply.ok(Json.obj("site_list", sites, "hot_list", hot));
    }

    // ---- tracing --------------------------------------------------------------------------

    /**
     * The grower of a trace code "<grower_number>-<batch>" (the code may stand inside a scanned
     * text); the batch is added to the region's description.
     */
    private JsonObject growerInfo(Req req) throws ServiceError {
        String code = req.str("trace_code").trim();
        for (JsonObject g : Json.objects(Json.array(seed, "growers"))) {
            String number = Json.str(g, "grower_number");
            int at = code.indexOf(number);
            if (number.isEmpty() || at < 0) {
                continue;
            }
            String batch = code.substring(at + number.length()).replaceFirst("^-", "").replaceAll("[^0-9A-Za-z].*$", "");
            String desc = Json.str(g, "growing_region_desc") + (batch.isEmpty() ? "" : "，批次" + batch);
            return Reply.ok(Json.obj(
                    "id", Json.str(g, "id"),
                    "grower_number", number,
                    "growing_region", Json.str(g, "growing_region"),
                    "master_region", Json.str(g, "master_region"),
                    "country", Json.str(g, "country"),
                    "growing_region_x", Json.str(g, "growing_region_x"),
                    "growing_region_y", Json.str(g, "growing_region_y"),
                    "growing_region_desc", desc,
                    "grower_story", Json.str(g, "grower_story")));
        }
        throw new ServiceError(ServiceError.FAILED, "未查询到该溯源码的信息");
    }

    // ---- topics ---------------------------------------------------------------------------

    /** Whether an article is in the topic: the seed's topic list, or the article's topic_id/topics. */
    private boolean inTopic(Store.Article a, String topicId, Set<String> listed) {
        return listed.contains(a.id) || Json.str(a.seed, "topic_id").equals(topicId)
                || Json.strings(Json.array(a.seed, "topics")).contains(topicId);
    }

    /** The topic's articles, newest first; offset is the page index, limit the page size (as FindHandlers). */
    private JsonObject topicArticles(Req req) throws ServiceError {
        String topicId = req.str("id");
        Store.User viewer = store.currentUser(req);
        Set<String> listed = new LinkedHashSet<>();
        for (JsonObject t : Json.objects(Json.array(seed, "topics"))) {
            if (Json.str(t, "id").equals(topicId)) {
                listed.addAll(Json.strings(Json.array(t, "articles")));
            }
        }
        List<Store.Article> list = new ArrayList<>();
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && inTopic(a, topicId, listed)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((Store.Article a) -> Json.str(a.seed, "create_time")).reversed());
        int offset = Math.max(0, req.integer("offset", 0));
        int limit = Math.max(1, req.integer("limit", 10));
        JsonArray out = new JsonArray();
        for (int i = offset * limit; i < Math.min(list.size(), offset * limit + limit); i++) {
            out.add(Views.article(store, list.get(i), viewer));
        }
        return Reply.ok(out);
    }
}
