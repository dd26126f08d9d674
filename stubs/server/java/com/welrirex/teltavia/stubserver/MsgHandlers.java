/*
 * Part of the stand-in for the app's backend (stubs/server): the message lists beside the
 * message centre (msg.center is MessageHandlers'), and the chat's shortcut buttons, with
 * seed-chat.json (promotions, shortcuts) and seed-account.json (shop replies to the seeded
 * accounts' reviews) beside seed.json.
 *   user.msgList        MessageSevice.MessageList / MessageCommnetList -> MessagePromotionResults /
 *                       MessageCommentAndSupportResult: the user's messages of one type, newest
 *                       first (type 6 adds the seed notices, type 7 the seed promotions)
 *   msg.msgCenterRed    MessageSevice.MessageCenterRed  -> GeneralResponse (the type's messages are read)
 *   product.commentReply MessageSevice.MessageCommentReply -> MessageReplyResponse (a review and the shop's reply)
 *   user.customerConfig MessageSevice.ChatGotoList      -> ChatGotoInfoRequest (shortcuts that fit the user)
 *   user.config         MemberService.userConfig        -> UserConfigResponse (the seed's app_config: online
 *                       customer service on or off; server_time is now)
 * A message's kind within its type (the "type" of MessagePromotionInfo: 4 balance in, 11 coupon,
 * 13 review reply, 8 comment, 9 like, 12/13/14 Q&A...) and what it leads to are kept by the areas
 * that post it (AreaState.messageExtras).
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MsgHandlers implements Dispatcher.Area {
    private final Store store;
    private final AreaState area;
    private final JsonObject chatSeed;
    /** Review id to the review with the shop's reply (uid, product, content, star, time, reply, reply_time). */
    final Map<String, JsonObject> reviews = new LinkedHashMap<>();

    MsgHandlers(Store store) {
        this.store = store;
        this.area = AreaState.of(store);
        this.chatSeed = area.seed("seed-chat.json");
        // The pages the shortcuts open are served by FrameHandlers from the seed's pages.
        JsonObject pages = Json.object(store.seed, "pages");
        JsonObject mine = Json.object(chatSeed, "pages");
        if (pages != null && mine != null) {
            for (String key : mine.keySet()) {
                if (!pages.has(key)) {
                    pages.add(key, mine.get(key));
                }
            }
        }
        for (Map.Entry<Store.User, JsonObject> e : area.seededAccounts("seed-account.json").entrySet()) {
            for (JsonObject r : Json.objects(Json.array(e.getValue(), "review_replies"))) {
                JsonObject review = r.deepCopy();
                String id = Json.str(r, "id").isEmpty() ? store.nextId("") : Json.str(r, "id");
                review.addProperty("id", id);
                review.addProperty("uid", e.getKey().id);
                reviews.put(id, review);
                JsonObject p = store.product(Json.str(r, "product"));
                area.post(e.getKey().id, "2", "评价回复", "您对" + Json.str(p, "name") + "的评价收到了回复",
                        Json.obj("sub_type", "13", "article_id", id, "product_id", Json.str(r, "product")));
            }
        }
    }

    @Override
    public void register(Dispatcher d) {
        d.register("user.msgList", this::msgList);
        d.register("msg.msgCenterRed", this::centerRed);
        d.register("product.commentReply", this::commentReply);
        d.register("user.customerConfig", this::customerConfig);
        d.register("user.config", this::userConfig);
    }

    private JsonObject row(String id, String uid, String type, String title, String text, String time, JsonObject extras) {
        String subType = Json.str(extras, "sub_type").isEmpty() ? type : Json.str(extras, "sub_type");
        JsonObject o = Json.obj(
                "id", id, "uid", uid, "type", subType,
                "title", title, "content", text, "desc", text, "discription", text,
                "time", time, "online_time", time,
                "order_name", Json.str(extras, "order_name"),
                "article_id", Json.str(extras, "article_id"),
                "ask_id", Json.str(extras, "ask_id"),
                "product_id", Json.str(extras, "product_id"),
                "image", store.abs(Json.str(extras, "image")),
                "photo", store.abs(Json.str(extras, "photo")),
                "url", store.abs(Json.str(extras, "url")),
                "urltype", Json.str(extras, "urltype").isEmpty() ? "0" : Json.str(extras, "urltype"),
                "page_url", store.abs(Json.str(extras, "page_url")),
                "target_id", Json.str(extras, "target_id"),
                "target_price_id", "",
                "is_over", Json.integer(extras, "is_over", 0));
        return o;
    }

    private JsonObject msgList(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        String type = req.str("type");
        // The member's orders move on to what the clock says first: an order going out posts its message.
        OrderBook.of(store).ordersOf(u);
        List<JsonObject> rows = new ArrayList<>();
        List<Store.Message> mine = new ArrayList<>();
        for (Store.Message m : store.messages.values()) {
            if (m.uid.equals(u.id) && m.type.equals(type)) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        for (Store.Message m : mine) {
            rows.add(row(m.id, u.id, type, m.title, m.text, store.time(m.time), area.extras(m.id)));
        }
        if ("6".equals(type)) {
            int n = 0;
            for (JsonObject notice : Json.objects(store.seedArray("notices"))) {
                if ("6".equals(Json.str(notice, "type"))) {
                    rows.add(row("n" + (++n), "", type, Json.str(notice, "title").isEmpty() ? "公告" : Json.str(notice, "title"),
                            Json.str(notice, "text"), Json.str(notice, "time"), new JsonObject()));
                }
            }
        }
        if ("7".equals(type)) {
            String now = store.time(store.now());
            for (JsonObject p : Json.objects(Json.array(chatSeed, "promotions"))) {
                JsonObject extras = p.deepCopy();
                extras.addProperty("sub_type", Json.str(p, "target_type"));
                extras.addProperty("is_over", Json.str(p, "end").compareTo(now) < 0 ? 1 : 0);
                rows.add(row(Json.str(p, "id"), "", type, Json.str(p, "title"), Json.str(p, "desc"),
                        Json.str(p, "start"), extras));
            }
        }
        int size = Math.max(1, req.integer("page_size", 10));
        return Reply.ok(Json.arr(AreaState.page(rows, req.integer("curr_page", 1), 1, size)));
    }

    private JsonObject centerRed(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        String type = req.str("type");
        for (Store.Message m : store.messages.values()) {
            if (m.uid.equals(u.id) && m.type.equals(type)) {
                m.read = true;
            }
        }
        return Reply.okMsg("");
    }

    private JsonObject commentReply(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        JsonObject r = reviews.get(req.str("article_id"));
        if (r == null || !Json.str(r, "uid").equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "评价不存在");
        }
        JsonObject p = store.product(Json.str(r, "product"));
        JsonArray images = new JsonArray();
        for (String path : Json.strings(Json.array(r, "images"))) {
            images.add(store.abs(path));
        }
        JsonObject reply = Json.obj("content", Json.str(r, "reply"), "time", Json.str(r, "reply_time"));
        JsonObject comment = Json.obj(
                "id", Json.str(r, "id"), "uid", u.id, "username", u.username, "userface", store.abs(u.userface),
                "userRank", Json.str(Views.rank(store, u.paidTotal), "level_id"),
                "content", Json.str(r, "content"), "time", Json.str(r, "time"),
                "star", Json.integer(r, "star", 5), "starEat", Json.str(r, "star"), "starShow", Json.str(r, "star"),
                "images", images, "images_thumbs", images.deepCopy(), "reply", reply);
        return Reply.ok(Json.obj("product", p == null ? null : Views.product(store, p), "comment", comment, "reply", reply));
    }

    /** The seed's shortcuts; "pendingorder" only while the user has an unpaid order, "refund" once one was paid. */
    private JsonObject customerConfig(Req req) throws ServiceError {
        Store.User u = store.currentUser(req);
        boolean unpaid = false;
        boolean paid = false;
        if (u != null) {
            for (Store.Order o : store.orders.values()) {
                if (o.uid.equals(u.id)) {
                    unpaid |= "paying".equals(o.status);
                    paid |= !"paying".equals(o.status) && !"cancelled".equals(o.status);
                }
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : Json.objects(Json.array(chatSeed, "customer_config"))) {
            String type = Json.str(c, "type");
            if (("pendingorder".equals(type) && !unpaid) || ("refund".equals(type) && !paid)) {
                continue;
            }
            data.add(Json.obj("name", Json.str(c, "name"), "type", type, "url", store.abs(Json.str(c, "url"))));
        }
        return Reply.ok(data);
    }

    private JsonObject userConfig(Req req) {
        JsonObject config = Json.object(chatSeed, "app_config") == null ? new JsonObject() : Json.object(chatSeed, "app_config").deepCopy();
        config.addProperty("server_time", String.valueOf(store.now() / 1000));
        if (config.has("luxiaotianvipUrl")) {
            config.addProperty("luxiaotianvipUrl", store.abs(Json.str(config, "luxiaotianvipUrl")));
        }
        return Reply.ok(config);
    }
}
