/*
 * Part of the stand-in for the app's backend (stubs/server): the order confirmation page and the
 * flash cards. The checkout is the logged-in user's selected valid cart lines, one package per
 * store, with the user's choices kept between calls (OrderBook.Checkout). Every call below
 * answers the whole page again as InitOrderResp ({"code":200,"data":InitOrder}).
 *   order.orderInit                     address_id: the address (316 when it is not the user's;
 *                                       314 with the district's stores when a line's store does
 *                                       not deliver there)
 *   order.choseSendTime                 package_send_times [{tag, shtime, stime}]
 *   order.useCard / cancelUseCard       card: a usable coupon whose condition the goods meet
 *   order.usejf / cancelUsejf           points, up to jf_max_share of what is due
 *   order.useSelfPick / cancelSelfPick  self_pick: a package tag of a shop
 *   order.useInvoice / cancelInvoice    the invoice fields
 *   order.usefc / cancelUsefc           card_no of a bound flash card with money on it
 *   order.usejd, useEnterprise, useCategoryMoney, buyVip: refused (the user has none of them);
 *   their cancel calls answer the page
 *   order.createOrder    -> OrderCreateResult: the order from the checkout, the lines taken out of
 *                           the cart and the stock; 303 when a time or the stock no longer holds,
 *                           320 when a flash card is used without the SMS code (sendVerCode
 *                           use_case "order")
 *   order.getCardList    -> FlashCardListReturn (type "0" usable, "1" used up or expired)
 *   order.bindCard       -> GeneralResponse (card_no and card_pwd of a seed card)
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CheckoutHandlers implements Dispatcher.Area {
    private final Store store;
    private final OrderBook book;

    CheckoutHandlers(Store store) {
        this.store = store;
        this.book = OrderBook.of(store);
    }

    @Override
    public void register(Dispatcher d) {
        d.register("order.orderInit", withData(this::init));
        d.register("order.choseSendTime", this::choseSendTime);
        d.register("order.useCard", this::useCard);
        d.register("order.cancelUseCard", req -> change(req, c -> c.couponId = ""));
        d.register("order.usejf", this::useJf);
        d.register("order.cancelUsejf", req -> change(req, c -> c.useJf = false));
        d.register("order.useSelfPick", req -> selfPick(req, true));
        d.register("order.cancelSelfPick", req -> selfPick(req, false));
        d.register("order.useInvoice", this::useInvoice);
        d.register("order.cancelInvoice", req -> change(req, c -> c.invoice = null));
        d.register("order.usefc", this::useFlashCard);
        d.register("order.cancelUsefc", req -> change(req, c -> c.flashCardNo = ""));
        d.register("order.usejd", req -> refuse(req, "您没有可用的福利积点"));
        d.register("order.cancelUsejd", req -> change(req, c -> { }));
        d.register("order.useEnterprise", req -> refuse(req, "您不是企业用户，无法使用企业支付"));
        d.register("order.cancelUseEnterprise", req -> change(req, c -> { }));
        d.register("order.useCategoryMoney", req -> refuse(req, "您没有可用的品类卡"));
        d.register("order.cancelUseCategoryMoney", req -> change(req, c -> { }));
        d.register("order.buyVip", req -> refuse(req, "暂不支持开通会员"));
        d.register("order.cancelBuyVip", req -> change(req, c -> { }));
        d.register("order.createOrder", this::createOrder);
        d.register("order.getCardList", this::cardList);
        d.register("order.bindCard", this::bindCard);
    }

    private interface Change {
        void apply(OrderBook.Checkout c) throws ServiceError;
    }

    /** Applies a change to the user's checkout and answers the page; a refused change leaves it as it was. */
    private JsonObject change(Req req, Change change) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Checkout c = book.checkout(u);
        change.apply(c);
        return page(u, c);
    }

    private JsonObject page(Store.User u, OrderBook.Checkout c) throws ServiceError {
        OrderBook.Quote q = book.quote(u, c);
        return Reply.ok(book.initOrder(u, c, q));
    }

    private JsonObject refuse(Req req, String msg) throws ServiceError {
        store.requireUser(req);
        throw new ServiceError(ServiceError.FAILED, msg);
    }

    private JsonObject init(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Checkout c = book.checkout(u);
        String addressId = req.str("address_id");
        Store.Address a;
        if (addressId.isEmpty() || "null".equals(addressId)) {
            a = book.addressOf(u, c.addressId);
            if (a == null) {
                a = store.defaultAddress(u.id);
            }
        } else {
            a = book.addressOf(u, addressId);
            if (a == null) {
                throw new ServiceError(316, "收货地址已失效，请重新选择收货地址");
            }
        }
        if (a != null) {
            checkStores(u, a);
            if (!a.id.equals(c.addressId)) {
                c.times.clear();
            }
            c.addressId = a.id;
            c.areaAdcode = a.areaAdcode;
            c.lonlat = a.lonlat;
        } else {
            c.addressId = "";
        }
        return page(u, c);
    }

    /** 314 when a selected line comes from a store that does not deliver to the address. */
    private void checkStores(Store.User u, Store.Address a) throws ServiceError {
        for (Store.CartItem i : store.cart("u:" + u.id)) {
            if (!i.selected || !CartHandlers.valid(store, i)) {
                continue;
            }
            String sid = book.storeOf(i);
            List<String> serves = Json.strings(Json.array(store.stores.get(sid), "serves"));
            if (!serves.contains("*") && !serves.contains(a.areaAdcode)) {
                List<String> ids = new java.util.ArrayList<>();
                for (JsonObject s : store.stores.values()) {
                    List<String> sv = Json.strings(Json.array(s, "serves"));
                    if (sv.contains(a.areaAdcode)) {
                        ids.add(Json.str(s, "id"));
                    }
                }
                for (JsonObject s : store.stores.values()) {
                    if (store.servesEverywhere(Json.str(s, "id")) && !ids.contains(Json.str(s, "id"))) {
                        ids.add(Json.str(s, "id"));
                    }
                }
                JsonObject reply = Reply.error(314, Json.str(store.product(i.productId), "name")
                        + "不在该收货地址的配送范围内，请调整购物车后再结算");
                reply.add("data", Json.obj("store_id_list", String.join(",", ids),
                        "delivery_code", Json.str(store.regions.get(a.areaAdcode), "deliver_code")));
                throw new ReplyError(reply);
            }
        }
    }

    /** A refusal that carries more than code and msg (the app reads data from it). */
    static final class ReplyError extends ServiceError {
        final JsonObject reply;

        ReplyError(JsonObject reply) {
            super(Json.integer(reply, "code", ServiceError.FAILED), Json.str(reply, "msg"));
            this.reply = reply;
        }
    }

    /** Runs a handler, answering a ReplyError with its whole body. */
    static Dispatcher.Handler withData(Dispatcher.Handler h) {
        return req -> {
            try {
                return h.handle(req);
            } catch (ReplyError e) {
                return e.reply;
            }
        };
    }

    /** The package times of the form: tag to {shtime, stime}; refused when one is not offered. */
    private Map<String, String[]> parseTimes(String json, OrderBook.Quote q, int badCode) throws ServiceError {
        Map<String, String[]> times = new LinkedHashMap<>();
        if (json.trim().isEmpty()) {
            return times;
        }
        JsonArray arr;
        try {
            arr = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ServiceError(ServiceError.FAILED, "配送时间格式错误");
        }
        for (JsonElement e : arr) {
            JsonObject t = e.getAsJsonObject();
            String tag = Json.str(t, "tag");
            OrderBook.Pkg pkg = null;
            for (OrderBook.Pkg p : q.packages) {
                if (p.tag.equals(tag)) {
                    pkg = p;
                }
            }
            if (pkg == null) {
                throw new ServiceError(badCode, "包裹已变化，请重新选择配送时间");
            }
            String shtime = Json.str(t, "shtime");
            String stime = Json.str(t, "stime");
            if (!book.slotOpen(pkg.storeId, shtime, stime)) {
                throw new ServiceError(badCode, "所选配送时间已约满，请重新选择");
            }
            times.put(tag, new String[]{shtime, stime});
        }
        return times;
    }

    private JsonObject choseSendTime(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Checkout c = book.checkout(u);
        Map<String, String[]> times = parseTimes(req.str("package_send_times"), book.quote(u, c), ServiceError.FAILED);
        if (times.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请选择配送时间");
        }
        c.times.putAll(times);
        return page(u, c);
    }

    private JsonObject useCard(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Checkout c = book.checkout(u);
        String card = req.str("card").trim();
        Store.Coupon coupon = store.coupons.get(card);
        if (coupon == null || !coupon.uid.equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "优惠券不存在");
        }
        if (coupon.used) {
            throw new ServiceError(ServiceError.FAILED, "优惠券已使用");
        }
        if (coupon.expiresAt <= store.now()) {
            throw new ServiceError(ServiceError.FAILED, "优惠券已过期");
        }
        OrderBook.Quote q = book.quote(u, c);
        if (q.goods.compareTo(coupon.condition) < 0) {
            throw new ServiceError(ServiceError.FAILED, "商品金额未满" + Json.money(coupon.condition) + "元，不能使用该优惠券");
        }
        c.couponId = coupon.id;
        return page(u, c);
    }

    private JsonObject useJf(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Checkout c = book.checkout(u);
        OrderBook.Quote q = book.quote(u, c);
        if (q.jfLimit <= 0) {
            throw new ServiceError(ServiceError.FAILED, "没有可用的积分");
        }
        c.useJf = true;
        return page(u, c);
    }

    private JsonObject selfPick(Req req, boolean use) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Checkout c = book.checkout(u);
        String tag = req.str("self_pick");
        OrderBook.Quote q = book.quote(u, c);
        OrderBook.Pkg pkg = null;
        for (OrderBook.Pkg p : q.packages) {
            if (p.tag.equals(tag)) {
                pkg = p;
            }
        }
        if (pkg == null) {
            throw new ServiceError(ServiceError.FAILED, "包裹不存在");
        }
        if (use && !"shop".equals(book.storeType(pkg.storeId))) {
            throw new ServiceError(ServiceError.FAILED, "该包裹不支持自提");
        }
        if (use) {
            c.selfPick.add(tag);
        } else {
            c.selfPick.remove(tag);
        }
        c.times.remove(tag);
        return page(u, c);
    }

    private JsonObject useInvoice(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Checkout c = book.checkout(u);
        String title = req.str("fp").trim();
        String type = req.str("invoice_type", "0");
        if ("2".equals(type)) {
            Map<String, String> q = book.qualifications.get(u.id);
            if (q == null || !"1".equals(book.qualificationStatus(q))) {
                throw new ServiceError(ServiceError.FAILED, "增值税专用发票资质尚未审核通过");
            }
            title = book.qualifications.get(u.id).getOrDefault("company", title);
        } else if (title.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请填写发票抬头");
        }
        if ("1".equals(type) && req.str("einvoice_mobile").isEmpty() && req.str("einvoice_email").isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请填写接收电子发票的手机号或邮箱");
        }
        Map<String, String> inv = new HashMap<>();
        for (String key : new String[]{"fp_id_no", "fp_dz", "invoice_type", "kp_type", "invoice_username",
                "invoice_mobile", "invoice_province", "invoice_city", "invoice_area", "einvoice_mobile", "einvoice_email"}) {
            inv.put(key, req.str(key));
        }
        inv.put("fp", title);
        c.invoice = inv;
        InvoiceHandlers.rememberTitle(book, u, title, req.str("fp_id_no"));
        return page(u, c);
    }

    private JsonObject useFlashCard(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Checkout c = book.checkout(u);
        OrderBook.FlashCard card = book.flashCards.get(req.str("card_no"));
        if (card == null || !card.uid.equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "闪鲜卡不存在");
        }
        if (!book.usable(card)) {
            throw new ServiceError(ServiceError.FAILED, "该闪鲜卡已过期或余额不足");
        }
        c.flashCardNo = card.cardNo;
        return page(u, c);
    }

    /** The SMS code sent with sendVerCode use_case "order" to the user's mobile. */
    static void checkOrderCode(Store store, Store.User u, String connectId, String code) throws ServiceError {
        Store.SmsCode sms = store.smsCodes.get(u.mobile);
        if (sms == null || !sms.connectId.equals(connectId) || !"order".equals(sms.useCase)) {
            throw new ServiceError(ServiceError.CODE_WRONG, "验证码错误");
        }
        if (sms.used || sms.expiresAt < store.now()) {
            throw new ServiceError(ServiceError.CODE_EXPIRED, "验证码已过期，请重新获取");
        }
        if (!sms.code.equals(code.trim())) {
            throw new ServiceError(ServiceError.CODE_WRONG, "验证码错误");
        }
        sms.used = true;
    }

    private JsonObject createOrder(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Checkout c = book.checkout(u);
        OrderBook.Quote q = book.quote(u, c);
        if (q.address == null) {
            throw new ServiceError(ServiceError.FAILED, "请选择收货地址");
        }
        Map<String, String[]> times = parseTimes(req.str("package_send_times"), q, 303);
        for (OrderBook.Pkg pkg : q.packages) {
            if (!times.containsKey(pkg.tag)) {
                throw new ServiceError(ServiceError.FAILED, "请选择配送时间");
            }
        }
        for (OrderBook.Pkg pkg : q.packages) {
            for (Store.OrderLine l : pkg.lines) {
                if (store.stockOf(l.productId) < l.qty) {
                    throw new ServiceError(303, l.name + "库存不足，请重新确认订单");
                }
            }
        }
        // Self-pick as the form says (tags of packages that allow it).
        c.selfPick.clear();
        for (String tag : req.str("self_pick").split(",")) {
            if (!tag.trim().isEmpty()) {
                c.selfPick.add(tag.trim());
            }
        }
        c.times.clear();
        c.times.putAll(times);
        q = book.quote(u, c);
        if (q.flashCard != null) {
            if (!req.has("verification_code") || !req.has("ver_code_connect_id")) {
                throw new ServiceError(320, "使用闪鲜卡支付需要验证手机号");
            }
            checkOrderCode(store, u, req.str("ver_code_connect_id"), req.str("verification_code"));
        }

        Store.Order o = new Store.Order();
        o.id = book.newOrderName();
        o.uid = u.id;
        o.status = OrderBook.PAYING;
        o.created = store.now();
        o.addressId = q.address.id;
        o.goodsMoney = q.goods;
        o.payMoney = q.pay;
        OrderBook.Info info = new OrderBook.Info();
        info.order = o;
        info.numId = book.nextNumId();
        for (OrderBook.Pkg pkg : q.packages) {
            String[] t = times.get(pkg.tag);
            pkg.shtime = t[0];
            pkg.stime = t[1];
            o.lines.addAll(pkg.lines);
            info.packages.add(pkg);
        }
        Store.Address a = q.address;
        info.addrName = a.name;
        info.addrMobile = a.mobile;
        info.addrText = book.addressText(a);
        info.areaAdcode = a.areaAdcode;
        info.lonlat = a.lonlat;
        info.ship = q.ship;
        info.card = q.card;
        info.jf = q.jf;
        info.jfUsed = q.jfUsed;
        info.flash = q.flash;
        info.discount = q.discount;
        info.sheetShowPrice = !"0".equals(req.str("sheet_show_price"));
        info.noStock = req.str("no_stock");
        info.invoice = c.invoice;
        if (q.coupon != null) {
            q.coupon.used = true;
            info.couponId = q.coupon.id;
        }
        if (q.jfUsed > 0) {
            store.addPoints(u, -q.jfUsed, "订单" + o.id + "抵扣");
        }
        if (q.flashCard != null) {
            q.flashCard.balance = q.flashCard.balance.subtract(q.flash);
            info.flashCardNo = q.flashCard.cardNo;
        }
        // The bought lines leave the cart and the stock.
        List<Store.CartItem> cart = store.cart("u:" + u.id);
        for (OrderBook.Pkg pkg : q.packages) {
            for (Store.CartItem i : pkg.cartLines) {
                cart.remove(i);
                store.stock.put(i.productId, store.stockOf(i.productId) - i.qty);
                store.sales.put(i.productId, store.sales.getOrDefault(i.productId, 0) + i.qty);
                if ("user_gift".equals(i.type)) {
                    OrderBook.UserGift g = CartMoreHandlers.openGift(book, u, i.productId);
                    if (g != null) {
                        g.receivedOrder = o.id;
                        info.giftIds.add(g.id);
                    }
                }
            }
        }
        store.orders.put(o.id, o);
        book.infos.put(o.id, info);
        // The next checkout starts afresh, at the same address.
        c.couponId = "";
        c.useJf = false;
        c.flashCardNo = "";
        c.invoice = null;
        c.times.clear();
        c.selfPick.clear();
        String parent = "";
        if (o.payMoney.signum() == 0) {
            book.markPaid(info, u, BigDecimal.ZERO, BigDecimal.ZERO, q.flash.signum() > 0 ? "闪鲜卡支付" : "优惠抵扣");
            parent = OrderBook.PARENT_NONE;
        }
        return Reply.ok(Json.obj("order_name", o.id, "money", Json.money(o.payMoney), "pay_parent_id", parent));
    }

    private JsonObject cardList(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        boolean usableList = !"1".equals(req.str("type"));
        JsonArray list = new JsonArray();
        for (OrderBook.FlashCard card : book.flashCards.values()) {
            if (!card.uid.equals(u.id) || book.usable(card) != usableList) {
                continue;
            }
            list.add(Json.obj("bind_id", card.bindId, "card_no", card.cardNo, "card_balance", Json.money(card.balance),
                    "exp_time", card.expires, "card_state", book.usable(card) ? "0" : "1"));
        }
        return Reply.ok(Json.obj("count", list.size(), "list", list));
    }

    private JsonObject bindCard(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        String no = req.str("card_no").trim();
        String pwd = req.str("card_pwd").trim();
        if (no.isEmpty() || pwd.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请输入卡号和密码");
        }
        OrderBook.FlashCard card = book.flashCards.get(no);
        if (card == null || !card.password.equals(pwd)) {
            throw new ServiceError(ServiceError.FAILED, "卡号或密码错误");
        }
        if (!card.uid.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, card.uid.equals(u.id) ? "该卡已绑定到您的账户" : "该卡已被其他账户绑定");
        }
        if (book.expired(card)) {
            throw new ServiceError(ServiceError.FAILED, "该卡已过期");
        }
        card.uid = u.id;
        card.bindId = store.nextId("b");
        card.boundAt = store.now();
        return Reply.okMsg("绑定成功");
    }
}
