/*
 * Part of the stand-in for the app's backend (stubs/server): the pay desk of an order and the
 * payment gateway.
 *   paydesk.init              OrderService.OrderPayInit    -> OrderPayInitResponse (317 when the
 *                             order needs no payment; operation_id 5 when it was cancelled)
 *   paydesk.useBalance / cancelUseBalance, useFresh / cancelUseFresh -> OrderPayBalence
 *   paydesk.choseCostPayment  OrderService.ChoseCostPayment -> OrderPayOnline (a seed method)
 *   paydesk.checkBalanceCode  OrderService.CheckBalenceCode -> GeneralResponse (the SMS code of
 *                             sendVerCode use_case "order"; needed when the balance pays more than
 *                             balance_code_over)
 *   paydesk.checkPay          OrderService.CheckPay        -> GeneralResponse (323 when the order
 *                             is no longer waiting for payment, 311 when the SMS check is missing)
 *   paydesk.orderSuccess      PayService.AfterPayView      -> PayDeskModel (a paid order)
 *   order.orderPayed          OrderService.OrderPayed      -> GeneralResponse (200 only when the
 *                             order is paid: the app's word alone does not pay it)
 *   pay.gateway               PayService.* (GET /pay, no service name, chosen by payment_id):
 *       5 / 21    balance / fresh card: pays the order when the desk's balance (fresh) covers it
 *       34        signed order string in msg (wallet SDK)      36  msg.prepayid (WeChat)
 *       40        tn (UnionPay)        58/59 data.appPayRequest / miniPayRequest (plug-in)
 *       62        data (ZhongXin SDK)  13 data (CCB)  48 orderId, signData (JD)  49 data (SN)
 *       14        data.requestData     55 data.paymentURL, TokenID
 *       50        refused (not an enterprise user)
 *       others    msg/url: the bank gateway page
 *     Every channel call is recorded as an unpaid Store.Payment: the SDK stand-ins answer unpaid,
 *     so such an order stays unpaid.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;

final class PayHandlers implements Dispatcher.Area {
    /** How long a checked SMS code lets balance payments through. */
    private static final long CODE_VALID_MILLIS = 10 * 60 * 1000L;

    private final Store store;
    private final OrderBook book;
    /** uid to when the user last passed paydesk.checkBalanceCode. */
    private final Map<String, Long> codeChecked = new LinkedHashMap<>();

    PayHandlers(Store store) {
        this.store = store;
        this.book = OrderBook.of(store);
    }

    @Override
    public void register(Dispatcher d) {
        d.register("paydesk.init", this::init);
        d.register("paydesk.useBalance", req -> deduction(req, true, false));
        d.register("paydesk.cancelUseBalance", req -> deduction(req, false, false));
        d.register("paydesk.useFresh", req -> deduction(req, true, true));
        d.register("paydesk.cancelUseFresh", req -> deduction(req, false, true));
        d.register("paydesk.choseCostPayment", this::chosePayment);
        d.register("paydesk.checkBalanceCode", this::checkCode);
        d.register("paydesk.checkPay", this::checkPay);
        d.register("paydesk.orderSuccess", this::orderSuccess);
        d.register("order.orderPayed", this::orderPayed);
        d.register("pay.gateway", this::gateway);
    }

    // ---- the desk ---------------------------------------------------------------------------

    /** The fresh card and the balance are one deduction at a time; useFresh marks which. */
    private final Map<String, Boolean> freshChosen = new LinkedHashMap<>();

    private BigDecimal wallet(OrderBook.Info info, Store.User u) {
        return Boolean.TRUE.equals(freshChosen.get(info.order.id)) ? u.freshMoney : u.money;
    }

    private BigDecimal deductionOf(OrderBook.Info info, Store.User u) {
        if (!info.useBalance || !OrderBook.PAYING.equals(info.order.status)) {
            return BigDecimal.ZERO;
        }
        return info.order.payMoney.min(wallet(info, u)).max(BigDecimal.ZERO);
    }

    private BigDecimal needOnline(OrderBook.Info info, Store.User u) {
        if (!OrderBook.PAYING.equals(info.order.status)) {
            return BigDecimal.ZERO;
        }
        return info.order.payMoney.subtract(deductionOf(info, u)).max(BigDecimal.ZERO);
    }

    private boolean needsCode(OrderBook.Info info, Store.User u) {
        BigDecimal over = Json.amount(Json.str(book.seed, "balance_code_over"));
        Long checked = codeChecked.get(u.id);
        boolean fresh = checked != null && store.now() - checked <= CODE_VALID_MILLIS;
        return deductionOf(info, u).compareTo(over) > 0 && !fresh;
    }

    private JsonObject select(OrderBook.Info info, Store.User u) {
        boolean fresh = Boolean.TRUE.equals(freshChosen.get(info.order.id));
        if (OrderBook.PAYING.equals(info.order.status) && info.useBalance && needOnline(info, u).signum() == 0) {
            String parent = fresh ? "21" : OrderBook.PARENT_BALANCE;
            return Json.obj("pay_parent_id", parent, "pay_id", parent, "pay_name", fresh ? "生鲜一卡通支付" : "账户余额支付",
                    "prompt", (fresh ? "使用生鲜一卡通支付" : "使用账户余额支付") + Json.money(deductionOf(info, u)) + "元",
                    "discount_rule", "");
        }
        return book.selectPayments(info, u);
    }

    /** data of OrderPayBalence / OrderPayOnline. */
    private JsonObject deskInfo(OrderBook.Info info, Store.User u) {
        boolean fresh = Boolean.TRUE.equals(freshChosen.get(info.order.id));
        BigDecimal deduction = deductionOf(info, u);
        boolean code = needsCode(info, u);
        return Json.obj(
                "fresh_money", fresh ? Json.money(deduction) : "0.00",
                "user_money", Json.money(u.money),
                "need_online_pay", Json.money(needOnline(info, u)),
                "order_name", info.order.id,
                "order_money", Json.money(info.order.payMoney),
                "pay_bank_discount", "0",
                "is_pay_balance", info.useBalance && !fresh ? "1" : "0",
                "prompt", "",
                "user_can_fresh_money", Json.money(u.freshMoney),
                "user_can_money", Json.money(u.money),
                "need_send_code", code ? "1" : "0",
                "need_send_reason", code ? "使用余额支付超过" + Json.str(book.seed, "balance_code_over") + "元，需要短信验证" : "",
                "use_money_deduction", fresh ? "0.00" : Json.money(deduction),
                "selectPayments", select(info, u));
    }

    private OrderBook.Info payingOrder(Store.User u, String orderName) throws ServiceError {
        OrderBook.Info info = book.orderOf(u, orderName);
        if (!OrderBook.PAYING.equals(info.order.status)) {
            throw new ServiceError(ServiceError.FAILED, OrderBook.isPaid(info) ? "订单已支付" : "订单已取消，无法支付");
        }
        return info;
    }

    private JsonObject init(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        Store.Order o = info.order;
        if (OrderBook.isPaid(info)) {
            throw new ServiceError(317, "订单已支付，无需再付款");
        }
        JsonObject sel = select(info, u);
        BigDecimal deduction = deductionOf(info, u);
        boolean fresh = Boolean.TRUE.equals(freshChosen.get(o.id));
        boolean code = needsCode(info, u);
        JsonObject data = Json.obj(
                "payments", book.payments(),
                "selectPayments", sel,
                "id", String.valueOf(info.numId),
                "uid", u.id,
                "order_name", o.id,
                "time", store.time(o.created),
                "pay_name", Json.str(sel, "pay_name"),
                "pay_parent_id", OrderBook.num(Json.str(sel, "pay_parent_id"), -1),
                "pay_id", Json.str(sel, "pay_id"),
                "shtime", info.packages.isEmpty() ? "" : info.packages.get(0).shtime,
                "stime", info.packages.isEmpty() ? "" : info.packages.get(0).stime,
                "send_date", info.packages.isEmpty() ? "" : OrderBook.showDay(info.packages.get(0).shtime),
                "hk", "",
                "msg", "",
                "money", o.payMoney.doubleValue(),
                "goods_money", Json.money(o.goodsMoney),
                "jf_money", Json.money(info.jf),
                "method_money", Json.money(info.ship),
                "today_method_money", "0.00",
                "card_money", Json.money(info.card),
                "member_card_money", "0.00",
                "pmoney", "0.00",
                "cmoney", "0.00",
                "bank_discount", "0",
                "other_msg", "",
                "pay_status", OrderBook.isPaid(info) ? "1" : "0",
                "operation_id", OrderBook.operationId(info),
                "lyg", "",
                "score", "0",
                "address_id", o.addressId,
                "use_card", info.couponId,
                "use_jf", String.valueOf(info.jfUsed),
                "order_status", OrderBook.statusText(info),
                "sync_erp", "0",
                "cart_num", String.valueOf(store.cartCount("u:" + u.id)),
                "order_region", info.areaAdcode,
                "has_bask", "0",
                "had_comment", "0",
                "invoice_money", "0.00",
                "channel", req.str("channel"),
                "use_money_deduction", fresh ? "0.00" : Json.money(deduction),
                "fresh_money", fresh ? Json.money(deduction) : "0.00",
                "erp_active_tag", "",
                "order_type", "1",
                "last_modify", store.time(store.now()),
                "is_enterprise", "0",
                "sales_channel", "app",
                "pay_discount", Json.money(info.discount),
                "new_pay_discount", "0",
                "oauth_discount", "0",
                "version", req.str("version"),
                "sync_status", "1",
                "last_modify_time", store.time(store.now()),
                "has_tj", "0",
                "cang_id", "",
                "deliver_type", info.packages.isEmpty() ? "" : info.packages.get(0).type,
                "sheet_show_price", info.sheetShowPrice ? "1" : "0",
                "show_status", "1",
                "order_id", String.valueOf(info.numId),
                "user_money", Json.money(u.money),
                "user_fresh_money", Json.money(u.freshMoney),
                "is_can_balance", info.topUpPayment.isEmpty() ? "1" : "0",
                "is_can_fresh", info.topUpPayment.isEmpty() && u.freshMoney.signum() > 0 ? "1" : "0",
                "balance_text", "账户余额",
                "user_can_money", Json.money(u.money),
                "need_online_pay", needOnline(info, u).doubleValue(),
                "is_pay_balance", info.useBalance && !fresh ? "1" : "0",
                "is_pay_fresh", info.useBalance && fresh ? "1" : "0",
                "need_send_code", code ? "1" : "0",
                "need_send_reason", code ? "使用余额支付超过" + Json.str(book.seed, "balance_code_over") + "元，需要短信验证" : "",
                "pay_bank_discount", "0",
                "order_desc", book.orderDesc(info));
        return Reply.ok(data);
    }

    private JsonObject deduction(Req req, boolean use, boolean fresh) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = payingOrder(u, req.str("order_name"));
        if (use && !info.topUpPayment.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "充值不能使用余额支付");
        }
        if (use) {
            BigDecimal wallet = fresh ? u.freshMoney : u.money;
            if (wallet.signum() <= 0) {
                throw new ServiceError(ServiceError.FAILED, fresh ? "生鲜一卡通余额不足" : "账户余额不足");
            }
            freshChosen.put(info.order.id, fresh);
            info.useBalance = true;
        } else if (Boolean.TRUE.equals(freshChosen.get(info.order.id)) == fresh) {
            info.useBalance = false;
        }
        return Reply.ok(deskInfo(info, u));
    }

    private JsonObject chosePayment(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = payingOrder(u, req.str("order_name"));
        JsonObject p = book.payment(req.str("pay_parent_id"), req.str("pay_id"));
        if (p == null) {
            throw new ServiceError(ServiceError.FAILED, "不支持该支付方式");
        }
        info.payParentId = Json.str(p, "pay_parent_id");
        info.payId = Json.str(p, "pay_id");
        if (info.useBalance && needOnline(info, u).signum() == 0) {
            // An online method is chosen instead of paying everything from the balance.
            info.useBalance = false;
        }
        return Reply.ok(deskInfo(info, u));
    }

    private JsonObject checkCode(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        CheckoutHandlers.checkOrderCode(store, u, req.str("ver_code_connect_id"), req.str("verification_code"));
        codeChecked.put(u.id, store.now());
        return Reply.okMsg("验证成功");
    }

    private JsonObject checkPay(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        if (!OrderBook.PAYING.equals(info.order.status)) {
            throw new ServiceError(323, OrderBook.isPaid(info) ? "订单已支付，请勿重复支付" : "订单已取消，无法支付");
        }
        BigDecimal claimed = Json.amount(req.str("need_online_pay"));
        if (claimed.signum() < 0 || claimed.compareTo(info.order.payMoney) > 0) {
            throw new ServiceError(312, "支付金额有误，请刷新后重试");
        }
        if (needsCode(info, u)) {
            throw new ServiceError(311, "使用余额支付需要先完成短信验证");
        }
        return Reply.okMsg("");
    }

    private JsonObject orderSuccess(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        if (!OrderBook.isPaid(info)) {
            throw new ServiceError(ServiceError.FAILED, "订单尚未支付");
        }
        StringBuilder selfPick = new StringBuilder();
        for (OrderBook.Pkg pkg : info.packages) {
            if (pkg.selfPick) {
                JsonObject s = store.stores.get(pkg.storeId);
                selfPick.append(selfPick.length() == 0 ? "" : "；").append(Json.str(s, "name")).append(" ").append(Json.str(s, "address"));
            }
        }
        BigDecimal paid = info.paidBalance.add(info.paidChannel);
        int points = paid.setScale(0, java.math.RoundingMode.DOWN).intValue();
        JsonObject data = Json.obj(
                "name", info.addrName,
                "mobile", info.addrMobile,
                "address", info.addrText,
                "self_pick", selfPick.toString(),
                "money", Json.money(paid),
                "rebate_desc", points > 0 ? "确认收货后可获得[" + points + "]积分" : "",
                "adv_pop", new JsonArray(),
                "adv_list", new JsonArray());
        return Reply.ok(data);
    }

    private JsonObject orderPayed(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        if (!OrderBook.isPaid(info)) {
            throw new ServiceError(ServiceError.FAILED, "订单尚未支付成功");
        }
        return Reply.okMsg("");
    }

    // ---- the gateway ------------------------------------------------------------------------

    private JsonObject gateway(Req req) throws ServiceError {
        String orderName = req.str("order_id");
        String paymentId = req.str("payment_id");
        OrderBook.Info info = book.info(orderName);
        if (info == null) {
            throw new ServiceError(ServiceError.FAILED, "订单不存在");
        }
        if (req.has("log_uid") && !req.str("log_uid").equals(info.order.uid)) {
            throw new ServiceError(ServiceError.FAILED, "订单不存在");
        }
        book.advance(info);
        Store.User u = store.users.get(info.order.uid);
        if (!OrderBook.PAYING.equals(info.order.status)) {
            throw new ServiceError(ServiceError.FAILED, OrderBook.isPaid(info) ? "订单已支付" : "订单已取消，无法支付");
        }
        BigDecimal price = Json.amount(req.str("price"));
        if ("5".equals(paymentId) || "21".equals(paymentId)) {
            if (!info.topUpPayment.isEmpty()) {
                throw new ServiceError(ServiceError.FAILED, "充值不能使用余额支付");
            }
            return payFromWallet(info, u, price, "21".equals(paymentId));
        }
        if ("50".equals(paymentId)) {
            throw new ServiceError(ServiceError.FAILED, "您不是大客户，无法使用大客户支付");
        }
        BigDecimal due = needOnline(info, u);
        if (price.subtract(due).abs().compareTo(new BigDecimal("0.01")) > 0) {
            throw new ServiceError(ServiceError.FAILED, "支付金额有误");
        }
        Store.Payment p = new Store.Payment();
        p.id = store.nextId("T");
        p.orderId = info.order.id;
        p.paymentId = paymentId;
        p.amount = price;
        p.status = "unpaid";
        p.created = store.now();
        store.payments.put(p.id, p);
        String subject = req.str("product_name", req.str("text", book.orderDesc(info)));
        String signed = signed(p, subject);
        switch (paymentId) {
            case "34":
                return Reply.okMsg(signed);
            case "36":
                return Json.obj("code", Reply.OK, "msg", Json.obj("prepayid", "wx" + p.id + sign(p.id)));
            case "40":
                return Json.obj("code", Reply.OK, "msg", "", "tn", tn(p));
            case "58":
            case "59":
                return Reply.ok(Json.obj("appPayRequest", Json.obj("tn", tn(p), "order_name", p.orderId,
                        "amount", Json.money(price), "sign", sign(signed)),
                        "miniPayRequest", Json.obj("order_name", p.orderId, "amount", Json.money(price), "sign", sign(signed))));
            case "62":
                return Reply.ok(Json.obj("MERNO", "TELTAVIA", "OPENTRANSCODE", "PAY", "businessData", Json.obj(
                        "MERNO", "TELTAVIA", "BIZTYPE", "PAY", "TRANAMT", Json.money(price), "MERORDERNO", p.id,
                        "OPENTRANSCODE", "PAY", "SCHEMEENABLE", "0", "CALLBACKSCHEMEURL", "", "CALLBACKNOTIFYURL", ""),
                        "openMerFlowId", p.id, "openMerCode", "TELTAVIA", "openMerName", "stand-in", "openBusiType", "PAY",
                        "openVer", "1.0", "privateKeyData", "", "privateKeyPwd", ""));
            case "13":
            case "49":
                return Reply.ok(signed);
            case "48":
                return Json.obj("code", Reply.OK, "msg", "", "orderId", p.id, "signData", sign(signed));
            case "14":
                return Reply.ok(Json.obj("requestData", signed));
            case "55":
                return Reply.ok(Json.obj("paymentURL", store.abs("/h5/bank-gateway"), "TokenID", p.id));
            default:
                String url = store.abs("/h5/bank-gateway");
                return Json.obj("code", Reply.OK, "msg", url, "url", url);
        }
    }

    /** Balance (or fresh card) payment: the desk must have chosen it and it must cover the order. */
    private JsonObject payFromWallet(OrderBook.Info info, Store.User u, BigDecimal price, boolean fresh) throws ServiceError {
        boolean chosenFresh = Boolean.TRUE.equals(freshChosen.get(info.order.id));
        if (!info.useBalance || chosenFresh != fresh) {
            throw new ServiceError(ServiceError.FAILED, "请先选择使用" + (fresh ? "生鲜一卡通" : "账户余额") + "支付");
        }
        BigDecimal deduction = deductionOf(info, u);
        if (deduction.compareTo(info.order.payMoney) < 0) {
            throw new ServiceError(ServiceError.FAILED, (fresh ? "生鲜一卡通" : "账户余额") + "不足，请选择其他支付方式");
        }
        if (price.subtract(deduction).abs().compareTo(new BigDecimal("0.01")) > 0) {
            throw new ServiceError(ServiceError.FAILED, "支付金额有误");
        }
        if (needsCode(info, u)) {
            throw new ServiceError(ServiceError.FAILED, "请先完成短信验证");
        }
        Store.Payment p = new Store.Payment();
        p.id = store.nextId("T");
        p.orderId = info.order.id;
        p.paymentId = fresh ? "21" : "5";
        p.amount = deduction;
        p.status = "paid";
        p.created = store.now();
        store.payments.put(p.id, p);
        if (fresh) {
            u.freshMoney = u.freshMoney.subtract(deduction);
            book.markPaid(info, u, BigDecimal.ZERO, deduction, "生鲜一卡通支付");
        } else {
            book.markPaid(info, u, deduction, BigDecimal.ZERO, "账户余额支付");
        }
        return Reply.okMsg("支付成功");
    }

    private String tn(Store.Payment p) {
        return "TN" + p.id + sign(p.id).substring(0, 8);
    }

    /** The order string handed to an SDK, signed with the seed's pay_secret. */
    private String signed(Store.Payment p, String subject) {
        String content = "partner=teltavia&out_trade_no=" + p.id + "&order_name=" + p.orderId
                + "&total_fee=" + Json.money(p.amount) + "&subject=" + subject
                + "&notify_url=" + store.abs("/pay/notify");
        return content + "&sign_type=HMAC-SHA256&sign=" + sign(content);
    }

    private String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Json.str(book.seed, "pay_secret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
