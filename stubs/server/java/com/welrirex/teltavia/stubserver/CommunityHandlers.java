/*
 * Part of the stand-in for the app's backend (stubs/server): the community (articles and their
 * comments, profiles, follows, topics, subjects), with seed-community.json beside seed.json.
 * Articles are the Store's (seed.json's and what users publish); topics are seed-shell.json's
 * (ShellHandlers answers topic.getNewArticle) with their pages from seed-community.json;
 * subjects are seed.json's.
 *   article.search            FindService.getFindSearch     -> FindSearchResult (title, text, author)
 *   article.publish           FindService.FindComment       -> GeneralResponse (multipart: photo0..n)
 *   article.getDetail         FindService.getArticleDetail  -> ArticleDetail (counts one view)
 *   article.delete            FindService.delArticle        -> GeneralResponse (own article)
 *   article.increase_share    FindService.increaseShare     -> GeneralResponse
 *   user.favoriteArticle      FindService.favoriteArticle   -> ArticleFavourite (toggles)
 *   article_comment.getCommentList FindService.getCommentList -> CommentList (offset = page index)
 *   article_comment.publish   FindService.publishComment    -> CommentDetail (comment_id: the one replied to)
 *   article_comment.delete    FindService.delComment        -> GeneralResponse (own comment, or on own article)
 *   user.subscribeUser        FindService.subscribeUser     -> GeneralResponse (follow toggles)
 *   user.getUserInfo          FindService.getUserInfo       -> UserProfile
 *   user.getMyArticle, user.getFavoriteArticle, user.getUserArticle -> ArticleListInfo (offset = page index)
 *   user.getScribleUserList, user.getFansList -> FocusFindFansResult (offset = page index)
 *   topic.getDetail           FindService.getTopicDetail    -> TopicDetail
 *   topic.getList             FindService.getTopicList / getMytopicList -> TopicList / HotTopicResult
 *                             (current topics, and a page of the ended ones)
 *   subject.getList           FindService.getSubjectList    -> SubjectList
 *   subject.switchSubscribe   FindService.switchSubscribe   -> SubjectSubscribe (toggles)
 *   subject.getDetail         FindService.getSubjectDetail  -> SubjectDetail
 *   subject.getNewArticle     FindService.getThemeNewArticleList -> ArticleListInfo
 *   rule.getRuleContent       FindService.getRuleContent    -> FindRewardInfo
 * A comment on a user's article reaches its author as a "comments and likes" message (type 3, kind 8).
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CommunityHandlers implements Dispatcher.Area {
    private static final Pattern NUMBER = Pattern.compile("[0-9]+");

    private final Store store;
    private final AreaState area;
    private final JsonObject seed;
    private final JsonObject shellSeed;
    /** uid to the subjects the user subscribed. */
    final Map<String, Set<String>> subjectSubscriptions = new HashMap<>();
    /** Article id to how often it was shared. */
    final Map<String, Integer> shares = new HashMap<>();

    CommunityHandlers(Store store) {
        this.store = store;
        this.area = AreaState.of(store);
        this.seed = area.seed("seed-community.json");
        this.shellSeed = area.seed("seed-shell.json");
    }

    @Override
    public void register(Dispatcher d) {
        d.register("article.search", this::search);
        d.register("article.publish", this::publish);
        d.register("article.getDetail", this::detail);
        d.register("article.delete", this::delete);
        d.register("article.increase_share", this::increaseShare);
        d.register("user.favoriteArticle", this::favourite);
        d.register("article_comment.getCommentList", this::comments);
        d.register("article_comment.publish", this::publishComment);
        d.register("article_comment.delete", this::deleteComment);
        d.register("user.subscribeUser", this::subscribeUser);
        d.register("user.getUserInfo", this::userProfile);
        d.register("user.getMyArticle", req -> articleList(req, "mine"));
        d.register("user.getFavoriteArticle", req -> articleList(req, "favourites"));
        d.register("user.getUserArticle", req -> articleList(req, "user"));
        d.register("user.getScribleUserList", req -> people(req, true));
        d.register("user.getFansList", req -> people(req, false));
        d.register("topic.getDetail", this::topicDetail);
        d.register("topic.getList", this::topicList);
        d.register("subject.getList", this::subjectList);
        d.register("subject.switchSubscribe", this::switchSubscribe);
        d.register("subject.getDetail", this::subjectDetail);
        d.register("subject.getNewArticle", this::subjectArticles);
        d.register("rule.getRuleContent", req -> Reply.ok(Json.obj("content", Json.str(seed, "reward_rules"))));
    }

    // ---- people ----------------------------------------------------------------------------

    /** A community member (seed author or app user) as {id, username, userface, is_expert, user_rank}; null when unknown. */
    private JsonObject person(String uid) {
        JsonObject sns = store.snsUsers.get(uid);
        if (sns != null) {
            return sns;
        }
        Store.User u = store.users.get(uid);
        if (u == null) {
            return null;
        }
        return Json.obj("id", u.id, "username", u.username, "userface", u.userface, "is_expert", false,
                "user_rank", Json.str(Views.rank(store, u.paidTotal), "level_id"));
    }

    /** UInfoBean (is_expert as a boolean). */
    private JsonObject uInfo(String uid) {
        JsonObject p = person(uid);
        return Json.obj("id", uid,
                "username", p == null ? "已注销用户" : Json.str(p, "username"),
                "userface", p == null ? "" : store.abs(Json.str(p, "userface")),
                "user_rank", p == null ? "1" : Json.str(p, "user_rank"),
                "is_expert", p != null && Json.bool(p, "is_expert"));
    }

    private Set<String> follows(String uid) {
        return store.follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private int fansOf(String uid) {
        int n = 0;
        for (Set<String> f : store.follows.values()) {
            if (f.contains(uid)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject subscribeUser(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        String target = req.str("target_uid");
        if (person(target) == null) {
            throw new ServiceError(ServiceError.FAILED, "该用户不存在");
        }
        if (target.equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "不能关注自己");
        }
        Set<String> mine = follows(u.id);
        if (mine.remove(target)) {
            return Reply.okMsg("已取消关注");
        }
        mine.add(target);
        return Reply.okMsg("关注成功");
    }

    private JsonObject userProfile(Req req) throws ServiceError {
        Store.User viewer = store.currentUser(req);
        String uid = req.str("uid");
        if ((uid.isEmpty() || "0".equals(uid)) && viewer != null) {
            uid = viewer.id;
        }
        JsonObject p = person(uid);
        if (p == null) {
            throw new ServiceError(ServiceError.FAILED, "该用户不存在");
        }
        int articles = 0;
        int favourites = 0;
        for (Store.Article a : store.articles.values()) {
            if (a.deleted) {
                continue;
            }
            if (a.uid.equals(uid)) {
                articles++;
            }
            if (a.favourites.contains(uid)) {
                favourites++;
            }
        }
        boolean expert = Json.bool(p, "is_expert");
        String desc = Json.str(Json.object(seed, "expert_descriptions"), uid);
        return Reply.ok(Json.obj(
                "uid", Integer.parseInt(uid),
                "username", Json.str(p, "username"),
                "userface", store.abs(Json.str(p, "userface")),
                "user_rank", Json.str(p, "user_rank"),
                "favorite_article_num", favourites,
                "article_num", articles,
                "subscribe_subject_num", subjectSubscriptions.getOrDefault(uid, new LinkedHashSet<>()).size(),
                "is_expert", expert,
                "is_subscribed", viewer != null && follows(viewer.id).contains(uid) ? "1" : "0",
                "subscribe_info", Json.obj("stars_total", follows(uid).size(), "fans_total", fansOf(uid)),
                "expert_info", expert ? Json.obj("uid", Integer.parseInt(uid), "description", desc) : null));
    }

    private JsonObject people(Req req, boolean following) throws ServiceError {
        Store.User u = store.requireUser(req);
        List<String> ids = new ArrayList<>();
        if (following) {
            ids.addAll(follows(u.id));
        } else {
            for (Map.Entry<String, Set<String>> e : store.follows.entrySet()) {
                if (e.getValue().contains(u.id)) {
                    ids.add(e.getKey());
                }
            }
        }
        JsonArray data = new JsonArray();
        int limit = Math.max(1, req.integer("limit", 10));
        for (String id : AreaState.page(ids, req.integer("offset", 0), 0, limit)) {
            JsonObject p = person(id);
            if (p != null) {
                data.add(Views.fan(store, p, u));
            }
        }
        return Reply.ok(data);
    }

    // ---- articles --------------------------------------------------------------------------

    private Store.Article article(String id) throws ServiceError {
        Store.Article a = store.articles.get(id);
        if (a == null || a.deleted) {
            throw new ServiceError(ServiceError.FAILED, "内容不存在或已被删除");
        }
        return a;
    }

    private static List<Store.Article> newestFirst(List<Store.Article> list) {
        list.sort(Comparator.comparing((Store.Article a) -> Json.str(a.seed, "create_time")).reversed());
        return list;
    }

    private JsonObject articles(List<Store.Article> list, Req req, Store.User viewer) {
        int limit = Math.max(1, req.integer("limit", 10));
        JsonArray data = new JsonArray();
        for (Store.Article a : AreaState.page(list, req.integer("offset", 0), 0, limit)) {
            data.add(Views.article(store, a, viewer));
        }
        return Reply.ok(data);
    }

    private JsonObject search(Req req) throws ServiceError {
        Store.User viewer = store.currentUser(req);
        String keyword = req.str("keyword").trim().toLowerCase();
        List<Store.Article> list = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (Store.Article a : store.articles.values()) {
                JsonObject author = person(a.uid);
                String text = (Json.str(a.seed, "title") + " " + Json.str(a.seed, "subtitle") + " "
                        + Json.str(a.seed, "content") + " " + Json.str(author, "username")).toLowerCase();
                if (!a.deleted && text.contains(keyword)) {
                    list.add(a);
                }
            }
        }
        JsonArray data = new JsonArray();
        for (Store.Article a : newestFirst(list)) {
            data.add(Views.article(store, a, viewer));
        }
        return Reply.ok(data);
    }

    private JsonObject topic(String id) {
        for (JsonObject t : Json.objects(Json.array(shellSeed, "topics"))) {
            if (Json.str(t, "id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    private JsonObject publish(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        String content = req.str("content").trim();
        if (content.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请输入内容");
        }
        List<Req.Upload> photos = new ArrayList<>();
        for (Map.Entry<String, Req.Upload> e : req.files.entrySet()) {
            if (e.getKey().startsWith("photo")) {
                photos.add(e.getValue());
            }
        }
        if (photos.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请至少上传一张图片");
        }
        String topicId = req.str("topic_id");
        if (!topicId.isEmpty() && !"0".equals(topicId) && topic(topicId) == null) {
            throw new ServiceError(ServiceError.FAILED, "话题不存在");
        }
        JsonArray photoPaths = new JsonArray();
        int w = 750;
        int h = 750;
        for (Req.Upload photo : photos) {
            String id = store.nextId("f");
            store.uploads.put(id, photo);
            photoPaths.add("/files/" + id);
            if (photoPaths.size() == 1) {
                try {
                    java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(photo.data));
                    if (image != null) {
                        w = image.getWidth();
                        h = image.getHeight();
                    }
                } catch (java.io.IOException ignored) {
                    // not an image the JDK reads: the default size stays
                }
            }
        }
        JsonArray products = new JsonArray();
        Matcher m = NUMBER.matcher(req.str("custom_product_id"));
        while (m.find()) {
            JsonObject p = store.product(m.group());
            if (p != null) {
                products.add(Json.integer(p, "id", 0));
            }
        }
        String firstLine = content.split("\n")[0];
        Store.Article a = new Store.Article();
        a.id = store.nextId("");
        a.uid = u.id;
        a.seed = Json.obj(
                "id", a.id, "uid", u.id,
                "title", firstLine.length() > 20 ? firstLine.substring(0, 20) : firstLine,
                "subtitle", "", "content", content,
                "cover_photo", photoPaths.get(0).getAsString(),
                "cover_photo_width", String.valueOf(w), "cover_photo_height", String.valueOf(h),
                "create_time", store.time(store.now()),
                "photos", photoPaths, "products", products,
                "topic_id", topicId.isEmpty() || "0".equals(topicId) ? "" : topicId,
                "selection", false, "official", false);
        store.articles.put(a.id, a);
        store.log("article " + a.id + " published by user " + u.id + " (" + photoPaths.size() + " photos"
                + (topicId.isEmpty() ? "" : ", topic " + topicId) + ")");
        return Reply.okMsg("发布成功");
    }

    private String subjectOf(Store.Article a) {
        for (JsonObject s : Json.objects(store.seedArray("subjects"))) {
            if (Json.strings(Json.array(s, "articles")).contains(a.id)) {
                return Json.str(s, "title");
            }
        }
        return "";
    }

    /** The topics the article is in: its own topic_id, or the seed topics that list it. */
    private List<JsonObject> topicsOf(Store.Article a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : Json.objects(Json.array(shellSeed, "topics"))) {
            if (Json.str(t, "id").equals(Json.str(a.seed, "topic_id"))
                    || Json.strings(Json.array(t, "articles")).contains(a.id)) {
                out.add(t);
            }
        }
        return out;
    }

    private List<Store.Article> articlesOfTopic(String topicId) {
        List<Store.Article> list = new ArrayList<>();
        JsonObject t = topic(topicId);
        List<String> listed = Json.strings(Json.array(t, "articles"));
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && (listed.contains(a.id) || topicId.equals(Json.str(a.seed, "topic_id")))) {
                list.add(a);
            }
        }
        return list;
    }

    private JsonObject detail(Req req) throws ServiceError {
        Store.User viewer = store.currentUser(req);
        Store.Article a = article(req.str("id"));
        a.views++;
        JsonObject s = a.seed;
        JsonArray photos = new JsonArray();
        for (String path : Json.strings(Json.array(s, "photos"))) {
            photos.add(store.abs(path));
        }
        if (photos.size() == 0) {
            photos.add(store.abs(Json.str(s, "cover_photo")));
        }
        JsonArray productGroup = new JsonArray();
        List<String> productIds = new ArrayList<>();
        for (String id : Json.strings(Json.array(s, "products"))) {
            JsonObject p = store.product(id);
            if (p != null) {
                productGroup.add(Views.product(store, p));
                productIds.add(id);
            }
        }
        JsonArray tags = new JsonArray();
        for (JsonObject t : topicsOf(a)) {
            tags.add(Json.obj("id", Json.str(t, "id"), "title", Json.str(t, "title"),
                    "article_count", String.valueOf(articlesOfTopic(Json.str(t, "id")).size())));
        }
        JsonObject info = uInfo(a.uid);
        JsonObject detail = Json.obj(
                "id", a.id, "uid", a.uid,
                "title", Json.str(s, "title"), "subtitle", Json.str(s, "subtitle"), "content", Json.str(s, "content"),
                "cover_photo", store.abs(Json.str(s, "cover_photo")),
                "custom_photo_group", photos,
                "share_url", store.abs("/h5/article-" + a.id),
                "create_time", Json.str(s, "create_time"),
                "commentNum", String.valueOf(a.comments.size()),
                "likeNum", String.valueOf(a.likes.size()),
                "viewNum", String.valueOf(a.views),
                "subject_title", subjectOf(a),
                "admin_product_id_group", String.join(",", productIds),
                "cannotComment", false,
                "uInfo", info);
        return Reply.ok(Json.obj(
                "detail", detail,
                "uInfo", info.deepCopy(),
                "tagGroup", tags,
                "productGroup", productGroup,
                "viewNum", a.views,
                "likeNum", a.likes.size(),
                "favoriteNum", a.favourites.size(),
                "shareNum", shares.getOrDefault(a.id, 0),
                "liked", viewer != null && a.likes.contains(viewer.id),
                "isCollect", viewer != null && a.favourites.contains(viewer.id),
                "isSubscribled", viewer != null && follows(viewer.id).contains(a.uid)));
    }

    private JsonObject delete(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Article a = article(req.str("id"));
        if (!a.uid.equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "只能删除自己发布的内容");
        }
        a.deleted = true;
        return Reply.okMsg("删除成功");
    }

    private JsonObject increaseShare(Req req) throws ServiceError {
        Store.Article a = article(req.str("id"));
        shares.merge(a.id, 1, Integer::sum);
        return Reply.okMsg("");
    }

    private JsonObject favourite(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Article a = article(req.str("article_id"));
        boolean on = !a.favourites.remove(u.id);
        if (on) {
            a.favourites.add(u.id);
        }
        return Reply.ok(Json.obj("id", a.id, "status", on ? "1" : "0"));
    }

    private JsonObject articleList(Req req, String which) throws ServiceError {
        Store.User viewer = "user".equals(which) ? store.currentUser(req) : store.requireUser(req);
        String uid = "user".equals(which) ? req.str("uid") : viewer.id;
        List<Store.Article> list = new ArrayList<>();
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && ("favourites".equals(which) ? a.favourites.contains(uid) : a.uid.equals(uid))) {
                list.add(a);
            }
        }
        return articles(newestFirst(list), req, viewer);
    }

    // ---- comments --------------------------------------------------------------------------

    private JsonObject commentBean(Store.Comment c, Store.Article a) {
        Store.Comment parent = null;
        for (Store.Comment o : a.comments) {
            if (o.id.equals(c.replyTo)) {
                parent = o;
            }
        }
        return Json.obj(
                "id", Integer.parseInt(c.id), "uid", c.uid, "content", c.content,
                "create_time", store.time(c.time),
                "uInfo", uInfo(c.uid),
                "parentUInfo", parent == null ? null : uInfo(parent.uid));
    }

    private JsonObject comments(Req req) throws ServiceError {
        Store.Article a = article(req.str("article_id"));
        List<Store.Comment> list = new ArrayList<>(a.comments);
        list.sort((x, y) -> Long.compare(y.time, x.time));
        JsonArray rows = new JsonArray();
        int limit = Math.max(1, req.integer("limit", 20));
        for (Store.Comment c : AreaState.page(list, req.integer("offset", 0), 0, limit)) {
            rows.add(commentBean(c, a));
        }
        return Reply.ok(Json.obj("count", a.comments.size(), "list", rows));
    }

    private JsonObject publishComment(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Article a = article(req.str("article_id"));
        String content = req.str("content").trim();
        if (content.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "评论内容不能为空");
        }
        String replyTo = req.str("comment_id");
        Store.Comment parent = null;
        if (!replyTo.isEmpty()) {
            for (Store.Comment o : a.comments) {
                if (o.id.equals(replyTo)) {
                    parent = o;
                }
            }
            if (parent == null) {
                throw new ServiceError(ServiceError.FAILED, "该评论已被删除");
            }
        }
        Store.Comment c = new Store.Comment();
        c.id = store.nextId("");
        c.articleId = a.id;
        c.uid = u.id;
        c.content = content;
        c.replyTo = parent == null ? "" : parent.id;
        c.time = store.now();
        a.comments.add(c);
        Set<String> told = new LinkedHashSet<>();
        if (store.users.containsKey(a.uid)) {
            told.add(a.uid);
        }
        if (parent != null && store.users.containsKey(parent.uid)) {
            told.add(parent.uid);
        }
        told.remove(u.id);
        for (String uid : told) {
            area.post(uid, "3", u.username + (uid.equals(a.uid) ? "评论了你的种草" : "回复了你的评论"), content,
                    Json.obj("sub_type", "8", "article_id", a.id));
        }
        return Reply.ok(commentBean(c, a));
    }

    private JsonObject deleteComment(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        String id = req.str("id");
        for (Store.Article a : store.articles.values()) {
            for (Store.Comment c : a.comments) {
                if (c.id.equals(id)) {
                    if (!c.uid.equals(u.id) && !a.uid.equals(u.id)) {
                        throw new ServiceError(ServiceError.FAILED, "只能删除自己的评论");
                    }
                    a.comments.remove(c);
                    return Reply.okMsg("删除成功");
                }
            }
        }
        throw new ServiceError(ServiceError.FAILED, "该评论已被删除");
    }

    // ---- topics ----------------------------------------------------------------------------

    private JsonObject topicPage(String id) {
        JsonObject pages = Json.object(seed, "topics");
        return pages == null ? new JsonObject() : pages.has(id) ? pages.getAsJsonObject(id) : new JsonObject();
    }

    private boolean expired(String id) {
        String end = Json.str(topicPage(id), "end");
        return !end.isEmpty() && store.time(store.now()).compareTo(end) > 0;
    }

    private JsonObject topicDetail(Req req) throws ServiceError {
        String id = req.str("id");
        JsonObject t = topic(id);
        if (t == null) {
            throw new ServiceError(ServiceError.FAILED, "话题不存在");
        }
        JsonObject page = topicPage(id);
        JsonArray products = new JsonArray();
        for (String pid : Json.strings(Json.array(page, "products"))) {
            JsonObject p = store.product(pid);
            if (p != null && store.availableFor(req, p)) {
                products.add(Views.product(store, p));
            }
        }
        JsonArray banners = new JsonArray();
        for (String photo : Json.strings(Json.array(page, "banners"))) {
            banners.add(Json.obj("photo", store.abs(photo)));
        }
        return Reply.ok(Json.obj(
                "id", id, "title", Json.str(t, "title"),
                "desc", Json.str(page, "desc"),
                "background_photo", store.abs(Json.str(page, "background_photo")),
                "article_count", String.valueOf(articlesOfTopic(id).size()),
                "is_expire", expired(id) ? "1" : "0",
                "productGroup", products,
                "bannerGroup", banners));
    }

    private JsonObject topicItem(JsonObject t) {
        String id = Json.str(t, "id");
        Set<String> authors = new LinkedHashSet<>();
        List<Store.Article> list = articlesOfTopic(id);
        for (Store.Article a : list) {
            authors.add(a.uid);
        }
        JsonObject page = topicPage(id);
        return Json.obj(
                "id", Integer.parseInt(id), "title", Json.str(t, "title"),
                "background_photo", store.abs(Json.str(page, "background_photo")),
                "is_selection", Json.bool(page, "selection") ? "1" : "0",
                "is_expire", expired(id) ? "1" : "0",
                "user_count", String.valueOf(authors.size()),
                "article_count", String.valueOf(list.size()));
    }

    private JsonObject topicList(Req req) {
        JsonArray unexpired = new JsonArray();
        List<JsonObject> ended = new ArrayList<>();
        for (JsonObject t : Json.objects(Json.array(shellSeed, "topics"))) {
            if (expired(Json.str(t, "id"))) {
                ended.add(topicItem(t));
            } else {
                unexpired.add(topicItem(t));
            }
        }
        int limit = Math.max(1, req.integer("limit", 10));
        return Reply.ok(Json.obj("unexpired", unexpired,
                "expired", Json.arr(AreaState.page(ended, req.integer("offset", 0), 0, limit))));
    }

    // ---- subjects --------------------------------------------------------------------------

    private JsonObject subject(String id) throws ServiceError {
        for (JsonObject s : Json.objects(store.seedArray("subjects"))) {
            if (Json.str(s, "id").equals(id)) {
                return s;
            }
        }
        throw new ServiceError(ServiceError.FAILED, "主题不存在");
    }

    private int subscribers(String subjectId) {
        int n = 0;
        for (Set<String> s : subjectSubscriptions.values()) {
            if (s.contains(subjectId)) {
                n++;
            }
        }
        return n;
    }

    private List<Store.Article> articlesOfSubject(JsonObject s) {
        List<Store.Article> list = new ArrayList<>();
        for (String id : Json.strings(Json.array(s, "articles"))) {
            Store.Article a = store.articles.get(id);
            if (a != null && !a.deleted) {
                list.add(a);
            }
        }
        return list;
    }

    private boolean subscribed(Store.User viewer, String subjectId) {
        return viewer != null && subjectSubscriptions.getOrDefault(viewer.id, new LinkedHashSet<>()).contains(subjectId);
    }

    private JsonObject subjectList(Req req) throws ServiceError {
        Store.User viewer = store.currentUser(req);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject s : Json.objects(store.seedArray("subjects"))) {
            String id = Json.str(s, "id");
            all.add(Json.obj(
                    "id", id, "title", Json.str(s, "title"),
                    "desc", Json.str(Json.object(seed, "subject_descriptions"), id),
                    "index_photo", store.abs(Json.str(s, "photo")),
                    "is_show", "1", "is_del", "0",
                    "selectionCount", String.valueOf(articlesOfSubject(s).size()),
                    "subscribeCount", String.valueOf(subscribers(id)),
                    "hasSubscribed", subscribed(viewer, id) ? "1" : "0"));
        }
        int limit = Math.max(1, req.integer("limit", 10));
        return Reply.ok(Json.arr(AreaState.page(all, req.integer("offset", 0), 0, limit)));
    }

    private JsonObject switchSubscribe(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        JsonObject s = subject(req.str("id"));
        Set<String> mine = subjectSubscriptions.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        String id = Json.str(s, "id");
        boolean on = !mine.remove(id);
        if (on) {
            mine.add(id);
        }
        return Reply.ok(Json.obj("status", on ? 1 : 0));
    }

    private JsonObject subjectDetail(Req req) throws ServiceError {
        Store.User viewer = store.currentUser(req);
        JsonObject s = subject(req.str("id"));
        String id = Json.str(s, "id");
        return Reply.ok(Json.obj(
                "id", id, "title", Json.str(s, "title"),
                "desc", Json.str(Json.object(seed, "subject_descriptions"), id),
                "index_photo", store.abs(Json.str(s, "photo")),
                "selectionCount", articlesOfSubject(s).size(),
                "subscribeCount", subscribers(id),
                "isSubscribled", subscribed(viewer, id)));
    }

    private JsonObject subjectArticles(Req req) throws ServiceError {
        Store.User viewer = store.currentUser(req);
        JsonObject s = subject(req.str("id"));
        return articles(newestFirst(articlesOfSubject(s)), req, viewer);
    }
}
