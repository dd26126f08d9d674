/*
 * Part of the stand-in for the app's backend (stubs/server): product Q&A (Store.asks).
 *   ask.askList       AskService.askList     -> AskProductResponse (a product's questions, newest first)
 *   ask.newAsk        AskService.newAsk      -> GeneralResponse (buyers of the product are invited)
 *   ask.askMain       AskService.askMain     -> AskDetailResponse (question, answers by likes, product)
 *   ask.newAnswer     AskService.newAnswer   -> GeneralResponse
 *   ask.doLike        AskService.askDoLike   -> GeneralResponse (toggles)
 *   ask.inviteAsk     AskService.inviteAsk   -> AskProductResponse (questions the user is invited to)
 *   ask.myAsk         AskService.myAsked     -> AskProductResponse
 *   ask.myAnswer      AskService.myAnswered  -> AskProductResponse (answer = the user's own)
 *   ask.doDeleteAsk   AskService.doDeleteAsk -> GeneralResponse (own question)
 *   ask.doDeleteAnswer AskService.doDeleteAnswer -> GeneralResponse (own answer)
 * Pages are numbered from 1 (page_num), page_size rows each. Invitations, answers and likes
 * reach the people concerned as Q&A messages (type 9; kinds 12 ask, 13 like, 14 answer).
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AskHandlers implements Dispatcher.Area {
    private final Store store;
    private final AreaState area;
    /** Question id to the users invited to answer it. */
    final Map<String, Set<String>> invited = new HashMap<>();

    AskHandlers(Store store) {
        this.store = store;
        this.area = AreaState.of(store);
    }

    @Override
    public void register(Dispatcher d) {
        d.register("ask.askList", this::askList);
        d.register("ask.newAsk", this::newAsk);
        d.register("ask.askMain", this::askMain);
        d.register("ask.newAnswer", this::newAnswer);
        d.register("ask.doLike", this::doLike);
        d.register("ask.inviteAsk", this::inviteAsk);
        d.register("ask.myAsk", this::myAsk);
        d.register("ask.myAnswer", this::myAnswer);
        d.register("ask.doDeleteAsk", this::deleteAsk);
        d.register("ask.doDeleteAnswer", this::deleteAnswer);
    }

    private String nameOf(String uid) {
        Store.User u = store.users.get(uid);
        if (u == null) {
            return "匿名用户";
        }
        return u.username;
    }

    private Store.Ask ask(String id) throws ServiceError {
        Store.Ask a = store.asks.get(id);
        if (a == null) {
            throw new ServiceError(ServiceError.FAILED, "该问题已被删除");
        }
        return a;
    }

    /** Answers by likes, then newest first. */
    private List<Store.Answer> ranked(Store.Ask a) {
        List<Store.Answer> list = new ArrayList<>(a.answers);
        list.sort((x, y) -> x.likes.size() != y.likes.size() ? y.likes.size() - x.likes.size() : Long.compare(y.time, x.time));
        return list;
    }

    private JsonObject answerBean(Store.Answer an, Store.User viewer) {
        Store.User author = store.users.get(an.uid);
        return Json.obj(
                "id", an.id, "content", an.content,
                "username", nameOf(an.uid),
                "userface", author == null ? "" : store.abs(author.userface),
                "user_rank", author == null ? "1" : Json.str(Views.rank(store, author.paidTotal), "level_id"),
                "like_num", String.valueOf(an.likes.size()),
                "is_liked", viewer != null && an.likes.contains(viewer.id) ? "1" : "0",
                "is_official", "0",
                "postAt", store.time(an.time));
    }

    /** AskBean; answer is the given one, else the best one. */
    private JsonObject askBean(Store.Ask a, Store.User viewer, Store.Answer shown) {
        JsonObject p = store.product(a.productId);
        boolean answered = false;
        long updated = a.time;
        for (Store.Answer an : a.answers) {
            answered |= viewer != null && an.uid.equals(viewer.id);
            updated = Math.max(updated, an.time);
        }
        if (shown == null && !a.answers.isEmpty()) {
            shown = ranked(a).get(0);
        }
        Set<String> inv = invited.get(a.id);
        return Json.obj(
                "id", a.id, "subject", a.content,
                "username", nameOf(a.uid),
                "image", store.abs(Json.str(p, "photo")),
                "product_id", String.valueOf(a.productId),
                "product_name", Json.str(p, "name"),
                "answer_num", String.valueOf(a.answers.size()),
                "answered", answered ? "1" : "0",
                "is_deleted", "0",
                "is_invited", viewer != null && inv != null && inv.contains(viewer.id) ? "1" : "0",
                "postAt", store.time(a.answers.isEmpty() ? a.time : updated),
                "answer", shown == null ? null : answerBean(shown, viewer));
    }

    private JsonObject rows(List<JsonObject> all, Req req) {
        int size = Math.max(1, req.integer("page_size", 10));
        return Reply.ok(Json.obj("total", String.valueOf(all.size()),
                "rows", Json.arr(AreaState.page(all, req.integer("page_num", 1), 1, size))));
    }

    private List<Store.Ask> newestFirst(java.util.function.Predicate<Store.Ask> filter) {
        List<Store.Ask> list = new ArrayList<>();
        for (Store.Ask a : store.asks.values()) {
            if (filter.test(a)) {
                list.add(a);
            }
        }
        list.sort((x, y) -> Long.compare(y.time, x.time));
        return list;
    }

    private JsonObject askList(Req req) throws ServiceError {
        Store.User viewer = store.currentUser(req);
        String productId = req.str("product_id");
        List<JsonObject> all = new ArrayList<>();
        for (Store.Ask a : newestFirst(a -> String.valueOf(a.productId).equals(productId))) {
            all.add(askBean(a, viewer, null));
        }
        return rows(all, req);
    }

    /** Users with an order of the product that was paid (not the asker). */
    private Set<String> buyersOf(int productId, String except) {
        Set<String> out = new LinkedHashSet<>();
        for (Store.Order o : store.orders.values()) {
            if (o.uid.equals(except) || "paying".equals(o.status) || "cancelled".equals(o.status)) {
                continue;
            }
            for (Store.OrderLine l : o.lines) {
                if (l.productId == productId) {
                    out.add(o.uid);
                }
            }
        }
        return out;
    }

    private JsonObject newAsk(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        JsonObject p = store.product(req.str("product_id"));
        if (p == null) {
            throw new ServiceError(ServiceError.FAILED, "商品不存在或已下架");
        }
        String subject = req.str("subject").trim();
        if (subject.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请输入您的问题");
        }
        Store.Ask a = new Store.Ask();
        a.id = store.nextId("");
        a.productId = Json.integer(p, "id", 0);
        a.uid = u.id;
        a.content = subject;
        a.time = store.now();
        store.asks.put(a.id, a);
        Set<String> buyers = buyersOf(a.productId, u.id);
        invited.put(a.id, buyers);
        for (String uid : buyers) {
            area.post(uid, "9", "邀请您回答", "有人问：" + subject,
                    Json.obj("sub_type", "12", "ask_id", a.id, "product_id", String.valueOf(a.productId),
                            "image", Json.str(p, "photo")));
        }
        return Reply.okMsg("提问成功" + (buyers.isEmpty() ? "" : "，已邀请" + buyers.size() + "位买过的用户回答"));
    }

    private JsonObject askMain(Req req) throws ServiceError {
        Store.User viewer = store.currentUser(req);
        Store.Ask a = ask(req.str("ask_id"));
        JsonObject p = store.product(a.productId);
        List<JsonObject> answers = new ArrayList<>();
        for (Store.Answer an : ranked(a)) {
            answers.add(answerBean(an, viewer));
        }
        int size = Math.max(1, req.integer("page_size", 10));
        Set<String> inv = invited.get(a.id);
        boolean isInvited = viewer != null && inv != null && inv.contains(viewer.id);
        return Reply.ok(Json.obj(
                "ask_info", askBean(a, viewer, null),
                "answer_list", Json.obj("total", String.valueOf(answers.size()),
                        "rows", Json.arr(AreaState.page(answers, req.integer("page_num", 1), 1, size))),
                "product_info", Json.obj("product_name", Json.str(p, "name"), "id", String.valueOf(a.productId),
                        "photo", store.abs(Json.str(p, "photo")), "template_id", ""),
                "input_hint", isInvited ? "您买过这件商品，说说您的感受吧" : "说说您的看法"));
    }

    private JsonObject newAnswer(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Ask a = ask(req.str("ask_id"));
        String content = req.str("content").trim();
        if (content.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请输入回答内容");
        }
        Store.Answer an = new Store.Answer();
        an.id = store.nextId("");
        an.askId = a.id;
        an.uid = u.id;
        an.content = content;
        an.time = store.now();
        a.answers.add(an);
        if (!a.uid.equals(u.id)) {
            area.post(a.uid, "9", "您的问题有了新回答", content,
                    Json.obj("sub_type", "14", "ask_id", a.id, "product_id", String.valueOf(a.productId),
                            "image", Json.str(store.product(a.productId), "photo")));
        }
        return Reply.okMsg("回答成功");
    }

    private Store.Answer answer(String id) throws ServiceError {
        for (Store.Ask a : store.asks.values()) {
            for (Store.Answer an : a.answers) {
                if (an.id.equals(id)) {
                    return an;
                }
            }
        }
        throw new ServiceError(ServiceError.FAILED, "该回答已被删除");
    }

    private JsonObject doLike(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Answer an = answer(req.str("answer_id"));
        boolean liked;
        if (an.likes.contains(u.id)) {
            an.likes.remove(u.id);
            liked = false;
        } else {
            an.likes.add(u.id);
            liked = true;
            if (!an.uid.equals(u.id)) {
                Store.Ask a = store.asks.get(an.askId);
                area.post(an.uid, "9", "您的回答收到了赞", an.content,
                        Json.obj("sub_type", "13", "ask_id", an.askId,
                                "product_id", a == null ? "" : String.valueOf(a.productId)));
            }
        }
        return Reply.okMsg(liked ? "点赞成功" : "已取消点赞");
    }

    private JsonObject inviteAsk(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        List<JsonObject> all = new ArrayList<>();
        for (Store.Ask a : newestFirst(a -> invited.getOrDefault(a.id, java.util.Collections.<String>emptySet()).contains(u.id))) {
            all.add(askBean(a, u, null));
        }
        return rows(all, req);
    }

    private JsonObject myAsk(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        List<JsonObject> all = new ArrayList<>();
        for (Store.Ask a : newestFirst(a -> a.uid.equals(u.id))) {
            all.add(askBean(a, u, null));
        }
        return rows(all, req);
    }

    private JsonObject myAnswer(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        List<Store.Answer> mine = new ArrayList<>();
        for (Store.Ask a : store.asks.values()) {
            for (Store.Answer an : a.answers) {
                if (an.uid.equals(u.id)) {
                    mine.add(an);
                }
            }
        }
        mine.sort((x, y) -> Long.compare(y.time, x.time));
        List<JsonObject> all = new ArrayList<>();
        for (Store.Answer an : mine) {
            all.add(askBean(store.asks.get(an.askId), u, an));
        }
        return rows(all, req);
    }

    private JsonObject deleteAsk(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Ask a = ask(req.str("ask_id"));
        if (!a.uid.equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "只能删除自己的提问");
        }
        store.asks.remove(a.id);
        invited.remove(a.id);
        return Reply.okMsg("删除成功");
    }

    private JsonObject deleteAnswer(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Answer an = answer(req.str("answer_id"));
        if (!an.uid.equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "只能删除自己的回答");
        }
        Store.Ask a = store.asks.get(an.askId);
        if (a != null) {
            a.answers.remove(an);
        }
        return Reply.okMsg("删除成功");
    }
}
