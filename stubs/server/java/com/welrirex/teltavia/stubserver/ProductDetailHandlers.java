/*
 * Part of the stand-in for the app's backend (stubs/server): the product detail page and what
 * hangs off it (data and state in ProductData).
 *   product.getProductInfo   ProductService.ProductInfo      -> ProductDetailResponse
 *   product.getGiftInfo      ProductService.GiftInfo         -> ProductDetailResponse (a gift)
 *   product.commentsRate     CommentService.ProductCommentRate -> CommentsRateInfoResponse
 *   product.commentsTagList  CommentService.ProductCommentTag  -> CommentsTagResponse
 *   product.comments         CommentService.ProductComments    -> CommentListResponse
 *   product.markedProducts   ProductService.MarkedProducts   -> ProductFocusedListResult (similar)
 *   product.getMark / addMark / cancelMark  MarkService      -> GeneralResponse (msg "true"/"false")
 *   product.markedList       MarkService.MarkList            -> MarkListResponse
 *   user.alertProduct        MemberService.AlertProduct      -> GeneralResponse (set=1 cancels)
 *   user.productCardList     ProductService.ProductCardList  -> ProductCardListResponse
 *   user.receiveProductCard  ProductService.ReceiveProductCard -> ProductCardListResponse
 *   cart.getPromotionAlert   MemberService.getPromotionAlert -> PromotionAlertResponse (top level)
 *   ask.askTop               AskService.askProduct           -> AskProductResponse (the first page of ask.askList)
 *   article.getByProduct     FindService.getCookbooksByProduct -> ChefProductDetailResponse (articles naming the product)
 * Favourites are the shared Store.favourites; a claimed product coupon is a Store.Coupon.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves the product page's requests from in-memory data: register stores the Dispatcher and binds
 * each request name to a handler, and askTop later forwards to ask.askList through that stored
 * Dispatcher, so register must run before any ask.askTop request. Most handlers first resolve the
 * product through productOf, which refuses an unknown id with FAILED, then build JSON from Store
 * and ProductData and wrap it with Reply. Favourites, claimed coupons and arrival reminders are
 * kept in maps shared with other handlers; a claimed coupon is written both to Store.coupons and
 * to ProductData.claimedCards, and claimed counts a user's coupons from those two maps together.
 */
final class ProductDetailHandlers implements Dispatcher.Area {
    private final Store store;
    private final ProductData data;
    private Dispatcher dispatcher;

    ProductDetailHandlers(Store store) {
        this.store = store;
        this.data = ProductData.of(store);
    }

    @Override
    public void register(Dispatcher d) {
        this.dispatcher = d;
        d.register("product.getProductInfo", req -> detail(req, false));
        d.register("product.getGiftInfo", req -> detail(req, true));
        d.register("product.commentsRate", this::commentsRate);
        d.register("product.commentsTagList", this::commentsTags);
        d.register("product.comments", this::comments);
        d.register("product.markedProducts", this::similar);
        d.register("product.getMark", this::getMark);
        d.register("product.addMark", req -> mark(req, true));
        d.register("product.cancelMark", req -> mark(req, false));
        d.register("product.markedList", this::markedList);
        d.register("user.alertProduct", this::alertProduct);
        d.register("user.productCardList", this::cardList);
        d.register("user.receiveProductCard", this::receiveCard);
        d.register("cart.getPromotionAlert", this::promotionAlert);
        d.register("ask.askTop", this::askTop);
        d.register("article.getByProduct", this::articlesOf);
    }

    private JsonObject productOf(String id) throws ServiceError {
        JsonObject p = store.product(id);
        if (p == null) {
            throw new ServiceError(ServiceError.FAILED, "商品已下架");
        }
        return p;
    }

    // ---- detail ---------------------------------------------------------------------------

    /**
     * The product with its template's specs (those sold to the request's stores), photos,
     * description and video, its promotions and coupons, today's seckill, the user's reminder,
     * and its place in the sales chart of its class. Refused with 300 (the page shows the
     * product as gone) when the product is unknown or not sold where the app is.
     */
    private JsonObject detail(Req req, boolean gift) throws ServiceError {
        JsonObject p = productOf(req.str("product_id"));
        if (!store.availableFor(req, p)) {
            throw new ServiceError(ServiceError.FAILED, "该商品在当前地区暂不销售");
        }
        Store.User user = store.currentUser(req);
        int id = Json.integer(p, "id", 0);
        JsonObject template = data.templateOf(id);
        String tid = Json.str(template, "id");
        String photo = store.abs(Json.str(p, "photo"));
        JsonObject info = Json.obj(
                "id", String.valueOf(id),
                "product_id", String.valueOf(id),
                "product_no", Json.str(p, "product_no"),
                "price_id", String.valueOf(id),
                "product_name", Json.str(p, "name"),
                "product_desc", Json.str(p, "desc"),
                "summary", Json.str(p, "desc"),
                "online", "1",
                "stock", String.valueOf(store.stockOf(id)),
                "price", gift ? "0.00" : Json.str(p, "price"),
                "old_price", Json.str(p, "old_price"),
                "vip_price", gift ? "" : Json.str(p, "vip_price"),
                // The price the share poster prints: what the product sells for now.
                "poster_price", gift ? "0.00" : Json.str(p, "price"),
                "photo", photo,
                "bphoto", photo,
                "thum_photo", photo,
                "thum_min_photo", photo,
                "deliverType", Views.deliverType(p),
                "template_id", tid,
                "cart_tag_list", Views.tags(p),
                "is_present", gift ? "1" : "0",
                "gift_url", "",
                "gain_jf", String.valueOf(Json.amount(Json.str(p, "price")).intValue()),
                "store_id", Json.str(p, "store_id"),
                "op_weight", Json.str(template, "op_weight"),
                "card_limit", data.limitOf(id, "card_limit"),
                "jf_limit", data.limitOf(id, "jf_limit"));

        JsonArray specs = new JsonArray();
        for (JsonObject sp : data.templateProducts(template)) {
            if (!store.availableFor(req, sp)) {
                continue;
            }
            specs.add(Json.obj(
                    "id", Json.str(sp, "id"),
                    "volume", Json.str(sp, "volume"),
                    "deliverType", Views.deliverType(sp),
                    "deliverTypeWord", Views.deliverWord(sp),
                    "store_id", Json.str(sp, "store_id")));
        }

        String video = store.abs(Json.str(template, "video"));
        JsonArray photos = new JsonArray();
        int count = Math.max(1, Json.integer(template, "photos", 1));
        for (int i = 1; i <= count; i++) {
            String image = i == 1 ? photo : store.abs("/img/" + Json.str(p, "product_no") + "-" + i + ".png");
            JsonObject ph = Json.obj("id", String.valueOf(i), "image", image, "thumb", image, "big_image", image,
                    "small_thumb", image, "middle_image", image, "image_type", "1", "sort", String.valueOf(i),
                    "template_id", tid, "has_webp", "0");
            if (i == 1 && !video.isEmpty()) {
                ph.addProperty("video_url", video);
            }
            photos.add(ph);
        }

        JsonArray promotionList = new JsonArray();
        for (JsonObject pm : data.promotions.values()) {
            if (Json.strings(Json.array(pm, "products")).contains(String.valueOf(id))) {
                promotionList.add(Json.obj("type", "cart", "title", Json.str(pm, "title"),
                        "pmt_id", Json.str(pm, "pmt_id"), "pmt_type", Json.str(pm, "pmt_type"),
                        "target_product_id", "", "target_url", ""));
            }
        }
        JsonArray cardActives = new JsonArray();
        if (!gift) {
            for (JsonObject card : cardsFor(id)) {
                cardActives.add(cardView(card, user));
            }
        }

        JsonObject d = Json.obj(
                "productInfo", info,
                "productItem", specs,
                "templatePhoto", photos,
                "templateInfo", Json.obj("class_id", Json.str(p, "class3"),
                        "desc_mobile", Json.str(template, "desc"),
                        "pro_desc", Json.str(template, "pro_desc"),
                        "video", video),
                "promotion", promotionList,
                "cardActives", cardActives,
                "share_actives", new JsonArray(),
                "expressMsg", Json.bool(p, "today_deliver") ? "当日达商品，满额免运费" : "次日达商品，满额免运费",
                "shareUrl", store.abs("/h5/product-" + id),
                "refundRule", Json.str(template, "refund_rule"),
                "sendTimeMsg", Json.bool(p, "today_deliver") ? "今日16:00前下单，今日送达" : "预计明日送达",
                "setAlert", data.alerted(user, id) ? "1" : "0",
                "poster_qr_code", store.abs("/img/qr-product-" + id + ".png"));
        JsonObject charts = chartPlace(p);
        if (charts != null) {
            d.add("charts", charts);
        }
        if (!gift) {
            addSeckill(d, p);
        }
        return Reply.ok(d);
    }

    /** Its rank by sales in its second-level class, when among the first three. */
    private JsonObject chartPlace(JsonObject p) {
        JsonObject c2 = data.class2Of(p);
        if (c2 == null) {
            return null;
        }
        List<JsonObject> list = store.productsIn(Json.str(c2, "id"));
        list.sort(Comparator.comparing((JsonObject x) -> -store.sales.getOrDefault(Json.integer(x, "id", 0), 0)));
        int rank = list.indexOf(p) + 1;
        if (rank < 1 || rank > 3) {
            return null;
        }
        return Json.obj("remark", Json.str(c2, "name") + "热销榜第" + rank + "名",
                "class_id", Json.str(c2, "id"), "class_type", "2", "class_name", Json.str(c2, "name"),
                "position", String.valueOf(rank));
    }

    /** The product's seckill slot of today that has not ended (the running one, else the next). */
    private void addSeckill(JsonObject d, JsonObject p) {
        ZonedDateTime now = ZonedDateTime.now(store.clock());
        LocalDate today = now.toLocalDate();
        long nowSeconds = store.now() / 1000;
        int id = Json.integer(p, "id", 0);
        for (JsonObject block : Json.objects(store.seedArray("seckill"))) {
            for (JsonObject slot : Json.objects(Json.array(block, "slots"))) {
                long start = today.atTime(LocalTime.parse(Json.str(slot, "from"))).atZone(now.getZone()).toEpochSecond();
                long end = today.atTime(LocalTime.parse(Json.str(slot, "to"))).atZone(now.getZone()).toEpochSecond();
                if (end <= nowSeconds) {
                    continue;
                }
                for (JsonObject item : Json.objects(Json.array(slot, "items"))) {
                    if (Json.integer(item, "product", 0) != id) {
                        continue;
                    }
                    String stock = String.valueOf(store.stockOf(id));
                    d.add("countdown", Json.obj("start", String.valueOf(start), "end", String.valueOf(end),
                            "time", String.valueOf(Math.max(0, (nowSeconds < start ? start : end) - nowSeconds)),
                            "curr_time", String.valueOf(nowSeconds), "title", "限时秒杀", "type", "seconds",
                            "qty_limit", stock));
                    d.add("sale", Json.obj("start", String.valueOf(start), "end", String.valueOf(end),
                            "secKillPrice", Json.str(item, "price"), "promotion_tag", "秒杀",
                            "qty_limit", stock, "time", String.valueOf(nowSeconds),
                            "user_qty_limit", Json.str(item, "qty_limit"), "cart_min_qty", "1",
                            "countdown", "true"));
                    return;
                }
            }
        }
    }

    // ---- comments -------------------------------------------------------------------------

    private JsonObject commentsRate(Req req) throws ServiceError {
        JsonObject p = productOf(req.str("id"));
        List<JsonObject> list = data.commentsOf(Json.integer(p, "id", 0));
        int good = 0, normal = 0, bad = 0, withImage = 0, withContent = 0;
        double eat = 0, show = 0;
        for (JsonObject c : list) {
            String grade = ProductData.grade(c);
            good += "good".equals(grade) ? 1 : 0;
            normal += "normal".equals(grade) ? 1 : 0;
            bad += "bad".equals(grade) ? 1 : 0;
            withImage += data.commentImages(c).isEmpty() ? 0 : 1;
            withContent += Json.str(c, "content").isEmpty() ? 0 : 1;
            eat += Json.integer(c, "star_eat", 5);
            show += Json.integer(c, "star_show", 5);
        }
        int total = list.size();
        JsonArray top = new JsonArray();
        for (JsonObject c : list) {
            if (!Json.str(c, "content").isEmpty() && top.size() < 2) {
                top.add(data.commentView(c));
            }
        }
        JsonObject rate = Json.obj(
                "num", Json.obj("total", String.valueOf(total), "good", String.valueOf(good),
                        "normal", String.valueOf(normal), "bad", String.valueOf(bad),
                        "has_image", String.valueOf(withImage), "has_content", String.valueOf(withContent)),
                "data", top,
                "good", total == 0 ? "0" : String.valueOf(Math.round(good * 100f / total)),
                "normal", total == 0 ? "0" : String.valueOf(Math.round(normal * 100f / total)),
                "bad", total == 0 ? "0" : String.valueOf(Math.round(bad * 100f / total)),
                "show", total == 0 ? "5.0" : String.format("%.1f", show / total),
                "eat", total == 0 ? "5.0" : String.format("%.1f", eat / total));
        return Reply.ok(rate);
    }

    /** 全部, 有图, 好评/中评/差评 (when any), then the keyword tags with their counts. */
    private JsonObject commentsTags(Req req) throws ServiceError {
        JsonObject p = productOf(req.str("id"));
        List<JsonObject> list = data.commentsOf(Json.integer(p, "id", 0));
        JsonArray tags = new JsonArray();
        if (list.isEmpty()) {
            return Reply.ok(tags);
        }
        tags.add(tag("全部", list.size(), "all", "0"));
        int images = count(list, "image", "0");
        if (images > 0) {
            tags.add(tag("有图", images, "image", "0"));
        }
        String[][] grades = {{"好评", "good"}, {"中评", "normal"}, {"差评", "bad"}};
        for (String[] g : grades) {
            int n = count(list, "star", g[1]);
            if (n > 0) {
                tags.add(tag(g[0], n, "star", g[1]));
            }
        }
        for (int i = 0; i < data.commentTags.size(); i++) {
            int n = count(list, "tag", String.valueOf(i + 1));
            if (n > 0) {
                tags.add(tag(data.commentTags.get(i), n, "tag", String.valueOf(i + 1)));
            }
        }
        return Reply.ok(tags);
    }

    private static JsonObject tag(String name, int num, String type, String id) {
        return Json.obj("name", name, "num", String.valueOf(num), "tagType", type, "tagId", id);
    }

    private int count(List<JsonObject> list, String type, String id) {
        int n = 0;
        for (JsonObject c : list) {
            if (matches(c, type, id)) {
                n++;
            }
        }
        return n;
    }

    /** Whether a comment is under a tag (an unknown or empty type means all). */
    private boolean matches(JsonObject c, String type, String id) {
        switch (type) {
            case "image":
                return !data.commentImages(c).isEmpty();
            case "star":
                return ProductData.grade(c).equals(id);
            case "tag": {
                int i = Integer.parseInt(id.matches("[0-9]+") ? id : "0") - 1;
                return i >= 0 && i < data.commentTags.size()
                        && Json.strings(Json.array(c, "tags")).contains(data.commentTags.get(i));
            }
            case "content":
                return !Json.str(c, "content").isEmpty();
            default:
                return true;
        }
    }

    /**
     * The product's comments under a tag (tag_type/tag_id, or type/comment_type), newest first:
     * page curr_page (from 0) of page_size, or, with from_comment_id, the ten after that comment
     * ("" or an unknown id: from the first).
     */
    private JsonObject comments(Req req) throws ServiceError {
        JsonObject p = productOf(req.str("id"));
        String type = req.has("tag_type") ? req.str("tag_type") : req.str("type");
        String id = req.has("tag_type") ? req.str("tag_id") : req.str("comment_type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : data.commentsOf(Json.integer(p, "id", 0))) {
            if (matches(c, type, id) && (!"1".equals(req.str("show")) || !Json.str(c, "content").isEmpty())) {
                list.add(c);
            }
        }
        int from;
        int size;
        if (req.params.containsKey("from_comment_id")) {
            from = 0;
            for (int i = 0; i < list.size(); i++) {
                if (Json.str(list.get(i), "id").equals(req.str("from_comment_id"))) {
                    from = i + 1;
                }
            }
            size = 10;
        } else {
            size = Math.max(1, req.integer("page_size", 20));
            from = Math.max(0, req.integer("curr_page", 0)) * size;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            out.add(data.commentView(list.get(i)));
        }
        return Reply.ok(out);
    }

    // ---- similar products -----------------------------------------------------------------

    /** Products of the same second-level class in stock, best selling first, paged from 1. */
    private JsonObject similar(Req req) throws ServiceError {
        JsonObject p = productOf(req.str("product_id"));
        Store.User user = store.currentUser(req);
        JsonObject c2 = data.class2Of(p);
        List<JsonObject> list = c2 == null ? new ArrayList<>() : store.productsIn(Json.str(c2, "id"));
        list.removeIf(x -> x == p || !store.availableFor(req, x));
        list.sort(Comparator.comparing((JsonObject x) -> -store.sales.getOrDefault(Json.integer(x, "id", 0), 0)));
        return Reply.ok(page(list, req.integer("page", 1), req.integer("limit", 10), user));
    }

    private JsonArray page(List<JsonObject> list, int page, int limit, Store.User user) {
        int size = Math.max(1, limit);
        int from = Math.min(list.size(), (Math.max(1, page) - 1) * size);
        JsonArray out = new JsonArray();
        for (JsonObject x : list.subList(from, Math.min(list.size(), from + size))) {
            out.add(data.productView(x, user));
        }
        return out;
    }

    // ---- favourites -----------------------------------------------------------------------

    private JsonObject getMark(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        JsonObject p = productOf(req.str("product_id"));
        boolean marked = user != null && store.favourites.getOrDefault(user.id, new HashSet<>())
                .contains(Json.integer(p, "id", 0));
        return Reply.okMsg(marked ? "true" : "false");
    }

    private JsonObject mark(Req req, boolean add) throws ServiceError {
        Store.User user = store.requireUser(req);
        JsonObject p = productOf(req.str("product_id"));
        Set<Integer> marks = store.favourites.computeIfAbsent(user.id, k -> new java.util.LinkedHashSet<>());
        if (add) {
            marks.add(Json.integer(p, "id", 0));
            return Reply.okMsg("收藏成功");
        }
        marks.remove(Json.integer(p, "id", 0));
        return Reply.okMsg("已取消收藏");
    }

    /** The user's favourites, the latest first. */
    private JsonObject markedList(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        List<Integer> ids = new ArrayList<>(store.favourites.getOrDefault(user.id, new HashSet<>()));
        java.util.Collections.reverse(ids);
        JsonArray out = new JsonArray();
        for (Integer id : ids) {
            JsonObject p = store.product(id);
            if (p != null) {
                out.add(data.productView(p, user));
            }
        }
        return Reply.ok(out);
    }

    // ---- arrival reminder -----------------------------------------------------------------

    /** Without "set" the reminder is set (only for a product out of stock); set=1 takes it off. */
    private JsonObject alertProduct(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        JsonObject p = productOf(req.str("product_id"));
        int id = Json.integer(p, "id", 0);
        Set<Integer> mine = data.alerts.computeIfAbsent(user.id, k -> new java.util.LinkedHashSet<>());
        if ("1".equals(req.str("set"))) {
            mine.remove(id);
            return Reply.okMsg("已取消到货提醒");
        }
        if (store.stockOf(id) > 0) {
            throw new ServiceError(ServiceError.FAILED, "商品有货，可直接购买");
        }
        mine.add(id);
        return Reply.okMsg("设置成功，到货后将第一时间通知您");
    }

    // ---- product coupons ------------------------------------------------------------------

    private List<JsonObject> cardsFor(int productId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject card : data.cards.values()) {
            if (Json.strings(Json.array(card, "products")).contains(String.valueOf(productId))) {
                list.add(card);
            }
        }
        return list;
    }

    private int claimed(Store.User user, String tag) {
        if (user == null) {
            return 0;
        }
        int n = 0;
        for (Store.Coupon c : store.coupons.values()) {
            if (c.uid.equals(user.id) && tag.equals(data.claimedCards.get(c.id))) {
                n++;
            }
        }
        return n;
    }

    /** service.models.Coupon of a product coupon for the user (receive "1" once claimed). */
    private JsonObject cardView(JsonObject card, Store.User user) {
        String tag = Json.str(card, "tag");
        boolean received = claimed(user, tag) >= Math.max(1, Json.integer(card, "per_user", 1));
        long days = Json.integer(card, "days", 7);
        String today = store.time(store.now()).substring(0, 10);
        String until = store.time(store.now() + days * 24L * 3600 * 1000).substring(0, 10);
        return Json.obj(
                "tag", tag,
                "id", tag,
                "card_number", tag,
                "card_money", Json.str(card, "amount"),
                "remarks", Json.str(card, "remarks"),
                "use_range", Json.str(card, "name"),
                "card_product_id", "",
                "order_money_limit", Json.str(card, "condition"),
                "time", today,
                "to_date", until,
                "receive", received ? "1" : "0",
                "is_super", "0",
                "direction", "");
    }

    private JsonObject cardLists(int productId, Store.User user) {
        JsonArray receive = new JsonArray();
        JsonArray unreceive = new JsonArray();
        for (JsonObject card : cardsFor(productId)) {
            JsonObject v = cardView(card, user);
            ("1".equals(Json.str(v, "receive")) ? receive : unreceive).add(v);
        }
        return Json.obj("receive", receive, "unreceive", unreceive);
    }

    private JsonObject cardList(Req req) throws ServiceError {
        JsonObject p = productOf(req.str("product_id"));
        return Reply.ok(cardLists(Json.integer(p, "id", 0), store.currentUser(req)));
    }

    /** Claims the coupon tag for the user: a Store.Coupon, usable in the wallet and at checkout. */
    private JsonObject receiveCard(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        JsonObject p = productOf(req.str("product_id"));
        JsonObject card = data.cards.get(req.str("tag"));
        int id = Json.integer(p, "id", 0);
        if (card == null || !cardsFor(id).contains(card)) {
            throw new ServiceError(ServiceError.FAILED, "优惠券不存在");
        }
        if (claimed(user, Json.str(card, "tag")) >= Math.max(1, Json.integer(card, "per_user", 1))) {
            throw new ServiceError(ServiceError.FAILED, "您已领取过该优惠券");
        }
        Store.Coupon c = new Store.Coupon();
        c.id = store.nextId("cp");
        c.uid = user.id;
        c.templateId = Json.str(card, "tag");
        c.name = Json.str(card, "name");
        c.amount = Json.amount(Json.str(card, "amount"));
        c.condition = Json.amount(Json.str(card, "condition"));
        c.created = store.now();
        c.expiresAt = store.now() + Json.integer(card, "days", 7) * 24L * 3600 * 1000;
        store.coupons.put(c.id, c);
        data.claimedCards.put(c.id, c.templateId);
        JsonObject reply = Reply.ok(cardLists(id, user));
        reply.addProperty("msg", "领取成功");
        return reply;
    }

    // ---- promotion alert ------------------------------------------------------------------

    /** How far the cart's lines of the promotion are from its condition. */
    private JsonObject promotionAlert(Req req) throws ServiceError {
        JsonObject pm = data.promotions.get(req.str("pmt_id"));
        if (pm == null) {
            throw new ServiceError(ServiceError.FAILED, "活动不存在或已结束");
        }
        String[] alert = data.promotionAlert(pm, store.cartOwner(req));
        return Reply.okFields(Json.obj("alert_msg", alert[0], "alert_msg_simple", alert[1], "available", alert[2]));
    }

    // ---- questions and articles on the page -----------------------------------------------

    /** The product's questions for the page: the total and the first two, as ask.askList gives them. */
    private JsonObject askTop(Req req) throws ServiceError {
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>(req.params);
        params.put("page_num", "1");
        params.put("page_size", "2");
        JsonObject reply = dispatcher.dispatch("ask.askList", Req.of("ask.askList", params));
        if (Json.integer(reply, "code", 0) != 200) {
            throw new ServiceError(Json.integer(reply, "code", ServiceError.FAILED), Json.str(reply, "msg"));
        }
        return reply;
    }

    /** Discovery articles (not deleted) whose seed names the product, newest first, as Cookbook2. */
    private JsonObject articlesOf(Req req) throws ServiceError {
        JsonObject p = productOf(req.str("product_id"));
        int id = Json.integer(p, "id", 0);
        Store.User viewer = store.currentUser(req);
        List<Store.Article> list = new ArrayList<>();
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && Json.strings(Json.array(a.seed, "products")).contains(String.valueOf(id))) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((Store.Article a) -> Json.str(a.seed, "create_time")).reversed());
        JsonArray out = new JsonArray();
        for (Store.Article a : list) {
            JsonObject v = Views.article(store, a, viewer);
            v.addProperty("subject_title", Json.str(a.seed, "subject_title"));
            out.add(v);
        }
        return Reply.ok(out);
    }
}
