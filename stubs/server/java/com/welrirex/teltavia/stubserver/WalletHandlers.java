/*
 * Part of the stand-in for the app's backend (stubs/server): the wallet area (balance, fresh
 * card, category cards, top-ups, card codes, top-up and membership invoices, coupons and their
 * codes, gift codes), with seed-wallet.json beside seed.json.
 *   user.userTransaction        MemberService.getChargeHistoryList   -> ChargeHistoryResponse (balance)
 *   user.userFreshTransaction   MemberService.getFreshCardHistoryList -> ChargeHistoryResponse (fresh card)
 *   user.userCategoryTransaction MemberService.getCateCardHistoryList -> ChargeHistoryResponse (category cards, amounts)
 *   user.addTrade, user.addFreshTrade  OrderService.CreateChargeOrder / CreateFreshChargeOrder -> ChargeOrderResponse
 *   user.userShareActive        MemberService.ExistShare             -> Share (fields beside code)
 *   user.rechargeSuccess        MemberService.rechargeSuccess        -> RChargeSuccess (a credited top-up;
 *                               bonus_gift_info null: the wallet gives nothing beside the amount)
 *   user.giftCardCharge         MemberService.chargeByGiftCard       -> GeneralResponse (seed balance cards)
 *   user.freshGiftCardCharge    MemberService.chargeByFreshCard      -> GeneralResponse (seed fresh cards)
 *   user.getInvoice             OrderService.getInvoice              -> InvoiceListReturn (paid top-ups not invoiced)
 *   user.vipOrderInvoice        OrderService.getCanApplyInvoiceListPlus -> InvoiceListReturn (membership fees)
 *   user.tradeInvoiceHistory, user.vipInvoiceHistory  OrderService.getInvoiceHistory / getVipInvoiceHistory -> InvoiceHistoryList
 *   user.invoiceImg             OrderService.getInvoiceImg           -> InvoiceImgResponse
 *   user.userCouponNewList      MemberService.getCouponNewList       -> CouponListBean2 (notused, used, overdue)
 *   user.userCityshopCouponList MemberService.getCityShopCouponList  -> CouponListBean2
 *   user.changeCardCode         MemberService.CardCodeExchange       -> GeneralResponse (seed coupon codes)
 *   user.cardtips               MemberService.CardTips               -> CardTipsResponse (the rank's monthly reward)
 *   user.gcouponGet             MemberService.ChargeGiftCode         -> GeneralResponse (seed gift codes: an
 *                               OrderBook gift of the order areas, listed by user.giftsGetNew there)
 *   user.cardGiftAlert          MemberService.CardGiftAlert          -> CardGiftAlertResponse (the coupons and
 *                               gifts that arrived since the user's app last asked; notice "1" when there are any)
 * A top-up is a Trade (AreaState.trades, by trade number: user, amount, balance or fresh card) with
 * an unpaid Store.Payment (orderId = the trade number); the wallet credits it once a payment of
 * that trade number is paid. The payment stand-ins answer unpaid, so only a test's own
 * call (setting the payment paid) makes a top-up arrive. Every change of a balance the wallet
 * did not make itself (an order paid with the balance, a refund) is shown in the history when
 * the wallet next looks.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WalletHandlers implements Dispatcher.Area {
    static final String BALANCE = "balance";
    static final String FRESH = "fresh";
    static final String CATEGORY = "category";

    /** One line of a wallet history. */
    static final class Entry {
        String uid;
        String kind;
        String categoryId = "";
        BigDecimal money;
        String status;
        String tradeNo = "";
        long time;
    }

    /** A top-up order. */
    static final class Trade {
        String tradeNo;
        String uid;
        String kind;
        BigDecimal amount;
        String paymentId;
        long created;
        boolean credited;
        long paidAt;
    }

    /** A membership fee the user paid (seed), which can be invoiced. */
    static final class VipFee {
        String id;
        String uid;
        BigDecimal money;
        String time;
    }

    private final Store store;
    private final AreaState area;
    private final JsonObject seed;
    final List<Entry> entries = new ArrayList<>();
    /** The top-ups, by trade number (AreaState's, so the pay desk can find them). */
    final Map<String, Trade> trades;
    final List<VipFee> vipFees = new ArrayList<>();
    /** Card code to the user that used it. */
    final Map<String, String> usedCards = new HashMap<>();
    /** Coupon code to the users that exchanged it. */
    final Map<String, Set<String>> exchangedCodes = new HashMap<>();
    /** Gift code to the user that used it. */
    final Map<String, String> usedGiftCodes = new HashMap<>();
    /** When each user's app last asked for the coupons and gifts that arrived (user.cardGiftAlert). */
    final Map<String, Long> alertedAt = new HashMap<>();
    /** What the wallet last knew of each balance ("uid:kind[:category]"), to show changes made elsewhere. */
    private final Map<String, BigDecimal> known = new HashMap<>();

    WalletHandlers(Store store) {
        this.store = store;
        this.area = AreaState.of(store);
        this.seed = area.seed("seed-wallet.json");
        this.trades = area.trades;
        for (Map.Entry<Store.User, JsonObject> e : area.seededAccounts("seed-wallet.json").entrySet()) {
            Store.User u = e.getKey();
            JsonObject a = e.getValue();
            long time = u.regTime;
            BigDecimal money = Json.amount(Json.str(a, "money"));
            if (money.signum() != 0) {
                u.money = u.money.add(money);
                add(u.id, BALANCE, "", money, "余额赠送", "", time);
            }
            BigDecimal fresh = Json.amount(Json.str(a, "fresh_money"));
            if (fresh.signum() != 0) {
                u.freshMoney = u.freshMoney.add(fresh);
                add(u.id, FRESH, "", fresh, "鲜果卡赠送", "", time);
            }
            for (JsonObject c : Json.objects(Json.array(a, "category_cards"))) {
                BigDecimal m = Json.amount(Json.str(c, "money"));
                store.categoryCards(u.id).merge(Json.str(c, "category_id"), m, BigDecimal::add);
                add(u.id, CATEGORY, Json.str(c, "category_id"), m,
                        Json.str(store.categories.get(Json.str(c, "category_id")), "name") + "提货券充值", "", time);
            }
            for (JsonObject f : Json.objects(Json.array(a, "vip_fees"))) {
                VipFee fee = new VipFee();
                fee.id = Json.str(f, "id");
                fee.uid = u.id;
                fee.money = Json.amount(Json.str(f, "money"));
                fee.time = Json.str(f, "time");
                vipFees.add(fee);
            }
        }
    }

    @Override
    public void register(Dispatcher d) {
        d.register("user.userTransaction", req -> history(req, BALANCE));
        d.register("user.userFreshTransaction", req -> history(req, FRESH));
        d.register("user.userCategoryTransaction", req -> history(req, CATEGORY));
        d.register("user.addTrade", req -> addTrade(req, BALANCE));
        d.register("user.addFreshTrade", req -> addTrade(req, FRESH));
        d.register("user.userShareActive", this::shareActive);
        d.register("user.rechargeSuccess", this::rechargeSuccess);
        d.register("user.giftCardCharge", req -> chargeCard(req, BALANCE));
        d.register("user.freshGiftCardCharge", req -> chargeCard(req, FRESH));
        d.register("user.getInvoice", this::tradesToInvoice);
        d.register("user.vipOrderInvoice", this::feesToInvoice);
        d.register("user.tradeInvoiceHistory", req -> invoiceHistory(req, false));
        d.register("user.vipInvoiceHistory", req -> invoiceHistory(req, true));
        d.register("user.invoiceImg", this::invoiceImg);
        d.register("user.userCouponNewList", this::couponList);
        d.register("user.userCityshopCouponList", this::cityShopCouponList);
        d.register("user.changeCardCode", this::changeCardCode);
        d.register("user.cardtips", this::cardTips);
        d.register("user.gcouponGet", this::giftCode);
        d.register("user.cardGiftAlert", this::cardGiftAlert);
    }

    // ---- ledger ----------------------------------------------------------------------------

    private Entry add(String uid, String kind, String categoryId, BigDecimal money, String status, String tradeNo, long time) {
        Entry e = new Entry();
        e.uid = uid;
        e.kind = kind;
        e.categoryId = categoryId;
        e.money = money;
        e.status = status;
        e.tradeNo = tradeNo;
        e.time = time;
        entries.add(e);
        known.merge(uid + ":" + kind + (categoryId.isEmpty() ? "" : ":" + categoryId), money, BigDecimal::add);
        return e;
    }

    private void reconcile(Store.User u, String kind, String categoryId, BigDecimal now) {
        String key = u.id + ":" + kind + (categoryId.isEmpty() ? "" : ":" + categoryId);
        boolean first = !known.containsKey(key);
        BigDecimal was = known.getOrDefault(key, BigDecimal.ZERO);
        BigDecimal diff = now.subtract(was);
        if (diff.signum() != 0) {
            add(u.id, kind, categoryId, diff, first ? "期初余额" : diff.signum() < 0 ? "订单消费" : "订单退款", "",
                    first ? u.regTime : store.now());
        }
    }

    /**
     * Credits the user's paid top-ups once, then records as history lines what changed the
     * balances elsewhere since the wallet last looked.
     */
    void settle(Store.User u) {
        for (Trade t : trades.values()) {
            if (!t.uid.equals(u.id) || t.credited) {
                continue;
            }
            boolean paid = false;
            for (Store.Payment p : store.payments.values()) {
                paid |= p.orderId.equals(t.tradeNo) && "paid".equals(p.status);
            }
            if (paid) {
                t.credited = true;
                t.paidAt = store.now();
                reconcile(u, t.kind, "", BALANCE.equals(t.kind) ? u.money : u.freshMoney);
                if (BALANCE.equals(t.kind)) {
                    u.money = u.money.add(t.amount);
                } else {
                    u.freshMoney = u.freshMoney.add(t.amount);
                }
                add(u.id, t.kind, "", t.amount, BALANCE.equals(t.kind) ? "在线充值" : "鲜果卡在线充值", t.tradeNo, t.paidAt);
                area.post(u.id, "2", "账户通知", (BALANCE.equals(t.kind) ? "余额" : "鲜果卡") + "充值" + Json.money(t.amount) + "元已到账",
                        Json.obj("sub_type", "4", "order_name", t.tradeNo));
            }
        }
        reconcile(u, BALANCE, "", u.money);
        reconcile(u, FRESH, "", u.freshMoney);
        for (Map.Entry<String, BigDecimal> c : store.categoryCards(u.id).entrySet()) {
            reconcile(u, CATEGORY, c.getKey(), c.getValue());
        }
    }

    private JsonObject history(Req req, String kind) throws ServiceError {
        Store.User u = store.requireUser(req);
        settle(u);
        String categoryId = req.str("category_id");
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (e.uid.equals(u.id) && e.kind.equals(kind) && (categoryId.isEmpty() || categoryId.equals(e.categoryId))) {
                list.add(e);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        JsonArray rows = new JsonArray();
        for (Entry e : AreaState.page(list, req.integer("page", 1), 1, req.integer("limit", 20))) {
            rows.add(Json.obj(
                    "status", e.status,
                    "money", (e.money.signum() > 0 ? "+" : "") + Json.money(e.money),
                    "type", e.money.signum() >= 0 ? "1" : "2",
                    "time", store.time(e.time),
                    "trade_number", e.tradeNo));
        }
        BigDecimal amount = BALANCE.equals(kind) ? u.money : FRESH.equals(kind) ? u.freshMoney : Views.categoryTotal(store, u);
        JsonArray amounts = new JsonArray();
        if (CATEGORY.equals(kind)) {
            amounts = Views.categoryCards(store, u);
        }
        return Reply.ok(Json.obj("amount", Json.money(amount), "list", rows, "amounts", amounts));
    }

    // ---- top-ups ---------------------------------------------------------------------------

    private JsonObject addTrade(Req req, String kind) throws ServiceError {
        Store.User u = store.requireUser(req);
        BigDecimal amount = AreaState.positiveAmount(req.str("money"));
        if (amount == null) {
            throw new ServiceError(ServiceError.FAILED, "请输入正确的充值金额");
        }
        if (amount.compareTo(new BigDecimal(Json.str(seed, "max_top_up").isEmpty() ? "10000" : Json.str(seed, "max_top_up"))) > 0) {
            throw new ServiceError(ServiceError.FAILED, "单笔充值金额不能超过" + (Json.str(seed, "max_top_up").isEmpty() ? "10000" : Json.str(seed, "max_top_up")) + "元");
        }
        Trade t = new Trade();
        t.tradeNo = (BALANCE.equals(kind) ? "T" : "F") + store.nextId("");
        t.uid = u.id;
        t.kind = kind;
        t.amount = amount;
        t.created = store.now();
        Store.Payment p = new Store.Payment();
        p.id = store.nextId("pay");
        p.orderId = t.tradeNo;
        p.amount = amount;
        p.status = "unpaid";
        p.created = t.created;
        store.payments.put(p.id, p);
        t.paymentId = p.id;
        trades.put(t.tradeNo, t);
        store.log("top-up " + t.tradeNo + " of user " + u.id + ": " + Json.money(amount) + " (" + kind + "), payment " + p.id + " unpaid");
        return Reply.ok(Json.obj("trade_no", t.tradeNo));
    }

    /** The share offered after a paid top-up of at least the seed's amount; no fields otherwise. */
    private JsonObject shareActive(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        settle(u);
        Trade t = trades.get(req.str("order_name"));
        JsonObject rule = Json.object(seed, "recharge_share");
        if (t == null || !t.uid.equals(u.id) || !t.credited || rule == null
                || t.amount.compareTo(Json.amount(Json.str(rule, "min_money"))) < 0) {
            return Reply.okFields(new JsonObject());
        }
        return Reply.okFields(Json.obj(
                "share_title", Json.str(rule, "title"),
                "share_desc", Json.str(rule, "desc").replace("{money}", Json.money(t.amount)),
                "share_photo", store.abs(Json.str(rule, "photo")),
                "share_url", store.abs(Json.str(rule, "url")) + "?trade_no=" + t.tradeNo,
                "share_alert", Json.str(rule, "alert"),
                "share_types", Json.str(rule, "types"),
                "type", "recharge"));
    }

    /** The page after a paid top-up: the amount credited; refused while the trade is not paid. */
    private JsonObject rechargeSuccess(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        settle(u);
        Trade t = trades.get(req.str("trade_no"));
        if (t == null || !t.uid.equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "充值订单不存在");
        }
        if (!t.credited) {
            throw new ServiceError(ServiceError.FAILED, "充值尚未到账，请稍后查看");
        }
        JsonObject data = new JsonObject();
        data.addProperty("excharge_money", Json.money(t.amount));
        data.add("bonus_gift_info", null);
        return Reply.ok(data);
    }

    private JsonObject chargeCard(Req req, String kind) throws ServiceError {
        Store.User u = store.requireUser(req);
        String code = req.str("charge_code").trim();
        if (code.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请输入卡密码");
        }
        JsonObject card = null;
        for (JsonObject c : Json.objects(Json.array(seed, "cards"))) {
            if (code.equalsIgnoreCase(Json.str(c, "code"))) {
                card = c;
            }
        }
        if (card == null || !kind.equals(Json.str(card, "kind"))) {
            throw new ServiceError(ServiceError.FAILED, BALANCE.equals(kind) ? "充值卡密码错误" : "鲜果卡密码错误");
        }
        if (usedCards.containsKey(Json.str(card, "code"))) {
            throw new ServiceError(ServiceError.FAILED, "该卡已被使用");
        }
        if (!Json.str(card, "expires").isEmpty() && store.time(store.now()).compareTo(Json.str(card, "expires")) > 0) {
            throw new ServiceError(ServiceError.FAILED, "该卡已过期");
        }
        settle(u);
        BigDecimal money = Json.amount(Json.str(card, "money"));
        usedCards.put(Json.str(card, "code"), u.id);
        if (BALANCE.equals(kind)) {
            u.money = u.money.add(money);
        } else {
            u.freshMoney = u.freshMoney.add(money);
        }
        add(u.id, kind, "", money, BALANCE.equals(kind) ? "充值卡充值" : "鲜果卡充值", "", store.now());
        area.post(u.id, "2", "账户通知", (BALANCE.equals(kind) ? "余额" : "鲜果卡") + "充值" + Json.money(money) + "元已到账",
                Json.obj("sub_type", "4"));
        store.log("card " + Json.str(card, "code") + " charged " + Json.money(money) + " (" + kind + ") to user " + u.id);
        return Reply.okMsg("充值成功，" + Json.money(money) + "元已存入您的" + (BALANCE.equals(kind) ? "账户余额" : "鲜果卡"));
    }

    // ---- invoices --------------------------------------------------------------------------

    /** Whether an invoice of the user names the trade or fee (Store.Invoice.orderId, a comma list). */
    private Store.Invoice invoiceOf(String uid, String id) {
        for (Store.Invoice inv : store.invoices.values()) {
            if (inv.uid.equals(uid) && !"cancelled".equals(inv.status)
                    && java.util.Arrays.asList(inv.orderId.split(",")).contains(id)) {
                return inv;
            }
        }
        return null;
    }

    private JsonObject chargeInvoice(Store.User u, String id, BigDecimal money, String time, String type, String payment) {
        return Json.obj(
                "id", id, "uid", u.id,
                "trade_no", id, "trade_number", id, "order_name", id,
                "money", money.doubleValue(),
                "time", time,
                "status", "1", "msg", "", "has_rec", "0", "has_deal", "1",
                "type", type, "payment", payment, "invoice", "0", "region", "", "post_at", time,
                "selected", false);
    }

    private JsonObject tradesToInvoice(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        settle(u);
        List<JsonObject> list = new ArrayList<>();
        for (Trade t : trades.values()) {
            if (t.uid.equals(u.id) && t.credited && invoiceOf(u.id, t.tradeNo) == null) {
                list.add(chargeInvoice(u, t.tradeNo, t.amount, store.time(t.paidAt), BALANCE.equals(t.kind) ? "1" : "2", "在线支付"));
            }
        }
        java.util.Collections.reverse(list);
        return Reply.ok(Json.arr(AreaState.page(list, req.integer("page", 1), 1, req.integer("limit", 20))));
    }

    private JsonObject feesToInvoice(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        JsonArray data = new JsonArray();
        for (VipFee f : vipFees) {
            if (f.uid.equals(u.id) && invoiceOf(u.id, f.id) == null) {
                data.add(chargeInvoice(u, f.id, f.money, f.time, "3", "会员费"));
            }
        }
        return Reply.ok(data);
    }

    private JsonObject invoiceHistory(Req req, boolean vip) throws ServiceError {
        Store.User u = store.requireUser(req);
        Map<String, BigDecimal> mine = new LinkedHashMap<>();
        if (vip) {
            for (VipFee f : vipFees) {
                if (f.uid.equals(u.id)) {
                    mine.put(f.id, f.money);
                }
            }
        } else {
            for (Trade t : trades.values()) {
                if (t.uid.equals(u.id) && t.credited) {
                    mine.put(t.tradeNo, t.amount);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Store.Invoice inv : store.invoices.values()) {
            if (!inv.uid.equals(u.id)) {
                continue;
            }
            BigDecimal money = BigDecimal.ZERO;
            boolean ours = false;
            for (String id : inv.orderId.split(",")) {
                if (mine.containsKey(id)) {
                    ours = true;
                    money = money.add(mine.get(id));
                }
            }
            if (!ours) {
                continue;
            }
            boolean cancelled = "cancelled".equals(inv.status);
            Map<String, String> f = OrderBook.of(store).invoiceFields.get(inv.id);
            list.add(Json.obj(
                    "id", inv.id, "invoice_id", inv.id, "invoice_no", cancelled ? "" : "FP" + inv.id,
                    "fp_id_no", inv.taxCode,
                    "time", store.time(inv.created), "name", inv.title, "username", u.username, "mobile", u.mobile,
                    "email", f.get("einvoice_email"), "money", Json.money(money),
                    "status", cancelled ? 0 : 1, "is_valid", cancelled ? "0" : "1",
                    "kp_type", "1", "inv_type", f.get("inv_type"), "inv_content", vip ? "会员费" : "预付卡充值",
                    "imgUrl", cancelled ? "" : store.abs("/img/invoice-" + inv.id + ".png"),
                    "express", "", "tracking_number", "", "province", "", "city", "", "address", ""));
        }
        java.util.Collections.reverse(list);
        return Reply.ok(Json.arr(AreaState.page(list, req.integer("page", 1), 1, req.integer("limit", 20))));
    }

    private JsonObject invoiceImg(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Invoice inv = store.invoices.get(req.str("invoice_id"));
        if (inv == null || !inv.uid.equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "发票不存在");
        }
        if ("cancelled".equals(inv.status)) {
            throw new ServiceError(ServiceError.FAILED, "发票已作废");
        }
        return Reply.ok(Json.obj("invoice_url", store.abs("/img/invoice-" + inv.id + ".png")));
    }

    // ---- coupons ---------------------------------------------------------------------------

    private static String day(Store store, long millis) {
        return store.time(millis).substring(0, 10);
    }

    /**
     * What the coupon's template makes it: a product coupon (claimed on a product page) names its
     * range and products; a template with a discount rate ("0.85") sends it as card_discount; a
     * cash coupon sends none. id is the number part of the coupon's id (the app reads it as a number).
     */
    private JsonObject coupon(Store.Coupon c, int type) {
        ProductData data = ProductData.of(store);
        JsonObject card = data.cards.get(data.claimedCards.get(c.id));
        List<String> products = card == null ? new ArrayList<>() : Json.strings(Json.array(card, "products"));
        String discount = "";
        for (JsonObject t : Json.objects(store.seedArray("coupon_templates"))) {
            if (Json.str(t, "id").equals(c.templateId)) {
                discount = Json.str(t, "discount");
            }
        }
        return Json.obj(
                "id", c.id.replaceAll("\\D", ""), "card_number", c.id, "uid", c.uid,
                "card_money", Json.money(c.amount).replaceAll("\\.00$", ""),
                "remarks", c.name,
                "order_money_limit", Json.money(c.condition).replaceAll("\\.00$", ""),
                "direction", c.condition.signum() > 0 ? "满" + Json.money(c.condition).replaceAll("\\.00$", "") + "元可用" : "无门槛",
                "use_range", card == null ? "全场通用" : Json.str(card, "name"),
                "time", day(store, c.created), "to_date", day(store, c.expiresAt),
                "type", type, "is_used", c.used, "is_expired", type == 2 ? "1" : "0",
                "will_expired", type == 0 && c.expiresAt - store.now() < 3L * 24 * 3600 * 1000 ? "1" : "0",
                "promotion_type", "0", "can_not_use", "0", "can_not_use_reason", "",
                "card_product_id", String.join(",", products), "card_discount", discount.isEmpty() ? null : discount,
                "card_o2o_only", "0", "isStoreExist", "1",
                "channel", "", "tag", "", "maketing", "");
    }

    private JsonObject couponList(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        JsonArray notused = new JsonArray();
        JsonArray used = new JsonArray();
        JsonArray overdue = new JsonArray();
        List<Store.Coupon> mine = new ArrayList<>();
        for (Store.Coupon c : store.coupons.values()) {
            if (c.uid.equals(u.id)) {
                mine.add(c);
            }
        }
        mine.sort((a, b) -> Long.compare(b.created, a.created));
        for (Store.Coupon c : mine) {
            if (c.used) {
                used.add(coupon(c, 1));
            } else if (c.expiresAt <= store.now()) {
                overdue.add(coupon(c, 2));
            } else {
                notused.add(coupon(c, 0));
            }
        }
        return Reply.ok(Json.obj("notused", notused, "used", used, "overdue", overdue));
    }

    /** City-shop coupons: the stand-in has no city-shop account, so the three lists are empty. */
    private JsonObject cityShopCouponList(Req req) throws ServiceError {
        store.requireUser(req);
        return Reply.ok(Json.obj("notused", new JsonArray(), "used", new JsonArray(), "overdue", new JsonArray()));
    }

    private JsonObject changeCardCode(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        String code = req.str("code").trim();
        if (code.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请输入兑换码");
        }
        JsonObject entry = null;
        for (JsonObject c : Json.objects(Json.array(seed, "coupon_codes"))) {
            if (code.equalsIgnoreCase(Json.str(c, "code"))) {
                entry = c;
            }
        }
        if (entry == null) {
            throw new ServiceError(ServiceError.FAILED, "兑换码无效，请核对后重新输入");
        }
        Set<String> users = exchangedCodes.computeIfAbsent(Json.str(entry, "code"), k -> new LinkedHashSet<>());
        if (users.contains(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "您已兑换过该兑换码");
        }
        int total = Json.integer(entry, "total", 0);
        if (total > 0 && users.size() >= total) {
            throw new ServiceError(ServiceError.FAILED, "兑换码已被领完");
        }
        Store.Coupon c = store.giveCoupon(u, Json.str(entry, "template"));
        if (c == null) {
            throw new ServiceError(ServiceError.FAILED, "兑换码无效，请核对后重新输入");
        }
        users.add(u.id);
        area.post(u.id, "2", "优惠券到账", c.name + "已放入您的账户", Json.obj("sub_type", "11"));
        return Reply.okMsg("兑换成功，" + c.name + "已放入您的账户");
    }

    /** The monthly reward of the user's rank (seed rank_rewards); nothing for a guest or a rank without one. */
    private JsonObject cardTips(Req req) throws ServiceError {
        Store.User u = store.currentUser(req);
        JsonObject reward = null;
        if (u != null) {
            String level = Json.str(Views.rank(store, u.paidTotal), "level_id");
            for (JsonObject r : Json.objects(Json.array(seed, "rank_rewards"))) {
                if (level.equals(Json.str(r, "level_id"))) {
                    reward = r;
                }
            }
        }
        boolean card = reward != null && Json.amount(Json.str(reward, "card_money")).signum() > 0;
        boolean gift = reward != null && !Json.str(reward, "gift_alert").isEmpty();
        return Reply.ok(Json.obj(
                "notice", card ? "1" : "0",
                "card_money", card ? Json.str(reward, "card_money") : "",
                "card_alert", card ? Json.str(reward, "card_alert") : "",
                "url", card ? store.abs(Json.str(reward, "card_url")) : "",
                "gift_notice", gift ? "1" : "0",
                "gift_alert", gift ? Json.str(reward, "gift_alert") : "",
                "gift_url", gift ? store.abs(Json.str(reward, "gift_url")) : ""));
    }

    // ---- gift codes ------------------------------------------------------------------------

    private JsonObject giftCode(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        String code = req.str("card_number").trim();
        if (code.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请输入礼品券号");
        }
        JsonObject entry = null;
        for (JsonObject c : Json.objects(Json.array(seed, "gift_codes"))) {
            if (code.equalsIgnoreCase(Json.str(c, "code"))) {
                entry = c;
            }
        }
        if (entry == null) {
            throw new ServiceError(ServiceError.FAILED, "礼品券无效，请核对后重新输入");
        }
        if (usedGiftCodes.containsKey(Json.str(entry, "code"))) {
            throw new ServiceError(ServiceError.FAILED, "该礼品券已被使用");
        }
        OrderBook book = OrderBook.of(store);
        JsonObject template = null;
        for (JsonObject g : Json.objects(Json.array(book.seed, "gifts"))) {
            if (Json.str(g, "id").equals(Json.str(entry, "gift"))) {
                template = g;
            }
        }
        JsonObject product = template == null ? null : store.product(Json.str(template, "product"));
        if (product == null) {
            throw new ServiceError(ServiceError.FAILED, "礼品已下架");
        }
        OrderBook.UserGift g = new OrderBook.UserGift();
        g.id = store.nextId("ug");
        g.uid = u.id;
        g.templateId = Json.str(template, "id");
        g.productId = Json.integer(product, "id", 0);
        g.qty = Json.integer(template, "qty", 1);
        g.start = store.now();
        g.end = store.now() + Json.integer(template, "days", 30) * 24L * 3600 * 1000;
        g.orderMoneyLimit = Json.str(template, "order_money_limit").isEmpty() ? "0" : Json.str(template, "order_money_limit");
        book.gifts.put(g.id, g);
        usedGiftCodes.put(Json.str(entry, "code"), u.id);
        area.post(u.id, "2", "礼品到账", Json.str(product, "name") + "已放入您的礼品", Json.obj("sub_type", "0"));
        store.log("gift code " + Json.str(entry, "code") + " gave gift " + g.id + " (" + Json.str(product, "name") + ") to user " + u.id);
        return Reply.okMsg("领取成功，" + Json.str(product, "name") + "已放入您的礼品");
    }

    /**
     * The coupons and gifts that arrived since the user's app last asked (the first ask only
     * marks the time: what came before is known).
     */
    private JsonObject cardGiftAlert(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Long since = alertedAt.put(u.id, store.now());
        JsonArray cards = new JsonArray();
        JsonArray gifts = new JsonArray();
        if (since != null) {
            for (Store.Coupon c : store.usableCoupons(u.id)) {
                if (c.created >= since) {
                    cards.add(coupon(c, 0));
                }
            }
            for (OrderBook.UserGift g : OrderBook.of(store).gifts.values()) {
                JsonObject p = store.product(g.productId);
                if (g.uid.equals(u.id) && g.start >= since && g.receivedOrder.isEmpty() && p != null) {
                    gifts.add(Json.obj("user_gift_id", g.id, "product_id", g.productId, "product_name", Json.str(p, "name"),
                            "gg_name", Json.str(p, "volume"), "qty", g.qty, "photo", store.abs(Json.str(p, "photo")),
                            "end_time", store.time(g.end)));
                }
            }
        }
        boolean notice = cards.size() > 0 || gifts.size() > 0;
        return Reply.ok(Json.obj("notice", notice ? "1" : "0", "card_list", cards, "gift_list", gifts,
                "background", "", "background_color", ""));
    }
}
